/*
 * Stand-in for Firebase Realtime Database's error (see FirebaseDatabase); the stand-in cancels no listener.
 */
package com.google.firebase.database;

public class DatabaseError {
}
