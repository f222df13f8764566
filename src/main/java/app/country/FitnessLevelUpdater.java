/*
 * computeFeedback maps a selected level (low 1-4, medium 5-6, upper 9-10) and the user's current
 * level code to a single-entry map from feedback type to new level, and saveFeedback then stores
 * that level and starts a profile sync. Current levels move through levelSequence, where
 * boundaryLevels are the last entries of the 10s, 20s, 30s and 40s. Selections outside the three
 * groups, such as 7 or 8, give NO_UPDATE with the current level.
 */
package app.country;

import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.models.UserProfile;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FitnessLevelUpdater {

    public enum FeedbackType {
        FEEDBACK_MAJOR_INCREMENT, FEEDBACK_MINOR_INCREMENT, FEEDBACK_MAJOR_DECREMENT, NO_UPDATE
    }

    private static final List<Integer> lowLevels = Arrays.asList(1, 2, 3, 4);

    private static final List<Integer> mediumLevels = Arrays.asList(5, 6);

    private static final List<Integer> upperLevels = Arrays.asList(9, 10);

    private static final List<Integer> boundaryLevels = Arrays.asList(13, 22, 32, 44);

    private static final List<Integer> levelSequence = Arrays.asList(10, 11, 12, 13, 20, 21, 22, 30, 31, 32, 40, 41, 42, 43, 44, 50, 51, 52, 53);

    public static Map<FeedbackType, Integer> computeFeedback(int selectedFitnessLevel, int currentFitnessLevel) {
        Map<FeedbackType, Integer> feedbackResultMap = new HashMap<>();
        // A low selection off a boundary jumps a whole decade, so 21 gives 31; from 50 upward it
        // caps at 53.
        if (lowLevels.contains(selectedFitnessLevel) && !boundaryLevels.contains(currentFitnessLevel)) {
            if (currentFitnessLevel >= 50) {
                feedbackResultMap.put(FeedbackType.FEEDBACK_MINOR_INCREMENT, 53);
            } else {
                feedbackResultMap.put(FeedbackType.FEEDBACK_MAJOR_INCREMENT, currentFitnessLevel + 10);
            }
        }else if (upperLevels.contains(selectedFitnessLevel)) {
            // An upper selection drops a decade. 44 falls to 32, 10 stays put and 11 to 13 fall to
            // 10. Otherwise the level drops by ten and, if that value is absent from the sequence,
            // by one more: 31 gives 21, and 43 gives 33, which is absent, so 32.
            if (currentFitnessLevel == boundaryLevels.get(3)) {
                feedbackResultMap.put(FeedbackType.FEEDBACK_MAJOR_DECREMENT, boundaryLevels.get(2));
            } else if (currentFitnessLevel == 10) {
                feedbackResultMap.put(FeedbackType.NO_UPDATE, currentFitnessLevel);
            }else if (currentFitnessLevel < 20){
                feedbackResultMap.put(FeedbackType.FEEDBACK_MAJOR_DECREMENT, 10);
            } else {
                int feedbackLevel = currentFitnessLevel - 10;
                if (levelSequence.contains(feedbackLevel)) {
                    feedbackResultMap.put(FeedbackType.FEEDBACK_MAJOR_DECREMENT, feedbackLevel);
                } else {
                    feedbackResultMap.put(FeedbackType.FEEDBACK_MAJOR_DECREMENT, feedbackLevel - 1);
                }
            }
        }else if (mediumLevels.contains(selectedFitnessLevel) && !boundaryLevels.contains(currentFitnessLevel)) {
            // A medium selection moves one step within the decade, so 12 gives 13. At 53 the next
            // value, 54, is absent from the sequence, so the result is NO_UPDATE.
            int feedbackLevel = currentFitnessLevel + 1;
            if (levelSequence.contains(feedbackLevel)) {
                feedbackResultMap.put(FeedbackType.FEEDBACK_MINOR_INCREMENT, feedbackLevel);
            } else {
                feedbackResultMap.put(FeedbackType.NO_UPDATE, currentFitnessLevel);
            }
        } else if (lowLevels.contains(selectedFitnessLevel) && boundaryLevels.contains(currentFitnessLevel)) {
            // Adds ten and subtracts one except for 22 and 32. So 13 looks up 22, 22 looks up 32
            // and 32 looks up 42. For 44 the lookup is 53, the last index, so the else branch
            // returns 53 directly.
            int index = levelSequence.indexOf(currentFitnessLevel + 10 - (currentFitnessLevel != boundaryLevels.get(1) && currentFitnessLevel != boundaryLevels.get(2) ? 1 : 0));
            if (index +1 < levelSequence.size()) {
                int feedbackLevel = levelSequence.get(index);
                feedbackResultMap.put(FeedbackType.FEEDBACK_MAJOR_INCREMENT, feedbackLevel);
            } else {
                feedbackResultMap.put(FeedbackType.FEEDBACK_MAJOR_INCREMENT, 53);
            }
        } else if (mediumLevels.contains(selectedFitnessLevel) && boundaryLevels.contains(currentFitnessLevel)) {
            // A medium selection on a boundary moves to the next entry: 13 gives 20, 22 gives 30,
            // 32 gives 40 and 44 gives 50.
            int index = levelSequence.indexOf(currentFitnessLevel);
            int feedbackResultFitnessLevel = levelSequence.get(index + 1 < levelSequence.size() ? index + 1 : index);
            feedbackResultMap.put(FeedbackType.FEEDBACK_MAJOR_INCREMENT, feedbackResultFitnessLevel);
        }else {
            feedbackResultMap.put(FeedbackType.NO_UPDATE, currentFitnessLevel);
        }
        return feedbackResultMap;
    }

    /**
     * Writes the level to two stores. The workout store records it for the current profile only
     * when feedbackType is not NO_UPDATE. The profile store saves it on every call, and the sync
     * runs last.
     */
    public static void saveFeedback(int fitnessLevel, FeedbackType feedbackType) {
        UserProfile selectedUserProfile = WorkoutApp.requireAppComponent().getUserProfileDbHelper().getCurrentUserProfile();

        if (feedbackType != FeedbackType.NO_UPDATE) {
            // save and update the user's current fitness level
            WorkoutApp.requireAppComponent().getWorkoutDbHelper().saveFitnessLevelForUser(fitnessLevel, selectedUserProfile, true);
        }

        WorkoutApp.requireAppComponent().getUserProfileDbHelper().saveFitnessLevel(fitnessLevel);

        WorkoutApp.requireDataComponent().userProfileModule().sync();
    }
}
