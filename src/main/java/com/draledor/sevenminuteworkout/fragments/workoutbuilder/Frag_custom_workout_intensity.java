/*
 * Lets the user pick the number of cycles (1 to 3) and the rest period (5, 10 or 15 seconds) for
 * the custom workout, and after every change shows the difficulty and total time the builder
 * computes for that pair. Each group of three buttons maps to its array by position in its list,
 * and the selected button is drawn red with a longer label. Save hands both values to the builder
 * through setNumberOfCyclesAndRestPeriod. The builder must be set before onCreateView, since
 * setDifficultyAndTime uses it at once; the host's loadStep sets it before committing.
 */
package com.draledor.sevenminuteworkout.fragments.workoutbuilder;

import androidx.fragment.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.models.CustomWorkoutBuilder;
import com.draledor.sevenminuteworkout.utils.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class Frag_custom_workout_intensity extends Fragment implements CustomWorkoutBuilderFragmentInterface {

    /**
     * Button i in mCircuitButtons selects NUMBER_OF_CIRCUITS[i], so the list order must match the
     * array order.
     */
    private static final int [] NUMBER_OF_CIRCUITS = new int[] {1, 2, 3} ;
    private static final int DEFAULT_SELECTED_CYCLE_BUTTON_INDEX = 0;
    /**
     * Index 2 picks a 15 second rest by default, and index 0 picks one cycle.
     */
    private static final int DEFAULT_SELECTED_REST_BUTTON_INDEX = 2;
    private static final int [] REST_PERIODS = new int[]  {5, 10, 15};

    private CustomWorkoutBuilder mCustomWorkoutBuilder;

    private List<Button> mCircuitButtons;
    private List<Button> mRestButtons;

    private int mSelectedNumberOfCircuits = NUMBER_OF_CIRCUITS[DEFAULT_SELECTED_CYCLE_BUTTON_INDEX];
    private int mRestPeriodInSeconds = REST_PERIODS[DEFAULT_SELECTED_REST_BUTTON_INDEX];

    private View mSaveButton;

    //Difficulty and time
    private TextView mDifficultyTextView;
    private TextView mTotalTimeTextView;

    /**
     * The label count comes from the index, selectedIndex + 1, not from NUMBER_OF_CIRCUITS; the
     * two agree while that array is {1, 2, 3}.
     */
    private void refreshCycleButtons(int selectedIndex, View selectedButton) {
        for (Button button : mCircuitButtons) {
            button.setSelected(button == selectedButton);

            if (button == selectedButton) {
                button.setBackgroundColor(Color.RED);
                button.setText(String.format("%d CYCLES", selectedIndex + 1));
                button.setTextColor(Color.WHITE);
            }
            else {
                button.setBackgroundResource(R.drawable.thin_rectangle);
                button.setText(String.format("%d", mCircuitButtons.indexOf(button) + 1));
                button.setTextColor(Color.RED);
            }

            // With one cycle selected, every label loses its S, so "1 CYCLES" becomes "1 CYCLE";
            // unselected labels are digits only and do not change.
            if (selectedIndex == 0) {
                button.setText(button.getText().toString().replace("S", ""));
            }
        }
    }

    private void refreshRestButtons(int selectedIndex, View selectedButton) {
        for (Button button : mRestButtons) {
            button.setSelected(button == selectedButton);

            if (button == selectedButton) {
                button.setBackgroundColor(Color.RED);
                // Seconds come from (index + 1) * 5, printed with two digits: index 0 gives ":05
                // REST" and index 2 gives ":15 REST", matching REST_PERIODS.
                button.setText(String.format(":%02d REST", (selectedIndex + 1) * 5));
                button.setTextColor(Color.WHITE);
            }
            else {
                button.setBackgroundResource(R.drawable.thin_rectangle);
                button.setText(String.format(":%02d", (mRestButtons.indexOf(button) + 1) * 5));
                button.setTextColor(Color.RED);
            }
        }
    }

    private void setDifficultyAndTime() {
        // The text views exist only after onCreateView, so calls made before then do nothing.
        if (mTotalTimeTextView == null || mDifficultyTextView == null) {
            return;
        }

        // The builder derives both the difficulty label and the total time from the cycle count
        // and rest seconds.
        CustomWorkoutBuilder.CircuitTimeAndDifficulty circuitTimeAndDifficulty =
                mCustomWorkoutBuilder.getCircuitInformation(mSelectedNumberOfCircuits, mRestPeriodInSeconds);

        mDifficultyTextView.setText(circuitTimeAndDifficulty.getDifficultyLevel());
        mTotalTimeTextView.setText(circuitTimeAndDifficulty.getTotalTime());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View view = inflater.inflate(DeviceInfo.isTablet()
                                        ? R.layout.tablet_frag_custom_workout_intensity
                                        : R.layout.frag_custom_workout_intensity, container, false);

        //Let's add a 80% alpha to the information container background
        if (DeviceInfo.isTablet()) {
            View informationContainer = view.findViewById(R.id.informationContainer);
            informationContainer.getBackground().setAlpha(204);
        }

        //Setup the difficulty and the time container
        mDifficultyTextView = (TextView)view.findViewById(R.id.tv_difficulty);
        mTotalTimeTextView = (TextView) view.findViewById(R.id.tv_totalTime);

        // Set up the listeners for the circuit buttons
        mCircuitButtons = new ArrayList<Button>();
        mCircuitButtons.add((Button) view.findViewById(R.id.b_oneCircuit));
        mCircuitButtons.add((Button) view.findViewById(R.id.b_twoCircuits));
        mCircuitButtons.add((Button) view.findViewById(R.id.b_threeCircuits));

        //Reusable listener used for all buttons
        OnClickListener circuitButtonListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // indexOf finds the clicked view's position in the list, which picks the matching
                // entry in NUMBER_OF_CIRCUITS.
                int index = mCircuitButtons.indexOf(v);

                mSelectedNumberOfCircuits = NUMBER_OF_CIRCUITS[index];

                refreshCycleButtons(index, v);
                setDifficultyAndTime();
            }
        };

        for (View button : mCircuitButtons) {
            button.setOnClickListener(circuitButtonListener);
        }

        //Initialize the list of rest buttons
        mRestButtons = new ArrayList<Button>();
        mRestButtons.add((Button) view.findViewById(R.id.b_shortRest));
        mRestButtons.add((Button) view.findViewById(R.id.b_mediumRest));
        mRestButtons.add((Button) view.findViewById(R.id.b_longRest));

        //Reusable listener used for all buttons
         OnClickListener restButtonListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position in mRestButtons picks the matching entry in REST_PERIODS, so this
                // list's order must match that array.
                int index = mRestButtons.indexOf(v);

                mRestPeriodInSeconds = REST_PERIODS[index];

                refreshRestButtons(index, v);
                setDifficultyAndTime();
            }
        };

        for (View button : mRestButtons) {
            button.setOnClickListener(restButtonListener);
        }

        // Draws the default selection and shows its difficulty and time; the fields already hold
        // the same defaults, so the screen and the state agree before any click.
        refreshCycleButtons(DEFAULT_SELECTED_CYCLE_BUTTON_INDEX, mCircuitButtons.get(DEFAULT_SELECTED_CYCLE_BUTTON_INDEX));
        refreshRestButtons(DEFAULT_SELECTED_REST_BUTTON_INDEX, mRestButtons.get(DEFAULT_SELECTED_REST_BUTTON_INDEX));
        setDifficultyAndTime();

        mSaveButton = view.findViewById(R.id.b_saveAndContinue);

        //Setting up Save button listener
        mSaveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectedNumberOfCircuits > 0 && mRestPeriodInSeconds > 0) {
                    // The builder receives the values only when Save is pressed; clicks on the
                    // option buttons change only this fragment's fields.
                    mCustomWorkoutBuilder.setNumberOfCyclesAndRestPeriod(mSelectedNumberOfCircuits, mRestPeriodInSeconds);
                }
            }
        });

        return view;
    }

    public void setCustomWorkoutBuilder(CustomWorkoutBuilder customWorkoutBuilder) {
        mCustomWorkoutBuilder = customWorkoutBuilder;
    }

    public void setData(Object data) {
        //This step needs no data.
    }
}
