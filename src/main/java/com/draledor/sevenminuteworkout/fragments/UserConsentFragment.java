/*
 * Shows a full-screen consent dialog with two yes/no radio groups, ga and bct, and a save button
 * that is enabled only after both groups have a choice. Each choice is written at once through
 * SharedPrefsHelper and logged to analytics. Saving records overall consent, refreshes the
 * analytics trackers, puts DashboardFragment into the dashboard container with a back-stack entry,
 * and dismisses the dialog. The bottom text carries a tappable privacy policy link that opens
 * ViewDocumentFragment.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import analytics.Analytics;

import butterknife.BindView;
import butterknife.OnClick;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.database.SharedPrefsHelper;
import com.draledor.sevenminuteworkout.fragments.dialogs.FullScreenDialogFragment;

/**
 * The User Consent Fragment view is responsible for asking the user for
 * consent to data collection.
 */

public class UserConsentFragment extends FullScreenDialogFragment {

    /**
     * Assigned in onViewCreated; the radio listeners and onClickAccept depend on it, and they run
     * on user input after that point.
     */
    private SharedPrefsHelper prefsHelper;
    private ViewDocumentFragment documentFragment;

    @BindView(R.id.fragment_user_consent_save_button)
    protected Button saveButton;
    @BindView(R.id.activity_registration_back_button)
    protected ImageButton imageButton;
    @BindView(R.id.fragment_user_consent_text_view_top)
    protected TextView consentTopTextView;
    @BindView(R.id.fragment_user_consent_text_view_bottom)
    protected TextView consentBottomTextView;
    @BindView(R.id.bct_radio_group)
    protected RadioGroup bct_radioGroup;
    @BindView(R.id.ga_radio_group)
    protected RadioGroup ga_radioGroup;

    /**
     * Builds the click behaviour for a link in the consent text; the key both selects the document
     * shown and serves as the dialog fragment's tag.
     */
    private ClickableSpan createLinkSpan(final String documentKey) {
        return new ClickableSpan() {
            @Override
            public void onClick(View v) {
                documentFragment = ViewDocumentFragment.newInstance(documentKey);
                documentFragment.show(getFragmentManager(), documentKey);
                // Any key other than the privacy policy key is tracked with an empty label.
                String label = "";
                switch (documentKey) {
                    case "PRIVACY_POLICY_KEY":
                        label = WorkoutApp.getInstance().getString(R.string.privacy_policy_label);
                        break;
                }
                Analytics.getInstance().trackEventWithText(
                        R.string.select_action,
                        R.string.text_category,
                        label
                );
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The link is drawn in the primary color without the default underline.
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorPrimary));
                ds.setUnderlineText(false);
            }
        };
    }


    public static UserConsentFragment newInstance() {

        UserConsentFragment fragment = new UserConsentFragment();

        // Not cancelable, so the back key and touches outside the dialog do not close it.
        fragment.setCancelable(false);
        return fragment;
    }

    @OnClick(R.id.fragment_user_consent_save_button)
    public void onClickAccept() {
        // The user id is updated and consent is written before the trackers are refreshed, so the
        // refresh happens with consent already stored.
        Analytics.getInstance().updateUserId();
        prefsHelper.updateUserAcceptConsent(true);
        Analytics.getInstance().refreshTrackers();
        // The dashboard is placed through the host activity, and this dialog is dismissed last.
        BaseFragment.replaceFragmentWithBackStack(R.id.activity_dashboard_fragment_layout, (AppCompatActivity) getActivity(),
                new DashboardFragment(), DashboardFragment.class.getSimpleName());
        Analytics.getInstance().trackEventWithText(
                R.string.select_action,
                R.string.button_category,
                WorkoutApp.getInstance().getString(R.string.save_label)
        );

        this.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //hide the back button
        imageButton.setVisibility(View.INVISIBLE);

        ga_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each choice first re-checks the save button and then stores the opt-in. Only the
                // two known ids act; any other id leaves the state as it is.
                switch (checkedId) {
                    case R.id.radio_ga_no:
                        updateSaveButtonState();
                        prefsHelper.updateUserDidOptInGa(false);
                        Analytics.getInstance().trackEventWithLabel(
                                R.string.select_action,
                                R.string.radio_button_category,
                                R.string.ga_not_right_now
                        );
                        break;
                    case R.id.radio_ga_yes:
                        updateSaveButtonState();
                        prefsHelper.updateUserDidOptInGa(true);
                        Analytics.getInstance().trackEventWithLabel(
                                R.string.select_action,
                                R.string.radio_button_category,
                                R.string.ga_im_in
                        );
                        break;
                }
            }
        });

        bct_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_bct_no:
                        updateSaveButtonState();
                        prefsHelper.updateUserDidOptInBct(false);
                        Analytics.getInstance().trackEventWithLabel(
                                R.string.select_action,
                                R.string.radio_button_category,
                                R.string.bct_not_right_now
                        );
                        break;
                    case R.id.radio_bct_yes:
                        updateSaveButtonState();
                        prefsHelper.updateUserDidOptInBct(true);
                        Analytics.getInstance().trackEventWithLabel(
                                R.string.select_action,
                                R.string.radio_button_category,
                                R.string.bct_im_in
                        );
                        break;
                }
            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        prefsHelper = WorkoutApp.requireAppComponent().getSharedPrefsHelper();
        Analytics.getInstance().trackViewByName(WorkoutApp.getInstance()
                .getString(R.string.data_collection_consent_screen));

        super.onViewCreated(view, savedInstanceState);

        saveButton.setEnabled(false);
        setupConsentText();
    }

    /**
     * RadioGroup reports -1 when nothing is checked. The button is only ever enabled here and
     * never disabled again; onViewCreated starts it disabled.
     */
    public void updateSaveButtonState() {
        if (ga_radioGroup.getCheckedRadioButtonId() != -1 &&
                bct_radioGroup.getCheckedRadioButtonId() != -1) {

            saveButton.setEnabled(true);
        }
    }

    public void setupConsentText() {
        SpannableString ss;
        SpannableString ss1;

        // Both texts are formatted with other strings before the spans are set, so span offsets
        // count characters of the formatted result.
        ss = new SpannableString(getString(R.string.user_consent_screen_bottom, getString(R.string.privacy_policy)));
        ss1 = new SpannableString(getString(R.string.user_consent_screen_top, getString(R.string.im_in),
                getString(R.string.not_right_now)));
        // StyleSpan(1) is bold. These offsets, and the link's range in the bottom text, are fixed
        // numbers, so changing any string that goes into either text shifts what gets styled.
        // Every range must also stay within its text's length, or setSpan throws.
        ss1.setSpan(new StyleSpan(1), 394, 401, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss1.setSpan(new StyleSpan(1), 504, 518, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // privacy policy link in the bottom consent text
        ss.setSpan(createLinkSpan("PRIVACY_POLICY_KEY"), 185, 200, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        consentTopTextView.setText(ss1);
        consentBottomTextView.setText(ss);
        // LinkMovementMethod passes taps on the bottom text to its ClickableSpan; without it the
        // link would not respond.
        consentBottomTextView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_user_consent;
    }
}
