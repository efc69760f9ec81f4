// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (com.google.firebase:firebase-messaging,
// not served here): topic subscriptions are only recorded, in the order made, and succeed at once.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseMessaging {

    private static final List<String> subscribedTopics = Collections.synchronizedList(new ArrayList<>());
    private static FirebaseMessaging instance;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        subscribedTopics.add(topic);
        return Tasks.forResult(null);
    }

    /** Not in the real library: the topics subscribed so far, for tests. */
    public static List<String> getSubscribedTopics() {
        synchronized (subscribedTopics) {
            return new ArrayList<>(subscribedTopics);
        }
    }
}
