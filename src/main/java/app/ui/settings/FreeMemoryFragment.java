/*
 * Measures, then frees, the disk space taken by the image files of pages that have a filter set.
 * onViewCreated starts scanFiles, which adds up the file sizes on a background thread. It then
 * animates the circular progress to 100 over four seconds while the shown size climbs with it.
 * When the animation ends, tapping the progress or the clear text opens a confirmation dialog
 * whose OK runs clearMemory. That deletes the files on another thread, clears each page's stored
 * data in DatabaseHelper and resets the summary. totalSize is the value shared between the
 * scanning thread and the UI thread.
 */
package app.ui.settings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quarerix.docscanner.views.progress.CircleProgressBar;

import app.data.DatabaseHelper;
import app.data.model2.FileTable;
import app.util.ProgressDialogHelper;
import app.util.AppUtils;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.util.ArrayList;

public class FreeMemoryFragment extends Fragment {
  /**
   * Set in onCreate, which runs before onCreateView and so before either worker thread starts.
   */
  private DatabaseHelper documentStore;
  private TextView scanningText, spaceText, clearText;
  private CircleProgressBar progressBar;
  private ValueAnimator valueAnimator;
  /**
   * The end state shown when nothing is left to free, both after a scan that finds zero bytes and
   * after clearing finishes.
   */
  private void resetSummary() {
    spaceText.setText("0.0 MB");
    scanningText.setText(R.string.memory_usage_optimized);
    clearText.setVisibility(View.GONE);
  }

  /**
   * The dialog uses a custom layout with its cancel view hidden, so OK is its only button; the
   * window background is made transparent so only the layout's own drawing shows.
   */
  private void showConfirmDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Dialog);
    View infLayout = LayoutInflater.from(getActivity()).inflate(R.layout.messeage_dialog, null, false);
    builder.setView(infLayout);
    final AlertDialog dialog = builder.create();
    TextView title = infLayout.findViewById(R.id.title);
    TextView msg = infLayout.findViewById(R.id.message);
    title.setText(R.string.attention);
    msg.setText(R.string.free_memory_msg);
    TextView okView = infLayout.findViewById(R.id.ok);
    okView.setText(R.string.understood);
    okView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Clearing starts before this dialog is dismissed; clearMemory then shows its own progress
        // dialog.
        onConfirmClicked(FreeMemoryFragment.this);
        dialog.dismiss();
      }
    });
    infLayout.findViewById(R.id.cancel).setVisibility(View.GONE);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    dialog.show();
  }

  // deletes the separately stored images of filtered pages
  private void clearMemory() {
    // Not cancelable, so the user waits until the worker posts the dismissal.
    final ProgressDialogHelper progressDialog = new ProgressDialogHelper(getActivity());
    progressDialog.setMessage(getString(R.string.freeing_memory));
    progressDialog.setCancelable(false);
    progressDialog.show();
    new Thread(new Runnable() {
      @Override
      public void run() {
        ArrayList<FileTable> allPages = documentStore.getAllPages();
        if (allPages.size() > 0) {
          for (int i = 0; i < allPages.size(); i++) {
            FileTable page = allPages.get(i);
            // Uses the same skip rules as scanFiles, so it deletes only files that the scan
            // counted; a file that no longer exists is also skipped.
            if (page.getFilter() == null || page.getFilter().trim().isEmpty())
              continue;
            if (page.getThumb() == null)
              continue;
            File imgFile = new File(page.getThumb());
            if (!imgFile.exists())
              continue;
            imgFile.delete();
            // Clears the page's stored data by row id after its image file is deleted.
            documentStore.clearRawData(page.getRowId());
          }
          // Runs on the UI thread through the text view's handler, where dialogs and views may be
          // touched.
          scanningText.post(new Runnable() {
            @Override
            public void run() {
              if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
              onClearFinished(FreeMemoryFragment.this);
            }
          });
        }
      }
    }).start();
  }

  // sums the size of images that clearMemory would delete
  private void scanFiles() {
    // Reset before the thread starts, so a second scan does not add to the earlier total.
    totalSize = 0;
    new Thread(new Runnable() {
      @Override
      public void run() {
        ArrayList<FileTable> allPages = documentStore.getAllPages();
        if (allPages.size() > 0) {
          for (int i = 0; i < allPages.size(); i++) {
            FileTable page = allPages.get(i);
            if (page.getFilter() == null || page.getFilter().trim().isEmpty())
              continue;
            if (page.getThumb() == null)
              continue;
            File imgFile = new File(page.getThumb());
            // File.length() returns 0 for a missing file, so a vanished image adds nothing to the
            // total.
            totalSize += imgFile.length();
          }
        }
        // Animators and views must be used on the UI thread, so the result is posted to it.
        scanningText.post(new Runnable() {
          @Override
          public void run() {

            if (totalSize > 0) {
              // With a single value, ofInt animates "progress" from its current value, which
              // onCreateView set to 0, up to 100 over 4000 ms.
              valueAnimator = ObjectAnimator.ofInt(progressBar, "progress", 100).setDuration(4000);
              valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                  scanningText.setText(String.format(getString(R.string.scanning_d), animation.getAnimatedValue().toString()));
                  // Shown size is total times percent over 100; a total of 50,000,000 bytes at 40
                  // passes 20,000,000 to formatFileSize.
                  spaceText.setText(AppUtils.formatFileSize((long) ((double) totalSize * ((double) Integer.parseInt(animation.getAnimatedValue().toString()) / 100.0D)), false));
                }
              });

              valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                  super.onAnimationStart(animation);
                  clearText.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                  super.onAnimationEnd(animation);
                  scanningText.setText(R.string.scan_completed);
                  spaceText.setText(AppUtils.formatFileSize(totalSize, false) + "\n" + getString(R.string.clear_memory));
                  progressBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      onClearClicked(FreeMemoryFragment.this);
                    }
                  });
                  clearText.setVisibility(View.VISIBLE);
                  clearText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      onClearClicked(FreeMemoryFragment.this);
                    }
                  });
                }
              });
              valueAnimator.start();
            } else {
              // A zero total skips the animation and goes straight to the optimized summary.
              onClearFinished(FreeMemoryFragment.this);
            }
          }
        });
      }
    }).start();
  }

  /**
   * Volatile, so the runnable posted to the UI thread reads the value the scanning thread wrote.
   */
  private volatile long totalSize;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    documentStore = DatabaseHelper.getInstance(getActivity());
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.free_memory_scan, container, false);
    clearText = view.findViewById(R.id.clear);
    scanningText = view.findViewById(R.id.scanning);
    spaceText = view.findViewById(R.id.space);
    progressBar = view.findViewById(R.id.progress);
    progressBar.setMax(100);
    progressBar.setProgress(0);
    return view;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Shows a zero count before the scan thread starts.
    scanningText.setText(String.format(getString(R.string.scanning_d), String.valueOf(0)));
    scanFiles();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The scan animation writes to this view and reads strings, so it stops with the view; a new
    // view scans again.
    if (valueAnimator != null)
      valueAnimator.cancel();
  }

  /**
   * Static entry points used by the listeners and runnables; each one forwards to the matching
   * private method.
   */
  public static void onClearClicked(FreeMemoryFragment fragment) {
    fragment.showConfirmDialog();
  }

  public static void onClearFinished(FreeMemoryFragment fragment) {
    fragment.resetSummary();
  }

  public static void onConfirmClicked(FreeMemoryFragment fragment) {
    fragment.clearMemory();
  }

  public static DatabaseHelper getDocumentStore(FreeMemoryFragment fragment) {
    return fragment.documentStore;
  }

  public static long getTotalSize(FreeMemoryFragment fragment) {
    return fragment.totalSize;
  }

  /**
   * Returns the new total after adding size.
   */
  public static long addToTotalSize(FreeMemoryFragment fragment, long size) {
    return fragment.totalSize += size;
  }

  public static CircleProgressBar getProgressBar(FreeMemoryFragment fragment) {
    return fragment.progressBar;
  }

  public static TextView getScanningText(FreeMemoryFragment fragment) {
    return fragment.scanningText;
  }

  public static TextView getSpaceText(FreeMemoryFragment fragment) {
    return fragment.spaceText;
  }

  public static TextView getClearText(FreeMemoryFragment fragment) {
    return fragment.clearText;
  }

}
