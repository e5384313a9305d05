package com.quarerix.docscanner;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Pair;

import com.google.firebase.FirebaseApp;
import com.moengage.core.MoEngage;
import com.quarerix.docscanner.lib.DocLib;
import com.shockwave.pdfium.PdfiumCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.model.Link;
import vision.text.TextResult;

import in.insomniactech.proscanner.R;
import moengage.core.SdkConfig;

/**
 * The application: one instance for the process, holding the flags that screens hand to each
 * other (first launch, tags changed, list refresh needed) and the fonts loaded from assets.
 */
public class DocScanner extends Application {
    private static DocScanner instance;

    private final HashMap<String, Typeface> typefaces = new HashMap<>();
    private boolean firstLaunch;
    private boolean freshInstall;
    private boolean tagsChanged;
    private boolean refreshNeeded;
    private PdfiumCore pdfiumCore;
    private Pair<ArrayList<Link>, List<TextResult.Block>> ocrResult;

    public static DocScanner getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // A fresh install is the first start after installing, not after an update.
        try {
            android.content.pm.PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            freshInstall = info.firstInstallTime == info.lastUpdateTime;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            freshInstall = true;
        }
        DocLib.ensureLoaded();
        // Firebase for push topics and FCM; the one FirebaseInitProvider made, when it ran first.
        FirebaseApp.initializeApp(this);
        SdkConfig sdkConfig = new SdkConfig(getString(R.string.moe_app_id));
        sdkConfig.pushConfig.pushSettings.smallIcon = R.drawable.ic_launcher;
        MoEngage.initialise(this, sdkConfig);
    }

    public void setFirstLaunch(boolean firstLaunch) {
        this.firstLaunch = firstLaunch;
    }

    public boolean isFreshInstall() {
        return freshInstall;
    }

    public boolean isTagsChanged() {
        return tagsChanged;
    }

    public void setTagsChanged(boolean tagsChanged) {
        this.tagsChanged = tagsChanged;
    }

    public void setRefreshNeeded(boolean refreshNeeded) {
        this.refreshNeeded = refreshNeeded;
    }

    public boolean isRefreshNeeded() {
        return refreshNeeded;
    }

    /** The last recognised pages (image path, text) and their text blocks, for the cheque reader. */
    public Pair<ArrayList<Link>, List<TextResult.Block>> getOcrResult() {
        return ocrResult;
    }

    public void setOcrResult(Pair<ArrayList<Link>, List<TextResult.Block>> ocrResult) {
        this.ocrResult = ocrResult;
    }

    /**
     * The typeface of an asset font file, loaded once and kept; a null name gives null (the
     * default typeface).
     */
    public Typeface getTypeface(String font) {
        if (font == null) {
            return null;
        }
        Typeface typeface = typefaces.get(font);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getAssets(), font);
            typefaces.put(font, typeface);
        }
        return typeface;
    }

    /** The one PdfiumCore that opens and renders PDFs, made on first use. */
    public synchronized PdfiumCore getPdfiumCore() {
        if (pdfiumCore == null) {
            pdfiumCore = new PdfiumCore(this);
        }
        return pdfiumCore;
    }
}
