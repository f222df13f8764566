package callbacks;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import adapters.SaveWorkoutAdapter;

/**
 * Drag and swipe on the custom workout review list: dragging reorders the exercises, swiping one
 * away deselects it and drops it from the list.
 */
public class ExerciseSwipeCallback extends ItemTouchHelper.SimpleCallback {

    private RecyclerView recyclerView;

    public ExerciseSwipeCallback(int dragDirs, int swipeDirs, RecyclerView recyclerView) {
        super(dragDirs, swipeDirs);
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        ((SaveWorkoutAdapter) recyclerView.getAdapter()).moveExercise(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        SaveWorkoutAdapter adapter = (SaveWorkoutAdapter) recyclerView.getAdapter();
        int position = viewHolder.getAdapterPosition();
        adapter.deselectExercise(position);
        adapter.getExercises().remove(position);
        adapter.notifyItemRemoved(position);
    }
}
