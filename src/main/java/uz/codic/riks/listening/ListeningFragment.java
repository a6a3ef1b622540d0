/*
 * Shows the listening levels, read once from the Firestore path listening/level/list. The list
 * starts on PlaceHolderAdapter while the query runs. On success, each document is mapped to a
 * ListeningLevel and the real ListeningAdapter replaces the placeholder. The fall-down layout
 * animation is then scheduled, and the collected list is handed to that adapter. On failure, a
 * short toast is shown and the placeholder stays in place.
 */
package uz.codic.riks.listening;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;

import uz.codic.riks.R;
import uz.codic.riks.listening.adapter.ListeningAdapter;
import uz.codic.riks.listening.adapter.PlaceHolderAdapter;
import uz.codic.riks.model.ListeningLevel;

public class ListeningFragment extends Fragment {
    RecyclerView recyclerView;
    FirebaseFirestore firestore;
    ListeningAdapter adapter;
    PlaceHolderAdapter placeHolderAdapter;
    /**
     * Log tag for the debug lines printed for each loaded level.
     */
    String TAG = "FireCheck";

    /**
     * The Firestore instance is taken at construction, so it is ready before onCreateView runs the
     * query.
     */
    public ListeningFragment() {
        firestore = FirebaseFirestore.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listening, container, false);
        recyclerView = view.findViewById(R.id.listening_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The animation only plays when a layout is scheduled with it, as the success branch does
        // after swapping adapters.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(controller);

        // Both adapters are made up front, but the real one is attached only once data arrives.
        adapter = new ListeningAdapter();
        placeHolderAdapter = new PlaceHolderAdapter();
        recyclerView.setAdapter(placeHolderAdapter);

        // The query runs again on every onCreateView. Without an executor, the Task completion
        // listener is called on the main thread, so it may touch views directly.
        firestore.collection("listening").document("level").collection("list").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    List<ListeningLevel> levelList = new ArrayList<>();
                    // A query with zero documents gives an empty levelList, and the real adapter
                    // still replaces the placeholder.
                    for (QueryDocumentSnapshot document : task.getResult()) {
                        ListeningLevel listeningLevel = document.toObject(ListeningLevel.class);
                        Log.d(TAG, "onComplete: " + listeningLevel.getTitle());
                        Log.d(TAG, "onComplete: " + listeningLevel.getUnits());
                        Log.d(TAG, "onComplete: " + listeningLevel.getTracks());
                        levelList.add(listeningLevel);
                    }
                    // The adapter is swapped and the animation scheduled before the list is
                    // filled, so the next layout, which places the new rows, runs the fall-down
                    // animation.
                    recyclerView.setAdapter(adapter);
                    recyclerView.scheduleLayoutAnimation();
                    adapter.updateList(levelList);
                } else {
                    // The view's context outlives a detach, when getActivity() is null.
                    Toast.makeText(recyclerView.getContext(), "Something wrong with the server", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }
}
