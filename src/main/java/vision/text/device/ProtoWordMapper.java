package vision.text.device;

import android.graphics.Matrix;

import app.data.model.c_2;
import app.data.model.qd;
import app.data.model.td;
import vision.text.TextResult;

import java.util.List;

public final class ProtoWordMapper implements td {
    public final Matrix matrix;

    public ProtoWordMapper(Matrix matrix) {
      this.matrix = matrix;
    }

    @Override
    public final Object a(Object input) {
      Matrix matrix = this.matrix;
      qd lineBox = (qd) input;
      // The bounding rect is derived from these corners, not read from the box.
      List _cornerPoints = GeometryUtils.computeCorners(lineBox.b);

      // When c_2.b holds, the text becomes "" and the language "und". The matrix is passed through
      // unchanged.
      return new TextResult.Word(c_2.b(lineBox.d_4) ?
                "" : lineBox.d_4,
                GeometryUtils.computeBoundingRect(_cornerPoints),
                _cornerPoints,
                c_2.b(lineBox.f) ?
                "und" : lineBox.f,
                matrix);
    }
}
