/*
 * Runs the purchase screen: it lists products from the presenter and lets the user buy one through
 * PayPal or Google Play in-app billing. Choosing PayPal first fetches an order number, then starts
 * the payment and routes its result to PayPalHelper. Choosing Google Play asks the bound billing
 * service for a buy intent; on return it consumes the purchase and reports an encrypted copy of
 * the purchase data. Either success ends in onDeleteSuccess, and the channel and buy extras can
 * start a purchase automatically once products load.
 */
package com.valbeza.app.valueadd;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valbeza.app.R;
import com.valbeza.app.addfile.AddProfileActivity;
import com.valbeza.app.astro.AstroDetailActivity;
import com.valbeza.app.astro.AstroShowActivity;
import com.valbeza.app.base.BasePresenter;
import com.valbeza.app.base.BasePresenterActivity;
import com.valbeza.app.model.PaypalOrder;
import com.valbeza.app.model.Profile;
import com.valbeza.app.model.Purchased;
import com.valbeza.app.payment.PayPalHelper;
import com.valbeza.app.util.AppSettings;
import com.valbeza.app.util.DialogHelper;
import com.valbeza.app.util.Logger;
import com.valbeza.common.ActivityNavigator;
import com.valbeza.common.DesEncryptor;
import com.valbeza.common.Md5Util;
import com.valbeza.common.ToastUtil;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchasedServiceActivity extends BasePresenterActivity implements View.OnClickListener, PurchaseContract.View2 {

    private RelativeLayout buyLayout;
    private TextView timeText;
    private ListView productList;
    private PurchasedServiceAdapter adapter;

    /**
     * The same object that createPresenter returns; all screen actions go through it.
     */
    private PurchaseContract.Presenter presenter15;

    /**
     * Null until the billing service connects, and null again after it disconnects.
     * startGooglePlayPurchase and onDestroy both check it.
     */
    private IInAppBillingService billingService;


    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            billingService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            billingService = IInAppBillingService.Stub.asInterface(service);
        }
    };
    /**
     * Used only for the automatic purchase in showProducts. It is replaced by the channel extra
     * when that extra is non-empty.
     */
    private String payChannel = "paypal";
    /**
     * Set when PayPal is chosen and read later by onOrderCreated and by the 1002 branch of
     * onActivityResult, so it must be set before the order number arrives.
     */
    private Purchased selectedProduct;
    /**
     * Holds the PayPal order number, not a channel. It is handed to
     * PayPalHelper.handlePaymentResult together with the payment result.
     */
    private String pendingChannel;
    /**
     * The same list the adapter shows, set in showProducts. purchaseProduct indexes into it, so it
     * stays null until products load.
     */
    private List<Purchased> products;

    /**
     * hideStatusPlaceholder calls presenter15.loadProducts, so this must have assigned presenter15
     * before onCreate reaches that call.
     */
    @Override
    protected BasePresenter createPresenter() {
        return initDialog();
    }

    protected PurchasePresenterImpl initDialog() {
        presenter15 = new PurchasePresenterImpl();
        return (PurchasePresenterImpl)presenter15;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchased_service);
        hideStatusPlaceholder();
        initListeners();
    }

    /**
     * Binds the views and adapter, starts the product load, takes the channel extra, binds the
     * Google Play billing service and starts the PayPal service.
     */
    private void hideStatusPlaceholder() {
        setTitle(getString(R.string.service_title));
        buyLayout =  findViewById(R.id.rl_purchased_buy);
        timeText = findViewById(R.id.tv_purchased_time);
        productList =  findViewById(R.id.lv_purchased);
        adapter = new PurchasedServiceAdapter(this);
        productList.setAdapter(adapter);
        presenter15.loadProducts();

        if(!TextUtils.isEmpty(getIntent().getStringExtra("channel"))) {
            payChannel = getIntent().getStringExtra("channel");
        }

        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Android requires an explicit package for bindService intents, so the bind is limited to
        // the Play Store package.
        intent.setPackage("com.android.vending");

        // The connection fills billingService asynchronously, so an early Google Play purchase can
        // find it still null and end in the error toast.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        PayPalHelper.startPayPalService(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001 is the request code that startGooglePlayPurchase launches the buy intent with.
        if(requestCode == 1001) {
            String purchaseData = "";
            //计费响应码;如果购买成功，就会返回一个新的购买信息的Intent，purchaseData
            /*将JSON数据构造成JSON对象*/
            //加密数据后传递给服务端
            if (data == null) {
                return;
            }
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");

            final String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            // Only a RESULT_OK result is processed; any other result leaves the purchase neither
            // consumed nor reported.
            if (resultCode == RESULT_OK) {
                try {
                    JSONObject purchaseJson = new JSONObject(purchaseData);
                    // sku holds developerPayload, which is the value startGooglePlayPurchase
                    // passed to getBuyIntent: AppSettings.getUserId(). purchaseTime serves as the
                    // transaction id.
                    final String sku = purchaseJson.optString("developerPayload");
                    final String transactionId = purchaseJson.optString("purchaseTime");

                    String productId = purchaseJson.optString("productId");
                    final String purchaseToken = purchaseJson.optString("purchaseToken");

                    // encryptDes receives the MD5 of the payload joined to the purchase time, plus
                    // the full purchase JSON. For example, payload u and time 5 hash the string
                    // u5.
                    String encode = DesEncryptor.encryptDes(Md5Util.md5(sku + transactionId), purchaseData);
                    // consume the purchase off the main thread
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                billingService.consumePurchase(3, getPackageName(), purchaseToken);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    // Sent without waiting for the consume thread, so the report goes out whether
                    // or not the consume succeeds. Success leads to onDeleteSuccess.
                    presenter15.reportPurchase(transactionId, encode);
                    Logger.error("sku", " " + productId);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else if(requestCode == 1002) {
            // Request code 1002 carries the PayPal result and depends on selectedProduct and
            // pendingChannel, which the PayPal path set before the payment started.
            PayPalHelper.handlePaymentResult(presenter15, pendingChannel, selectedProduct.getId(), resultCode, data);
        }
    }

    private void initListeners() {
        buyLayout.setOnClickListener(this);
        // Each tap opens a channel dialog. first picks PayPal and second picks Google Play, and
        // both dismiss the dialog after starting the purchase.
        productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                DialogHelper.showPayChannelDialog(PurchasedServiceActivity.this, new DialogHelper.OptionListener() {

                    @Override
                    public void first() {
                        purchaseProduct(position, "paypal");
                        DialogHelper.dismissDialog();
                    }

                    @Override
                    public void second() {
                        purchaseProduct(position, "google_play");
                        DialogHelper.dismissDialog();
                    }
                });
            }
        });
    }

    /**
     * position indexes products, so showProducts must have run first. Google Play starts at once
     * with the product id as SKU. PayPal stores the product and asks for an order number,
     * continuing in onOrderCreated. Any other channel does nothing.
     */
    private void purchaseProduct(int position, String channel) {
        if(TextUtils.equals(channel, "google_play")) {
            startGooglePlayPurchase(products.get(position).getId());
        }else if(TextUtils.equals(channel, "paypal")) {
            selectedProduct = products.get(position);
            presenter15.requestOrderNumber();
        }
    }

    /**
     * Stores the order number in pendingChannel so the 1002 branch can pass it on, then hands
     * amount, pay type, name and order number to PayPalHelper.
     */
    private void startPaypalPurchase(Purchased purchased, String orderNum) {
        Logger.debug("paypal", "purchased: " + purchased.toString());
        pendingChannel = orderNum;
        PayPalHelper.startPayment(this, purchased.getAmount(), purchased.getPayType(),
                purchased.getName(), orderNum);
    }

    /**
     * Fetches the buy intent on a worker thread. A missing service, a null intent or any exception
     * shows the error and closes the screen; otherwise the intent launches with code 1001. The
     * loading dialog is dismissed on every path.
     */
    private void startGooglePlayPurchase(final String sku) {
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(billingService != null) {
                        // The user id goes in as developer payload and comes back as
                        // developerPayload in the purchase data.
                        Bundle bundle = billingService.getBuyIntent(3, getPackageName(), sku, "inapp", AppSettings.getUserId());
                        Logger.error("sku", "buy: " + sku + " " + bundle.getInt("BILLING_RESPONSE_RESULT_OK"));
                        // Proceeds only when the value under that key is 0; otherwise the dialog
                        // just closes with no message.
                        if (bundle.getInt("BILLING_RESPONSE_RESULT_OK") == 0) {
                            Logger.error("sku", "intent: " + bundle.getParcelable("BUY_INTENT"));
                            PendingIntent pendingIntent = bundle.getParcelable("BUY_INTENT");
                            if(pendingIntent != null) {
                                startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(),
                                        Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
                            }else {
                                showGooglePlayError();
                            }
                        }
                    }else {
                        showGooglePlayError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showGooglePlayError();
                }
                dismissDialog();
            }
        }).start();
    }

    /**
     * Runs on the UI thread because it is called from the billing worker thread. finish follows
     * the toast, so any Google Play failure closes the screen.
     */
    private void showGooglePlayError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(PurchasedServiceActivity.this, getString(R.string.google_play), Toast.LENGTH_SHORT);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        PayPalHelper.stopPayPalService(this);
        super.onDestroy();
        // Unbinds billing only while a connected service is held.
        if (billingService != null) {
            unbindService(serviceConnection);
        }
    }

    @Override
    public void showProducts(List<Purchased> purchasedList) {
        adapter.updateProducts(purchasedList);
        // products and the adapter hold the same list object.
        products = purchasedList;
        if(purchasedList.size() > 0) {
            // All products share the top-level message, so the first one decides: no text hides
            // the banner, and any text is shown in it.
            if(TextUtils.isEmpty(purchasedList.get(0).getMessage())) {
                buyLayout.setVisibility(View.GONE);
            }else {
                timeText.setText(purchasedList.get(0).getMessage());
                buyLayout.setVisibility(View.VISIBLE);
            }

            // A buy extra of month buys index 0 and year buys index 1 through payChannel. For
            // example, buy=year with channel google_play starts a Play purchase of the second
            // product.
            String buyFrom = getIntent().getStringExtra("buy");
            if(TextUtils.equals(buyFrom, "month")) {
                showLoading();
                purchaseProduct(0, payChannel);
            }else if(TextUtils.equals(buyFrom, "year")) {
                showLoading();
                purchaseProduct(1, payChannel);
            }
        }
    }


    /**
     * Runs after a reported Google Play purchase or a successful createOrder, and marks the user
     * VIP. The type extra then decides the next step. report opens AstroDetailActivity for the
     * current time with the cached profile, and profile_chart opens AddProfileActivity for result
     * 1015; both finish this screen. Any other value opens AstroShowActivity and reloads the
     * products so the banner refreshes.
     */
    @Override
    public void onDeleteSuccess() {
        AppSettings.setVip(1);
        ToastUtil.showToast(this, getString(R.string.pay_success), Toast.LENGTH_SHORT);
        if(TextUtils.equals(getIntent().getStringExtra("type"), "report")) {
            Intent intent = new Intent(this, AstroDetailActivity.class);
            intent.putExtra("chart_time", Calendar.getInstance().getTimeInMillis());
            intent.putExtra("chart_type", 1);
            intent.putExtra("profile", Profile.loadHomeInfoCache());
            ActivityNavigator.startIntent(this, intent);
            finish();
        }else if(TextUtils.equals(getIntent().getStringExtra("type"), "profile_chart")) {
            ActivityNavigator.startActivityForResult(this, AddProfileActivity.class, 1015);
            finish();
        }else {
            openAstroShow();
            presenter15.loadProducts();
        }
    }

    @Override
    public void onOrderCreated(PaypalOrder order) {
        // Second half of the PayPal path: pairs the product saved in purchaseProduct with the
        // order number the server issued.
        startPaypalPurchase(selectedProduct, order.getOrderNum());
    }

    private void openAstroShow() {
        Intent intent = new Intent(this, AstroShowActivity.class);
        intent.putExtra("trans", "trans");
        ActivityNavigator.startIntent(this, intent);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the banner layout is registered with this listener; tapping it opens
        // AstroShowActivity.
        switch (v.getId()) {
            case R.id.rl_purchased_buy:
                openAstroShow();
                break;
            default:break;
        }

    }


}
