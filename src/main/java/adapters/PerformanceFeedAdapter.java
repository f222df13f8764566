package adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.adapters.viewholders.CircuitPerformanceViewHolder;
import com.draledor.sevenminuteworkout.adapters.viewholders.PerformanceLevelEntryViewHolder;
import com.draledor.sevenminuteworkout.fragments.PerformanceViewFragment;
import com.draledor.sevenminuteworkout.models.AbstractPerformanceFeedItem;
import com.draledor.sevenminuteworkout.models.Circuit;
import com.draledor.sevenminuteworkout.models.CompletedCircuit;
import com.draledor.sevenminuteworkout.models.PerformanceFitnessLevel;
import com.draledor.sevenminuteworkout.models.PerformanceMotivationLevel;
import com.draledor.sevenminuteworkout.models.UserProfile;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import reminder.DateFormatting;
import compat.ColorResolver;

/**
 * This adapter is responsible for combining the performance feed items within a RecyclerView from
 * circuits, and level changes
 */
public class PerformanceFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private PerformanceViewFragment fragment;
    private List<AbstractPerformanceFeedItem> items = new ArrayList<>();

    /**
     * The list is kept by reference, so changes made by the caller show up here only after a
     * notify call.
     */
    public PerformanceFeedAdapter(List<AbstractPerformanceFeedItem> items, PerformanceViewFragment fragment)
    {
        this.items = items;
        this.fragment = fragment;
    }

    @Override
    public int getItemCount()
    {
        if (items.isEmpty())
        {
            return 0;
        }
        return items.size();
    }

    /**
     * View types: 1 is a completed circuit, 2 a fitness level change, 3 a motivation level change
     * and -1 anything else. These numbers must match the cases in onCreateViewHolder and
     * onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position)
    {
        AbstractPerformanceFeedItem item = items.get(position);
        if (item instanceof CompletedCircuit)
        {
            return 1;
        }
        else if (item instanceof PerformanceFitnessLevel)
        {
            return 2;
        }
        else if (item instanceof PerformanceMotivationLevel)
        {
            return 3;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        // Switches on the holder's type, not the item's, so the cast always matches the holder
        // that onCreateViewHolder built for that type. Type -1 gets a level holder but is never
        // bound.
        switch (holder.getItemViewType())
        {
            case 1:
                bindCircuit((CircuitPerformanceViewHolder) holder, (CompletedCircuit) items.get(position), position);
                break;
            case 2:
                bindLevelEntry((PerformanceLevelEntryViewHolder) holder, items.get(position), position);
                break;
            case 3:
                bindLevelEntry((PerformanceLevelEntryViewHolder) holder, items.get(position), position);
                break;

            default:
                //Do nothing
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        switch (viewType)
        {
            case 1:
            {
                View view = layoutInflater.inflate(R.layout.card_view_performance_entry, parent, false);
                viewHolder = new CircuitPerformanceViewHolder(view, fragment);
                break;
            }
            // Type -1 also falls through here, so an unknown item still gets a holder and
            // onCreateViewHolder never returns null.
            case 2:
            case 3:
            default:
            {
                //Every other view type shows a level entry
                View view = layoutInflater.inflate(R.layout.card_view_performance_fitness_level_entry, parent, false);
                viewHolder = new PerformanceLevelEntryViewHolder(view);
                break;
            }
        }

        return viewHolder;
    }

    /**
     * Binds the provided AbstractPerformanceFeedItem to the provided PerformanceLevelEntryViewHolder
     *
     * @param holder The holder to which the AbstractPerformanceFeedItem should be bound
     * @param item   The AbstractPerformanceFeedItem to which should be bound to the provided holder
     */
    private void bindLevelEntry(PerformanceLevelEntryViewHolder holder, AbstractPerformanceFeedItem item, int position)
    {
        Context context = this.fragment.getContext();
        // Level 0 means no level has been chosen yet. Its card shows a prompt and no date, so the
        // date text is cleared.
        if (item.getLevel() == 0)
        {
            holder.dateCompletedTextView.setText(null);
            holder.levelSetAtTextView.setText(R.string.set_fitness_level);
            holder.levelLabelTextView.setText(null);
            holder.descriptionTextView.setText(item.getStringDescriptionId());
            holder.levelImageView.setImageResource(item.getLevelDrawable());
        }
        else
        {
            String label;
            bindDate(holder.dateCompletedTextView, item);
            holder.levelImageView.setImageResource(item.getLevelDrawable());
            if (item instanceof PerformanceFitnessLevel)
            {
                if (item.getLevel() == 0 || item.getLevel() == 5)
                {
                    //Levels 0 and 5 show no level label
                    holder.levelLabelTextView.setText(null);
                }
                else
                {
                    holder.levelLabelTextView.setText(context.getResources().getString(R.string.level_format, item.getLevel()));
                }
                label = context.getResources().getString(R.string.fitness_level_set_label, item.getLevel());
                holder.levelSetAtTextView.setText(label);
                // The descriptions array is indexed from level 1, so level 3 reads entry 2. Any
                // level above the array's length throws.
                holder.descriptionTextView.setText(context.getResources().
                        getStringArray(R.array.alternate_fitness_level_descriptions)[item.getLevel() - 1]);
            }
            else
            {
                label = context.getResources().getString(R.string.motivation_level_set_label, item.getLevel());
                holder.levelSetAtTextView.setText(label);
                holder.descriptionTextView.setText(item.getStringDescriptionId());
            }
        }

        //Color wheel, Red, White, Red, White, Red, White
        if (position % 2 == 0)
        {
            holder.applyColors(context, R.color.white, R.color.red_primary, R.color.white);
        }
        else
        {
            holder.applyColors(context, R.color.dark_gray, R.color.white, R.color.red_primary);
        }

        // The first card hides its bottom connector line.
        if (position == 0)
        {
            holder.lineViewBottom.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.lineViewBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the ordinal label representing the ordinal value of the provided circuit in comparison
     * to other circuits
     *
     * @param completedCircuit The completedCircuit for which an ordinal label should be returned
     * @return Returns an ordinal label representing the ordinal value of the provided circuit in
     * comparison to other circuits
     */
    private String getOrdinalLabel(CompletedCircuit completedCircuit)
    {
        UserProfile userProfile = WorkoutApp.requireAppComponent().getUserProfileDbHelper().getCurrentUserProfile();
        int currentCircuitPosition = 1;
        List<CompletedCircuit> completedCircuits = WorkoutApp.requireAppComponent().getWorkoutDbHelper().getCompletedCircuitsForUser(userProfile);

        for (CompletedCircuit c : completedCircuits)
        {
            String id = c.getId();
            if (TextUtils.isEmpty(id))
            {
                currentCircuitPosition++;
            }
            else if (id.equals(completedCircuit.getId()))
            {
                break;
            }
            else
            {
                currentCircuitPosition++;
            }
        }

        Resources resources = this.fragment.getContext().getResources();

        //11, 12, 13 values are special when concerning ordinals
        int numberTens = currentCircuitPosition % 10;
        String label;
        if (numberTens == 1 && currentCircuitPosition % 100 != 11)
        {
            label = resources.getString(R.string.ordinal_one, currentCircuitPosition);
        }
        else if (numberTens == 2 && currentCircuitPosition % 100 != 12)
        {
            label = resources.getString(R.string.ordinal_two, currentCircuitPosition);
        }
        else if (numberTens == 3 && currentCircuitPosition % 100 != 13)
        {
            label = resources.getString(R.string.ordinal_three, currentCircuitPosition);
        }
        else
        {
            label = resources.getString(R.string.ordinal_other, currentCircuitPosition);
        }

        return label;
    }

    /**
     * Returns the difficulty label representing the provided difficulty value
     *
     * @param difficulty The difficulty value
     * @return Returns the difficulty label representing the provided difficulty value
     */
    private int getDifficultyLabel(int difficulty)
    {
        //Regular difficulties
        switch (difficulty)
        {
            case 1:
                return R.string.easy_difficulty_level;
            case 2:
                return R.string.moderate_difficulty_level;
            default:
                return R.string.hard_difficulty_level;
        }
    }

    /**
     * Modifies the appearance of the provided imageView to match the provided performance value
     *
     * @param performanceValue The performance value the imageView's color should match
     * @param imageView        The imageView having its color changed
     * @return Returns the text which matches the provided performance value
     */
    private String bindFeedback(int performanceValue, ImageView imageView)
    {
        Context context = fragment.getContext();
        switch (performanceValue)
        {
            case 1:
                imageView.setColorFilter(ColorResolver.getColor(context,R.color.relaxed_tint));
                break;
            case 2:
                imageView.setColorFilter(ColorResolver.getColor(context,R.color.very_easy_tint));
                break;
            case 3:
                imageView.setColorFilter(ColorResolver.getColor(context,R.color.easy_tint));
                break;
            case 4:
                imageView.setColorFilter(ColorResolver.getColor(context,R.color.comfortable_tint));
                break;
            case 5:
                imageView.setColorFilter(ColorResolver.getColor(context,R.color.somewhat_difficult_tint_adjusted));
                break;
            case 6:
                imageView.setColorFilter(ColorResolver.getColor(context,R.color.difficult_tint_adjusted));
                break;
            case 7:
                imageView.setColorFilter(ColorResolver.getColor(context,R.color.hard_tint_adjusted));
                break;
            case 8:
                imageView.setColorFilter(ColorResolver.getColor(context,R.color.very_hard_tint_adjusted));
                break;
            case 9:
                imageView.setColorFilter(ColorResolver.getColor(context,R.color.extremely_hard_tint_adjusted));
                break;
            case 10:
                imageView.setColorFilter(ColorResolver.getColor(context,R.color.exhausted_tint_adjusted));
                break;
            default:
                //No performance value provided, don't display the imageView
                imageView.setVisibility(View.GONE);
                break;
        }

        // Values above the array's length return the last label, and negative values return the
        // first. A value of 0 passes both checks and reads index -1, so callers must not pass 0.
        String[] feedbackStrings = context.getResources().getStringArray(R.array.feedback_label_strings);
        if (performanceValue > feedbackStrings.length)
        {
            return feedbackStrings[feedbackStrings.length - 1];
        }
        else if (performanceValue < 0)
        {
            return feedbackStrings[0];
        }

        //Return the text associated with the provided feedback value
        return feedbackStrings[performanceValue - 1];
    }

    /**
     * Binds the provided completedCircuit to the provided CircuitPerformanceViewHolder
     *
     * @param holder           The holder to which the circuit should be bound
     * @param completedCircuit The CompletedCircuit related to the provided holder
     */
    private void bindCircuit(CircuitPerformanceViewHolder holder, CompletedCircuit completedCircuit, int position)
    {
        Context context = fragment.getContext();
        bindDate(holder.dateCompletedTextView, completedCircuit);

        String title;
        int difficulty;
        int numberCycles;
        Circuit matchedCircuit = null;
        //Find the latest details about the circuit, which may be different from the completedCircuit
        if(!TextUtils.isEmpty(completedCircuit.getCircuitId()))
        {
            matchedCircuit = WorkoutApp.requireAppComponent().getWorkoutDbHelper().getCircuitForID(completedCircuit.getCircuitId());
        }
        else if(completedCircuit.getCircuit() != null)
        {
            matchedCircuit = WorkoutApp.requireAppComponent().getWorkoutDbHelper().getCircuitForKey(completedCircuit.getCircuit().getKey());
        }
        if (matchedCircuit == null)
        {
            //Use details from provided circuit
            title = completedCircuit.getName();
            difficulty = completedCircuit.getDifficulty();
            numberCycles = completedCircuit.getCycles();

            //This circuit couldn't be found, no details can be shared
            holder.workoutReplayButton.setVisibility(View.GONE);
            holder.facebookButton.setVisibility(View.GONE);
            holder.twitterButton.setVisibility(View.GONE);
        }
        else
        {
            title = matchedCircuit.getName();
            difficulty = matchedCircuit.getDifficulty();
            numberCycles = matchedCircuit.getCycles();
            holder.facebookButton.setTag(matchedCircuit.getKey());
            holder.twitterButton.setTag(matchedCircuit.getKey());

            if(!matchedCircuit.isArchived())
            {
                holder.workoutReplayButton.setTag(matchedCircuit.getKey());
                holder.workoutReplayButton.setVisibility(View.VISIBLE);
            }
            else
            {
                //Archived circuits can't be replayed
                holder.workoutReplayButton.setVisibility(View.GONE);
            }

            //Show sharing options
            holder.facebookButton.setVisibility(View.VISIBLE);
            holder.twitterButton.setVisibility(View.VISIBLE);
        }

        // Feedback of 0 means none was given. In that case bindFeedback is never called, which
        // avoids its index -1 read.
        if (completedCircuit.getFeedback() == 0)
        {
            //No feedback given, don't show a feedback image
            holder.feedbackIndicatorImageView.setVisibility(View.GONE);
            holder.feedbackTextView.setText(null);
            //Show the cycle count
            holder.numberOfCyclesTextView.setVisibility(View.VISIBLE);
            holder.numberOfCyclesTextView.setText(context.getResources().
                    getQuantityString(R.plurals.cycle_count, numberCycles, numberCycles));
        }
        else
        {
            //User provided feedback
            holder.feedbackIndicatorImageView.setVisibility(View.VISIBLE);
            holder.feedbackTextView.setText(bindFeedback(completedCircuit.getFeedback(), holder.feedbackIndicatorImageView));
            // Visibility is set here in both cases. A recycled
            // holder hidden earlier would otherwise stay hidden.
            if (numberCycles != 0)
            {
                holder.numberOfCyclesTextView.setVisibility(View.VISIBLE);
                holder.numberOfCyclesTextView.setText(context.getResources().
                        getQuantityString(R.plurals.cycle_count_with_divider, numberCycles, numberCycles));
            }
            else
            {
                //Circuit lacks cycles, hide the cycle count
                holder.numberOfCyclesTextView.setVisibility(View.GONE);
            }
        }

        holder.circuitTitleTextView.setText(title);
        holder.numberWorkoutTextView.setText(getOrdinalLabel(completedCircuit));
        holder.difficultyLevelTextView.setText(getDifficultyLabel(difficulty));
        holder.fitnessLevelImageView.setImageResource(completedCircuit.getLevelDrawable());
        holder.fitnessLevelImageView.setImageResource(completedCircuit.getLevelDrawable());

        // Levels 0 and 5 show no level number, which matches bindLevelEntry.
        if (completedCircuit.getVisibleFitnessLevel() == 0 || completedCircuit.getVisibleFitnessLevel() == 5)
        {
            //Don't show level number
            holder.fitnessLevelLabelTextView.setVisibility(View.GONE);
        }
        else
        {
            holder.fitnessLevelLabelTextView.setVisibility(View.VISIBLE);
            holder.fitnessLevelLabelTextView.setText(context.getResources().getString(R.string.level_format, completedCircuit.getVisibleFitnessLevel()));
        }

        //Color wheel, Red, White, Red, White, Red, White
        if (position % 2 == 0)
        {
            holder.applyColors(context, R.color.white, R.color.red_primary, R.color.white);
        }
        else
        {
            holder.applyColors(context, R.color.dark_gray, R.color.white, R.color.red_primary);
        }
    }

    /**
     * Binds the provided item's date to the provided textView
     *
     * @param textView The textView to which the item's date should be bound too
     * @param item     The item possessing the date of interest
     */
    private void bindDate(TextView textView, AbstractPerformanceFeedItem item)
    {
        DateTime localDate = item.getDateStarted();
        String label = DateFormatting.formatShortDate(localDate);

        //Format date
        if (DateFormatting.isSameDate(DateTime.now(), localDate))
        {
            textView.setText(fragment.getContext().getResources().getString(R.string.today_label, label));
        }
        else
        {
            textView.setText(label);
        }
    }
}
