/*
 * Holds two audio prompt switches, one for exercise form and one for motivation, and both are
 * false until they are set.
 */
package com.draledor.sevenminuteworkout.models.userSettings;

public class SettingsAudio {

    private boolean promptExerciseForm;
    private boolean promptMotivational;

    public boolean isPromptExerciseForm() {
        return promptExerciseForm;
    }

    public boolean isPromptMotivational() {
        return promptMotivational;
    }

    public void setPromptExerciseForm(boolean promptExerciseForm) {
        this.promptExerciseForm = promptExerciseForm;
    }

    public void setPromptMotivational(boolean promptMotivational) {
        this.promptMotivational = promptMotivational;
    }
}
