// Stand-in for Google Mobile Ads' FullScreenContentCallback (not served): a() dismissed, b(a_2) failed to show, c() shown.
package com.google.android.gms.ads;

public abstract class k {
    public void a() {
    }

    public void b(a_2 adError) {
    }

    public void c() {
    }
}
