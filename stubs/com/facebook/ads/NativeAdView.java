// Stand-in for Audience Network's NativeAdView (not served): render gives a plain placeholder labelled "Ad" of the
// type's height.
package com.facebook.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class NativeAdView {
    public enum Type {
        HEIGHT_300(300);

        final int heightDp;

        Type(int heightDp) {
            this.heightDp = heightDp;
        }
    }

    /**
     * Ignores the ad, unlike Audience Network, whose render lays out the loaded ad's own content.
     */
    public static View render(Context context, NativeAd ad, Type type) {
        return placeholder(context, type.heightDp, new NativeAdViewAttributes());
    }

    static View placeholder(Context context, int heightDp, NativeAdViewAttributes attributes) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setHeight(Math.round(heightDp * context.getResources().getDisplayMetrics().density));
        view.setBackgroundColor(attributes.backgroundColor);
        view.setTextColor(attributes.titleTextColor);
        return view;
    }
}
