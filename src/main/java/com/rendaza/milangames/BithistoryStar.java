/*
 * Shows the signed-in user's bid history. onCreate makes a bare RecyclerView the whole screen,
 * shows the loading dialog and posts the stored user id to the bid-history call. A true status
 * turns the bid_data array into BidHistoryModel rows for BitHistorystarAdapter. A false status, an
 * HTTP error or a failed connection dismisses the dialog and shows a red Snackbar instead.
 * ApiClient delivers callbacks on the main thread, so they touch views directly.
 */
package com.rendaza.milangames;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rendaza.milangames.Adapter.BitHistorystarAdapter;
import com.rendaza.milangames.Model.BidHistoryModel;
import com.rendaza.milangames.Utility.APPApi;
import com.rendaza.milangames.Utility.ApiClient;
import com.rendaza.milangames.Utility.AppConstent;
import com.rendaza.milangames.Utility.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the signed-in user's bids from the backend.
 */
public class BithistoryStar extends BaseActivity {
    RecyclerView rvbidhistory;
    APPApi appApi;
    ProgressDialog pDialog;
    /**
     * Only the success callback fills it, and it is never cleared, so rows are appended.
     */
    ArrayList<BidHistoryModel> bidHistoryModel = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rvbidhistory = new RecyclerView(this);
        rvbidhistory.setLayoutManager(new LinearLayoutManager(this));
        // The list is the only view, so it also anchors the Snackbar in showError.
        setContentView(rvbidhistory);
        // The dialog is already showing; every callback branch dismisses it before anything else.
        pDialog = Utility.progressDialog(this);
        appApi = ApiClient.getClient();
        // Null when no one has signed in; Gson then sends user_id as JSON null.
        String userid = getSharedPreferences("MilnGMMEsNSharePrfs", Context.MODE_PRIVATE).getString("userid", null);
        apibidhistorydata(userid);
    }

    private void apibidhistorydata(String userid) {
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.APPKeyCode);
        internalObject.addProperty("user_id", userid);
        Call<JsonObject> call1 = appApi.apibidhistorydata(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                pDialog.dismiss();
                if (response.isSuccessful()) {
                    try {
                        // Gson writes the body back to text so org.json can read it. If any key is
                        // missing, getString throws, the catch below only prints the trace, and no
                        // adapter is set, so the list stays blank with no message.
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        if (jsob.getString("status").equals("true")) {
                            JSONArray jsonArray = jsob.getJSONArray("bid_data");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jobj = jsonArray.getJSONObject(j);
                                // Arguments must follow BidHistoryModel's constructor order:
                                // points, game_name, pana, digits, closedigits, bid_tx_id,
                                // session, bid_date.
                                bidHistoryModel.add(new BidHistoryModel(
                                        jobj.getString("points"),
                                        jobj.getString("game_name"),
                                        jobj.getString("pana"),
                                        jobj.getString("digits"),
                                        jobj.getString("closedigits"),
                                        jobj.getString("bid_tx_id"),
                                        jobj.getString("session"),
                                        jobj.getString("bid_date")));
                            }
                            // The adapter is set once, after every row has been read.
                            rvbidhistory.setAdapter(new BitHistorystarAdapter(BithistoryStar.this, bidHistoryModel));
                        } else {
                            showError(jsob.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    showError(getString(R.string.internalserver));
                } else {
                    showError(getString(R.string.error404));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                pDialog.dismiss();
                // Reached when no HTTP answer arrives at all, such as a refused connection.
                showError(getString(R.string.serverError));
            }
        });
    }

    private void showError(String message) {
        Snackbar snackbar = Snackbar.make(rvbidhistory, message, Snackbar.LENGTH_SHORT);
        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
        snackbar.show();
    }
}
