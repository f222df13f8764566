package com.draledor.sevenminuteworkout.receiver;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.database.SharedPrefsHelper;

import org.greenrobot.eventbus.EventBus;

import app.country.PermissionHelper;
import events.SongChangedEvent;

/**
 * Follows the music player's metadata broadcasts: stores the artist and track, remembers the album
 * for its art, and posts SongChangedEvent(1) so that the workout's music views reload.
 */
public class MusicTrackerReceiver extends BroadcastReceiver {

    private static final String MUSIC_PACKAGE = "com.google.android.music";
    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");
    private static long albumId = -1;

    public static boolean isMusicAppInstalled(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(MUSIC_PACKAGE) != null;
    }

    public static boolean canOpenMusicLibrary(Context context) {
        return isMusicAppInstalled(context);
    }

    public IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.music.metachanged");
        filter.addAction("com.android.music.playstatechanged");
        return filter;
    }

    /**
     * The art of the current song's album, or null when no album is known or the media store may
     * not be read.
     */
    public Uri getAlbumArtUri(Context context, Activity activity) {
        if (albumId < 0 || activity == null || !PermissionHelper.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE, activity)) {
            return null;
        }
        return ContentUris.withAppendedId(ALBUM_ART_URI, albumId);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPrefsHelper prefs = WorkoutApp.requireAppComponent().getSharedPrefsHelper();
        prefs.setMusicArtist(intent.getStringExtra("artist"));
        prefs.setMusicTrack(intent.getStringExtra("track"));
        albumId = intent.getLongExtra("albumId", -1);
        EventBus.getDefault().post(new SongChangedEvent(1));
    }
}
