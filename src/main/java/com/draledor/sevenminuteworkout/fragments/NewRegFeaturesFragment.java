/*
 * Shows the registration-features screen: a styled title, a sign-in sentence ending in a tappable
 * link, a register button and a bottom sign-in control. Both sign-in paths log the same analytics
 * event and replace the container with a new LoginFragment through replaceFragment. Registration
 * instead uses the back-stack variant. When the host is LoginRegistrationActivity, the view setup
 * hides that activity's back button, and each view creation reports one screen view.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import analytics.Analytics;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.activities.LoginRegistrationActivity;
import com.draledor.sevenminuteworkout.fragments.login.LoginFragment;
import com.draledor.sevenminuteworkout.fragments.login.RegistrationFragment;

public class NewRegFeaturesFragment extends BaseFragment {

	@BindView(R.id.new_reg_features_title)
	protected TextView newRegFeatureTitle;

	@BindView(R.id.new_reg_features_sign_in_now)
	protected TextView signInNowText;

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_new_registration_feature;
	}

	/**
	 * The first part uses the new-title style and the second the features-title style; each span
	 * covers exactly its own part.
	 */
	private void setupTitle() {
		SpannableStringBuilder finalTitle = new SpannableStringBuilder();
		// "New Feature" uppercase
		SpannableString title = new SpannableString(getString(
				R.string.new_feature).toUpperCase());
		title.setSpan(new TextAppearanceSpan(getContext(),
						R.style.NewTitleTextStyle), 0, title.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		finalTitle.append(title);

		SpannableString feature = new SpannableString(getString(
				R.string.reg_features_available).toUpperCase());
		feature.setSpan(new TextAppearanceSpan(getContext(),
						R.style.AppFeaturesTitleTextStyle), 0, feature.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		finalTitle.append(feature);

		newRegFeatureTitle.setText(finalTitle);

	}

	/**
	 * A tap logs a text-category select event, then swaps in a login screen through
	 * replaceFragment, unlike onClickRegistration, which uses the back-stack variant.
	 */
	private ClickableSpan createSignInSpan() {
		return new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Analytics.getInstance().trackEventWithText(
						R.string.select_action, R.string.text_category,getString(R.string.already_sign_in_now_label));
				BaseFragment.replaceFragment(R.id.fragment_container,
						(AppCompatActivity) getActivity(),
						new LoginFragment(), LoginFragment.class
								.getSimpleName());
			}

		};
	}

	/**
	 * Takes no arguments; NewAppFeaturesFragment.onDismiss creates the fragment through this
	 * method.
	 */
	public static NewRegFeaturesFragment newInstance() {
		return new NewRegFeaturesFragment();
	}

	/**
	 * Only the second part carries the click span and the red style; the leading sentence stays
	 * plain styled text.
	 */
	private void setupSignInText() {

		SpannableStringBuilder finalSignInText = new SpannableStringBuilder();

		SpannableString greatText = new SpannableString(
				getString(R.string.already_sign_in_great));
		greatText.setSpan(new TextAppearanceSpan(getContext(),
						R.style.AlreadyRegisteredStyle), 0, greatText.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		finalSignInText.append(greatText);

		SpannableString signInNowLink = new SpannableString(
				getString(R.string.sign_in_now));
		signInNowLink.setSpan(new TextAppearanceSpan(getContext(),
						R.style.AlreadyRegisteredStyle_Red), 0,
				signInNowLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		signInNowLink.setSpan(createSignInSpan(), 0, signInNowLink.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		finalSignInText.append(signInNowLink);

		signInNowText.setText(finalSignInText);
		// Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
		signInNowText.setMovementMethod(LinkMovementMethod.getInstance());

	}

	/**
	 * Logs a button-category event, then replaces the container with registration and adds the
	 * change to the back stack.
	 */
	@OnClick(R.id.new_reg_features_register_button)
	public void onClickRegistration() {

		Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.button_category,
				getString(R.string.register_label));
		BaseFragment.replaceFragmentWithBackStack(R.id.fragment_container,
				(AppCompatActivity) getActivity(),
				new RegistrationFragment(), RegistrationFragment.class
						.getSimpleName());
	}

	/**
	 * Does the same logging and navigation as the link span, so both sign-in entry points behave
	 * alike.
	 */
	@OnClick(R.id.new_reg_sign_in_now_bottom)
	public void onClickSignInNow() {

		Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.text_category,
				getString(R.string.already_sign_in_now_label));
		BaseFragment.replaceFragment(R.id.fragment_container,
				(AppCompatActivity) getActivity(), new LoginFragment(),
				LoginFragment.class.getSimpleName());

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The instanceof check guards the cast and skips hiding the back button when another
		// activity hosts this fragment.
		if (getActivity() instanceof LoginRegistrationActivity) {
			((LoginRegistrationActivity) getActivity()).backButton
					.setVisibility(View.GONE);
		}

		setupTitle();
		setupSignInText();

		// Tracked in onViewCreated, so every time the view is recreated another screen view is
		// logged.
		Analytics.getInstance().trackViewByName(WorkoutApp.getInstance().getString(R.string.new_reg_features_screen));
	}

}
