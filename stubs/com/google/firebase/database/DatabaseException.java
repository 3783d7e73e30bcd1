// Stand-in for Firebase's Realtime Database: one in-memory tree, no server.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

    public DatabaseException(String message) {
        super(message);
    }
}
