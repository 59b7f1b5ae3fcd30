/*
 * Drives Home against the backend with Robolectric and checks what the dashboard shows and where
 * each entry leads. Most tests sign in with startHome, which waits until the backend has answered,
 * then inspect views, stored preferences, started intents, toasts and Snackbars. In the backend
 * data, user 1 has betting and transfer enabled and user 2 has both off. Several tests change a
 * backend field and then reload to check that the dashboard follows the new answer.
 */
package com.rendaza.milangames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.rendaza.milangames.Adapter.ImageSliderAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

public class HomeTest extends AppRun {

    /**
     * The same preference file BithistoryStar reads the user id from, so tests see exactly what
     * Home stored.
     */
    SharedPreferences prefs() {
        return context.getSharedPreferences("MilnGMMEsNSharePrfs", Context.MODE_PRIVATE);
    }

    /**
     * Returns the laid-out row of the game list at that position, or null if the layout manager
     * has not placed it.
     */
    static View row(Home home, int position) {
        return home.rvfundhistory.getLayoutManager().findViewByPosition(position);
    }

    static String screen(Intent intent) {
        // Null-safe, so a click that started nothing can be asserted as a null screen.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void dashboardFillsGamesWalletAndContacts() {
        Home home = startHome("1");
        // User 1's data has two games: the first with only an open result, the second with no
        // result at all.
        assertEquals(2, home.rvfundhistory.getAdapter().getItemCount());
        View open = row(home, 0);
        assertEquals("MILAN MORNING", text(open, R.id.txttitle));
        assertEquals("10:00 AM", text(open, R.id.opentime));
        assertEquals("11:00 AM", text(open, R.id.closetime));
        assertEquals("123-6X-XXX", text(open, R.id.tvstar));
        // The status text keeps its surrounding spaces. An open market is coloured marketstetus
        // and a closed one marketstetuse, and the closed game's play button is disabled.
        assertEquals(" MARKET RUNING ", text(open, R.id.txtmktstts));
        assertEquals(context.getColor(R.color.marketstetus), ((TextView) open.findViewById(R.id.txtmktstts)).getCurrentTextColor());
        View closed = row(home, 1);
        assertEquals("XXX-XX-XXX", text(closed, R.id.tvstar));
        assertEquals(" MARKET CLOSE ", text(closed, R.id.txtmktstts));
        assertEquals(context.getColor(R.color.marketstetuse), ((TextView) closed.findViewById(R.id.txtmktstts)).getCurrentTextColor());
        assertFalse(closed.findViewById(R.id.btnplimg).isEnabled());
        assertEquals("1500", home.tvwallet.getText().toString());
        assertEquals("9876543210", home.whatsaphone.getText().toString());
        assertEquals("9876543210", home.callphone.getText().toString());
        assertEquals("Ravi Kumar", home.txt_name.getText().toString());
        assertEquals(View.VISIBLE, home.lvaddmoney.getVisibility());
        // Home copies the contact number and withdraw status from the dashboard answer into
        // preferences.
        assertEquals("9876543210", prefs().getString("whatappnumber", null));
        assertEquals("1", prefs().getString("withdraw_status", null));
        // A normal load must start no other screen.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void blockedAccountIsLoggedOut() {
        // Setting account_block_status to "0" before start makes Home open the login screen, clear
        // userid and finish.
        backend.user("1").addProperty("account_block_status", "0");
        Home home = startHome("1");
        assertEquals(LoginAppActivity.class.getName(), screen(shadowOf(home).getNextStartedActivity()));
        assertNull(prefs().getString("userid", null));
        assertTrue(home.isFinishing());
    }

    @Test
    public void bettingStatusZeroHidesMoneyEntriesAndStopsRows() {
        Home home = startHome("2");
        // All fifteen money entries must be GONE when betting is off.
        for (View entry : new View[]{home.lvtransferpoints, home.lvwinning, home.lvwallet, home.tvtextbank,
                home.tvtextwallet, home.lvstarline, home.addwalletlay, home.rlwallet, home.lvbankdetails, home.lvpaytm,
                home.lvgooglepay, home.lvphonepe, home.lvaddmoney, home.lvwalletsattement, home.lvwithdrawfunds}) {
            assertEquals(View.GONE, entry.getVisibility());
        }
        View open = row(home, 0);
        assertEquals(View.INVISIBLE, open.findViewById(R.id.txtmktstts).getVisibility());
        assertEquals(View.INVISIBLE, open.findViewById(R.id.btnplimg).getVisibility());
        // The row, its play button, its chart icon and the add-wallet layout all start nothing,
        // and the Snackbar then reads Coming Soon.
        assertNull(clicked(home, open));
        assertNull(clicked(home, open.findViewById(R.id.btnplimg)));
        assertNull(clicked(home, open.findViewById(R.id.imgchart)));
        assertNull(clicked(home, home.addwalletlay));
        assertEquals("Coming Soon", snackbar(home));
    }

    @Test
    public void transferOpensOnlyWhenEnabled() {
        Home home = startHome("1");
        // User 1 has transfer enabled, so lvtransferpoints and rlwallet both open TransferPoints;
        // for user 2 each click shows the not-enabled Snackbar instead.
        assertEquals(TransferPoints.class.getName(), screen(clicked(home, home.lvtransferpoints)));
        assertEquals(TransferPoints.class.getName(), screen(clicked(home, home.rlwallet)));
        Home other = startHome("2");
        for (View entry : new View[]{other.lvtransferpoints, other.rlwallet}) {
            assertNull(clicked(other, entry));
            assertEquals("Transfer is not enabled in your account", snackbar(other));
        }
    }

    @Test
    public void transferAndRateAppBeforeTheDashboardHasLoaded() {
        // These fields are static and outlive any one Home, so they are reset to stand for a
        // dashboard that never answered.
        Home.transfer_point_status = null;
        Home.app_link = "";
        // With the backend stopped the dashboard call fails, so transfer and rate-app find nothing
        // loaded.
        backend.stop();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Makes Robolectric fail a start whose intent matches no declared activity, so any start
        // attempt would show up here.
        shadowOf(home.getApplication()).checkActivities(true);
        assertNull(clicked(home, home.lvtransferpoints));
        assertNull(clicked(home, home.rlwallet));
        assertNull(clicked(home, home.tvratespp));
        // An empty app_link makes rate-app show a toast instead of opening a page.
        assertEquals("No website Linked", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerShowsTheSliderImages() {
        Home home = startHome("1");
        ViewPager2 banner = home.findViewById(R.id.banner_slider);
        assertTrue(banner.getAdapter() instanceof ImageSliderAdapter);
        // One banner image, its address being the backend URL followed by images/banner.png.
        assertEquals(1, banner.getAdapter().getItemCount());
        assertEquals(backend.url() + "images/banner.png", home.imagelist.get(0));
    }

    @Test
    public void gameRowsOpenTheMarketShakeOrShowTheChart() {
        Home home = startHome("1");
        // Both the row and its play button open Dashboard, with the game id and name as extras.
        for (View control : new View[]{row(home, 0), row(home, 0).findViewById(R.id.btnplimg)}) {
            Intent game = clicked(home, control);
            assertEquals(Dashboard.class.getName(), screen(game));
            assertEquals("1", game.getStringExtra("id"));
            assertEquals("MILAN MORNING", game.getStringExtra("title"));
        }
        View closed = row(home, 1);
        // A closed game's row animates and vibrates instead of starting a screen.
        closed.performClick();
        assertNotNull(closed.getAnimation());
        assertTrue(shadowOf(context.getSystemService(Vibrator.class)).isVibrating());
        assertNull(shadowOf(home).getNextStartedActivity());
        // The chart icon still works on a closed game, passing the chart address to
        // WebViewActivity, whose only child view is the WebView that loads it.
        Intent chart = clicked(home, closed.findViewById(R.id.imgchart));
        assertEquals(WebViewActivity.class.getName(), screen(chart));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, chart).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://charts.example/milan-day", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void drawerAndTopBarEntriesStartTheirScreens() {
        Home home = startHome("1");
        home.menuhome.performClick();
        // The drawer slides in by animation, so computeScroll is pumped inside await until it
        // reports open; a second click must close it again.
        await(() -> {
            home.drawerLayout.computeScroll();
            return home.drawerLayout.isOpen();
        });
        assertTrue(home.drawerLayout.isOpen());
        home.menuhome.performClick();
        await(() -> {
            home.drawerLayout.computeScroll();
            return !home.drawerLayout.isOpen();
        });
        assertFalse(home.drawerLayout.isOpen());
        // Each pair is an entry view and the screen its click must start. lvwithdrawfunds and
        // lvmobile both lead to Withdrawpoint, and lvaddmoney and addwalletlay both lead to
        // PointAddActivity.
        Object[][] entries = {{home.imgnotificat, Notice.class}, {home.lvaddmoney, PointAddActivity.class},
                {home.addwalletlay, PointAddActivity.class}, {home.lvwithdrawfunds, Withdrawpoint.class},
                {home.lvmobile, Withdrawpoint.class}, {home.lvwalletsattement, DepositHistory.class},
                {home.lvwinning, Winhistorystar.class}, {home.lvwallet, BithistoryStar.class},
                {home.lvbankdetails, PBankDetail.class}, {home.lvprofile, Profile.class},
                {home.lvcontactus, ContactusActivity.class}, {home.tvrates, Gamerates.class},
                {home.tvchangepssword, ChangePossword.class}, {home.lvequiery, Enquiry.class}, {home.tvplay, Howtoplay.class}};
        for (Object[] entry : entries) {
            assertEquals(((Class<?>) entry[1]).getName(), screen(clicked(home, (View) entry[0])));
        }
        View[] payments = {home.lvpaytm, home.lvgooglepay, home.lvphonepe};
        // The three payment entries open UpiPayment with upi_type 1, 2 and 3, in that order.
        for (int i = 0; i < payments.length; i++) {
            Intent payment = clicked(home, payments[i]);
            assertEquals(UpiPayment.class.getName(), screen(payment));
            assertEquals(String.valueOf(i + 1), payment.getStringExtra("upi_type"));
        }
        // lvstarline and addwalletlay2 open fixed web addresses. Share sends a text that ends with
        // the app link, and rate-app opens that same link.
        assertEquals("https://dpboss.services/", clicked(home, home.lvstarline).getDataString());
        assertEquals("https://games-portal.example/dashboard/qr.php", clicked(home, home.addwalletlay2).getDataString());
        Intent share = clicked(home, home.tvshare);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Play with us: https://play.example/milangames", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("https://play.example/milangames", clicked(home, home.tvratespp).getDataString());
    }

    @Test
    public void bottomBarStartsItsScreensAndReloads() {
        Home home = startHome("1");
        ViewGroup content = (ViewGroup) home.swipeToRefresh.getParent();
        // The bottom bar is the last child of the swipe layout's parent. Child 0 reloads, and
        // children 1 to 5 start the five screens in the listed order.
        ViewGroup bar = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        Class<?>[] screens = {PointAddActivity.class, Withdrawpoint.class, DepositHistory.class, Gamerates.class, ContactusActivity.class};
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i].getName(), screen(clicked(home, bar.getChildAt(i + 1))));
        }
        // The backend wallet is changed first, so showing 700 proves the reload made a fresh call.
        // The refreshing flag is set on click and cleared when the answer lands.
        backend.user("1").addProperty("wallet", "700");
        int before = backend.received();
        bar.getChildAt(0).performClick();
        assertTrue(home.swipeToRefresh.isRefreshing());
        settle(before);
        assertFalse(home.swipeToRefresh.isRefreshing());
        assertEquals("700", home.tvwallet.getText().toString());
    }

    @Test
    public void pullToRefreshReloadsTheDashboard() throws Exception {
        Home home = startHome("2");
        assertEquals(View.GONE, home.lvaddmoney.getVisibility());
        // User 2 is switched to betting on with a new wallet before the pull, so the reload must
        // reveal the money entries and the row status.
        backend.user("2").addProperty("betting_status", "1");
        backend.user("2").addProperty("wallet", "250");
        // SwipeRefreshLayout keeps its listener private, so reflection reads mListener to trigger
        // a pull without a gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        int before = backend.received();
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.swipeToRefresh)).onRefresh();
        settle(before);
        assertEquals("250", home.tvwallet.getText().toString());
        assertEquals(View.VISIBLE, home.lvaddmoney.getVisibility());
        assertEquals(View.VISIBLE, home.rlwallet.getVisibility());
        assertEquals(View.VISIBLE, row(home, 0).findViewById(R.id.txtmktstts).getVisibility());
    }

    @Test
    public void logoutClearsTheSessionAfterConfirm() {
        Home home = startHome("1");
        // Logout asks for confirmation first. Confirming clears userid and player_id but keeps
        // user_name, then opens the login screen and finishes Home.
        home.tvlogout.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.logoutdailog), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(prefs().getString("userid", null));
        assertNull(prefs().getString("player_id", null));
        assertEquals("Ravi Kumar", prefs().getString("user_name", null));
        assertEquals(LoginAppActivity.class.getName(), screen(shadowOf(home).getNextStartedActivity()));
        assertTrue(home.isFinishing());
    }

    @Test
    public void whatsAppChatAndPhoneCall() {
        Home home = startHome("1");
        // Without the messaging app's package, lvwhatapp starts nothing and shows a toast. Once
        // the package is installed, lvwhatap opens the chat address carrying the stored number and
        // a greeting.
        assertNull(clicked(home, home.lvwhatapp));
        assertEquals("WhatsApp app not installed on your phone", ShadowToast.getTextOfLatestToast());
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(context.getPackageManager()).installPackage(whatsApp);
        assertEquals("https://api.whatsapp.com/send?phone=9876543210&text=hello%20sir", clicked(home, home.lvwhatap).getDataString());
        // Calling requests CALL_PHONE with request code 101. The test grants it and replays the
        // result, after which Home dials the stored number.
        home.callphone.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        home.onRequestPermissionsResult(101, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9876543210", call.getDataString());
    }

    @Test
    public void backTwiceWithinThreeSecondsExits() {
        Home home = startHome("1");
        home.onBackPressed();
        assertEquals("Press Back again to Exit.", ShadowToast.getTextOfLatestToast());
        // Three idle seconds let the first press expire, so the second press only restarts the
        // window and the third one exits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
