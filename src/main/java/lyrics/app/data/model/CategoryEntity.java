package lyrics.app.data.model;

/**
 * A category row: the date its albums were last refreshed.
 */
public class CategoryEntity {
    /**
     * Held as raw text; nothing here parses or checks its format.
     */
    public String date;

    public String getDate() {
        return date;
    }
}
