/*
 * Builds the rows of a performance timeline from PerformanceEvent objects, filling each row
 * according to the event's type: a fitness level change, a completed workout, a prompt to set the
 * level, or a motivational card. updateList replaces the rows, placing the given events in reverse
 * order with a footer event last. Position 0 is drawn with the selected layout and the selected
 * icon sets. Label strings and arrays are read from resources once, in the constructor. Taps on a
 * row's share icon or article link go to the OnSubItemClickListener set through
 * setOnSubItemClickedListener, and are dropped while none is set.
 */
package com.draledor.sevenminuteworkout.list;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.fragments.Frag_my_performance;
import com.draledor.sevenminuteworkout.models.MemeCard;
import com.draledor.sevenminuteworkout.models.PerformanceEvent;
import com.draledor.sevenminuteworkout.utils.DeviceInfo;
import com.draledor.sevenminuteworkout.views.ColoredSliderDisplay;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class PerformanceListAdapter extends ArrayAdapter<PerformanceEvent> {
    /**
     * Only updateList fills this list, and the ArrayAdapter's own storage stays empty, so getCount
     * and getItem read from here instead.
     */
    private ArrayList<PerformanceEvent> eventList;
    private Context mContext;
    /**
     * Used for every row except position 0, which uses layoutIDSelected.
     */
    private int layoutID;
    private int layoutIDSelected;
    private String stWorkout;
    /**
     * Indexed directly by the event's user feedback value, and the same index picks the difficulty
     * chip's color from ColoredSliderDisplay.colorArray.
     */
    private String[] feedbackArray;
    /**
     * Indexed by the event's fitness level, cast to int, on LEVEL_CHANGED rows.
     */
    private String[] fitnessLevelDescriptions;
    /**
     * Indexed by difficulty minus one in getDifficultyString.
     */
    private String[] difficultyArray;
    private OnSubItemClickListener onSubItemClickListener;

    /**
     * Receives taps on controls inside a row, separate from taps on the row as a whole:
     * onShareClicked gets the row's event and onURLClicked gets the card's article address.
     */
    public abstract static class OnSubItemClickListener {
        public abstract void onShareClicked(PerformanceEvent performanceEvent);
        public abstract void onURLClicked(String url);
    }

    public PerformanceListAdapter(Context c, int _layoutID, int _layoutIDSelected) {
        super (c, _layoutID);
        mContext = c;
        eventList = new ArrayList<PerformanceEvent>();
        layoutID = _layoutID;
        layoutIDSelected = _layoutIDSelected;
        // The leading space lets this text follow the ordinal count directly, so a count of 3
        // reads "3rd" followed by a space and the workout_count string.
        this.stWorkout= String.format(" %s", c.getResources().getString(R.string.workout_count));
        feedbackArray = c.getResources().getStringArray(R.array.energy_slider_value);
        fitnessLevelDescriptions = c.getResources().getStringArray(R.array.fitness_level_descriptions);
        difficultyArray = c.getResources().getStringArray(R.array.exercise_difficulty_value);
    }

    public int getCount() {
        return eventList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        PerformanceEvent performanceEvent = eventList.get(position);
        PerformanceEvent.PerformanceEventType type = performanceEvent.getEventType();

        // A new view is inflated on every call and convertView is not used, so the visibility
        // changes below never need undoing for a reused row.
        View itemView = mInflater.inflate(position==0?layoutIDSelected:layoutID, null);
        // The fitness and motivation icon arrays are indexed by level values from the event; the
        // top row draws from the selected sets.
        int[] fitnessIconArray = (position == 0) ? Frag_my_performance.fitnessLevelSelectedIcons : Frag_my_performance.fitnessLevelIcons;
        int[] motivationIconArray = (position == 0) ? Frag_my_performance.motivationSelectedIcons: Frag_my_performance.motivationIcons;
        // hide the extra details on phone
        if (!DeviceInfo.isTablet()) {
            itemView.findViewById(R.id.performance_lower2_details).setVisibility(View.GONE);
        }

        View lineAboveFitnessCircle;
        switch (type) {
            case LEVEL_CHANGED: {
                ImageView iv = (ImageView)itemView.findViewById(R.id.iv_fitness_icon);
                // The fitness level is cast to int and then used as an index, so it must fall
                // within the icon array's bounds.
                iv.setImageResource(fitnessIconArray[(int)performanceEvent.getFitnessLevel()]);

                TextView tv =  (TextView)itemView.findViewById(R.id.ct_date);
                String date = formatData(performanceEvent.getCompletionDate());
                tv.setText(date);

                tv =  (TextView)itemView.findViewById(R.id.ct_title);
                String message = mContext.getResources().getString(R.string.your_fitness_level_set_at);
                // The format string takes one integer argument, the level.
                tv.setText(String.format(message, (int) performanceEvent.getFitnessLevel()));

                tv =  (TextView)itemView.findViewById(R.id.ct_blurb);

                tv.setText(fitnessLevelDescriptions[(int) performanceEvent.getFitnessLevel()]);
                tv.setVisibility(View.VISIBLE);
                // Level rows show the blurb and hide the workout details block.
                itemView.findViewById(R.id.performance_lower_details).setVisibility(View.GONE);
                break;
            }
            case WORKOUT_COMPLETED: {
                lineAboveFitnessCircle = itemView.findViewById(R.id.ll_line_above_fitness_circle);
                // The connecting line may be absent from the inflated layout, hence the null
                // check; on the top row it is hidden so the timeline begins at the first circle.
                if (lineAboveFitnessCircle != null)
                    lineAboveFitnessCircle.setVisibility(position==0?View.INVISIBLE:View.VISIBLE);

                ImageView iv = (ImageView)itemView.findViewById(R.id.iv_fitness_icon);
                // Levels below 1 fall back to the first icon; for example, a negative level shows
                // fitnessIconArray[0] instead of indexing out of range.
                if (performanceEvent.getFitnessLevel()>=1) {
                    iv.setImageResource(fitnessIconArray[(int) performanceEvent.getFitnessLevel()]);
                }
                else
                    iv.setImageResource(fitnessIconArray[0]);

                //This is for sharing here
                ImageView sharingIcon = (ImageView)itemView.findViewById(R.id.iv_sharing_icon);
                // The field is read when the tap happens, so a listener set after this row was
                // built still receives it.
                sharingIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onSubItemClickListener !=null)
                            onSubItemClickListener.onShareClicked(performanceEvent);
                    }
                });
                sharingIcon.setVisibility(View.VISIBLE);

                TextView tv =  (TextView)itemView.findViewById(R.id.ct_date);
                String date = formatData(performanceEvent.getCompletionDate());
                tv.setText(date);

                tv =  (TextView)itemView.findViewById(R.id.ct_title);
                tv.setText(performanceEvent.getName().toUpperCase());

                tv =  (TextView)itemView.findViewById(R.id.ct_workout_count);
                // For example, a total count of 3 gives "3rd" followed by stWorkout.
                tv.setText(addOrdinalSuffix(performanceEvent.getTotalWorkoutCount())+stWorkout);

                tv =  (TextView)itemView.findViewById(R.id.ct_workout_difficulty);
                tv.setText(getDifficultyString(performanceEvent.getDifficulty())+" difficulty");

                tv =  (TextView)itemView.findViewById(R.id.ct_workout_cycle);
                // Formatted with %s, so the cycle count prints in its plain string form whatever
                // its numeric type.
                tv.setText(String.format("%s cycles", performanceEvent.getCycles()));

                tv =  (TextView)itemView.findViewById(R.id.ct_user_feedback);
                tv.setText(feedbackArray[performanceEvent.getUserFeedback()]);


                View viewDif = itemView.findViewById( R.id.ct_workout_difficulty_shape );
                // mutate() gives this view its own drawable state, so setting the color does not
                // also recolor other views that share the same background resource.
                GradientDrawable bg = (GradientDrawable) viewDif.getBackground().mutate();
                bg.setColor(ColoredSliderDisplay.colorArray[performanceEvent.getUserFeedback()]);

                // show the extra details on phone
                if (!DeviceInfo.isTablet()) {
                    itemView.findViewById(R.id.performance_lower2_details).setVisibility(View.VISIBLE);
                }

                break;
            }

            case SET_LEVEL_PROMPT: {
                lineAboveFitnessCircle = itemView.findViewById(R.id.ll_line_above_fitness_circle);
                if (lineAboveFitnessCircle != null)
                    lineAboveFitnessCircle.setVisibility(position==0?View.INVISIBLE:View.VISIBLE);

                itemView.findViewById(R.id.ll_line_above_fitness_circle);

                ImageView iv = (ImageView)itemView.findViewById(R.id.iv_fitness_icon);
                // The prompt row always shows the first fitness icon, whatever the event's level.
                iv.setImageResource(fitnessIconArray[0]);

                TextView tv =  (TextView)itemView.findViewById(R.id.ct_title);
                tv.setText(mContext.getResources().getString(R.string.set_your_fitness_level));
                itemView.findViewById(R.id.performance_lower_details).setVisibility(View.GONE);
                tv =  (TextView)itemView.findViewById(R.id.ct_blurb);
                tv.setText(mContext.getResources().getString(R.string.set_your_fitness_level_blurb));
                tv.setVisibility(View.VISIBLE);
                break;
            }

            case MEME_CARD: {
                // The card found by the event's meme id in the shared MemeCard instance supplies
                // the title, the article address and the subscript below.
                final MemeCard card = MemeCard.getSharedInstance().cardById(performanceEvent.getMemeId());
                lineAboveFitnessCircle = itemView.findViewById(R.id.ll_line_above_fitness_circle);
                if (lineAboveFitnessCircle != null)
                    lineAboveFitnessCircle.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);

                ImageView iv = (ImageView)itemView.findViewById(R.id.iv_fitness_icon);
                // A negative motivation level skips this step, leaving the icon the layout
                // defines.
                if (performanceEvent.getMotivationLevel()>=0)
                    iv.setImageResource(position==0? motivationIconArray[performanceEvent.getMotivationLevel()]:motivationIconArray[performanceEvent.getMotivationLevel()]);

                // Date
                TextView tv =  (TextView)itemView.findViewById(R.id.ct_date);
                // On card rows the date field holds a fixed label instead of a date.
                tv.setText(R.string.stay_motivated);

                // Title
                tv =  (TextView)itemView.findViewById(R.id.ct_title);
                tv.setText(card.getTitle().toUpperCase());

                // Full Article
                tv =  (TextView)itemView.findViewById(R.id.ct_blurb);
                tv.setText(R.string.read_article);
                // The whole blurb text acts as the article link; the click handler captures card,
                // so a tap reports that row's article address.
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PerformanceListAdapter.this.onSubItemClickListener != null)
                            onSubItemClickListener.onURLClicked(card.getArticleUrl());
                    }
                });

                tv.setVisibility(View.VISIBLE);

                // Extra Details
                itemView.findViewById(R.id.performance_lower_details).setVisibility(View.GONE);

                // Subscript
                if ((card.getSubscript() != null) && (!card.getSubscript().equals(""))) {
                    // The top row and the other rows use different subscript views, and either may
                    // be missing from the inflated layout, which the null check allows; a null or
                    // empty subscript leaves the view as the layout set it.
                    tv = (TextView) itemView.findViewById(position == 0 ? R.id.ct_meme_subscript_selected : R.id.ct_meme_subscript);
                    if (tv != null) {
                        tv.setVisibility(View.VISIBLE);
                        tv.setText(card.getSubscript());
                    }
                }
                break;
            }
        }

        return itemView;
    }

    @Override
    public PerformanceEvent getItem(int position) {
        // Reads the backing list, so positions follow the order that updateList built.
        return eventList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever updateList reorders the rows.
        return position;
    }

    /**
     * Passing null turns off forwarding, and taps on the share icon and article link then do
     * nothing.
     */
    public void setOnSubItemClickedListener(OnSubItemClickListener oici) {
        onSubItemClickListener = oici;
    }

    /**
     * Each event is inserted at index 0, so evList appears reversed and footEvent always stays
     * last; for example, evList A, B, C with footer F gives rows C, B, A, F. This method does not
     * call notifyDataSetChanged, so the list view shows the new rows only once that is called.
     */
    public void updateList(ArrayList<PerformanceEvent> evList, PerformanceEvent footEvent) {
        eventList.clear();
        eventList.add(footEvent);
        for (PerformanceEvent ev:evList) {
            eventList.add(0, ev);
        }
    }

    private String getDifficultyString(int difficulty) {
        // Difficulty 1 maps to the first entry; 0, or a value past the array's length, throws.
        return difficultyArray[difficulty-1]; //difficulty is 1-based.
    }

    /**
     * Treats a date as today only when both the year and the day of the year match the current
     * date in the default time zone, so the same day of an earlier year is not counted as today.
     * Today's dates get a "TODAY" prefix before the month/day/year; any other date gets the
     * weekday name in the default locale, all uppercased.
     */
    private String formatData(long date) {
        //Formato de acuerdo a la fecha TODAY o versa
        Calendar today = Calendar.getInstance();
        Calendar fechaRecivida = Calendar.getInstance();
        fechaRecivida.setTimeInMillis(date);

        int yearToday = today.get(Calendar.YEAR);
        int yearPassed = fechaRecivida.get(Calendar.YEAR);

        int toDay = today.get(Calendar.DAY_OF_YEAR);
        int toDayPassed = fechaRecivida.get(Calendar.DAY_OF_YEAR);

        if (( toDayPassed == toDay) && (yearPassed == yearToday))
            return "TODAY "+ (new SimpleDateFormat("MM/dd/yy").format(date)).toUpperCase();
        else //Fecha cualquiera distinta
            return (new SimpleDateFormat("EEEE MM/dd/yy").format(date).toUpperCase());
    }

    /**
     * Only 0 to 3 get their own suffixes; any other value, negatives included, takes "th", so 4
     * gives "4th" and 0 gives "0st".
     */
    private String addOrdinalSuffix(int i) {
        String suffix;
        switch (i) {
            case 1:
                suffix = "st";
                break;
            case 2:
                suffix = "nd";
                break;
            case 3:
                suffix = "rd";
                break;
            case 0:
                suffix = "st";
                break;
            default:
                suffix = "th";
                break;
        }
        return i + suffix;
    }

}
