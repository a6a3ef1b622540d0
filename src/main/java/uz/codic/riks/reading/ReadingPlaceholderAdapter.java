/*
 * Supplies six empty skeleton cards from item_reading_placeholder, so each reading row shows a
 * loading shape before the database answers. Nothing is bound to the cards, and set(String) does
 * nothing.
 */
package uz.codic.riks.reading;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uz.codic.riks.R;

public class ReadingPlaceholderAdapter extends RecyclerView.Adapter<ReadingPlaceholderAdapter.Viewholder> {

    @Override
    public ReadingPlaceholderAdapter.Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.item_reading_placeholder, parent, false);

        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(ReadingPlaceholderAdapter.Viewholder holder, int position) {


    }

    @Override
    public int getItemCount() {
        // A fixed count of six, independent of how many books arrive later.
        return 6;
    }

    public class Viewholder extends RecyclerView.ViewHolder {

        public Viewholder(View itemView) {
            super(itemView);

        }

        public void set(String s) {
        }
    }
}
