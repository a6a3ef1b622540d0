package uz.codic.riks.notification;

/**
 * One child of the "notifications" node; time is epoch milliseconds as text.
 */
public class Notification {
    private String title;
    private String message;
    private String time;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }
}
