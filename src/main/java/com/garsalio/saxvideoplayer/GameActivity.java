/*
 * Shows a ViewPager slider of four fixed drawables that advances every four seconds, plus a native
 * ad rendered into R.id.native_ad_container. A java.util.Timer fires on its own thread and posts
 * to a Handler created in setupSlider, so page changes run on the main thread. onDestroy cancels
 * that timer.
 */
package com.garsalio.saxvideoplayer;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class GameActivity extends AppCompatActivity  {
    /**
     * Static, so the page index is shared across instances, and a new instance continues from
     * where the last one stopped.
     */
    private static int currentPage = 0;
    private static final Integer[] images = {R.drawable.gamezope1,
            R.drawable.qu,
            R.drawable.gamezope3,
            R.drawable.quiz};
    private static ViewPager viewPager;
    private ArrayList<Integer> imageIds = new ArrayList<>();
    private NativeAd nativeAd;
    private String logTag = GameActivity.class.getSimpleName();
    private Timer swipeTimer;

    private void loadNativeAd() {
        nativeAd = new NativeAd(this, getString(R.string.fb_native));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Rendered with the HEIGHT_300 template and appended to the container only after a
                // successful load.
                View adView = NativeAdView.render(GameActivity.this, nativeAd, NativeAdView.Type.HEIGHT_300);
                LinearLayout nativeAdContainer = findViewById(R.id.native_ad_container);
                nativeAdContainer.addView(adView);
                Log.d(logTag, "Native ad is loaded and ready to be displayed!");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(logTag, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(logTag, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(logTag, "Native ad impression logged!");
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e(logTag, "Native ad finished downloading all assets.");
            }
        };
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    private void setupSlider() {
        for (int i = 0; i < images.length; i++)
            imageIds.add(images[i]);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new ImagePagerAdapter(GameActivity.this, imageIds));
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            public void run() {
                // Wraps before use. With 4 images, after page 3 the counter is 4; it is reset to
                // 0, setCurrentItem(0) runs, and the counter moves to 1.
                if (currentPage == images.length) {
                    currentPage = 0;
                }
                viewPager.setCurrentItem(currentPage++, true);
            }
        };
        swipeTimer = new Timer();
        // First tick after 4000 ms, then every 4000 ms. The TimerTask runs off the main thread,
        // which is why it posts to handler instead of touching viewPager.
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(runnable);
            }
        }, 4000, 4000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        setupSlider();
        loadNativeAd();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks, but runnables already posted to handler still run.
        swipeTimer.cancel();
        super.onDestroy();
    }
}
