/*
 * Shows a list of name-and-level entries, one row per WorkoutListInfo, each row holding a single
 * title made of the name, a space and the level. The adapter keeps the caller's list rather than a
 * copy, so later changes appear once the list view refreshes.
 */
package com.draledor.sevenminuteworkout.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draledor.sevenminuteworkout.R;

import java.util.ArrayList;

public class WorkoutDetailListAdopter extends BaseAdapter {
    private Context mContext;

    ArrayList<WorkoutListInfo> infoArray;
    public WorkoutDetailListAdopter(Context c, ArrayList<WorkoutListInfo> info) {
        mContext = c;
        infoArray=info;
    }

    public int getCount() {
        return infoArray.size();
    }

    public Object getItem(int position) {
        // Returns the position, not the entry; index infoArray to get the WorkoutListInfo.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds one row's name and level in package-private fields, which getView reads directly.
     */
    public static class WorkoutListInfo {
        String name;
        int level;
        public WorkoutListInfo(String na, int lev) {
            name = na;
            level = lev;
        }
    }

    public View getView(int pos, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not used.
        View itemView = mInflater.inflate(R.layout.list_workout_item, null);
        WorkoutListInfo info = infoArray.get(pos);

        TextView tv=(TextView)itemView.findViewById(R.id.ctv_title);
        // For example, the name "Core" with level 2 produces the title "Core 2".
        tv.setText(info.name+" "+info.level);
        return itemView;
    }
}
