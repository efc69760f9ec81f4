// Stand-in for Firebase Realtime Database's Query (com.google.firebase:firebase-database, not served
// here): a path into the local JSON tree (see FirebaseDatabase), optionally limited to its first n
// children. Reads load the file afresh and deliver on the main thread.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class Query {

    final List<String> path;
    private final int limitFirst;

    Query(List<String> path, int limitFirst) {
        this.path = path;
        this.limitFirst = limitFirst;
    }

    /** A query keeping only the first limit children of this location, in key order. */
    public Query limitToFirst(int limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Limit must be a positive integer");
        }
        return new Query(path, limitFirst > 0 ? Math.min(limitFirst, limit) : limit);
    }

    /** Nothing to keep in sync: every read goes to the file. */
    public void keepSynced(boolean keepSynced) {
    }

    /**
     * The current data at this location: the task succeeds with its snapshot (value null where
     * nothing is stored) or fails when the file cannot be read. It completes on the main thread.
     */
    public Task<DataSnapshot> get() {
        final TaskCompletionSource<DataSnapshot> source = new TaskCompletionSource<>();
        DataSnapshot snapshot = null;
        Exception error = null;
        try {
            snapshot = read();
        } catch (Exception e) {
            error = e;
        }
        final DataSnapshot result = snapshot;
        final Exception failure = error;
        FirebaseDatabase.postToMain(() -> {
            if (failure != null) {
                source.setException(failure);
            } else {
                source.setResult(result);
            }
        });
        return source.getTask();
    }

    /**
     * Delivers the current data once, on the main thread: onDataChange with the snapshot, or
     * onCancelled when the file cannot be read. The file is not watched for later changes.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                listener.onDataChange(task.getResult());
            } else {
                listener.onCancelled(new DatabaseError());
            }
        });
        return listener;
    }

    /** Delivers the current data once, as addValueEventListener does here. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        addValueEventListener(listener);
    }

    private DataSnapshot read() throws IOException {
        Object node = LocalTree.find(LocalTree.read(), path);
        if (limitFirst > 0 && node instanceof SortedMap) {
            SortedMap<?, ?> children = (SortedMap<?, ?>) node;
            SortedMap<String, Object> first = new TreeMap<>(LocalTree.KEY_ORDER);
            Iterator<? extends Map.Entry<?, ?>> entries = children.entrySet().iterator();
            while (entries.hasNext() && first.size() < limitFirst) {
                Map.Entry<?, ?> entry = entries.next();
                first.put((String) entry.getKey(), entry.getValue());
            }
            node = first;
        }
        return new DataSnapshot(node);
    }
}
