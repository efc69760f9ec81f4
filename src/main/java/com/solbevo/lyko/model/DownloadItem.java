package com.solbevo.lyko.model;

/**
 * One image queued for download: where it comes from, the folder and file name it is saved
 * under, and the value stored as its preference marker once saved.
 */
public class DownloadItem {
    public String imageUrl;
    public String folder;
    public String fileName;
    public String value;

    public DownloadItem(String imageUrl, String folder, String fileName, String value) {
        this.imageUrl = imageUrl;
        this.folder = folder;
        this.fileName = fileName;
        this.value = value;
    }
}
