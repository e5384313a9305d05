/*
 * Runs a two-way sync between the local database of dirs, docs and pages and a syncRoot folder
 * inside the Drive appDataFolder, as a foreground service with a progress notification.
 * onStartCommand sets the static syncing flag and starts a silent Google sign-in. onSuccess hands
 * the account to a worker thread, whose run builds the Drive client in initDriveService and, for
 * request 1254, calls runSync; onFailure and any other request clear the flag and stop the
 * service. runSync pushes pending deletes, changed metadata and the local tree, then walks the
 * drive tree back into the database, removes local entries missing on drive and downloads missing
 * page images, and last posts a result notification, a broadcast and a timestamp. Drive items are
 * told apart by custom properties: FT is FTF for dirs and the root and FTD for docs, while TFT is
 * DTF for page data files and OTF for the other page uploads.
 */
package com.quarerix.docscanner.drivesync;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.batch.BatchCallback;
import com.google.api.client.googleapis.batch.BatchRequest;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.ArrayMap;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.quarerix.docscanner.MainActivity;

import app.data.DatabaseHelper;
import app.data.model2.DbTable;
import app.data.model2.DirTable;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.data.model2.SyncDeleteTable;
import app.drive2.DriveServiceHelper;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FileLocations;
import app.util.SortOrder;

import in.insomniactech.proscanner.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * The service object is both the sign-in success and failure listener and the Runnable of its own
 * worker thread, so the account field is the hand-off between the main thread and the sync thread.
 */
public class SyncService extends Service implements Runnable, OnFailureListener, OnSuccessListener<GoogleSignInAccount> {


    /**
     * Shared by startForeground and updateNotification, so every progress message replaces the
     * text of the foreground notification instead of posting a new one.
     */
    private static final int NOTIFICATION_ID = 125444;

    private static final int ACTIVITY_REQUEST_CODE = 8541;
    private static final int RETRY_REQUEST_CODE = 1542;
    /**
     * Property key carried by every remote dir, doc and root folder. The finders and
     * pullRemoteFiles read it and call equals on its value.
     */
    private static final String FILE_TYPE_KEY = "FT";
    /**
     * Value of FT that marks a doc's drive folder; created with buildFolderProperties and matched
     * by findFolderByName and findFolderById.
     */
    private static final String FOLDER_TYPE = "FTD";
    /**
     * Value of FT that marks a dir's drive folder and also the sync root; written by
     * buildFileProperties.
     */
    private static final String FILE_TYPE = "FTF";
    /**
     * The root is looked up by this exact name plus the FTF type among the children of
     * appDataFolder.
     */
    private static final String ROOT_FOLDER_NAME = "syncRoot";
    /**
     * Holds a local creation time as a decimal millisecond string; readCreatedTime turns it back
     * into a long.
     */
    private static final String CREATED_TIME_KEY = "FCT";
    private DatabaseHelper database;
    private NotificationManager notificationManager;
    /**
     * Assigned in initDriveService on the worker thread. Every sync step reads it, so none of them
     * can run before initDriveService.
     */
    private DriveServiceHelper driveHelper;

    /**
     * Written in onSuccess before the worker thread starts; Thread.start makes the write visible
     * to run.
     */
    @Nullable
    private GoogleSignInAccount account;
    /**
     * Created in createNotification during onCreate. updateNotification dereferences it, so it
     * must not be called before onCreate has run.
     */
    private Notification.Builder notificationBuilder;
    /**
     * Set by either catch in runSync and read in its finally block to choose the result text and
     * the ss extra.
     */
    private boolean syncFailed = false;
    private Thread syncThread;
    /**
     * Written by the network callback through setNetworkAvailable.
     */
    private boolean networkAvailable = true;
    /**
     * Taken from the syncrequest extra; initDriveService compares it with 1254 to decide whether
     * to sync.
     */
    private int syncRequest;
    private String syncPaths;
    /**
     * Registered in onCreate and unregistered in onDestroy; it is nulled there so a repeated
     * onDestroy does not unregister it twice.
     */
    private ConnectivityManager.NetworkCallback networkCallback;


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onCreate() {
        super.onCreate();
        database = DatabaseHelper.getInstance(this);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Promotes the service to the foreground at once. createNotification also builds the
        // notificationBuilder field that every later updateNotification call edits.
        startForeground(NOTIFICATION_ID, createNotification());
        // Lets a lost network change the progress text while the worker thread is running.
        registerNetworkCallback();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (networkCallback != null) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // Unregistering stops the callback from reaching this service after it is destroyed.
            cm.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
        if(syncThread != null && syncThread.isAlive()){
          try {
              // Tasks.await throws InterruptedException when its thread is interrupted, so a
              // blocked sync step ends and runSync reports it through its generic catch as a
              // failed sync.
              syncThread.interrupt();
          }catch (Exception e){
              e.printStackTrace();
          }
        }
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {

        // Only the first start while idle is handled. A missing "syncrequest" extra defaults to
        // 1254, the only value for which initDriveService runs a sync. A sticky restart brings
        // no intent, and is handled as one with no extras.
        if (intent == null) intent = new Intent();
        // onStartCommand always runs on the main thread, so this check and the set that follows
        // cannot interleave with another start command. A start during a running sync only returns
        // the sticky flag.
        if (!syncing) {
            syncing = true;
            // Listeners learn that a sync began before sign-in has finished.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("in.netra.SYNC_STARTED"));
            syncRequest = intent.getIntExtra("syncrequest", 1254);
            syncPaths = intent.getStringExtra("paths");
            updateNotification(getResources().getString(R.string.checking_user), true);
            // Sign-in is asynchronous; its result comes back through onSuccess or onFailure on the
            // main thread.
            signIn();
        }
        return Service.START_STICKY_COMPATIBILITY;
    }

    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service works only through start commands.
        return null;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onSuccess(GoogleSignInAccount account) {
        this.account = account;
        updateNotification(getResources().getString(R.string.login_sucess), true);
        // Tasks.await and the blocking Drive batch calls cannot run on the main thread, so the
        // whole sync moves to a separate thread.
        syncThread = new Thread(this);
        syncThread.start();
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        // Clearing the flag lets a later start command try again.
        syncing = false;
        updateNotification(getResources().getString(R.string.sync_failed), false);
        stopForeground(true);
        stopSelf();
    }

    @Override
    public void run() {

        // account is never null here, because only onSuccess starts this thread and it assigns the
        // field first.
        initDriveService(account);

    }

    /*Only the appData folder scope is requested*/
    public void initDriveService(@NonNull GoogleSignInAccount account) {

        GoogleAccountCredential credential =
                GoogleAccountCredential.usingOAuth2(
                        getApplicationContext(),
                        Collections.singleton("https://www.googleapis.com/auth/drive.appdata"));

        // Uses the field rather than the parameter; run passes the field, so both are the same
        // object.
        credential.setSelectedAccount(this.account.getAccount());
        Drive googleDriveService =
                new Drive.Builder(
                        /*transport*/
                        AndroidHttp.newCompatibleTransport(),
                        /*jsonFactory*/
                        new GsonFactory(),
                        credential)
                        .setRootUrl(DriveServiceHelper.rootUrl())
                        .setApplicationName("PaperScanner")
                        .build();
        driveHelper = new DriveServiceHelper(googleDriveService);
        // For any other request value the Drive client is still built, but the service stops
        // without syncing.
        if(syncRequest == 1254){
            runSync();
        }else{
            // syncing is volatile, so this write from the worker thread is seen by the next
            // onStartCommand on the main thread.
            syncing = false;
            stopForeground(true);
            stopSelf();
        }
    }

    private void signIn() {
        // silentSignIn only succeeds for an account that has already granted access, with no UI.
        // It requests the same app-folder scope as the credential in initDriveService.
        GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestScopes(com.google.android.gms.drive.Drive.SCOPE_APPFOLDER).requestEmail().build())
                .silentSignIn().addOnFailureListener(this).addOnSuccessListener(this);
    }

    private void updateNotification(String message, boolean sync){
       // The same builder is edited from the main thread, the worker thread and the network
       // callback; every call rebuilds it and reposts under NOTIFICATION_ID.
       notificationBuilder.setContentText(message);
       // sync true keeps the notification ongoing so it can't be swiped away; false lets the user
       // dismiss it.
       notificationBuilder.setOngoing(sync);
       notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    /*Creates the foreground notification for the service*/
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private Notification createNotification() {

        Intent notificationIntent = new Intent(this, MainActivity.class);

        // Before O no channel exists, so the builder is created without one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) notificationBuilder = new Notification.Builder(this);
        else{
            // On O and later a channel is required before the builder can post. IMPORTANCE_LOW
            // keeps this progress notification silent.
            String NOTIFICATION_CHANNEL_ID = getPackageName()+".syncChannel";
            String channelName = "Sync Notification";
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);
            notificationBuilder = new Notification.Builder(this, NOTIFICATION_CHANNEL_ID);
        }

        notificationBuilder.setContentTitle(getApplicationContext().getString(R.string.google_drive_photo_sync))
                .setContentText(getResources().getString(R.string.logging_into_google))
                .setSmallIcon(android.R.drawable.ic_popup_sync)
                .setWhen(System.currentTimeMillis())
                .setOngoing(true);

        // The builder is kept in the field so later updates change this same notification.
        return notificationBuilder.build();
    }

    /**
     * Runs a full sync and reports the result
     */
    private void runSync(){

        updateNotification(getResources().getString(R.string.preparing_files),true);
        File rootFolder;

        // appDataFolder is the Drive alias for the app's hidden data folder, where the sync root
        // lives.
        Task<FileList> rootFolderTask = driveHelper.listChildFiles("appDataFolder");

        try {

            FileList fileList = Tasks.await(rootFolderTask);
            List<File> files = fileList.getFiles();
            rootFolder = findRootFolder(files);
            if(rootFolder == null){
                // Created with no parent id and no created-time property, because
                // buildFileProperties(null) adds only the FT key.
                rootFolder = Tasks.await(driveHelper.createFolderWithProperties(ROOT_FOLDER_NAME, null, buildFileProperties(null), FILE_TYPE)).getFile();
            }
            // The order matters. Pending deletes go first, so removed items are no longer on drive
            // when the pull runs and are not recreated locally. Metadata and the local tree are
            // pushed before the pull, so items created in this run already have drive ids.
            // pullRemoteFiles then matches them by id instead of inserting them again. What was
            // deleted on drive is then deleted here. Missing page files are restored last, after
            // all page rows exist.
            deleteSyncDeletes();
            uploadMetadata();
            updateMetadataFiles();
            syncTree(null, rootFolder);
            pullRemoteFiles(null,rootFolder);
            reconcileRemote(null, rootFolder);
            restoreMissingFiles();

            // Reached only when every step above finished without throwing, so the done icon marks
            // a complete sync.
            notificationBuilder.setSmallIcon(R.drawable.ic_sync_done);

        } catch (ExecutionException e) {
            e.printStackTrace();
            syncFailed = true;
        } catch (Exception e) {
            e.printStackTrace();
            syncFailed = true;
        }finally{

            // This block runs whether a step threw or not, so the syncing flag is always cleared
            // and the result is always broadcast.
            Intent syn_retry_intent = new Intent("in.insomniactech.GOOGLE_SYNC_DONE");
            String msg = syncFailed ? getResources().getString(R.string.sync_failed) : getResources().getString(R.string.sync_completed);
            showResultNotification(msg);
            // ss is true on success. ls_sy carries the finish time in milliseconds, and the same
            // key is stored in the preferences.
            syn_retry_intent.putExtra("ss", !syncFailed);
            syn_retry_intent.putExtra("ls_sy",Calendar.getInstance().getTime().getTime());
            AppUtils.commitLongPref(this, "ls_sy", Calendar.getInstance().getTime().getTime());
            syncing = false;
            LocalBroadcastManager.getInstance(this).sendBroadcast(syn_retry_intent);
            // false detaches the service from the foreground but leaves the last progress
            // notification on screen.
            stopForeground(false);
            stopSelf();
        }
    }

    /**
     * Sends the pending deletes from the local table to Drive in chunks of up to 100 requests per
     * batch. A row is removed only when Drive confirms, or when deleteCallback can read an id from
     * the error; any other row stays and is tried again on the next sync.
     */
    private void deleteSyncDeletes() throws IOException {
        updateNotification(getString(R.string.sync_delete), true);
        List<SyncDeleteTable> deletes = database.getSyncDeletes();
        if(deletes.size() > 0){

            int batches;
            // The batch count is the ceiling of size / 100. For 250 deletes, 250 % 100 = 50, so 1
            // + 2 = 3 batches covering indexes 0–99, 100–199 and 200–249; exactly 100 gives 1
            // batch.
            if (deletes.size() >= 100) {
                if (deletes.size() % 100 == 0) batches = deletes.size() / 100;
                else batches = 1 + deletes.size() / 100;
            } else batches = 1;

            for(int batch = 0; batch < batches; batch++){
                // Each chunk gets its own BatchRequest, so no batch holds more than 100 queued
                // calls.
                BatchRequest deleteBatch = driveHelper.drive.batch();
                for (int i = 0; i < 100; i++) {
                    int metaIndex = (batch * 100) + i;
                    // Ends the last, partial chunk once the list runs out.
                    if (metaIndex >= deletes.size()) break;
                    // Captured by the anonymous callback below, so each queued request removes its
                    // own row.
                    SyncDeleteTable delete = deletes.get(metaIndex);
                    // Drive answers a delete with an empty body, so the row to drop is taken from here.
                    deleteBatch.queue(driveHelper.drive.files()
                            .delete(delete.getDeleteId()).buildHttpRequest(), Void.class, File.class, new BatchCallback<Void, File>() {
                        @Override
                        public void onSuccess(Void empty, HttpHeaders responseHeaders) {
                            database.deleteSyncDelete(delete.getDeleteId());
                        }

                        @Override
                        public void onFailure(File error, HttpHeaders responseHeaders) throws IOException {
                            // Failures go to the shared deleteCallback, which decides from the
                            // error body whether a row can still be dropped.
                            deleteCallback.onFailure(error, responseHeaders);
                        }
                    });
                }
                // execute blocks until all responses are in and runs the callbacks on this thread,
                // so the table is updated before the next chunk or step begins.
                deleteBatch.execute();
            }

        }
    }

    /**
     * Its onFailure reads error.message from the unknown keys of the error body, splits it on ':'
     * and takes the text after the first colon, trimmed and without its last character, as the id
     * to remove. For the message "text: id1." that gives "id1". With no colon nothing is removed.
     */
    private BatchCallback<File, File> deleteCallback = new BatchCallback<File, File>() {

        @Override
        public void onFailure(File inputPredicate, HttpHeaders responseHeaders) throws IOException {

            try {
                Map<String, Object> o = inputPredicate.getUnknownKeys();
                ArrayMap er = (ArrayMap)o.get("error");
                String message = er.get("message").toString();
                String[] split = message.split(":");
                if (split.length > 1) {
                    database.deleteSyncDelete(split[1].trim().substring(0, split[1].trim().length() - 1));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onSuccess(File file, HttpHeaders responseHeaders) throws IOException {
            database.deleteSyncDelete(file.getId());
        }

    };

    /*Recursive sync of the local tree into the given drive folder*/
    private void syncTree(DirTable parent, File folder) throws ExecutionException, Exception {

        // Local children are keyed by the parent's getDocumentCount value as a string and come in
        // ascending creation order.
        ArrayList<DbTable> localChildren = database.getFolderItems(parent == null ? null : String.valueOf(parent.getDocumentCount()), SortOrder.ASC_CREATION_TIME);
        Task<FileList> remoteChildrenDetails = driveHelper.listChildFiles(folder.getId());
        FileList fileList = Tasks.await(remoteChildrenDetails);
        List<File> remoteChild = fileList.getFiles();

        for (DbTable local : localChildren) {

            if (local instanceof DirTable) {
                DirTable folders = ((DirTable) local);
                File remote;
                if(folders.getPassword() == null){
                    /* No drive id yet, match by name */
                    remote = findFileByName(remoteChild, folders.getKeyValue());
                    // A remote dir folder with the same name is adopted instead of creating a
                    // second one.
                    if (remote != null) folders.setPassword(remote.getId());
                    else{
                        remote = Tasks.await(driveHelper.createFolderWithProperties(folders.getKeyValue(), folder.getId(), buildFileProperties(folders), FILE_TYPE)).getFile();
                        folders.setPassword(remote.getId());
                    }
                    // The new id is saved together with the local key from getDocumentCount and
                    // the parent's drive id, or null at the top level.
                    database.setDirDriveSyncId(folders.getPassword(), folders.getDocumentCount(), parent == null ? null : parent.getPassword());

                }else {

                    remote = findFileById(remoteChild, folders.getPassword());
                    /*Verify the folder name*/
                    if (remote != null) {
                       /*If Name is changed*/
                        if(!folders.getKeyValue().equals(remote.getName()))
                            database.setDirNameByDriveId(folders.getPassword(), folders.getKeyValue(), false);
                    } else {
                        remote = Tasks.await(driveHelper.createFolderWithProperties(folders.getKeyValue(), folder.getId(), buildFileProperties(folders), FILE_TYPE)).getFile();
                        folders.setPassword(remote.getId());
                        database.setDirDriveSyncId(folders.getPassword(), folders.getDocumentCount(), parent == null ? null : parent.getPassword());
                    }

                }
                // Recursion uses the matched or newly created remote folder, so children land
                // inside it; the depth follows the local nesting.
                syncTree(folders, remote);

            } else {

                File remote;
                DocTable doc = (DocTable) local;
                if(doc.getDriveSyncId() == null) {

                    // Only an FTD folder with the same name is matched, so a dir folder with that
                    // name is never taken for a doc.
                    remote = findFolderByName(doc,  remoteChild);
                    if(remote == null) {
                        remote = Tasks.await(driveHelper.createFolderWithProperties(doc.getKeyValue(), folder.getId(), buildFolderProperties(doc), FOLDER_TYPE)).getFile();
                        doc.setDriveSyncId(remote.getId());
                        database.setDocSyncIds(doc.getDocumentType(), remote.getId(), parent == null ? null : parent.getPassword());

                    }else{
                        doc.setDriveSyncId(remote.getId());
                        database.setDocSyncIds(doc.getDocumentType(), remote.getId(), parent == null ? null : parent.getPassword());
                    }

                }else {

                    remote = findFolderById(remoteChild, doc.getDriveSyncId());
                    if (remote != null) {
                        // Tags from the drive folder's at property are applied locally before any
                        // upload.
                        syncAttachmentTags(remote.getProperties(), doc);

                        // For docs the drive name wins: setDocNameAndUpdate is given the remote
                        // name, while the dir branch above passes the local name.
                        if(!remote.getName().equals(doc.getKeyValue()))
                            database.setDocNameAndUpdate(doc.getDocumentType(), remote.getName(), false);
                    } else {
                        // A doc whose stored drive id is not in this folder is skipped, and none
                        // of its pages are uploaded in this pass.
                        continue;
                    }
                }

                // Reached for new, adopted and matched docs; remote is the doc's drive folder.
                uploadAttachments(remote, doc);
            }
        }
    }

    /**
     * For each page that has a getOrgSyncId value that Drive reports missing, deletes the upload
     * held in getFilter from Drive, then the local files and the page row. Each page has its own
     * try, so one failure does not stop the rest.
     */
    private void deleteRemoteFiles(DocTable doc) {

        try {
            List<FileTable> pages = database.getPagesOfDoc(doc.getDocumentType());
            for (FileTable file : pages) {
                try {
                    if (file.getOrgSyncId() != null) {
                        if (Tasks.await(driveHelper.isFileMissing(file.getOrgSyncId()))) {
                            if (file.getFilter() != null)
                                Tasks.await(driveHelper.deleteFile(file.getFilter()));
                            deleteDataFile(file);
                        }

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void syncAttachmentTags(Map<String, String> property, DocTable doc) {

        // Tags are split on " ," (a space before the comma), so "a ,b" gives ["a", "b"].
        String driveTags = property.get("at");
        if (driveTags != null && !driveTags.isEmpty()) {

            List<String> tags = Arrays.asList(driveTags.split(" ,"));
            //Checking whether drive has more tags than local
            if (!doc.getTags().containsAll(tags))
                    database.setDocTagsAndUpdate(tags, doc.getDocumentType(), false);
        }

    }

    /**
     * Uploads up to two files per page into the doc's drive folder. A null id means not uploaded
     * yet, so a page whose file doesn't exist on disk keeps its null id and is tried again on the
     * next sync.
     */
    private void uploadAttachments(File folder, DocTable doc) throws Exception {

        List<FileTable> pages = database.getPagesOfDoc(doc.getDocumentType());
        if (pages.size() > 0) {
            for (FileTable file : pages) {

                // The getThumb file is uploaded with the OTF properties; the returned id goes to
                // the database through setOrgSyncId and into the in-memory filter field.
                if (file.getFilter() == null && file.getThumb() != null) {
                    java.io.File image = new java.io.File(file.getThumb());
                    if (image.exists()) {
                        Task<File> imageSyncTask = driveHelper.uploadImage(image.getName(), folder.getId(), image, buildDefaultProperties());
                        File response = Tasks.await(imageSyncTask);
                        database.setOrgSyncId(file.getRowId(), response.getId(), doc.getDriveSyncId());
                        file.setFilter(response.getId());
                    }
                }

                /*
                 * Upload the page files
                 */

                if (file.getOrgSyncId() == null && file.getData() != null) {
                    // The data file goes up with the DTF properties that downloadProcessedFiles
                    // later reads back; its id is saved with setPageSyncIds.
                    java.io.File image = new java.io.File(file.getData());
                    if (image.exists()) {
                        Task<File> imageSyncTask = driveHelper.uploadImage(image.getName(), folder.getId(), image, buildDataProperties(file));
                        File response = Tasks.await(imageSyncTask);
                        database.setPageSyncIds(file.getRowId(), response.getId(), doc.getDriveSyncId());
                        file.setOrgSyncId(response.getId());
                    }
                }
            }
        }
    }

    /**
     * Walks the drive tree from folder and mirrors it into the database under parent, the reverse
     * of syncTree. FTF entries become dirs and are followed recursively; FTD entries become docs,
     * whose pages are then downloaded. A local entry is found by drive id first, then by name
     * under the same parent, and only then is a new row inserted.
     */
    private void pullRemoteFiles(DirTable parent, File folder) throws Exception {

        List<File> files = Tasks.await(driveHelper.listChildFiles(folder.getId())).getFiles();
        for (File remoteEntry : files) {

            //If entry is dir
            if(remoteEntry.getProperties().get(FILE_TYPE_KEY).equals(FILE_TYPE)){
                DirTable currentFile = database.getDirByDriveId(remoteEntry.getId());
                if (currentFile != null) {
                    if(!currentFile.getKeyValue().equals(remoteEntry.getName()))
                        database.setDirNameAndUpdate(remoteEntry.getName(), currentFile, false);
                } else {
                    // A local dir with the same name under the same parent is adopted rather than
                    // duplicated.
                    currentFile = database.findDir(parent != null ? parent.getDocumentCount() : null, remoteEntry.getName());
                    if(currentFile == null){

                        currentFile = new DirTable();
                        // Creation time comes from the FCT property, or the current time when it
                        // is missing or not a number.
                        currentFile.setCreated(readCreatedTime(remoteEntry.getProperties()));
                        currentFile.setDeletedOn(System.currentTimeMillis());
                        // The remote name is stored through setDriveSyncId and the remote id
                        // through setPassword.
                        currentFile.setDriveSyncId(remoteEntry.getName());
                        currentFile.setNameChanged(0);
                        currentFile.setPassword(remoteEntry.getId());
                        currentFile.setParentId(parent != null ? parent.getDocumentCount() : null);
                        int docId = database.insertDir(currentFile);
                        // insertDir returns the new row id; storing it lets the recursion below
                        // attach children to this dir.
                        currentFile.setDocumentCount(docId);
                        // The parent's count is refreshed after a child dir is added; at the top
                        // level there is no parent row to update.
                        if(parent != null) database.updateDocCount(parent.getDocumentCount());

                    }else{

                        currentFile.setPassword(remoteEntry.getId());
                        currentFile.setParentSyncId(parent == null? null : parent.getPassword());
                        // A dir adopted by name gets the drive id and the parent's drive id saved,
                        // so the next sync finds it by id.
                        database.setDirSyncIds(currentFile);
                    }
                }
                // Recursion passes the local dir, so nested entries attach to it.
                pullRemoteFiles(currentFile, remoteEntry);

                //If entry is doc
            }else if(remoteEntry.getProperties().get(FILE_TYPE_KEY).equals(FOLDER_TYPE)) {
             DocTable currentDoc = database.getDocByDriveId(remoteEntry.getId());
             if(currentDoc == null){

                 currentDoc = database.findDoc(parent != null ? parent.getDocumentCount() : null, remoteEntry.getName());
                 if(currentDoc == null) {

                     String[] keys = new String[0];
                     String tags = remoteEntry.getProperties().get("at");
                     // Here tags are split on a plain comma, not " ,"; each non-empty tag missing
                     // from the tag table is inserted before the doc.
                     if (tags != null) keys = tags.split(",");
                     createMissingTags(keys);
                     currentDoc = new DocTable();
                     currentDoc.setCreated(readCreatedTime(remoteEntry.getProperties()));
                     currentDoc.setModified(System.currentTimeMillis());
                     currentDoc.setParentId(parent != null ? parent.getDocumentCount() : null);
                     currentDoc.setName(remoteEntry.getName());
                     currentDoc.setFilter(AppConstants.SizeMode.PORTRAIT);
                     // With no at property the doc gets null tags instead of an empty list.
                     currentDoc.setTags( tags == null ? null : Arrays.asList(keys));
                     currentDoc.setDriveSyncId(remoteEntry.getId());
                     int docId = database.insertDoc(currentDoc);
                     // The row id from insertDoc is stored through setDocumentType, and
                     // downloadProcessedFiles uses it as the page doctype.
                     currentDoc.setDocumentType(docId);

                 }else{
                     String[] keys;
                     String tags = remoteEntry.getProperties().get("at");
                     keys = tags == null ? new String[0] : tags.split(",");
                     createMissingTags(keys);
                     currentDoc.setDriveSyncId(remoteEntry.getId());
                     currentDoc.setParentSyncId(parent == null ? null : parent.getPassword());
                     currentDoc.getTags().removeAll(Arrays.asList(keys));
                     // Removing and then adding the drive tags merges them with no duplicates:
                     // local [a, b] and drive [b, c] become [a], then [a, b, c].
                     currentDoc.getTags().addAll(Arrays.asList(keys));
                     database.setDocParentSync(currentDoc);
                 }
             }
             // Runs for every doc entry, whether it was found by id, adopted by name or newly
             // inserted.
             downloadProcessedFiles(currentDoc, remoteEntry);
            }
        }
    }

    private void createMissingTags(String[] tags) {
        if (tags == null) {
            return;
        }
        if (tags.length > 0) {
            for (String tag : tags) {
                // Empty strings are skipped; "a,,b".split(",") gives ["a", "", "b"], so only a and
                // b are checked.
                if (!tag.isEmpty() && !database.tagExists(tag)) {
                    database.insertTag(tag);
                }
            }
        }
    }

    private void skipFile(DirTable parent, File remoteEntry) {

    }

    /*To recursively delete docs, pages
     * and then the folder */
    private void deleteFileRecursive(DirTable file) {
        ArrayList<DbTable> children = database.getFolderItems(String.valueOf(file.getDocumentCount()), null);
        for(DbTable child : children){
            if(child instanceof DirTable) deleteFileRecursive((DirTable)child);
            else if(child instanceof DocTable)deleteFolder((DocTable)child);
        }
        database.deleteDir(file,false);
        if(file.getParentId()!=null)database.updateDocCount(file.getParentId());
    }

    private void restoreMissingFiles() {
        List<FileTable> files = database.getAllPages();
        for(FileTable file : files){
            // Pages with no data path have nothing to restore.
            if (file.getData() == null) continue;
            java.io.File imageTarget = new java.io.File(file.getData());
            if (!imageTarget.exists()){
                try {
                    // The image is fetched from the page's getOrgSyncId id back into its recorded
                    // path. Failures are logged per page, so the remaining pages are still tried.
                    Tasks.await(driveHelper.downloadFile(imageTarget, file.getOrgSyncId()));
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts the final result on its own channel, at default importance and with a fixed id of 10,
     * apart from NOTIFICATION_ID, so it stays separate from the progress notification. Auto-cancel
     * removes it when tapped.
     */
    private void showResultNotification(String message) {
        String NETRA_SYNC_CHANNEL = "NETRA_SYNC";
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //noinspection ConstantConditions
            NotificationChannel notificationChannel =
                    new NotificationChannel(NETRA_SYNC_CHANNEL,
                            "NETRA_SYNC_RESULT",
                            NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("Show sync result");
            notificationManager.createNotificationChannel(notificationChannel);
        }

        int NOTIFICATION_ID = 10;

        notificationManager.notify(
                NOTIFICATION_ID,
                new NotificationCompat.Builder(getApplicationContext(),NETRA_SYNC_CHANNEL)
                        .setSmallIcon(R.mipmap.ic_launcher_new)
                        .setContentTitle("Netra Drive Sync ")
                        .setContentText(message)
                        .setAutoCancel(true)
                        .build());
    }

    /**
     * Pushes the name and FT/FCT properties of each changed dir to its drive folder, whose id
     * comes from getPassword, in chunks of 100 using the same ceiling count as deleteSyncDeletes.
     * updateFileCallback clears the change mark on success; a failure leaves it set, so the dir is
     * sent again next time.
     */
    private void updateFiles(ArrayList<DirTable> availableDirs) throws IOException {
        if(availableDirs.size()>0){
            int noOfBatches;
            if(availableDirs.size()>=100){
                if(availableDirs.size()%100==0) noOfBatches=availableDirs.size()/100;
                else noOfBatches=(1+availableDirs.size()/100);

            }else noOfBatches=1;

            for(int batch=0;batch<noOfBatches;batch++){
                BatchRequest batch2 = driveHelper.drive.batch();
                for (int i = 0; i < 100; i++) {
                    int ind = (batch * 100) + i;
                    if (ind >= availableDirs.size()) break;
                    DirTable dir = availableDirs.get(ind);
                    File metadata = new File()
                            .setName(dir.getKeyValue())
                            .setProperties(buildFileProperties(dir));
                    // File.class parses a successful response and Void.class is the error type,
                    // which the callback ignores.
                    batch2.queue(driveHelper.drive.files()
                            .update(dir.getPassword(), metadata).buildHttpRequest(), File.class, Void.class, updateFileCallback);
                }
                batch2.execute();
            }
        }
    }

    /**
     * Same batching as updateFiles, for docs: the name plus the FT, at and FCT properties go to
     * the folder named by getDriveSyncId, and updateFolderCallback clears the mark on success.
     */
    private void updateFolders(ArrayList<DocTable> availableDocs) throws IOException {
        if(availableDocs.size()>0){
            int noOfBatches;
            if(availableDocs.size()>=100){
                if(availableDocs.size()%100==0) noOfBatches=availableDocs.size()/100;
                else noOfBatches=(1+availableDocs.size()/100);

            }else noOfBatches=1;

            for(int batch=0;batch<noOfBatches;batch++){
                BatchRequest batch2 = driveHelper.drive.batch();
                for (int i = 0; i < 100; i++) {
                    int ind = (batch * 100) + i;
                    if (ind >= availableDocs.size()) break;
                    DocTable doc = availableDocs.get(ind);
                    File metadata = new File()
                            .setName(doc.getKeyValue())
                            .setProperties(buildFolderProperties(doc));
                    batch2.queue(driveHelper.drive.files().update(doc.getDriveSyncId(), metadata).buildHttpRequest(), File.class, Void.class, updateFolderCallback);
                }
                batch2.execute();
            }
        }
    }

    private void uploadMetadata() throws IOException {

        // Dirs are pushed before docs; both run before syncTree, so the metadata of known items is
        // current before the tree is compared.
        updateNotification(getString(R.string.sync_metadata), true);
        updateFiles(database.getUpdatedDirs());
        updateFolders(database.getUpdatedDocs());

    }

    private void updateMetadataFiles() throws IOException {
        updateNotification(getString(R.string.sync_metadata_files), true);
        // Each dirty page updates the drive data file held in getOrgSyncId with its name and the
        // DTF property set; batching matches the other update steps.
        ArrayList<FileTable> files = database.getDirtyPages();
        if(files.size() > 0){
            int batches;
            if (files.size() >= 100) {
                if (files.size() % 100 == 0) batches = files.size() / 100;
                else batches = 1 + files.size() / 100;
            } else batches = 1;

            for (int batch = 0; batch < batches; batch++) {
                BatchRequest updateBatch = driveHelper.drive.batch();
                for (int i = 0; i < 100; i++) {
                    int metaIndex = (batch * 100) + i;
                    if (metaIndex >= files.size()) break;
                    FileTable metaFile = files.get(metaIndex);
                    File metadata = new File()
                            .setName(metaFile.getKeyValue())
                            .setProperties(buildDataProperties(metaFile));
                    updateBatch.queue(driveHelper.drive.files()
                            .update(metaFile.getOrgSyncId(), metadata).buildHttpRequest(), File.class, Void.class, updateMetadataCallback);
                }
                updateBatch.execute();
            }
        }
    }

    /**
     * On success the dir's change mark is cleared by the returned drive id. Failure does nothing,
     * so the mark stays set.
     */
    private BatchCallback<File, Void> updateFileCallback = new BatchCallback<File, Void>() {
        @Override
        public void onFailure(Void inputPredicate, HttpHeaders responseHeaders) throws IOException {}

        @Override
        public void onSuccess(File file, HttpHeaders responseHeaders) throws IOException {
            database.resetUpdateMetaByDriveId(file.getId());
        }
    };

    /**
     * Same rule as updateFileCallback for docs, through resetUpdateMetaForDrive.
     */
    private BatchCallback<File, Void> updateFolderCallback = new BatchCallback<File, Void>() {
        @Override
        public void onFailure(Void dummy, HttpHeaders responseHeaders) throws IOException {}

        @Override
        public void onSuccess(File input, HttpHeaders responseHeaders) throws IOException {
            database.resetUpdateMetaForDrive(input.getId());
        }
    };

    /**
     * Clears the page's dirty mark by drive id on success; failure leaves it for the next sync.
     */
    private BatchCallback<File, Void> updateMetadataCallback = new BatchCallback<File, Void>() {
        @Override
        public void onFailure(Void inputPredicate, HttpHeaders responseHeaders) throws IOException {

        }

        @Override
        public void onSuccess(File file, HttpHeaders responseHeaders) throws IOException {
            database.resetFilesUpdateMeta(file.getId());
        }
    };

    /**
     * Downloads the page data files of one doc folder that are not yet in the database and inserts
     * a page row for each. Only children with TFT set to DTF count; they are handled in NP order,
     * saved in the processed folder under their drive name, and their properties fill the new row.
     */
    private void downloadProcessedFiles(DocTable currentDoc, File remoteEntry) throws Exception {

        Task<FileList> listTask = driveHelper.listChildFiles(remoteEntry.getId());
        List<File> dataFiles = Tasks.await(listTask).getFiles();
        List<File> toBeRemoved = new ArrayList<>();
        ArrayList<File> list = new ArrayList<>();
        // The filtering works on a copy, so the list returned by the library is not changed.
        list.addAll(dataFiles);
        for (File temp : list){

            /*FilesOnly*/
            if (!temp.getProperties().containsKey("TFT")) toBeRemoved.add(temp);
            else{
                if(!temp.getProperties().get("TFT").equals("DTF"))
                    toBeRemoved.add(temp);
            }
        }

        list.removeAll(toBeRemoved);
        // NP is compared as text, so "10" sorts before "2": ["2", "10", "1"] becomes "1", "10",
        // "2".
        Collections.sort(list, new FileNameComparator());

        for (File fil : list){

            if (!fil.getProperties().containsKey("TFT")) continue;
            String type = fil.getProperties().get("TFT");
            if (!type.equals("DTF")) continue;
            // A page already known by this sync id is skipped, so repeated syncs don't add it
            // twice.
            if (database.pageExistsBySyncId(fil.getId())) continue;

            Map<String, String> properties = fil.getProperties();
            java.io.File processedDir = FileLocations.getDir(this, FileLocations.FolderType.PROSSED_FODLER);
            java.io.File data = new java.io.File(processedDir.getAbsolutePath() + java.io.File.separator + fil.getName());
            // The drive name is part of the path, so a name that resolves outside the processed
            // folder, such as one starting with "../", is not downloaded.
            if (!isInsideFolder(processedDir, data)) continue;

            Task<Boolean> downloadTask = driveHelper.downloadFile(data, fil.getId());
            Boolean val = Tasks.await(downloadTask);
            // A false result deletes whatever was written to the target path, and no row is added.
            if (val) {

                FileTable file = new FileTable();
                file.setDoctype(currentDoc.getDocumentType());
                file.setCreated(parseTimestamp(properties.get("OC")) );
                // buildDataProperties writes no OM key, so for files it uploaded parseTimestamp
                // gets null and returns the current time.
                file.setModified(parseTimestamp(properties.get("OM")) );
                file.setOrgSyncId(fil.getId());
                // pageExistsBySyncId looks the page up by its syncID on the next sync.
                file.setSyncId(fil.getId());
                file.setSelectedBorder(properties.get("OB"));
                file.setRawData(properties.get("ON"));
                file.setNotes(properties.get("NF"));
                // TD and NP go through Integer.parseInt; a missing or non-numeric value throws
                // NumberFormatException, and runSync reports the sync as failed.
                file.setDocumentId(Integer.parseInt(properties.get("TD")));
                file.setData(data.getAbsolutePath());
                // The osi property, the id of the page's other upload, is stored through
                // setFilter.
                file.setFilter(properties.get("osi"));
                int pageNo = Integer.parseInt(properties.get("NP"));
                // A number that isAllowed rejects is replaced by one past the doc's highest: with
                // a highest page of 4 the page becomes 5.
                if (!database.isAllowed(pageNo))
                    pageNo = database.getMaxPageNumber(currentDoc.getDocumentType()) + 1;

                file.setPageNumber(pageNo);
                database.insertPage(file);

            }else {

                if(data.exists())data.delete();
            }
        }

    }

    /**
     * Canonical paths resolve ".." and symbolic links before the prefix test.
     */
    private boolean isInsideFolder(java.io.File base, java.io.File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // The trailing separator stops a sibling folder from matching: with base /a/proc, the
        // target /a/proc2/x fails because it does not start with "/a/proc/".
        return targetPath.startsWith(basePath.endsWith(java.io.File.separator) ? basePath : basePath + java.io.File.separator);
    }

   /**
    * Orders drive files by the text of their NP property; both files must carry NP.
    */
   private static class FileNameComparator implements Comparator<File> {

        @Override
        public int compare(File left, File right) {

            String leftName = left.getProperties().get("NP");
            String rightName = right.getProperties().get("NP");
            return leftName.compareTo(rightName);

        }
    }

    /**
     * Removes the page's data and getThumb files when they exist on disk, then the page row
     * through deletePageWithSync with false.
     */
    private void deleteDataFile(FileTable file){
        if(file.getData()!=null){
            java.io.File read = new java.io.File(file.getData());
            if(read.exists())read.delete();
        }
        if(file.getThumb()!=null){
            java.io.File read = new java.io.File(file.getThumb());
            if(read.exists())read.delete();
        }
        database.deletePageWithSync(file, false);
    }

    /**
     * Removes each page's files and row, then the doc row; no Drive call is made here.
     */
    private void deleteFolder(DocTable currentDoc) {
        List<FileTable> pages = database.getPagesOfDoc(currentDoc.getDocumentType());
        for(FileTable page : pages){
            if(page.getThumb()!=null){
                java.io.File read = new java.io.File(page.getThumb());
                if(read.exists())read.delete();
            }
            if(page.getData()!=null){
                java.io.File read = new java.io.File(page.getData());
                if(read.exists())read.delete();
            }
            database.deletePageWithSync(page,false);
        }
        database.deleteDoc(currentDoc,false);
    }

    /**
     * && binds tighter than ||, so the doc counts as modified when the names differ, or when both
     * sides have tags and the drive at value differs from joinTags of the local tags.
     */
    private boolean isModified(File remoteEntry, DocTable doc) {
        return !remoteEntry.getName().equals(doc.getKeyValue()) ||
                remoteEntry.getProperties().get("at") != null && doc.getTags() != null &&
                !remoteEntry.getProperties().get("at").equals(DatabaseHelper.joinTags(doc.getTags()));
    }

    private boolean nameDiffers(File remoteEntry, DbTable entry) {
        return !remoteEntry.getName().equals(entry.getKeyValue());
    }

    //Applies remote changes to local entries and removes local entries missing on drive
    private void reconcileRemote(DirTable parent, File folder) throws Exception {
        HashMap<String, File> remoteFiles = fetchRemoteFiles();
        HashMap<String, DbTable> databaseEntries = database.getAllForSync();
        for (String id : remoteFiles.keySet()) {
            File remoteEntry = remoteFiles.get(id);
            DbTable entry = databaseEntries.get(id);
            // Remote files with no local entry are skipped here; pullRemoteFiles has already
            // handled them.
            if (entry != null) {
                if(entry instanceof FileTable){
                    if (isDataChanged(remoteEntry, (FileTable) entry)){
                      database.applyPageProps(remoteEntry, (FileTable) entry);
                    }
                }else if(entry instanceof DirTable){
                    if (nameDiffers(remoteEntry, entry)){
                        // A remote rename is applied only when no other dir with that name exists
                        // under the same parent.
                        if(!database.dirExists(remoteEntry.getName(), ((DirTable)entry).getParentId()))
                        database.setDirNameAndUpdate(remoteEntry.getName(),((DirTable) entry), false);
                    }
                }else if(entry instanceof DocTable){
                    if(isModified(remoteEntry, (DocTable) entry)) {
                        // Docs are updated only when the folder carries an at property; with none,
                        // even a name change is not applied here.
                        if (remoteEntry.getProperties().get("at") != null) {
                            String[] keys = remoteEntry.getProperties().get("at").split(" ,");
                            for (String key : keys) {
                                if (!database.tagExists(key))
                                    database.insertTag(key.trim());
                            }
                            database.applyDriveProps(remoteEntry, ((DocTable) entry));
                        }
                    }
                }
            }

        }
        ArrayList<String> remoteKeys = new ArrayList<>();
        ArrayList<String> local = new ArrayList<>();
        remoteKeys.addAll(remoteFiles.keySet());
        local.addAll(databaseEntries.keySet());

        // removeAll returns true only when it removed something. Local {a, b, c} against remote
        // {a, c, d} leaves [b], which is deleted locally. When no local key appears among the
        // remote ids, it returns false and nothing is deleted.
        if(local.removeAll(remoteKeys)){
            if(local.size() > 0) {

                for (String l : local){
                    DbTable entry = databaseEntries.get(l);
                    if(entry != null){
                        if(entry instanceof FileTable) deleteDataFile((FileTable) entry);
                        else if(entry instanceof DirTable)deleteFileRecursive((DirTable) entry);
                        else if(entry instanceof DocTable)deleteFolder((DocTable) entry);
                    }
                }
            }
        }
    }

    private boolean isDataChanged(File remoteEntry, FileTable fileTable) {

        // Objects.equals lets notes and border be null on either side; NP is compared with the
        // page number as text and must be present on the remote file.
        return !java.util.Objects.equals(remoteEntry.getProperties().get("NF"), fileTable.getNotes()) ||
                !java.util.Objects.equals(remoteEntry.getProperties().get("OB"), fileTable.getSelectedBorder()) ||
                !remoteEntry.getProperties().get("NP").equals(String.valueOf(fileTable.getPageNumber()));
    }

    // A failed listing throws, so reconcileRemote never takes a partial listing for deletions.
    private HashMap<String, File> fetchRemoteFiles() throws Exception {
        //Fetch All files
        HashMap<String, File> remoteFileHolder = new HashMap<>();
        // Sums the sizes of the files that report one; files with no size add nothing, and the
        // total is stored under the mcd preference.
        long totalRemoteSpace = 0;
        String pageToken = null;
        {
            boolean hasNext;
            do {
                Task<FileList> fileListTask = driveHelper.listFiles(pageToken);
                FileList fileList = Tasks.await(fileListTask);
                // A null or empty next-page token ends the loop after this page.
                if (fileList.getNextPageToken() == null || fileList.getNextPageToken().isEmpty()) hasNext = false;
                else {
                    hasNext = true;
                    pageToken = fileList.getNextPageToken();
                }

                List<File> arrFiles = fileList.getFiles();
                for (int i = 0; i < arrFiles.size(); i++) {
                    File temp = arrFiles.get(i);
                    if (temp.getSize() != null) totalRemoteSpace += temp.getSize();
                    // Keyed by drive id, so a file returned twice keeps only its last copy.
                    remoteFileHolder.put(temp.getId(), temp);
                }
            } while (hasNext);

            AppUtils.commitLongPref(this, "mcd", totalRemoteSpace);

        }
        return  remoteFileHolder;
    }

    /**
     * Returns the first FTD child whose name equals the doc's, or null.
     */
    private File findFolderByName(DocTable doc, List<File> files) {

        for (File remote : files) {
            if (remote.getName().equals(doc.getKeyValue()) && remote.getProperties().get(FILE_TYPE_KEY).equals(FOLDER_TYPE))
                return remote;
        }
        return null;
    }

    /**
     * FT marks the folder as a doc, at holds the joined local tags, and FCT the local creation
     * time.
     */
    private HashMap<String, String> buildFolderProperties(DocTable doc) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put(FILE_TYPE_KEY, FOLDER_TYPE);
        properties.put("at", DatabaseHelper.joinTags(doc.getTags()));
        properties.put(CREATED_TIME_KEY, String.valueOf(doc.getCreated()));
        return properties;
    }

    /**
     * Both the id and the FTD type must match, so a dir folder with that id is not returned.
     */
    private File findFolderById(List<File> files, String password) {

        for (File remote : files) {
            if(remote.getId().equals(password) && remote.getProperties().get(FILE_TYPE_KEY).equals(FOLDER_TYPE))
                return remote;
        }
        return null;
    }

    /**
     * Matches on id alone, whatever the FT type.
     */
    private File findFileById(List<File> files, String password) {

        for (File remote : files) {
            if(remote.getId().equals(password))
                return remote;
        }
        return null;
    }

    private List<String> collectIds(List<File> files) {

        ArrayList<String> collections =new ArrayList<>();
        for (File file : files){
            collections.add(file.getId());
        }

        return null;
    }

    /**
     * Builds the property set of a page data file; TFT set to DTF is what downloadProcessedFiles
     * filters on.
     */
    private HashMap<String, String> buildDataProperties(FileTable file) {

        HashMap<String, String> properties = new HashMap<>();
        properties.put("NF", file.getNotes());
        String rawData = file.getRawData();
        //Just limiting the size for raw data.
        rawData = rawData == null ? "" : rawData.length() > 20000 ? rawData.substring(0, 20000) : rawData;
        properties.put("ON", rawData);
        properties.put("OB", file.getSelectedBorder());
        properties.put("NP", String.valueOf(file.getPageNumber()));
        properties.put("osi", file.getFilter());
        properties.put("TD", String.valueOf(file.getDocumentId()));
        properties.put("OC", String.valueOf(file.getCreated()));
        properties.put("TFT", "DTF");
        return properties;
    }

    /**
     * TFT set to OTF keeps these uploads out of downloadProcessedFiles.
     */
    private HashMap<String, String> buildDefaultProperties() {

        HashMap<String, String> properties =new HashMap<>();
        properties.put("TFT", "OTF");
        return properties;
    }

    /**
     * FCT is written only when a dir is given, so the root folder created with null carries just
     * FT.
     */
    private HashMap<String, String> buildFileProperties(DirTable dirTable) {

        HashMap<String, String> properties = new HashMap<>();
        properties.put(FILE_TYPE_KEY, FILE_TYPE);
        if(dirTable!=null) properties.put(CREATED_TIME_KEY, String.valueOf(dirTable.getCreated()));
        return properties;
    }

    private void prefetchChildren(DirTable parent, File current) throws ExecutionException, InterruptedException {
        List<DbTable> localEntry = database.getFolderItems(parent == null ? null : String.valueOf(parent.getDocumentCount()), SortOrder.ASC_CREATION_TIME);
        List<File> remoteEntry = Tasks.await(driveHelper.listChildFiles(current.getId())).getFiles();
    }

    @NonNull
    private List<String> filterImageNames(List<File> files) {
        ArrayList<String> folderNames = new ArrayList<>();
        for (File file : files)
            if(file.getMimeType().equals(DriveServiceHelper.MIME_FOLDER))
                folderNames.add(file.getName());
        return folderNames;
    }

    /**
     * Returns the first FTF child with the given name, or null.
     */
    private File findFileByName(List<File> files, String name) {

        for (File remote : files) {
            if(remote.getProperties().get(FILE_TYPE_KEY).equals(FILE_TYPE) && remote.getName().equals(name))
                return remote;
        }
        return null;
    }

    /**
     * Finds the sync root folder among the given files
     */
    private File findRootFolder(List<File> files) {

        if(files != null && !files.isEmpty()) {
            for (File current : files) {
                String fileType = current.getProperties().get(FILE_TYPE_KEY);
                if (fileType.equals(FILE_TYPE) && current.getName().equals(ROOT_FOLDER_NAME))
                    return current;
            }
        }return null;
    }

    /**
     * A missing FCT value falls back to the current time through parseTimestamp.
     */
    private long readCreatedTime(Map<String, String> properties) {
        return parseTimestamp(properties.get(CREATED_TIME_KEY));
    }

    //Falls back to the current time when the value can't be parsed
    private long parseTimestamp(String stamp) {
        // Long.parseLong throws NumberFormatException for both null and text such as "abc", so
        // both get the current time.
        try {
            return Long.parseLong(stamp);
        }catch (Exception e) {
            return System.currentTimeMillis();
        }
    }

    /**
     * Make sure this Service only run one instance at the same time
     */
   public static volatile boolean syncing;

    /**
     * Static accessors let the anonymous network callback reach private state.
     */
    public static DatabaseHelper getDatabase(SyncService syncService) {
        return syncService.database;
    }

    public static Thread getSyncThread(SyncService syncService) {
      return   syncService.syncThread;
    }

    /**
     * Returns the value it has just written.
     */
    public static boolean setNetworkAvailable(SyncService syncService, boolean b) {
       syncService.networkAvailable = b;
       return syncService.networkAvailable;
    }

    /**
     * On N and later the callback follows the system default network; older versions use a request
     * for the INTERNET capability. The builder is used only in the older branch.
     */
    public void registerNetworkCallback()
    {
        android.net.NetworkRequest.Builder builder = new android.net.NetworkRequest.Builder();
        networkCallback = new ConnectivityManager.NetworkCallback()
        {
            @Override
            public void onAvailable(Network network)
            {
                // Only a live thread in WAITING state is woken; a running or finished thread is
                // left alone.
                if(SyncService.getSyncThread(SyncService.this) != null &&
                        SyncService.getSyncThread(SyncService.this).isAlive() &&
                        SyncService.getSyncThread(SyncService.this).getState() == Thread.State.WAITING){

                    // Object.notify requires holding the thread object's monitor, otherwise it
                    // throws IllegalMonitorStateException.
                    synchronized(SyncService.getSyncThread(SyncService.this)){
                        SyncService.getSyncThread(SyncService.this).notify();
                    }
                }

            }

            @Override
            public void onLost(Network network)
            {
                // The waiting message is shown only while the sync thread is alive; otherwise only
                // the flag changes.
                SyncService.setNetworkAvailable(SyncService.this, false);
                Thread thread = SyncService.getSyncThread(SyncService.this);
                if (thread != null && thread.isAlive()) {
                    SyncService.showNotificationStatus(SyncService.this, "Waiting for network", true);
                }
            }
        };
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            cm.registerDefaultNetworkCallback(networkCallback);
        }else{
            NetworkRequest request = builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build();
            cm.registerNetworkCallback(request, networkCallback);
        }

    }

    /**
     * cancel is passed as updateNotification's sync flag, so true keeps the notification ongoing.
     */
    public static void showNotificationStatus(SyncService syncService, String message, boolean cancel) {
        syncService.updateNotification(message,cancel);
    }
}
