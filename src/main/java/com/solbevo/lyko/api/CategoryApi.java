/*
 * Declares two JSON POST endpoints that each take a Gson JsonObject body and return a Retrofit
 * Call. Their relative paths resolve against the base URL of the Retrofit instance that creates
 * this interface.
 */
package com.solbevo.lyko.api;

import com.google.gson.JsonObject;

import com.solbevo.lyko.model.ApiResponse;
import com.solbevo.lyko.model.CategoryResponse;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.Call;

public interface CategoryApi {

    /**
     * Both headers are fixed per method, so callers never set the content type.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("getallcategory.php")
    Call<CategoryResponse> getAllCategories(@retrofit2.http.Body JsonObject request);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("getdatacategorywise1.php")
    Call<ApiResponse> getCategoryWise(@retrofit2.http.Body JsonObject request);
}
