// Stand-in for Firebase's Realtime Database, in memory.
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {

    final List<String> mPath;
    private final String mOrderBy;
    private final String mEqualTo;

    Query(List<String> path, String orderBy, String equalTo) {
        mPath = path;
        mOrderBy = orderBy;
        mEqualTo = equalTo;
    }

    public Query orderByChild(String key) {
        return new Query(mPath, key, mEqualTo);
    }

    public Query equalTo(String value) {
        return new Query(mPath, mOrderBy, value);
    }

    /** Answers at once with the children whose mOrderBy child equals mEqualTo. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Object value = FirebaseDatabase.getInstance().read(mPath);
        if (mEqualTo != null && value instanceof Map) {
            Map<?, ?> matches = new LinkedHashMap<>((Map<?, ?>) value);
            matches.values().removeIf(child -> !(child instanceof Map
                    && Objects.equals(((Map<?, ?>) child).get(mOrderBy), mEqualTo)));
            value = matches;
        }
        // Called before returning and never onCancelled, whereas Firebase answers later on the
        // main thread.
        listener.onDataChange(new DataSnapshot(value));
    }
}
