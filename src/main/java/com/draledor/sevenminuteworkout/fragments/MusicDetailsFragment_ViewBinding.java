/*
 * Binds MusicDetailsFragment's album image, artist, track and placeholder text views and its
 * container layout by id. It routes clicks on the music frame layout to selectMusicFromAlbumClick
 * through a debouncing listener. unbind clears those fields and detaches the listener. It can run
 * once; a second call throws IllegalStateException.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class MusicDetailsFragment_ViewBinding implements Unbinder {
    private MusicDetailsFragment target;

    /**
     * The clickable frame is kept only so unbind can remove its listener.
     */
    private View musicFrameLayout;

    public MusicDetailsFragment_ViewBinding(final MusicDetailsFragment target, View source) {
        this.target = target;

        View view;
        target.albumImageView = Utils.findRequiredViewAsType(source, R.id.music_details_album_image_view, "field 'albumImageView'", ImageView.class);
        target.artistNameTextView = Utils.findRequiredViewAsType(source, R.id.music_details_artist_text_view, "field 'artistNameTextView'", TextView.class);
        target.trackNameTextView = Utils.findRequiredViewAsType(source, R.id.music_details_track_text_view, "field 'trackNameTextView'", TextView.class);
        target.placeHolderTextView = Utils.findRequiredViewAsType(source, R.id.music_details_placeholder_text_view, "field 'placeHolderTextView'", TextView.class);
        target.containerLinearLayout = Utils.findRequiredViewAsType(source, R.id.music_details_container_linear_layout, "field 'containerLinearLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.music_details_frame_layout, "method 'selectMusicFromAlbumClick'");
        musicFrameLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is forwarded because the handler takes a View parameter.
                target.selectMusicFromAlbumClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MusicDetailsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so a repeated unbind fails at the check above instead of
        // touching fields that are already null.
        this.target = null;

        target.albumImageView = null;
        target.artistNameTextView = null;
        target.trackNameTextView = null;
        target.placeHolderTextView = null;
        target.containerLinearLayout = null;

        // Removing the listener drops its reference to the target fragment.
        musicFrameLayout.setOnClickListener(null);
        musicFrameLayout = null;
    }
}
