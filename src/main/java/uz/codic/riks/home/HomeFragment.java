/*
 * Shows the vocabulary books stored in the Firestore "vocab_books" collection. While a one-time
 * get runs, the list shows VBookPlaceholder rows. On success, each document is mapped to a
 * VocabBook, the real adapter replaces the placeholder with a fall-down layout animation, and the
 * books are passed to it. On failure, the placeholder rows stay and the error is only logged.
 */
package uz.codic.riks.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;

import uz.codic.riks.R;
import uz.codic.riks.model.VocabBook;

public class HomeFragment extends Fragment {

    FirebaseFirestore db = FirebaseFirestore.getInstance();

    VBookAdapter adapter;
    VBookPlaceholder placeholder;
    RecyclerView bookRecyler;
    LayoutAnimationController animation;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new VBookAdapter();
        placeholder = new VBookPlaceholder();
        bookRecyler = view.findViewById(R.id.vocab_book_list);
        // Loaded before the query starts so it is ready when the result arrives.
        animation = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_fall_down);
        bookRecyler.setLayoutManager(new LinearLayoutManager(getContext()));
        // Placeholder rows fill the list until the query completes.
        bookRecyler.setAdapter(placeholder);

        db.collection("vocab_books")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            List<VocabBook> books = new ArrayList<>();
                            // Documents are mapped in the order the query returns them, which
                            // becomes the on-screen order.
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                VocabBook book = document.toObject(VocabBook.class);
                                books.add(book);
                            }
                            // The adapter is swapped before the layout animation is set and before
                            // data arrives, so the animation plays on the book rows rather than on
                            // the placeholders.
                            bookRecyler.setAdapter(adapter);
                            bookRecyler.setLayoutAnimation(animation);
                            adapter.updateList(books);
                        } else {
                            // No retry or message is shown; the placeholder rows remain as they
                            // are.
                            Log.w("Testa", "Error getting documents.", task.getException());
                        }
                    }
                });
    }

}
