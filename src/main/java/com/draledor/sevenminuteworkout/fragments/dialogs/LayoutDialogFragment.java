/*
 * Base class for dialogs whose content is a subclass layout shown on a transparent window
 * background. onCreateDialog inflates getLayoutResId and sets it as the dialog content. It then
 * binds ButterKnife fields to that view and calls onViewCreated itself, so subclasses can use
 * their bound views there.
 */
package com.draledor.sevenminuteworkout.fragments.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

public abstract class LayoutDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog builder = new Dialog(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The view is inflated without a parent because the dialog window becomes its container
        // through setContentView.
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(getLayoutResId(), null);
        builder.setContentView(dialogView);
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ButterKnife.bind(this, dialogView);
        onViewCreated(dialogView, savedInstanceState);
        return builder;
    }

    protected abstract int getLayoutResId();

}
