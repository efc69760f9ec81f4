package com.solbevo.lyko.model;

/**
 * An album (a folder with its cover image) or one image of an album in the image picker.
 */
public class AlbumItem {
    String name;
    String imagePath;
    String folderPath;
    int position;

    public AlbumItem(String name, String imagePath, String folderPath) {
        this.name = name;
        this.imagePath = imagePath;
        this.folderPath = folderPath;
    }

    public String getName() {
        return name;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
