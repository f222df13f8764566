/*
 * Shows a list of exercises, each row with the exercise name and a marker image that is visible
 * only when the exercise's own selected flag is set. Selection state lives on the Exercise
 * objects. On every bind the adapter copies those flags into a key-indexed SparseArray and takes
 * selectedCount from its size. Each view holder gets the same list, this adapter, the activity,
 * the selection mode and the multi-select flag, so holders can change selection and call
 * adjustSelectedCount. markSelected only sets flags and does not call any notify method, so rows
 * change only when they are next bound.
 */
package adapters;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.adapters.viewholders.CustomWorkoutSelectorViewHolder;
import com.draledor.sevenminuteworkout.models.Exercise;

import java.util.ArrayList;
import java.util.List;

public class CustomWorkoutSelectorAdapter extends RecyclerView.Adapter<CustomWorkoutSelectorViewHolder>
{
    private List<Exercise> exercises = new ArrayList<>();
    private Activity activity;
    private int selectedCount = 0;
    private int selectionMode = 0;
    private boolean multiSelect;
    /**
     * Keyed by Exercise.getKey(), so two exercises with the same key share one entry; it holds
     * only exercises whose flag was set at the last sync.
     */
    private SparseArray selectedExercises = new SparseArray<>();

    public CustomWorkoutSelectorAdapter(List<Exercise> exercises, Activity activity, int
            customWorkoutSelectionMode, final boolean multiSelect)
    {
        this.exercises = exercises;
        this.activity = activity;
        this.selectionMode = customWorkoutSelectionMode;
        this.multiSelect = multiSelect;
    }

    /**
     * Puts each selected exercise and removes each unselected one, so every key in the list
     * matches its latest flag. The count is then overwritten from the array size, which replaces
     * any changes made through adjustSelectedCount. Example: flags true, false, true give two
     * entries and a selectedCount of 2.
     */
    private void syncSelectedExercises()
    {
        for(Exercise exercise : exercises)
        {
            if(exercise.getSelected())
            {
                selectedExercises.put(exercise.getKey(), exercise);
            }
            else
            {
                selectedExercises.remove(exercise.getKey());
            }
        }

        selectedCount = selectedExercises.size();
    }

    /**
     * Matches by key with a nested loop, costing the list size times the number of exercises to
     * mark. It only ever sets flags to true and never clears exercises that are absent from
     * exercisesToMark.
     */
    public void markSelected(List<Exercise> exercisesToMark)
    {
        for(Exercise exercise : exercises)
        {
            for(Exercise selectedWorkoutExercise : exercisesToMark)
            {
                if(exercise.getKey() == selectedWorkoutExercise.getKey())
                {
                    exercise.setSelected(true);
                }
            }
        }
    }

    @Override
    public int getItemCount()
    {
        return exercises.size();
    }

    // 1 increments the selected count, 2 decrements it
    public void adjustSelectedCount(int operation)
    {
        // Any value other than 1 or 2 leaves the count unchanged, and the next bind's sync
        // replaces the result anyway.
        if(operation == 1)
        {
            selectedCount++;
        }
        else if(operation == 2)
        {
            selectedCount--;
        }
    }

    public int getSelectedCount()
    {
        return selectedCount;
    }

    @Override
    public void onBindViewHolder(@NonNull CustomWorkoutSelectorViewHolder customWorkoutSelectorViewHolder, final int position)
    {
        customWorkoutSelectorViewHolder.exerciseNameTextView.setText(exercises.get(position).getName());
        // Syncing here keeps getSelectedCount in step with flags that holders changed since the
        // last bind.
        syncSelectedExercises();

        if(exercises.get(position).getSelected())
        {
            customWorkoutSelectorViewHolder.selectedExerciseImageView.setVisibility(View.VISIBLE);
        }
        else
        {
            customWorkoutSelectorViewHolder.selectedExerciseImageView.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public CustomWorkoutSelectorViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_workout_details, viewGroup, false);
        CustomWorkoutSelectorViewHolder viewHolder = new CustomWorkoutSelectorViewHolder(v, exercises, this, activity,
                selectionMode, multiSelect);

        // Non-recyclable holders are not returned to RecyclerView's pool for reuse at other
        // positions.
        viewHolder.setIsRecyclable(false);
        return viewHolder;
    }
}
