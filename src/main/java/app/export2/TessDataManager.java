/*
 * Builds, at class load, a fixed catalogue of OCR language data files kept in a hidden folder at
 * the root of external storage. Static members and static blocks run once, in the order written:
 * the storage folder path is resolved, the folder and an empty marker file are created if absent,
 * and then the language map is filled. Each map entry pairs a language key with a ScanItem holding
 * a label, the data file name and that file's location inside the folder. The class only builds
 * paths and empty files; it does not download or check any language data.
 */
package app.export2;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static state, so the first touch of any member triggers the folder creation and map
 * fill below before the member is returned.
 */
public class TessDataManager {

    /**
     * The leading dot hides the folder from listings that skip dot-files by convention.
     */
    public static final String DATA_DIR_NAME = ".tess_data";

    /**
     * Resolved once, when the class initializes; a later change to the external storage root is
     * not picked up. Example: a root of /storage/emulated/0 gives /storage/emulated/0/.tess_data.
     */
    public static final File dataDir =
            new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + File.separator
                    + DATA_DIR_NAME);

    /**
     * Ends with a slash, so a file name such as eng.traineddata can be joined to it with no extra
     * separator.
     */
    public static final String BASE_URL = "https://docscanner.example/tessmodels/";

    static {
        // Create if it does not exist
        if (!dataDir.exists()) dataDir.mkdirs();

        // Create an empty marker file
        File metaData = new File(dataDir.getAbsolutePath() + File.separator + ".DO_NOT_DELETE");
        // The check means an existing marker is never truncated or rewritten on later launches.
        if (!metaData.exists()) {

            // If mkdirs above failed, this constructor throws because the parent folder is
            // missing. Both catches only print the trace, so class initialization still completes
            // and the map below is still filled.
            try {
                // Opening and closing the stream at once leaves a zero-byte file; no content is
                // written.
                new FileOutputStream(metaData).close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keyed by the same stem used for the data file name, so the value for key k points at
     * dataDir/k.traineddata. The reference is final but the map itself stays mutable and public.
     * Because it is a HashMap, iteration order does not follow the order of the puts below.
     */
    public static final Map<String, ScanItem> languages = new HashMap<>();

    static {
        // Runs only after the field initializer above, since static initializers run in textual
        // order, so the map exists here.
        languages.clear();

        // Each entry passes a label of the form Name-code, the file name, a File under dataDir
        // built from that name, and a boolean. Example: key eng yields dataDir/eng.traineddata. A
        // repeated key would silently replace the earlier entry, so new keys must be unique.
        languages.put("eng",
                new ScanItem("English-en",
                        "eng.traineddata",
                        new File(dataDir.getAbsolutePath()
                                + File.separator
                                + "eng.traineddata"),
                        true));

        // The six entries from eng through ron are the only ones whose last argument is true.
        languages.put("fra",
                new ScanItem("French-fr",
                        "fra.traineddata",
                        new File(dataDir.getAbsolutePath()
                                + File.separator
                                + "fra.traineddata"),
                        true));

        languages.put("spa",
                new ScanItem("Spanish-es",
                        "spa.traineddata",
                        new File(dataDir.getAbsolutePath()
                                + File.separator
                                + "spa.traineddata"),
                        true));


        languages.put("ita",
                new ScanItem("Italian-it",
                        "ita.traineddata",
                        new File(dataDir.getAbsolutePath()
                                + File.separator
                                + "ita.traineddata"),
                        true));

        languages.put("por",
                new ScanItem("Portuguese-pt",
                        "por.traineddata",
                        new File(dataDir.getAbsolutePath()
                                + File.separator
                                + "por.traineddata"),
                        true));

        languages.put("ron",
                new ScanItem("Romanian-ro",
                        "ron.traineddata",
                        new File(dataDir.getAbsolutePath()
                                + File.separator
                                + "ron.traineddata"),
                        true));

        // From this entry through pol, every entry passes false as the last argument, 36 entries
        // in all.
        languages.put("hin",
                new ScanItem("Hindi-hi",
                        "hin.traineddata",
                        new File(dataDir.getAbsolutePath()
                                + File.separator
                                + "hin.traineddata"),
                        false));

        languages.put("san",
                new ScanItem("Sanskrit-sa",
                        "san.traineddata",
                        new File(dataDir.getAbsolutePath()
                                + File.separator
                                + "san.traineddata"),
                        false));

        languages.put("nep",
                new ScanItem("Nepali-ne",
                        "nep.traineddata",
                        new File(dataDir.getAbsolutePath()
                                + File.separator
                                + "nep.traineddata"),
                        false));

        languages.put("mar",
                new ScanItem("Marathi-mr",
                        "mar.traineddata",
                        new File(dataDir.getAbsolutePath()
                                + File.separator
                                + "mar.traineddata"),
                        false));

        // Keys are not limited to three letters; this key contains an underscore, and the file
        // name and path follow it exactly, giving chi_sim.traineddata.
        languages.put("chi_sim",
                new ScanItem("Chinese(simplified)-zh-s",
                        "chi_sim.traineddata",
                        new File(dataDir.getAbsolutePath()
                                + File.separator
                                + "chi_sim.traineddata"),
                        false));

        // Differs from the previous entry only in key, label suffix and file name, so the two
        // entries point at separate files in the same folder.
        languages.put("chi_tra",
                new ScanItem("Chinese(traditional)-zh-t",
                        "chi_tra.traineddata",
                        new File(dataDir.getAbsolutePath()
                                + File.separator
                                + "chi_tra.traineddata"),
                        false));

        languages.put("jpn",
                new ScanItem("Japanese-ja",
                        "jpn.traineddata",
                        new File(dataDir.getAbsolutePath()
                                + File.separator
                                + "jpn.traineddata"),
                        false));

        languages.put("kor",
                new ScanItem("Korean-ko",
                        "kor.traineddata",
                        new File(dataDir.getAbsolutePath()
                                + File.separator
                                + "kor.traineddata"),
                        false));

        languages.put("deu",
                new ScanItem("German-de",
                        "deu.traineddata",
                        new File(dataDir.getAbsolutePath()
                                + File.separator
                                + "deu.traineddata"),
                        false));

        languages.put("nld",
                new ScanItem("Dutch-nl",
                        "nld.traineddata",
                        new File(dataDir.getAbsolutePath()
                                + File.separator
                                + "nld.traineddata"),
                        false));

        languages.put("rus",
                new ScanItem("Russian-ru",
                        "rus.traineddata",
                        new File(dataDir.getAbsolutePath()
                                + File.separator
                                + "rus.traineddata"),
                        false));

        languages.put("ell",
                new ScanItem("Greek-el",
                        "ell.traineddata",
                        new File(dataDir.getAbsolutePath()
                                + File.separator
                                + "ell.traineddata"),
                        false));

        languages.put("tur",
                new ScanItem("Turkish-tr",
                        "tur.traineddata",
                        new File(dataDir.getAbsolutePath()
                                + File.separator
                                + "tur.traineddata"),
                        false));

        languages.put("swe",
                new ScanItem("Swedish-sv",
                        "swe.traineddata",
                        new File(dataDir.getAbsolutePath()
                                + File.separator
                                + "swe.traineddata"),
                        false));

        languages.put("fin",
                new ScanItem("Finnish-fi",
                        "fin.traineddata",
                        new File(dataDir.getAbsolutePath()
                                + File.separator
                                + "fin.traineddata"),
                        false));

        languages.put("dan",
                new ScanItem("Danish-da",
                        "dan.traineddata",
                        new File(dataDir.getAbsolutePath()
                                + File.separator
                                + "dan.traineddata"),
                        false));

        // The label suffix here (nb) is not the same as the map key (nor), so code that derives
        // one from the other would not match for this entry.
        languages.put("nor",
                new ScanItem("Norwegian-nb",
                        "nor.traineddata",
                        new File(dataDir.getAbsolutePath()
                                + File.separator
                                + "nor.traineddata"),
                        false));

        languages.put("hun",
                new ScanItem("Hungarian-hu",
                        "hun.traineddata",
                        new File(dataDir.getAbsolutePath()
                                + File.separator
                                + "hun.traineddata"),
                        false));

        languages.put("afr",
                new ScanItem("Afrikaans-af",
                        "afr.traineddata",
                        new File(dataDir.getAbsolutePath()
                                + File.separator
                                + "afr.traineddata"),
                        false));

        languages.put("ara",
                new ScanItem("Arabic-ar",
                        "ara.traineddata",
                        new File(dataDir.getAbsolutePath()
                                + File.separator
                                + "ara.traineddata"),
                        false));

        languages.put("ben",
                new ScanItem("Bengali-bn",
                        "ben.traineddata",
                        new File(dataDir.getAbsolutePath()
                                + File.separator
                                + "ben.traineddata"),
                        false));

        languages.put("cat",
                new ScanItem("Catalan-ca",
                        "cat.traineddata",
                        new File(dataDir.getAbsolutePath()
                                + File.separator
                                + "cat.traineddata"),
                        false));


        languages.put("ces",
                new ScanItem("Czech-cs",
                        "ces.traineddata",
                        new File(dataDir.getAbsolutePath()
                                + File.separator
                                + "ces.traineddata"),
                        false));

        // This label suffix has three letters, unlike the two-letter suffixes on most entries, so
        // label parsing cannot assume a fixed suffix length.
        languages.put("fil",
                new ScanItem("Filipino-fil",
                        "fil.traineddata",
                        new File(dataDir.getAbsolutePath()
                                + File.separator
                                + "fil.traineddata"),
                        false));

        languages.put("heb",
                new ScanItem("Hebrew-he",
                        "heb.traineddata",
                        new File(dataDir.getAbsolutePath()
                                + File.separator
                                + "heb.traineddata"),
                        false));

        languages.put("ind",
                new ScanItem("Indonesian-id",
                        "ind.traineddata",
                        new File(dataDir.getAbsolutePath()
                                + File.separator
                                + "ind.traineddata"),
                        false));

        languages.put("fas",
                new ScanItem("Persian-fa",
                        "fas.traineddata",
                        new File(dataDir.getAbsolutePath()
                                + File.separator
                                + "fas.traineddata"),
                        false));

        languages.put("slk",
                new ScanItem("Slovak-sk",
                        "slk.traineddata",
                        new File(dataDir.getAbsolutePath()
                                + File.separator
                                + "slk.traineddata"),
                        false));

        languages.put("slv",
                new ScanItem("Slovenian-sl",
                        "slv.traineddata",
                        new File(dataDir.getAbsolutePath()
                                + File.separator
                                + "slv.traineddata"),
                        false));

        languages.put("tam",
                new ScanItem("Tamil-ta",
                        "tam.traineddata",
                        new File(dataDir.getAbsolutePath()
                                + File.separator
                                + "tam.traineddata"),
                        false));

        languages.put("tha",
                new ScanItem("Thai-th",
                        "tha.traineddata",
                        new File(dataDir.getAbsolutePath()
                                + File.separator
                                + "tha.traineddata"),
                        false));

        languages.put("ukr",
                new ScanItem("Ukrainian-uk",
                        "ukr.traineddata",
                        new File(dataDir.getAbsolutePath()
                                + File.separator
                                + "ukr.traineddata"),
                        false));

        languages.put("urd",
                new ScanItem("Urdu-ur",
                        "urd.traineddata",
                        new File(dataDir.getAbsolutePath()
                                + File.separator
                                + "urd.traineddata"),
                        false));

        languages.put("uzb",
                new ScanItem("Uzbek-uz",
                        "uzb.traineddata",
                        new File(dataDir.getAbsolutePath()
                                + File.separator
                                + "uzb.traineddata"),
                        false));

        languages.put("vie",
                new ScanItem("Vietnamese-vi",
                        "vie.traineddata",
                        new File(dataDir.getAbsolutePath()
                                + File.separator
                                + "vie.traineddata"),
                        false));

        // Last entry; after this block the map holds 42 entries, and any language added later
        // needs its own put here with a matching key and file name.
        languages.put("pol",
                new ScanItem("Polish-pl",
                        "pol.traineddata",
                        new File(dataDir.getAbsolutePath()
                                + File.separator
                                + "pol.traineddata"),
                        false));

    }

}
