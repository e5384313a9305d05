/*
 * Runs a one-shot foreground sync between a list of OtpAccount entries and a Google Drive app-data
 * folder. Starting the service triggers a silent Google sign-in. On success, a background thread
 * builds a Drive client, and performSync finds or creates the "syncRootAuth" folder. It then
 * either uploads the local list as an "ffaa" file, or downloads the remote one, merges both lists
 * and uploads the result. Progress is shown through one reusable notification builder, and the
 * static isSyncing flag blocks overlapping runs until the sync ends or sign-in fails. Further
 * helpers map local folder, document and page rows onto Drive entries tagged by "FT" and "TFT"
 * properties, and pull remote entries back into the database.
 */
package com.quarerix.docscanner.drivesync.authSync;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;
import com.quarerix.docscanner.fragments.auths.AuthActivity;

import com.google.android.gms.drive.DriveClient;
import com.google.android.gms.drive.DriveResourceClient;
import app.util.AppConstants;
import app.util.FileLocations;
import app.util.FileUtils;
import app.util.AppUtils;
import app.util.SortOrder;
import app.drive2.DriveServiceHelper;
import app.drive2.SyncItem;
import app.drive2.Tag;
import app.data.DatabaseHelper;
import app.data.model2.DbTable;
import app.data.model2.DirTable;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import com.scanner.core.fragments.auth.otp.OtpAccount;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ExecutionException;

/**
 * Acts as its own Runnable for the sync thread and as the listener for both outcomes of the silent
 * sign-in Task.
 */
public class AuthSyncService extends Service  implements Runnable, OnFailureListener, OnSuccessListener<GoogleSignInAccount> {

    /**
     * Static and volatile so every instance and the background sync thread see the same value. It
     * is set in onStartCommand and cleared when sign-in fails, when performSync finishes or when
     * the service is destroyed.
     */
    public static volatile boolean isSyncing = false;
    public DriveClient googleClient;
    public DriveResourceClient authClient;

    /**
     * Filled in onSuccess before the sync thread starts, and read by run on that thread.
     */
    @Nullable
    private GoogleSignInAccount account;
    /**
     * Built in initDriveService; every Drive call in the sync path goes through it, so no sync
     * method may run before that.
     */
    private DriveServiceHelper driveService;
    /**
     * Created once by createNotification during onCreate and then changed by updateNotification,
     * so the service's notification text changes in place rather than new notifications being
     * posted.
     */
    private Notification.Builder notificationBuilder;
    @Nullable
    private NotificationManager notificationManager;
    private static final String SYNC_ROOT_FOLDER_NAME = "syncRootAuth";
    /**
     * Shared by startForeground and every notify call, so each update replaces the foreground
     * notification.
     */
    private static final int SYNC_NOTIFICATION_ID = 1254;
    private DatabaseHelper database;


    /**
     * Set by either catch in performSync and read in its finally block to choose the failure or
     * success message and the broadcast flag.
     */
    private boolean hasError = false;
    /**
     * Marker file under the files directory that exists only while uploadIndex replaces the local
     * "ffaa" copy.
     */
    private File lockFile;

    @NonNull
    private List<File> getPhotoFolders() {
        // Returns a single entry, the "photo" directory inside the app's private files directory;
        // nothing here checks that it exists.
        List<File> photoFolders = new ArrayList<>();
        photoFolders.add(new File(getFilesDir()
                .getAbsolutePath() + File.separator + "photo"));
        return photoFolders;
    }

    private void syncPagesOf(com.google.api.services.drive.model.File document, DocTable localDoc) throws Exception {
        database.getPagesOfDoc(localDoc.getDocumentType());
    }

    /**
     * Returns the position of the first SyncItem whose summary equals the remote name and whose
     * title equals the remote id, or -1; indexOf turns the matched item back into a position.
     */
    private int indexOfMatchingFile(@NonNull com.google.api.services.drive.model.File remoteChild, List<SyncItem> remoteFiles) {
        for(SyncItem file : remoteFiles) {
            if(file.getSummary().equals(remoteChild.getName()) && file.getTitle().equals(remoteChild.getId())) {
                return remoteFiles.indexOf(file);
            }
        }
        return -1;
    }

    /**
     * Tags with a null name are skipped; otherwise the first tag whose value equals the given
     * tag's value wins, and -1 means no match.
     */
    private int indexOfMatchingEntry(@NonNull Tag tag, List<Tag> localChildFiles) {
        for(Tag localChildFile : localChildFiles) {
            if(localChildFile.getName() == null)
                continue;
            if(tag.getValue().equals(localChildFile.getValue())) {
                return localChildFiles.indexOf(localChildFile);
            }
        }
        return -1;
    }


    /**
     * Same scan as indexOfMatchingEntry, but compares a raw id string with each tag's value.
     */
    private int indexOfEntryById(@NonNull String id, List<Tag> localChildTags) {
        for(Tag localChildTag : localChildTags) {
            if(localChildTag.getName() == null)
                continue;
            if(id.equals(localChildTag.getValue())) {
                return localChildTags.indexOf(localChildTag);
            }
        }
        return -1;
    }

    /**
     * Matches by name only, returning the first child called "syncFiles" or -1.
     */
    private int indexOfSyncFilesFolder(List<com.google.api.services.drive.model.File> remoteList) {
        for(com.google.api.services.drive.model.File file : remoteList) {
            if(file.getName().equals("syncFiles")) {
                return remoteList.indexOf(file);
            }
        }
        return -1;
    }

    /**
     * Needs onCreate to have run so the builder and manager exist. Passing false for onGoing lets
     * the user swipe the notification away once a run has ended.
     */
    private void updateNotification(String msg, boolean onGoing) {
        notificationBuilder.setContentText(msg);
        notificationBuilder.setOngoing(onGoing);
        notificationManager.notify(SYNC_NOTIFICATION_ID, notificationBuilder.build());
    }

    /**
     * Lists the children of a remote document folder and turns each new page file into a local
     * page row of the given document. Each download is awaited, so this must run off the main
     * thread.
     */
    private void restorePages(DocTable folder, com.google.api.services.drive.model.File document) throws Exception {
        FileList remotePagesList = Tasks.await(driveService.listChildFiles(document.getId()));
        List<com.google.api.services.drive.model.File> remotePages = remotePagesList.getFiles();

        for(com.google.api.services.drive.model.File remotePage : remotePages) {
            // Only children tagged TFT=DTF are pages. A page already linked to a local row by its
            // Drive id is skipped, so repeated pulls do not duplicate it.
            String contentType = remotePage.getProperties().get("TFT");
            if(contentType.equals("DTF")) {
                if(!database.pageExistsBySyncId(remotePage.getId())) {
                    Map<String, String> properties = remotePage.getProperties();
                    // The download lands in the processed-files folder under the remote name, so
                    // two remote pages with the same name share one local path.
                    File data = new File(FileLocations.getDir(this, FileLocations.FolderType.PROSSED_FODLER)
                            + File.separator + remotePage.getName());
                    if((Tasks.await(driveService.downloadFile(data, remotePage.getId()))).booleanValue()) {
                        FileTable page = new FileTable();
                        page.setDoctype(folder.getDocumentType());
                        // Created, modified, border, raw, notes and document id values come from
                        // the keys that buildPageProperties writes, so both methods must keep the
                        // same key names.
                        page.setCreated(Long.parseLong(properties.get("OC")));
                        page.setModified(Long.parseLong(properties.get("OM")));
                        page.setOrgSyncId(remotePage.getId());
                        page.setSelectedBorder(properties.get("OB"));
                        page.setRawData(properties.get("ON"));
                        page.setNotes(properties.get("NF"));
                        page.setDocumentId(Integer.parseInt(properties.get("TD")));
                        page.setData(data.getAbsolutePath());
                        // If isAllowed rejects the stored page number, the page goes after the
                        // document's last page; for example NP "3" rejected with a highest page of
                        // 5 gives page 6.
                        int pageNumber = Integer.parseInt(properties.get("NP"));
                        if(!database.isAllowed(pageNumber)) {
                            pageNumber = database.getMaxPageNumber(folder.getDocumentType()) + 1;
                        }
                        page.setPageNumber(pageNumber);
                        database.insertPage(page);
                    } else {
                        // A failed download may leave a partial file behind, which is removed here
                        // since no row is inserted for it.
                        if(data.exists()) {
                            data.delete();
                        }
                    }
                }
            }
        }
    }

    @RequiresApi(
            api = 16
    )
    private Notification createNotification() {
        // Tapping the notification opens AuthActivity. FLAG_UPDATE_CURRENT reuses an existing
        // matching PendingIntent, and FLAG_IMMUTABLE keeps its intent from being altered.
        Intent notificationIntent = new Intent(this, AuthActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Notification channels exist only from Android O, so older versions use the channel-less
        // builder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notificationBuilder = new Notification.Builder(this);
        } else {
            String CHANNEL_ID = getPackageName() + ".syncChannelAuth";
            String CHANNEL_NAME = "Auth Sync Notification";
            // Creating a channel whose id already exists does not create a second one, so
            // repeating this on each run is harmless.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_NONE);

            ((NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            this.notificationBuilder = new Notification.Builder(this,CHANNEL_ID);
        }
        // Starts as an ongoing sync notification with the sign-in message; later stages change
        // only the text, the ongoing flag and the icon.
        notificationBuilder
                .setContentTitle(getApplicationContext().getString(R.string.google_drive_auth_sync))
                .setContentText(getResources().getString(R.string.logging_into_google))
                .setSmallIcon(android.R.drawable.ic_popup_sync)
                .setWhen(System.currentTimeMillis())
                .setOngoing(true);
        return notificationBuilder.build();
    }

    /**
     * Writes each account's serialize() output on its own line into the cache file "ffaa", marking
     * each account synced first so that both the upload and the later local copy record it. The
     * file is uploaded as text/plain into the given Drive folder, and on success it replaces the
     * files-directory copy. An empty list uploads nothing. Any failure deletes the cache copy and
     * is rethrown as a plain "Auth Sync Failed" exception, which performSync turns into hasError.
     */
    private void uploadIndex(List<OtpAccount> items, com.google.api.services.drive.model.File folder) throws Exception{
        File localBackup = new File(getCacheDir().getAbsolutePath() + File.separator + "ffaa");
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(localBackup);
            if (items.size() > 0) {
                for (OtpAccount account : items) {
                    account.setSynced(true);
                    outputStream.write((account.serialize() + "\n").getBytes());
                }
                // Closed before the upload so all bytes are on disk; the finally block closes it
                // again, which has no effect on an already closed stream.
                outputStream.close();
                com.google.api.services.drive.model.File file = Tasks.await(driveService.uploadMedia("ffaa", folder.getId(), localBackup, null, "text/plain"));
                // Only a non-null upload result counts as success; otherwise the files-directory
                // copy is left as it was.
                if (file != null) {
                    File localLocation = new File(getFilesDir().getAbsolutePath() + File.separator + "ffaa");
                    // The lock file brackets the delete-then-copy, so an interruption between
                    // those steps leaves the marker behind.
                    lockFile.createNewFile();
                    if(localLocation.exists()) {
                        localLocation.delete();
                    }
                    FileUtils.copyFile(localBackup, localLocation);
                    lockFile.delete();
                }
                if (localBackup.exists()) {
                    localBackup.delete();
                }
            }
        } catch (Exception ex) {
            if (localBackup.exists()) {
                localBackup.delete();
            }
            ex.printStackTrace();
            throw new Exception("Auth Sync Failed");
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }


    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Calls startForeground before any work, so the whole sync runs as a foreground service. It
     * also sets up the manager and builder that updateNotification depends on, so this must
     * complete before any other method here posts an update.
     */
    @Override
    @RequiresApi(
            api = 16
    )
    public void onCreate() {
        super.onCreate();
        database = DatabaseHelper.getInstance(this);
        this.notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
        this.startForeground(SYNC_NOTIFICATION_ID, createNotification());
        lockFile = new File(getFilesDir().getAbsolutePath() + File.separator + "alsema");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag so a later start can begin a new sync even if this run never reached its
        // own cleanup.
        AuthSyncService.isSyncing = false;
    }

    private void clearState() {

    }

    @Override
    public int onStartCommand(@NonNull Intent intent, int flags, int startId) {
        // Only the first start of a run triggers sign-in; further start commands while a sync is
        // running are ignored.
        if (!isSyncing) {
            isSyncing = true;
            requestSignIn();
        }
        // 0 is the value of START_STICKY_COMPATIBILITY.
        return 0;
    }

    private void requestSignIn() {
        // Silent sign-in with the Drive app-folder scope and email shows no UI. It fails rather
        // than prompting when the user has not already granted access.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestScopes(com.google.android.gms.drive.Drive.SCOPE_APPFOLDER).requestEmail().build();
        Task<GoogleSignInAccount> task = GoogleSignIn.getClient(this, signInOptions).silentSignIn();
        // Failure goes to onFailure and success to onSuccess, both implemented by this service.
        task.addOnFailureListener(this).addOnSuccessListener(this);
    }

    @Override
    @RequiresApi(
            api = 16
    )
    public void onSuccess(GoogleSignInAccount signedInAccount) {
        this.account = signedInAccount;
        updateNotification(getResources().getString(R.string.login_sucess), true);
        // Tasks.await, used throughout the sync, may not be called on the main thread where these
        // callbacks arrive, so the sync runs on a new thread.
        new Thread(this).start();
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        // Removes the foreground notification entirely with stopForeground(true), unlike the end
        // of performSync, which keeps the final message visible.
        updateNotification(getResources().getString(R.string.sync_failed), false);
        isSyncing = false;
        stopForeground(true);
        stopSelf();
    }

    @Override
    public void run() {
        updateNotification(getResources().getString(R.string.checking_user), true);
        // initDriveService also runs performSync, so the whole sync happens on this thread.
        this.initDriveService(this.account);
    }

    /**
     * Lists the app-data folder, finds or creates the "syncRootAuth" folder there and looks for an
     * "ffaa" index file inside it. With no remote index, the local list is uploaded as is;
     * otherwise the remote and local lists are merged and re-uploaded. Whatever happens, the
     * finally block reports the outcome by notification, broadcast and saved time, and ends the
     * service.
     */
    private void performSync() {
        updateNotification(getResources().getString(R.string.preparing_files), true);
        Task<FileList> task = driveService.listChildFiles("appDataFolder");
        try {
            FileList fileList = Tasks.await(task);
            List<com.google.api.services.drive.model.File> remoteChildFiles = fileList.getFiles();
            com.google.api.services.drive.model.File driveRootFolder = findSyncRootFolder(remoteChildFiles);
            if (driveRootFolder == null) {
                driveRootFolder = Tasks.await(driveService.createFolderWithProperties(SYNC_ROOT_FOLDER_NAME, null, buildFolderProperties(), "FTF")).getFile();
            }
            FileList listIndexTask = Tasks.await(driveService.listChildFiles(driveRootFolder.getId()));
            List<com.google.api.services.drive.model.File> remoteFiles = listIndexTask.getFiles();
            com.google.api.services.drive.model.File driveIndex = findIndexFile(remoteFiles);

            // Passing null loads the default local list, as mergeIndexes also does; this list is
            // uploaded only when no remote index exists.
            List<OtpAccount> items = AppUtils.loadItems(this, null);

            if(driveIndex == null) {
                uploadIndex(items, driveRootFolder);
            } else {
                File localIndex = new File(getFilesDir().getAbsolutePath() + File.separator + "ffaa");
                mergeIndexes(driveIndex, localIndex, driveRootFolder);
            }
            // Changed only on success; the notify call in the finally block publishes it.
            notificationBuilder.setSmallIcon(R.drawable.ic_sync_done);
        } catch (ExecutionException e) {
            e.printStackTrace();
            hasError = true;
        } catch (Exception e) {
            e.printStackTrace();
            hasError = true;
        } finally {
            // The broadcast carries "ss" as the success flag and "ls_sy" as the current time in
            // milliseconds; the same kind of time is stored under the "aut_sync_time" preference.
            Intent resultIntent = new Intent("in.insomniactech.GOOGLE_SYNC_DONE_AUTH");
            updateNotification(hasError ? getResources().getString(R.string.sync_failed) : getResources().getString(R.string.sync_completed), false);
            resultIntent.putExtra("ss", !hasError);
            resultIntent.putExtra("ls_sy", Calendar.getInstance().getTime().getTime());
            AppUtils.commitLongPref(this, "aut_sync_time", Calendar.getInstance().getTime().getTime());
            LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);
            // false keeps the final message in the notification shade after the service stops;
            // isSyncing is cleared only after the stop calls.
            stopForeground(false);
            stopSelf();
            isSyncing = false;
        }
    }

    /**
     * Walks the local tree under a folder, with null meaning the top level, pushing each child to
     * a matching remote entry and recursing into subfolders. A local folder's getPassword value
     * holds its Drive folder id. When that value is null, the remote folder is found by name among
     * FT=FTF folders or else created, and its id is saved. Documents follow the same pattern using
     * getDriveSyncId and FT=FTD folders, and their pages are then handed to syncPagesOf.
     */
    private void syncFolderTree(DirTable localParentFolder, com.google.api.services.drive.model.File parentFolderAsRoot) throws ExecutionException, Exception {
        // The local folder's getDocumentCount value is passed as the parent key for the item
        // query, and ascending creation time gives a stable order.
        ArrayList<DbTable> localChildTags = database.getFolderItems(localParentFolder == null ? null : String.valueOf(localParentFolder.getDocumentCount()), SortOrder.ASC_CREATION_TIME);
        FileList fileList = Tasks.await(driveService.listChildFiles(parentFolderAsRoot.getId()));
        List<com.google.api.services.drive.model.File> remoteChildFiles = fileList.getFiles();
        for (DbTable dbTable : localChildTags) {
            if (dbTable instanceof DirTable) {
                DirTable localChildTag = (DirTable) dbTable;
                com.google.api.services.drive.model.File fileMeta;
                if (localChildTag.getPassword() == null) {
                    fileMeta = findFolderByName(remoteChildFiles, localChildTag.getKeyValue());
                    if (fileMeta != null) {
                        localChildTag.setPassword(fileMeta.getId());
                        database.setDirDriveSyncId(localChildTag.getPassword(), localChildTag.getDocumentCount(), localParentFolder == null ? null : localParentFolder.getPassword());
                    } else {
                        // Created under the current remote parent with FT=FTF, so findFolderByName
                        // and findSyncRootFolder can recognise it later.
                        fileMeta = Tasks.await(driveService.createFolderWithProperties(localChildTag.getKeyValue(), parentFolderAsRoot.getId(), buildFolderProperties(), "FTF")).getFile();
                        localChildTag.setPassword(fileMeta.getId());
                        database.setDirDriveSyncId(localChildTag.getPassword(), localChildTag.getDocumentCount(), localParentFolder == null ? null : localParentFolder.getPassword());
                    }
                } else {
                    //Local tag has id
                    //check if it corresponds to a file in remote
                    fileMeta = findFileById(remoteChildFiles, localChildTag.getPassword());
                    // If the saved id is still among the remote children, a differing local name
                    // is pushed by a rename that is started but not awaited. Otherwise the folder
                    // is recreated and the new id saved.
                    if (fileMeta != null) {
                        //Check if the name is same in local and remote
                        if (!localChildTag.getKeyValue().equals(fileMeta.getName())) {
                            //rename the folder in drive
                            driveService.renameFile(parentFolderAsRoot.getId(), localChildTag.getKeyValue(), fileMeta.getId());
                        }
                    } else {
                        //Create the remote file again
                        fileMeta = Tasks.await(driveService.createFolderWithProperties(localChildTag.getKeyValue(), parentFolderAsRoot.getId(), buildFolderProperties(), "FTF")).getFile();
                        localChildTag.setPassword(fileMeta.getId());
                        database.setDirDriveSyncId(localChildTag.getPassword(), localChildTag.getDocumentCount(), localParentFolder == null ? null : localParentFolder.getPassword());
                    }
                }
                // Recursion uses the now-linked remote folder as the next parent, so the remote
                // tree mirrors the local one level by level.
                syncFolderTree(localChildTag, fileMeta);
            } else {
                //it's a document
                DocTable localChildTag = (DocTable) dbTable;
                com.google.api.services.drive.model.File localChildAsRoot;
                if (localChildTag.getDriveSyncId() == null) {
                    //find corresponding file in remote list
                    localChildAsRoot = findDocumentFolder(localChildTag, remoteChildFiles);
                    if (localChildAsRoot != null) {
                        localChildTag.setDriveSyncId(localChildAsRoot.getId());
                        database.setDocSyncIds(localChildTag.getDocumentType(), localChildAsRoot.getId(), localParentFolder == null ? null : localParentFolder.getPassword());
                    } else {
                        //doesn't exists in remote, create it
                        localChildAsRoot = Tasks.await(driveService.createFolderWithProperties(localChildTag.getKeyValue(), parentFolderAsRoot.getId(), buildDocumentProperties(localChildTag), "FTD")).getFile();
                        localChildTag.setDriveSyncId(localChildAsRoot.getId());
                        database.setDocSyncIds(localChildTag.getDocumentType(), localChildAsRoot.getId(), localParentFolder == null ? null : localParentFolder.getPassword());
                    }
                } else {
                    localChildAsRoot = findDocumentFileById(remoteChildFiles, localChildTag.getDriveSyncId());
                    // Remote tags may replace the local ones here before the name check;
                    // applyTagsFromProperties decides when.
                    applyTagsFromProperties(localChildAsRoot.getProperties(), localChildTag);
                    //corresponding entry found
                    //compare names
                    if (!localChildAsRoot.getName().equals(localChildTag.getKeyValue())) {
                        //rename remote one
                        driveService.renameFile(null, localChildTag.getKeyValue(), localChildAsRoot.getId());
                    }
                }
                syncPagesOf(localChildAsRoot, localChildTag);
            }
        }
    }

    /**
     * Checks only the direct children of one local folder. Each folder or document that has a
     * Drive id is looked up with isFileMissing; when Drive reports it missing, the local copy is
     * deleted, including its files and, for folders, everything beneath it. Children never linked
     * to Drive are left alone, and each check is one awaited call.
     */
    private void removeStaleEntries(DirTable localTag , com.google.api.services.drive.model.File remoteFileMeta ) throws Exception {
        ArrayList<DbTable> localChildTags = database.getFolderItems(localTag == null ? null : String.valueOf(localTag.getDocumentCount()), SortOrder.ASC_CREATION_TIME);
        //Let's check for removed tags
        for(DbTable dbTable : localChildTags) {
            if(dbTable instanceof DirTable) {
                DirTable localChildTag = (DirTable) dbTable;
                if(localChildTag.getPassword() != null) {
                    //check how it's doing in drive
                    boolean isMissing = (Tasks.await(driveService.isFileMissing(localChildTag.getPassword()))).booleanValue();
                    if(isMissing) {
                        //drive file is either trashed or not available so delete the local copy
                        deleteFolderRecursively(localChildTag);
                    }
                }
            } else {
                DocTable localChildTag = (DocTable) dbTable;
                if(localChildTag.getDriveSyncId() != null) {
                    boolean isMissing = Tasks.await(driveService.isFileMissing(localChildTag.getDriveSyncId())).booleanValue();
                    if(isMissing) {
                        deleteDocumentFiles(localChildTag);
                    }
                }
            }
        }

    }

    /**
     * Pushes the current tag properties of each document flagged as updated to its Drive folder.
     * The flag is reset only when Drive returns the updated file. A failing call or null result
     * leaves the flag set, so the document is tried again on a later pass, and one failure does
     * not stop the rest.
     */
    private void cleanUpOrphans() {
        List<DocTable> updatedDocs = database.getUpdatedDocs();
        for(DocTable doc : updatedDocs) {
            try {
                com.google.api.services.drive.model.File file = Tasks.await(driveService.updateProperties(
                        buildDocumentProperties(doc),
                        doc.getDriveSyncId()));
                if(file != null) {
                    database.resetDocUpdateMeta(doc);
                }
            } catch (Exception ex) {
                continue;
            }
        }
    }

    /**
     * Starts a property update for each dirty page using its Drive id, without awaiting the
     * results or clearing any dirty state.
     */
    private void pushPageProperties() {
        List<FileTable> pages = database.getDirtyPages();
        for(FileTable page : pages) {
            driveService.updateProperties(
                    buildPageProperties(page),
                    page.getOrgSyncId());
        }
    }

    /**
     * Recursively brings the remote tree under one Drive folder into the local database. Folder
     * entries (FT=FTF) are matched first by Drive id, then by name under the local parent, and
     * created only when both fail. Document entries (FT=FTD) follow the same order and then have
     * their pages restored. Linking by name instead of creating keeps items that exist on both
     * sides from being duplicated on a first pull.
     */
    private void pullRemoteChanges(DirTable localDocFolder, com.google.api.services.drive.model.File remoteDocFolder) throws Exception {
        FileList fileList = Tasks.await(driveService.listChildFiles(remoteDocFolder.getId()));
        List<com.google.api.services.drive.model.File> remoteChildFiles = fileList.getFiles();
        for(com.google.api.services.drive.model.File remoteChild : remoteChildFiles) {
            String contentType = remoteChild.getProperties().get("FT");
            if(contentType.equals("FTF")) {
                DirTable localFolder = database.getDirByDriveId(remoteChild.getId());
                if(localFolder != null) {
                    //this folder exists in local also, compare the names
                    if(!localFolder.getKeyValue().equals(remoteChild.getName())) {
                        // A remote rename wins over the local name.
                        database.setDirNameAndUpdate(remoteChild.getName(), localFolder, false);
                    }
                } else {
                    //doesn't exist in local
                    localFolder = database.findDir(localDocFolder == null ? null : localDocFolder.getDocumentCount(), remoteChild.getName());
                    if(localFolder == null) {
                        // The new row records the remote id through setPassword and gets its local
                        // id from insertDir; later children use that id as their parent.
                        localFolder = new DirTable();
                        localFolder.setCreated(System.currentTimeMillis());
                        localFolder.setDeletedOn(System.currentTimeMillis());
                        localFolder.setDriveSyncId(remoteChild.getName());
                        localFolder.setNameChanged(0);
                        localFolder.setPassword(remoteChild.getId());
                        localFolder.setParentId(localDocFolder == null ? null : localDocFolder.getDocumentCount());
                        localFolder.setDocumentCount(database.insertDir(localFolder));
                        if(localDocFolder != null) {
                            // The parent's count is refreshed after an insert, mirroring
                            // deleteFolderRecursively.
                            database.updateDocCount(localDocFolder.getDocumentCount());
                        }
                    } else {
                        //folder with same name exists, update it's parent id and drive id
                        localFolder.setPassword(remoteChild.getId());
                        localFolder.setParentSyncId(localDocFolder == null ? null : localDocFolder.getPassword());
                        database.setDirSyncIds(localFolder);
                    }
                }
                // Recursion happens for matched, linked and new folders alike, so the whole remote
                // subtree is walked.
                pullRemoteChanges(localFolder, remoteChild);
            } else if(remoteChild.getProperties().get("FT").equals("FTD")) {
                DocTable localDoc = database.getDocByDriveId(remoteChild.getId());
                if(localDoc == null) {
                    localDoc = database.findDoc(localDocFolder == null ? null : localDocFolder.getDocumentCount(), remoteChild.getName());
                    if(localDoc == null) {
                        String tagsString = remoteChild.getProperties().get("at");
                        // Tags come from the comma-separated "at" property, and a missing property
                        // gives null tags. ensureTagsExist adds any unknown names to the tag table
                        // before the document refers to them.
                        String[] tags = tagsString == null ? null : tagsString.split(",");
                        ensureTagsExist(tags);
                        localDoc = new DocTable();
                        localDoc.setCreated(System.currentTimeMillis());
                        localDoc.setModified(System.currentTimeMillis());
                        localDoc.setParentId(localDocFolder == null ? null : localDocFolder.getDocumentCount());
                        localDoc.setName(remoteChild.getName());
                        localDoc.setFilter(AppConstants.SizeMode.PORTRAIT);
                        localDoc.setTags(tags == null ? null : Arrays.asList(tags));
                        localDoc.setDriveSyncId(remoteChild.getId());
                        localDoc.setDocumentType(database.insertDoc(localDoc));
                    } else {
                        //document with same name exists
                        String tagsString = remoteChild.getProperties().get("at");
                        String[] tags = tagsString == null ? null : tagsString.split(",");
                        ensureTagsExist(tags);
                        localDoc.setDriveSyncId(remoteChild.getId());
                        localDoc.setParentSyncId(localDocFolder == null ? null : localDocFolder.getPassword());
                        // Removing and then adding the remote tags merges them into the local list
                        // without duplicates, while keeping local-only tags.
                        localDoc.getTags().removeAll(Arrays.asList(tags));
                        localDoc.getTags().addAll(Arrays.asList(tags));
                        database.setDocParentSync(localDoc);
                    }
                }
                // Pages are restored for existing, linked and new documents alike; restorePages
                // skips pages already present by Drive id.
                restorePages(localDoc, remoteChild);
            }
        }
    }

    /**
     * Three-way merge of the freshly downloaded remote index, the current local list and an older
     * list read from "ffaRa". Remote entries also found in the older list count as deleted, and
     * synced local entries no longer on the remote are dropped. Example: remote {A,B}, older {B}
     * and local {A synced, C unsynced, D synced} leave remote {A}, drop D and give {A,C}. The
     * result is uploaded and the older file removed.
     */
    private void mergeIndexes(com.google.api.services.drive.model.File driveIndex, File localIndex, com.google.api.services.drive.model.File driveRoot) throws Exception {
        File driveIndexCache = new File(getCacheDir().getAbsolutePath() + File.separator + "temccc");
        // A failed download aborts the merge before any list is read, so the remote index is not
        // replaced.
        if(!Tasks.await(driveService.downloadFile(driveIndexCache, driveIndex.getId())).booleanValue()) {
            driveIndexCache.delete();
            throw new Exception("Auth Sync Failed");
        }

        File oldIndex = new File(getFilesDir().getAbsolutePath() + File.separator + "ffaRa");

        List<OtpAccount> driveAccounts = AppUtils.loadItems(this, driveIndexCache);
        driveIndexCache.delete();
        List<OtpAccount> localAccounts = AppUtils.loadItems(this, null);
        List<OtpAccount> oldAccounts = AppUtils.loadItems(this, oldIndex);
        List<OtpAccount> deletedItemsRemote = new ArrayList<>();
        List<OtpAccount> newItemsLocal = new ArrayList<>();

        // An empty older list skips the deletion step, so every remote entry is kept.
        if(oldAccounts.size() > 0) {
            for(OtpAccount account : driveAccounts) {
                // contains relies on OtpAccount equality.
                if(oldAccounts.contains(account)) {
                    deletedItemsRemote.add(account);
                }
            }
            driveAccounts.removeAll(deletedItemsRemote);
        }

        // synced local items that are no longer on drive are dropped
        for(OtpAccount localAccount : localAccounts) {
            if(localAccount.isSynced() && !driveAccounts.contains(localAccount)) {
                newItemsLocal.add(localAccount);
            }
        }
        localAccounts.removeAll(newItemsLocal);

        //Now we have remaining items in driveAccounts and localAccounts
        for(OtpAccount account : localAccounts) {
            // Every surviving local entry is marked synced, so a later merge treats it as deleted
            // if it disappears from the remote.
            account.setSynced(true);
        }

        // The set orders and deduplicates by lower-cased toString, so accounts differing only in
        // case collapse into one. Remote entries are added first, and a TreeSet keeps the existing
        // element on a tie, so the remote copy wins.
        Comparator<OtpAccount> accountComparator = (s1, s2) -> s1.toString().toLowerCase().compareTo(s2.toString().toLowerCase());
        TreeSet<OtpAccount> finalAccounts = new TreeSet<>(accountComparator);

        finalAccounts.addAll(driveAccounts);
        finalAccounts.addAll(localAccounts);

        List<OtpAccount> finallylist = new ArrayList<>();
        finallylist.addAll(finalAccounts);

        // uploadIndex also refreshes the local files-directory copy once the upload succeeds.
        uploadIndex(finallylist, driveRoot);

        if(oldIndex.exists()) {
            oldIndex.delete();
        }
    }


    private void prefetchChildren(DirTable localTag, com.google.api.services.drive.model.File remoteFileMeta) throws ExecutionException, InterruptedException {
        database.getFolderItems(localTag == null ? null : String.valueOf(localTag.getDocumentCount()), SortOrder.ASC_CREATION_TIME);
        FileList fileList = Tasks.await(driveService.listChildFiles(remoteFileMeta.getId()));
        fileList.getFiles();
    }

    /**
     * Replaces the document's tags with the remote "at" list only when that list contains every
     * local tag, so remote additions are taken but a remote removal never deletes local tags. For
     * example, local [a] with remote "a,b" becomes [a,b], while local [a,c] with the same remote
     * stays unchanged. An empty or missing property changes nothing.
     */
    private void applyTagsFromProperties(Map<String, String> properties, DocTable localDoc) {
        String tagsProperty = properties.get("at");
        if(tagsProperty != null && !tagsProperty.isEmpty()) {
            String[] tags = tagsProperty.split(",");
            List<String> tagsList = Arrays.asList(tags);
            List<String> localTagsList = localDoc.getTags();
            if(tagsList.containsAll(localTagsList)) {
                database.setDocTagsAndUpdate(tagsList, localDoc.getDocumentType(), false);
            }
        }
    }

    /**
     * Empty pieces, such as those from consecutive commas, are skipped; a null or empty array does
     * nothing.
     */
    private void ensureTagsExist(String[] tags) {
        if(tags == null) {
            return;
        }
        if(tags.length > 0) {
            for(String tag : tags) {
                if(!tag.isEmpty() && !database.tagExists(tag)) {
                    database.insertTag(tag);
                }
            }
        }
    }

    /**
     * Starts the upload without awaiting it, so the caller sees neither its result nor its
     * failures.
     */
    private void uploadIndexFile(File localLocation, com.google.api.services.drive.model.File backupFolder){
        driveService.uploadMedia("ffaa", backupFolder.getId(), localLocation, null, "text/plain");
    }


    private void skipFolder(DirTable localFolder, com.google.api.services.drive.model.File remoteFolder) {
    }


    /**
     * Each page's thumbnail and data files are deleted before its row, and the document row goes
     * last, after all its pages.
     */
    private void deleteDocumentFiles(DocTable doc) {
        List<FileTable> pages = database.getPagesOfDoc(doc.getDocumentType());
        for(FileTable page : pages) {
            //delete the file
            if(page.getThumb() != null) {
                File thumb = new File(page.getThumb());
                if(thumb.exists()) {
                    thumb.delete();
                }
            }
            if(page.getData() != null) {
                File file = new File(page.getData());
                if(file.exists()) {
                    file.delete();
                }
            }
            database.deletePageWithSync(page, true);
        }
        database.deleteDoc(doc, true);
    }

    /**
     * Depth-first: children are removed before the folder itself, then the parent's count is
     * refreshed; a top-level folder has a null parent id and needs no refresh.
     */
    private void deleteFolderRecursively(DirTable localFolder) {
        List<DbTable> children = database.getFolderItems(String.valueOf(localFolder.getDocumentCount()), null);
        for(DbTable dbTable : children) {
            if(dbTable instanceof DirTable) {
                deleteFolderRecursively((DirTable) dbTable);
            } else if(dbTable instanceof DocTable) {
                deleteDocumentFiles((DocTable) dbTable);
            }
        }
        database.deleteDir(localFolder, true);
        if(localFolder.getParentId() != null) {
            database.updateDocCount(localFolder.getParentId());
        }
    }


    /**
     * The first child named "ffaa" is taken as the index; no type property is checked.
     */
    private com.google.api.services.drive.model.File findIndexFile(List<com.google.api.services.drive.model.File> remoteFiles) {
        for(com.google.api.services.drive.model.File remoteFile : remoteFiles) {
            if(remoteFile.getName().equals("ffaa")) {
                return remoteFile;
            }
        }
        return null;
    }

    /**
     * Needs both a name match and FT=FTD, so a folder sharing a document's name is not mistaken
     * for it.
     */
    private com.google.api.services.drive.model.File findDocumentFolder(DocTable doc, List<com.google.api.services.drive.model.File> remoteFiles) {
        for(com.google.api.services.drive.model.File file : remoteFiles) {
            if(file.getName().equals(doc.getKeyValue()) && file.getProperties().get("FT").equals("FTD")) {
                return file;
            }
        }
        return null;
    }

    /**
     * Mirrors what applyTagsFromProperties and pullRemoteChanges read: FT marks the entry as a
     * document, and "at" carries the tags they split on commas.
     */
    private HashMap<String, String> buildDocumentProperties(DocTable doc) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("FT", "FTD");
        properties.put("at", DatabaseHelper.joinTags(doc.getTags()));
        return properties;
    }

    /**
     * Unlike findFileById, this also requires FT=FTD; null means no such document among the
     * children.
     */
    private com.google.api.services.drive.model.File findDocumentFileById(List<com.google.api.services.drive.model.File> remoteFiles, String driveId) {
        for(com.google.api.services.drive.model.File file : remoteFiles) {
            if(file.getId().equals(driveId) && file.getProperties().get("FT").equals("FTD")) {
                return file;
            }
        }
        return null;
    }

    private com.google.api.services.drive.model.File findFileById(List<com.google.api.services.drive.model.File> remoteChildFiles, String driveId) {
        for(com.google.api.services.drive.model.File child : remoteChildFiles) {
            if(child.getId().equals(driveId)) {
                return child;
            }
        }
        return null;
    }

    private List<String> collectIds(List<com.google.api.services.drive.model.File> remoteChildFiles) {
        List<String> ids = new ArrayList<>();
        for(com.google.api.services.drive.model.File file : remoteChildFiles) {
            ids.add(file.getId());
        }
        return null;
    }


    @NonNull
    private List<String> getDriveFileNames(List<com.google.api.services.drive.model.File> tagsList) {
        List<String> fileNames = new ArrayList<>();
        for(com.google.api.services.drive.model.File file : tagsList) {
            fileNames.add(file.getName());
        }
        return fileNames;
    }

    @NonNull
    private List<String> getLocalFileNames(List<File> localList) {
        List<String> fileNames = new ArrayList<>();
        for(File file : localList) {
            fileNames.add(file.getName());
        }
        return fileNames;
    }

    /**
     * Writes the keys restorePages reads back, with TFT=DTF marking the entry as a page. Raw data
     * longer than 20000 characters is cut to its first 20000, and null becomes an empty string.
     */
    private HashMap<String, String> buildPageProperties(FileTable page) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("NF", page.getNotes());
        properties.put("ON",page.getRawData() != null ? page.getRawData().length() > 20000 ? page.getRawData().substring(0, 20000) : page.getRawData() : "");
        properties.put("OB", page.getSelectedBorder());
        properties.put("NP", String.valueOf(page.getPageNumber()));
        properties.put("TD", String.valueOf(page.getDocumentId()));
        properties.put("OC", String.valueOf(page.getCreated()));
        properties.put("OM", String.valueOf(page.getModified()));
        properties.put("TFT", "DTF");
        return  properties;
    }

    /**
     * FT=FTF marks the Drive entries that findFolderByName, findSyncRootFolder and
     * pullRemoteChanges treat as folders.
     */
    private HashMap<String, String> buildFolderProperties() {
        HashMap<String, String> map = new HashMap<>();
        map.put("FT", "FTF");
        return map;
    }

    /**
     * Filters by the Drive folder MIME type rather than by the FT property.
     */
    @NonNull
    private List<String> getFolderNames(List<com.google.api.services.drive.model.File> remoteChildFolders) {
        List<String> folderNames = new ArrayList<>();
        for(com.google.api.services.drive.model.File file : remoteChildFolders) {
            if(file.getMimeType().equals(DriveServiceHelper.MIME_FOLDER))
                folderNames.add(file.getName());
        }
        return folderNames;
    }

    private com.google.api.services.drive.model.File findFolderByName(List<com.google.api.services.drive.model.File> remoteChildFiles, String name) {
        for(com.google.api.services.drive.model.File file : remoteChildFiles) {
            if(file.getProperties().get("FT").equals("FTF") && file.getName().equals(name))
            return file;
        }
        return null;
    }

    @NonNull
    private List<File> listLocalChildren(File folderLocation) {
        List<File> children = new ArrayList<>();
        File[] files = folderLocation.listFiles();
        if(files != null) {
            for(File child : files) {
                children.add(child);
            }
        }
        return children;
    }

    /**
     * Keeps only children with the Drive folder MIME type, in their original order.
     */
    @NonNull
    private List<com.google.api.services.drive.model.File> filterFolders(List<com.google.api.services.drive.model.File> children) {
        List<com.google.api.services.drive.model.File> files = new ArrayList<>();
        for(com.google.api.services.drive.model.File child : children) {
            if(child.getMimeType().equals(DriveServiceHelper.MIME_FOLDER)) {
                files.add(child);
            }
        }
        return files;
    }

    /**
     * TFT=OTF marks entries other than DTF pages, which restorePages ignores.
     */
    private HashMap<String, String> buildOtherProperties() {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("TFT", "OTF");
        return properties;
    }

    @NonNull
    private List<String> getLocalFileNamesList(List<File> localChildren) {
        List<String> fileNames = new ArrayList<>();
        for(File file : localChildren) {
            fileNames.add(file.getName());
        }
        return fileNames;
    }

    /**
     * Matches a local file name against each tag's value, returning the first match or null.
     */
    private Tag findEntryByName(@NonNull File localFile, List<Tag> localChildAccounts) {
        for(Tag account : localChildAccounts) {
            if(localFile.getName().equals(account.getValue())) {
                return account;
            }
        }
        return null;
    }

    /**
     * Looks for a folder tagged FT=FTF named "syncRootAuth". A null or empty list returns null at
     * once, which performSync handles by creating the folder.
     */
    private com.google.api.services.drive.model.File findSyncRootFolder(List<com.google.api.services.drive.model.File> remoteChildFiles) {
        if(remoteChildFiles == null || remoteChildFiles.isEmpty()) {
            return null;
        }
        for(com.google.api.services.drive.model.File remoteFile : remoteChildFiles) {
            if(remoteFile.getProperties().get("FT").equals("FTF") &&
                    remoteFile.getName().equals(SYNC_ROOT_FOLDER_NAME)) {
                return remoteFile;
            }
        }
        return null;
    }

    /**
     * True when GoogleSignIn has a cached signed-in account.
     */
    public boolean isSignedIn() {
        return GoogleSignIn.getLastSignedInAccount(this) != null;
    }


    /**
     * Builds a Drive REST client authorised for the drive.appdata scope on the signed-in account
     * and wraps it in DriveServiceHelper. It then runs performSync directly, so the call blocks
     * until the sync finishes and must not be made on the main thread.
     */
    public void initDriveService(@NonNull GoogleSignInAccount account) {
        this.googleClient = com.google.android.gms.drive.Drive.getDriveClient(this.getApplicationContext(), account);
        this.authClient = com.google.android.gms.drive.Drive.getDriveResourceClient(this.getApplicationContext(), account);
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(this.getApplicationContext(), Collections.singleton("https://www.googleapis.com/auth/drive.appdata"));
        credential.setSelectedAccount(account.getAccount());
        // The root URL comes from DriveServiceHelper, so requests go wherever that helper points.
        Drive googleDriveService = new Drive.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), credential).setRootUrl(DriveServiceHelper.rootUrl()).setApplicationName("PaperScanner").build();
        this.driveService = new DriveServiceHelper(googleDriveService);
        this.performSync();
    }

}
