/*
 * Holds recognized text as a tree: a TextResult owns Blocks, each Block owns Lines, and each Line
 * owns Words, all sharing the TextElement base of text, bounding box, corner points and language.
 * The parcel-based constructors walk the data model top down and pass one optional matrix through
 * BlockMapper, LineMapper and WordMapper, so every level lands in the same coordinate space. The
 * other constructors take already built children and apply the matrix only to the element's own
 * box and corners. Each TextElement copies its box and points before transforming them.
 */
package vision.text;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.GuardedBy;

import app.data.model.ListFactory;
import app.data.model.TextBlockParcel;
import app.data.model.TextLine;
import app.data.model.TextParcel;
import com.google.mlkit.vision.common.internal.CommonConvertUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A class describing recognized text. */
public class TextResult {
  /**
   * Holds Block objects, and each constructor fills a fresh ArrayList, so the caller's list is not
   * kept.
   */
  private final List blocks;
  private final String text;

  /**
   * Blocks are built from the parcel's getTextBlockList() through BlockMapper, each with the same
   * matrix. A null matrix keeps the coordinates the parcel gives.
   */
  public TextResult(@NonNull TextParcel textParcel, @Nullable Matrix parcelToOriginCoordsMatrix) {
    this.blocks = new ArrayList();
    this.text = textParcel.getText();
    // Each parcel block becomes a Block through BlockMapper, and addAll copies them into the list
    // created above.
    this.blocks.addAll(ListFactory.wrap(
            textParcel.getTextBlockList(),
            new BlockMapper(parcelToOriginCoordsMatrix)));
  }

  /**
   * Takes the blocks as given, so no matrix is applied and the text is not checked against the
   * blocks.
   */
  public TextResult(@NonNull String text, @NonNull List blocks) {
    this.blocks = new ArrayList();
    this.blocks.addAll(blocks);
    this.text = text;
  }

  @NonNull
  public String getText() {
    return this.text;
  }

  @NonNull
  public List<Block> getBlocks() {
    // A read-only view of the same list, so callers cannot add or remove blocks.
    return Collections.unmodifiableList(this.blocks);
  }

  /** Base class for all text element includes Block, Line, and Word */
  public static class TextElement {
    private final String text;

    private final Rect boundingBox;

    private final String language;

    private final Point[] cornerPoints;

    /**
     * A null boundingBox throws NullPointerException in the Rect copy. With a null matrix the box
     * and points are stored as plain copies, so a box of (0,0,10,10) stays (0,0,10,10).
     */
    public TextElement(String text, Rect boundingBox,
                       List cornerPoints, String language,
                       @Nullable Matrix coordinateTransformMatrix) {
      this.text = text;

      // Works on a copy, so the caller's Rect is never handed to transformRect.
      Rect copyRect = new Rect(boundingBox);
      if (coordinateTransformMatrix != null) {
        CommonConvertUtils.transformRect(copyRect, coordinateTransformMatrix);
      }
      this.boundingBox = copyRect;

      // Each point is copied, so the caller's list and points never reach transformPointArray. A
      // null cornerPoints list throws NullPointerException.
      Point[] out = new Point[cornerPoints.size()];
      for(int i = 0; i < cornerPoints.size(); i++) {
        out[i] = new Point((Point) cornerPoints.get(i));
      }

      // Runs only after every point is copied, so transformPointArray gets a full array of fresh
      // Points.
      if (coordinateTransformMatrix != null) {
        CommonConvertUtils.transformPointArray(out, coordinateTransformMatrix);
      }

      this.cornerPoints = out;
      this.language = language;
    }

    @Nullable
    public Rect getBoundingBox() {
      // Returns the stored Rect itself, not a copy.
      return this.boundingBox;
    }

    @Nullable
    public Point[] getCornerPoints() {
      return this.cornerPoints;
    }

    @NonNull
    public String getLanguage() {
      return this.language;
    }
    @NonNull
    public final String getText() {
      // A null text reads as an empty string, so getWordText, getLineText and getBlockText never
      // return null.
      return this.text == null ? "" : this.text;
    }
  }

  /**
   * One word is a contiguous sequence of symbols.
   */
  public static class Word extends TextElement {
    /**
     * Reads every field through the data-model element's getters, and a null text is later read
     * back as empty.
     */
    public Word(@NonNull app.data.model.TextElement word, @Nullable Matrix coordinateTransformMatrix) {
      super(word.getText(),
              word.getBoundingBox(),
              word.getCornerPointList(),
              word.getRecognizedLanguage(),
              coordinateTransformMatrix);
    }

    public Word(@NonNull String text, @NonNull Rect boundingBox,
              @NonNull List cornerPoints, @NonNull String language,
                @Nullable Matrix coordinateTransformMatrix) {
      super(text, boundingBox, cornerPoints, language, coordinateTransformMatrix);
    }

    @NonNull
    public String getWordText() {
      return this.getText();
    }
  }

  /**
   * One line is a contiguous sequence of words.
   */
  public static class Line extends TextElement {
    @GuardedBy("this")
    private final List words;

    public Line(@NonNull TextLine line, @Nullable Matrix coordinateTransformMatrix) {
      super(
              line.getText(),
              line.getBoundingBox(),
              line.getCornerPointList(),
              line.getRecognizedLanguage(),
              coordinateTransformMatrix);
      // Words are mapped with the same matrix as the line, so line and word coordinates share one
      // space.
      this.words = ListFactory.wrap(
            line.getTextElementList(),
            new WordMapper(coordinateTransformMatrix));
    }

    public Line(@NonNull String text, @NonNull Rect boundingBox,
                @NonNull List cornerPoints, @NonNull String language,
                @Nullable Matrix coordinateTransformMatrix, @NonNull List words) {
      super(text, boundingBox, cornerPoints, language, coordinateTransformMatrix);
      // The words list is stored as given and not copied, and the matrix is not applied to the
      // words.
      this.words = words;
    }

    @NonNull
    public synchronized List<Word> getWords() {
      // Returns the stored list itself, unlike getBlocks, which wraps its list read-only.
      return this.words;
    }

    @NonNull
    public String getLineText() {
      return this.getText();
    }
  }

  /**
   * One block is a group of lines.
   */
  public static class Block extends TextElement {
    @GuardedBy("this")
    private final List lines;

    public Block(@NonNull TextBlockParcel block, @Nullable Matrix coordinateTransformMatrix) {
      super(block.getText(),
              block.getBoundingBox(),
              block.getCornerPointList(),
              block.getRecognizedLanguage(),
              coordinateTransformMatrix);
      // Each line is built through LineMapper with the block's matrix, which LineMapper in turn
      // passes to WordMapper.
      this.lines = ListFactory.wrap(
              block.getLineList(),
              new LineMapper(coordinateTransformMatrix));
    }

    public Block(@NonNull String text, @NonNull Rect boundingBox,
                 @NonNull List cornerPoints, @NonNull String language,
                 @Nullable Matrix coordinateTransformMatrix, @NonNull List lines) {
      super(text, boundingBox, cornerPoints, language, coordinateTransformMatrix);
      // Lines are stored as given, and the matrix reaches only this block's own box and corners.
      this.lines = lines;
    }

    @NonNull
    public synchronized List<Line> getLines() {
      return this.lines;
    }

    @NonNull
    public String getBlockText() {
      return this.getText();
    }
  }
}
