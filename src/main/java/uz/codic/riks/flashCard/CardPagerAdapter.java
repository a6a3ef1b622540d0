package uz.codic.riks.flashCard;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import uz.codic.riks.model.Card;

/**
 * A page for each card of the list it is given: the whole deck or its starred cards.
 */
public class CardPagerAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<Card> cards;

    public CardPagerAdapter(FragmentManager fm, ArrayList<Card> cards) {
        super(fm);
        this.cards = cards;
    }

    @Override
    public Fragment getItem(int position) {
        return CardFragment.newInstance(cards.get(position));
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    public ArrayList<Card> getStarredCards() {
        ArrayList<Card> starred = new ArrayList<>();
        for (Card card : cards) {
            if (card.isStarred()) {
                starred.add(card);
            }
        }
        return starred;
    }

    /**
     * True when every card of its list is starred, as the list of starred cards is.
     */
    public boolean isShowingStarred() {
        return !cards.isEmpty() && getStarredCards().size() == cards.size();
    }
}
