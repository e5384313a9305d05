/*
 * Shows a composed ID card image and lets the user re-filter it, watermark it, re-edit it or save
 * it as a document. Picking a filter in the bottom-sheet grid recomposes the card on a plain
 * thread and reloads the image. The done flow asks for a name and posts it to a worker
 * HandlerThread. That thread creates the document row if needed, stores the composed card as one
 * page and each captured item as a further perspective-corrected page, then returns the document
 * as the result. Fields such as cardDocument, filterIndex and watermarkText are shared between the
 * UI thread, the filter thread and the worker thread through static accessors.
 */
package com.quarerix.docscanner.idcard;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.quarerix.docscanner.lib.DocLib;
import com.quarerix.docscanner.views.WaterMarkView;

import app.util.FileUtils;
import app.util.ImageProcessor;
import app.util.ProgressDialogHelper;
import app.util.ScaledFontActivity;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.Watermark;
import app.util.FileLocations;

import app.data.DatabaseHelper;
import app.data.model2.DirTable;
import app.data.model2.DocTable;
import app.data.model2.FileTable;

import app.model.ActionDescriptor;
import app.model.ItemGroup;
import app.model.TextItem;

import app.adapter.ScanItemViewHolder;

import androidx.appcompat.app.AlertDialog;

import app.util.DescriptorFactory;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.opencv.core.Mat;
import org.opencv.imgcodecs.Imgcodecs;

public class IDCardEditorActivity extends ScaledFontActivity implements View.OnClickListener {

  private static final String SEPARATOR = " ";
  /**
   * Request code for launching CardSelectionEditor; onActivityResult acts only on a RESULT_OK
   * result carrying this code.
   */
  private static final int REQUEST_EDIT_CARD = 1454;
  /**
   * Read from the "doc_type" extra. Its label seeds the default document name, and its category
   * ordinal is written into new documents and every saved page row.
   */
  private ActionDescriptor docType;

  private WaterMarkView waterMarkView;
  /**
   * From the "sct" extra, falling back to "ID Card". It is passed to composePages and forwarded to
   * the edit screen.
   */
  private String cardTemplate;
  private ImageView cardImageView;

  private RelativeLayout addWatermarkButton;
  private RelativeLayout editButton;
  private RelativeLayout doneButton;

  /**
   * Group whose title is the path of the composed card image, loaded by Glide and copied on save.
   * Each item's text is a source image path and its label a comma list of corner coordinates, both
   * consumed by saveCardItem.
   */
  private ItemGroup cardDocument;
  private Bitmap watermarkBitmap;
  /**
   * Holds the watermark as typed plus two spaces of padding on each side. It is only written when
   * the dialog text is non-empty.
   */
  private String watermarkText;

  /**
   * Saves run on this thread through workerHandler. uiHandler runs on the main looper and shows or
   * hides progressDialog around each save.
   */
  private HandlerThread workerThread;
  private Handler workerHandler;
  private Handler uiHandler;
  /**
   * Message codes used with what; only their distinctness matters.
   */
  private static final int MSG_SAVE = 4544;
  private static final int MSG_SHOW_PROGRESS = 5514;
  private static final int MSG_HIDE_PROGRESS = 1121;
  /**
   * Formats the time part with dots, and it forms the suffix of the default document name in
   * showSaveDialog.
   */
  private DateFormat dateFormat = new SimpleDateFormat( "dd-MMM-yyyy HH.mm.ss" );

  private ProgressDialogHelper progressDialog;

  /**
   * Either the existing document from the "doc" extra or null until the first save creates one.
   * Its documentType holds the database id returned by insertDoc, which every page row uses as its
   * link.
   */
  public DocTable document;
  /**
   * Assigned only in finishWithDocument, so saveCardPages and saveCardItem must run after it.
   */
  private DatabaseHelper database;
  private DirTable parentDocument;
  /**
   * Index into AppConstants.filterNames and filterIcons, and also the adapter position of the
   * highlighted row.
   */
  private int filterIndex = 1;

  private RecyclerView filterList;
  private BottomSheetBehavior<View> bottomSheet;

  /**
   * Starting from an empty string lets the watermark dialog call trim on it before any text was
   * set.
   */
  public IDCardEditorActivity() {
    watermarkText = "";
  }

  /**
   * Only builds a non-cancelable dialog; it is shown later when uiHandler gets MSG_SHOW_PROGRESS.
   */
  private void showProgressDialog() {
    progressDialog = new ProgressDialogHelper( this );
    progressDialog.setMessage( getString( R.string.processing_please_wait ) );
    progressDialog.setCancelable( false );
  }

  @Override
  public void onCreate( @Nullable Bundle savedInstanceState ) {
    super.onCreate( savedInstanceState );
    setContentView( R.layout.card_result_display );
    // Built early so the first MSG_SHOW_PROGRESS normally finds a dialog ready.
    showProgressDialog();
    // The thread has to be started before getLooper is called for workerHandler further down.
    workerThread = new HandlerThread( "Doc Saver" );
    workerThread.start();

    bottomSheet = BottomSheetBehavior.from( findViewById( R.id.filtersCont ) );
    bottomSheet.addBottomSheetCallback( new BottomSheetBehavior.BottomSheetCallback() {
      @Override
      public void onSlide( @NonNull View bottomSheet, float slideOffset ) {

      }

      @Override
      public void onStateChanged( @NonNull View bottomSheet, int newState ) {

      }
    } );


    filterList = (RecyclerView) findViewById( R.id.filters );
    // Five columns with scrolling turned off, so the grid lays out ceil(n / 5) rows for n filters
    // inside the sheet.
    GridLayoutManager layoutManager = new GridLayoutManager( this, 5 ) {
      @Override
      public boolean canScrollHorizontally() {
        return false;
      }

      @Override
      public boolean canScrollVertically() {
        return false;
      }
    };
    filterList.setLayoutManager( layoutManager );
    filterList.setHasFixedSize( true );

    // This view only toggles the bottom sheet; see the filter case in onClick.
    findViewById( R.id.filter ).setOnClickListener( this );
    // The view tag is the adapter position set in onBindViewHolder. Clicking the filter that is
    // already chosen does nothing.
    final View.OnClickListener listener = new View.OnClickListener() {
      @Override
      public void onClick( View v ) {
        int newFilter = (int) v.getTag();
        if ( getFilterIndex( IDCardEditorActivity.this ) != newFilter ) {
          int oldFilter = getFilterIndex( IDCardEditorActivity.this );
          // The index changes before both rows are notified, so their rebinds move the highlight
          // from the old row to the new one.
          setFilterIndex( IDCardEditorActivity.this, newFilter );
          RecyclerView.Adapter adapter = getFilterList( IDCardEditorActivity.this ).getAdapter();
          adapter.notifyItemChanged( newFilter );
          adapter = getFilterList( IDCardEditorActivity.this ).getAdapter();
          adapter.notifyItemChanged( oldFilter );
          getBottomSheet( IDCardEditorActivity.this ).setState( BottomSheetBehavior.STATE_COLLAPSED );
          // A separate dialog from progressDialog, shown for the length of one recomposition.
          final ProgressDialogHelper loadingDialog = new ProgressDialogHelper( IDCardEditorActivity.this );
          loadingDialog.setCancelable( false );
          loadingDialog.setMessage( getString( R.string.please_wait ) );
          loadingDialog.show();

          // Re-render the card with the chosen filter off the main thread
          new Thread( new Runnable() {
            @Override
            public void run() {
              try {


                // Recomposes the card from its items with the chosen filter on a plain thread. The
                // new group's title is the rendered image path shown below. Failures are logged
                // and close the loading dialog.
                setCardDocument( IDCardEditorActivity.this, ImageProcessor.composePages( getCardDocument( IDCardEditorActivity.this ).getItems(), getCardTemplate( IDCardEditorActivity.this ), getFilterIndex( IDCardEditorActivity.this ), IDCardEditorActivity.this ) );

                // Glide must be called on the main thread, so the reload is posted back after
                // cardDocument has been replaced on the background thread.
                runOnUiThread( new Runnable() {
                  @Override
                  public void run() {
                    if ( loadingDialog != null && loadingDialog.isShowing() ) {
                      loadingDialog.dismiss();
                    }
                    Glide.with( IDCardEditorActivity.this ).load( getCardDocument( IDCardEditorActivity.this ).getTitle() ).into( getCardImageView( IDCardEditorActivity.this ) );
                  }
                } );
              } catch ( Exception e ) {
                // On failure cardDocument is left as it was, but filterIndex and the highlight
                // already point at the new filter.
                e.printStackTrace();
                runOnUiThread( new Runnable() {
                  @Override
                  public void run() {
                    if ( loadingDialog.isShowing() ) {
                      loadingDialog.dismiss();
                    }
                  }
                } );
              }
            }
          } ).start();


        }


      }
    };
    // The item count comes from filterNames, so filterIcons needs at least as many entries for
    // every bound position.
    final RecyclerView.Adapter adapter = new RecyclerView.Adapter() {
      @Override
      public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        return new ScanItemViewHolder( LayoutInflater.from( IDCardEditorActivity.this ).inflate( R.layout.filter_list, parent, false ) );
      }

      @Override
      public void onBindViewHolder( RecyclerView.ViewHolder holder, int position ) {
        ScanItemViewHolder holder1 = (ScanItemViewHolder) holder;
        // The position tag is what the click listener reads as the new filter index.
        holder1.touchList.setTag( position );
        holder1.touchList.setOnClickListener( listener );
        holder1.nameView.setText( AppConstants.filterNames[ position ] );

        Glide.with( holder1.imageView ).load( AppConstants.filterIcons[ position ] ).into( holder1.imageView );
        if ( position == getFilterIndex( IDCardEditorActivity.this ) )
          holder1.parentView.setBackgroundResource( R.drawable.background_selected );
        else
          holder1.parentView.setBackground( null );
      }

      @Override
      public int getItemCount() {
        return AppConstants.filterNames.length;
      }
    };
    filterList.setAdapter( adapter );
    // Saves the document on the worker thread while the UI handler shows progress
    workerHandler = new Handler( workerThread.getLooper() ) {
      @Override
      public void handleMessage( Message msg ) {
        super.handleMessage( msg );

        // Sends show, runs the whole save, then sends hide. Both go to the main thread in that
        // order, while the save itself stays on the worker thread.
        if ( msg.what == MSG_SAVE ) {
          uiHandler.obtainMessage( MSG_SHOW_PROGRESS ).sendToTarget();
          runSaveDocument( IDCardEditorActivity.this, (String) msg.obj );
          uiHandler.obtainMessage( MSG_HIDE_PROGRESS ).sendToTarget();
        }
      }
    };
    uiHandler = new Handler( getMainLooper() ) {
      @Override
      public void handleMessage( Message msg ) {
        super.handleMessage( msg );
        int what = msg.what;
        switch ( what ) {
          case MSG_SHOW_PROGRESS:
            // Rebuilds the dialog if it was never made, so show cannot hit null.
            if ( getProgressDialog( IDCardEditorActivity.this ) == null ) {
              ensureProgressDialog( IDCardEditorActivity.this );
            }
            getProgressDialog( IDCardEditorActivity.this ).show();
            break;
          case MSG_HIDE_PROGRESS:
            if ( getProgressDialog( IDCardEditorActivity.this ) != null && getProgressDialog( IDCardEditorActivity.this ).isShowing() ) {
              getProgressDialog( IDCardEditorActivity.this ).dismiss();
            }
            break;
          default:
            break;
        }
      }
    };
    getSupportActionBar().setDisplayHomeAsUpEnabled( true );
    setTitle( getString( R.string.card_editor ) );
    docType = (ActionDescriptor) getIntent().getSerializableExtra( "doc_type" );
    cardTemplate = getIntent().getExtras().getString( "sct", "ID Card" );
    parentDocument = (DirTable) getIntent().getSerializableExtra( "parent" );
    // Left null when the extra is absent; finishWithDocument then creates a new document.
    if ( getIntent().getSerializableExtra( "doc" ) != null )
      document = (DocTable) getIntent().getSerializableExtra( "doc" );

    cardDocument = getIntent().getExtras().getParcelable( "card_edit" );
    addWatermarkButton = (RelativeLayout) findViewById( R.id.addWatermark );
    editButton = (RelativeLayout) findViewById( R.id.edit );
    cardImageView = (ImageView) findViewById( R.id.cardImageView );
    doneButton = (RelativeLayout) findViewById( R.id.done );

    addWatermarkButton.setOnClickListener( this );
    editButton.setOnClickListener( this );

    doneButton.setOnClickListener( this );

    waterMarkView = (WaterMarkView) findViewById( R.id.waterMarkView );
    Glide.with( cardImageView ).load( cardDocument.getTitle() ).into( cardImageView );
  }

  /**
   * Walks keys 0 to size-1 by index, so the map needs contiguous Integer keys from 0; a gap yields
   * a null point and a failure on point.x. It drops the trailing comma, e.g. {0:(1.0,2.0),
   * 1:(3.0,4.0)} gives "1.0,2.0,3.0,4.0". An empty map makes substring(0, -1) throw.
   */
  private String pointsToString( Map<Integer, PointF> chosenCorners ) {
    StringBuilder builder = new StringBuilder();
    for ( int index = 0; index < chosenCorners.keySet().size(); index++ ) {
      PointF point = chosenCorners.get( index );
      builder.append( point.x + "," + point.y + "," );
    }
    return builder.toString().substring( 0, builder.toString().length() - 1 );
  }

  /**
   * Stores the composed card image as one page. The image is first watermarked if needed, then
   * copied into the raw and processed folders, and the temporary original is deleted.
   */
  private void saveCardPages() {
    File file = new File( cardDocument.getTitle() );
    // Watermarking depends on the static WaterMarkView bitmap set by the watermark dialog, not on
    // this activity's field. A FileNotFoundException is logged and the page is saved without a
    // watermark.
    if ( WaterMarkView.watermarkBitmap != null ) {
      try {
        Watermark.watermarkFile( IDCardEditorActivity.this, file, watermarkText, Color.GRAY, 100 );
      } catch ( FileNotFoundException e ) {
        e.printStackTrace();
      }
    }
    // One timestamp names the processed file and fills both row times; the raw file name takes its
    // own clock reading.
    long date = System.currentTimeMillis();

    File rawFile = new File( FileLocations.getDir( this, FileLocations.FolderType.RAW_FOLDER ).getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg" );
    File procFile = new File( FileLocations.getDir( this, FileLocations.FolderType.PROSSED_FODLER ).getAbsolutePath() + File.separator + date + AppConstants.JPG_EXTENSION );

    try {
      // The source is deleted only after both copies succeed. An IOException returns before any
      // row is inserted.
      FileUtils.copyFile( file, rawFile );
      FileUtils.copyFile( file, procFile );
      if ( file.exists() )
        file.delete();
    } catch ( IOException e ) {
      e.printStackTrace();
      return;
    }
    FileTable fileTable = new FileTable();

    fileTable.setCreated( date );
    fileTable.setModified( date );
    fileTable.setDoctype( document.getDocumentType() );
    fileTable.setData( procFile.getAbsolutePath() );
    fileTable.setThumb( rawFile.getAbsolutePath() );
    // The composed image has no crop corners, so the border is left null.
    fileTable.setSelectedBorder( null );
    fileTable.setNotes( AppConstants.filterNames[ 0 ] );
    fileTable.setDocumentId( docType.getCategory().ordinal() );


    // Reads the current last page number on each call, so successive inserts keep counting up,
    // e.g. last page 3 gives 4 and then 5 for the next item.
    fileTable.setPageNumber( database.getLastPageNumber( document.getDocumentType() ) + 1 );

    database.insertPage( fileTable );
  }

  /**
   * Prefills the name with the document type label, a space and the current time. OK posts the
   * name to workerHandler so the save does not block the UI thread.
   */
  private void showSaveDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder( this );
    View view = getLayoutInflater().inflate( R.layout.alert_dialog_input, null, false );
    builder.setView( view );
    final AlertDialog alertDialog = builder.create();
    ( (TextView) view.findViewById( R.id.title ) ).setText( R.string.new_document_name );
    final EditText text = view.findViewById( R.id.message );
    text.setText( docType.getLabel() + " " + dateFormat.format( Calendar.getInstance().getTime() ) );
    ( (TextView) view.findViewById( R.id.cancel ) ).setOnClickListener( new View.OnClickListener() {
      @Override
      public void onClick( View v ) {
        if ( alertDialog != null && alertDialog.isShowing() ) {
          alertDialog.dismiss();
        }
      }
    } );
    ( (TextView) view.findViewById( R.id.ok ) ).setOnClickListener( new View.OnClickListener() {
      @Override
      public void onClick( View v ) {
        String newDocName = text.getText().toString();
        workerHandler.obtainMessage( MSG_SAVE, newDocName ).sendToTarget();
        alertDialog.dismiss();

      }
    } );

    DescriptorFactory.showDialog( 0, alertDialog.getWindow(), alertDialog );
  }

  /**
   * Runs on the worker thread via runSaveDocument. A new document row is created only when none
   * was passed in. The composed card page is saved before the item pages, so it gets the lower
   * page number. Then the document is returned with RESULT_OK and the activity finishes.
   */
  private void finishWithDocument( String newDocName ) {
    database = DatabaseHelper.getInstance( this );

    if ( document == null ) {
      document = new DocTable();

      document.setNameChanged( docType.getCategory().ordinal() );
      document.setLocalOnly( 0 );
      document.setCreated( System.currentTimeMillis() );
      document.setModified( System.currentTimeMillis() );
      document.setName( newDocName );
      document.setFilter( AppConstants.SizeMode.PORTRAIT );
      document.setPdfDocSize( database.getDefaultSizeModId() );
      document.setPdfPassword( null );
      document.setHidden( false );
      // The parent-derived values are used only when a parent was passed, else false and null.
      document.setDeleted( parentDocument != null ? parentDocument.isUpdateMeta() : false );
      document.setParentId( parentDocument != null ? Integer.valueOf( parentDocument.getDocumentCount() ) : null );
      // Tags are copied only when the "tag" extra is present and non-empty.
      ArrayList<String> tags = getIntent().getStringArrayListExtra( "tag" );
      if ( tags != null && !tags.isEmpty() ) {
        document.setTags( tags );
      }

      // The returned row id is kept in documentType; every page inserted afterwards links to it
      // through setDoctype.
      int newDocID = database.insertDoc( document );
      document.setDocumentType( newDocID );
    }
    saveCardPages();
    for ( TextItem item : this.cardDocument.getItems() ) {
      saveCardItem( item );
    }

    Intent intent = new Intent();
    intent.putExtra( "doc", document );
    setResult( RESULT_OK, intent );
    finish();
  }

  /**
   * Copies one captured image into the raw folder and deletes the source only when it lies under
   * the TEMP folder or the cache dir. It then reads the copy with OpenCV, applies the perspective
   * transform defined by the item's corner label and writes the result to the processed folder.
   * Last, it inserts a page row whose border string records those corners.
   */
  private void saveCardItem( TextItem item ) {
    long date = System.currentTimeMillis();

    File file = new File( FileLocations.getDir( this, FileLocations.FolderType.RAW_FOLDER ).getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg" );
    File procFile = new File( FileLocations.getDir( this, FileLocations.FolderType.PROSSED_FODLER ).getAbsolutePath() + File.separator + date + AppConstants.JPG_EXTENSION );

    try {
      File temp = new File( item.getText() );
      FileUtils.copyFile( temp, file );
      // Only remove the source when it is a temporary or cached copy
      if ( temp.getAbsolutePath().startsWith( FileLocations.getDir( this, FileLocations.FolderType.TEMP ).getAbsolutePath() ) || temp.getAbsolutePath().startsWith( getCacheDir().getAbsolutePath() ) ) {
        if ( temp.exists() )
          temp.delete();

      }
    } catch ( IOException e ) {
      e.printStackTrace();
      return;
    }
    Map<Integer, PointF> chosenCorners = new HashMap<>();
    Mat rawMat = Imgcodecs.imread( file.getAbsolutePath() );
    // The corner label is split on commas and parsed against the image's row and column counts,
    // replacing the empty map made above.
    chosenCorners = AppUtils.parseCorners( item.getLabel().split( "," ), rawMat.rows(), rawMat.cols() );

    Mat transferMat = new Mat();

    DocLib.appyViewTrasform( AppUtils.toFloatArray( chosenCorners ), rawMat.nativeObj, transferMat.nativeObj );

    DocLib.compressFileForPresetNoCvt( transferMat.nativeObj, procFile.getAbsolutePath(), 0 );
    // Mats hold native memory, so both are released once the processed file is written.
    rawMat.release();
    transferMat.release();

    FileTable fileTable = new FileTable();

    fileTable.setCreated( date );
    fileTable.setModified( date );
    fileTable.setDoctype( document.getDocumentType() );
    fileTable.setData( procFile.getAbsolutePath() );
    // Off by default; when the preference is set, the processed page is also added to the media
    // store.
    if ( AppUtils.getPrefBoolean( this, "auto_save_gall", false ) ) {
      AppUtils.addImageToMediaStore( procFile.getAbsoluteFile(), this );

    }
    fileTable.setThumb( file.getAbsolutePath() );
    // Stores the corners in the flat "x,y,x,y" form built by pointsToString.
    fileTable.setSelectedBorder( pointsToString( chosenCorners ) );
    fileTable.setDocumentId( docType.getCategory().ordinal() );


    fileTable.setNotes( AppConstants.filterNames[ 0 ] );

    fileTable.setPageNumber( database.getLastPageNumber( document.getDocumentType() ) + 1 );

    database.insertPage( fileTable );
  }

  @Override
  protected void onDestroy() {
    // quitSafely still delivers messages already due, so a save queued just before destruction can
    // run.
    workerThread.quitSafely();
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    // Back first collapses an open filter sheet; only otherwise does it ask before discarding the
    // scan.
    if ( bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED ) {
      bottomSheet.setState( BottomSheetBehavior.STATE_COLLAPSED );
    } else
      showCancelDialog();
  }

  /**
   * OK dismisses and finishes with RESULT_CANCELED without saving anything; Cancel only closes the
   * dialog.
   */
  private void showCancelDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder( this, R.style.alertDialogCus );
    View dialog = LayoutInflater.from( this ).inflate( R.layout.dialog_cancle_scan_id, null, false );
    builder.setView( dialog );
    ( (TextView) dialog.findViewById( R.id.title ) ).setText( R.string.note );
    ( (TextView) dialog.findViewById( R.id.message ) ).setText( R.string.you_will_loose_scanned_content );
    final AlertDialog alertDialog = builder.create();
    ( (TextView) dialog.findViewById( R.id.ok ) ).setOnClickListener( new View.OnClickListener() {
      @Override
      public void onClick( View v ) {
        if ( alertDialog != null && alertDialog.isShowing() ) {
          alertDialog.dismiss();
        }
        setResult( RESULT_CANCELED );
        finish();
      }
    } );
    ( (TextView) dialog.findViewById( R.id.cancel ) ).setOnClickListener( new View.OnClickListener() {
      @Override
      public void onClick( View v ) {
        if ( alertDialog != null && alertDialog.isShowing() ) {
          alertDialog.dismiss();
        }
      }
    } );
    DescriptorFactory.showDialog( 0, alertDialog.getWindow(), alertDialog );
  }

  @Override
  public boolean onOptionsItemSelected( MenuItem item ) {
    // The up arrow goes through the same back logic, and super still gets the event.
    if ( item.getItemId() == android.R.id.home ) {
      onBackPressed();
    }
    return super.onOptionsItemSelected( item );
  }

  @Override
  public void onActivityResult( int requestCode, int resultCode, Intent data ) {
    super.onActivityResult( requestCode, resultCode, data );
    // Takes the edited group from the "card_editor" extra and shows its image as returned, without
    // reapplying a filter. Both notifyItemChanged calls rebind later using the updated index. For
    // example, from filter 3 rows 3 and 1 are rebound, and only row 1 ends up highlighted.
    if ( resultCode == RESULT_OK && requestCode == REQUEST_EDIT_CARD ) {
      ItemGroup itemGroup1 = data.getParcelableExtra( "card_editor" );
      cardDocument = itemGroup1;
      getFilterList( this ).getAdapter().notifyItemChanged( getFilterIndex( this ) );
      setFilterIndex( this, 1 );
      getFilterList( this ).getAdapter().notifyItemChanged( getFilterIndex( this ) );
      Glide.with( cardImageView ).load( itemGroup1.getTitle() ).into( cardImageView );
    }

  }

  @Override
  public void onClick( View v ) {
    switch ( v.getId() ) {
      case R.id.addWatermark:
        // The field starts with the current text with its padding trimmed off, fully selected for
        // replacement.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder( this );
        View view = LayoutInflater.from( this ).inflate( R.layout.add_folder_layout_dialog, null, false );
        final EditText input = view.findViewById( R.id.foldeName );
        input.setHint( R.string.anti_counterfeit_text );
        input.setInputType( 112 );
        input.setText( watermarkText.trim().trim() );
        input.setSelection( 0, input.getText().toString().length() );

        dialogBuilder.setView( view );
        dialogBuilder.setTitle( R.string.change_text );
        // Buttons get null listeners here and the real ones in onShow, because getButton only
        // returns them once the dialog is shown.
        dialogBuilder.setPositiveButton( R.string.ok, null );
        dialogBuilder.setNegativeButton( R.string.cancel, null );
        final AlertDialog dialog = dialogBuilder.create();
        final View.OnClickListener listener = new View.OnClickListener() {
          @Override
          public void onClick( View view ) {
            String text = input.getText().toString();
            // Non-empty text is padded, e.g. "ABC" becomes "  ABC  ", rendered to a gray bitmap
            // and published to the static WaterMarkView bitmap that saveCardPages checks. Empty
            // text only calls clearWatermark on the view and leaves watermarkText and
            // watermarkBitmap unchanged.
            if ( !text.isEmpty() ) {
              setWatermarkText( IDCardEditorActivity.this, "  " + text + "  " );

              setWatermarkBitmap( IDCardEditorActivity.this, AppUtils.createCenteredTextBitmap( IDCardEditorActivity.this, getWatermarkText( IDCardEditorActivity.this ), Color.GRAY, 50, 0 ) );
              WaterMarkView.watermarkBitmap = getWatermarkBitmap( IDCardEditorActivity.this );
              getWaterMarkView( IDCardEditorActivity.this ).invalidate();
            } else {
              getWaterMarkView( IDCardEditorActivity.this ).clearWatermark();
            }
            dialog.dismiss();
          }
        };
        dialog.setOnShowListener( new DialogInterface.OnShowListener() {
          @Override
          public void onShow( DialogInterface dialogInterface ) {
            input.requestFocus();
            dialog.getButton( DialogInterface.BUTTON_POSITIVE ).setOnClickListener( listener );
            dialog.getButton( DialogInterface.BUTTON_NEGATIVE ).setOnClickListener( new View.OnClickListener() {
              @Override
              public void onClick( View view ) {
                input.clearFocus();
                dialogInterface.dismiss();
              }
            } );
          }
        } );

        dialog.show();

        break;
      case R.id.edit:
        // Sends the template and current items to the editor; the new group comes back through
        // onActivityResult under REQUEST_EDIT_CARD.
        Intent intent = new Intent( IDCardEditorActivity.this, CardSelectionEditor.class );
        intent.putExtra( "sct", cardTemplate );
        intent.putParcelableArrayListExtra( "be_cap", this.cardDocument.getItems() );
        this.startActivityForResult( intent, REQUEST_EDIT_CARD );
        break;
      case R.id.done:
        showSaveDialog();
        break;
      case R.id.filter:
        // Toggles between collapsed and expanded; from any other sheet state it collapses.
        bottomSheet.setState( bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED ? BottomSheetBehavior.STATE_EXPANDED : BottomSheetBehavior.STATE_COLLAPSED );
        break;
    }
  }

  /**
   * These static accessors give the anonymous listeners, threads and handlers access to instance
   * state. The setters return the value they assign.
   */
  public static int getFilterIndex( IDCardEditorActivity instance ) {
    return instance.filterIndex;
  }

  public static int setFilterIndex( IDCardEditorActivity instance, int filterIndex ) {
    return instance.filterIndex = filterIndex;
  }

  public static RecyclerView getFilterList( IDCardEditorActivity instance ) {
    return instance.filterList;
  }

  public static String getWatermarkText( IDCardEditorActivity instance ) {
    return instance.watermarkText;
  }

  public static String setWatermarkText( IDCardEditorActivity instance, String watermarkText ) {
    return instance.watermarkText = watermarkText;
  }

  public static Bitmap getWatermarkBitmap( IDCardEditorActivity instance ) {
    return instance.watermarkBitmap;
  }

  public static Bitmap setWatermarkBitmap( IDCardEditorActivity instance, Bitmap watermarkBitmap ) {
    return instance.watermarkBitmap = watermarkBitmap;
  }

  public static WaterMarkView getWaterMarkView( IDCardEditorActivity instance ) {
    return instance.waterMarkView;
  }

  public static Handler getWorkerHandler( IDCardEditorActivity instance ) {
    return instance.workerHandler;
  }

  public static BottomSheetBehavior getBottomSheet( IDCardEditorActivity instance ) {
    return instance.bottomSheet;
  }

  public static ItemGroup getCardDocument( IDCardEditorActivity instance ) {
    return instance.cardDocument;
  }

  public static ItemGroup setCardDocument( IDCardEditorActivity instance, ItemGroup cardDocument ) {
    return instance.cardDocument = cardDocument;
  }

  public static String getCardTemplate( IDCardEditorActivity instance ) {
    return instance.cardTemplate;
  }

  public static ImageView getCardImageView( IDCardEditorActivity instance ) {
    return instance.cardImageView;
  }

  public static Handler getUiHandler( IDCardEditorActivity instance ) {
    return instance.uiHandler;
  }

  /**
   * Called from workerHandler, so the whole document save runs on the "Doc Saver" thread.
   */
  public static void runSaveDocument( IDCardEditorActivity instance, String newDocName ) {
    instance.finishWithDocument( newDocName );
  }


  public static ProgressDialogHelper getProgressDialog( IDCardEditorActivity instance ) {
    return instance.progressDialog;
  }

  /**
   * Rebuilds progressDialog for the MSG_SHOW_PROGRESS case where it is null.
   */
  public static void ensureProgressDialog( IDCardEditorActivity instance ) {
    instance.showProgressDialog();
  }
}
