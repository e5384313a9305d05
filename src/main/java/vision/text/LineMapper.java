package vision.text;

import android.graphics.Matrix;

import app.data.model.jd;
import app.data.model.td;

/*
  A map function that creates a line whose coordinates are transformed by the matrix.
  */
public final class LineMapper implements td {
    public final Matrix matrix;

    public LineMapper(Matrix matrix) {
        this.matrix = matrix;
    }

    /**
     * Casts the input to jd, so any other type throws ClassCastException. A null matrix leaves
     * coordinates untransformed.
     */
    @Override
    public final Object a(Object input) {
        return new TextResult.Line((jd) input, this.matrix);
    }
}
