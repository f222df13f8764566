package com.draledor.sevenminuteworkout.fragments.workoutbuilder;

import com.draledor.sevenminuteworkout.models.CustomWorkoutBuilder;

/**
 * Interface which all builder fragments must implement.
 */
public interface CustomWorkoutBuilderFragmentInterface {

    /**
     * Called by the parent builder fragment right after the step fragment is created, before it is
     * attached.
     */
    public void setCustomWorkoutBuilder(CustomWorkoutBuilder customWorkoutBuilder);
    /**
     * Receives the current step's data, which may be null; each implementation casts it to the
     * type its step expects.
     */
    public void setData(Object data);
}
