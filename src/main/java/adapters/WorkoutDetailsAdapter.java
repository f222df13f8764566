/*
 * Lists the exercises of a circuit, one card each, in viewing or editing mode. The mode flag
 * decides on each bind whether a row shows its video button or its edit button, and switching it
 * rebinds every row. The same highlight index and exercise list are passed to each view holder.
 */
package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.adapters.viewholders.WorkoutDetailsViewHolder;
import com.draledor.sevenminuteworkout.models.Exercise;

import java.util.ArrayList;
import java.util.List;

/**
 * This adapter is responsible for providing a {@link WorkoutDetailsViewHolder} for each
 * exercise contained within a circuit
 */
public class WorkoutDetailsAdapter extends RecyclerView.Adapter<WorkoutDetailsViewHolder>
{
    private List<Exercise> exercises = new ArrayList<>();
    /**
     * Set only by the constructor and passed unchanged to every bound holder.
     */
    private int highlightIndex = 0;
    private boolean editing = false;
    private Activity activity;

    public WorkoutDetailsAdapter(List<Exercise> exercises, Activity activity, int highlightIndex)
    {
        this.exercises = exercises;
        this.activity = activity;
        this.highlightIndex = highlightIndex;
    }

    @Override
    public int getItemCount()
    {
        // A null list yields zero rows rather than a NullPointerException.
        if (exercises == null)
        {
            return 0;
        }
        return exercises.size();
    }

    @Override
    public void onBindViewHolder(WorkoutDetailsViewHolder workoutDetailsViewHolder, int position)
    {
        if (exercises == null || exercises.isEmpty())
        {
            return;
        }
        workoutDetailsViewHolder.exerciseNameTextView.setText(exercises.get(position).getName());
        // Both visibilities are set in each branch because holders are recycled; a row last bound
        // in editing mode would otherwise keep its edit button.
        if(editing)
        {
            workoutDetailsViewHolder.startVideoImageButton.setVisibility(View.GONE);
            workoutDetailsViewHolder.editImageButton.setVisibility(View.VISIBLE);
        }
        else
        {
            workoutDetailsViewHolder.startVideoImageButton.setVisibility(View.VISIBLE);
            workoutDetailsViewHolder.editImageButton.setVisibility(View.GONE);
        }
        workoutDetailsViewHolder.setCircuitKey(highlightIndex);
    }

    @Override
    public WorkoutDetailsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.card_view_workout_details, viewGroup, false);
        return new WorkoutDetailsViewHolder(view, activity, exercises);
    }

    public void setEditing(boolean editing)
    {
        // notifyDataSetChanged rebinds all visible rows so each picks up the new mode.
        this.editing = editing;
        this.notifyDataSetChanged();
    }
}
