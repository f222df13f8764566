/*
 * Shows a full-screen dialog listing new app features. When the view is created it stores a
 * version code in shared preferences, fills the feature list from string-array resources, gives
 * that list to a vertical RecyclerView and builds a two-style title. When the dialog is dismissed,
 * the selected country and the hosting activity decide whether a registration-features fragment
 * replaces the container. Each resume reports a screen view to analytics.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import analytics.Analytics;

import app.country.CountryCheck;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.activities.LoginRegistrationActivity;
import com.draledor.sevenminuteworkout.fragments.dialogs.FullScreenDialogFragment;
import com.draledor.sevenminuteworkout.models.NewAppFeatures;

import adapters.NewFeaturesAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewAppFeaturesFragment extends FullScreenDialogFragment {

	@BindView(R.id.new_features_recycler_view)
	protected RecyclerView newFeaturesRecyclerView;

	@BindView(R.id.new_features_title)
	protected TextView newFeaturesTitleTextView;

	/**
	 * Starts empty and is filled by loadFeatures; the same list object is passed to the adapter in
	 * setupRecyclerView.
	 */
	private List<NewAppFeatures> features = new ArrayList<>();

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_new_app_features;
	}


	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		markVersionUpdated();

		// loadFeatures must run before setupRecyclerView, because the adapter is built from the
		// list that loadFeatures fills.
		loadFeatures();
		setupRecyclerView();
		buildTitle();
	}

	private void loadFeatures() {

		// US users get the US-only entries first, followed by the common entries; other countries
		// get only the common entries.
		if (CountryCheck.isUsCountry(WorkoutApp.requireAppComponent().getSharedPrefsHelper().getSelectedCountry())) {
			addFeatures(getResources().getStringArray(R.array.USNewFeaturesKeys), getResources().getStringArray(R.array.USNewFeaturesValues));
		}
		addFeatures(getResources().getStringArray(R.array.newFeaturesKeys), getResources().getStringArray(R.array.newFeaturesValues));
	}

	/**
	 * Pairs titles and contents by index. If the two arrays differ in length, nothing from this
	 * pair is added, and the other pair is unaffected. For example, three keys with three values
	 * add three items, but three keys with two values add none. Every item gets the same constant
	 * third argument.
	 */
	private void addFeatures(String[] titles, String[] contents) {

		if (titles.length == contents.length) {
			for (int i = 0; i < titles.length; i++) {
				features.add(new NewAppFeatures(titles[i], contents[i], "blankURL"));
			}
		}
	}

	/**
	 * Joins two uppercased strings, each styled across its full length. The exclusive-exclusive
	 * flag keeps each style from spreading to text inserted at its edges.
	 */
	private void buildTitle() {
		SpannableStringBuilder finalTitle = new SpannableStringBuilder();
		//"New Feature" uppercase
		SpannableString title = new SpannableString(getString(R.string.new_feature).toUpperCase());
		title.setSpan(new TextAppearanceSpan(getContext(), R.style.NewTitleTextStyle), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		finalTitle.append(title);

		SpannableString feature = new SpannableString(getString(R.string.app_features_available).toUpperCase());
		feature.setSpan(new TextAppearanceSpan(getContext(), R.style.AppFeaturesTitleTextStyle), 0, feature.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		finalTitle.append(feature);

		newFeaturesTitleTextView.setText(finalTitle);
	}

	private void setupRecyclerView() {
		// Fixed size tells RecyclerView that item changes do not resize the view itself. The
		// LinearLayoutManager stacks one row per feature.
		newFeaturesRecyclerView.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		newFeaturesRecyclerView.setLayoutManager(layoutManager);
		NewFeaturesAdapter newFeaturesAdapter = new NewFeaturesAdapter(features);
		newFeaturesRecyclerView.setAdapter(newFeaturesAdapter);
	}

	/**
	 * Bound to the exit button; dismissing leads into onDismiss below.
	 */
	@OnClick(R.id.new_features_exit_button)
	public void dismissDialog() {
		dismiss();
	}

	@Override
	public void onDismiss(final DialogInterface dialog) {
		super.onDismiss(dialog);

		// Only US users inside LoginRegistrationActivity move on to the registration features
		// screen, added to the back stack. Anywhere else, dismissing just closes the dialog, and
		// so does going away with an activity whose state is already saved (turned or replaced).
		if (CountryCheck.isUsCountry(WorkoutApp.requireAppComponent().getSharedPrefsHelper().getSelectedCountry()) && getActivity() instanceof LoginRegistrationActivity && !isStateSaved()) {
			// The back-stack variant means Back can pop this transaction and return to what the
			// container held before.
			BaseFragment.replaceFragmentWithBackStack(R.id.fragment_container, (AppCompatActivity) getActivity(),
					NewRegFeaturesFragment.newInstance(), NewRegFeaturesFragment.class.getSimpleName());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so coming back to the dialog counts as another view.
		Analytics.getInstance().trackViewByName(WorkoutApp.getInstance().getString(R.string.whats_new_screen));
	}

	/**
	 * Writes the same fixed code 513 every time, so calling it more than once leaves the stored
	 * value unchanged.
	 */
	public void markVersionUpdated() {
		WorkoutApp.requireAppComponent().getSharedPrefsHelper().updateVersionCode(513);
	}

}
