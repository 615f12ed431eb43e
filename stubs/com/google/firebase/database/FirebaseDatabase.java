// Stand-in for the Firebase Realtime Database, which is not served: a small working replacement that
// keeps one tree in this process, shared by every reference. No server, no persistence.
package com.google.firebase.database;

import java.util.TreeMap;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** The whole tree: a node is a TreeMap of its children (ordered by key) or a plain value. */
    final TreeMap<String, Object> root = new TreeMap<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }
}
