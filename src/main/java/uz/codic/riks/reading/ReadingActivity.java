/*
 * Shows one reading item passed in the launching intent under "book", and lets the user either
 * download its PDF or open it once it is present. onCreate fills the views and picks the button's
 * mode from the item's downloaded flag, which is also set when FileUtils finds the file already on
 * disk. In download mode a tap calls downloadBook, which saves the file with PRDownloader under
 * the external cache and drives the two Lottie animations. Its completion path flips the item to
 * downloaded, so the next tap opens the PDF through a chooser.
 */
package uz.codic.riks.reading;

import android.animation.Animator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;

import java.io.File;

import uz.codic.riks.R;
import uz.codic.riks.model.ReadingItem;
import uz.codic.riks.utils.FileUtils;
import uz.codic.riks.utils.NetworkUtil;

public class ReadingActivity extends AppCompatActivity {

    TextView title, author, size, description, txtReadDownload;
    ImageView photo, btnBack;
    RelativeLayout btnDownload, readingRelAnim;
    LottieAnimationView doneAnim, downloadAnim;

    private String TAG = "DownloadStatus";
    /**
     * The item on screen, read from the intent in onCreate. The download completion listener sets
     * its downloaded flag, and the click listener checks that same flag to decide between opening
     * and downloading.
     */
    ReadingItem readingItem;
    /**
     * True until a download starts. It is set to false right after start, so later taps do not
     * start another request, and back to true when the download fails, so a tap can retry.
     */
    boolean clicked = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading);


        bindViews();

        // ReadingAdapter's click listener supplies this extra, and the lines below use the item
        // without a null check, so the key must be present.
        readingItem = (ReadingItem) getIntent().getSerializableExtra("book");

        // A file found on disk takes precedence over the flag carried in the item, so a book saved
        // earlier opens straight away.
        if (FileUtils.fileExistInReading(this,readingItem.getLevel(),readingItem.getTitle())){
            readingItem.setDownloaded(true);
        }

        // In read mode the animation area is hidden and the label reads READ; otherwise the
        // layout's own label and animations stay as they are.
        if (readingItem.isDownloaded()) {
            txtReadDownload.setText("READ");
            readingRelAnim.setVisibility(View.GONE);
        }

        Glide.with(this)
                .load(readingItem.getImage())
                .into(photo);

        // Titles are expected as "Name - Author.ext". For "Alice - Carroll.pdf" the title shows
        // "Alice " (the text before the first "-") and the author line shows "by Carroll" (the
        // text after "- ", up to the first dot). The title must contain "- " for the index [1]
        // below to exist.
        title.setText(readingItem.getTitle().split("-")[0]);
        author.setText("by " + readingItem.getTitle().split("- ")[1].split("\\.")[0]);
        size.setText(readingItem.getSize() + " MB");
        description.setText(readingItem.getDescription());

        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read mode hands the file to another app as a PDF view intent.
                if (readingItem.isDownloaded()) {
                    txtReadDownload.setText("READ");
                    Intent target;

                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {

                        Uri uri = FileUtils.getContentUri(ReadingActivity.this, readingItem.getLevel(), readingItem.getTitle());
                        ReadingActivity.this.grantUriPermission(ReadingActivity.this.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        target = new Intent(Intent.ACTION_VIEW);
                        target.setDataAndType(uri, "application/pdf");
                        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {

                        Uri uri = Uri.fromFile(FileUtils.getReadingFile(ReadingActivity.this, readingItem));

                        target = new Intent(Intent.ACTION_VIEW);
                        target.setDataAndType(uri, "application/pdf");
                        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }

                    try {
                        startActivity(Intent.createChooser(target, "Share with"));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ReadingActivity.this, "No Application Available to View PDF", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The network check runs before every download attempt. downloadBook itself
                    // still ignores taps while a download is running.
                    if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                        downloadBook(readingItem);
                    } else {
                        Toast.makeText(ReadingActivity.this, "No Internet connection", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void bindViews() {
        title = findViewById(R.id.reading_name);
        author = findViewById(R.id.reading_author);
        size = findViewById(R.id.reading_size);
        description = findViewById(R.id.reading_description);
        photo = findViewById(R.id.reading_photo);
        btnDownload = findViewById(R.id.reading_btn_download);
        txtReadDownload = findViewById(R.id.reading_txt_download);
        downloadAnim = findViewById(R.id.animation_download);
        doneAnim = findViewById(R.id.animation_done);
        readingRelAnim = findViewById(R.id.reading_rel_animation);
        btnBack = findViewById(R.id.btn_back);
    }

    /**
     * Starts a PRDownloader request that saves the item's link to <external
     * cache>/Reading/<level>/<title>. For example, level "beginner" and title "A - B.pdf" give
     * .../Reading/beginner/A - B.pdf. The listeners only touch views and the guard: start plays
     * the download animation, completion swaps in the done animation, and error reopens the guard.
     * While clicked is false, a call returns without doing anything.
     */
    public void downloadBook(final ReadingItem readingItem) {
        // Only one download may run at a time
        if (clicked) {
            String root = getExternalCacheDir() + "/Reading";
            final File levelFolder = new File(root, readingItem.getLevel());
            PRDownloader.download(readingItem.getLink(), levelFolder.getPath(), readingItem.getTitle()).build().setOnStartOrResumeListener(new OnStartOrResumeListener() {
                @Override
                public void onStartOrResume() {

                    Log.d(TAG, "onStartOrResume: ");

                    downloadAnim.playAnimation();
                }
            }).setOnPauseListener(new OnPauseListener() {
                @Override
                public void onPause() {

                    Log.d(TAG, "onPause: ");


                }
            }).setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel() {

                    Log.d(TAG, "onCancel: ");


                }
            }).setOnProgressListener(new OnProgressListener() {
                @Override
                public void onProgress(Progress progress) {

                    Log.d(TAG, "onProgress: " + progress.currentBytes);


                }
            }).start(new OnDownloadListener() {
                @Override
                public void onDownloadComplete() {

                    Log.d(TAG, "onDownloadComplete: ");

                    downloadAnim.cancelAnimation();
                    downloadAnim.setVisibility(View.GONE);
                    doneAnim.setVisibility(View.VISIBLE);
                    // The done animation plays at 1.5x speed. The read state is applied only in
                    // onAnimationEnd, so until the animation ends the item still counts as not
                    // downloaded. Meanwhile clicked is still false, so a tap reaches downloadBook,
                    // which returns at once.
                    doneAnim.setSpeed(1.5f);
                    doneAnim.playAnimation();
                    doneAnim.addAnimatorListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {

                            txtReadDownload.setText("READ");
                            // This sets the flag on the activity's field, the same object the
                            // click listener checks, so the next tap opens the file instead of
                            // downloading it.
                            ReadingActivity.this.readingItem.setDownloaded(true);
                            readingRelAnim.setVisibility(View.GONE);

                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                }

                @Override
                public void onError(com.downloader.Error error) {

                    // The spinner stops and the next tap starts the download again.
                    Log.d(TAG, "onError: ConnectionError" + error.isConnectionError());
                    Log.d(TAG, "onError: ServerError" + error.isServerError());
                    downloadAnim.cancelAnimation();
                    clicked = true;
                    Toast.makeText(ReadingActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
                }
            });
            // Set right after start() is called, which closes the guard for later taps until
            // onError sets it back to true.
            clicked = false;

        }
    }

}
