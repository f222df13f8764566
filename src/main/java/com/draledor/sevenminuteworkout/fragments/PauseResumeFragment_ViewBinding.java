/*
 * Connects the annotated fields and click handlers of `PauseResumeFragment` to a view hierarchy.
 * The constructor looks up each required view by id, stores it in the fragment's field, and
 * attaches debouncing click listeners that call the matching handler. `unbind` reverses all of
 * this and can run only once.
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

public class PauseResumeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by `unbind`, which then treats a null target as already unbound.
   */
  private PauseResumeFragment target;

  /**
   * This and the other view fields below are kept only so `unbind` can detach their click
   * listeners.
   */
  private View skipView;

  private View resumeView;

  private View exitWorkoutView;

  private View musicLibraryView;

  private View muteMotivationalAudioView;

  private View muteExerciseAudioView;

  /**
   * A missing id or a view of the wrong type makes a lookup throw, with a message naming the
   * affected field or method. The skip layout is both a bound field and a click target, so it is
   * found once and then cast.
   */
  public PauseResumeFragment_ViewBinding(final PauseResumeFragment target, View source) {
    this.target = target;

    View view;
    target.audioMotivationalImageView = Utils.findRequiredViewAsType(source, R.id.audio_motivational_image_view, "field 'audioMotivationalImageView'", ImageView.class);
    target.audioExerciseImageView = Utils.findRequiredViewAsType(source, R.id.audio_exercise_image_view, "field 'audioExerciseImageView'", ImageView.class);
    target.motivationalAudioTextView = Utils.findRequiredViewAsType(source, R.id.motivational_audio_text_view, "field 'motivationalAudioTextView'", TextView.class);
    target.exerciseAudioTextView = Utils.findRequiredViewAsType(source, R.id.exercise_audio_text_view, "field 'exerciseAudioTextView'", TextView.class);
    target.skipTextView = Utils.findRequiredViewAsType(source, R.id.skip_text_view, "field 'skipTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.skip_linear_layout, "field 'skipLinearLayout' and method 'skipClick'");
    target.skipLinearLayout = Utils.castView(view, R.id.skip_linear_layout, "field 'skipLinearLayout'", LinearLayout.class);
    skipView = view;
    // `DebouncingOnClickListener` ignores rapid repeat clicks, so one quick double tap does not
    // run `skipClick` twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipClick();
      }
    });
    target.musicInfoLinearLayout = Utils.findRequiredViewAsType(source, R.id.music_information_linear_layout, "field 'musicInfoLinearLayout'", LinearLayout.class);
    target.playMusicTextView = Utils.findRequiredViewAsType(source, R.id.play_music_text_view, "field 'playMusicTextView'", TextView.class);
    target.musicTrackTextView = Utils.findRequiredViewAsType(source, R.id.music_track_text_view, "field 'musicTrackTextView'", TextView.class);
    target.musicArtistTextView = Utils.findRequiredViewAsType(source, R.id.music_artist_text_view, "field 'musicArtistTextView'", TextView.class);
    target.musicAlbumImageView = Utils.findRequiredViewAsType(source, R.id.music_album_image_view, "field 'musicAlbumImageView'", ImageView.class);
    // Views used only as click targets are not stored on the fragment, only in this class.
    view = Utils.findRequiredView(source, R.id.resume_linear_layout, "method 'resumeWorkoutClick'");
    resumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resumeWorkoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.exit_workout_linear_layout, "method 'exitWorkoutClick'");
    exitWorkoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exitWorkoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.music_library_linear_layout, "method 'selectMusicFromAlbumClick'");
    musicLibraryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This is the only handler that receives the clicked view as an argument.
        target.selectMusicFromAlbumClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mute_motivational_audio_linear_layout, "method 'enableOrDisableMotivationsClick'");
    muteMotivationalAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enableOrDisableMotivationsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mute_exercise_audio_linear_layout, "method 'enableOrDisableAudioClick'");
    muteExerciseAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enableOrDisableAudioClick();
      }
    });
  }

  @Override
  public void unbind() {
    PauseResumeFragment target = this.target;
    // Calling `unbind` a second time throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these references lets the discarded view hierarchy be garbage collected while the
    // fragment object lives on.
    target.audioMotivationalImageView = null;
    target.audioExerciseImageView = null;
    target.motivationalAudioTextView = null;
    target.exerciseAudioTextView = null;
    target.skipTextView = null;
    target.skipLinearLayout = null;
    target.musicInfoLinearLayout = null;
    target.playMusicTextView = null;
    target.musicTrackTextView = null;
    target.musicArtistTextView = null;
    target.musicAlbumImageView = null;

    // Each listener is removed before its view reference is dropped, so the views no longer call
    // into the fragment.
    skipView.setOnClickListener(null);
    skipView = null;
    resumeView.setOnClickListener(null);
    resumeView = null;
    exitWorkoutView.setOnClickListener(null);
    exitWorkoutView = null;
    musicLibraryView.setOnClickListener(null);
    musicLibraryView = null;
    muteMotivationalAudioView.setOnClickListener(null);
    muteMotivationalAudioView = null;
    muteExerciseAudioView.setOnClickListener(null);
    muteExerciseAudioView = null;
  }
}
