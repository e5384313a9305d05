/*
 * Runs the app's main screen: a document list fragment in fragment_holder, a side drawer with an
 * account header and menu, and a tag selector. The selector is shown either as a tag list bar
 * (when alwaysShowTag is set) or as a spinner opened from the parentDrop row. loadTags fills the
 * shared tags list and tagCounts map from DatabaseHelper. Both adapters, the titles and selectTag
 * read them, and selectedPosition indexes into tags. When a BaseListFragment reports a selection
 * it becomes docsFragment, and the bottom context-menu actions act on it, going through
 * runAfterUnlock when it requires unlocking. Broadcast receivers registered in onResume and
 * removed in onPause refresh the notification badge, the storage header and the list after sync
 * events.
 */
package com.quarerix.docscanner;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.quarerix.docscanner.activitys.NotificationActivity;
import com.quarerix.docscanner.camera.CameraActivity;
import com.quarerix.docscanner.drivesync.SyncService;
import com.quarerix.docscanner.fragments.auths.AuthActivity;
import com.quarerix.docscanner.pdftools.PdfToolsActivity;
import com.quarerix.docscanner.services.MigrationService;
import com.quarerix.docscanner.settings.SettingActivity;
import com.quarerix.docscanner.settings.SubSettingScreen;
import com.quarerix.docscanner.views.CircleImageView;
import com.moe.pushlibrary.MoEHelper;
import com.moengage.core.model.AppStatus;

import app.data.DatabaseHelper;
import app.data.model2.DirTable;
import app.data.model2.TagTable;
import app.scanner.fragments.BaseListFragment;
import app.scanner.fragments.ChildItemsFragment;
import app.scanner.fragments.ShareDialog;
import app.scanner.fragments.TagEditorFragment;
import app.ui.adapter.ActionListener;
import app.ui.adapter.ResetListener;
import com.app.scanner.rating.RatingPromptBuilder;
import app.ui.settings.AboutFragment;
import app.ui.settings.ContactSettingsFragment;
import app.ui.settings.HelpFragment;
import app.ui.settings.ProfileFragment;
import app.ui.settings.WebHelpFragment;
import app.util.AppUtils;
import app.util.ExtraBundles;
import app.util.ScaledFontActivity;
import app.util.AppConstants;

import in.insomniactech.proscanner.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Receives callbacks from the navigation drawer, the parentDrop row, the tag editor and the list
 * fragment (folder, reset and selection events), so fragments drive the toolbar, title and context
 * menu through these overrides rather than touching the views themselves.
 */
public class MainActivity extends ScaledFontActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener,
        TagEditorFragment.TagEditorListener,
        BaseListFragment.DocsFragmentListener, ResetListener, BaseListFragment.DocsSelectionListener {

    private DrawerLayout drawerLayout;
    private LinearLayout parentDrop;
    private Toolbar toolbar;
    private RecyclerView tagRecycler;
    private NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Document count per tag, keyed by the TagTable objects returned by getTagCounts plus the
     * Ungrouped entry added in loadTags. All Docs is never put in here, which is why every count
     * display skips that entry.
     */
    private HashMap<TagTable, Integer> tagCounts = new HashMap<>();
    /**
     * Ordered tag list shared with the spinner adapter, which receives this same list object, and
     * with the recycler adapter. After loadTags, index 0 is All Docs and index 1 is Ungrouped.
     * loadTags refills the list in place, so calling notifyDataSetChanged is enough for both
     * adapters to see new contents.
     */
    private ArrayList<TagTable> tags = new ArrayList<>();
    private TextView userNameText;
    private TextView badgeText;
    private TextView emailText;
    private TextView planText;
    private TextView memUsageText;
    private TextView loginButton;
    private ProgressBar memUsageProgress;
    private CircleImageView profilePic;
    private View addTagSideBar;
    /**
     * Copied from the always_show_tag preference. When true, the tag list bar is shown and the
     * toolbar title carries the tag name and count. When false, the dropdown row carries the name
     * and the title is cleared.
     */
    private boolean alwaysShowTag;
    /**
     * Keeps setBackNavigation from installing a new toolbar navigation listener each time it
     * enables back while back is already enabled.
     */
    private boolean backListenerSet = false;
    private Spinner tagSpinner;
    private RelativeLayout parentTagLayout;

    private TextView currentSelectionText;
    /**
     * Index into tags of the current tag. It is saved as selectPos across recreation and drives
     * the highlight in TagAdapter.
     */
    private int selectedPosition = 0;
    private DatabaseHelper dbHelper;
    private RelativeLayout notificationBadgeContainer, contextMenuLayout, shareLayout, lockUnlockLayout,
            tagLayout, deleteLayout, moreLayout;
    /**
     * Set only between onSelectionStarted and onSelectionCleared. The context-menu listeners
     * dereference it, so they depend on that menu being visible only while a selection exists.
     */
    private BaseListFragment docsFragment;
    /**
     * While visible, this overlay swallows taps through its empty click listener, set up in
     * bindToolbarButtons.
     */
    private View disableView;
    private TextView usedSpaceText;
    private TagSpinnerAdapter tagSpinnerAdapter;
    private ImageView lockIcon;
    private TextView lockUnlockText;

    /**
     * Each tag row stores its adapter position as its view tag in onBindViewHolder. The position
     * is read back here to select that tag.
     */
    private View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int selected = (int) v.getTag();
            selectTag(selected);
        }
    };

    /**
     * Handles the five bottom context-menu buttons by view id. Share, tag and delete run at once,
     * or are deferred through runAfterUnlock when the selection requires unlocking first.
     */
    private View.OnClickListener docActionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BaseListFragment fragment;
            switch (v.getId()) {
                case R.id.share: {
                    if (docsFragment.requiresUnlock()) {
                        fragment = docsFragment;
                        fragment.runAfterUnlock(new ActionListener() {
                            @Override
                            public void onDone() {
                                docsFragment.shareSelected();
                            }
                        });
                    } else {
                        docsFragment.shareSelected();
                    }
                    break;
                }
                case R.id.lockUnLock:
                    // Locking needs at least one selected item. Without a stored access_pwd, the
                    // user is asked to set a password instead of toggling the lock.
                    if (docsFragment.selectedItems.size() > 0) {
                        String pwd = AppUtils.getPrefString(MainActivity.this, "access_pwd", null);
                        if (pwd != null) {
                            docsFragment.toggleLockSelected();
                        } else {
                            docsFragment.showSetPasswordDialog();
                        }
                    } else {
                        Toast.makeText(MainActivity.this, R.string.no_file_selected, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.tag: {
                    if (docsFragment.requiresUnlock()) {
                        fragment = docsFragment;
                        fragment.runAfterUnlock(new ActionListener() {
                            @Override
                            public void onDone() {
                                docsFragment.tagSelected();
                            }
                        });
                    } else {
                        docsFragment.tagSelected();
                    }
                    break;
                }
                case R.id.delete: {
                    if (docsFragment.requiresUnlock()) {
                        fragment = docsFragment;
                        fragment.runAfterUnlock(new ActionListener() {
                            @Override
                            public void onDone() {
                                docsFragment.deleteSelected();
                            }
                        });
                    } else {

                        docsFragment.deleteSelected();
                    }
                    break;
                }
                case R.id.more:
                    // The popup is anchored to the textMore child of the pressed button, so it
                    // opens next to the label.
                    PopupMenu popupMenu = new PopupMenu(MainActivity.this,
                            v.findViewById(R.id.textMore));
                    MenuInflater menuInflater = popupMenu.getMenuInflater();
                    Menu menu = popupMenu.getMenu();
                    menuInflater.inflate(R.menu.pop_up_all_docs, popupMenu.getMenu());
                    // With exactly one selected item, merge is hidden. With two or more, rename
                    // and add-to-home-screen are hidden, since those act on a single document.
                    if (docsFragment.selectedItems.size() == 1) {
                        menu.findItem(R.id.merge).setVisible(false);
                    } else {
                        menu.findItem(R.id.rename).setVisible(false);
                        menu.findItem(R.id.homescreen).setVisible(false);
                    }
                    // Inside a folder (activeFolder set), move and copy are not offered.
                    if (docsFragment.activeFolder != null) {
                        menu.findItem(R.id.move).setVisible(false);
                        menu.findItem(R.id.copy).setVisible(false);
                    }
                    popupMenu.setOnMenuItemClickListener(popupMenuListener);
                    popupMenu.show();
                    break;
            }
        }
    };

    /**
     * Returns true for the items it handles. Any other id falls through to false, leaving the
     * event to the menu system.
     */
    private PopupMenu.OnMenuItemClickListener popupMenuListener = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(final MenuItem item) {
            switch (item.getItemId()) {
                // Move and copy share one path. The MenuItem is passed on so the fragment can tell
                // which of the two was chosen.
                case R.id.move:
                case R.id.copy: {
                    moveOrCopyDocs(item);
                    return true;
                }
                case R.id.rename: {
                    if (docsFragment.requiresUnlock()) {
                        docsFragment.runAfterUnlock(new ActionListener() {
                            @Override
                            public void onDone() {
                                docsFragment.renameSelected();
                            }
                        });
                    } else {
                        docsFragment.renameSelected();
                    }
                    return true;
                }
                case R.id.saveToGallery: {
                    if (docsFragment.requiresUnlock()) {
                        docsFragment.runAfterUnlock(new ActionListener() {
                            @Override
                            public void onDone() {
                                docsFragment.saveToGallery();
                            }
                        });
                    } else {
                        docsFragment.saveToGallery();
                    }
                    return true;
                }
                case R.id.merge: {
                    if (docsFragment.requiresUnlock()) {
                        docsFragment.runAfterUnlock(new ActionListener() {
                            @Override
                            public void onDone() {
                                docsFragment.mergeSelected();
                            }
                        });
                    } else {
                        docsFragment.mergeSelected();
                    }
                    return true;
                }
                case R.id.homescreen: {
                    if (docsFragment.requiresUnlock()) {
                        docsFragment.runAfterUnlock(new ActionListener() {
                            @Override
                            public void onDone() {
                                docsFragment.addToHomeScreen();
                            }
                        });
                    } else {
                        docsFragment.addToHomeScreen();
                    }
                    return true;
                }
            }

            return false;
        }
    };

    private boolean migrationPending = false;

    /**
     * Builds the toolbar title for a folder by walking its parent chain upward and inserting each
     * segment at the front, so the result reads from the root down. For folder C whose parent B
     * has parent id -12, the segments end up in this order: "All DOCS", the local-only folder
     * label, B's sync id, C's sync id.
     */
    private String buildFolderPath(DirTable folder) {
        StringBuilder sb = new StringBuilder();
        // The folder's own segment is appended first; every ancestor found later is inserted in
        // front of it.
        sb.append(app.util.DescriptorFactory.newStringBuilder("/").append(folder.getDriveSyncId()).toString());
        Integer lastId = folder.getParentId();
        while (lastId != null) {
            // A parent id of -12 ends the walk, after prefixing the local_only_folder string
            // instead of looking up a row.
            if (lastId == -12) {
                sb.insert(0, app.util.DescriptorFactory.newStringBuilder("/").append(getString(R.string.local_only_folder)).toString());
                lastId = null;
            } else {
                DirTable local = dbHelper.getDirById(lastId);
                if (local != null) {
                    sb.insert(0, app.util.DescriptorFactory.newStringBuilder("/").append(local.getDriveSyncId()).toString());
                    lastId = local.getParentId();
                } else {
                    lastId = null;
                }
            }
        }
        // The fixed root label goes in last, so it ends up at the very front.
        sb.insert(0, app.util.DescriptorFactory.newStringBuilder("All DOCS").toString());
        return sb.toString();
    }

    /**
     * Active only while the activity is resumed, because onResume registers it and onPause
     * unregisters it. Each broadcast re-reads the unread count.
     */
    private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateBadgeCount();
        }
    };

    private void setDropVisibility(int visibility) {
        parentDrop.setVisibility(visibility);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        contextMenuLayout = findViewById(R.id.contextMenu);
        // The selection action bar starts hidden; onSelectionStarted shows it.
        contextMenuLayout.setVisibility(View.GONE);
        lockIcon = findViewById(R.id.lockUnlockIcon);
        lockUnlockText = findViewById(R.id.lockUnLockTxt);
        dbHelper = DatabaseHelper.getInstance(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        addTagSideBar = findViewById(R.id.addTagSideBar);
        addTagSideBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddTagDialog();
            }
        });

        bindToolbarButtons();

        tagRecycler = findViewById(R.id.tagRecycler);

        navigationView = findViewById(R.id.nav_view);
        View headerView = navigationView.getHeaderView(0);
        userNameText = headerView.findViewById(R.id.userName);
        emailText = headerView.findViewById(R.id.emailAddress);
        profilePic = headerView.findViewById(R.id.profilePic);
        loginButton = headerView.findViewById(R.id.loginButtonHeader);
        planText = headerView.findViewById(R.id.plan);
        memUsageText = headerView.findViewById(R.id.memUsage);
        memUsageProgress = headerView.findViewById(R.id.memUsagePro);
        usedSpaceText = headerView.findViewById(R.id.usedAllSpace);

        setupHeaderClicks();

        parentDrop = findViewById(R.id.parentDrop);
        parentDrop.setOnClickListener(this);
        tagSpinner = findViewById(R.id.spinnerTags);


        currentSelectionText = findViewById(R.id.currentSelection);
        parentTagLayout = findViewById(R.id.parnetTag);

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // The notification drawer item's action view serves as the container for the badge built
        // in setupNotificationBadge.
        notificationBadgeContainer = (RelativeLayout) navigationView.getMenu().findItem(R.id.notification).getActionView();
        setupNotificationBadge();
        navigationView.setNavigationItemSelectedListener(this);

        // Marks the first drawer item as checked, matching the document list shown below.
        selectMenuItem(0);

        if (getIntent() != null) {
            getIntent().getIntExtra("dir_id", -1);
        }


        alwaysShowTag = AppUtils.getPrefBoolean(this, "always_show_tag", false);
        updateTagBarVisibility();

        loadTags();

        setupTagRecycler();


        setupTagSpinner();
        // When the activity is recreated, the previously selected tag index is restored and its
        // documents are shown. Otherwise index 0 (All Docs) is used.
        int pos = 0;
        if (savedInstanceState != null) {
            pos = savedInstanceState.getInt("selectPos", 0);
        }
        showTagDocs(pos);
        // The rating prompt is configured first. showWhatsNew then decides whether the migration
        // check runs now or after its dialog is dismissed.
        showRatingPrompt();
        showWhatsNew();
    }


    @Override
    public void onFolderChanged(DirTable dirTable) {
        if (dirTable != null) {
            setDropVisibility(View.GONE);
            setTitle(buildFolderPath(dirTable));
            setBackNavigation(true);
            if (alwaysShowTag) {
                parentTagLayout.setVisibility(View.GONE);
            }
        } else {
            updateTitle(selectedPosition);
            setBackNavigation(false);
            if (alwaysShowTag) {
                parentTagLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void resetMenuSelection() {
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof BaseListFragment) {
            selectMenuItem(0);
        }
    }

    /**
     * Tapping any of the four account header views opens SubSettingScreen, with the profile
     * fragment named in the fragname extra.
     */
    private void setupHeaderClicks() {
        View.OnClickListener headerClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, SubSettingScreen.class);
                i.putExtra("fragname", ProfileFragment.class.getName());
                startActivity(i);
            }
        };
        profilePic.setOnClickListener(headerClick);
        userNameText.setOnClickListener(headerClick);
        loginButton.setOnClickListener(headerClick);
        emailText.setOnClickListener(headerClick);

    }

    /**
     * All five action layouts share docActionListener, which tells them apart by view id, so these
     * ids must match the switch cases there.
     */
    private void bindToolbarButtons() {
        shareLayout = findViewById(R.id.share);
        lockUnlockLayout = findViewById(R.id.lockUnLock);
        tagLayout = findViewById(R.id.tag);
        deleteLayout = findViewById(R.id.delete);
        moreLayout = findViewById(R.id.more);
        disableView = findViewById(R.id.disableView);
        disableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        shareLayout.setOnClickListener(docActionListener);
        lockUnlockLayout.setOnClickListener(docActionListener);
        tagLayout.setOnClickListener(docActionListener);
        deleteLayout.setOnClickListener(docActionListener);
        moreLayout.setOnClickListener(docActionListener);
    }

    /**
     * Replaces every child of the notification item's action view with a single bold, white, 10sp
     * text view centred in it. updateBadgeCount later fills it in and shows or hides it.
     */
    private void setupNotificationBadge() {
        badgeText = new TextView(this);
        notificationBadgeContainer.setGravity(Gravity.CENTER_VERTICAL);
        badgeText.setTypeface(null, Typeface.BOLD);
        badgeText.setTextColor(getResources().getColor(R.color.white));
        badgeText.setBackgroundResource(R.drawable.rounded_notification);
        badgeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badgeText.setPadding(10, 5, 10, 5);
        RelativeLayout.LayoutParams rel_btn = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rel_btn.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        badgeText.setLayoutParams(rel_btn);
        notificationBadgeContainer.removeAllViews();
        notificationBadgeContainer.addView(badgeText);
    }

    /**
     * A count of 0 hides the badge. Counts from 1 to 99 use two digits, so 7 shows as "07" and 42
     * as "42". Anything above 99, such as 150, shows as "99+".
     */
    private void updateBadgeCount() {
        NumberFormat nf = new DecimalFormat("00");
        int notificationCount = dbHelper.countUnreadNotifications();
        if (notificationCount == 0) {
            badgeText.setVisibility(View.GONE);
        } else {
            badgeText.setVisibility(View.VISIBLE);
            if (notificationCount > 99) {
                badgeText.setText("99+");
            } else {
                badgeText.setText(nf.format(notificationCount));
            }
        }
    }

    private void loadTags() {
        // First-run setup: stored doc sizes are cleared and reloaded from the docsize.json asset.
        // Any failure reading or loading it is ignored, and FRUN is still set to false, so this
        // runs at most once either way.
        if (AppUtils.getPrefBoolean(this, "FRUN", true)) {
            //load size
            dbHelper.clearDocSizes();
            try {
                String jsondata = AppUtils.readStreamToString(getAssets().open("docsize.json"));
                dbHelper.loadSizeMods(jsondata);
            } catch (Exception e) {
            }
            AppUtils.commitBooleanPref(this, "FRUN", false);
        }
        // Both collections are refilled in place, not replaced, because the adapters keep
        // references to them.
        tagCounts.clear();
        tagCounts.putAll(dbHelper.getTagCounts());
        tags.clear();
        // Tags come from the keys of the count map, so only tags returned by getTagCounts appear
        // in the list.
        tags.addAll(tagCounts.keySet());

        class LabelComparator implements Comparator<TagTable> {
            @Override
            public int compare(TagTable s1, TagTable s2) {
                // Sorting compares lowercased keys, so "bills", "Receipts" and "work" sort
                // alphabetically regardless of case.
                return s1.getKeyValue().toLowerCase().compareTo(s2.getKeyValue().toLowerCase());
            }
        }
        Collections.sort(tags, new LabelComparator());

        //insert default
        TagTable defaultUntag = new TagTable(0, "Ungrouped");
        // Ungrouped is inserted at 0 and then All Docs at 0, which pushes Ungrouped to index 1.
        // For database tags "work" and "Bills", the list becomes All Docs, Ungrouped, Bills, work.
        tags.add(0, defaultUntag);
        tags.add(0, new TagTable(0, "All Docs"));
        // Only the Ungrouped entry gets a count of its own here, taken from documents that have no
        // tags.
        tagCounts.put(defaultUntag, dbHelper.countDocsWithoutTags());
    }

    /**
     * The tag bar is a vertical list backed by TagAdapter, which reads the shared tags list
     * directly.
     */
    private void setupTagRecycler() {
        tagRecycler.setHasFixedSize(true);
        tagRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        tagRecycler.setAdapter(new TagAdapter(LayoutInflater.from(this)));
    }

    private void refreshTagRecyclerView() {
    }

    /**
     * The spinner shares the tags list with the recycler. The spinnerReady flag makes the first
     * onItemSelected callback after setup only arm the flag, so the initial selection does not run
     * selectTag over the list that showTagDocs set up. Later user picks call selectTag with the
     * chosen index.
     */
    private void setupTagSpinner() {
        tagSpinnerAdapter = new TagSpinnerAdapter(this, android.R.layout.simple_list_item_1, tags);
        tagSpinner.setAdapter(tagSpinnerAdapter);
        tagSpinner.setDropDownVerticalOffset(10);
        tagSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tagSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (spinnerReady) {
                    selectTag(i);
                } else {
                    spinnerReady = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Selects index 0 (All Docs) at startup. Any selection callback this causes is the one
        // that spinnerReady absorbs.
        tagSpinner.setSelection(0, true);
    }


    @Override
    public void onResume() {
        super.onResume();
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
        if (f != null && f instanceof BaseListFragment) {
            BaseListFragment l = (BaseListFragment) f;
            if (l.reloadPending) {
                l.reload();
            }
        }
        if (DocScanner.getInstance().isTagsChanged()) {
            DocScanner.getInstance().setTagsChanged(false);
            loadTags();
            tagRecycler.getAdapter().notifyDataSetChanged();
            tagSpinnerAdapter.notifyDataSetChanged();
        }


        loadSignedInAccount();
        updateBadgeCount();
        // Notification arrivals are received as a global broadcast, while sync progress arrives
        // through LocalBroadcastManager. Both receivers are registered here and removed in
        // onPause.
        IntentFilter intentFilter = new IntentFilter("in.insomniactech.paperscanner.NOTIFICATION_RECIVED");
        registerReceiver(notificationReceiver, intentFilter);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter syncFilter = new IntentFilter();
        syncFilter.addAction("in.insomniactech.GOOGLE_SYNC_DONE");
        syncFilter.addAction("in.netra.SYNC_STARTED");
        localBroadcastManager.registerReceiver(syncReceiver, syncFilter);

        // With start_with_camera on, the camera opens only when on_start_camera is false. That
        // pref is set to true before launching, so later resumes do not relaunch the camera until
        // something clears it again.
        if (AppUtils.getPrefBoolean(this, "start_with_camera", false)) {
            if (!AppUtils.getPrefBoolean(this, "on_start_camera", true)) {
                AppUtils.commitBooleanPref(this, "on_start_camera", true);
                startActivityForResult(new Intent(this, CameraActivity.class), REQUEST_CAMERA);
            }
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the tag index that onCreate reads back under the same selectPos key.
        outState.putInt("selectPos", selectedPosition);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(8388611)) {
            drawer.closeDrawer(8388611);
        } else {
            Fragment fragment = getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_holder);
            if (fragment.getClass().getSimpleName()
                    .equals(BaseListFragment.class.getSimpleName())) {
                if (((BaseListFragment) fragment).canGoBack()) {
                    ((BaseListFragment) fragment).goBack();
                    // Arriving back at the root (no current dir) restores the tag bar or dropdown
                    // that folder navigation had hidden.
                    if (((BaseListFragment) fragment).getCurrentDir() == null) {
                        updateTagBarVisibility();
                    }
                } else {
                    showExitDialog();
                }
            } else if (fragment instanceof TagEditorFragment && ((TagEditorFragment) fragment).isEditing()) {
                ((TagEditorFragment) fragment).exitEditMode();
            } else {
                navigateBack();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registrations in onResume, so neither receiver fires while the activity
        // is paused.
        unregisterReceiver(notificationReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public void onSelectionCleared() {
        docsFragment = null;
        contextMenuLayout.setVisibility(View.GONE);
        hideDisableView();
    }

    @Override
    public void onSelectionStarted(BaseListFragment baseListFragment) {
        // docsFragment must be set before updateLockIcon runs, because that method reads the
        // selection's lock state from it.
        docsFragment = baseListFragment;
        contextMenuLayout.setVisibility(View.VISIBLE);
        updateLockIcon();
    }

    @Override
    public void hideDisableView() {
        disableView.setVisibility(View.GONE);
    }

    @Override
    public void showDisableView() {
        disableView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLockStateChanged() {
        updateLockIcon();
    }

    @Override
    public boolean isLocked() {
        return ((boolean) lockIcon.getTag());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings action id is consumed without doing anything; every other item goes to the
        // default handling.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Intent newitent;
        switch (item.getItemId()) {
            case R.id.settings:
                startActivityForResult(new Intent(this, SettingActivity.class), REQUEST_SETTINGS);
                break;
            case R.id.share:
                ShareDialog shareDialog = new ShareDialog();
                shareDialog.show(getSupportFragmentManager(), "Share Fragment");
                break;
            case R.id.rateus:
                openPlayStore();
                break;
            case R.id.tags: {
                // The isChecked test skips replacing the fragment when its screen is already
                // showing.
                if (!navigationView.getMenu().findItem(R.id.tags).isChecked()) {
                    setDropVisibility(View.GONE);
                    parentTagLayout.setVisibility(View.GONE);
                    switchFragment(new TagEditorFragment(), AppConstants.AnimationType.ANIM_IN);
                }
                drawerLayout.closeDrawer(8388611);
                return true;
            }
            case R.id.allDocument: {
                if (!navigationView.getMenu().findItem(R.id.allDocument).isChecked()) {
                    updateTagBarVisibility();
                    switchFragment(BaseListFragment.newInstance(null, null), AppConstants.AnimationType.NO_ANIM);
                }
                drawerLayout.closeDrawer(8388611);
                return true;
            }
            case R.id.about: {
                newitent = new Intent(this, SubSettingScreen.class);
                newitent.putExtra("fragname", AboutFragment.class.getName());
                startActivity(newitent);
                break;
            }
            case R.id.privacy: {
                newitent = new Intent(this, SubSettingScreen.class);
                newitent.putExtra("fragname", WebHelpFragment.class.getName());
                newitent.putExtra("feedback_topic", "https://policy.example/privacy_policy.html");
                newitent.putExtra("title", R.string.privacy_policy);
                startActivity(newitent);
                break;
            }
            case R.id.help: {
                newitent = new Intent(this, SubSettingScreen.class);
                newitent.putExtra("fragname", HelpFragment.class.getName());
                startActivity(newitent);
                break;
            }
            case R.id.notification: {
                newitent = new Intent(this, NotificationActivity.class);
                startActivity(newitent);
                break;
            }
            case R.id.contactus: {
                newitent = new Intent(this, SubSettingScreen.class);
                newitent.putExtra("fragname", ContactSettingsFragment.class.getName());
                startActivity(newitent);
                break;
            }
            case R.id.pdftools: {
                newitent = new Intent(this, PdfToolsActivity.class);
                startActivity(newitent);
                break;
            }
            case R.id.totp: {
                newitent = new Intent(this, AuthActivity.class);
                startActivity(newitent);
                break;
            }
        }
        drawerLayout.closeDrawer(8388611);
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            firebaseAnalytics.logEvent("menu", ExtraBundles.menuBundle(item.getTitle().toString()));
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * True when the database still has files recorded under the app's own path.
     */
    public boolean isMigrationNeeded() {
        return dbHelper.hasFilesUnderAppPath();
    }

    /**
     * Runs only on Android Q and later. A background thread reads the mdone3 flag. If it is unset,
     * the UI thread shows the migration dialog, sets the flag, and starts MigrationService only
     * when isMigrationNeeded reports files to move. Because the flag is committed first, the
     * dialog appears at most once.
     */
    private void startMigrationIfNeeded() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Thread migrationThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (!AppUtils.getPrefBoolean(MainActivity.this, "mdone3", false)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showMigrationDialog();
                                AppUtils.commitBooleanPref(MainActivity.this, "mdone3", true);
                                //check if migration is needed
                                if (isMigrationNeeded()) {
                                    Intent intent = new Intent(MainActivity.this, MigrationService.class);
                                    startService(intent);
                                }
                            }
                        });
                    }
                }
            });
            migrationThread.start();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SETTINGS) {
            Fragment fragment = getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_holder);
            if (fragment != null && fragment instanceof BaseListFragment) {
                alwaysShowTag = AppUtils.getPrefBoolean(this, "always_show_tag", false);
                // In bar mode, the title becomes the selected tag's name. In dropdown mode it is
                // cleared, since the dropdown row shows the name.
                setTitle(alwaysShowTag ? tags.get(selectedPosition).getKeyValue() : "");
                updateTagBarVisibility();
                ((BaseListFragment) fragment).applySettings();
            }

        }
    }

    private void selectMenuItem(int i) {
        navigationView.getMenu().getItem(i).setChecked(true);
    }

    /**
     * Tries the Play Store app's market scheme first. If no activity can handle it, the store's
     * web page opens in a browser instead.
     */
    private void openPlayStore() {
        String packageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + packageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("https://play.google.com/store/apps/details?id="
                            + packageName)));
        }
    }

    @Override
    public void setEditMode(boolean isEditMode) {
        setBackNavigation(isEditMode);
    }

    /**
     * Unlike showTagDocs, this keeps the current fragment and changes its tag filter: All Docs
     * maps to a null filter, and any other entry filters by its name. A fragment is created only
     * when the holder is empty. A non-list fragment in the holder is left as it is, though the
     * title and index still change.
     */
    private void selectTag(int pos) {
        selectedPosition = pos;
        updateTitle(pos);
        Fragment fragment = getSupportFragmentManager()
                .findFragmentById(R.id.fragment_holder);
        if (fragment == null) {
            switchFragment(tags.get(pos).getKeyValue().equals("All Docs") ? BaseListFragment.newInstance(null, null) : BaseListFragment.newInstance(null, tags.get(pos).getKeyValue()), AppConstants.AnimationType.NO_ANIM);
        } else {
            if (fragment instanceof BaseListFragment) {
                if (tags.get(pos).getKeyValue().equals("All Docs")) {
                    ((BaseListFragment) fragment).setTagFilter(null);
                } else {
                    ((BaseListFragment) fragment).setTagFilter(tags.get(pos).getKeyValue());
                }
            }
        }
        if (alwaysShowTag) {
            // In bar mode, rebinding the rows moves the highlight to the new selectedPosition.
            tagRecycler.getAdapter().notifyDataSetChanged();
        }
        invalidateOptionsMenu();
    }

    /**
     * Always replaces the hosted fragment with a fresh list for the tag at pos. onCreate uses this
     * for the initial or restored tag.
     */
    private void showTagDocs(int pos) {
        selectedPosition = pos;
        updateTitle(pos);

        switchFragment(tags.get(pos).getKeyValue().equals("All Docs") ? BaseListFragment.newInstance(null, null) : BaseListFragment.newInstance(null, tags.get(pos).getKeyValue()), AppConstants.AnimationType.NO_ANIM);
        if (alwaysShowTag) {
            tagRecycler.getAdapter().notifyDataSetChanged();
        }
        invalidateOptionsMenu();
    }

    @SuppressLint("StringFormatInvalid")
    private void updateTitle(int position) {
        if (alwaysShowTag) {
            if (tags.get(position).getKeyValue().equals("All Docs")) {
                setTitle("All Docs");
            } else {
                setTitle(String.format(getString(R.string.tag_display), tags.get(position).getKeyValue(), tagCounts.get(tags.get(position))));
            }
        } else {
            currentSelectionText.setText(tags.get(position).getKeyValue());
        }
    }

    private void pushFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_holder, fragment, null)
                .addToBackStack(fragment.getClass().getSimpleName()).commit();
    }

    /**
     * Replaces the hosted fragment without adding to the back stack. ANIM_IN slides from the
     * right, ANIM_OUT slides the other way, and NO_ANIM adds no animation.
     */
    private void switchFragment(Fragment fragment, AppConstants.AnimationType animationType) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (animationType == AppConstants.AnimationType.ANIM_IN) {
            ft.setCustomAnimations(R.anim.right_in,
                    R.anim.left_out);
        } else if (animationType == AppConstants.AnimationType.ANIM_OUT) {
            ft.setCustomAnimations(R.anim.left_in,
                    R.anim.right_out);
        }
        ft.replace(
                R.id.fragment_holder,
                fragment, null).commit();
    }

    @SuppressLint("RestrictedApi")
    private void setBackNavigation(boolean enableBack) {
        if (enableBack) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            drawerToggle.setDrawerIndicatorEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if (!backListenerSet) {
                drawerToggle
                        .setToolbarNavigationClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(
                                    View v) {
                                onBackPressed();
                            }

                        });
                backListenerSet = true;
            }
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            drawerToggle.setDrawerIndicatorEnabled(true);
            drawerToggle.setToolbarNavigationClickListener(null);
            backListenerSet = false;
        }
        drawerToggle.syncState();
    }

    /**
     * Unlocks the drawer at the start edge only, without touching the toggle icon.
     */
    public void unlockDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
    }

    /**
     * Keeps the start-edge drawer closed and unopenable until unlockDrawer or setBackNavigation
     * enables it again.
     */
    public void lockDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
    }

    /**
     * Back-stack entries, such as the one added by onTagSelected, are popped first and the back
     * arrow removed. From the tag editor, it returns to an unfiltered list with the reverse slide,
     * rebuilds the tags if they changed, and selects All Docs in both the drawer and the tag
     * selector. Anything else uses the default back action.
     */
    private void navigateBack() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_holder);

        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            setBackNavigation(false);
        } else if (fragment instanceof TagEditorFragment) {
            updateTagBarVisibility();
            switchFragment(BaseListFragment.newInstance(null, null), AppConstants.AnimationType.ANIM_OUT);
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(8388611);
            if (DocScanner.getInstance().isTagsChanged()) {
                DocScanner.getInstance().setTagsChanged(false);
                loadTags();
                tagRecycler.getAdapter().notifyDataSetChanged();
                tagSpinnerAdapter.notifyDataSetChanged();
            }
            selectMenuItem(0);
            selectTag(0);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Fills the drawer header from the last Google account that signed in, or shows the anonymous
     * state when there is none.
     */
    public void loadSignedInAccount() {
        GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(this);
        if (googleSignInAccount != null) {
            showSignedInUser(googleSignInAccount);
        } else {
            showAnonymousUser();
        }
    }

    /**
     * When the fragment reports a locked item in the selection, the button offers Unlock;
     * otherwise it offers Lock. The state is stored on the icon's tag for isLocked.
     */
    private void updateLockIcon() {
        boolean locked = docsFragment.hasLockedSelection();
        if (locked) {
            lockIcon.setImageResource(R.drawable.ic_lock);
            lockUnlockText.setText("Unlock");
        } else {
            lockIcon.setImageResource(R.drawable.ic_unlock_white);
            lockUnlockText.setText("Lock");
        }
        lockIcon.setTag(locked);
    }


    @Override
    public void onTagSelected(String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.right_in,
                R.anim.left_out, R.anim.left_in,
                R.anim.right_out);
        ft.replace(R.id.fragment_holder, ChildItemsFragment.newInstance(null, tag)).addToBackStack("tagfragment").commit();
        setBackNavigation(true);
    }

    /**
     * Uses the account photo through Glide when there is one, or otherwise an avatar bitmap
     * generated from the given and family names at 60dp. Cloud usage is the mcd byte count
     * measured against maxCacheBytes.
     */
    private void showSignedInUser(GoogleSignInAccount googleSignInAccount) {
        if (googleSignInAccount.getPhotoUrl() != null) {
            Glide.with(profilePic).load(googleSignInAccount.getPhotoUrl()).into(profilePic);
        } else {
            profilePic.setImageBitmap(AppUtils.createAvatarBitmap(googleSignInAccount.getGivenName(), googleSignInAccount.getFamilyName(), profilePic, AppUtils.systemDpToPx(60)));
        }
        loginButton.setText(R.string.sign_out);
        emailText.setText(googleSignInAccount.getEmail());
        long mcd = AppUtils.getPrefLong(this, "mcd", 0L);
        memUsageText.setText(String.format(getString(R.string.drive_space), AppUtils
                        .formatFileSize(mcd, false),
                AppUtils.formatFileSize(AppConstants.maxCacheBytes, false)));

        // The percentage is truncated by the int cast. For example, a quarter of the limit gives
        // 25 and 99.9% gives 99.
        memUsageProgress.setProgress((int) (mcd / (double) AppConstants.maxCacheBytes * 100));
        memUsageProgress.setVisibility(View.VISIBLE);
        // The bar spins without a value while SyncService reports a sync in progress.
        memUsageProgress.setIndeterminate(SyncService.syncing);
        // The "space used" notice appears once the stored usage reaches or passes the limit.
        if (mcd >= AppConstants.maxCacheBytes) {
            usedSpaceText.setVisibility(View.VISIBLE);
        } else {
            usedSpaceText.setVisibility(View.GONE);
        }

        userNameText.setText(googleSignInAccount.getDisplayName());
        String plan = AppUtils.getPrefString(MainActivity.this, "pppp", null);

        // With no pppp value, the free plan label is shown. A value found in subscriptionNames
        // shows its mapped name, and any other value is shown as stored.
        if (plan == null) {
            planText.setText("Free Forever");
        } else {
            if (AppConstants.subscriptionNames.containsKey(plan)) {
                planText.setText(AppConstants.subscriptionNames.get(plan));
            } else {
                planText.setText(plan);
            }
        }
    }

    @Override
    public void updateStorageUsage() {
        long mcd = AppUtils.getPrefLong(this, "mcd", 0L);
        memUsageText.setText(String.format(getString(R.string.drive_space), AppUtils
                        .formatFileSize(mcd, false),
                AppUtils.formatFileSize(AppConstants.maxCacheBytes, false)));
        memUsageProgress.setProgress((int) (mcd / (double) AppConstants.maxCacheBytes * 100));
        memUsageProgress.setIndeterminate(SyncService.syncing);
    }

    /**
     * Work is posted to the UI thread because it updates views. A sync-done broadcast carries a
     * success flag (ss) and a last-sync time (ls_sy), which falls back to the stored pref. Either
     * outcome forwards the time to a showing document list and then shows a toast. If another
     * fragment is showing, it returns before the toast. Any other action, such as sync started,
     * only refreshes the storage header.
     */
    private BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (intent.getAction() == "in.insomniactech.GOOGLE_SYNC_DONE") {
                        boolean success = intent.getBooleanExtra("ss", false);
                        long lastSync = intent.getLongExtra("ls_sy", AppUtils.getPrefLong(MainActivity.this, "ls_sy", 0L));
                        updateStorageUsage();
                        if (success) {
                            if (alwaysShowTag) {
                                refreshTagRecyclerView();
                            } else {
                                resetTagState();
                            }
                            Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
                            if (f instanceof BaseListFragment) {
                                ((BaseListFragment) f).onSyncFinished(lastSync);
                            } else {
                                return;
                            }
                            Toast.makeText(context, R.string.sync_completed, Toast.LENGTH_SHORT).show();
                        } else {
                            Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
                            if (f instanceof BaseListFragment) {
                                ((BaseListFragment) f).onSyncFinished(lastSync);
                            } else {
                                return;
                            }
                            Toast.makeText(context, R.string.sync_failed_error, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        updateStorageUsage();
                    }

                }
            });

        }
    };

    /**
     * Resets the header to the signed-out state and hides the usage bar and over-quota notice,
     * since usage applies only to a signed-in account.
     */
    private void showAnonymousUser() {
        Glide.with(profilePic).load(R.drawable.ic_user).into(profilePic);
        emailText.setText(R.string.hey_it_s_free_and_free_forever);
        userNameText.setText(R.string.anonymous_user);
        loginButton.setText(R.string.sign_in);

        memUsageText.setText(R.string.login_with_google_to);
        memUsageProgress.setIndeterminate(false);
        memUsageProgress.setVisibility(View.GONE);
        usedSpaceText.setVisibility(View.GONE);
    }

    private void resetTagState() {
    }

    @Override
    public void onReset() {
        loadTags();
    }


    /**
     * Dropdown rows show each tag as its name with its count via tag_display, except All Docs,
     * which keeps its plain text, in grey on white. Rows index the activity's tags list, which is
     * the same list this adapter was given. The closed spinner view keeps ArrayAdapter's default
     * rendering.
     */
    public class TagSpinnerAdapter extends ArrayAdapter<TagTable> {
        public Typeface typeface;

        @Override
        public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

            TextView view = (TextView) super.getDropDownView(position, convertView, parent);
            if (!tags.get(position).getKeyValue().equals("All Docs")) {
                view.setText(String.format(getString(R.string.tag_display), tags.get(position).getKeyValue(), tagCounts.get(tags.get(position))));
            }
            view.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.grey_new));
            view.setBackgroundColor(Color.WHITE);
            view.setTypeface(typeface);
            return view;
        }

        public TagSpinnerAdapter(@NonNull Context context, int resource, @NonNull List<TagTable> objects) {
            super(context, resource, objects);
            // The font is loaded once per adapter and reused for every dropdown row.
            typeface = ResourcesCompat.getFont(context, R.font.lato_regular);
        }

        @Override
        @NonNull
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            return super.getView(position, convertView, parent);
        }
    }

    /**
     * Request codes used to tell activity results apart. onActivityResult reacts only to the
     * settings code.
     */
    private static final int REQUEST_SETTINGS = 1478;
    private static final int REQUEST_CAMERA = 1511;
    private boolean spinnerReady = false;

    /**
     * Binds one row per entry in the shared tags list. Each row carries its position as a view tag
     * for tagClickListener, and the selected row is tinted with colorPrimary.
     */
    public class TagAdapter extends RecyclerView.Adapter<TagViewHolder> {
        public LayoutInflater inflater;

        public TagAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getItemCount() {
            return tags.size();
        }

        @Override
        @NonNull
        public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TagViewHolder(inflater.inflate(R.layout.tag_bar_view_holder, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
            holder.tagText.setText(tags.get(position).getKeyValue());
            holder.parentLayout.setTag(position);
            holder.parentLayout.setOnClickListener(tagClickListener);
            holder.tagText.setTextColor(selectedPosition == position ? ContextCompat.getColor(MainActivity.this, R.color.colorPrimary) : ContextCompat.getColor(MainActivity.this, R.color.menu_tint_new));
        }
    }


    /**
     * Holds the tag label and the clickable row container of tag_bar_view_holder.
     */
    public class TagViewHolder extends RecyclerView.ViewHolder {

        public TextView tagText;
        public LinearLayout parentLayout;

        public TagViewHolder(View itemView) {
            super(itemView);
            tagText = itemView.findViewById(R.id.tag);
            parentLayout = itemView.findViewById(R.id.parent);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.parentDrop) {
            tagSpinner.performClick();
        }
    }

    /**
     * Bar mode shows the tag list and hides the dropdown row. Dropdown mode does the opposite and
     * clears the toolbar title, since the row shows the current tag.
     */
    private void updateTagBarVisibility() {
        if (alwaysShowTag) {
            parentTagLayout.setVisibility(View.VISIBLE);
            parentDrop.setVisibility(View.GONE);
        } else {
            parentDrop.setVisibility(View.VISIBLE);
            parentTagLayout.setVisibility(View.GONE);
            setTitle("");
        }
    }

    /**
     * Shares the unlock gate used by the other actions, passing the chosen move or copy item
     * through to the fragment.
     */
    private void moveOrCopyDocs(MenuItem item) {
        if (docsFragment.requiresUnlock()) {
            docsFragment.runAfterUnlock(new ActionListener() {
                @Override
                public void onDone() {
                    docsFragment.moveOrCopySelected(item);
                }
            });
        } else {
            docsFragment.moveOrCopySelected(item);
        }
    }

    /**
     * Shows a migration notice that cannot be cancelled and has only an OK button (cancel is
     * hidden). OK just dismisses it, and the migration service is started separately by the
     * caller.
     */
    private void showMigrationDialog() {
        final MainActivity context = this;
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(context,
                R.style.Theme_AppCompat_Dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.migration_dialog, null,
                false);
        builder.setView(dialogView);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        final TextView cancel = (TextView) dialogView.findViewById(R.id.cancel);
        TextView ok = (TextView) dialogView.findViewById(R.id.ok);
        cancel.setVisibility(View.GONE);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        app.util.DescriptorFactory.showDialog(Color.TRANSPARENT,
                dialog.getWindow(), dialog);
    }

    /**
     * The flag named 2.1.8 defaults to true, so this dialog shows once and the flag is cleared
     * right after showing. On installs that are not fresh, MoEHelper is told the app was updated.
     * The migration check is deferred until OK is pressed. If the flag is already cleared, the
     * check runs immediately.
     */
    private void showWhatsNew() {
        if (AppUtils.getPrefBoolean(this, "2.1.8", true)) {
            if (!DocScanner.getInstance().isFreshInstall()) {
                MoEHelper.getInstance(this).setAppStatus(AppStatus.UPDATE);
            }
            final AlertDialog whatsNewDialog;
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(this,
                    R.style.Theme_AppCompat_Dialog);
            LayoutInflater inflater = LayoutInflater.from(this);
            View dialogView = inflater.inflate(R.layout.whats_new_layout, null,
                    false);
            TextView whatsNew = (TextView) dialogView.findViewById(R.id.whatsNew);
            whatsNew.setMovementMethod(new ScrollingMovementMethod());
            TextView ok = (TextView) dialogView.findViewById(R.id.ok);
            // The flags overload of Html.fromHtml exists only from Android N onward; older
            // versions use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                whatsNew.setText(Html.fromHtml(getString(R.string.whats_new), Html.FROM_HTML_MODE_COMPACT));
            } else {
                whatsNew.setText(Html.fromHtml(getString(R.string.whats_new)));
            }

            builder.setCancelable(false);
            builder.setView(dialogView);


            whatsNewDialog = builder.create();
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (whatsNewDialog != null && whatsNewDialog.isShowing()) {
                        whatsNewDialog.dismiss();
                    }
                    startMigrationIfNeeded();
                }
            });
            app.util.DescriptorFactory.showDialog(Color.TRANSPARENT,
                    whatsNewDialog.getWindow(), whatsNewDialog);
            AppUtils.commitBooleanPref(this, "2.1.8", false);
        } else {
            startMigrationIfNeeded();
        }

    }


    /**
     * Configures the rating prompt with colours, an icon, a message and a minimum launch count of
     * 5, attached to this activity.
     */
    private void showRatingPrompt() {
        RatingPromptBuilder.builder()
                .setMinLaunchCount(5)
                .setIconColor(R.color.white)
                .setIcon(R.drawable.thumb_up_gesture_light_skin_tone)
                .setTitleColor(R.color.grey_new)
                .setButtonColor(R.color.colorAccent)
                .setButtonTextColor(R.color.white)
                .setMessage(getString(R.string.please_rate_your_))
                .with(this, this).show();
    }

    /**
     * The clear icon appears only while the field has text. OK rejects a blank name or an existing
     * tag with a toast and keeps the dialog open. Otherwise it inserts the tag, rebuilds the tag
     * list, refreshes both adapters and closes.
     */
    private void showAddTagDialog() {
        final MainActivity context = this;
        final EditText editText;
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(context,
                R.style.Theme_AppCompat_Dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.name_dialog_view, null,
                false);
        builder.setView(dialogView);
        TextView title = (TextView) dialogView.findViewById(R.id.title);
        title.setText(R.string.add_new_tag);
        editText = (EditText) dialogView.findViewById(R.id.editText);
        editText.setHint(R.string.please_add_tag_name);
        final ImageView clearAll = (ImageView) dialogView
                .findViewById(R.id.clearAll);
        clearAll.setVisibility(View.GONE);
        clearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setText("");
                clearAll.setVisibility(View.GONE);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1,
                                      int i2) {
                if (charSequence.toString().length() == 0) {
                    clearAll.setVisibility(View.GONE);
                } else {
                    clearAll.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i,
                                          int i1,
                                          int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        final AlertDialog dialog = builder.create();
        View cancel = dialogView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView ok = (TextView) dialogView.findViewById(R.id.ok);
        ok.setText(R.string.add);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (app.util.DescriptorFactory.isEmpty(editText)) {
                    Toast.makeText(context, R.string.tag_can_t_be_blank, Toast.LENGTH_SHORT).show();
                } else {
                    String name = editText.getText().toString();
                    if (dbHelper.tagExists(name)) {
                        Toast.makeText(context, R.string.tag_already_exists, Toast.LENGTH_SHORT).show();
                    } else {
                        dbHelper.insertTag(name);
                        loadTags();
                        tagRecycler.getAdapter().notifyDataSetChanged();
                        tagSpinnerAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                }
            }
        });
        app.util.DescriptorFactory.showDialog(Color.TRANSPARENT,
                dialog.getWindow(), dialog);
    }

    /**
     * Offers three choices: rate (Play Store app, falling back to the store's web page), exit
     * (finishes this activity) and cancel. Each one dismisses the dialog first if it is still
     * showing.
     */
    private void showExitDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_exit, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog);
        builder.setView(view);

        final AlertDialog exitDialog = builder.create();

        view.findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (exitDialog != null && exitDialog.isShowing()) {
                    exitDialog.dismiss();
                }
                final String appName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                            + appName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + appName)));
                }
            }
        });

        view.findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (exitDialog != null && exitDialog.isShowing()) {
                    exitDialog.dismiss();
                }
                finish();

            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (exitDialog != null && exitDialog.isShowing()) {
                    exitDialog.dismiss();
                }
            }
        });
        app.util.DescriptorFactory.showDialog(Color.TRANSPARENT,
                exitDialog.getWindow(), exitDialog);
    }


}
