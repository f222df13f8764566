/*
 * Plays one exercise's training video full screen, then closes. setup reads the exercise id from
 * the extras and shows the exercise name. activateVideoPlayer then attaches the listeners and the
 * media controller and sets the video URI. Playback starts in onPrepared. The screen finishes with
 * RESULT_OK when the video completes and with RESULT_CANCELED when the user presses Back.
 */
package com.draledor.sevenminuteworkout;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.draledor.sevenminuteworkout.models.Exercise;
import com.draledor.sevenminuteworkout.models.ExerciseManager;
import com.draledor.sevenminuteworkout.utils.DeviceInfo;

public class ExerciseVideoPlayerActivity extends Activity implements OnPreparedListener, OnErrorListener
{

	private VideoView videoPlayer;
	private int exerciseId;

	private Exercise exercise;

	private TextView videoTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(DeviceInfo.isTablet() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// setup must run first, because activateVideoPlayer reads the exercise that setup loads.
		setup();
		activateVideoPlayer();
	}

	@SuppressWarnings("deprecation")
	public void setup()
	{
		setContentView(R.layout.activity_exercise_video_player);
		videoPlayer = (VideoView) findViewById(R.id.exerciseVideoPlayer);
		videoTitle = (TextView) findViewById(R.id.tv_videoNameTitle);
		exerciseId = -1;

		Bundle bundle = getIntent().getExtras();
		// With no extras, exercise stays null and activateVideoPlayer throws on getTrainingUrl().
		if (bundle != null)
		{
			ExerciseManager exerciseManager = ExerciseManager.getInstance();
			// Bundle.getInt returns 0 when the key is absent.
			this.exerciseId = bundle.getInt("exerciseID");
			this.exercise = exerciseManager.getExerciseById(exerciseId);
			videoTitle.setText(exercise.getName());
		}

	}

	@Override
	public void onPrepared(MediaPlayer mp)
	{
		mp.setLooping(false);
		mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// Playback starts only once the media is prepared, not when the URI is set.
		startPlayer();

		mp.setOnBufferingUpdateListener(new OnBufferingUpdateListener()
		{
			@Override
			public void onBufferingUpdate(MediaPlayer mediaPlayer, int percentage)
			{
			}
		});

		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mp)
			{
				// Reaching the end of the video reports success to the caller.
				setResult(RESULT_OK);
				finish();
			}
		});

	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Pausing the activity pauses the video. Nothing here resumes it.
		pausePlayer();
	}

	@Override
	public void finish()
	{
		super.finish();
	}

	@Override
	public void onBackPressed()
	{
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		// Returning false reports the error as unhandled, so the platform's default error handling
		// still runs.
		return false;
	}

	public void startPlayer()
	{
		videoPlayer.start();
	}

	public void pausePlayer()
	{
		videoPlayer.pause();
	}

	private void activateVideoPlayer()
	{

		videoPlayer.setOnErrorListener(this);
		videoPlayer.setOnPreparedListener(this);
		MediaController mediaController = new MediaController(this);
		mediaController.setAnchorView(videoPlayer);
		videoPlayer.setMediaController(mediaController);
		// Setting the URI starts loading the video. onPrepared is called once it is ready.
		videoPlayer.setVideoURI(Uri.parse(exercise.getTrainingUrl()));
	}

}
