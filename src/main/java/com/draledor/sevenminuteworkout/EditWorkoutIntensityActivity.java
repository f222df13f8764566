/*
 * Edits the cycle count and rest period of a stored circuit. onCreate loads the circuit and wires
 * two three-button rows to these settings. It then paints the rows from the circuit's saved values
 * and shows the computed difficulty and total time. Each tap updates the chosen value, repaints
 * its row and recomputes the difficulty and time. Save writes both values into the circuit and
 * closes the screen.
 */
package com.draledor.sevenminuteworkout;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.draledor.sevenminuteworkout.models.Circuit;
import com.draledor.sevenminuteworkout.models.CustomWorkoutBuilder;
import com.draledor.sevenminuteworkout.models.Exercise;
import com.draledor.sevenminuteworkout.utils.DeviceInfo;
import com.draledor.sevenminuteworkout.utils.LocalStorage;

import java.util.ArrayList;
import java.util.List;

public class EditWorkoutIntensityActivity extends Activity
{

	/**
	 * The button at index i in each row maps to the value at index i in these arrays.
	 */
	private static final int[] NUMBER_OF_CIRCUITS = {1, 2, 3};
	private static final int[] REST_PERIODS = {5, 10, 15};

	private static final int DEFAULT_SELECTED_CYCLE_BUTTON_INDEX = 0;
	private static final int DEFAULT_SELECTED_REST_BUTTON_INDEX = 2;

	private Circuit circuit;
	private ArrayList<Exercise> exercises;
	private CustomWorkoutBuilder mCustomWorkoutBuilder;

	private List<Button> mCircuitButtons;

	private List<Button> mRestButtons;

	/**
	 * These defaults are overwritten from the circuit in onCreate before any time is computed.
	 */
	private int mSelectedNumberOfCircuits = NUMBER_OF_CIRCUITS[DEFAULT_SELECTED_CYCLE_BUTTON_INDEX];
	private int mRestPeriodInSeconds = REST_PERIODS[DEFAULT_SELECTED_REST_BUTTON_INDEX];

	private TextView mTotalTimeTextView;
	private TextView mDifficultyTextView;
	private View mSaveButton;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(DeviceInfo.isTablet() ? R.layout.tablet_frag_custom_workout_intensity
				: R.layout.frag_custom_workout_intensity);

		mCustomWorkoutBuilder = new CustomWorkoutBuilder();

		int circuitId = (Integer) getIntent().getExtras().get("com.draledor.sevenminuteworkout.circuitID");
		circuit = LocalStorage.getInstance(this).getCircuitById(circuitId);
		exercises = circuit.getExercises();
		if (DeviceInfo.isTablet())
		{
			findViewById(R.id.informationContainer).getBackground().setAlpha(204);
		}

		mDifficultyTextView = (TextView) findViewById(R.id.tv_difficulty);

		mTotalTimeTextView = (TextView) findViewById(R.id.tv_totalTime);

		mCircuitButtons = new ArrayList<Button>();

		mCircuitButtons.add((Button) findViewById(R.id.b_oneCircuit));
		mCircuitButtons.add((Button) findViewById(R.id.b_twoCircuits));
		mCircuitButtons.add((Button) findViewById(R.id.b_threeCircuits));

		View.OnClickListener circuitListener = new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The tapped button's position in the row selects its value from
				// NUMBER_OF_CIRCUITS.
				int newIndex = mCircuitButtons.indexOf(v);
				mSelectedNumberOfCircuits = NUMBER_OF_CIRCUITS[newIndex];
				refreshCycleButtons(newIndex, v);
				setDifficultyAndTime();

			}
		};

		for (Button button : mCircuitButtons)
		{
			button.setOnClickListener(circuitListener);
		}

		mRestButtons = new ArrayList<Button>();

		mRestButtons.add((Button) findViewById(R.id.b_shortRest));
		mRestButtons.add((Button) findViewById(R.id.b_mediumRest));
		mRestButtons.add((Button) findViewById(R.id.b_longRest));

		View.OnClickListener restListener = new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				int newIndex = mRestButtons.indexOf(v);
				mRestPeriodInSeconds = REST_PERIODS[newIndex];
				refreshRestButtons(newIndex, v);
				setDifficultyAndTime();

			}
		};

		for (Button button : mRestButtons)
		{
			button.setOnClickListener(restListener);
		}

		// Expects the circuit's cycle count to be 1 to 3, so that cycles - 1 is a button index.
		refreshCycleButtons(circuit.getCycles() - 1, mCircuitButtons.get(circuit.getCycles() - 1));
		// find the button index matching the circuit's rest period
		int index;
		// Expects the circuit's rest to be 5, 10 or 15, so the loop stops on a matching button
		// index.
		for (index = 0; index < REST_PERIODS.length; index++)
		{
			if (circuit.getRest() == REST_PERIODS[index])
				break;
		}
		refreshRestButtons(index, mRestButtons.get(index));

		// The refresh calls above only paint the buttons, so the selected values are set here from
		// the circuit.
		mSelectedNumberOfCircuits = circuit.getCycles();
		mRestPeriodInSeconds = circuit.getRest();

		setDifficultyAndTime();

		mSaveButton = findViewById(R.id.b_saveAndContinue);

		mSaveButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The circuit is changed only on Save. Tapping the buttons changes only this
				// screen's fields.
				if (mSelectedNumberOfCircuits > 0 && mRestPeriodInSeconds > 0)
				{
					circuit.edit(mRestPeriodInSeconds, mSelectedNumberOfCircuits);
					finish();
				}
			}
		});

	}

	private void refreshCycleButtons(final int newIndex, View forceClicked)
	{
		for (Button b : mCircuitButtons)
		{
			// Exactly one button in the row ends up selected and filled red; the others get the
			// outline drawable.
			b.setSelected(b == forceClicked);
			if (b == forceClicked)
			{
				b.setBackgroundColor(0xFFFF0000);
				b.setText(String.format("%d CYCLES", (newIndex + 1)));
				b.setTextColor(0xffffffff);
			}
			else
			{
				b.setBackgroundResource(R.drawable.thin_rectangle);
				b.setText(String.format("%d", mCircuitButtons.indexOf(b) + 1));
				b.setTextColor(0xFFFF0000);
			}

			// For a single cycle, the "S" is stripped from every label, so "1 CYCLES" reads "1
			// CYCLE". The other labels are plain digits and are not affected.
			if (newIndex == 0)
			{
				b.setText(b.getText().toString().replace("S", ""));
			}
		}
	}

	private void refreshRestButtons(final int newIndex, View forceClicked)
	{
		for (Button b : mRestButtons)
		{
			b.setSelected(b == forceClicked);
			if (b == forceClicked)
			{
				b.setBackgroundColor(0xFFFF0000);
				// The label is built from the index, not from REST_PERIODS. Index 0 gives ":05
				// REST" and index 2 gives ":15 REST", which match the array's values.
				b.setText(String.format(":%02d REST", (newIndex + 1) * 5));
				b.setTextColor(0xffffffff);
			}
			else
			{
				b.setBackgroundResource(R.drawable.thin_rectangle);
				b.setText(String.format(":%02d", (mRestButtons.indexOf(b) + 1) * 5));
				b.setTextColor(0xFFFF0000);
			}
		}
	}

	private void setDifficultyAndTime()
	{
		// The guard skips the work until both text views have been found.
		if (mTotalTimeTextView != null && mDifficultyTextView != null)
		{
			CustomWorkoutBuilder.CircuitTimeAndDifficulty diff =
					mCustomWorkoutBuilder.getCircuitInformation(
							mSelectedNumberOfCircuits,
							mRestPeriodInSeconds,
							exercises);
			// Writes the difficulty into the circuit on every recompute, even before Save is
			// pressed.
			circuit.setDifficulty(diff.getDifficultyInt());
			mDifficultyTextView.setText(diff.getDifficultyLevel());
			mTotalTimeTextView.setText(diff.getTotalTime());
		}
	}
}
