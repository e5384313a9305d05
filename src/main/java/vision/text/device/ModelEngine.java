/*
 * Runs the ML Kit text module through TextRecognizerModule, with the same lazy load and release
 * rules as LegacyEngine. load creates the recognizer with the options' language hint and reports a
 * failure to create it as UNAVAILABLE. detect converts the image to an upright bitmap and returns
 * the module's parcel wrapped in a TextResult. Recognition errors become INTERNAL.
 */
package vision.text.device;

import android.content.Context;
import android.os.RemoteException;

import app.data.model.ITextRecognizerCreator;
import app.data.model.TextParcel;
import app.data.model.TextRecognizerCreatorStub;
import app.data.model.TextRecognizerResult;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.aidls.TextRecognizerModule;

import vision.text.TextRecognizerOptions;
import vision.text.TextResult;

/** Runs the ML Kit text module with the options' language hint; results keep their parcel layout. */
final class ModelEngine implements DetectionEngine {
  private final Context context;
  private final TextRecognizerOptions options;
  private TextRecognizerResult recognizer;

  ModelEngine(Context context, TextRecognizerOptions options) {
    this.context = context;
    this.options = options;
  }

  @Override
  public void load() throws MlKitException {
    if (recognizer != null) {
      return;
    }
    ITextRecognizerCreator creator = TextRecognizerCreatorStub.asInterface(new TextRecognizerModule());
    try {
      // The hint comes straight from the options, so DEFAULT_OPTIONS passes the empty string.
      recognizer = creator.newTextRecognizer(ObjectWrapper.wrap(context),
          new app.data.model.TextRecognizerOptions(options.getLanguageHint()));
    } catch (RemoteException e) {
      // UNAVAILABLE is what DeviceTextDetector reports as a model that is not downloaded.
      throw new MlKitException("Text recognition module not available", MlKitException.UNAVAILABLE, e);
    }
  }

  @Override
  public void release() {
    if (recognizer != null) {
      try {
        recognizer.release();
      } catch (RemoteException ignored) {
      }
      // Cleared even if the remote release throws, so a later detect loads the module again.
      recognizer = null;
    }
  }

  @Override
  public TextResult detect(InputImage image) throws MlKitException {
    if (recognizer == null) {
      load();
    }
    try {
      TextParcel parcel = recognizer.recognizeText(ObjectWrapper.wrap(EngineImages.upright(image)));
      // The parcel is handed to TextResult as a whole, with null as the second argument, instead
      // of being rebuilt line by line as in LegacyEngine.
      return new TextResult(parcel, null);
    } catch (RemoteException e) {
      throw new MlKitException("Failed to run text recognizer", MlKitException.INTERNAL, e);
    }
  }
}
