package lyrics.app.data.model;

/**
 * A text notification shipped in the app's assets and stored by SplashTask.
 */
public class NotificationItem {
    /**
     * Both start null until set, and the getters return them unchanged.
     */
    public String title, text;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
