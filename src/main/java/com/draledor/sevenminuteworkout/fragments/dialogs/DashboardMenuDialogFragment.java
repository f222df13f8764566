/*
 * The global menu, shown full screen over the dashboard or the workout. Its expandable list holds
 * "Start a workout" (7-Minute Workout, Smart Workout, Workout Library), My Performance, Learn the
 * Exercises and Settings; the click listeners turn a choice into an option code, which closes the
 * menu and goes to the listener given to newInstance.
 */
package com.draledor.sevenminuteworkout.fragments.dialogs;

import android.os.Bundle;
import android.view.View;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.views.NonScrollExpandableListView;

import java.util.Arrays;

import adapters.DashboardChildClickListener;
import adapters.DashboardGroupClickListener;
import adapters.MenuExpandableListAdapter;
import menu.MenuChild;
import menu.MenuGroup;

public class DashboardMenuDialogFragment extends FullScreenDialogFragment {

    /**
     * Receives the chosen option: 1 My Performance, 2 Learn the Exercises, 3 Settings, 4 7-Minute
     * Workout, 5 Smart Workout, 6 Workout Library, or -1 when the choice needs the network and
     * there is none.
     */
    public interface OnMenuOptionListener {
        void onOptionSelected(int option);
    }

    private OnMenuOptionListener menuOptionListener;

    public static DashboardMenuDialogFragment newInstance(OnMenuOptionListener listener) {
        DashboardMenuDialogFragment fragment = new DashboardMenuDialogFragment();
        fragment.menuOptionListener = listener;
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_dashboard_menu;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The group order matches the positions DashboardGroupClickListener expects, and the child
        // order the one DashboardChildClickListener expects.
        MenuExpandableListAdapter adapter = new MenuExpandableListAdapter(getActivity());
        adapter.setGroups(Arrays.asList(
                new MenuGroup(getString(R.string.start_a_workout_label), 0, Arrays.asList(
                        new MenuChild(getString(R.string.seven_minute_workout_label), 0),
                        new MenuChild(getString(R.string.smart_workout_label), 0),
                        new MenuChild(getString(R.string.workout_library_label), 0))),
                new MenuGroup(getString(R.string.my_performance_label), 0, null),
                new MenuGroup(getString(R.string.learn_the_exercises_label), 0, null),
                new MenuGroup(getString(R.string.settings_label), 0, null)));

        OnMenuOptionListener closingListener = new OnMenuOptionListener() {
            @Override
            public void onOptionSelected(int option) {
                dismiss();
                if (menuOptionListener != null) {
                    menuOptionListener.onOptionSelected(option);
                }
            }
        };
        NonScrollExpandableListView menuList = view.findViewById(R.id.dashboard_menu_list);
        menuList.setAdapter(adapter);
        menuList.setOnGroupClickListener(new DashboardGroupClickListener(menuList, closingListener));
        menuList.setOnChildClickListener(new DashboardChildClickListener(closingListener));

        view.findViewById(R.id.dashboard_menu_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
