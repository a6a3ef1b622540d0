/*
 * Robolectric tests of the reading section, fed by JSON given to AppTestHelper.data and by a local
 * HTTP server. The reading tab's five shelves are checked to split one list of books by position,
 * and a click on a book is checked to start an activity carrying that book as a ReadingItem.
 * ReadingActivity, built through open() from the JSON of ReadingData.book, is driven through a
 * full download: the book's details are shown, the file is written under the external cache, and a
 * second click opens it in a chooser through a FileProvider content URI. Failed, retried and
 * offline downloads are checked last.
 */
package uz.codic.riks.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uz.codic.riks.AppTestHelper.texts;
import static uz.codic.riks.AppTestHelper.waitFor;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import uz.codic.riks.AppTestHelper;
import uz.codic.riks.MainActivity;
import uz.codic.riks.R;
import uz.codic.riks.ReadingData;
import uz.codic.riks.model.ReadingItem;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    @Test
    public void shelvesSplitTheBooksByPosition() throws Exception {
        // The tab reads its books from the "reading" key, and 52 books are enough to reach the
        // fifth shelf.
        AppTestHelper.data("riks.database.file", "{\"reading\": " + ReadingData.books(52) + "}");
        AppTestHelper.data("riks.firestore.file", "{}");
        MainActivity main = AppTestHelper.tab(R.id.nav_reading);
        int[] rows = {R.id.beginner_recycler, R.id.elem_recyler, R.id.pre_recycler, R.id.intermediate_recycler, R.id.upper_recycler};
        // Each shelf starts where the one before it ends: 0+13=13, 13+12=25, 25+11=36 and
        // 36+14=50. The upper shelf then gets the last 2 of the 52 books, books 50 and 51.
        int[] firsts = {0, 13, 25, 36, 50};
        int[] sizes = {13, 12, 11, 14, 2};
        for (int i = 0; i < rows.length; i++) {
            RecyclerView row = main.findViewById(rows[i]);
            // The adapter is swapped in once loading ends, so the count is only read after the
            // ReadingAdapter is in place.
            waitFor(() -> row.getAdapter() instanceof ReadingAdapter);
            assertEquals(sizes[i], row.getAdapter().getItemCount());
            // The row shows only the part of the title before the dash, here "Book 0 " with its
            // trailing space. The intent below carries the full title, "Book 13 - Author 13.pdf".
            assertEquals(List.of("Book " + firsts[i] + " "), texts(row.getChildAt(0)));
        }
        RecyclerView elementary = main.findViewById(R.id.elem_recyler);
        // Book 13 heads the elementary shelf, so a click on its first row must send that book in
        // the "book" extra.
        elementary.getChildAt(0).performClick();
        ReadingItem book = (ReadingItem) shadowOf(main).getNextStartedActivity().getSerializableExtra("book");
        assertEquals("Book 13 - Author 13.pdf", book.getTitle());
    }

    @Test
    public void aShortListFillsTheFirstShelves() throws Exception {
        // With 20 books the beginner shelf still takes 13, the elementary shelf gets the remaining
        // 7 of its 12, and the shelves after it stay empty, as the upper one shows.
        AppTestHelper.data("riks.database.file", "{\"reading\": " + ReadingData.books(20) + "}");
        AppTestHelper.data("riks.firestore.file", "{}");
        MainActivity main = AppTestHelper.tab(R.id.nav_reading);
        RecyclerView upper = main.findViewById(R.id.upper_recycler);
        waitFor(() -> upper.getAdapter() instanceof ReadingAdapter);
        assertEquals(0, upper.getAdapter().getItemCount());
        assertEquals(7, ((RecyclerView) main.findViewById(R.id.elem_recyler)).getAdapter().getItemCount());
    }

    /**
     * Builds and resumes a ReadingActivity for "Ocean Stories - Jane Doe.pdf" with the given
     * download link. The book is passed as the shelf click passes it, as a ReadingItem in the
     * "book" extra.
     */
    static ReadingActivity open(String link) {
        ReadingItem item = new Gson().fromJson(ReadingData.book("Ocean Stories - Jane Doe.pdf", link), ReadingItem.class);
        return Robolectric.buildActivity(ReadingActivity.class, new Intent().putExtra("book", item)).setup().get();
    }

    @Test
    public void aBookDownloadsThenOpensInAChooser() throws Exception {
        String server = AppTestHelper.serve(Map.of("/ocean.pdf", "%PDF-1.4 ocean".getBytes()));
        ReadingActivity reading = open(server + "/ocean.pdf");
        // The name is split at " - " into "Ocean Stories " (trailing space kept) and "by Jane
        // Doe", while the description uses the full file name.
        assertEquals(List.of("Ocean Stories ", "by Jane Doe", "2 MB", "About Ocean Stories - Jane Doe.pdf"),
                List.of(text(reading, R.id.reading_name), text(reading, R.id.reading_author), text(reading, R.id.reading_size),
                        text(reading, R.id.reading_description)));
        reading.findViewById(R.id.reading_btn_download).performClick();
        waitFor(() -> "READ".equals(text(reading, R.id.reading_txt_download)));
        // The download lands under the external cache in Reading/beginner and is named by the full
        // title. Its bytes must equal what the server sent.
        File pdf = new File(reading.getExternalCacheDir(), "Reading/beginner/Ocean Stories - Jane Doe.pdf");
        assertEquals("%PDF-1.4 ocean", new String(java.nio.file.Files.readAllBytes(pdf.toPath())));

        // Once the label reads READ, the same button opens the file instead of downloading it
        // again.
        reading.findViewById(R.id.reading_btn_download).performClick();
        Intent chooser = shadowOf(reading).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        Uri uri = view.getData();
        assertEquals("content", uri.getScheme());
        assertEquals("uz.codic.riks.fileprovider", uri.getAuthority());
        // Reading through the content URI returns the downloaded bytes, so the FileProvider URI
        // points at the same cached file.
        assertEquals("%PDF-1.4 ocean", new String(reading.getContentResolver().openInputStream(uri).readAllBytes()));

        reading.findViewById(R.id.btn_back).performClick();
        assertTrue(reading.isFinishing());
        // A book on disk shows READ from the start.
        assertEquals("READ", text(open(server + "/ocean.pdf"), R.id.reading_txt_download));
    }

    static String text(ReadingActivity reading, int id) {
        return ((TextView) reading.findViewById(id)).getText().toString();
    }

    @Test
    public void aFailedDownloadCanBeTriedAgainAndOfflineNoneStarts() throws Exception {
        // A concurrent map, because /late.pdf is added after the server has started serving from
        // it. Until then the same URL gives an error response.
        Map<String, byte[]> files = new ConcurrentHashMap<>();
        ReadingActivity reading = open(AppTestHelper.serve(files) + "/late.pdf");
        String label = text(reading, R.id.reading_txt_download);
        reading.findViewById(R.id.reading_btn_download).performClick();
        // The first click asks for a path that is not served: the toast must report the failure,
        // the label must stay as it was and no file may be left behind.
        waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(label, text(reading, R.id.reading_txt_download));
        File pdf = new File(reading.getExternalCacheDir(), "Reading/beginner/Ocean Stories - Jane Doe.pdf");
        assertFalse(pdf.exists());
        // Putting the file into the served map makes a retry on the same activity succeed.
        files.put("/late.pdf", "%PDF-1.4".getBytes());
        reading.findViewById(R.id.reading_btn_download).performClick();
        waitFor(() -> "READ".equals(text(reading, R.id.reading_txt_download)));
        // delete() returning true both proves the file was written and removes it before the
        // offline part.
        assertTrue(pdf.delete());

        // The toast is read straight after the click with no wait, so the connection check must
        // come before any request to the link.
        AppTestHelper.offline();
        open("http://127.0.0.1:9/x.pdf").findViewById(R.id.reading_btn_download).performClick();
        assertEquals("No Internet connection", ShadowToast.getTextOfLatestToast());
    }
}
