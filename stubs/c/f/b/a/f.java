// Stand-in for previewseekbar's PreviewView (not served): c(a) adds a listener told of a scrub's start d(), moves
// p() and stop g(), each with the position.
package c.f.b.a;

public interface f {
    void c(a listener);

    interface a {
        void d(f previewView, int progress);

        void p(f previewView, int progress, boolean fromUser);

        void g(f previewView, int progress);
    }
}
