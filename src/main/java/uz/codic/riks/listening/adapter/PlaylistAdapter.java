/*
 * Shows a level's audio files with name, size, a play button and a download animation, and sends
 * play and download taps to a ListeningCallback. updateList replaces the list, and
 * updatePlayButton flips one item's playing flag and redraws all rows. Each bind captures the item
 * and its position, and the click handlers read the item's downloaded state at tap time.
 */
package uz.codic.riks.listening.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;

import java.util.List;

import uz.codic.riks.R;
import uz.codic.riks.listening.ListeningCallback;
import uz.codic.riks.model.ListeningAudio;
import uz.codic.riks.utils.NetworkUtil;

public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.Viewholder> {
    ListeningCallback callback;
    private List<ListeningAudio> items;
    ImageButton prevBtnPlay = null;

    public PlaylistAdapter(ListeningCallback callback) {
        this.callback = callback;
    }

    public void updateList(List<ListeningAudio> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Assumes updateList has supplied a list holding this position; the flag is stored on the item
     * object itself.
     */
    public void updatePlayButton(int position, boolean state) {
        items.get(position).setPlaying(state);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View root = LayoutInflater.from(
                viewGroup.getContext()).inflate(R.layout.item_audio, viewGroup, false);
        return new Viewholder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder viewholder, int i) {
        viewholder.set(items.get(i), i);
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }

        return items.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {

        TextView name, size;
        ImageButton btnPlay;
        LottieAnimationView waveAnim, downloadAnim;

        public Viewholder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.audio_name);
            size = itemView.findViewById(R.id.audio_size);
            btnPlay = itemView.findViewById(R.id.audio_play);
            waveAnim = itemView.findViewById(R.id.animation_wave);
            downloadAnim = itemView.findViewById(R.id.animation_download);
        }

        public void set(ListeningAudio item, int position) {
            // Drops everything from the first dot on: "lesson1.mp3" shows as "lesson1".
            name.setText(item.getName().split("\\.")[0]);
            // Keeps the first three characters of the size text, so "4.52" shows as "4.5 MB". The
            // size string needs at least three characters or substring throws.
            size.setText((item.getSize().substring(0, 3) + " MB"));

            // The download animation doubles as the download button and is shown only while the
            // item is not downloaded.
            if (item.isDownloaded()) {
                downloadAnim.setVisibility(View.GONE);
            } else {
                downloadAnim.setVisibility(View.VISIBLE);
            }

            downloadAnim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the row's current position, not the one captured at bind.
                    callback.onDownloadClick(item, getAdapterPosition());
                    downloadAnim.playAnimation();
                }
            });

            btnPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Downloaded files play at once; others start a download, but only when a
                    // network is available.
                    if(item.isDownloaded()) {
                       callback.playAudio(getAdapterPosition());
                    } else {
                        if(NetworkUtil.isNetworkAvailable(itemView.getContext())) {
                            downloadAnim.playAnimation();
                            // This path passes the position captured when the row was bound.
                            callback.onDownloadClick(item, position);
                            Toast.makeText(itemView.getContext(), "Started downloading", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(itemView.getContext(), "No internet connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }
}
