/*
 * Holds the single title TextView of a muscle group header row in a RecyclerView; the constructor
 * binds it through ButterKnife so the adapter can set its text.
 */
package com.draledor.sevenminuteworkout.adapters.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draledor.sevenminuteworkout.R;

public class MuscleGroupHeaderViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.card_view_muscle_group_header_title)
    public TextView muscleGroupHeaderTextView;

    public MuscleGroupHeaderViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }
}
