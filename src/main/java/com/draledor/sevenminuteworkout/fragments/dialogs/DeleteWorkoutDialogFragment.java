package com.draledor.sevenminuteworkout.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.network.WorkoutSync;

/**
 * Asks before deleting the custom workout whose key is passed under CIRCUIT_KEY. On confirm the
 * circuit is deleted through WorkoutSync and the details screen it was opened from closes.
 */
public class DeleteWorkoutDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme)
                .setTitle(R.string.delete_workout)
                .setMessage(R.string.delete_workout_message)
                .setPositiveButton(R.string.delete_workout_button, (dialog, which) -> {
                    int circuitKey = getArguments().getInt("CIRCUIT_KEY");
                    WorkoutSync.deleteCircuit(WorkoutApp.requireAppComponent().getWorkoutDbHelper().getCircuitForKey(circuitKey));
                    getActivity().finish();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dismiss())
                .create();
    }
}
