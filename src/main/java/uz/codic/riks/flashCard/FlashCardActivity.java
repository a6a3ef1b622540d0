/*
 * Shows a deck of cards passed in the launching intent as swipeable pages, with a seek bar and a
 * "position / total" counter kept in step with the pager. The activity keeps the full deck in
 * cards and shows whatever list the current CardPagerAdapter was built from. Shuffling, the
 * starred filter and the front/back swap each work by dropping the adapter and building a new one.
 * After each rebuild, setDeckSeekBar resizes and repositions the slider to fit the new adapter.
 */
package uz.codic.riks.flashCard;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;

import uz.codic.riks.R;
import uz.codic.riks.model.Card;
import uz.codic.riks.vocab.VocabActivity;

public class FlashCardActivity extends AppCompatActivity {
    ImageView shuffle;
    ImageView cancel;
    ImageView filter;
    PopupWindow popup;
    TextView counter;
    TextView size;
    private ViewPager pager;
    private CardPagerAdapter pagerAdapter;
    /**
     * The full deck, shared by every adapter rebuild; shuffle and the front/back swap change it in
     * place, so the order and text changes outlast switching the starred filter on and off.
     */
    private ArrayList<Card> cards;
    private SeekBar deckSeekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_card);

        shuffle = findViewById(R.id.btn_shuffle_card);
        filter = findViewById(R.id.btn_filter_card);
        counter = findViewById(R.id.txt_card_counter);
        size = findViewById(R.id.txt_card_size);
        cancel = findViewById(R.id.btn_cancel_flashcard);

        // The extra must hold an ArrayList of Card under VocabActivity.VOCABITEM; the cast and the
        // size call below assume it is present.
        cards = (ArrayList<Card>) getIntent().getSerializableExtra(VocabActivity.VOCABITEM);
        size.setText(Integer.toString(cards.size()));
        pager = findViewById(R.id.pager);
        pagerAdapter = new CardPagerAdapter(getSupportFragmentManager(), cards);
        pager.setAdapter(pagerAdapter);

        // Initialize slider
        deckSeekBar = findViewById(R.id.deckSeekBar);
        // Seek bar progress is a zero-based page index, so 10 cards give a range of 0 to 9 while
        // the counter shows 1 to 10.
        deckSeekBar.setMax(cards.size() - 1);
        pager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        // Resyncs on every scroll state change, not only on selection, so the
                        // slider follows swipes once the pager settles.
                        setDeckSeekBar();
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }
                }
        );
        deckSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // The counter is one-based; progress 0 shows "1". The handler also runs
                        // when setDeckSeekBar sets progress in code, and then it moves the pager
                        // to the page it is already on.
                        counter.setText(Integer.toString(progress + 1));
                        pager.setCurrentItem(progress);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                }
        );

        menuLogic();
    }

    private void menuLogic() {

        cancel.setOnClickListener(v -> {
                FlashCardActivity.this.finish();
            });

        shuffle.setOnClickListener(v -> {
                // The starred view stays starred after a shuffle.
                boolean showingStarred = pagerAdapter.isShowingStarred();
                // Detaching first lets the pager discard the pages of the old adapter before a
                // fresh one is attached.
                pager.setAdapter(null);
                // The shuffle reorders the shared deck itself, so the new order stays in place
                // when the starred filter is later turned off.
                Collections.shuffle(cards);
                pagerAdapter = new CardPagerAdapter(getSupportFragmentManager(), cards);
                // When filtered, the starred subset is taken from an adapter built over the
                // freshly shuffled deck, so the starred cards follow the new order too.
                if (showingStarred) {
                    pagerAdapter = new CardPagerAdapter(getSupportFragmentManager(), pagerAdapter.getStarredCards());
                }
                pager.setAdapter(pagerAdapter);
            });

        // The popup and its inflated layout are created once and reused each time the filter
        // button opens it.
        popup = new PopupWindow(FlashCardActivity.this);
        View layout = getLayoutInflater().inflate(R.layout.menu_filter_pop_up, null);
        popup.setContentView(layout);

        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupLogic(v);
            }

        });

    }

    /**
     * Each call shows the popup under the clicked view and sets the switch listeners again,
     * replacing the ones set on the previous opening.
     */
    private void popupLogic(View v) {

        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_pop_up));
        popup.showAsDropDown(v);

        final SwitchCompat starredCardsToggle = popup.getContentView().findViewById(R.id.toggle_starred);
        starredCardsToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {

                    // The handler ignores isChecked and flips the view based on the adapter's
                    // state. It refuses to filter when the current adapter has no starred cards.
                    if(pagerAdapter.getStarredCards().size() != 0){
                        toggleStarred();
                    } else {
                        Toast.makeText(FlashCardActivity.this,
                                "There are no starred cards.",
                                Toast.LENGTH_LONG).show();
                        starredCardsToggle.setChecked(false);
                    }
                });

        final SwitchCompat frontDefintionToggle = popup.getContentView().findViewById(R.id.toogle_front_definition);
        frontDefintionToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    toggleBackside();
                });

    }


    /**
     * Takes the range from the current adapter, so after switching to the starred subset of 3
     * cards the maximum becomes 2.
     */
    private void setDeckSeekBar(){
        deckSeekBar.setMax(pagerAdapter.getCount() - 1);
        // setProgress with an animate flag exists only from API 24 (Nougat); older devices jump
        // without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            deckSeekBar.setProgress(pager.getCurrentItem(), true);
            counter.setText(Integer.toString(pager.getCurrentItem() + 1));
        } else {
            deckSeekBar.setProgress(pager.getCurrentItem());
            counter.setText(Integer.toString(pager.getCurrentItem() + 1));
        }
    }

    /**
     * Switches between the full deck and its starred subset, choosing by whether the current
     * adapter is already filtered.
     */
    private void toggleStarred() {
        if (pagerAdapter.isShowingStarred()) {
            pager.setAdapter(null);
            pagerAdapter = new CardPagerAdapter(getSupportFragmentManager(), cards);
            pager.setAdapter(pagerAdapter);
            setDeckSeekBar();
        } else {
            ArrayList<Card> starredCards = pagerAdapter.getStarredCards();
            if (starredCards.size() > 0) {
                pager.setAdapter(null);
                pagerAdapter = new CardPagerAdapter(getSupportFragmentManager(), starredCards);
                pager.setAdapter(pagerAdapter);
                setDeckSeekBar();
            } else {
                Toast.makeText(FlashCardActivity.this,
                        "There are no starred cards.",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Swaps front and back text on every card in the deck, so a second call restores them. The
     * rebuilt adapter always shows the full deck, even if the starred filter was on.
     */
    private void toggleBackside() {
        pager.setAdapter(null);

        for (Card card: cards){
            String temporary = card.getFrontText();
            card.setFrontText(card.getBackText());
            card.setBackText(temporary);
        }

        pagerAdapter = new CardPagerAdapter(getSupportFragmentManager(), cards);
        pager.setAdapter(pagerAdapter);
    }

}
