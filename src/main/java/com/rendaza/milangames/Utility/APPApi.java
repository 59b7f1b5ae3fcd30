/*
 * Lists the backend's eight endpoint paths for Retrofit, and ApiClient turns this interface into a
 * working client. The paths are relative, so the base URL must end with a slash to join them. Each
 * method returns an unstarted Call, and screens such as BithistoryStar enqueue their own.
 */
package com.rendaza.milangames.Utility;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The backend's calls, relative to AppConstent.baseUrl. Each posts a JSON body and answers JSON.
 */
public interface APPApi {
    @POST("apigetdashboarddata")
    Call<JsonObject> apigetdashboarddata(@Body JsonObject body);

    @POST("apigetsliderimages")
    Call<JsonObject> apigetsliderimages(@Body JsonObject body);

    @POST("apiaddmoneyviaupi")
    Call<JsonObject> apiaddmoneyviaupi(@Body JsonObject body);

    @POST("apiadminbankdetails")
    Call<JsonObject> apiadminbankdetails(@Body JsonObject body);

    @POST("apilastfundrequestdetail")
    Call<JsonObject> apilastfundrequestdetail(@Body JsonObject body);

    @POST("apigetprofile")
    Call<JsonObject> apigetprofile(@Body JsonObject body);

    @POST("apigetcontactdetails")
    Call<JsonObject> apigetcontactdetails(@Body JsonObject body);

    @POST("apibidhistorydata")
    Call<JsonObject> apibidhistorydata(@Body JsonObject body);
}
