/*
 * Lists exercises with their like or dislike feedback and supports removing a row with undo. A
 * removal takes the exercise out of the list at once and shows a Snackbar with an undo action. If
 * the Snackbar closes without undo, the exercise's feedback is reset to NEUTRAL and written
 * through WorkoutDbHelper, and the fragment is told if the list is now empty. The fragment passed
 * to the constructor must implement EmptyListListener, or the cast there throws
 * ClassCastException.
 */
package adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.adapters.viewholders.LikeDislikeViewHolder;
import com.draledor.sevenminuteworkout.database.WorkoutDbHelper;
import com.draledor.sevenminuteworkout.models.Exercise;

import java.util.ArrayList;
import java.util.List;

public class LikeDislikeAdapter extends RecyclerView.Adapter<LikeDislikeViewHolder> {

    /**
     * Implemented by the hosting fragment; called only after a removal is committed and no
     * exercises remain.
     */
    public interface EmptyListListener
    {
        void onListEmpty();
    }

    /**
     * The Snackbar text is static, so it is shared by all instances and overwritten by each new
     * constructor call.
     */
    private static String removedMessage;
    private static String undoMessage;
    private List<Exercise> exercises = new ArrayList<>();
    private WorkoutDbHelper dbHelper = WorkoutApp.requireAppComponent().getWorkoutDbHelper();
    /**
     * Reset at the start of each removeWithUndo and set by restoreExercise; the dismiss callback
     * reads it to decide whether to commit the removal.
     */
    private boolean undone;
    private EmptyListListener emptyListListener;

    public LikeDislikeAdapter(List<Exercise> exercises, Fragment fr) {
        this.exercises = exercises;
        this.emptyListListener = (EmptyListListener)fr;
        removedMessage = fr.getContext().getString(R.string.removed);
        undoMessage = fr.getContext().getString(R.string.undo);
    }
    @NonNull
    @Override
    public LikeDislikeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_exercise_like_dislike, viewGroup, false);
        return new LikeDislikeViewHolder(v, exercises);
    }

    /**
     * position must be a valid index into the current list. The item is captured before removal so
     * that undo can reinsert the same object at the same index; for example, removing index 2 of 5
     * leaves 4 items, and undo puts it back at 2.
     */
    public void removeWithUndo(int position, RecyclerView recyclerView){
        this.undone = false;
        final Exercise item = exercises.get(position);
        removeExercise(item, position);
        Snackbar snackbar = Snackbar
                .make(recyclerView, removedMessage, Snackbar.LENGTH_LONG)
                .setAction(undoMessage, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        restoreExercise(item, position);
                    }
                });
        snackbar.setActionTextColor(Color.GRAY);
        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                // Tapping the undo action also dismisses the Snackbar, but restoreExercise has
                // already set undone, so nothing is written in that case.
                if(!undone){
                    item.setLikeDislike(Exercise.LikeDislike.NEUTRAL);
                    dbHelper.updateExerciseFeedback(item, true);
                    if(exercises.isEmpty())
                        emptyListListener.onListEmpty();
                }
            }
            @Override
            public void onShown(Snackbar snackbar) {

            }
        });
        snackbar.show();
    }

    /**
     * The contains check only confirms membership; removal is by index, so position must point at
     * this same exercise.
     */
    public void removeExercise(Exercise exercise, int position){
        if(exercises.contains(exercise)){
            exercises.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Reinserts only when the exercise is absent, and only then marks the removal as undone.
     * position must be no greater than the current list size.
     */
    public void restoreExercise(Exercise exercise, int position){
        if(!exercises.contains(exercise)){
            exercises.add(position, exercise);
            notifyItemInserted(position);
            undone = true;
        }
    }

    @Override
    public int getItemCount()
    {
        return exercises.size();
    }

    @Override
    public void onBindViewHolder(@NonNull LikeDislikeViewHolder likeDislikeViewHolder, int position)
    {
        likeDislikeViewHolder.exerciseNameTextView.setText(exercises.get(position).getName());
        // Any value other than LIKE, NEUTRAL included, shows the dislike button as selected.
        if(exercises.get(position).getLikeDislike().equals(Exercise.LikeDislike.LIKE))
        {
            likeDislikeViewHolder.likeImageButton.setImageResource(R.drawable.ic_thumbs_up_selected);
            likeDislikeViewHolder.likeImageButton.setSelected(true);

            likeDislikeViewHolder.dislikeImageButton.setSelected(false);
            likeDislikeViewHolder.dislikeImageButton.setImageResource(R.drawable.ic_thumbs_up);
        }
        else
        {
            likeDislikeViewHolder.dislikeImageButton.setImageResource(R.drawable.ic_thumbs_up_selected);
            likeDislikeViewHolder.dislikeImageButton.setSelected(true);

            likeDislikeViewHolder.likeImageButton.setSelected(false);
            likeDislikeViewHolder.likeImageButton.setImageResource(R.drawable.ic_thumbs_up);
        }
    }
}
