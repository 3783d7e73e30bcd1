// Stand-in for Firebase's Realtime Database: one in-memory tree, no server.
package com.google.firebase.database;

public class DatabaseError {

    private final String mMessage;

    public DatabaseError(String message) {
        mMessage = message;
    }

    public DatabaseException toException() {
        return new DatabaseException(mMessage);
    }
}
