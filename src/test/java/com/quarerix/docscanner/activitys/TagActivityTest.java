/*
 * Exercises the document tag editor from start to save. Two tags are created, the document is
 * given "work", and TagActivity starts with the document under "doc". The test moves a tag from
 * the all-tags container into the used ones, types a new tag into the trailing input view, and
 * removes a tag through its cross. It then presses done and expects the tags saved on the
 * document, the new tag added to the global list, and the app-wide tags-changed flag set.
 */
package com.quarerix.docscanner.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import app.data.model2.DocTable;
import app.docs.core.widgets.tags.TagInputView;
import app.docs.core.widgets.tags.TagView;

import com.quarerix.docscanner.DocScanner;
import com.quarerix.docscanner.views.tags.TagContainerLayout;

import in.insomniactech.proscanner.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TagActivityTest {

    /** The document's tag screen as the document page grid opens it: "doc" holds the document. */
    @Test
    public void usedAllAndNewTagsAreSavedOnDone() throws Exception {
        DocsFixture fx = new DocsFixture();
        fx.db.insertTag("work");
        fx.db.insertTag("home");
        DocTable doc = fx.doc("Contract", null);
        fx.db.setDocTagsAndUpdate(Arrays.asList("work"), doc.getDocumentType(), false);
        // Reloads the document so the object passed to the screen carries the "work" tag just
        // saved.
        doc = fx.db.getDocById(doc.getDocumentType());

        Intent intent = new Intent(fx.context, TagActivity.class).putExtra("doc", doc);
        TagActivity activity = Robolectric.buildActivity(TagActivity.class, intent).setup().get();
        TagContainerLayout used = activity.findViewById(R.id.usedTags);
        TagContainerLayout all = activity.findViewById(R.id.unusedTag);
        assertEquals(Arrays.asList("work"), used.getTags());

        // a tag from all tags joins the used ones; a typed tag is new
        all.getTagView(activity.allTags.indexOf("home")).performClick();
        // The typing field is the last child of the used-tags container.
        TagInputView input = (TagInputView) used.getChildAt(used.getChildCount() - 1);
        input.setText("bills");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The tags were added as work, home, bills but read back as bills, home, work, so the used
        // list is kept in alphabetical order.
        assertEquals(Arrays.asList("bills", "home", "work"), used.getTags());

        // tapping a used tag shows its cross; the cross removes it again
        TagView home = used.getTagView(1);
        home.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The touch lands 2 px inside the right edge at mid height, where the cross shows after
        // the first tap. A down and then an up 10 ms later make a tap there.
        float x = home.getWidth() - 2, y = home.getHeight() / 2f;
        home.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        home.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("bills", "work"), used.getTags());

        shadowOf(activity).clickMenuItem(R.id.done);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // Done saves the used list on the document in that same sorted order.
        assertEquals(Arrays.asList("bills", "work"), fx.db.getDocById(doc.getDocumentType()).getTags());
        assertTrue(fx.db.getTags().contains("bills"));
        // The shared app instance records that tags changed, for screens that read it later.
        assertTrue(DocScanner.getInstance().isTagsChanged());
    }
}
