// Stand-in for com.google.firebase.database.Query (Firebase Realtime Database): ordering, bounds and
// limits over the children of a location of the in-process tree, and value listeners on it.
package com.google.firebase.database;

import com.google.firebase.database.core.Repo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Query {
    final Repo repo;
    final List<String> path;
    final Repo.QueryParams params;

    Query(Repo repo, List<String> path) {
        this(repo, path, new Repo.QueryParams());
    }

    Query(Repo repo, List<String> path, Repo.QueryParams params) {
        this.repo = repo;
        this.path = Collections.unmodifiableList(new ArrayList<>(path));
        this.params = params;
    }

    private Query with(Repo.QueryParams p) {
        return new Query(repo, path, p);
    }

    public Query orderByKey() {
        Repo.QueryParams p = params.copy();
        // A second orderBy call silently replaces the first here; the real Query throws
        // IllegalArgumentException when two orderBy calls are combined.
        p.orderByKey = true;
        p.orderByChild = null;
        return with(p);
    }

    public Query orderByChild(String childKey) {
        Repo.QueryParams p = params.copy();
        p.orderByKey = false;
        p.orderByChild = childKey;
        return with(p);
    }

    public Query equalTo(String value) {
        return equalToValue(value);
    }

    public Query equalTo(double value) {
        return equalToValue(value);
    }

    public Query equalTo(boolean value) {
        return equalToValue(value);
    }

    private Query equalToValue(Object value) {
        Repo.QueryParams p = params.copy();
        p.hasEqualTo = true;
        p.equalTo = Repo.normalizeQueryValue(value);
        return with(p);
    }

    public Query endAt(String value) {
        return endAtValue(value);
    }

    public Query endAt(double value) {
        return endAtValue(value);
    }

    private Query endAtValue(Object value) {
        Repo.QueryParams p = params.copy();
        p.hasEndAt = true;
        p.endAt = Repo.normalizeQueryValue(value);
        return with(p);
    }

    public Query limitToLast(int limit) {
        if (limit <= 0) throw new IllegalArgumentException("Limit must be a positive integer!");
        Repo.QueryParams p = params.copy();
        // A previously set limit is overwritten here, whereas the real Query rejects a second
        // limit with IllegalArgumentException.
        p.limitToLast = limit;
        return with(p);
    }

    /** Delivers the value once, on the main looper. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        repo.addListener(path, params, listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        repo.removeListener(path, listener);
    }
}
