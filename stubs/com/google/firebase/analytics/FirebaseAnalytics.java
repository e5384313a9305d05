/*
 * Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which no registry
 * serves. It keeps every logged event in a local event log, a text file in the app's files dir
 * (firebase-analytics/events.log), one line per event: time in ms, event name, then its
 * parameters. Nothing is sent anywhere.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.TreeSet;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private final File log;

    private FirebaseAnalytics(Context context) {
        log = new File(new File(context.getFilesDir(), "firebase-analytics"), "events.log");
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null)
            instance = new FirebaseAnalytics(context.getApplicationContext());
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder line = new StringBuilder().append(System.currentTimeMillis()).append('\t').append(name);
        if (params != null) {
            for (String key : new TreeSet<>(params.keySet()))
                line.append('\t').append(key).append('=').append(params.get(key));
        }
        synchronized (this) {
            log.getParentFile().mkdirs();
            try (Writer out = new FileWriter(log, true)) {
                out.write(line.append('\n').toString());
            } catch (IOException e) {
                Log.w("FirebaseAnalytics", "event not logged: " + name, e);
            }
        }
    }
}
