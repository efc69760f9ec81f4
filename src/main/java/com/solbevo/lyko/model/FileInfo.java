/*
 * Serializable holder for a file's name, URL and checksum. Each of these three values is stored by
 * its setter and read back unchanged by the matching getter.
 */
package com.solbevo.lyko.model;

import java.io.Serializable;

public class FileInfo implements Serializable {
    private String name;
    private String url;
    private String checksum;

    public String getName() {
        return this.name;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * Returns the checksum string exactly as it was set. Nothing here computes it from the file or
     * compares it with the file.
     */
    public String getChecksum() {
        return this.checksum;
    }

    public void setOwner(String owner) {
    }

    public void setType(String type) {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setModified(String modified) {
    }

    public void setPreview(String preview) {
    }

    public void setSize(String size) {
    }
}
