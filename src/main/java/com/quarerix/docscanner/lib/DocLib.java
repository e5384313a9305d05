/*
 * Declares the app's native image and document functions as static JNI methods, implemented in the
 * "native-lib" library. Loading the class runs the static block that loads that library, so the
 * first call to any method here, or to ensureLoaded, loads it before use. The methods have no Java
 * bodies. Callers pass Android Bitmap objects, file paths, point and size arrays, and numeric long
 * handles straight through. Java performs no checks, so the meaning and validity of every argument
 * is defined entirely by the native side.
 */
package com.quarerix.docscanner.lib;

import android.graphics.Bitmap;
import android.graphics.Point;

public class DocLib {


  static {
        // System.loadLibrary throws UnsatisfiedLinkError if the library cannot be found. That
        // error fails class initialisation, and any later use of this class then fails too.
        System.loadLibrary("native-lib");
    }
    // Calling this only triggers the static initializer that loads the native library.
    public static void ensureLoaded() {
    }



    /**
     * The long parameter is passed to native code unchanged, and the result is written to the
     * given path.
     */
    public static native void saveCompressBigFile(long resultPngAddress, String path);

    public static native void setCaptureSingleApply(long bitmap, int aply);

    /**
     * Returns a long value produced in native code, which callers can hand back to methods here
     * that take long parameters.
     */
    public static native long getCapturedMat();

    public static native void rotateNoThumb(String path, int aply);

    public static native void rotateWithThumb(String path, String dest,int aply);


    /**
     * Returns an int array filled in native code from the bitmap's pixels; its length and layout
     * come from the native side.
     */
    public static native int[] findPoints(Bitmap bitmap);

    public static native float[] rotatePoint(float x,float y,long bitmap);

    public static native void getAllTextRegion(long src,long resultPngAddress);

  public static native int getRectForOverlayMod(Bitmap bitmap,int[] points);

  /**
   * Computes a float from the point array and the given width and height entirely in native code.
   */
  public static native float getFinalAspectRario(float[] apoi,int w,int h);

  public static native int getRectForOverlay(byte[] bitmap2,int w,int h,int[] points,long cptmat);

  /**
   * The Point array is passed by reference, so native code may read or fill its elements.
   */
  public static native void getDocRect(Bitmap resultPngAddress, Point[] pts, boolean grp);

  public static final native void saveCompressFileOrg(long bitmap, String path);

  public static native void getRotationMatrix(int w,int h,int padding,long  dst);

  public static native void appyViewTrasformWithAspectRatio(float[] apoi,long bitmap,long cptimg,float asp);


  public static final native void makeWatermark(Bitmap resultPngAddress, String org);

  public static final native void compressBitmapForPreset(Bitmap bitmap, String path, int preset);

/**
 * The angle is passed in degrees as a double.
 */
public static final native void rotateImage(long bitmap,long destAddr ,double angleDegree);

  public static native void readFile(String path, long resultPngAddress);

  public static native void saveOrgWithAngle(Bitmap bitmap, String destination,int appleAngle);

    public static final native void saveOrg(Bitmap bitmap, String destination);

    public static native void saveOrg2(Bitmap bitmap, String destination);

    public static native void saveLongImage(Bitmap bitmap, String destination);

    public static native void compressFileForPresetNoCvt(long bitmap, String destination,int pre);

public static final native void saveDocFiles(Bitmap bitmap, String jpgFile, String thumb);

    public static final native void saveCompressNoCv(long bitmap, String path);


    public static final native void getLargestRectDocument(long inputMagAddr, long outAddress, long outAddress2);

    /**
     * The four trailing int arguments are forwarded to native code as they stand.
     */
    public static final native void createTiles(long inputMagAddr, long outAddress, long outAddress2, int i, int  k, int m, int f);

    public static final native void applyProcessSignature(long outAddress2, long bp);

    public static final native void editThickNess(long bp, long outAddress2, int thikNhess);

    public static final native void compressFileForPreset(long bitmap, String path, int preset);


    public static final native int extractCard(long i, long cv_bitmap, long cv_bitmap1,long cv_bitmap11);


    /**
     * Returns a float array computed natively from the given coordinates, sizes and the prev
     * value.
     */
    public static final native float[] getPointForAnim(float r1x,float r1y,int wi,int hi,int prev,float rxx,float ryy);

    public static final native void changeContrast(long tmp2mat, long dst,float con, int brght,float sat);

    public static final native void getSignature(long inputMagAddr, long outAddress, long outAddress2);

    /**
     * Takes only a path, so any change is applied to the file at that path rather than returned.
     * BulkOCRActivity calls this to rotate a page image in place.
     */
    public static final native void rotateReadeFile(String path) ;

    public static final native void appyViewTrasform(float[] corner,long src,long dst);

    public static final native void getPttRect(long src,long dst);

    public static final native float getWarpAngle(long src);


    public static final native void applyFilter(int i, long inputMagAddr, long outAddress2);

    public static final native void changeBrightness(long tmp2mat,long dst, int brght, float con,float sat) ;

    /**
     * Hands two ints to native code and returns nothing, so whatever it sets is kept on the native
     * side.
     */
    public static final native void setScreenSize(int adsa,int asdas);



  public static native void getTransPic(Bitmap frameTrp, Bitmap bitmap, long rectF, int i);
  public static native void extractThumNail(long reaf,String saveFile);

}
