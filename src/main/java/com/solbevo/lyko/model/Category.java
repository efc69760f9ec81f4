/*
 * Serializable pair of strings, key and value, with plain getters and setters and no checks. Both
 * fields start null until they are set.
 */
package com.solbevo.lyko.model;

import java.io.Serializable;

public class Category implements Serializable {

    String key;
    String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
