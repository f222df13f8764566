/*
 * Dialog for picking one reminder setting: a TimePicker in start-time mode, a checklist of alert
 * times in pre-time mode, and a checklist of days in every other mode. Checked rows live in
 * checkedFlags as a bit mask with row 0 in the highest used bit. setPickerSelection unpacks the
 * mask into the ListView and updatePickerSelection packs it back on each tap. Save hands
 * parameterReceiver.setParameter a formatted time string, the day mask or the index of the last
 * checked pre-time row, then dismisses; cancel only dismisses.
 */
package com.draledor.sevenminuteworkout.fragments;

import androidx.fragment.app.DialogFragment;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TimePicker;

import com.draledor.sevenminuteworkout.ParameterReceiver;
import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.Reminder;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.utils.ChecklistAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Picker dialog with one of three modes; the caller must set the mode, time and flags, and the
 * receiver, before it is shown, since onCreateView reads them. A dialog recreated by the system
 * takes them back from its saved state, and the receiver from its target fragment.
 */
public class Frag_reminder_parameter_dialog extends DialogFragment {
    TimePicker startTimeView;
    ListView preTimeView;
    ListView dayPickerView;
    String timeString;
    ReminderParameterMode currentMode;
    ParameterReceiver parameterReceiver;
    /**
     * Stays null in start-time mode; that mode's save path never reads it.
     */
    ListView currentPickerView;
    /**
     * Zero means no rows checked.
     */
    long checkedFlags = 0;
    /**
     * Index of the highest checked row found by the last updatePickerSelection; when no row is
     * checked it keeps its previous value, 0 on a fresh dialog.
     */
    long lastRow = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ChecklistAdapter adapter = null;
        // Reads the keys onSaveInstanceState writes; the receiver is not in the Bundle, so it is
        // taken back from the target fragment.
        if (savedInstanceState != null) {
            currentMode = (ReminderParameterMode) savedInstanceState.getSerializable("mode");
            timeString = savedInstanceState.getString("time");
            checkedFlags = savedInstanceState.getLong("flags");
            parameterReceiver = (ParameterReceiver) getTargetFragment();
        }
        View view = inflater.inflate(R.layout.frag_pref_reminder_parameters, container, false);
        view.findViewById(R.id.cancel_reminder_parameter_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel(v);
            }
        });

        view.findViewById(R.id.save_reminder_parameter_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save(v);
            }
        });

        startTimeView = (TimePicker) view.findViewById(R.id.startTimeView);
        preTimeView = (ListView) view.findViewById(R.id.preTimeView);
        dayPickerView = (ListView) view.findViewById(R.id.dayPickerView);
        // All three pickers start hidden and the switch below shows only the one for the current
        // mode.
        dayPickerView.setVisibility(View.GONE);
        startTimeView.setVisibility(View.GONE);
        preTimeView.setVisibility(View.GONE);
        currentPickerView = null;
        // currentMode must already be set by setMode or restored state, since switching on null
        // throws.
        switch (currentMode) {
            case ReminderParameterStartTime:
                // Only the hour and minute of the parsed time reach the picker.
                Calendar ts = Reminder.TimeStringToCalendar(timeString);
                startTimeView.setCurrentHour(ts.get(Calendar.HOUR_OF_DAY));
                startTimeView.setCurrentMinute(ts.get(Calendar.MINUTE));
                startTimeView.setVisibility(View.VISIBLE);
                break;

            case ReminderParameterPreTime:
                currentPickerView = preTimeView;
                adapter = new ChecklistAdapter(getActivity(), R.array.pre_alert_time_strings);
                break;

            default:
                currentPickerView = dayPickerView;
                adapter = new ChecklistAdapter(getActivity(), R.array.day_picker_strings);
                break;
        }
        // Only the list modes get here; the adapter is set before setPickerSelection so that
        // getCount returns the real number of rows.
        if (currentPickerView != null) {
            currentPickerView.setVisibility(View.VISIBLE);
            currentPickerView.setAdapter(adapter);
            setPickerSelection(currentPickerView);
            // Repacks the mask on every tap, so checkedFlags is current when day mode saves or
            // when state is saved.
            currentPickerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    updatePickerSelection(currentPickerView);
                }
            });
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("mode", currentMode);
        outState.putString("time", timeString);
        outState.putLong("flags", checkedFlags);
    }


    /**
     * Packs the checked state into a bit mask with row 0 as the highest bit, e.g. three rows
     * checked as on, off, on give 0b101 = 5. Uses getChildAt, so only rows that have a view on
     * screen get their check mark refreshed.
     */
    private void updatePickerSelection(ListView v) {
        Integer flagcache = 0;
        for (int i = 0; i < v.getCount(); i++) {
            View row = v.getChildAt(i - v.getFirstVisiblePosition());
            if (row != null) {
                CheckedTextView tv = (CheckedTextView) row.findViewById(R.id.pickerCheckedTextView);
                tv.setChecked(v.isItemChecked(i));
            }
            flagcache = (flagcache << 1) | ((v.isItemChecked(i) ? 1 : 0));
            lastRow = v.isItemChecked(i) ? i : lastRow;
        }

        checkedFlags = flagcache;
    }

    /**
     * Walks rows from last to first and takes the lowest bit each time, mirroring the packing
     * order. With three rows and checkedFlags 5 (0b101), row 2 and row 0 are checked and row 1 is
     * not; bits above the row count are ignored.
     */
    public void setPickerSelection(ListView v) {
        long flagcache = checkedFlags;
        for (int i = v.getCount() - 1; i >= 0; i--) {
            v.setItemChecked(i, (flagcache & 0x0001) == 0x0001);
            flagcache = flagcache >> 1;
        }
    }

    private void cancel(View v) {
        dismiss();
    }

    private void save(View v) {
        switch (currentMode) {
            case ReminderParameterStartTime:
                // Clearing focus makes the TimePicker commit a value still being typed into its
                // field before it is read.
                startTimeView.clearFocus();
                int hour = startTimeView.getCurrentHour();
                int minute = startTimeView.getCurrentMinute();
                // The pattern follows the device's 12/24-hour setting, e.g. 14:05 gives "14:05"
                // or, in an English locale, "2:05PM".
                boolean is24HrsFormat = DateFormat.is24HourFormat(WorkoutApp.getInstance());

                String pattern = is24HrsFormat ? "HH:mm" : "h:mma";
                SimpleDateFormat formatter = new SimpleDateFormat(pattern);
                // Only the hour and minute are set on today's calendar, and the pattern prints
                // nothing else.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.HOUR_OF_DAY, hour);
                cal.set(Calendar.MINUTE, minute);

                parameterReceiver.setParameter(formatter.format(cal.getTime()));
                break;

            case ReminderParameterDayPicker:
                // Sends the mask unchanged: the one kept up to date by taps, or the initial mask
                // if nothing was tapped.
                parameterReceiver.setParameter(checkedFlags);
                break;

            case ReminderParameterPreTime:
                // Repacks first so lastRow reflects the rows checked at setup even if the user
                // tapped nothing.
                updatePickerSelection(currentPickerView);
                parameterReceiver.setParameter(lastRow);
                break;
        }
        // The receiver has already saved and refreshed its panel when the dialog closes.
        dismiss();
    }

    public void setMode(ReminderParameterMode mode) {
        currentMode = mode;
    }

    public void setTime(String time) {
        timeString = time;
    }

    /**
     * The caller passes the minutes mask in pre-time mode and the day mask otherwise.
     */
    public void setRowsSelected(long flag) {
        checkedFlags = flag;
    }


    public void setParameterReceiver(ParameterReceiver pr) {
        parameterReceiver = pr;
    }
}
