/*
 * Styles a Paint in one of two ways: with a solid colour, or with a BitmapShader built from a
 * bitmap, a local matrix and separate X and Y tile modes. fillType records which of the two is
 * active, and each colour or bitmap setter switches it. drawItem applies the current state to a
 * Paint, and copy duplicates the style for another item. Both tile modes default to mirroring.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader.TileMode;

import app.colorpicker.items.DrawableItem;
import app.ui.adapter.DrawItem;
import app.ui.adapter.PaintStyle;

public class ShaderFill implements PaintStyle {

    private Bitmap bitmap;

    public enum FillType{COLOR,BITMAP}
    private FillType fillType;

    private int color;

    private Matrix matrix;

    private TileMode tileModeX=TileMode.MIRROR;

    private TileMode tileModeY=TileMode.MIRROR;

    private int opacity=1;

    public ShaderFill(int color) {
        this.fillType = FillType.COLOR;
        this.color = color;
    }

    public ShaderFill(Bitmap bitmap) {
        this(bitmap,null);
    }

    public ShaderFill(Bitmap bitmap, Matrix matrix) {
        this(bitmap,matrix, TileMode.MIRROR,TileMode.MIRROR);
    }

    public ShaderFill(Bitmap bitmap, Matrix matrix, TileMode tileModeX, TileMode tileModeY) {
        this.fillType = FillType.BITMAP;
        this.matrix = matrix;
        this.bitmap = bitmap;
        this.tileModeX = tileModeX;
        this.tileModeY = tileModeY;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * In colour mode this sets the colour and clears any shader on the paint. In bitmap mode it
     * builds a new shader each call and leaves the paint's colour as it was.
     */
    @Override
    public void drawItem(DrawItem item, Paint paint) {
        // item must be a DrawableItem, otherwise the cast throws.
        DrawableItem paintLayer= (DrawableItem) item;
        BitmapShader bitmapShader;
        switch (fillType){
            case COLOR:
                paint.setColor(color);
                bitmapShader=null;
                break;
            case BITMAP:
                bitmapShader=new BitmapShader(bitmap,tileModeX,tileModeY);
                // A null matrix resets the shader's local matrix to identity.
                bitmapShader.setLocalMatrix(matrix);
                break;
            default:
                return;
        }
        paint.setShader(bitmapShader);
    }



    public int getColor() {
        return color;
    }

    @Override
    public PaintStyle copy() {
        // A bitmap copy shares the same Bitmap instance, but it gets its own Matrix, so later
        // changes to the copy's matrix do not affect this one.
        ShaderFill shaderFill=fillType== FillType.COLOR?new ShaderFill(color):new ShaderFill(bitmap);
        shaderFill.tileModeX=this.tileModeX;
        shaderFill.tileModeY=this.tileModeY;
        shaderFill.matrix=new Matrix(matrix);
        shaderFill.opacity=this.opacity;
        return shaderFill;
    }

    public int getOpacity() {
        return opacity;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public FillType getFillType() {
        return fillType;
    }

    /**
     * Switches to colour mode but keeps the bitmap and matrix, so a later setBitmap can restore
     * bitmap mode with the old matrix.
     */
    public void setColor(int color) {
        this.fillType = FillType.COLOR;
        this.color = color;
    }

    public void setBitmap(Bitmap bitmap) {
        this.fillType = FillType.BITMAP;
        this.bitmap = bitmap;
    }

    public void setBitmapWithMatrix(Bitmap bitmap, Matrix matrix) {
        this.fillType = FillType.BITMAP;
        this.matrix = matrix;
        this.bitmap = bitmap;
    }

    public void setBitmapShader(Bitmap bitmap, Matrix matrix, TileMode tileModeX, TileMode tileModeY) {
        this.fillType = FillType.BITMAP;
        this.bitmap=bitmap;
        this.matrix=matrix;
        this.tileModeX=tileModeX;
        this.tileModeY=tileModeY;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    /**
     * Changes only the matrix; the fill type is left as it is.
     */
    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }
}
