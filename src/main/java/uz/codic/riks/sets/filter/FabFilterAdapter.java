/*
 * Lists filter labels given as plain strings, one row each. Tapping a row swaps its background for
 * the filled filter drawable. Labels come only through updateList, which replaces the whole list
 * and redraws every row.
 */
package uz.codic.riks.sets.filter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import uz.codic.riks.R;

public class FabFilterAdapter extends RecyclerView.Adapter<FabFilterAdapter.ViewHolder> {
    private List<String> items;
    boolean isChecked;

    /**
     * The list is kept by reference; before the first call getItemCount returns 0 and nothing is
     * drawn.
     */
    public void updateList(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_fab_filter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.set(items.get(position));
    }

    @Override
    public int getItemCount() {
        if (items == null) return 0;
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView unitTitle;
        RelativeLayout rootLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            unitTitle = itemView.findViewById(R.id.unit_title);
            rootLayout = itemView.findViewById(R.id.filter_root_layout);
        }

        /**
         * The click listener is set again on every bind, so it always applies to the row as
         * currently bound.
         */
        public void set(String str){
            unitTitle.setText(str);
            // The background is changed only on tap; nothing here sets it back to the unfilled
            // look.
            rootLayout.setOnClickListener(view -> {
                rootLayout.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_fab_filter_filled));
            });
        }
    }

}
