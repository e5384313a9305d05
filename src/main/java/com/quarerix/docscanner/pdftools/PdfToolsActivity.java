/*
 * Shows a grid of PDF tools and sends each one through a picker to a dialog or another activity. A
 * tap reads the tool from the cell's tag and starts either the system content picker (Android 11
 * and later) or FileSelectorActivity, and onActivityResult dispatches on the request code. Lock
 * and remove-password results open an input dialog whose OK listener starts a thread that calls
 * back into lockUri, lockFile, removePasswordFromUri or removePasswordFromFile here. Each of these
 * writes new copies into outputDir, which onCreate creates, and reports back through
 * runOnUiThread.
 */
package com.quarerix.docscanner.pdftools;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.TooltipCompat;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DescriptorFactory;
import app.tools.PdfTool;
import app.tools.ToolItem;
import app.util.FileNameFilter;
import app.util.ScaledFontActivity;
import app.util.AppUtils;

import com.google.android.material.textfield.TextInputLayout;
import com.quarerix.docscanner.bitmaptopdf.ImageSelectBitmapToPdf;
import com.quarerix.docscanner.fileselectors.FileSelectorActivity;
import com.quarerix.docscanner.pdftools.bookmark.BookMarkActivity;
import com.quarerix.docscanner.pdftools.longImage.LongImageActivity;
import com.quarerix.docscanner.pdftools.reorder.PDFReorderActivity;
import com.quarerix.docscanner.pdftools.splitter.PDFSplitter;
import com.quarerix.docscanner.views.ColorFilterImageVIew;

import com.tom_roush.pdfbox.io.MemoryUsageSetting;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;

import in.insomniactech.proscanner.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PdfToolsActivity extends ScaledFontActivity{

    /**
     * Request codes pair each picker launch with its handler in onActivityResult. The FILE codes
     * come back from FileSelectorActivity with paths under "responce_key"; the URI codes come back
     * from the system picker with a content Uri in getData().
     */
    private static final int REQUEST_LOCK_FILE = 1214;
    private static final int REQUEST_LOCK_URI = 1244;
    private static final int REQUEST_REMOVE_PASSWORD_URI = 1298;
    private static final int REQUEST_REMOVE_PASSWORD_FILE = 1551;
    private static final int REQUEST_MERGE = 1414;
    private static final int REQUEST_REORDER_FILE = 1411;
    private static final int REQUEST_REORDER_URI = 1987;
    private static final int REQUEST_LONG_IMAGE_FILE = 1421;
    private static final int REQUEST_LONG_IMAGE_URI = 4433;
    private static final int REQUEST_BOOKMARK_FILE = 1455;
    private static final int REQUEST_BOOKMARK_URI = 3311;
    private static final int REQUEST_UNUSED = 1543;

    /**
     * Used when the system picker allows multiple selection; its results are read from ClipData
     * rather than getData().
     */
    private static final int REQUEST_MERGE_MULTI = 1655;

    /**
     * The meta editor picks with A or B, whose results get a "Coming soon" toast in
     * onActivityResult; the compressor picks with C or D.
     */
    private static final int REQUEST_COMING_SOON_A = 2113;
    private static final int REQUEST_COMING_SOON_B = 2114;
    private static final int REQUEST_COMING_SOON_C = 2115;
    private static final int REQUEST_COMING_SOON_D = 2116;

    /**
     * Both split codes end in PDFSplitter with a Uri under "be_cap"; the file code turns its path
     * into a file Uri first.
     */
    private static final int REQUEST_SPLIT_FILE = 1456;
    private static final int REQUEST_SPLIT_URI = 1432;

    /**
     * Folder for every new copy written by the lock and remove-password methods; package-visible
     * so OnLockPdfUriSaveNewSuccess can show its path.
     */
    File outputDir;

    /**
     * Filled by buildToolList; the adapter shows one cell per entry plus a trailing extra cell,
     * and the click listener indexes this list with the cell's tag.
     */
    private List<ToolItem> tools;
    private RecyclerView recyclerView;


    /**
     * Entry order is the grid order and the index stored in each cell's tag. Arrays.asList gives a
     * fixed-size list, so entries can be replaced but not added or removed.
     */
    private void buildToolList()
    {
        tools = Arrays.asList(
            new ToolItem(getString(R.string.add_password), PdfTool.PDF_PASSWORD, ContextCompat.getColor(this, R.color.white), R.drawable.ic_lock, R.string.tooltip_pdf_password),
            new ToolItem(getString(R.string.remove_password),PdfTool.PDF_PASSWORD_REMOVER, ContextCompat.getColor(this, R.color.white), R.drawable.ic_unlock_fill, R.string.tooltip_pdf_remove_password),
            new ToolItem(getString(R.string.merge_pdf),PdfTool.PDF_MERGER, ContextCompat.getColor(this, R.color.white), R.drawable.ic_merge, R.string.tooltip_pdf_merger),
            new ToolItem(getString(R.string.reorder_remove),PdfTool.PDF_REORDER_PAGES, ContextCompat.getColor(this, R.color.white), R.drawable.ic_reorder, R.string.tooltip_pdf_reoder),
            new ToolItem(getString(R.string.long_image),PdfTool.PDF_LONGIMAGE, ContextCompat.getColor(this, R.color.white), R.drawable.ic_longimage, R.string.tooltip_pdf_long_image),
            new ToolItem(getString(R.string.pdf_splitter),PdfTool.PDF_SPLITTER, ContextCompat.getColor(this, R.color.white), R.drawable.ic_split, R.string.split_tool),
            new ToolItem(getString(R.string.bitmap_to_pdf), PdfTool.BITMAP_TO_PDF, ContextCompat.getColor(this, R.color.white), R.drawable.ic_bitmap_to_pdf, R.string.tooltip_bitmap_to_pdf),
            new ToolItem(getString(R.string.pdf_bookmark_txt), PdfTool.PDF_BOOKMARK, ContextCompat.getColor(this, R.color.white), R.drawable.ic_pdf_bookmark, R.string.pdf_bookmark),
            new ToolItem(getString(R.string.pdf_compressor), PdfTool.PDF_COMPRESSOR, ContextCompat.getColor(this, R.color.white), R.drawable.ic_compression, R.string.tooltip_pdf_compressor),
            new ToolItem(getString(R.string.pdf_meta_editor), PdfTool.PDF_META_EDITOR, ContextCompat.getColor(this, R.color.white), R.drawable.meta_icon, R.string.tooltip_pdf_meta_editor)
        );
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the adapter is attached, so tools is set when the RecyclerView first asks
        // for its item count.
        buildToolList();
        setContentView(R.layout.pdf_tools_layout);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        setTitle(R.string.pdf_tools);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Public Documents folder plus a fixed subfolder; mkdirs also creates any missing parent
        // folders.
        outputDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath()+ File.separator+"NetraPDF");
        if(!outputDir.exists())
        {
            outputDir.mkdirs();
        }

        recyclerView = findViewById(R.id.recycler);
        // Three columns, so a list of ten tools plus the extra cell fills four rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        recyclerView.setAdapter(new PdfToolsAdapter());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes this screen; the call to super still runs afterwards.
        if(item.getItemId() == android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles a lock request from the system picker. An already-encrypted PDF gets a one-button
     * message. Otherwise an input dialog collects a password and a new file name, and its OK
     * button is a LockPdfUriClickListener that does the rest.
     */
    private void showLockDialogForUri(Uri uri)
    {
        if(uri != null)
        {
            // Encrypted documents are turned away before any input is asked for.
            if(!AppUtils.isPdfEncrypted(uri, this))
            {
                View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_password_pdf_tool,null,false);
                TextView titleTxt = dialogView.findViewById(R.id.title);
                titleTxt.setText(R.string.add_document_password);

                TextView fileName = dialogView.findViewById(R.id.file);
                // Display name from the content provider, also used for the default output name:
                // report.pdf becomes SECURE_report.pdf.
                String orgFile = AppUtils.getFileName(uri, this);
                fileName.setText(orgFile);

                EditText password = dialogView.findViewById(R.id.password);
                EditText fileNmai = dialogView.findViewById(R.id.fileName);
                // Typed names pass through FileNameFilter as they are entered.
                fileNmai.setFilters(new InputFilter[]{new FileNameFilter()});
                fileNmai.setText("SECURE_"+orgFile);

                TextView bottomTxt = dialogView.findViewById(R.id.bottomTxt);
                // The second format argument is empty here, while the file variant passes
                // R.string.file_over.
                bottomTxt.setText(String.format(getString(R.string.please_note),outputDir.getAbsolutePath(),""));

                RadioGroup selector = dialogView.findViewById(R.id.writeSelection);
                // A content Uri is only ever copied here, so the replace option is taken out of
                // the group before save_new is checked.
                selector.removeView(selector.findViewById(R.id.replace_org));


                // The name field is enabled only while save_new is selected.
                selector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {
                        switch (i)
                        {
                            case R.id.save_new:
                                fileNmai.setEnabled(true);
                                break;

                            case R.id.replace_org:
                                fileNmai.setEnabled(false);
                                break;
                        }
                    }
                });
                // Checking after the listener is attached makes it run once, which leaves the name
                // field enabled.
                selector.check(R.id.save_new);

                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog);
                builder.setView(dialogView);
                // Not cancelable, so the dialog closes only through Cancel or the completion
                // runnable.
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();

                dialogView.findViewById(R.id.cancel).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        }
                );

                // The listener keeps these views and the dialog; the worker thread later reads the
                // fields through it.
                dialogView.findViewById(R.id.ok).setOnClickListener( new LockPdfUriClickListener(this, password,selector,fileNmai,uri,dialog));

                DescriptorFactory.showDialog(0, dialog.getWindow(),dialog);

            }
            else
            {
                // Message-only dialog for a PDF that is already encrypted; no locking is offered.
                AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.Theme_AppCompat_Dialog);
                View view = getLayoutInflater().inflate(R.layout.messeage_dialog,null,false);
                TextView message = view.findViewById(R.id.message);

                message.setText(R.string.pdf_is_already_lock_please_unlock);
                builder.setView(view);

                AlertDialog dialog = builder.create();

                // Single-button message: Cancel is hidden and OK just dismisses.
                view.findViewById(R.id.cancel).setVisibility(View.GONE);
                view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                DescriptorFactory.showDialog(0, dialog.getWindow(),dialog);
            }
        }
        else
        {
            // A null Uri means nothing came back from the picker.
            Toast.makeText(this, R.string.no_file_selected,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Encrypts the PDF at uri with password and writes it either back to the Uri or to
     * outputDir/newFileName. It runs on a worker thread started by the Uri click listener. Every
     * Exception is caught here and reported as a toast, so the caller cannot tell success from
     * failure.
     */
    void lockUri(Uri uri , String password , boolean writeToOrg, String newFileName ) {
        // Try-with-resources closes both the stream and the document, including when an exception
        // is thrown.
        try (InputStream inputStream = getContentResolver().openInputStream(uri);
             PDDocument doc = PDDocument.load(inputStream, MemoryUsageSetting.setupMainMemoryOnly())) {
            // Printing is turned off and the permissions are made read-only; setPermissions below
            // applies them to the policy again.
            AccessPermission pdfSecuritySettings = new AccessPermission();
            pdfSecuritySettings.setCanPrint(false);
            pdfSecuritySettings.setReadOnly();

            // A stored "pppwd" preference value, when present, takes the first slot of the policy;
            // otherwise the typed password fills both slots.
            String userPass = AppUtils.getPrefString(this,"pppwd",null);
            if(userPass == null)
            {
                userPass = password;
            }

            // PDFBox takes the owner password first and the user password second, so the typed
            // password is the one needed to open the file.
            StandardProtectionPolicy securityHandler = new StandardProtectionPolicy(userPass, password, pdfSecuritySettings);
            // 128-bit encryption key.
            securityHandler.setEncryptionKeyLength(128);
            securityHandler.setPermissions(pdfSecuritySettings);
            doc.protect(securityHandler);

            // writeToOrg saves through the content resolver to the picked Uri; otherwise the
            // result goes to a new file in outputDir.
            if(writeToOrg)
            {
                doc.save(getContentResolver().openOutputStream(uri));
            }
            else
            {
                // The check is case-sensitive: "scan" becomes "scan.pdf", and "scan.PDF" becomes
                // "scan.PDF.pdf".
                if(!newFileName.endsWith(".pdf"))
                {
                    newFileName+=".pdf";
                }
                // A file of the same name already in outputDir is overwritten by the save.
                File file = new File(outputDir.getAbsolutePath()+File.separator+newFileName);
                doc.save(file);
                AppUtils.scanMediaFile(this,file);
            }
            doc.close();
            // This method runs off the UI thread, so toasts are posted to it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(PdfToolsActivity.this, R.string.file_locked_successfully, Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch (Exception e)
        {
            // The failure toast is file_lock_failed followed by the exception's message.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(PdfToolsActivity.this, getString(R.string.file_lock_failed)+e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * Same locking as lockUri, but on a File. A new copy goes to outputDir; with writeToOrg the
     * source file is overwritten. It runs on the worker thread started by LockPdfClickListener,
     * catches every Exception and reports the outcome as a toast.
     */
    void lockFile(File file, String password , boolean writeToOrg, String newFileName ) {

        // The document is loaded with main-memory buffering only, so no temp files are used for
        // it.
        try (PDDocument doc = PDDocument.load(
                    file,
                    MemoryUsageSetting.setupMainMemoryOnly()
            ))
        {

            AccessPermission pdfSecuritySettings = new AccessPermission();
            pdfSecuritySettings.setCanPrint(false);
            pdfSecuritySettings.setReadOnly();

            // Same password choice as lockUri: a stored "pppwd" value goes first if present,
            // otherwise the typed password is used twice.
            String userPass = AppUtils.getPrefString(this,"pppwd",null);
            if(userPass == null)
            {
                userPass = password;
            }

            StandardProtectionPolicy securityHandler = new StandardProtectionPolicy(userPass, password, pdfSecuritySettings);
            securityHandler.setEncryptionKeyLength(128);
            securityHandler.setPermissions(pdfSecuritySettings);
            doc.protect(securityHandler);

            // The document was loaded from this same file, so it is first saved into memory and
            // closed. Only then is the file truncated and rewritten from the buffer.
            if(writeToOrg)
            {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                doc.save(outputStream);
                // Closed before the FileOutputStream opens the source, which truncates it.
                doc.close();
                try (FileOutputStream fileOut = new FileOutputStream(file))
                {
                    outputStream.writeTo(fileOut);
                }
            }
            else
            {
                // Case-sensitive: "notes" gains ".pdf", and "notes.PDF" becomes "notes.PDF.pdf".
                if(!newFileName.endsWith(".pdf"))
                {
                    newFileName+=".pdf";
                }
                // Saved next to any earlier copies in outputDir; a file with the same name is
                // replaced.
                File savedFile = new File(outputDir.getAbsolutePath()+File.separator+newFileName);

                doc.save(savedFile);
                AppUtils.scanMediaFile(this, savedFile);
            }

            doc.close();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(PdfToolsActivity.this, R.string.file_locked_successfully, Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch (Exception e)
        {
            // Every failure ends here with file_lock_failed plus the exception message, posted to
            // the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(PdfToolsActivity.this, getString(R.string.file_lock_failed)+e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Collects the Uris picked for merging and opens PDFMergerActivityAndroid12 when there are at
     * least two.
     */
    private void mergeSelectedPdfs(Intent data)
    {
        // A picker that returns a single item may leave ClipData null, and that case gets the same
        // "at least two" toast.
        if(data != null && data.getClipData() != null)
        {
            ArrayList<Uri> pdfs = new ArrayList<>();

            for(int i=0; i<data.getClipData().getItemCount(); i++)
            {
                Uri uri = data.getClipData().getItemAt(i).getUri();
                pdfs.add(uri);
            }

            // One picked file gives a list size of 1, which fails this check and shows the toast.
            if(pdfs.size() > 1)
            {
                Intent in = new Intent(this, PDFMergerActivityAndroid12.class);
                // The whole Uri list goes under "be_cap".
                in.putParcelableArrayListExtra("be_cap", pdfs);
                startActivity(in);
            }
            else
            {
                Toast.makeText(this, getString(R.string.please_select_at_least_two), Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            Toast.makeText(this, getString(R.string.please_select_at_least_two), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles a lock request from FileSelectorActivity. It reads the first returned path, refuses
     * a PDF that is already protected, and otherwise builds the same input dialog as the Uri
     * variant with both save options kept.
     */
    private void showLockDialogForFile(Intent data)
    {
        // Single selection was requested, so only the first path is used; a null or empty list
        // ends in the "no file selected" toast.
        ArrayList<String> paths = data.getStringArrayListExtra("responce_key");
        if(paths != null && paths.size() > 0)
        {
            File file = new File(paths.get(0));
            // isPdfProtected checks by absolute path, where the Uri variant uses isPdfEncrypted
            // with the content resolver.
            if(!AppUtils.isPdfProtected(file.getAbsolutePath()))
            {
                View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_password_pdf_tool,null,false);
                TextView titleTxt = dialogView.findViewById(R.id.title);
                titleTxt.setText(R.string.add_document_password);

                TextView fileName = dialogView.findViewById(R.id.file);
                fileName.setText(file.getName());

                EditText password = dialogView.findViewById(R.id.password);
                EditText fileNmai = dialogView.findViewById(R.id.fileName);
                fileNmai.setFilters(new InputFilter[]{new FileNameFilter()});
                // Default output name: report.pdf becomes SECURE_report.pdf.
                fileNmai.setText("SECURE_"+file.getName());

                TextView bottomTxt = dialogView.findViewById(R.id.bottomTxt);
                // The file variant fills the second format argument with file_over, since the
                // replace option is offered here.
                bottomTxt.setText(String.format(getString(R.string.please_note),outputDir.getAbsolutePath(), getString(R.string.file_over)));

                // Both radio options stay in the group; choosing replace_org disables the name
                // field.
                RadioGroup selector = dialogView.findViewById(R.id.writeSelection);
                selector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {
                        switch (i)
                        {
                            case R.id.save_new:
                                fileNmai.setEnabled(true);
                                break;

                            case R.id.replace_org:
                                fileNmai.setEnabled(false);
                                break;
                        }
                    }
                });
                // Checked after the listener is attached, so the name field starts enabled.
                selector.check(R.id.save_new);

                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog);
                builder.setView(dialogView);
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();

                dialogView.findViewById(R.id.cancel).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        }
                );

                // The listener holds the File and the dialog; its tasks call lockFile and close
                // this dialog when lockFile returns.
                dialogView.findViewById(R.id.ok).setOnClickListener( new LockPdfClickListener(this, password,selector,fileNmai,file,dialog));
                DescriptorFactory.showDialog(0, dialog.getWindow(),dialog);

            }
            else
            {
                // One-button message for a PDF that is already protected.
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog);

                View view = this.getLayoutInflater().inflate(R.layout.messeage_dialog,null,false);
                TextView message = view.findViewById(R.id.message);

                message.setText(R.string.pdf_is_already_lock_please_unlock);
                builder.setView(view);

                AlertDialog dialog = builder.create();

                view.findViewById(R.id.cancel).setVisibility(View.GONE);
                view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                DescriptorFactory.showDialog(0, dialog.getWindow(),dialog);
            }
        }
        else
        {
            Toast.makeText(this, R.string.no_file_selected,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dispatches picker results by request code. Only RESULT_OK results are handled, so a
     * cancelled pick does nothing. FILE codes read the "responce_key" path list, and URI codes
     * read data.getData().
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case REQUEST_SPLIT_FILE:
                {
                    // The first path is turned into a file Uri so PDFSplitter gets a Uri under
                    // "be_cap" from both pickers.
                    ArrayList<String> paths = data.getStringArrayListExtra("responce_key");

                    Uri uri = Uri.fromFile(new File(paths.get(0)));
                    Intent intent = new Intent(PdfToolsActivity.this, PDFSplitter.class);
                    intent.putExtra("be_cap", uri);
                    startActivity(intent);
                    break;
                }

                case REQUEST_SPLIT_URI:
                {
                    // The content Uri is passed straight through.
                    Uri uri = data.getData();
                    Intent intent = new Intent(PdfToolsActivity.this, PDFSplitter.class);
                    intent.putExtra("be_cap", uri);
                    startActivity(intent);
                    break;
                }

                case REQUEST_LOCK_FILE:
                {
                    showLockDialogForFile(data);
                    break;
                }

                // getData may be null; showLockDialogForUri toasts in that case.
                case REQUEST_LOCK_URI:
                {
                    showLockDialogForUri(data.getData());
                    break;
                }

                // The remove-password dialog for a content Uri always writes a new copy.
                case REQUEST_REMOVE_PASSWORD_URI:
                {
                    showRemovePasswordDialogForUri(data.getData());
                    break;
                }

                case REQUEST_REMOVE_PASSWORD_FILE:
                {
                    showRemovePasswordDialogForFile(data);
                    break;
                }

                case REQUEST_REORDER_FILE:
                {
                    ArrayList<String> paths = data.getStringArrayListExtra("responce_key");

                    // Same path-to-Uri conversion as the split case, here for PDFReorderActivity.
                    Uri uri = Uri.fromFile(new File(paths.get(0)));
                    Intent intent = new Intent(PdfToolsActivity.this, PDFReorderActivity.class);
                    intent.putExtra("be_cap", uri);
                    startActivity(intent);
                    break;
                }

                case REQUEST_REORDER_URI:
                {
                    Uri uri = data.getData();
                    Intent intent = new Intent(PdfToolsActivity.this, PDFReorderActivity.class);
                    intent.putExtra("be_cap", uri);
                    startActivity(intent);
                    break;
                }

                // A merge needs at least two paths; putExtras forwards the whole result bundle,
                // path list included, to PDFMergerActivity.
                case REQUEST_MERGE:
                {
                    ArrayList<String> paths = data.getStringArrayListExtra("responce_key");
                    if(paths != null && paths.size() > 1)
                    {
                        Intent in = new Intent(this, PDFMergerActivity.class);
                        in.putExtras(data);
                        startActivity(in);
                    }
                    else
                    {
                        Toast.makeText(this, R.string.please_select_at_least_two, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

                // Results from the multi-select system picker arrive as ClipData and are handled
                // by mergeSelectedPdfs.
                case REQUEST_MERGE_MULTI:
                {
                    mergeSelectedPdfs(data);
                    break;
                }

                case REQUEST_LONG_IMAGE_FILE:
                {
                    ArrayList<String> paths = data.getStringArrayListExtra("responce_key");
                    // The first path becomes a file Uri for LongImageActivity.
                    Uri uri = Uri.fromFile(new File(paths.get(0)));
                    Intent in = new Intent(this, LongImageActivity.class);
                    in.putExtra("be_cap",uri);
                    startActivity(in);
                    break;
                }

                case REQUEST_LONG_IMAGE_URI:
                {
                    Intent in = new Intent(this, LongImageActivity.class);
                    in.putExtra("be_cap",data.getData());
                    startActivity(in);
                    break;
                }

                case REQUEST_BOOKMARK_FILE:
                {
                    ArrayList<String> paths = data.getStringArrayListExtra("responce_key");
                    // The first path becomes a file Uri for BookMarkActivity.
                    Uri uri = Uri.fromFile(new File(paths.get(0)));
                    Intent in = new Intent(this, BookMarkActivity.class);
                    in.putExtra("be_cap",uri);
                    startActivity(in);
                    break;
                }

                case REQUEST_BOOKMARK_URI:
                {
                    Intent in = new Intent(this, BookMarkActivity.class);
                    in.putExtra("be_cap",data.getData());
                    startActivity(in);
                    break;
                }

                // The meta editor's results stop at this toast.
                case REQUEST_COMING_SOON_A:
                case REQUEST_COMING_SOON_B:
                    Toast.makeText(this, "Coming soon", Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    }

    /**
     * Handles a remove-password request from FileSelectorActivity. A protected PDF gets an input
     * dialog for the current password and an output name, with both save options. An unprotected
     * one gets a plain message, and a missing path list shows nothing.
     */
    private void showRemovePasswordDialogForFile(Intent data) {
        ArrayList<String> paths = data.getStringArrayListExtra("responce_key");
        if(paths != null && paths.size()  > 0)
        {
            File file = new File(paths.get(0));

            // The opposite test from the lock dialog: only a protected file can go on.
            if(AppUtils.isPdfProtected(file.getAbsolutePath()))
            {
                View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_password_pdf_tool,null,false);

                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog);
                builder.setView(dialogView);
                builder.setCancelable(false);
                // The dialog is created before the views are set up so the OK listener below can
                // be given it.
                AlertDialog dialog = builder.create();

                TextView titleTxt = dialogView.findViewById(R.id.title);
                titleTxt.setText(R.string.remove_pdf_password);

                TextView fileName = dialogView.findViewById(R.id.file);
                fileName.setText(file.getName());

                TextView bottomTxt = dialogView.findViewById(R.id.bottomTxt);
                bottomTxt.setText(String.format(getString(R.string.please_note),outputDir.getAbsolutePath(), getString(R.string.file_over)));

                EditText fileNmai = dialogView.findViewById(R.id.fileName);
                fileNmai.setFilters(new InputFilter[]{new FileNameFilter()});
                EditText password = dialogView.findViewById(R.id.password);
                TextInputLayout labelTxt = dialogView.findViewById(R.id.text_input_layout1);
                // The password box asks for the current password, since this flow opens the file
                // with it.
                labelTxt.setHint(getString(R.string.pdf_current_password));

                RadioGroup selector = dialogView.findViewById(R.id.writeSelection);
                selector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {
                        switch (i)
                        {
                            case R.id.save_new:
                                fileNmai.setEnabled(true);
                                break;

                            case R.id.replace_org:
                                fileNmai.setEnabled(false);
                                break;
                        }
                    }
                });
                selector.check(R.id.save_new);

                // Default output name: report.pdf becomes CLEARED_report.pdf.
                fileNmai.setText("CLEARED_"+file.getName());
                fileNmai.setHint(R.string.new_file_name);

                // The listener gets the radio group, so the replace choice reaches
                // removePasswordFromFile.
                dialogView.findViewById(R.id.ok).setOnClickListener(new RemovePasswordFileClickListener(this, password, fileNmai, file, selector , dialog));
                dialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                DescriptorFactory.showDialog(0, dialog.getWindow(),dialog);
            }
            else
            {
                // Plain message dialog with one OK button, built with the default theme.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.pdf_is_not_locked);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.create().show();
            }
        }
    }

    /**
     * Uri counterpart of the file remove-password dialog. Only encrypted documents go on, the
     * replace option is removed, and a null Uri shows nothing.
     */
    private void showRemovePasswordDialogForUri(Uri uri)
    {
        if(uri != null)
        {
            if(AppUtils.isPdfEncrypted(uri,this))
            {
                View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_password_pdf_tool,null,false);

                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog);
                builder.setView(dialogView);
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();

                TextView titleTxt = dialogView.findViewById(R.id.title);
                titleTxt.setText(R.string.remove_pdf_password);

                TextView fileName = dialogView.findViewById(R.id.file);
                fileName.setText(AppUtils.getFileName(uri,this));

                TextView bottomTxt = dialogView.findViewById(R.id.bottomTxt);
                bottomTxt.setText(String.format(getString(R.string.please_note),outputDir.getAbsolutePath(), ""));

                EditText fileNmai = dialogView.findViewById(R.id.fileName);
                fileNmai.setFilters(new InputFilter[]{new FileNameFilter()});
                EditText password = dialogView.findViewById(R.id.password);
                TextInputLayout labelTxt = dialogView.findViewById(R.id.text_input_layout1);
                labelTxt.setHint(getString(R.string.pdf_current_password));

                RadioGroup selector = dialogView.findViewById(R.id.writeSelection);
                // A content Uri is always written to a new copy here, so the replace button is
                // removed.
                selector.removeView(selector.findViewById(R.id.replace_org));

                selector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {
                        switch (i)
                        {
                            case R.id.save_new:
                                fileNmai.setEnabled(true);
                                break;

                            case R.id.replace_org:
                                fileNmai.setEnabled(false);
                                break;
                        }
                    }
                });
                selector.check(R.id.save_new);

                // Default output name built from the provider's display name, for example
                // CLEARED_report.pdf.
                fileNmai.setText("CLEARED_"+AppUtils.getFileName(uri,this));
                fileNmai.setHint(R.string.new_file_name);

                // RemovePasswordClickListener takes no radio group, since this flow always writes
                // a new copy.
                dialogView.findViewById(R.id.ok).setOnClickListener(new RemovePasswordClickListener(this, password, fileNmai, uri, dialog));
                dialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                DescriptorFactory.showDialog(0, dialog.getWindow(),dialog);
            }
            else
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.pdf_is_not_locked);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.create().show();
            }
        }
    }

    /**
     * Opens the Uri with password, strips all security and saves to outputDir/newName, returning
     * true. Failures are thrown to RemovePasswordTask, which tells a wrong password apart from
     * other I/O errors.
     */
    boolean removePasswordFromUri(Uri uri , String password , String newName) throws IOException
    {
        try (InputStream inputStream = getContentResolver().openInputStream(uri);
             PDDocument pdfReader = PDDocument.load(inputStream, password, MemoryUsageSetting.setupMainMemoryOnly())) {
            // With this flag set, the next save writes the document without encryption.
            pdfReader.setAllSecurityToBeRemoved(true);
            // Case-sensitive suffix check: "doc" becomes "doc.pdf".
            if(!newName.endsWith(".pdf"))
            {
                newName+=".pdf";
            }
            File file = new File(outputDir.getAbsolutePath()+File.separator+newName);
            pdfReader.save(file);
            pdfReader.close();
            AppUtils.scanMediaFile(this, file);
            return true;
        } catch (Exception e) {
            // Java's precise rethrow lets this compile under throws IOException; a PDFBox
            // InvalidPasswordException passes through unchanged.
            throw e;
        }
    }

    /**
     * Opens the file with password and strips its security. It either rewrites the source file or
     * saves a copy to outputDir, returns true on success, and rethrows failures to
     * RemovePasswordFileTask.
     */
    boolean removePasswordFromFile(File file , String password ,boolean writeToOrg, String oupputName) throws IOException
    {
        try (PDDocument pdfReader = PDDocument.load(file,password,MemoryUsageSetting.setupMainMemoryOnly())) {
            pdfReader.setAllSecurityToBeRemoved(true);
            // The document is read from this same file, so it is saved into memory and closed
            // before the file is truncated and rewritten.
            if(writeToOrg)
            {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                pdfReader.save(outputStream);
                pdfReader.close();
                try (FileOutputStream fileOut = new FileOutputStream(file))
                {
                    outputStream.writeTo(fileOut);
                }
            }
            else
            {
                // Case-sensitive suffix check: "doc" becomes "doc.pdf", and "doc.PDF" becomes
                // "doc.PDF.pdf".
                if(!oupputName.endsWith(".pdf"))
                {
                    oupputName+=".pdf";
                }
                File savedFile = new File(outputDir.getAbsolutePath()+File.separator+oupputName);
                pdfReader.save(savedFile);
                pdfReader.close();
                AppUtils.scanMediaFile(this, savedFile);
            }

            return true;
        } catch (Exception e) {
            // An InvalidPasswordException keeps its type here, so the task can show the
            // wrong-password toast.
            throw e;
        }
    }

    /**
     * Shared click handler for every tool cell. It looks up the tool by the cell's tag and
     * launches a picker with a request code that onActivityResult knows. On Android 11 and later
     * it uses a GET_CONTENT chooser; below that it uses FileSelectorActivity.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int sdkInt = Build.VERSION.SDK_INT;
                // onBindViewHolder stores the adapter position as an Integer tag on the clicked
                // layout.
                int position = (int) view.getTag();
                int requestCode;
                switch (tools.get(position).getTool())
                {
                    case PDF_PASSWORD:
                    {
                        Intent  ignoredIntent = null;
                        Intent intent = null;

                        // From API 30 the system content picker is used, and results come back as
                        // content Uris.
                        if (sdkInt >= Build.VERSION_CODES.R)
                        {
                            // The GET_CONTENT request is wrapped in a chooser, and the chooser is
                            // what gets started.
                            ignoredIntent = new Intent(Intent.ACTION_GET_CONTENT);
                            ignoredIntent.setType("application/pdf");
                            ignoredIntent.addCategory(Intent.CATEGORY_OPENABLE);
                            intent = Intent.createChooser(ignoredIntent, getString(R.string.select_pdf));
                            requestCode = REQUEST_LOCK_URI;
                        }
                        else
                        {
                            intent = new Intent(PdfToolsActivity.this, FileSelectorActivity.class);
                            // The same "select_key" value is sent by every FileSelectorActivity
                            // launch here, and single selection makes onActivityResult read only
                            // the first path.
                            intent.putExtra("select_key",5);
                            intent.putExtra("single_selection", true);
                            requestCode =REQUEST_LOCK_FILE;
                        }


                        startActivityForResult(intent,requestCode);
                    }

                    break;

                    case PDF_PASSWORD_REMOVER:
                    {
                        Intent  ignoredIntent = null;
                        Intent intent = null;

                        if (sdkInt >= Build.VERSION_CODES.R)
                        {
                            ignoredIntent = new Intent(Intent.ACTION_GET_CONTENT);
                            ignoredIntent.setType("application/pdf");
                            ignoredIntent.addCategory(Intent.CATEGORY_OPENABLE);
                            intent = Intent.createChooser(ignoredIntent, getString(R.string.select_pdf));
                            requestCode = REQUEST_REMOVE_PASSWORD_URI;
                        }
                        else
                        {
                            intent = new Intent(PdfToolsActivity.this, FileSelectorActivity.class);
                            intent.putExtra("select_key",5);
                            intent.putExtra("single_selection", true);
                            requestCode =REQUEST_REMOVE_PASSWORD_FILE;
                        }


                        startActivityForResult(intent,requestCode);
                    }
                    break;

                    // No braces here, so intent and ignoredIntent declared in this case stay in
                    // scope for the cases below, which reassign them instead of declaring them
                    // again.
                    case PDF_MERGER:

                        Intent ignoredIntent = null;
                        Intent intent = null;

                        if (sdkInt >= Build.VERSION_CODES.R)
                        {
                            ignoredIntent = new Intent(Intent.ACTION_GET_CONTENT);
                            ignoredIntent.setType("application/pdf");
                            // Asks the picker to allow several files, so results come back as
                            // ClipData.
                            ignoredIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                            ignoredIntent.addCategory(Intent.CATEGORY_OPENABLE);
                            // With no app to handle GET_CONTENT, the click returns and nothing is
                            // started.
                            if(ignoredIntent.resolveActivity(getPackageManager()) != null) {
                                intent = Intent.createChooser(ignoredIntent, getString(R.string.select_pdf));
                                requestCode = REQUEST_MERGE_MULTI;
                            }
                            else {
                                return;
                            }
                        }
                        else
                        {
                            intent = new Intent(PdfToolsActivity.this, FileSelectorActivity.class);
                            intent.putExtra("select_key",5);
                            intent.putExtra("single_selection", false);
                            // The in-app selector allows multi-selection of up to five files.
                            intent.putExtra("max_selection", 5);
                            intent.putExtra("fmsel", 2);
                            intent.putExtra("fill_selection", false);
                            requestCode =REQUEST_MERGE;
                        }


                        startActivityForResult(intent,requestCode);

                        break;

                    case PDF_REORDER_PAGES:

                        // Reuses the variables declared in the PDF_MERGER case.
                        ignoredIntent = null;
                        intent = null;

                        if (sdkInt >= Build.VERSION_CODES.R)
                        {
                            ignoredIntent = new Intent(Intent.ACTION_GET_CONTENT);
                            ignoredIntent.setType("application/pdf");
                            ignoredIntent.addCategory(Intent.CATEGORY_OPENABLE);

                            intent = Intent.createChooser(ignoredIntent, getString(R.string.select_pdf));
                            requestCode = REQUEST_REORDER_URI;
                        }
                        else
                        {
                            intent = new Intent(PdfToolsActivity.this, FileSelectorActivity.class);
                            intent.putExtra("select_key",5);
                            intent.putExtra("single_selection", true);
                            requestCode =REQUEST_REORDER_FILE;
                        }

                        startActivityForResult(intent,requestCode);
                        break;

                    case PDF_LONGIMAGE:

                        ignoredIntent = null;
                        intent = null;

                        if (sdkInt >= Build.VERSION_CODES.R)
                        {
                            ignoredIntent = new Intent(Intent.ACTION_GET_CONTENT);
                            ignoredIntent.setType("application/pdf");
                            ignoredIntent.addCategory(Intent.CATEGORY_OPENABLE);

                            intent = Intent.createChooser(ignoredIntent, getString(R.string.select_pdf));
                            requestCode = REQUEST_LONG_IMAGE_URI;
                        }
                        else
                        {
                            intent = new Intent(PdfToolsActivity.this, FileSelectorActivity.class);
                            intent.putExtra("select_key",5);
                            intent.putExtra("single_selection", true);
                            requestCode =REQUEST_LONG_IMAGE_FILE;
                        }

                        startActivityForResult(intent,requestCode);

                        break;

                    case PDF_SPLITTER:

                        ignoredIntent = null;
                        intent = null;


                        if (sdkInt >= Build.VERSION_CODES.R)
                        {
                            ignoredIntent = new Intent(Intent.ACTION_GET_CONTENT);
                            ignoredIntent.setType("application/pdf");
                            // Single selection, so the result is read from getData().
                            ignoredIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                            ignoredIntent.addCategory(Intent.CATEGORY_OPENABLE);
                            // With no handler for the request, nothing is launched.
                            if(ignoredIntent.resolveActivity(getPackageManager()) != null) {
                                intent = Intent.createChooser(ignoredIntent, getString(R.string.select_pdf));
                                requestCode = REQUEST_SPLIT_URI;
                            }
                            else {
                                return;
                            }
                        }
                        else
                        {
                            intent = new Intent(PdfToolsActivity.this, FileSelectorActivity.class);
                            intent.putExtra("select_key",5);
                            intent.putExtra("single_selection", true);
                            requestCode =REQUEST_SPLIT_FILE;
                        }


                        startActivityForResult(intent,requestCode);

                        break;


                    // Image-to-PDF needs no picker result, so its activity starts directly.
                    case BITMAP_TO_PDF:
                        Intent in = new Intent(PdfToolsActivity.this, ImageSelectBitmapToPdf.class);
                        startActivity(in);
                        break;

                    case PDF_BOOKMARK:

                        ignoredIntent = null;
                        intent = null;

                        if (sdkInt >= Build.VERSION_CODES.R)
                        {
                            ignoredIntent = new Intent(Intent.ACTION_GET_CONTENT);
                            ignoredIntent.setType("application/pdf");
                            ignoredIntent.addCategory(Intent.CATEGORY_OPENABLE);

                            intent = Intent.createChooser(ignoredIntent, getString(R.string.select_pdf));
                            requestCode = REQUEST_BOOKMARK_URI;
                        }
                        else
                        {
                            intent = new Intent(PdfToolsActivity.this, FileSelectorActivity.class);
                            intent.putExtra("select_key",5);
                            intent.putExtra("single_selection", true);
                            requestCode =REQUEST_BOOKMARK_FILE;
                        }

                        startActivityForResult(intent,requestCode);

                        break;

                    case PDF_COMPRESSOR:

                        ignoredIntent = null;
                        intent = null;

                        if (sdkInt >= Build.VERSION_CODES.R)
                        {
                            ignoredIntent = new Intent(Intent.ACTION_GET_CONTENT);
                            ignoredIntent.setType("application/pdf");
                            ignoredIntent.addCategory(Intent.CATEGORY_OPENABLE);

                            intent = Intent.createChooser(ignoredIntent, getString(R.string.select_pdf));
                            // The compressor's request codes differ from the meta editor's; see
                            // onActivityResult for which codes are handled.
                            requestCode = REQUEST_COMING_SOON_C;
                        }
                        else
                        {
                            intent = new Intent(PdfToolsActivity.this, FileSelectorActivity.class);
                            intent.putExtra("select_key",5);
                            intent.putExtra("single_selection", true);
                            requestCode =REQUEST_COMING_SOON_D;
                        }

                        startActivityForResult(intent,requestCode);

                        break;

                    case PDF_META_EDITOR:

                        ignoredIntent = null;
                        intent = null;

                        if (sdkInt >= Build.VERSION_CODES.R)
                        {
                            ignoredIntent = new Intent(Intent.ACTION_GET_CONTENT);
                            ignoredIntent.setType("application/pdf");
                            ignoredIntent.addCategory(Intent.CATEGORY_OPENABLE);

                            intent = Intent.createChooser(ignoredIntent, getString(R.string.select_pdf));
                            requestCode = REQUEST_COMING_SOON_B;
                        }
                        else
                        {
                            intent = new Intent(PdfToolsActivity.this, FileSelectorActivity.class);
                            intent.putExtra("select_key",5);
                            intent.putExtra("single_selection", true);
                            requestCode =REQUEST_COMING_SOON_A;
                        }

                        startActivityForResult(intent,requestCode);

                        break;

                }
            }
        };

    /**
     * Holds the views of one tool cell, found once when the holder is created.
     */
    public static class ToolViewHolder extends RecyclerView.ViewHolder
    {
        public ColorFilterImageVIew icon;
        public TextView nameText;
        public RelativeLayout parentLayout;
        public CardView cardView;

        public ToolViewHolder(@NonNull View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.icon);
            nameText = itemView.findViewById(R.id.name);
            parentLayout = itemView.findViewById(R.id.parent);
            cardView = itemView.findViewById(R.id.cardVIew);
        }
    }
    /**
     * Holder for the trailing cell after the tools; binding leaves it as inflated.
     */
    public static class MoreViewHolder extends RecyclerView.ViewHolder
    {
        public MoreViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
    /**
     * Adapter over tools plus one extra cell at the end. The view type depends only on whether a
     * position falls inside the list.
     */
    public class PdfToolsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        /**
         * Type values are compared only with each other inside this adapter.
         */
        private static final int VIEW_TYPE_TOOL = 1414;
        private static final int VIEW_TYPE_MORE = 1214;

        public LayoutInflater layoutInflater = LayoutInflater.from(PdfToolsActivity.this);

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            // Binds title, icon tint, card color (getPosition), drawable (getPageCount) and click
            // handling. The tag holds the position that itemClickListener reads back.
            if(holder instanceof ToolViewHolder)
            {
                ((ToolViewHolder)holder).nameText.setText(tools.get(position).getTitle());
                ((ToolViewHolder)holder).icon.setColorFilter(ContextCompat.getColor(PdfToolsActivity.this, R.color.colorPrimary));
                ((ToolViewHolder)holder).cardView.setCardBackgroundColor(tools.get(position).getPosition());
                ((ToolViewHolder)holder).icon.setImageResource(tools.get(position).getPageCount());
                ((ToolViewHolder)holder).parentLayout.setOnClickListener(itemClickListener);
                ((ToolViewHolder)holder).parentLayout.setTag(position);
                // getIconRes is resolved as a string resource for the long-press tooltip.
                TooltipCompat.setTooltipText(((ToolViewHolder)holder).parentLayout, getString(tools.get(position).getIconRes()));

            }
            else if(holder instanceof MoreViewHolder)
            {

            }

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Any type other than VIEW_TYPE_TOOL gets the extra-cell layout.
            if(viewType == VIEW_TYPE_TOOL)
            {
                return new ToolViewHolder(layoutInflater.inflate(R.layout.view_pdf_tool,parent,false));
            }
            else
            {
                return new MoreViewHolder(layoutInflater.inflate(R.layout.view_holder_more,parent,false));
            }
        }

        @Override
        public int getItemCount() {
            // One more than the list: ten tools give eleven cells, and position 10 is the extra
            // cell.
            return tools.size()+1;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions 0 to size-1 are tools; the last position is the extra cell.
            if(position < tools.size())
                return VIEW_TYPE_TOOL;
            else
                return VIEW_TYPE_MORE;
        }
    }

}
