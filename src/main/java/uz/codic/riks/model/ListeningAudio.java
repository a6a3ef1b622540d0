package uz.codic.riks.model;

import com.google.android.exoplayer2.source.MediaSource;

/**
 * One track of a listening unit. The media source and the downloaded and playing flags belong to
 * the screen, not to the stored data.
 */
public class ListeningAudio {
    private String name;
    private String size;
    private String link;
    private String unit;
    private transient boolean downloaded;
    private transient boolean playing;
    private transient MediaSource mediaSource;

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public String getLink() {
        return link;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public MediaSource getMediaSource() {
        return mediaSource;
    }

    public void setMediaSource(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
    }
}
