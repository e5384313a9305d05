/*
 * Turns one LineBoxParcel into a TextResult.Line. Its corners come from the rotated leftEdge box,
 * its axis-aligned bounding box is derived from those corners, and each entry of parcel.lines
 * becomes a Word through ProtoWordMapper.
 */
package vision.text.device;

import android.graphics.Matrix;

import android.text.TextUtils;

import app.data.model.LineBoxParcel;
import app.data.model.ListFactory;
import app.data.model.Transformer;
import vision.text.TextResult;

import java.util.Arrays;
import java.util.List;

public final class ProtoLineMapper implements Transformer {
    public final Matrix matrix;

    public ProtoLineMapper(Matrix matrix) {
      this.matrix = matrix;
    }

    @Override
    public final Object transform(Object input) {
      LineBoxParcel parcel = (LineBoxParcel) input;
      // The corners stay in parcel coordinates here, and the Line constructor applies the matrix
      // to them and to the derived box.
      List _cornerPts = GeometryUtils.computeCorners(parcel.leftEdge);

      // A missing text becomes "" and a missing language "und". Words come from parcel.lines and
      // are mapped with the same matrix.
      return new TextResult.Line(TextUtils.isEmpty(parcel.text) ?
              "" : parcel.text,
              GeometryUtils.computeBoundingRect(_cornerPts),
              _cornerPts,
              TextUtils.isEmpty(parcel.language) ? "und" : parcel.language,
              matrix,
              ListFactory.wrap(Arrays.asList(
              parcel.lines), new ProtoWordMapper(matrix)));
    }
}
