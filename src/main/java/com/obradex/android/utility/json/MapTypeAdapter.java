package com.obradex.android.utility.json;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Map 与 JSON 对象互转，值按 JSON 的自然类型读出。
 * Unlike Gson's default, whole numbers stay whole: 1 reads as Integer 1 rather than Double 1.0,
 * larger ones as Long. Nested objects read as LinkedHashMap and arrays as ArrayList. The map
 * itself is an instance of the requested class, or a LinkedHashMap (TreeMap for a SortedMap)
 * when that class is an interface or abstract.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class MapTypeAdapter extends TypeAdapter<Map> {

    private static final Gson GSON = new Gson();

    private final Class<?> mRawType;

    public MapTypeAdapter(Class<?> rawType) {
        mRawType = rawType;
    }

    @Override
    public void write(JsonWriter out, Map map) throws IOException {
        if (map == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        for (Object o : map.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            out.name(String.valueOf(entry.getKey()));
            Object value = entry.getValue();
            if (value == null) {
                out.nullValue();
            } else {
                GSON.toJson(value, value.getClass(), out);
            }
        }
        out.endObject();
    }

    @Override
    public Map read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        Map map = newMap();
        in.beginObject();
        while (in.hasNext()) {
            map.put(in.nextName(), readValue(in));
        }
        in.endObject();
        return map;
    }

    private Map newMap() {
        if (!mRawType.isInterface() && !Modifier.isAbstract(mRawType.getModifiers())) {
            try {
                return (Map) mRawType.newInstance();
            } catch (Exception e) {
                // no usable no-arg constructor: fall back below
            }
        }
        if (SortedMap.class.isAssignableFrom(mRawType)) {
            return new TreeMap();
        }
        return new LinkedHashMap();
    }

    private static Object readValue(JsonReader in) throws IOException {
        switch (in.peek()) {
            case STRING:
                return in.nextString();
            case BOOLEAN:
                return in.nextBoolean();
            case NUMBER:
                return readNumber(in);
            case BEGIN_OBJECT:
                Map map = new LinkedHashMap();
                in.beginObject();
                while (in.hasNext()) {
                    map.put(in.nextName(), readValue(in));
                }
                in.endObject();
                return map;
            case BEGIN_ARRAY:
                List list = new ArrayList();
                in.beginArray();
                while (in.hasNext()) {
                    list.add(readValue(in));
                }
                in.endArray();
                return list;
            default:
                in.nextNull();
                return null;
        }
    }

    /**
     * Integer when the number is whole and fits an int, Long when it fits a long, else Double.
     */
    static Number readNumber(JsonReader in) throws IOException {
        String text = in.nextString();
        try {
            long l = Long.parseLong(text);
            if (l == (int) l) {
                return (int) l;
            }
            return l;
        } catch (NumberFormatException e) {
            return Double.parseDouble(text);
        }
    }
}
