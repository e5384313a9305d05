/*
 * Merges the PDF URIs handed over through the launching intent into one file inside a folder under
 * the public Documents directory. onCreate loads the list, shows it in a RecyclerView whose
 * FileAdapter lets the user drag rows to reorder pdfUris, and runs a background check that opens a
 * blocking error dialog when checkInvalidPdf returns true. The merge button opens showMergeDialog,
 * which collects a file name and an optional password and then calls mergePdfs. mergePdfs works on
 * a separate thread and, on success, opens the result through finishAfterMerge. pdfUris is the
 * shared state: the adapter reorders it in place and the merge reads it in that order.
 */
package com.quarerix.docscanner.pdftools;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.animation.HeightAnimation;
import app.tools.ReorderTouchCallback;
import app.util.FileNameFilter;
import app.util.ProgressDialogHelper;
import app.util.ScaledFontActivity;
import app.util.AppUtils;

import com.tom_roush.pdfbox.io.IOUtils;
import com.tom_roush.pdfbox.io.MemoryUsageSetting;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.opencv.core.Rect;

public class PDFMergerActivityAndroid12 extends ScaledFontActivity {

    /**
     * Replaced in onCreate by the intent's list. Its order is both the displayed order and the
     * merge order, and FileAdapter swaps entries in place during drags.
     */
    private ArrayList<Uri> pdfUris = new ArrayList<>();
    private RecyclerView fileRecycler;
    private ItemTouchHelper itemTouchHelper;
    private Button mergeButton;
    /**
     * Kept as a field and attached to mergeButton in onCreate.
     */
    private View.OnClickListener mergeClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showMergeDialog();
        }
    };
    /**
     * Set once in onCreate. It is shown in the merge dialog and used as the parent of the output
     * file.
     */
    private File outputDir;
    private RelativeLayout rootLayout;

    // Returns true as soon as one of the selected PDFs cannot be merged.
    private boolean checkInvalidPdf() {
        // Each URI is tested with AppUtils.isPdfEncrypted until one returns true. For [a, b, c]
        // with only b encrypted, a gives false, b sets the flag and breaks, and c is never opened.
        // An empty list returns false.
        boolean hasInValidPdf = false;
        for (Uri pdfUri : pdfUris) {
            if (hasInValidPdf || AppUtils.isPdfEncrypted(pdfUri, this)) {
                hasInValidPdf = true;
            } else {
                hasInValidPdf = false;
            }
            if (hasInValidPdf) break;
        }
        return hasInValidPdf;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_merger_activity);
        // The list comes from the extra stored under "be_cap" and replaces the empty initial list.
        // Both the adapter and mergePdfs read this field.
        pdfUris = getIntent().getParcelableArrayListExtra("be_cap");
        // Output folder is created here if missing, so mergePdfs can write straight into it.
        outputDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + File.separator + "NetraPDF");
        if (!outputDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            outputDir.mkdirs();
        }
        fileRecycler = (RecyclerView) findViewById(R.id.fileRecycler);
        // Both scroll directions report false, so the RecyclerView itself never scrolls. Rows move
        // only through ItemTouchHelper drags.
        fileRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        fileRecycler.setHasFixedSize(true);
        fileRecycler.setAdapter(new FileAdapter());
        // FileAdapter implements ReorderListener, so the callback reports drags to onItemMoved,
        // onItemSelected and onItemClear.
        ReorderTouchCallback reorderTouchCallback = new ReorderTouchCallback((ReorderTouchCallback.ReorderListener) fileRecycler.getAdapter());
        itemTouchHelper = new ItemTouchHelper(reorderTouchCallback);
        // The helper is kept in a field because each row's drag handle calls startDrag on it.
        itemTouchHelper.attachToRecyclerView(fileRecycler);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mergeButton = (Button) findViewById(R.id.merge);
        setTitle(getString(R.string.pdf_merger));
        mergeButton.setOnClickListener(mergeClicked);
        // onPreExecute shows a non-cancelable progress dialog on the UI thread. doInBackground
        // runs checkInvalidPdf off the UI thread, because it opens every file. onPostExecute then
        // removes the dialog and reacts to the result.
        new AsyncTask<Void, Void, Boolean>() {
            public ProgressDialogHelper progressDialog;

            public Boolean doInBackground(Void... voids) {
                return checkInvalidPdf();
            }

            public void onPostExecute(Boolean unableToMerge) {
                super.onPostExecute(unableToMerge);
                // progressDialog was created in onPreExecute, which always runs before this
                // method.
                progressDialog.dismiss();
                // On a true result the screen can only be left through the dismiss button, which
                // also finishes the activity.
                if (unableToMerge) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PDFMergerActivityAndroid12.this, R.style.Theme_AppCompat_Dialog);
                    View inflate = LayoutInflater.from(PDFMergerActivityAndroid12.this).inflate(R.layout.unable_to_merge, null, false);
                    builder.setView(inflate);
                    AlertDialog errorDialog = builder.create();
                    inflate.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            errorDialog.dismiss();
                            PDFMergerActivityAndroid12.this.finish();
                        }
                    });
                    errorDialog.show();
                }
            }

            public void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialogHelper(PDFMergerActivityAndroid12.this);
                progressDialog.setMessage(getString(R.string.verifying_pdfs));
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }.execute(new Void[0]);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen. The item is still passed to super afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds the merge dialog from alert_dialog_input_merger. It collects a file name and, when
     * the checkbox is ticked, a password, then hands both to mergePdfs. Nothing is merged if the
     * dialog is cancelled.
     */
    private void showMergeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog);
        View view = getLayoutInflater().inflate(R.layout.alert_dialog_input_merger, null, false);
        builder.setView(view);
        TextView dirLoc = (TextView) view.findViewById(R.id.fileLoca);
        // The string is formatted with the output folder path and an empty second argument.
        dirLoc.setText(String.format(getString(R.string.please_note), outputDir.getAbsolutePath(), ""));
        final CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
        final LinearLayout passwordLayout = (LinearLayout) view.findViewById(R.id.passwordCont);
        // Filled by the Runnable posted below with the password container's size. The checkbox
        // animations read rect.height from it.
        final Rect rect = new Rect();

        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton compoundButton, boolean b) {
                // The checkbox stays unclickable until the started animation's onAnimationEnd
                // restores it, so it cannot be toggled mid-animation.
                compoundButton.setClickable(false);
                HeightAnimation animation;
                if (b) {
                    // The two branches pass rect.height and 0 to HeightAnimation in opposite
                    // order. Otherwise they are identical.
                    animation = new HeightAnimation(passwordLayout, rect.height, 0, 1000);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            compoundButton.setClickable(true);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                } else {
                    animation = new HeightAnimation(passwordLayout, 0, rect.height, 1000);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            compoundButton.setClickable(true);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }
                passwordLayout.startAnimation(animation);
            }
        });

        // Posted so the size is read from the laid-out view. The height is saved in rect before
        // the layout height is set to 0.
        passwordLayout.post(new Runnable() {
            @Override
            public void run() {
                rect.width = passwordLayout.getWidth();
                rect.height = passwordLayout.getHeight();
                ViewGroup.LayoutParams params = passwordLayout.getLayoutParams();
                params.height = 0;
            }
        });

        final AlertDialog mergeDialog = builder.create();
        final EditText fileName = (EditText) view.findViewById(R.id.fileName);
        // Default name is "Merged_" plus the first file's name. Names of 50 or more characters
        // keep their first 49. For example, the 7-character prefix plus a 60-character name gives
        // 67 characters, cut to 49.
        String text = "Merged_" + AppUtils.getFileName(pdfUris.get(0), this);
        if (text.length() >= 50) {
            text = text.substring(0, 49);
        }
        fileName.setText(text);
        // The filter is set after setText, so it applies to later edits rather than to the default
        // name.
        fileName.setFilters(new InputFilter[]{new FileNameFilter()});
        // Together with the next three lines, this keeps the name on one line and lets long names
        // scroll inside the field.
        fileName.setScroller(new Scroller(this));
        fileName.setMaxLines(1);
        fileName.setVerticalScrollBarEnabled(true);
        fileName.setMovementMethod(new ScrollingMovementMethod());
        final EditText passwordField = view.findViewById(R.id.password);
        TextView cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mergeDialog != null && mergeDialog.isShowing()) {
                    mergeDialog.dismiss();
                }
            }
        });
        TextView ok = view.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name must be non-empty. With the checkbox ticked, the password must be
                // non-empty and at least 4 characters, and each failure sets an error and returns
                // with the dialog still open. For example, "abc" fails the length check. With the
                // box unticked, pwdStr stays null and mergePdfs skips encryption.
                String fileNameStr = fileName.getText().toString();
                if (!fileNameStr.isEmpty()) {
                    String pwdStr = null;
                    if (checkbox.isChecked()) {
                        if (passwordField.getText().toString().isEmpty()) {
                            passwordField.setError(getString(R.string.please_enter_pdf_password));
                            return;
                        } else if (passwordField.length() < 4) {
                            passwordField.setError(getString(R.string.password_should_be_between));
                            return;
                        }
                        pwdStr = passwordField.getText().toString();
                    }
                    mergeDialog.dismiss();
                    mergePdfs(fileNameStr, pwdStr);
                } else {
                    fileName.setError(getString(R.string.name_can_t_be_empty));
                }
            }
        });
        // The transparent window background leaves only the inflated layout visible.
        mergeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // When shown, the name field gets its text selected, gets focus and has the keyboard
        // requested for it.
        mergeDialog.setOnShowListener(new FocusOnShowListener(this, fileName));
        mergeDialog.show();
    }

    /**
     * Runs on a plain thread and posts UI work back through runOnUiThread. The first list entry
     * becomes sourceDoc. Every page of the remaining entries is passed to sourceDoc.addPage in
     * list order, and the result goes to the named file.
     */
    private void mergePdfs(final String fileName, final String password) {
        // The progress dialog is created and shown on the UI thread before the worker thread
        // starts.
        final ProgressDialogHelper progressDialog = new ProgressDialogHelper(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.merging_pdf_files));
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both are declared outside the try so the catch block can close whatever was
                // opened before a failure.
                PDDocument sourceDoc = null;
                ArrayList<PDDocument> sourceDocs = new ArrayList<>();
                try {
                    // The first URI is the base; the loop below covers only the other files. The
                    // list itself stays as the screen shows it.
                    Uri uri = pdfUris.get(0);
                    try (InputStream in = getContentResolver().openInputStream(uri)) {
                        // setupMixed keeps up to 2000000 bytes of the document in main memory and
                        // moves the rest to temporary files.
                        sourceDoc = PDDocument.load(in, MemoryUsageSetting.setupMixed(2000000L));
                    }
                    // Security settings are built only when a password was given. All four flags
                    // are set to false before the permission is handed to the protection policy.
                    if (password != null) {
                        AccessPermission securitySettings = new AccessPermission();
                        securitySettings.setCanPrint(false);
                        securitySettings.setCanModify(false);
                        securitySettings.setCanExtractContent(false);
                        securitySettings.setCanModifyAnnotations(false);
                        // The owner password falls back to the user password when none is stored.
                        String ownerPwd = AppUtils.getPrefString(PDFMergerActivityAndroid12.this, "pppwd", null);
                        if (ownerPwd == null) {
                            ownerPwd = password;
                        }
                        // The owner password comes first and the user password second. The 128-bit
                        // key length and the permissions are set on the policy before protect is
                        // called.
                        StandardProtectionPolicy handler = new StandardProtectionPolicy(ownerPwd, password, securitySettings);
                        handler.setEncryptionKeyLength(128);
                        handler.setPermissions(securitySettings);
                        // Protection is set on the base document before pages are added and takes
                        // effect when it is saved.
                        sourceDoc.protect(handler);
                    }
                    String tempFileName;
                    // ".pdf" is appended unless the name already ends with it, and the check is
                    // case-sensitive. "Report" becomes "Report.pdf", "Report.pdf" stays as it is,
                    // and "Report.PDF" becomes "Report.PDF.pdf".
                    if (!fileName.endsWith(".pdf")) {
                        tempFileName = fileName + ".pdf";
                    } else {
                        tempFileName = null;
                    }
                    File pdfFile = new File(outputDir.getAbsolutePath() + File.separator + (tempFileName == null ? fileName : tempFileName));
                    // Every opened source is kept so it can be closed after save has been called
                    // with the output file.
                    for (Uri source : pdfUris.subList(1, pdfUris.size())) {
                        PDDocument document;
                        try (InputStream in = getContentResolver().openInputStream(source)) {
                            document = PDDocument.load(in, MemoryUsageSetting.setupMixed(2000000L));
                        }
                        sourceDocs.add(document);
                        for (int i = 0; i < document.getNumberOfPages(); i++) {
                            // Pages are appended in order, so source page i lands after all pages
                            // already in sourceDoc.
                            sourceDoc.addPage(document.getPage(i));
                        }
                    }
                    // Sources are closed only after save, because pages added by addPage still
                    // read their content from the documents they came from.
                    sourceDoc.save(pdfFile);
                    sourceDoc.close();
                    for (PDDocument doc : sourceDocs) {
                        doc.close();
                    }

                    // The saved file is passed to AppUtils.scanMediaFile before any UI work is
                    // posted.
                    AppUtils.scanMediaFile(PDFMergerActivityAndroid12.this, pdfFile);
                    // Toasts, dismissing the dialog and finishing the activity must happen on the
                    // UI thread, so they are posted there from the worker.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PDFMergerActivityAndroid12.this, R.string.pdf_merger_completed_successfully, Toast.LENGTH_SHORT).show();
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            finishAfterMerge(pdfFile);
                        }
                    });
                } catch (Exception e) {
                    // Any exception, including get(0) on an empty list, lands here. The result
                    // is a failure toast and the screen closing.
                    IOUtils.closeQuietly(sourceDoc);
                    for (PDDocument doc : sourceDocs) IOUtils.closeQuietly(doc);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PDFMergerActivityAndroid12.this, R.string.pdf_merger_failed, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Called only from the success path of mergePdfs. It opens the new file with AppUtils.openPdf
     * and then closes this screen.
     */
    private void finishAfterMerge(File file) {
        AppUtils.openPdf(this, file);
        finish();
    }

    /**
     * Holds one row's views. parentLayout is the part recolored while the row is dragged.
     */
    public class FileViewHolder extends RecyclerView.ViewHolder {

        public ImageView dragHandle;
        public TextView indexView;
        public TextView fileNameView;
        public LinearLayout parentLayout;

        public FileViewHolder(@NonNull View itemView) {
            super(itemView);
            dragHandle = (ImageView) itemView.findViewById(R.id.drag);
            indexView = (TextView) itemView.findViewById(R.id.index);
            fileNameView = (TextView) itemView.findViewById(R.id.fileName);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.parent);
        }
    }


    /**
     * Shows one row per entry of pdfUris and reads the list live, so reorders from onItemMoved
     * appear without copying. It also serves as the ReorderListener for the touch callback.
     */
    public class FileAdapter extends RecyclerView.Adapter<FileViewHolder> implements ReorderTouchCallback.ReorderListener {

        public LayoutInflater inflater = LayoutInflater.from(PDFMergerActivityAndroid12.this);

        @Override
        public int getItemCount() {
            return pdfUris.size();
        }

        @Override
        @NonNull
        public FileViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new FileViewHolder(inflater.inflate(R.layout.merger_file_view_holder, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final FileViewHolder holder, int i) {
            // Positions are shown 1-based, so position 0 shows "1".
            holder.indexView.setText(String.valueOf(i + 1));
            holder.fileNameView.setText(AppUtils.getFileName(pdfUris.get(i), PDFMergerActivityAndroid12.this));
            // A new listener is set on every bind and captures this holder, so a drag always
            // starts for the row being pressed.
            holder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Only ACTION_DOWN leads to the itemTouchHelper call. Returning false in both
                    // cases leaves the touch to the view's own handling.
                    if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                        return false;
                    }
                    // The drag starts on the first press of the handle, with no long press needed.
                    itemTouchHelper.startDrag(holder);
                    return false;
                }
            });
        }

        @Override
        public void onItemMoved(int fromPosition, int toPosition) {
            // Moving by adjacent swaps shifts every entry in between by one. For [A,B,C,D] moved
            // from 0 to 2, swap(0,1) gives B,A,C,D and swap(1,2) gives B,C,A,D. Moved from 3 to 1,
            // the list becomes A,B,D,C and then A,D,B,C.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(pdfUris, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(pdfUris, i, i - 1);
                }
            }
            // This notification matches the swap loop above, so the RecyclerView animates the same
            // move that the list underwent.
            notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onItemSelected(FileViewHolder viewHolder) {
            // The row is gray while it is being dragged. onItemClear sets it back to white.
            viewHolder.parentLayout.setBackgroundColor(Color.GRAY);
        }

        @Override
        public void onItemClear(PDFMergerActivityAndroid12.FileViewHolder viewHolder) {
            viewHolder.parentLayout.setBackgroundColor(Color.WHITE);
            // Rebinds every row so the index labels, set only in onBindViewHolder, match the new
            // order after a drag ends.
            notifyDataSetChanged();
        }


    }
}
