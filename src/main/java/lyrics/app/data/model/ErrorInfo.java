package lyrics.app.data.model;

/**
 * Says which server request a result or failure belongs to: the task's name and the address asked.
 */
public class ErrorInfo {
    public final String requestName;
    public final String url;

    public ErrorInfo(String requestName, String url) {
        this.requestName = requestName;
        this.url = url;
    }

    @Override
    public String toString() {
        // Joined with one space; a null name or url prints as "null".
        return requestName + " " + url;
    }
}
