/*
 * Lists the questions the user got wrong or skipped, one item per question, showing its text and
 * four options and marking the option the user picked in red. The list stays empty until
 * updateList gives it data. Each Question's stored choice number picks the highlighted pair: 1 to
 * 4 map to A to D, and 0 shows a "Don't know" status instead.
 */
package uz.codic.riks.generalTest;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import uz.codic.riks.R;
import uz.codic.riks.model.Question;

public class WrongAnsAdapter extends RecyclerView.Adapter<WrongAnsAdapter.ViewHolder> {

    /**
     * Null until updateList is called; getItemCount treats that as no rows.
     */
    private List<Question> items;

    /**
     * Keeps the given list itself rather than a copy, then redraws every row.
     */
    public void updateList(List<Question> items){
        this.items = items;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public WrongAnsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wrong_answers,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WrongAnsAdapter.ViewHolder holder, int position) {

            // Assumes updateList has run, since a bound position implies getItemCount returned a
            // non-zero size.
            holder.set(items.get(position));
    }


    @Override
    public int getItemCount() {
        if(items == null){
            return 0;
        }
        return items.size();
    }

    // Each position gets its own view type, so holders are never recycled between items
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * opt* hold each option's text and txt* the letter label beside it; both views of the
         * picked pair are recoloured together.
         */
        TextView question, optA, optB, optC, status, optD, txtA, txtB, txtC, txtD;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            question = itemView.findViewById(R.id.question);
            optA = itemView.findViewById(R.id.optA);
            optB = itemView.findViewById(R.id.optB);
            optC = itemView.findViewById(R.id.optC);
            optD = itemView.findViewById(R.id.optD);
            txtA = itemView.findViewById(R.id.txtOptA);
            txtB = itemView.findViewById(R.id.txtOptB);
            txtC = itemView.findViewById(R.id.txtOptC);
            txtD = itemView.findViewById(R.id.txtOptD);
            status = itemView.findViewById(R.id.status);
        }

        /**
         * Only the picked pair is set to red, and nothing is reset to another colour. This is safe
         * only because each position has its own holder, so a red colour never carries over to
         * another question. Status is written only for choice 0; for 1 to 4 it keeps the layout's
         * text, and any other value colours nothing.
         */
        public void set(Question question){
            this.question.setText(question.getQuestion());
            optA.setText(question.getChoiceA());
            optB.setText(question.getChoiceB());
            optC.setText(question.getChoiceC());
            optD.setText(question.getChoiceD());
            Log.d("TagAdapter", "set: "+ question.getChoice());
            if(question.getChoice() == 0){
                status.setText("Don't know");
            }
            if(question.getChoice() == 1){
                optA.setTextColor(ActivityCompat.getColor(itemView.getContext(), R.color.redLight));
                txtA.setTextColor(ActivityCompat.getColor(itemView.getContext(), R.color.redLight));
            }
            else if(question.getChoice() == 2){
                optB.setTextColor(ActivityCompat.getColor(itemView.getContext(), R.color.redLight));
                txtB.setTextColor(ActivityCompat.getColor(itemView.getContext(), R.color.redLight));
            }
            else if(question.getChoice() == 3){
                optC.setTextColor(ActivityCompat.getColor(itemView.getContext(), R.color.redLight));
                txtC.setTextColor(ActivityCompat.getColor(itemView.getContext(), R.color.redLight));
            }
            else if(question.getChoice() == 4){
                optD.setTextColor(ActivityCompat.getColor(itemView.getContext(), R.color.redLight));
                txtD.setTextColor(ActivityCompat.getColor(itemView.getContext(), R.color.redLight));
            }
        }
    }
}
