/*
 * Two Robolectric tests. The first draws "HELLO WORLD" on a white bitmap and runs it through a
 * text recognizer, pumping the main looper until the task finishes. It checks the recognized text
 * and the order of the two word boxes, then polls the data-transport events database until at
 * least one event is stored. The second checks the key set and entry set of a one-entry map.
 */
package vision.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;

import app.data.model.ImmutableMapBase;
import app.data.model.SingleEntryMap;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.tasks.Task;
import com.quarerix.docscanner.ocr.OcrPages;
import com.google.mlkit.vision.common.InputImage;

import java.io.File;
import java.util.AbstractMap;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextRecognizerTest {
    @Test
    public void recognisesDrawnWordsAndLogsTheRun() throws Exception {
        Bitmap page = Bitmap.createBitmap(1000, 300, Bitmap.Config.ARGB_8888);
        // The text is black, bold and large on a plain white page, so it stands out clearly from
        // the background.
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(90);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        canvas.drawText("HELLO WORLD", 60, 190, paint);

        // Android creates ML Kit's init provider from the manifest when the app starts.
        OcrPages.startRecogniser();
        TextRecognizer recognizer = TextDetectors.create(DefaultTextRecognizerOptions.DEFAULT_OPTIONS);
        Task<TextResult> task = recognizer.processImage(InputImage.fromBitmap(page, 0));
        // Waits up to 600 rounds of 50 ms, about 30 seconds. Each round idles the paused main
        // looper so that work posted to the main thread gets to run.
        for (int i = 0; i < 600 && !task.isComplete(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The message includes the task's exception, so a failed run shows its cause.
        assertTrue("recognition failed: " + task.getException(), task.isSuccessful());
        TextResult result = task.getResult();
        assertEquals("HELLO WORLD", result.getText());
        TextResult.Line line = result.getBlocks().get(0).getLines().get(0);
        assertEquals(2, line.getWords().size());
        // The first word's box must end before the second's begins, which proves the words come
        // back in left-to-right order without overlapping.
        assertTrue(line.getWords().get(0).getBoundingBox().right < line.getWords().get(1).getBoundingBox().left);

        Context context = RuntimeEnvironment.getApplication();
        File db = context.getDatabasePath("com.google.android.datatransport.events");
        long events = 0;
        // Polls up to 200 rounds of 50 ms, about 10 seconds, because the file may not exist yet or
        // may still be empty. The loop stops at the first nonzero count.
        for (int i = 0; i < 200 && events == 0; i++) {
            Thread.sleep(50);
            if (db.exists()) {
                // The database is opened read-only and closed each round by try-with-resources, so
                // the test never keeps it open between checks.
                try (SQLiteDatabase events_db = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                     Cursor c = events_db.rawQuery("SELECT COUNT(*) FROM events", null)) {
                    c.moveToFirst();
                    events = c.getLong(0);
                }
            }
        }
        assertTrue("no telemetry event was stored for upload", events > 0);
        recognizer.close();
    }

    @Test
    public void oneEntryMapKeySetHoldsTheKeyAndEntrySetTheEntry() {
        // The assertions below expect exactly one pair, "lang" to "en".
        ImmutableMapBase map = SingleEntryMap.createPair(1, new Object[]{"lang", "en"}, null);
        assertTrue(map.createKeySet().contains("lang"));
        assertEquals(Arrays.asList("lang"), Arrays.asList(map.createKeySet().toArray()));
        AbstractMap.SimpleImmutableEntry entry = new AbstractMap.SimpleImmutableEntry("lang", "en");
        assertTrue(map.createEntrySet().contains(entry));
        // The entry set holds entries, not bare keys, so the key alone must not match. The match
        // above depends on Map.Entry equality over both key and value.
        assertFalse(map.createEntrySet().contains("lang"));
        assertEquals(Arrays.asList(entry), Arrays.asList(map.createEntrySet().toArray()));
    }
}
