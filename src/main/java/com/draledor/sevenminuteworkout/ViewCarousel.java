/*
 * Lays out inflated CarouselLayout views in three horizontal slots and animates them one slot to
 * the left or right. The middle slot 1 shows its item at full size and the side slots shrink
 * theirs by shirkTarget. moveLeft and moveRight build size and position interpolators for every
 * item and start a java.util.Timer chain: update runs on the timer thread, lowers counter and
 * posts updateItemsLeft or updateItemsRight to the UI thread, which applies the interpolated scale
 * and margins. The item leaving one edge fades out, jumps to the opposite side slot at half travel
 * and fades back in. When counter drops below zero the slot numbers rotate and listeners get
 * onStop; canRun, isUpdating and counter are shared between the two threads.
 */
package com.draledor.sevenminuteworkout;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.draledor.sevenminuteworkout.utils.DeviceInfo;
import com.draledor.sevenminuteworkout.utils.Interpolator;
import com.draledor.sevenminuteworkout.utils.InterpolatorPoint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class ViewCarousel {
    private float	lerpStep;
    /**
     * Snap x positions one section apart: index 0 is half a section left of the carousel, 1 to 3
     * are the centres of slots 0 to 2, and 4 is half a section past the right edge.
     */
    private int[] anchorsX = new int[5];
    //how much elements in the next slot will shirk in relation to the center item.
    private float shirkTarget = 0.5f;
    private ArrayList<CarouselStateListener> carouselStateListeners;

    /**
     * onStart gets the direction and the centre index from before the move; onStop gets the index
     * of the item now in slot 1.
     */
    public interface CarouselStateListener {
        void onStop(int center);

        void onStart(int direction, int center);
    }

    /**
     * Per-item state: width and height are the unscaled size, while scale and position hold the
     * current on-screen transform.
     */
    private class CarouselItem {
        float scale;
        PointF position;
        Interpolator lerpSize;
        InterpolatorPoint lerpPosition;
        int layoutID;
        CarouselLayout layout;
        //each slot has an ID. this ID is used to place the items correctly.
        int id;
        /**
         * Renumbered only when a move finishes, so during an animation it still names the starting
         * slot.
         */
        int slot;
        int width;
        int height;

        public CarouselItem(int layoutID, final CarouselLayout view, int width, int height) {
            this.layout = view;
            this.width = width;
            this.height = height;
            this.layoutID = layoutID;
        }

        public float getScaledHeight(float scale) {
            return height * scale;
        }

        public float getScaledWidth(float scale) {
            return width * scale;
        }
    }

    private class UpdateTask extends TimerTask {
        public void run() {
            update();
        }
    }

    private float speed;
    /**
     * Pixels per frame, used to size a move as counterStart = (width / 3) / orgSpeed.
     */
    private float orgSpeed;
    private int counterStart;
    /**
     * Counts frames down from counterStart; travel is derived from the ratio of the two.
     */
    private volatile int counter = 0;

    // How many milliseconds to frameDelay before updating the next item
    private int frameDelay = 15;

    /**
     * True while a move runs; cleared when the move ends or by stop, which ends the timer chain on
     * its next tick.
     */
    private volatile boolean canRun;
    private Activity activity;
    /**
     * Set while a posted UI update is still pending, so at most one is queued at a time.
     */
    private volatile boolean isUpdating;
    private LayoutInflater layoutInflater;

    ArrayList<CarouselItem> layouts = new ArrayList<CarouselItem>();

    private int width; // Total carousel width
    private int height; // Carousel height
    private int sectionWidth; // width / 3
    private int direction = 0; // 0 is left, 1 is right;
    /**
     * Fraction of the move completed, recomputed each frame as 1 - counter / counterStart.
     */
    private float travel;
    private int turnPosition = 0;
    /**
     * Added to every left margin; in portrait it is minus half a screen, which centres the
     * doubled-width carousel.
     */
    private int screenOffsetX = 0;
    /**
     * Set once the leaving item has passed half travel and started fading in on the far side.
     */
    private boolean isFadingIn;

    /**
     * Runs its tasks on one background thread, not on the UI thread.
     */
    private Timer timer = new Timer();
    private boolean enabled = true;

    /**
     * In portrait the width is twice the DeviceInfo width and shifted left by half of it. With a
     * width of 600, the carousel becomes 1200 wide with sectionWidth 400, slot 1 is centred at
     * 600, and the -300 offset puts it at 300, the middle of the screen. The height is 70 percent
     * of the DeviceInfo height.
     */
    public ViewCarousel(float speed, Activity activity) {
        this.activity = activity;

        int rotation = activity.getResources().getConfiguration().orientation;

        width = DeviceInfo.getSize().x;

        if (rotation == Configuration.ORIENTATION_PORTRAIT) {
            width *= 2;
            screenOffsetX = -DeviceInfo.getSize().x / 2;
        }

        sectionWidth = (int) (width / 3.0f);

        height = (int) (DeviceInfo.getSize().y * 0.7f);

        orgSpeed = speed;

        //create zones where items will snap to.
        for (int i = 0; i < anchorsX.length; i++) {
            // With sectionWidth 400 this gives -200, 200, 600, 1000 and 1400.
            anchorsX[i] = sectionWidth * i - sectionWidth + sectionWidth / 2;
        }

        carouselStateListeners = new ArrayList<CarouselStateListener>();
    }

    /**
     * Leaves items where the last frame put them and neither renumbers slots nor notifies
     * listeners.
     */
    public void stop() {
        canRun = false;
    }

    /**
     * Uses the current item count as the slot, so the first three items fill slots 0, 1 and 2 in
     * that order.
     */
    public RelativeLayout addItem(int viewID, int width, int height, LayoutInflater inflater, final ViewGroup rl) {
        return addItem(viewID, width, height, layouts.size(), inflater, rl);
    }

    /**
     * Here width and height are the item's unscaled size. Only slot 1 starts at full scale, and
     * each item is centred in its slot's section and in the carousel's height. The view is
     * inserted first among rl's children, so it is drawn beneath the views already there.
     */
    public RelativeLayout addItem(int viewID, int width, int height, final int slot, LayoutInflater inflater, final ViewGroup rl) {
        layoutInflater = inflater;
        CarouselLayout view = (CarouselLayout) inflater.inflate(viewID, null);
        rl.addView(view, 0);
        CarouselItem i = new CarouselItem(viewID, view, width, height);
        int posX = sectionWidth * slot + sectionWidth / 2;
        i.slot = slot;
        layouts.add(i);
        travel = 1.0f;
        if (i.slot == 1) {
            i.scale = 1.0f;
        } else {
            i.scale = shirkTarget;
        }
        RelativeLayout.LayoutParams param =
                new RelativeLayout.LayoutParams((int) (width * i.scale),
                        (int) (height * i.scale));

        i.position = new PointF(posX - width * i.scale / 2.0f,
                this.height / 2 - (int) (height * i.scale / 2.0f));

        param.setMargins((int) i.position.x + screenOffsetX, (int) i.position.y, 0x80000001,
                0x80000001);

        i.layout.setLayoutParams(param);

        return view;
    }

    public void addlistener(CarouselStateListener listener) {
        carouselStateListeners.add(listener);
    }

    public boolean isRunning() {
        return canRun;
    }

    public void setEnabled(boolean state) {
        enabled = state;
    }

    /**
     * Treats h > w as portrait and recomputes the same doubled width, offset and anchors as the
     * constructor, then places the items at rest in their current slots.
     */
    public void onSizeChange(int w, int h) {
        width = w;
        height = h;

        if (h > w) {
            screenOffsetX = -DeviceInfo.getSize().x / 2;
            width = width * 2;
        } else {
            screenOffsetX = 0;
        }
        sectionWidth = (int) (width / 3.0f);

        for (int i = 0; i < anchorsX.length; i++) {
            anchorsX[i] = sectionWidth * i - sectionWidth + sectionWidth / 2;
        }

        resizeItems();
    }

    /**
     * Places each item at its slot's resting scale and centre without animation, using the base
     * size that setSizeOfItem may have changed.
     */
    private void resizeItems() {
        for (CarouselItem item : layouts) {
            int posX = sectionWidth * item.slot + sectionWidth / 2;
            float scale = item.slot == 1 ? 1.0f : shirkTarget;
            RelativeLayout.LayoutParams param =
                    new RelativeLayout.LayoutParams((int) item.getScaledWidth(scale),
                            (int) item.getScaledHeight(scale));

            item.position = new PointF(posX - item.getScaledWidth(scale) / 2.0f,
                    height / 2 - (int) (item.getScaledHeight(scale) / 2.0f));

            param.setMargins((int) item.position.x + screenOffsetX, (int) item.position.y, 0x80000000,
                    0x80000000);

            item.layout.setLayoutParams(param);
        }
    }

    /**
     * Ignored while a move runs or while the carousel is disabled. Each item's target x is
     * anchorsX[slot], the centre of slot - 1, so slot 2 grows to full size as it moves to the
     * centre and slot 1 shrinks toward slot 0. The slot 0 item also gets interpolators, but
     * updateItemsLeft fades it and moves it directly instead of using them.
     */
    public void moveLeft() {
        if (canRun || !enabled) {
            return;
        }
        // Frames per move: with width 1200 and orgSpeed 20 this is 400 / 20 = 20 frames, each
        // about frameDelay milliseconds apart.
        counterStart = (int) ((width / 3) / orgSpeed);
        counter = counterStart;
        speed = orgSpeed;
        canRun = true;

        direction = 0;
        isFadingIn = false;

        float tempScaleH = -1;
        float tempScaleW = -1;
        for (CarouselItem item : layouts) {
            switch (item.slot) {
                case 0:
                    tempScaleW = item.getScaledWidth(shirkTarget);
                    tempScaleH = item.getScaledHeight(shirkTarget);
                    item.lerpSize = new Interpolator(1.0f, shirkTarget, 0.01f);
                    break;
                case 1:
                    tempScaleW = item.getScaledWidth(shirkTarget);
                    tempScaleH = item.getScaledHeight(shirkTarget);
                    item.lerpSize = new Interpolator(1.0f, shirkTarget, 0.01f);
                    break;
                case 2:
                    tempScaleW = item.getScaledWidth(1.0f);
                    tempScaleH = item.getScaledHeight(1.0f);
                    item.lerpSize = new Interpolator(shirkTarget, 1.0f, 0.01f);
                    break;
                case 3:
                    tempScaleW = item.getScaledWidth(shirkTarget);
                    tempScaleH = item.getScaledHeight(shirkTarget);
                    item.lerpSize = new Interpolator(shirkTarget, shirkTarget, 0.01f);
                    break;
                default:
                    break;
            }

            item.lerpPosition = new InterpolatorPoint(item.position, new PointF(
                    anchorsX[item.slot] - tempScaleW / 2.0f, height / 2.0f - tempScaleH / 2.0f),
                    lerpStep);
        }

        // Starts the frame chain. Listeners hear onStart afterwards and still see the old centre
        // index, because slots are renumbered only when the move ends.
        update();

        for (CarouselStateListener listener : carouselStateListeners) {
            listener.onStart(direction, getCenterId());
        }
    }

    /**
     * Mirror of moveLeft: targets anchorsX[slot + 2], the centre of slot + 1, so slot 0 grows into
     * the centre and slot 1 shrinks toward slot 2, while the slot 2 item is faded and moved by
     * updateItemsRight.
     */
    public void moveRight() {
        if (canRun || !enabled) return;
        counterStart = (int) ((width / 3) / orgSpeed);
        counter = counterStart;
        speed = orgSpeed;
        canRun = true;

        direction = 1;

        isFadingIn = false;

        float tempScaleH = -1;
        float tempScaleW = -1;
        for (CarouselItem item : layouts) {
            switch (item.slot) {
                case -1:
                    tempScaleH = item.getScaledHeight(shirkTarget);
                    tempScaleW = item.getScaledWidth(shirkTarget);
                    item.lerpSize = new Interpolator(shirkTarget, shirkTarget, 0.01f);
                    break;
                case 0:
                    tempScaleH = item.getScaledHeight(1.0f);
                    tempScaleW = item.getScaledWidth(1.0f);
                    item.lerpSize = new Interpolator(shirkTarget, 1.0f, 0.01f);
                    break;
                case 1:
                    tempScaleH = item.getScaledHeight(shirkTarget);
                    tempScaleW = item.getScaledWidth(shirkTarget);
                    item.lerpSize = new Interpolator(1.0f, shirkTarget, 0.01f);
                    break;
                case 2:
                    tempScaleH = item.getScaledHeight(shirkTarget);
                    tempScaleW = item.getScaledWidth(shirkTarget);
                    item.lerpSize = new Interpolator(shirkTarget, shirkTarget, 0.01f);
                    break;
                default:
                    break;
            }

            item.lerpPosition = new InterpolatorPoint(item.position, new PointF(
                    anchorsX[item.slot + 2] - tempScaleW / 2.0f, height / 2.0f - tempScaleH / 2.0f),
                    lerpStep);
        }

        update();

        for (CarouselStateListener listener : carouselStateListeners) {
            listener.onStart(direction, getCenterId());
        }
    }

    public int getDirection() {
        return direction;
    }

    /**
     * position indexes anchorsX directly, so it must be 0 to 4.
     */
    public int getAnchorX(int position) {
        return anchorsX[position];
    }

    /**
     * Moves one step toward the centre, which is enough from slot 0 or slot 2; does nothing while
     * a move is running.
     */
    public void moveToCenter(int carouselid) {
        int slot = layouts.get(carouselid).slot;
        if (slot != 1) {
            if (slot < 1) moveRight();
            else moveLeft();
        }
    }

    public CarouselLayout getCenterItemLayout() {
        for (CarouselItem layout : layouts) {
            if (layout.slot == 1) {
                return layout.layout;
            }
        }
        return null;
    }

    /**
     * Returns -1 when no item is in slot 1.
     */
    public int getCenterItemIndex() {
        for (int i = 0; i < layouts.size(); i++) {
            if (layouts.get(i).slot == 1) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Changes only the base size used for later scaling; the view keeps its current layout until
     * the next frame or resizeItems.
     */
    public void setSizeOfItem(CarouselLayout layout, int width, int height) {
        CarouselItem item = getCarouselItem(layout);
        if (item != null) {
            item.width = width;
            item.height = height;
        }
    }

    /**
     * The first frame runs on the caller's thread and later frames on the timer thread. If the
     * previous UI update has not run yet, no new one is posted but counter still drops, so slow
     * frames are skipped rather than queued. Each call schedules the next one frameDelay ms later
     * until canRun is false.
     */
    private void update() {
        if (!canRun) {
            return;
        }
        if (!isUpdating) {
            isUpdating = true;

            final Runnable updater = new Runnable() {
                public void run() {
                    if (direction == 0) {
                        updateItemsLeft();
                    } else {
                        updateItemsRight();
                    }
                }
            };

            activity.runOnUiThread(updater);
        }

        counter--;
        timer.schedule(new UpdateTask(), frameDelay);
    }

    /**
     * Runs on the UI thread. The slot 0 item's alpha is 1 - 2 * travel, so 0.8 at travel 0.1,
     * until travel reaches 0.5. At that point the item is placed, shrunk, at slot 2's centre and
     * its alpha becomes 2 * (travel - 0.5), rising back toward 1. Every other item takes its
     * interpolated scale and position.
     */
    private void updateItemsLeft() {
        for (CarouselItem item : layouts) {
            travel = 1.0f - (float) counter / (float) counterStart;
            if (item.slot == 0) {
                if (isFadingIn) {
                    item.layout.setAlpha((travel - 0.5f) * 2.0f);
                } else {
                    item.layout.setAlpha(1.0f - travel * 2.0f);
                    if (travel >= 0.5f) {
                        isFadingIn = true;
                        item.scale = shirkTarget;

                        item.position =
                                new PointF(anchorsX[3] - item.getScaledWidth(shirkTarget) / 2.0f,
                                        height / 2.0f - item.getScaledHeight(shirkTarget) / 2.0f);

                        RelativeLayout.LayoutParams param =
                                new RelativeLayout.LayoutParams((int) (item.width * item.scale),
                                        (int) (item.height * item.scale));

                        param.setMargins((int) item.position.x + screenOffsetX, (int) item.position.y,
                                0x80000001, 0x80000001);

                        item.layout.setLayoutParams(param);
                    }
                }
            } else {
                if (item.slot != 0) {
                    item.scale = item.lerpSize.getInterpolation(travel);
                    item.position = item.lerpPosition.getInterpolation(travel);

                    RelativeLayout.LayoutParams param =
                            new RelativeLayout.LayoutParams((int) (item.width * item.scale),
                                    (int) (item.height * item.scale));

                    param.setMargins((int) item.position.x + screenOffsetX, (int) item.position.y,
                            0x80000001, 0x80000001);

                    item.layout.setLayoutParams(param);
                }
            }
        }

        // Once counter is below zero the move is over: slot 0 wraps to 2 with full alpha, the
        // other items shift down one slot, and listeners get the new centre.
        if (canRun) {
            if (counter < 0) {
                for (CarouselItem item : layouts) {
                    if (item.slot == 0) {
                        item.slot = 2;
                        item.layout.setAlpha(1.0f);
                    } else {
                        item.slot--;
                    }
                }
                canRun = false;

                for (CarouselStateListener listener : carouselStateListeners) {
                    listener.onStop(getCenterId());
                }
            }
        }
        isUpdating = false;
    }

    /**
     * Mirror of updateItemsLeft: the slot 2 item fades out, jumps to slot 0's centre at half
     * travel and fades in. At the end slot 2 wraps to 0 while the other items shift up one slot.
     */
    private void updateItemsRight() {
        for (CarouselItem item : layouts) {
            travel = 1.0f - (float) counter / (float) counterStart;

            if (item.slot == 2) {
                if (isFadingIn) {
                    final float value = (travel - 0.5f) * 2.0f;
                    item.layout.setAlpha(value);
                } else {
                    item.layout.setAlpha(1.0f - travel * 2.0f);

                    if (travel >= 0.5f) {
                        isFadingIn = true;
                        item.scale = shirkTarget;

                        item.position =
                                new PointF(anchorsX[1] - item.getScaledWidth(shirkTarget) / 2.0f,
                                        height / 2.0f - item.getScaledHeight(shirkTarget) / 2.0f);

                        RelativeLayout.LayoutParams param =
                                new RelativeLayout.LayoutParams((int) (item.width * item.scale),
                                        (int) (item.height * item.scale));

                        param.setMargins((int) item.position.x + screenOffsetX, (int) item.position.y,
                                0x80000001, 0x80000001);

                        item.layout.setLayoutParams(param);
                    }
                }
            } else {
                if (item.slot != 2) {
                    item.scale = item.lerpSize.getInterpolation(travel);
                    item.position = item.lerpPosition.getInterpolation(travel);

                    RelativeLayout.LayoutParams param =
                            new RelativeLayout.LayoutParams((int) (item.width * item.scale),
                                    (int) (item.height * item.scale));

                    param.setMargins((int) item.position.x + screenOffsetX, (int) item.position.y,
                            0x80000001, 0x80000001);

                    item.layout.setLayoutParams(param);
                }
            }
        }

        if (canRun) {
            if (counter < 0) {
                for (CarouselItem item : layouts) {
                    if (item.slot == 2) {
                        item.slot = 0;
                        item.layout.setAlpha(1.0f);
                    } else {
                        item.slot++;
                    }
                }
                canRun = false;

                for (CarouselStateListener listener : carouselStateListeners) {
                    listener.onStop(getCenterId());
                }
            }
        }
        isUpdating = false;
    }

    private CarouselItem getItemInSlot(int slot) {
        for (int i = 0; i < layouts.size(); i++) {
            if (layouts.get(i).slot == slot) {
                return layouts.get(i);
            }
        }
        return null;
    }

    /**
     * Same search as getCenterItemIndex, used for the listener callbacks.
     */
    private int getCenterId() {
        for (int i = 0; i < layouts.size(); i++) {
            if (layouts.get(i).slot == 1) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Matches by reference, not by equals.
     */
    private CarouselItem getCarouselItem(CarouselLayout l) {
        for (int i = 0; i < layouts.size(); i++) {
            if (layouts.get(i).layout == l) {
                return layouts.get(i);
            }
        }
        return null;
    }

    /**
     * Delegates to each CarouselLayout; positions and slots are left untouched.
     */
    public void hide() {
        for (CarouselItem item : layouts) {
            item.layout.hide();
        }
    }

    public void show() {
        for (CarouselItem item : layouts) {
            item.layout.show();
        }
    }
}
