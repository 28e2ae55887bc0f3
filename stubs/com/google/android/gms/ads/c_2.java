// Stand-in for Google Mobile Ads' AdListener (not served): D() closed, E(int) failed to load; Q() is taken as
// loaded and T() as opened, as the letters follow the alphabetical order of the real callbacks.
package com.google.android.gms.ads;

public abstract class c_2 {
    public void Q() {
    }

    public void D() {
    }

    public void E(int errorCode) {
    }

    public void T() {
    }
}
