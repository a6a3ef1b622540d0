/*
 * Binds Cards to list rows that show the word and its definition, with a button that speaks the
 * word in US English. Each view holder creates its own TextToSpeech engine and records it in
 * engines, so the owning screen must call shutdown when it is done with the list; VocabActivity
 * does this in onDestroy.
 */
package uz.codic.riks.vocab;

import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uz.codic.riks.R;
import uz.codic.riks.model.Card;

public class VocabAdapter extends RecyclerView.Adapter<VocabAdapter.Viewholder> {
    private List<Card> items;
    /** Every holder's speech engine, shut down together by shutdown(). */
    private final List<TextToSpeech> engines = new ArrayList<>();

    public void updateList(List<Card> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /** Called when the screen is destroyed, to release the speech engines. */
    public void shutdown() {
        // The list is not cleared afterwards, so the adapter should not be used to speak again
        // once this has run.
        for (TextToSpeech engine : engines) {
            engine.shutdown();
        }
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_vocab_list, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(Viewholder holder, int position) {
        holder.set(items.get(position));
    }

    @Override
    public int getItemCount() {
        if (items == null) return 0;
        return items.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        TextView key, definition;
        ImageView speak;
        TextToSpeech textToSpeech;

        public Viewholder(View itemView) {
            super(itemView);
            key = itemView.findViewById(R.id.vocab_key);
            definition = itemView.findViewById(R.id.vocab_definition);
            speak = itemView.findViewById(R.id.btn_speak);
            // Engine start-up is asynchronous, and the language is set only if it succeeds. By the
            // time onInit runs, the field already holds the engine.
            textToSpeech = new TextToSpeech(itemView.getContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        textToSpeech.setLanguage(Locale.US);
                    }
                }
            });
            // Registering here lets shutdown reach engines of holders that are no longer on
            // screen.
            engines.add(textToSpeech);
        }

        public void set(Card card) {
            key.setText(card.getFrontText());
            definition.setText(card.getBackText());
            // The listener is replaced on each bind, so a recycled row speaks the word it
            // currently shows.
            speak.setOnClickListener(view -> {
                // From API 21 the four-argument speak is used, with the utterance id "Speak";
                // older versions use the three-argument form. QUEUE_FLUSH cuts off any speech
                // still playing, so tapping another word interrupts the current one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    textToSpeech.speak(card.getFrontText(), TextToSpeech.QUEUE_FLUSH, null, "Speak");
                else
                    textToSpeech.speak(card.getFrontText(), TextToSpeech.QUEUE_FLUSH, null);
            });
        }
    }
}
