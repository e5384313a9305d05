package vision.text;

import android.graphics.Matrix;

import app.data.model.TextElement;
import app.data.model.Transformer;

/*
 A map function that creates a word whose coordinates are transformed by the matrix.
 */
public final class WordMapper implements Transformer {
    public final Matrix matrix;

    public WordMapper(Matrix matrix) {
      this.matrix = matrix;
    }

    /**
     * Casts to TextElement, so other types throw ClassCastException. A null matrix leaves
     * coordinates untransformed.
     */
    @Override
    public final Object transform(Object input) {
      return new TextResult.Word((TextElement) input, this.matrix);
    }
}
