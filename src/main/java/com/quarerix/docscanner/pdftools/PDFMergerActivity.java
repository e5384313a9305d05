package com.quarerix.docscanner.pdftools;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;

import app.animation.HeightAnimation;
import app.tools.MergeTouchCallback;
import app.util.AppUtils;
import app.util.FileNameFilter;
import app.util.ProgressDialogHelper;
import app.util.ScaledFontActivity;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.opencv.core.Rect;
import com.tom_roush.pdfbox.io.IOUtils;
import com.tom_roush.pdfbox.io.MemoryUsageSetting;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;

/**
 * Shows the selected PDF files in a reorderable list and merges them, in list order, into one file
 * in the public Documents folder. The merged file can optionally be protected with a password.
 */
public class PDFMergerActivity extends ScaledFontActivity {
    private RecyclerView recyclerView;
    private ItemTouchHelper itemTouchHelper;
    private ArrayList<String> filePaths;
    private ArrayList<File> files = new ArrayList<>();
    private Button mergeButton;
    private File mergedDir;

    private View.OnClickListener mergeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showMergeDialog();
        }
    };

    /**
     * Returns true at the first protected file, so later files are not checked once one is found.
     */
    private boolean anyFileProtected() {
        boolean protect = false;
        for (File file : files) {
            protect = protect || AppUtils.isPdfProtected(file.getAbsolutePath());
            if (protect)
                return protect;
        }
        return false;
    }

    private void showMergeDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog);
        final View view = getLayoutInflater().inflate(R.layout.alert_dialog_input_merger, null, false);
        builder.setView(view);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        final LinearLayout passwordContainer = (LinearLayout) view.findViewById(R.id.passwordCont);

        final Rect rect = new Rect();

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton button, final boolean checked) {
                // The checkbox stays unclickable for the 1000 ms animation and is re-enabled in
                // onAnimationEnd. This stops a second toggle from starting before the current one
                // finishes.
                button.setClickable(false);
                Animation animation = null;

                if (checked) {
                    // Both directions animate between the height measured in the posted runnable
                    // and zero. They rely on that runnable having run before the first toggle.
                    animation = new HeightAnimation(passwordContainer, rect.height, 0, 1000);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            button.setClickable(true);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                } else {
                    animation = new HeightAnimation(passwordContainer, 0, rect.height, 1000);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            button.setClickable(true);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }

                passwordContainer.startAnimation(animation);
            }
        });

        // Remember the full height of the password section, then collapse it
        passwordContainer.post(new Runnable() {
            @Override
            public void run() {
                // Only rect.height is read by the animations. The width is stored but not used.
                rect.width = passwordContainer.getWidth();
                rect.height = passwordContainer.getHeight();
                passwordContainer.getLayoutParams().height = 0;
            }
        });


        final AlertDialog alertDialog = builder.create();

        final EditText fileNameField = (EditText) view.findViewById(R.id.fileName);
        // This assumes at least one file was passed in. files.get(0) throws on an empty list.
        String name = "Merged_" + files.get(0).getName();
        // A suggested name of 50 characters or more is cut to its first 49, so a 60-character name
        // becomes 49.
        if (name.length() >= 50)
            name = name.substring(0, 49);
        fileNameField.setText(name);
        fileNameField.setFilters(new InputFilter[]{new FileNameFilter()});
        fileNameField.setScroller(new Scroller(this));
        fileNameField.setMaxLines(1);
        fileNameField.setVerticalScrollBarEnabled(true);
        fileNameField.setMovementMethod(new ScrollingMovementMethod());

        final EditText passwordField = (EditText) view.findViewById(R.id.password);

        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null && alertDialog.isShowing())
                    alertDialog.dismiss();
            }
        });

        TextView ok = (TextView) view.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String name = fileNameField.getText().toString();

                if (!name.isEmpty()) {
                    // password stays null unless the checkbox is ticked. mergePdfs treats null as
                    // "no encryption".
                    String password = null;
                    if (checkBox.isChecked()) {
                        if (passwordField.getText().toString().isEmpty()) {
                            passwordField.setError(getString(R.string.please_enter_pdf_password));
                            return;
                        }
                        // An empty field is caught first so it gets its own message. Any non-empty
                        // value shorter than 4 characters is rejected here.
                        if (passwordField.length() < 4) {
                            passwordField.setError(getString(R.string.password_should_be_between));
                            return;
                        }
                        password = passwordField.getText().toString();
                    }
                    alertDialog.dismiss();
                    mergePdfs(name, password);
                } else {
                    fileNameField.setError(getString(R.string.name_can_t_be_empty));
                }
            }
        });

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The 200 ms delay gives the dialog window time to appear before focus and the
                // keyboard are requested. Selecting the whole name lets typing replace it
                // directly.
                fileNameField.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fileNameField.setSelection(0, fileNameField.getText().length());
                        fileNameField.requestFocus();
                        showKeyboardFrom(fileNameField);
                    }
                }, 200);
            }
        });

        alertDialog.show();
    }

    private void loadFiles(ArrayList<String> filePaths) {
        files = new ArrayList<>();
        for (int i = 0; i < filePaths.size(); i++)
            files.add(new File(filePaths.get(i)));
    }

    /**
     * Runs on a plain worker thread so the dialog and list stay responsive while files are read
     * and written. A null password means the output is written without a security handler. On
     * success the new file is opened and the activity closes; on any exception a failure toast is
     * shown and the activity also closes.
     */
    private void mergePdfs(final String filename, final String password) {
        final ProgressDialogHelper progress = new ProgressDialogHelper(this);
        progress.setCancelable(false);
        progress.setMessage(getString(R.string.merging_pdf_files));
        progress.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                PDDocument pdf = null;
                ArrayList<PDDocument> tmpList = new ArrayList<PDDocument>();
                try {
                    // The first file is the base that every other file is appended to; the loop
                    // below covers only the rest, so it never adds the first file twice. files
                    // itself stays as the list shows it.
                    pdf = PDDocument.load(files.get(0), MemoryUsageSetting.setupMixed(2000000L));

                    if (password != null) {
                        AccessPermission securitySettings = new AccessPermission();
                        securitySettings.setCanPrint(false);
                        securitySettings.setCanModify(false);
                        securitySettings.setCanExtractContent(false);
                        securitySettings.setCanModifyAnnotations(false);
                        // Owner password falls back to the user password when none is stored
                        String pwdPassword = AppUtils.getPrefString(PDFMergerActivity.this, "pppwd", null);
                        StandardProtectionPolicy standardSecurityHandler = new StandardProtectionPolicy(pwdPassword == null ? password : pwdPassword, password, securitySettings);
                        standardSecurityHandler.setEncryptionKeyLength(128);
                        standardSecurityHandler.setPermissions(securitySettings);
                        pdf.protect(standardSecurityHandler);
                    }
                    String newName = null;
                    // The check is case-sensitive, so "Scan" becomes "Scan.pdf" and "Scan.pdf" is
                    // kept, but "Scan.PDF" becomes "Scan.PDF.pdf".
                    if (!filename.endsWith(".pdf"))
                        newName = filename + ".pdf";
                    final File outFile = new File(mergedDir.getAbsolutePath() + File.separator + (newName == null ? filename : newName));
                    PDDocument tmp = null;
                    // Pages are appended file by file in list order, which is the order the user
                    // arranged by dragging. Each source stays open in tmpList until the merged
                    // output is written and closed.
                    for (File f : files.subList(1, files.size())) {
                        tmp = PDDocument.load(f, MemoryUsageSetting.setupMixed(2000000L));
                        tmpList.add(tmp);
                        int size = tmp.getNumberOfPages();
                        for (int i = 0; i < size; i++)
                            pdf.addPage(tmp.getPage(i));
                    }
                    pdf.save(outFile);
                    pdf.close();
                    for (PDDocument sourceDocument : tmpList) {
                        sourceDocument.close();
                    }
                    AppUtils.scanMediaFile(PDFMergerActivity.this, outFile);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PDFMergerActivity.this, R.string.pdf_merger_completed_successfully, Toast.LENGTH_SHORT).show();
                            if (progress != null && progress.isShowing())
                                progress.dismiss();
                            openMergedFile(outFile);
                        }
                    });
                } catch (Exception e) {
                    IOUtils.closeQuietly(pdf);
                    for (PDDocument sourceDocument : tmpList)
                        IOUtils.closeQuietly(sourceDocument);
                    if (progress != null && progress.isShowing())
                        progress.dismiss();
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PDFMergerActivity.this, R.string.pdf_merger_failed, Toast.LENGTH_SHORT).show();
                            // Any failure, including one while reading a source file, ends the
                            // activity rather than returning to the list.
                            finish();
                        }
                    });
                }
            }
        }).start();
    }

    private void openMergedFile(File file) {
        AppUtils.openPdf(this, file);
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_merger_activity);

        String mergedPDFPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + File.separator + "NetraPDF";

        mergedDir = new File(mergedPDFPath);
        if (!mergedDir.exists())
            mergedDir.mkdirs();

        recyclerView = (RecyclerView) findViewById(R.id.fileRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(new FileAdapter());
        // The adapter is passed as the drag listener, so FileAdapter must keep implementing
        // MergeTouchCallback.MergeListener or this cast fails.
        MergeTouchCallback touchCallback = new MergeTouchCallback((MergeTouchCallback.MergeListener) recyclerView.getAdapter());
        itemTouchHelper = new ItemTouchHelper(touchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mergeButton = (Button) findViewById(R.id.merge);

        // The order of these paths is the initial merge order shown in the list.
        filePaths = getIntent().getStringArrayListExtra("responce_key");
        loadFiles(filePaths);

        setTitle(getString(R.string.pdf_merger));
        mergeButton.setOnClickListener(mergeClickListener);

        // The protection check runs in the background behind a non-cancelable progress dialog. If
        // any file is protected, the only way out of the dialog that follows also finishes the
        // activity, so protected files never reach mergePdfs.
        new AsyncTask<Void, Void, Boolean>() {
            public ProgressDialogHelper progressDialog;

            @Override
            public Boolean doInBackground(Void... voids) {
                return anyFileProtected();
            }

            @Override
            public void onPostExecute(Boolean unableToMerge) {
                super.onPostExecute(unableToMerge);
                progressDialog.dismiss();
                if (unableToMerge) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(PDFMergerActivity.this, R.style.Theme_AppCompat_Dialog);
                    final View view = LayoutInflater.from(PDFMergerActivity.this).inflate(R.layout.unable_to_merge, null, false);
                    builder.setView(view);
                    builder.setCancelable(false);
                    final Dialog dialog = builder.create();
                    view.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialog.show();
                }
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialogHelper(PDFMergerActivity.this);
                progressDialog.setMessage(getString(R.string.verifying_pdfs));
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }.execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    public class FileAdapter extends RecyclerView.Adapter<FileViewHolder> implements MergeTouchCallback.MergeListener {

        public LayoutInflater inflater;

        public FileAdapter() {
            inflater = LayoutInflater.from(PDFMergerActivity.this);
        }

        @Override
        public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FileViewHolder(inflater.inflate(R.layout.merger_file_view_holder, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final FileViewHolder holder, int position) {
            // The shown index is 1-based, while position is 0-based.
            holder.indexView.setText(String.valueOf(position + 1));
            holder.nameView.setText(files.get(position).getName());

            holder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        itemTouchHelper.startDrag(holder);
                    }
                    // Returning false leaves the touch event unconsumed, so the handle's own touch
                    // handling still runs.
                    return false;
                }
            });
        }

        @Override
        public int getItemCount() {
            return files.size();
        }

        /**
         * Adjacent swaps shift every item in between by one place, like a remove followed by an
         * insert. For example, moving 0 to 2 in [A, B, C] gives [B, C, A], not [C, B, A]. files is
         * the merge order, so this must agree with what the list shows.
         */
        @Override
        public void onItemMoved(int fromPosition, int toPosition) {
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++)
                    Collections.swap(files, i, i + 1);
            } else {
                for (int i = fromPosition; i > toPosition; i--)
                    Collections.swap(files, i, i - 1);
            }
            notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onItemSelected(FileViewHolder holder) {
            holder.parentLayout.setBackgroundColor(Color.GRAY);
        }

        @Override
        public void onItemClear(FileViewHolder holder) {
            holder.parentLayout.setBackgroundColor(Color.WHITE);
            notifyDataSetChanged();
        }
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {
        public TextView indexView;
        public TextView nameView;
        public ImageView dragHandle;
        public LinearLayout parentLayout;

        public FileViewHolder(@NonNull View itemView) {
            super(itemView);
            dragHandle = (ImageView) itemView.findViewById(R.id.drag);
            indexView = (TextView) itemView.findViewById(R.id.index);
            nameView = (TextView) itemView.findViewById(R.id.fileName);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.parent);
        }
    }
}
