// Stand-in for Google Mobile Ads' AdRequest (not served); a_2 is its Builder, d() builds.
package com.google.android.gms.ads;

public class e {
    public static class a_2 {
        public e d() {
            return new e();
        }
    }
}
