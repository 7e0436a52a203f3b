// Stand-in for com.google.firebase.database.core.Repo (Firebase Realtime Database internals): the
// in-process tree, its writes and its single-shot value listeners. Stored nodes are String, Boolean, Long,
// Double or Map<String, Object>; maps are never changed once stored (writes copy the path), so
// snapshots share them safely.
package com.google.firebase.database.core;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Repo {

    public static class QueryParams {
        public boolean orderByKey;
        public String orderByChild;
        public boolean hasEqualTo;
        public Object equalTo;
        public boolean hasEndAt;
        public Object endAt;
        public int limitToLast = -1;

        public QueryParams copy() {
            QueryParams p = new QueryParams();
            p.orderByKey = orderByKey;
            p.orderByChild = orderByChild;
            p.hasEqualTo = hasEqualTo;
            p.equalTo = equalTo;
            p.hasEndAt = hasEndAt;
            p.endAt = endAt;
            p.limitToLast = limitToLast;
            return p;
        }

        boolean filters() {
            return hasEqualTo || hasEndAt || limitToLast > 0 || orderByChild != null || orderByKey;
        }
    }

    private static class Registration {
        final List<String> path;
        final QueryParams params;
        final ValueEventListener listener;
        boolean active = true;

        Registration(List<String> path, QueryParams params, ValueEventListener listener) {
            this.path = path;
            this.params = params;
            this.listener = listener;
        }
    }

    private Map<String, Object> root = new LinkedHashMap<>();
    private final List<Registration> registrations = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static List<String> parsePath(String path) {
        List<String> parts = new ArrayList<>();
        if (path == null) return parts;
        for (String p : path.split("/")) {
            if (!p.isEmpty()) {
                if (p.contains(".") || p.contains("#") || p.contains("$") || p.contains("[") || p.contains("]")) {
                    throw new com.google.firebase.database.DatabaseException("Invalid Firebase Database path: " + path
                            + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
                }
                parts.add(p);
            }
        }
        return parts;
    }

    // ---- ordering (Firebase: integer-like keys first in numeric order, then other keys) ----

    private static Integer intKey(String key) {
        if (key.equals("0")) return 0;
        if (!key.matches("-?[1-9][0-9]{0,9}")) return null;
        long v = Long.parseLong(key);
        return v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE ? (int) v : null;
    }

    public static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = intKey(a), ib = intKey(b);
            if (ia != null && ib != null) return ia.compareTo(ib);
            if (ia != null) return -1;
            if (ib != null) return 1;
            return a.compareTo(b);
        }
    };

    public static List<String> sortedKeys(Map<?, ?> map) {
        List<String> keys = new ArrayList<>();
        for (Object k : map.keySet()) keys.add((String) k);
        Collections.sort(keys, KEY_ORDER);
        return keys;
    }

    private static int typeRank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof String) return 3;
        return 4;
    }

    /** Firebase value order: null, false, true, numbers, strings, objects. */
    private static int compareValues(Object a, Object b) {
        int ra = typeRank(a), rb = typeRank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        switch (ra) {
            case 1:
                return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3:
                return ((String) a).compareTo((String) b);
            default:
                return 0;
        }
    }

    public static Object normalizeQueryValue(Object v) {
        if (v instanceof Double && !((Double) v).isInfinite() && ((Double) v) == Math.rint((Double) v)) {
            return ((Double) v).longValue();
        }
        return v;
    }

    // ---- reads ----

    private synchronized Object nodeAt(List<String> path) {
        Object node = root.isEmpty() ? null : root;
        for (String p : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(p);
        }
        return node;
    }

    private DataSnapshot snapshot(List<String> path, QueryParams params) {
        String key = path.isEmpty() ? null : path.get(path.size() - 1);
        Object node = nodeAt(path);
        if (!(node instanceof Map) || !params.filters()) {
            return DataSnapshot.create(key, node, null);
        }
        Map<?, ?> map = (Map<?, ?>) node;
        List<String> keys = sortedKeys(map);
        final String child = params.orderByChild;
        if (child != null) {
            final Map<?, ?> m = map;
            Collections.sort(keys, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    int c = compareValues(childValue(m.get(a), child), childValue(m.get(b), child));
                    return c != 0 ? c : KEY_ORDER.compare(a, b);
                }
            });
        }
        for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
            String k = it.next();
            if (child != null) {
                Object v = childValue(map.get(k), child);
                if (params.hasEqualTo && (compareValues(v, params.equalTo) != 0 || typeRank(v) != typeRank(params.equalTo))) it.remove();
                else if (params.hasEndAt && compareValues(v, params.endAt) > 0) it.remove();
            } else {
                // Without orderByChild, equalTo and endAt are matched against keys here even when
                // no orderBy was called; the real client then uses priority order, and under
                // orderByKey it rejects bounds that are not strings.
                if (params.hasEqualTo && !k.equals(String.valueOf(params.equalTo))) it.remove();
                else if (params.hasEndAt && KEY_ORDER.compare(k, String.valueOf(params.endAt)) > 0) it.remove();
            }
        }
        if (params.limitToLast > 0 && keys.size() > params.limitToLast) {
            keys = new ArrayList<>(keys.subList(keys.size() - params.limitToLast, keys.size()));
        }
        Map<String, Object> filtered = new LinkedHashMap<>();
        for (String k : keys) filtered.put(k, map.get(k));
        return DataSnapshot.create(key, filtered.isEmpty() ? null : filtered, keys);
    }

    private static Object childValue(Object node, String childPath) {
        Object n = node;
        for (String p : parsePath(childPath)) {
            n = n instanceof Map ? ((Map<?, ?>) n).get(p) : null;
        }
        return n instanceof Map ? Collections.emptyMap() : n;
    }

    // ---- writes ----

    @SuppressWarnings("unchecked")
    private static Object setAt(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) return value;
        Map<String, Object> copy = node instanceof Map ? new LinkedHashMap<>((Map<String, Object>) node) : new LinkedHashMap<String, Object>();
        Object child = setAt(copy.get(path.get(index)), path, index + 1, value);
        if (child == null) copy.remove(path.get(index));
        else copy.put(path.get(index), child);
        return copy.isEmpty() ? null : copy;
    }

    @SuppressWarnings("unchecked")
    private synchronized void write(List<String> path, Object value) {
        Object newRoot = setAt(root, path, 0, value);
        root = newRoot == null ? new LinkedHashMap<String, Object>() : (Map<String, Object>) newRoot;
    }

    public void setValue(List<String> path, Object value) {
        write(path, value);
    }

    public void updateChildren(List<String> path, Map<String, Object> update) {
        // Each entry is a separate locked write here, so other threads can see part of the update,
        // and overlapping paths are applied in map order; the real client applies an update
        // atomically and rejects a path that is an ancestor of another in the same update.
        for (Map.Entry<String, Object> e : update.entrySet()) {
            List<String> p = new ArrayList<>(path);
            p.addAll(parsePath(e.getKey()));
            write(p, e.getValue());
        }
    }

    // ---- single-shot listeners (each value runs once on the main looper, as Firebase delivers it) ----

    public void addListener(List<String> path, QueryParams params, ValueEventListener listener) {
        final Registration r = new Registration(new ArrayList<>(path), params, listener);
        synchronized (this) {
            registrations.add(r);
        }
        schedule(r);
    }

    public synchronized void removeListener(List<String> path, ValueEventListener listener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration r = it.next();
            if (r.listener == listener && r.path.equals(path)) {
                r.active = false;
                it.remove();
            }
        }
    }

    private void schedule(final Registration r) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(r);
            }
        });
    }

    private void deliver(Registration r) {
        DataSnapshot snap;
        synchronized (this) {
            if (!r.active) return;
            snap = snapshot(r.path, r.params);
            r.active = false;
            registrations.remove(r);
        }
        // Only onDataChange is ever called here; the real client calls onCancelled when a read is
        // denied or fails.
        r.listener.onDataChange(snap);
    }
}
