/*
 * Stand-in for Firebase Realtime Database, a server that can't be had here: only what this app calls.
 * The database is a JSON tree in the file that the system property "firebase.database.file" names, on
 * this machine; no property or no file is an empty tree. The file is read each time a listener attaches.
 */
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    static JSONObject readTree() {
        String file = System.getProperty("firebase.database.file");
        try {
            return file == null ? new JSONObject()
                    : new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            return new JSONObject();
        }
    }
}
