/*
 * Lists the units of one listening level and opens PlaylistActivity for the tapped unit. Each row
 * shows its unit number and track count. The owning row passes in the track strings and the level
 * title together through updateList, and the title is only read when a row is tapped.
 */
package uz.codic.riks.listening.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import uz.codic.riks.R;
import uz.codic.riks.listening.PlaylistActivity;

public class ListeningUnitsAdapter extends RecyclerView.Adapter<ListeningUnitsAdapter.Viewholder> {
    private List<String> items;
    private String level;

    /**
     * Each string in items is shown as one unit's track count; level is the title shared by all
     * rows.
     */
    public void updateList(List<String> items, String level) {
        this.items = items;
        this.level = level;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View root = LayoutInflater.from(
                viewGroup.getContext()).inflate(R.layout.item_listening_units, viewGroup, false);
        return new Viewholder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder viewholder, int i) {
        viewholder.set(items.get(i));
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }

        return items.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {

        TextView unitNumber, unitTracks;

        public Viewholder(@NonNull View itemView) {
            super(itemView);
            unitNumber = itemView.findViewById(R.id.unit_number);
            unitTracks = itemView.findViewById(R.id.unit_number_of_tracks);
        }

        public void set(String tracks) {

            unitTracks.setText(tracks + " tracks");
            // Units are numbered from one by position: the third row reads "Unit 3".
            unitNumber.setText("Unit " + (getAdapterPosition() + 1));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(itemView.getContext(), PlaylistActivity.class);
                    // The level title goes out lower-cased and trimmed, so " Beginner " becomes
                    // "beginner". The unit is the row's current position plus one, read at click
                    // time.
                    intent.putExtra("level", level.toLowerCase().trim());
                    intent.putExtra("unit", getAdapterPosition() + 1);
                    itemView.getContext().startActivity(intent);
                }
            });
        }
    }
}
