// Stand-in for Google Mobile Ads' InterstitialAd (not served): a load reports loaded on the main looper; a show
// of a loaded ad reports opened, then closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class l {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private c_2 listener;
    private boolean loaded;

    public l(Context context) {
    }

    public void f(String adUnitId) {
    }

    public void c(e request) {
        // Every load succeeds here and E is never called; a real load can fail.
        handler.post(() -> {
            loaded = true;
            if (listener != null) {
                listener.Q();
            }
        });
    }

    public void d(c_2 listener) {
        this.listener = listener;
    }

    public boolean b() {
        return loaded;
    }

    public void i() {
        if (loaded) {
            loaded = false;
            handler.post(() -> {
                if (listener != null) {
                    listener.T();
                    listener.D();
                }
            });
        }
    }
}
