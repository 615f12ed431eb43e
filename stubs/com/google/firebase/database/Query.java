// Stand-in for the Firebase Realtime Database (see FirebaseDatabase): a read of a node, or of the
// children whose given child equals a value.
package com.google.firebase.database;

import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class Query {

    final FirebaseDatabase database;
    final String path;
    private final String orderBy;
    private final boolean filtered;
    private final String equalTo;

    Query(FirebaseDatabase database, String path, String orderBy, boolean filtered, String equalTo) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.filtered = filtered;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String key) {
        return new Query(database, path, key, false, null);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderBy, true, value);
    }

    /** Hands the listener the node as it is now; a filtered query's snapshot holds the matching children. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Object value = node(false);
        if (filtered && value instanceof Map) {
            TreeMap<String, Object> matches = new TreeMap<>();
            for (Map.Entry<String, Object> child : ((Map<String, Object>) value).entrySet()) {
                Object field = child.getValue() instanceof Map ? ((Map<?, ?>) child.getValue()).get(orderBy) : null;
                if (Objects.equals(equalTo, field)) matches.put(child.getKey(), child.getValue());
            }
            value = matches;
        }
        listener.onDataChange(new DataSnapshot(value));
    }

    /** The node at this path, or the map that holds it when parent is set, made on the way. */
    Object node(boolean parent) {
        Object node = database.root;
        String[] keys = path.isEmpty() ? new String[0] : path.split("/");
        for (int i = 0; i < keys.length - (parent ? 1 : 0); i++) {
            Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : null;
            Object next = map == null ? null : map.get(keys[i]);
            if (parent && !(next instanceof Map)) map.put(keys[i], next = new TreeMap<String, Object>());
            node = next;
        }
        return node;
    }
}
