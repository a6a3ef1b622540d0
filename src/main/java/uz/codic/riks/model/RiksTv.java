/*
 * Holds one video's fields as plain strings with getters and setters, and nothing is parsed or
 * checked here. Being Serializable, with only String fields, an instance can travel in a Bundle or
 * Intent extra as a whole.
 */
package uz.codic.riks.model;

import java.io.Serializable;

/**
 * One video of the TV list, as read from the YouTube Data API: counts stay as the API's strings
 * and duration is already "MM:SS".
 */
public class RiksTv implements Serializable {
    /**
     * Each setter stores exactly what it receives, null included, so callers decide what an absent
     * value looks like.
     */
    private String id;
    private String title;
    private String publishedOn;
    private String description;
    private String thumbnail;
    /**
     * Kept as display text, so any arithmetic on the duration would need parsing first.
     */
    private String duration;
    /**
     * Views, likes and dislikes are stored as text, so sorting by them as strings would order "9"
     * after "10".
     */
    private String views;
    private String likes;
    private String dislikes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublishedOn() {
        return publishedOn;
    }

    public void setPublishedOn(String publishedOn) {
        this.publishedOn = publishedOn;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getDislikes() {
        return dislikes;
    }

    public void setDislikes(String dislikes) {
        this.dislikes = dislikes;
    }
}
