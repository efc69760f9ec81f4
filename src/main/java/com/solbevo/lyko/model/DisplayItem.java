package com.solbevo.lyko.model;

/**
 * An icon entry; its lower-cased display name is the name of its drawable.
 */
public class DisplayItem {
    private String displayName;

    public DisplayItem(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
