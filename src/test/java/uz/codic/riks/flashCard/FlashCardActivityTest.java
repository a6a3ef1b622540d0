/*
 * Drives the flash card screen opened from the vocabulary list: flipping a card between word and
 * translation, moving by seek bar and by swipe, starring cards and filtering to them, shuffling,
 * and the definition-first switch. The helpers read the visible card through the pager's current
 * fragment, idling the main looper first so a pending page change or filter has settled. The three
 * cards come from VocabularyTest.openWords, and the asserts read them as apple first, then book
 * and cat.
 */
package uz.codic.riks.flashCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uz.codic.riks.AppTestHelper.idle;
import static uz.codic.riks.AppTestHelper.next;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import uz.codic.riks.R;
import uz.codic.riks.vocab.VocabActivity;
import uz.codic.riks.vocab.VocabularyTest;

@RunWith(RobolectricTestRunner.class)
public class FlashCardActivityTest {

    static FlashCardActivity open() throws Exception {
        VocabActivity words = VocabularyTest.openWords();
        words.findViewById(R.id.set_flashcard).performClick();
        return next(words);
    }

    static View page(FlashCardActivity cards) {
        ViewPager pager = cards.findViewById(R.id.pager);
        idle();
        // Asking the adapter for the item at the current position yields the page fragment, whose
        // view holds the card text and star.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    static String shownText(FlashCardActivity cards) {
        return ((TextView) page(cards).findViewById(R.id.card_text)).getText().toString();
    }

    static SwitchCompat toggle(FlashCardActivity cards, int id) {
        cards.findViewById(R.id.btn_filter_card).performClick();
        // The switches live in the popup that the filter button opens, so each lookup taps the
        // button again.
        return cards.popup.getContentView().findViewById(id);
    }

    @Test
    public void pagesTurnStarAndFilter() throws Exception {
        FlashCardActivity cards = open();
        ViewPager pager = cards.findViewById(R.id.pager);
        SeekBar seekBar = cards.findViewById(R.id.deckSeekBar);
        TextView counter = cards.findViewById(R.id.txt_card_counter);
        assertEquals("3", ((TextView) cards.findViewById(R.id.txt_card_size)).getText().toString());
        assertEquals("apple", shownText(cards));
        page(cards).findViewById(R.id.card_text).performClick();
        assertEquals("olma", shownText(cards));
        page(cards).findViewById(R.id.card_text).performClick();
        assertEquals("apple", shownText(cards));

        // The seek bar and the pager move together, and the counter is one-based: progress 2 shows
        // the third card and the counter reads 3.
        seekBar.setProgress(2);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3", counter.getText().toString());
        // The pager scrolls as frames are drawn; then a swipe back by one page.
        for (int i = 0; i < 30; i++) {
            // Thirty frames of 16 ms give about 480 ms of clock, with a computeScroll after each,
            // so the pager can finish its scroll to page 2 before the next move.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
        pager.setCurrentItem(1, true);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, seekBar.getProgress());
        assertEquals("2", counter.getText().toString());

        // Star taps land on page 1 once, on page 0 twice so it ends unstarred, and on page 2 once,
        // leaving the second and third cards starred.
        page(cards).findViewById(R.id.card_star).performClick();
        pager.setCurrentItem(0, false);
        page(cards).findViewById(R.id.card_star).performClick();
        page(cards).findViewById(R.id.card_star).performClick();
        pager.setCurrentItem(2, false);
        page(cards).findViewById(R.id.card_star).performClick();

        SwitchCompat starred = toggle(cards, R.id.toggle_starred);
        starred.setChecked(true);
        idle();
        // Only the two starred cards remain, in deck order: book, then cat.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("book", front(cards, 0));
        assertEquals("cat", front(cards, 1));
        starred.setChecked(false);
        idle();
        assertEquals(3, pager.getAdapter().getCount());
        // Clearing the filter brings back all three cards, and the seek bar's maximum is the last
        // index, 2.
        assertEquals(2, seekBar.getMax());

        List<String> before = new ArrayList<>();
        for (int i = 0; i < 3; i++) before.add(front(cards, i));
        cards.findViewById(R.id.btn_shuffle_card).performClick();
        List<String> after = new ArrayList<>();
        for (int i = 0; i < 3; i++) after.add(front(cards, i));
        assertEquals(3, pager.getAdapter().getCount());
        // Shuffling may reorder the cards but must keep the same set; the sorted lists also match
        // if the order happens not to change.
        assertEquals(before.stream().sorted().toList(), after.stream().sorted().toList());

        cards.findViewById(R.id.btn_cancel_flashcard).performClick();
        assertTrue(cards.isFinishing());
    }

    /**
     * Jumps without animation, so the page that is read is the one asked for.
     */
    static String front(FlashCardActivity cards, int position) {
        ViewPager pager = cards.findViewById(R.id.pager);
        pager.setCurrentItem(position, false);
        return shownText(cards);
    }

    @Test
    public void noStarredCardsAndDefinitionFirst() throws Exception {
        FlashCardActivity cards = open();
        SwitchCompat starred = toggle(cards, R.id.toggle_starred);
        starred.setChecked(true);
        // With no card starred, the switch turns itself back off and the deck stays whole.
        assertEquals("There are no starred cards.", ShadowToast.getTextOfLatestToast());
        assertFalse(starred.isChecked());
        assertEquals(3, ((ViewPager) cards.findViewById(R.id.pager)).getAdapter().getCount());

        SwitchCompat definitionFirst = toggle(cards, R.id.toogle_front_definition);
        definitionFirst.setChecked(true);
        // With definition first, the front shows the translation and a tap flips it to the word;
        // turning the switch off shows the word again.
        assertEquals("olma", shownText(cards));
        page(cards).findViewById(R.id.card_text).performClick();
        assertEquals("apple", shownText(cards));
        definitionFirst.setChecked(false);
        assertEquals("apple", shownText(cards));
    }
}
