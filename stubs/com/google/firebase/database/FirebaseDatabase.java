// Stand-in for Firebase Realtime Database's FirebaseDatabase (com.google.firebase:firebase-database):
// the whole database as one in-memory tree in this process. Maps are nodes, String/Long/Double/Boolean
// are leaves; every write makes new nodes along its path, so a snapshot keeps the data it was taken
// with. After each write the registered listeners whose query result changed get their callbacks
// posted on the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Registration> registrations = new ArrayList<>();
    private Object root;
    /** A test's stand-in for rules that refuse reads: when set, each new listener is cancelled with it. */
    public String deniedReads;

    private FirebaseDatabase(FirebaseApp app) {
    }

    public static FirebaseDatabase getInstance() {
        return FirebaseApp.getInstance().get(FirebaseDatabase.class);
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    synchronized Object read(Query query) {
        return query.view(get(root, query.path));
    }

    /** Writes each path's value (null removes), then tells the listeners whose data changed. */
    synchronized void write(Map<List<String>, Object> values) {
        for (Map.Entry<List<String>, Object> e : values.entrySet()) {
            root = put(root, e.getKey(), 0, toTree(e.getValue()));
        }
        for (Registration r : new ArrayList<>(registrations)) {
            Object now = read(r.query);
            if (now == null ? r.last != null : !now.equals(r.last)) {
                r.deliver(r.last, now);
                r.last = now;
            }
        }
    }

    synchronized void listen(Query query, final Object listener, boolean once) {
        if (deniedReads != null) {
            final DatabaseError error = new DatabaseError(deniedReads);
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (listener instanceof ValueEventListener) {
                        ((ValueEventListener) listener).onCancelled(error);
                    } else {
                        ((ChildEventListener) listener).onCancelled(error);
                    }
                }
            });
            return;
        }
        Registration r = new Registration(query, listener, once);
        r.last = read(query);
        if (!once) {
            registrations.add(r);
        }
        r.deliver(null, r.last);
    }

    synchronized void unlisten(Object listener) {
        for (Registration r : new ArrayList<>(registrations)) {
            if (r.listener == listener) {
                registrations.remove(r);
            }
        }
    }

    private synchronized boolean active(Registration r) {
        return r.once || registrations.contains(r);
    }

    static Object get(Object node, List<String> path) {
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) {
            return value;
        }
        TreeMap<String, Object> copy = new TreeMap<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                copy.put((String) e.getKey(), e.getValue());
            }
        }
        Object child = put(copy.get(path.get(i)), path, i + 1, value);
        if (child == null) {
            copy.remove(path.get(i));
        } else {
            copy.put(path.get(i), child);
        }
        return copy.isEmpty() ? null : copy;
    }

    /** Turns what the app writes (leaves, maps, lists, model objects by public fields and getters) into tree nodes. */
    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Float || value instanceof Double) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        // Enums are written with toString() here; Firebase writes the constant's name, so an enum
        // that overrides toString is stored differently.
        if (value instanceof Character || value instanceof Enum) {
            return value.toString();
        }
        TreeMap<String, Object> node = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                putChild(node, String.valueOf(e.getKey()), e.getValue());
            }
        } else if (value instanceof Collection) {
            int i = 0;
            for (Object item : (Collection<?>) value) {
                putChild(node, String.valueOf(i++), item);
            }
        } else {
            try {
                // Every public field and getter is written, even those marked @Exclude, which
                // Firebase leaves out.
                for (Field f : value.getClass().getFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) {
                        putChild(node, f.getName(), f.get(value));
                    }
                }
                for (Method m : value.getClass().getMethods()) {
                    String n = m.getName();
                    int prefix = n.startsWith("get") ? 3 : n.startsWith("is") ? 2 : 0;
                    if (prefix > 0 && n.length() > prefix && m.getParameterTypes().length == 0
                            && !Modifier.isStatic(m.getModifiers()) && m.getDeclaringClass() != Object.class) {
                        String name = Character.toLowerCase(n.charAt(prefix)) + n.substring(prefix + 1);
                        if (!node.containsKey(name)) {
                            putChild(node, name, m.invoke(value));
                        }
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Can't write " + value.getClass().getName(), e);
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static void putChild(TreeMap<String, Object> node, String key, Object value) {
        Object child = toTree(value);
        if (child != null) {
            node.put(key, child);
        }
    }

    private class Registration {
        final Query query;
        final Object listener;
        final boolean once;
        Object last;

        Registration(Query query, Object listener, boolean once) {
            this.query = query;
            this.listener = listener;
            this.once = once;
        }

        void deliver(Object before, final Object now) {
            final DatabaseReference ref = query.getRef();
            if (listener instanceof ValueEventListener) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        ((ValueEventListener) listener).onDataChange(new DataSnapshot(ref, now));
                    }
                });
                return;
            }
            // onChildMoved is never called here, though Firebase calls it when a child's place in
            // an ordered query changes.
            final ChildEventListener l = (ChildEventListener) listener;
            final Map<?, ?> old = before instanceof Map ? (Map<?, ?>) before : Collections.emptyMap();
            final Map<?, ?> cur = now instanceof Map ? (Map<?, ?>) now : Collections.emptyMap();
            for (final Map.Entry<?, ?> e : old.entrySet()) {
                if (!cur.containsKey(e.getKey())) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            l.onChildRemoved(new DataSnapshot(ref.child((String) e.getKey()), e.getValue()));
                        }
                    });
                }
            }
            String previous = null;
            for (final Map.Entry<?, ?> e : cur.entrySet()) {
                final String prev = previous;
                final boolean added = !old.containsKey(e.getKey());
                if (added || !e.getValue().equals(old.get(e.getKey()))) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            DataSnapshot s = new DataSnapshot(ref.child((String) e.getKey()), e.getValue());
                            if (added) {
                                l.onChildAdded(s, prev);
                            } else {
                                l.onChildChanged(s, prev);
                            }
                        }
                    });
                }
                previous = (String) e.getKey();
            }
        }

        private void post(final Runnable callback) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (active(Registration.this)) {
                        callback.run();
                    }
                }
            });
        }
    }
}
