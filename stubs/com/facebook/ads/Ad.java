// Stand-in for Audience Network's Ad (not served), the shared base of the ad stand-ins: a load reports loaded to
// the listener of its LoadAdConfig on the main looper.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class Ad {
    final Handler handler = new Handler(Looper.getMainLooper());
    AdListener listener;
    boolean loaded;

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    public void loadAd(LoadAdConfig config) {
        listener = config.listener;
        loadAd();
    }

    public void loadAd() {
        // Every load succeeds here, and onError is never called, unlike the real ad, whose load
        // can fail.
        handler.post(() -> {
            loaded = true;
            if (listener != null) {
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public static class LoadAdConfig {
        AdListener listener;

        public LoadAdConfig withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig build() {
            return this;
        }
    }
}
