/*
 * Lets the user pick pages of a PDF, given by the intent's content URI, and writes them out as new
 * PDF files, one per entered rule. At creation a background HandlerThread checks whether the file
 * is encrypted. If it is, the worker asks the main-thread handler to show a password prompt, and
 * counting resumes once a password is verified; otherwise it goes straight to counting pages with
 * Pdfium. That page count bounds every rule the parsers accept. Accepted SplitRule objects collect
 * in the rules list shown by RulesAdapter. Pressing split loads the file with PDFBox on another
 * thread, saves one document per rule into outputDir, then closes the activity.
 */
package com.quarerix.docscanner.pdftools.splitter;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarerix.docscanner.DocScanner;
import com.quarerix.docscanner.fileselectors.FolderSelector;
import com.quarerix.docscanner.views.ColorFilterImageVIew;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import app.common.core.tools.split.SplitRule;
import app.util.ProgressDialogHelper;
import app.util.ScaledFontActivity;
import app.util.AppUtils;

import com.tom_roush.pdfbox.io.IOUtils;
import com.tom_roush.pdfbox.io.MemoryUsageSetting;
import com.tom_roush.pdfbox.pdmodel.PDDocument;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PDFSplitter extends ScaledFontActivity {

   /**
    * Background looper thread for workerHandler, so the encryption check and page count run off
    * the main thread; onDestroy quits it.
    */
   public HandlerThread workerThread;
   public Handler workerHandler;
   /**
    * Created with no looper argument from setupHandlers, which onCreate calls, so it is bound to
    * the main thread; worker code posts here to show dialogs and progress.
    */
   public Handler uiHandler;
   private Button addRuleButton;
   private Button splitButton;
   private TextView emptyRuleText;
   private RecyclerView rulesRecycler;
   /**
    * Rules in display order. RulesAdapter reads this list directly, so each add or remove must be
    * followed by the matching adapter notify call; runSplit writes one output file per entry, in
    * this order.
    */
   private ArrayList<SplitRule> rules = new ArrayList<>();
   private TextView saveLocationText;
   /**
    * Starts as Documents/NetraPDF and is replaced only by a picked folder that exists and is a
    * directory.
    */
   private File outputDir;
   /**
    * Zero until MSG_COUNT_PAGES finishes, and every parser rejects pages above it, so until then
    * each rule fails the range check with "(1-0)".
    */
   private int pageCount;
   private ProgressDialogHelper progressDialog;
   private Uri inputUri;
   private boolean encrypted = false;
   /**
    * Stays null unless the password dialog verified a password; both the Pdfium page count and the
    * PDFBox load in runSplit use it.
    */
   private String password = null;
   private View.OnClickListener removeRuleListener = new View.OnClickListener()
   {
      @Override
      public void onClick(View _v)
      {
         // The tag is the row position stored in onBindViewHolder.
         int pos = (int)_v.getTag();
         rules.remove(pos);
         rulesRecycler.getAdapter().notifyItemRemoved(pos);
         // rebind the following rows so their position tags stay current
         rulesRecycler.getAdapter().notifyItemRangeChanged(pos, rules.size() - pos);
         // a removed last row leaves a new last row, whose divider must now be hidden
         if(pos > 0 && pos == rules.size())
            rulesRecycler.getAdapter().notifyItemChanged(pos - 1);
         // With the last rule gone, the placeholder text shows again.
         if(rules.size() == 0)
            emptyRuleText.setVisibility(View.VISIBLE);
      }
   };
   private ColorFilterImageVIew changeDirButton;
   /**
    * The first two codes are handled by workerHandler and the next three by uiHandler, so each
    * must be distinct only within its own handler.
    */
   private static final int MSG_CHECK_ENCRYPTION = 1223;
   private static final int MSG_COUNT_PAGES = 1224;
   private static final int MSG_PASSWORD_PROMPT = 1225;
   private static final int MSG_SHOW_PROGRESS = 1454;
   private static final int MSG_HIDE_PROGRESS = 1464;
   /**
    * Request code for FolderSelector, matched in onActivityResult.
    */
   private static final int REQUEST_PICK_FOLDER = 1211;

   @SuppressLint("StringFormatMatches")
   private void createAddRuleDialog()
   {
      final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog);
      View view = LayoutInflater.from(this).inflate(R.layout.add_split_rule,null,false);
      final EditText expressionText = (EditText)view.findViewById(R.id.expression);
      final TextView addRuleView = (TextView)view.findViewById(R.id.addRule);
      final TextView cancelView = (TextView)view.findViewById(R.id.cancel);
      final TextView helpView = (TextView)view.findViewById(R.id.help);
      TextView pageRange = (TextView)view.findViewById(R.id.pageRange);
      // Shows the accepted page range, e.g. "1-12" for a 12-page file.
      pageRange.setText(String.format(getString(R.string.page_range_d,"1-"+pageCount)));
      builder.setView(view);
      // Not cancelable, so only Cancel or a successfully parsed rule closes it.
      builder.setCancelable(false);
      final AlertDialog dialog = builder.create();
      addRuleView.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View _view)
         {
            // first reports success; second holds the SplitRule on success or the error message on
            // failure.
            Pair<Boolean,Object> result = parseRule(expressionText.getText().toString());
            if(result.first)
            {
               rules.add((SplitRule)result.second);
               if(rules.size()>0 && emptyRuleText.getVisibility() == View.VISIBLE)
                  emptyRuleText.setVisibility(View.GONE);
               rulesRecycler.getAdapter().notifyItemInserted(rules.indexOf(result.second));
               // Rebind the previous last row so its divider, hidden while it was last, becomes
               // visible; e.g. adding a third rule rebinds row 1.
               if(rules.size() > 1)
                  rulesRecycler.getAdapter().notifyItemChanged(rules.size() - 2);
               dialog.dismiss();
            }
            else
            {
               // The parse error is shown on the field and the dialog stays open for correction.
               expressionText.setError((CharSequence)result.second);
            }
         }

      });
      cancelView.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View _view)
         {
            dialog.dismiss();
         }
      });
      helpView.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View _view)
         {
            startActivity(new Intent(PDFSplitter.this, SpliterRulesHelp.class));
            overridePendingTransition(R.anim.right_in,0);
         }
      });
      dialog.setOnShowListener(new DialogInterface.OnShowListener()
      {
         @Override
         public void onShow(DialogInterface dialogInterface)
         {
            // Runs 100 ms after the dialog appears, then focuses the expression field and calls
            // showKeyboardFrom.
            expressionText.postDelayed(new Runnable()
            {
               @Override
               public void run()
               {
                  expressionText.requestFocus();
                  showKeyboardFrom(expressionText);
               }
            },100);

         }
      });
      // A transparent window background leaves only the inflated layout visible.
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      dialog.show();
   }
   private void createPasswordDialog()
   {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      View passwodLayout = LayoutInflater.from(this).inflate(R.layout.pdf_password_layout,null,false);
      final EditText passwordText = (EditText) passwodLayout.findViewById(R.id.password);
      builder.setView(passwodLayout);
      // The real listener is set in onShow instead, because a listener passed to the builder would
      // close the dialog on every click, including a wrong password.
      builder.setPositiveButton(R.string.open, null);
      builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
      {
         @Override
         public void onClick(DialogInterface dialog, int id)
         {
            dialog.dismiss();
         }
      });
      final AlertDialog dialog = builder.create();
      dialog.setOnShowListener(new DialogInterface.OnShowListener()
      {
         @Override
         public void onShow(DialogInterface dialogInterface)
         {
            Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            okButton.setOnClickListener(new View.OnClickListener()
            {
               @Override
               public void onClick(View _v)
               {
                  // The password check runs on a new thread so it stays off the main thread;
                  // results come back through runOnUiThread.
                  new Thread(new Runnable()
                  {
                     @Override
                     public void run()
                     {
                        try
                        {
                           // A blank password skips the check and only shows a toast, leaving the
                           // dialog open.
                           if(!passwordText.getText().toString().isEmpty())
                           {
                              if(AppUtils.checkPdfPassword(inputUri,passwordText.getText().toString(),PDFSplitter.this))
                              {
                                 runOnUiThread(new Runnable()
                                 {
                                    @Override
                                    public void run()
                                    {
                                       Toast.makeText(PDFSplitter.this,R.string.file_decrypted_successfully,Toast.LENGTH_SHORT).show();
                                       dialog.dismiss();
                                       // Stored before MSG_COUNT_PAGES is queued, so the worker
                                       // opens the file with the verified password.
                                       password = passwordText.getText().toString();
                                       workerHandler.obtainMessage(MSG_COUNT_PAGES).sendToTarget();
                                    }
                                 });
                              }
                              else
                              {
                                 runOnUiThread(new Runnable()
                                 {
                                    @Override
                                    public void run()
                                    {
                                       passwordText.setError(getString(R.string.wrong_password));
                                       Toast.makeText(PDFSplitter.this,R.string.wrong_password,Toast.LENGTH_SHORT).show();
                                    }
                                 });
                              }
                           }
                           else
                           {
                              runOnUiThread(new Runnable()
                              {
                                 @Override
                                 public void run()
                                 {
                                    Toast.makeText(PDFSplitter.this,R.string.password_can_t_be_blank,Toast.LENGTH_SHORT).show();
                                 }
                              });
                           }
                        }
                        catch(Exception e)
                        {
                           runOnUiThread(new Runnable()
                           {
                              @Override
                              public void run()
                              {
                                 passwordText.setError(getString(R.string.wrong_password));
                                 Toast.makeText(PDFSplitter.this,R.string.wrong_password,Toast.LENGTH_SHORT).show();
                              }
                           });
                        }
                     }
                  }).start();
               }
            });
         }
      });
      dialog.show();
   }
   /**
    * Output name is "Split_", the input file name after AppUtils.stripExtension, then the page
    * label, in outputDir. For pages 3,4 the label is "3_4_"; if that file already exists,
    * AppUtils.getUniqueFile picks the name instead.
    */
   private File buildOutputFile(SplitRule _rule)
   {
      StringBuilder builder = new StringBuilder();
      builder.append("Split_" + AppUtils.stripExtension(AppUtils.getFileName(inputUri,this)) + buildPageLabel(_rule.getPages()));
      File file = new File(outputDir.getAbsolutePath()+File.separator+builder.toString()+".pdf");
      // The existence check covers only this base name; otherwise the path is used as built.
      return file.exists()?AppUtils.getUniqueFile(outputDir,builder.toString(),".pdf"):file;
   }
   /**
    * Joins the page numbers with a trailing underscore each and keeps at most 5 characters. E.g.
    * [12,13,14] builds "12_13_14_", cut to "12_13"; [3] gives "3_"; an empty list gives "".
    */
   private String buildPageLabel(List<Integer> _pages)
   {
      StringBuilder builder = new StringBuilder();
      for(Integer page : _pages)
      {
         builder.append(page+"_");
      }
      return builder.length()>5?builder.toString().substring(0,5):builder.toString();
   }
   private void setupHandlers()
   {
      uiHandler = new Handler()
      {
         @Override
         public void handleMessage(@NonNull Message msg)
         {
            // Message handling on the main thread: password prompt and the shared progress dialog.
            super.handleMessage(msg);
            switch(msg.what)
            {
               case MSG_PASSWORD_PROMPT:
                  createPasswordDialog();
               break;
               case MSG_SHOW_PROGRESS:
                  // The progress dialog is built once on first use and reused by later show and
                  // hide messages.
                  if(progressDialog == null)
                  {
                     progressDialog = new ProgressDialogHelper(PDFSplitter.this);
                     progressDialog.setCancelable(false);
                     progressDialog.setMessage(getString(R.string.please_wait));
                  }
                  progressDialog.show();
                  break;
               case MSG_HIDE_PROGRESS:
                  // Hiding is skipped when nothing was shown, so a hide message without a prior
                  // show does nothing.
                  if(progressDialog != null && progressDialog.isShowing())
                     progressDialog.dismiss();
                  break;

            }
         }
      };

      // The thread is started before its looper is fetched, since getLooper on an unstarted thread
      // has no looper to return.
      workerThread = new HandlerThread("worker");
      workerThread.start();
      workerHandler = new Handler(workerThread.getLooper())
      {
         @Override
         public void handleMessage(@NonNull Message msg)
         {
            super.handleMessage(msg);
            switch(msg.what)
            {
               case MSG_CHECK_ENCRYPTION:
               {
                  Message msgforui = null;
                  // Encrypted files go to the UI for a password; counting resumes from the
                  // password dialog once one is verified.
                  if(AppUtils.isPdfEncrypted(inputUri,PDFSplitter.this))
                  {
                     encrypted = true;
                     msgforui = uiHandler.obtainMessage(MSG_PASSWORD_PROMPT);
                  }
                  else
                     msgforui = workerHandler.obtainMessage(MSG_COUNT_PAGES);
                  msgforui.sendToTarget();
               }
               break;
               case MSG_COUNT_PAGES:
               {
                  // Progress is shown via uiHandler because this runs on the worker thread.
                  uiHandler.obtainMessage(MSG_SHOW_PROGRESS).sendToTarget();
                  try
                  {
                     PdfiumCore pdfCore = DocScanner.getInstance().getPdfiumCore();
                     // Opens a read-only descriptor and passes the stored password, which is null
                     // for unprotected files.
                     PdfDocument doc = pdfCore.newDocument(getContentResolver().openFileDescriptor(inputUri,"r"),encrypted?password:password);
                     pageCount = pdfCore.getPageCount(doc);
                     pdfCore.closeDocument(doc);
                  }
                  catch(Exception e)
                  {
                     // On failure the progress is hidden, a toast shown and the activity finished;
                     // return skips the second hide below.
                     uiHandler.obtainMessage(MSG_HIDE_PROGRESS).sendToTarget();
                     runOnUiThread(new Runnable()
                     {
                        @Override
                        public void run()
                        {
                           Toast.makeText(PDFSplitter.this,R.string.unable_to_read_file,Toast.LENGTH_SHORT).show();
                           finish();
                        }
                     });
                     return;
                  }
                  uiHandler.obtainMessage(MSG_HIDE_PROGRESS).sendToTarget();
               }
               break;
            }
         }
      };

   }
   /**
    * True only when Integer.parseInt accepts the whole string: "12" is true, "1.5", " 3" and ""
    * are false.
    */
   private boolean isNumeric(String _str)
   {
      try
      {
         Integer.parseInt(_str);
         return true;
      }
      catch(Exception e)
      {
         return false;
      }
   }
   private void showSaveLocation(File _dir)
   {
      // Shows the absolute folder path after a "PhoneMemory" prefix.
      saveLocationText.setText("PhoneMemory" + _dir.getAbsolutePath());
   }
   @Override
   public void onBackPressed()
   {
      // Back, like the toolbar home button, goes through the exit confirmation instead of closing
      // at once.
      confirmExit();
   }
   private void confirmExit()
   {
      View view  = LayoutInflater.from(this).inflate(R.layout.messeage_dialog,null,false);
      final AlertDialog.Builder builder1 = new AlertDialog.Builder(this,R.style.Theme_AppCompat_Dialog);
      builder1.setView(view);
      ((TextView)view.findViewById(R.id.message)).setText(R.string.are_you_sure_you_want_to_exit_all_changes_will_be_lost);
      final AlertDialog dialog = builder1.create();
      final TextView cancel = (TextView)view.findViewById(R.id.cancel);
      final TextView ok = (TextView)view.findViewById(R.id.ok);
      ok.setText(R.string.exit);
      cancel.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View _v)
         {
            dialog.dismiss();
         }
      });
      ok.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View _view)
         {
            dialog.dismiss();
            // Finishing discards the entered rules; nothing is saved on exit.
            finish();
         }
      });
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      dialog.show();
   }
   /**
    * Shows a non-cancelable progress dialog, then splits on a new thread so the PDFBox load and
    * saves stay off the main thread.
    */
   private void runSplit()
   {
      final ProgressDialogHelper helper = new ProgressDialogHelper(this);
      helper.setMessage(getString(R.string.please_wait));
      helper.setCancelable(false);
      helper.show();
      new Thread(new Runnable()
      {
         @Override
         public void run()
         {
            InputStream in = null;
            PDDocument doc = null;
            PDDocument doc2 = null;
            try
            {
               in = getContentResolver().openInputStream(inputUri);
               if(password != null)
               {
                  // setupMixed limits main memory to 200000 bytes and lets PDFBox use temporary
                  // files beyond that.
                  doc = PDDocument.load(in,password, MemoryUsageSetting.setupMixed(200000L));
               }
               else
               {
                  doc = PDDocument.load(in,MemoryUsageSetting.setupMixed(200000L));
               }
               for(SplitRule rule : rules)
               {
                  List<Integer> pages = rule.getPages();
                  doc2 = new PDDocument();
                  for(int i = 0; i<pages.size();i++)
                  {
                     // Rules hold 1-based page numbers and PDFBox pages are 0-based; e.g. rule
                     // "7-4" copies indexes 6,5,4,3 in that order.
                     doc2.addPage(doc.getPage(pages.get(i)-1));
                  }
                  doc2.save(buildOutputFile(rule));
                  doc2.close();
                  // Cleared after closing so the finally block does not close it again.
                  doc2 = null;
               }
               doc.close();
               doc = null;
               runOnUiThread(new Runnable()
               {
                  @Override
                  public void run()
                  {
                     Toast.makeText(PDFSplitter.this,"All split completed successfully",Toast.LENGTH_SHORT).show();
                  }
               });
               // Reached only when every rule was saved; after an exception the activity stays
               // open, and files already written remain on disk.
               finish();
            }
            catch(Exception e)
            {
               runOnUiThread(new Runnable()
               {
                  @Override
                  public void run()
                  {
                     Toast.makeText(PDFSplitter.this,"Unable to create pdf please try again",Toast.LENGTH_SHORT).show();
                  }
               });
               e.printStackTrace();
            }
            finally
            {
               // Closes whatever the try left open after an exception; fields already nulled are
               // passed as null.
               IOUtils.closeQuietly(doc2);
               IOUtils.closeQuietly(doc);
               IOUtils.closeQuietly(in);
               if(helper != null && helper.isShowing())
                  helper.dismiss();
            }
         }
      }).start();
   }
   /**
    * Parses a comma list such as "5,2,5" into pages [5,2,5], keeping order and duplicates.
    */
   private Pair<Boolean,Object> parseListRule(String _expression)
   {
      Boolean success = false;
      SplitRule rule;
      // String.split drops trailing empty strings, so "2,5," yields ["2","5"] and is accepted;
      // "1,,2" has an empty part whose parse fails with the general message.
      String [] parts = _expression.split(",");
      int [] pages;
      try
      {
         pages = new int[parts.length];
         for(int i = 0; i<pages.length;i++)
         {
            pages[i] = Integer.parseInt(parts[i]);
            // The bounds exception is thrown only to reach the catch that returns the out-of-range
            // message.
            if(pages[i] > pageCount || pages[i] <= 0)
               throw new ArrayIndexOutOfBoundsException("");
         }
         rule = new SplitRule();
         // The count includes duplicates: "3,3" is named "Multi Page 2".
         rule.setName("Multi Page " + parts.length);
         rule.setPages(AppUtils.toIntegerList(pages));
         success = true;
         return new Pair(success,rule);
      }
      catch(ArrayIndexOutOfBoundsException e)
      {
         return new Pair(success, String.format("Page out of range(%d-%d)",1,pageCount));
      }
      catch (Exception _e)
      {
         return new Pair(success,"Wrong Expression Please see help section on valid rules");
      }
   }
   /**
    * Dispatches on separators: a comma means a list, a dash a range, neither a single page. The
    * returned pair carries success and either a SplitRule or an error message.
    */
   private Pair<Boolean,Object> parseRule(String _expression)
   {
      //1-12
      // or
      // 1,2,3,4,5
      // or
      // 1
      Boolean success = false;
      SplitRule rule = null;
      if (!_expression.isEmpty())
      {
         int rangeInd = _expression.indexOf("-");
         int commaInd = _expression.indexOf(",");
         // Mixed forms such as "1-3,5" are rejected outright.
         if(commaInd != -1 && rangeInd != -1)
            { return new Pair(success,"Wrong Expression Please see help section on valid rules"); }
         if(commaInd != -1)
         {
            return parseListRule(_expression);
         }
         // A negative number such as "-3" contains a dash, so it reaches the range parser and
         // fails there with the general message.
         if(rangeInd != -1)
         {
            return parseRangeRule(_expression);
         }
         int page;
         try
         {
            page = Integer.parseInt(_expression);
            // E.g. with 12 pages, "12" gives a "Single Page 12" rule and "13" the out-of-range
            // message.
            if(page > 0 && page <= pageCount)
            {
               List<Integer> pages = Arrays.asList(page);
               rule = new SplitRule();
               rule.setPages(pages);
               rule.setName("Single Page " + pages.get(0));
               success = true;
            }
            else
               return new Pair(success,String.format("Page out of range(%d-%d)",1,pageCount));
         }
         catch (Exception _e)
         {
            return new Pair(success,"Wrong Expression Please see help section on valid rules");
         }
         return new Pair(success,rule);
      }
      else
         return new Pair(success,"Rule can't be empty");
   }
   /**
    * Parses "start-end" into an inclusive list of pages, running ascending or descending.
    */
   private Pair<Boolean,Object> parseRangeRule(String _expression)
   {
      SplitRule rule;
      Boolean success = false;
      String [] parts = _expression.split("-");
      try
      {
         // "1-2-3" splits into three parts and is rejected with the general message.
         if(parts.length > 2)
            throw new Exception("");

         int start = Integer.parseInt(parts[0]);
         // "5-" splits into just ["5"], so reading parts[1] throws and the catch returns the
         // general message.
         int end = Integer.parseInt(parts[1]);
         // Both ends must lie in 1..pageCount; e.g. with 10 pages, "3-11" is out of range.
         if(start <= 0 || start > pageCount || end > pageCount || end <=0)
            return new Pair(success,String.format("Page out of range(%d-%d)",1,pageCount));
         List<Integer> pages = new ArrayList<>();
         rule = new SplitRule();
         // Equal ends give one page, and start below end gives an ascending range.
         if(start == end){
            pages.add(start);
            rule.setName("Single Page " + start);
         }
         else if(start < end)
         {
            rule.setName("Range " + start + "-"+end);
            for(int i = start;i<=end;i++)
            {
               pages.add(i);
            }
         }
         else
         {
            // Start above end gives a descending list; e.g. "7-4" yields [7,6,5,4] named "Reverse
            // Range 7-4".
            rule.setName("Reverse Range " + start + "-"+end);
            for(int i = start;i>=end;i--)
            {
               pages.add(i);
            }
         }
         rule.setPages(pages);
         success = true;

      }
      catch(Exception e)
      {
         return new Pair(success,"Wrong Expression Please see help section on valid rules");
      }
      return new Pair(success,rule);
   }
   @Override
   public void onActivityResult(int _reqCode, int _resCode,@Nullable Intent _data)
   {
      super.onActivityResult(_reqCode, _resCode, _data);
      if(_resCode == RESULT_OK && _reqCode == REQUEST_PICK_FOLDER)
      {
         // FolderSelector returns the chosen path in the "FFSELEC" extra; a missing extra is
         // ignored.
         String dir = _data.getStringExtra("FFSELEC");
         if(dir != null)
         {
            File folder = new File(dir);
            // Only an existing directory replaces outputDir; otherwise the previous folder is
            // kept.
            if(folder.isDirectory() && folder.exists())
            {
               outputDir = folder;
               showSaveLocation(outputDir);
            }
            else
            {
               Toast.makeText(this,"Wrong selection directory don't exists",Toast.LENGTH_SHORT).show();
            }
         }
      }
   }

   @Override
   public void onCreate(@Nullable Bundle _savedInstanceState)
   {
      super.onCreate(_savedInstanceState);
      setContentView(R.layout.pdf_splitter);
      setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
      // Handlers are created before any message is sent to them at the end of onCreate.
      setupHandlers();
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      setTitle(R.string.pdf_splitter);
      // Default output folder, created here if absent.
      outputDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + File.separator + "NetraPDF");
      if(!outputDir.exists())
         outputDir.mkdirs();
      // The PDF to split arrives as a Uri in the "be_cap" extra.
      inputUri = (Uri)getIntent().getParcelableExtra("be_cap");
      TextView file = (TextView)findViewById(R.id.file);
      file.setText(AppUtils.getFileName(inputUri,this));
      rulesRecycler = (RecyclerView) findViewById(R.id.splitRecycler);
      rulesRecycler.setHasFixedSize(true);
      rulesRecycler.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
      rulesRecycler.setAdapter(new RulesAdapter());
      emptyRuleText = (TextView)findViewById(R.id.emptyRule);
      splitButton = (Button) findViewById(R.id.split);
      splitButton.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View _v)
         {
            // Splitting needs at least one rule.
            if (rules.size() > 0)
               runSplit();
            else
               Toast.makeText(PDFSplitter.this, getString(R.string.no_split_rule), Toast.LENGTH_SHORT).show();
         }
      });
      addRuleButton = (Button) findViewById(R.id.addSplitRule);
      addRuleButton.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View _v)
         {
            createAddRuleDialog();
         }
      });
      changeDirButton = (ColorFilterImageVIew)findViewById(R.id.changeDir);
      changeDirButton.setOnClickListener(new View.OnClickListener()
            {
                  @Override
                  public void onClick(View view)
                  {
                     // From API 30 (Android R) on, the folder cannot be changed and the default
                     // stays in use.
                     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                     {
                        Toast.makeText(PDFSplitter.this, getString(R.string.output_cant_be_change), Toast.LENGTH_SHORT).show();
                     }
                     else {
                        Intent intent = new Intent(PDFSplitter.this, FolderSelector.class);
                        startActivityForResult(intent, REQUEST_PICK_FOLDER);
                     }
                  }
               });
      saveLocationText = (TextView)findViewById(R.id.saveLocationTxt);
      showSaveLocation(outputDir);
      // Queued last so the encryption check and page count start only after handlers, views and
      // inputUri are set.
      workerHandler.obtainMessage(MSG_CHECK_ENCRYPTION).sendToTarget();
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu)
   {
      // Inflate the menu; this adds items to the action bar if it is present.
      getMenuInflater().inflate(R.menu.auth_menu, menu);
      return true;
   }
   @Override
   public boolean onOptionsItemSelected(@NonNull MenuItem item)
   {
      // Home asks for exit confirmation; help opens the rules help screen.
      if(item.getItemId() == android.R.id.home)
         confirmExit();
      else if(item.getItemId() == R.id.help)
      {
         startActivity(new Intent(this, SpliterRulesHelp.class));
         overridePendingTransition(R.anim.right_in,0);
      }
      // Always defers to the superclass, even for items handled above.
      return super.onOptionsItemSelected(item);
   }
   @Override
   public boolean onPrepareOptionsMenu(Menu menu)
   {
      return super.onPrepareOptionsMenu(menu);
   }
   @Override
   protected void onDestroy()
   {
      // Quitting the looper drops any worker messages still queued.
      workerThread.quit();
      super.onDestroy();
   }
   /**
    * Shows one row per entry of the activity's rules list, with a remove button and a divider.
    */
   public class RulesAdapter extends RecyclerView.Adapter<RuleViewHolder>{
      public LayoutInflater inflater;
      public RulesAdapter()
      {
         this.inflater = getLayoutInflater();
      }
      @Override
      public void onBindViewHolder(@NonNull RuleViewHolder _holder, int _pos)
      {
         SplitRule rule = rules.get(_pos);
         _holder.nameText.setText(rule.getName());
         _holder.closeButton.setOnClickListener(removeRuleListener);
         // The position tag tells removeRuleListener which rule to delete, so rows after a removal
         // must be rebound to refresh it.
         _holder.closeButton.setTag(_pos);
         int size = rules.size();
         // Only the last row hides its divider.
         if(size == (_pos + 1))
            _holder.dividerView.setVisibility(View.GONE);
         else
            _holder.dividerView.setVisibility(View.VISIBLE);

      }

      @NonNull
      @Override
      public RuleViewHolder onCreateViewHolder(@NonNull ViewGroup _parent, int _arg1)
      {
         return new RuleViewHolder(inflater.inflate(R.layout.split_view_holder,_parent,false));
      }

      @Override
      public int getItemCount()
      {
         return rules.size();
      }
   }
   /**
    * Holds the close icon, rule name and divider views of one rule row.
    */
   public class RuleViewHolder extends RecyclerView.ViewHolder{
      public ColorFilterImageVIew closeButton;
      public TextView nameText;
      public View dividerView;
      public RuleViewHolder(@NonNull View _itemView)
      {
         super(_itemView);
         closeButton = (ColorFilterImageVIew) _itemView.findViewById(R.id.icClose);
         nameText = (TextView) _itemView.findViewById(R.id.splitName);
         dividerView = (View)_itemView.findViewById(R.id.bottom);
      }
   }
}
