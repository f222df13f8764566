package com.draledor.sevenminuteworkout.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * An audio prompt played during an exercise, from assets/motivational_prompts/<fileName>.mp3.
 * allExerciseType 2 marks a prompt that suits every exercise.
 */
@DatabaseTable(tableName = "motivational_prompts")
public class MotivationalPrompt implements Serializable {

    @DatabaseField(id = true)
    private int key;

    @DatabaseField
    private String fileName;

    @DatabaseField
    private int allExerciseType;

    public String getFileName() {
        return fileName;
    }
}
