// Stand-in for Firebase Realtime Database's DataSnapshot (com.google.firebase:firebase-database):
// the data at a location of the FirebaseDatabase stand-in when it was read; getValue(Class) fills a
// model's fields of the same names.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(ref.child(path), FirebaseDatabase.get(value, DatabaseReference.split(path)));
    }

    public boolean exists() {
        return value != null;
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot(ref.child((String) e.getKey()), e.getValue()));
            }
        }
        return children;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    /** A String, Long, Double, Boolean or Map of them; null when nothing is there. */
    public Object getValue() {
        return value instanceof Map ? Collections.unmodifiableMap((Map<?, ?>) value) : value;
    }

    public <T> T getValue(Class<T> type) {
        return type.cast(convert(value, type));
    }

    private static Object convert(Object v, Class<?> type) {
        if (v == null) {
            return null;
        }
        if (type.isPrimitive() || Number.class.isAssignableFrom(type)) {
            if (type == boolean.class) {
                return v;
            }
            // A String here is parsed as a number and a value too large for the type is cut down;
            // Firebase throws a DatabaseException for both.
            Number n = v instanceof Number ? (Number) v : Double.valueOf(v.toString());
            String t = type.getSimpleName().toLowerCase();
            if (t.startsWith("int")) return n.intValue();
            if (t.equals("long")) return n.longValue();
            if (t.equals("float")) return n.floatValue();
            if (t.equals("short")) return n.shortValue();
            if (t.equals("byte")) return n.byteValue();
            return n.doubleValue();
        }
        if (type == String.class) {
            // Any leaf, numbers and booleans included, becomes its text here; Firebase throws a
            // DatabaseException unless the stored value is already a String.
            return v.toString();
        }
        if (type.isInstance(v) || !(v instanceof Map)) {
            return v;
        }
        try {
            Constructor<?> c = type.getDeclaredConstructor();
            c.setAccessible(true);
            Object model = c.newInstance();
            for (Class<?> k = type; k != null && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    Object child = ((Map<?, ?>) v).get(f.getName());
                    int mod = f.getModifiers();
                    if (child != null && !Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !Modifier.isFinal(mod)) {
                        f.setAccessible(true);
                        f.set(model, convert(child, f.getType()));
                    }
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can't read " + type.getName(), e);
        }
    }
}
