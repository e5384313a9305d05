/*
 * Presents a bottom sheet that exports the recognized text of scanned pages. The Link list and the
 * current page index arrive through the arguments, and the user chooses all pages or only the
 * current one. That choice is restored from a stored preference unless there is a single page, and
 * getSelectedPages reads it on every export path. Copy and the text shares build a "Page N" block
 * per page from each Link's url. The .txt and .doc exports pass the pages to background tasks
 * whose onResult offers the file to save or share, and the voice export speaks the current page
 * into a .wav file.
 */
package app.export2;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import com.quarerix.docscanner.intentHandlers.SaveFileIntentHandlers;

import app.util.DescriptorFactory;

import app.util.AppUtils;
import app.util.FileLocations;
import app.util.OcrExportTask;
import app.util.OcrWordExportTask;
import app.ui.adapter.Loadable;
import app.model.Link;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The sheet is its own click listener for the share and export buttons through onClick; the close
 * button and the two selection labels get their own listeners in onCreateView.
 */
public class ExportBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {
    private static final String ARGS_KEY = "args";
    /**
     * These two values are only compared for equality and stored in the "selection_ocr"
     * preference; any value other than SELECTION_ALL behaves as current-page mode in
     * getSelectedPages.
     */
    private static final int SELECTION_ALL = 1415;
    private static final int SELECTION_CURRENT = 1414;
    private static final String SELECTION_ARGS_KEY = "selection_args";
    public LinearLayout moreButton;
    public LinearLayout smsAppButton;
    public LinearLayout whatsappButton;
    public TextView whatsappNameText, smsNameText;
    public ImageView whatsappIcon, smsIcon;
    /**
     * Both flags are set by loadWhatsApp and loadSmsApp in onCreate, before the view exists, and
     * onCreateView reads them to fill or hide the matching buttons.
     */
    public boolean hasWhatsapp, hasSmsApp;
    private TextView exportButton;
    /**
     * Set in onViewCreated and by the selection labels; until onViewCreated runs it is 0, which
     * getSelectedPages treats as current-page mode.
     */
    private int selectionMode;
    public TextView selectAllText, selectCurrentText;
    private LinearLayout exportVoiceButton;
    private Drawable whatsappIconDrawable, smsIconDrawable;
    private ApplicationInfo whatsappInfo, smsInfo;
    private LinearLayout exportWordButton;
    private LinearLayout exportTxtButton;
    private LinearLayout selectionContainer,copyButton;
    /**
     * Each Link stands for one page, and this class reads its url as that page's recognized text.
     */
    private ArrayList<Link> pages;
    private int pageIndex;
    /**
     * Kept in a field so the init and utterance callbacks can reach the engine and shut it down.
     */
    private TextToSpeech voice;

    /**
     * pageIndex is the current page's index in pages; it is read back into the field and used
     * only in current-page mode.
     */
    public static final ExportBottomSheet newInstance(ArrayList<Link> pages, int pageIndex) {
        ExportBottomSheet exportBottomSheet = new ExportBottomSheet();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(ARGS_KEY, pages);
        bundle.putInt(SELECTION_ARGS_KEY, pageIndex);
        exportBottomSheet.setArguments(bundle);
        return exportBottomSheet;
    }

    /**
     * Builds a new list object on each call. Example: with three pages and pageIndex 2,
     * current-page mode returns only the third page, and all-pages mode returns all three in their
     * order.
     */
    private ArrayList<Link> getSelectedPages() {
        ArrayList<Link> arrayList = new ArrayList();
        if (this.selectionMode == SELECTION_ALL) {
            arrayList.addAll(this.pages);
        } else {
            // pageIndex must lie within pages, or get throws IndexOutOfBoundsException.
            arrayList.add(this.pages.get(this.pageIndex));
        }
        return arrayList;
    }

    /**
     * Numbers pages from 1 within the selection, not by their place in the document, so in
     * current-page mode the one page is always headed "Page 1". Example for two pages: "Page
     * 1\n<text1>\nPage 2\n<text2>\n".
     */
    private String getSelectedText() {
        ArrayList<Link> selectedPages = getSelectedPages();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < selectedPages.size(); i++) {
            StringBuilder header = DescriptorFactory.newStringBuilder("Page ");
            int i2 = i + 1;
            header.append(i2);
            header.append("\n");
            sb.append(header.toString());
            sb.append(selectedPages.get(i).getUrl());
            sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * OcrExportTask gets the selected pages; onStart and onFinish do nothing, so the sheet is
     * dismissed only from onResult.
     */
    private void exportAsText() {
        new OcrExportTask(getActivity(), new Loadable<File>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onResult(File file) {
                // The file is shared as a FileProvider content URI under the app's authority
                // string, and the receiving app is granted read permission on it.
                Uri uri = FileProvider.getUriForFile(ExportBottomSheet.this.getActivity(), ExportBottomSheet.this.getString(R.string.authority), file);
                // The save handler goes into EXTRA_INITIAL_INTENTS so the chooser lists it ahead
                // of the apps that accept the text/plain send.
                Intent[] intents = new Intent[1];
                Intent intent = new Intent(ExportBottomSheet.this.getActivity(), SaveFileIntentHandlers.class);
                // The save handler receives the absolute path under the "ars" extra, not the
                // content URI.
                intent.putExtra("ars", file.getAbsolutePath());
                intents[0] = intent;
                Intent intent2 = new Intent();
                intent2.setAction(Intent.ACTION_SEND);
                intent2.setType("text/plain");
                intent2.putExtra(Intent.EXTRA_STREAM, uri);
                intent2.putExtra(Intent.EXTRA_SUBJECT, file.getName());
                intent2.putExtra(Intent.EXTRA_TEXT, file.getName());
                intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // When no app resolves the send intent, no chooser appears and the save handler is
                // not offered either, but the sheet is still dismissed.
                if (intent2.resolveActivity(ExportBottomSheet.this.getActivity().getPackageManager()) != null) {
                    Intent createChooser = Intent.createChooser(intent2, ExportBottomSheet.this.getString(R.string.share_text_file_with));
                    createChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
                    ExportBottomSheet.this.startActivity(createChooser);
                }
                ExportBottomSheet.this.dismiss();
            }
        }).execute(new ArrayList[]{getSelectedPages()});
    }

    /**
     * Offers a file to save (SaveFileIntentHandlers, first) or to share with the apps that take
     * its type, as exportAsWord offers its .doc.
     */
    public static void offerFile(Activity activity, File file, String type, String title) {
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths
        // configured for the app's FileProvider.
        Uri uri = FileProvider.getUriForFile(activity, activity.getString(R.string.authority), file);
        Intent save = new Intent(activity, SaveFileIntentHandlers.class);
        save.putExtra("ars", file.getAbsolutePath());
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(type);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra(Intent.EXTRA_SUBJECT, file.getName());
        share.putExtra(Intent.EXTRA_TEXT, file.getName());
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (share.resolveActivity(activity.getPackageManager()) != null) {
            Intent chooser = Intent.createChooser(share, title);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{save});
            activity.startActivity(chooser);
        }
    }

    /**
     * Speaks the current page's text into an audio file with the platform's TextToSpeech, then
     * hands the file on (save or share) with offerFile.
     */
    private void exportVoice() {
        final Activity activity = getActivity();
        // Always speaks the current page, whatever the selection; updateSelectionUi shows the
        // voice button only in current-page mode.
        final String text = this.pages.get(this.pageIndex).getUrl();
        final File file;
        try {
            // The output file is created before the engine starts. If creating it fails, the
            // method returns quietly and the sheet stays open.
            file = File.createTempFile("ocr_result_", ".wav", FileLocations.getDir(activity, FileLocations.FolderType.TEMP));
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The engine reports readiness later through onInit, which reads this same voice field to
        // set the listener and start synthesis.
        this.voice = new TextToSpeech(activity, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // If init fails, the engine is shut down and a toast is shown, and the sheet stays
                // open.
                if (status != TextToSpeech.SUCCESS) {
                    if (voice != null) {
                        voice.shutdown();
                    }
                    Toast.makeText(activity, R.string.tts_initialization_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The listener is set before synthesizeToFile so that onDone and onError are
                // delivered for this utterance.
                voice.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                    @Override
                    public void onStart(String utteranceId) {
                    }

                    @Override
                    public void onError(String utteranceId) {
                        // On error only the engine is released; no file is offered and the sheet
                        // stays open.
                        voice.shutdown();
                    }

                    @Override
                    public void onDone(String utteranceId) {
                        voice.shutdown();
                        // Utterance callbacks do not run on the UI thread, so showing the chooser
                        // and dismissing the sheet are posted through runOnUiThread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                offerFile(activity, file, "audio/wav", activity.getString(R.string.share_with_));
                                ExportBottomSheet.this.dismiss();
                            }
                        });
                    }
                });
                // The listener callbacks receive the utterance id "voice" but ignore it; null
                // params leave the engine on its default settings.
                voice.synthesizeToFile(text, null, file, "voice");
            }
        });
    }

    /**
     * Highlights the chosen label and shows the voice button only for SELECTION_CURRENT; any other
     * value, SELECTION_ALL included, gets the all-pages look.
     */
    private void updateSelectionUi(int i) {
        if (i == SELECTION_CURRENT) {
            this.selectAllText.setBackgroundResource(android.R.color.transparent);
            this.selectCurrentText.setBackgroundResource(R.drawable.rounded_selected_page);
            this.exportVoiceButton.setVisibility(View.VISIBLE);
            return;
        }
        this.selectAllText.setBackgroundResource(R.drawable.rounded_selected_page);
        this.selectCurrentText.setBackgroundResource(android.R.color.transparent);
        this.exportVoiceButton.setVisibility(View.GONE);
    }

    /**
     * Looks up the default SMS app's ApplicationInfo and icon. Any exception, such as no default
     * package or a missing package, leaves hasSmsApp false.
     */
    private void loadSmsApp() {
        try {
            this.smsInfo = getActivity().getPackageManager().getApplicationInfo(Telephony.Sms.getDefaultSmsPackage(getActivity()), 128);
            this.smsIconDrawable = getContext().getPackageManager().getApplicationIcon(this.smsInfo.packageName);
            this.hasSmsApp = true;
        } catch (Exception e) {
            this.hasSmsApp = false;
        }
    }

    /**
     * Does the same lookup for the com.whatsapp package; if that package is not installed, the
     * lookup throws and hasWhatsapp stays false.
     */
    private void loadWhatsApp() {
        try {
            this.whatsappInfo = getActivity().getPackageManager().getApplicationInfo("com.whatsapp", 128);
            this.whatsappIconDrawable = getContext().getPackageManager().getApplicationIcon(this.whatsappInfo.packageName);
            this.hasWhatsapp = true;
        } catch (Exception e) {
            this.hasWhatsapp = false;
        }
    }

    /**
     * packageName only restricts the target app; null lets the chooser list every app. The shared
     * text always comes from the current selection.
     */
    private void shareText(String packageName) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, getSelectedText());
        intent.setType("text/plain");
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        // A null chooser title is allowed, and the chooser is shown even when setPackage narrows
        // the send to one app.
        startActivity(Intent.createChooser(intent, null));
        // The sheet is dismissed as soon as the chooser starts, not after the share finishes.
        dismiss();
    }

    /**
     * Follows the same flow as exportAsText but uses OcrWordExportTask and the Word MIME type; a
     * null file skips sharing and only dismisses the sheet.
     */
    private void exportAsWord() {
        new OcrWordExportTask(getActivity(), new Loadable<File>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onResult(File file) {
                if (file != null) {
                    Uri uri = FileProvider.getUriForFile(ExportBottomSheet.this.getActivity(), ExportBottomSheet.this.getString(R.string.authority), file);
                    Intent[] intents = new Intent[1];
                    Intent intent = new Intent(ExportBottomSheet.this.getActivity(), SaveFileIntentHandlers.class);
                    intent.putExtra("ars", file.getAbsolutePath());
                    intents[0] = intent;
                    Intent intent2 = new Intent();
                    intent2.setAction(Intent.ACTION_SEND);
                    intent2.setType("application/msword");
                    intent2.putExtra(Intent.EXTRA_STREAM, uri);
                    intent2.putExtra(Intent.EXTRA_SUBJECT, file.getName());
                    intent2.putExtra(Intent.EXTRA_TEXT, file.getName());
                    intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (intent2.resolveActivity(ExportBottomSheet.this.getActivity().getPackageManager()) != null) {
                        Intent createChooser = Intent.createChooser(intent2, ExportBottomSheet.this.getString(R.string.share_word_file_with));
                        createChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
                        ExportBottomSheet.this.startActivity(createChooser);
                    }
                }
                ExportBottomSheet.this.dismiss();
            }
        }).execute(new ArrayList[]{getSelectedPages()});
    }

    /**
     * Copies the same "Page N" text that the share buttons send, with "OCR_TEXT" as the clip
     * label.
     */
    private void copyText() {
        ((ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("OCR_TEXT", getSelectedText()));
        Toast.makeText(getActivity(), R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
        dismiss();
    }

    /**
     * The four export actions return at once. Only the three share buttons fall through to
     * shareText with a target package, which is null for "more"; any other id does nothing.
     */
    @Override
    public void onClick(View view) {
        String targetPackage;
        switch (view.getId()) {
            case R.id.copyToClipBoard:
                copyText();
                return;
            case R.id.exportAsTxt:
                exportAsText();
                return;
            case R.id.exportAsWord:
                exportAsWord();
                return;
            case R.id.exportVoice:
                exportVoice();
                return;
            case R.id.more:
                targetPackage = null;
                break;
            case R.id.smsApp:
                // The SMS button is hidden whenever hasSmsApp is false, and hasSmsApp is true only
                // after smsInfo is set, so smsInfo is non-null whenever this button can be
                // clicked.
                targetPackage = this.smsInfo.packageName;
                break;
            case R.id.whatsapp:
                // The same rule holds for whatsappInfo, because the button is removed whenever
                // hasWhatsapp is false.
                targetPackage = this.whatsappInfo.packageName;
                break;
            default:
                return;
        }
        shareText(targetPackage);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // The app lookups run before the view is built so that onCreateView can read hasWhatsapp
        // and hasSmsApp.
        loadWhatsApp();
        loadSmsApp();
        // The arguments must be the bundle built by newInstance; without arguments getArguments
        // returns null and these reads throw NullPointerException.
        this.pages = getArguments().getParcelableArrayList(ARGS_KEY);
        this.pageIndex = getArguments().getInt(SELECTION_ARGS_KEY);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // The view is inflated without being attached, because the dialog fragment attaches the
        // returned view itself.
        View inflate = layoutInflater.inflate(R.layout.export_bottom_sheet, viewGroup, false);
        this.moreButton = (LinearLayout) inflate.findViewById(R.id.more);
        this.moreButton.setOnClickListener(this);
        this.exportVoiceButton = (LinearLayout) inflate.findViewById(R.id.exportVoice);
        inflate.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExportBottomSheet.this.dismiss();
            }
        });
        this.selectionContainer = (LinearLayout) inflate.findViewById(R.id.selectionCont);
        this.selectAllText = (TextView) inflate.findViewById(R.id.selectAll);
        this.selectCurrentText = (TextView) inflate.findViewById(R.id.selectCurrent);
        this.selectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each label stores its choice before updating the UI, so the next sheet with more
                // than one page opens in the same mode through onViewCreated.
                AppUtils.commitIntPref(ExportBottomSheet.this.getActivity(), "selection_ocr", ExportBottomSheet.SELECTION_ALL);
                ExportBottomSheet.this.updateSelectionUi(ExportBottomSheet.SELECTION_ALL);
                ExportBottomSheet.this.selectionMode = ExportBottomSheet.SELECTION_ALL;
            }
        });
        this.selectCurrentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.commitIntPref(ExportBottomSheet.this.getActivity(), "selection_ocr", ExportBottomSheet.SELECTION_CURRENT);
                ExportBottomSheet.this.updateSelectionUi(ExportBottomSheet.SELECTION_CURRENT);
                ExportBottomSheet.this.selectionMode = ExportBottomSheet.SELECTION_CURRENT;
            }
        });
        // exportButton gets no click listener here; onViewCreated only shows or hides it.
        this.exportButton = (TextView) inflate.findViewById(R.id.export);
        this.smsAppButton = (LinearLayout) inflate.findViewById(R.id.smsApp);
        this.smsAppButton.setOnClickListener(this);
        this.whatsappButton = (LinearLayout) inflate.findViewById(R.id.whatsapp);
        this.whatsappButton.setOnClickListener(this);
        this.whatsappIcon = (ImageView) inflate.findViewById(R.id.whatsAppIcon);
        this.whatsappNameText = (TextView) inflate.findViewById(R.id.whatsappName);
        this.smsNameText = (TextView) inflate.findViewById(R.id.smsName);
        this.smsIcon = (ImageView) inflate.findViewById(R.id.smsIcon);
        this.exportWordButton = (LinearLayout) inflate.findViewById(R.id.exportAsWord);
        this.exportTxtButton = (LinearLayout) inflate.findViewById(R.id.exportAsTxt);
        this.copyButton = (LinearLayout) inflate.findViewById(R.id.copyToClipBoard);
        this.exportTxtButton.setOnClickListener(this);
        this.exportWordButton.setOnClickListener(this);
        this.copyButton.setOnClickListener(this);
        this.exportVoiceButton.setOnClickListener(this);
        // A missing com.whatsapp app removes its button from the layout, while a
        // missing SMS app only hides it and keeps its space.
        if (this.hasWhatsapp) {
            this.whatsappIcon.setImageDrawable(this.whatsappIconDrawable);
            this.whatsappNameText.setText(this.whatsappInfo.loadLabel(getActivity().getPackageManager()));
        } else {
            this.whatsappButton.setVisibility(View.GONE);
        }
        if (this.hasSmsApp) {
            this.smsIcon.setImageDrawable(this.smsIconDrawable);
            this.smsNameText.setText(this.smsInfo.loadLabel(getActivity().getPackageManager()));
        } else {
            this.smsAppButton.setVisibility(View.INVISIBLE);
        }
        return inflate;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // a single page is always exported as a whole; otherwise the last choice is restored
        this.selectionMode = this.pages.size() == 1 ? SELECTION_ALL : AppUtils.getPrefInt(getActivity(), "selection_ocr", SELECTION_CURRENT);
        // With one page the selection labels are hidden and exportButton is shown in their place.
        if (this.pages.size() == 1) {
            this.exportButton.setVisibility(View.VISIBLE);
            this.selectionContainer.setVisibility(View.GONE);
        } else {
            this.exportButton.setVisibility(View.GONE);
            this.selectionContainer.setVisibility(View.VISIBLE);
        }
        // Runs after the views exist because it touches the labels and the voice button; with one
        // page the mode is SELECTION_ALL, so the voice button is hidden.
        updateSelectionUi(this.selectionMode);
    }
}
