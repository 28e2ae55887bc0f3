// Stand-in for Audience Network's InterstitialAd (not served): show() of a loaded ad reports displayed, then
// dismissed, on the main looper.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void show() {
        if (loaded) {
            loaded = false;
            handler.post(() -> {
                InterstitialAdListener interstitialListener = (InterstitialAdListener) listener;
                interstitialListener.onInterstitialDisplayed(this);
                interstitialListener.onInterstitialDismissed(this);
            });
        }
    }
}
