/*
 * Shows a live list of the children under the "notifications" reference. The RecyclerView gets its
 * layout manager and adapter first. A value listener then rebuilds the whole list on each change
 * and hands it to the adapter, so the screen mirrors the node's current contents.
 */
package uz.codic.riks.notification;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

import uz.codic.riks.R;

/**
 * Lists the Realtime Database "notifications" children; a push notification opens it.
 */
public class NotificationActivity extends AppCompatActivity {
    NotificationAdapter adapter;
    /**
     * Obtained when the activity object is constructed, before onCreate runs.
     */
    FirebaseDatabase database = FirebaseDatabase.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        RecyclerView recycler = findViewById(R.id.notification_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NotificationAdapter();
        recycler.setAdapter(adapter);
        // A value listener fires once with the current data and then again after each change
        // anywhere under the node.
        database.getReference("notifications").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A fresh list on each call means children removed from the database also
                // disappear from the screen.
                List<Notification> notifications = new ArrayList<>();
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    // The child is mapped to Notification by field name, so a child lacking
                    // "time", for example, yields a null time.
                    notifications.add(child.getValue(Notification.class));
                }
                adapter.updateList(notifications);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // On failure the error is only logged, and the adapter keeps whatever list it last
                // received.
                Log.d("Notifications", "onCancelled: " + databaseError.getMessage());
            }
        });
    }
}
