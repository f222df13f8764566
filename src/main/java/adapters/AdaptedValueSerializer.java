package adapters;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import values.AdaptedValue;

/**
 * Gson serializer that writes an AdaptedValue as its wrapped value instead of as an object.
 */
public class AdaptedValueSerializer<T> implements JsonSerializer<AdaptedValue<T>> {

    @Override
    public JsonElement serialize(AdaptedValue<T> src, Type typeOfSrc, JsonSerializationContext context) {
        return context.serialize(src.getValue());
    }
}
