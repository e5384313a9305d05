package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.quarerix.docscanner.lib.DocLib;

import app.model.ItemGroup;
import app.model.TextItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

/**
 * Lays the captured sides of a card out on one A4 page (150 dpi), one under the other at the
 * card's real size: each side is cut out by its corners, given the filter and drawn centred.
 */
public class ImageProcessor {

    /**
     * items: the sides, image path in the text and "x0,y0,...,x3,y3" corners in the label. The
     * returned group keeps the items and has the composed JPEG's path as its title.
     */
    public static ItemGroup composePages(ArrayList<TextItem> items, String template, int filterIndex, Context context) throws IOException {
        int pageWidth = 1240, pageHeight = 1754;
        // Card sizes in mm: ID-1 (85.6 x 54) for an ID card, ID-3 (125 x 88) for a passport.
        boolean passport = "Passport".equalsIgnoreCase(template);
        int cardWidth = mmToPx(passport ? 125f : 85.6f);
        int cardHeight = mmToPx(passport ? 88f : 54f);
        Bitmap page = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        int gap = mmToPx(10f);
        int top = (pageHeight - items.size() * cardHeight - (items.size() - 1) * gap) / 2;
        for (TextItem item : items) {
            Mat src = Imgcodecs.imread(item.getText());
            if (src.empty()) throw new IOException("unreadable " + item.getText());
            Mat card = new Mat();
            String label = item.getLabel() == null ? "" : item.getLabel();
            DocLib.appyViewTrasform(AppUtils.toFloatArray(AppUtils.parseCorners(label.split(","), src.rows(), src.cols())), src.nativeObj, card.nativeObj);
            DocLib.applyFilter(filterIndex, card.nativeObj, card.nativeObj);
            Imgproc.cvtColor(card, card, Imgproc.COLOR_BGR2RGBA);
            Bitmap side = Bitmap.createBitmap(card.cols(), card.rows(), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(card, side);
            int left = (pageWidth - cardWidth) / 2;
            canvas.drawBitmap(side, null, new Rect(left, top, left + cardWidth, top + cardHeight), null);
            top += cardHeight + gap;
            src.release();
            card.release();
        }
        File out = new File(FileLocations.getDir(context, FileLocations.FolderType.TEMP), System.currentTimeMillis() + "_card.jpg");
        FileOutputStream stream = new FileOutputStream(out);
        try {
            page.compress(Bitmap.CompressFormat.JPEG, 95, stream);
        } finally {
            stream.close();
        }
        ItemGroup group = new ItemGroup();
        group.setItems(items);
        group.setTitle(out.getAbsolutePath());
        return group;
    }

    private static int mmToPx(float mm) {
        return Math.round(mm / 25.4f * 150f);
    }
}
