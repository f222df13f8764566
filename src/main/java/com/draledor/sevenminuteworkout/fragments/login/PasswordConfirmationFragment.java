/*
 * Success screen shown after a password update. It logs a screen view each time its view is
 * created. Its one button hands control to the host activity through ConfirmationListener and logs
 * the click.
 */
package com.draledor.sevenminuteworkout.fragments.login;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.OnClick;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.fragments.BaseFragment;

import analytics.Analytics;

public class PasswordConfirmationFragment extends BaseFragment {

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_password_confirmation;
	}

	@OnClick(R.id.fragment_password_conf_button)
	public void onClickGreat(){
		((ConfirmationListener)getActivity()).onConfirm();
		Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.button_category, WorkoutApp.getInstance().getString(R.string.great_label));
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Because this runs in onViewCreated, the screen view is logged again whenever the view is
		// recreated.
		Analytics.getInstance().trackViewByName(WorkoutApp.getInstance().getString(R.string.update_password_success_screen));
	}

	/**
	 * The host activity must implement this interface, and onConfirm decides what follows the
	 * success screen.
	 */
	public interface ConfirmationListener {
		void onConfirm();
	}
}
