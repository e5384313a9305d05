package vision.text;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;

import c.b.h0;
import c.b.i0;
import c.b.u;

import app.data.model.fd;
import app.data.model.hd;
import app.data.model.jd;
import app.data.model.ld;
import app.data.model.y0;
import d.e.g.b.a.d.c_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A class describing recognized text. */
public class TextResult {
  private final List blocks;
  private final String text;

  /**
   * Blocks are built from the parcel's t0() list through BlockMapper, and each gets the same
   * matrix. A null matrix keeps the coordinates the parcel gives.
   */
  public TextResult(@h0 ld textParcel, @i0 Matrix parcelToOriginCoordsMatrix) {
    this.blocks = new ArrayList();
    this.text = textParcel.s0();
    this.blocks.addAll(y0.a(
            textParcel.t0(),
            new BlockMapper(parcelToOriginCoordsMatrix)));
  }

  /**
   * The caller's list is copied, so later changes to it do not reach this result. The Block
   * objects themselves are shared.
   */
  public TextResult(@h0 String text, @h0 List blocks) {
    this.blocks = new ArrayList();
    this.blocks.addAll(blocks);
    this.text = text;
  }

  @h0
  public String getText() {
    return this.text;
  }

  @h0
  public List<Block> getBlocks() {
    return Collections.unmodifiableList(this.blocks);
  }

  /** Base class for all text element includes Block, Line, and Word */
  public static class TextElement {
    private final String text;

    private final Rect boundingBox;

    private final String language;

    private final Point[] cornerPoints;

    public TextElement(String text, Rect boundingBox,
                       List cornerPoints, String language,
                       @i0 Matrix coordinateTransformMatrix) {
      this.text = text;

      // Works on a copy, so the caller's Rect is never handed to c_2.f.
      Rect copyRect = new Rect(boundingBox);
      if (coordinateTransformMatrix != null) {
        c_2.f(copyRect, coordinateTransformMatrix);
      }
      this.boundingBox = copyRect;

      // Each point is copied, so the caller's list and its points are never passed to c_2.c. A
      // null cornerPoints list throws NullPointerException.
      Point[] out = new Point[cornerPoints.size()];
      for(int i = 0; i < cornerPoints.size(); i++) {
        out[i] = new Point((Point) cornerPoints.get(i));
      }

      if (coordinateTransformMatrix != null) {
        c_2.c(out, coordinateTransformMatrix);
      }

      this.cornerPoints = out;
      this.language = language;
    }

    @i0
    public Rect getBoundingBox() {
      return this.boundingBox;
    }

    @i0
    public Point[] getCornerPoints() {
      return this.cornerPoints;
    }

    @h0
    public String getLanguage() {
      return this.language;
    }
    @h0
    public final String getText() {
      // Null text reads back as an empty string, so this never returns null.
      return this.text == null ? "" : this.text;
    }
  }

  /**
   * One word is a contiguous sequence of symbols.
   */
  public static class Word extends TextElement {
    public Word(@h0 hd word, @i0 Matrix coordinateTransformMatrix) {
      super(word.u0(),
              word.s0(),
              word.v0(),
              word.t0(),
              coordinateTransformMatrix);
    }

    public Word(@h0 String text, @h0 Rect boundingBox,
              @h0 List cornerPoints, @h0 String language,
                @i0 Matrix coordinateTransformMatrix) {
      super(text, boundingBox, cornerPoints, language, coordinateTransformMatrix);
    }

    @h0
    public String getWordText() {
      return this.getText();
    }
  }

  /**
   * One line is a contiguous sequence of words.
   */
  public static class Line extends TextElement {
    @u("this")
    private final List words;

    public Line(@h0 jd line, @i0 Matrix coordinateTransformMatrix) {
      super(
              line.u0(),
              line.s0(),
              line.v0(),
              line.t0(),
              coordinateTransformMatrix);
      // Words are mapped with the line's own matrix, so words and line share one coordinate space.
      this.words = y0.a(
            line.w0(),
            new WordMapper(coordinateTransformMatrix));
    }

    public Line(@h0 String text, @h0 Rect boundingBox,
                @h0 List cornerPoints, @h0 String language,
                @i0 Matrix coordinateTransformMatrix, @h0 List words) {
      super(text, boundingBox, cornerPoints, language, coordinateTransformMatrix);
      // Kept as given, not copied. getWords returns this same list.
      this.words = words;
    }

    @h0
    public synchronized List<Word> getWords() {
      return this.words;
    }

    @h0
    public String getLineText() {
      return this.getText();
    }
  }

  /**
   * One block is a group of lines.
   */
  public static class Block extends TextElement {
    @u("this")
    private final List lines;

    public Block(@h0 fd block, @i0 Matrix coordinateTransformMatrix) {
      super(block.u0(),
              block.s0(),
              block.v0(),
              block.t0(),
              coordinateTransformMatrix);
      // Lines are mapped with the block's own matrix, so every level ends in one coordinate space.
      this.lines = y0.a(
              block.w0(),
              new LineMapper(coordinateTransformMatrix));
    }

    public Block(@h0 String text, @h0 Rect boundingBox,
                 @h0 List cornerPoints, @h0 String language,
                 @i0 Matrix coordinateTransformMatrix, @h0 List lines) {
      super(text, boundingBox, cornerPoints, language, coordinateTransformMatrix);
      // Kept as given, not copied. getLines returns this same list.
      this.lines = lines;
    }

    @h0
    public synchronized List<Line> getLines() {
      return this.lines;
    }

    @h0
    public String getBlockText() {
      return this.getText();
    }
  }
}
