/*
 * Builds a PDF by rendering each document page's view into a bitmap and drawing it onto its own
 * PDF page. exportPdf captures the RecyclerView adapter's item views at the list's width.
 * exportScaledPdf inflates a page layout at a physical size in centimetres and loads each image
 * from pages, which the caller must set beforehand. Both write share.pdf, replacing any earlier
 * file, and return null if writing fails.
 */
package app.export;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;

import app.data.model2.FileTable;
import app.util.AppUtils;
import app.util.ScaledFontActivity;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import androidx.appcompat.app.AlertDialog;

public class PdfExportActivity extends ScaledFontActivity {
    public List<FileTable> pages;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    /**
     * Each page's size in points equals the captured bitmap's pixel size, so a 1080×1500 capture
     * yields a 1080×1500-point page. Page numbers start at 1, and each bitmap is recycled after it
     * is drawn.
     */
    public File exportPdf(RecyclerView recyclerView){
        PdfDocument document = new PdfDocument();
        File file = new File(getCacheDir().getAbsolutePath()+File.separator+"share.pdf");
        Paint paint = new Paint();
        for (int i=0;i<recyclerView.getAdapter().getItemCount();i++){
            Bitmap bitmap = renderItem(i,recyclerView);
            int pageHeight = bitmap.getHeight();
            int pageWidth = bitmap.getWidth();
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth,pageHeight,i+1).create();
            PdfDocument.Page page = document.startPage(pageInfo);
            page.getCanvas().drawBitmap(bitmap,0,0,paint);
            document.finishPage(page);
            bitmap.recycle();
        }
        // Any exception while opening or writing the file gives null; the finally block closes the
        // document on both paths.
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            document.writeTo(outputStream);
            return file;
        }catch (Exception e){
            return null;
        } finally {
            document.close();
        }
    }


    /**
     * width and height are in centimetres. The loop counts adapter items but renderPage reads
     * pages, so pages needs at least as many entries as the adapter has items.
     */
    public File exportScaledPdf(RecyclerView recyclerView,float width,float height){
        PdfDocument document = new PdfDocument();
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath()+File.separator+"share.pdf");
        Paint paint= new Paint();
        for (int i=0;i<recyclerView.getAdapter().getItemCount();i++){
            // bitmap rendered at 96 dpi, page sized in 72 dpi points
            int screenWidth = (int) (AppUtils.cmToInches(width)* 96.0F);
            int screenHeight = (int) (AppUtils.cmToInches(height)*96.0F);
            Bitmap bitmap = renderPage(i,screenWidth,screenHeight);
            // If the width converts to 8.27 inches, the bitmap is 793 px wide and the page 595
            // points wide. The bitmap is then stretched over the whole page canvas, so both cover
            // the same area.
            int pageHeight = (int) (AppUtils.cmToInches(height)*72.0F);
            int pageWidth = (int) (AppUtils.cmToInches(width)*72.0F);
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth,pageHeight,i+1).create();
            PdfDocument.Page page = document.startPage(pageInfo);
            page.getCanvas().drawBitmap(bitmap,null,new Rect(0,0,page.getCanvas().getWidth(),page.getCanvas().getHeight()),paint);
            document.finishPage(page);
            bitmap.recycle();
        }
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            document.writeTo(outputStream);
            return file;
        }catch (Exception e){
            return null;
        } finally {
            document.close();
        }
    }


    /**
     * Inflates a fresh page layout with no parent and shows the file at the page record's data
     * path before drawing it at the given pixel size.
     */
    public Bitmap renderPage(int position,int width,int height){

        View view = LayoutInflater.from(PdfExportActivity.this).inflate(R.layout.page_view_holder,null,false);
        view.layout(0,0,width,height);
        FileTable table = pages.get(position);
        ((ImageView) view.findViewById(R.id.imageView)).setImageURI(Uri.fromFile(new File(table.getData())));
        return drawViewToBitmap(view,position,width,height);
    }



    public Bitmap renderItem(int position, RecyclerView recyclerView){
        // A separate view holder of view type 0 is created and bound, leaving the list's own rows
        // untouched. Its height is left unspecified, so the item takes its natural height at the
        // list's width.
        RecyclerView.ViewHolder viewHolder = recyclerView.getAdapter().createViewHolder(recyclerView,0);
        recyclerView.getAdapter().bindViewHolder(viewHolder,position);
        viewHolder.itemView.measure(View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        viewHolder.itemView.layout(0, 0, viewHolder.itemView.getMeasuredWidth(), viewHolder.itemView.getMeasuredHeight());
        viewHolder.itemView.setDrawingCacheEnabled(true);
        viewHolder.itemView.buildDrawingCache();
        // The RGB_565 copy outlives the drawing cache, which is disabled and destroyed right
        // after.
        Bitmap bitmap = viewHolder.itemView.getDrawingCache().copy(Bitmap.Config.RGB_565, true);
        viewHolder.itemView.setDrawingCacheEnabled(false);
        viewHolder.itemView.destroyDrawingCache();
        return bitmap;
    }


    /**
     * Measures exactly to width by height, then draws into a new RGB_565 bitmap, which has no
     * alpha channel.
     */
    public Bitmap drawViewToBitmap(View view,int position,int width,int height){
        view.measure(View.MeasureSpec.makeMeasureSpec(width,View.MeasureSpec.EXACTLY),View.MeasureSpec.makeMeasureSpec(height,View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(),view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(width,height,Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }



    /**
     * Returns the dialog without showing it, so the caller must call show. A null or empty message
     * keeps the layout's own text.
     */
    public AlertDialog showProgress(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.progress_bar_layout,null,false);
        TextView messageView = (TextView) view.findViewById(R.id.message);
        if(message!=null&&!message.isEmpty())
            messageView.setText(message);
        builder.setView(view);
        return builder.create();
    }
}
