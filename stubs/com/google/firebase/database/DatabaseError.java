// Stand-in for Firebase's Realtime Database, in memory.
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
