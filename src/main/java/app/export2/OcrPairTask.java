/*
 * Runs text recognition on a list of page images on a background thread and returns two lists
 * together. The first holds one Link per recognised page, with the image path as title, the fixed
 * target Latin Characters and the text as url. The second holds every text block of all pages.
 * onPreExecute must run first, since it shows the progress dialog and creates the main-thread
 * handler that doInBackground posts page counts to. On success both lists go to callback.onResult
 * as separate arguments; after cancel only callback.onFinish runs.
 */
package app.export2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import vision.text.DefaultTextRecognizerOptions;
import vision.text.TextDetectors;
import vision.text.TextRecognizer;
import vision.text.TextResult;
import app.util.AppUtils;
import app.util.DescriptorFactory;
import app.ui.adapter.ResultCallback;
import app.model.Link;
import app.model.TextItem;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.util.ArrayList;

public class OcrPairTask extends AsyncTask<ArrayList<TextItem>, Integer, Pair<ArrayList<Link>, ArrayList<TextResult.Block>>> {

    /**
     * cancel(true) interrupts the worker, so the blocking Tasks.await throws InterruptedException
     * and the loop stops.
     */
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cancel(true);
        }
    };
    private TextView cancelButton;
    private static final String TAG = OcrPairTask.class.getName();
    private ResultCallback callback;
    private Context context;
    /**
     * Percent per page, 100 / pages.size(). Four pages give 25.0, while an empty list gives
     * Infinity and the loop never runs.
     */
    private float progressStep;
    private ProgressBar progressBar;
    private AlertDialog dialog;
    public Handler handler;
    private static final int MSG_PROGRESS = 1414;

    public OcrPairTask(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public Pair<ArrayList<Link>, ArrayList<TextResult.Block>> doInBackground(ArrayList<TextItem>... params) {
        ArrayList<TextItem> pages = params[0];
        // Both lists start empty and are filled in place, so a run in which every page fails still
        // returns a non-null pair of empty lists.
        Pair<ArrayList<Link>, ArrayList<TextResult.Block>> resultPair = new Pair<>(new ArrayList<>(), new ArrayList<>());

        //this is one item one page
        progressStep = 100.0F / pages.size();

        // One recognizer serves all pages, with its language hint from the lans_sele preference
        // and eng if that is unset.
        TextRecognizer detector = TextDetectors.create(new DefaultTextRecognizerOptions.Builder().setLanguageHint(AppUtils.getPrefString(context, "lans_sele", "eng")).build());
        int i = 0;
        for (TextItem item : pages) {
            try {
                Link textItm = new Link();
                // Each item's getText value is used both as the Link title and as the path of the
                // image file to recognise.
                textItm.setTitle(item.getText());
                textItm.setTarget("Latin Characters");

                // run text recognition on the page image and wait for the result
                Uri imageUri = Uri.fromFile(new File(item.getText()));
                TextResult result = Tasks.await(detector.processImage(InputImage.fromFilePath(context, imageUri)));
                String text = result.getText();
                // A null result text is stored as an empty string, so every Link added here has a
                // non-null url.
                if (text == null) text = "";
                textItm.setUrl(text);
                resultPair.first.add(textItm);
                // Blocks of all pages are appended in page order to one flat list, which does not
                // record which page or Link each block came from.
                resultPair.second.addAll(result.getBlocks());
                // The count covers only pages that succeeded: with four pages, a count of 2 sets
                // the bar to 50.
                handler.obtainMessage(MSG_PROGRESS, ++i).sendToTarget();
            } catch (InterruptedException e) {
                break;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return resultPair;
    }

    @Override
    public void onPostExecute(Pair<ArrayList<Link>, ArrayList<TextResult.Block>> imageFiles) {
        super.onPostExecute(imageFiles);
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        // Unpacks the pair, so the callback gets the links first and the blocks second.
        callback.onResult(imageFiles.first, imageFiles.second);
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        progressBar.setProgress((int) (values[0] * progressStep));
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        callback.onFinish();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View rootView = LayoutInflater.from(context).inflate(R.layout.progress_ocr, null, false);
        progressBar = rootView.findViewById(R.id.progress);
        cancelButton = rootView.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(cancelListener);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        // Runs on the main thread; msg.obj carries the boxed count from ++i and is unboxed before
        // scaling.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case MSG_PROGRESS: {
                        progressBar.setProgress((int) (progressStep * (int) msg.obj));
                        break;
                    }

                }
            }
        };
        dialog = DescriptorFactory.createDialog(builder, rootView, false);
        // Clears the window background so only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
}
