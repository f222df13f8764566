/*
 * Shows the current artist and track on a carousel page and lets the user control an external
 * music player. onFinishInflate finds the text views and wires the previous, pause and next
 * buttons, each of which broadcasts a music-service command unless the inherited disabled flag is
 * set. setMusicLibraryListener then makes taps on the artist or track open the library or album,
 * so it must run after inflation. Toggling pause also swaps the button icon, and on resume it asks
 * for ducking audio focus if MediaPlaybackController reports media playing. fadeIn and fadeOut
 * animate the view's alpha with a CountDownTimer.
 */
package com.draledor.sevenminuteworkout.views;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draledor.sevenminuteworkout.CarouselLayout;
import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.ViewCarousel;
import com.draledor.sevenminuteworkout.models.MediaPlaybackController;

public class SongInfoDisplay extends CarouselLayout implements ViewCarousel.CarouselStateListener {


   public static final String SERVICECMD = "com.android.music.musicservicecommand";
   public static final String CMDNAME = "command";
   public static final String CMDTOGGLEPAUSE = "togglepause";
   public static final String CMDSTOP = "stop";
   public static final String CMDPAUSE = "pause";
   public static final String CMDPLAY = "play";
   public static final String CMDPREVIOUS = "previous";
   public static final String CMDNEXT = "next";
   private final Context context;
   /**
    * Tracks only taps on this view's pause button; it starts false and never reads the player's
    * actual state.
    */
   private boolean paused = false;
   private MusicLibraryListener musicLibraryListener;
   private CustomFontTextView artistTextView;
   private CustomFontTextView trackTextView;
   private ImageView coverArt;


   public SongInfoDisplay(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.context = context;
   }


   public void setMusicLibraryListener(MusicLibraryListener listener) {
      this.musicLibraryListener = listener;
      // Dereferences views found in onFinishInflate, so calling this before inflation finishes
      // throws.
      artistTextView.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            // The listener field is read at click time, so replacing the listener later takes
            // effect without rewiring.
            if (!disabled && musicLibraryListener != null) {
               musicLibraryListener.openLibrary();
            }
         }
      });

      trackTextView.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            if (!disabled && musicLibraryListener != null) {
               musicLibraryListener.openAlbum();
            }
         }
      });
   }

   @Override
   public void onFinishInflate() {
      coverArt = (ImageView) findViewById(R.id.iv_coverArt);
      artistTextView = (CustomFontTextView) findViewById(R.id.ctv_artist_title);
      artistTextView.setBackgroundColor(getResources().getColor(R.color.white));
      trackTextView = (CustomFontTextView) findViewById(R.id.ctv_track_title);
      trackTextView.setBackgroundColor(getResources().getColor(R.color.white));
      // Selected state is what lets a TextView run a marquee when its layout asks for marquee
      // ellipsizing.
      trackTextView.setSelected(true);

      setupClickListeners();
   }

   public void setSongDetail(String artist, String track, Context context) {
      // Looks the views up again by the same ids the fields use, so it writes to the same views.
      TextView artistTextView = (TextView) findViewById(R.id.ctv_artist_title);
      artistTextView.setText(artist);
      TextView trackTextView = (TextView) findViewById(R.id.ctv_track_title);
      trackTextView.setText(track);
   }

   /**
    * The carousel state callbacks are accepted but do nothing here.
    */
   @Override
   public void onStart(int i, int c) {

   }

   @Override
   public void onStop(int i) {

   }

   @Override
   public void fadeOut(float length) {
      fadeLength = length;
      fadeTimer = new CountDownTimer((long) fadeLength, fadeTimerInterval) {

         @Override
         public void onTick(long t) {
            // t is the remaining time in ms, so alpha falls linearly: with length 500, a tick at t
            // = 250 gives 0.5; onFinish then sets exactly 0.
            alpha = t / fadeLength;
            setAlpha(alpha);

         }

         @Override
         public void onFinish() {
            setAlpha(0f);
         }
      };
      fadeTimer.start();
   }

   @Override
   public void fadeIn(float length) {
      fadeLength = length;
      // Puts the stored alpha near zero before the first tick; setAlpha is not called until that
      // tick.
      alpha = 0.01f;
      fadeTimer = new CountDownTimer((long) fadeLength, fadeTimerInterval) {

         @Override
         public void onTick(long t) {
            // Alpha rises as the remaining time shrinks: with length 500, a tick at t = 400 gives
            // 0.2.
            alpha = 1 - t / fadeLength;
            setAlpha(alpha);

         }

         @Override
         public void onFinish() {
            // Forces full opacity, since the last tick's value can stay slightly below 1.
            alpha = 1f;
            setAlpha(alpha);
         }
      };
      fadeTimer.start();
   }

   private void setupClickListeners() {
      ImageView previousButton = (ImageView) findViewById(R.id.iv_music_previous);
      previousButton.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            if (!disabled)
               playPreviousSong();
         }
      });
      ImageView pauseButton = (ImageView) findViewById(R.id.iv_music_pause);
      pauseButton.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            if (!disabled)
               togglePause();
         }
      });
      ImageView nextButton = (ImageView) findViewById(R.id.iv_music_next);
      nextButton.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            if (!disabled)
               playNextSong();
         }
      });
   }

   private void playPreviousSong() {
      sendCommandToPlayer(CMDPREVIOUS);
   }

   private void togglePause() {
      sendCommandToPlayer(CMDTOGGLEPAUSE);
      ImageView pauseButton = (ImageView) findViewById(R.id.iv_music_pause);
      // The icon is chosen from the state before the flip: resuming (paused was true) shows the
      // pause icon, and pausing shows the play icon.
      pauseButton.setImageResource(paused ? R.drawable.ic_music_pause : R.drawable.ic_music_play);
      paused = !paused;
      // Ducking is requested only on resume, and only when MediaPlaybackController reports media
      // playing.
      if (!paused)
         duckMusicIfRequired();
   }

   private void playNextSong() {
      sendCommandToPlayer(CMDNEXT);
   }


   private void sendCommandToPlayer(String cmdName) {
      Intent i = new Intent(SERVICECMD);
      i.putExtra(CMDNAME, cmdName);
      getContext().sendBroadcast(i);
   }

   // asks for transient audio focus so that the music player lowers its volume
   private void duckMusic() {
      // The Handler binds to the calling thread's looper, the UI thread for these clicks, and runs
      // the request on a later pass of its loop.
      Handler handler = new Handler();
      handler.post(new Runnable() {
         @Override
         public void run() {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // No focus-change listener is passed, so this view is never told when the focus is
            // lost or regained.
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
         }
      });
   }

   private void duckMusicIfRequired() {
      if (MediaPlaybackController.getInstance(context).isMediaPlaying()) {
         duckMusic();
      }
   }


   /**
    * openLibrary is triggered by a tap on the artist text, openAlbum by a tap on the track text.
    */
   public interface MusicLibraryListener {
      public void openLibrary();

      public void openAlbum();
   }

}
