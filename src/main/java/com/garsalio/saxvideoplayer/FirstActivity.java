/*
 * Hosts a FolderListFragment in R.id.fragment_container under a toolbar, along with a native
 * banner ad, a button that opens a page in a Chrome custom tab, and a play-resume button. onCreate
 * either runs checkStoragePermission or shows the fragment directly. It then handles an
 * ACTION_VIEW intent by building a one-item playlist from the intent's data URI. Sort menu items
 * are forwarded to listFragment, and onResume rebuilds the fragment when appState.refreshRequired
 * is set.
 */
package com.garsalio.saxvideoplayer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.github.clans.fab.FloatingActionButton;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.garsalio.saxvideoplayer.fragment.FolderListFragment;
import com.garsalio.saxvideoplayer.kxUtil.MediaUtils;
import com.garsalio.saxvideoplayer.model.VideoItem;

import java.util.ArrayList;

public class FirstActivity extends BaseActivity {
	private NativeBannerAd nativeBannerAd;	FloatingActionButton playResumeButton;
    private void loadNativeBannerAd() {
        // The banner is created and loaded on every onCreate. Its view is inserted only from
        // onAdLoaded, so nothing is added when loading ends in the empty onError.
        nativeBannerAd = new NativeBannerAd(this, getString(R.string.fb_native_banner));

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {                NativeAdViewAttributes attributes = new NativeAdViewAttributes()
                                                                  .setBackgroundColor(Color.WHITE)
                                                                  .setTitleTextColor(getColor(R.color.colorPrimary))
                                                                  .setDescriptionTextColor(Color.LTGRAY)
                                                                  .setButtonColor(getColor(R.color.colorPrimary))
                                                                  .setButtonTextColor(Color.WHITE);
                                                          // Uses the fixed HEIGHT_100 template and the
                                                          // attributes above. addView appends, so each
                                                          // successful load adds another child to the
                                                          // container.
                                                          View adView = NativeBannerAdView.render(FirstActivity.this, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100, attributes);
                                                          LinearLayout nativeBannerAdContainer = findViewById(R.id.native_banner_ad_container);
                                                          nativeBannerAdContainer.addView(adView);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }

        };
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }
    /**
     * Static so other activities can open search with their own context.
     * FLAG_ACTIVITY_NO_ANIMATION suppresses the transition for this launch.
     */
    public static void openSearch(Activity activity) {
		Intent intent = new Intent(activity, SearchActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		activity.startActivity(intent);
	}

	@Override
    protected void showContent() {	    
        // Replaces whatever is in fragment_container with the existing listFragment instance,
        // whereas showFragment first creates a new FolderListFragment.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, listFragment);
        fragmentTransaction.commit();
	}
	
	public void showFragment() {
		listFragment = new FolderListFragment();
		
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, listFragment);
        fragmentTransaction.commit();
	}
	
	@Override
	public void onBackPressed() {
		// Back always ends this activity through finish rather than the inherited back handling.
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first);

		Toolbar toolbar = findViewById(R.id.toolbar);
		loadNativeBannerAd();
		Button Qreka = findViewById(R.id.qreka);
		Qreka.setOnClickListener(new View.OnClickListener() {
			                         @Override
			                         public void onClick(View view) {
				                         CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
				                         builder.setToolbarColor(ContextCompat.getColor(FirstActivity.this, R.color.colorPrimary));
				                         CustomTabsIntent customTabsIntent = builder.build();
				                         // Pinning the package restricts the custom tab to Chrome.
				                         // The URL comes from the R.string.gamezop resource, and
				                         // the toolbar uses colorPrimary.
				                         customTabsIntent.intent.setPackage("com.android.chrome");
				                         customTabsIntent.launchUrl(FirstActivity.this, Uri.parse(getString(R.string.gamezop)));
			                         }
		                         }
		);
		
		// Assigned before the permission branch below, because showContent commits this same
		// instance and the sort menu items call into it.
		listFragment = new FolderListFragment();

        setSupportActionBar(toolbar);
		playResumeButton = findViewById(R.id.play_resume);
		// The player opens only when appState has both a video service and a current video.
		// Otherwise a short toast shows R.string.no_video_playing.
		playResumeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {				if (appState.videoService != null && appState.currentVideo != null) {
					Intent intent = new Intent(FirstActivity.this, PlayVideoActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_stay_x);
				} else {
					Toast.makeText(FirstActivity.this, getString(R.string.no_video_playing), Toast.LENGTH_SHORT).show();
				}
			}
		});
		

        // When runtime permission is required, showContent is not called here and
        // checkStoragePermission runs instead.
        if (MediaUtils.isRuntimePermissionRequired()) {			checkStoragePermission();
		} else {
			showContent();
		}
		String action = getIntent().getAction();
		// For an ACTION_VIEW launch, the data URI string becomes the path of a new current video,
		// titled by MediaUtils.getFileName. That video replaces appState.playlist as its single
		// entry at index 0.
		if (Intent.ACTION_VIEW.equals(action)) {			String videoUrl = getIntent().getData().toString();			appState.currentVideo = new VideoItem();
			appState.currentVideo.setPath(videoUrl);            appState.currentVideo.setTitle(MediaUtils.getFileName(videoUrl));
			appState.playlist = new ArrayList<VideoItem>();
			appState.playlist.add(appState.currentVideo);
			// Without a video service, only appState.playOnServiceConnect is set. With one, index
			// 0 (the video just added) plays at once, the player opens and this activity finishes.
			if (appState.videoService == null) {
				appState.playOnServiceConnect = true;
			} else {
				appState.videoService.playVideo(0, false);
				openPlayer(this, true);
				finish();
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.secound, menu);
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_search:
            // Search opens only when storage can be read
            if (MediaUtils.isRuntimePermissionRequired() && !MediaUtils.isPermissionGranted(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                break;
            }
			openSearch(FirstActivity.this);
		    break;
		case R.id.menu_sort_by_az:
			listFragment.sortByNameAscending();
			break;
		case R.id.menu_sort_by_za:
			listFragment.sortByNameDescending();
			break;
		case R.id.menu_sort_by_total_videos:
			listFragment.sortBySize();
		    break;
        }

		// false is returned for every item, including the handled ones.
		return false;
	}
	
	@Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing first keeps repeated prepare passes from appending the same items again.
        menu.clear();
		getMenuInflater().inflate(R.menu.secound, menu);
		return true;
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The null check skips the rebuild while listFragment is unset. The flag is cleared before
		// showFragment, so each request causes one rebuild.
		if (appState.refreshRequired && listFragment != null) {
			appState.refreshRequired = false;
			showFragment();
		}
	}
}
