/*
 * Lets the user replace one exercise of a stored circuit with another from the same muscle group.
 * onCreate looks up the old exercise and the circuit from the intent extras. It then gives the
 * adapter the group's full exercise list together with the circuit's exercises from that group.
 * Tapping an exercise the circuit does not already hold returns its id and closes the screen.
 */
package com.draledor.sevenminuteworkout;

import android.app.ListActivity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.draledor.sevenminuteworkout.list.EditMuscleGroupListAdopter;
import com.draledor.sevenminuteworkout.models.Circuit;
import com.draledor.sevenminuteworkout.models.Exercise;
import com.draledor.sevenminuteworkout.models.ExerciseManager;
import com.draledor.sevenminuteworkout.utils.DeviceInfo;
import com.draledor.sevenminuteworkout.utils.LocalStorage;

import java.util.ArrayList;

public class EditMusleGroupListViewActivity extends ListActivity
{
	/**
	 * The full exercise list of the muscle group. List positions index into it directly.
	 */
	ArrayList<Exercise> exerciseList;
	/**
	 * The circuit's current exercises in that group, used to reject picks the circuit already
	 * contains.
	 */
	ArrayList<Exercise> exInMuscleGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(DeviceInfo.isTablet() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_custom_list_view);

		Bundle b = getIntent().getExtras();

		// Both extras are cast to Integer and unboxed, so each must be present.
		int exID = (Integer) b.get("com.draledor.sevenminuteworkout.exerciseID");
		ExerciseManager em = ExerciseManager.getInstance();

		Exercise exerciseFromOldCircuit = em.getExerciseById(exID);

		int circuitId = (Integer) b.get("com.draledor.sevenminuteworkout.circuitID");

		Circuit circuit = LocalStorage.getInstance(null).getCircuitById(circuitId);

		exInMuscleGroup = circuit.getExercisesFromMuscleGroup(exerciseFromOldCircuit.getExercisesGroup());
		exerciseList = em.getListfromMusleGroup(ExerciseManager.getMuscleGroup(exerciseFromOldCircuit));

		EditMuscleGroupListAdopter adopter = new EditMuscleGroupListAdopter(this, exerciseList, exInMuscleGroup);
		setListAdapter(adopter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		Exercise selectedExercise = exerciseList.get(position);
		// A tap on an exercise the circuit already contains is ignored, and the screen stays open.
		if (!Circuit.listContainsExercise(selectedExercise, exInMuscleGroup))
		{
			// The exercise id is sent as the result code, with no result Intent, so the caller
			// reads it from resultCode.
			setResult(exerciseList.get(position).getId(), null);
			finish();
		}
	}
}
