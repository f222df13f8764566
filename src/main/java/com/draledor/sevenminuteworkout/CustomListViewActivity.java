/*
 * Shows exercises as a sectioned list. onCreate reads an optional "Category" extra and maps it to
 * a muscle group. It then builds one flat list in which each group's header row is followed by
 * that group's exercise rows, and hands the list to the adapter. Tapping an exercise row opens the
 * video player with that exercise's id; tapping a header row does nothing. prepareSections and
 * onSectionAdded are empty hooks called during the build so a subclass can track sections.
 */
package com.draledor.sevenminuteworkout;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.draledor.sevenminuteworkout.models.Exercise;
import com.draledor.sevenminuteworkout.models.ExerciseManager;
import com.draledor.sevenminuteworkout.models.ExerciseManager.MUSCLE_GROUP;
import com.draledor.sevenminuteworkout.models.ExerciseManager.NamedMuscleGroup;
import com.draledor.sevenminuteworkout.utils.DeviceInfo;

import java.util.ArrayList;

public class CustomListViewActivity extends ListActivity implements OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		boolean filterByMG = false;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(DeviceInfo.isTablet() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_custom_list_view);
		Bundle extra = getIntent().getExtras();
		if (extra != null)
		{
			// "ALL EXERCISES" means no filter. Any other category value turns filtering on.
			filterByMG = !extra.getString("Category").equals("ALL EXERCISES");
		}
		MUSCLE_GROUP group = null;

		// A category that matches none of the four strings leaves group null, so the list falls
		// back to all muscle groups.
		if (filterByMG)
		{
			String groupString = extra.getString("Category");
			if (groupString.equals("TOTAL BODY EXERCISES"))
				group = MUSCLE_GROUP.TOTAL;
			else if (groupString.equals("LOWER BODY EXERCISES"))
				group = MUSCLE_GROUP.LOWER;
			else if (groupString.equals("UPPER BODY EXERCISES"))
				group = MUSCLE_GROUP.UPPER;
			else if (groupString.equals("CORE EXERCISES"))
				group = MUSCLE_GROUP.CORE;
		}

		ArrayList<NamedMuscleGroup> allGroups;
		if(group != null)
			allGroups = ExerciseManager.getInstance().getMuscleGroupByGroup(group);
		else
			allGroups = ExerciseManager.getInstance().getAllMuscleGroups();
		int allGroupSize = allGroups.size();

		// Called with the header count before any row is added, so an override can size its
		// section storage first.
		prepareSections(allGroupSize);

		VideoItem item;
		ArrayList<VideoItem> videoItems = new ArrayList<VideoItem>();

		// itemIndex counts every row, and sectionIndex counts only headers. For example, groups
		// with 3 and 2 exercises give a header at 0, items 1-3, a header at 4 and items 5-6, with
		// section positions 0 and 1.
		int itemIndex = 0, sectionIndex = 0;
		int allExercisesNum;

		for (int i = 0; i < allGroupSize; i++)
		{
			item = new VideoItem(VideoItem.SECTION, allGroups.get(i).getName());
			item.sectionPosition = sectionIndex;
			item.listPosition = itemIndex++;
			onSectionAdded(item, sectionIndex);
			videoItems.add(item);
			ArrayList<Exercise> allExercises;
			// When filtering, every section takes its exercises from the chosen group rather than
			// from allGroups.get(i).
			if (group != null)
				allExercises = ExerciseManager.getInstance().getListfromMusleGroup(group);
			else
				allExercises = ExerciseManager.getInstance().getListfromMusleGroup(allGroups.get(i).getGroup());
			allExercisesNum = allExercises.size();
			for (int j = 0; j < allExercisesNum; j++)
			{
				item = new VideoItem(VideoItem.ITEM, allExercises.get(j).getName(), allExercises.get(j).getId());
				item.sectionPosition = sectionIndex;
				item.listPosition = itemIndex++;
				videoItems.add(item);
			}
			sectionIndex++;
		}

		VideoItemsAdapter adapter = new VideoItemsAdapter(this,
				R.layout.video_item,
				R.id.videoItemTitle,
				videoItems);
		setListAdapter(adapter);
	}

	/**
	 * Empty hook, called once with the number of sections before the list is built.
	 */
	protected void prepareSections(int sectionsNumber)
	{
	}

	/**
	 * Empty hook, called for each header row right after its positions are set.
	 */
	protected void onSectionAdded(VideoItem item, int sectionPosition)
	{
	}

	/**
	 * Data model for an item that can be either at the top of the lists divided by index
	 * or a real item on the list, that has a video associated.
	 */
	static class VideoItem
	{
		public static final int SECTION = 1;
		public static final int ITEM = 0;

		public final int type;
		public final String text;
		/**
		 * Stays -1 for header rows, which are built with the two-argument constructor.
		 */
		public int exerciseId = -1;

		public int listPosition;
		public int sectionPosition;

		public VideoItem(int type, String text)
		{
			this.type = type;
			this.text = text;
		}

		public VideoItem(int type, String text, int exerciseId)
		{
			this.type = type;
			this.text = text;
			this.exerciseId = exerciseId;
		}

		@Override
		public String toString()
		{
			return text;
		}

		public int getExerciseId()
		{
			return exerciseId;
		}

		public void setExerciseId(int exerciseId)
		{
			this.exerciseId = exerciseId;
		}
	}

	@Override
	public void onClick(View v)
	{
		Toast.makeText(this, "Item: " + v.getTag(), Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		// get selected item
		VideoItem object = (VideoItem) getListView().getAdapter().getItem(position);

		// Header rows are skipped. Only ITEM rows carry an exercise id to send to the player.
		if (object != null && object.type == VideoItem.ITEM)
		{
			Intent intent = new Intent(CustomListViewActivity.this, ExerciseVideoPlayerActivity.class);
			intent.putExtra("exerciseID", object.getExerciseId());
			startActivity(intent);
		}
	}
}
