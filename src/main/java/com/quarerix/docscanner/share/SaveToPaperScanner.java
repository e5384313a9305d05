/*
 * Lets the user pick where a PDF shared or opened from another app is saved: a new document in the
 * current folder, or an existing document. onCreate reads the incoming intent into sharedUris and
 * loads the current folder's children from the database into allFolders and allDocuments. Two
 * RecyclerViews show the visible copies of those lists. Tapping a folder sets currentFolder and
 * reloads, while Back or Up walks to the parent. Save creates a new document, and tapping a
 * document imports into that one; both ask for a password first when the PDF is encrypted, then
 * run PdfUriImportTask, open DocumentViewActivity and finish.
 */
package com.quarerix.docscanner.share;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.MenuItemCompat;

import com.bumptech.glide.Glide;
import com.quarerix.docscanner.activitys.DocumentViewActivity;
import com.quarerix.docscanner.views.ColorFilterImageVIew;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.data.DatabaseHelper;
import app.data.model2.DbTable;
import app.data.model2.DirTable;
import app.data.model2.DocTable;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.PdfUriImportTask;
import app.util.ScaledFontActivity;
import app.util.SortOrder;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class SaveToPaperScanner extends ScaledFontActivity {
   /**
    * View-type codes returned by both adapters' getItemViewType. onCreateViewHolder inflates the
    * row layout for LIST_VIEW_TYPE and the grid cell for anything else, so the two only need to
    * differ.
    */
   private static final int GRID_VIEW_TYPE = 1234;
   private static final int LIST_VIEW_TYPE = 2314;
   /**
    * Formats the creation date on each document row. dateTimeFormat below adds seconds and builds
    * the fallback name of an imported PDF whose file name can't be read.
    */
   public DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a");
   public DateFormat dateTimeFormat = new SimpleDateFormat("dd MMM yyyy hh:mm:ss");
   private TextView cancelButton;
   private String currentQuery;
   /**
    * Folder being browsed; null means the root, shown as "All Docs". This class uses its
    * getDocumentCount value as the folder's id for queries, parent ids and navigation.
    */
   private DirTable currentFolder;
   /**
    * The all lists hold every child of currentFolder as loaded by reloadContents. The visible
    * lists are what the adapters read; they equal the full lists unless a search filter is
    * applied. Click handlers index the visible lists by adapter position.
    */
   private List<DocTable> visibleDocuments = new ArrayList();
   private List<DocTable> allDocuments = new ArrayList();
   private List<DirTable> visibleFolders = new ArrayList();
   private List<DirTable> allFolders = new ArrayList();
   private RelativeLayout emptyView;
   private DatabaseHelper repository;
   /**
    * True while the search field has focus; while it is set, the new-folder menu action does
    * nothing.
    */
   private boolean searchActive;
   private NestedScrollView scrollView;
   private RecyclerView folderRecycler;
   private RecyclerView.LayoutManager folderLayoutManager;
   private RecyclerView.LayoutManager documentLayoutManager;
   private RecyclerView documentRecycler;
   private SimpleDateFormat folderNameFormat;
   private Toolbar toolbar;
   private View.OnClickListener folderClickListener = new View.OnClickListener() {
      public void onClick(View view) {
         // The tag is the adapter position set in FolderAdapter.onBindViewHolder, so it indexes
         // visibleFolders, the filtered list, not allFolders. Entering the folder reloads its
         // children, which also drops any search filter.
         int index = (Integer)view.getTag();
         currentFolder = visibleFolders.get(index);
         reloadContents();
         refreshViews();
      }
   };
   private TextView saveButton;
   /**
    * URIs taken from the launching intent. handleIncomingIntent finishes the activity when none
    * arrive; every handler below reads only index 0.
    */
   private List<Uri> sharedUris = new ArrayList();
   private View.OnClickListener saveClickListener = new View.OnClickListener() {
      public void onClick(View view) {
         // When the PDF is not locked, the import starts at once with no password.
         // Otherwise the user must enter one first. Only the first shared URI is ever used.
         if (!AppUtils.isPdfEncrypted(sharedUris.get(0), SaveToPaperScanner.this)) {
            importWithName(null);
         } else {
            showImportPasswordDialog();
         }

      }
   };
   private View.OnClickListener docClickListener = new View.OnClickListener() {
      public void onClick(View view) {
         int index = (Integer)view.getTag();
         // Confirms the import into the tapped document before doing anything. The dialog is not
         // cancelable, so only its two buttons close it.
         AlertDialog.Builder builder = new AlertDialog.Builder(SaveToPaperScanner.this);
         builder.setCancelable(false);
         DocTable doc = visibleDocuments.get(index);
         View dialogView = LayoutInflater.from(SaveToPaperScanner.this).inflate(R.layout.alert_dialog_save_doc, null, false);
         builder.setView(dialogView);
         final AlertDialog alertDialog = builder.create();
         TextView title = (TextView)dialogView.findViewById(R.id.title);
         TextView cancel = (TextView)dialogView.findViewById(R.id.cancel);
         TextView ok = (TextView)dialogView.findViewById(R.id.ok);
         // The string resource gets the document's getKeyValue text formatted into it.
         title.setText(String.format(getString(R.string.save_to_paper_doc_sel), doc.getKeyValue()));
         cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               if (alertDialog != null && alertDialog.isShowing()) {
                  alertDialog.dismiss();
               }

            }
         });
         ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               alertDialog.dismiss();
               // Same encryption check as the Save button, but here the pages go into the existing
               // document doc instead of a new one, and the task runs with no password.
               if (!AppUtils.isPdfEncrypted(sharedUris.get(0), SaveToPaperScanner.this)) {
                  (new PdfUriImportTask(SaveToPaperScanner.this, doc) {
                     public void onPostExecute(ArrayList<File> pdfPages) {
                        if (this.progressDialog != null && this.progressDialog.isShowing()) {
                           this.progressDialog.dismiss();
                        }

                        // The task hands back null on failure. The viewer still opens either way;
                        // only the toast differs.
                        Toast.makeText(SaveToPaperScanner.this, pdfPages == null ? R.string.unable_to_import : R.string.import_completed, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(SaveToPaperScanner.this, DocumentViewActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing
                        // DocumentViewActivity in the task, and finish() keeps this picker off the
                        // back stack.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Passes the target document and the folder being browsed (null at the
                        // root) as extras.
                        intent.putExtra("doc", doc);
                        intent.putExtra("parent", currentFolder);
                        SaveToPaperScanner.this.startActivity(intent);
                        SaveToPaperScanner.this.finish();
                     }
                  }).execute(sharedUris.get(0));
               } else {
                  // An encrypted PDF needs a checked password before the import into this document
                  // can start.
                  showProtectedDocPasswordDialog(sharedUris.get(0), doc);
               }

            }
         });
         // Clears the dialog window's default background so only the inflated layout is drawn.
         alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
         alertDialog.show();
      }
   };

   /**
    * Builds a document row in the current folder and inserts it, like importWithName. It differs
    * in two ways: nameChanged comes from the ordinal of the first scan type's category, and any
    * "tag" string-list extra of the launching intent is copied in. The id returned by insertDoc is
    * stored through setDocumentType, so the returned object carries its new row id.
    */
   private DocTable buildNewDocument(String name) {
      DocTable newPDf = new DocTable();
      newPDf.setNameChanged(AppConstants.scanTypeInfo.get(0).getCategory().ordinal());
      newPDf.setLocalOnly(0);
      newPDf.setCreated(System.currentTimeMillis());
      newPDf.setModified(System.currentTimeMillis());
      newPDf.setName(name);
      newPDf.setFilter(AppConstants.SizeMode.PORTRAIT);
      newPDf.setPdfDocSize(this.repository.getDefaultSizeModId());
      newPDf.setPdfPassword(null);
      newPDf.setHidden(false);
      // Copies the current folder's isUpdateMeta flag and uses the folder id as the parent. At the
      // root these are false and null.
      newPDf.setDeleted(this.currentFolder != null ? this.currentFolder.isUpdateMeta() : false);
      newPDf.setParentId(this.currentFolder != null ? this.currentFolder.getDocumentCount() : null);
      ArrayList<String> tags = this.getIntent().getStringArrayListExtra("tag");
      if (tags != null && !tags.isEmpty()) {
         newPDf.setTags(tags);
      }

      int newDocId = this.repository.insertDoc(newPDf);
      newPDf.setDocumentType(newDocId);
      return newPDf;
   }

   /**
    * Cuts at the last dot, so "report.final.pdf" gives "report.final". A dot at index 0, as in
    * ".pdf", fails the > 0 test, so the name comes back whole and never becomes empty. A name with
    * no dot is also returned unchanged.
    */
   private String stripExtension(String fileName) {
      return fileName.lastIndexOf(".") > 0 ? fileName.substring(0, fileName.lastIndexOf(".")) : fileName;
   }

   /**
    * Turns a nullable id into a primitive, with -1 standing for null: null gives -1 and 7 gives 7.
    */
   private int unboxIdOrNegative(Integer id) {
      return id == null ? -1 : id;
   }

   /**
    * Undoes applySearchFilter: clears the query and search flag, copies the full lists back into
    * the visible ones and tells both adapters to rebind.
    */
   private void resetListsToFull() {
      this.currentQuery = null;
      this.searchActive = false;
      this.visibleDocuments.clear();
      this.visibleDocuments.addAll(this.allDocuments);
      this.visibleFolders.clear();
      this.visibleFolders.addAll(this.allFolders);
      this.documentRecycler.getAdapter().notifyDataSetChanged();
      this.folderRecycler.getAdapter().notifyDataSetChanged();
   }

   /**
    * Case-insensitive substring match on each item's getKeyValue, run separately for documents and
    * folders. For example, the query "Inv" keeps "invoice 2" and "My Invoices". The all lists are
    * only read here, so a later, shorter query widens the results again.
    */
   private void applySearchFilter(String query) {
      this.currentQuery = query;
      List<DocTable> docMatches = new ArrayList();
      Iterator docIterator = this.allDocuments.iterator();

      while(docIterator.hasNext()) {
         DocTable candidate = (DocTable)docIterator.next();
         if (candidate.getKeyValue().toLowerCase().contains(query.toLowerCase())) {
            docMatches.add(candidate);
         }
      }

      this.visibleDocuments.clear();
      this.visibleDocuments.addAll(docMatches);
      this.documentRecycler.getAdapter().notifyDataSetChanged();
      List<DirTable> folderMatches = new ArrayList();
      Iterator folderIterator = this.allFolders.iterator();

      while(folderIterator.hasNext()) {
         DirTable candidate = (DirTable)folderIterator.next();
         if (candidate.getKeyValue().toLowerCase().contains(query.toLowerCase())) {
            folderMatches.add(candidate);
         }
      }

      this.visibleFolders.clear();
      this.visibleFolders.addAll(folderMatches);
      this.folderRecycler.getAdapter().notifyDataSetChanged();
   }

   /**
    * ACTION_VIEW takes the URI from the intent data, ACTION_SEND takes it from EXTRA_STREAM, and
    * any other action shows an unsupported toast and finishes. A null action throws in
    * getAction().equals and lands in the catch. The finally block runs in every case and finishes
    * the activity when no URI was collected. An unsupported action or an exception therefore also
    * shows no_data_received.
    */
   private void handleIncomingIntent() {
      Intent receivedIntent = this.getIntent();
      try {
         if (receivedIntent.getAction().equals(Intent.ACTION_VIEW)) {
            if (receivedIntent.getData() != null) {
               this.sharedUris.add(receivedIntent.getData());
            }
         } else if (!receivedIntent.getAction().equals(Intent.ACTION_SEND)) {
            Toast.makeText(this, R.string.unsupported_operation, Toast.LENGTH_SHORT).show();
            this.finish();
         } else {
            Uri pdfUri = receivedIntent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (pdfUri != null) {
               this.sharedUris.add(pdfUri);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
         Toast.makeText(this, R.string.unable_to_import, Toast.LENGTH_SHORT).show();
         this.finish();
      } finally {
         if (this.sharedUris.size() == 0) {
            Toast.makeText(this, R.string.no_data_received, Toast.LENGTH_SHORT).show();
            this.finish();
         }

      }

   }

   /**
    * Asks for the password of the encrypted shared PDF before a new document is created by
    * importWithName. Blank input and a failed checkPdfPassword each set an error on the field and
    * keep the dialog open. Only a correct password dismisses it and passes the text on.
    */
   private void showImportPasswordDialog() {
      AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
      View extractDialogLayout = LayoutInflater.from(this).inflate(R.layout.pdf_password_layout, null, false);
      final EditText text = (EditText)extractDialogLayout.findViewById(R.id.password);
      dialogBuilder.setView(extractDialogLayout);
      dialogBuilder.setPositiveButton(R.string.import_txt, null);
      dialogBuilder.setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialogInterface, int position) {
            dialogInterface.dismiss();
         }
      });
      final AlertDialog passwordDialog = dialogBuilder.create();
      passwordDialog.setOnShowListener(new android.content.DialogInterface.OnShowListener() {
         public void onShow(DialogInterface dialogInterface) {
            // The positive button was given a null listener on the builder and is wired here, once
            // the dialog is showing, so a wrong or blank password leaves the dialog open instead
            // of closing it. The positive button exists only after
            // show().
            passwordDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
               public void onClick(View v) {
                  // the password check runs off the UI thread
                  (new Thread(new Runnable() {
                     public void run() {
                        if (!text.getText().toString().isEmpty()) {
                           if (AppUtils.checkPdfPassword(sharedUris.get(0), text.getText().toString(), SaveToPaperScanner.this)) {
                              // Dialog and field changes must happen on the UI thread, so each
                              // outcome of the background check posts back through runOnUiThread.
                              runOnUiThread(new Runnable() {
                                 public void run() {
                                    passwordDialog.dismiss();
                                    importWithName(text.getText().toString());
                                 }
                              });
                           } else {
                              runOnUiThread(new Runnable() {
                                 public void run() {
                                    Toast.makeText(SaveToPaperScanner.this, R.string.wrong_password, Toast.LENGTH_SHORT).show();
                                    text.setError(getString(R.string.wrong_password));
                                 }
                              });
                           }
                        } else {
                           runOnUiThread(new Runnable() {
                              public void run() {
                                 text.setError(getString(R.string.password_can_t_be_blank));
                              }
                           });
                        }

                     }
                  })).start();
               }
            });
         }
      });
      passwordDialog.show();
   }

   /**
    * Same password flow as showImportPasswordDialog, with the positive button wired after show for
    * the same reason. The difference is that a correct password imports into the existing document
    * doc instead of creating a new one.
    */
   private void showProtectedDocPasswordDialog(Uri pdfUri, DocTable doc) {
      AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
      View extractDialogLayout = LayoutInflater.from(this).inflate(R.layout.pdf_password_layout, null, false);
      final EditText text = (EditText)extractDialogLayout.findViewById(R.id.password);
      dialogBuilder.setView(extractDialogLayout);
      dialogBuilder.setPositiveButton(R.string.import_txt, null);
      dialogBuilder.setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialogInterface, int position) {
            dialogInterface.dismiss();
         }
      });
      final AlertDialog passwordDialog = dialogBuilder.create();
      passwordDialog.setOnShowListener(new android.content.DialogInterface.OnShowListener() {
         public void onShow(DialogInterface dialogInterface) {
            passwordDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
               public void onClick(View v) {
                  // the password check runs off the UI thread
                  (new Thread(new Runnable() {
                     public void run() {
                        if (!text.getText().toString().isEmpty()) {
                           if (AppUtils.checkPdfPassword(sharedUris.get(0), text.getText().toString(), SaveToPaperScanner.this)) {
                              runOnUiThread(new Runnable() {
                                 public void run() {
                                    passwordDialog.dismiss();
                                    (new PdfUriImportTask(SaveToPaperScanner.this, doc, text.getText().toString()) {
                                       public void onPostExecute(ArrayList<File> pdfPages) {
                                          if (this.progressDialog != null && this.progressDialog.isShowing()) {
                                             this.progressDialog.dismiss();
                                          }

                                          Toast.makeText(SaveToPaperScanner.this, pdfPages == null ? R.string.unable_to_import : R.string.import_completed, Toast.LENGTH_SHORT).show();
                                          Intent intent = new Intent(SaveToPaperScanner.this, DocumentViewActivity.class);
                                          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                          intent.putExtra("doc", doc);
                                          intent.putExtra("parent", currentFolder);
                                          SaveToPaperScanner.this.startActivity(intent);
                                          SaveToPaperScanner.this.finish();
                                       }
                                    }).execute(sharedUris.get(0));
                                 }
                              });
                           } else {
                              runOnUiThread(new Runnable() {
                                 public void run() {
                                    Toast.makeText(SaveToPaperScanner.this, R.string.wrong_password, Toast.LENGTH_SHORT).show();
                                    text.setError(getString(R.string.wrong_password));
                                 }
                              });
                           }
                        } else {
                           runOnUiThread(new Runnable() {
                              public void run() {
                                 text.setError(getString(R.string.password_can_t_be_blank));
                              }
                           });
                        }

                     }
                  })).start();
               }
            });
         }
      });
      passwordDialog.show();
   }

   /**
    * Creates a new document in the current folder and imports the first shared PDF into it;
    * pdfPassword is null for an unencrypted file. The name is the shared file's name without its
    * extension. If that name is unknown, it is "SavePaperScanner " followed by the current time in
    * dateTimeFormat. The row is inserted before the task starts, so the task gets a document that
    * already has its database id, stored through setDocumentType.
    */
   private void importWithName(String pdfPassword) {
      String sharedName = AppUtils.getFileName(this.sharedUris.get(0), this);
      String docName = null;
      if (sharedName != null) {
         docName = this.stripExtension(sharedName);
      } else {
         docName = "SavePaperScanner " + this.dateTimeFormat.format(Calendar.getInstance().getTime());
      }

      DocTable newDoc = new DocTable();
      // Unlike buildNewDocument, nameChanged is 0 here and no tags are copied from the intent.
      newDoc.setNameChanged(0);
      newDoc.setLocalOnly(0);
      newDoc.setCreated(System.currentTimeMillis());
      newDoc.setModified(System.currentTimeMillis());
      newDoc.setName(docName);
      newDoc.setFilter(AppConstants.SizeMode.PORTRAIT);
      newDoc.setPdfDocSize(this.repository.getDefaultSizeModId());
      newDoc.setPdfPassword(null);
      newDoc.setHidden(false);
      newDoc.setPdfDocSize(this.repository.getDefaultSizeModId());
      newDoc.setDeleted(this.currentFolder != null ? this.currentFolder.isUpdateMeta() : false);
      newDoc.setParentId(this.currentFolder != null ? this.currentFolder.getDocumentCount() : null);
      int newDocId = this.repository.insertDoc(newDoc);
      newDoc.setDocumentType(newDocId);
      (new PdfUriImportTask(this, newDoc, pdfPassword) {
         // Runs after the import. It closes the task's progress dialog, reports success or
         // failure, opens the viewer on the new document in both cases, and finishes this picker.
         public void onPostExecute(ArrayList<File> pdfPages) {
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
               this.progressDialog.dismiss();
            }

            Toast.makeText(SaveToPaperScanner.this, pdfPages == null ? R.string.unable_to_import : R.string.import_completed, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(SaveToPaperScanner.this, DocumentViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("doc", newDoc);
            intent.putExtra("parent", currentFolder);
            SaveToPaperScanner.this.startActivity(intent);
            SaveToPaperScanner.this.finish();
         }
      }).execute(this.sharedUris.get(0));
   }

   /**
    * Shows emptyView only when both visible lists are empty. Otherwise each RecyclerView is shown
    * only if its own list has items, so a folder holding only subfolders hides the document list.
    * The subtitle names the current folder, or reads "All Docs" at the root. Call it after any
    * change to currentFolder or to the lists.
    */
   public void refreshViews() {
      if (this.visibleDocuments.isEmpty() && this.visibleFolders.isEmpty()) {
         this.emptyView.setVisibility(View.VISIBLE);
         this.folderRecycler.setVisibility(View.GONE);
         this.documentRecycler.setVisibility(View.GONE);
      } else {
         this.emptyView.setVisibility(View.GONE);
         if (this.visibleDocuments.isEmpty()) {
            this.documentRecycler.setVisibility(View.GONE);
         } else {
            this.documentRecycler.setVisibility(View.VISIBLE);
            this.documentRecycler.getAdapter().notifyDataSetChanged();
         }

         if (this.visibleFolders.isEmpty()) {
            this.folderRecycler.setVisibility(View.GONE);
         } else {
            this.folderRecycler.setVisibility(View.VISIBLE);
            this.folderRecycler.getAdapter().notifyDataSetChanged();
         }
      }

      if (this.currentFolder == null) {
         this.toolbar.setSubtitle("All Docs");
      } else {
         this.toolbar.setSubtitle(this.currentFolder.getKeyValue());
      }

   }

   public boolean hasCurrentFolder() {
      return this.currentFolder != null;
   }

   /**
    * Inside a folder, Back moves one level up instead of closing; only at the root does the
    * default Back close the activity. The toolbar's Up arrow also comes here through
    * onOptionsItemSelected.
    */
   public void onBackPressed() {
      if (this.hasCurrentFolder()) {
         this.navigateUp();
      } else {
         super.onBackPressed();
      }

   }

   /**
    * reloadContents and handleIncomingIntent touch only fields, the intent and the database, so
    * they can run before setContentView. refreshViews needs the views and both adapters, so it
    * runs last.
    */
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.repository = DatabaseHelper.getInstance(this);
      this.folderNameFormat = new SimpleDateFormat("dd_MM_yyyy");
      this.reloadContents();
      this.handleIncomingIntent();
      this.setContentView(R.layout.save_to_paper_scanner_pdf);
      this.toolbar = (Toolbar)this.findViewById(R.id.toolbar);
      this.setSupportActionBar(this.toolbar);
      this.setTitle(this.getString(R.string.select_where_to_save));
      this.toolbar.setSubtitle("All Docs");
      this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      this.scrollView = (NestedScrollView)this.findViewById(R.id.scrollView);
      this.scrollView.setSmoothScrollingEnabled(true);
      this.emptyView = (RelativeLayout)this.findViewById(R.id.emptyView);
      this.folderRecycler = (RecyclerView)this.findViewById(R.id.folderRecycler);
      this.folderRecycler.setHasFixedSize(true);
      // The saved "gridenabled" preference selects three-column grids for both lists; otherwise
      // they are vertical lists. Each layout manager refuses to scroll, which leaves scrolling to
      // the surrounding NestedScrollView so folders and documents move together.
      if (AppUtils.getPrefBoolean(this, "gridenabled", false)) {
         this.folderLayoutManager = new GridLayoutManager(this, 3) {
            public boolean canScrollHorizontally() {
               return false;
            }

            public boolean canScrollVertically() {
               return false;
            }
         };
         this.documentLayoutManager = new GridLayoutManager(this, 3) {
            public boolean canScrollHorizontally() {
               return false;
            }

            public boolean canScrollVertically() {
               return false;
            }
         };
      } else {
         this.folderLayoutManager = new LinearLayoutManager(this) {
            public boolean canScrollHorizontally() {
               return false;
            }

            public boolean canScrollVertically() {
               return false;
            }
         };
         this.documentLayoutManager = new LinearLayoutManager(this) {
            public boolean canScrollHorizontally() {
               return false;
            }

            public boolean canScrollVertically() {
               return false;
            }
         };
      }

      this.cancelButton = (TextView)this.findViewById(R.id.cancel);
      this.cancelButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            // Marks the result as cancelled for a caller that started this activity for a result,
            // then closes it.
            SaveToPaperScanner.this.setResult(RESULT_CANCELED);
            SaveToPaperScanner.this.finish();
         }
      });
      this.saveButton = (TextView)this.findViewById(R.id.save);
      this.saveButton.setOnClickListener(this.saveClickListener);
      this.folderRecycler.setLayoutManager(this.folderLayoutManager);
      this.folderRecycler.setAdapter(new SaveToPaperScanner.FolderAdapter());
      this.folderRecycler.setNestedScrollingEnabled(true);
      this.documentRecycler = (RecyclerView)this.findViewById(R.id.documentRecycler);
      this.documentRecycler.setHasFixedSize(true);
      this.documentRecycler.setLayoutManager(this.documentLayoutManager);
      this.documentRecycler.setAdapter(new SaveToPaperScanner.DocAdapter());
      this.documentRecycler.setNestedScrollingEnabled(true);
      this.refreshViews();
   }

   /**
    * Styles the toolbar search field in white and connects it to the list filter.
    */
   public boolean onCreateOptionsMenu(Menu menu) {
      this.getMenuInflater().inflate(R.menu.menu_share_image, menu);
      final MenuItem searchViewItem = menu.findItem(R.id.search);
      final SearchView searchView = (SearchView)searchViewItem.getActionView();
      ImageView closeIcon = (ImageView)searchView.findViewById(R.id.search_close_btn);
      closeIcon.setImageResource(R.drawable.ic_close_white);
      EditText editText = (EditText)searchView.findViewById(R.id.search_src_text);
      editText.setHint(R.string.search);
      editText.setHintTextColor(Color.WHITE);
      editText.setTextColor(this.getResources().getColor(R.color.white));
      AutoCompleteTextView searchTextView = (AutoCompleteTextView)searchView.findViewById(R.id.search_src_text);

      // Sets the cursor drawable through reflection on TextView's private mCursorDrawableRes
      // field. Any failure is ignored and the default cursor stays.
      try {
         Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
         mCursorDrawableRes.setAccessible(true);
         mCursorDrawableRes.set(searchTextView, R.drawable.search_cursor);
      } catch (Exception ignored) {
      }

      // Each keystroke and each submit refilter the visible lists. Returning false leaves the
      // SearchView's default handling in place.
      searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
         public boolean onQueryTextSubmit(String query) {
            SaveToPaperScanner.this.applySearchFilter(query);
            return false;
         }

         public boolean onQueryTextChange(String newText) {
            SaveToPaperScanner.this.applySearchFilter(newText);
            return false;
         }
      });
      searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
         // Losing focus ends the search: the action view collapses and the full lists come back.
         // Gaining focus sets searchActive.
         public void onFocusChange(View view, boolean queryTextFocused) {
            if (!queryTextFocused) {
               MenuItemCompat.collapseActionView(searchViewItem);
               searchView.onActionViewCollapsed();
               SaveToPaperScanner.this.resetListsToFull();
            } else {
               SaveToPaperScanner.this.searchActive = true;
            }

         }
      });
      return true;
   }

   public boolean onOptionsItemSelected(MenuItem item) {
      switch(item.getItemId()) {
      case android.R.id.home:
         this.onBackPressed();
         return true;
      case R.id.newFolder:
         // Blocked while searchActive is set, so the folder dialog can't open from a filtered
         // view.
         if (!this.searchActive) {
            this.showCreateFolderDialog();
         }

         return true;
      default:
         return super.onOptionsItemSelected(item);
      }
   }

   /**
    * Asks for a folder name, prefilled with "NEW_FOLDER_" plus today's date in dd_MM_yyyy form.
    * The text is fully selected, so typing replaces it. OK rejects a name that dirExists reports
    * under the current folder and keeps the dialog open with an error. Otherwise the folder is
    * inserted under currentFolder and the picker moves into it.
    */
   private void showCreateFolderDialog() {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      View view = this.getLayoutInflater().inflate(R.layout.alert_dialog_input, null, false);
      TextView title = (TextView)view.findViewById(R.id.title);
      TextView cancel = (TextView)view.findViewById(R.id.cancel);
      TextView ok = (TextView)view.findViewById(R.id.ok);
      title.setText(R.string.create_new_folder);
      final EditText et = (EditText)view.findViewById(R.id.message);
      builder.setView(view);
      builder.setCancelable(false);
      et.setHint(R.string.new_folder_name);
      et.setText("NEW_FOLDER_" + this.folderNameFormat.format(Calendar.getInstance().getTime()));
      et.setSelection(0, et.getText().length());
      final AlertDialog folderDialog = builder.create();
      folderDialog.show();
      ok.setOnClickListener(new View.OnClickListener() {
         public void onClick(View view) {
            String newFolder = et.getText().toString();
            // The duplicate check passes the current folder's id, or null at the root, as the
            // scope.
            boolean folderExists = repository.dirExists(newFolder, currentFolder == null ? null : currentFolder.getDocumentCount());
            if (folderExists) {
               et.setError(getString(R.string.folder_already_exists));
            } else {
               DirTable folder = new DirTable();
               // The typed name is stored through setDriveSyncId; FolderAdapter shows
               // getDriveSyncId as the folder's label.
               folder.setDriveSyncId(newFolder);
               folder.setCreated(System.currentTimeMillis());
               folder.setNameChanged(0);
               folder.setParentId(currentFolder != null ? currentFolder.getDocumentCount() : null);
               folder.setUpdateMeta(currentFolder != null ? currentFolder.isUpdateMeta() : false);
               int id = repository.insertDir(folder);
               // Stores the new row id with setDocumentCount, the same value this class reads as a
               // folder id. The picker then moves into the new folder and reloads its contents.
               folder.setDocumentCount(id);
               currentFolder = folder;
               reloadContents();
               refreshViews();
               folderDialog.dismiss();
            }
         }
      });
      cancel.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            if (folderDialog != null && folderDialog.isShowing()) {
               folderDialog.dismiss();
            }

         }
      });
      Rect displayRectangle = new Rect();
      Window window = this.getWindow();
      window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
      // The width is 85% of the visible window frame (a 1080 px frame gives 918 px), and the
      // height wraps its content.
      folderDialog.getWindow().setLayout((int)(displayRectangle.width() * 0.85F), ViewGroup.LayoutParams.WRAP_CONTENT);
      folderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      et.requestFocus();
   }

   /**
    * Requires a non-null currentFolder, which onBackPressed checks first. A null parent id means
    * the folder sits at the root, so currentFolder becomes null; otherwise the parent row is
    * fetched from the database.
    */
   public void navigateUp() {
      this.currentFolder = this.currentFolder.getParentId() == null ? null : this.repository.getDirById(this.currentFolder.getParentId());
      this.reloadContents();
      this.refreshViews();
   }

   /**
    * Replaces all four lists with the children of currentFolder, read in ascending creation time;
    * a null id string asks for root items. Each result is sorted into folders or documents by its
    * type, and anything of another type is dropped. Any search filter is lost because the visible
    * lists are refilled in full. The adapters are not notified here, so callers follow it with
    * refreshViews.
    */
   public void reloadContents() {
      this.allFolders.clear();
      this.visibleDocuments.clear();
      this.allDocuments.clear();
      this.visibleFolders.clear();
      List<DbTable> fulltext = this.repository.getFolderItems(this.currentFolder == null ? null : String.valueOf(this.currentFolder.getDocumentCount()), SortOrder.ASC_CREATION_TIME);

      for(DbTable document : fulltext) {
         if (document instanceof DocTable) {
            this.allDocuments.add((DocTable)document);
         } else if (document instanceof DirTable) {
            this.allFolders.add((DirTable)document);
         }
      }

      this.visibleFolders.addAll(this.allFolders);
      this.visibleDocuments.addAll(this.allDocuments);
   }

   /**
    * Caches the child views of a folder row or grid cell; both layouts are looked up with the same
    * ids.
    */
   public class FolderViewHolder extends RecyclerView.ViewHolder {
      public TextView folderNameView;
      public ImageView folderIconView;
      public TextView folderCountView;
      public ImageView folderMoreView;
      public LinearLayout folderParentLayout;
      public View folderDisabledView;

      public FolderViewHolder(@NonNull View itemView) {
         super(itemView);
         this.folderNameView = (TextView)itemView.findViewById(R.id.dirName);
         this.folderIconView = (ImageView)itemView.findViewById(R.id.icon);
         this.folderCountView = (TextView)itemView.findViewById(R.id.count);
         this.folderMoreView = (ImageView)itemView.findViewById(R.id.more);
         this.folderParentLayout = (LinearLayout)itemView.findViewById(R.id.parent);
         this.folderDisabledView = itemView.findViewById(R.id.disabledView);
      }
   }

   /**
    * Caches the child views of a document row or grid cell; both layouts are looked up with the
    * same ids.
    */
   public class DocViewHolder extends RecyclerView.ViewHolder {
      public ImageView docIconView;
      public TextView docNameView;
      public TextView docDateView;
      public TextView docTagsView;
      public TextView docCountView;
      public LinearLayout docParentLayout;
      public CheckBox docSelectedBox;
      public View docDisabledView;
      public ColorFilterImageVIew docLockView;

      public DocViewHolder(@NonNull View itemView) {
         super(itemView);
         this.docIconView = (ImageView)itemView.findViewById(R.id.icon);
         this.docNameView = (TextView)itemView.findViewById(R.id.docName);
         this.docDateView = (TextView)itemView.findViewById(R.id.creationDate);
         this.docTagsView = (TextView)itemView.findViewById(R.id.tags);
         this.docCountView = (TextView)itemView.findViewById(R.id.count);
         this.docParentLayout = (LinearLayout)itemView.findViewById(R.id.parent);
         this.docSelectedBox = (CheckBox)itemView.findViewById(R.id.selected);
         this.docDisabledView = itemView.findViewById(R.id.disabledView);
         this.docLockView = (ColorFilterImageVIew)itemView.findViewById(R.id.lock);
      }
   }

   /**
    * Binds visibleDocuments and reads that list at bind time, so whoever changes the list must
    * notify this adapter.
    */
   public class DocAdapter extends RecyclerView.Adapter<DocViewHolder> {
      public LayoutInflater inflater;

      public DocAdapter() {
         this.inflater = SaveToPaperScanner.this.getLayoutInflater();
      }

      @NonNull
      public DocViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
         // LIST_VIEW_TYPE gives the list row. Any other type, such as
         // GRID_VIEW_TYPE, gets the grid cell.
         return viewType == LIST_VIEW_TYPE ? SaveToPaperScanner.this.new DocViewHolder(this.inflater.inflate(R.layout.view_holder_doc, parent, false)) : SaveToPaperScanner.this.new DocViewHolder(this.inflater.inflate(R.layout.view_holder_doc_grid, parent, false));
      }

      public void onBindViewHolder(@NonNull DocViewHolder holder, int position) {
         DocTable doc = visibleDocuments.get(position);
         holder.docParentLayout.setTag(position);
         // The count shown is the number of page ids in the document.
         holder.docCountView.setText(String.valueOf(doc.getPageIds().size()));
         holder.docNameView.setText(doc.getKeyValue());
         holder.docDateView.setText(dateFormat.format(new Date(doc.getCreated())));
         // When there are no tags, the tag row's whole parent container is hidden, not just the
         // text.
         if (doc.getTags().size() > 0) {
            ((ViewGroup)holder.docTagsView.getParent()).setVisibility(View.VISIBLE);
            holder.docTagsView.setText(doc.getTags().toString());
         } else {
            ((ViewGroup)holder.docTagsView.getParent()).setVisibility(View.GONE);
         }

         // A password-protected document shows the lock icon and no thumbnail. Otherwise the first
         // page is loaded as the thumbnail with both Glide caches bypassed, so each bind reads the
         // image again.
         if (doc.getPassword() != null) {
            holder.docIconView.setVisibility(View.GONE);
            holder.docLockView.setVisibility(View.VISIBLE);
         } else {
            holder.docIconView.setVisibility(View.VISIBLE);
            holder.docLockView.setVisibility(View.GONE);
            Glide.with(holder.docIconView).load(doc.getPageIds().get(0)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.docIconView);
         }

         // docClickListener reads this position tag to find the document in visibleDocuments.
         holder.docParentLayout.setTag(position);
         holder.docParentLayout.setOnClickListener(docClickListener);
         // The shared row layout's selection box and disabled overlay are not used in this picker
         // and stay hidden.
         holder.docSelectedBox.setVisibility(View.GONE);
         holder.docDisabledView.setVisibility(View.GONE);
      }

      public int getItemCount() {
         return visibleDocuments.size();
      }

      /**
       * Every item gets the same type, chosen by the layout manager set in onCreate, so the grid
       * or list layout applies to the whole list.
       */
      public int getItemViewType(int position) {
         return SaveToPaperScanner.this.documentLayoutManager instanceof GridLayoutManager ? GRID_VIEW_TYPE : LIST_VIEW_TYPE;
      }
   }

   /**
    * Binds visibleFolders the same way DocAdapter binds documents; rows navigate through
    * folderClickListener.
    */
   public class FolderAdapter extends RecyclerView.Adapter<FolderViewHolder> {
      private View.OnClickListener noOpClickListener = new View.OnClickListener() {
         public void onClick(View v) {
         }
      };
      public LayoutInflater inflater;

      public FolderAdapter() {
         this.inflater = SaveToPaperScanner.this.getLayoutInflater();
      }

      @NonNull
      public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
         // LIST_VIEW_TYPE inflates the folder row; any other type inflates the folder grid cell.
         return viewType == LIST_VIEW_TYPE ? SaveToPaperScanner.this.new FolderViewHolder(this.inflater.inflate(R.layout.view_holder_folder, parent, false)) : SaveToPaperScanner.this.new FolderViewHolder(this.inflater.inflate(R.layout.view_holder_folder_grid, parent, false));
      }

      public void onBindViewHolder(@NonNull FolderViewHolder holder, int position) {
         DirTable folder = visibleFolders.get(position);
         holder.folderNameView.setText(folder.getDriveSyncId());
         // The count text is the folder's getNameChanged value, shown as a number.
         holder.folderCountView.setText(String.valueOf(folder.getNameChanged()));
         // The overflow icon is hidden, so tapping a row only opens the folder.
         holder.folderMoreView.setVisibility(View.GONE);
         holder.folderParentLayout.setTag(position);
         holder.folderParentLayout.setOnClickListener(folderClickListener);
         holder.folderDisabledView.setVisibility(View.GONE);
      }

      public int getItemCount() {
         return visibleFolders.size();
      }

      public int getItemViewType(int position) {
         // One type for every item, taken from the folder layout manager chosen in onCreate.
         return SaveToPaperScanner.this.folderLayoutManager instanceof GridLayoutManager ? GRID_VIEW_TYPE : LIST_VIEW_TYPE;
      }
   }
}
