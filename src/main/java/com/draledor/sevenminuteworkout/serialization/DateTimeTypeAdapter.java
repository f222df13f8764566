package com.draledor.sevenminuteworkout.serialization;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import org.joda.time.DateTime;

import java.io.IOException;

/**
 * Reads and writes DateTime as ISO-8601 text with its offset, e.g. 2017-05-01T08:30:00.000+02:00.
 * A date alone is read as the start of that day. Nulls are left to nullSafe().
 */
public class DateTimeTypeAdapter extends TypeAdapter<DateTime> {

    @Override
    public void write(JsonWriter out, DateTime value) throws IOException {
        out.value(value.toString());
    }

    @Override
    public DateTime read(JsonReader in) throws IOException {
        return DateTime.parse(in.nextString());
    }
}
