/*
 * Shows the vocabulary sets of one level in a two-column grid. The level key and display name
 * arrive as intent extras. The level key picks the child of the "vocabulary-set" database node,
 * and the listener turns each grandchild map into a SetItem and passes the list and the level to
 * SetsAdapter. The listener is attached in onCreate and detached in onDestroy through a reference
 * rebuilt from the level field, so that field must not change in between.
 */
package uz.codic.riks.sets;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uz.codic.riks.R;
import uz.codic.riks.model.SetItem;

public class SetsActivity extends AppCompatActivity {
    TextView levelName;
    ImageView btnBack;
    String level;
    SetsAdapter adapter;
    RecyclerView setList;
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    ValueEventListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sets);
        levelName = findViewById(R.id.level_name);
        btnBack = findViewById(R.id.btn_back);
        adapter = new SetsAdapter();
        setList = findViewById(R.id.set_list);
        setList.setLayoutManager(new GridLayoutManager(this, 2));
        setList.setAdapter(adapter);
        // onDestroy rebuilds the database path from this value, so it has to stay the same one
        // used to attach the listener.
        level = getIntent().getStringExtra("level");
        levelName.setText(getIntent().getStringExtra("name"));
        // The listener stays attached until onDestroy, so the grid is rebuilt every time the
        // level's sets change.
        listener = database.getReference("vocabulary-set").child(level).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                List<SetItem> sets = new ArrayList<>();
                for (DataSnapshot item : dataSnapshot.getChildren()) {
                    SetItem setItem = new SetItem();
                    // The cast requires each set child to be an object node; a plain value such as
                    // a bare string would throw ClassCastException here.
                    HashMap<String, String> hashMap = (HashMap<String, String>) item.getValue();

                    // Keys have the form "<unit>_<part>", values hold the term count
                    for (Map.Entry<String, String> m : hashMap.entrySet()) {
                        setItem.setId(m.getKey());
                        setItem.setUnit(m.getKey().split("_")[0]);
                        // A key without an underscore splits into one element, so index 1 throws
                        // ArrayIndexOutOfBoundsException.
                        setItem.setPart(m.getKey().split("_")[1]);
                        setItem.setTerm(m.getValue());
                    }

                    // A child with an empty map still adds an item, with none of its fields set.
                    sets.add(setItem);
                }
                // A fresh list is built on every change and replaces the adapter's list outright.
                adapter.updateList(sets, level);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // On a read failure the message is shown briefly and the grid keeps whatever it
                // last displayed.
                Toast.makeText(SetsActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is the same path used in onCreate; removing the listener stops updates reaching an
        // adapter whose screen is gone.
        database.getReference("vocabulary-set").child(level).removeEventListener(listener);
    }
}
