/*
 * Gets the server's clock by writing the ServerValue.TIMESTAMP placeholder to the
 * "ServerTimestamp" node, where the server stores its own time in milliseconds since the epoch. It
 * then reads that node back once and reports the result through a TimeCallback.
 */
package com.fennolor.art.studio.helper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

public class ServerTime {

    private static DatabaseReference getServerTimestampRef() {
        return FirebaseDatabase.getInstance().getReference("ServerTimestamp");
    }

    public static void fetchServerTime(final TimeCallback callback) {

        getServerTimestampRef().setValue(ServerValue.TIMESTAMP)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                }).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // The complete listener runs after the write whether the write succeeded or
                // failed, so the read-back follows in either case.
                getServerTimestampRef().addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        try {
                            // The node's value is cast to Long. An absent value passes null to
                            // onSuccess, and a value of another type throws ClassCastException,
                            // which goes to onFailure.
                            Long serverTime = (Long) dataSnapshot.getValue();
                            if (callback != null) {
                                callback.onSuccess(serverTime);
                            }
                        } catch (Exception e) {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
            }
        });
    }

    /**
     * onSuccess receives the stored server time in milliseconds, which PostManager uses as a
     * post's time.
     */
    public interface TimeCallback {
        void onFailure();

        void onSuccess(Long timestamp);
    }
}
