package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The {@link ApiServer} replacement's data: one JSON object whose members are lists of items (channels,
 * articles, comments, users, goods, ...) under the field names that the app's parsing reads, and
 * objects of settings (config). What the app posts is added to the lists and read back; nothing is
 * written to the file.
 */
public class Store {

	private final JsonObject root;

	public Store(JsonObject root) {
		this.root = root;
	}

	public static Store load(File file) throws IOException {
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		return new Store(JsonParser.parseString(text).getAsJsonObject());
	}

	/** The items of a kind, in the data's order; an empty list where the data has none. */
	public synchronized List<JsonObject> list(String kind) {
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonElement e : array(kind)) {
			items.add(e.getAsJsonObject());
		}
		return items;
	}

	public synchronized List<JsonObject> where(String kind, Predicate<JsonObject> test) {
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonObject item : list(kind)) {
			if (test.test(item)) {
				items.add(item);
			}
		}
		return items;
	}

	/** The items of a kind whose field has the value (compared as text). */
	public List<JsonObject> where(String kind, String field, String value) {
		return where(kind, item -> value.equals(text(item, field)));
	}

	/** The first item of a kind whose field has the value, or null. */
	public JsonObject find(String kind, String field, String value) {
		List<JsonObject> items = where(kind, field, value);
		return items.isEmpty() ? null : items.get(0);
	}

	/** Adds an item; where it has no idField, gives it the next number after the kind's largest. */
	public synchronized JsonObject add(String kind, String idField, JsonObject item) {
		if (idField != null && !item.has(idField)) {
			long max = 0;
			for (JsonObject other : list(kind)) {
				try {
					max = Math.max(max, Long.parseLong(text(other, idField)));
				} catch (NumberFormatException ignored) {
				}
			}
			item.addProperty(idField, String.valueOf(max + 1));
		}
		array(kind).add(item);
		return item;
	}

	public synchronized boolean remove(String kind, JsonObject item) {
		return array(kind).remove(item);
	}

	/** A settings object of the data (config, update, ...), an empty one where the data has none. */
	public synchronized JsonObject object(String name) {
		if (!root.has(name) || !root.get(name).isJsonObject()) {
			root.add(name, new JsonObject());
		}
		return root.getAsJsonObject(name);
	}

	/** Page number page (from 1) of size items. */
	public static <T> List<T> page(List<T> items, int page, int size) {
		int from = Math.max(0, (page - 1) * size);
		return new ArrayList<T>(items.subList(Math.min(from, items.size()), Math.min(from + size, items.size())));
	}

	/** A field as text, "" where absent or null. */
	public static String text(JsonObject item, String field) {
		JsonElement e = item.get(field);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	public static JsonArray array(List<JsonObject> items) {
		JsonArray array = new JsonArray();
		for (JsonObject item : items) {
			array.add(item);
		}
		return array;
	}

	private JsonArray array(String kind) {
		if (!root.has(kind) || !root.get(kind).isJsonArray()) {
			root.add(kind, new JsonArray());
		}
		return root.getAsJsonArray(kind);
	}
}
