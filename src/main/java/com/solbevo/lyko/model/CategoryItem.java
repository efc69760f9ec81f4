package com.solbevo.lyko.model;

public class CategoryItem {


    /**
     * categoryName has no setter, so this class itself never assigns it.
     */
    @c.e.d.v.c_2("category")
    String categoryName;

    public String getCategoryName() {
        return categoryName;
    }
}
