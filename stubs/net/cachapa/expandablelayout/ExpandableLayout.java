// Stand-in for ExpandableLayout (not served): a FrameLayout that starts collapsed (gone); g() animates its height
// between nothing and its content's height, reporting each step to its OnExpansionUpdateListener.
package net.cachapa.expandablelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {
    /** Gets the fraction (0 collapsed, 1 expanded) and the state: 0 collapsed, 1 collapsing, 2 expanding, 3 expanded. */
    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction, int state);
    }

    private OnExpansionUpdateListener listener;
    private ValueAnimator animator;
    private boolean expanded;
    private float fraction;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        // Ignores attributes such as el_expanded and el_duration, which the real layout reads.
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    public void g() {
        expanded = !expanded;
        float target = expanded ? 1 : 0;
        int moving = expanded ? 2 : 1;
        int done = expanded ? 3 : 0;
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(fraction, target);
        animator.addUpdateListener(a -> {
            fraction = (float) a.getAnimatedValue();
            setVisibility(fraction == 0 ? GONE : VISIBLE);
            requestLayout();
            if (listener != null) {
                listener.onExpansionUpdate(fraction, fraction == target ? done : moving);
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * fraction));
    }
}
