/*
 * Holds the views of one performance level card in a RecyclerView and recolors them on demand.
 * ButterKnife binds every view in the constructor, so applyColors works any time after
 * construction; it resolves three color resource ids through ColorResolver against the given
 * Context and applies them to the texts, the card background and the icon group.
 */
package com.draledor.sevenminuteworkout.adapters.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draledor.sevenminuteworkout.R;

import compat.ColorResolver;

public class PerformanceLevelEntryViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.performance_level_item_card_view)
    protected CardView itemCardView;

    @BindView(R.id.performance_line_view_top)
    public View lineViewTop;

    @BindView(R.id.performance_line_view_bottom)
    public View lineViewBottom;

    @BindView(R.id.card_performance_level_date_set)
    public TextView dateCompletedTextView;

    @BindView(R.id.card_performance_level_set_at)
    public TextView levelSetAtTextView;

    @BindView(R.id.card_performance_level_description)
    public TextView descriptionTextView;

    @BindView(R.id.card_performance_level_img)
    public ImageView levelImageView;

    @BindView(R.id.card_performance_level_text)
    public TextView levelLabelTextView;

    @BindView(R.id.card_performance_level_container)
    public FrameLayout levelContainer;

    public PerformanceLevelEntryViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    /**
     * textColorRes tints the three text lines and backgroundColorRes fills the card, while
     * iconColor is shared by both connector lines, the level label and the icon filter so they
     * always match. All three pass through ColorResolver.getColor with the same Context.
     */
    public void applyColors(Context context, int textColorRes, int backgroundColorRes, int iconColor) {
        dateCompletedTextView.setTextColor(ColorResolver.getColor(context, textColorRes));
        levelSetAtTextView.setTextColor(ColorResolver.getColor(context, textColorRes));
        descriptionTextView.setTextColor(ColorResolver.getColor(context, textColorRes));

        itemCardView.setCardBackgroundColor(ColorResolver.getColor(context, backgroundColorRes));

        lineViewTop.setBackgroundColor(ColorResolver.getColor(context, iconColor));
        lineViewBottom.setBackgroundColor(ColorResolver.getColor(context, iconColor));
        levelLabelTextView.setTextColor(ColorResolver.getColor(context, iconColor));
        // setColorFilter tints the icon's drawable rather than its background, so the image keeps
        // its shape in the icon color.
        levelImageView.setColorFilter(ColorResolver.getColor(context, iconColor));
    }
}
