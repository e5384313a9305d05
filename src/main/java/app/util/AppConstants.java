/*
 * Shared constants and lookup tables for the app: enums for camera, editing, scan and sync
 * choices, integer request and mode codes, preference key strings, storage locations, and tables
 * filled once by the static initializer when the class first loads. findDocumentType and
 * indexOfFilter search those tables and fall back to the first entry when nothing matches.
 * parseCardJson turns a JSON card description into a PdfInfo holding image and video content
 * items. Several fields are public non-final statics, such as the polling values, internalDirName
 * and shareDir, so any code can reassign them at runtime and every later reader sees the new
 * value.
 */
package app.util;

import android.os.Environment;
import android.util.Size;

import app.model.ActionDescriptor;
import app.model.GenericPair;
import app.model.Measurement;
import app.pdf.info.ContentItem;
import app.pdf.info.ImageContent;
import app.pdf.info.PdfInfo;
import app.pdf.info.VideoContent;
import app.scan.helper.AutoCaptureFragment;
import app.scan.helper.CardHelperFragment;
import app.scan.helper.CtsHelperFragment;
import app.scan.helper.HiddenHelperFragment;
import app.scan.helper.PhotoSizeFragment;
import app.scan.helper.ScanResultFragment;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppConstants {
    public enum AnimationType {
        NO_ANIM,
        ANIM_IN,
        ANIM_OUT
    }

    public enum AutoCaptureMode {
        AUTO_CAPTURE_ON,
        AUTO_CAPTURE_OFF,
        AUTO_CAPTURE_SHOW_OUTLINE
    }

    public enum EditState {
        EDIT_MODE,
        IDEL
    }

    public enum EditTab {
        EDIT,
        BACKGROUND,
        FORMAT
    }

    public enum FlashMode {
        FLASH_AUTO,
        FLASH_ON,
        FLASH_OFF,
        FLASH_ALWAYS_ON
    }

    public enum ImageOrientation {
        IMAGE_ORIENTATION_AUTO,
        IMAGE_ORIENTATION_VERTICAL,
        IMAGE_ORIENTATION_HORIZONTAL
    }

    public enum PointType {
        CORNER_POINT,
        MIDPOINt
    }

    /**
     * Each constant carries an explicit code passed to the constructor, so getCode stays the same
     * even if the constants are reordered. These codes 0 to 4 are also used as keys in
     * scanTypeInfo.
     */
    public enum ScanType {
        DOCS(0),
        ID_CARD(1),
        OCR(2),
        QR_CODES(3),
        PHOTO_ID(4);
        
        private int code;

        private ScanType(int c) {
            this.code = c;
        }

        public int getCode() {
            return this.code;
        }
    }

    public enum SelectionMode {
        AUTO,
        MANUAL,
        SELECT_ALL
    }

    public enum SizeMode {
        WITH_SIZE,
        PORTRAIT,
        LANDSCAPE
    }

    public enum SyncNetwork {
        WIFI_ONLY,
        WIFI_AND_NETWORK
    }

    /**
     * Declared as Object rather than String, so string concatenation works but passing it where a
     * String parameter is expected needs String.valueOf or a cast.
     */
    public static final Object JPG_EXTENSION = ".jpg";

    public static final int requestCodeCamera = 1412;
    public static final int requestCodeGallery = 1411;
    public static final int requestCodeSettings = 411;
    public static final int requestCodeEdit = 1141;
    public static final int requestCodeExport = 1142;
    public static final int requestCodeHub = 1254;
    public static final int requestCodeOcr = 1254;
    public static final int resultCancelCode = -12;

    /**
     * The mode values 1, 2, 4 and 8 are distinct powers of two, so they can be OR-ed together and
     * tested with AND. For example, modeMulti | modeCopy = 10, and 10 & modeCopy = 8, which is
     * non-zero.
     */
    public static final int modeSingle = 1;
    public static final int modeMulti = 2;
    public static final int modeDefault = 4;
    public static final int modeCopy = 8;
    public static final int defaultPageLimit = 15;
    public static final int maxPageCount = 100;
    /**
     * pollIntervalMs and retryCount are mutable statics, so a change made anywhere applies to
     * every later reader in the process.
     */
    public static long pollIntervalMs = 250;
    public static long retryCount = 3;
    /**
     * 250 × 1024 × 1024 = 262,144,000 bytes. The L suffixes make the product a long from the
     * start.
     */
    public static long maxCacheBytes = 250L * 1024L * 1024L;

    /**
     * These action strings are plain identifiers. Whatever sends one and whatever listens for it
     * must use the same constant for the two to match.
     */
    public static final String googleSyncDoneAction = "in.insomniactech.GOOGLE_SYNC_DONE";
    public static final String googleSyncDoneAuthAction = "in.insomniactech.GOOGLE_SYNC_DONE_AUTH";
    public static final String netraSyncStartedAction = "in.netra.SYNC_STARTED";
    public static final String notificationReceivedAction = "in.insomniactech.paperscanner.NOTIFICATION_RECIVED";

    /**
     * These short strings are used as keys for stored values. FileLocations reads smmKey as the
     * preference that holds the storage root path. If a key's text is changed, values already
     * saved under the old text are no longer found.
     */
    public static final String btppKey = "btpp";
    public static final String pepKey = "pep";
    public static final String sdosuKey = "sdosu";
    public static final String smmKey = "smm";
    public static final String scfKey = "scf";
    public static final String nmKey = "nm";
    public static final String pscKey = "psc";
    public static final String ttsOcrKey = "TTSOCR";
    public static final String docKey = "doc";
    public static final String ssKey = "ss";
    public static final String fcmKey = "fcmkey";
    public static final String selectionDataKey = "selection_data";
    public static final String alwaysShowTagKey = "always_show_tag";
    public static final String kctKey = "kct";
    public static final String zlKey = "zl";
    public static final String mcdKey = "mcd";
    public static final String hqScansKey = "hqscans";
    public static final String docSoKey = "doc_so";
    /**
     * Unlike its neighbours sdcoKey is not final, so any code can reassign the key it names.
     */
    public static String sdcoKey = "sdco";
    public static final String kcoKey = "kco";
    public static final String selectedCodeKey = "selected_code";
    public static final String scfaKey = "scfa";
    public static final String ppnKey = "ppn";
    public static final String netraKey = "netra";
    public static final String gridEnabledKey = "gridenabled";
    public static final String kcttKey = "kctt";
    public static final String swcKey = "swc";
    public static final String useSysGallKey = "use_sys_gall";
    public static final String ascKey = "asc";
    public static final String dontShowCodeKey = "dont_show_code";
    public static final String scncKey2 = "scnc";
    public static final String flKey = "fl";
    public static final String ksesKey = "kses";
    public static final String autoCodsKey = "autocods";
    public static final String btpsKey = "btps";
    public static final String alsemaKey = "alsema";
    public static final String lsdKey = "lsd";
    public static final String camSizeKey = "cam_size";
    public static final String hrpoKey = "hrpo";
    public static final String IMAGE_DATA = "IMAGE_DATA";
    public static final String COPY_MODE = "COPY_MODE_MODE";
    public static final String multiFlagKey = "multi_flag";

    public static final String GRID_OVER_CAM = "grid_over_cam";

    public static final String START_WITH_CAMERA = "start_with_camera";
    public static final String FLASH_SETTING = "flash_setting";
    public static final String IMAGE_ORINATATION = "image_orinatation";
    public static final String SHOW_RECTS = "show_rectsx";
    public static final String RIGHT_SIDE_BUTTON = "rsb2";
    public static final String AUTO_SAVE_TO_GALLERY = "auto_save_gall";
    public static final String PRESERVE_ORGINAL_PAGE = "pppp";
    public static final String preserve_content_page = "pcn";
    public static final String FILL_SELECTION = "fill_selection";
    public static final String SELECTION_OCR = "selection_ocr";
    public static final String PDF_ENGINE = "pdf_engine";
    public static final String email_to_self = "email_to_self";
    public static final String ORG_IMAGE = "org_image";
    public static final String WATER_MARK = "water_mark";
    public static final String id_intent = "id_intent";
    public static final String SORT_BY = "Sort_by";
    public static final String RESULT_MOVE = "result_move";
    public static final String BG_SETTING = "bsf";
    public static final String MAX_SELECTION = "max_selection";
    public static final String SIZE_SELECTED = "size_selected";
    public static final String DOC_TYPE = "doc_type";
    public static final String SOUND_SETTING = "sound_setting";
    public static final String BUBBLE_SETTING = "bubble_setting";
    public static final String access_with_password = "access_pwd";
    public static final String modify_with_password = "pppwd";
    public static final String enableIocrKey = "enable_iocr";
    public static final String USE_SYS_CAM = "use_sys_cam";
    public static final String passLocalKey = "pass_local";
    public static final String hsqKey = "hsq";
    public static final String hts = "hts";
    public static final String AUTO_SYNC_TIME = "aut_sync_time";
    public static final String locOnlyKey = "loc_only";
    public static final String syncFilesKey = "syncFiles";
    public static final String syncRequestKey = "syncrequest";
    public static final String pdfEngNewKey = "pdf_eng_new";
    public static final String pdfEngLegacyKey = "pdf_eng_lagecy";
    public static final String frunKey = "FRUN";
    public static final String mdone3Key = "mdone3";
    public static final String pathsKey = "paths";
    public static final String ledKey = "led";
    public static final String cardEditKey = "card_edit";
    public static final String kpsKey = "kps";
    public static final String lsSyKey = "ls_sy";
    public static final String idCardLabel = "ID Card";
    public static final String passportLabel ="Passport" ;
    public static final String sct = "sct";
    public static final String docModeKey ="doc_mode" ;
    public static final String onStartCameraKey = "on_start_camera";
    public static final String imgSizeKey = "img_size";
    public static final String animKey = "anim";
    public static final String ocrBulkKey = "ocr_bulk";
    public static final String sigDataKey = "sigdata";
    public static final String fgsKey = "fgs";
    public static final String fmselKey = "fmsel";
    public static final String lansSeleKey = "lans_sele";
    public static final String ffSelecKey = "FFSELEC";
    public static final String wtKey = "wt";
    public static final String collargeSizeKey = "collarge_size";
    public static final String reWidthKey = "re_width";
    public static final String reHeightKey = "re_height";
    public static final String fileArgsKey = "file_args";
    public static final String sp1Key = "sp1";
    public static final String dftgcKey = "dftgc";
    public static final String ffaRaKey = "ffaRa";
    public static final String ffaaKey = "ffaa";
    public static final String rxKey = "rx";
    public static final String ryKey = "ry";
    public static final String autoCropKey = "auto_crop";
    public static final String animateCropKey = "animate_crop";
    public static final String fbtpKey = "fbtp";
    public static final String acttKey = "actt";
    public static final String displayPageDeKey = "display_page_de";
    public static final String acmKey = "acm";
    public static final String titleKey = "title";
    public static final String notificationKey = "notification";
    public static final String beCapKey = "be_cap";
    public static final String retakeSelectionKey = "retake selection";
    public static final String cfKey = "cf";
    public static final String oesKey = "oes";
    public static final String aunKey = "aun";
    public static final String afsKey = "afs";
    public static final String btpoKey = "btpo";
    /**
     * Both paths are built once at class load from the external storage directory. FileLocations
     * returns tempDir for TEMP on releases before Android 10.
     */
    public static final File docScanDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DOCSCAN");
    public static final File tempDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".temdoc");
    public static final String cardEditor = "card_editor";
    public static final String retakeFileKey = "retake_file";
    /**
     * LinkedHashMap keeps insertion order, so iterating yields entries in the order the static
     * block adds them rather than enum declaration order. For example, autoCaptureIcons iterates
     * OFF, ON, SHOW_OUTLINE.
     */
    public static final LinkedHashMap<FlashMode, Integer> flashIcons = new LinkedHashMap();
    public static final LinkedHashMap<AutoCaptureMode, Integer> autoCaptureIcons = new LinkedHashMap();
    public static final LinkedHashMap<ImageOrientation, Integer> orientationIcons = new LinkedHashMap();
    public static final String[] cardTypeNames = new String[]{"Business Card", "PPT", "ID Card", "Notes"};
    /**
     * Keyed by Integer, so a lookup uses a code and not a ScanType. Key 5 also maps to
     * ScanType.OCR, so two entries share one ScanType and a search by type can match twice.
     */
    public static final HashMap<Integer, ActionDescriptor> scanTypeInfo = new HashMap();
    /**
     * Holds all five ScanType values, each with its entry in scanTypeInfo.
     */
    public static final ScanType[] scanTypes = new ScanType[]{ScanType.DOCS, ScanType.ID_CARD, ScanType.OCR, ScanType.QR_CODES, ScanType.PHOTO_ID};
    /**
     * Maps store product identifiers to the titles shown for them.
     */
    public static final HashMap<String, String> subscriptionNames = new HashMap();
    /**
     * Order matters: findDocumentType returns element 0 (A4) when no label matches.
     */
    public static final ArrayList<Measurement> documentTypes = new ArrayList();
    public static final String imagesDirPath = "CamScanner/.images/";
    public static final String originalsDirPath = "CamScanner/.images/.originals/";
    public static final String signatureDirPath = "CamScanner/Signature/";
    /**
     * Declared as HashMap but built as a LinkedHashMap, so its keys keep insertion order, from the
     * largest size to the smallest.
     */
    public static final HashMap<String, Size> cameraSizes = new LinkedHashMap();
    /**
     * Copied once from cameraSizes in the static block. Entries added to cameraSizes later never
     * show up in this list.
     */
    public static final ArrayList<String> cameraSizeNames;
    public static final String btpmKey = "btpm";
    public static final String feedbackEmail = "feedback@scanner.example";
    public static final String feedbackTopicKey = "feedback_topic";
    /**
     * internalDir is computed once from this name at class load. Reassigning internalDirName later
     * does not change internalDir, but getExternalRoot in FileLocations reads the name at each
     * call, so the two can diverge. The same holds for shareDirName and shareDir.
     */
    public static String internalDirName = ".internal";
    public static File internalDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + internalDirName);
    public static String shareDirName = ".share";
    public static File shareDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + shareDirName);
    public static File picturesDir;
    public static String rawDataDirName;
    public static String processDataDirName;
    public static String signaDirName;
    public static String thumbDirName;
    public static String databaseDirName;
    public static String tempDirName;
    /**
     * filterNames and filterIcons are parallel arrays of nine entries each, so index i of one
     * matches index i of the other. indexOfFilter relies on this pairing.
     */
    public static final String[] filterNames;
    public static final int[] filterIcons;
    public static String autoDKey;

    static {
        // The static block runs once, on the first use of the class. Every table and every final
        // field without an initializer above is filled here, in the order shown.
        flashIcons.clear();
        flashIcons.put(FlashMode.FLASH_AUTO, R.drawable.ic_flash_auto);
        flashIcons.put(FlashMode.FLASH_ON, R.drawable.ic_flash_on);
        flashIcons.put(FlashMode.FLASH_OFF, R.drawable.ic_flash_off);
        flashIcons.put(FlashMode.FLASH_ALWAYS_ON, R.drawable.ic_flash_always_on);
        autoCaptureIcons.clear();
        autoCaptureIcons.put(AutoCaptureMode.AUTO_CAPTURE_OFF, R.drawable.ic_flash_off);
        autoCaptureIcons.put(AutoCaptureMode.AUTO_CAPTURE_ON, R.drawable.ic_flash_on);
        autoCaptureIcons.put(AutoCaptureMode.AUTO_CAPTURE_SHOW_OUTLINE, R.drawable.ic_flash_auto);
        orientationIcons.clear();
        orientationIcons.put(ImageOrientation.IMAGE_ORIENTATION_AUTO, R.drawable.ic_orientation_auto);
        orientationIcons.put(ImageOrientation.IMAGE_ORIENTATION_VERTICAL, R.drawable.ic_orientation_vertical);
        orientationIcons.put(ImageOrientation.IMAGE_ORIENTATION_HORIZONTAL, R.drawable.ic_orientation_horizontal);
        scanTypeInfo.clear();
        // Keys equal ScanType.getCode() for DOCS through PHOTO_ID (0 to 4); 5 is the cheque
        // reader, an OCR tab of its own.
        scanTypeInfo.put(0, ActionDescriptor.create(AutoCaptureFragment.class, "Docs", ScanType.DOCS, "NEW DOC"));
        scanTypeInfo.put(1, ActionDescriptor.create(CardHelperFragment.class, "ID Card", ScanType.ID_CARD, "ID CARD"));
        scanTypeInfo.put(2, ActionDescriptor.create(HiddenHelperFragment.class, "OCR", ScanType.OCR, "OCR"));
        scanTypeInfo.put(3, ActionDescriptor.create(ScanResultFragment.class, "QR/Barcode ", ScanType.QR_CODES, "QR CODE"));
        scanTypeInfo.put(4, ActionDescriptor.create(PhotoSizeFragment.class, "Photo ID", ScanType.PHOTO_ID, "PHOTO ID"));
        scanTypeInfo.put(5, ActionDescriptor.create(CtsHelperFragment.class, "Cheque", ScanType.OCR, "CHEQUE"));
        // Each label holds the megapixel count and resolution of its Size. For example, 3264 ×
        // 2448 = 7,990,272 pixels, about 8M. All nine sizes share a 4:3 ratio: 3264 / 2448 =
        // 1.333.
        cameraSizes.put("8M(3264X2448)", new Size(3264, 2448));
        cameraSizes.put("5M(2592X1944)", new Size(2592, 1944));
        cameraSizes.put("5M(2560X1920)", new Size(2560, 1920));
        cameraSizes.put("4M(2304X1728)", new Size(2304, 1728));
        cameraSizes.put("2M(1840X1380)", new Size(1840, 1380));
        cameraSizes.put("1M(1440X1080)", new Size(1440, 1080));
        cameraSizes.put("1M(1280X960)", new Size(1280, 960));
        cameraSizes.put("768K(1024X768)", new Size(1024, 768));
        cameraSizes.put("680(640X480)", new Size(640, 480));
        // The copy runs after all nine puts, so the list holds the nine labels in insertion order.
        cameraSizeNames = new ArrayList(cameraSizes.keySet());
        // Collage page sizes: width x height in cm, and in pixels at 150 dpi (the rendered page).
        documentTypes.add(new Measurement("A4", new GenericPair<>(21.0f, 29.7f, "cm"), new GenericPair<>(1240, 1754, "px")));
        documentTypes.add(new Measurement("A3", new GenericPair<>(29.7f, 42.0f, "cm"), new GenericPair<>(1754, 2480, "px")));
        documentTypes.add(new Measurement("A5", new GenericPair<>(14.8f, 21.0f, "cm"), new GenericPair<>(874, 1240, "px")));
        documentTypes.add(new Measurement("B5", new GenericPair<>(17.6f, 25.0f, "cm"), new GenericPair<>(1039, 1476, "px")));
        documentTypes.add(new Measurement("Letter", new GenericPair<>(21.59f, 27.94f, "cm"), new GenericPair<>(1275, 1650, "px")));
        documentTypes.add(new Measurement("Legal", new GenericPair<>(21.59f, 35.56f, "cm"), new GenericPair<>(1275, 2100, "px")));
        subscriptionNames.clear();
        subscriptionNames.put("inso_montly_lite_01", "PaperScanner Pro Monthly");
        subscriptionNames.put("yearly_subscription_01", "PaperScanner Pro Yearly");
        // The shared public Pictures directory, looked up once at class load.
        picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        rawDataDirName = "rawData";
        processDataDirName = "processData";
        thumbDirName = "thumb";
        signaDirName = "signa";
        databaseDirName = "database";
        tempDirName = "temdoc";
        filterNames = new String[]{"No Shadow", "Orignal", "Lighten", "Magic Colors", "Gray", "B&W", "B&W2", "WhiteWash", "Written"};
        filterIcons = new int[]{R.drawable.noshadow, R.drawable.orignal, R.drawable.lighten, R.drawable.magic_colors, R.drawable.gray, R.drawable.bw, R.drawable.bw2, R.drawable.whitewash, R.drawable.bw};
        autoDKey = "auto_d";
    }

    /**
     * Matches labels without regard to case, so "letter" returns the Letter entry. An unknown name
     * such as "Tabloid" returns A4 (index 0). A null name also returns A4, because
     * equalsIgnoreCase(null) is false.
     */
    public static Measurement findDocumentType(String documentTypeName) {
        Iterator it = documentTypes.iterator();
        while (it.hasNext()) {
            Measurement s = (Measurement) it.next();
            if (s.getLabel().equalsIgnoreCase(documentTypeName)) {
                return s;
            }
        }
        return documentTypes.get(0);
    }

    /**
     * Matching is exact and case-sensitive: "Gray" gives 4, while "gray" gives 0. A miss returns
     * 0, the same index as "No Shadow", so a caller cannot tell a miss from a real match. The name
     * must not be null, since equals is called on it.
     */
    public static int indexOfFilter(String name) {
        for (int i = 0; i < filterNames.length; i++) {
            if (name.equals(filterNames[i])) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Each required key is read with getString or getInt, which throw JSONException when the key
     * is missing; the exception propagates to the caller. The card fields are stored in PdfInfo
     * setters as follows: cardColor goes to author, clientIcon to creator, content to producer,
     * expireOn (an int) to permissions, onClick to subject and title to ownerPassword.
     */
    public static PdfInfo parseCardJson(String jsonString) throws Exception {
        PdfInfo cardJson = new PdfInfo();
        JSONObject object = new JSONObject(jsonString);
        cardJson.setAuthor(object.getString("cardColor"));
        cardJson.setCreator(object.getString("clientIcon"));
        cardJson.setProducer(object.getString("content"));
        cardJson.setPermissions(object.getInt("expireOn"));
        cardJson.setSubject(object.getString("onClick"));
        cardJson.setOwnerPassword(object.getString("title"));
        ArrayList<ContentItem> contents = new ArrayList();
        // The "images" value is read as a string and parsed again as a JSON array.
        JSONArray jsonArray = new JSONArray(object.getString("images"));
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject imageObject = jsonArray.getJSONObject(i);
            ContentItem contentItem = null;
            // Every item must have a "type" key. Image items read "onclick" in lower case, unlike
            // the top-level "onClick", and JSON keys are case-sensitive. Items whose type is
            // neither "image" nor "youtube" leave contentItem null and are skipped.
            if (imageObject.getString("type").equals("image")) {
                contentItem = new ImageContent(imageObject.getString("imageUrl"), imageObject.getString("onclick"));
            } else if (imageObject.getString("type").equals("youtube")) {
                contentItem = new VideoContent(imageObject.getString("youtube"));
            }
            if (contentItem != null) {
                contents.add(contentItem);
            }
        }
        cardJson.setContents(contents);
        return cardJson;
    }

    /**
     * Delegates to Object.equals, so equality is reference identity, consistent with the inherited
     * hashCode.
     */
    @Override
    public boolean equals(@androidx.annotation.Nullable Object o) {
        return super.equals(o);
    }
}
