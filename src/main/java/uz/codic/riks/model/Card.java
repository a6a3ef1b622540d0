package uz.codic.riks.model;

import java.io.Serializable;

/**
 * One vocabulary card: the term on the front, its meaning on the back. The starred flag marks it
 * for the flash cards' "starred only" filter.
 */
public class Card implements Serializable {
    private int id;
    private String frontText;
    private String backText;
    private boolean starred;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFrontText() {
        return frontText;
    }

    public void setFrontText(String frontText) {
        this.frontText = frontText;
    }

    public String getBackText() {
        return backText;
    }

    public void setBackText(String backText) {
        this.backText = backText;
    }

    public boolean isStarred() {
        return starred;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }
}
