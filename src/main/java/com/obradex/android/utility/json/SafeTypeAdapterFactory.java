package com.obradex.android.utility.json;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 容错解析：某个值无法转换为目标类型时得到 null（基本类型字段保持默认值），而不是整体失败。
 * Each value is first read whole as a JSON tree, so a value that fails to convert is skipped
 * exactly and the fields after it are still read. Writing is left to the next adapter.
 */
public class SafeTypeAdapterFactory implements TypeAdapterFactory {

    private static final String TAG = "SafeTypeAdapterFactory";

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (JsonElement.class.isAssignableFrom(type.getRawType())) {
            return null;
        }
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                JsonElement element = JsonParser.parseReader(in);
                try {
                    return delegate.fromJsonTree(element);
                } catch (RuntimeException e) {
                    Log.w(TAG, "read: " + element, e);
                    return null;
                }
            }
        };
    }
}
