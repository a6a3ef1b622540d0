/*
 * Shows the right-hand definitions column of the matching exercise and keeps at most one card
 * selected. A SparseBooleanArray holds the selection flag for each position. lastSelectedCard and
 * lastPosition remember the highlighted card so the next pick can reset it. Taps are reported to
 * the Callback.definition listener, and updateArray paints the outcome of a comparison, then
 * clears the flag and redraws shortly after.
 */
package uz.codic.riks.matching;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import uz.codic.riks.R;
import uz.codic.riks.model.Card;

public class MatchingAdapterDefinition extends RecyclerView.Adapter<MatchingAdapterDefinition.Viewholder> {
    private List<Card> definitions = new ArrayList<>();
    /**
     * Missing entries read as unselected, so delete and put(false) mean the same to get(position,
     * false).
     */
    private SparseBooleanArray itemStateArray = new SparseBooleanArray();
    Callback.definition callback;
    CardView lastSelectedCard = null;
    int lastPosition = -1;
    Context mContext;

    public MatchingAdapterDefinition(Context mContext) {
        this.mContext = mContext;
    }

    public void setCallback(Callback.definition callback) {
        this.callback = callback;
    }

    public void updateList(List<Card> definitions) {
        this.definitions = definitions;
        notifyDataSetChanged();
    }

    /**
     * Relies on a card having been picked in this adapter first, since lastSelectedCard is set
     * only by a tap.
     */
    public void updateArray(int position, boolean isChecked) {
        if (isChecked) {
            lastSelectedCard.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green));
        } else {
            lastSelectedCard.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.pink));
        }
        // The green or pink stays visible for 100 ms, and the full redraw then repaints unflagged
        // rows white. The Handler posts to the looper of the calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                itemStateArray.delete(position);
                notifyDataSetChanged();
            }
        }, 100);
    }


    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View root = LayoutInflater.from(
                viewGroup.getContext()).inflate(R.layout.item_matching, viewGroup, false);
        return new Viewholder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder viewholder, int i) {
        viewholder.set(definitions.get(i), i);
    }

    @Override
    public int getItemCount() {
        if (definitions == null) {
            return 0;
        }

        return definitions.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        TextView txtWord;
        CardView cardWord;

        public Viewholder(@NonNull View itemView) {
            super(itemView);
            txtWord = itemView.findViewById(R.id.match_word);
            cardWord = itemView.findViewById(R.id.match_card_word);

        }

        public void set(Card card, int i) {

            // Selected rows show the accent color and the rest show white, so recycled views never
            // keep an old highlight.
            if (!itemStateArray.get(getAdapterPosition(), false)) {
                cardWord.setCardBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
            } else {
                cardWord.setCardBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.colorAccent));
            }
            txtWord.setText(card.getBackText());
            cardWord.setOnClickListener(v -> {
                // Tapping an unselected card moves the selection to it; tapping the selected one
                // clears it.
                if (!itemStateArray.get(getAdapterPosition(), false)) {
                    if (lastSelectedCard != null) {
                        lastSelectedCard.setCardBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
                        itemStateArray.delete(lastPosition);
                    }
                    // Set after the previous flag is cleared, which may be this card's own.
                    itemStateArray.put(getAdapterPosition(), true);
                    cardWord.setCardBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.colorAccent));
                    lastSelectedCard = (CardView) v;
                    // Remembers the position from this bind, which is what the activity receives
                    // and later passes to updateArray.
                    lastPosition = i;
                    callback.onDefinitionClick(i);
                } else {
                    cardWord.setCardBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
                    itemStateArray.put(getAdapterPosition(), false);
                    // The activity then forgets both columns' picks.
                    callback.uncheckDefinition();
                }

            });
        }
    }
}
