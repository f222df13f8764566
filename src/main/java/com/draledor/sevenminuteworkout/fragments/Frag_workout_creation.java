/*
 * Runs a wizard that builds a custom workout circuit. For each of four muscle-group steps, picking
 * exercises from the centered list slides it left and fades in a selection panel beside it. Once
 * three exercises are chosen, the panel's footer moves to the next step, which copies them into
 * finalList and fades the panel out. After the last group, a cycle count and a rest time are
 * picked, then a name, and saving stores a Circuit built from finalList before showing the workout
 * library. wizardStep, workoutIndex, selectedList and finalList are shared by click handlers,
 * timers and animation callbacks, so the order of their updates decides what gets saved.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.ViewMove;
import com.draledor.sevenminuteworkout.models.Circuit;
import com.draledor.sevenminuteworkout.models.Exercise;
import com.draledor.sevenminuteworkout.models.ExerciseManager;
import com.draledor.sevenminuteworkout.screens.Screens;
import com.draledor.sevenminuteworkout.utils.DT_ViewAnimator;
import com.draledor.sevenminuteworkout.utils.LocalStorage;
import com.draledor.sevenminuteworkout.views.CustomFontButton;
import com.draledor.sevenminuteworkout.views.DT_ListView;
import com.draledor.sevenminuteworkout.views.Exercise_RowRenderer;
import com.draledor.sevenminuteworkout.views.MultiBoxRadioButton;
import com.draledor.sevenminuteworkout.views.SelectedExercise_RowRenderer;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class Frag_workout_creation extends BaseFragment{
	private static final String TAG = Frag_workout_creation.class.getSimpleName();
    /**
     * OPEN and CLOSE are the direction flags passed to slideExerciseView; IN is the value
     * fadeDetailView treats as fade in.
     */
    private final boolean OPEN = true;
    private final boolean CLOSE = false;
    private final boolean IN = true;
    /**
     * Number of muscle-group steps: wizardStep values below it are exercise-picking steps, and
     * reaching it ends picking.
     */
    private final int FIRST_EXERCISE_INDEX = 4;
    /**
     * Fade duration in milliseconds, also the divisor that turns the timer's remaining time into
     * an alpha between 0 and 1.
     */
    private final float FADE_LENGTH = 500;
    private final int FADE_TIMER_INTERVAL = 30;
    private ArrayList<Exercise> availableExercises;
	/**
	 * Exercises picked in the current step, at most three; it is cleared only when a fade-out
	 * finishes.
	 */
	private ArrayList<Exercise> selectedList;
	/**
	 * Collects every step's picks in step order and is the exercise list handed to the saved
	 * Circuit.
	 */
	private ArrayList<Exercise> finalList;

    TextView[] tabTextView;
    Exercise_RowRenderer exercise_RowRenderer;
    SelectedExercise_RowRenderer selectedExercise_RowRenderer;

    private CountDownTimer alphaTimer;

    private CustomFontButton saveButton;
    private CustomFontButton saveContinueButton;

    /**
     * Row index of the last pick in the current step, or -1 when nothing has been picked since the
     * step began; -1 is what triggers the slide-open on the first pick.
     */
    int workoutIndex = -1;
    /**
     * Steps 0 to 3 pick muscle groups, 5 is the cycle/rest choice, and save-and-continue moves it
     * one further.
     */
    int wizardStep = 0;
    /**
     * Both stay 0 until chosen; save-and-continue is enabled only once both are positive.
     */
    private int cycleCount = 0;
    private int restTime = 0;

    View exerciseListView;
    View cycleRestView;
    View selectedExerciseListView;
    private View saveWorkoutView;
	
	DT_ListView selectedExerciseList;
    DT_ListView exerciseList;
    Circuit selectedCircuit;

    View mainView;

    private enum TabTitle{CUSTOM, CURRATED}

    ViewMove  slideMenuAnimate;
    boolean toggle;
    boolean isOpen;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.frag_workout_creation, container, false);

        selectedExercise_RowRenderer = new SelectedExercise_RowRenderer(getActivity());
        exercise_RowRenderer = new Exercise_RowRenderer(getActivity());

        exerciseListView = mainView.findViewById(R.id.lv_exercise_list_container);
        cycleRestView = mainView.findViewById(R.id.ll_cycle_rest);
        selectedExerciseListView = mainView.findViewById(R.id.lv_selected_exercise_list_container);
        saveWorkoutView = mainView.findViewById(R.id.ll_save_workout);
        exerciseList = (DT_ListView)mainView.findViewById(R.id.cv_exercises);
        exerciseList.setRowRenderer(exercise_RowRenderer);
        selectedList = new ArrayList<Exercise>();
        finalList = new ArrayList<Exercise>();

        exercise_RowRenderer.setSelectedList(selectedList);

        selectedExerciseList = (DT_ListView)mainView.findViewById(R.id.cv_selected_exercises);
		selectedExerciseList.setRowRenderer(selectedExercise_RowRenderer);
        selectedExerciseList.useHeaderFooter(false, true);

        tabTextView = new TextView[2];
        exerciseList.setFont(typeFaces[0]);
        // Centering needs the list's measured width, so it is deferred to a layout pass.
        setupLayoutListener(mainView);

        exerciseList.setOnItemClickedListener(new DT_ListView.OnItemClickListener() {
            @Override
            public void onClick(int index) {
                // Caps the selection at three: further clicks only redraw the panel, and the
                // footer that advances the step is enabled only at exactly three.
                if(selectedList.size() < 3) {
                    exerciseSelected(index);
                    selectedExercise_RowRenderer.enableFooter(false);
                }

                if(selectedList.size() == 3){
                    selectedExercise_RowRenderer.enableFooter(true);
                }

                selectedExerciseList.invalidate();
            }
        });

        selectedExercise_RowRenderer.setOnClickListener(new SelectedExercise_RowRenderer.OnClickListener() {
            @Override
            public void onRowClick(int index) {
                // Any removal drops the count below three, so the footer is disabled again;
                // workoutIndex is left unchanged, so the next pick does not replay the slide-open.
                removeExerciseSelected(index);

                if(selectedList.size() < 3){
                    selectedExercise_RowRenderer.enableFooter(false);
                }

                selectedExerciseList.invalidate();
            }

            @Override
            public void onFooterClick() {
                setupNextPhase();
            }
        });

        // The selection panel starts fully transparent and is revealed only by fadeIn after the
        // first pick.
        selectedExerciseList.setAlpha(0.0f);
        selectedExerciseList.setFont(typeFaces[0]);
        selectedExercise_RowRenderer.setupData(selectedList);
        populateExercisePanel();

        final MultiBoxRadioButton cycleDisplay = (MultiBoxRadioButton)mainView.findViewById(R.id.cc_cycle_display);
        String[] cycleLabels = new String[]{"1 CYCLE", "2 CYCLES", "3 CYCLES"};

        cycleDisplay.setText(cycleLabels);
        cycleDisplay.setOnActionListener(new MultiBoxRadioButton.OnActionListener() {
            @Override
            public void onClick(int index) {
                // Button index 0, 1, 2 maps to 1, 2, 3 cycles.
                cycleCount = index + 1;
                updateCycleRestDisplay();
            }
        });

        MultiBoxRadioButton restDisplay = (MultiBoxRadioButton)mainView.findViewById(R.id.cc_rest_display);
        String[] restLabels = new String[]{"0:15 REST", "0:10 REST", "0:05 REST"};
        restDisplay.setText(restLabels);
        restDisplay.setOnActionListener(new MultiBoxRadioButton.OnActionListener() {
            @Override
            public void onClick(int index) {
                // Button index 0, 1, 2 maps to 15, 10, 5 seconds of rest, matching the labels.
                restTime = 15 - (index * 5);

                updateCycleRestDisplay();
            }
        });

        saveContinueButton = (CustomFontButton)mainView.findViewById(R.id.ct_saveContinue);
        saveContinueButton.setTextColor(getResources().getColor(R.color.white));
        saveContinueButton.setBackgroundColor(getResources().getColor(R.color.red));

        saveContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cycleRestView.setVisibility(View.INVISIBLE);
                saveWorkoutView.setVisibility(View.VISIBLE);
                wizardStep++;
            }
        });

        saveButton = (CustomFontButton)mainView.findViewById(R.id.cb_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveWorkout reads cycleCount, restTime and finalList before endWizardSteps
                // resets wizardStep and hides the panels.
                saveWorkout();
                endWizardSteps();
                fragmentListener.showScreen(Screens.Name.WORKOUT_LIBRARY, false);
            }
        });
        EditText et = (EditText) mainView.findViewById(R.id.et_workout_name);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Saving is possible only while the name field is non-empty.
                if (s.length() > 0) {
                    saveButton.setEnabled(true);
                } else {
                    saveButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
		return mainView;
    }

    @Override
    public void onVisible() {
        if (selectedCircuit != null) {
            fragmentListener.showStartWorkout(true);
        }
        switch (wizardStep) {
        case 0:
            break;

        default:
            break;
        }
    }

    public void setupNextPhase() {
        workoutIndex = -1;
        // fadeOut clears selectedList only when its timer finishes, about 500 ms later, so the
        // addAll below still copies this step's picks into finalList.
        fadeOut();

        if(wizardStep < FIRST_EXERCISE_INDEX) {
            finalList.addAll(selectedList);
        }

        wizardStep++;
        // Leaving step 3 lands on 5, so no new panel is loaded, and the slide-back callback in
        // slideExerciseView (wizardStep > 3) swaps in the cycle/rest view.
        if(wizardStep == FIRST_EXERCISE_INDEX){
            wizardStep=5;
        }

        if(wizardStep < FIRST_EXERCISE_INDEX) {
            populateExercisePanel();
        }
    }

    /**
     * Value 1 clears the list's left margin; value 2 sets it so the list's right edge lands at
     * width/2, e.g. width 1200 and a 400 px list give 200. The selection panel is then realigned
     * to the list.
     */
    public void onOrientationChange(int orientation, int width, int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) exerciseListView.getLayoutParams();
        switch(orientation){
        case 1:
            params.setMargins(0, 0, 0, 0);
            exerciseListView.setLayoutParams(params);
            break;
        case 2:
            ViewGroup vg = (ViewGroup)exerciseListView.getParent();
            params.setMargins((width / 2 - exerciseListView.getWidth()), 0, 0, 0);
            exerciseListView.setLayoutParams(params);
            break;
        }
        alignDetailView();
    }

    public void removeExerciseSelected(int index) {
        Exercise exercise = selectedList.remove(index);
        // Both lists are redrawn because the exercise row renderer holds the same selectedList.
        selectedExerciseList.invalidate();
        exerciseList.invalidate();
    }

    public void populateExercisePanel(){

        // wizardStep indexes MUSCLE_GROUP's declaration order directly, so this is called only for
        // steps 0 to 3: from onCreateView for step 0 and from setupNextPhase for the rest.
        ExerciseManager.MUSCLE_GROUP muscleGroup = ExerciseManager.MUSCLE_GROUP.values()[wizardStep];

        availableExercises = ExerciseManager.getInstance().getListfromMusleGroup(muscleGroup);

        exercise_RowRenderer.setupData(availableExercises);

        exerciseList.invalidate();
    }

    private void exerciseSelected(int index) {
        selectedList.add(availableExercises.get(index));
        if(workoutIndex == -1){
            startDetailAnimation(true);
        }
        workoutIndex = index;
    }

    private void updateCycleRestDisplay(){
        TextView view = (TextView)getView().findViewById(R.id.ct_difficulty);

        TextView tv = (TextView)getView().findViewById(R.id.ct_workout_length);
        // Shows the length rounded to whole minutes.
        tv.setText(String.valueOf(Math.round(getWorkoutLength())));

        if(cycleCount > 0 && restTime > 0){
            getView().findViewById(R.id.ct_saveContinue).setEnabled(true);
        }
    }

    // Length in minutes: 12 exercises of 30 seconds per cycle, with rest between each exercise.
    private float getWorkoutLength(){
        // e.g. 2 cycles with 10 s rest give 24 exercise slots of STANDARD_DURATION seconds plus 23
        // rests totalling 230 s, divided by 60 for minutes.
        return (float)(((cycleCount * 12)* Exercise.STANDARD_DURATION)+(((cycleCount * 12) - 1) * restTime))/60;
    }

    private void setupLayoutListener(final View view){
        ViewTreeObserver vto = exerciseListView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Passes before measurement report a zero size; the listener waits for a real
                // size, then removes itself so centering runs once. removeOnGlobalLayoutListener
                // exists from API 16, and older versions use the earlier method name.
                if(exerciseListView.getWidth() > 0 && exerciseListView.getHeight() > 0) {

                    ViewTreeObserver obs = exerciseListView.getViewTreeObserver();

                    if (Build.VERSION.SDK_INT >= 16)
                        obs.removeOnGlobalLayoutListener(this);
                    else
                        obs.removeGlobalOnLayoutListener(this);

                    centerExerciseList(exerciseListView);
                    exerciseListView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void centerExerciseList(View view){
         RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
         ViewGroup vg = (ViewGroup)view.getParent();
         // Left margin is half the parent width minus half the view width, e.g. parent 1000 and
         // view 400 give 300.
         params.setMargins((vg.getWidth()/2 - view.getWidth()/2), 0, 0, 0);
         view.setLayoutParams(params);
    }

    /**
     * Centers the view with the same margin as centerExerciseList and makes it visible.
     */
    private void positionExerciseList(View view, int x, int y){
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        ViewGroup vg = (ViewGroup)view.getParent();

        params.setMargins((vg.getWidth()/2 - view.getWidth()/2), 0, 0, 0);
        view.setLayoutParams(params);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * true slides the list open; false only fades the selection panel out, and the list slides
     * back when that fade finishes.
     */
    private void startDetailAnimation(boolean open){
        if(open) {
            slideExerciseView(OPEN);
        }else{
            fadeOut();
        }
    }

    private void alignDetailView(){
        RelativeLayout.LayoutParams srcParam = (RelativeLayout.LayoutParams) exerciseListView.getLayoutParams();
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) selectedExerciseListView.getLayoutParams();
        // Places the selection panel 5 px right of the exercise list's right edge, level with the
        // list's top.
        param.setMargins(srcParam.leftMargin + exerciseListView.getWidth() + 5, exerciseListView.getTop(), 0, 0);
        selectedExerciseListView.setLayoutParams(param);
    }

    private void fadeDetailView(boolean direction){

        alignDetailView();

        if(direction) {
            selectedExerciseListView.setVisibility(View.VISIBLE);
            fadeIn();
        }else{
            fadeOut();
        }
    }

    /**
     * Alpha falls linearly over 500 ms in 30 ms ticks, e.g. 250 ms left gives 0.5. The selection
     * is cleared and the list slid back only after the fade ends, so the rows stay drawn while
     * fading.
     */
    private void fadeOut(){
        alphaTimer = new CountDownTimer((int)FADE_LENGTH, FADE_TIMER_INTERVAL ) {

            public void onTick(long millisUntilFinished) {
                setAlpha(millisUntilFinished / FADE_LENGTH);
            }

            public void onFinish() {
                setAlpha(0.0f);
                selectedList.clear();
                exerciseList.invalidate();
                selectedExerciseList.invalidate();

                slideExerciseView(CLOSE);
            }
        };
        alphaTimer.start();
    }

    private void fadeIn(){
        alphaTimer = new CountDownTimer((int)FADE_LENGTH, FADE_TIMER_INTERVAL)   {

            public void onTick(long millisUntilFinished) {
                // Mirror of fadeOut, e.g. 350 ms left gives 1 - 0.7 = 0.3.
                setAlpha(1 - (millisUntilFinished / FADE_LENGTH));
            }

            public void onFinish() {
                // Sets the exact final value because the last tick need not land on zero remaining
                // time.
                setAlpha(1.0f);
            }

        };
        alphaTimer.start();
    }

    private void setAlpha(float alpha) {
        selectedExerciseList.setAlpha(alpha);
    }

    /**
     * Opening moves the list from its centered x to half its own width further left, e.g. parent
     * 1000 and list 400 go from 300 to 100, then fades the selection panel in. Closing runs the
     * reverse; after the last muscle group it hides the list and shows the cycle/rest view.
     */
    private void slideExerciseView(boolean direction){

        ViewGroup vg = (ViewGroup)exerciseListView.getParent();

        if(direction){

            final float x = (vg.getWidth() / 2 - exerciseListView.getWidth() / 2) - (exerciseListView.getWidth() /2);
            final float y = 0;

            DT_ViewAnimator percentOn = new DT_ViewAnimator(exerciseListView, new PointF((vg.getWidth() / 2 - exerciseListView.getWidth() / 2), 0), new PointF(x, y), 200);

            percentOn.setOnStateChangeListener(new DT_ViewAnimator.OnStateChangeListener() {
                @Override
                public void onAnimationEnd() {
                    fadeDetailView(IN);
                }
            });

            isOpen = true;
        } else {

            final float x = vg.getWidth() / 2 - exerciseListView.getWidth() / 2;
            final float y = 0;

            final float openX = (vg.getWidth() / 2 - exerciseListView.getWidth() / 2) - (exerciseListView.getWidth() /2);
            DT_ViewAnimator percentOn = new DT_ViewAnimator(exerciseListView, new PointF(openX, 0), new PointF(x, y), 200);
            percentOn.setOnStateChangeListener(new DT_ViewAnimator.OnStateChangeListener() {
                @Override
                public void onAnimationEnd() {
                    if(wizardStep > 3) {
                        exerciseListView.setVisibility(View.INVISIBLE);
                        cycleRestView.setVisibility(View.VISIBLE);
                    }
                }
            });

            isOpen = false;
        }
    }

    private void saveWorkout(){
        EditText et = (EditText) mainView.findViewById(R.id.et_workout_name);

        int id = LocalStorage.getInstance(getActivity()).getAutogenId();

        Circuit circuit = new Circuit(id, et.getText().toString(), "Custom Workout", cycleCount, restTime, finalList, 2);

        LocalStorage.getInstance(getActivity()).saveCircuit(circuit);
    }

    private void endWizardSteps(){
        // Returns to the first step and hides both later panels; finalList, cycleCount and
        // restTime keep their values.
        wizardStep = 0;
        this.cycleRestView.setVisibility(View.INVISIBLE);
        this.saveWorkoutView.setVisibility(View.INVISIBLE);
    }

}
