/*
 * Stand-in for Firebase Storage (com.google.firebase:firebase-storage), which no registry serves.
 * There is no storage bucket here: the bucket is a folder in the app's files dir
 * (firebase-storage/), and an upload copies the file there under the reference's path.
 */
package com.google.firebase.storage;

import android.app.ActivityThread;

import java.io.File;

public class FirebaseStorage {
    private static FirebaseStorage instance;
    final File bucket;

    private FirebaseStorage(File bucket) {
        this.bucket = bucket;
    }

    // Firebase takes the application context from its own start-up; no Firebase app is set up here,
    // so it is the current process's application.
    public static synchronized FirebaseStorage getInstance() {
        if (instance == null)
            instance = new FirebaseStorage(new File(ActivityThread.currentApplication().getFilesDir(), "firebase-storage"));
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
