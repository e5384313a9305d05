/*
 * Lets the user view, edit and save the outline (bookmark tree) of a PDF given by a content Uri,
 * with a side drawer of page thumbnails. onCreate builds the views and handlers, then posts a read
 * request to a background HandlerThread. That worker loads the outline with PDFBox into TreeNode
 * objects, renders thumbnails with Pdfium, and posts the results to a main-thread Handler, which
 * builds the AndroidTreeView and fills the thumbnail list. Row icons route taps through shared
 * listeners that read the node from view tags, and the menu dialog calls onBookmarkAction to edit,
 * add or delete the stored selection. On save, the worker reloads the PDF, rebuilds its outline
 * from the tree and passes the result to a share intent.
 */
package com.quarerix.docscanner.pdftools.bookmark;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputLayout;
import com.quarerix.docscanner.DocScanner;
import com.quarerix.docscanner.views.ColorFilterImageVIew;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import app.util.DescriptorFactory;
import app.model.PageSettings;
import app.docs.core.model.TreeBuilder;
import app.tools.bookmark.BookmarkMenuDialog;
import app.util.AppUtils;
import app.util.FileLocations;
import app.util.ProgressDialogHelper;
import app.util.ScaledFontActivity;
import com.tom_roush.pdfbox.io.IOUtils;
import com.tom_roush.pdfbox.pdmodel.PDDocument;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import androidx.appcompat.app.AlertDialog;
import com.tom_roush.pdfbox.io.MemoryUsageSetting;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

public class BookMarkActivity extends ScaledFontActivity implements BookmarkMenuDialog.BookmarkMenuListener {
    /**
     * Message codes for the two handlers: MSG_READ_PDF_START and MSG_SAVE_BOOKMARKS are handled by
     * workerHandler, all the others by uiHandler. The values only need to differ within each
     * handler.
     */
    private static final int MSG_READ_PDF_START = 1414;
    private static final int MSG_SHOW_LOADING = 2122;
    private static final int MSG_HIDE_LOADING = 2123;
    private static final int MSG_NO_BOOKMARK_FOUND = 3211;
    private static final int MSG_BOOKMARKS_LOADED = 2544;
    private static final int MSG_PAGES_RENDERED = 2214;
    private static final int MSG_STATUS_TEXT = 2121;
    private static final int MSG_SAVE_BOOKMARKS = 4322;
    private static final int MSG_PASSWORD_PROTECTED = 3344;
    /**
     * Background of the row whose menu is open; clearSelection sets it back to transparent.
     */
    private static final int highlightColor = Color.parseColor("#FBE4CF");
    /**
     * Created in initHandlers and stopped in onDestroy; all PDF reading, rendering and saving runs
     * on it, in the order the messages were posted.
     */
    public HandlerThread workerThread;
    public Handler workerHandler;
    /**
     * Bound to the main looper; worker results reach views, dialogs and the tree only through this
     * handler.
     */
    public Handler uiHandler;
    /**
     * Absolute paths of the rendered thumbnails, where index i holds page i + 1. The list is
     * replaced as a whole on MSG_PAGES_RENDERED and read by PageAdapter.
     */
    public ArrayList<String> pageImages = new ArrayList<>();
    private LayoutInflater inflater;
    private FrameLayout treeContainer;
    private DrawerLayout drawerLayout;
    private RecyclerView pageRecycler;
    /**
     * Holds the file title and page count; the add and edit dialogs use its page count as the
     * upper bound for a target page.
     */
    private TreeBuilder treeBuilder;
    /**
     * First holds the document root item built on the worker, then, once the UI handler runs, a
     * TreeNode.root() holder whose only child is that item. saveBookmarks relies on the second
     * form.
     */
    private TreeNode rootNode;
    /**
     * Set by menuListener when a row's menu opens and cleared by clearSelection on dismiss.
     * onBookmarkAction acts on it, so it must be non-null while the menu is shown.
     */
    private TreeNode selectedNode;
    private PageSettings selectedData;
    private AndroidTreeView treeView;
    private Uri bookmarkUri;
    private ProgressDialogHelper loadingDialog;
    /**
     * Shared by every row's edit icon; the row's node and data come from the view tags set in
     * createNodeView.
     */
    private View.OnClickListener editListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TreeNode node = (TreeNode) v.getTag(R.id.node_data);
            PageSettings data = (PageSettings) v.getTag(R.id.node_value);
            showEditNodeDialog(node, data);
        }
    };
    private View.OnClickListener addChildListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewGroup parent = (ViewGroup) v.getParent();
            TreeNode node = (TreeNode) parent.getTag(R.id.node_data);
            PageSettings data = (PageSettings) parent.getTag(R.id.node_value);
        }
    };
    /**
     * Records which row the menu belongs to and highlights it before showing the menu. The menu's
     * actions come back through onBookmarkAction, which reads this selection.
     */
    private View.OnClickListener menuListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TreeNode node = (TreeNode) v.getTag(R.id.node_data);
            PageSettings data = (PageSettings) v.getTag(R.id.node_value);
            selectedNode = node;
            selectedData = data;
            selectedNode.setSelected(true);
            ((BookMarkNodeView) selectedNode.getViewHolder()).parentLayout.setBackgroundColor(highlightColor);
            BookmarkMenuDialog.newInstance(data).show(getSupportFragmentManager(), "editNode");
        }
    };
    private View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewGroup parent = (ViewGroup) v.getParent();
            TreeNode node = (TreeNode) parent.getTag(R.id.node_data);
            PageSettings data = (PageSettings) parent.getTag(R.id.node_value);
        }
    };

    // Renders a 150px wide thumbnail of every page into the temp folder.
    private void renderPagesToImages() {
        // Paths are gathered here and posted once at the end, so the drawer is filled in a single
        // update.
        ArrayList<String> rendered = new ArrayList<>();
        try {
            ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(this.bookmarkUri, "r");
            PdfiumCore c = DocScanner.getInstance().getPdfiumCore();
            PdfDocument doc = c.newDocument(parcelFileDescriptor);
            int count = c.getPageCount(doc);
            for (int i = 0; i < count; i++) {
                c.openPage(doc, i);
                // Both sides are halved, which keeps the page's aspect ratio, and the height then
                // follows from a fixed 150 px width. A 612 x 792 page gives 306 x 396, so h1 = 150
                // / 306 * 396, about 194.
                int width = c.getPageWidth(doc, i) / 2;
                int height = c.getPageHeight(doc, i) / 2;
                int w1 = 150;
                int h1 = (int) ((float) w1 / ((float) width) * height);
                // RGB_565 uses two bytes per pixel and has no alpha; the final true passed to
                // renderPageBitmap makes Pdfium render annotations too.
                Bitmap bitmap = Bitmap.createBitmap(w1, h1, Bitmap.Config.RGB_565);
                c.renderPageBitmap(doc, bitmap, i, 0, 0, w1, h1, true);
                File folder = FileLocations.getDir(this, FileLocations.FolderType.TEMP);
                // The timestamp and page index keep names distinct across runs. The path is listed
                // before the write, so it stays in the list even if the write below fails.
                File imageFile = new File(folder + File.separator + System.currentTimeMillis() + "_" + i + ".jpg");
                rendered.add(imageFile.getAbsolutePath());
                // A failed write for one page is logged, and the loop goes on with the next page.
                try {
                    FileOutputStream output = new FileOutputStream(imageFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
                    bitmap.recycle();
                    output.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            c.closeDocument(doc);
            parcelFileDescriptor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posted even after an exception, carrying whatever paths were gathered up to that point,
        // possibly none.
        uiHandler.obtainMessage(MSG_PAGES_RENDERED, rendered).sendToTarget();
    }

    /**
     * Expects selectedNode to be set; runs when the menu dialog reports ACTION_DISMISS.
     */
    private void clearSelection() {
        ((BookMarkNodeView) selectedNode.getViewHolder()).parentLayout.setBackgroundColor(Color.TRANSPARENT);
        selectedNode = null;
        selectedData = null;
    }

    @Override
    public void onBookmarkAction(int action) {
        // Each action works on the row stored by menuListener.
        switch (action) {
            case BookmarkMenuDialog.ACTION_EDIT: {
                showEditNodeDialog(selectedNode, selectedData);
                break;
            }
            case BookmarkMenuDialog.ACTION_DELETE: {
                confirmDeleteNode();
                break;
            }
            case BookmarkMenuDialog.ACTION_ADD: {
                // getRotation holds the nesting depth, so only a parent at depth 4 or less may
                // take a child. A node at depth 4 gets a child at depth 5, whose row then hides
                // its add icon, and a node at depth 5 gets the toast.
                if (selectedData.getRotation() <= 4) {
                    showAddChildDialog(selectedNode, selectedData);
                } else {
                    Toast.makeText(this, R.string.paperscanner_bookmark_level_excided, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case BookmarkMenuDialog.ACTION_DISMISS: {
                clearSelection();
                break;
            }
        }
    }

    @SuppressLint("StringFormatInvalid")
    private void showAddChildDialog(TreeNode parent, PageSettings data) {
        // The dialog supplies its own window, so the layout is inflated without a parent.
        final View dialogLayout = inflater.inflate(R.layout.add_book_mark_dialog, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                R.style.Theme_AppCompat_Dialog);
        builder.setView(dialogLayout);
        final AlertDialog alertDialog = builder.create();

        TextView title = (TextView) dialogLayout.findViewById(R.id.title);
        TextView parentTitle = (TextView) dialogLayout.findViewById(R.id.parent);
        // isSelected marks the document root item, which is labelled as the root instead of by its
        // title.
        parentTitle.setText(String.format(getString(R.string.parent_s), data.isSelected() ? "Doc Root" : data.getTitle()));
        final EditText message = (EditText) dialogLayout.findViewById(R.id.message);

        final EditText target = (EditText) dialogLayout.findViewById(R.id.targetPage);
        TextInputLayout targetLayout = (TextInputLayout) dialogLayout.findViewById(R.id.target);
        // The hint shows the allowed range, 1 to the page count.
        targetLayout.setHint(String.format(getString(R.string.target_page_number), 1, treeBuilder.getPageCount()));
        TextView cancel = (TextView) dialogLayout.findViewById(R.id.cancel);
        TextView ok = (TextView) dialogLayout.findViewById(R.id.ok);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: a non-empty title first, then a numeric page, then the
                // range. With 10 pages, "0" or "11" gets the range error, "abc" gets the number
                // error, and "3" adds the node.
                if (!DescriptorFactory.isEmpty(message)) {
                    try {
                        int pageNumber = Integer.parseInt(target.getText().toString());
                        if (pageNumber > 0 && pageNumber <= BookMarkActivity.this.treeBuilder.getPageCount()) {
                            PageSettings settings = new PageSettings();
                            settings.setTitle(message.getText().toString());
                            settings.setPageNumber(pageNumber);
                            settings.setVisible(false);
                            settings.setSelected(false);
                            // The child sits one level below its parent, and the parent's visible
                            // flag is set once it has a child.
                            settings.setRotation(data.getRotation() + 1);
                            data.setVisible(true);
                            TreeNode node = new TreeNode(settings).setViewHolder(new BookMarkNodeView(BookMarkActivity.this));
                            // Expanding the parent right after adding the node keeps the new row
                            // in view.
                            BookMarkActivity.this.treeView.addNode(parent, node);
                            BookMarkActivity.this.treeView.expandNode(parent);
                            alertDialog.dismiss();
                        } else {
                            target.setError(String.format(BookMarkActivity.this.getString(R.string.page_number_should_be), 1, BookMarkActivity.this.treeBuilder.getPageCount()));
                        }
                    } catch (NumberFormatException e) {
                        target.setError(BookMarkActivity.this.getString(R.string.enter_a_valid_page_number));
                    }
                } else {
                    message.setError(BookMarkActivity.this.getString(R.string.enter_a_valid_title));
                }
            }
        });

        // Not cancelable, so the dialog closes only through Cancel or a valid OK.
        alertDialog.setCancelable(false);
        DescriptorFactory.showDialog(0, alertDialog.getWindow(), alertDialog);
    }

    /**
     * Asks before leaving, because outline changes live only in the in-memory tree until they are
     * saved.
     */
    private void confirmExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.are_you_sure_bookmark);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void confirmDeleteNode() {
        // Kept here: the menu's dismissal clears selectedNode before OK can be tapped.
        final TreeNode node = selectedNode;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Html.fromHtml with a mode flag exists from API 24; older versions use the one-argument
        // form. The selected title fills the placeholder in the string.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setMessage(Html.fromHtml(String.format(getString(R.string.message_delete_bookmark), selectedData.getTitle()), Html.FROM_HTML_MODE_LEGACY));
        } else {
            builder.setMessage(Html.fromHtml(String.format(getString(R.string.message_delete_bookmark), selectedData.getTitle())));
        }

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The parent is read before treeView.removeNode is given the node, so it is still at hand
                // for the follow-up call.
                TreeNode parent = node.getParent();
                BookMarkActivity.this.treeView.removeNode(node);
                // A parent with no children left is collapsed, so its row stops showing an
                // expanded state.
                if (parent.isLeaf()) {
                    BookMarkActivity.this.treeView.collapseNode(parent);
                }
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void showEditNodeDialog(TreeNode node, PageSettings data) {
        // parentData is used only in the branch for nodes below the document root item, where the
        // parent is itself a bookmark row.
        final TreeNode parent = node.getParent();
        PageSettings parentData = (PageSettings) parent.getValue();
        final View dialogLayout = inflater.inflate(R.layout.add_book_mark_dialog, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog);
        builder.setView(dialogLayout);
        final AlertDialog alertDialog = builder.create();

        TextView title = (TextView) dialogLayout.findViewById(R.id.title);
        TextView parentTitle = (TextView) dialogLayout.findViewById(R.id.parent);
        final TextInputLayout target = (TextInputLayout) dialogLayout.findViewById(R.id.target);
        final EditText targetPage = (EditText) dialogLayout.findViewById(R.id.targetPage);

        title.setText(R.string.edit_node);
        // When parent.isRoot() holds, the page fields are hidden and OK changes only the title, leaving
        // the stored page number as it was.
        if (!parent.isRoot()) {
            parentTitle.setText(String.format(getString(R.string.parent_s), parent.isRoot() ? getString(R.string.document_bookmark_root) : parentData.getTitle()));
            // The fields start from the node's current page and title, so pressing OK without
            // edits leaves them unchanged.
            targetPage.setText(String.valueOf(data.getPageNumber()));
            target.setHint(String.format(getString(R.string.target_page_number), 1, treeBuilder.getPageCount()));
        } else {
            parentTitle.setVisibility(View.GONE);
            targetPage.setVisibility(View.GONE);
            target.setVisibility(View.GONE);
        }
        final EditText message = (EditText) dialogLayout.findViewById(R.id.message);
        message.setText(data.getTitle());

        TextView cancel = (TextView) dialogLayout.findViewById(R.id.cancel);
        TextView ok = (TextView) dialogLayout.findViewById(R.id.ok);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!DescriptorFactory.isEmpty(message)) {
                    // Same test as above: for the document root item only the title changes.
                    if (parent.isRoot()) {

                        // Both the shown row and the stored PageSettings are updated here;
                        // saveBookmarks later reads only the PageSettings.
                        final BookMarkNodeView nodeView = (BookMarkNodeView) node.getViewHolder();
                        nodeView.titleView.setText(message.getText().toString());
                        PageSettings data = (PageSettings) node.getValue();
                        data.setTitle(message.getText().toString());
                        alertDialog.dismiss();
                    } else {
                        try {
                            int pageNumber = Integer.parseInt(targetPage.getText().toString());
                            // Same 1 to page count range as the add dialog; an out-of-range or
                            // non-numeric entry leaves the node unchanged and marks the field.
                            if (pageNumber > 0 && pageNumber <= BookMarkActivity.this.treeBuilder.getPageCount()) {
                                final BookMarkNodeView nodeView = (BookMarkNodeView) node.getViewHolder();

                                nodeView.titleView.setText(message.getText().toString());
                                nodeView.targetInfoView.setText(String.format(BookMarkActivity.this.getString(R.string.target_page_d), pageNumber));
                                PageSettings data = (PageSettings) node.getValue();
                                data.setPageNumber(pageNumber);
                                data.setTitle(message.getText().toString());
                                alertDialog.dismiss();
                            } else {

                                targetPage.setError(String.format(BookMarkActivity.this.getString(R.string.page_number_should_be), 1, BookMarkActivity.this.treeBuilder.getPageCount()));
                            }
                        } catch (NumberFormatException e) {

                            targetPage.setError(BookMarkActivity.this.getString(R.string.enter_a_valid_page_number));
                        }
                    }
                } else {
                    message.setError("Enter a valid title");
                }

            }
        });

        alertDialog.setCancelable(false);
        DescriptorFactory.showDialog(0, alertDialog.getWindow(), alertDialog);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_mark_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.pdf_book_mark_editor));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The handlers must exist before the read request at the end of onCreate is posted.
        initHandlers();
        this.inflater = LayoutInflater.from(this);
        this.treeContainer = (FrameLayout) findViewById(R.id.treeCont);
        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        this.pageRecycler = (RecyclerView) findViewById(R.id.pageRecycler);
        this.pageRecycler.setHasFixedSize(true);
        this.pageRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter starts empty and is filled once the thumbnails arrive.
        this.pageRecycler.setAdapter(new PageAdapter());
        // The Uri must be set before the read message is posted, because the worker reads it.
        bookmarkUri = getIntent().getParcelableExtra("be_cap");
        toolbar.setSubtitle(AppUtils.getFileName(bookmarkUri, this));
        // Starts loading; the worker reads the bookmarks first and then renders the pages, both on
        // the background thread.
        workerHandler.obtainMessage(MSG_READ_PDF_START).sendToTarget();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // quitSafely lets messages that are already due finish, then ends the looper; later posts
        // to workerHandler are not delivered.
        workerThread.quitSafely();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bookmark_editor, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // Up navigation goes through the confirmation dialog instead of finishing
                // directly.
                confirmExit();
                return true;
            }
            case R.id.showPages: {
                // The thumbnail drawer opens from the right edge.
                drawerLayout.openDrawer(Gravity.RIGHT);
                return true;
            }
            case R.id.saveBookmark: {
                // Saving runs on the worker, so loading and writing the PDF stay off the main
                // thread.
                workerHandler.obtainMessage(MSG_SAVE_BOOKMARKS).sendToTarget();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Walks the PDF outline depth first: for each child of parentItem, in sibling order, it builds
     * a TreeNode, attaches it under parentNode, then recurses into that item's own children. An
     * outline A { A1 }, B becomes A, A1, B, with A1 one level below A.
     */
    private void buildTreeNodes(final PDDocument doc, final PDOutlineNode parentItem, final TreeNode parentNode, final PageSettings data) {
        PDOutlineItem bookmark = parentItem.getFirstChild();
        while (bookmark != null) {
            // An item that fails to convert is logged and skipped together with its whole subtree;
            // its later siblings are still read.
            try {
                final TreeNode childNode = createChildNode(doc, bookmark, parentNode, data);
                parentNode.addChild(childNode);
                buildTreeNodes(doc, bookmark, childNode, (PageSettings) childNode.getValue());

            } catch (Exception e) {
                e.printStackTrace();
            }
            bookmark = bookmark.getNextSibling();
        }
    }

    private TreeNode createChildNode(final PDDocument doc, PDOutlineItem outlineItem, final TreeNode parent, final PageSettings parentData) throws IOException {
        PageSettings data = new PageSettings();
        data.setTitle(outlineItem.getTitle());
        // The destination page becomes a one-based number from its index in the page tree, so a
        // destination on the third page gives 3. When the page is not found, indexOf gives -1 and
        // the stored number becomes 0, which saving maps to the first page.
        data.setPageNumber(doc.getDocumentCatalog().getPages().indexOf(outlineItem.findDestinationPage(doc)) + 1);
        // Depth is the parent's depth plus one; the document root item is at depth 0.
        data.setRotation(parentData.getRotation() + 1);
        data.setVisible(false);
        data.setSelected(false);
        // The view holder's constructor inflates nothing; createNodeView builds the row when the
        // tree view draws the node.
        TreeNode child = new TreeNode(data).setViewHolder(new BookMarkNodeView(this));
        return child;
    }

    private void readBookmarks() {
        InputStream inputStream = null;
        PDDocument doc = null;
        try {
            inputStream = getContentResolver().openInputStream(bookmarkUri);
            // setupMixed keeps up to 20000 bytes in main memory and puts the rest in temporary
            // files.
            doc = PDDocument.load(inputStream, MemoryUsageSetting.setupMixed(20000L));
            treeBuilder = new TreeBuilder();
            treeBuilder.setTitle(AppUtils.getFileName(bookmarkUri, this));
            // The page count is stored before the outline is read, so the dialogs have their range
            // even when the file has no outline.
            treeBuilder.setDocument(doc.getNumberOfPages());
            final PDDocumentOutline bookmarks = doc.getDocumentCatalog().getDocumentOutline();
            if (bookmarks != null) {
                // The document root item gets depth 0, isSelected true and the file name without
                // extension as its title; the outline entries hang beneath it.
                PageSettings data = new PageSettings();
                data.setTitle(AppUtils.stripExtension(AppUtils.getFileName(bookmarkUri, this)));
                data.setPageNumber(0);
                data.setRotation(0);
                data.setVisible(false);
                data.setSelected(true);
                this.rootNode = new TreeNode(data).setViewHolder(new BookMarkNodeView(this));
                buildTreeNodes(doc, bookmarks, rootNode, data);
                // Both messages go through the same queue, so the progress text changes before the
                // tree is built.
                uiHandler.obtainMessage(MSG_STATUS_TEXT, getString(R.string.bookmarks_loaded)).sendToTarget();
                uiHandler.obtainMessage(MSG_BOOKMARKS_LOADED, rootNode).sendToTarget();
            } else {
                // A null outline makes the UI handler create a tree that holds only the root item.
                uiHandler.obtainMessage(MSG_STATUS_TEXT, getString(R.string.no_book_mark_found)).sendToTarget();
                uiHandler.obtainMessage(MSG_NO_BOOKMARK_FOUND).sendToTarget();
            }
            doc.close();
        } catch (InvalidPasswordException e) {
            e.printStackTrace();
            uiHandler.obtainMessage(MSG_PASSWORD_PROTECTED).sendToTarget();
        } catch (IOException e) {
            // Other read failures close the screen without a message.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        } finally {
            // Closes again on every path, covering the ones where an exception skipped the close
            // above.
            IOUtils.closeQuietly(doc);
            IOUtils.closeQuietly(inputStream);
        }
    }

    private void saveBookmarks() {
        InputStream inputStream = null;
        PDDocument doc = null;
        try {
            // The source is read again, so the only change written is the new outline built from
            // the tree.
            inputStream = getContentResolver().openInputStream(bookmarkUri);
            doc = PDDocument.load(inputStream, MemoryUsageSetting.setupMixed(20000L));
            PDDocumentOutline outline = new PDDocumentOutline();
            // Setting a new, empty outline drops every existing bookmark; the tree becomes the
            // only source of entries.
            doc.getDocumentCatalog().setDocumentOutline(outline);
            // rootNode is by now the TreeNode.root() holder set by the UI handler, and its first
            // child is the document root item.
            final TreeNode docRoot = (TreeNode) rootNode.getChildren().get(0);
            // The document root item becomes an outline entry that has a title but no destination;
            // addNodesToOutline then appends its children to the outline after it.
            PDOutlineItem child = new PDOutlineItem();
            PageSettings data = (PageSettings) docRoot.getValue();
            child.setTitle(data.getTitle());

            outline.addLast(child);
            addNodesToOutline(doc, outline, docRoot.getChildren());
            // On Android 11 and later, the result is written to a copy under the public Documents
            // folder with the same file name. Earlier versions write over the path taken from the
            // source Uri.
            // The copy, not the unchanged source, is what gets shared.
            Uri savedUri = bookmarkUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + File.separator + "NetraPDF");
                if (!directory.exists()) {
                    // mkdirs also creates any missing parent folders.
                    directory.mkdirs();
                }
                File copy = new File(directory.getAbsolutePath() + File.separator + AppUtils.getFileName(bookmarkUri, this));
                doc.save(copy);
                // The copy is shared through the app's FileProvider, with the authority read from
                // a string resource.
                savedUri = FileProvider.getUriForFile(this, getString(R.string.authority), copy);
            } else {
                doc.save(new File(bookmarkUri.getPath()));
            }
            // The progress dialog is hidden before the share sheet opens. The worker sends another
            // hide afterwards, and that one finds no dialog showing.
            uiHandler.obtainMessage(MSG_HIDE_LOADING).sendToTarget();
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("application/pdf");
            sendIntent.putExtra(Intent.EXTRA_STREAM, savedUri);
            // FLAG_GRANT_READ_URI_PERMISSION lets the chosen app open the Uri.
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(sendIntent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(doc);
            IOUtils.closeQuietly(inputStream);
        }
    }

    private void addNodesToOutline(final PDDocument doc, final PDOutlineNode parentItem, List<TreeNode> childNodes) {
        // Writes the nodes in list order, each followed at once by its own children, so the
        // outline keeps the tree's order and nesting.
        if (childNodes != null && childNodes.size() > 0) {
            for (TreeNode node : childNodes) {
                PDOutlineItem outline = new PDOutlineItem();
                PageSettings data = (PageSettings) node.getValue();
                outline.setTitle(data.getTitle());
                int pageNumber = data.getPageNumber();
                // Stored numbers are one-based while getPage is zero-based: 3 maps to index 2, and
                // 0 or any negative number maps to the first page.
                if (pageNumber >= 1) {
                    pageNumber -= 1;
                } else {
                    pageNumber = 0;
                }
                outline.setDestination(doc.getPage(pageNumber));
                parentItem.addLast(outline);
                addNodesToOutline(doc, outline, node.getChildren());
            }
        }
    }

    private void initHandlers() {
        // One background thread serves every worker message, so reading and saving never overlap.
        workerThread = new HandlerThread("one");
        workerThread.start();

        this.workerHandler = (new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Reading finishes before rendering starts, so the tree can appear while the
                    // thumbnails are still being made.
                    case MSG_READ_PDF_START: {
                        uiHandler.obtainMessage(MSG_SHOW_LOADING).sendToTarget();
                        uiHandler.obtainMessage(MSG_STATUS_TEXT, getString(R.string.please_wait_reading_pdf_bookmark)).sendToTarget();
                        readBookmarks();
                        uiHandler.obtainMessage(MSG_STATUS_TEXT, getString(R.string.loading_pages)).sendToTarget();
                        renderPagesToImages();

                        break;
                    }
                    case MSG_SAVE_BOOKMARKS: {
                        uiHandler.obtainMessage(MSG_SHOW_LOADING).sendToTarget();
                        uiHandler.obtainMessage(MSG_STATUS_TEXT, getString(R.string.saving_book_mark_please_wait)).sendToTarget();
                        saveBookmarks();
                        break;
                    }
                    // Unknown messages return early without sending the hide message.
                    default:
                        return;
                }
                // Sent after each handled request, so the progress dialog closes whether the work
                // succeeded or not.
                uiHandler.obtainMessage(MSG_HIDE_LOADING).sendToTarget();
            }
        });
        uiHandler = (new Handler(getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_SHOW_LOADING: {
                        // A new dialog is created on each show, and loadingDialog refers to the
                        // most recent one.
                        loadingDialog = new ProgressDialogHelper(BookMarkActivity.this);
                        loadingDialog.setCancelable(false);
                        loadingDialog.setMessage(getString(R.string.please_wait_loading_file));
                        loadingDialog.show();
                        break;
                    }
                    case MSG_HIDE_LOADING: {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        break;
                    }

                    case MSG_STATUS_TEXT: {
                        // Status text is dropped when no progress dialog is showing.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.setMessage((String) msg.obj);
                        }
                        break;
                    }
                    case MSG_BOOKMARKS_LOADED: {
                        // The worker's document root item is wrapped in a TreeNode.root() holder
                        // before the tree view is built; this replaces the rootNode value set on
                        // the worker.
                        rootNode = TreeNode.root();
                        rootNode.addChild((TreeNode) msg.obj);
                        treeView = new AndroidTreeView(BookMarkActivity.this, rootNode);
                        treeView.setDefaultAnimation(true);
                        treeView.setDefaultContainerStyle(R.style.TreeNodeStyleDivided, true);
                        treeContainer.addView(treeView.getView());
                        break;
                    }
                    case MSG_NO_BOOKMARK_FOUND: {
                        // Builds the same depth-0, isSelected root item that readBookmarks makes,
                        // so adding and saving work the same way on a PDF that has no outline.
                        Toast.makeText(BookMarkActivity.this, R.string.no_bookmark_found_creating, Toast.LENGTH_SHORT).show();
                        rootNode = TreeNode.root();
                        PageSettings data = new PageSettings();
                        data.setTitle(AppUtils.stripExtension(AppUtils.getFileName(bookmarkUri, BookMarkActivity.this)));
                        data.setPageNumber(0);
                        data.setRotation(0);
                        data.setVisible(false);
                        data.setSelected(true);
                        TreeNode rootItem = new TreeNode(data).setViewHolder(new BookMarkNodeView(BookMarkActivity.this));
                        rootNode.addChild(rootItem);
                        treeView = new AndroidTreeView(BookMarkActivity.this, rootNode);
                        treeView.setDefaultAnimation(true);
                        treeView.setDefaultContainerStyle(R.style.TreeNodeStyleDivided, true);
                        treeContainer.addView(treeView.getView());
                        break;
                    }
                    case MSG_PAGES_RENDERED: {
                        pageImages.clear();
                        // msg.obj is the list built in renderPagesToImages; its contents are
                        // copied into pageImages rather than the list itself being kept.
                        pageImages.addAll((ArrayList<String>) msg.obj);
                        pageRecycler.getAdapter().notifyDataSetChanged();
                        break;
                    }
                    case MSG_PASSWORD_PROTECTED: {
                        Toast.makeText(BookMarkActivity.this, R.string.document_is_password_protected, Toast.LENGTH_SHORT).show();
                        // A password-protected file closes the screen after the toast.
                        finish();
                        break;
                    }
                }
            }
        });
    }

    /**
     * Holds one thumbnail row: the page image and its page number.
     */
    public class PageViewHolder extends RecyclerView.ViewHolder {
        public ImageView pageImage;
        public TextView pageNumberView;

        public PageViewHolder(@NonNull View itemView) {
            super(itemView);
            this.pageImage = (ImageView) itemView.findViewById(R.id.image);
            this.pageNumberView = (TextView) itemView.findViewById(R.id.pageNumber);
        }

    }

    /**
     * Shows one row per rendered thumbnail, in page order.
     */
    public class PageAdapter extends RecyclerView.Adapter<PageViewHolder> {
        @Override
        public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
            // Glide loads the JPEG from its file path, and the label is the one-based page number.
            Glide.with(holder.pageImage).load(BookMarkActivity.this.pageImages.get(position)).into(holder.pageImage);
            holder.pageNumberView.setText(String.valueOf(position + 1));
        }

        @NonNull
        @Override
        public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PageViewHolder(inflater.inflate(R.layout.page_layout_one, parent, false));
        }

        @Override
        public int getItemCount() {
            return BookMarkActivity.this.pageImages.size();
        }


    }

    public class BookMarkNodeView extends TreeNode.BaseNodeViewHolder<PageSettings> {
        /**
         * These views are found in createNodeView and are null until then; toggle expects them to
         * be set.
         */
        private ColorFilterImageVIew typeIcon;
        private ImageView indicator;
        public LinearLayout parentLayout;
        private TextView titleView;
        private TextView targetInfoView;
        private ColorFilterImageVIew menuIcon;

        public BookMarkNodeView(Context context) {
            super(context);
        }

        @Override
        public void toggle(boolean expand) {
            super.toggle(expand);
            // When mNode.isLeaf() holds, the row shows the page icon without an indicator. Otherwise it
            // shows the bookmark icon with an open or closed indicator.
            if (mNode.isLeaf()) {
                this.indicator.setVisibility(View.INVISIBLE);
                this.typeIcon.setImageResource(R.drawable.ic_page);
            } else {
                this.indicator.setVisibility(View.VISIBLE);
                this.typeIcon.setImageResource(R.drawable.ic_bookmark);
            }
            // The indicator image follows expand even when the indicator is hidden for a leaf.
            this.indicator.setImageResource(expand ? R.drawable.bookmark_open : R.drawable.bookmark_close);
        }

        @Override
        public View createNodeView(TreeNode node, PageSettings data) {
            // Inflated without a parent; the tree view places the row in its own container.
            final View view = inflater.inflate(R.layout.bookmark_node_view, null, false);
            typeIcon = (ColorFilterImageVIew) view.findViewById(R.id.bookmarkType);
            indicator = (ImageView) view.findViewById(R.id.indicator);
            menuIcon = (ColorFilterImageVIew) view.findViewById(R.id.menu);
            parentLayout = (LinearLayout) view.findViewById(R.id.parent);
            titleView = (TextView) view.findViewById(R.id.bookMarkTitle);
            targetInfoView = (TextView) view.findViewById(R.id.targetInfo);
            final ColorFilterImageVIew addChild = (ColorFilterImageVIew) view.findViewById(R.id.addChild);
            final ColorFilterImageVIew edit = (ColorFilterImageVIew) view.findViewById(R.id.edit);
            final ColorFilterImageVIew delete = (ColorFilterImageVIew) view.findViewById(R.id.delete);

            // The indent grows by 15 dp per level, so a node at depth 3 is padded by 45 dp
            // converted to pixels.
            int padding = (int) (AppUtils.dpToPx(15, BookMarkActivity.this) * data.getRotation());
            view.setPadding(padding, 0, 0, 0);
            // isSelected marks the document root item, which cannot be deleted and shows the root
            // label instead of a target page.
            if (data.isSelected()) {
                delete.setVisibility(View.GONE);
                targetInfoView.setText(R.string.document_bookmark_root);
            } else {
                targetInfoView.setText(String.format(BookMarkActivity.this.getString(R.string.target_page_d), data.getPageNumber()));
            }
            // Leaf rows get the page icon and no indicator; other rows keep the layout's defaults
            // until toggle runs.
            if (node.isLeaf()) {
                this.indicator.setVisibility(View.INVISIBLE);
                this.typeIcon.setImageResource(R.drawable.ic_page);

            }
            // Rows at depth 5 or more hide the add icon, matching the depth 4 limit that
            // onBookmarkAction places on parents.
            if (data.getRotation() >= 5) {
                addChild.setVisibility(View.GONE);
            }
            // The node and its data are stored in view tags, so one shared listener can serve
            // every row.
            this.menuIcon.setTag(R.id.node_data, node);
            this.menuIcon.setTag(R.id.node_value, data);
            edit.setTag(R.id.node_data, node);
            edit.setTag(R.id.node_value, data);
            this.menuIcon.setOnClickListener(BookMarkActivity.this.menuListener);
            addChild.setOnClickListener(BookMarkActivity.this.addChildListener);
            edit.setOnClickListener(BookMarkActivity.this.editListener);
            delete.setOnClickListener(BookMarkActivity.this.deleteListener);
            titleView.setText(data.getTitle());
            return view;
        }
    }
}
