// Stand-in for OpenCV's Android-only org.opencv.android.Utils (not in the desktop OpenCV jar):
// pixel copies between android.graphics.Bitmap and org.opencv.core.Mat, with the members the app
// calls. Pixels go through getPixels/setPixels (0xAARRGGBB colours with straight alpha, the same on
// a device and on the desktop's native graphics); Mats are RGBA with alpha premultiplied, as in
// the bitmap's memory, unless the flag says otherwise, as OpenCV's own helpers do.
package org.opencv.android;

import android.graphics.Bitmap;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class Utils {

    /** mat becomes a CV_8UC4 RGBA copy of bmp, sized like it (alpha premultiplied unless asked not to). */
    public static void bitmapToMat(Bitmap bmp, Mat mat, boolean unPremultiplyAlpha) {
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] argb = new int[w * h];
        bmp.getPixels(argb, 0, w, 0, 0, w, h);
        ByteBuffer bytes = ByteBuffer.allocate(argb.length * 4).order(ByteOrder.LITTLE_ENDIAN);
        bytes.asIntBuffer().put(argb);
        Mat bgra = new Mat(h, w, CvType.CV_8UC4);
        bgra.put(0, 0, bytes.array());
        Imgproc.cvtColor(bgra, mat, Imgproc.COLOR_BGRA2RGBA);
        bgra.release();
        if (!unPremultiplyAlpha) Imgproc.cvtColor(mat, mat, Imgproc.COLOR_RGBA2mRGBA);
    }

    public static void bitmapToMat(Bitmap bmp, Mat mat) {
        bitmapToMat(bmp, mat, false);
    }

    /**
     * Copies a CV_8UC1 (gray), CV_8UC3 (RGB) or CV_8UC4 (RGBA, alpha premultiplied unless
     * premultiplyAlpha asks to do it) Mat into a bitmap of its size.
     */
    public static void matToBitmap(Mat mat, Bitmap bmp, boolean premultiplyAlpha) {
        int w = bmp.getWidth(), h = bmp.getHeight();
        if (mat.rows() != h || mat.cols() != w || mat.depth() != CvType.CV_8U)
            throw new IllegalArgumentException("Mat " + mat + " does not fit bitmap " + w + "x" + h);
        Mat bgra = new Mat();
        if (mat.channels() == 1) Imgproc.cvtColor(mat, bgra, Imgproc.COLOR_GRAY2BGRA);
        else if (mat.channels() == 3) Imgproc.cvtColor(mat, bgra, Imgproc.COLOR_RGB2BGRA);
        else {
            Imgproc.cvtColor(mat, bgra, Imgproc.COLOR_RGBA2BGRA);
            // setPixels takes straight colours.
            if (!premultiplyAlpha) Imgproc.cvtColor(bgra, bgra, Imgproc.COLOR_mRGBA2RGBA);
        }
        byte[] bytes = new byte[w * h * 4];
        bgra.get(0, 0, bytes);
        bgra.release();
        int[] argb = new int[w * h];
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get(argb);
        bmp.setPixels(argb, 0, w, 0, 0, w, h);
    }

    public static void matToBitmap(Mat mat, Bitmap bmp) {
        matToBitmap(mat, bmp, false);
    }
}
