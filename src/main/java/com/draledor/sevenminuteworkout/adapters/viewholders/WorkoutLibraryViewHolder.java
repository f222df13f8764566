/*
 * Represents one circuit card in the workout library list; tapping it starts
 * WorkoutDetailsActivity with the circuit's key as the WORKOUT_CIRCUIT_KEY extra, then logs the
 * selection to analytics. The holder shares the adapter's circuit list, indexed by adapter
 * position.
 */
package com.draledor.sevenminuteworkout.adapters.viewholders;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import analytics.Analytics;
import analytics.AnalyticsHelper;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.activities.WorkoutDetailsActivity;
import com.draledor.sevenminuteworkout.models.Circuit;

import java.util.ArrayList;
import java.util.List;

public class WorkoutLibraryViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.workout_library_circuit_name_text_view)
    public TextView circuitNameTextView;

    @BindView(R.id.workout_library_difficulty_text)
    public TextView difficultyText;

    private List<Circuit> circuits = new ArrayList<>();

    public WorkoutLibraryViewHolder(View itemView, List<Circuit> circuits) {
        super(itemView);

        ButterKnife.bind(this, itemView);

        this.circuits = circuits;
    }

    @OnClick(R.id.workout_library_card_view)
    public void openDetailsClick() {
        // Built from the application context but started through the item view's own context.
        Intent intent = new Intent(itemView.getContext().getApplicationContext(), WorkoutDetailsActivity.class);

        int position = getAdapterPosition();
        // A row without a position, such as one being removed, opens nothing and logs nothing.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int circuitKey = circuits.get(position).getKey();
        intent.putExtra("WORKOUT_CIRCUIT_KEY", circuitKey);
        itemView.getContext().startActivity(intent);

        Circuit circuit = WorkoutApp.requireAppComponent().getWorkoutDbHelper().getCircuitForKey(circuitKey);
        // Stays empty if the circuit lookup returns null; custom workouts log one shared screen
        // label, and other circuits log their name converted by AnalyticsHelper.toSnakeCase.
        String name = "";

        if (circuit != null) {
            if (circuit.isCustomWorkout()) {
                name = WorkoutApp.getInstance().getString(R.string.custom_workout_screen);
            } else {
                name = AnalyticsHelper.toSnakeCase(circuit.getName());
            }
        }

        Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.list_category, name);
    }
}
