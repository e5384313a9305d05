/*
 * Stand-in for Firebase Storage's UploadTask (see FirebaseStorage): the copy into the local bucket
 * folder, run on a background thread, with the success and failure listeners the app adds.
 */
package com.google.firebase.storage;

import android.os.AsyncTask;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;

public class UploadTask {
    private final Task<TaskSnapshot> task;

    UploadTask(Callable<TaskSnapshot> upload) {
        task = Tasks.call(AsyncTask.THREAD_POOL_EXECUTOR, upload);
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        task.addOnSuccessListener(listener);
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        task.addOnFailureListener(listener);
        return this;
    }

    // The app only waits for the snapshot; it reads nothing from it.
    public static class TaskSnapshot {
        TaskSnapshot() {
        }
    }
}
