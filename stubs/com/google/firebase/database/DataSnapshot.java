// Stand-in for com.google.firebase.database.DataSnapshot (Firebase Realtime Database): an immutable
// view of a location (or of a query's children, in the query's order) of the in-process tree.
package com.google.firebase.database;

import com.google.firebase.database.core.Repo;
import com.google.firebase.database.core.utilities.encoding.CustomClassMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object node;
    private final List<String> childOrder;

    /** node: the stored form (String, Boolean, Long, Double or Map); childOrder: keys in order. */
    DataSnapshot(String key, Object node, List<String> childOrder) {
        this.key = key;
        this.node = node;
        this.childOrder = childOrder;
    }

    public static DataSnapshot create(String key, Object node, List<String> childOrder) {
        return new DataSnapshot(key, node, childOrder);
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return node != null;
    }

    public DataSnapshot child(String path) {
        Object n = node;
        String last = key;
        for (String part : Repo.parsePath(path)) {
            n = n instanceof Map ? ((Map<?, ?>) n).get(part) : null;
            last = part;
        }
        return new DataSnapshot(last, n, null);
    }

    public long getChildrenCount() {
        return node instanceof Map ? ((Map<?, ?>) node).size() : 0;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) node;
            List<String> keys = childOrder != null ? childOrder : Repo.sortedKeys(map);
            for (String k : keys) {
                children.add(new DataSnapshot(k, map.get(k), null));
            }
        }
        return children;
    }

    /** Long, Double, Boolean, String, HashMap or ArrayList (for array-like keys), or null. */
    public Object getValue() {
        return CustomClassMapper.toReadValue(node);
    }

    public <T> T getValue(Class<T> valueType) {
        return CustomClassMapper.convertToCustomClass(CustomClassMapper.toReadValue(node), valueType);
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + getValue() + " }";
    }
}
