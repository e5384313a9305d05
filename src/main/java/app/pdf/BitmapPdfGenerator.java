/*
 * Builds a PDF from a list of image files, one page per image, and either hands the file to a
 * callback or returns it. generatePdf uses one page size given in centimetres. For each image it
 * either renders it through an inflated page layout or draws the file fitted and centred, with an
 * optional tiled watermark shared by all pages. generatePdfFromBitmaps instead sizes each page
 * from its own image. Both paths fill document metadata from stored preferences, can apply
 * password protection with a permission bitmask, and write to the output file chosen in the
 * constructor. generateAndDeliver and generatePdfFile pick between the two paths by isBitmaps and
 * turn failures into an error callback or a null result.
 */
package app.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quarerix.docscanner.views.WaterMarkView;

import app.data.model2.SizeModTable;
import app.model.Region;
import app.tile.TiledBackground;
import app.util.AppUtils;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDDocumentInformation;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;
import com.tom_roush.pdfbox.io.IOUtils;
import com.tom_roush.pdfbox.io.MemoryUsageSetting;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.opencv.core.Rect;

public class BitmapPdfGenerator {
    private Context context;
    /**
     * Source image paths in page order; index i becomes page i in both generators.
     */
    public List<String> imagePaths;
    /**
     * Destination of every save: the path given to the constructor, or a timestamped file in the
     * app cache directory.
     */
    private File outputFile;
    public Callback callback;
    /**
     * Tiled watermark at the fixed page size, built once per generatePdf call and reset to null at
     * its start so a bitmap recycled by an earlier call is not drawn again.
     */
    private Bitmap watermarkBitmap;
    /**
     * Upper bounds on the bitmap size used by generatePdfFromBitmaps when fitting each image, set
     * once in the constructor.
     */
    private int maxWidth ;
    private int maxHeight;
    public SizeModTable settings;
    /**
     * Null means no watermark is drawn in either generator.
     */
    private Region watermarkInfo;
    /**
     * When true, the image view gets a 30-pixel margin on each side in both rendered layouts.
     */
    private boolean showMargins;
    /**
     * Requested protection; it takes effect only if a stored owner password also exists.
     */
    private boolean encrypt;

    public BitmapPdfGenerator(Context context, List<String> imagePaths, Callback callback, SizeModTable settings, File filePath, Region watermarkInfo, boolean encrypt, boolean showMargins) {
        this.context = context;
        this.imagePaths = imagePaths;
        this.callback = callback;
        this.settings = settings;
         if(filePath != null){
             outputFile = filePath;
            // Creates missing parent directories so the later save does not fail on a missing
            // folder.
            if(!filePath.getParentFile().exists())
             filePath.getParentFile().mkdirs();
        }else {
             // Without a given path, the name is "Bitmap_to_pdf" followed by the formatted current
             // time and ".pdf", so separate runs get separate files.
             DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy HH.mm.ss");
         this.outputFile = new File(context.getCacheDir().getAbsolutePath() + File.separator + "Bitmap_to_pdf" + dateFormat.format(Calendar.getInstance().getTime()) + ".pdf");
          }
         this.watermarkInfo = watermarkInfo;
         this.encrypt = encrypt;
         this.showMargins = showMargins;
         // The int cast binds to the converted value before the multiply by 72, so any fraction of
         // an inch is dropped first; width and height get the same bound.
         maxWidth = (int) AppUtils.cmToInches(72f) * 72;
         maxHeight = (int) AppUtils.cmToInches(72f) * 72;
    }

    /**
     * Receives the result of generateAndDeliver: onPdfReady with an existing file, or onPdfError
     * with the failure, including a null result from either generator.
     */
    public interface Callback {
        void onPdfReady(File file);
        void onPdfError(Exception e);
    }

    // Scales the bitmap size to fit the bounds, keeping its aspect ratio, and centres it.
    private Rect fitRect(int bw, int bh, float maxWidth, float maxHeight ){
        // Example: a 2000x1000 bitmap in 600x800 bounds has ratio 2.0 against a bounds ratio of
        // 0.75, so h = 600 / 2 = 300, w stays 600, x = 0 and y = (800 - 300) / 2 = 250, giving
        // Rect(0, 250, 600, 300).
        float ratio = (float) bw / bh;
        float bounds_ratio = maxWidth / maxHeight;
        int h = (int) maxHeight;
        int w = (int) maxWidth;
        // Bounds wider than the image mean height is the limit and width is scaled down; otherwise
        // width is the limit and height is scaled.
        if (bounds_ratio > ratio) {
            w = (int) (maxHeight * ratio);
        } else {
            h = (int) (maxWidth / ratio);
        }
        int x = 0;
        int y = 0;
        if (w<maxWidth) {
            x = (int) ((maxWidth - w)/2);
        }
        if (h<maxHeight) {
            y = (int) ((maxHeight - h)/2);
        }
        // OpenCV Rect takes x, y, width and height in that order; generatePdfFromBitmaps reads
        // only the size fields.
        return new Rect(x, y, w, h);
    }

    /**
     * Renders the image at the page size in points, treated as pixels, and draws it at the origin
     * with its pixel size as the drawing size, so it covers the page apart from the fraction lost
     * to the int casts.
     */
    private void drawRenderedPage(int index, PDRectangle pageSize, PDDocument document, PDPageContentStream stream) {
        try {
            Bitmap bitmap = renderPageView(index, (int) pageSize.getWidth(), (int) pageSize.getHeight());
            // JPEG quality 0.7 at 96 DPI.
            PDImageXObject image = JPEGFactory.createFromImage(document, bitmap, 0.7f, 96);
            stream.drawImage(image, 0, 0, bitmap.getWidth(), bitmap.getHeight());
            // The page stream is closed here, so generatePdf opens a new stream for each page and
            // writes nothing to it afterwards.
            stream.close();
            bitmap.recycle();
        }catch (Exception e){
            e.printStackTrace();
            IOUtils.closeQuietly(stream);
            throw new RuntimeException(e);
        }
    }

    /**
     * Decodes the file, fits and centres it in the page with fitRect, and encodes it as JPEG at 96
     * DPI, using alpha as the quality value (0.5 or 0.2 from generatePdf).
     */
    private void drawImageFile(String filePath, PDRectangle pageSize, PDDocument document, PDPageContentStream stream, float alpha){
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            Rect rect = fitRect(bitmap.getWidth(), bitmap.getHeight(), pageSize.getWidth(), pageSize.getHeight());
            PDImageXObject image = JPEGFactory.createFromImage(document, bitmap, alpha, 96);
            stream.drawImage(image, rect.x, rect.y, rect.width, rect.height);
            // The watermark is drawn after the image across the whole page, so it is painted on
            // top of it.
            if (watermarkBitmap != null) {
                PDImageXObject background = JPEGFactory.createFromImage(document, watermarkBitmap, alpha, 96);
                stream.drawImage(background, 0, 0, pageSize.getWidth(), pageSize.getHeight());
            }
            stream.close();
            bitmap.recycle();
        }catch (Exception e){
            e.printStackTrace();
            IOUtils.closeQuietly(stream);
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds one page per image path at a fixed size given in centimetres, draws each with the
     * mode chosen by selectedMask, then protects and saves. It returns the output file, or null if
     * protection or saving fails; a drawing failure closes the document and rethrows.
     */
    public File generatePdf(float widthCm, float heightCm, int selectedMask) throws IOException {

       // Mixed mode keeps up to 2,000,000 bytes in main memory and spills the rest to temporary
       // files, which limits heap use for many large images.
       PDDocument document = new PDDocument(MemoryUsageSetting.setupMixed(2000000L));
        // Cleared first so drawImageFile never sees a watermark from an earlier call when
        // watermarkInfo is null.
        watermarkBitmap = null;


        PDDocumentInformation info = new PDDocumentInformation();
        // Author, creator and producer come from stored preferences, falling back to the given
        // defaults when unset.
        info.setAuthor(AppUtils.getPrefString(context, "aun", "PaperScanner Pdf Generator"));
        info.setCreator(AppUtils.getPrefString(context, "pcn", "PaperScanner"));
        info.setProducer(AppUtils.getPrefString(context, "ppn", "Northwind Labs"));
        info.setTitle("BitMap_to_PDF");
        info.setCreationDate( Calendar.getInstance());
        info.setModificationDate( Calendar.getInstance());
        document.setDocumentInformation( info);


        StandardProtectionPolicy security = null;

        // Protection is applied only when a stored owner password exists and encryption was
        // requested; otherwise security stays null and the file is saved unprotected.
        String ownerPassword = AppUtils.getPrefString(context, "btpp", null);
        if(ownerPassword != null && encrypt) {
            // Bitmask: 1 = modify, 2 = extract content, 4 = modify annotations, 8 = print and
            // faithful print; the default 15 grants all four, and 5, for example, grants only
            // modify and annotations.
            int permissions = AppUtils.getPrefInt(context, "pep", 15);
            AccessPermission securitySettings = new AccessPermission();
            securitySettings.setCanModify((permissions & 1) == 1);
            securitySettings.setCanExtractContent((permissions & 2) == 2);
            securitySettings.setCanModifyAnnotations((permissions & 4) == 4);
            securitySettings.setCanPrint((permissions & 8) == 8);
            securitySettings.setCanPrintFaithful((permissions & 8) == 8);
            securitySettings.setCanFillInForm(false);
            securitySettings.setCanAssembleDocument(false);
            // setReadOnly locks the permission object, so it has to come after every setter above.
            securitySettings.setReadOnly();
            String userPassword = AppUtils.getPrefString(context, "pppwd", null);
            // Trace: with pppwd set, the constructor gets pppwd as owner and btpp as user, and
            // setOwnerPassword below keeps pppwd as owner; with no pppwd, both passwords are the
            // btpp value.
            security = new StandardProtectionPolicy(userPassword == null ? ownerPassword : userPassword, ownerPassword, securitySettings);
            security.setEncryptionKeyLength(128);
            security.setPermissions(securitySettings);
            security.setOwnerPassword(userPassword != null ? userPassword : ownerPassword);

        }

        // Page size in PDF points at 72 per inch; every page of this document shares it.
        PDRectangle pageSize = new PDRectangle(AppUtils.cmToInches(widthCm) * 72f,
                AppUtils.cmToInches(heightCm) * 72f);

        // Built once at page size, reused on every page, then recycled after the loop.
        if (watermarkInfo != null) {
            watermarkBitmap = TiledBackground.createTiledBitmap(context, (int) pageSize.getWidth(), (int) pageSize.getHeight(), watermarkInfo);
        }

        for (int i = 0; i< imagePaths.size(); i++) {
            PDPage page = new PDPage(pageSize);
            document.addPage(page);
            PDPageContentStream stream = new PDPageContentStream( document, page);
            try {
                // Masks 1 and 2 draw the image file at JPEG quality 0.5 and 0.2; any other value,
                // 0 included, renders through the page layout.
                switch (selectedMask) {
                    default:
                        drawRenderedPage(i, pageSize, document, stream);
                        break;
                    case 1:
                        drawImageFile(imagePaths.get(i), pageSize, document, stream, 0.5f);
                        break;
                    case 2:
                        drawImageFile(imagePaths.get(i), pageSize, document, stream, 0.2f);
                        break;
                }
            } catch (RuntimeException e) {
                document.close();
                throw e;
            }
        }
        if (watermarkBitmap != null) {
            watermarkBitmap.recycle();
        }

        try {
            // Protection has to be set before save to be written into the file.
            if(security != null) {
                document.protect(security);
            }
            document.save(outputFile);
            document.close();

        } catch (Exception e) {
            e.printStackTrace();
            document.close();
            return null;
        }
        return outputFile;
    }

    /**
     * Sizes each page from its own image instead of a fixed size, building, drawing and releasing
     * each page before the next. It returns the output file, or null if protection or saving
     * fails; a failure on any page closes the document and throws IOException.
     */
    public File generatePdfFromBitmaps(int requestedWidth, int selectedMask) throws IOException {
        // Default memory settings here, unlike the mixed mode in generatePdf.
        PDDocument document = new PDDocument();
        PDDocumentInformation info = new PDDocumentInformation();
        info.setAuthor( AppUtils.getPrefString(context, "aun", "PaperScanner Pdf Generator"));
        info.setCreator( AppUtils.getPrefString(context, "pcn", "PaperScanner"));
        info.setProducer( AppUtils.getPrefString(context, "ppn", "Northwind Labs"));
        info.setTitle( "Bitmap_To_PDF_Netra");
        info.setCreationDate( Calendar.getInstance());
        info.setModificationDate( Calendar.getInstance());
        document.setDocumentInformation( info);

        StandardProtectionPolicy security = null;
        String ownerPassword = AppUtils.getPrefString(context, "btpp", null);
        // Same password and permission handling as generatePdf, except that fill-in and assembly
        // are not turned off, so they stay as granted by the default AccessPermission, which
        // grants everything.
        if(ownerPassword != null && encrypt) {
            int permissions =  AppUtils.getPrefInt(context, "pep", 15);
            AccessPermission securitySettings = new AccessPermission();
            securitySettings.setCanModify((permissions & 1) == 1);
            securitySettings.setCanExtractContent((permissions & 2) == 2);
            securitySettings.setCanModifyAnnotations((permissions & 4) == 4);
            securitySettings.setCanPrint((permissions & 8) == 8);
            securitySettings.setCanPrintFaithful((permissions & 8) == 8);
            securitySettings.setReadOnly();
            String userPassword =  AppUtils.getPrefString(context, "pppwd", null);
            security = new StandardProtectionPolicy(userPassword == null ? ownerPassword : userPassword, ownerPassword, securitySettings);
            security.setEncryptionKeyLength(128);
            security.setPermissions(securitySettings);
            security.setOwnerPassword(userPassword != null ? userPassword : ownerPassword);
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        Paint paint = new Paint();
        // Decoded bitmaps are mutable.
        options.inMutable = true; 

        for (int i = 0; i< imagePaths.size(); i++) {
            Bitmap bitmap;
            try {
                // Masks 1 and 2 decode the raw file; any other mask renders the image over the
                // watermark layout at requestedWidth.
                if(selectedMask== 1 || selectedMask == 2){
                   bitmap =  BitmapFactory.decodeFile(imagePaths.get(i), options);
                }else{
                  bitmap = renderWatermarkedPage(i, requestedWidth);
              }
              int bw = bitmap.getWidth();
              int bh = bitmap.getHeight();
              // The bounds are the bitmap size capped at maxWidth and maxHeight, so an image
              // within the caps keeps its size and a larger one shrinks with its aspect kept.
              Rect rect = fitRect(bw,bh, bitmap.getWidth() > maxWidth ? maxWidth : bitmap.getWidth(),
              bitmap.getHeight() > maxHeight ? maxHeight : bitmap.getHeight());
              // Converts pixels at 96 per inch to points with integer math, dividing first: 1000
              // px gives 1000 / 96 = 10, then 720 points, so page sides are always multiples of
              // 72.
              int width = rect.width /96*72;
              int height = rect.height / 96 * 72;
              PDRectangle pageSize = new PDRectangle(width, height);
              PDPage page = new PDPage(pageSize);
              document.addPage(page);
              PDPageContentStream stream = new PDPageContentStream( document, page);
              PDImageXObject image;
              Bitmap background;
                if(selectedMask== 1 || selectedMask == 2) {
                  image = JPEGFactory.createFromImage(document, bitmap, selectedMask == 1 ? 0.5f : 0.2f,72);
                  // The image is stretched to fill the page, which was sized from the fitted rect.
                  stream.drawImage(image, 0, 0, pageSize.getWidth(), pageSize.getHeight());
                  if (watermarkInfo != null) {
                    // The watermark is built per page at that page's size, drawn over the image at
                    // quality 0.2 and recycled at once, because page sizes differ.
                    background = TiledBackground.createTiledBitmap(context, (int) pageSize.getWidth(), (int) pageSize.getHeight(), watermarkInfo);
                    image = JPEGFactory.createFromImage(document, background, 0.2f,72);
                      stream.drawImage(image, 0, 0, pageSize.getWidth(), pageSize.getHeight());
                      background.recycle();
                  }
              }else{
                  image = JPEGFactory.createFromImage(document, bitmap, 0.5f,72);
                  stream.drawImage(image, 0, 0, pageSize.getWidth(), pageSize.getHeight());
              }
              stream.close();
              // Recycling and a collection request before the next decode keep peak memory lower
              // across many pages.
              bitmap.recycle();
              bitmap=null;
                System.gc();
            } catch (Exception e) {
               e.printStackTrace();
               document.close();
               throw new IOException(e);
            }
        }
        try {
            if(security != null)
                document.protect(security);
            document.save(outputFile);
            document.close();
        } catch (Exception e) {
            e.printStackTrace();
            document.close();
            return null;
        }
        return outputFile;
    }

    /**
     * Runs one of the two generators on the calling thread. On success it registers the file with
     * the media scanner and calls onPdfReady; a null or missing file, or any exception, ends in
     * onPdfError.
     */
    public void generateAndDeliver(File filePath, boolean isBitmaps,int requestedWidth, float widthCm, float heightCm, int selectedMask) {
        File pdf;
        try {
            if(isBitmaps){
                pdf = generatePdfFromBitmaps( requestedWidth,  selectedMask);
            }else{
                pdf = generatePdf(widthCm, heightCm, selectedMask);
            }
            if (pdf != null && pdf.exists()) {
                AppUtils.scanMediaFile(context, pdf);
                callback.onPdfReady(pdf);
            } else {
                throw new Exception("Unable to generate file");
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onPdfError(e);
        }
    }

    /**
     * Same choice of generator but with no callbacks or media scan; it returns null on any
     * exception as well as when the generator returns null.
     */
    public File generatePdfFile(boolean isBitmaps,int requestedWidth,float widthCm, float heightCm, int selectedMask) {
        File pdf;
        try {
            if(isBitmaps){
               return pdf = generatePdfFromBitmaps( requestedWidth,  selectedMask);
            }else{
               return pdf = generatePdf(widthCm, heightCm, selectedMask);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Inflates the page layout, applies optional 30-pixel margins around the image, sets the
     * decoded file as its bitmap and draws the view at exactly width by height pixels.
     */
    public Bitmap renderPageView(int pos, int width, int height) {

        LayoutInflater li = LayoutInflater.from(context);
        View rootView = li.inflate(R.layout.page_view_holder, null, false);

        // This early layout runs before margins and image are set; drawViewToBitmap measures and
        // lays out again, which is where they take effect.
        rootView.layout(0, 0, width, height);
        ImageView imageView = rootView.findViewById(R.id.imageView);
        if (showMargins) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            params.setMargins(30, 30, 30, 30);
        } else{
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
        }
        // Decodes the file at full resolution with no sampling options.
        imageView.setImageBitmap(BitmapFactory.decodeFile(imagePaths.get(pos)));
        return  drawViewToBitmap(rootView, pos, width, height);
    }
    /**
     * Renders image pos at a fixed width with height following the content, so the result's height
     * depends on the image and margins.
     */
    public Bitmap renderWatermarkedPage(int pos, int width) {
        LayoutInflater li = LayoutInflater.from(context);
        View rootView = li.inflate(R.layout.page_view_holder, null, false);
        // The UNSPECIFIED height spec lets the layout choose its own height.
        rootView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rootView.layout(0, 0, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
        ImageView imageView = rootView.findViewById(R.id.imageView);
        WaterMarkView backgroundView = rootView.findViewById(R.id.waterMarkView);
        if (showMargins) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            params.setMargins(30, 30, 30, 30);
        } else{
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
        }
        // WRAP_CONTENT makes the image view's height follow the image instead of a fixed size.
        imageView.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        imageView.setImageURI(Uri.fromFile(new File(imagePaths.get(pos))));
        return  drawWatermarkedView(rootView, pos, width, backgroundView, imageView);
    }

    /**
     * Measures the view at exactly width by height, lays it out and draws it into a new ARGB_8888
     * bitmap of that size; the caller owns the bitmap and recycles it.
     */
    public Bitmap drawViewToBitmap(View view, int pos, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        view.draw(c);
        return bitmap;
    }

    /**
     * Measures again with the final margins and image, then stretches the watermark view to the
     * root's laid-out size so it covers the whole page before drawing.
     */
    public Bitmap drawWatermarkedView(View view, int pos, int width, WaterMarkView bv, ImageView iv_image_selected) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bv.getLayoutParams();
        params.height = view.getHeight();
        params.width = view.getWidth();
        // Laying out the watermark view directly applies the new size now; changing only its
        // params would wait for another layout pass.
        bv.layout(0, 0, view.getWidth(), view.getHeight());
        // RGB_565 has no alpha channel and uses two bytes per pixel, half of ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bitmap);
        view.draw(c);
        return bitmap;
    }

}
