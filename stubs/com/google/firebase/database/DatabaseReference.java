/*
 * Stand-in for Firebase Realtime Database's reference to a node (see FirebaseDatabase).
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class DatabaseReference {
    /** Listeners attached and not removed since; only these are handed their node. */
    private static final Set<ValueEventListener> ATTACHED = new HashSet<>();
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /**
     * Hands the listener the node's snapshot on the main thread, as Firebase does.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(FirebaseDatabase.readTree());
        for (String name : path.split("/")) {
            if (!name.isEmpty()) snapshot = snapshot.child(name);
        }
        DataSnapshot node = snapshot;
        ATTACHED.add(listener);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ATTACHED.contains(listener)) listener.onDataChange(node);
        });
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        ATTACHED.remove(listener);
    }
}
