// Stand-in for com.google.firebase.database.DatabaseReference (Firebase Realtime Database): a path
// in the in-process tree; writes apply at once and their tasks complete successfully.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.database.core.Repo;
import com.google.firebase.database.core.utilities.PushIdGenerator;
import com.google.firebase.database.core.utilities.encoding.CustomClassMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(Repo repo, List<String> path) {
        super(repo, path);
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(Repo.parsePath(pathString));
        return new DatabaseReference(repo, childPath);
    }

    /** A new child location with a key that sorts after all keys pushed before it. */
    public DatabaseReference push() {
        return child(PushIdGenerator.generatePushChildName(System.currentTimeMillis()));
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /**
     * The task completes at once, unlike Firebase, where it completes only after the server
     * acknowledges the write.
     */
    public Task<Void> setValue(Object value) {
        repo.setValue(path, CustomClassMapper.convertToPlainJavaTypes(value));
        return Tasks.forResult(null);
    }

    /** Keys may be paths ("a/b"); a null value deletes that location. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        repo.updateChildren(path, CustomClassMapper.convertToPlainJavaTypes(update, true));
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("https://local-database.firebaseio.com");
        for (String p : path) b.append('/').append(p);
        return b.toString();
    }
}
