// Stand-in for the Firebase Realtime Database (see FirebaseDatabase): a path in the shared tree.
package com.google.firebase.database;

import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, null, false, null);
    }

    public DatabaseReference child(String key) {
        return new DatabaseReference(database, path.isEmpty() ? key : path + "/" + key);
    }

    /** Writes the value at this path, making the nodes above it; null removes the node. */
    public void setValue(Object value) {
        if (path.isEmpty()) {
            database.root.clear();
            if (value instanceof Map) database.root.putAll((Map<String, Object>) value);
            return;
        }
        Map<String, Object> parent = (Map<String, Object>) node(true);
        String key = path.substring(path.lastIndexOf('/') + 1);
        if (value == null) parent.remove(key);
        else parent.put(key, value);
    }
}
