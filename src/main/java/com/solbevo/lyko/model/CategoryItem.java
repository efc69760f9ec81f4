/*
 * Gson target that holds one category name, read from the JSON "category" field.
 */
package com.solbevo.lyko.model;

public class CategoryItem {


    @com.google.gson.annotations.SerializedName("category")
    String categoryName;

    public String getCategoryName() {
        return categoryName;
    }
}
