/*
 * Plays a raw video resource into a TextureView inside a carousel layout, keeping a MediaPlayer in
 * step with the texture's lifecycle. load can only play once a SurfaceTexture exists; before that
 * it records the name and context, and onSurfaceTextureAvailable calls load again with autostart.
 * When the surface is destroyed the playback position is saved, the player released and the name
 * kept, so the same video resumes when the surface returns. Fades animate the texture view's alpha
 * with a CountDownTimer using fields from CarouselLayout.
 */
package com.draledor.sevenminuteworkout.views;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.draledor.sevenminuteworkout.CarouselLayout;
import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.models.WorkoutManager;

import java.io.IOException;

public class MiniVideoDisplay extends CarouselLayout implements TextureView.SurfaceTextureListener
{
	private final static String TAG = MiniVideoDisplay.class.getSimpleName();
	private int canvasWidth, canvasHeight, position;
	private View alphaShade;
	private static Uri video_uri;
	private MediaPlayer textureMediaPlayer;
	private TextureView textureView;
	private SurfaceTexture drawSurface;
	private String autoRunName, videoName;
	private Context tempContext;
	private boolean looping, disabled;
	private Surface surface;

	public MiniVideoDisplay(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}

	@Override
	public void onFinishInflate()
	{
		// Children exist only after inflation, so the surface listener is registered here rather
		// than in the constructor.
		textureView = ((TextureView) findViewById(R.id.vv_video_loop));
		alphaShade = findViewById(R.id.ll_view_shade_overlay);
		textureView.setSurfaceTextureListener(this);
	}

	@Override
	protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld)
	{
		canvasWidth = xNew;
		canvasHeight = yNew;
		super.onSizeChanged(xNew, yNew, xOld, yOld);
	}

	private void init(Context context, AttributeSet attrs)
	{
	}

	public void load(String videoName, Context ctx, boolean autoStart)
	{
		if (drawSurface == null)
		{
			// No surface yet; playback starts once the texture becomes available
			autoRunName = videoName;
			tempContext = ctx;
			this.videoName = videoName;
			return;
		}
		else
		{
			// Releases any current player before a new one is created below.
			stop();
			autoRunName = videoName;
			tempContext = ctx;
		}
		
		// The video name is converted by WorkoutManager.convertName and looked up among the
		// package's raw resources.
		int resID = ctx.getResources().getIdentifier(WorkoutManager.convertName(videoName), "raw", ctx.getPackageName());
		// The previous Surface wrapper is released before the current texture is wrapped again.
		if (surface != null)
			surface.release();
		surface = new Surface(drawSurface);

		try
		{
			textureMediaPlayer = new MediaPlayer();
			AssetFileDescriptor fileDescriptor = ctx.getResources().openRawResourceFd(resID);
			// Offset and length select the resource inside its containing file; the descriptor may
			// be closed once setDataSource returns.
			textureMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),	fileDescriptor.getStartOffset(), fileDescriptor.getDeclaredLength());
			fileDescriptor.close();
			textureMediaPlayer.setSurface(surface);
			// prepare is synchronous and blocks until the player can start.
			textureMediaPlayer.prepare();
			textureMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			textureMediaPlayer.setLooping(looping);

			if (autoStart)
			{
				// Resumes at a saved position; onSurfaceTextureAvailable sets position to -1 after
				// its load, so later loads start from the beginning.
				if (position > 0)
					textureMediaPlayer.seekTo(position);

				textureMediaPlayer.start();
			}
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (SecurityException e)
		{
			e.printStackTrace();
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		this.videoName = videoName;
	}

	public void save()
	{
		autoRunName = videoName;
		
		// The position is kept only while playing; a paused player leaves the last saved value.
		if (textureMediaPlayer != null && textureMediaPlayer.isPlaying())
			position = textureMediaPlayer.getCurrentPosition();
	}

	public void setLooping(boolean state)
	{
		looping = state;
	}

	public void start()
	{
		if (textureMediaPlayer != null)
			textureMediaPlayer.start();
	}

	public void pause()
	{
		if (textureMediaPlayer != null)
			textureMediaPlayer.pause();
	}

	public void stop()
	{
		if (textureMediaPlayer != null)
		{
			if (textureMediaPlayer.isPlaying())
				textureMediaPlayer.stop();

			autoRunName = null;
			textureMediaPlayer.reset();
			textureMediaPlayer.release();
			textureMediaPlayer = null;
		}
	}

	@Override
	public void setDisabled(boolean state)
	{
		disabled = state;
		// Disabling dims the whole view to 20% opacity.
		setAlpha(state ? .2f : 1);
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
	{
		drawSurface = surface;

		// Only replays when load or surface destruction left a pending name.
		if (autoRunName != null && !autoRunName.equals(""))
		{
			load(autoRunName, tempContext, true);
			position = -1;
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
	{
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
	{
		// save must run before stop, which releases the player; autoRunName is restored afterwards
		// because stop clears it.
		save();
		stop();
		autoRunName = videoName;
		if (this.surface != null)
		{
			this.surface.release();
			this.surface = null;
		}
		drawSurface = null;
		// Returning true lets the TextureView release the SurfaceTexture, since nothing draws into
		// it any more.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface)
	{
	}

	@Override
	public void onStart(int firstIndex, int lastIndex)
	{
	}

	@Override
	public void onStop(int selectedIndex)
	{
	}

	@Override
	public void fadeOut(float time)
	{
		fadeLength = time;
		fadeTimer = new CountDownTimer((long) fadeLength, fadeTimerInterval)
		{
			public void onFinish()
			{
				textureView.setAlpha(0f);
			}

			public void onTick(long millisUntilFinished)
			{
				// Alpha falls with the time left; e.g. a 1000 ms fade with 250 ms remaining gives
				// 0.25.
				alpha = millisUntilFinished / fadeLength;
				textureView.setAlpha(alpha);
			}

		};
		fadeTimer.start();
	}

	@Override
	public void fadeIn(float time)
	{
		fadeLength = time;
		textureView.setVisibility(View.VISIBLE);
		// Only the field is reset; the view's own alpha changes at the first tick.
		alpha = 0.01f;

		fadeTimer = new CountDownTimer((long) fadeLength, fadeTimerInterval)
		{
			public void onFinish()
			{
				textureView.setAlpha(1f);
			}

			public void onTick(long millisUntilFinished)
			{
				alpha = 1 - (millisUntilFinished / fadeLength);
				textureView.setAlpha(alpha);
			}

		};
		fadeTimer.start();
	}
}
