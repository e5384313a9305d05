/*
 * Turns one LineBox into a TextResult.Word, deriving four rotated corners from its bounds and the
 * axis-aligned box that encloses them.
 */
package vision.text.device;

import android.graphics.Matrix;

import android.text.TextUtils;

import app.data.model.LineBox;
import app.data.model.Transformer;
import vision.text.TextResult;

import java.util.List;

public final class ProtoWordMapper implements Transformer {
    public final Matrix matrix;

    public ProtoWordMapper(Matrix matrix) {
      this.matrix = matrix;
    }

    @Override
    public final Object transform(Object input) {
      // Any other input type throws ClassCastException. For example, bounds of left=0, top=0,
      // width=4, height=2 and angle=0 give corners (0,0), (4,0), (4,2) and (0,2), and a box of
      // (0,0,4,2).
      LineBox lineBox = (LineBox) input;
      List _cornerPoints = GeometryUtils.computeCorners(lineBox.bounds);

      // A missing text becomes "" and a missing language "und". The matrix is passed through
      // unchanged.
      return new TextResult.Word(TextUtils.isEmpty(lineBox.text) ?
                "" : lineBox.text,
                GeometryUtils.computeBoundingRect(_cornerPoints),
                _cornerPoints,
                TextUtils.isEmpty(lineBox.language) ?
                "und" : lineBox.language,
                matrix);
    }
}
