/*
 * Binds VocabBook items to rows that show the title, number of sets and author. Tapping a row
 * opens SetsActivity with the book's level and title passed as "level" and "name" extras. There
 * are no rows until updateList supplies a list.
 */
package uz.codic.riks.home;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import uz.codic.riks.R;
import uz.codic.riks.model.VocabBook;
import uz.codic.riks.sets.SetsActivity;

public class VBookAdapter extends RecyclerView.Adapter<VBookAdapter.Viewholder> {

    /**
     * Null until updateList runs, which getItemCount reports as zero rows.
     */
    private List<VocabBook> items;

    /**
     * Stores the caller's list reference and redraws all rows.
     */
    public void updateList(List<VocabBook> items){
        this.items = items;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vocab_book2, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, int position) {
        holder.set(items.get(position));
    }

    @Override
    public int getItemCount() {
        if(items == null){
            return 0;
        }
        return items.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {

        TextView title, sets, author;
        public Viewholder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.vocab_book_name);
            sets = itemView.findViewById(R.id.vocab_number_of_sets);
            author = itemView.findViewById(R.id.vocab_author);
        }

        /**
         * The click listener is replaced on every bind, so a recycled row opens the book it now
         * shows. The item is final so the listener can capture it. A book with 12 sets shows "12
         * sets".
         */
        public void set(final VocabBook item){
            title.setText(item.getTitle());
            sets.setText(item.getSets() + " sets");
            author.setText("by " + item.getAuthor());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the row's own context, so the adapter needs no reference to an
                    // activity.
                    Intent intent = new Intent(itemView.getContext(), SetsActivity.class);
                    intent.putExtra("level", item.getLevel());
                    intent.putExtra("name", item.getTitle());
                    itemView.getContext().startActivity(intent);
                }
            });
        }


    }

}
