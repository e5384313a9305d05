/*
 * Builds a PDF from a list of page image files with the Android port of PDFBox, in one of two
 * layouts. The sized path (createSizedPdf) gives every page the same size in centimetres and fits
 * each image inside it. The auto path (createAutoPdf) sizes each page from its own image at 96
 * pixels per inch, capped by pageWidth and pageHeight. In mode 1 or 2 the image file is decoded
 * directly, at JPEG quality 0.5 or 0.2; any other mode first renders the page through the
 * page_view_holder layout into a bitmap. A password on the document, when encrypt is set, adds
 * 128-bit protection with permission bits read from preferences; generate and generateAndNotify
 * select the path and report the result.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quarerix.docscanner.views.WaterMarkView;

import in.insomniactech.proscanner.R;

import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.data.model2.SizeModTable;
import app.model.Region;
import app.tile.TiledBackground;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import org.opencv.core.Rect;
import com.tom_roush.pdfbox.io.IOUtils;
import com.tom_roush.pdfbox.io.MemoryUsageSetting;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDDocumentInformation;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory;

public class PdfGenerator {

    private Context context;
    private File outputFile;
    public List<FileTable> pages;
    public DocTable document;
    public SizeModTable pageSource;
    public Callback callback;
    private Region watermark;
    /**
     * When false, a document password is ignored and the PDF is saved unprotected.
     */
    private boolean encrypt=true;

    /**
     * Tiled watermark shared between createSizedPdf and drawImagePage: it is built once per sized
     * run, drawn over every image page, then recycled after the page loop.
     */
    private Bitmap overlayBitmap;

    /**
     * Upper bound in points for auto page width, together with pageHeight; both are set from the
     * same value in the constructor.
     */
    private int pageWidth;

    private int pageHeight;


    /**
     * With a null outputFile the PDF goes to the app cache directory as the document key plus
     * ".pdf"; otherwise the parent folders of the given file are created as needed.
     */
    public PdfGenerator(Context context, List<FileTable> pages, DocTable document, Callback callback, SizeModTable pageSource, File outputFile, Region watermark, boolean encrypt) {
        this.context = context;
        this.pages = pages;
        this.document = document;
        this.callback = callback;
        this.pageSource = pageSource;
        if(outputFile!=null) {
            this.outputFile = outputFile;
            if (!outputFile.getParentFile().exists())
                outputFile.getParentFile().mkdirs();
        }
        else{
            this.outputFile=new File(context.getCacheDir().getAbsolutePath()+File.separator+document.getKeyValue()+".pdf");
        }
        this.watermark=watermark;
        this.encrypt=encrypt;
        // The cast applies to the converted inch value before the multiply, so the fraction is
        // dropped first and the cap is a whole number of inches times 72 points.
        pageWidth = (int) AppUtils.cmToInches(72) * 72;
        pageHeight = (int) AppUtils.cmToInches(72) * 72;
    }

    
    
    

    /**
     * Renders page number page as a view at the page size, treating points as pixels, and draws it
     * at the origin at the bitmap's own size with JPEG quality 0.7. Any failure is only printed,
     * which leaves the page blank.
     */
    private void drawRenderedPage(int page, PDRectangle pageSize, PDDocument pdfDocument, PDPageContentStream contentStream) {
        Bitmap pageAsBitmap = null;
        try {
            pageAsBitmap = renderPageView(page, (int) pageSize.getWidth(), (int) pageSize.getHeight());
            float imageWidth = pageAsBitmap.getWidth(), imageHeight = pageAsBitmap.getHeight();
            contentStream.drawImage(JPEGFactory.createFromImage(pdfDocument, pageAsBitmap,.7f, 96), 0, 0, imageWidth, imageHeight);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The content stream is closed here rather than by the caller, so it must not be
            // written to after this method returns.
            IOUtils.closeQuietly(contentStream);
            if (pageAsBitmap != null)
                pageAsBitmap.recycle();
        }
    }

    // Scales the source size to fit the bounds, keeping its aspect ratio, and centres it
    private Rect fitRect(int inW, int inH, float maxWidth, float maxHeight) {
        // Example: a 1000 x 2000 image in 600 x 800 bounds has ar 0.5 and targetAr 0.75, so the
        // width becomes 800 * 0.5 = 400 and the height stays 800.
        float ar = (float) inW / (float) inH;
        Rect result = new Rect();
        result.width = (int) maxWidth;
        result.height = (int) maxHeight;
        float targetAr = maxWidth / maxHeight;
        if (targetAr > ar)
            result.width = (int) (maxHeight * ar);
        else
            result.height = (int) (maxWidth / ar);

        // Only the axis that was shrunk is centred; in the example x = (600 - 400) / 2 = 100 and y
        // keeps the Rect default of 0.
        if (result.width < maxWidth)
            result.x = (int) ((maxWidth - result.width) / 2f);
        if (result.height < maxHeight)
            result.y = (int) ((maxHeight - result.height) / 2f);
        return result;
    }

    /**
     * Decodes the crop file, fits it centred on the page, and then draws overlayBitmap stretched
     * over the whole page when it is set. If the file cannot be decoded, decodeFile returns null
     * and the exception that follows is caught, so the page stays empty.
     */
    private void drawImagePage(String cropSrc, PDRectangle pageSize, PDDocument pdfDocument, PDPageContentStream contentStream, float quality) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(cropSrc);
            Rect rect = fitRect(bitmap.getWidth(), bitmap.getHeight(), pageSize.getWidth(), pageSize.getHeight());
            contentStream.drawImage(JPEGFactory.createFromImage(pdfDocument, bitmap, quality, 96), rect.x, rect.y, rect.width, rect.height);
            if (overlayBitmap != null) {
                contentStream.drawImage(JPEGFactory.createFromImage(pdfDocument, overlayBitmap, quality, 96), 0, 0, pageSize.getWidth(), pageSize.getHeight());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Like drawRenderedPage, this closes the caller's content stream and recycles the
            // decoded bitmap whether drawing succeeded or not.
            IOUtils.closeQuietly(contentStream);
            if (bitmap != null)
                bitmap.recycle();
        }
    }

    /**
     * Returns outputFile, or null when protecting or saving fails. Each image is scaled to fit the
     * page and centred on it. The mode selects the page source as described in the loop below.
     */
    public File createSizedPdf(float widthInCm, float heightInCm, int mode) throws IOException {
        // Keeps up to 2,000,000 bytes in main memory and spills any further data to temporary
        // files.
        PDDocument pdfDocument = new PDDocument(MemoryUsageSetting.setupMixed((long)2e6));
        overlayBitmap=null;
        // Author, creator and producer come from preferences, with built-in defaults; the title is
        // the document key.
        PDDocumentInformation info = new PDDocumentInformation();
        info.setAuthor(AppUtils.getPrefString(context, "aun", "ExampleApp Pdf Generator"));
        info.setCreator(AppUtils.getPrefString(context, "pcn", "ExampleApp"));
        info.setProducer(AppUtils.getPrefString(context, "ppn", "Example Company"));
        info.setTitle(document.getKeyValue());
        info.setCreationDate(Calendar.getInstance());
        info.setModificationDate(Calendar.getInstance());
        pdfDocument.setDocumentInformation(info);
        StandardProtectionPolicy standardSecurityHandler=null;
        if (document.getPdfPassword() != null&&encrypt) {
            // Permission bits stored in preferences
            int permissions = AppUtils.getPrefInt(context, "pep", 15);
            // Bit 1 allows modify, 2 content extraction, 4 annotation changes and 8 both print
            // flags; the default 15 sets all four, and 5 would allow only modify and annotations.
            AccessPermission securitySettings = new AccessPermission();
            securitySettings.setCanModify((permissions & 1) == 1);
            securitySettings.setCanExtractContent((permissions & 2) == 2);
            securitySettings.setCanModifyAnnotations((permissions & 4) == 4);
            securitySettings.setCanPrint((permissions & 8) == 8);
            securitySettings.setCanPrintFaithful((permissions & 8) == 8);
            // Form filling and document assembly are turned off in this path only; createAutoPdf
            // leaves them at their defaults.
            securitySettings.setCanFillInForm(false);
            securitySettings.setCanAssembleDocument(false);
            // Locks the AccessPermission object so its flags cannot be changed after this point.
            securitySettings.setReadOnly();
            // The user password comes from preferences and falls back to the document's own
            // password.
            String userPwd=AppUtils.getPrefString(context, "pppwd",null);
            if(userPwd==null) userPwd=document.getPdfPassword();
            standardSecurityHandler = new StandardProtectionPolicy(userPwd,document.getPdfPassword(), securitySettings);
            standardSecurityHandler.setEncryptionKeyLength(128);
            standardSecurityHandler.setPermissions(securitySettings);
            // This replaces the owner password given to the constructor, so after this call both
            // passwords hold userPwd.
            standardSecurityHandler.setOwnerPassword(userPwd);

        }
        // Centimetres are turned into inches and then into PDF points at 72 per inch.
        PDRectangle pageSize = new PDRectangle(AppUtils.cmToInches(widthInCm) * 72f, AppUtils.cmToInches(heightInCm) * 72f);

        if(watermark!=null) {
            // The tiled watermark is created once, at the full page size, and reused for every
            // page.
            overlayBitmap=TiledBackground.createTiledBitmap(context, (int) pageSize.getWidth(), (int) pageSize.getHeight(), watermark);
        }
        for (int i = 0; i < pages.size(); i++) {
            PDPage page1 = new PDPage(pageSize);
            pdfDocument.addPage(page1);
            PDPageContentStream contentStream = new PDPageContentStream(pdfDocument, page1);
            // Mode 1 uses JPEG quality 0.5, mode 2 uses 0.2, and any other value renders the page
            // through the layout at quality 0.7.
            if(mode==1) {
                drawImagePage(pages.get(i).getData(), pageSize, pdfDocument, contentStream,.5f);
            }else if(mode==2) {
                drawImagePage(pages.get(i).getData(), pageSize, pdfDocument, contentStream,.2f);
            }else {
                drawRenderedPage(i, pageSize, pdfDocument, contentStream);
            }
        }
        if(overlayBitmap!=null) {
            overlayBitmap.recycle();
        }
        try {
            // Protection is applied just before saving, because it is used to encrypt the document
            // when it is saved.
            if(standardSecurityHandler!=null)
                pdfDocument.protect(standardSecurityHandler);
            pdfDocument.save(outputFile);
            pdfDocument.close();
        } catch (Exception e) {
            e.printStackTrace();
            IOUtils.closeQuietly(pdfDocument);
            return null;
        }
        return outputFile;
    }

    /**
     * Each page gets its own size derived from its image, with no cropping beyond the pageWidth
     * and pageHeight caps. The PDF is saved to outputFile, and the method returns null if
     * protecting or saving fails. This path uses PDDocument's default memory setting, unlike
     * createSizedPdf.
     */
    public File createAutoPdf(int viewWidth, int mode1) throws IOException {
        PDDocument pdfDocument = new PDDocument();
        PDDocumentInformation info = new PDDocumentInformation();
        info.setAuthor(AppUtils.getPrefString(context, "aun", "DemoApp Pdf Generator"));
        info.setCreator(AppUtils.getPrefString(context, "pcn", "DemoApp"));
        info.setProducer(AppUtils.getPrefString(context, "ppn", "Demo Company"));
        info.setTitle(document.getKeyValue());
        info.setCreationDate(Calendar.getInstance());
        info.setModificationDate(Calendar.getInstance());
        pdfDocument.setDocumentInformation(info);
        StandardProtectionPolicy standardSecurityHandler=null;
        if (document.getPdfPassword() != null&&encrypt) {
            // Permission bits stored in preferences
            int permissions = AppUtils.getPrefInt(context, "pep", 15);
            AccessPermission securitySettings = new AccessPermission();
            securitySettings.setCanModify((permissions & 1) == 1);
            securitySettings.setCanExtractContent((permissions & 2) == 2);
            securitySettings.setCanModifyAnnotations((permissions & 4) == 4);
            securitySettings.setCanPrint((permissions & 8) == 8);
            securitySettings.setCanPrintFaithful((permissions & 8) == 8);
            securitySettings.setReadOnly();
            String userPwd=AppUtils.getPrefString(context, "pppwd",null);
            if(userPwd==null) userPwd=document.getPdfPassword();
            standardSecurityHandler = new StandardProtectionPolicy(userPwd,document.getPdfPassword(), securitySettings);
            standardSecurityHandler.setEncryptionKeyLength(128);
            standardSecurityHandler.setPermissions(securitySettings);
            standardSecurityHandler.setOwnerPassword(userPwd);

        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        final Paint paint = new Paint();

        // Decoded bitmaps are mutable.
        options.inMutable = true;

        for (int i = 0; i < pages.size(); i++) {
            Bitmap bm = null;
            PDPageContentStream contentStream = null;
            try {

                // Modes 1 and 2 decode the page file directly; any other mode renders it through
                // the watermark layout at viewWidth.
                if (mode1 == 1||mode1==2) {
                    bm = BitmapFactory.decodeFile(pages.get(i).getData(), options);
                }else {
                    bm = renderWatermarkedPage(i, viewWidth);
                }
                // The bounds are the image size clamped to the caps, so smaller images keep their
                // size. Example: a 4000 x 2000 image with caps of 2000 gets bounds 2000 x 2000,
                // and since ar 2 is greater than targetAr 1 the rect becomes 2000 x 1000.
                Rect rect = fitRect(bm.getWidth(), bm.getHeight(), bm.getWidth() > pageWidth ? pageWidth : bm.getWidth(), bm.getHeight() > pageHeight ? pageHeight : bm.getHeight());
                // Pixels at 96 per inch become points at 72 per inch: a
                // 1000 px width gives 1000 / 96 * 72 = 750 points.
                PDRectangle pageSize = new PDRectangle(rect.width / 96f * 72, rect.height / 96f * 72);
                PDPage page1 = new PDPage(pageSize);

                pdfDocument.addPage(page1);
                contentStream = new PDPageContentStream(pdfDocument, page1);

                if (mode1 == 1||mode1==2) {
                    float quality=mode1==1?.5f:.2f;
                    // The image fills the whole page, which is fine because the page already has
                    // the image's aspect ratio.
                    contentStream.drawImage(JPEGFactory.createFromImage(pdfDocument, bm, quality, 72), 0, 0, pageSize.getWidth(), pageSize.getHeight());

                    if (watermark != null) {
                        // A fresh watermark tile is built for each page at that page's size, drawn
                        // at quality 0.2 and recycled at once.
                        Bitmap overlayBitmap = TiledBackground.createTiledBitmap(context, (int) pageSize.getWidth(), (int) pageSize.getHeight(), watermark);
                        contentStream.drawImage(JPEGFactory.createFromImage(pdfDocument, overlayBitmap, .2f, 72), 0, 0, pageSize.getWidth(), pageSize.getHeight());
                        overlayBitmap.recycle();
                    }
                } else {
                    contentStream.drawImage(JPEGFactory.createFromImage(pdfDocument, bm, .5f, 72), 0, 0, pageSize.getWidth(), pageSize.getHeight());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IOUtils.closeQuietly(contentStream);
                if (bm != null)
                    bm.recycle();
                // Requests a collection after each page so that large page bitmaps are released
                // between pages.
                System.gc();
            }

        }
        try {
            if(standardSecurityHandler!=null)
                pdfDocument.protect(standardSecurityHandler);
            pdfDocument.save(outputFile);
            pdfDocument.close();
        } catch (Exception e) {
            e.printStackTrace();
            IOUtils.closeQuietly(pdfDocument);
            return null;
        }
        return outputFile;
    }

    /**
     * Reports through callback: onPdfReady comes after the file is passed to the media scanner,
     * and onPdfError covers every failure.
     */
    public void generateAndNotify(File output, boolean auto, int viewWidth, float widthInCm, float heightInCm, int mode) {
        try {
            // auto selects createAutoPdf with viewWidth; otherwise createSizedPdf uses the
            // centimetre size, and mode goes to both.
            File file = auto ? createAutoPdf(viewWidth, mode) : createSizedPdf(widthInCm, heightInCm, mode);
            if (file != null && file.exists()) {
                // The file is passed to the media scanner before the callback runs.
                AppUtils.scanMediaFile(context, file);
                callback.onPdfReady(file);
            } else {
                // A null or missing result is turned into an exception so that it reaches onPdfError
                // like any other failure.
                throw new Exception("Unable to generate file");
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onPdfError(e);
        }
    }

    /**
     * Runs the same path selection as generateAndNotify but returns the file instead of calling
     * back; it returns null on an exception or when saving fails.
     */
    public File generate(boolean auto, int viewWidth, float widthInCm, float heightInCm, int mode) {
        try {
            return auto ? createAutoPdf(viewWidth, mode) : createSizedPdf(widthInCm, heightInCm, mode);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Inflates the page holder at a fixed size and shows page pageNo's image in it. Hidden
     * documents get a 30-pixel margin on each side. captureView then measures and draws it into a
     * bitmap.
     */
    public Bitmap renderPageView(int pageNo, int viewWidth, int viewHeight) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View layout = layoutInflater.inflate(R.layout.page_view_holder, null, false);
        layout.layout(0, 0, viewWidth, viewHeight);
        ImageView imageView = (ImageView) layout.findViewById(R.id.imageView);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        if (document.isHidden()) {
            lp.setMargins(30, 30, 30, 30);
        } else {
            lp.setMargins(0, 0, 0, 0);
        }
        imageView.setImageBitmap(BitmapFactory.decodeFile(pages.get(pageNo).getData()));
        return captureView(layout, pageNo, viewWidth, viewHeight);
    }

   

    /**
     * Lays the holder out at viewWidth with no height limit, and lets the image view wrap its
     * content so that the page height follows the image.
     */
    public Bitmap renderWatermarkedPage(int pageNo, int viewWidth) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View layout = layoutInflater.inflate(R.layout.page_view_holder, null, false);
        // This first measure runs before the image is set; captureWatermarkedView measures again
        // once the image is loaded, and that second measure gives the real height.
        layout.measure(View.MeasureSpec.makeMeasureSpec(viewWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
        ImageView imageView = (ImageView) layout.findViewById(R.id.imageView);
        WaterMarkView markView = (WaterMarkView) layout.findViewById(R.id.waterMarkView);
        if (document.isHidden()) {
            ((RelativeLayout.LayoutParams) imageView.getLayoutParams()).setMargins(30, 30, 30, 30);
        } else {
            ((RelativeLayout.LayoutParams) imageView.getLayoutParams()).setMargins(0, 0, 0, 0);
        }
        imageView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        imageView.setImageURI(Uri.fromFile(new File(pages.get(pageNo).getData())));
        return captureWatermarkedView(layout, pageNo, viewWidth, markView, imageView);
    }

    /**
     * Measures the layout to exactly viewWidth x viewHeight and draws it into an ARGB_8888 bitmap
     * of that size, which the caller must recycle.
     */
    public Bitmap captureView(View layout, int pageNo, int viewWidth, int viewHeight) {
        layout.measure(View.MeasureSpec.makeMeasureSpec(viewWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(viewHeight, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
        Bitmap b = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        layout.draw(c);
        return b;
    }

    /**
     * Measures the layout with the final image, stretches the watermark view over the whole layout
     * and draws everything into an RGB_565 bitmap, which has no alpha channel and uses two bytes
     * per pixel.
     */
    public Bitmap captureWatermarkedView(View layout, int pageNo, int viewWidth, WaterMarkView markView, ImageView imageView) {
        layout.measure(View.MeasureSpec.makeMeasureSpec(viewWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
        RelativeLayout.LayoutParams markParams = (RelativeLayout.LayoutParams) markView.getLayoutParams();
        markParams.height = layout.getHeight();
        markParams.width = layout.getWidth();
        // The new layout params only take effect at the next layout pass, so the watermark view is
        // also given its bounds directly here for this draw.
        markView.layout(0, 0, layout.getWidth(), layout.getHeight());
        Bitmap b = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(b);
        layout.draw(c);
        return b;
    }


    /**
     * Receives the outcome of generateAndNotify: a file that exists, or the exception that stopped
     * generation.
     */
    public interface Callback {

        void onPdfReady(File file);

        void onPdfError(Exception e);
    }
}
