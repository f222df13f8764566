/*
 * Pairs a circuit with a user exercise through two setters; the no-argument constructor leaves
 * both fields null.
 */
package com.draledor.sevenminuteworkout.models;

public class CircuitExercises {
    Circuit circuit;
    UserExercise exercise;

    public CircuitExercises(){

    }

    public void setName(Circuit circuitParam){
        circuit = circuitParam;
    }
    public void setGroupsExercises(UserExercise groupsExercises) {
        exercise = groupsExercises;
    }
}
