/*
 * Bean with one private field and one getter and setter pair for each value. Each setter only
 * assigns its own field, and no value is derived from another, such as the mime type from the
 * path. Width and height therefore stay 0, and the strings and the tag list stay null, until the
 * caller sets them.
 */
package com.solbevo.lyko.model;

import java.util.List;

/**
 * Plain holder for one media item's path, title, folder, thumbnail path, size, tags and
 * description. getTags returns the stored list itself.
 */
public class StatusDetails {
    private String path;
    private String title;
    private String folderName;
    private String thumbnailPath;
    /**
     * A free-form string. Nothing here checks it against the extension of path.
     */
    private String mimeType;
    /**
     * Plain ints with no unit or range check. They stay 0 unless setWidth or setHeight is called.
     */
    private int width;
    private int height;
    private List<String> tags;
    private String description;

    public int getHeight() {
        return height;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public int getWidth() {
        return width;
    }

    public String getMimeType() {
        return mimeType;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getDescription() {
        return description;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * Stores the caller's list reference, not a copy. Later changes to that list show through
     * getTags, and passing null makes getTags return null.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
