/*
 * Gson adapter that writes LocalDate as yyyy-MM-dd text and parses that text back.
 */
package com.draledor.sevenminuteworkout.serialization;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import org.joda.time.LocalDate;

import java.io.IOException;

/**
 * Reads and writes LocalDate as yyyy-MM-dd. Nulls are left to nullSafe().
 */
public class LocalDateTypeAdapter extends TypeAdapter<LocalDate> {

    @Override
    public void write(JsonWriter out, LocalDate value) throws IOException {
        // LocalDate.toString gives ISO form, so 1 May 2017 is written as "2017-05-01".
        out.value(value.toString());
    }

    @Override
    public LocalDate read(JsonReader in) throws IOException {
        // Text that is not an ISO date makes parse throw, and a JSON null fails in nextString
        // unless nullSafe() wraps this adapter.
        return LocalDate.parse(in.nextString());
    }
}
