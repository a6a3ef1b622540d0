/*
 * Fills the book list with six copies of a static placeholder row while HomeFragment waits for its
 * query. It holds no data and binds nothing. Every row shows the inflated layout unchanged until
 * the fragment swaps in the real adapter.
 */
package uz.codic.riks.home;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uz.codic.riks.R;

public class VBookPlaceholder extends RecyclerView.Adapter<VBookPlaceholder.Viewholder> {
    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vocab_b_placeholder, parent, false);
        return new Viewholder(view);
    }

    /**
     * Placeholder rows carry no data, so binding leaves each inflated view as it is.
     */
    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, int position) {

    }

    // Fixed number of placeholder rows shown while the books load
    @Override
    public int getItemCount() {
        return 6;
    }

    /**
     * Holds only the inflated row; it keeps no view references because nothing is ever written to
     * it.
     */
    public class Viewholder extends RecyclerView.ViewHolder{

        public Viewholder(@NonNull View itemView){
            super(itemView);

        }

        public void set(String vb){

        }

    }
}
