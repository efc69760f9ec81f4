package com.solbevo.lyko.model;

/**
 * One quote in the list. The count shown for a row is its id, i.e. its index in the list.
 */
public class SmsItem {
    private int id;
    private String text;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
