// Stand-in for Firebase Realtime Database's Query (com.google.firebase:firebase-database): a
// location of the FirebaseDatabase stand-in's tree, optionally ordered by a child's value
// (missing < false < true < numbers < strings < nodes, then by key) and cut to its last N children.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase db;
    final List<String> path;
    private final String orderBy;
    private final int limit;

    Query(FirebaseDatabase db, List<String> path, String orderBy, int limit) {
        this.db = db;
        this.path = path;
        this.orderBy = orderBy;
        this.limit = limit;
    }

    public Query orderByChild(String child) {
        return new Query(db, path, child, limit);
    }

    public Query limitToLast(int count) {
        // A count of zero or less leaves the query uncut here; Firebase throws
        // IllegalArgumentException for a limit that is not positive.
        return new Query(db, path, orderBy, count);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(db, path);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listen(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.listen(this, listener, true);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        db.listen(this, listener, false);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        db.unlisten(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        db.unlisten(listener);
    }

    /** This query's result from the node at its location: the node itself, or its children in order. */
    Object view(Object node) {
        if (!(node instanceof Map) || (orderBy == null && limit == 0)) {
            return node;
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>(((Map<String, Object>) node).entrySet());
        if (orderBy != null) {
            final List<String> by = DatabaseReference.split(orderBy);
            Collections.sort(children, new Comparator<Map.Entry<String, Object>>() {
                @Override
                public int compare(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
                    int c = compareValues(FirebaseDatabase.get(a.getValue(), by), FirebaseDatabase.get(b.getValue(), by));
                    // Keys are compared as plain strings, so "10" comes before "9"; Firebase puts
                    // keys that parse as 32-bit integers first, in numeric order.
                    return c != 0 ? c : a.getKey().compareTo(b.getKey());
                }
            });
        }
        int from = limit > 0 ? Math.max(0, children.size() - limit) : 0;
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : children.subList(from, children.size())) {
            result.put(e.getKey(), e.getValue());
        }
        return result;
    }

    private static int compareValues(Object a, Object b) {
        int c = Integer.compare(rank(a), rank(b));
        if (c != 0 || a == null || a instanceof Map) {
            return c;
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable<Object>) a).compareTo(b);
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return (Boolean) v ? 2 : 1;
        if (v instanceof Number) return 3;
        if (v instanceof String) return 4;
        return 5;
    }
}
