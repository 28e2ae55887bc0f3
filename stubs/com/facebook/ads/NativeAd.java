// Stand-in for Audience Network's NativeAd (not served).
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends Ad {
    public NativeAd(Context context, String placementId) {
    }
}
