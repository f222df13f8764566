/*
 * Lists circuits by name with a difficulty word, one card per circuit. Difficulty text comes from
 * string resources through the application context, and the circuit list is shared with each view
 * holder.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.adapters.viewholders.WorkoutLibraryViewHolder;
import com.draledor.sevenminuteworkout.models.Circuit;

import java.util.ArrayList;
import java.util.List;

public class WorkoutLibraryAdapter extends RecyclerView.Adapter<WorkoutLibraryViewHolder>
{
    private List<Circuit> circuits = new ArrayList<>();

    public WorkoutLibraryAdapter(List<Circuit> circuits)
    {
        this.circuits = circuits;
    }

    /**
     * Maps difficulty 1 to easy and 2 to moderate; every other value, including 0, negatives or
     * anything above 2, falls to the default and reads as hard.
     */
    private String getDifficultyLabel(int difficulty)
    {
        switch (difficulty)
        {
            case 1:
                // Resolved through the application singleton, which must be initialised before any
                // row binds.
                return WorkoutApp.getInstance().getApplicationContext().getString(R.string.easy);
            case 2:
                return WorkoutApp.getInstance().getApplicationContext().getString(R.string.moderate);
            default:
                return WorkoutApp.getInstance().getApplicationContext().getString(R.string.hard);
        }
    }

    @Override
    public int getItemCount()
    {
        return circuits.size();
    }

    @Override
    public void onBindViewHolder(WorkoutLibraryViewHolder workoutLibraryViewHolder, int position)
    {
        workoutLibraryViewHolder.circuitNameTextView.setText(circuits.get(position).getName());
        workoutLibraryViewHolder.difficultyText.setText(getDifficultyLabel(circuits.get(position).getDifficulty()));
    }

    @Override
    public WorkoutLibraryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.card_view_workout_library, viewGroup, false);
        // The holder receives the adapter's own list instance, not a copy.
        return new WorkoutLibraryViewHolder(view, circuits);
    }
}
