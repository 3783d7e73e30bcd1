// Stand-in for Firebase's Realtime Database, in memory.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {

    private static final FirebaseDatabase sInstance = new FirebaseDatabase();
    private final Map<String, Object> mRoot = new LinkedHashMap<>();

    public static FirebaseDatabase getInstance() {
        return sInstance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new ArrayList<String>());
    }

    synchronized Object read(List<String> path) {
        Object node = mRoot;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    synchronized void write(List<String> path, Object value) {
        Map<String, Object> node = mRoot;
        for (String key : path.subList(0, path.size() - 1)) {
            node = (Map<String, Object>) node.computeIfAbsent(key, k -> new LinkedHashMap<String, Object>());
        }
        // A null value is stored as a null entry here, whereas Firebase deletes the node on null.
        node.put(path.get(path.size() - 1), value);
    }
}
