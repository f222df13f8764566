/*
 * Represents one exercise row in a custom workout being saved; tapping the card deselects that
 * exercise and posts a CircuitEvent carrying it on the default EventBus. The holder shares the
 * adapter's exercise list, so the adapter position is the index into that list, and the list must
 * still match the adapter's items when a tap arrives.
 */
package com.draledor.sevenminuteworkout.adapters.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import analytics.Analytics;
import analytics.AnalyticsHelper;

import app.result.CircuitEvent;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.models.Exercise;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SaveCustomWorkoutViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.save_custom_workout_name_text_view)
    public TextView exerciseNameTextView;

    private List<Exercise> exercises = new ArrayList<>();

    public SaveCustomWorkoutViewHolder(View itemView, List<Exercise> exercises) {
        super(itemView);

        ButterKnife.bind(this, itemView);

        this.exercises = exercises;
    }

    @OnClick(R.id.save_custom_workout_card_view)
    public void onClickExercise() {
        // NO_POSITION means the row is being removed or not yet laid out, so there is no exercise
        // to act on.
        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        if (!exercises.isEmpty()) {
            String name = AnalyticsHelper.toSnakeCase(exercises.get(getAdapterPosition()).getName());
            Analytics.getInstance().trackEventWithText(R.string.delete_action, R.string.button_category, name);
        }
        exercises.get(getAdapterPosition()).setSelected(false);
        CircuitEvent circuitEvent = new CircuitEvent(7, exercises.get(getAdapterPosition()));
        EventBus.getDefault().post(circuitEvent);
    }
}
