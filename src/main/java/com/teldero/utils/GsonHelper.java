/*
 * Provides one shared Gson, created once through double-checked locking, plus helpers that turn
 * objects into JSON text and JSON text back into objects, lists or maps. Its string adapter turns
 * null Strings into "" in both directions.
 */
package com.teldero.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GsonHelper {
    private  Gson gson = null;

    /**
     * volatile makes the instance written inside the lock visible to threads that read it in the
     * unlocked first check.
     */
    private static volatile GsonHelper instance;

    public static GsonHelper getInstance() {
        if (instance == null) {
            synchronized (GsonHelper.class) {
                if (instance == null) {
                    instance = new GsonHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Registered for String.class: a null value is written as "" and a JSON null token is consumed
     * and read as "".
     */
    private static final TypeAdapter<String> stringAdapter = new TypeAdapter<String>() {

        @Override
        public void write(JsonWriter out, String value) throws IOException {
            if (value == null)
                out.value("");
            else
                out.value(value);
        }

        @Override
        public String read(JsonReader reader) throws IOException {

            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return "";
            }
            return reader.nextString();
        }

    };

    private GsonHelper() {
        if (gson == null) {
            gson = new GsonBuilder().registerTypeAdapter(String.class, stringAdapter).serializeNulls().create();
        }
    }

    public Gson getGson() {
        return gson;
    }

    public String toString(Object obj) {
        if (gson != null) return gson.toJson(obj);
        return null;
    }


    public <T> T toObject(String jsonString, Class<T> cls) {
        if (gson != null) return gson.fromJson(jsonString, cls);
        return null;
    }


    public <T> List<T> toList(String jsonString, Class<T> cls) {
        List<T> list = new ArrayList<T>();
        // The whole text must be a JSON array. Each element is converted on its own with cls,
        // which avoids the erased element type of a generic List<T> token.
        JsonArray array = new JsonParser().parse(jsonString).getAsJsonArray();
        for (final JsonElement elem : array) {
            list.add(gson.fromJson(elem, cls));
        }
        return list;
    }

    public <T> List<Map<String, T>> toListMaps(String jsonString) {
        // T is erased at runtime, so values are read as Gson's untyped objects (numbers as Double,
        // objects as maps), whatever T the caller names.
        if (gson != null) return gson.fromJson(jsonString, new TypeToken<List<Map<String, T>>>() {
        }.getType());
        return null;
    }

  
    public <T> Map<String, T> toMaps(String jsonString) {
        if (gson != null) return gson.fromJson(jsonString, new TypeToken<Map<String, T>>() {
        }.getType());
        return null;
    }
}
