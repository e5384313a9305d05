package vision.text.device;

import android.graphics.Matrix;

import app.data.model.c_2;
import app.data.model.la;
import app.data.model.td;
import app.data.model.y0;
import vision.text.TextResult;

import java.util.Arrays;
import java.util.List;

public final class ProtoLineMapper implements td {
    public final Matrix matrix;

    public ProtoLineMapper(Matrix matrix) {
      this.matrix = matrix;
    }

    @Override
    public final Object a(Object input) {
      Matrix matrix = this.matrix;
      la parcel = (la) input;
      // The bounding rect is derived from these corners, not read from the parcel.
      List _cornerPts = GeometryUtils.computeCorners(parcel.b);

      // When c_2.b holds, the text becomes "" and the language "und". Words come from parcel.a and
      // are mapped with the same matrix.
      return new TextResult.Line(c_2.b(parcel.e) ?
              "" : parcel.e,
              GeometryUtils.computeBoundingRect(_cornerPts),
              _cornerPts,
              c_2.b(parcel.g) ? "und" : parcel.g,
              matrix,
              y0.a(Arrays.asList(
              parcel.a), new ProtoWordMapper(matrix)));
    }
}
