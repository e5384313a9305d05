package com.quarerix.docscanner.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import java.io.File;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.MatOfDouble;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.robolectric.RobolectricTestRunner;

/** DocLib's native calls made the way the capture screens make them, on pictures drawn here. */
@RunWith(RobolectricTestRunner.class)
public class DocLibTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    // The drawn page's corners in an 800x1000 picture: TL, TR, BL, BR (the polygon's order).
    static final float[] PAGE = {150, 120, 650, 160, 110, 900, 690, 860};

    @Before
    public void load() {
        DocLib.ensureLoaded();
    }

    /** A light page, half in shadow, with a line of dark ink and a red mark, on a dark table. */
    static Bitmap photo() {
        Bitmap b = Bitmap.createBitmap(800, 1000, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.rgb(40, 38, 45));
        Path page = new Path();
        page.moveTo(PAGE[0], PAGE[1]);
        page.lineTo(PAGE[2], PAGE[3]);
        page.lineTo(PAGE[6], PAGE[7]);
        page.lineTo(PAGE[4], PAGE[5]);
        page.close();
        Paint p = new Paint();
        p.setColor(Color.rgb(235, 232, 225));
        c.drawPath(page, p);
        c.save();
        c.clipPath(page);
        p.setColor(Color.argb(80, 0, 0, 0));
        c.drawRect(0, 0, 400, 1000, p);
        c.restore();
        p.setColor(Color.rgb(25, 25, 30));
        p.setStrokeWidth(6);
        for (int y = 300; y < 700; y += 60) c.drawLine(220, y, 580, y + 10, p);
        p.setColor(Color.rgb(200, 50, 50));
        c.drawRect(420, 720, 560, 800, p);
        return b;
    }

    static Mat mat(Bitmap b) {
        Mat m = new Mat();
        Utils.bitmapToMat(b, m);
        return m;
    }

    static void near(float x, float y, double px, double py, double tol) {
        assertTrue("(" + px + "," + py + ") far from (" + x + "," + y + ")",
                Math.abs(px - x) <= tol && Math.abs(py - y) <= tol);
    }

    @Test
    public void findsThePageAndCropsIt() {
        Bitmap photo = photo();
        // EditorActivity and ReTakeDocCameraActivity: a 256x256 copy, corners TL, TR, BL, BR.
        Point[] pts = new Point[4];
        DocLib.getDocRect(Bitmap.createScaledBitmap(photo, 256, 256, false), pts, true);
        for (int i = 0; i < 4; i++)
            near(PAGE[2 * i], PAGE[2 * i + 1], pts[i].x / 256f * 800, pts[i].y / 256f * 1000, 20);
        // "autocods": TL, TR, BR, BL, code 1 on a hit.
        int[] ret = new int[8];
        assertEquals(1, DocLib.getRectForOverlayMod(photo, ret));
        near(PAGE[6], PAGE[7], ret[4], ret[5], 8);
        near(PAGE[4], PAGE[5], ret[6], ret[7], 8);
        // ReEditActivity: a MatOfPoint2f in the polygon's order.
        MatOfPoint2f found = new MatOfPoint2f();
        Mat blurred = new Mat();
        DocLib.getLargestRectDocument(mat(photo).nativeObj, found.nativeObj, blurred.nativeObj);
        org.opencv.core.Point[] c = found.toArray();
        for (int i = 0; i < 4; i++) near(PAGE[2 * i], PAGE[2 * i + 1], c[i].x, c[i].y, 8);
        assertTrue(blurred.cols() > 0);
        // An empty table: no page, the whole picture.
        Bitmap table = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        table.eraseColor(Color.DKGRAY);
        assertEquals(0, DocLib.getRectForOverlayMod(table, ret));
        DocLib.getDocRect(table, pts, true);
        assertEquals(new Point(400, 300), pts[3]);

        // EditorActivity.cropImageWithPoints: the page alone, upright, about its own size.
        Mat src = mat(photo), dst = new Mat();
        float ratio = DocLib.getFinalAspectRario(PAGE, 800, 1000);
        DocLib.appyViewTrasformWithAspectRatio(PAGE, src.nativeObj, dst.nativeObj, ratio);
        assertEquals(4, dst.channels());
        assertTrue(Math.abs(dst.cols() - 580) < 20 && Math.abs(dst.rows() - 780) < 40);
        Bitmap page = Bitmap.createBitmap(dst.cols(), dst.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(dst, page);
        for (int[] p : new int[][]{{3, 3}, {dst.cols() - 4, 3}, {3, dst.rows() - 4}, {dst.cols() - 4, dst.rows() - 4}})
            assertTrue(Color.red(page.getPixel(p[0], p[1])) > 120);
        // The red mark near the bottom right stays there.
        assertEquals(200, Color.red(page.getPixel(dst.cols() * 64 / 100, dst.rows() * 86 / 100)), 30);
        // A square-on view needs no correction; 0 asks for none.
        assertEquals(1f, DocLib.getFinalAspectRario(new float[]{0, 0, 300, 0, 0, 500, 300, 500}, 800, 1000), 1e-3);
        DocLib.appyViewTrasformWithAspectRatio(new float[]{0, 0, 300, 0, 0, 500, 300, 500}, src.nativeObj, dst.nativeObj, 0);
        assertEquals(new Size(300, 500), dst.size());
        // The crop animation ends on the chosen corner and starts near the picture's corner.
        assertArrayEquals(new float[]{690, 860}, DocLib.getPointForAnim(690, 860, 800, 1000, 3, 1f, 0.05f), 1e-3f);
        near(800, 1000, DocLib.getPointForAnim(690, 860, 800, 1000, 3, 0.05f, 0.05f)[0],
                DocLib.getPointForAnim(690, 860, 800, 1000, 3, 0.05f, 0.05f)[1], 10);
    }

    static double[] meanStd(Mat m) {
        MatOfDouble mean = new MatOfDouble(), std = new MatOfDouble();
        Core.meanStdDev(m, mean, std);
        return new double[]{mean.get(0, 0)[0], std.get(0, 0)[0]};
    }

    @Test
    public void eachFilterDoesWhatItsNameSays() {
        // The cropped page as the editor holds it (RGBA), and the parts to look at.
        Mat page = new Mat(), src = mat(photo());
        DocLib.appyViewTrasform(PAGE, src.nativeObj, page.nativeObj);
        int w = page.cols(), h = page.rows();
        Rect shade = new Rect(10, h * 78 / 100, w / 5, 40), lit = new Rect(w - w / 5, h / 8, w / 6, 40);
        Rect red = new Rect(w * 60 / 100, h * 84 / 100, 20, 20);
        Mat[] out = new Mat[9];
        for (int i = 0; i < 9; i++) {
            out[i] = new Mat();
            DocLib.applyFilter(i, page.nativeObj, out[i].nativeObj);
            assertEquals(page.size(), out[i].size());
            assertEquals(4, out[i].channels());
        }
        double[] r0 = Core.mean(page.submat(red)).val;
        // Orignal: unchanged.
        assertEquals(0, Core.norm(page, out[1]), 0);
        // No Shadow: the shaded half of the sheet comes up to the lit half.
        double gapBefore = Core.mean(page.submat(lit)).val[0] - Core.mean(page.submat(shade)).val[0];
        double gapAfter = Core.mean(out[0].submat(lit)).val[0] - Core.mean(out[0].submat(shade)).val[0];
        assertTrue(gapBefore > 40 && Math.abs(gapAfter) < 10);
        // Lighten: brighter all over.
        assertTrue(Core.mean(out[2]).val[1] > Core.mean(page).val[1] + 15);
        // Magic Colors: white sheet, stronger red.
        double[] r3 = Core.mean(out[3].submat(red)).val;
        assertTrue(Core.mean(out[3].submat(shade)).val[0] > 240 && r3[0] - r3[1] > r0[0] - r0[1]);
        // Gray, B&W, B&W2, Written: no colour left; B&W and B&W2 only black and white.
        for (int i : new int[]{4, 5, 6, 8}) {
            double[] r = Core.mean(out[i].submat(red)).val;
            assertEquals(r[0], r[1], 1);
            assertEquals(r[1], r[2], 1);
        }
        for (int i : new int[]{5, 6}) {
            Mat g = new Mat(), mid = new Mat();
            Imgproc.cvtColor(out[i], g, Imgproc.COLOR_RGBA2GRAY);
            Core.inRange(g, new org.opencv.core.Scalar(1), new org.opencv.core.Scalar(254), mid);
            assertEquals(0, Core.countNonZero(mid));
            assertTrue(Core.mean(g.submat(shade)).val[0] > 250);
        }
        // WhiteWash: plain white sheet, the red mark still red.
        double[] r7 = Core.mean(out[7].submat(red)).val;
        assertTrue(Core.mean(out[7].submat(shade)).val[0] > 250 && r7[0] - r7[1] > 80);
        // Written: white sheet, dark ink, and gray tones in between (not thresholded).
        Mat g8 = new Mat();
        Imgproc.cvtColor(out[8], g8, Imgproc.COLOR_RGBA2GRAY);
        assertTrue(Core.mean(g8.submat(shade)).val[0] > 245 && meanStd(g8)[0] < 250);
        Core.MinMaxLocResult mm = Core.minMaxLoc(g8);
        assertTrue(mm.minVal < 40);
        // In place on a BGR Mat from imread, as the save path calls it.
        Mat bgr = new Mat();
        Imgproc.cvtColor(page, bgr, Imgproc.COLOR_RGBA2BGR);
        DocLib.applyFilter(4, bgr.nativeObj, bgr.nativeObj);
        assertEquals(3, bgr.channels());
    }

    static double edges(Mat rgba) {
        Mat g = new Mat(), lap = new Mat();
        Imgproc.cvtColor(rgba, g, Imgproc.COLOR_RGBA2GRAY);
        Imgproc.Laplacian(g, lap, org.opencv.core.CvType.CV_16S);
        return Core.norm(lap, Core.NORM_L1);
    }

    @Test
    public void slidersAndRotation() {
        Mat page = new Mat(), src = mat(photo()), out = new Mat();
        DocLib.appyViewTrasform(PAGE, src.nativeObj, page.nativeObj);
        // Brightness 20 up, contrast 1.0, sharpness 0.5: only brighter.
        DocLib.changeBrightness(page.nativeObj, out.nativeObj, 20, 1f, 0.5f);
        assertEquals(page.get(600, 50)[0] + 20 * 2.54, out.get(600, 50)[0], 2);
        // Contrast 1.5: more spread; 0 (as the editor's reset passes it) leaves contrast alone.
        DocLib.changeBrightness(page.nativeObj, out.nativeObj, 0, 1.5f, 0.5f);
        assertEquals(127.5 + 1.5 * (page.get(600, 50)[0] - 127.5), out.get(600, 50)[0], 2);
        DocLib.changeBrightness(page.nativeObj, out.nativeObj, 0, 0f, 0.5f);
        assertEquals(0, Core.norm(page, out), 0);
        // Sharpness above 0.5 sharpens the edges, below it softens them.
        DocLib.changeBrightness(page.nativeObj, out.nativeObj, 0, 1f, 1f);
        Mat soft = new Mat();
        DocLib.changeBrightness(page.nativeObj, soft.nativeObj, 0, 1f, 0f);
        assertTrue(edges(out) > edges(page) && edges(page) > edges(soft));

        // Rotate left (EditorActivity.rotateImage(90)): matrix plus warpAffine, a quarter turn
        // counter-clockwise; the top-right pixel goes to the top-left.
        Mat rot = new Mat(), turned = new Mat();
        DocLib.getRotationMatrix(page.cols(), page.rows(), 90, rot.nativeObj);
        Imgproc.warpAffine(page, turned, rot, new Size(page.rows(), page.cols()));
        assertArrayEquals(page.get(0, page.cols() - 1), turned.get(0, 0), 0);
        assertArrayEquals(page.get(page.rows() - 1, 0), turned.get(turned.rows() - 1, turned.cols() - 1), 0);
        // SignatureEditorActivity: rotateImage 90 is a quarter turn clockwise.
        DocLib.rotateImage(page.nativeObj, turned.nativeObj, 90.0);
        assertEquals(page.rows(), turned.cols());
        assertArrayEquals(page.get(page.rows() - 1, 0), turned.get(0, 0), 0);
    }

    @Test
    public void savesReadableJpegs() throws Exception {
        Bitmap photo = photo();
        // The cameras' saveOrg, then EditorActivity.saveDocument: imread, filter, crop, sliders, save.
        File raw = tmp.newFile("raw.jpg"), done = tmp.newFile("done.jpg");
        DocLib.saveOrg(photo, raw.getAbsolutePath());
        Bitmap back = BitmapFactory.decodeFile(raw.getAbsolutePath());
        assertEquals(800, back.getWidth());
        assertEquals(200, Color.red(back.getPixel(490, 760)), 12);
        assertEquals(50, Color.blue(back.getPixel(490, 760)), 12);
        Mat src = Imgcodecs.imread(raw.getAbsolutePath()), dst = new Mat();
        DocLib.applyFilter(3, src.nativeObj, src.nativeObj);
        DocLib.appyViewTrasformWithAspectRatio(PAGE, src.nativeObj, dst.nativeObj, 0);
        DocLib.changeBrightness(dst.nativeObj, dst.nativeObj, 0, 1f, 0.5f);
        DocLib.compressFileForPresetNoCvt(dst.nativeObj, done.getAbsolutePath(), 3);
        Bitmap saved = BitmapFactory.decodeFile(done.getAbsolutePath());
        assertEquals(dst.cols(), saved.getWidth());
        int px = saved.getPixel(saved.getWidth() * 64 / 100, saved.getHeight() * 86 / 100);
        assertTrue(Color.red(px) > 150 && Color.green(px) < 80);
        // ReEditActivity's save takes the RGBA Mat of a Bitmap.
        DocLib.compressFileForPreset(mat(photo).nativeObj, done.getAbsolutePath(), 1);
        assertEquals(200, Color.red(BitmapFactory.decodeFile(done.getAbsolutePath()).getPixel(490, 760)), 12);
        // BulkOCRActivity's rotate: the file turns a quarter.
        DocLib.rotateReadeFile(raw.getAbsolutePath());
        assertEquals(1000, BitmapFactory.decodeFile(raw.getAbsolutePath()).getWidth());
        // A path that can't be written fails loudly.
        try {
            DocLib.saveOrg(photo, tmp.getRoot() + "/missing/dir/x.jpg");
            fail();
        } catch (RuntimeException expected) {
            assertNotEquals(null, expected.getMessage());
        }
    }
}
