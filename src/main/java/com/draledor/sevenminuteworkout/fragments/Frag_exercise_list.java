/*
 * Builds a list screen with one row per entry of the exercises string array, in array order; each
 * row shows only a title and has no click handling.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draledor.sevenminuteworkout.R;

public class Frag_exercise_list extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_exercise_list, container, false);

            String[] exercises = getResources().getStringArray( R.array.exercises);
            for(int c=0; c<exercises.length; c++){
                addRow(exercises[c], c , view);
            }

        return view;
    }

    private void addRow(String desciption, int index, View view) {
        // The container is looked up on each call, and each row is appended, so rows appear in
        // array order.
        LinearLayout container = (LinearLayout)view.findViewById(R.id.ll_listItems);
        // With a null parent, the layout_ attributes on the row's root are dropped, and addView
        // gives it the container's default layout params.
        LinearLayout rowLayout = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.exercise_menu_item,null);
        TextView tv = (TextView) rowLayout.findViewById(R.id.ctv_title);
        tv.setText(desciption);
        container.addView(rowLayout);
    }


}
