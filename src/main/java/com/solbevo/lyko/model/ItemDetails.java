/*
 * Mutable holder for five independent strings: id, label, summary, extra and footer. Each setter
 * assigns only its own field and none is validated, so any value may be null or empty. Nothing is
 * derived from another field, so the caller must set each one it later reads.
 */
package com.solbevo.lyko.model;

public class ItemDetails {
    private String id;
    private String label;
    private String summary;
    private String extra;
    private String footer;

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getSummary() {
        return summary;
    }

    public String getExtra() {
        return extra;
    }

    public String getFooter() {
        return footer;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }
}
