// Stand-in for Audience Network's NativeBannerAdView (not served): render gives a plain placeholder labelled "Ad"
// of the type's height in the attributes' colours.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeBannerAdView {
    public enum Type {
        HEIGHT_100(100);

        final int heightDp;

        Type(int heightDp) {
            this.heightDp = heightDp;
        }
    }

    public static View render(Context context, NativeBannerAd ad, Type type, NativeAdViewAttributes attributes) {
        return NativeAdView.placeholder(context, type.heightDp, attributes);
    }
}
