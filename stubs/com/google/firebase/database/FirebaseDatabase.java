// Stand-in for com.google.firebase.database.FirebaseDatabase (Firebase Realtime Database): an
// in-process tree (core.Repo) belonging to the default FirebaseApp; nothing leaves the process.
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.core.Repo;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final FirebaseApp app;
    /**
     * A new default app gets an empty tree here; the real database keeps data on its server.
     */
    private final Repo repo = new Repo();

    private FirebaseDatabase(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseDatabase getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseDatabase(app);
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(repo, Repo.parsePath(""));
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(repo, Repo.parsePath(path));
    }
}
