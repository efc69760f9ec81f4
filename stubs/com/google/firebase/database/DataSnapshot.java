// Stand-in for Firebase Realtime Database's DataSnapshot (com.google.firebase:firebase-database, not
// served here): an immutable copy of one location of the local JSON tree (see FirebaseDatabase).
// getValue() gives Map, List, String, Long, Double or Boolean, as the real client does.
package com.google.firebase.database;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final Object node;

    DataSnapshot(Object node) {
        this.node = node;
    }

    /** The data here, or null when nothing is stored at this location. */
    public Object getValue() {
        return LocalTree.toValue(node);
    }

    /** The data here mapped onto valueType by property name; null when nothing is stored. */
    public <T> T getValue(Class<T> valueType) {
        Object value = getValue();
        if (value == null) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(gson.toJsonTree(value), valueType);
    }

    /** The snapshot at path (segments separated by '/') below this one; it may hold no data. */
    public DataSnapshot child(String path) {
        return new DataSnapshot(LocalTree.find(node, LocalTree.split(path)));
    }

    /** The immediate children, in key order (list elements by index). */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Object child : ((Map<?, ?>) node).values()) {
                children.add(new DataSnapshot(child));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        return node instanceof Map ? ((Map<?, ?>) node).size() : 0;
    }
}
