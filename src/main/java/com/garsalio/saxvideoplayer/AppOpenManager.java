/*
 * Keeps at most one cached a_2 in appOpenAd and tries to show it whenever an activity starts and
 * on the process ON_CREATE, ON_START and ON_DESTROY events. The constructor registers the manager
 * with KxApp for per-activity callbacks and with ProcessLifecycleOwner for process events.
 * onActivityStarted records currentActivity before showAdIfAvailable passes it to appOpenAd.b.
 * loadAd fills appOpenAd and loadTime through callback c, and isAdAvailable treats that value as
 * usable for four hours. When show callback a runs, the cache is cleared and refilled; callback b
 * only clears the static isShowingAd flag.
 */
package com.garsalio.saxvideoplayer;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.e;
import com.google.android.gms.ads.k;
import com.google.android.gms.ads.m;
import com.google.android.gms.ads.v.a_2;

import java.util.Date;

/**
 * Prefetches App Open Ads.
 */
public class AppOpenManager  implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
   /**
    * Static, so one flag covers every instance. showAdIfAvailable sets it before showing and
    * refuses to show while it is set; the show callback's a() and b() clear it.
    */
   private static boolean isShowingAd = false;

   private a_2 appOpenAd = null;
   private a_2.a_3 loadCallback;
   private final KxApp app;

   private Activity currentActivity;
   /**
    * Wall-clock milliseconds at which callback c stored appOpenAd. It stays 0 until then, which is
    * harmless because isAdAvailable checks appOpenAd for null first.
    */
   private long loadTime = 0;

   public AppOpenManager(KxApp app) {
      this.app = app;
      this.app.registerActivityLifecycleCallbacks(this);
      ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
   }

   private e createAdRequest() {
      return new e.a_2().d();
   }

   /**
    * Compares the elapsed time with numHours converted to milliseconds. For example, with loadTime
    * 3 hours ago and numHours 4, 10,800,000 < 14,400,000 gives true. A negative difference also
    * counts as within.
    */
   private boolean wasLoadedWithinHours(long numHours) {
      long dateDifference = (new Date()).getTime() - this.loadTime;
      long numMilliSecondsPerHour = 3600000;
      return (dateDifference < (numMilliSecondsPerHour * numHours));
   }

   /**
    * Returns early while the cached value is still fresh, so repeated calls from showAdIfAvailable
    * do not replace it. Otherwise a new callback is built on each call: only its c method stores
    * the result and stamps loadTime, and b leaves the state untouched.
    */
   public void loadAd() {
      if (isAdAvailable()) {
         return;
      }
      loadCallback = new a_2.a_3() {
         @Override
         public void b(m loadAdError) {

         }

         @Override
         public void c(a_2 ad) {
            appOpenAd = ad;
            loadTime = (new Date()).getTime();
         }
      };
      e request = createAdRequest();
      a_2.a(this.app, "", request, 1, this.loadCallback);
   }

   public boolean isAdAvailable() {
      return appOpenAd != null && wasLoadedWithinHours(4);
   }

   /**
    * Setting the static flag before appOpenAd.b means any lifecycle callback reached during that
    * call already finds it set. When nothing can be shown, this path still asks loadAd to refill
    * the cache.
    */
   public void showAdIfAvailable() {
      if (!isShowingAd && isAdAvailable()) {
         Log.d("AppOpenManager", "Will show ad.");

         k fullScreenContentCallback =
            new k() {
               @Override
               public void a() {
                  // appOpenAd must be cleared before loadAd, or isAdAvailable would still report
                  // the shown value as fresh and loadAd would return without fetching.
                  appOpenAd = null;
                  isShowingAd = false;
                  loadAd();
               }

               @Override
               public void b(com.google.android.gms.ads.a_2 adError) {
                  isShowingAd = false;
               }

               @Override
               public void c() {
                  isShowingAd = true;
               }

            };
         isShowingAd = true;
         appOpenAd.b(currentActivity, fullScreenContentCallback);

      } else {
         Log.d("AppOpenManager", "Can not show ad.");

         loadAd();
      }
   }

    /**
     * ActivityLifecycleCallbacks methods.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // currentActivity must be set before showAdIfAvailable, because that field is what gets
        // passed to appOpenAd.b.
        currentActivity = activity;
        showAdIfAvailable();
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
      currentActivity = null;
    }

   /**
    Process lifecycle observer methods
    */
   @OnLifecycleEvent(Lifecycle.Event.ON_START)
   public void onStart() {
       showAdIfAvailable();
    Log.d("AppOpenManager", "onStart");
   }

   @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
   public void onDestroy() {
      showAdIfAvailable();
      Log.d("AppOpenManager", "onDestroy");
   }

   @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
   public void onCreate() {
      showAdIfAvailable();
      Log.d("AppOpenManager", "onCreate");
   }
}
