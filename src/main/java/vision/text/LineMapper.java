package vision.text;

import android.graphics.Matrix;

import app.data.model.TextLine;
import app.data.model.Transformer;

/*
  A map function that creates a line whose coordinates are transformed by the matrix.
  */
public final class LineMapper implements Transformer {
    public final Matrix matrix;

    public LineMapper(Matrix matrix) {
        this.matrix = matrix;
    }

    /**
     * Casts the input to TextLine, so other types throw ClassCastException. A null matrix leaves
     * coordinates untransformed.
     */
    @Override
    public final Object transform(Object input) {
        return new TextResult.Line((TextLine) input, this.matrix);
    }
}
