/*
 * Shows a scrolling list of workouts: onCreateView builds the entry data and binds it to the
 * lv_exercise ListView through a WorkoutListAdopter.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.ViewMove;
import com.draledor.sevenminuteworkout.ViewSlider;
import com.draledor.sevenminuteworkout.list.WorkoutListAdopter;

import java.util.ArrayList;

public class Frag_workout_selection extends BaseFragment {

    RelativeLayout slideMenu;
	
	ViewMove  slideMenuAnimate;
    boolean toggle;
	private float oldTouchX;
	private ViewSlider viewSlider;

	private int boxSize = 340;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_workout_selection, container, false);
        
        ListView listView = (ListView)view.findViewById(R.id.lv_exercise);
        WorkoutListAdopter adapter = new WorkoutListAdopter(this.getActivity(), this.getWorkoutList());
        listView.setAdapter(adapter);
        return view;    
    }

    /**
     * Produces 50 entries, all titled "WORKOUT NAME" and each numbered by its position, from 0 to
     * 49, in ascending order.
     */
    private ArrayList<WorkoutListAdopter.WorkoutListInfo> getWorkoutList(){
        ArrayList<WorkoutListAdopter.WorkoutListInfo> infoList = new ArrayList<WorkoutListAdopter.WorkoutListInfo>();

        for(int c =0; c < 50; c++){
        WorkoutListAdopter.WorkoutListInfo info = new WorkoutListAdopter.WorkoutListInfo("WORKOUT NAME", c);
        infoList.add(info);}

        return infoList;
    }
}
