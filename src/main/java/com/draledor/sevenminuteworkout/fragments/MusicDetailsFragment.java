/*
 * Shows the stored artist and track of the current music along with album art, or a placeholder
 * text when neither value is stored. The display is refreshed on each resume and on every type1
 * song change event while resumed. Album art loads asynchronously from a URI. On success the
 * loaded bitmap is used; on failure a default bitmap built in onViewCreated is used. Either way a
 * fixed light tint is applied. Tapping the frame launches a music app when one is installed.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.database.SharedPrefsHelper;
import com.draledor.sevenminuteworkout.receiver.MusicTrackerReceiver;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import app.country.BitmapHelper;

import events.SongChangedEvent;

import compat.ColorResolver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicDetailsFragment extends BaseFragment {

    @BindView(R.id.music_details_album_image_view)
    protected ImageView albumImageView;

    @BindView(R.id.music_details_artist_text_view)
    protected TextView artistNameTextView;

    @BindView(R.id.music_details_track_text_view)
    protected TextView trackNameTextView;

    @BindView(R.id.music_details_placeholder_text_view)
    protected TextView placeHolderTextView;

    @BindView(R.id.music_details_container_linear_layout)
    protected LinearLayout containerLinearLayout;

    /**
     * Built in onViewCreated from a drawable. It stays null if there is no context or no drawable;
     * fallbacks then keep the current image, still tinted.
     */
    private Bitmap defaultBitmap;
    /**
     * Read when the fragment object is constructed, so the app component must already exist at
     * that point.
     */
    private SharedPrefsHelper prefsHelper = WorkoutApp.requireAppComponent().getSharedPrefsHelper();

    private void setAlbumArt(Bitmap artBitmap) {
        // A null bitmap keeps whatever the view already shows; the tint is applied in both cases.
        if (artBitmap != null) {
            albumImageView.setImageDrawable(BitmapHelper.createDrawable(artBitmap));
        }
        albumImageView.setColorFilter(Color.rgb(232, 229, 229), android.graphics.PorterDuff.Mode.MULTIPLY);
    }


    private void loadAlbumArt() {
        Uri uri = new MusicTrackerReceiver().getAlbumArtUri(getContext(), getActivity());
        Picasso.with(getActivity()).load(uri).fit().into(albumImageView, new Callback() {
            @Override
            public void onSuccess() {
                // Picasso has already placed the image in the view by now, so the bitmap is read
                // back from the view's drawable and re-set through BitmapHelper.
                Bitmap bitmap = ((BitmapDrawable) albumImageView.getDrawable()).getBitmap();
                setAlbumArt(bitmap);
            }

            @Override
            public void onError() {
                setAlbumArt(defaultBitmap);
            }
        });
    }

    private void updateMusicInfo() {
        final String currentArtist = prefsHelper.getMusicArtist();
        final String currentTrack = prefsHelper.getMusicTrack();
        // The placeholder appears only when both values are empty; a track with no artist still
        // shows the details.
        if (TextUtils.isEmpty(currentArtist) && TextUtils.isEmpty(currentTrack)) {
            placeHolderTextView.setVisibility(View.VISIBLE);
            containerLinearLayout.setVisibility(View.GONE);
            setAlbumArt(defaultBitmap);
        } else {
            placeHolderTextView.setVisibility(View.GONE);
            containerLinearLayout.setVisibility(View.VISIBLE);
            trackNameTextView.setText(currentTrack);
            artistNameTextView.setText(currentArtist);
            loadAlbumArt();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_music_details;
    }

    @Override
    public void onPause() {
        // Pairs with register in onResume, so song events update views only while the fragment is
        // resumed.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // Refreshes on every resume, so changes stored while paused show up without waiting for an
        // event.
        updateMusicInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongChangedEvent(SongChangedEvent songChangedEvent) {
        // Only type1 song events refresh the display.
        if (songChangedEvent.isType1()) {
            updateMusicInfo();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getContext() != null) {
            Drawable drawable = ColorResolver.getDrawable(getContext(), R.drawable.ic_music_square);
            if (drawable != null) {
                defaultBitmap = BitmapHelper.createBitmap(drawable);
            }
        }
    }

    @OnClick(R.id.music_details_frame_layout)
    public void selectMusicFromAlbumClick(View view) {
        // Nothing happens when the fragment is detached or the install check fails.
        if (getActivity() != null) {
            if (MusicTrackerReceiver.isMusicAppInstalled(getActivity())) {
                startActivity(getActivity().getPackageManager().getLaunchIntentForPackage("com.google.android.music"));
            }
        }
    }
}
