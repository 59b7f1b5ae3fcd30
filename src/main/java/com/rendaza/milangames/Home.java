/*
 * Runs the signed-in home screen of a points-and-games app. It reads the saved user from a
 * preferences file, asks the server for banner images and for the dashboard, and fills a banner
 * pager, a wallet label and a list of games from the replies. onCreate wires the drawer and
 * toolbar views to other screens, dialogs, a share, a chat link or a phone call, and then queues
 * both requests. apigetdashboarddata copies the reply into fields, several of them static, that
 * the click handlers and onResume read later, and it shows or hides the money-related views by the
 * betting status. Pull-to-refresh and homePage rerun the same dashboard request, and both a
 * blocked account and the logout dialog clear the stored user and return to the login screen.
 */
package com.rendaza.milangames;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rendaza.milangames.Adapter.HomeMainAdapter;
import com.rendaza.milangames.Adapter.ImageSliderAdapter;
import com.rendaza.milangames.Model.HomeModel;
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

public class Home extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * The first back press sets this and a delayed task clears it three seconds later;
     * onBackPressed exits the app only while it is true.
     */
    boolean exit = false;
    RecyclerView rvfundhistory;
    NavigationView navView1;
    View navHeader1;
    TextView tvnotices, tvmyprofile, tvbidhistory, tvshare, tvratespp, txt_name, txt_mobileNumber, tvlogout, tvplay, tvrates, tvchangepssword;
    TextView whatsaphone, callphone, tvwithdraw, tvtextbank, tvtextwallet;
    APPApi appApi;
    ProgressDialog pDialog;
    Context context;
    /**
     * Only withdraw_status gets an initial value in this declaration; the other three stay null
     * until onCreate reads them from preferences.
     */
    String user_name, userid, whatappnumber, mobile, withdraw_status = "";
    LinearLayout lvmobile, lvwhatapp, lvwhatap, lvaddmoney, lvwithdrawfunds, lvcontactus, lvprofile, lvwallet, lvequiery, lvwalletsattement, lvpaytm, lvgooglepay, lvtransferpoints;
    LinearLayout lvbankdetails, lvstarline, addwalletlay, addwalletlay2, lvphonepe, lvbtn, lvwinning;
    SharedPreferences prefs;
    DrawerLayout drawerLayout;
    TextView tvtitl, tvwallet;
    ImageView menuhome, imgnotificat, imgRates, imgNotices, imgPlay,imgHistory;
    SwipeRefreshLayout swipeToRefresh;
    /**
     * These are static, so they outlive this instance and are visible to other classes; the
     * dashboard reply overwrites them. rvstatus starts as "", which is not "0", so before any
     * reply the add-wallet click goes straight to PointAddActivity; wallet_amt and
     * transfer_point_status start null.
     */
    public static String wallet_amt, rvstatus = "", link = "", transfer_point_status, app_link = "", share_msg = "";
    /**
     * Filled from the dashboard reply. countdown starts as "0" but is replaced by the stored
     * preference on each successful reply; player_id comes from preferences or from the default
     * written in onCreate.
     */
    String roulette_show_status, account_block_status, user_current_version, user_minimum_version, pop_status, app_date, mobile_no, action_type, link_btn_text, action_btn_text, countdown = "0", messagebtn, player_id;
    RelativeLayout rlline, rlline1, rlwallet;
    String currentVersion;
    HomeMainAdapter homeAdapter;
    ImageView imgglobal;
    /**
     * Backing list for the game adapter. It is cleared when each dashboard request is sent and
     * refilled with one HomeModel per entry of the reply's result array.
     */
    ArrayList<HomeModel> homeModel = new ArrayList<>();
    /**
     * Banner image addresses. The list is created in onCreate before apigetsliderimages clears and
     * refills it.
     */
    ArrayList<String> imagelist;

    /**
     * Builds the screen in a fixed order: inflate the layout, look up views (most of them inside
     * the drawer's header view), attach click handlers, read the saved user, then queue the slider
     * and dashboard requests. The requests come last because they read userid, player_id, appApi
     * and imagelist, and their callbacks write into the views looked up first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        navView1 = findViewById(R.id.nav_view);
        // Header index 0 is the drawer's first header; the drawer rows below are looked up inside
        // it, while toolbar and main-screen views come from the activity.
        navHeader1 = navView1.getHeaderView(0);

        lvphonepe = navHeader1.findViewById(R.id.lvphonepe);
        lvaddmoney = navHeader1.findViewById(R.id.lvaddmoney);
        lvwithdrawfunds = navHeader1.findViewById(R.id.lvwithdrawfunds);
        lvwalletsattement = navHeader1.findViewById(R.id.lvwalletsattement);
        lvtransferpoints = navHeader1.findViewById(R.id.lvtransferpoints);
        lvwinning = navHeader1.findViewById(R.id.lvwinning);
        tvtextbank = navHeader1.findViewById(R.id.tvtextbank);
        tvtextwallet = navHeader1.findViewById(R.id.tvtextwallet);
        rlline = navHeader1.findViewById(R.id.rlline);
        rlline1 = navHeader1.findViewById(R.id.rlline1);
        drawerLayout = findViewById(R.id.drawer_layout);
        tvtitl = findViewById(R.id.tvtitl);
        tvwallet = findViewById(R.id.tvwallet);
        menuhome = findViewById(R.id.menu);
        imgnotificat = findViewById(R.id.imgnotificat);
        tvchangepssword = navHeader1.findViewById(R.id.tvchangepssword);
        tvplay = navHeader1.findViewById(R.id.tvplay);
        tvnotices = navHeader1.findViewById(R.id.tvnotices);
        tvrates = navHeader1.findViewById(R.id.tvrates);
        tvratespp = navHeader1.findViewById(R.id.tvratespp);
        tvshare = navHeader1.findViewById(R.id.tvshare);
        tvmyprofile = navHeader1.findViewById(R.id.tvprofile);
        tvbidhistory = navHeader1.findViewById(R.id.tvHistory);

        lvcontactus = navHeader1.findViewById(R.id.lvcontactus);
        lvmobile = findViewById(R.id.lvmobile);
        swipeToRefresh = findViewById(R.id.swipeToRefresh);
        lvwhatapp = findViewById(R.id.lvwhatapp);
        lvwhatap = findViewById(R.id.lvwhatap);
        tvwithdraw = findViewById(R.id.tvwithdraw);
        rlwallet = findViewById(R.id.rlwallet);
        lvbtn = findViewById(R.id.lvbtn);
        lvstarline = findViewById(R.id.lvstarline);
        addwalletlay = findViewById(R.id.addwalletlay);
        addwalletlay2 = findViewById(R.id.addwalletlay2);
        callphone = findViewById(R.id.callphone);
        whatsaphone = findViewById(R.id.whatsaphone);
        txt_name = navHeader1.findViewById(R.id.txt_name);
        txt_mobileNumber = navHeader1.findViewById(R.id.txt_mobileNumber);
        tvlogout = navHeader1.findViewById(R.id.tvlogout);
        lvequiery = navHeader1.findViewById(R.id.lvequiery);
        imgNotices = navHeader1.findViewById(R.id.imgNotices);
        imgRates = navHeader1.findViewById(R.id.imgRates);
        imgHistory = navHeader1.findViewById(R.id.imgHistory);
        imgPlay = navHeader1.findViewById(R.id.imgPlay);
        lvprofile = navHeader1.findViewById(R.id.lvprofile);
        lvwallet = navHeader1.findViewById(R.id.lvwallet);
        lvbankdetails = navHeader1.findViewById(R.id.lvbankdetails);
        lvpaytm = navHeader1.findViewById(R.id.lvpaytm);
        lvgooglepay = navHeader1.findViewById(R.id.lvgooglepay);
        rvfundhistory = findViewById(R.id.rvfundhistory);


        // Toggles the drawer, so one tap opens it and the next tap closes it.
        menuhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawerLayout.isOpen()) {
                    drawerLayout.close();
                } else {
                    drawerLayout.open();

                }
            }
        });

        imgnotificat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Home.this, Notice.class);
                startActivity(intent);

            }
        });
        lvaddmoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Home.this, PointAddActivity.class);
                startActivity(intent);

            }
        });
        lvwithdrawfunds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Home.this, Withdrawpoint.class);
                startActivity(intent);

            }
        });
        // Opens the transfer screen only when the last dashboard reply set transfer_point_status
        // to "1". Before any reply the field is null; putting the constant first keeps equals from
        // throwing, and the red snackbar shows instead.
        lvtransferpoints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equals(transfer_point_status)) {
                    Intent intent = new Intent(Home.this, TransferPoints.class);
                    startActivity(intent);
                    // overridePendingTransition right after startActivity replaces the default
                    // animation with the fades for this one transition.
                    Home.this.overridePendingTransition(R.anim.fadein,
                            R.anim.fadeout);

                } else {
                    Snackbar snackbar = Snackbar
                            .make(drawerLayout, "Transfer is not enabled in your account", Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                }
            }
        });
        // The fixed address goes through gotoUrl, which turns any failure to open it into a toast.
        lvstarline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoUrl("https://dpboss.services/");
            }
        });
        // Gated on rvstatus: a stored "0" shows a Coming Soon snackbar, and any other value,
        // including the initial "", opens the add-points screen.
        addwalletlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rvstatus.equals("0")) {
                    Snackbar snackbar = Snackbar
                            .make(drawerLayout, "Coming Soon", Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                } else {
                    Intent intent = new Intent(Home.this, PointAddActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Hands a fixed page address to whichever app handles ACTION_VIEW, rather than to a screen
        // of this app.
        addwalletlay2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://games-portal.example/dashboard/qr.php");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        lvwalletsattement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Home.this, DepositHistory.class);
                startActivity(intent);

            }
        });

        // Same transfer gate as the drawer's transfer row, reached from the wallet area on the
        // main screen.
        rlwallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equals(transfer_point_status)) {
                    Intent intent = new Intent(Home.this, TransferPoints.class);
                    startActivity(intent);
                    Home.this.overridePendingTransition(R.anim.fadein,
                            R.anim.fadeout);

                } else {
                    Snackbar snackbar = Snackbar
                            .make(drawerLayout, "Transfer is not enabled in your account", Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                }
            }
        });
        // Passes screen "1", as the bid-history row and the drawer's rates row also do.
        lvwinning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Home.this, Winhistorystar.class);
                intent.putExtra("screen", "1");
                startActivity(intent);

            }
        });
        lvwallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Home.this, BithistoryStar.class);
                intent.putExtra("screen", "1");
                startActivity(intent);

            }
        });
        lvbankdetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Home.this, PBankDetail.class);
                startActivity(intent);

            }
        });
        // The three payment rows open the same UpiPayment screen and differ only in the upi_type
        // extra: "1", "2" or "3".
        lvpaytm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Home.this, UpiPayment.class);
                intent.putExtra("upi_type", "1");
                startActivity(intent);
            }
        });
        lvgooglepay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Home.this, UpiPayment.class);
                intent.putExtra("upi_type", "2");
                startActivity(intent);
            }
        });
        lvphonepe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Home.this, UpiPayment.class);
                intent.putExtra("upi_type", "3");
                startActivity(intent);
            }
        });
        // Logs out only after confirmation; the No button just cancels the dialog and changes
        // nothing.
        tvlogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder1 = new AlertDialog.Builder(Home.this);
                builder1.setMessage(R.string.logoutdailog);
                builder1.setCancelable(true);
                builder1.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Removes the four session keys, player_id among them, so the next
                        // onCreate writes the default player id again. user_name, mobile and the
                        // other stored keys stay in the file.
                        SharedPreferences.Editor editor =
                                getSharedPreferences("MilnGMMEsNSharePrfs", MODE_PRIVATE).edit();

                        editor.remove("userid");
                        editor.remove("player_id");
                        editor.remove("profile_pic");
                        editor.remove("pinenter");

                        // apply saves in the background. Calling finish after starting the login
                        // screen keeps Back from returning to this signed-out home.
                        editor.apply();
                        Intent intent = new Intent(Home.this, LoginAppActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });

                builder1.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                // getButton returns a button only after show has built the dialog, so the color is
                // set after show.
                AlertDialog alert11 = builder1.create();
                alert11.show();
                alert11.getButton(AlertDialog.BUTTON_NEGATIVE).
                        setTextColor(Color.parseColor("#88000000"));
            }
        });

        lvprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Home.this, Profile.class);
                startActivity(intent);
                Home.this.overridePendingTransition(R.anim.fadein,
                        R.anim.fadeout);

            }
        });

        // Sends share_msg from the last dashboard reply. Before any reply it is "", and the send
        // intent is started without a chooser.
        tvshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, share_msg);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });

        // Opens app_link in a viewer; the try turns a link that no app can open into a toast
        // instead of a crash.
        tvratespp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(Intent.ACTION_VIEW);
                // app_link is filled by the dashboard response. It is "" before that, and no app
                // opens an empty link.
                i.setData(Uri.parse(app_link));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "No website Linked", Toast.LENGTH_SHORT).show();
                }
            }
        });

        lvcontactus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Home.this, ContactusActivity.class);
                startActivity(intent);
                Home.this.overridePendingTransition(R.anim.fadein,
                        R.anim.fadeout);

            }
        });

        tvrates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Home.this, Gamerates.class);
                intent.putExtra("screen", "1");
                startActivity(intent);
                Home.this.overridePendingTransition(R.anim.fadein,
                        R.anim.fadeout);

            }
        });

        imgNotices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        tvchangepssword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Home.this, ChangePossword.class);
                startActivity(intent);
                Home.this.overridePendingTransition(R.anim.fadein,
                        R.anim.fadeout);

            }
        });

        lvequiery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Home.this, Enquiry.class);
                startActivity(intent);
                Home.this.overridePendingTransition(R.anim.fadein,
                        R.anim.fadeout);

            }
        });

        tvplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Home.this, Howtoplay.class);
                startActivity(intent);
                Home.this.overridePendingTransition(R.anim.fadein,
                        R.anim.fadeout);

            }
        });

        tvnotices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // One progress dialog is created here and reused by both requests and by the game adapter.
        // Dismissing it now keeps it hidden until the show at the end of onCreate.
        pDialog = Utility.progressDialog(this);
        pDialog.dismiss();
        // This is the same preferences file that the logout and player_id writes open by name.
        prefs = getSharedPreferences("MilnGMMEsNSharePrfs", MODE_PRIVATE);
        // Each read returns null when its key is absent, for example on a first launch before
        // login data was saved.
        userid = prefs.getString("userid", null);
        user_name = prefs.getString("user_name", null);
        mobile = prefs.getString("mobile", null);
        whatappnumber = prefs.getString("whatappnumber", null);
        appApi = ApiClient.getClient();

        // setText with a null name or number leaves the field empty.
        txt_name.setText(user_name);
        txt_mobileNumber.setText(mobile);
        whatsaphone.setText(whatappnumber);
        callphone.setText(whatappnumber);

        rvfundhistory.setHasFixedSize(true);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(context,
                RecyclerView.VERTICAL, false);
        rvfundhistory.setLayoutManager(linearLayoutManager);


        // currentVersion keeps the installed versionName; if the package lookup fails, the stack
        // trace is printed and the field stays null.
        try {

            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            currentVersion = pInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Both chat rows run the same whatappcall.
        lvwhatapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                whatappcall();

            }
        });

        lvwhatap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                whatappcall();

            }
        });

        // The call button goes through callPhoneNumber, which may first ask for the call
        // permission and dial only later.
        callphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                callPhoneNumber();

            }
        });

        // This main-screen row opens the withdraw screen, the same target as the drawer's withdraw
        // row.
        lvmobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Home.this, Withdrawpoint.class);
                startActivity(intent);

            }
        });

        // Clears pinenter each time this activity is created, using a separate editor on the same
        // preferences file.
        SharedPreferences sharedpreferences = Home.this.getSharedPreferences("MilnGMMEsNSharePrfs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.remove("pinenter");
        editor.apply();

        // A color resource is loaded as a drawable and set as the drawer background.
        drawerLayout.setBackground(ContextCompat.getDrawable(this, R.color.white));

        imagelist = new ArrayList<>();

        // Store a default player id when none has been saved yet
        player_id = prefs.getString("player_id", null);
        // The check reads the preference again rather than testing player_id, with the same
        // result. Writing the default means later launches read it back instead of taking this
        // branch again.
        if (prefs.getString("player_id", null) == null) {
            player_id = "playerid123123";
            SharedPreferences.Editor editor1 =
                    getSharedPreferences("MilnGMMEsNSharePrfs", MODE_PRIVATE).edit();

            editor1.putString("player_id", player_id);
            editor1.apply();
        }

        // Pull-to-refresh resends only the dashboard request with the current userid and
        // player_id; the banner images are not reloaded.
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeToRefresh.setRefreshing(true);

                JsonObject internalObject = new JsonObject();
                internalObject.addProperty("app_key", AppConstent.APPKeyCode);
                internalObject.addProperty("user_id", userid);
                internalObject.addProperty("player_id", player_id);
                apigetdashboarddata(internalObject);

                // dismiss runs right after the call is queued, long before the reply, so during a
                // pull-to-refresh only the refresh spinner shows progress.
                pDialog.dismiss();
            }
        });

        // The slider and dashboard requests are queued one after the other and may finish in
        // either order. They share only the progress dialog and the snackbar target.
        apigetsliderimages(Home.this);

        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.APPKeyCode);
        internalObject.addProperty("user_id", userid);
        internalObject.addProperty("player_id", player_id);
        apigetdashboarddata(internalObject);
        // show comes after enqueue, yet the dialog is up before any reply. Retrofit delivers its
        // Android callbacks on the main thread, and they cannot run until onCreate returns.
        pDialog.show();

        navView1.setNavigationItemSelectedListener(this);

    }

    /**
     * Opens any string as a view link. Any exception, including ActivityNotFoundException when no
     * app handles the link, ends in the No website Linked toast.
     */
    public void gotoUrl(String s) {
        try {
            Uri uri = Uri.parse(s);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "No website Linked", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 101 is the request code that callPhoneNumber uses. After a grant the call is tried
        // again; a denial or an empty result array does nothing.
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhoneNumber();
            }
        }
    }

    /**
     * Sets the wallet label from the static wallet_amt each time the screen returns, so the
     * balance from the latest dashboard reply shows without a new request. Before the first reply
     * the value is null and the label is blank.
     */
    @Override
    public void onResume() {

        tvwallet.setText(wallet_amt);
        super.onResume();
    }

    /**
     * Opens a chat link to whatappnumber with a fixed, URL-encoded greeting. getPackageInfo serves
     * only as a presence test: it throws NameNotFoundException when com.whatsapp is not installed,
     * and that ends in a toast. The number is appended unencoded, so it must already be in the
     * form the link expects.
     */
    public void whatappcall() {

        String message = "hello sir";
        String url = "https://api.whatsapp.com/send?phone=" + whatappnumber + "&text=" + Uri.encode(message);
        try {
            PackageManager pm = getPackageManager();
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "WhatsApp app not installed on your phone", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Places a direct call to whatappnumber. Without CALL_PHONE it requests the permission with
     * code 101 and returns. After a grant, onRequestPermissionsResult calls this method again;
     * that second pass finds the permission and dials. Any exception from building or starting the
     * intent is printed and dropped.
     */
    public void callPhoneNumber() {
        try {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 101);
                return;
            }
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + whatappnumber));
            startActivity(callIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Attaches a new adapter over imagelist to the banner pager. It is called after each
     * successful slider fill, so the pager shows the list as it stands at that moment.
     */
    private void setupViews() {

        ViewPager2 viewPager2 = findViewById(R.id.banner_slider);
        ImageSliderAdapter adapter = new ImageSliderAdapter(imagelist);

        viewPager2.setAdapter(adapter);
        viewPager2.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
    }

    private void apigetsliderimages(Home view) {
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.APPKeyCode);
        // The list is emptied when the request is sent, before the reply arrives.
        imagelist.clear();
        Call<JsonObject> call = appApi.apigetsliderimages(internalObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        // The Gson tree is written out and parsed again as org.json. From there,
                        // getString and getJSONArray throw JSONException when a key is missing or
                        // has the wrong type.
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        String status = jsob.getString("status");
                        // sliderdata is read before status is checked, so a reply without that
                        // array lands in the catch even when status is not true.
                        JSONArray mainjsonArray = jsob.getJSONArray("sliderdata");
                        if (status.equals("true")) {
                            // An empty array skips setupViews, so the pager keeps whatever adapter
                            // it already had.
                            if (mainjsonArray.length() != 0) {
                                for (int i = 0; i < mainjsonArray.length(); i++) {
                                    JSONObject jobj = mainjsonArray.getJSONObject(i);
                                    imagelist.add(jobj.getString("slider_image"));
                                }
                                setupViews();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A 500 gets the internal-server message; every other unsuccessful code, not
                    // only 404, gets the error404 string.
                    if (response.code() == 500) {
                        pDialog.dismiss();

                        Snackbar snackbar = Snackbar
                                .make(drawerLayout, R.string.internalserver, Snackbar.LENGTH_LONG);
                        View snackBarView = snackbar.getView();
                        snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                        snackbar.show();
                    } else {
                        pDialog.dismiss();

                        Snackbar snackbar = Snackbar
                                .make(drawerLayout, R.string.error404, Snackbar.LENGTH_LONG);
                        View snackBarView = snackbar.getView();
                        snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                        snackbar.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network or conversion failures land here and show the server-error snackbar.
                Snackbar snackbar = Snackbar
                        .make(drawerLayout, R.string.serverError, Snackbar.LENGTH_LONG);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                snackbar.show();
                pDialog.dismiss();

            }
        });

    }

    // Loads the dashboard settings and the game list
    private void apigetdashboarddata(JsonObject internalObject) {
        // The list is emptied when the request goes out and is refilled only by a successful reply
        // whose status is true.
        homeModel.clear();
        // player_id is blanked only when no id is stored. The caller built the request body before
        // this point, so the blank value does not reach this request.
        if (prefs.getString("player_id", null) == null) {
            player_id = "";
        }

        Call<JsonObject> call = appApi.apigetdashboarddata(internalObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        // Every field below is read with getString. One missing key throws and
                        // skips all later steps, including the game list and the block check;
                        // fields already assigned keep their new values.
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));

                        String status = jsob.getString("status");

                        if (status.equals("true")) {
                            roulette_show_status = jsob.getString("roulette_show_status");
                            account_block_status = jsob.getString("account_block_status");
                            user_current_version = jsob.getString("user_current_version");
                            user_minimum_version = jsob.getString("user_minimum_version");
                            pop_status = jsob.getString("pop_status");
                            messagebtn = jsob.getString("message");
                            link = jsob.getString("link");
                            app_date = jsob.getString("app_date");
                            wallet_amt = jsob.getString("wallet_amt");
                            transfer_point_status = jsob.getString("transfer_point_status");
                            mobile_no = jsob.getString("mobile_no");
                            rvstatus = jsob.getString("betting_status");
                            link_btn_text = jsob.getString("link_btn_text");
                            action_type = jsob.getString("action_type");
                            action_btn_text = jsob.getString("action_btn_text");
                            withdraw_status = jsob.getString("withdraw_status");
                            // whatappnumber is read from the same mobile_no key as above. It
                            // replaces the number read from preferences at startup, and the call
                            // and chat labels show it next.
                            whatappnumber = jsob.getString("mobile_no");
                            share_msg = jsob.getString("share_msg");
                            app_link = jsob.getString("app_link");

                            // countdown becomes the stored value, or null if none is stored. Only
                            // a stored "0" is turned into "1", so this write happens once.
                            countdown = prefs.getString("countdown", null);
                            whatsaphone.setText(whatappnumber);
                            callphone.setText(whatappnumber);
                            if ("0".equals(countdown)) {
                                SharedPreferences.Editor edit = prefs.edit();
                                edit.putString("countdown", "1");
                                edit.apply();
                            }
                            // The wallet label is set here and again from the same static value by
                            // onResume.
                            tvwallet.setText(wallet_amt);
                            swipeToRefresh.setRefreshing(false);
                            // A betting_status of "0" hides the wallet, payment, transfer and
                            // winning views; any other value shows them together with the rates
                            // and how-to-play rows. Both divider layouts are hidden in either
                            // branch.
                            if (rvstatus.equals("0")) {
                                lvtransferpoints.setVisibility(View.GONE);
                                lvwinning.setVisibility(View.GONE);
                                lvwallet.setVisibility(View.GONE);
                                tvtextbank.setVisibility(View.GONE);
                                tvtextwallet.setVisibility(View.GONE);
                                lvstarline.setVisibility(View.GONE);
                                addwalletlay.setVisibility(View.GONE);
                                rlwallet.setVisibility(View.GONE);
                                lvbankdetails.setVisibility(View.GONE);
                                lvpaytm.setVisibility(View.GONE);
                                lvgooglepay.setVisibility(View.GONE);
                                lvphonepe.setVisibility(View.GONE);
                                lvaddmoney.setVisibility(View.GONE);
                                lvwalletsattement.setVisibility(View.GONE);
                                lvwithdrawfunds.setVisibility(View.GONE);
                                rlline.setVisibility(View.GONE);
                                rlline1.setVisibility(View.GONE);
                            } else {
                                lvwallet.setVisibility(View.VISIBLE);
                                tvtextbank.setVisibility(View.VISIBLE);
                                tvtextwallet.setVisibility(View.VISIBLE);
                                lvstarline.setVisibility(View.VISIBLE);
                                addwalletlay.setVisibility(View.VISIBLE);
                                rlwallet.setVisibility(View.VISIBLE);
                                tvrates.setVisibility(View.VISIBLE);
                                imgRates.setVisibility(View.VISIBLE);
                                tvplay.setVisibility(View.VISIBLE);
                                lvbankdetails.setVisibility(View.VISIBLE);
                                lvpaytm.setVisibility(View.VISIBLE);
                                lvgooglepay.setVisibility(View.VISIBLE);
                                lvphonepe.setVisibility(View.VISIBLE);
                                lvaddmoney.setVisibility(View.VISIBLE);
                                lvwalletsattement.setVisibility(View.VISIBLE);
                                lvwithdrawfunds.setVisibility(View.VISIBLE);
                                lvtransferpoints.setVisibility(View.VISIBLE);
                                lvwinning.setVisibility(View.VISIBLE);
                                imgPlay.setVisibility(View.VISIBLE);
                                rlline.setVisibility(View.GONE);
                                rlline1.setVisibility(View.GONE);
                            }

                            // Saving the withdraw status and contact number lets the next onCreate
                            // show the latest number before its own reply arrives.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("withdraw_status", withdraw_status);
                            editor.putString("whatappnumber", whatappnumber);
                            editor.apply();

                            // Each result entry must carry all ten keys passed to HomeModel. A
                            // missing key stops parsing before the adapter is set, leaving
                            // homeModel partly filled.
                            JSONArray mainjsonArray = jsob.getJSONArray("result");
                            for (int k = 0; k < mainjsonArray.length(); k++) {
                                JSONObject jobject = mainjsonArray.getJSONObject(k);

                                homeModel.add(new HomeModel(
                                        jobject.getString("game_id"),
                                        jobject.getString("game_name"),
                                        jobject.getString("game_name_hindi"),
                                        jobject.getString("open_time"),
                                        jobject.getString("close_time"),
                                        jobject.getString("msg"),
                                        jobject.getString("msg_status"),
                                        jobject.getString("open_result"),
                                        jobject.getString("close_result"),
                                        jobject.getString("web_chart_url")

                                ));
                            }

                            // A new adapter is built on every successful reply and receives the
                            // betting status and the shared progress dialog.
                            homeAdapter = new HomeMainAdapter(Home.this,
                                    homeModel,
                                    rvstatus,
                                    pDialog);
                            rvfundhistory.setAdapter(homeAdapter);
                            // Blocked accounts are logged out
                            if (account_block_status.equals("0")) {
                                // Unlike the menu logout, this keeps player_id, so the next start
                                // of this screen reads the same id.
                                SharedPreferences.Editor editor1 =
                                        prefs.edit();

                                editor1.remove("userid");
                                editor1.remove("profile_pic");
                                editor1.remove("pinenter");

                                editor1.apply();
                                Intent intent = new Intent(Home.this, LoginAppActivity.class);
                                Home.this.startActivity(intent);
                                finish();
                            }
                            // The dialog is dismissed on every outcome: true status, other status,
                            // parse failure, HTTP error and network failure.
                            pDialog.dismiss();
                        } else {
                            pDialog.dismiss();
                        }
                    } catch (JSONException e) {
                        swipeToRefresh.setRefreshing(false);
                        pDialog.dismiss();
                        e.printStackTrace();

                    }
                } else {
                    // The refresh spinner is stopped here, in the catch, in onFailure and on a
                    // true status. A reply whose status is not true stops only the dialog.
                    swipeToRefresh.setRefreshing(false);
                    // Messages are chosen as for the slider request: 500 against every other
                    // unsuccessful code.
                    if (response.code() == 500) {
                        pDialog.dismiss();

                        Snackbar snackbar = Snackbar
                                .make(drawerLayout, R.string.internalserver, Snackbar.LENGTH_LONG);
                        View snackBarView = snackbar.getView();
                        snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                        snackbar.show();
                    } else {
                        pDialog.dismiss();

                        Snackbar snackbar = Snackbar
                                .make(drawerLayout, R.string.error404, Snackbar.LENGTH_LONG);
                        View snackBarView = snackbar.getView();
                        snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                        snackbar.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                swipeToRefresh.setRefreshing(false);

                Snackbar snackbar = Snackbar
                        .make(drawerLayout, R.string.serverError, Snackbar.LENGTH_LONG);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                snackbar.show();
                pDialog.dismiss();

            }
        });

    }

    /**
     * Closes the drawer for any item and returns false, so the item is not drawn as selected; no
     * item opens a screen from here.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        drawerLayout.closeDrawer(Gravity.START);

        return false;
    }

    /**
     * These public void (View) methods have the signature a layout's onClick attribute requires.
     * Each one opens a single screen with no extras.
     */
    public void addPoints(View view) {
        startActivity(new Intent(this, PointAddActivity.class));
    }

    public void withdrawPoints(View view) {
        startActivity(new Intent(this, Withdrawpoint.class));
    }

    public void walletStatement(View view) {
        startActivity(new Intent(this, DepositHistory.class));
    }

    /**
     * Opens the rates screen without the screen extra that the drawer's rates row adds.
     */
    public void grts(View view) {
        startActivity(new Intent(this, Gamerates.class));
    }

    public void support(View view) {
        startActivity(new Intent(this, ContactusActivity.class));
    }

    /**
     * Same request as pull-to-refresh, started by hand. The spinner is turned on here and turned
     * off by the reply handling.
     */
    public void homePage(View view) {
        swipeToRefresh.setRefreshing(true);

        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.APPKeyCode);
        internalObject.addProperty("user_id", userid);
        internalObject.addProperty("player_id", player_id);
        apigetdashboarddata(internalObject);
    }



    /**
     * Back must be pressed twice to exit. The first press shows a toast and sets exit; a second
     * press within three seconds calls finishAffinity, which finishes this activity and those
     * below it in the task. For example, presses at 0 s and 2 s exit, while presses at 0 s and 4 s
     * show the toast twice.
     */
    @Override
    public void onBackPressed() {

        if (exit) {
            finishAffinity();
        } else {
            Toast.makeText(this, "Press Back again to Exit.",
                    Toast.LENGTH_SHORT).show();
            exit = true;
            // This Handler is created on the main thread, so the reset after 3 * 1000 ms also runs
            // there, on the thread that reads exit.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exit = false;
                }
            }, 3 * 1000);

        }
    }

}
