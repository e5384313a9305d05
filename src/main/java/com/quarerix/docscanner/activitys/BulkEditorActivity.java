/*
 * Lets the user review a batch of captured page images, adjust each page's crop corners and save
 * them all as pages of one document. Each incoming TextItem carries an image path, a
 * comma-separated corner string and a width and height. These are turned into a PointMapping list
 * in the same order, holding each page's selection mode and corners, and the two lists are pruned
 * and edited together by position. A ViewPager shows one CropFragment per entry; the fragment
 * reports corner edits and touches back through the PolygonCallback methods, while the bottom
 * sheet picks one filter for the whole batch. Done runs a background task that warps, filters and
 * writes every image and inserts page rows before returning the document, while back returns the
 * edited list instead.
 */
package com.quarerix.docscanner.activitys;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.quarerix.docscanner.camera.ReTakeDocCameraActivity;
import com.quarerix.docscanner.lib.DocLib;
import com.quarerix.docscanner.views.CircleZoomView;
import com.quarerix.docscanner.views.ViewPagerActions;

import app.adapter.ScanItemViewHolder;
import app.data.DatabaseHelper;
import app.data.model2.DirTable;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.model.ActionDescriptor;
import app.model.PointMapping;
import app.model.TextItem;
import app.scanner.fragments.CropFragment;
import app.ui.adapter.PolygonCallback;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.ExtraBundles;
import app.util.FileUtils;
import app.util.FileLocations;
import app.util.ScaledFontActivity;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.opencv.core.Mat;
import org.opencv.imgcodecs.Imgcodecs;

public class BulkEditorActivity extends ScaledFontActivity implements OnClickListener, OnPageChangeListener, PolygonCallback {
   /**
    * Last mode set by the selection button; each page's own mode is kept in pages, and this field
    * only drives the button and the initial icon.
    */
   private AppConstants.SelectionMode selectionMode;
   /**
    * Incoming items, where getText is the image path, getLabel the corner string and getStart and
    * getEnd the image width and height; retakes and onMessage rewrite them, and onBackPressed
    * hands the list back.
    */
   private ArrayList<TextItem> documents;
   /**
    * One entry per document at the same index, named by the same image path, so delete, retake and
    * save can address both lists with the pager position.
    */
   private ArrayList<PointMapping> pages;
   private int currentPage;
   private BulkPagerAdapter pagerAdapter;
   public ViewPagerActions viewPager;
   private TextView countText;
   private ImageView selectionIcon;
   /**
    * Fragment of the visible page, refreshed on page selection and by updatePageUi; rotate,
    * selection and retake results act on it.
    */
   private CropFragment currentFragment;
   public ProgressDialog progressDialog;
   private BottomSheetBehavior<View> filterSheet;
   private RecyclerView filterList;
   /**
    * Index into AppConstants.filterNames and filterIcons, remembered under the "bsf" preference
    * and applied to every page at save time.
    */
   private int selectedFilter;
   private RelativeLayout zoomParent;
   private CircleZoomView zoomView;
   /**
    * Read from the "fgs" extra; at save time it decides whether each captured file is copied or
    * moved into the raw folder.
    */
   private boolean foregroundService;

   public BulkEditorActivity() {
      this.selectionMode = AppConstants.SelectionMode.AUTO;
      this.currentPage = 0;
   }

   @Override
   public void onCreate(@Nullable Bundle bundle) {
      super.onCreate(bundle);
      this.setContentView(R.layout.bulk_edit_activity);
      this.zoomParent = (RelativeLayout)this.findViewById(R.id.zoomParent);
      this.zoomView = (CircleZoomView)this.findViewById(R.id.zoomView);
      // The "be_cap" list is required: buildCropPages and the count text read it straight away.
      this.foregroundService = this.getIntent().getBooleanExtra("fgs", false);
      this.documents = this.getIntent().getParcelableArrayListExtra("be_cap");
      this.pages = this.buildCropPages(this.documents);
      // With nothing stored yet, filter index 1 is preselected.
      this.selectedFilter = AppUtils.getPrefInt(this, "bsf", 1);
      this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      this.getSupportActionBar().setHomeButtonEnabled(true);
      this.viewPager = (ViewPagerActions)this.findViewById(R.id.viewPager);
      this.pagerAdapter = new BulkPagerAdapter(this.getSupportFragmentManager());
      this.viewPager.setAdapter(this.pagerAdapter);
      this.viewPager.addOnPageChangeListener(this);
      // This listener, not the activity's own empty callbacks, keeps the current fragment, mode
      // icon, counter and zoom bitmap in step with the visible page.
      this.viewPager.addOnPageChangeListener(new OnPageChangeListener() {
         @Override
         public void onPageScrollStateChanged(int i) {
         }

         @Override
         public void onPageScrolled(int state, float v, int positionOffsetPixels) {
         }

         @Override
         public void onPageSelected(int pos) {
         // instantiateItem hands back the fragment the adapter already holds for pos, creating it
         // through getItem only if none exists yet.
         BulkEditorActivity.this.currentFragment = (CropFragment) pagerAdapter.instantiateItem(BulkEditorActivity.this.viewPager, pos);
         BulkEditorActivity.this.selectionIcon.setImageResource(pages.get(pos).getMode() == AppConstants.SelectionMode.AUTO ? R.drawable.ic_auto_select : R.drawable.ic_manual_selection);
         BulkEditorActivity.this.countText.setText(String.format("%d/%d", pos + 1, BulkEditorActivity.this.documents.size()));
         BulkEditorActivity.this.zoomView.setBitmap(BulkEditorActivity.this.currentFragment.getCurrentBitmap());
        }
      });
      this.setTitle(R.string.edit);
      // The counter and selection icon are looked up before setCurrentItem below, since that call
      // can already fire the page listener that writes to them.
      this.countText = (TextView)this.findViewById(R.id.count);
      this.countText.setText(String.format("%d/%d", this.currentPage + 1, this.documents.size()));
      this.selectionIcon = (ImageView)this.findViewById(R.id.selection);
      this.selectionIcon.setImageResource(this.selectionMode == AppConstants.SelectionMode.AUTO ? R.drawable.ic_auto_select : R.drawable.ic_manual_selection);
      this.findViewById(R.id.delete).setOnClickListener(this);
      this.findViewById(R.id.retake).setOnClickListener(this);
      this.findViewById(R.id.rotate).setOnClickListener(this);
      this.findViewById(R.id.selection).setOnClickListener(this);
      this.findViewById(R.id.done).setOnClickListener(this);
      this.findViewById(R.id.filter).setOnClickListener(this);
      // The pager opens on the last entry, the one getItem flags as last when it builds the
      // fragment.
      this.viewPager.setCurrentItem(this.documents.size() - 1);
      // currentFragment is set here as well because the rotate and selection buttons need it
      // before any page change happens.
      this.currentFragment = (CropFragment)this.pagerAdapter.instantiateItem(this.viewPager, this.viewPager.getCurrentItem());
      // Up to three pages on each side stay attached, so short swipes reuse existing crop
      // fragments.
      this.viewPager.setOffscreenPageLimit(3);
      this.filterSheet = BottomSheetBehavior.from(this.findViewById(R.id.filtersCont));
      this.filterSheet.setBottomSheetCallback(new BottomSheetCallback() {
         @Override
         public void onStateChanged(@NonNull View view, int i) {
         }

         @Override
         public void onSlide(@NonNull View view, float v) {

         }
      });
      this.filterList = (RecyclerView)this.findViewById(R.id.filters);
      // Filters are laid out four per row, one cell per entry in AppConstants.filterNames.
      this.filterList.setLayoutManager(new GridLayoutManager(this, 4));
      this.filterList.setHasFixedSize(true);
      this.filterList.setAdapter(new Adapter() {
         @Override
         public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
            return new ScanItemViewHolder(LayoutInflater.from(BulkEditorActivity.this).inflate(R.layout.filter_list, viewGroup, false));
        }

         @Override
         public void onBindViewHolder(ViewHolder viewHolder, int i) {
         ScanItemViewHolder scanItemViewHolder = (ScanItemViewHolder)viewHolder;
         // The tag carries the adapter position, which filterClickListener reads back as the new
         // filter index.
         scanItemViewHolder.touchList.setTag(i);
         scanItemViewHolder.touchList.setOnClickListener(BulkEditorActivity.this.filterClickListener);
         scanItemViewHolder.nameView.setText(AppConstants.filterNames[i]);
         Glide.with(scanItemViewHolder.imageView).load(AppConstants.filterIcons[i]).into(scanItemViewHolder.imageView);
         // Only the cell matching selectedFilter gets the highlight; every other cell has its
         // background cleared, since recycled views may still carry it.
         if (i == BulkEditorActivity.this.selectedFilter) {
            scanItemViewHolder.parentView.setBackgroundResource(R.drawable.background_selected);
        } else {
            scanItemViewHolder.parentView.setBackground(null);
         }

        }

         @Override
         public int getItemCount() {
            return AppConstants.filterNames.length;
         }
      });
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem menuItem) {
      switch (menuItem.getItemId()) {
         // The home arrow goes through onBackPressed so the caller still receives the edited list.
         case android.R.id.home:
            this.onBackPressed();
            return true;
         default:
            return super.onOptionsItemSelected(menuItem);
      }
   }

   /**
    * Corners span the whole image in key order 0 top-left, 1 top-right, 2 bottom-left, 3
    * bottom-right; for a 100 by 50 image that gives (0,0), (100,0), (0,50) and (100,50).
    */
   private Map<Integer, PointF> buildDefaultCorners(int width, int height) {
      HashMap<Integer, PointF> corners = new HashMap<>();
      corners.put(0, new PointF(0.0F, 0.0F));
      corners.put(1, new PointF((float) width, 0.0F));
      corners.put(2, new PointF(0.0F, (float) height));
      corners.put(3, new PointF((float) width, (float) height));
      return corners;
    }

    /**
     * Flattens corners to x0,y0,x1,y1,… by looking up keys 0 through size-1, so the map must use
     * exactly those keys; four corners give an eight-element array for the native warp.
     */
    private float[] cornersToFloats(Map<Integer, PointF> corners) {
       float[] result = new float[corners.size() * 2];
       int i = 0;

       for (int j = 0; j < corners.keySet().size(); ++j) {
          PointF point = corners.get(j);
          result[i] = point.x;
          result[i + 1] = point.y;
          i += 2;
         }

          return result;
    }

   /**
    * Joins the corners in key order with commas and trims the last comma; the 100 by 50 full-image
    * corners become "0.0,0.0,100.0,0.0,0.0,50.0,100.0,50.0".
    */
   private String cornersToCsv(Map<Integer, PointF> corners) {
      StringBuilder sb = new StringBuilder();

      for (int j = 0; j < corners.keySet().size(); ++j) {
         PointF point = corners.get(j);
         sb.append(point.x + "," + point.y + ",");
        }

         return sb.toString().substring(0, sb.toString().length() - 1);
    }

   /**
    * Turns a split corner string into the four-corner map, falling back to the full width by
    * height rectangle when there are fewer than three entries or the shape fails areCornersValid.
    */
   private Map<Integer, PointF> parseCorners(String[] nums, int width, int height) {
      if (nums.length < 3) {
         return this.buildDefaultCorners(width, height);
    } else {
         HashMap<Integer, PointF> corners = new HashMap<>();
         // Values are read as four x,y pairs in the same key order that cornersToCsv writes, so a
         // stored border string parses back to the same corners.
         corners.put(0, new PointF(Float.parseFloat(nums[0]), Float.parseFloat(nums[1])));
         corners.put(1, new PointF(Float.parseFloat(nums[2]), Float.parseFloat(nums[3])));
         corners.put(2, new PointF(Float.parseFloat(nums[4]), Float.parseFloat(nums[5])));
         corners.put(3, new PointF(Float.parseFloat(nums[6]), Float.parseFloat(nums[7])));
         // A shape whose corner angle leaves the 60 to 125 degree band, such as a quadrilateral
         // collapsed to a thin sliver, is replaced by the default rectangle.
         return this.areCornersValid(corners) ? corners : this.buildDefaultCorners(width, height);
         }
    }

   /**
    * Every page starts in AUTO mode with no rotation, and its auto corners come from the corner
    * string stored on the matching TextItem.
    */
   private ArrayList<PointMapping> buildCropPages(ArrayList<TextItem> capturedDocuments) {
      ArrayList<PointMapping> memPages = new ArrayList<>();

      for (TextItem captureMem : capturedDocuments) {
         PointMapping page = new PointMapping();
         page.setName(captureMem.getText());
         page.setMode(AppConstants.SelectionMode.AUTO);
         page.setRotation(0);
         // getStart and getEnd serve as width and height, used only for the fallback rectangle.
         page.setAutoPoints(this.parseCorners(captureMem.getLabel().split(","), captureMem.getStart(), captureMem.getEnd()));
         memPages.add(page);
      }

      return memPages;
   }

   // Every corner must form an angle of roughly 60 to 125 degrees with its two neighbours.
   private boolean areCornersValid(Map<Integer, PointF> corners) {
      PointF top = null;
      PointF left = null;
      PointF right = null;

      // top is the corner under test, and left and right are its two neighbours on the
      // quadrilateral: 0 and 3 pair with 1 and 2, while 1 and 2 pair with 0 and 3.
      for (int j = 0; j < corners.size(); ++j) {
         switch (j) {
            case 0:
               top = corners.get(0);
               left = corners.get(1);
               right = corners.get(2);
               break;
            case 1:
               top = corners.get(1);
               left = corners.get(0);
               right = corners.get(3);
               break;
            case 2:
               top = corners.get(2);
               left = corners.get(0);
               right = corners.get(3);
               break;
            case 3:
               top = corners.get(3);
               left = corners.get(1);
               right = corners.get(2);
               break;
            default:
               break;
        }
         // For the 100 by 50 rectangle each of the four checks yields 90 degrees, so the default
         // corners always pass.
         float angle = this.angleBetween(top, left, top, right);
         if (angle < 60.0F || angle > 125.0F) {
            return false;
         }
        }

         return true;
    }

   /**
    * Takes the direction from the centre to each point with atan2 on the y difference and the
    * reversed x difference, then returns the absolute gap in degrees. The second centre argument
    * is used only for newPoint.
    */
   public float angleBetween(PointF center, PointF prevPoint, PointF center2, PointF newPoint) {
      float angle = (float)Math.abs(Math.toDegrees((float)Math.atan2(prevPoint.y - center.y, center.x - prevPoint.x) - (float)Math.atan2(newPoint.y - center2.y, center2.x - newPoint.x)));
      // Large gaps are folded back: at corner 2 of a 100 by 50 rectangle the directions are -90
      // and 180 degrees, a gap of 270, which becomes 360 - 270 = 90.
      return angle > 144.0F ? 360.0F - angle : angle;
   }

   /**
    * Run after a deletion, when the same pager index can now hold a different page, to refresh the
    * fragment reference, the counter and the mode icon.
    */
   private void updatePageUi() {
      int pos = this.viewPager.getCurrentItem();
      this.currentFragment = (CropFragment) this.pagerAdapter.instantiateItem(this.viewPager, pos);
      this.countText.setText(String.format("%d/%d", pos + 1, this.documents.size()));
      this.selectionIcon.setImageResource(pages.get(pos).getMode() == AppConstants.SelectionMode.AUTO ? R.drawable.ic_auto_select : R.drawable.ic_manual_selection);
   }

   /**
    * The activity's own listener callbacks are empty; page changes are handled by the anonymous
    * listener added in onCreate.
    */
   @Override
   public void onPageScrolled(int i, float v, int i2) {
   }

   @Override
   public void onPageSelected(int i) {
   }

   @Override
   public void onPageScrollStateChanged(int i) {
   }

   @Override
   @SuppressLint({"StaticFieldLeak"})
   public void onClick(View view) {
      switch (view.getId()) {
         case R.id.delete:
            AlertDialog.Builder db = new AlertDialog.Builder(this,
                    R.style.Theme_AppCompat_Dialog);
            View alertContent = LayoutInflater.from(this).inflate(R.layout.messeage_dialog, null, false);
            TextView title = (TextView)alertContent.findViewById(R.id.title);
            TextView name = (TextView)alertContent.findViewById(R.id.message);
            TextView cancel = (TextView)alertContent.findViewById(R.id.cancel);
            TextView ok = (TextView)alertContent.findViewById(R.id.ok);
            db.setView(alertContent);
            final AlertDialog dialog = db.create();
            title.setText(R.string.note);
            name.setText(R.string.are_you_sure);
            ok.setOnClickListener(new OnClickListener() {
               @Override
               public void onClick(View view) {
               dialog.dismiss();
               // The document is removed by pager position and its page by matching path, so both
               // lists stay aligned even if the indexes had drifted.
               int currentPos = BulkEditorActivity.this.viewPager.getCurrentItem();
              TextItem mem = BulkEditorActivity.this.documents.remove(currentPos);
              PointMapping mapping = BulkEditorActivity.this.pages.remove(BulkEditorActivity.this.findPageIndex(mem));
               // The captured image file is deleted from disk as well, but only when it still
               // exists.
               File f = new File(mem.getText());
               if (f.exists()) {
                  f.delete();
                }

              // With pages left the adapter rebuilds every fragment, so three pages drop to a
              // count of x/2; deleting the only page instead ends the activity with result code
              // 411 and no data.
              if (BulkEditorActivity.this.documents.size() > 0) {
                 BulkEditorActivity.this.pagerAdapter.notifyDataSetChanged();
                 BulkEditorActivity.this.updatePageUi();
               } else {
                 BulkEditorActivity.this.setResult(411);
                 BulkEditorActivity.this.finish();
                }

              }
            });
            cancel.setOnClickListener(new OnClickListener() {
               @Override
               public void onClick(View view) {
               dialog.dismiss();
              }
            });
            // Clears the window background so only the inflated layout's own background shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            break;
         case R.id.retake:
             Intent retake = new Intent(this, ReTakeDocCameraActivity.class);
             // The retake screen gets the path of the page on screen, and 1254 is the request code
             // onActivityResult matches.
             retake.putExtra("retake_file", this.pages.get(this.viewPager.getCurrentItem()).getName());
             this.startActivityForResult(retake, 1254);
            break;
         case R.id.rotate:
            // When no fragment reference is held yet, the visible page's fragment is fetched from
            // the adapter so rotation still applies.
            if (this.currentFragment != null) {
               this.currentFragment.rotateImage();
          } else {
               ((CropFragment) this.viewPager.getAdapter().instantiateItem(this.viewPager, this.viewPager.getCurrentItem())).rotateImage();
            }
            break;
         case R.id.done:
             (new AsyncTask<Void, Integer, DocTable>() {
               @Override
               public DocTable doInBackground(Void... voids) {
                  // Builds or reuses the document, turns every page into a processed image plus a
                  // database row, and returns the document for onPostExecute.
                  Thread.currentThread().setName("Async task");
                  DatabaseHelper dp = DatabaseHelper.getInstance(BulkEditorActivity.this);
                  DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy HH.mm.ss");
                  // The "doc_type" extra is needed in every case, because each page later reads
                  // its category even when an existing document is given.
                  ActionDescriptor doc_type = (ActionDescriptor) BulkEditorActivity.this.getIntent().getSerializableExtra("doc_type");
                  DirTable parent = (DirTable) BulkEditorActivity.this.getIntent().getSerializableExtra("parent");
                  // When a "doc" extra is present, the pages are appended to that document and no
                  // new one is created.
                  DocTable doc = BulkEditorActivity.this.getIntent().getSerializableExtra("doc") != null ? (DocTable) BulkEditorActivity.this.getIntent().getSerializableExtra("doc") : null;
                  // A new document is named after the action label followed by the current time in
                  // dd-MMM-yyyy HH.mm.ss form.
                  String docName = doc != null ? doc.getKeyValue() : doc_type.getLabel() + " " + dateFormat.format(Calendar.getInstance().getTime());
                  if (doc == null) {
                     doc = new DocTable();
                     doc.setNameChanged(doc_type.getCategory().ordinal());
                     doc.setLocalOnly(0);
                     doc.setCreated(System.currentTimeMillis());
                     doc.setModified(System.currentTimeMillis());
                     doc.setName(docName);
                     doc.setFilter(AppConstants.SizeMode.PORTRAIT);
                     doc.setPdfDocSize(dp.getDefaultSizeModId());
                     doc.setPdfPassword(null);
                     doc.setHidden(false);
                     // Without a "parent" extra the document gets false and null for these two
                     // values; otherwise both are copied from the parent.
                     doc.setDeleted(parent == null ? false : parent.isUpdateMeta());
                     doc.setParentId(parent == null ? null : parent.getDocumentCount());
                     ArrayList<String> tags = BulkEditorActivity.this.getIntent().getStringArrayListExtra("tag");
                     if (tags != null && !tags.isEmpty()) {
                        doc.setTags(tags);
                       }

                        // The value insertDoc returns is kept through setDocumentType and is what
                        // links every page row and finds the last page number below.
                        doc.setDocumentType(dp.insertDoc(doc));
                    }

                     // One timestamp is shared by every page row created in this run.
                     long time = System.currentTimeMillis();
                     Iterator<PointMapping> pageIterator = BulkEditorActivity.this.pages.iterator();

               while(pageIterator.hasNext()) {
                  PointMapping mapping = pageIterator.next();
                  File file = new File(mapping.getName());
                  // Both names start with the current millisecond and include the page's index,
                  // with an underscore only in the raw name, so pages saved in the same
                  // millisecond still get distinct files.
                  File rawImg = new File(FileLocations.getDir(BulkEditorActivity.this, FileLocations.FolderType.RAW_FOLDER) + File.separator + System.currentTimeMillis() + "_" + BulkEditorActivity.this.pages.indexOf(mapping) + AppConstants.JPG_EXTENSION);
                  File outFile = new File(FileLocations.getDir(BulkEditorActivity.this, FileLocations.FolderType.PROSSED_FODLER) + File.separator + System.currentTimeMillis() + BulkEditorActivity.this.pages.indexOf(mapping) + AppConstants.JPG_EXTENSION);

                 try {
                     // Under the foreground-service flag the capture is copied and kept in place;
                     // otherwise it is moved into the raw folder.
                     if (BulkEditorActivity.this.foregroundService) {
                        FileUtils.copyFile(file, rawImg);
                    } else {
                        file.renameTo(rawImg);
                       }
                  } catch (Exception e) {
                     e.printStackTrace();
                    }

                 Mat mat = Imgcodecs.imread(rawImg.getAbsolutePath());
                 Mat matOut = new Mat();
                  Map<Integer, PointF> corners;
                  // AUTO pages use the detected corners, MANUAL pages the dragged ones, and any
                  // other mode, which is SELECT_ALL from the selection button, warps the whole
                  // image.
                  if (mapping.getMode() == AppConstants.SelectionMode.AUTO) {
                     corners = mapping.resolvePoints();
                } else if (mapping.getMode() == AppConstants.SelectionMode.MANUAL) {
                     corners = mapping.getManualPoints();
                } else {
                     corners = BulkEditorActivity.this.buildDefaultCorners(mat.width(), mat.height());
                 }

                 // The perspective warp reads the source Mat and writes the cropped result into
                 // matOut, and the filter then runs on matOut in place.
                 DocLib.appyViewTrasform(BulkEditorActivity.this.cornersToFloats(corners), mat.nativeObj, matOut.nativeObj);
                 DocLib.applyFilter(BulkEditorActivity.this.selectedFilter, matOut.nativeObj, matOut.nativeObj);
                 // The source Mat is freed right after the warp; matOut is freed on both the
                 // success and the failure path below.
                 mat.release();

                 try {
                     DocLib.compressFileForPresetNoCvt(matOut.nativeObj, outFile.getAbsolutePath(), BulkEditorActivity.this.selectedFilter);
                     FileTable page = new FileTable();
                     page.setCreated(time);
                     page.setModified(time);
                     page.setDoctype(doc.getDocumentType());
                     page.setData(outFile.getAbsolutePath());
                        // The processed image is also added to the media store only when the
                        // "auto_save_gall" preference is on.
                        if(AppUtils.getPrefBoolean(BulkEditorActivity.this, "auto_save_gall", false)){
                            AppUtils.addImageToMediaStore(outFile, BulkEditorActivity.this);
                        }
                     // The raw image path is kept as the thumbnail and the corners as
                     // comma-separated text, so the original and its crop can be recovered later.
                     page.setThumb(rawImg.getAbsolutePath());
                     page.setSelectedBorder(BulkEditorActivity.this.cornersToCsv(corners));
                     page.setDocumentId(doc_type.getCategory().ordinal());
                     page.setNotes(AppConstants.filterNames[BulkEditorActivity.this.selectedFilter]);
                     // Page numbers are read afresh for each page, so a batch added to a document
                     // that ends at page 4 continues at 5, 6 and so on.
                     page.setPageNumber(dp.getLastPageNumber(doc.getDocumentType()) + 1);
                     dp.insertPage(page);
                     matOut.release();
                  } catch (Exception e) {
                     matOut.release();
                     e.printStackTrace();
                    }

                 // Reports the zero-based page index and the total: with three pages the dialog
                 // shows 0, 1 and 2 of 3 after each page, having started at 0 of 3.
                 this.publishProgress(new Integer[]{BulkEditorActivity.this.pages.indexOf(mapping), BulkEditorActivity.this.pages.size()});
              }

              try {
                 // Analytics failures are swallowed so they cannot stop the document from being
                 // returned.
                 FirebaseAnalytics.getInstance(BulkEditorActivity.this).logEvent("doc", ExtraBundles.docBundle(BulkEditorActivity.this.pages.size()));
              } catch (Exception e) {

             }

              return doc;
            }

            @Override
            public void onPostExecute(DocTable doc) {
               super.onPostExecute(doc);
               // The progress dialog is dismissed before finishing, but only if it is still
               // showing.
               if (BulkEditorActivity.this.progressDialog != null && BulkEditorActivity.this.progressDialog.isShowing()) {
                  BulkEditorActivity.this.progressDialog.dismiss();
                }

                 Intent data = new Intent();
                 data.putExtra("doc", doc);
                 // The caller gets the saved or updated document under "doc".
                 BulkEditorActivity.this.setResult(RESULT_OK, data);
                 BulkEditorActivity.this.finish();
            }

            @Override
            public void onProgressUpdate(Integer... values) {
               super.onProgressUpdate(values);
               if (BulkEditorActivity.this.progressDialog != null && BulkEditorActivity.this.progressDialog.isShowing()) {
                  BulkEditorActivity.this.progressDialog.setMessage(String.format(BulkEditorActivity.this.getString(R.string.processing_image_s_s), values[0], values[1]));
                }

              }

            @Override
            public void onPreExecute() {
               super.onPreExecute();
               BulkEditorActivity.this.progressDialog = new ProgressDialog(BulkEditorActivity.this);
               // The dialog is not cancelable, so the user cannot leave the screen while pages are
               // still being written.
               BulkEditorActivity.this.progressDialog.setMessage(String.format(BulkEditorActivity.this.getString(R.string.processing_image_s_s), 0, BulkEditorActivity.this.pages.size()));
               BulkEditorActivity.this.progressDialog.setCancelable(false);
               BulkEditorActivity.this.progressDialog.show();
              }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            break;
         case R.id.selection:
            // Toggles between AUTO and SELECT_ALL, based on the mode stored for the current
            // page.
            if (this.pages.get(this.currentFragment.getPosition()).getMode() != AppConstants.SelectionMode.SELECT_ALL) {
               this.selectionMode = AppConstants.SelectionMode.SELECT_ALL;
               this.pages.get(this.currentFragment.getPosition()).setMode(this.selectionMode);
               this.currentFragment.applyMode(this.selectionMode);
               this.selectionIcon.setImageResource(R.drawable.ic_manual_selection);
          } else {
               this.selectionMode = AppConstants.SelectionMode.AUTO;
               this.pages.get(this.currentFragment.getPosition()).setMode(this.selectionMode);
               this.currentFragment.applyMode(this.selectionMode);
               this.selectionIcon.setImageResource(R.drawable.ic_auto_select);
            }
            break;
         case R.id.filter:
            // The filter button toggles between collapsed and expanded.
            if (this.filterSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
               this.filterSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
          } else {
               this.filterSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
            break;
         default:
            break;
      }

    }

    @Override
   public void onBackPressed() {
      Intent data = new Intent();
      // The current list is still returned with RESULT_CANCELED so the caller sees deletions and
      // retakes.
      data.putExtra("be_cap", this.documents);
      this.setResult(RESULT_CANCELED, data);
      this.finish();
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Only a successful retake for request 1254 is handled; the new corner string and size
      // replace the stored ones, and the auto corners are parsed again.
      if (requestCode == 1254 && resultCode == RESULT_OK) {
         String cornerString = data.getStringExtra("retake selection");
         int width = data.getIntExtra("re_width", 0);
         int height = data.getIntExtra("re_height", 0);
         this.documents.get(this.viewPager.getCurrentItem()).setLabel(cornerString);
         this.documents.get(this.viewPager.getCurrentItem()).setStart(width);
         this.documents.get(this.viewPager.getCurrentItem()).setEnd(height);
         this.pages.get(this.viewPager.getCurrentItem()).setAutoPoints(this.parseCorners(cornerString.split(","), width, height));
         // The fragment reloads its bitmap so the retaken image appears on the current page.
         this.currentFragment.reloadBitmap();
      }

   }

   @Override
   public void setEditable(boolean editable) {
      // While a corner is being dragged the fragment turns pager swiping off, so the gesture does
      // not switch pages.
      this.viewPager.setEnableTouch(editable);
   }

   @Override
   public void setBitmap2(Bitmap bitmap) {
      this.zoomView.setBitmap(bitmap);
   }

   @Override
   public void updatePoints(Map<Integer, PointF> corners) {
   }

   @Override
   public void onPointsSet(Map<Integer, PointF> corners) {
      // Once a drag ends, swiping is restored and the page switches to MANUAL with the dragged
      // corners, which the save task then uses.
      this.viewPager.setEnableTouch(true);
      int pos = this.viewPager.getCurrentItem();
      this.pages.get(pos).setMode(AppConstants.SelectionMode.MANUAL);
      this.pages.get(pos).setManualPoints(corners);
   }

   @Override
   public void onMessage(int event, int width, int height, String msg) {
      // The fragment reports a detected corner string with its image size; it is stored on the
      // TextItem and parsed into the page's auto corners, as a retake result would be.
      this.documents.get(this.viewPager.getCurrentItem()).setLabel(msg);
      this.documents.get(this.viewPager.getCurrentItem()).setStart(width);
      this.documents.get(this.viewPager.getCurrentItem()).setEnd(height);
      this.pages.get(this.viewPager.getCurrentItem()).setAutoPoints(this.parseCorners(msg.split(","), width, height));
   }

   @Override
   public void reset() {
      // Returning a page to AUTO also disables pager swiping until the fragment calls setEditable
      // or onPointsSet.
      this.viewPager.setEnableTouch(false);
      this.pages.get(this.viewPager.getCurrentItem()).setMode(AppConstants.SelectionMode.AUTO);
      this.selectionIcon.setImageResource(R.drawable.ic_auto_select);
   }

   /**
    * Produces the same comma-joined x,y format as cornersToCsv, in key order 0 through size-1.
    */
   private String cornersToString(Map<Integer, PointF> corners) {
      StringBuilder sb = new StringBuilder();

      for (int j = 0; j < corners.keySet().size(); ++j) {
         sb.append(corners.get(j).x + "," + corners.get(j).y + ",");
        }

      return sb.toString().substring(0, sb.toString().length() - 1);
    }

   @Override
   public PointMapping getCardAt(int position) {
      // Lets each fragment read its page's mode and corners by pager position.
      return this.pages.get(position);
    }

    /**
     * Builds one CropFragment per document, always sized from the documents list.
     */
    public class BulkPagerAdapter extends FragmentStatePagerAdapter {
      public BulkPagerAdapter(FragmentManager supportFragmentManager) {
         super(supportFragmentManager);
        }

      @Override
      public int getItemPosition(@NonNull Object object) {
            // Reporting every item as gone makes the pager destroy and rebuild all fragments on
            // notifyDataSetChanged, so the indexes given to newInstance match the lists after a
            // deletion.
            return POSITION_NONE;
        }

        @Override
      public Fragment getItem(int i) {
            // Each fragment gets its index and a flag set only for the last entry.
            return CropFragment.newInstance(i, i == BulkEditorActivity.this.documents.size() - 1);
        }

        @Override
      public int getCount() {
            return BulkEditorActivity.this.documents.size();
        }
    }

   /**
    * Finds the page whose name equals the document's path and returns its index, or -1 when none
    * matches.
    */
   private int findPageIndex(TextItem doc) {
      for (PointMapping mem : this.pages) {
         if (doc.getText().equals(mem.getName())) {
            return this.pages.indexOf(mem);
         }
      }

      return -1;
    }
   
   // Places the zoom view on the side away from the touched point.
   private int getZoomRule(PointF point) {
      // With an 800 px tall, 600 px wide pager, only a touch with y below 200 and x at most 300
      // moves the view right; every other touch keeps it on the left.
      return point.y < (float)(this.viewPager.getHeight() / 4) ? (point.x > (float)(this.viewPager.getWidth() / 2) ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT) : RelativeLayout.ALIGN_PARENT_LEFT;
   }

   /**
    * Both side rules are cleared before one is added, since keeping both would stretch the zoom
    * view across the parent.
    */
   private void setZoomParentPosition(PointF middlePoint) {
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.zoomParent.getLayoutParams();
      params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
      params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      params.addRule(this.getZoomRule(middlePoint));
      this.zoomParent.setLayoutParams(params);
    }

   @Override
   public void onPointMoved(PointF point) {
      // Moving a corner shows the magnifier on the side chosen by getZoomRule and centres it on
      // the point.
      this.setZoomParentPosition(point);
      this.zoomParent.setVisibility(View.VISIBLE);
      this.zoomView.setZoomLocation(point);
   }

   @Override
   public void onPointDown(PointF point) {
      // A fresh touch hides the magnifier until the point starts moving.
      this.zoomParent.setVisibility(View.GONE);
   }

   @Override
   public void onPointUp(PointF point) {
      // Lifting the finger repositions the magnifier and its focus but leaves its visibility
      // unchanged.
      this.setZoomParentPosition(point);
      this.zoomView.setZoomLocation(point);
    }

   /**
    * Handles taps on filter cells; the tapped position comes from the tag set in onBindViewHolder.
    */
   public final OnClickListener filterClickListener = new OnClickListener() {
      @Override
      public void onClick(View view) {
         int sel = (Integer)view.getTag();
         // Tapping the filter already selected does nothing, and the sheet stays open.
         if (BulkEditorActivity.this.selectedFilter != sel) {
            int old = BulkEditorActivity.this.selectedFilter;
            BulkEditorActivity.this.selectedFilter = sel;
            // The choice is saved under "bsf" so the next batch starts with it, and both the new
            // and the old cells are redrawn to move the highlight.
            AppUtils.commitIntPref(BulkEditorActivity.this, "bsf", BulkEditorActivity.this.selectedFilter);
            BulkEditorActivity.this.filterList.getAdapter().notifyItemChanged(sel);
            BulkEditorActivity.this.filterList.getAdapter().notifyItemChanged(old);
            BulkEditorActivity.this.filterSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
         }
         }
    };
}
