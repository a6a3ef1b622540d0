/*
 * Binds a list of ReadingItem objects to cards that show the item's image and the title's text
 * before the first "-". Tapping a card opens ReadingActivity with the tapped item under "book".
 * The list arrives through updateList, which redraws every row; until then the adapter reports
 * zero items.
 */
package uz.codic.riks.reading;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import uz.codic.riks.R;
import uz.codic.riks.model.ReadingItem;

public class ReadingAdapter extends RecyclerView.Adapter<ReadingAdapter.Viewholder> {

    private List<ReadingItem> items;

    /**
     * Keeps the given list object itself rather than a copy, so a subList view passed in reflects
     * its backing list. A full refresh is signalled because no per-item changes are tracked.
     */
    public void updateList(List<ReadingItem> list){
        items = list;
        notifyDataSetChanged();
    }

    @Override
    public ReadingAdapter.Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.item_reading, parent, false);

        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(ReadingAdapter.Viewholder holder, int position) {

        holder.set(items.get(position));
    }

    @Override
    public int getItemCount() {
        if (items == null)
            return 0;
        return items.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        ImageView photo;
        TextView title;

        public Viewholder(View itemView) {
            super(itemView);

            photo = itemView.findViewById(R.id.reading_photo);
            title = itemView.findViewById(R.id.reading_title);

        }

        public void set(final ReadingItem item) {

            // For a title "Alice - Carroll.pdf" the card shows "Alice ".
            String firstToken = item.getTitle().split("-")[0];

            title.setText(firstToken);

            Glide.with(itemView.getContext())
                    .load(item.getImage())
                    .into(photo);

            // The listener is set again on each bind, so a recycled card always opens the item
            // most recently bound to it.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Context context = itemView.getContext();
                    Intent intent = new Intent(context, ReadingActivity.class);
                    intent.putExtra("book", item);
                    context.startActivity(intent);
                }
            });
        }
    }
}
