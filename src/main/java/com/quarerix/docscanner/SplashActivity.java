/*
 * Runs the launch screen. onCreate forwards a stored push token, flags low-RAM devices, records
 * the start time and checks the storage and camera permissions. Once both are granted, either at
 * once or in onRequestPermissionsResult, a background thread calls proceedToStartup. That call
 * chains subscribeToTopics, prepareStorage and navigateToNextScreen in that order. The last step
 * goes back to the main looper to open either the first-launch flow or MainActivity and then
 * finishes the splash. If a permission is refused, a toast is shown and the activity finishes
 * without starting anything.
 */
package com.quarerix.docscanner;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.quarerix.docscanner.startup.FristLaunchActivity;
import com.moe.pushlibrary.MoEHelper;
import com.moengage.core.model.AppStatus;

import app.util.AppConstants;
import push.firebase.FirebaseHelper;
import app.util.AppUtils;
import app.util.FileLocations;
import app.util.FileLocations.FolderType;
import app.util.ScaledFontActivity;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.io.FileFilter;
import java.util.Calendar;

public class SplashActivity extends ScaledFontActivity {
    /**
     * Set in onCreate and read by getElapsedSinceStart to size the navigation delay.
     */
    private long startTimeMillis;

    private void subscribeToTopics(){
        // The "notification" preference defaults to true, so with no stored value the device is
        // subscribed to promotions.
        if(AppUtils.getPrefBoolean(this, "notification", true)) FirebaseMessaging.getInstance().subscribeToTopic("promotion");
        else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("promotion");
        }
        // The System topic is subscribed on every start, whatever the notification setting.
        FirebaseMessaging.getInstance().subscribeToTopic("System");
        // Storage preparation runs next on the same background thread, before any navigation.
        prepareStorage();
    }

    private void requestPermissions(String... permissions){
        // onRequestPermissionsResult rereads both permissions to decide, rather than checking this
        // request code.
        ActivityCompat.requestPermissions(this, permissions, 1233);
    }

    private void prepareStorage(){
        File dir;
        FolderType folderTypes[] = FolderType.values();
        // Creates any missing directory for the first seven FolderType constants, so the enum must
        // declare at least seven.
        for(int i=0;i<7;i++){
            dir = FileLocations.getDir(this,folderTypes[i]);
            if(!dir.exists()) dir.mkdirs();
        }
        // Empties the app cache directory. listFiles returns null when a directory cannot be
        // listed, hence the null checks here and below.
        File[] files = getCacheDir().listFiles();
        if(files!=null){
            for(File f : files) if(f.exists()) f.delete();
        }
        files = FileLocations.getDir(this,FolderType.TEMP).listFiles();
        if(files!=null){
            for(File file : files){
                if(file!=null&&file.exists()) file.delete();
            }
        }
        // In the raw folder only files whose names start with "temp_image" are removed, and other
        // raw files are kept.
        files = FileLocations.getDir(this,FolderType.RAW_FOLDER).listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.getName().startsWith("temp_image");
            }
        });
        if(files!=null){
            for(File file : files) if(file!=null&&file.exists()) file.delete();
        }
        // Clears leftover files from the share temp zip folder.
        files = FileLocations.getDir(this,FolderType.SHARE_TEMP_ZIP).listFiles();
        if(files!=null&&files.length>0){
            for(File file : files){
                if(file!=null&&file.exists()){
                    file.delete();
                }
            }
        }
        // Navigation is started only after all the cleanup steps above have run.
        navigateToNextScreen();
    }

    private void checkPermissionsAndStart(){
        // Both storage write and camera access are required. The startup chain runs on a new
        // thread so the file cleanup stays off the main thread.
        if(AppUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)&&AppUtils.hasPermission(this, Manifest.permission.CAMERA)){
            new Thread(new Runnable() {
                @Override
                public void run() { proceedToStartup(SplashActivity.this);
                }
            }).start();
        }
        else requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA);
    }

    // Sets the "led" and "rsb2" flags when the device's total RAM is below the threshold
    private void checkLowMemory() {
        try {
            ActivityManager actManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            actManager.getMemoryInfo(memInfo);
            // The total RAM is turned into a readable size and every character except digits and
            // dots is stripped. If formatFileSize gave "3.5 GB", the value would become 3.5, so
            // the unit is dropped before the comparison.
            String spaceAvailable = AppUtils.formatFileSize(memInfo.totalMem, false);
            float ramSizeInt = Float.parseFloat(spaceAvailable.replaceAll("[^0-9.]", ""));
            if (ramSizeInt < AppConstants.retryCount) {
                AppUtils.commitBooleanPref(this, "led", true);
                AppUtils.commitBooleanPref(this, "rsb2", true);
            }
        } catch ( Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static entry point for the background thread; it starts the subscribeToTopics chain for the
     * given activity.
     */
    public static void proceedToStartup(SplashActivity activity) {
        activity.subscribeToTopics();
    }

    // Time since onCreate, or 0 when it is negative or over 4 seconds
    private long getElapsedSinceStart(){
        final long stamp = System.currentTimeMillis() - startTimeMillis;
        // For example, 1500 ms after onCreate the delay is 1500, while after 5000 ms it is 0 and
        // navigation happens at once.
        if (stamp < 0 || stamp > 4000) return 0;
        return stamp;
    }

    private void navigateToNextScreen(){
        // Posted to the main looper because this method is reached from the background startup
        // thread, and starting and finishing activities belong on the UI thread.
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // "afs" defaults to true, so a fresh install with no stored value takes the
                // first-launch path.
                if(AppUtils.getPrefBoolean(SplashActivity.this, "afs", true)){
                    DocScanner.getInstance().setFirstLaunch(true);
                    Intent intent = new Intent(SplashActivity.this, FristLaunchActivity.class);
                    // NEW_TASK with CLEAR_TASK replaces the whole task, so going back from the
                    // next screen does not return to the splash.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    MoEHelper.getInstance(SplashActivity.this).setAppStatus(AppStatus.INSTALL);
                    MoEHelper.getInstance(SplashActivity.this).setUserAttribute("frist_launch", Calendar.getInstance().getTime());
                }
                else{
                    DocScanner.getInstance().setFirstLaunch(false);
                    MoEHelper.getInstance(SplashActivity.this).setUserAttribute("last_launch", Calendar.getInstance().getTime());
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                // Called right after startActivity so that the slide animation applies to this
                // switch.
                overridePendingTransition(R.anim.right_in,R.anim.left_out);
                finish();
            }
        },getElapsedSinceStart());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A token saved earlier under "fcmkey" is forwarded on every start, and a null or empty
        // value is skipped.
        String fcmToken = AppUtils.getPrefString(this, "fcmkey", null);
        if(fcmToken!=null&&!fcmToken.isEmpty())FirebaseHelper.getInstance().passPushToken(getApplicationContext(),fcmToken);
        checkLowMemory();
        // Recorded after the memory check, so the check's time does not count toward the delay.
        startTimeMillis = System.currentTimeMillis();
        setContentView(R.layout.splash_activity);
        TextView versionCode = (TextView) findViewById(R.id.versionCode);
        versionCode.setText("v2.1.8");
        // Both flags are rewritten on every launch, whatever values they held before.
        AppUtils.commitBooleanPref(this, "sdosu", true);
        AppUtils.commitBooleanPref(this,"on_start_camera",false);
        checkPermissionsAndStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Decides by the current permission state, not by grantResults, so the result is the same
        // whichever request triggered it.
        if(AppUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)&&AppUtils.hasPermission(this, Manifest.permission.CAMERA)){
            new Thread(new Runnable() {
                @Override
                public void run() { proceedToStartup(SplashActivity.this);
                }
            }).start();
        }
        else{
            // If either permission is still missing, the app closes instead of asking again.
            Toast.makeText(this, R.string.can_t_continue_without_permission,Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
