/*
 * Stand-in for firebase-database's ValueEventListener (firebase-database is served by no
 * registry). Part of the local Realtime Database stand-in; see FirebaseDatabase.
 */
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
