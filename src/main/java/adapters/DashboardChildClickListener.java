/*
 * Handles taps on the child rows of the expandable dashboard menu. Each known child is logged
 * through AnalyticsHelper and then forwarded to the menu listener as a fixed option number.
 * groupPosition is ignored, so a given child index gives the same option in whichever group it
 * sits.
 */
package adapters;

import android.view.View;
import android.widget.ExpandableListView;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.fragments.dialogs.DashboardMenuDialogFragment.OnMenuOptionListener;

import analytics.AnalyticsHelper;

public class DashboardChildClickListener implements ExpandableListView.OnChildClickListener
{
    private OnMenuOptionListener menuListener;

    public DashboardChildClickListener(OnMenuOptionListener optionListener)
    {
        menuListener = optionListener;
    }

    // child positions 0..2 map to the menu options 4..6
    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition,
                                int childPosition, long l)
    {
        // Child positions above 2 are neither logged nor forwarded, but they are still reported as
        // handled.
        switch(childPosition)
        {
            case 0:
                AnalyticsHelper.trackMenuSelect(R.string.seven_minute_workout_label);
                menuListener.onOptionSelected(4);
                break;
            case 1:
                AnalyticsHelper.trackMenuSelect(R.string.smart_workout_label);
                menuListener.onOptionSelected(5);
                break;
            case 2:
                AnalyticsHelper.trackMenuSelect(R.string.workout_library_label);
                menuListener.onOptionSelected(6);
                break;
        }

        // Returning true tells the list the click is consumed for every child.
        return true;
    }
}
