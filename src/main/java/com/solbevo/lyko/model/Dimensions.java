/*
 * Serializable width and height, stored as ints. Both start at 0, and the setters store any value,
 * including a negative one, without a range check.
 */
package com.solbevo.lyko.model;

import java.io.Serializable;

public class Dimensions implements Serializable {
    private int width;
    private int height;

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
