/*
 * Mutable bean that Wapp_status_first_Activity fills for each status file before passing the list
 * to WhatsImagesFragment.
 */
package app.gallery;

/**
 * One media file of a grid: its name, path, type (0 picture, 1 video) and listing position.
 */
public class MediaItem {
    private String name;
    private String path;
    private int type;
    /**
     * Index in the raw directory listing, so skipped hidden files leave gaps in the numbering.
     */
    private int position;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
