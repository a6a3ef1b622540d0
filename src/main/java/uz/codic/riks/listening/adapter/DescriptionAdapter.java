/*
 * Supplies the media notification's title, text, click intent and large icon for an ExoPlayer
 * PlayerNotificationManager. The title and text are fixed strings whatever the player is playing,
 * and no click intent is attached. The icon is a remote image that Glide loads through the stored
 * context.
 */
package uz.codic.riks.listening.adapter;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;

public class DescriptionAdapter implements PlayerNotificationManager.MediaDescriptionAdapter {

    Context context;


    public DescriptionAdapter(Context context) {
        this.context = context;
    }


    @Override
    public String getCurrentContentTitle(Player player) {
        // Returned for every track; the player argument is not read.
        return "Ed Sheeran";
    }


    @Nullable
    @Override
    public PendingIntent createCurrentContentIntent(Player player) {
        return null;
    }

    @Nullable
    @Override
    public String getCurrentContentText(Player player) {
        return  "Photograph";
    }

    @Nullable
    @Override
    public Bitmap getCurrentLargeIcon(Player player, PlayerNotificationManager.BitmapCallback callback) {
        // A blank 200x200 ARGB bitmap serves as the icon until Glide delivers the image.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // A one-element array lets the anonymous target write back the loaded bitmap, since
        // captured locals must be effectively final.
        final Bitmap[] finalBitmap = {bitmap};
        // The blank bitmap is returned right away; the loaded image reaches the notification later
        // through the callback.
        Glide.with(context)
                .asBitmap()
                .load("https://firebasestorage.googleapis.com/v0/b/sample-app.example/o/courses%2Fimage_article.png?alt=media&token=YOUR_TOKEN_HERE")
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        finalBitmap[0] = resource;
                        // Hands the image to the notification manager, which redraws the
                        // notification with it.
                        callback.onBitmap(resource);
                    }
                });
        return finalBitmap[0];
    }
}
