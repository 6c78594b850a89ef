/*
 * Gson factory that returns a BundleTypeAdapter, built with the same Gson, for Bundle and its
 * subclasses.
 */
package com.obradex.android.utility.json;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public class BundleTypeAdapterFactory implements TypeAdapterFactory {

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (Bundle.class.isAssignableFrom(type.getRawType())) {
            return (TypeAdapter<T>) new BundleTypeAdapter(gson);
        }
        // Returning null lets Gson try its next factory.
        return null;
    }
}
