/*
 * Stand-in for firebase-database's DatabaseReference (firebase-database is served by no
 * registry): a location in the local JSON tree. See FirebaseDatabase.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = Collections.unmodifiableList(path);
    }

    List<String> getPath() {
        return path;
    }

    /** pathString may hold several keys joined by "/". */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) childPath.add(key);
        }
        return new DatabaseReference(database, childPath);
    }

    /** The last key of the path; null for the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /**
     * Writes the value here and saves the tree. Null removes the location. Accepted values:
     * String, Boolean, Number, and Map or List of these.
     */
    public Task<Void> setValue(Object value) {
        return database.write(path, value);
    }

    /** Called back once, on the main thread, with the value at the time of the call back. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addListener(this, listener, true);
    }

    /** Called back on the main thread with the value now and after each change here. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(this, listener, false);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(this, listener);
    }
}
