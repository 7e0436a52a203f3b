/*
 * Reads the database node "LeaderBoard" once: addListener hands the given listener a single
 * snapshot of that node, through a fresh reference fetched on each call.
 */
package com.fennolor.art.studio.helper;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class LeaderBoardStore {
    private static DatabaseReference leaderBoardReference() {
        return FirebaseDatabase.getInstance()
                .getReference("LeaderBoard");
    }

    public static void addListener(ValueEventListener listener) {
        leaderBoardReference().addListenerForSingleValueEvent(listener);
    }
}
