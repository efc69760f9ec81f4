// Part of the stand-in for Firebase Realtime Database (com.google.firebase:firebase-database, not
// served here); not a class of the real library. It reads the JSON file named by
// FirebaseDatabase.FILE_PROPERTY into a tree of nodes and converts nodes into the values that
// DataSnapshot.getValue() gives.
//
// A node is null (absent), a String, Long, Double or Boolean leaf, or a SortedMap<String, Object>
// of children ordered as the real database orders keys (integer keys first, numerically, then the
// other keys as strings). JSON arrays become maps keyed "0", "1", ...; null elements and empty
// objects or arrays do not exist, as in the real database.
package com.google.firebase.database;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

final class LocalTree {

    /** The database's key order: keys that are 32-bit integers first, by value; then the rest. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer ia = intKey(a);
        Integer ib = intKey(b);
        if (ia != null && ib != null) {
            return Integer.compare(ia, ib);
        }
        if (ia != null) {
            return -1;
        }
        if (ib != null) {
            return 1;
        }
        return a.compareTo(b);
    };

    private LocalTree() {
    }

    /** Reads the whole file; throws when it is missing, unreadable or not JSON. */
    static Object read() throws IOException {
        File file = new File(System.getProperty(FirebaseDatabase.FILE_PROPERTY, FirebaseDatabase.DEFAULT_FILE));
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return toNode(JsonParser.parseReader(reader));
        } catch (RuntimeException e) {
            throw new IOException("Cannot parse " + file + ": " + e.getMessage(), e);
        }
    }

    /** The node at the given path segments below root, or null when absent. */
    static Object find(Object root, List<String> path) {
        Object node = root;
        for (String segment : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(segment);
        }
        return node;
    }

    static List<String> split(String path) {
        List<String> segments = new ArrayList<>();
        if (path != null) {
            for (String segment : path.split("/")) {
                if (!segment.isEmpty()) {
                    segments.add(segment);
                }
            }
        }
        return segments;
    }

    private static Object toNode(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonPrimitive()) {
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                return primitive.getAsBoolean();
            }
            if (primitive.isNumber()) {
                BigDecimal number = primitive.getAsBigDecimal();
                try {
                    return number.longValueExact();
                } catch (ArithmeticException notWhole) {
                    return number.doubleValue();
                }
            }
            return primitive.getAsString();
        }
        SortedMap<String, Object> children = new TreeMap<>(KEY_ORDER);
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                putChild(children, String.valueOf(i), array.get(i));
            }
        } else {
            JsonObject object = element.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                putChild(children, entry.getKey(), entry.getValue());
            }
        }
        return children.isEmpty() ? null : children;
    }

    private static void putChild(SortedMap<String, Object> children, String key, JsonElement value) {
        Object child = toNode(value);
        if (child != null) {
            children.put(key, child);
        }
    }

    /**
     * The value of a node as DataSnapshot.getValue() gives it: leaves as they are; children as a
     * List when every key is a non-negative integer and more than half of the indexes up to the
     * largest are present (gaps are null), otherwise as a Map.
     */
    static Object toValue(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<?, ?> children = (Map<?, ?>) node;
        int maxIndex = -1;
        boolean allIndexes = true;
        for (Object key : children.keySet()) {
            Integer index = intKey((String) key);
            if (index == null || index < 0) {
                allIndexes = false;
                break;
            }
            maxIndex = Math.max(maxIndex, index);
        }
        if (allIndexes && maxIndex < 2 * children.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= maxIndex; i++) {
                list.add(toValue(children.get(String.valueOf(i))));
            }
            return list;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : children.entrySet()) {
            map.put((String) entry.getKey(), toValue(entry.getValue()));
        }
        return map;
    }

    private static Integer intKey(String key) {
        if (key.equals("0") || key.matches("-?[1-9][0-9]{0,9}")) {
            try {
                return Integer.parseInt(key);
            } catch (NumberFormatException tooLarge) {
                return null;
            }
        }
        return null;
    }
}
