/*
 * Receives images shared with or opened by this app and lets the user choose or create a document
 * to save them into. onCreate reads the image URIs from the launching intent, then shows the
 * current folder's contents in two recyclers: folders first, then documents. Both recyclers read
 * the shared lists that loadData fills, and updateView then refreshes them. Tapping a folder opens
 * it, while back or the up arrow moves one level up. Tapping a document asks for confirmation, and
 * for the access password if the document is locked, before importImages hands the URIs to
 * SaveScanTask. Any change to currentFolder must be followed by loadData and then updateView,
 * because the adapters index straight into the shared lists.
 */
package com.quarerix.docscanner.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarerix.docscanner.activitys.DocumentViewActivity;
import com.quarerix.docscanner.views.ColorFilterImageVIew;

import app.util.DescriptorFactory;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.SaveScanTask;
import app.util.ScaledFontActivity;
import app.util.SortOrder;
import app.data.DatabaseHelper;
import app.data.model2.DbTable;
import app.data.model2.DirTable;
import app.data.model2.DocTable;
import app.model.ActionDescriptor;
import app.scan.task.TaskCallback;

import in.insomniactech.proscanner.R;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ShareImageReciver extends ScaledFontActivity {
    /**
     * Only the two values being different matters: each adapter returns one of them from
     * getItemViewType and checks for it in onCreateViewHolder.
     */
    private static final int VIEW_TYPE_GRID = 1234;
    private static final int VIEW_TYPE_LIST = 2314;
    /**
     * Formats each document's creation time for its row, using a 12-hour clock with an AM/PM
     * marker in the default locale.
     */
    public DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a");
    private PtrClassicFrameLayout ptrFrame;
    private NestedScrollView scrollView;
    private RelativeLayout emptyView;
    private RecyclerView folderRecycler;
    private RecyclerView documentRecycler;
    private Toolbar toolbar;
    private TextView cancelButton;
    private TextView moveButton;
    private DatabaseHelper repository;
    /**
     * Null means the top level. loadData, docExists and createDocument all key the folder by this
     * object's getDocumentCount() value, so a new document goes into the folder currently listed.
     */
    private DirTable currentFolder;
    private List<DocTable> documents = new ArrayList<>();
    /**
     * Staging list that loadData fills while sorting repository items by type, before copying them
     * into documents; tempFolders plays the same role for folders.
     */
    private List<DocTable> tempDocuments = new ArrayList<>();
    private List<DirTable> folders = new ArrayList<>();
    private List<DirTable> tempFolders = new ArrayList<>();
    private RecyclerView.LayoutManager folderLayoutManager;
    private RecyclerView.LayoutManager documentLayoutManager;
    /**
     * Replaced in onCreate by the list taken from the intent; the save button label shows its
     * size, and importImages passes it to SaveScanTask.
     */
    private ArrayList<Uri> imageUris = new ArrayList<>();
    private View.OnClickListener folderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the adapter position that FolderAdapter stored on the row, so it indexes
            // the same folders list the row was bound from.
            int index = (int) v.getTag();
            // Opening a folder swaps currentFolder and reloads, so the lists and both recyclers
            // then show that folder's children.
            currentFolder = folders.get(index);
            loadData();
            updateView();

        }
    };
    private View.OnClickListener documentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // DocumentAdapter stores the row's position as the tag; that position picks the
            // document from the documents list.
            int index = (int) v.getTag();
            DocTable doc = documents.get(index);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ShareImageReciver.this);
            dialogBuilder.setMessage(getString(R.string.save_to) + doc.getKeyValue());
            dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A document counts as locked only when its password is non-null; locked ones
                    // go through the password dialog before any import.
                    if (doc.getPassword() != null) {
                        showPasswordDialog(doc);
                    } else {
                        importImages(doc);
                    }
                }
            });
            dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // Without cancel-on-outside-touch, the dialog closes only through OK or Cancel, so no
            // import happens unless OK is pressed.
            dialogBuilder.setCancelable(false);
            dialogBuilder.create().show();
        }
    };
    private View.OnClickListener moveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishImageAdding();
        }
    };
    private PtrDefaultHandler ptrHandler = new PtrDefaultHandler() {
        @Override
        public void onRefreshBegin(PtrFrameLayout item) {
            item.refreshComplete();
        }
    };

    /**
     * Writes all received image URIs into the given document with SaveScanTask. Either result
     * closes this screen: on error it shows a message, and on success it first opens the document
     * view.
     */
    private void importImages(DocTable doc) {
        new SaveScanTask(this, repository, doc, new TaskCallback() {
            @Override
            public void onError(Exception e) {
                Toast.makeText(ShareImageReciver.this, R.string.unable_to_import, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onResult(Object o) {
                // Passes both the document and its parent id to DocumentViewActivity under the
                // keys "doc" and "parent".
                Intent intent = new Intent(ShareImageReciver.this, DocumentViewActivity.class);
                intent.putExtra("doc", doc);
                intent.putExtra("parent", doc.getParentId());
                startActivity(intent);
                // Finishing after starting the viewer keeps back navigation from returning to this
                // picker.
                finish();

            }
        }).execute(imageUris);
    }

    /**
     * Asks for a password before importing into a locked document. The entry is checked against
     * the app-wide "access_pwd" preference, not the document's own password field. Cancel only
     * closes the dialog and leaves the picker open.
     */
    private void showPasswordDialog(final DocTable doc) {
        View rl = LayoutInflater.from(this).inflate(R.layout.password_check, null, false);
        final EditText password = (EditText) rl.findViewById(R.id.password);
        TextView title = (TextView) rl.findViewById(R.id.title);
        TextView cancelView = (TextView) rl.findViewById(R.id.cancel);
        TextView okView = (TextView) rl.findViewById(R.id.ok);
        AlertDialog.Builder progressDialogBuilder = new AlertDialog.Builder(this);
        progressDialogBuilder.setView(rl);
        title.setText(R.string.document_locked);
        final AlertDialog dialog = progressDialogBuilder
                .create();
        cancelView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        okView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String text = password.getText().toString();
                // When the preference is unset, no entry is accepted. A wrong entry leaves the
                // dialog open so the user can retry.
                if (AppUtils.passwordMatches(text, AppUtils.getPrefString(ShareImageReciver.this, "access_pwd", null))) {
                    dialog.dismiss();
                    importImages(doc);
                } else {
                    Toast.makeText(ShareImageReciver.this, R.string.password_do_not_match, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // DescriptorFactory shows the dialog; the transparent colour is passed along with its
        // window.
        DescriptorFactory.showDialog(Color.TRANSPARENT, dialog.getWindow(), dialog);
    }

    /**
     * Builds a new document in the current folder and stores it with insertDoc; the value
     * insertDoc returns is saved through setDocumentType on the returned object.
     */
    private DocTable createDocument(String docName) {
        DocTable doc = new DocTable();
        doc = new DocTable();
        HashMap<Integer, ActionDescriptor> scanTypeInfo = AppConstants.scanTypeInfo;
        AppConstants.ScanType docType = AppConstants.ScanType.DOCS;
        // Sets name-changed to the ordinal of the category of scanTypeInfo entry 0.
        doc.setNameChanged(scanTypeInfo.get(0).getCategory().ordinal());

        doc.setLocalOnly(0);
        doc.setCreated(System.currentTimeMillis());
        doc.setModified(System.currentTimeMillis());
        doc.setName(docName);
        doc.setFilter(AppConstants.SizeMode.PORTRAIT);
        // The PDF page size comes from the repository's default size mode id.
        doc.setPdfDocSize(repository.getDefaultSizeModId());

        doc.setPassword(null);
        doc.setHidden(false);
        // A document created inside a folder copies that folder's hidden flag; at the top level it
        // is not hidden.
        doc.setHidden(currentFolder != null ? currentFolder.isHidden() : false);
        // Uses the same folder key as loadData, so the new document shows up in the listing the
        // user is viewing; at the top level the parent is null.
        doc.setParentId(currentFolder != null ? currentFolder.getDocumentCount() : null);
        // Tags, if any, come from the "tag" string-list extra of the launching intent; when it is
        // missing or empty, the document's tags are left untouched.
        ArrayList<String> tags = (ArrayList<String>) getIntent().getStringArrayListExtra("tag");
        if (tags != null && !tags.isEmpty()) {
            doc.setTags(tags);
        }
        doc.setDocumentType(repository.insertDoc(doc));

        return doc;
    }

    /**
     * Asks for a name, refuses one that already exists in the current folder, then creates the
     * document and imports the images into it.
     */
    private void showCreateDocumentDialog() {
        AlertDialog.Builder progressDialogBuilder = new AlertDialog.Builder(this);
        View rl = getLayoutInflater().inflate(R.layout.add_folder_layout_dialog, null, false);
        final EditText folderNameEdit = (EditText) rl.findViewById(R.id.foldeName);
        progressDialogBuilder.setTitle(R.string.create_new_doc);
        progressDialogBuilder.setView(rl);
        progressDialogBuilder.setCancelable(false);
        // A null positive listener just creates the button. The real handler is attached after
        // show(), because getButton has no button before then. Replacing the handler also keeps
        // the dialog open when the name is rejected.
        progressDialogBuilder.setPositiveButton(R.string.ok, null);
        progressDialogBuilder.setNegativeButton(R.string.cancel, null);
        folderNameEdit.setHint(R.string.enter_document_name);
        final AlertDialog dialog = progressDialogBuilder.create();
        dialog.show();

        Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fileName = folderNameEdit.getText().toString();

                // The duplicate check is scoped to the current folder's key, so the same name can
                // exist in different folders.
                boolean exist = repository.docExists(currentFolder != null ? currentFolder.getDocumentCount() : null, fileName);
                if (exist) {
                    // Showing the error on the field and returning keeps the dialog open, so the
                    // user can edit the name and press OK again.
                    folderNameEdit.setError(getString(R.string.document_already_exist));
                    return;
                }
                DocTable doc = null;
                doc = createDocument(fileName);

                dialog.dismiss();
                importImages(doc);
            }
        });

        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        // Makes the dialog 75% of the visible window width; for example, a 1080-pixel frame gives
        // (int)(1080 * 0.75) = 810 pixels.
        dialog.getWindow().setLayout((int) (displayRectangle.width() * 0.75f), WindowManager.LayoutParams.WRAP_CONTENT);
        folderNameEdit.requestFocus();
    }

    /**
     * Loads each id through getDocById and returns the results in the order of the ids, duplicates
     * included.
     */
    private ArrayList<DocTable> getDocsByIds(ArrayList<Integer> ids) {
        ArrayList<DocTable> rs = new ArrayList<>();
        for (Integer id : ids) {

            rs.add(repository.getDocById(id));

        }
        return rs;
    }

    private int idOrDefault(Integer folderId) {
        // Maps a null folder id to -1: null gives -1, and 5 gives 5.
        return folderId == null ? -1 : folderId;
    }

    /**
     * Returns null unless the action is SEND, SEND_MULTIPLE or VIEW and the MIME type starts with
     * "image/". A null here makes onCreate show a message and finish.
     */
    private ArrayList<Uri> getImageUris(Intent intent) {
        String action = intent.getAction();
        String type = intent.getType();

        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                return handleSendImage(intent); // Handle single image being sent
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                return handleSendMultipleImages(intent); // Handle multiple images being sent
            }
        } else if (Intent.ACTION_VIEW.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                return handleViewImage(intent);
            }
        }
        return null;
    }

    public boolean isInFolder() {
        return currentFolder != null;
    }

    @Override
    public void onBackPressed() {
        // Inside a folder, back moves up one level; only at the top level does it fall through to
        // the default behaviour.
        if (isInFolder()) {
            openParentFolder();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        repository = DatabaseHelper.getInstance(this);
        // loadData uses only the repository and the lists, so it can run before the layout is set.
        // updateView needs the views and is called last.
        loadData();
        setContentView(R.layout.moved_document_layout);
        imageUris = getImageUris(getIntent());
        // The return matters: finish() does not stop onCreate, and the code below reads
        // imageUris.size() and binds views that updateView later uses.
        if (imageUris == null) {
            Toast.makeText(this, R.string.no_data_received, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        this.toolbar = toolbar;
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.save_to_document));
        toolbar.setSubtitle(R.string.select_or_create_document);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.store_house_ptr_frame);
        ptrFrame.setPtrHandler(ptrHandler);
        // Pull-to-refresh is switched off; the handler completes any refresh at once.
        ptrFrame.setEnabled(false);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        scrollView.setSmoothScrollingEnabled(true);
        emptyView = (RelativeLayout) findViewById(R.id.emptyView);
        folderRecycler = (RecyclerView) findViewById(R.id.folderRecycler);
        folderRecycler.setHasFixedSize(true);

        // The "gridenabled" preference, false by default, selects a three-column grid for both
        // recyclers; otherwise both use vertical lists.
        if (AppUtils.getPrefBoolean(this, "gridenabled", false)) {
            // Both directions report no scrolling, so the enclosing NestedScrollView does all the
            // scrolling and each recycler lays out every row.
            folderLayoutManager = new GridLayoutManager(this, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }

                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            };
            documentLayoutManager = new GridLayoutManager(this, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }

                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            };
        } else {
            folderLayoutManager = new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }

                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            };
            documentLayoutManager = new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }

                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            };
        }
        cancelButton = (TextView) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the picker with RESULT_CANCELED and saves nothing.
                setResult(RESULT_CANCELED);
                finish();

            }
        });
        moveButton = (TextView) findViewById(R.id.move);
        moveButton.setOnClickListener(moveClickListener);
        // The save button label is filled from the save_d format with the number of received
        // images.
        moveButton.setText(String.format(getString(R.string.save_d), imageUris.size()));
        folderRecycler.setLayoutManager(folderLayoutManager);
        folderRecycler.setAdapter(new FolderAdapter());
        folderRecycler.setNestedScrollingEnabled(true);
        documentRecycler = (RecyclerView) findViewById(R.id.documentRecycler);
        documentRecycler.setHasFixedSize(true);
        documentRecycler.setLayoutManager(documentLayoutManager);
        documentRecycler.setAdapter(new DocumentAdapter());
        documentRecycler.setNestedScrollingEnabled(true);
        updateView();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share_image, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // The toolbar up arrow goes through onBackPressed, so it also moves up one folder
                // before leaving the screen.
                onBackPressed();
                return true;
            case R.id.newFolder:
                // The newFolder menu item opens the create-document dialog, not a folder dialog.
                showCreateDocumentDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }


    /**
     * Dereferences currentFolder, so callers must first check isInFolder, as onBackPressed does. A
     * folder with a null parent id takes the view back to the top level.
     */
    public void openParentFolder() {
        currentFolder = currentFolder.getParentId() == null ? null : repository.getDirById(currentFolder.getParentId());
        loadData();
        updateView();
    }

    private void finishImageAdding() {
    }

    /**
     * Wraps the single EXTRA_STREAM URI in a one-element list, or returns null when the extra is
     * absent.
     */
    public ArrayList<Uri> handleSendImage(Intent intent) {
        Uri imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (imageUri != null) {
            ArrayList<Uri> uris = new ArrayList<>();
            uris.add(imageUri);
            return uris;
        }
        return null;
    }

    /**
     * Always returns a one-element list holding the intent's data URI as given, without a null
     * check.
     */
    private ArrayList<Uri> handleViewImage(Intent intent) {
        Uri backingFile = intent.getData();
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(backingFile);
        return uris;
    }

    /* Handle multiple images being sent */
    public ArrayList<Uri> handleSendMultipleImages(Intent intent) {
        // Returns the EXTRA_STREAM list as it is. An empty list is not null, so onCreate continues
        // and the label shows zero images.
        ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        if (imageUris != null) {
            return imageUris;
        }
        return null;
    }

    /**
     * Rebuilds both lists from the repository for currentFolder, using a null key at the top
     * level. Items keep ascending creation-time order within each list, and items that are neither
     * documents nor folders are dropped.
     */
    public void loadData() {
        // Clearing the staging lists as well as the shown lists keeps items from a previously
        // viewed folder from carrying over.
        tempDocuments.clear();
        this.documents.clear();
        tempFolders.clear();
        this.folders.clear();

        List<DbTable> tables = repository.getFolderItems(currentFolder == null ? null : String.valueOf(currentFolder.getDocumentCount()), SortOrder.ASC_CREATION_TIME);

        for (DbTable table : tables) {

            if (table instanceof DocTable) {
                tempDocuments.add((DocTable) table);
            } else if (table instanceof DirTable) {
                tempFolders.add((DirTable) table);
            }
        }

        this.folders.addAll(tempFolders);
        this.documents.addAll(tempDocuments);

    }

    public void updateView() {
        // Runs after every reload and leaves the save button disabled.
        moveButton.setEnabled(false);
        // With both lists empty, only the empty view shows. Otherwise each recycler is shown and
        // refreshed only when its own list has items.
        if (this.documents.isEmpty() && this.folders.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            folderRecycler.setVisibility(View.GONE);
            documentRecycler.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            if (this.documents.isEmpty()) {
                documentRecycler.setVisibility(View.GONE);
            } else {
                documentRecycler.setVisibility(View.VISIBLE);
                documentRecycler.getAdapter().notifyDataSetChanged();
            }
            if (this.folders.isEmpty()) {
                folderRecycler.setVisibility(View.GONE);
            } else {
                folderRecycler.setVisibility(View.VISIBLE);
                folderRecycler.getAdapter().notifyDataSetChanged();
            }
        }
    }

    public class FolderAdapter extends RecyclerView.Adapter<FolderViewHolder> {
        public LayoutInflater inflater;
        private View.OnClickListener emptyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };

        public FolderAdapter() {
            this.inflater = getLayoutInflater();
        }


        @Override
        public int getItemViewType(int position) {
            // Every position gets the same type, taken from whether the folder layout manager is a
            // grid, so all rows share one layout.
            return folderLayoutManager instanceof GridLayoutManager ? VIEW_TYPE_GRID : VIEW_TYPE_LIST;
        }


        @Override
        @NonNull
        public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return viewType == VIEW_TYPE_LIST ? new FolderViewHolder(this.inflater.inflate(R.layout.view_holder_folder, parent, false))
                    : new FolderViewHolder(this.inflater.inflate(R.layout.view_holder_folder_grid, parent, false));
        }


        @Override
        public void onBindViewHolder(@NonNull FolderViewHolder holder, int position) {

            DirTable dir = folders.get(position);

            holder.title.setText(dir.getDriveSyncId());
            holder.countView.setText(String.valueOf(dir.getNameChanged()));

            holder.moreButton.setVisibility((View.GONE));
            // The position tag is what folderClickListener reads to find this folder in folders.
            holder.parentLayout.setTag(position);

            holder.parentLayout.setOnClickListener(folderClickListener);


            // The overflow button and the disabled overlay are hidden on every row, because this
            // screen only navigates.
            holder.disabledView.setVisibility(View.GONE);

        }

        @Override
        public int getItemCount() {
            return folders.size();
        }
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView countView;
        public ImageView icon;
        public ImageView moreButton;
        public LinearLayout parentLayout;
        public View disabledView;

        public FolderViewHolder(@NonNull View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.dirName);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            countView = itemView.findViewById(R.id.count);
            moreButton = itemView.findViewById(R.id.more);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.parent);
            disabledView = itemView.findViewById(R.id.disabledView);
        }
    }

    public class DocumentAdapter extends RecyclerView.Adapter<DocumentViewHolder> {


        public LayoutInflater inflater;


        public DocumentAdapter() {
            this.inflater = getLayoutInflater();


        }


        @Override
        public int getItemViewType(int position) {
            return documentLayoutManager instanceof GridLayoutManager ? VIEW_TYPE_GRID : VIEW_TYPE_LIST;
        }


        @Override
        @NonNull
        public DocumentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return viewType == VIEW_TYPE_LIST ? new DocumentViewHolder(this.inflater.inflate(R.layout.view_holder_doc, parent, false))
                    : new DocumentViewHolder(this.inflater.inflate(R.layout.view_holder_doc_grid, parent, false));
        }


        @Override
        public void onBindViewHolder(@NonNull DocumentViewHolder holder, int position) {

            // Rows are bound straight from the documents list, so indexes match the position tag
            // read by documentClickListener.
            DocTable doc = documents.get(position);
            holder.parentLayout.setOnClickListener(documentClickListener);
            holder.parentLayout.setTag(position);
            // The count shows the number of page ids the document holds.
            holder.countView.setText(String.valueOf(doc.getPageIds().size()));
            holder.name.setText(doc.getKeyValue());
            holder.date.setText(ShareImageReciver.this.dateFormat.format(new Date(doc.getCreated())));
            // The tags text sits inside its own parent group, which is hidden as a whole when the
            // document has no tags.
            if (doc.getTags().size() > 0) {
                ((ViewGroup) holder.tags.getParent()).setVisibility(View.VISIBLE);
                holder.tags.setText(doc.getTags().toString());
            } else {
                ((ViewGroup) holder.tags.getParent()).setVisibility(View.GONE);
            }
            // Locked documents show only the lock icon, and no page image is loaded for them.
            if (doc.getPassword() != null) {
                holder.icon.setVisibility(View.GONE);
                holder.lockIcon.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.VISIBLE);
                holder.lockIcon.setVisibility(View.GONE);

                // The thumbnail is the first page id. With both memory and disk caching off, every
                // bind reloads the image from its source.
                Glide.with(holder.icon).load(doc.getPageIds().get(0)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.icon);
            }

            holder.parentLayout.setTag(position);

            // The selection checkbox and disabled overlay are hidden, because a tap here means
            // choosing a save target.
            holder.selectedCheckBox.setVisibility(View.GONE);
            holder.disabledView.setVisibility(View.GONE);

        }

        @Override
        public int getItemCount() {
            return documents.size();
        }
    }

    public class DocumentViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView icon;
        public TextView date;
        public TextView tags;
        public TextView countView;
        public LinearLayout parentLayout;
        public ColorFilterImageVIew lockIcon;
        public CheckBox selectedCheckBox;
        public View disabledView;


        /**
         * Looks up each row view once per holder, so binding only sets values; the lock view is
         * cast to ColorFilterImageVIew.
         */
        public DocumentViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            name = (TextView) itemView.findViewById(R.id.docName);
            date = (TextView) itemView.findViewById(R.id.creationDate);
            tags = (TextView) itemView.findViewById(R.id.tags);
            countView = itemView.findViewById(R.id.count);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.parent);
            selectedCheckBox = itemView.findViewById(R.id.selected);
            disabledView = itemView.findViewById(R.id.disabledView);
            lockIcon = (ColorFilterImageVIew) itemView.findViewById(R.id.lock);

        }
    }
}
