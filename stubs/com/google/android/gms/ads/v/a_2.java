// Stand-in for Google Mobile Ads' AppOpenAd (not served): a(...) loads and reports loaded on the main looper;
// b(activity, callback) reports shown, then dismissed. a_3 is its load callback: b(m) failed, c(a_2) loaded.
package com.google.android.gms.ads.v;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.e;
import com.google.android.gms.ads.k;
import com.google.android.gms.ads.m;

public class a_2 {
    public static void a(Context context, String adUnitId, e request, int orientation, a_3 callback) {
        // Always reports loaded and never calls b; a real load can fail.
        new Handler(Looper.getMainLooper()).post(() -> callback.c(new a_2()));
    }

    public void b(Activity activity, k callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.c();
            callback.a();
        });
    }

    public abstract static class a_3 {
        public void b(m loadAdError) {
        }

        public void c(a_2 ad) {
        }
    }
}
