package lyrics.app.data.model;

/**
 * A file or folder of the device's music folder.
 */
public class FileItem {
    private final String name;
    /**
     * True for a folder; set once in the constructor and never changed.
     */
    private final boolean directory;

    public FileItem(String name, boolean directory) {
        this.name = name;
        this.directory = directory;
    }

    public String getName() {
        return name;
    }

    public boolean isDirectory() {
        return directory;
    }
}
