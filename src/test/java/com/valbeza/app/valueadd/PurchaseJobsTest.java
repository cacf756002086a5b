/*
 * Drives the purchase screen and the forecast's buy dialog, and checks each step against three
 * sources: the intents the screens start, the request log kept by TestBackend, and membership as
 * both AppSettings and the server's /home/info report it. A payment runs through pick, which taps
 * a row and a channel, lets the payment screen finish by itself and returns it; answer then hands
 * its result back to the purchase screen. A slice of the log from an index saved before the
 * payment shows exactly which backend calls the answer caused. The Google Play tests first install
 * BillingStandIn as the bound billing service, and setPaid on either payment class is always reset
 * in finally.
 */
package com.valbeza.app.valueadd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.TestBackend;

import com.android.vending.billing.BillingStandIn;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.valbeza.app.AppHost;
import com.valbeza.app.R;
import com.valbeza.app.TestUsers;
import com.valbeza.app.astro.AstroShowActivity;
import com.valbeza.app.data.api.ApiService;
import com.valbeza.app.util.AppSettings;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Buying a membership (PurchasedServiceActivity with PayPal or Google Play) and the buy dialog of a
 * gated place, against the backend replacement. Both payment stand-ins answer unpaid; only this
 * test's own setPaid(true) makes one answer paid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en")
public class PurchaseJobsTest {

    @Test
    public void payPalCancelMarksTheOrderAndOnlyAPaidAnswerMakesAMember() throws Exception {
        TestUsers.logIn("Paula");
        Activity buy = openPurchaseScreen();
        List<String> texts = AppHost.visibleTexts(buy);
        // The row text matches the detail that Api's remainingTime builds from name, currency and
        // money/100 with two decimals, so USD 3.00 comes from a money value of 300.
        assertTrue(texts.toString(), texts.contains("One month membership - USD 3.00") && texts.contains("One year membership - USD 30.00"));
        // The membership box stays hidden while the user is not a member.
        assertEquals(View.GONE, buy.findViewById(R.id.rl_purchased_buy).getVisibility());

        // The log's size is saved first so that logSince shows only the calls made from here on.
        int logFrom = TestBackend.log().size();
        Activity payPal = pick(buy, 0, R.id.iv_dialog_paypal);
        assertEquals(PaymentActivity.class, payPal.getClass());
        // The payment is read back as JSON; amount is expected as 3 with no decimals, while the
        // description keeps the row text.
        JSONObject payment = ((PayPalPayment) payPal.getIntent().getParcelableExtra(PaymentActivity.EXTRA_PAYMENT)).toJSONObject();
        assertEquals("3", payment.getString("amount"));
        assertEquals("USD", payment.getString("currency_code"));
        assertEquals("One month membership - USD 3.00", payment.getString("short_description"));
        // custom carries a JSON object whose userId must be the logged-in user's id.
        assertEquals(AppSettings.getUserId(), new JSONObject(payment.getString("custom")).getString("userId"));
        // The request code comes from the for-result queue because the PayPal screen is started
        // for a result.
        answer(buy, shadowOf(buy).getNextStartedActivityForResult().requestCode, payPal);
        AppHost.settle();
        // An unpaid answer is expected to create an order and then mark it, and never to call
        // pay_success; in Api, get_order opens the order with status 1, and modify_status accepts
        // only 2 or 3 and refuses a paid order.
        assertEquals("[GET /app/andr/get_order -> ok, GET /app/andr/modify_status -> ok]", logSince(logFrom).toString());
        assertFalse(AppSettings.isVip());
        assertFalse(memberAtServer());

        logFrom = TestBackend.log().size();
        // The answer below is read after the flag is off again, so the paid result must already be
        // fixed while pick runs; finally turns it off even if pick fails, so later tests get
        // unpaid answers.
        PaymentActivity.setPaid(true);
        try {
            payPal = pick(buy, 0, R.id.iv_dialog_paypal);
        } finally {
            PaymentActivity.setPaid(false);
        }
        answer(buy, shadowOf(buy).getNextStartedActivityForResult().requestCode, payPal);
        Activity next = AppHost.follow(buy);
        // pay_success makes Api extend vipUntil by the product's days, counted from now or from
        // the current end if that is later, which is why memberAtServer becomes true.
        assertTrue(logSince(logFrom).toString(), logSince(logFrom).contains("POST /app/andr/pay_success -> ok"));
        assertEquals(buy.getString(R.string.pay_success), lastToast());
        assertEquals(AstroShowActivity.class, next.getClass());
        // After paying, the app is expected to open AstroShowActivity with the extra trans set to
        // trans.
        assertEquals("trans", next.getIntent().getStringExtra("trans"));
        assertTrue(AppSettings.isVip());
        assertTrue(memberAtServer());
        assertTrue(buy.findViewById(R.id.rl_purchased_buy).isShown());
        // Member until is how Api's remainingTime message begins for a member, so this text comes
        // from the server's reply.
        assertTrue(((TextView) buy.findViewById(R.id.tv_purchased_time)).getText().toString().startsWith("Member until"));
    }

    @Test
    public void googlePlayCancelChangesNothingAndOnlyAPaidAnswerMakesAMember() throws Exception {
        TestUsers.logIn("Gus");
        // Installed before openPurchaseScreen so that the bind the screen makes finds the billing
        // service.
        installBillingStandIn();
        Activity buy = openPurchaseScreen();

        int logFrom = TestBackend.log().size();
        Activity store = pick(buy, 1, R.id.iv_dialog_google);
        assertEquals(BillingStandIn.PurchaseActivity.class, store.getClass());
        assertEquals("vip_year", store.getIntent().getStringExtra("sku"));
        // The Google Play purchase is started through an IntentSender, so its request code is read
        // from the last IntentSender request; the same code answers both attempts.
        int requestCode = shadowOf(buy).getLastIntentSenderRequest().requestCode;
        answer(buy, requestCode, store);
        AppHost.settle();
        // A cancelled store answer is expected to make no backend call at all and to leave the
        // screen open.
        assertEquals("[]", logSince(logFrom).toString());
        assertFalse(buy.isFinishing());
        assertFalse(memberAtServer());

        logFrom = TestBackend.log().size();
        BillingStandIn.setPaid(true);
        try {
            store = pick(buy, 1, R.id.iv_dialog_google);
        } finally {
            BillingStandIn.setPaid(false);
        }
        answer(buy, requestCode, store);
        AppHost.settle();
        // A paid store answer records the purchase with s_membership_android and then refreshes
        // the remaining time; Api decrypts the purchase data and refuses a token it has already
        // recorded.
        assertEquals("[POST /home/pay/s_membership_android -> ok, GET /home/pay/remaining_time_android -> ok]",
                logSince(logFrom).toString());
        assertEquals(buy.getString(R.string.pay_success), lastToast());
        assertTrue(AppSettings.isVip());
        assertTrue(memberAtServer());
    }

    @Test
    public void buyDialogOfTheForecastOpensThePurchaseOfThePickedPlanAndChannel() throws Exception {
        TestUsers.logIn("Bea");
        TestUsers.saveProfile("Bea", "Female", "1992-03-04 10:00", "Beijing,China");
        installBillingStandIn();
        Activity home = AppHost.launch();

        ViewPager forecast = (ViewPager) home.findViewById(R.id.vp_home_lucky);
        // Moving to page 3 is expected to open the buy dialog, with month on the cancel button and
        // year on the neutral one.
        forecast.setCurrentItem(3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(home.getString(R.string.dialog_buy_message), textOf(dialog, R.id.tv_dialog_message));
        assertEquals(home.getString(R.string.dialog_buy_month), textOf(dialog, R.id.tv_dialog_cancle));
        assertEquals(home.getString(R.string.dialog_buy_year), textOf(dialog, R.id.tv_dialog_neutral));
        assertTrue(dialog.findViewById(R.id.rl_pay_way).isShown());

        // Google is picked before the plan, so the chosen channel is carried with the year
        // request; the pager is then expected back on page 1.
        dialog.findViewById(R.id.iv_dialog_google).performClick();
        dialog.findViewById(R.id.tv_dialog_neutral).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, forecast.getCurrentItem());
        // peek, unlike getNextStartedActivity, leaves the intent queued.
        Intent purchase = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(PurchasedServiceActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals("report", purchase.getStringExtra("type"));
        assertEquals("google_play", purchase.getStringExtra("channel"));
        assertEquals("year", purchase.getStringExtra("buy"));

        Activity store = AppHost.follow(home);
        assertEquals(BillingStandIn.PurchaseActivity.class, store.getClass());
        assertEquals("vip_year", store.getIntent().getStringExtra("sku"));
    }

    @Test
    public void googlePlayWithoutTheStoreSaysUnavailableAndCloses() throws Exception {
        // No billing service is installed, so the Google channel is expected to show the
        // unavailable toast and close the screen.
        TestUsers.logIn("Nina");
        Activity buy = openPurchaseScreen();

        ListView products = (ListView) buy.findViewById(R.id.lv_purchased);
        products.performItemClick(products.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_dialog_google).performClick();
        AppHost.settle();

        assertEquals(buy.getString(R.string.google_play), lastToast());
        assertTrue(buy.isFinishing());
    }

    @Test
    public void googlePlayAnswerWithoutDataIsIgnored() throws Exception {
        TestUsers.logIn("Olga");
        installBillingStandIn();
        Activity buy = openPurchaseScreen();
        int logFrom = TestBackend.log().size();

        // The store's screen closed without an answer (e.g. left with Back before it showed).
        shadowOf(buy).callOnActivityResult(1001, Activity.RESULT_CANCELED, null);
        AppHost.settle();

        assertFalse(buy.isFinishing());
        assertEquals("[]", logSince(logFrom).toString());
        assertFalse(AppSettings.isVip());
    }

    private static Activity openPurchaseScreen() throws Exception {
        return AppHost.follow(Robolectric.buildActivity(PurchasedServiceActivity.class).setup().get());
    }

    /** Taps a product row, then a channel in the dialog; returns the payment screen that opens. */
    private static Activity pick(Activity buy, int row, int channel) throws Exception {
        ListView products = (ListView) buy.findViewById(R.id.lv_purchased);
        // The row is passed as both position and id; in these tests row 0 is the one-month plan
        // and row 1 gives the vip_year product.
        products.performItemClick(products.getChildAt(row), row, row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(channel).performClick();
        // The dialog must close on the channel tap before the payment screen is followed.
        assertFalse(dialog.isShowing());
        return AppHost.follow(buy);
    }

    /** Hands the result of a finished payment screen back to the screen that asked for it. */
    private static void answer(Activity caller, int requestCode, Activity finished) {
        // The payment screen is expected to finish by itself; its shadow then holds the result
        // code and intent that are passed on to the caller.
        assertTrue(finished.isFinishing());
        shadowOf(caller).callOnActivityResult(requestCode, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /**
     * Google Play's billing service on this device: the stand-in, bound for the app's own intent.
     * It answers the bind at once, before the product list comes back from the backend.
     */
    private static void installBillingStandIn() {
        Application app = RuntimeEnvironment.getApplication();
        // With this on, bindService calls onServiceConnected at once instead of after the looper
        // runs.
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
        // The shadow hands out the service only for an intent equal to this one, so action and
        // package must match the app's bind intent.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "InAppBillingService"), new BillingStandIn(app));
    }

    /** The user's membership as the server tells it (/home/info "code"). */
    private static boolean memberAtServer() throws Exception {
        // Api's homeInfo answers code 1 while vipUntil lies in the future and 0 otherwise.
        return TestUsers.answer(ApiService::getHomeInfo).getInt("code") >= 1;
    }

    private static List<String> logSince(int from) {
        List<String> log = TestBackend.log();
        // subList is a view backed by the log, so it is read right away, before later requests add
        // to the log.
        return log.subList(from, log.size());
    }

    private static String lastToast() {
        // The text is read from the message view inside the toast's view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static String textOf(Dialog dialog, int id) {
        TextView view = (TextView) dialog.findViewById(id);
        // textOf fails when the view is hidden, so each dialog label is checked as shown and not
        // only as set.
        assertTrue(view.isShown());
        return view.getText().toString();
    }
}
