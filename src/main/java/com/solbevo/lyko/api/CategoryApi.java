package com.solbevo.lyko.api;

import c.e.d.m;

import com.solbevo.lyko.model.ApiResponse;
import com.solbevo.lyko.model.CategoryResponse;

import j.a0.i_2;
import j.a0.l;
import j.d_2;

/**
 * Both endpoints declare JSON for request and response through fixed Accept and Content-Type
 * headers.
 */
public interface CategoryApi {

    @i_2({"Accept: application/json", "Content-Type: application/json"})
    @l("getallcategory.php")
    d_2<CategoryResponse> getAllCategories(@j.a0.a_2 m request);

    @i_2({"Accept: application/json", "Content-Type: application/json"})
    @l("getdatacategorywise1.php")
    d_2<ApiResponse> getCategoryWise(@j.a0.a_2 m request);
}
