/*
 * Shows the reading catalogue as five horizontal rows, one per level, fed from the Firebase
 * Realtime Database node "reading". onViewCreated first fills every row with
 * ReadingPlaceholderAdapter's six empty cards. It then registers a listener that reads all
 * children into readingList, swaps in five ReadingAdapter instances and hands each one a fixed
 * slice of that list. onDestroyView removes the listener so it stops updating views that no longer
 * exist. getBeginnerList and getElementaryList filter the same list by the level field instead of
 * by position.
 */
package uz.codic.riks.reading;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

import uz.codic.riks.R;
import uz.codic.riks.model.ReadingItem;

public class ReadingFragment extends Fragment {

    /**
     * Taken when the fragment is constructed. The same instance supplies the "reading" reference
     * for both registering and removing the listener.
     */
    FirebaseDatabase database = FirebaseDatabase.getInstance();

    RecyclerView beginnerRecycler, elemRecycler, preRecycler, interRecycler, upperRecycler;

    /**
     * Shared by every callback: it is cleared and refilled on each change. The five row adapters
     * receive subList views of it, so they see its contents rather than copies.
     */
    List<ReadingItem> readingList;
    /**
     * Kept so onDestroyView can pass this same object to removeEventListener.
     */
    ValueEventListener readingListener;

    ReadingPlaceholderAdapter placeholderAdapter;
    ReadingAdapter beginnerAdapter, elementaryAdapter, preIntAdapter, intermediateAdapter, upperIntAdapter;

    public ReadingFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_reading, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        beginnerRecycler = view.findViewById(R.id.beginner_recycler);
        elemRecycler = view.findViewById(R.id.elem_recyler);
        preRecycler = view.findViewById(R.id.pre_recycler);
        interRecycler = view.findViewById(R.id.intermediate_recycler);
        upperRecycler = view.findViewById(R.id.upper_recycler);

        readingList = new ArrayList<>();
        // The placeholder adapter has no per-row state, so one instance serves all five rows until
        // data arrives.
        placeholderAdapter = new ReadingPlaceholderAdapter();

        beginnerAdapter = new ReadingAdapter();
        elementaryAdapter = new ReadingAdapter();
        preIntAdapter = new ReadingAdapter();
        intermediateAdapter = new ReadingAdapter();
        upperIntAdapter = new ReadingAdapter();

        beginnerRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        elemRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        preRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        interRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        upperRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // Tells RecyclerView that a row's size does not change when its adapter's contents change.
        beginnerRecycler.setHasFixedSize(true);
        elemRecycler.setHasFixedSize(true);
        preRecycler.setHasFixedSize(true);
        interRecycler.setHasFixedSize(true);
        upperRecycler.setHasFixedSize(true);

        // scheduleLayoutAnimation later replays whatever layout animation each row has; here only
        // the beginner row is given one.
        LayoutAnimationController layoutAnimationController = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_from_right);

        beginnerRecycler.setLayoutAnimation(layoutAnimationController);
        beginnerRecycler.setAdapter(placeholderAdapter);

        elemRecycler.setAdapter(placeholderAdapter);
        preRecycler.setAdapter(placeholderAdapter);
        interRecycler.setAdapter(placeholderAdapter);
        upperRecycler.setAdapter(placeholderAdapter);

        DatabaseReference mybooksRef = database.getReference("reading");

        // addValueEventListener fires on every change under "reading", not once, so the list is
        // rebuilt each time, until onDestroyView removes it.
        readingListener = mybooksRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Clearing first stops a repeated callback from appending the whole node a second
                // time.
                if (!readingList.isEmpty()) {
                    readingList.clear();

                }
                Log.d("Tagig", "onDataChange: " + dataSnapshot.getChildren());
                Log.d("Tagig", "onDataChange: " + dataSnapshot.getValue());

                // Children arrive in the database's key order, and that order decides which level
                // row each item lands in.
                for (DataSnapshot children : dataSnapshot.getChildren()) {
                    ReadingItem readingItem = children.getValue(ReadingItem.class);
                    Log.d("Tagig", "onDataChange: " + children.getValue());
                    readingList.add(readingItem);
                }

                // The real adapters replace the placeholders only once data has arrived; until
                // then each row shows six skeleton cards.
                beginnerRecycler.setAdapter(beginnerAdapter);
                elemRecycler.setAdapter(elementaryAdapter);
                preRecycler.setAdapter(preIntAdapter);
                interRecycler.setAdapter(intermediateAdapter);
                upperRecycler.setAdapter(upperIntAdapter);

                beginnerRecycler.scheduleLayoutAnimation();
                elemRecycler.scheduleLayoutAnimation();
                preRecycler.scheduleLayoutAnimation();
                interRecycler.scheduleLayoutAnimation();
                upperRecycler.scheduleLayoutAnimation();

                // Items are split into levels by fixed positions in the list
                int size = readingList.size();
                // Math.min clamps both bounds to the list size, so subList never receives an index
                // past the end. For example, with 20 children the rows get 13, 7, 0, 0 and 0
                // items.
                beginnerAdapter.updateList(readingList.subList(0, Math.min(13, size)));
                // The end index is exclusive. Beginner takes indices 0–12 (13 items), this row
                // 13–24 (12), pre-intermediate 25–35 (11), intermediate 36–49 (14), upper 50 to
                // the end.
                elementaryAdapter.updateList(readingList.subList(Math.min(13, size), Math.min(25, size)));
                preIntAdapter.updateList(readingList.subList(Math.min(25, size), Math.min(36, size)));
                intermediateAdapter.updateList(readingList.subList(Math.min(36, size), Math.min(50, size)));
                // With fewer than 50 children the bounds stop at the list's end, so the later rows
                // are short or empty.
                upperIntAdapter.updateList(readingList.subList(Math.min(50, size), size));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // A cancelled read, such as one refused by database rules, only logs and shows a
                // toast, and the placeholder rows stay in place.
                Log.d("Tagig", "onDataChange: " + databaseError.getMessage());
                Toast.makeText(beginnerRecycler.getContext(), "Something wrong with the server", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removed through a fresh reference to the same path, which matches the listener
        // registered in onViewCreated.
        database.getReference("reading").removeEventListener(readingListener);
    }

    /**
     * Collects the items whose level is exactly "beginner", in readingList's order. This is
     * separate from the positional split in onDataChange, and the result is empty before the first
     * callback.
     */
    public List<ReadingItem> getBeginnerList() {
        List<ReadingItem> list = new ArrayList<>();
        for (ReadingItem item : readingList) {
            if (item.getLevel().equals("beginner")) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Same filter as getBeginnerList, for the level "elementary".
     */
    public List<ReadingItem> getElementaryList() {
        List<ReadingItem> list = new ArrayList<>();
        for (ReadingItem item : readingList) {
            if (item.getLevel().equals("elementary")) {
                list.add(item);
            }
        }
        return list;
    }
}
