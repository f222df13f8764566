/*
 * Drives an external music player by broadcasting intents that carry the SERVICECMD action and a
 * command word in the CMDNAME extra. After inflation, init wires the stop button so that a tap
 * sends the stop command unless setDisable(true) was called. play sends the play command from
 * code, and isMusicMute asks AudioManager whether any music is playing.
 */
package com.draledor.sevenminuteworkout.views;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.draledor.sevenminuteworkout.R;

public class MusicController extends LinearLayout {

   /**
    * Action string and extra key of the command broadcast; the CMD constants below are the values
    * sent in that extra.
    */
   public static final String SERVICECMD = "com.android.music.musicservicecommand";
   public static final String CMDNAME = "command";
   public static final String CMDTOGGLEPAUSE = "togglepause";
   public static final String CMDSTOP = "stop";
   public static final String CMDPAUSE = "pause";
   public static final String CMDPLAY = "play";
   public static final String CMDPREVIOUS = "previous";
   public static final String CMDNEXT = "next";
   private Context context;
   private boolean disabled;

   public MusicController(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.context = context;
   }

   public MusicController(Context ctx, AttributeSet attrs, int res) {
      super(ctx, attrs, res);
      this.context = ctx;
   }

   /**
    * Looks up children of the inflated layout, so ib_stop must exist in it; a missing id makes
    * findViewById return null and the setOnClickListener call throw.
    */
   private void init(Context context) {

      final ImageButton pause = (ImageButton) findViewById(R.id.ib_pause);
      final ImageButton stop = (ImageButton) findViewById(R.id.ib_stop);

      stop.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            // The flag is checked at click time, so setDisable affects later taps without rewiring
            // anything.
            if (!disabled) {
               stopAudio();
            }
         }
      });

   }

   public void play() {
      playAudio();
   }

   @Override
   public void onFinishInflate() {
      init(context);

   }

   private void togglePause() {
      sendCommandToPlayer(CMDTOGGLEPAUSE);
   }

   private void stopAudio() {
      sendCommandToPlayer(CMDSTOP);
   }

   private void playAudio() {
      sendCommandToPlayer(CMDPLAY);
   }

   /**
    * Every command goes out as a broadcast through the view's context; nothing here checks whether
    * any receiver handles it.
    */
   private void sendCommandToPlayer(String cmdName) {
      Intent i = new Intent(SERVICECMD);
      i.putExtra(CMDNAME, cmdName);
      getContext().sendBroadcast(i);
   }

   /**
    * Returns true whenever AudioManager reports no active music, whatever the volume setting.
    */
   private boolean isMusicMute() {
      AudioManager mAudioManager;
      mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
      if (!mAudioManager.isMusicActive()) {
         return true;
      } else {
         return false;
      }

   }

   public void setDisable(boolean disable) {
      this.disabled = disable;
   }


}
