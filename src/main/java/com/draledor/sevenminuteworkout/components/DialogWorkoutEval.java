/*
 * Two-page evaluation dialog: page one picks a fitness level, page two a motivation level.
 * setupDialog reads the stored level for the chosen page and shows that page. Each selection
 * display calls back when its index changes, which refreshes that page's text and the shared level
 * field. The save and skip buttons report level to the listener. Levels are 1-based while indexes
 * and string arrays are 0-based, so each setup method stores index+1.
 */
package com.draledor.sevenminuteworkout.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.utils.LocalStorage;
import com.draledor.sevenminuteworkout.views.FitnessLevelSelectionDisplay;
import com.draledor.sevenminuteworkout.views.MotivationLevelSelectionDisplay;

/**
 * A custom View to store and handle logic for the workout evaluation dialog.
 */
public class DialogWorkoutEval extends Dialog {
    /**
     * Must be set before the skip or save-and-start button is clicked, since those call it
     * directly.
     */
    OnLevelChangedListener onLevelChangedListener;

    public static enum LevelDialog {FITNESS_LEVEL, MOTIVATION_LEVEL}

    /**
     * 1-based level of whichever page was set up last; both pages share it.
     */
    int level=1;
    public static abstract class OnLevelChangedListener {

        public abstract void onFitnessLevelChanged(int fitnessLevel);
        public abstract void onMotivationChanged(int motivationLevel);
    }

    public DialogWorkoutEval(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        init();
    }

    public void setOnLevelChangedListener(OnLevelChangedListener o) {
        onLevelChangedListener = o;
    }

    public void setupDialog(LevelDialog dialog){
        switch (dialog){
            case FITNESS_LEVEL:
                // The stored level is floored, e.g. 2.7 gives 2, and anything at or below zero
                // becomes 1, so the index passed is at least 0; the stored value must not exceed
                // the number of array entries.
                level = (int) Math.floor(LocalStorage.getInstance(null).getExerciseLevel());
                level =(level<=0)?1:level;
                setupFitnessLevelDialog(level-1);
                break;
            case MOTIVATION_LEVEL:
                level = (int) Math.floor( LocalStorage.getInstance(null).getMotivationLevel());
                level =(level<=0)?1:level;
                setupMotivationLevelDialog(level-1);
                break;
        }
    }

    /**
     * index is 0-based and picks the same entry from the title and description arrays.
     */
    public void setupFitnessLevelDialog(int index) {
        level = index+1;
        String title = getResources().getStringArray(R.array.workout_eval_title)[index];
        String desc = getResources().getStringArray(R.array.workout_eval_description)[index];
        TextView tv1 = (TextView) this.findViewById(R.id.ct_title);
        TextView tv2 = (TextView) this.findViewById(R.id.ct_description);
        tv1.setText( title );
        tv2.setText( desc );
        // Showing page one hides page two, so only one page is visible at a time.
        this.findViewById(R.id.dialog_page_1).setVisibility(VISIBLE);
        this.findViewById(R.id.dialog_page_2).setVisibility(GONE);
        FitnessLevelSelectionDisplay fv = (FitnessLevelSelectionDisplay) this.findViewById(R.id.ctc_number_display);
        // Keeps the selection display in step with index; this method is also the display's own
        // index-change callback.
        fv.setIndex(index);
    }

    public void setupMotivationLevelDialog(int index) {
        level = index+1;
        // The motivation page has only a description, taken from its own array by the same 0-based
        // index.
        String desc = getResources().getStringArray(R.array.workout_motivation_level_description)[index];
        TextView tv2 = (TextView) this.findViewById(R.id.ct_motivation_slogan);
        tv2.setText( desc );
        this.findViewById(R.id.dialog_page_2).setVisibility(VISIBLE);
        this.findViewById(R.id.dialog_page_1).setVisibility(GONE);
        MotivationLevelSelectionDisplay mv = (MotivationLevelSelectionDisplay) this.findViewById(R.id.ctc_motivation_circle_display);
        mv.setIndex(index);
    }

    private void init() {
        Button button = (Button) this.findViewById(R.id.ctb_save_continue);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the fitness level currently chosen on page one.
                if (onLevelChangedListener != null) onLevelChangedListener.onFitnessLevelChanged(level);
            }
        });
        Button button1 = (Button) this.findViewById(R.id.ctb_skip);
        button1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               // -1 stands for skipping the motivation rating instead of a level.
               onLevelChangedListener.onMotivationChanged(-1);
            }
        });
        Button button2 = (Button) this.findViewById(R.id.ctb_save_start);
        button2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               // Reports the motivation level chosen on page two.
               onLevelChangedListener.onMotivationChanged(level);
            }
        });
        FitnessLevelSelectionDisplay circle_display = (FitnessLevelSelectionDisplay) this.findViewById(R.id.ctc_number_display);
        circle_display.setOnIndexChangedListener(new FitnessLevelSelectionDisplay.OnIndexChangedListener() {
            @Override
            public void onIndexChanged(int index) {
                setupFitnessLevelDialog(index);
            }
        });
        MotivationLevelSelectionDisplay  motivationLevelSelectionDisplay= (MotivationLevelSelectionDisplay) this.findViewById(R.id.ctc_motivation_circle_display);
        // The motivation display takes the same listener type as the fitness display.
        motivationLevelSelectionDisplay.setOnIndexChangedListener(new FitnessLevelSelectionDisplay.OnIndexChangedListener() {
            @Override
            public void onIndexChanged(int index) {
                setupMotivationLevelDialog(index);
            }
        });

        // Starts on page one at level 1 until setupDialog picks a page.
        setupFitnessLevelDialog(0);
    }

}
