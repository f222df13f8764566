/*
 * Draws the workout countdown inside a carousel item: a large timer, a remaining-total line, a
 * cycle counter, a warm-up/cool-down label and a pause icon. The views are looked up in
 * onFinishInflate, so every other method needs inflation to have finished first. setMode stores a
 * Mode and updateViewForMode shows or hides the child views for it. The carousel callbacks onStart
 * and onStop then either restore that layout or collapse to just the timer, depending on the
 * item's position and itemIndex. The timer text size scales with the view width relative to
 * normalWidth and is reapplied on every mode and size change.
 */
package com.draledor.sevenminuteworkout.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.draledor.sevenminuteworkout.CarouselLayout;
import com.draledor.sevenminuteworkout.R;

public class TimerDisplay extends CarouselLayout {

    /**
     * Base text size before scaling: at a width equal to normalWidth the timer shows at 120; at
     * twice that width it shows at 240.
     */
    private static final int MODE_TEXT_SIZE = 120;
    private int canvasWidth;
    private float normalWidth = 300;
    CycleDisplay cycleDisplay;
    public CustomFontTextView display;
    CustomFontTextView totalTimeDisplay;
    View totalTimeContainer;
    /**
     * Current mode, read by updateViewForMode; onFinishInflate starts it at EXERCISE.
     */
    private Mode mode;
    /**
     * This view's position in the carousel, compared with the indexes passed to onStart and
     * updateViewForMode.
     */
    private int itemIndex;
    private CustomFontTextView[] cycleTextArray;
    private CustomFontTextView warmOrCoolText;

    private ImageView pauseIcon;


    public TimerDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        display = (CustomFontTextView) findViewById(R.id.ctv_timer);
        cycleDisplay = (CycleDisplay) findViewById(R.id.ll_cycles);
        totalTimeDisplay = (CustomFontTextView) findViewById(R.id.ctv_totalTime);
        pauseIcon = (ImageView) findViewById(R.id.iv_pause);
        totalTimeContainer = findViewById(R.id.ll_total_timer_container);


        cycleTextArray = new CustomFontTextView[1];
        cycleTextArray[0] = (CustomFontTextView) findViewById(R.id.ct_warm_or_cool_text);
        cycleTextArray[0].setBackgroundColor(getResources().getColor(R.color.white));

        warmOrCoolText = (CustomFontTextView) findViewById(R.id.ct_warm_or_cool_text);

        // canvasWidth may still be 0 here, which gives a text size of 0 until onSizeChanged
        // reapplies the scaling.
        setMode(Mode.EXERCISE);
        setTextSize(MODE_TEXT_SIZE);

        // Starts collapsed so only the timer shows until the carousel reports a start or stop.
        showMinimizedView();
    }

    /**
     * @param workoutTime Update view with workout time. Takes a boolean to allow for the total workout time as well
     */
    public void update(float workoutTime, int totalWorkoutTime, boolean useOnlyWorkoutTime) {
        // While the inherited disabled flag is set, both texts keep their last values.
        if (!disabled) {
            display.setText(formatTime(workoutTime));
            // With useOnlyWorkoutTime the second line mirrors the current countdown instead of the
            // whole workout's remaining time.
            float totalTime = useOnlyWorkoutTime ? workoutTime : totalWorkoutTime;
            totalTimeDisplay.setText(" -" + formatTime(totalTime));
        }
    }

    /**
     * Drops the fraction and omits zero minutes: 75.9 gives "1:15", 45 gives ":45" and 5 gives
     * ":05".
     */
    private static String formatTime(float timeLeft) {
        int timeInt = (int) timeLeft;
        int min = timeInt / 60;
        int sec = timeInt % 60;
        String sSec = sec < 10 ? ("0" + sec) : String.valueOf(sec);

        return (min > 0 ? String.valueOf(min) : "") + ":" + sSec;
    }

    public enum Mode {
        EXERCISE,
        WARM_UP,
        WARM_COOL_NO_TEXT,
        COOL_DOWN,
        REST
    }

    public void setMode(Mode mode) {
        // -1 matches no carousel position, so COOL_DOWN set this way keeps its label visible.
        setMode(mode, -1);
    }

    public void setItemIndex(int index) {
        this.itemIndex = index;
    }

    public void setMode(Mode mode, int centerItem) {
        this.mode = mode;
        setTextSize(MODE_TEXT_SIZE);
        updateViewForMode(centerItem);
    }

    public void showPauseButton(boolean show) {
        pauseIcon.setVisibility(show ? VISIBLE : GONE);
    }

    public void updateViewForMode(int centerItem) {
        switch (mode) {
            case EXERCISE:
                cycleDisplay.setVisibility(VISIBLE);
                warmOrCoolText.setVisibility(GONE);
                break;
            case WARM_UP:
                cycleDisplay.setVisibility(GONE);
                warmOrCoolText.setVisibility(VISIBLE);

                warmOrCoolText.setText(getContext().getString(R.string.warm_up));
                break;
            case WARM_COOL_NO_TEXT:
                showMinimizedView();
                break;
            case COOL_DOWN:
                cycleDisplay.setVisibility(GONE);

                // At carousel position 0 the cool-down label is hidden, leaving only the timer and
                // the cycle-free layout.
                if (centerItem == 0) {
                    warmOrCoolText.setVisibility(GONE);
                } else {
                    warmOrCoolText.setVisibility(VISIBLE);
                }
                warmOrCoolText.setText(getContext().getString(R.string.cool_down));
                // The total-time row appears only when the centred item is this view; it is never
                // hidden here, so callers rely on onStart or showMinimizedView for that.
                if (centerItem == itemIndex) {
                    totalTimeContainer.setVisibility(VISIBLE);
                }
                break;
            case REST:
                cycleDisplay.setVisibility(VISIBLE);
                warmOrCoolText.setVisibility(GONE);
                break;
        }
        setTextSize(MODE_TEXT_SIZE);
    }

    public void setCycle(int cycle, int cycleLimit) {
        cycleDisplay.setCyle(cycle);
        cycleDisplay.setCyleLimit(cycleLimit);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Stored before rescaling because setTextSize divides this width by normalWidth.
        canvasWidth = w;
        // The timer text view is not available until inflation has finished
        if (display != null) {
            setTextSize(MODE_TEXT_SIZE);
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void init(Context context, AttributeSet attrs) {
    }

    @Override
    public void onStart(int currentSelected, int itemIndex) {
        // When this view's own index comes in, its full mode layout is restored; any other index
        // collapses it to the timer.
        if (itemIndex == this.itemIndex) {
            updateViewForMode(itemIndex);
        } else {
            showMinimizedView();
        }
        // Runs after either branch, so the total-time row is hidden even if updateViewForMode just
        // showed it.
        totalTimeContainer.setVisibility(GONE);
    }

    @Override
    public void onStop(int carouselPosition) {
        // Only the item at position 0 is expanded with its total-time row when the carousel stops.
        if (carouselPosition == 0) {
            updateViewForMode(carouselPosition);
            totalTimeContainer.setVisibility(VISIBLE);
        } else {
            showMinimizedView();
        }
    }

    private void showMinimizedView() {
        cycleDisplay.setVisibility(GONE);
        warmOrCoolText.setVisibility(GONE);
        totalTimeContainer.setVisibility(GONE);
    }

    @Override
    public void fadeOut(float fadeTime) {
        // Skips the fade when the inherited alpha is already 0.
        if (alpha > 0) {
            fadeLength = fadeTime;
            fadeTimer = new CountDownTimer((long) fadeLength, fadeTimerInterval) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Opacity falls linearly with the time left: with fadeLength 1000 and 250 ms
                    // left, alpha is 0.25.
                    alpha = millisUntilFinished / fadeLength;
                    setAlpha(alpha);
                }

                @Override
                public void onFinish() {
                    // Ends at fully transparent even if the last tick was above 0.
                    setAlpha(0);
                }
            };
            fadeTimer.start();
        }
    }

    @Override
    public void fadeIn(float fadeTime) {
        // Restarts from near-transparent and ramps to 1 - remaining/fadeLength; onFinish sets it
        // fully opaque.
        if (alpha <= 1) {
            fadeLength = fadeTime;
            // Makes sure the timer text is visible before the view fades back in.
            display.setVisibility(VISIBLE);
            alpha = 0.01f;

            fadeTimer = new CountDownTimer((long) fadeLength, fadeTimerInterval) {
                @Override
                public void onTick(long millisUntilFinished) {
                    alpha = 1 - millisUntilFinished / fadeLength;
                    setAlpha(alpha);
                }

                @Override
                public void onFinish() {
                    alpha = 1;
                    setAlpha(alpha);
                }
            };
            fadeTimer.start();
        }
    }

    private void setTextSize(int textSize) {
        // canvasWidth is an int but normalWidth is a float, so the ratio keeps its fraction: width
        // 450 with normalWidth 300 gives 120 × 1.5 = 180.
        display.setTextSize(textSize * (canvasWidth / normalWidth));
    }

    public void setNormalWidth(int width) {
        normalWidth = width;
    }
}
