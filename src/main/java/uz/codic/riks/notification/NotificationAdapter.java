/*
 * Binds a list of Notification items to rows showing the title, the message and a formatted date.
 * A null list shows no rows; updateList swaps the list and rebinds every row.
 */
package uz.codic.riks.notification;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.List;

import uz.codic.riks.R;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.Viewholder> {

    private List<Notification> items;
    /**
     * One formatter shared by all rows. It uses the default locale and time zone and a 24-hour
     * clock.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");

    public void updateList(List<Notification> notifications) {
        this.items = notifications;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notification, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder viewholder, int position) {
        viewholder.set(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        TextView title, message, date;

        public Viewholder(@NonNull View view) {
            super(view);
            title = view.findViewById(R.id.notication_title);
            message = view.findViewById(R.id.notication_message);
            date = view.findViewById(R.id.notication_date);
        }

        public void set(Notification notification) {
            title.setText(notification.getTitle());
            message.setText(notification.getMessage());
            // getTime() must hold epoch milliseconds as a decimal string. In UTC, for example, "0"
            // shows as 01.01.1970 00:00:00. A null or non-numeric string makes parseLong throw
            // NumberFormatException during binding.
            date.setText(sdf.format(new Timestamp(Long.parseLong(notification.getTime()))));
        }
    }
}
