/*
 * Fills a list with ten copies of a placeholder row layout, with no data bound to them.
 */
package uz.codic.riks.listening.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uz.codic.riks.R;

public class PlaceHolderAdapter extends RecyclerView.Adapter<PlaceHolderAdapter.Viewholder> {

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View root = LayoutInflater.from(
                viewGroup.getContext()).inflate(R.layout.item_listening_placeholder, viewGroup, false);
        return new Viewholder(root);
    }

    /**
     * Nothing to bind; the inflated layout is shown as is.
     */
    @Override
    public void onBindViewHolder(@NonNull Viewholder viewholder, int i) {
    }

    @Override
    public int getItemCount() {
        // Fixed count: the list always shows exactly ten placeholder rows.
        return 10;
    }


    public class Viewholder extends RecyclerView.ViewHolder {
        public Viewholder(@NonNull View itemView) {
            super(itemView);


        }

        /**
         * Accepts a value but changes no views.
         */
        public void set(Integer data) {
        }
    }
}
