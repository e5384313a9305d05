// Stand-in for the on-device text recognition engine (the ML Kit / Play services OCR module and its
// model, which can't be had here). It hands the bitmap to Debian's Tesseract (`tesseract IMAGE stdout
// tsv`) and turns its words and boxes into the recognizer parcels: TextParcel (blocks, lines, words)
// for the ML Kit module, LineBoxParcel lines with word boxes for the Vision module.
package com.google.mlkit.vision.text.aidls;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.RemoteException;

import app.data.model.Bounds;
import app.data.model.LineBox;
import app.data.model.LineBoxParcel;
import app.data.model.TextBlockParcel;
import app.data.model.TextElement;
import app.data.model.TextLine;
import app.data.model.TextParcel;
import app.data.model.TextRecognizerResult;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Unlike the recognizer it stands in for, each call runs one external tesseract process on a
 * temporary PNG, and every line and element carries the same language code chosen in the
 * constructor, not one detected in the image.
 */
public final class TesseractRecognizer implements TextRecognizerResult {
    /** A recognised word with its block and line keys. */
    private static final class Word {
        String block;
        String line;
        String text;
        Rect box;
    }

    private final String languages;
    private final String language;

    /**
     * A hint such as "de", or a list such as "eng,fra", picks those installed Tesseract languages, in
     * its order; otherwise every installed one.
     */
    public TesseractRecognizer(String languageHint) {
        List<String> installed = installedLanguages();
        List<String> wanted = new ArrayList<>();
        List<String> given = new ArrayList<>();
        for (String code : languageHint == null ? new String[0] : languageHint.split("[,+]")) {
            String iso3;
            try {
                iso3 = new Locale(code.trim()).getISO3Language();
            } catch (RuntimeException ignored) {
                iso3 = code.trim();
            }
            if (installed.contains(iso3) && !wanted.contains(iso3)) {
                wanted.add(iso3);
                given.add(code.trim());
            }
        }
        if (!wanted.isEmpty()) {
            languages = String.join("+", wanted);
            language = wanted.size() == 1 ? given.get(0) : "und";
        } else {
            languages = installed.isEmpty() ? "eng" : String.join("+", installed);
            language = installed.size() == 1 ? new Locale(installed.get(0)).getLanguage() : "und";
        }
    }

    private static List<String> installedLanguages() {
        List<String> out = new ArrayList<>();
        try {
            for (String line : run(Arrays.asList("tesseract", "--list-langs"))) {
                if (!line.contains(" ") && !line.isEmpty() && !line.equals("osd")) {
                    out.add(line.trim());
                }
            }
        } catch (IOException ignored) {
        }
        return out;
    }

    private static List<String> run(List<String> command) throws IOException {
        ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(false);
        builder.environment().put("OMP_THREAD_LIMIT", "1");
        Process process = builder.start();
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                lines.add(line);
            }
        }
        try {
            if (process.waitFor() != 0) {
                throw new IOException("tesseract exited with " + process.exitValue());
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        return lines;
    }

    /** Runs Tesseract on the bitmap and returns its words in reading order. */
    private List<Word> words(IObjectWrapper wrapper) throws RemoteException {
        Bitmap bitmap = (Bitmap) ObjectWrapper.unwrap(wrapper);
        File png = null;
        try {
            png = File.createTempFile("ocr", ".png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            List<Word> words = new ArrayList<>();
            // TSV columns: level page block par line word left top width height conf text
            for (String row : run(Arrays.asList("tesseract", png.getPath(), "stdout", "-l", languages, "tsv"))) {
                String[] c = row.split("\t", -1);
                if (c.length < 12 || !"5".equals(c[0]) || c[11].trim().isEmpty()) {
                    continue;
                }
                Word w = new Word();
                w.block = c[2];
                w.line = c[2] + "." + c[3] + "." + c[4];
                w.text = c[11].trim();
                int left = Integer.parseInt(c[6]);
                int top = Integer.parseInt(c[7]);
                w.box = new Rect(left, top, left + Integer.parseInt(c[8]), top + Integer.parseInt(c[9]));
                words.add(w);
            }
            return words;
        } catch (IOException | RuntimeException e) {
            RemoteException re = new RemoteException("Tesseract failed: " + e.getMessage());
            re.initCause(e);
            throw re;
        } finally {
            if (png != null) {
                png.delete();
            }
        }
    }

    private static List<Point> corners(Rect r) {
        return Arrays.asList(new Point(r.left, r.top), new Point(r.right, r.top),
                new Point(r.right, r.bottom), new Point(r.left, r.bottom));
    }

    private static Map<String, List<Word>> group(List<Word> words, boolean byBlock) {
        Map<String, List<Word>> groups = new LinkedHashMap<>();
        for (Word w : words) {
            String key = byBlock ? w.block : w.line;
            if (!groups.containsKey(key)) {
                groups.put(key, new ArrayList<>());
            }
            groups.get(key).add(w);
        }
        return groups;
    }

    private static Rect union(List<Word> words) {
        Rect r = new Rect(words.get(0).box);
        for (Word w : words) {
            r.union(w.box);
        }
        return r;
    }

    private static String join(List<Word> words) {
        StringBuilder sb = new StringBuilder();
        for (Word w : words) {
            sb.append(sb.length() == 0 ? "" : " ").append(w.text);
        }
        return sb.toString();
    }

    @Override
    public LineBoxParcel[] recognize(IObjectWrapper bitmap) throws RemoteException {
        List<LineBoxParcel> out = new ArrayList<>();
        for (List<Word> line : group(words(bitmap), false).values()) {
            LineBox[] boxes = new LineBox[line.size()];
            for (int i = 0; i < boxes.length; i++) {
                Rect r = line.get(i).box;
                boxes[i] = new LineBox(new Bounds(r.left, r.top, r.width(), r.height(), 0), line.get(i).text, language);
            }
            Rect r = union(line);
            out.add(new LineBoxParcel(boxes, new Bounds(r.left, r.top, r.width(), r.height(), 0), null, null,
                    join(line), 0f, language, 0, false, 0, 0));
        }
        return out.toArray(new LineBoxParcel[0]);
    }

    @Override
    public TextParcel recognizeText(IObjectWrapper bitmap) throws RemoteException {
        List<TextBlockParcel> blocks = new ArrayList<>();
        StringBuilder all = new StringBuilder();
        for (List<Word> block : group(words(bitmap), true).values()) {
            List<TextLine> lines = new ArrayList<>();
            StringBuilder blockText = new StringBuilder();
            for (List<Word> line : group(block, false).values()) {
                List<TextElement> elements = new ArrayList<>();
                for (Word w : line) {
                    elements.add(new TextElement(w.text, w.box, corners(w.box), language));
                }
                Rect r = union(line);
                lines.add(new TextLine(join(line), r, corners(r), language, elements));
                blockText.append(blockText.length() == 0 ? "" : "\n").append(join(line));
            }
            Rect r = union(block);
            blocks.add(new TextBlockParcel(blockText.toString(), r, corners(r), language, lines));
            all.append(all.length() == 0 ? "" : "\n").append(blockText);
        }
        return new TextParcel(all.toString(), blocks);
    }

    /**
     * Nothing is held between calls, so release frees nothing here, where the real recognizer
     * frees its loaded model.
     */
    @Override
    public void release() {
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
