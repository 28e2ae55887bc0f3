/*
 * Full-screen splash that loads an interstitial ad, waits four seconds, then either shows the ad
 * or goes straight to StartActivity. If the ad has loaded by then, a loading indicator appears for
 * three more seconds before the ad is shown. In that case StartActivity opens only from the
 * dismiss callback. A load error is only logged; the four-second check then finds no loaded ad and
 * takes the direct path. Both timers run on one handler, which onDestroy empties.
 */
package com.garsalio.saxvideoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import androidx.appcompat.app.AppCompatActivity;

import com.garsalio.saxvideoplayer.kxUtil.AdLoadingHelper;

public class SplashActivity extends AppCompatActivity {

    private InterstitialAd interstitialAd;
    private String logTag = SplashActivity.class.getSimpleName();
    /**
     * One handler holds both delayed runnables, so a single removeCallbacksAndMessages(null) in
     * onDestroy cancels whichever is still pending.
     */
    private final Handler handler = new Handler();

    public void loadInterstitialAd() {
        // The placement id comes from a string resource; the listener below must be built before
        // loadAd so it receives every callback.
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(logTag, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(logTag, "Interstitial ad dismissed.");
                // Once an ad is shown, this is the only route onward to StartActivity, using the
                // same transition as the no-ad path.
                startActivity(new Intent(SplashActivity.this, StartActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_stay_x);
                SplashActivity.super.finish();
                // The shown ad is done with, so it is released with the finishing activity.
                interstitialAd.destroy();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(logTag, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(logTag, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(logTag, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(logTag, "Interstitial ad impression logged!");
            }
        };

        // Loading is asynchronous; onAdLoaded or onError arrives later, possibly after the timer
        // has already checked.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener).build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        loadInterstitialAd();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: the ad loads at 1.5 s, the check at 4 s finds it ready, and the ad
                // shows at 7 s. An ad that only finishes loading after 4 s is never shown.
                if (interstitialAd.isAdLoaded()) {
                    AdLoadingHelper.showLoading(SplashActivity.this);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Shown first, then the indicator is hidden; navigation waits for
                            // onInterstitialDismissed.
                            interstitialAd.show();
                            AdLoadingHelper.hideLoading(SplashActivity.this);
                        }
                    }, 3000);
                } else {
                    // No ad ready, so the splash closes straight away.
                    startActivity(new Intent(SplashActivity.this, StartActivity.class));
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_stay_x);
                    SplashActivity.super.finish();
                }
            }
        }, 4000);

    }

    @Override
    protected void onDestroy() {
        // A splash left before its timers ran opens nothing.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
