/*
 * Fills the list with eight empty skeleton rows while videos load. Each row is the placeholder
 * layout, and binding does nothing because the rows carry no data. RiksTvFragment shows this
 * adapter first and swaps in RiksTvAdapter once the details arrive.
 */
package uz.codic.riks.riksTv;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uz.codic.riks.R;

public class RiksTvPlaceHolderAdapter extends RecyclerView.Adapter<RiksTvPlaceHolderAdapter.Viewholder> {
    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View place= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rikstv_placeholder,parent,false);
        return new Viewholder(place);
    }

    @Override
    public int getItemCount() {
        // The count is fixed and does not depend on how many videos will load.
        return 8;
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, int position) {

    }

    public class Viewholder extends RecyclerView.ViewHolder {
        public Viewholder(View itemView) {
            super(itemView);

        }
        public void set(String s){

        }
    }
}
