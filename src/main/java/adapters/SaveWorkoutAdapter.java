/*
 * Shows a reorderable list of chosen exercises and keeps each exercise's cycle order equal to its
 * list position. Binding stamps the order, moves swap entries and renumber them, and deselection
 * posts an event on the default bus. The same list instance is handed to every view holder, so
 * changes made here are seen by the holders.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.adapters.viewholders.SaveCustomWorkoutViewHolder;
import com.draledor.sevenminuteworkout.models.Exercise;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.result.CircuitEvent;
import org.greenrobot.eventbus.EventBus;

public class SaveWorkoutAdapter extends RecyclerView.Adapter<SaveCustomWorkoutViewHolder>
{
    private List<Exercise> exercises = new ArrayList<>();

    public SaveWorkoutAdapter(List<Exercise> exercises)
    {
        this.exercises = exercises;
    }

    @Override
    public int getItemCount()
    {
        return exercises.size();
    }

    public List<Exercise> getExercises()
    {
        return exercises;
    }

    @Override
    public void onBindViewHolder(SaveCustomWorkoutViewHolder saveCustomWorkoutViewHolder, int position)
    {
        saveCustomWorkoutViewHolder.exerciseNameTextView.setText(exercises.get(position).getName());
        // Renumbering here refreshes an exercise's order whenever its row is bound, not only after
        // a move.
        exercises.get(position).setCycleOrder(position);
    }

    @Override
    public SaveCustomWorkoutViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.card_view_save_custom_workout, viewGroup, false);
        return new SaveCustomWorkoutViewHolder(view, exercises);
    }

    public void deselectExercise(int position)
    {
        exercises.get(position).setSelected(false);
        EventBus.getDefault().post(new CircuitEvent(7, exercises.get(position)));
    }

    public void moveExercise(int fromPosition, int toPosition)
    {
        notifyItemMoved(fromPosition, toPosition);
        // Only the two given entries trade places: with from 1 and to 3, entries 1 and 3 swap,
        // entry 2 stays, and only those two are renumbered.
        Collections.swap(exercises, fromPosition, toPosition);
        exercises.get(fromPosition).setCycleOrder(fromPosition);
        exercises.get(toPosition).setCycleOrder(toPosition);
    }
}
