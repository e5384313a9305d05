package app.data.model;

import android.content.Context;

import d.e.g.a.f.f_2;
import d.e.g.a.f.j;
import d.e.g.a.f.p;

public final class ScanTaskFactory extends f_2 {

    private ScanTaskFactory() {
    }

    public ScanTaskFactory(ScanTaskConfig factoryConfig) {
        super();
    }

    /**
     * Builds a ScannerImpl with the settings' language. A settings object that is not a
     * RecognizerSettings throws ClassCastException.
     */
    @Override
    public final Object a(Object settings) {
        RecognizerSettings settings1 = (RecognizerSettings) settings;
        j sdk = j.c();
        Context helperContext = j.c().b();
        ScanHelper scanHelper = new ScanHelper(helperContext, settings1);
        String language = settings1.getLanguage();
        Context context = sdk.b();
        p component = sdk.a(p.class);
        return new ScannerImpl(context, component, scanHelper, language);
    }
}
