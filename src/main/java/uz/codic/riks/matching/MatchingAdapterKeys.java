/*
 * Shows each card's front text as a selectable tile for a matching exercise and keeps one
 * selection at a time. A click on a white tile clears the previous tile's flag, highlights the new
 * one and reports its position through the callback. A click on the highlighted tile turns it
 * white again and calls uncheckKey. The host then calls updateArray to tint the last selected tile
 * green or pink; 100 ms later the flag is dropped and the list is rebound, so the tile goes back
 * to white. Flags live in itemStateArray, keyed by adapter position, and are read on every bind.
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

import java.util.List;

import uz.codic.riks.R;
import uz.codic.riks.model.Card;

public class MatchingAdapterKeys extends RecyclerView.Adapter<MatchingAdapterKeys.Viewholder> {
    /**
     * Must be set through setCallback before any tile is clicked, because the click handler calls
     * it without a null check.
     */
    Callback.key callback;
    private List<Card> keys;
    /**
     * The view and position of the most recently selected tile. updateArray tints this view, so it
     * can only run after at least one selection.
     */
    CardView lastSelectedCard=null;
    int lastPosition=-1;
    /**
     * Selection flags keyed by adapter position. A missing key reads as false, so deleting a key
     * and storing false look the same to set().
     */
    private SparseBooleanArray itemStateArray = new SparseBooleanArray();

    Context mContext;

    public MatchingAdapterKeys(Context mContext) {
        this.mContext = mContext;
    }

    public void setCallback(Callback.key callback) {
        this.callback = callback;
    }

    public void updateList(List<Card> keys){
        this.keys = keys;
        notifyDataSetChanged();
    }

    /**
     * Tints the last selected tile right away, then after 100 ms removes the flag at position and
     * rebinds the whole list, which paints that tile white through set(). new Handler() binds to
     * the calling thread's Looper, so the caller must be on a Looper thread such as the main
     * thread.
     */
    public void updateArray(int position, boolean state){
        if(state){
            lastSelectedCard.setCardBackgroundColor(ContextCompat.getColor(mContext,R.color.green));
        }
        else{
            lastSelectedCard.setCardBackgroundColor(ContextCompat.getColor(mContext,R.color.pink));
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                itemStateArray.delete(position);
                notifyDataSetChanged();
            }
        },100);

    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matching,parent,false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder viewholder, int position) {
        viewholder.set(keys.get(position),position);
    }

    @Override
    public int getItemCount() {
        // Before the first updateList the list is null and the adapter shows nothing.
        return keys==null? 0: keys.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        TextView txtWord;
        CardView cardWord;

        public Viewholder(@NonNull View view) {
            super(view);
            txtWord=view.findViewById(R.id.match_word);
            cardWord=view.findViewById(R.id.match_card_word);
        }

        public void set(Card card,final int position){
            // The flag is looked up by getAdapterPosition(), not by the position argument; the two
            // match while no item moves between bind and click.
            if(!itemStateArray.get(getAdapterPosition(),false)) {
                cardWord.setCardBackgroundColor(ContextCompat.getColor(itemView.getContext(),R.color.white));
            }else{
                cardWord.setCardBackgroundColor(ContextCompat.getColor(itemView.getContext(),R.color.colorAccent));
            }

            txtWord.setText(card.getFrontText());

            // The listener is replaced on every bind, so the captured position always belongs to
            // the card now shown in this holder.
            cardWord.setOnClickListener(view -> {

                // Selecting a card clears the previous selection's flag and whitens it, then
                // reports the position. Clicking an already selected card deselects it and tells
                // the callback.
                if(!itemStateArray.get(getAdapterPosition(), false)) {
                    if(lastSelectedCard!=null) {
                        lastSelectedCard.setCardBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
                        itemStateArray.delete(lastPosition);
                    }
                    // Set after the previous flag is cleared, which may be this card's own.
                    itemStateArray.put(getAdapterPosition(), true);
                    cardWord.setCardBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.colorAccent));
                    lastSelectedCard = (CardView)view;
                    lastPosition = position;
                    callback.onKeyClick(position);
                }
                else{
                    cardWord.setCardBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
                    // Stores false instead of deleting the key, and keeps lastSelectedCard. A
                    // later updateArray still tints this tile, and the next selection still
                    // whitens it.
                    itemStateArray.put(getAdapterPosition(), false);
                    callback.uncheckKey();
                }
            });

        }
    }
}
