/*
 * Shows a date picker dialog with a custom title and hands the chosen date to an
 * OnDateSelectedListener. newInstance stores the callback and the starting date. onCreateDialog
 * builds an inline DatePicker, whose change listener keeps selectedDate current, and a
 * DatePickerDialog that uses that picker as its view. When the dialog reports a date set,
 * DateSetListener passes selectedDate, not the dialog's own values, to the callback.
 */
package com.draledor.sevenminuteworkout.fragments.dialogs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.draledor.sevenminuteworkout.R;

import compat.ColorResolver;

public class DatePickerFragment extends DialogFragment {

    /**
     * Assigned only by newInstance and held in a field, so it is null unless the fragment came
     * from there.
     */
    private OnDateSelectedListener callback;

    private org.joda.time.DateTime initialDate;
    private org.joda.time.DateTime selectedDate;

    private DatePickerDialog.OnDateSetListener dateSetListener;

    /**
     * Builds the title in code: centered 25 size text with 30 pixels of padding above and below,
     * white on the primary red.
     */
    private View createTitleView() {
        final TextView textView = new TextView(getActivity());
        textView.setText(R.string.select_dob);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        textView.setBackgroundColor(ColorResolver.getColor(getContext(), R.color.red_primary));
        textView.setTextSize(25);
        textView.setPadding(0, 30, 0, 30);
        textView.setTextColor(ColorResolver.getColor(getContext(), R.color.white));
        return textView;
    }

    public static synchronized DatePickerFragment newInstance(OnDateSelectedListener callback, org.joda.time.DateTime initialDate) {
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.callback = callback;
        fragment.initialDate = initialDate;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        Activity activity = getActivity();
        LayoutInflater inflater = activity.getLayoutInflater();

        DatePicker datePicker = (DatePicker) inflater.inflate(R.layout.datepicker, null);

        selectedDate = initialDate != null ? initialDate : new org.joda.time.DateTime();
        // Android's DatePicker months start at 0, hence the minus 1 here; the change listener adds
        // 1 back, so picker month 0 is stored as 1.
        datePicker.init(selectedDate.getYear(), selectedDate.getMonthOfYear() - 1, selectedDate.getDayOfMonth(),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The new value has every time field set to 0, so any time of day carried
                        // by initialDate is lost once the user changes the date.
                        selectedDate = new org.joda.time.DateTime(year, monthOfYear + 1, dayOfMonth, 0, 0, 0, 0);
                    }
                });

        dateSetListener = new DateSetListener();

        // Start the picker at the initial date, or at the current date when none was given
        int year = selectedDate.getYear();
        int month = selectedDate.getMonthOfYear() - 1;
        int day = selectedDate.getDayOfMonth();

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.DatePickerDialogTheme, dateSetListener, year, month, day);
        datePickerDialog.setCustomTitle(createTitleView());
        datePickerDialog.setView(datePicker);

        return datePickerDialog;
    }

    public interface OnDateSelectedListener {
        void onDateSelected(org.joda.time.DateTime selectedDate);
    }

    private class DateSetListener implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // The year, month and day passed in are ignored; the callback gets whatever the inline
            // picker last stored, or the starting date if the user never changed it.
            if (callback != null) {
                callback.onDateSelected(selectedDate);
            }
        }
    }
}
