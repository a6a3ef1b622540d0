/*
 * Robolectric tests of the vocabulary path, from the home tab's book list down to a set's words.
 * data() puts the books in the Firestore JSON and the set sizes and word pairs in the database
 * JSON. A book click starts SetsActivity with the book's level and name, a set tile starts
 * VocabActivity with the set id and title, and each word row speaks its word. The tests also check
 * that destroying VocabActivity shuts down a row's speech and that an unreadable book list leaves
 * the placeholders in place.
 */
package uz.codic.riks.vocab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uz.codic.riks.AppTestHelper.next;
import static uz.codic.riks.AppTestHelper.texts;
import static uz.codic.riks.AppTestHelper.waitFor;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import uz.codic.riks.AppTestHelper;
import uz.codic.riks.MainActivity;
import uz.codic.riks.R;
import uz.codic.riks.home.VBookAdapter;
import uz.codic.riks.home.VBookPlaceholder;
import uz.codic.riks.sets.SetsActivity;

@RunWith(RobolectricTestRunner.class)
public class VocabularyTest {
    /**
     * Level a1 has one word list, set 1_2 with three pairs. It also has two sets: 1_1 with 20
     * terms under key "0" and 1_2 with 3 terms under key "1".
     */
    static final String WORDS = "{\"vocabulary\": {\"a1\": {\"1_2\": {\"book\": \"kitob\", \"apple\": \"olma\", \"cat\": \"mushuk\"}}},"
            + "\"vocabulary-set\": {\"a1\": {\"0\": {\"1_1\": \"20\"}, \"1\": {\"1_2\": \"3\"}}}}";

    static void data() throws Exception {
        AppTestHelper.data("riks.database.file", WORDS);
        // Two books, at levels a1 and c1; only level a1 has sets and words above.
        AppTestHelper.data("riks.firestore.file", "{\"vocab_books\": {"
                + "\"b1\": {\"title\": \"Essential Words\", \"sets\": \"2\", \"author\": \"Paul\", \"level\": \"a1\"},"
                + "\"b2\": {\"title\": \"Advanced Words\", \"sets\": \"7\", \"author\": \"Ann\", \"level\": \"c1\"}}}");
    }

    /** The word list of set 1_2 of level a1, opened with the intent that its set's tile sends. */
    public static VocabActivity openWords() throws Exception {
        data();
        Intent intent = new Intent().putExtra("level", "a1").putExtra("id", "1_2").putExtra("title", "1 Unit, 2 Part");
        VocabActivity words = Robolectric.buildActivity(VocabActivity.class, intent).setup().get();
        RecyclerView list = words.findViewById(R.id.set_recycler);
        waitFor(() -> list.getChildCount() == 3);
        return words;
    }

    @Test
    public void booksOpenSetsWhichOpenWords() throws Exception {
        data();
        MainActivity main = AppTestHelper.tab(R.id.nav_home);
        RecyclerView books = main.findViewById(R.id.vocab_book_list);
        waitFor(() -> books.getAdapter() instanceof VBookAdapter && books.getChildCount() == 2);
        assertEquals(List.of("Essential Words", "2 sets", "by Paul"), texts(books.getChildAt(0)));
        assertEquals(List.of("Advanced Words", "7 sets", "by Ann"), texts(books.getChildAt(1)));
        books.getChildAt(0).performClick();
        // peek leaves the started intent queued for next(main) below.
        Intent opened = shadowOf(main).peekNextStartedActivity();
        assertEquals("a1", opened.getStringExtra("level"));
        assertEquals("Essential Words", opened.getStringExtra("name"));

        SetsActivity sets = next(main);
        RecyclerView grid = sets.findViewById(R.id.set_list);
        waitFor(() -> grid.getChildCount() == 2);
        assertTrue(texts(sets.findViewById(android.R.id.content)).contains("Essential Words"));
        // The tiles follow the "0" and "1" keys: first 1_1 with 20 terms, then 1_2, whose tile
        // shows its unit and part numbers and 3 terms.
        assertTrue(texts(grid.getChildAt(0)).containsAll(List.of("1", "20 terms")));
        assertTrue(texts(grid.getChildAt(1)).containsAll(List.of("1", "2", "3 terms")));
        grid.getChildAt(1).performClick();
        Intent set = shadowOf(sets).peekNextStartedActivity();
        assertEquals("1_2", set.getStringExtra("id"));
        // The tile passes its id and title, the same extras openWords() sets by hand.
        assertEquals("1 Unit, 2 Part", set.getStringExtra("title"));

        VocabActivity words = next(sets);
        RecyclerView list = words.findViewById(R.id.set_recycler);
        waitFor(() -> list.getChildCount() == 3);
        // Rows come sorted by word, with apple before book although the JSON lists book first,
        // because DataSnapshot orders children by key.
        assertEquals(List.of("apple", "olma"), texts(list.getChildAt(0)).subList(0, 2));
        assertEquals(List.of("book", "kitob"), texts(list.getChildAt(1)).subList(0, 2));
        list.getChildAt(1).findViewById(R.id.btn_speak).performClick();
        VocabAdapter.Viewholder holder = (VocabAdapter.Viewholder) list.getChildViewHolder(list.getChildAt(1));
        // The speak button on the book row sends "book", not its translation "kitob", to that row
        // holder's TextToSpeech.
        assertEquals("book", shadowOf(holder.textToSpeech).getLastSpokenText());
        words.findViewById(R.id.btn_back).performClick();
        assertTrue(words.isFinishing());
    }

    @Test
    public void leavingTheWordsShutsTheirSpeechDown() throws Exception {
        data();
        // No title extra here; level and id alone are enough to load the words.
        ActivityController<VocabActivity> controller = Robolectric.buildActivity(VocabActivity.class,
                new Intent().putExtra("level", "a1").putExtra("id", "1_2")).setup();
        RecyclerView list = controller.get().findViewById(R.id.set_recycler);
        waitFor(() -> list.getChildCount() == 3);
        VocabAdapter.Viewholder holder = (VocabAdapter.Viewholder) list.getChildViewHolder(list.getChildAt(0));
        // Driving the lifecycle through to destroy must shut down the TextToSpeech held by a row's
        // holder.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(holder.textToSpeech).isShutdown());
    }

    @Test
    public void aFailedBookLoadKeepsThePlaceholders() throws Exception {
        // The book JSON is cut off after its key, so reading it fails, and after settling the home
        // list must still hold the placeholder adapter.
        AppTestHelper.data("riks.firestore.file", "{\"vocab_books\": ");
        MainActivity main = AppTestHelper.tab(R.id.nav_home);
        RecyclerView books = main.findViewById(R.id.vocab_book_list);
        AppTestHelper.settle();
        assertTrue(books.getAdapter() instanceof VBookPlaceholder);
    }
}
