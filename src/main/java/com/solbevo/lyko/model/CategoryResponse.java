/*
 * Gson maps the JSON "msg" array to a list of CategoryItem. The list stays null when that key is
 * absent.
 */
package com.solbevo.lyko.model;

import java.util.List;

public class CategoryResponse {

    @com.google.gson.annotations.SerializedName("msg")
    public List<CategoryItem> categories;

    public List<CategoryItem> getCategories() {
        return categories;
    }
}
