// Stand-in for Firebase's Realtime Database, in memory.
package com.google.firebase.database;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    // As Firebase does, a stored property with no setter or field in the bean is passed over.
    static final ObjectMapper MAPPER = new ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
    private static long sPushCount;

    DatabaseReference(List<String> path) {
        super(path, null, null);
    }

    public DatabaseReference child(String key) {
        List<String> path = new ArrayList<>(mPath);
        path.add(key);
        return new DatabaseReference(path);
    }

    /** A child under a new key; keys are unique and sort in the order they were made. */
    public DatabaseReference push() {
        return child(String.format("-%019d", ++sPushCount));
    }

    public void setValue(Object value) {
        FirebaseDatabase.getInstance().write(mPath, MAPPER.convertValue(value, Map.class));
    }
}
