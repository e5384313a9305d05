/*
 * Shows the signed-in Google account's profile: avatar, name, email, plan label, local and Drive
 * storage usage, and document, folder and file counts. It also drives sign-in and sign-out.
 * onCreateView binds the views and fills in the counts and local usage. onResume rebuilds the
 * sign-in client and redraws the account part through updateAccountUi. The login view goes through
 * onClick either to launchSignIn, whose result returns via onActivityResult and
 * handleSignInResult, or to one of two logout dialogs, picked by SyncService.syncing. After
 * sign-in, the Drive total is stored under the "mcd" preference, which loadStorageUsage reads back
 * for display.
 */
package app.ui.settings;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.api.services.drive.model.FileList;
import com.quarerix.docscanner.drivesync.SyncService;
import com.quarerix.docscanner.settings.SubSettingScreen;
import com.moe.pushlibrary.MoEHelper;

import app.util.AppUtils;
import app.util.ProgressDialogHelper;
import app.util.AppConstants;
import app.util.RemoteConfig;
import app.data.DatabaseHelper;
import app.data.model2.FileTable;
import app.drive2.DriveServiceHelper;
import app.ui.page.PurchaseHelpFragment;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class ProfileFragment extends Fragment implements View.OnClickListener {
    /**
     * Request code for the sign-in activity; onActivityResult acts only when it gets this code
     * back.
     */
    private static final int signInRequestCode = 1241;

    /**
     * Set in onCreateView and then read from worker threads in loadStorageUsage and in both logout
     * tasks, so those must not run before the view is created.
     */
    private DatabaseHelper documentStore;
    /**
     * Built in initSignInClient on every onResume; launchSignIn and both logout tasks use it, so
     * they depend on onResume having run.
     */
    private GoogleSignInClient signInClient;

    private ImageView profileImage;
    private RelativeLayout loginButton;
    private LinearLayout accountContainer;
    private TextView userNameView, emailView, memUsageView, memUsageDriveView, accountTypeView, loginMsgView, docCountView, folderCountView, fileCountView;
    private CardView switchAppIconCard;
    private View upgradeMsgView;

    /**
     * Sums page file sizes on a plain worker thread, since it stats two files per page, then posts
     * the result to the UI thread. A null path adds nothing, and a missing file adds 0 because
     * File.length returns 0. Example: two pages, each with a 20 KB thumbnail and 300 KB data, give
     * 640 KB.
     */
    private void loadStorageUsage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long fileSize = 0;
                // sum the sizes of every page's thumbnail and data file
                for (FileTable pageTable2 : documentStore.getAllPages()) {
                    if (pageTable2.getThumb() != null)
                        fileSize += new File(pageTable2.getThumb()).length();
                    if (pageTable2.getData() != null)
                        fileSize += new File(pageTable2.getData()).length();

                }
                //displaying values
                long finalFileSize = fileSize;
                // Takes the activity once, after the loop; if the fragment was detached meanwhile,
                // the total is dropped instead of touching views.
                final android.app.Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        memUsageView.setText(AppUtils.formatFileSize(finalFileSize, false));
                        // Drive usage is not computed here; it is the last total stored by
                        // calculateDriveUsage, or 0 if none was stored or logout reset it.
                        long j = AppUtils.getPrefLong(activity, "mcd", 0);
                        memUsageDriveView.setText(AppUtils.formatFileSize(j, false));
                    }
                });
            }
        }).start();
    }

    /**
     * Asks for email, profile and the Drive app-folder scope. A null last-signed-in account makes
     * updateAccountUi show the logged-out state.
     */
    private void initSignInClient() {
        GoogleSignInOptions GOOGLE_SIGN_IN_OPTIONS = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().requestProfile().requestScopes(Drive.SCOPE_APPFOLDER).build();

        signInClient = GoogleSignIn.getClient(getActivity(), GOOGLE_SIGN_IN_OPTIONS);
        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(getActivity());

        updateAccountUi(signInAccount);
    }

    /**
     * Lists Drive files page by page for the given account and adds up their sizes off the main
     * thread, while a non-cancelable progress dialog covers the screen.
     */
    private void calculateDriveUsage(GoogleSignInAccount finalSignInAccount) {

        AsyncTask<Void, Void, Long> asyncTask = new AsyncTask<Void, Void, Long>() {
            ProgressDialogHelper progressDialog;

            @Override
            public Long doInBackground(Void... params) {

                // The credential uses the app-data scope and the account passed in, which
                // calculateDriveUsage receives from handleSignInResult.
                GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(getActivity().getApplicationContext(), Collections.singleton("https://www.googleapis.com/auth/drive.appdata"));
                credential.setSelectedAccount(finalSignInAccount.getAccount());

                com.google.api.services.drive.Drive googleDriveService = new com.google.api.services.drive.Drive.Builder(
                        AndroidHttp.newCompatibleTransport(),
                        new GsonFactory(),
                        credential)
                        .setRootUrl(DriveServiceHelper.rootUrl())
                        .setApplicationName("PaperScanner")
                        .build();

                DriveServiceHelper mDriveServiceHelper = new DriveServiceHelper(googleDriveService);

                boolean hasNextPage;
                String pageToken = null;
                long totalSize = 0;
                try {
                    // Each pass fetches one page, blocking this worker thread in Tasks.await, and
                    // the loop goes on only while a non-empty next-page token comes back. Example:
                    // page one has 1 MB and 2 MB files plus token "t"; page two has a folder and a
                    // 500 KB file and no token; the total is 3.5 MB.
                    do {
                        FileList result = Tasks.await(mDriveServiceHelper.listFileSizes(pageToken));
                        if (result.getNextPageToken() != null && !(result.getNextPageToken().isEmpty())) {
                            pageToken = result.getNextPageToken();
                            hasNextPage = true;
                        } else {
                            hasNextPage = false;
                        }
                        List<com.google.api.services.drive.model.File> files = result.getFiles();

                        for (com.google.api.services.drive.model.File mFile : files) {
                            // Folders have no size.
                            if (mFile.getSize() != null) totalSize += mFile.getSize();
                        }
                    } while (hasNextPage);

                    return totalSize;

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            // Runs on the UI thread. The dialog is dismissed before the activity check, so it is
            // closed even if the fragment has detached.
            @Override
            public void onPostExecute(Long result) {
                super.onPostExecute(result);
                if (progressDialog != null)
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();

                if (getActivity() == null) return;

                // A null result keeps the previously stored total; a real 0 is stored and shown.
                if (result != null) {
                    AppUtils.commitLongPref(getActivity(), "mcd", result);
                }
                // Redraws both usage labels, so the new Drive total appears next to the local one.
                loadStorageUsage();
                // Sync starts only when Drive already holds data; an empty listing or a failure
                // leaves SyncService unstarted.
                if (result != null && result > 0) getActivity().startService(new Intent(getActivity(), SyncService.class));
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialogHelper(getActivity());
                progressDialog.setMessage(getString(R.string.please_wait_drvie_check));
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        };
        // Uses the shared thread pool rather than the default serial executor, so this listing is
        // not queued behind other AsyncTasks.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * getResult throws ApiException when sign-in failed or was cancelled; the catch then puts the
     * UI in the logged-out state. On success the UI updates first, then the Drive check starts,
     * then the account is passed to MoEHelper.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> task) {
        try {
            GoogleSignInAccount signInAccount = task.getResult(ApiException.class);
            updateAccountUi(signInAccount);
            calculateDriveUsage(signInAccount);


            final MoEHelper moEHelper = MoEHelper.getInstance(getActivity());
            // If fetching this id fails, a new random UUID is passed instead. So each failed
            // attempt yields a different id.
            try {
                // The listener runs later, so the unique id may be set after the name and email
                // calls below it.
                FirebaseInstallations.getInstance().getId().addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> idTask) {
                        if (idTask.isSuccessful() && idTask.getResult() != null) {
                            moEHelper.setUniqueId((idTask.getResult()));
                        } else {
                            moEHelper.setUniqueId((UUID.randomUUID().toString()));
                        }
                    }
                });
            } catch (Exception e) {
                moEHelper.setUniqueId((UUID.randomUUID().toString()));
            }

            // These run right after the id request is registered, not after it completes.
            MoEHelper.getInstance(getActivity()).setFirstName(signInAccount.getGivenName());
            MoEHelper.getInstance(getActivity()).setLastName(signInAccount.getFamilyName());
            MoEHelper.getInstance(getActivity()).setFullName(signInAccount.getDisplayName());
            MoEHelper.getInstance(getActivity()).setEmail(signInAccount.getEmail());

        } catch (ApiException e) {
            e.getStatusCode();
            updateAccountUi(null);
        }
    }

    /**
     * The account comes back through onActivityResult with signInRequestCode. Needs signInClient,
     * which onResume sets.
     */
    private void launchSignIn() {
        Intent signInIntent = signInClient.getSignInIntent();
        startActivityForResult(signInIntent, signInRequestCode);
    }

    /**
     * Builds a non-cancelable confirmation from the shared message layout. OK runs the full local
     * logout in the background, and Cancel only closes the dialog.
     */
    private void showLogoutDialog() {
        AlertDialog.Builder alert;
        alert = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Dialog);
        View dialog = LayoutInflater.from(getActivity()).inflate(R.layout.messeage_dialog, null, false);
        TextView messageView = (TextView) dialog.findViewById(R.id.message);
        messageView.setText(R.string.log_out_warning);

        alert.setCancelable(false);
        alert.setView(dialog);
        AlertDialog dialog1 = alert.create();
        TextView ok = (TextView) dialog.findViewById(R.id.ok);
        ok.setText(R.string.logout_from_google);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                // Plain execute uses the serial executor, so this task waits behind other serial
                // AsyncTasks.
                new AsyncTask<Void, Void, Void>() {
                    ProgressDialogHelper progressDialog;

                    @Override
                    public Void doInBackground(Void... voids) {

                        // The returned task is not awaited; onPostExecute later redraws the
                        // account from whatever getLastSignedInAccount reports.
                        signInClient.signOut();

                        // Deletes the "ffaa" file in the app's files directory if it exists.
                        String ffaa = getActivity().getFilesDir().getAbsolutePath() + File.separator + "ffaa";
                        File ffaaFile = new File(ffaa);

                        if (ffaaFile.exists()) {
                            ffaaFile.delete();
                        }

                        AppUtils.deleteGeneratedFiles(getActivity());

                        // Resets the stored preferences. "mcd" goes back to 0 so the Drive usage
                        // label shows zero after logout.
                        AppUtils.commitStringPref(getActivity(), "pass_local", null);
                        AppUtils.commitLongPref(getActivity(), "ls_sy", -1);
                        AppUtils.commitBooleanPref(getActivity(), "loc_only", false);
                        AppUtils.commitLongPref(getActivity(), "mcd", 0);
                        // All tables are cleared here, which is why onPostExecute writes zeros to
                        // the counters instead of querying them again.
                        documentStore.clearAllTables();

                        MoEHelper.getInstance(getActivity()).logoutUser();
                        return null;
                    }

                    @Override
                    public void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        if (progressDialog != null)
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                        // Stops here if the fragment detached during logout, leaving the views
                        // untouched.
                        if (getActivity() == null) return;
                        updateAccountUi(GoogleSignIn.getLastSignedInAccount(getActivity()));
                        loadStorageUsage();

                        docCountView.setText(String.valueOf(0));
                        folderCountView.setText(String.valueOf(0));
                        fileCountView.setText(String.valueOf(0));
                    }

                    @Override
                    public void onPreExecute() {
                        super.onPreExecute();
                        progressDialog = new ProgressDialogHelper(getActivity());
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage(getString(R.string.logging_out));
                        progressDialog.show();
                    }
                }.execute();
            }
        });
        TextView cancelButton = (TextView) dialog.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog1.show();

    }

    /**
     * Same flow as showLogoutDialog, with a sync warning, and it also stops SyncService. Unlike
     * that path, it leaves "ls_sy" as it is and does not zero the three counters.
     */
    private void showLogoutSyncDialog() {
        AlertDialog.Builder alert;
        alert = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Dialog);
        View dialog = LayoutInflater.from(getActivity()).inflate(R.layout.messeage_dialog, null, false);
        TextView messageView = (TextView) dialog.findViewById(R.id.message);
        messageView.setText(R.string.log_out_warning_sync);

        alert.setCancelable(false);
        alert.setView(dialog);
        AlertDialog dialog1 = alert.create();
        TextView ok = (TextView) dialog.findViewById(R.id.ok);
        ok.setText(R.string.logout_now);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();

                new AsyncTask<Void, Void, Void>() {
                    ProgressDialogHelper progressDialog;

                    @Override
                    public Void doInBackground(Void... voids) {

                        signInClient.signOut();


                        String ffaa = getActivity().getFilesDir().getAbsolutePath() + File.separator + "ffaa";
                        File ffaaFile = new File(ffaa);

                        if (ffaaFile.exists()) {
                            ffaaFile.delete();
                        }

                        AppUtils.deleteGeneratedFiles(getActivity());
                        // Stops the sync service before the preferences and tables it could use
                        // are cleared.
                        getActivity().stopService(new Intent(getActivity(), SyncService.class));

                        AppUtils.commitStringPref(getActivity(), "pass_local", null);
                        AppUtils.commitBooleanPref(getActivity(), "loc_only", false);
                        AppUtils.commitLongPref(getActivity(), "mcd", 0);
                        documentStore.clearAllTables();

                        MoEHelper.getInstance(getActivity()).logoutUser();
                        return null;
                    }

                    @Override
                    public void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        if (progressDialog != null)
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                        // Skips the UI refresh if the fragment has detached.
                        if (getActivity() == null) return;
                        updateAccountUi(GoogleSignIn.getLastSignedInAccount(getActivity()));
                        loadStorageUsage();
                    }

                    @Override
                    public void onPreExecute() {
                        super.onPreExecute();
                        progressDialog = new ProgressDialogHelper(getActivity());
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage(getString(R.string.logging_out));
                        progressDialog.show();
                    }
                }.execute();
            }
        });
        TextView cancelButton = (TextView) dialog.findViewById(R.id.cancel);
        cancelButton.setText(R.string.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog1.show();

    }

    /**
     * The login view toggles between logout and login looks; onClick reads the sign-in state
     * itself and not this style.
     */
    private void setLoggedInStyle() {
        loginButton.setBackgroundResource(R.drawable.logout_button);
        loginMsgView.setText(R.string.logout_from_google);
    }

    private void setLoggedOutStyle() {
        loginButton.setBackgroundResource(R.drawable.login_button);
        loginMsgView.setText(R.string.login_with_google);
    }

    /**
     * A null account shows the placeholder image and header strings; otherwise the photo URL is
     * used, or a generated avatar. The plan label comes from the remote flag and the "pppp"
     * preference. With the flag on and no preference, it shows "Free Forever" and the upgrade
     * view. A key found in subscriptionNames shows its mapped name, and any other value is shown
     * as stored.
     */
    private void updateAccountUi(GoogleSignInAccount signInAccount) {
        if (signInAccount != null) {
            if (signInAccount.getPhotoUrl() != null) {
                Glide.with(getActivity()).load(signInAccount.getPhotoUrl()).into(profileImage);
            } else {

                // With no photo URL, an avatar bitmap is built from the given and family names at
                // 60 dp.
                profileImage.setImageBitmap(AppUtils.createAvatarBitmap(signInAccount.getGivenName(), signInAccount.getFamilyName(), profileImage, AppUtils.systemDpToPx(60)));
            }
            emailView.setText(signInAccount.getEmail());
            userNameView.setText(signInAccount.getDisplayName());
            setLoggedInStyle();
        } else {
            profileImage.setImageResource(R.drawable.ic_user);
            emailView.setText(R.string.nav_header_subtitle);
            userNameView.setText(R.string.nav_header_title);
            setLoggedOutStyle();
        }

        // Runs on every resume through initSignInClient, so it overrides the upgrade-view
        // visibility first set in onCreateView.
        boolean inPurchaseActive = RemoteConfig.getBoolean("in_app_purchase_active");
        if (inPurchaseActive) {
            String plan = AppUtils.getPrefString(getActivity(), "pppp", null);
            if (plan == null) {
                accountTypeView.setText("Free Forever");
                upgradeMsgView.setVisibility(View.VISIBLE);
            } else {
                if (AppConstants.subscriptionNames.containsKey(plan)) {
                    accountTypeView.setText(AppConstants.subscriptionNames.get(plan));
                } else {
                    accountTypeView.setText(plan);
                }

                upgradeMsgView.setVisibility(View.GONE);

            }

        } else {
            upgradeMsgView.setVisibility(View.GONE);
            accountTypeView.setText(R.string.free_forever);
        }
    }

    /**
     * Refreshing only re-runs initSignInClient, which rebuilds the client and redraws the account
     * from the last signed-in state.
     */
    private void refreshAccount() {
        initSignInClient();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == signInRequestCode) {
            Task<GoogleSignInAccount> signInAccountTask = GoogleSignIn.getSignedInAccountFromIntent(intent);
            handleSignInResult(signInAccountTask);
        }
    }

    /**
     * Only the login view is wired to this listener. When signed out it starts sign-in; when
     * signed in it picks the sync warning if SyncService.syncing is set, or the plain logout
     * dialog.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login:
                GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(getActivity());
                if (signInAccount == null) {
                    launchSignIn();
                } else {
                    // a running sync gets its own logout warning
                    if (SyncService.syncing)
                        showLogoutSyncDialog();
                    else
                        showLogoutDialog();
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binds views and fills in the counters and local usage once per view creation. Account
        // state is left to onResume.
        View layout = inflater.inflate(R.layout.profile_layout, container, false);
        documentStore = DatabaseHelper.getInstance(getActivity());


        switchAppIconCard = layout.findViewById(R.id.switchAppIcon);

        userNameView = (TextView) layout.findViewById(R.id.name);
        emailView = (TextView) layout.findViewById(R.id.email);
        profileImage = (ImageView) layout.findViewById(R.id.dp);
        memUsageView = (TextView) layout.findViewById(R.id.memUsage);
        memUsageDriveView = (TextView) layout.findViewById(R.id.memUsageDrive);
        accountTypeView = (TextView) layout.findViewById(R.id.accountType);
        accountContainer = (LinearLayout) layout.findViewById(R.id.accountCont);
        upgradeMsgView = layout.findViewById(R.id.upgradeMsg);
        // Sets the initial visibility only; updateAccountUi later sets it again from the stored
        // plan.
        boolean inPurchaseActive = RemoteConfig.getBoolean("in_app_purchase_active");
        if (inPurchaseActive) {
            upgradeMsgView.setVisibility(View.VISIBLE);
        } else {
            upgradeMsgView.setVisibility(View.GONE);
        }
        upgradeMsgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens SubSettingScreen, telling it through the "fragname" extra which fragment
                // class to show.
                Intent i = new Intent(getActivity(), SubSettingScreen.class);
                i.putExtra("fragname", PurchaseHelpFragment.class.getName());
                startActivity(i);
            }
        });


        loginMsgView = layout.findViewById(R.id.login_msg);
        docCountView = (TextView) layout.findViewById(R.id.docCount);
        folderCountView = (TextView) layout.findViewById(R.id.folderCount);
        fileCountView = (TextView) layout.findViewById(R.id.fileCount);

        // The counts are read on the main thread from the "docs", "dir" and "files" tables, only
        // when the view is created; onResume does not refresh them.
        docCountView.setText(String.valueOf(documentStore.countRows("docs")));
        folderCountView.setText(String.valueOf(documentStore.countRows("dir")));
        fileCountView.setText(String.valueOf(documentStore.countRows("files")));

        // Called after documentStore and both usage views are bound, since the worker and its UI
        // update use them.
        loadStorageUsage();

        // The click listener is attached here, but signInClient stays null until onResume runs
        // initSignInClient.
        loginButton = (RelativeLayout) layout.findViewById(R.id.login);
        loginButton.setOnClickListener(this);

        // The icon-switch card is always hidden on this screen.
        switchAppIconCard.setVisibility(View.GONE);
        getActivity().setTitle(getString(R.string.user_profile));
        return layout;
    }


    @Override
    public void onResume() {
        super.onResume();
        refreshAccount();
    }
}
