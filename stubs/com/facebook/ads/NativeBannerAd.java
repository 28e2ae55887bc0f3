// Stand-in for Audience Network's NativeBannerAd (not served).
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd extends Ad {
    public NativeBannerAd(Context context, String placementId) {
    }
}
