// Stand-in for Audience Network's InterstitialAd (not served): show() of a loaded ad reports displayed, then
// dismissed, on the main looper; destroy() drops what is pending.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void show() {
        if (loaded) {
            loaded = false;
            // Dismisses at once here, unlike the real ad, which the user closes.
            handler.post(() -> {
                InterstitialAdListener interstitialListener = (InterstitialAdListener) listener;
                interstitialListener.onInterstitialDisplayed(this);
                interstitialListener.onInterstitialDismissed(this);
            });
        }
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        loaded = false;
    }
}
