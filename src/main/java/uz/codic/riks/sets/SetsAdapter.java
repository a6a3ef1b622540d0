/*
 * Binds SetItem objects into grid cards and opens VocabActivity for the tapped set. SetsActivity
 * supplies the list together with the level key through updateList. The adapter keeps the level
 * because every click forwards it as an extra, along with the set id, and VocabActivity uses the
 * two to find the set's words.
 */
package uz.codic.riks.sets;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import uz.codic.riks.R;
import uz.codic.riks.model.SetItem;
import uz.codic.riks.vocab.VocabActivity;

public class SetsAdapter extends RecyclerView.Adapter<SetsAdapter.Viewholder> {
    String level;
    private List<SetItem> items;

    /**
     * The list is kept by reference. Until the first call it is null, and getItemCount then
     * reports 0.
     */
    public void updateList(List<SetItem> items, String level) {
        this.items = items;
        this.level = level;
        notifyDataSetChanged();
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_vocab_set2, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(Viewholder holder, int position) {
        holder.set(items.get(position));
    }

    @Override
    public int getItemCount() {
        if (items == null) return 0;
        return items.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        TextView set_unit, term, set_part;
        ImageView background;

        public Viewholder(View itemView) {
            super(itemView);
            set_unit = itemView.findViewById(R.id.set_unit);
            term = itemView.findViewById(R.id.set_term);
            set_part = itemView.findViewById(R.id.set_part);
        }

        public void set(SetItem item) {
            set_unit.setText(item.getUnit());

            set_part.setText(item.getPart());
            // A term value of "12" is shown as "12 terms".
            term.setText(item.getTerm() + " terms");
            Log.d("CheckTag3", item.getPart());

            // The click listener is replaced on every bind, so a recycled holder opens the item it
            // was bound to most recently.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(itemView.getContext(), VocabActivity.class);
                    intent.putExtra("level", level);
                    // The id is the full "<unit>_<part>" key, which VocabActivity uses as the
                    // child name under the level.
                    intent.putExtra("id", item.getId());
                    // Unit "3" and part "2" produce the title "3 Unit, 2 Part".
                    intent.putExtra("title", item.getUnit() + " Unit, " + item.getPart() + " Part");
                    Log.d("CheckTag", item.getPart());
                    itemView.getContext().startActivity(intent);
                }
            });
        }
    }


}
