/*
 * Builds a one-button alert from string resources in the app's alert dialog theme, and showing or
 * closing it changes no workout data.
 */
package com.draledor.sevenminuteworkout.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.draledor.sevenminuteworkout.R;

/**
 * Tells the user that a custom workout with the chosen name already exists.
 */
public class DuplicateNameDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme)
                .setTitle(R.string.duplicate_workout_name_title)
                .setMessage(R.string.duplicate_workout_name_message)
                .setPositiveButton(R.string.ok, (dialog, which) -> dismiss())
                .create();
    }
}
