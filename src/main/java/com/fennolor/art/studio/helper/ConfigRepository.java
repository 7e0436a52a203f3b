/*
 * Reads the "Config" node of the Firebase Realtime Database once and hands the result to the given
 * listener; a null listener means no read is made.
 */
package com.fennolor.art.studio.helper;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class ConfigRepository {
    private static DatabaseReference configRef() {
        return FirebaseDatabase.getInstance().getReference("Config");
    }

    public static void addConfigListener(ValueEventListener configListener) {
        if (configListener != null) {
            configRef().addListenerForSingleValueEvent(configListener);
        }
    }
}
