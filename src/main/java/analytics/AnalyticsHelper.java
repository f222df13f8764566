/*
 * Static helpers that turn workout models, screen state and key presses into analytics calls.
 * Attachment builders produce maps keyed by string resources, and the track methods pass these
 * maps as payloads to the Analytics singleton. Learn-screen names are built by joining resource
 * texts with snake-cased model names. The volume-key handler reads the stream volume and the mute
 * preferences to pause or resume session audio.
 */
package analytics;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.database.SharedPrefsHelper;
import com.draledor.sevenminuteworkout.models.Circuit;
import com.draledor.sevenminuteworkout.models.Exercise;
import com.draledor.sevenminuteworkout.models.MuscleGroup;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

import app.model.PlayerData;

public class AnalyticsHelper {

	/**
	 * Returns a two-entry map of the previous and new levels, keyed by their resource texts.
	 */
	public static Object fitnessLevelAttachment(int oldLevel, int newLevel) {
		HashMap<String, Object> attachment = new HashMap<>();
		String oldAttachment = WorkoutApp.getInstance().getString(R.string.old_fitness_level_attachment);
		String newAttachment = WorkoutApp.getInstance().getString(R.string.new_fitness_level_attachment);
		attachment.put(oldAttachment, oldLevel);
		attachment.put(newAttachment, newLevel);
		return attachment;
	}

	/**
	 * Returns null when exercise is null. Otherwise the map holds the exercise key as a string,
	 * and when circuit is set it also holds a nested workout map with id and type.
	 */
	public static Map<String, Object> exerciseAttachment(Circuit circuit, Exercise exercise) {
		Map<String, Object> attachment = null;

		if (exercise != null) {
			attachment = new HashMap<>();
			String exerciseAttachment = WorkoutApp.getInstance().getString(R.string.exercise_id_attachment);
			String workoutAttachment = WorkoutApp.getInstance().getString(R.string.workout_attachment);
			String idAttachment = WorkoutApp.getInstance().getString(R.string.id_attachment);
			String typeAttachment = WorkoutApp.getInstance().getString(R.string.type_attachment);
			String intensityAttachment = WorkoutApp.getInstance().getString(R.string.intensity_attachment);
			String vigorous = WorkoutApp.getInstance().getString(R.string.intensity_vigorous);
			String moderate = WorkoutApp.getInstance().getString(R.string.intensity_moderate);
			if (circuit != null) {
				String workoutId;
				if (circuit.isSmartCircuit() || circuit.isCustomWorkout()) {
					workoutId = "";
					for (Exercise ex : circuit.getExercises()) {
						workoutId += String.format("%s.", ex.getKey());
					}
					workoutId += String.format("%s.%s", circuit.getCycles(), circuit.getRest());
				} else {
					workoutId = String.valueOf(circuit.getKey());
				}

				// Custom is checked before smart, so a circuit flagged as both reports 'custom'.
				String workoutType = circuit.isCustomWorkout() ? "custom" : circuit.isSmartCircuit() ? "smart" : "preset";
				Map<String, String> circuitAttachment = new HashMap<>();
				circuitAttachment.put(idAttachment, workoutId);
				circuitAttachment.put(typeAttachment, workoutType);
				attachment.put(workoutAttachment, circuitAttachment);
			}
			// Intensity 1 maps to vigorous and 2 to moderate; any other value adds no intensity
			// entry.
			if (exercise.getIntensity() == 1) {
				attachment.put(intensityAttachment, vigorous);
			} else if (exercise.getIntensity() == 2) {
				attachment.put(intensityAttachment, moderate);
			}
			/** We should use the key rather than the name */
			attachment.put(exerciseAttachment, Integer.toString(exercise.getKey()));
		}
		return attachment;
	}

	/**
	 * Lowercases with the default locale and replaces only spaces: 'Jumping Jacks' becomes
	 * 'jumping_jacks'.
	 */
	public static String toSnakeCase(String strValue) {
		return strValue.toLowerCase().replace(" ", "_");
	}

	/**
	 * Prefixes the resource text with ':' so buildEventName can join it directly after the app
	 * name.
	 */
	public static String resourceWithPrefix(int resource) {
		StringBuilder prefix = new StringBuilder(":");
		prefix.append(WorkoutApp.getInstance().getString(resource));
		return prefix.toString();
	}

	/**
	 * Keys other than volume keys are ignored. With volume above zero, audio resumes only if
	 * neither the global mute nor the current mode's mute is set. At zero volume audio pauses, and
	 * when muted with volume above zero it is left as it is.
	 */
	public static void handleVolumeKey(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
			AudioManager audio = (AudioManager) WorkoutApp.getInstance().getSystemService(Context.AUDIO_SERVICE);
			int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
			SharedPrefsHelper prefs = WorkoutApp.requireAppComponent().getSharedPrefsHelper();
			// audio mode 0 plays exercise audio, 1 plays motivation audio
			switch (SessionTracker.getAudioMode()) {
				case 0:
					if (currentVolume > 0 && !prefs.isGlobalMuted() && !prefs.isExerciseAudioMuted()) {
						SessionTracker.resumeAudio();
					} else if (currentVolume <= 0) {
						SessionTracker.pauseAudio();
					}
					break;
				case 1:
					if (currentVolume > 0 && !prefs.isGlobalMuted() && !prefs.isMotivationAudioMuted()) {
						SessionTracker.resumeAudio();
					} else if (currentVolume <= 0) {
						SessionTracker.pauseAudio();
					}
					break;
				default:
					break;
			}
		}
	}

	public static void trackCyclesLabel(Integer value) {
		// A value of 3 yields the cycles label text followed by '_3'.
		String cyclesRes = WorkoutApp.getInstance().getString(R.string.cycles_label) + "_" + value;
		Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.button_category, cyclesRes);
	}

	public static void trackRestLabel(String value) {
		String restRes = WorkoutApp.getInstance().getString(R.string.rest_label) + "_" + value;
		Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.button_category, restRes);
	}

	public static void trackExerciseComplete(Circuit circuit, Exercise exercise, Integer restDuration) {
		Map<String, Object> attachment = AnalyticsHelper.exerciseAttachment(circuit, exercise);
		// restDuration must be non-null because it is unboxed. The goal is fixed at 30, so a rest
		// of 12 is sent as 12 of 30 seconds.
		Analytics.getInstance().trackEventWithMeasure(R.string.workout_exercise_section, R.string.complete_action, attachment, restDuration.doubleValue(), 30.0);
	}

	public static void trackMenuSelect(int resId) {
		Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.menu_category, WorkoutApp.getInstance().getString(resId));
	}

	public static void trackBackSelect() {
		Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.main_nav_category, WorkoutApp.getInstance().getString(R.string.back_label));
	}

	/**
	 * The section name uses the muscle group first, then the circuit, then nothing. For example,
	 * muscle group 'Upper Body' with exercise 'Push Up' gives the learn screen text plus
	 * '_upper_body_push_up'. With neither, the name starts with '_'.
	 */
	public static void trackLearnScreen(MuscleGroup mMuscleGroup, Circuit circuit, Exercise exercise) {

		if (exercise == null) {
			return;
		}

		String exerciseText = exercise.getName();
		String primaryText;
		String secondaryText;
		StringBuilder section;

		// handles both muscle group and workout screens
		if (mMuscleGroup != null) {
			secondaryText = toSnakeCase(mMuscleGroup.getName());
			section = new StringBuilder(WorkoutApp.getInstance().getString(R.string.learn_the_exercises_screen));
			section.append("_");
			section.append(secondaryText);
		} else if (circuit != null) {
			// Custom workouts use fixed screen texts instead of the circuit name.
			if (circuit.isCustomWorkout()) {
				section = new StringBuilder(String.format("%s_%s", WorkoutApp.getInstance().getString(R.string.my_custom_workouts_screen), WorkoutApp.getInstance().getString(R.string.custom_workout_screen)));
			} else {
				secondaryText = toSnakeCase(circuit.getName());
				section = new StringBuilder(String.format("%s_%s", WorkoutApp.getInstance().getString(R.string.workout_library_screen), secondaryText));
			}
		} else {
			section = new StringBuilder("");
		}
		section.append("_");
		primaryText = toSnakeCase(exerciseText);
		section.append(primaryText);
		Analytics.getInstance().trackViewByName(section.toString());
	}

	public static void trackTimeSpent(Integer viewEvent, Long startTime, Long endTime) {
		Map<String, Object> attachment = new HashMap<>();
		String timeSpentAttachment = WorkoutApp.getInstance().getString(R.string.time_spent_on_screen_attachment);
		String valueAttachment = WorkoutApp.getInstance().getString(R.string.value_attachment);
		String unitAttachment = WorkoutApp.getInstance().getString(R.string.unit_attachment);
		String unit = WorkoutApp.getInstance().getString(R.string.seconds_unit_attachment);
		// Integer division truncates to whole seconds before rounding, so 4,750 ms becomes 4 and
		// is sent as 4.0.
		Long seconds = (endTime - startTime) / 1000;
		double value = new BigDecimal(seconds).setScale(1, RoundingMode.HALF_EVEN).doubleValue();
		Map<String, Object> attachments = new HashMap<>();
		attachments.put(valueAttachment, value);
		attachments.put(unitAttachment, unit);
		// Nests the value and the unit under the time-spent key, and the map is then sent as a
		// screen-view payload.
		attachment.put(timeSpentAttachment, attachments);
		Analytics.getInstance().trackViewWithObject(viewEvent, attachment);
	}

	public static void trackSwipe(int viewed, int resId) {
		// viewed 0 picks the swipe-to-exercise text; any other value picks swipe-to-counter.
		int swipeType = viewed == 0 ? R.string.swipe_to_exercise_label : R.string.swipe_to_counter_label;
		String swipeVariable = WorkoutApp.getInstance().getString(swipeType);
		Analytics.getInstance().trackEventWithExtra(R.string.non_bct_event, R.string.swipe_action, resId, swipeVariable);
	}

	public static void trackNavSelect(int resId, PlayerData.PlayerState state) {
		// Both next-up states count as button presses; every other state, including null, counts
		// as a workout selection.
		int category = state == PlayerData.PlayerState.STATE_NEXT_UP_INITIAL ||
				state == PlayerData.PlayerState.STATE_NEXT_UP ? R.string.button_category : R.string.workout_category;
		Analytics.getInstance().trackEventWithText(R.string.select_action, category, WorkoutApp.getInstance().getString(resId));
	}
}
