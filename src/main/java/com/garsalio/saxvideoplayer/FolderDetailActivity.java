/*
 * Shows the videos of appState.currentFolder through a VideoListFragment. The toolbar subtitle
 * holds the folder name, or the selected count while in multi-select mode. The fragment reports
 * back through onVideosUpdated and onSelectionChanged. The menu switches between grid and list
 * layouts saved in PreferenceStore, sorts, and acts on the selection. onCreate sets up an l in
 * interstitialAd and passes an e to the banner adView; showInterstitialAd runs on every back
 * press. Both up and back first leave multi-select mode instead of closing the activity.
 */
package com.garsalio.saxvideoplayer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.github.clans.fab.FloatingActionButton;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.e;
import com.google.android.gms.ads.l;
import com.garsalio.saxvideoplayer.fragment.VideoListFragment;
import com.garsalio.saxvideoplayer.kxUtil.PreferenceStore;
import com.garsalio.saxvideoplayer.model.VideoItem;

import java.util.ArrayList;

public class FolderDetailActivity extends BaseActivity  {
    FloatingActionButton playResumeButton;

    private AdView adView;
    private l interstitialAd;

    /**
     * Creates interstitialAd, calls f with the R.string.Interstitial_Ad_unit string and c with a
     * fresh e. It then attaches a listener whose D callback calls reloadInterstitialAdIfNeeded.
     */
    private void loadInterstitialAd() {
        interstitialAd = new l(this);
        interstitialAd.f(getString(R.string.Interstitial_Ad_unit));
        interstitialAd.c(new e.a_2().d());

        interstitialAd.d(new com.google.android.gms.ads.c_2() {
            @Override
            public void Q() {
            }

            @Override
            public void D() {
                reloadInterstitialAdIfNeeded();
            }

            @Override
            public void E(int i) {
                super.E(i);
            }

            @Override
            public void T() {
            }
        });
    }

    /**
     * Calls c again only when b() is false; showInterstitialAd checks the opposite condition
     * before calling i().
     */
    private void reloadInterstitialAdIfNeeded() {
        if (interstitialAd != null && !interstitialAd.b()) {
            interstitialAd.c(new e.a_2().d());
        }
    }

    /**
     * Leaving multi-select restores the folder name as the subtitle and tells the fragment to drop
     * its selection.
     */
    private void clearSelection() {
        appState.multiSelectMode = false;        setToolbarSubtitle(appState.currentFolder.getName());
        if (listFragment != null) {
            listFragment.clearSelection();
        }
    }
    
    @Override
    public boolean onSupportNavigateUp() {        
    	if (!appState.multiSelectMode) {
	    	finish();
    	} else {
    		clearSelection();
    	}
        return true;
    }
    
    @Override
    public void onVideosUpdated(ArrayList<VideoItem> videos) {
    	// Updates are dropped while the listFragment field is null.
    	if (listFragment == null) 
    		return;
    	listFragment.updateVideos(videos);
    }

    @Override
    public void onSelectionChanged() {
    	if (listFragment == null) 
    		return;
    	
    	// A count of 0 ends multi-select mode. Otherwise, for example, 3 selected items show the
    	// subtitle "3 " followed by the R.string.video text.
    	int count = listFragment.getSelectedCount();
    	if (count == 0) {
    		clearSelection();
    	} else {
    		if (getSupportActionBar() != null) {
    			getSupportActionBar().setSubtitle(String.valueOf(count) + " " + getString(R.string.video));
    		}
    	}
    }

    public void setToolbarSubtitle(String title) {
        if (getSupportActionBar() != null) {            getSupportActionBar().setSubtitle(title);
        }
    }

    public void showInterstitialAd() {
        // i() is called only when interstitialAd exists and b() returns true; otherwise this does
        // nothing.
        if (interstitialAd != null && interstitialAd.b()) {
            interstitialAd.i();
        }
    }

    /**
     * showInterstitialAd runs before either branch, so it is attempted on every back press,
     * including one that only clears the selection.
     */
    @Override
    public void onBackPressed() {        showInterstitialAd();
        if (!appState.multiSelectMode) {
            super.onBackPressed();
        } else
        {
            clearSelection();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before setContentView and committed into fragment_container below. The sort and
        // selection menu handlers call this field without a null check.
        listFragment = new VideoListFragment();
        setContentView(R.layout.activity_folder_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        loadInterstitialAd();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, listFragment);
        ft.commit();
        adView = findViewById(R.id.adView);
        e adRequest = new e.a_2().d();
        adView.b(adRequest);
        Button Qreka = findViewById(R.id.qreka);
        Qreka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.setToolbarColor(ContextCompat.getColor(FolderDetailActivity.this, R.color.colorPrimary));
                CustomTabsIntent customTabsIntent = builder.build();
                customTabsIntent.intent.setPackage("com.android.chrome");
                customTabsIntent.launchUrl(FolderDetailActivity.this, Uri.parse(getString(R.string.gamezop)));
            }
        });
        // Enabling the home-as-up arrow makes android.R.id.home arrive in onOptionsItemSelected.
        if (getSupportActionBar() != null) {            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The subtitle is set only when a current folder with a name exists.
        if (appState.currentFolder != null && appState.currentFolder.getName() != null) {            setToolbarSubtitle(appState.currentFolder.getName());
        }
        playResumeButton = findViewById(R.id.play_resume);
        playResumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {                if (appState.videoService != null && appState.currentVideo != null) {
                    Intent intent = new Intent(FolderDetailActivity.this, PlayVideoActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_stay_x);
                } else {
                    Toast.makeText(FolderDetailActivity.this, getString(R.string.no_video_playing), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Picks one of three menus: menu_multiselected_option in multi-select mode, otherwise first
     * when PreferenceStore says grid view and first1 when it says list view.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {    	if (!appState.multiSelectMode) {            if (PreferenceStore.getInstance(this).isGridView()) {
	    		getMenuInflater().inflate(R.menu.first, menu);
			} else {
	    		getMenuInflater().inflate(R.menu.first1, menu);
	    	}
    	} else {
    		getMenuInflater().inflate(R.menu.menu_multiselected_option, menu);
    	}
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A Handler is created per call on the current thread's looper; only the two view-switch
        // cases use it.
        Handler handler = new Handler();
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home goes through onBackPressed, so it gets the same ad attempt and multi-select
                // handling as the back key.
                onBackPressed();
                return true;
	        case R.id.action_view_list:
	        	PreferenceStore.getInstance(this).setGridView(false);
				// The preference is saved and listFragment points to a new instance at once, but
				// the replace transaction is committed only 500 ms later.
				listFragment = new VideoListFragment();				Runnable listRunnable = () -> {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.fragment_container, listFragment);
                    ft.commit();
                };
                handler.postDelayed(listRunnable, 500);				break;
	        case R.id.action_view_grid:
	        	PreferenceStore.getInstance(this).setGridView(true);
				listFragment = new VideoListFragment();				Runnable gridRunnable = () -> {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.fragment_container, listFragment);
                    ft.commit();
                };				handler.postDelayed(gridRunnable, 500);				break;
	        case R.id.menu_sort_by_az:
				listFragment.sortByNameAscending();
				break;
		    case R.id.menu_sort_by_za:
		    	listFragment.sortByNameDescending();		
		    	break;
		    case R.id.menu_sort_by_size:
		    	listFragment.sortBySize();		
		    	break;
	        case R.id.action_share:
	        	listFragment.shareSelected();		
	        	break;
	        // The selection is cleared after playSelected, so the toolbar leaves multi-select mode
	        // once playback is requested.
	        case R.id.action_play:        		listFragment.playSelected();
                clearSelection();
	        	break;
	        case R.id.action_delete:
	        	listFragment.deleteSelected();
	        	break;
        }

        // true is returned for every item, including ids that no case handles.
        return true;
    }
    
    /**
     * The menu is cleared and rebuilt on every prepare pass, so toggling multi-select or the grid
     * setting changes the menu the next time it is prepared.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {    	menu.clear();
    	if (!appState.multiSelectMode) {
            if (PreferenceStore.getInstance(this).isGridView()) {
	    		getMenuInflater().inflate(R.menu.first, menu);
			} else {
	    		getMenuInflater().inflate(R.menu.first1, menu);
	    	}
    	} else {
    		getMenuInflater().inflate(R.menu.menu_multiselected_option, menu);
    	}
    	return true;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // A pending refresh swaps in a new VideoListFragment and clears the flag, so the swap
        // happens once per request.
        if (appState.refreshRequired) {
            appState.refreshRequired = false;
            listFragment = new VideoListFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_container, listFragment);
            ft.commit();
        }
    }
}
