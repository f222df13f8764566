/*
 * Lets the user pick a country from a spinner and, on confirm, records it and moves on to the
 * dashboard. onViewCreated builds a map from each ISO country's display name to its Locale, fills
 * the spinner with the sorted names and preselects the default locale's country. onClickConfirm
 * turns the selected name back into an ISO code through that same map. It then stores the code,
 * sets the analytics flag from CountryCheck, saves a new UserProfile keyed by Build.SERIAL as the
 * current user, starts DashboardActivity and finishes the host activity.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.BindView;
import butterknife.OnClick;

import analytics.Analytics;
import analytics.AnalyticsHelper;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.activities.DashboardActivity;
import com.draledor.sevenminuteworkout.activities.LoginRegistrationActivity;
import com.draledor.sevenminuteworkout.database.SharedPrefsHelper;
import com.draledor.sevenminuteworkout.fragments.dialogs.WaitDialog;
import com.draledor.sevenminuteworkout.models.UserProfile;

import app.country.CountryCheck;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Select country fragment
 */
public class SelectCountryFragment extends BaseFragment {

    /**
     * Assigned in onViewCreated. onClickConfirm relies on it, which holds because the confirm
     * button is only clickable once the view exists.
     */
    private SharedPrefsHelper preferences;
    /**
     * Keys are display names in the default locale's language, and the spinner shows exactly these
     * strings, so the lookup in onClickConfirm matches. If two codes share a display name, only
     * the later one is kept.
     */
    private HashMap<String, Locale> countryLocales = new HashMap<>();
    //region Views
    @BindView(R.id.fragment_select_country_spinner)
    public  AppCompatSpinner selectCountrySpinner;
    //endregion
    private WaitDialog       loadingDialog;

    @OnClick(R.id.fragment_select_country_confirm_button)
    public void onClickConfirm() {
        Analytics.getInstance()
                 .trackEventWithText(R.string.select_action, R.string.button_category,
                         WorkoutApp.getInstance().getString(R.string.confirm_country_label));
        String selectedCountryName = (String) selectCountrySpinner.getSelectedItem();
        // The display name goes back to its Locale and then to the ISO code. For example,
        // "Germany" maps to Locale("", "DE") and then to "DE".
        final String selectedCountryIso = countryLocales.get(selectedCountryName).getCountry();
        boolean isCountryRestriction = CountryCheck.isRestricted(selectedCountryIso);
        // Analytics is enabled only for a country that CountryCheck does not report as restricted.
        preferences.setAnalyticsFlag(!CountryCheck.isRestricted(selectedCountryIso));
        WorkoutApp.requireAppComponent().getSharedPrefsHelper().setSelectedCountry(selectedCountryIso);

        loadingDialog = WaitDialog.newInstance(false);
        loadingDialog.show(getFragmentManager(), WaitDialog.class.getSimpleName());

        final UserProfile profile = new UserProfile();
        profile.setUid(Build.SERIAL);
        profile.setCountry(selectedCountryIso);

        // The profile is saved to the database before it becomes the current user in shared
        // preferences.
        WorkoutApp.requireAppComponent().getUserProfileDbHelper().saveUserProfile(profile);
        WorkoutApp.requireAppComponent().getSharedPrefsHelper().setCurrentUser(profile);
        // The user id is sent to analytics only for unrestricted countries, which matches the flag
        // set above.
        if (!isCountryRestriction) {
            Analytics.getInstance().updateUserId();
        }
        // The dashboard is started before the host is finished. The null check covers a fragment
        // that is no longer attached.
        startActivity(new Intent(getActivity(), DashboardActivity.class));

        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        preferences = WorkoutApp.requireAppComponent().getSharedPrefsHelper();

        // The back button is hidden only when the fragment is hosted by LoginRegistrationActivity.
        if (getActivity() instanceof LoginRegistrationActivity) {
            ((LoginRegistrationActivity) getActivity()).backButton.setVisibility(View.GONE);
        }

        // Map each country's display name to its locale
        for (String countryIso : Locale.getISOCountries()) {
            // An empty language leaves only the country part, so getDisplayCountry gives just the
            // country name in the default locale.
            Locale locale = new Locale("", countryIso);
            // Codes with no display name are skipped so that the spinner holds no blank entries.
            if (!TextUtils.isEmpty(locale.getDisplayCountry())) {
                countryLocales.put(locale.getDisplayCountry(), locale);
            }
        }

        List<String> countryNames = new ArrayList<>(countryLocales.keySet());
        // Sorting ignores case, so a name that starts with a lowercase letter is not pushed after
        // every capitalised name.
        Collections.sort(countryNames, String.CASE_INSENSITIVE_ORDER);

        ArrayAdapter<String> countryNameAdapter = new ArrayAdapter<>(getActivity(), R.layout.country_spinner_item, countryNames);
        selectCountrySpinner.setAdapter(countryNameAdapter);

        // device country
        String defaultCountry = Locale.getDefault().getDisplayCountry();
        // The lookup uses the same display-name format as the adapter's items, so the device
        // country's name finds its own row.
        int defaultCounrtyPosition = countryNameAdapter.getPosition(defaultCountry);
        selectCountrySpinner.setSelection(defaultCounrtyPosition);

        selectCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen name is converted to snake case before it is sent as the event text.
                String selectedCountry = AnalyticsHelper.toSnakeCase((String) parent.getItemAtPosition(position));
                Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.list_category, selectedCountry);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The screen view is logged once each time the view is created.
        Analytics.getInstance().trackViewByName(WorkoutApp.getInstance().getString(R.string.country_selection_screen));

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_select_country;
    }
}
