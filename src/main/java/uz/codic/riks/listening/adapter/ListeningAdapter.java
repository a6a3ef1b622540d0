/*
 * Shows listening levels as a list of folding cells, each of which unfolds into a nested list of
 * that level's units. updateList swaps in a new list and redraws everything. Each row's holder
 * builds its own ListeningUnitsAdapter once and refills it with the level's tracks and title on
 * every bind, and tapping the cell toggles its fold.
 */
package uz.codic.riks.listening.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ramotion.foldingcell.FoldingCell;

import java.util.List;

import uz.codic.riks.R;
import uz.codic.riks.model.ListeningLevel;

public class ListeningAdapter extends RecyclerView.Adapter<ListeningAdapter.Viewholder> {
    private List<ListeningLevel> items;

    /**
     * Keeps the passed list itself, so later changes to it show only after another notify call.
     */
    public void updateList(List<ListeningLevel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View root = LayoutInflater.from(
                viewGroup.getContext()).inflate(R.layout.item_listening, viewGroup, false);

        return new Viewholder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder viewholder, int i) {
        viewholder.set(items.get(i));
    }

    @Override
    public int getItemCount() {
        // No list yet means an empty view, so onBindViewHolder is never reached with a null list.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView never hands a holder built for one
        // row to another row.
        return position;
    }


    public class Viewholder extends RecyclerView.ViewHolder {
        TextView cellTitle, cellUnits, contentTitle;
        LinearLayout contentView;
        FoldingCell foldingCell;
        RecyclerView unitsRecyler;
        ListeningUnitsAdapter adapter;


        public Viewholder(@NonNull View itemView) {
            super(itemView);
            cellTitle = itemView.findViewById(R.id.cell_title);
            cellUnits = itemView.findViewById(R.id.cell_units);

            contentTitle = itemView.findViewById(R.id.content_title);

            contentView = itemView.findViewById(R.id.lnr_content_view);
            foldingCell = itemView.findViewById(R.id.folding_cell);


            unitsRecyler = itemView.findViewById(R.id.units_recycler);
            unitsRecyler.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            // One nested adapter per holder, created here once and refilled in set().
            adapter = new ListeningUnitsAdapter();
            unitsRecyler.setAdapter(adapter);
        }

        public void set(ListeningLevel level) {
            cellTitle.setText(level.getTitle());
            // A level whose getUnits() gives 5 shows "5 units".
            cellUnits.setText(level.getUnits() + " units");
            contentTitle.setText(level.getTitle());
            adapter.updateList(level.getTracks(), level.getTitle());
            foldingCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    foldingCell.toggle(false);
                }
            });
        }
    }
}
