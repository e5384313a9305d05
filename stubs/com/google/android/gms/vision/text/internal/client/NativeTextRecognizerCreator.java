// Stand-in for the Play services Vision OCR module's creator binder (which can't be had here): it
// makes TesseractRecognizer instances, which hand the image to Debian's Tesseract.
package com.google.android.gms.vision.text.internal.client;

import app.data.model.NativeTextRecognizerCreatorStub;
import app.data.model.TextRecognizerOptions;
import app.data.model.TextRecognizerResult;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.mlkit.vision.text.aidls.TesseractRecognizer;

public final class NativeTextRecognizerCreator extends NativeTextRecognizerCreatorStub {
    public NativeTextRecognizerCreator() {
        attachInterface(this, "com.google.android.gms.vision.text.internal.client.INativeTextRecognizerCreator");
    }

    @Override
    public TextRecognizerResult createTextRecognizer(IObjectWrapper context, TextRecognizerOptions options) {
        return new TesseractRecognizer(options.languageHint);
    }
}
