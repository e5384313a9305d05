package vision.text;

import android.graphics.Matrix;

import app.data.model.TextBlockParcel;
import app.data.model.Transformer;

/*
 A map function that creates a block whose coordinates are transformed by the matrix.
 */
public final class BlockMapper implements Transformer {
        public final Matrix matrix;

        public BlockMapper(Matrix matrix) {
            this.matrix = matrix;
        }

        /**
         * Casts to TextBlockParcel, so other types throw ClassCastException. A null matrix leaves
         * coordinates untransformed.
         */
        @Override
        public final Object transform(Object input) {
            return new TextResult.Block((TextBlockParcel) input, this.matrix);
        }
}
