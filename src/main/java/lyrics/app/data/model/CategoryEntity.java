package lyrics.app.data.model;

/**
 * A category row: its id and the date its albums were last refreshed.
 */
public class CategoryEntity {
    public int id;
    public String date;

    public String getDate() {
        return date;
    }
}
