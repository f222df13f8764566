/*
 * Renders a mixed feed in which Exercise items get an exercise card and any other AbstractFeedItem
 * gets a muscle-group header card. getItemViewType picks type 1 or 2 from the item's class,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the holder back by
 * that type and sets the feed name. Exercise holders also receive the activity, the whole feed
 * list and itemMode.
 */
package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.adapters.viewholders.ExerciseItemViewHolder;
import com.draledor.sevenminuteworkout.adapters.viewholders.MuscleGroupHeaderViewHolder;
import com.draledor.sevenminuteworkout.models.AbstractFeedItem;
import com.draledor.sevenminuteworkout.models.Exercise;

import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * The constructor replaces this empty list with the caller's list, kept by reference, so
     * outside changes to it show up in counts and binds.
     */
    private List<AbstractFeedItem> feedItems = new ArrayList<>();
    private Activity activity;
    private int itemMode;

    public FeedAdapter(Activity activity, List<AbstractFeedItem> feedItems, int itemMode)
    {
        this.activity = activity;
        this.feedItems = feedItems;
        this.itemMode = itemMode;
    }

    private void bindExerciseItem(ExerciseItemViewHolder viewHolder, int position)
    {
        viewHolder.exerciseTitle.setText(feedItems.get(position).getFeedName());
    }

    private void bindMuscleGroupHeader(MuscleGroupHeaderViewHolder viewHolder, int position)
    {
        viewHolder.muscleGroupHeaderTextView.setText(feedItems.get(position).getFeedName());
    }

    @Override
    public int getItemCount()
    {
        // Both branches give the list size, so an empty feed yields 0 either way.
        return feedItems.isEmpty() ? 0 : feedItems.size();
    }

    // 1 = exercise item, 2 = muscle group header
    @Override
    public int getItemViewType(int position)
    {
        // Example: a feed of header, exercise, exercise gives types 2, 1, 1.
        return (feedItems.get(position) instanceof Exercise) ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position)
    {
        // The cast holds because the holder's view type and the item's type both come from
        // getItemViewType for this position.
        if(viewHolder.getItemViewType() == 1)
        {
            bindExerciseItem((ExerciseItemViewHolder)viewHolder, position);
        }
        else
        {
            bindMuscleGroupHeader((MuscleGroupHeaderViewHolder)viewHolder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup,
                                                         int type)
    {
        // Any type other than 1 falls through to a header holder.
        if(type == 1)
        {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.card_view_exercise_item, viewGroup, false);
            return new ExerciseItemViewHolder(view, activity, feedItems, itemMode);
        }
        else
        {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.card_view_muscle_group_header, viewGroup, false);
            return new MuscleGroupHeaderViewHolder(view);
        }
    }
}
