package com.draledor.sevenminuteworkout.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draledor.sevenminuteworkout.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows the splash screen, then moves to the start screen after SPLASH_TIMEOUT milliseconds (1500,
 * that is 1.5 s).
 */
public class Frag_splash extends BaseFragment
{
    static private int SPLASH_TIMEOUT = 1500;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        int layout = R.layout.frag_splash;
        return inflater.inflate(layout, container, false);
    }

    public void onVisible()
    {
        fragmentListener.showBackground(true);
        fragmentListener.hideTopBar();
        fragmentListener.hideMenu();
        final Timer splashTimer = new Timer("splash_timer");
        splashTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                // Cancels the timer so the task runs only once and its thread ends; the switch to the
                // start screen has to be posted to the UI thread because Timer runs on its own thread.
                splashTimer.cancel();
                Activity activity = getActivity();
                if (activity == null)
                {
                    return;
                }
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        fragmentListener.showStartScreen();
                    }
                });
            }

        }, SPLASH_TIMEOUT);
    }
}
