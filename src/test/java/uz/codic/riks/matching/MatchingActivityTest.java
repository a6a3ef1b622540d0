/*
 * Plays the matching game opened from the vocabulary screen: the player picks a key, then a
 * definition. A right pair removes both cards, while a wrong one turns the definition pink and
 * vibrates. Clearing all three pairs shows a start-again button that restores the round; shuffle
 * keeps the count, and cancel finishes the activity. The helpers read the game's keys and
 * definitions lists directly to find which definition belongs to which key.
 */
package uz.codic.riks.matching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uz.codic.riks.AppTestHelper.next;

import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import uz.codic.riks.R;
import uz.codic.riks.vocab.VocabActivity;
import uz.codic.riks.vocab.VocabularyTest;

@RunWith(RobolectricTestRunner.class)
public class MatchingActivityTest {

    static CardView card(RecyclerView list, int position) {
        // Advances the main looper by 200 ms so that pending card updates run before the holder is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.match_card_word);
    }

    /**
     * Returns the first definition index whose id equals the key's id when same is true, or
     * differs from it when same is false; fails if no definition fits.
     */
    static int definitionOf(MatchingActivity game, int key, boolean same) {
        for (int i = 0; i < game.definitions.size(); i++) {
            if ((game.definitions.get(i).getId() == game.keys.get(key).getId()) == same) return i;
        }
        throw new AssertionError();
    }

    @Test
    public void pairsGoWrongOnesVibrateAndTheRoundStartsAgain() throws Exception {
        VocabActivity words = VocabularyTest.openWords();
        words.findViewById(R.id.set_matching).performClick();
        MatchingActivity game = next(words);
        RecyclerView keys = game.findViewById(R.id.matching_key_list);
        RecyclerView definitions = game.findViewById(R.id.matching_definition_list);
        assertEquals(3, keys.getAdapter().getItemCount());
        assertEquals(3, definitions.getAdapter().getItemCount());

        // A key chosen and then let go is no longer matched against.
        card(keys, 0).performClick();
        card(keys, 0).performClick();
        // With the key let go, picking its true definition matches nothing, and all three keys
        // stay.
        card(definitions, definitionOf(game, 0, true)).performClick();
        assertEquals(3, game.keys.size());
        card(definitions, definitionOf(game, 0, true)).performClick();

        card(keys, 0).performClick();
        CardView wrong = card(definitions, definitionOf(game, 0, false));
        wrong.performClick();
        // A wrong pair turns the definition pink and vibrates, and both cards stay.
        assertEquals(ContextCompat.getColor(game, R.color.pink), wrong.getCardBackgroundColor().getDefaultColor());
        assertTrue(shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertEquals(3, game.keys.size());

        // Each right pair turns green and removes one key and one definition: 3 left becomes 2,
        // then 1, then 0.
        for (int left = 3; left > 0; left--) {
            card(keys, 0).performClick();
            CardView right = card(definitions, definitionOf(game, 0, true));
            right.performClick();
            assertEquals(ContextCompat.getColor(game, R.color.green), right.getCardBackgroundColor().getDefaultColor());
            assertEquals(left - 1, game.keys.size());
            assertEquals(left - 1, game.definitions.size());
        }
        View startAgain = game.findViewById(R.id.btn_start_again);
        // Once no keys remain, the start-again button shows, and tapping it refills three keys and
        // three definitions.
        assertEquals(View.VISIBLE, startAgain.getVisibility());
        startAgain.performClick();
        assertEquals(View.GONE, startAgain.getVisibility());
        assertEquals(3, keys.getAdapter().getItemCount());
        assertEquals(3, game.definitions.size());

        game.findViewById(R.id.btn_shuffle_matching).performClick();
        assertEquals(3, game.keys.size());
        assertFalse(game.isFinishing());
        game.findViewById(R.id.btn_cancel_matching).performClick();
        assertTrue(game.isFinishing());
    }
}
