package lyrics.app.data.model;

/**
 * The server's newest version entry for this app (VersionCode, VersionDetails, App_Link).
 */
public class VersionInfo {
    /**
     * versionCode is kept as text, so comparing it with an int code needs a parse first.
     */
    public String versionCode, versionDetails, appLink;
}
