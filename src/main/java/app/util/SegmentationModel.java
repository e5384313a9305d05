package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.tensorflow.lite.Interpreter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The page segmentation model: a TensorFlow Lite network, read from the app's assets, that turns
 * a 256x256 picture into a mask, white where the page is. The constructor throws when the asset
 * or the runtime is missing; callers then detect corners on the plain picture.
 */
public class SegmentationModel {
    private static final int SIZE = 256;
    private final Interpreter interpreter;

    public SegmentationModel(Context context, String assetName) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = context.getAssets().open(assetName)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        }
        ByteBuffer model = ByteBuffer.allocateDirect(bytes.size()).order(ByteOrder.nativeOrder());
        model.put(bytes.toByteArray()).rewind();
        interpreter = new Interpreter(model);
    }

    /**
     * bitmap is the 256x256 picture; the result is the page mask of the same size.
     */
    public Bitmap classify(Bitmap bitmap) {
        int[] pixels = new int[SIZE * SIZE];
        bitmap.getPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE);
        float[][][][] input = new float[1][SIZE][SIZE][3];
        for (int i = 0; i < pixels.length; i++) {
            input[0][i / SIZE][i % SIZE][0] = Color.red(pixels[i]) / 255f;
            input[0][i / SIZE][i % SIZE][1] = Color.green(pixels[i]) / 255f;
            input[0][i / SIZE][i % SIZE][2] = Color.blue(pixels[i]) / 255f;
        }
        float[][][][] output = new float[1][SIZE][SIZE][1];
        interpreter.run(input, output);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = output[0][i / SIZE][i % SIZE][0] > 0.5f ? Color.WHITE : Color.BLACK;
        }
        return Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
    }
}
