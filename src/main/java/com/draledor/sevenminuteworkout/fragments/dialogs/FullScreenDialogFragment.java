/*
 * Base class for dialogs that fill the window with a subclass layout, with no title and no dimming
 * behind. onCreateDialog inflates getLayoutResId, sets it as the content and stretches the window
 * to match its parent. It then binds ButterKnife fields to the view and calls onViewCreated
 * itself, so subclasses find their bound views ready there.
 */
package com.draledor.sevenminuteworkout.fragments.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

public abstract class FullScreenDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog builder = new Dialog(getActivity());
        // Window features must be requested before setContentView; Android throws if a feature is
        // requested after content has been added.
        builder.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        builder.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(getLayoutResId(), null);
        builder.setContentView(dialogView);
        // This sizing comes after setContentView so the window matches its parent in both
        // directions.
        builder.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ButterKnife.bind(this, dialogView);
        onViewCreated(dialogView, savedInstanceState);
        return builder;
    }

    protected abstract int getLayoutResId();

}
