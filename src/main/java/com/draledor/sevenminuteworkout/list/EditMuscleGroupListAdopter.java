/*
 * Shows exercises by name in an Android list and puts a white check icon on each one that also
 * appears in a second list of excluded exercises. The adapter keeps the two lists it is given
 * rather than copies. Any change the caller makes to them shows on the next redraw, because
 * getView works out each row's check again through Circuit.listContainsExercise.
 */
package com.draledor.sevenminuteworkout.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.models.Circuit;
import com.draledor.sevenminuteworkout.models.Exercise;

import java.util.ArrayList;

public class EditMuscleGroupListAdopter extends BaseAdapter {
    private Context mContext;

    ArrayList<Exercise> exerciseArray;
    ArrayList<Exercise> exclusionExerciseArray;
    public EditMuscleGroupListAdopter(Context c, ArrayList<Exercise> exercises, ArrayList<Exercise> exclusionExercises) {
        mContext = c;
        exerciseArray=exercises;
        exclusionExerciseArray =exclusionExercises;
    }

    public int getCount() {
        return exerciseArray.size();
    }

    /**
     * Returns the position, not the exercise; index exerciseArray to get the Exercise itself.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public static class WorkoutListInfo {
        String name;
        int level;
        public WorkoutListInfo(String na, int lev) {
            name = na;
            level = lev;
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not used, so no icon state
        // carries over from another row.
        View itemView = mInflater.inflate(R.layout.list_workout_item, null);
        boolean exclude = false;
        // The membership test only decides whether the check icon shows; the row's text is the
        // same either way.
        if (Circuit.listContainsExercise(exerciseArray.get(position),exclusionExerciseArray)) {
            exclude=true;
        }

        String info = exerciseArray.get(position).getName();
        TextView tv=(TextView)itemView.findViewById(R.id.ctv_title);
        tv.setText(info);
        ImageView iv = (ImageView)itemView.findViewById(R.id.iv_image);
        iv.setImageResource(R.drawable.ic_white_check);
        // INVISIBLE rather than GONE keeps the icon's space in the layout whether or not the row
        // is checked.
        if (exclude)
            iv.setVisibility(View.VISIBLE);
        else
            iv.setVisibility(View.INVISIBLE);
        return itemView;
    }
}
