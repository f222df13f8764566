/*
 * Holds the title and sub-text TextViews of a new-features row in a RecyclerView; both are bound
 * by ButterKnife in the constructor so the adapter can fill them after creation.
 */
package com.draledor.sevenminuteworkout.adapters.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draledor.sevenminuteworkout.R;

public class NewFeaturesViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.new_features_sub_text_text_view)
    public TextView textViewNewFeaturesSubText;

    @BindView(R.id.new_features_title_text_view)
    public TextView textViewNewFeaturesTitle;

    public NewFeaturesViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }
}
