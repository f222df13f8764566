/*
 * Handles taps on the top-level dashboard menu groups. Group 0 logs the tap, toggles its own
 * expansion with animation, and logs a separate expand or collapse event. Groups 1 to 3 log the
 * selection and pass their index through dispatchSelection. That method sends -1 instead of the
 * index when NetworkHelper reports the country as supported online. Group 0 returns the result of
 * the animated expand or collapse call when one is made; every other path returns true.
 */
package adapters;

import android.view.View;
import android.widget.ExpandableListView;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.fragments.dialogs.DashboardMenuDialogFragment.OnMenuOptionListener;
import com.draledor.sevenminuteworkout.views.AnimatedExpandableListView;

import analytics.Analytics;
import analytics.AnalyticsHelper;
import app.country.NetworkHelper;

public class DashboardGroupClickListener implements ExpandableListView.OnGroupClickListener
{
    private AnimatedExpandableListView groupList;
    private OnMenuOptionListener menuListener;

    public DashboardGroupClickListener(AnimatedExpandableListView groupList,
    OnMenuOptionListener optionListener)
    {
        this.groupList = groupList;
        menuListener = optionListener;
    }

    /**
     * Example: tapping group 3 sends 3 normally, but sends -1 when the country is supported
     * online.
     */
    private void dispatchSelection(int index)
    {
        if(NetworkHelper.isCountrySupportedOnline())
        {
            menuListener.onOptionSelected(-1);
        }
        else
        {
            menuListener.onOptionSelected(index);
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition,
                                long l)
    {
        switch(groupPosition)
        {
            case 0:
                AnalyticsHelper.trackMenuSelect(R.string.start_a_workout_label);

                // Expansion state is read from groupList, not from the expandableListView
                // argument.
                if(!groupList.isGroupExpanded(groupPosition))
                {
                    // The label is the start-a-workout string and the expand string joined by an
                    // underscore, both read from the app's resources.
                    String expandLabel = String.format("%s_%s",
                                    WorkoutApp.getInstance().getString(R.string.start_a_workout_label),
                                    WorkoutApp.getInstance().getString(R.string.expand_label));
                    Analytics.getInstance().trackEventWithText(R.string.select_action,
                                    R.string.menu_category, expandLabel);
                    return groupList.expandGroupWithAnimation(groupPosition);
                }
                else
                {
                    String collapseLabel = String.format("%s_%s",
                                    WorkoutApp.getInstance().getString(R.string.start_a_workout_label),
                                    WorkoutApp.getInstance().getString(R.string.collapse_label));
                    Analytics.getInstance().trackEventWithText(R.string.select_action,
                                    R.string.menu_category, collapseLabel);

                    // When the country is supported online the group stays expanded; the collapse
                    // event has still been logged, and the method returns true.
                    if(!NetworkHelper.isCountrySupportedOnline())
                    {
                        return groupList.collapseGroupWithAnimation(groupPosition);
                    }
                }
                return true;
            case 1:
                AnalyticsHelper.trackMenuSelect(R.string.my_performance_label);
                dispatchSelection(1);
                break;
            case 2:
                AnalyticsHelper.trackMenuSelect(R.string.learn_the_exercises_label);
                // Only group 2 also records a screen view, in addition to the menu selection.
                Analytics.getInstance().trackViewByName(
                        WorkoutApp.getInstance().getString(R.string.learn_the_exercises_screen));
                dispatchSelection(2);
                break;
            case 3:
                AnalyticsHelper.trackMenuSelect(R.string.settings_label);
                dispatchSelection(3);
                break;
        }

        // Group positions outside 0 to 3 skip all logging and dispatch but are still consumed.
        return true;
    }
}
