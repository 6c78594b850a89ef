/*
 * Gson factory that answers for Map and its implementations with a MapTypeAdapter built from the
 * requested raw class.
 */
package com.obradex.android.utility.json;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class MapTypeAdapterFactory implements TypeAdapterFactory {

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (Map.class.isAssignableFrom(type.getRawType())) {
            return (TypeAdapter<T>) new MapTypeAdapter(type.getRawType());
        }
        // Any other type gets null, so Gson keeps looking.
        return null;
    }
}
