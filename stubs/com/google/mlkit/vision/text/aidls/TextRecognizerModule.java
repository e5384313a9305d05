// Stand-in for the ML Kit text recognition module's creator binder (which can't be had here): it makes
// TesseractRecognizer instances, which hand the image to Debian's Tesseract.
package com.google.mlkit.vision.text.aidls;

import app.data.model.TextRecognizerCreatorStub;
import app.data.model.TextRecognizerOptions;
import app.data.model.TextRecognizerResult;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class TextRecognizerModule extends TextRecognizerCreatorStub {
    public TextRecognizerModule() {
        attachInterface(this, "com.google.mlkit.vision.text.aidls.ITextRecognizerCreator");
    }

    @Override
    public TextRecognizerResult newTextRecognizer(IObjectWrapper context, TextRecognizerOptions options) {
        return new TesseractRecognizer(options.languageHint);
    }
}
