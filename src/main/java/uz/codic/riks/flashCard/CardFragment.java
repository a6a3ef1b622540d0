/*
 * Displays one Card taken from its arguments. Tapping the text flips it between the front and back
 * text. Tapping the star toggles the card's starred flag and redraws the icon from the new value.
 */
package uz.codic.riks.flashCard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import uz.codic.riks.R;
import uz.codic.riks.model.Card;

/**
 * One flash card: a tap turns it between front and back, the star marks the deck's own Card.
 */
public class CardFragment extends Fragment {
    /**
     * Read back from the arguments in onCreateView, so newInstance must have built the fragment.
     */
    private Card card;
    /**
     * Starts false, so a new fragment shows the front first.
     */
    private boolean showingBack;

    public static CardFragment newInstance(Card card) {
        CardFragment fragment = new CardFragment();
        Bundle arguments = new Bundle();
        // Kept by reference while the app runs, so the star marks the deck's card.
        arguments.putSerializable("card", card);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card, container, false);
        card = (Card) getArguments().getSerializable("card");
        TextView text = view.findViewById(R.id.card_text);
        ImageView star = view.findViewById(R.id.card_star);
        text.setText(card.getFrontText());
        text.setOnClickListener(v -> {
            // The flag is flipped before the text is chosen. From the front, one tap sets it to
            // true and shows getBackText.
            showingBack = !showingBack;
            text.setText(showingBack ? card.getBackText() : card.getFrontText());
        });
        star.setImageResource(card.isStarred() ? R.drawable.ic_star : R.drawable.ic_star_border);
        star.setOnClickListener(v -> {
            // The flag changes on the Card object itself, and the icon is then read back from that
            // object rather than from a local copy.
            card.setStarred(!card.isStarred());
            star.setImageResource(card.isStarred() ? R.drawable.ic_star : R.drawable.ic_star_border);
        });
        return view;
    }
}
