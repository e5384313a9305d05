/*
 * Drives the help screen through Robolectric. Each test starts SubSettingScreen with the help
 * fragment named in the "fragname" extra, then either follows clicks through the intents they
 * record or filters the suggestion adapter of the toolbar search. open builds, shows and idles any
 * activity the test reaches, and openHelp only adds the fragment extra. The first test walks from
 * a topic to its questions and then to an answer. The other two check the title filter, the last
 * after the options menu has been rebuilt.
 */
package app.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.quarerix.docscanner.settings.SubSettingScreen;

import app.model.Record;

import in.insomniactech.proscanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Help, as the drawer opens it: topics and questions from the raw help files, and the title search. */
@RunWith(RobolectricTestRunner.class)
public class HelpFragmentTest {

    /**
     * Runs create, start, resume and visible, then the queued main-looper work, so lists are bound
     * before the caller looks up their view holders.
     */
    private static SubSettingScreen open(Intent intent) {
        SubSettingScreen activity = Robolectric.buildActivity(SubSettingScreen.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static SubSettingScreen openHelp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubSettingScreen.class);
        intent.putExtra("fragname", HelpFragment.class.getName());
        return open(intent);
    }

    @Test
    public void topicLeadsToItsQuestionsAndAnswer() {
        SubSettingScreen help = openHelp();
        // Both topic lists must be filled before any click: five hot topics and eight topics by
        // category.
        assertEquals(5, ((RecyclerView) help.findViewById(R.id.hotTopic)).getAdapter().getItemCount());
        RecyclerView topics = help.findViewById(R.id.byTopic);
        assertEquals(8, topics.getAdapter().getItemCount());

        // Position 7 is the last of the eight topics. The click starts a new activity, which
        // Robolectric only records, so the test opens the recorded intent itself.
        topics.findViewHolderForAdapterPosition(7).itemView.performClick();
        SubSettingScreen topic = open(shadowOf(help).getNextStartedActivity());
        assertEquals("PDF files", topic.getTitle().toString());
        RecyclerView questions = topic.findViewById(R.id.questions);
        assertEquals(2, questions.getAdapter().getItemCount());

        // Position 1 is the second of the topic's two questions, and its answer screen shows both
        // the question and the answer text.
        questions.findViewHolderForAdapterPosition(1).itemView.performClick();
        SubSettingScreen answer = open(shadowOf(topic).getNextStartedActivity());
        assertEquals("Can I change the page size of the PDF?", ((TextView) answer.findViewById(R.id.question)).getText().toString());
        assertEquals("Yes. In PDF settings choose Page size, pick a size or create your own, then tap Done.",
                ((TextView) answer.findViewById(R.id.answer)).getText().toString());
    }

    @Test
    public void searchMatchesAnyPartOfATitleIgnoringCase() {
        SubSettingScreen help = openHelp();
        Toolbar toolbar = help.findViewById(R.id.toolbar);
        // The search is the action view of a toolbar menu item, and the adapter of its text field
        // holds the question records the filter runs over.
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.home_search).getActionView();
        SearchView.SearchAutoComplete field = search.findViewById(R.id.search_src_text);
        ListAdapter adapter = field.getAdapter();

        ((android.widget.Filterable) adapter).getFilter().filter("pDf");
        // Filter results are delivered through the main looper, so it is idled before the count is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The mixed-case "pDf" matches three titles, so a match ignores case and may fall anywhere
        // in a title. Items 0 and 2 are the first and last of those matches.
        assertEquals(3, adapter.getCount());
        assertEquals("How do I share a document as PDF?", ((Record) adapter.getItem(0)).getTitle());
        assertEquals("Can I change the page size of the PDF?", ((Record) adapter.getItem(2)).getTitle());
    }

    @Test
    public void searchAfterTheMenuIsRebuiltStillFindsEveryQuestion() {
        SubSettingScreen help = openHelp();
        Toolbar toolbar = help.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.home_search).getActionView();
        ((android.widget.Filterable) ((SearchView.SearchAutoComplete) search.findViewById(R.id.search_src_text)).getAdapter()).getFilter().filter("pdf");
        shadowOf(Looper.getMainLooper()).idle();

        // Rebuilding the menu gives a new search action view, so the test fetches it again from
        // the toolbar. Its adapter must still hold every question, not only those left by the
        // earlier "pdf" filter.
        help.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        search = (SearchView) toolbar.getMenu().findItem(R.id.home_search).getActionView();
        ListAdapter adapter = ((SearchView.SearchAutoComplete) search.findViewById(R.id.search_src_text)).getAdapter();
        ((android.widget.Filterable) adapter).getFilter().filter("sync");
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one title contains "sync".
        assertEquals(1, adapter.getCount());
        assertEquals("How does sync work?", ((Record) adapter.getItem(0)).getTitle());
    }
}
