// Stand-in for Firebase's Realtime Database: one in-memory tree, no server.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final Object mValue;

    DataSnapshot(Object value) {
        mValue = value;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (mValue instanceof Map) {
            for (Object child : ((Map<?, ?>) mValue).values()) {
                children.add(new DataSnapshot(child));
            }
        }
        return children;
    }

    /** Reads the stored map back into a bean through its empty constructor and setters. */
    public <T> T getValue(Class<T> valueType) {
        return DatabaseReference.MAPPER.convertValue(mValue, valueType);
    }
}
