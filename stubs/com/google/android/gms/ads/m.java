// Stand-in for Google Mobile Ads' LoadAdError (not served).
package com.google.android.gms.ads;

public class m extends a_2 {
}
