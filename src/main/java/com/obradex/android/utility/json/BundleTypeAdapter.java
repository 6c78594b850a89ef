/*
 * Gson adapter that turns a Bundle into a JSON object and back. Writing hands each value to the
 * supplied Gson. Reading chooses a typed Bundle put from the JSON token, calls itself for nested
 * objects and uses MapTypeAdapter.readNumber for numbers. The two directions are not mirror
 * images: an array value written here reads back as an ArrayList, and an object value reads back
 * as a nested Bundle.
 */
package com.obradex.android.utility.json;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Bundle 与 JSON 对象互转：每个键一个成员。
 * Values are written with the Gson passed in, by their runtime class. On reading, strings,
 * booleans and numbers keep their kind (whole numbers become int or long), nested objects become
 * Bundles and arrays become a serializable ArrayList.
 */
public class BundleTypeAdapter extends TypeAdapter<Bundle> {

    private final Gson mGson;

    public BundleTypeAdapter(Gson gson) {
        mGson = gson;
    }

    @Override
    public void write(JsonWriter out, Bundle bundle) throws IOException {
        if (bundle == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        for (String key : bundle.keySet()) {
            out.name(key);
            Object value = bundle.get(key);
            // A key whose stored value is null is written as JSON null.
            if (value == null) {
                out.nullValue();
            } else {
                // Passing the runtime class makes Gson choose the adapter for the actual value.
                // For example, an Integer 5 writes 5, and a nested Bundle goes to whatever adapter
                // this Gson has for Bundle.
                mGson.toJson(value, value.getClass(), out);
            }
        }
        out.endObject();
    }

    @Override
    public Bundle read(JsonReader in) throws IOException {
        // A JSON null reads as a null Bundle, matching what write produces for null.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        Bundle bundle = new Bundle();
        in.beginObject();
        while (in.hasNext()) {
            String key = in.nextName();
            switch (in.peek()) {
                case STRING:
                    bundle.putString(key, in.nextString());
                    break;
                case BOOLEAN:
                    bundle.putBoolean(key, in.nextBoolean());
                    break;
                case NUMBER:
                    // Whole numbers in int range go to putInt, larger whole numbers to putLong,
                    // and the rest to putDouble. For example, 7 gives an int, 3000000000 a long,
                    // and 1.5 or 1.0 a double.
                    Number number = MapTypeAdapter.readNumber(in);
                    if (number instanceof Integer) {
                        bundle.putInt(key, number.intValue());
                    } else if (number instanceof Long) {
                        bundle.putLong(key, number.longValue());
                    } else {
                        bundle.putDouble(key, number.doubleValue());
                    }
                    break;
                case BEGIN_OBJECT:
                    // Recursive call on the same reader, so objects nested at any depth become
                    // Bundles.
                    bundle.putBundle(key, read(in));
                    break;
                case BEGIN_ARRAY:
                    // Arrays go through the Gson's adapter for a raw ArrayList, so their elements
                    // follow that adapter's rules, not this class's. With plain Gson, numbers
                    // inside arrays read as Double.
                    bundle.putSerializable(key, mGson.getAdapter(ArrayList.class).read(in));
                    break;
                default:
                    // After a name, only a null token is left in a well-formed object. It is
                    // consumed and stored as a null string under the key.
                    in.nextNull();
                    bundle.putString(key, null);
                    break;
            }
        }
        in.endObject();
        return bundle;
    }
}
