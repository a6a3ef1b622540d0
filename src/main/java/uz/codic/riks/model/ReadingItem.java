package uz.codic.riks.model;

import java.io.Serializable;

/**
 * A book of the "reading" node. The title is the PDF's file name, "Title - Author.pdf", and size is
 * in MB.
 */
public class ReadingItem implements Serializable {
    private String title;
    private String level;
    private String size;
    private String description;
    private String image;
    private String link;
    private boolean downloaded;

    public String getTitle() {
        return title;
    }

    public String getLevel() {
        return level;
    }

    public String getSize() {
        return size;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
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
}
