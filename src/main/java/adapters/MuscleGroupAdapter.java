/*
 * Shows muscle groups as cards, sorted once at construction by ExerciseSorter. Each bound holder
 * gets the group's name and key, and every holder is built with the activity.
 */
package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.adapters.viewholders.MuscleGroupViewHolder;
import com.draledor.sevenminuteworkout.models.MuscleGroup;

import java.util.ArrayList;
import java.util.List;

import app.country.ExerciseSorter;

public class MuscleGroupAdapter extends RecyclerView.Adapter<MuscleGroupViewHolder>
{
    private List<MuscleGroup> muscleGroups = new ArrayList<>();
    private Activity activity;

    public MuscleGroupAdapter(List<MuscleGroup> muscleGroups, Activity activity)
    {
        this.muscleGroups = muscleGroups;
        this.activity = activity;
        // Sorting uses the same list the adapter stores, before any row is bound, so rows appear
        // in sorted order.
        ExerciseSorter.sortMuscleGroupsByOrder(muscleGroups);
    }

    @Override
    public int getItemCount()
    {
        // Both branches give the list size.
        return muscleGroups.isEmpty() ? 0 : muscleGroups.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MuscleGroupViewHolder muscleGroupViewHolder, int i)
    {
        muscleGroupViewHolder.muscleGroupItemText.setText(muscleGroups.get(i).getName());
        // The key is set on every bind because a holder can be rebound to a different position.
        muscleGroupViewHolder.setMuscleGroupKey(muscleGroups.get(i).getKey());
    }

    @NonNull
    @Override
    public MuscleGroupViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.card_view_muscle_group_item, viewGroup, false);

        return new MuscleGroupViewHolder(v, activity);
    }
}
