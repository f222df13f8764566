/*
 * Plain holder for one list row's image, exercise-name text and info button views.
 */
package com.draledor.sevenminuteworkout.views;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomWorkoutsViewHolder {
    public ImageView leftImageView;
    public TextView exerciseName;
    public ImageButton infoIcon;
}
