// Stand-in for previewseekbar's PreviewTimeBar (not served): ExoPlayer's DefaultTimeBar that, while scrubbing,
// tells its f.a listeners, asks its preview loader for the position and shows the window's previewFrameLayout.
package com.github.rubensousa.previewseekbar.exoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import c.f.b.a.f;

import com.garsalio.saxvideoplayer.R;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.TimeBar;

import java.util.ArrayList;
import java.util.List;

public class PreviewTimeBar extends DefaultTimeBar implements f, TimeBar.OnScrubListener {
    public interface PreviewLoader {
        void loadPreview(long currentPosition, long max);
    }

    private final List<f.a> listeners = new ArrayList<>();
    private PreviewLoader previewLoader;
    private long duration;

    public PreviewTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        addListener(this);
    }

    @Override
    public void c(f.a listener) {
        listeners.add(listener);
    }

    public void setPreviewLoader(PreviewLoader previewLoader) {
        this.previewLoader = previewLoader;
    }

    @Override
    public void setDuration(long duration) {
        super.setDuration(duration);
        this.duration = duration;
    }

    @Override
    public void onScrubStart(TimeBar timeBar, long position) {
        showPreviewFrame(VISIBLE);
        for (f.a listener : listeners) {
            listener.d(this, (int) position);
        }
        loadPreview(position);
    }

    @Override
    public void onScrubMove(TimeBar timeBar, long position) {
        for (f.a listener : listeners) {
            listener.p(this, (int) position, true);
        }
        loadPreview(position);
    }

    @Override
    public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
        showPreviewFrame(INVISIBLE);
        for (f.a listener : listeners) {
            listener.g(this, (int) position);
        }
    }

    private void loadPreview(long position) {
        if (previewLoader != null) {
            previewLoader.loadPreview(position, duration);
        }
    }

    private void showPreviewFrame(int visibility) {
        // Finds the frame by a fixed id and shows or hides it at once, unlike previewseekbar,
        // which animates the preview in and out by default.
        View frame = getRootView().findViewById(R.id.previewFrameLayout);
        if (frame != null) {
            frame.setVisibility(visibility);
        }
    }
}
