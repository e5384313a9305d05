/*
 * Runs the Play services Vision text recognizer, which is created on first use through
 * NativeTextRecognizerCreator. load does nothing while a recognizer is held, and detect calls it
 * when none is. release frees the recognizer and clears the field, so a later detect loads it
 * again. A RemoteException becomes an MlKitException, with UNAVAILABLE when creating and INTERNAL
 * when recognising.
 */
package vision.text.device;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;

import app.data.model.LineBoxParcel;
import app.data.model.NativeTextRecognizerCreatorStub;
import app.data.model.TextRecognizerCreator;
import app.data.model.TextRecognizerResult;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.vision.text.internal.client.NativeTextRecognizerCreator;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vision.text.TextResult;

/** Runs the Play services Vision text module: each recognised line becomes a block of one line. */
final class LegacyEngine implements DetectionEngine {
  private final Context context;
  /**
   * Null until load succeeds, and null again after release.
   */
  private TextRecognizerResult recognizer;

  LegacyEngine(Context context) {
    this.context = context;
  }

  @Override
  public void load() throws MlKitException {
    if (recognizer != null) {
      return;
    }
    TextRecognizerCreator creator =
        NativeTextRecognizerCreatorStub.asInterface(new NativeTextRecognizerCreator());
    try {
      recognizer = creator.createTextRecognizer(ObjectWrapper.wrap(context),
          new app.data.model.TextRecognizerOptions(null));
    } catch (RemoteException e) {
      throw new MlKitException("Failed to create legacy text recognizer", MlKitException.UNAVAILABLE, e);
    }
  }

  @Override
  public void release() {
    if (recognizer != null) {
      try {
        recognizer.release();
      } catch (RemoteException ignored) {
      }
      // Cleared even when the remote release fails, since that exception is swallowed, so the next
      // detect always creates a new recognizer.
      recognizer = null;
    }
  }

  @Override
  public TextResult detect(InputImage image) throws MlKitException {
    if (recognizer == null) {
      load();
    }
    // Every input format is first turned into an upright bitmap, and the recognizer sees only that
    // bitmap.
    Bitmap bitmap = EngineImages.upright(image);
    LineBoxParcel[] lines;
    try {
      lines = recognizer.recognize(ObjectWrapper.wrap(bitmap));
    } catch (RemoteException e) {
      throw new MlKitException("Failed to run legacy text recognizer", MlKitException.INTERNAL, e);
    }
    List<TextResult.Block> blocks = new ArrayList<>();
    StringBuilder text = new StringBuilder();
    for (LineBoxParcel parcel : lines) {
      // A new ProtoLineMapper with a null argument maps each parcel, and the cast expects
      // transform to return a Line.
      TextResult.Line line = (TextResult.Line) new ProtoLineMapper(null).transform(parcel);
      // The block copies the line's text, box, corner points and language, passes null for its
      // fifth argument, and holds that single line.
      blocks.add(new TextResult.Block(line.getText(), line.getBoundingBox(),
          Arrays.asList(line.getCornerPoints()), line.getLanguage(), null, Arrays.asList(line)));
      // The first line adds no separator and each later one adds a newline first, so lines "a" and
      // "b" give "a\nb".
      text.append(text.length() == 0 ? "" : "\n").append(line.getText());
    }
    // With no recognised lines, the result has empty text and an empty block list.
    return new TextResult(text.toString(), blocks);
  }
}
