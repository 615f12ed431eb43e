// Stand-in for the Firebase Realtime Database (see FirebaseDatabase): the value of a node at the
// time of the read.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Object child : ((Map<?, ?>) value).values()) children.add(new DataSnapshot(child));
        }
        return children;
    }

    public DataSnapshot child(String key) {
        return new DataSnapshot(value instanceof Map ? ((Map<?, ?>) value).get(key) : null);
    }

    public Object getValue() {
        return value;
    }

    /**
     * A plain value as it is; a node as a new object of the class, whose public fields take the
     * children of the same name, as Firebase fills a class. Children with no such field are left out.
     */
    public <T> T getValue(Class<T> type) {
        if (!(value instanceof Map) || Map.class.isAssignableFrom(type)) return type.cast(value);
        try {
            T object = type.getConstructor().newInstance();
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                try {
                    Field field = type.getField(String.valueOf(child.getKey()));
                    field.set(object, child.getValue());
                } catch (NoSuchFieldException ignored) {
                    // Firebase only warns about a child that the class has no place for.
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot fill " + type.getName(), e);
        }
    }
}
