package com.draledor.sevenminuteworkout.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.components.DialogManager;
import com.draledor.sevenminuteworkout.components.DialogMemeCard;
import com.draledor.sevenminuteworkout.components.DialogWorkoutEval;
import com.draledor.sevenminuteworkout.list.PerformanceListAdapter;
import com.draledor.sevenminuteworkout.models.MemeCard;
import com.draledor.sevenminuteworkout.models.PerformanceEvent;
import com.draledor.sevenminuteworkout.screens.Screens;
import com.draledor.sevenminuteworkout.utils.DeviceInfo;
import com.draledor.sevenminuteworkout.utils.LocalStorage;

import java.util.ArrayList;

/**
 * Shows the logged performance events with share and link actions, a fitness/motivation level bar,
 * and a meme card popup for the most recent meme event.
 */
public class Frag_my_performance extends BaseFragment {

	/** Displays the list of performance events */
	private ListView						performanceListView;

	/** Displays a list of acheievements for the timeframe */
	private PerformanceListAdapter			list_adapter;

	/** The resource ID of the icons to represent the various fitness levels */
	public static int[]						fitnessLevelIcons						= {
			R.drawable.icon_performance_level_0, R.drawable.icon_performance_level_1, R.drawable.icon_performance_level_2,
			R.drawable.icon_performance_level_3, R.drawable.icon_performance_level_4, R.drawable.icon_performance_level_5, };

	/** The selected icons for the fitness levels */
	public static int[]						fitnessLevelSelectedIcons				= {
			R.drawable.icon_performance_level_0_selected, R.drawable.icon_performance_level_1_selected,
			R.drawable.icon_performance_level_2_selected, R.drawable.icon_performance_level_3_selected,
			R.drawable.icon_performance_level_4_selected, R.drawable.icon_performance_level_5_selected, };

	/** The resource ID of the icons to represent the various motivation levels */
	public static int[]						motivationIcons							= { 0, R.drawable.icon_motivation_level_1, R.drawable.icon_motivation_level_2,
			R.drawable.icon_motivation_level_3, R.drawable.icon_motivation_level_4, };

	/** The selected icons for the motivation levels */
	public static int[]						motivationSelectedIcons					= { 0, R.drawable.icon_motivation_level_1_selected,
			R.drawable.icon_motivation_level_2_selected, R.drawable.icon_motivation_level_3_selected,
			R.drawable.icon_motivation_level_4_selected, };

	/** Composite View component */
	private DialogWorkoutEval				levelDialog;

	/** Container of the performance level widget */
	private View							performanceLevelsBar;

	/** Manges the popup dialog display */
	private DialogManager					dialogManager;

	/** For displaying the meme card */
	private DialogMemeCard					dialogMemeCard;

	/** The main view object */
	private View							mainView;

	private ArrayList<PerformanceEvent>	performList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The tablet and phone layouts must both define every view ID looked up below, or
		// findViewById returns null and the fragment crashes.
		mainView = inflater.inflate(DeviceInfo.isTablet() ? R.layout.frag_my_performance : R.layout.ph_frag_my_performance, container, false);

		performanceListView = (ListView) mainView.findViewById(R.id.my_performance_list);

		// Loaded here but not handed to the adapter; the list only fills once
		// refreshPerformanceList runs from onVisible or a fitness level change.
		performList = LocalStorage.getInstance(getActivity()).getPerformanceEventList();

		// Create the adapter that will display all the strength performance
		// achievements.
		if (DeviceInfo.isTablet()) {
			list_adapter = new PerformanceListAdapter(getActivity(), R.layout.list_performance_item, R.layout.list_performance_item_selected);
		} else {
			list_adapter = new PerformanceListAdapter(getActivity(), R.layout.ph_list_performance_item, R.layout.ph_list_performance_item_selected);
		}
		performanceListView.setAdapter(list_adapter);

		// Only completed-workout events are shared; shareEvent ignores every other event type.
		list_adapter.setOnSubItemClickedListener(new PerformanceListAdapter.OnSubItemClickListener() {
			@Override
			public void onShareClicked(PerformanceEvent event) {
				shareEvent(event);
			}

			@Override
			public void onURLClicked(String url) {
				fragmentListener.setWebViewURL(url);
				fragmentListener.showScreen(Screens.Name.WEBVIEW, true);
			}
		});

		// Setup the dialog manager that displays the meme card.
		dialogManager = new DialogManager();
		int layoutId = DeviceInfo.isTablet() ? R.layout.dialog_meme_card : R.layout.ph_dialog_meme_card;
		// The meme card is added into mainView, so mainView must be a ViewGroup in both layouts
		// for this cast to hold.
		dialogMemeCard = (DialogMemeCard) dialogManager.addDialog(layoutId, inflater, (ViewGroup) mainView);
		dialogMemeCard.setOnCancelListener(new DialogMemeCard.OnCancelListener() {
			@Override
			public void onCancel() {
				closeMemeCardDialog();
			}
		});

		// The level dialog starts hidden and is only shown by a tap on a level widget; each close
		// path below has to undo everything that tap hid.
		levelDialog = (DialogWorkoutEval) mainView.findViewById(R.id.dialog_workout_eval);
		levelDialog.setVisibility(View.GONE);

		performanceLevelsBar = mainView.findViewById(R.id.performance_levels_bar);

		// Setup the click handlers of the fitness level and motivation level
		// widgets.
		int level = (int) Math.floor(LocalStorage.getInstance(getActivity()).getExerciseLevel());
		// The floored level is stored in a local but not passed on; the widget reads its level
		// from storage in showPerformanceLevelWidgets.
		configureLevelWidget(R.id.fitness_level_button_display, R.id.fitness_level_icon_display, DialogWorkoutEval.LevelDialog.FITNESS_LEVEL);

		level = (int) Math.floor(LocalStorage.getInstance(getActivity()).getMotivationLevel());
		configureLevelWidget(R.id.motivation_level_button_display, R.id.motivation_level_icon_display, DialogWorkoutEval.LevelDialog.MOTIVATION_LEVEL);

		// Setup the custom actionbar that will display for the level dialog.
		setCancelHandler(R.id.ctb_cancel, levelDialog, getResources().getString(R.string.cancel));
		// Skip and Cancel close the dialog the same way and both carry the Cancel caption.
		setCancelHandler(R.id.ctb_skip, levelDialog, getResources().getString(R.string.cancel));

		// Register a callback to be invoked when a new fitness level or
		// motivation level is selected
		DialogWorkoutEval.OnLevelChangedListener levelChanged = new DialogWorkoutEval.OnLevelChangedListener() {
			@Override
			public void onFitnessLevelChanged(int level) {
				LocalStorage.getInstance(null).setExerciseLevel(level);

				levelDialog.setVisibility(View.GONE);
				fragmentListener.showTopBar();
				fragmentListener.showMenu();
				performanceListView.setVisibility(View.VISIBLE);
				// Only a fitness change refreshes the list, since the prompt event given to the
				// adapter relates to the fitness level; a motivation change leaves the list alone.
				refreshPerformanceList();

				showPerformanceLevelWidgets();
			}

			@Override
			public void onMotivationChanged(int level) {
				// A motivation level of 0 or below is not stored, so closing with no choice keeps
				// the old value.
				if (level > 0) {
					LocalStorage.getInstance(null).setMotivationLevel(level);
				}

				levelDialog.setVisibility(View.GONE);
				fragmentListener.showTopBar();
				fragmentListener.showMenu();
				performanceListView.setVisibility(View.VISIBLE);

				showPerformanceLevelWidgets();
			}
		};
		levelDialog.setOnLevelChangedListener(levelChanged);

		// Display the icons for the fitness level and motivation level what are
		// displayed in the composite performance bar
		// at the top.
		showPerformanceLevelWidgets();

		return mainView;
	}

	/**
	 * Makes a caption button inside the given view close it and bring back the top bar, menu, list
	 * and level bar, which the level widget click hid.
	 */
	private void setCancelHandler(int cancel_button, final View v, String caption) {
		TextView cancelButton = (TextView) v.findViewById(cancel_button);
		cancelButton.setVisibility(View.VISIBLE);
		cancelButton.setText(caption);

		// Handle Cancel button to close dialog
		View.OnClickListener close_dialog = new View.OnClickListener() {
			@Override
			public void onClick(View _v) {
				v.setVisibility(View.GONE);
				fragmentListener.showTopBar();
				fragmentListener.showMenu();
				performanceListView.setVisibility(View.VISIBLE);
				showPerformanceLevelWidgets();
			}
		};

		cancelButton.setOnClickListener(close_dialog);
	}

	/**
	 * Setup the image and handlers that will handle fitness level display and
	 * selection on the performance level widget
	 * 
	 * @param button_id
	 *            the ID of the layout container that displays a box to touch to
	 * @param icon_displayer_id
	 */
	private void configureLevelWidget(int button_id, int icon_displayer_id, final DialogWorkoutEval.LevelDialog levelType) {
		// The same listener goes on both the empty button box and the icon box, so the level can
		// be changed whether or not one is set yet.
		View.OnClickListener levelClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragmentListener.hideTopBar();
				fragmentListener.hideMenu();
				performanceListView.setVisibility(View.GONE);

				levelDialog.setupDialog(levelType);
				levelDialog.setVisibility(View.VISIBLE);
				performanceLevelsBar.setVisibility(View.GONE);
			}
		};
		mainView.findViewById(button_id).setOnClickListener(levelClick);

		mainView.findViewById(icon_displayer_id).setOnClickListener(levelClick);
	}

	/**
	 * Populate the performance level widget icons for the different levels of
	 * accomplishment the user has achieved.
	 */
	private void showPerformanceLevelWidgets() {
		// Levels are stored as floating point values and are floored to index the icon arrays, so
		// 2.7 selects icon 2.
		int fitnessLevel = (int) Math.floor(LocalStorage.getInstance(getActivity()).getExerciseLevel());
		int motivationLevel = (int) Math.floor(LocalStorage.getInstance(getActivity()).getMotivationLevel());

		// Negative levels are clamped to 0; there is no upper clamp, so a fitness level above 5 or
		// a motivation level above 4 would overrun its icon array.
		if (fitnessLevel < 0) {
			fitnessLevel = 0;
		}
		if (motivationLevel < 0) {
			motivationLevel = 0;
		}

		// Show the fitness level display and lock the input by removing the
		// button icon and displaying only the
		// image of the fitness level selection.
		int icon_resource = fitnessLevelIcons[(int) Math.floor(fitnessLevel)];
		showPerformanceLevelWidget(fitnessLevel, R.id.fitness_level_button_display, R.id.fitness_level_icon, R.id.fitness_level_icon_display,
				icon_resource);

		// Show the motivation level display.
		icon_resource = motivationIcons[(int) Math.floor(motivationLevel)];
		showPerformanceLevelWidget(motivationLevel, R.id.motivation_level_button_display, R.id.motivation_level_icon, R.id.motivation_level_icon_display,
				icon_resource);

		// Show the performance level bar now
		performanceLevelsBar.setVisibility(View.VISIBLE);
	}

	/**
	 * This will show the fitness level or motivation selection in the
	 * performance level widget
	 * 
	 * @param level
	 *            what the current selected level is. If less than 1 the
	 *            button box is displayed, otherwise the icon box is shown
	 * @param button_id
	 *            the ID of the button displays that is on top of the widget
	 * @param icon_id
	 *            the view whose background shows the level icon
	 * @param icon_box_id
	 *            what displays the icon on the widget
	 * @param icon_resource_id
	 */
	private void showPerformanceLevelWidget(int level, int button_id, int icon_id, int icon_box_id, int icon_resource_id) {
		View button = mainView.findViewById(button_id);
		View icon = mainView.findViewById(icon_id);
		View iconBox = mainView.findViewById(icon_box_id);

		// A level of 0 means nothing is chosen yet: the touchable button shows in place of the
		// icon.
		if (level > 0) {
			button.setVisibility(View.GONE);
			iconBox.setVisibility(View.VISIBLE);
			icon.setBackgroundResource(icon_resource_id);
		} else {
			iconBox.setVisibility(View.GONE);
			button.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onVisible() {
		fragmentListener.showMenu();
		fragmentListener.showBackground(DeviceInfo.isTablet());

		showPerformanceLevelWidgets();
		refreshPerformanceList();

		// -1 means no meme event is pending; any other value must be an ID that cardById resolves,
		// since the card is used without a null check.
		int memeID = LocalStorage.getInstance(getActivity()).getMostRecentMemeEvent();
		if (memeID != -1) {
			// On phones the menu is hidden while the card shows and is brought back in
			// closeMemeCardDialog or onHidden.
			if (!DeviceInfo.isTablet()) {
				fragmentListener.hideMenu();
			}
			MemeCard card = MemeCard.getSharedInstance().cardById(memeID);
			dialogMemeCard.setText(card.getTitle(), card.getSubscript());
			dialogManager.showDialog(dialogMemeCard);
		}
	}

	@Override
	public void onHidden() {
		if (!DeviceInfo.isTablet()) {
			fragmentListener.showMenu();
		}
	}

	public void onOrientationChange(int orientation, int width, int height) {
	}

	private void closeMemeCardDialog() {
		dialogManager.hideAll();
		if (!DeviceInfo.isTablet()) {
			fragmentListener.showMenu();
		}
	}

	private void refreshPerformanceList() {
		performList = LocalStorage.getInstance(getActivity()).getPerformanceEventList();

		// Setting the adapter again after updating the list makes the ListView rebuild its rows
		// from the new data.
		list_adapter.updateList(performList, PerformanceEvent.levelPromptEvent());
		performanceListView.setAdapter(list_adapter);
	}

	// Generate a Share Message.
	private void shareEvent(PerformanceEvent event) {
		if (event.getEventType() == PerformanceEvent.PerformanceEventType.WORKOUT_COMPLETED) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_TEXT, createShareMessage(event));
			startActivity(Intent.createChooser(shareIntent, null));
		}
	}

	private String createShareMessage(PerformanceEvent event) {
		// The format arguments must match the placeholders in R.string.share_message in both order
		// and type.
		String msg = String.format(getResources().getString(R.string.share_message), event.getTotalWorkoutCountString(), event.getName().toUpperCase(),
				event.getCycles(), event.getTotalCycles());
		// The micro site string is stored without a scheme, so the scheme is added here.
		msg += "\nhttp://" + getResources().getString(R.string.micro_site);
		return msg;
	}
}
