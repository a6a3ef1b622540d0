/*
 * Shows one vocabulary set as a list of word cards and offers flash-card and matching exercises on
 * it. The level and id extras from SetsAdapter locate the set. Each child key becomes a Card's
 * front text and its value the back text, numbered by position. One vocabItemList instance is
 * filled by the listener, shown by VocabAdapter and sent to the exercise screens, so an exercise
 * opened before the first data arrives gets an empty list. onDestroy detaches the listener from
 * the same path and shuts down the adapter's speech engines.
 */
package uz.codic.riks.vocab;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.card.MaterialCardView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import uz.codic.riks.R;
import uz.codic.riks.flashCard.FlashCardActivity;
import uz.codic.riks.matching.MatchingActivity;
import uz.codic.riks.model.Card;

public class VocabActivity extends AppCompatActivity {
    /**
     * Intent extra key under which the card list is passed to both the flash-card and matching
     * screens.
     */
    public static String VOCABITEM = "vocabItem";
    TextView title;
    ImageView btnBack;
    VocabAdapter adapter;
    RecyclerView vocabRecycler;
    ArrayList<Card> vocabItemList;
    MaterialCardView flashCard, matchingCard;

    FirebaseDatabase database = FirebaseDatabase.getInstance();
    ValueEventListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vocab);
        vocabRecycler = findViewById(R.id.set_recycler);
        flashCard = findViewById(R.id.set_flashcard);
        matchingCard = findViewById(R.id.set_matching);
        btnBack = findViewById(R.id.btn_back);
        title = findViewById(R.id.set_title);
        title.setText(getIntent().getStringExtra("title"));
        vocabRecycler.setNestedScrollingEnabled(false);
        LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);
        vocabRecycler.setLayoutAnimation(animationController);
        vocabRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VocabAdapter();
        vocabRecycler.setAdapter(adapter);
        vocabItemList = new ArrayList<>();
        // Reads vocabulary/<level>/<id>, where id is the set key sent by SetsAdapter. It refills
        // whenever that node changes, until onDestroy.
        listener = database.getReference("vocabulary").child(getIntent().getStringExtra("level")).child(getIntent().getStringExtra("id")).addValueEventListener(new ValueEventListener() {

            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Log.d("Testa", "onDataChange: "+dataSnapshot.getChildren());
                // Clearing first means a later change to the node rebuilds the list instead of
                // adding duplicate words.
                vocabItemList.clear();
                Card vocabItem;
                // Ids restart at 0 on each refill, so an id equals the card's position: the first
                // child gets 0, the second 1.
                int id = 0;
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    vocabItem = new Card();
                    vocabItem.setId(id);
                    // The cast needs string values; a number or nested object under this node
                    // would throw ClassCastException.
                    vocabItem.setBackText((String) child.getValue());
                    vocabItem.setFrontText(child.getKey());
                    id++;
                    vocabItemList.add(vocabItem);
                }
                // The adapter gets this same list object, so later clears and refills change its
                // data directly before it is notified.
                adapter.updateList(vocabItemList);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Log.d("Testa", "Value is: " + error.getMessage());
            }
        });

        btnBack.setOnClickListener(view -> finish());
        flashCard.setOnClickListener(view -> {
            Intent flashCardIntent = new Intent(this, FlashCardActivity.class);
            // ArrayList resolves to the Serializable overload, so the exercise screen receives the
            // cards as they were at the moment of the tap.
            flashCardIntent.putExtra(VOCABITEM, vocabItemList);
            startActivity(flashCardIntent);
        });
        matchingCard.setOnClickListener(view -> {
            Intent matchingIntent = new Intent(this, MatchingActivity.class);
            matchingIntent.putExtra(VOCABITEM, vocabItemList);
            startActivity(matchingIntent);
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The path is rebuilt from the same intent extras as in onCreate, so the listener comes
        // off the reference it was added to.
        database.getReference("vocabulary").child(getIntent().getStringExtra("level")).child(getIntent().getStringExtra("id")).removeEventListener(listener);
        // Releases the speech engines created by every view holder.
        adapter.shutdown();
    }
}
