/*
 * Groups one AdditionalFeedback with a map from string keys to further AdditionalFeedback entries,
 * all stored and returned by reference with no copying.
 */
package com.draledor.sevenminuteworkout.models.userSettings;

import java.util.Map;

public class Feedback {

    private  AdditionalFeedback additionalProperties;
    /**
     * Callers share this map with the object, so changes to the returned map change the feedback
     * itself.
     */
    private Map<String, AdditionalFeedback> exercise;

    public AdditionalFeedback getAdditionalProperties() {
        return additionalProperties;
    }

    public Map<String, AdditionalFeedback> getExercise() {
        return exercise;
    }

    public void setAdditionalProperties(AdditionalFeedback additionalProperties) {
        this.additionalProperties = additionalProperties;
    }

    public  void setExercise(Map<String, AdditionalFeedback> exercise){
        this.exercise=exercise;
    }
}
