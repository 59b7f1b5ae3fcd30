package com.rendaza.milangames;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rendaza.milangames.Utility.APPApi;
import com.rendaza.milangames.Utility.ApiClient;
import com.rendaza.milangames.Utility.AppConstent;
import com.rendaza.milangames.Utility.ProgressRequestBody;
import com.rendaza.milangames.Utility.Utility;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Single screen that holds all deposit state in fields. The Retrofit callbacks write these fields
 * and the click handlers read them, so a handler that runs before its response arrives sees null
 * or 0 values.
 */
public class PointAddActivity extends AppCompatActivity implements ProgressRequestBody.UploadCallbacks {
    TextView tvrequestamount, tvrequestday;
    EditText edtpoint;
    LinearLayout mlnistremtkabacklayout;
    ImageView mlnistremtkabackpagebtn;
    AppCompatButton btnsubmit;
    AppCompatButton btnupload;
    AppCompatButton menual;
    File file;
    /**
     * userid and mobile come from shared preferences in onCreate; wallet_balance comes from the
     * profile response; the three bank fields come from apiadminbankdetails and are shown in the
     * bank-details dialog.
     */
    String userid, wallet_balance, mobile, email, ifsc_code, ac_holder_name, account_number;
    TextView mlnistremtkatvrequestview, tvrequestnumber;
    /**
     * Filled from the last element of `last_req_detail`. upi_payment_id is set by
     * apiadminbankdetails and becomes the `pa` payee of every UPI URI built here.
     */
    String fund_request_id, request_amount, request_number, request_status, insert_date, upi_payment_id;
    APPApi appApi;
    /**
     * pDialog is the spinner shared by the network calls, so whichever response comes back first
     * can dismiss it while another request is still running. progressDoalog is kept for the upload
     * callbacks only.
     */
    ProgressDialog pDialog, progressDoalog;
    SharedPreferences prefs;
    RelativeLayout rldetails, rl;
    String whatsapp_no,user_name,mobile_1;
    TextView tvtitleamount, tvrequeststatus;
    String transactionId;

    /**
     * Deposit limits parsed from the last-fund-request response. Both stay 0 until that response
     * arrives, so every positive amount counts as out of range before then.
     */
    int min_amt = 0, max_amt = 0;
    RadioButton rbphonepe, rbgoogle, rbpaytm;
    /**
     * Request code passed to startActivityForResult by every UPI launcher; onActivityResult
     * handles only results carrying this code.
     */
    final int UPI_PAYMENT = 0;
    int methodchoose = 0;
    /**
     * Written only by the list-based upiPaymentDataOperation, as the lowercased value of the
     * `txnRef` key.
     */
    String txnref = "";
    String str = "";

    /**
     * Opens a chat with the given number and pre-fills the current amount, the profile name and
     * the stored mobile number. It first checks that the chat app's package is installed, so a
     * missing app shows a toast instead of the URL being handed to whatever handles it.
     */
    public void whatappcall(String whatsapp_no) {

        String amount = "";
        if (edtpoint != null && edtpoint.getText() != null) {
            amount = edtpoint.getText().toString().trim();
        }

        // With amount "500", the name "A" and mobile "99" this reads "Hello Sir, deposit 500
        // points. My name is A and my mobile number is 99."; Uri.encode escapes spaces and
        // punctuation so the text survives as one query parameter.
        String message = "Hello Sir, deposit " + amount + " points. My name is " + user_name + " and my mobile number is " + mobile + ".";
        String encodedMessage = Uri.encode(message);

        // Build the WhatsApp URL
        String url = "https://api.whatsapp.com/send?phone=" + whatsapp_no + "&text=" + encodedMessage;

        try {
            // Check if WhatsApp is installed
            PackageManager packageManager = getPackageManager();
            // getPackageInfo throws NameNotFoundException when the package is absent, which routes
            // control to the first catch and skips startActivity.
            packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);

            // Open the WhatsApp conversation screen
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } catch (PackageManager.NameNotFoundException e) {
            // Handle case where WhatsApp is not installed
            Toast.makeText(this, "WhatsApp app not installed on your phone.", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (Exception e) {
            // Handle other exceptional cases
            Toast.makeText(this, "An error occurred while trying to open WhatsApp.", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    /**
     * Dials the number directly with ACTION_CALL. Without the CALL_PHONE permission it asks for
     * it, using request code 999, and does not place the call in this invocation.
     */
    public void callsend(String mobilesend) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + mobilesend));
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checking the permission before startActivity is required, because ACTION_CALL without
        // CALL_PHONE raises a SecurityException.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 999);
        } else {
            startActivity(callIntent);
        }
    }

    /**
     * Binds the views, reads the user's identity from preferences, starts the profile and contact
     * requests, wires every click handler, then starts the bank-details and last-request requests.
     * All four requests are async, so their responses may land in any order after this method
     * returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_app_point);
        edtpoint = findViewById(R.id.edtpoint);
        mlnistremtkabacklayout = findViewById(R.id.mlnistremtkabacklayout);
        tvrequeststatus = findViewById(R.id.tvrequeststatus);
        tvtitleamount = findViewById(R.id.tvtitleamount);
        rl = findViewById(R.id.rl);
        mlnistremtkabackpagebtn = findViewById(R.id.mlnistremtkabackpagebtn);
        btnsubmit = findViewById(R.id.btnnext);
        menual = findViewById(R.id.menual);
        tvrequestnumber = findViewById(R.id.tvrequestnumber);
        tvrequestamount = findViewById(R.id.tvrequestamount);
        tvrequestday = findViewById(R.id.tvrequestday);
        rldetails = findViewById(R.id.rldetails);
        btnupload = findViewById(R.id.btnupload);
        mlnistremtkatvrequestview = findViewById(R.id.mlnistremtkatvrequestview);
        rbphonepe= findViewById(R.id.rbphonepe);
        Button btn300 = findViewById(R.id.btn300);
        Button btn500 = findViewById(R.id.btn500);
        Button btn1000 = findViewById(R.id.btn1000);
        Button btn2000 = findViewById(R.id.btn2000);
        ImageButton googlePayBtn = findViewById(R.id.googlepay);
        ImageButton phonePeBtn = findViewById(R.id.phonepay);
        ImageButton paytmBtn = findViewById(R.id.paytm);
                                         // Each launcher opens one specific UPI app through its
                                         // package name; pay(), reached from the submit button,
                                         // lets the system choose any UPI handler.
                                         googlePayBtn.setOnClickListener(v -> googlePayBtn());
                                         phonePeBtn.setOnClickListener(v -> phonePeBtn());
                                         paytmBtn.setOnClickListener(v -> paytmBtn());
                                         rbgoogle = findViewById(R.id.rbgoogle);
        // progressDoalog must not close on outside touches, so an upload's progress stays visible
        // until onFinish dismisses it.
        progressDoalog = new ProgressDialog(this);
        progressDoalog.setCanceledOnTouchOutside(false);
        // The dialog is created and dismissed at once; apiadminbankdetails and
        // apilastfundrequestdetail show it again when they start.
        pDialog = Utility.progressDialog(this);
        pDialog.dismiss();
        appApi = ApiClient.getClient();
        // userid feeds every request body and mobile feeds the profile label and the chat message;
        // a missing key yields null rather than an exception.
        prefs = getSharedPreferences("MilnGMMEsNSharePrfs", Context.MODE_PRIVATE);
        userid = prefs.getString("userid", null);
        mobile = prefs.getString("mobile", null);
        email = prefs.getString("mail", null);

        // Focuses the amount field and asks for the soft keyboard, so the user can type points
        // right away.
        edtpoint.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(edtpoint, InputMethodManager.SHOW_IMPLICIT);

        // Profile fills the name and balance labels; contact details fill whatsapp_no and
        // mobile_1, which the two contact cards below read.
        apigetprofile();
        apigetcontactdetails();
        CardView rlmobile = findViewById(R.id.rlmobile1);
        rlmobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mobile_1 is null until the contact-details response succeeds, so a tap before
                // then dials "tel:null".
                callsend(mobile_1);
            }
        });

        CardView rlwhatapp = findViewById(R.id.rlwhatapp);
        rlwhatapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whatappcall(whatsapp_no);
            }
        });

        AppCompatButton btnnextss = findViewById(R.id.btnnexts);
        btnnextss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whatappcall(whatsapp_no);
            }
        });


        menual.setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"MissingInflatedId", "UseRequireInsteadOfGet"})
            @Override
            public void onClick(View view) {
                // Opens a fixed web page in whatever app handles ACTION_VIEW for it, outside the
                // UPI result flow.
                Uri uri = Uri.parse("https://deposit.example/qr/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before validation so the Snackbar is not covered.
                hideKeyboard();
                // The checks run in order: empty input, then range via outOfLimits, and only then
                // pay(), which checks the range again itself.
                if (edtpoint.getText().toString().isEmpty()) {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, "Please enter your point", Snackbar.LENGTH_SHORT);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                    snackbar.show();
                }
                else if (outOfLimits(edtpoint.getText().toString())) {
                    Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, "minimum point " + min_amt + " and Maximum point " + max_amt, Snackbar.LENGTH_SHORT);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                    snackbar.show();
                }

                else {
                    pay();
                }
            }
        });

        // Preset buttons only overwrite the amount text; the range check happens later, when a
        // payment is started.
        btn500.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtpoint.setText("500");
            }
        });
        btn1000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtpoint.setText("1000");
            }
        });
        btn300.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtpoint.setText("5000");
            }
        });
        btn2000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtpoint.setText("2000");
            }
        });

        mlnistremtkabackpagebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Shows the admin bank details in a borderless rounded dialog, together with instructions
        // to quote the request number as the payment reference.
        mlnistremtkatvrequestview.setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"MissingInflatedId", "UseRequireInsteadOfGet"})
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(PointAddActivity.this);
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View dialogview = inflater.inflate(R.layout.dialogbackdtails, null, false);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialogview.setBackground(getResources().getDrawable(R.drawable.roundalert));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(dialogview);
                TextView tv = dialog.findViewById(R.id.tv);
                TextView tvifscode = dialog.findViewById(R.id.tvifscode);
                TextView tvaccountnumber = dialog.findViewById(R.id.tvaccountnumber);
                TextView tvacholdername = dialog.findViewById(R.id.tvacholdername);

                SpannableStringBuilder spannableText = new SpannableStringBuilder("Your deposit request is pending and you need to deposit money in the given bank account. Do not forget to enter Request Number as Payment Reference while processing the deposit.\nAfter depositing money, upload a screenshot of transaction.");
                // The span runs from index 89 to 177 and covers exactly the sentence "Do not
                // forget to enter Request Number as Payment Reference while processing the
                // deposit.". Editing the text before or inside that sentence shifts the bold
                // range.
                spannableText.setSpan(
                        new StyleSpan(Typeface.BOLD),
                        89,
                        177,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                tv.setText(spannableText);
                // These values are null until apiadminbankdetails succeeds, in which case the
                // labels show empty.
                tvacholdername.setText(ac_holder_name);
                tvaccountnumber.setText(account_number);
                tvifscode.setText(ifsc_code);
                dialog.show();
            }
        });

        // The two radio buttons are kept mutually exclusive by hand: each click checks itself and
        // unchecks the other.
        rbgoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbgoogle.setChecked(true);
                rbphonepe.setChecked(false);
            }
        });
        rbphonepe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbgoogle.setChecked(false);
                rbphonepe.setChecked(true);
            }
        });
        // Started last. Its responses set upi_payment_id and the min/max limits that the payment
        // methods depend on.
        apiadminbankdetails();
        apilastfundrequestdetail();
    }
 /**
  * Builds a generic UPI payment URI for the entered amount and starts it for a result, letting the
  * system pick any installed UPI app. It re-checks the min/max range itself, so it does not depend
  * on the caller having validated the amount.
  */
 private void pay() {
        String pointInput = edtpoint.getText().toString().trim();
        if (pointInput.isEmpty()) {
                    toast("Please enter the amount");
                    return;
        }
        // parseInt runs before the try block, so only numeric input within int range reaches the
        // range check.
        int amountToPay = Integer.parseInt(pointInput);
            if (amountToPay >= min_amt && amountToPay <= max_amt) {
        try {
        // The id is "TID" followed by the epoch milliseconds and an 11-digit random number. It is
        // local to this method, so it does not set the transactionId field.
        String transactionId = "TID" + System.currentTimeMillis() +generateID();
             // For an amount of 250 the URI carries `am=250.00&cu=INR`; tid and tr both carry the
             // same generated id, and pn and tn both carry the app name.
             Uri uri = Uri.parse("upi://pay?pa=" + upi_payment_id
                     + "&pn=" + getString(R.string.app_name)
                     + "&mc=0000"
                    + "&tid=" + transactionId
                     + "&tr=" + transactionId
                     + "&tn=" + getString(R.string.app_name)
                     + "&am=" + amountToPay + ".00"
                     + "&cu=INR");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
           if (intent.resolveActivity(getPackageManager()) != null) {
               startActivityForResult(intent, UPI_PAYMENT);  // Start for result
            } else {
                    toast("No UPI app found, please install one");
            }
          } catch (Exception e) {
          e.printStackTrace();
           toast("Error initiating payment: " + e.getMessage());
             }
           } else {
               toast("Amount should be between " + min_amt + " & " + max_amt);
           }
       }
    /**
     * Same URI as pay(), but the amount is the raw trimmed text with ".00" appended, and the
     * intent is pinned to one app package. If that package cannot handle the intent,
     * resolveActivity returns null and a toast is shown.
     */
    private void googlePayBtn() {
    try {
        // MILLISECOND is 0..999, so the product is at most 999 × 216000 = 215784000 and fits in an
        // int; for example, 500 ms gives 108000000.
        int time = Calendar.getInstance().get(Calendar.MILLISECOND) * 60 * 60 * 60;
        String transactionId = "TID" + time + generateID();
        String payeeVpa = upi_payment_id;
        String appName = getResources().getString(R.string.app_name);
        String amount = edtpoint.getText().toString().trim();
        // outOfLimits treats empty text and values outside min_amt..max_amt alike, so both show
        // the same range toast.
        if (outOfLimits(amount)) {
            toast("Amount should be between " + min_amt + " & " + max_amt);
            return;
        }
        Uri uri = Uri.parse("upi://pay?pa=" + payeeVpa
                + "&pn=" + appName
                + "&mc=0000"
                + "&tid=" + transactionId
                + "&tr=" + transactionId
                + "&tn=" + appName
                + "&am=" + amount + ".00"
                + "&cu=INR");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        // setPackage restricts resolution to that single app, so resolveActivity succeeds only if
        // it is installed and accepts UPI URIs.
        intent.setPackage("com.google.android.apps.nbu.paisa.user");

        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, UPI_PAYMENT);  // Start for result
        } else {
            Toast.makeText(this, "Google Pay not installed.", Toast.LENGTH_SHORT).show();
        }
    } catch (Exception e) {
        e.printStackTrace();
        Toast.makeText(this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
    }
}

    /**
     * Same flow as googlePayBtn, targeting a different app package.
     */
    private void phonePeBtn() {

        try {
            int time = Calendar.getInstance().get(Calendar.MILLISECOND) * 60 * 60 * 60;
            String transactionId = "TID" + time + generateID();
            String payeeVpa = upi_payment_id;
            String appName = getResources().getString(R.string.app_name);
            String amount = edtpoint.getText().toString().trim();
            if (outOfLimits(amount)) {
                toast("Amount should be between " + min_amt + " & " + max_amt);
                return;
            }
            Uri uri = Uri.parse("upi://pay?pa=" + payeeVpa
                    + "&pn=" + appName
                    + "&mc=0000"
                    + "&tid=" + transactionId
                    + "&tr=" + transactionId
                    + "&tn=" + appName
                    + "&am=" + amount + ".00"
                    + "&cu=INR");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            intent.setPackage("com.phonepe.app");
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, UPI_PAYMENT);
            }else
            {
                Toast.makeText(this, "PhonePe not installed. Please install PhonePe to continue.", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Same flow as googlePayBtn, targeting a third app package.
     */
    private void paytmBtn() {
        try {
            int time = Calendar.getInstance().get(Calendar.MILLISECOND) * 60 * 60 * 60;
            String transactionId = "TID" + time + generateID();
            String payeeVpa = upi_payment_id;
            String appName = getResources().getString(R.string.app_name);
            String amount = edtpoint.getText().toString().trim();
            if (outOfLimits(amount)) {
                toast("Amount should be between " + min_amt + " & " + max_amt);
                return;
            }
            Uri uri = Uri.parse("upi://pay?pa=" + payeeVpa
                    + "&pn=" + appName
                    + "&mc=0000"
                    + "&tid=" + transactionId
                    + "&tr=" + transactionId
                    + "&tn=" + appName
                    + "&am=" + amount + ".00"
                    + "&cu=INR");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            intent.setPackage("net.one97.paytm");
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, UPI_PAYMENT);
            }else {
                Toast.makeText(this, "Paytm is not installed. Please install Paytm to continue.", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

     /**
      * Routes the result of any UPI launch to the parser. Missing result data is mapped to the
      * literal "nothing", which contains no key=value pair, so it ends up on the failure toast.
      */
     @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == UPI_PAYMENT) {
        // The UPI app returns its outcome as a single query-style string in the `response` extra,
        // such as "txnId=ABC&Status=SUCCESS".
        String response = (data != null) ? data.getStringExtra("response") : "nothing";
            upiPaymentDataOperation(response);
        }

    }

    /**
     * Parses the UPI result string into a status and a txnId. Only a status of "success", compared
     * case-insensitively, triggers the backend credit call.
     */
    private void upiPaymentDataOperation(String response) {
    if (isConnectionAvailable()) {
        Log.e("UPIPAY", "upiPaymentDataOperation: " + response);
           String status = "";
           String txnId = "";
         // response is null only when data existed but had no `response` extra; that case is
         // reported as cancelled or failed.
         if (response == null) {
            toast("Payment cancelled or failed");
        return;
         }
        // Splits "txnId=ABC&responseCode=00&Status=SUCCESS" into pairs. Keys match
        // case-insensitively, so status becomes "success" and txnId becomes "ABC"; pairs without
        // '=' are ignored.
        String[] responseArray = response.split("&");
            for (String s : responseArray) {
                String[] keyValue = s.split("=");
             if (keyValue.length >= 2) {
        if (keyValue[0].equalsIgnoreCase("Status")) {
                        status = keyValue[1].toLowerCase();
                    } else if (keyValue[0].equalsIgnoreCase("txnId")) {
                        txnId = keyValue[1];
                    }
                }
            }
            // The backend call is async, so the success toast appears before the server has
            // confirmed the credit.
            if (status.equals("success")) {
                 apiaddmoneyviaupi(txnId); // Send the transaction id to backend
                   toast("Transaction successful!");
        } else {
                toast("Transaction failed or was canceled.");
            }
        } else {
            toast("Internet connection is not available.");
        }
    }
    /**
     * This no-argument overload always returns true; the Context overload further down performs
     * the real network query.
     */
    private boolean isConnectionAvailable() {
             return true;
         }
    /**
     * These helpers only show toasts, except onTransactionSuccess, which also posts the
     * transactionId field to the backend.
     */
    public void onTransactionCancelled() {
            toast("Cancelled by user");
         }
    private void onTransactionSuccess() {
            apiaddmoneyviaupi(transactionId);
            toast("Success");
         }
    private void onTransactionSubmitted() {
            toast("Pending | Submitted");
         }
    private void onTransactionFailed() {
            toast("Failed");
         }

    /**
     * Fetches the profile for userid and shows the name, the stored mobile and the formatted
     * wallet balance. A false status or an HTTP error shows a red Snackbar.
     */
    private void apigetprofile() {
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.APPKeyCode);
        internalObject.addProperty("user_id", userid);
        Call<JsonObject> call1 = appApi.apigetprofile(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        // The Gson tree is re-serialized into an org.json object so that getString
                        // and getJSONArray can be used; a missing key raises JSONException, which
                        // is caught below.
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        if (jsob.getString("status").equals("true")) {
                            JSONArray jsonArray = jsob.getJSONArray("profile");
                            // Every element overwrites the same labels, so the last profile entry
                            // wins.
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jobj = jsonArray.getJSONObject(j);
                                 user_name = jobj.getString("user_name");
                                // NumberFormat uses the default locale; in an English locale
                                // "12500.5" is shown as "₹12,500.5".
                                wallet_balance = jobj.getString("wallet_balance");
                                ((TextView) findViewById(R.id.userdetails))
                                        .setText(user_name + "\n" + mobile);
                                ((TextView) findViewById(R.id.walletBalance))
                                        .setText("₹" + NumberFormat.getInstance()
                                                .format(Float.parseFloat(wallet_balance)) + "\nCurrent Balance");
                            }
                        } else {
                            {
                                final Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, jsob.getString("msg"), Snackbar.LENGTH_SHORT);
                                View snackBarView = snackbar.getView();
                                snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                                snackbar.show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    final Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.internalserver, Snackbar.LENGTH_SHORT);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                } else {
                    final Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.error404, Snackbar.LENGTH_SHORT);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                final Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.serverError, Snackbar.LENGTH_SHORT);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                snackbar.show();
            }
        });
    }

    /**
     * Fetches the operator's chat and phone numbers into whatsapp_no and mobile_1, which the
     * contact cards and the chat button use.
     */
    public void apigetcontactdetails() {
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.APPKeyCode);
        internalObject.addProperty("user_id", userid);
        Call<JsonObject> call1 = appApi.apigetcontactdetails(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        if (jsob.getString("status").equals("true")) {
                            // On success this dismisses the shared spinner, even though other
                            // requests may still be pending.
                            pDialog.dismiss();
                            whatsapp_no = jsob.getString("whatsapp_no");
                            mobile_1 = jsob.getString("mobile_1");
                        } else {
                            {
                                final Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, jsob.getString("msg"), Snackbar.LENGTH_SHORT);
                                View snackBarView = snackbar.getView();
                                snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                                snackbar.show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    final Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.internalserver, Snackbar.LENGTH_SHORT);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                } else {
                    final Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.error404, Snackbar.LENGTH_SHORT);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                final Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.serverError, Snackbar.LENGTH_SHORT);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                snackbar.show();
            }
        });
    }

    /**
     * Returns an 11-digit random number: the first digit is drawn from '1'..'9' (49 + 0..8) and
     * the other ten from '0'..'9' (48 + 0..9). The value therefore lies between 10000000000 and
     * 99999999999 and always prints with 11 digits.
     */
    public long generateID() {
        Random rnd = new Random();
        char[] digits = new char[11];
        // A leading digit that is never zero keeps the length at 11 when the number is
        // concatenated into the transaction id.
        digits[0] = (char) (rnd.nextInt(9) + 49);
        for (int i = 1; i < digits.length; i++) {
            digits[i] = (char) (rnd.nextInt(10) + 48);
        }
        return Long.parseLong(new String(digits));
    }
    /** True when the amount is empty or outside min_amt..max_amt; over 18 digits is always outside. */
    private boolean outOfLimits(String amount) {
        // Strings longer than 18 characters are rejected before parsing, because 19 digits can
        // exceed Long.MAX_VALUE.
        if (amount.isEmpty() || amount.length() > 18) {
            return true;
        }
        // With min_amt 100 and max_amt 5000, "100" and "5000" are inside the range, and "99" and
        // "5001" are outside it.
        long points = Long.parseLong(amount);
        return points < min_amt || points > max_amt;
    }

    private void toast(String message) {
           Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
         }
    /**
     * getCurrentFocus supplies the window token; the keyboard is closed for that window.
     */
    private void hideKeyboard() {
         InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
           inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
         }
    /**
     * Parses a UPI result handed over as a list, using its first element, and reports success,
     * cancellation or failure through toasts and logs. Unlike the String overload, it makes no
     * backend call.
     */
    private void upiPaymentDataOperation(ArrayList<String> data) {
        if (isConnectionAvailable(PointAddActivity.this)) {
            String str = data.get(0);
            Log.e("UPIPAY", "upiPaymentDataOperation: " + str);
            String paymentCancel = "";
            // A null first element becomes "discard", which contains no '=', so the loop marks it
            // as cancelled.
            if (str == null) str = "discard";
            String status = "";
            String approvalRefNo = "";
            String[] response = str.split("&");

            // This exact string is treated as a user cancellation and skips the key parsing, which
            // leaves status empty.
            if (str.equals("txnId=&responseCode=ZD&Status=FAILURE&txnRef=")){
                Toast.makeText(this, "Payment cancelled by user.", Toast.LENGTH_SHORT).show();
            } else{
                for (String s : response) {
                    String[] equalStr = s.split("=");
                    // txref and havetxn are derived from the first pair on every iteration and do
                    // not affect the outcome.
                    String[] txref = response[0].split("=");
                    if (equalStr.length >= 2) {
                        String havetxn = String.valueOf(txref[1]);
                        if (equalStr[0].toLowerCase().equals("Status".toLowerCase())) {
                            status = equalStr[1].toLowerCase();
                        }
                        // txnRef is stored lowercased in the txnref field. ApprovalRefNo fills
                        // approvalRefNo, which is only used in the logs.
                        if (equalStr[0].toLowerCase().equals("txnRef".toLowerCase())) {
                            txnref = equalStr[1].toLowerCase();
                        } else if (equalStr[0].toLowerCase().equals("ApprovalRefNo".toLowerCase()) ||
                                equalStr[0].toLowerCase().equals("txnRef".toLowerCase())) {
                            approvalRefNo = equalStr[1];
                        }
                    } else {
                        // Any pair without '=' sets the cancel marker, but a parsed "success"
                        // status still takes precedence at the check below.
                        paymentCancel = "Payment cancelled by user.";
                    }
                }
            }
            // Precedence is success, then cancelled, then failed; for example,
            // "Status=FAILURE&txnRef=x" ends on the failed toast.
            if (status.equals("success")) {
                Toast.makeText(this, "Transaction successful.", Toast.LENGTH_SHORT).show();
                Log.e("UPI", "payment successfull: " + approvalRefNo);
            } else if ("Payment cancelled by user.".equals(paymentCancel)) {
                Toast.makeText(this, "Payment cancelled by user.", Toast.LENGTH_SHORT).show();
                Log.e("UPI", "Cancelled by user: " + approvalRefNo);
            } else {
                Toast.makeText(this, "Transaction failed.Please try again", Toast.LENGTH_SHORT).show();
                Log.e("UPI", "failed payment: " + approvalRefNo);
            }
        } else {
            Log.e("UPI", "Internet issue: ");
            Toast.makeText(this, "Internet connection is not available. Please check and try again", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Returns true only when an active network exists and reports itself as connected and
     * available; a null ConnectivityManager or no active network gives false.
     */
    public static boolean isConnectionAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            // All three flags must hold, so a network that is only connecting is treated as
            // unavailable.
            return netInfo != null && netInfo.isConnected() && netInfo.isConnectedOrConnecting() && netInfo.isAvailable();
        }
        return false;
    }

    /**
     * Posts the UPI transaction to the backend so the deposit gets credited. The same id goes into
     * both txn_id and txn_ref, and the amount is read from the input field when this method runs.
     */
    private void apiaddmoneyviaupi(String txnre) {
        pDialog.dismiss();
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.APPKeyCode);
        internalObject.addProperty("user_id", userid);
        // The amount sent is the text in the field at callback time, not the amount that was built
        // into the UPI URI.
        internalObject.addProperty("amount", edtpoint.getText().toString().trim());
        internalObject.addProperty("txn_id", txnre);
        internalObject.addProperty("txn_ref", txnre);
        Log.e("internalObject", "txn_ref " + txnre);
        Call<JsonObject> call1 = appApi.apiaddmoneyviaupi(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        // Both status values only dismiss the spinner; a rejected credit produces
                        // no message.
                        if (jsob.getString("status").equals("true")) {
                          pDialog.dismiss();
                        } else {
                            pDialog.dismiss();
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    pDialog.dismiss();
                    final Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.internalserver, Snackbar.LENGTH_SHORT);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                    snackbar.show();
                } else {
                    pDialog.dismiss();
                    final Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.error404, Snackbar.LENGTH_SHORT);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                final Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.serverError, Snackbar.LENGTH_SHORT);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                snackbar.show();
                pDialog.dismiss();
            }
        });
    }

    /**
     * Loads the admin bank account and UPI payee id. The bank-details dialog needs this response,
     * and so does every payment launcher, through upi_payment_id.
     */
    private void apiadminbankdetails() {
        // Shows the shared spinner; every response branch and the failure branch dismiss it.
        pDialog.show();
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.APPKeyCode);
        Call<JsonObject> call1 = appApi.apiadminbankdetails(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject object = new JSONObject(new Gson().toJson(response.body()));
                        String status = object.getString("status");
                        Log.e("paymentstatus", "onResponse: " + response.body());
                        if (status.equals("true")) {
                            pDialog.dismiss();
                            // With several entries the last one wins, so upi_payment_id always
                            // comes from the final element.
                            JSONArray jsonArray = object.getJSONArray("bank_details");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jobj = jsonArray.getJSONObject(j);
                                ac_holder_name = jobj.getString("ac_holder_name");
                                account_number = jobj.getString("account_number");
                                ifsc_code = jobj.getString("ifsc_code");
                                upi_payment_id = jobj.getString("upi_payment_id");
                            }
                        } else {
                            pDialog.dismiss();
                            {
                                final Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, object.getString("msg"), Snackbar.LENGTH_SHORT);
                                View snackBarView = snackbar.getView();
                                snackBarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                                snackbar.show();
                            }
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    pDialog.dismiss();
                    final Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.internalserver, Snackbar.LENGTH_SHORT);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                    snackbar.show();
                } else {
                    pDialog.dismiss();
                    final Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.error404, Snackbar.LENGTH_SHORT);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                final Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.serverError, Snackbar.LENGTH_SHORT);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                snackbar.show();
                pDialog.dismiss();
            }
        });
    }

    /**
     * Loads the deposit limits and the user's most recent fund request. It also reveals the
     * details panel and, for a pending request, the amount title and the submit button.
     */
    private void apilastfundrequestdetail() {
        // This shares pDialog with apiadminbankdetails, so the first of the two to respond closes
        // the spinner for both.
        pDialog.show();
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.APPKeyCode);
        internalObject.addProperty("user_id", userid);
        Call<JsonObject> call1 = appApi.apilastfundrequestdetail(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        String status = jsob.getString("status");
                        Log.e("paymentstatus", "onResponse: " + response.body());
                        // The limits are parsed before the status check, so they are set even when
                        // status is not "true". A non-numeric value throws NumberFormatException,
                        // which the JSONException handler does not catch.
                        min_amt = Integer.parseInt(jsob.getString("min_amt"));
                        max_amt = Integer.parseInt(jsob.getString("max_amt"));
                        if (status.equals("true")) {
                            pDialog.dismiss();
                            // The details panel and the upload button become visible before the
                            // loop, even when the array is empty.
                            JSONArray jsonArray = jsob.getJSONArray("last_req_detail");
                            rldetails.setVisibility(View.VISIBLE);
                            btnupload.setVisibility(View.VISIBLE);
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jobj = jsonArray.getJSONObject(j);
                                fund_request_id = jobj.getString("fund_request_id");
                                request_amount = jobj.getString("request_amount");
                                request_number = jobj.getString("request_number");
                                request_status = jobj.getString("request_status");
                                insert_date = jobj.getString("insert_date");
                                tvrequestnumber.setText(request_number);
                                tvrequestamount.setText(request_amount + " Points");
                                tvrequestday.setText(insert_date);
                                // Request status "0" means Pending and shows the amount input area
                                // and the submit button; "1" means Rejected; any other value is
                                // shown as Approved.
                                if (request_status.equals("0")) {
                                    tvrequeststatus.setText("Pending");
                                    rl.setVisibility(View.VISIBLE);
                                    tvtitleamount.setVisibility(View.VISIBLE);
                                    btnsubmit.setVisibility(View.VISIBLE);
                                } else if (request_status.equals("1")) {
                                    tvrequeststatus.setText("Rejected");
                                } else {
                                    tvrequeststatus.setText("Approved");
                                }
                            }
                        } else {
                            pDialog.dismiss();
                            {
                                final Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, jsob.getString("msg"), Snackbar.LENGTH_SHORT);
                                View snackBarView = snackbar.getView();
                                snackBarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                                snackbar.show();
                            }
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    pDialog.dismiss();
                    final Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.internalserver, Snackbar.LENGTH_SHORT);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                    snackbar.show();
                } else {
                    pDialog.dismiss();
                    final Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.error404, Snackbar.LENGTH_SHORT);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                final Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.serverError, Snackbar.LENGTH_SHORT);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                snackbar.show();
                pDialog.dismiss();
            }
        });
    }

    /**
     * Upload callback that moves the horizontal bar to the reported percentage; uploadStart must
     * run first so the bar is styled and shown.
     */
    @Override
    public void onProgressUpdate(int percentage) {
        progressDoalog.setProgress(percentage);
    }

    @Override
    public void onError() {

    }

    /**
     * Forces the bar to 100 before closing it, so a finish that arrives without a final progress
     * update still completes the bar.
     */
    @Override
    public void onFinish() {
        progressDoalog.setProgress(100);
        progressDoalog.dismiss();
    }

    /**
     * Resets and shows the progress dialog in horizontal style before any progress updates arrive.
     */
    @Override
    public void uploadStart() {
        progressDoalog.setMessage("Uploading....");
        progressDoalog.setProgress(0);
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDoalog.show();
        Toast.makeText(this, "Upload started", Toast.LENGTH_SHORT).show();
    }
}
