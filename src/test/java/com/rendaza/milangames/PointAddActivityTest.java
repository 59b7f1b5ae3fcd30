package com.rendaza.milangames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PointAddActivityTest extends AppRun {

    /** The add-points screen as Home's drawer entry starts it. */
    PointAddActivity open(String userId) {
        // The screen is started from the intent that the drawer click produces, so it gets the
        // same extras and flags as in the app.
        Home home = startHome(userId);
        PointAddActivity page = start(PointAddActivity.class, clicked(home, home.lvaddmoney));
        // The amount field has the focus, as on a phone; Robolectric's activity keeps its own record of it
        shadowOf(page).setCurrentFocus(page.edtpoint);
        return page;
    }

    /** An installed app that answers upi:// links, in the given package. */
    void installUpiApp(String packageName) {
        // The activity class name is just the package plus ".Pay"; only the package name and the
        // intent filter matter to the screen.
        ComponentName app = new ComponentName(packageName, packageName + ".Pay");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("upi");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    /**
     * Wraps a UPI response string under the "response" extra, as a payment app's result. The
     * app-button test shows that "Status=SUCCESS" on its own is enough for the screen to credit
     * the payment.
     */
    static Intent paymentResult(String response) {
        return new Intent().putExtra("response", response);
    }

    @Test
    public void loadsProfileContactsBankAndLastRequest() {
        PointAddActivity page = open("1");
        // The header joins the profile's name and mobile on two lines. The balance of 1500 is
        // shown with a thousands separator as ₹1,500.
        assertEquals("Ravi Kumar\n9000000001", text(page.getWindow().getDecorView(), R.id.userdetails));
        assertEquals("₹1,500\nCurrent Balance", text(page.getWindow().getDecorView(), R.id.walletBalance));
        assertEquals("9876543211", page.whatsapp_no);
        assertEquals("9876543212", page.mobile_1);
        assertEquals("milangames@upi", page.upi_payment_id);
        assertEquals(500, page.min_amt);
        assertEquals(10000, page.max_amt);
        assertEquals(View.VISIBLE, page.rldetails.getVisibility());
        assertEquals("REQ1", page.tvrequestnumber.getText().toString());
        assertEquals("1000 Points", page.tvrequestamount.getText().toString());
        assertEquals("10-12-2026", page.tvrequestday.getText().toString());
        assertEquals("Pending", page.tvrequeststatus.getText().toString());
    }

    @Test
    public void lastRequestStatusLabelsAndNoRequest() {
        // This is the backend's live request object, so changing its status here changes what the
        // next opened screen loads.
        JsonObject request = backend.user("1").getAsJsonArray("fund_requests").get(0).getAsJsonObject();
        String[][] labels = {{"1", "Rejected"}, {"2", "Approved"}};
        for (String[] label : labels) {
            request.addProperty("request_status", label[0]);
            // A fresh screen is opened on each pass, because the status is read only when the
            // screen loads.
            assertEquals(label[1], open("1").tvrequeststatus.getText().toString());
        }
        PointAddActivity page = open("2");
        // User 2 has no fund requests, so the backend answers with status "false" and this
        // message. It still sends min_amt, which is why the minimum is still set.
        assertEquals("No deposit request yet", snackbar(page));
        assertEquals(View.GONE, page.rldetails.getVisibility());
        assertEquals(500, page.min_amt);
    }

    @Test
    public void amountButtonsFillTheField() {
        PointAddActivity page = open("1");
        // Each pair is a view id and the amount it writes into the field; the button with id
        // btn300 writes 5000.
        int[][] buttons = {{R.id.btn500, 500}, {R.id.btn1000, 1000}, {R.id.btn2000, 2000}, {R.id.btn300, 5000}};
        for (int[] button : buttons) {
            page.findViewById(button[0]).performClick();
            assertEquals(String.valueOf(button[1]), page.edtpoint.getText().toString());
        }
    }

    @Test
    public void submitChecksTheAmountThenStartsTheUpiPayment() {
        PointAddActivity page = open("1");
        // This tries three amounts in turn. An empty field gives the first message, 100 is below
        // the 500 minimum and gives the range message, and 1000 passes both checks but still fails
        // while no UPI app is installed.
        clicked(page, page.btnsubmit);
        assertEquals("Please enter your point", snackbar(page));
        page.edtpoint.setText("100");
        clicked(page, page.btnsubmit);
        assertEquals("minimum point 500 and Maximum point 10000", snackbar(page));
        page.edtpoint.setText("1000");
        clicked(page, page.btnsubmit);
        assertEquals("No UPI app found, please install one", ShadowToast.getTextOfLatestToast());
        installUpiApp("com.example.upi");
        page.btnsubmit.performClick();
        // getNextStartedActivityForResult removes the payment intent from the record, so a later
        // check does not see it again.
        ShadowActivity.IntentForResult payment = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(page.UPI_PAYMENT, payment.requestCode);
        Uri uri = payment.intent.getData();
        assertEquals("upi", uri.getScheme());
        assertEquals("milangames@upi", uri.getQueryParameter("pa"));
        // The amount is sent with two decimals: 1000 becomes "1000.00".
        assertEquals("1000.00", uri.getQueryParameter("am"));
    }

    @Test
    public void paymentResultCreditsTheWalletOnlyOnSuccess() {
        PointAddActivity page = open("1");
        page.edtpoint.setText("1000");
        page.onActivityResult(page.UPI_PAYMENT, Activity.RESULT_OK, paymentResult("txnId=T1&responseCode=01&Status=FAILURE&txnRef=T1"));
        assertEquals("Transaction failed or was canceled.", ShadowToast.getTextOfLatestToast());
        // An intent without the "response" extra counts as a cancellation. Together with the
        // failed result above, it leaves the wallet at its starting 1500.
        page.onActivityResult(page.UPI_PAYMENT, Activity.RESULT_OK, new Intent());
        assertEquals("Payment cancelled or failed", ShadowToast.getTextOfLatestToast());
        assertEquals("1500", backend.user("1").get("wallet").getAsString());
        // The backend's request count is taken before the payment result, so settle can wait for
        // the credit request that follows it.
        int before = backend.received();
        page.onActivityResult(page.UPI_PAYMENT, Activity.RESULT_OK, paymentResult("txnId=T2&responseCode=00&Status=SUCCESS&txnRef=T2"));
        assertEquals("Transaction successful!", ShadowToast.getTextOfLatestToast());
        settle(before);
        assertEquals("2500", backend.user("1").get("wallet").getAsString());
        // A newly opened screen shows the credited balance, since the balance is only read when
        // the screen loads.
        assertEquals("₹2,500\nCurrent Balance", text(open("1").getWindow().getDecorView(), R.id.walletBalance));
    }

    @Test
    public void appButtonsPayThroughTheirAppOrSayItIsMissing() {
        // The three rows match the buttons below by position: each app's package, then the toast
        // shown while it is not installed.
        String[][] apps = {{"com.google.android.apps.nbu.paisa.user", "Google Pay not installed."},
                {"com.phonepe.app", "PhonePe not installed. Please install PhonePe to continue."},
                {"net.one97.paytm", "Paytm is not installed. Please install Paytm to continue."}};
        int[] buttons = {R.id.googlepay, R.id.phonepay, R.id.paytm};
        PointAddActivity page = open("1");
        page.edtpoint.setText("600");
        for (int i = 0; i < buttons.length; i++) {
            page.findViewById(buttons[i]).performClick();
            assertEquals(apps[i][1], ShadowToast.getTextOfLatestToast());
            installUpiApp(apps[i][0]);
            // peek leaves the last recorded start in place. The assertSame below then proves that
            // an invalid amount starts nothing new.
            ShadowActivity.IntentForResult last = shadowOf(page).peekNextStartedActivityForResult();
            // These amounts are an empty field, one below the 500 minimum and one above the 10000
            // maximum.
            for (String amount : new String[]{"", "100", "20000"}) {
                page.edtpoint.setText(amount);
                page.findViewById(buttons[i]).performClick();
                assertSame(last, shadowOf(page).peekNextStartedActivityForResult());
                assertEquals("Amount should be between 500 & 10000", ShadowToast.getTextOfLatestToast());
            }
            page.edtpoint.setText("600");
            page.findViewById(buttons[i]).performClick();
            // The valid payment is taken off the record with get, so the next app's peek starts
            // from a clean record.
            ShadowActivity.IntentForResult payment = shadowOf(page).getNextStartedActivityForResult();
            assertEquals(apps[i][0], payment.intent.getPackage());
            assertEquals("600.00", payment.intent.getData().getQueryParameter("am"));
            int before = backend.received();
            // The request code is taken from the started intent rather than assumed, because each
            // app button starts its own payment.
            page.onActivityResult(payment.requestCode, Activity.RESULT_OK, paymentResult("Status=SUCCESS"));
            settle(before);
            // Each app adds 600 on top of the last, giving 2100, then 2700, then 3300.
            assertEquals(String.valueOf(1500 + 600 * (i + 1)), backend.user("1").get("wallet").getAsString());
        }
    }

    @Test
    public void bankDetailsDialog() {
        PointAddActivity page = open("1");
        page.mlnistremtkatvrequestview.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Milan Games", ((TextView) dialog.findViewById(R.id.tvacholdername)).getText().toString());
        assertEquals("123456789012", ((TextView) dialog.findViewById(R.id.tvaccountnumber)).getText().toString());
        assertEquals("SBIN0000001", ((TextView) dialog.findViewById(R.id.tvifscode)).getText().toString());
        Spanned notice = (Spanned) ((TextView) dialog.findViewById(R.id.tv)).getText();
        // The notice text is Spanned; its first StyleSpan must be bold and must cover exactly the
        // reminder sentence.
        StyleSpan bold = notice.getSpans(0, notice.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals("Do not forget to enter Request Number as Payment Reference while processing the deposit.",
                notice.subSequence(notice.getSpanStart(bold), notice.getSpanEnd(bold)).toString());
    }

    @Test
    public void whatsAppDepositMessageAndSupportCall() {
        PointAddActivity page = open("1");
        page.edtpoint.setText("1000");
        page.findViewById(R.id.rlwhatapp).performClick();
        assertEquals("WhatsApp app not installed on your phone.", ShadowToast.getTextOfLatestToast());
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(context.getPackageManager()).installPackage(whatsApp);
        // The chat goes to the WhatsApp number the screen loaded. The message, made from the
        // amount field and the profile's name and mobile, is URL-encoded into the text parameter.
        String chat = "https://api.whatsapp.com/send?phone=9876543211&text=" + Uri.encode(
                "Hello Sir, deposit 1000 points. My name is Ravi Kumar and my mobile number is 9000000001.");
        assertEquals(chat, clicked(page, page.findViewById(R.id.rlwhatapp)).getDataString());
        // The btnnexts button sends the same message as the WhatsApp row.
        assertEquals(chat, clicked(page, page.findViewById(R.id.btnnexts)).getDataString());
        page.findViewById(R.id.rlmobile1).performClick();
        // Without the CALL_PHONE permission, a tap on the support number requests it with request
        // code 999 instead of calling.
        assertEquals(999, shadowOf(page).getLastRequestedPermission().requestCode);
        shadowOf(page).getNextStartedActivity();
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Once the permission is granted, the same tap starts an ACTION_CALL to the screen's
        // second contact number.
        Intent call = clicked(page, page.findViewById(R.id.rlmobile1));
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9876543212", call.getDataString());
    }

    @Test
    public void manualDepositBackAndPaymentChoice() {
        PointAddActivity page = open("1");
        assertEquals("https://deposit.example/qr/", clicked(page, page.menual).getDataString());
        page.rbgoogle.performClick();
        assertTrue(page.rbgoogle.isChecked());
        assertFalse(page.rbphonepe.isChecked());
        page.rbphonepe.performClick();
        assertTrue(page.rbphonepe.isChecked());
        assertFalse(page.rbgoogle.isChecked());
        // The back button finishes the screen and shows no snackbar.
        page.mlnistremtkabackpagebtn.performClick();
        assertTrue(page.isFinishing());
        assertNull(snackbar(page));
    }
}
