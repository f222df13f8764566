package callbacks;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import adapters.LikeDislikeAdapter;

/**
 * Swipe on the liked/disliked exercise list: a swiped row is removed, with undo offered in a
 * snackbar.
 */
public class SwipeCallback extends ItemTouchHelper.SimpleCallback {

    private RecyclerView recyclerView;

    public SwipeCallback(int dragDirs, int swipeDirs, RecyclerView recyclerView) {
        super(dragDirs, swipeDirs);
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        ((LikeDislikeAdapter) recyclerView.getAdapter()).removeWithUndo(viewHolder.getAdapterPosition(), recyclerView);
    }
}
