/*
 * Binds a list of RiksTv videos to RecyclerView rows that show the title, the raw view count, the
 * duration and a thumbnail loaded with Glide. The fragment hands over the list through updateList,
 * which redraws all rows; until then the row count is zero. Tapping a row's thumbnail opens
 * PlayerActivity with that row's RiksTv as the "media" extra.
 */
package uz.codic.riks.riksTv;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import uz.codic.riks.R;
import uz.codic.riks.model.RiksTv;

public class RiksTvAdapter extends RecyclerView.Adapter<RiksTvAdapter.Viewholder> {
    private List<RiksTv>items;
    /**
     * Keeps the given list reference, not a copy, so later changes to the caller's list show on
     * the next redraw; notifyDataSetChanged rebinds every visible row.
     */
    public void updateList(List<RiksTv> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_riks_tv,parent,false);
        return new Viewholder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, int position) {
        holder.set(items.get(position));
    }

    @Override
    public int getItemCount() {
        // Items is null before the first updateList call, so the list shows no rows instead of
        // throwing.
        if (items==null) return 0;
        return items.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        TextView title, views,duration;
        ImageView thumbnail;

        char[] suffixes = {'K', 'M', 'B','t'};

        public Viewholder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.riks_tv_title);
            views = itemView.findViewById(R.id.riks_tv_views);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            duration = itemView.findViewById(R.id.rikstv_duration);
        }

        public void set(RiksTv riksTv) {
            title.setText(riksTv.getTitle());
            // Unlike PlayerActivity, the count is not digit-grouped here.
            views.setText(riksTv.getViews()+" views");

            Glide.with(itemView.getContext()).load(riksTv.getThumbnail()).into(thumbnail);
            duration.setText(riksTv.getDuration());
            // The listener is replaced on every bind and captures this call's riksTv, so a
            // recycled holder opens the video it currently shows.
            thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                 Intent intent =new Intent(itemView.getContext(), PlayerActivity.class);
                 // Passed as a Serializable; PlayerActivity reads it back with
                 // getSerializableExtra under the same key.
                 intent.putExtra("media",riksTv);
                 itemView.getContext().startActivity(intent);

                }
            });

        }
        private String coolFormat(double n, int iteration) {
            double d = ((long) n / 100) / 10.0;
            boolean isRound = (d * 10) %10 == 0;//true if the decimal part is equal to 0 (then it's trimmed anyway)
            return (d < 1000? //this determines the class, i.e. 'k', 'm' etc
                    new StringBuilder().append((d > 99.9 || isRound || (!isRound && d > 9.99)? //this decides whether to trim the decimals
                            (int) d * 10 / 10 : d + "" //(int) d * 10 / 10 drops the decimal
                    )).append("").append(suffixes[iteration]).toString()
                    : coolFormat(d, iteration+1));

        }
    }
}
