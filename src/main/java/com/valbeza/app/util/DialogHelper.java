/*
 * Static helpers for the app's dialogs, view screenshots and storage-permission checks.
 * showMessageDialog is the core builder: showOkCancelDialog, showCancelableDialog and
 * showBuyDialog fill in its texts and listeners. Its optional payment row writes the chosen
 * channel into the shared payChannel field, which the buy dialog's purchase buttons then pass to
 * PurchasedServiceActivity. The static dialog field holds the latest dialog from showMessageDialog
 * or showPayChannelDialog, so listeners can close it through dismissDialog. checkStoragePermission
 * sends users who lack the permission to the app's settings screen through
 * createAppSettingsIntent.
 */
package com.valbeza.app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valbeza.app.R;
import com.valbeza.app.base.BasePresenterActivity;
import com.valbeza.app.valueadd.PurchasedServiceActivity;
import com.valbeza.common.ActivityNavigator;

public class DialogHelper {

    /**
     * Latest dialog shown by showMessageDialog or showPayChannelDialog. A newer one replaces the
     * reference without dismissing the older one, so dismissDialog closes only the most recent.
     */
    private static AlertDialog dialog;
    // 购买对话框中选择的支付渠道
    private static String payChannel = "paypal";

    /**
     * Maps status to menu items: 0 gives edit and delete, 2 gives delete only, and 1 or any other
     * value gives edit only. Clicks are dispatched by position, so under status 2 the delete item,
     * sitting at index 0, calls listener.first().
     */
    public static void showItemMenu(Context context, int status, final OptionListener listener) {

        String[] options = {context.getString(R.string.dialog_edit)};
        if (status == 0) {
            options = new String[]{context.getString(R.string.dialog_edit),
                    context.getString(R.string.dialog_delete)};
        } else if (status == 1) {
            options = new String[]{context.getString(R.string.dialog_edit)};
        } else if (status == 2) {
            options = new String[]{context.getString(R.string.dialog_delete)};
        }

        AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context)
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        switch (which) {
                            case 0:
                                listener.first();
                                break;
                            case 1:
                                listener.second();
                                break;
                            default:
                                break;
                        }
                    }
                }).setCancelable(false);
        // The back button cannot close this menu, but a touch outside can. The dialog is a local,
        // not the static field, so dismissDialog does not affect it.
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public static void showMessageDialog(Context context, String message,
                                         String btnTextLeft, String btnTextRight, String btnTextNeutral,
                                         View.OnClickListener listenerLeft, View.OnClickListener listenerRight, View.OnClickListener listenerNeutral) {
        // setContentView is called after show because the AlertDialog installs its own content
        // when first shown, which would replace a layout set earlier; the findViewById calls below
        // rely on this layout.
        dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        dialog.setContentView(R.layout.dialog_layout);
        // Each message dialog starts on the paypal channel, so a choice made in an earlier dialog
        // does not carry over.
        payChannel = "paypal";
        TextView messageView = (TextView) dialog.findViewById(R.id.tv_dialog_message);
        messageView.setText(message);

        // The right-hand text and listener go on the view with id tv_dialog_cancle, and the
        // left-hand ones on tv_dialog_confirm; for showOkCancelDialog this puts the OK text on
        // tv_dialog_confirm.
        TextView cancleView = (TextView) dialog.findViewById(R.id.tv_dialog_cancle);
        cancleView.setText(btnTextRight);
        TextView confirmView = (TextView) dialog.findViewById(R.id.tv_dialog_confirm);
        confirmView.setText(btnTextLeft);


        cancleView.setOnClickListener(listenerRight);
        confirmView.setOnClickListener(listenerLeft);

        // The payment row and third button appear only when neutral text is given. Otherwise the
        // checkboxes get no listeners and payChannel stays at its reset value.
        if (!TextUtils.isEmpty(btnTextNeutral)) {
            RelativeLayout rl_pay_way = (RelativeLayout) dialog.findViewById(R.id.rl_pay_way);
            rl_pay_way.setVisibility(View.VISIBLE);
            final CheckBox googleCB = (CheckBox) dialog.findViewById(R.id.cb_dialog_google);
            final CheckBox paypalCB = (CheckBox) dialog.findViewById(R.id.cb_dialog_paypal);
            ImageView googleIv = (ImageView) dialog.findViewById(R.id.iv_dialog_google);
            ImageView paypalIV = (ImageView) dialog.findViewById(R.id.iv_dialog_paypal);
            // Tapping an icon checks its own box and unchecks the other; the checkbox listeners
            // below then record the channel.
            paypalIV.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    paypalCB.setChecked(true);
                    googleCB.setChecked(false);
                }
            });
            googleIv.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    paypalCB.setChecked(false);
                    googleCB.setChecked(true);
                }
            });
            paypalCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @Instrumented
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                    // Only a box becoming checked sets payChannel. Unchecking a box directly
                    // leaves both unchecked and keeps the last channel.
                    if (isChecked) {
                        payChannel = "paypal";
                        googleCB.setChecked(false);
                    }

                }
            });
            googleCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @Instrumented
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                    if (isChecked) {
                        payChannel = "google_play";
                        paypalCB.setChecked(false);
                    }

                }
            });

            TextView neutralView = (TextView) dialog.findViewById(R.id.tv_dialog_neutral);
            neutralView.setVisibility(View.VISIBLE);
            neutralView.setOnClickListener(listenerNeutral);
        }
    }

    /**
     * 显示支付渠道
     */
    public static void showPayChannelDialog(final Context context, final OptionListener listener) {
        // Uses the same show-then-setContentView order as showMessageDialog. The icons only call
        // the listener and do not close the dialog, so the listener must call dismissDialog if the
        // dialog should close.
        dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        dialog.setContentView(R.layout.pay_channel_dialog_layout);
        ImageView googleIv = (ImageView) dialog.findViewById(R.id.iv_dialog_google);
        ImageView paypalIV = (ImageView) dialog.findViewById(R.id.iv_dialog_paypal);
        paypalIV.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                listener.first();
            }
        });
        googleIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                listener.second();
            }
        });
    }

    /**
     * Overload that leaves the calling activity open after a purchase choice.
     */
    public static void showBuyDialog(final Activity activity, final String type, final ViewPager pager) {
        showBuyDialog(activity, type, pager, false);
    }

    public static void showBuyDialog(final Activity activity, final String type, final ViewPager pager, final boolean finish) {
        // Maps onto the generic dialog: the left text cancels, the right text buys monthly and the
        // neutral text buys yearly. The non-empty neutral text also turns on the payment row.
        showMessageDialog(activity,
                activity.getString(R.string.dialog_buy_message),
                activity.getString(R.string.dialog_cancle),
                activity.getString(R.string.dialog_buy_month),
                activity.getString(R.string.dialog_buy_year),
                new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Every button first moves pager, when one is given, to page 1 without
                        // animation, then closes the dialog.
                        if (pager != null) {
                            pager.setCurrentItem(1, false);
                        }
                        dismissDialog();
                    }
                }, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (pager != null) {
                            pager.setCurrentItem(1, false);
                        }
                        dismissDialog();

                        Intent intent = new Intent(activity, PurchasedServiceActivity.class);
                        intent.putExtra("type", type);
                        // payChannel is read at click time, so it reflects the checkbox state at
                        // that moment.
                        intent.putExtra("channel", payChannel);
                        intent.putExtra("buy", "month");
                        ActivityNavigator.startIntent(activity, intent);
                        // When finish is set, the calling activity is closed after
                        // PurchasedServiceActivity is launched.
                        if (finish) {
                            activity.finish();
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (pager != null) {
                            pager.setCurrentItem(1, false);
                        }
                        dismissDialog();

                        Intent intent = new Intent(activity, PurchasedServiceActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("channel", payChannel);
                        intent.putExtra("buy", "year");
                        ActivityNavigator.startIntent(activity, intent);
                        if (finish) {
                            activity.finish();
                        }
                    }
                });
    }

    public static void dismissDialog() {
        // Null before the first dialog is shown and after one is dismissed here, so the field
        // does not keep a dismissed dialog and its activity.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * No neutral text is given, so the payment row stays hidden; OK takes the left slot and cancel
     * the right.
     */
    public static void showOkCancelDialog(Context context, String message, View.OnClickListener listenerOk, View.OnClickListener listenerCancel) {
        showMessageDialog(context, message,
                context.getString(R.string.dialog_ok),
                context.getString(R.string.dialog_cancle),
                null,
                listenerOk, listenerCancel, null);
    }

    /**
     * Works like showOkCancelDialog, but the caller chooses the action button's text, which takes
     * the left slot.
     */
    public static void showCancelableDialog(Context context, String message, String btnTextRight, View.OnClickListener listenerRight, View.OnClickListener listenerCancel) {
        showMessageDialog(context, message,
                btnTextRight,
                context.getString(R.string.dialog_cancle),
                null,
                listenerRight, listenerCancel, null);
    }


    /**
     * Renders the whole scroll content, not just the visible part: the bitmap height is the sum of
     * the children's heights and its width is the ScrollView's own. Returns null if the bitmap
     * cannot be allocated.
     */
    public static Bitmap captureScrollView(ScrollView scrollView) {

        int h = 0;
        Bitmap bitmap = null;

        // 获取scrollView实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            // Each child's background is made transparent and stays that way after the capture.
            scrollView.getChildAt(i)
                    .setBackgroundColor(Color.parseColor("#00000000"));
        }


        try {
            // 创建对应大小的bitmap
            bitmap = Bitmap.createBitmap(scrollView.getWidth(),
                    h, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            scrollView.draw(canvas);

        } catch (OutOfMemoryError e) {
            // Only OutOfMemoryError is caught; bitmap is then still null and is returned as null.
            System.gc();
            Log.e("OutOfMemory", "getRootBitmap", e);
        }

        return bitmap;
    }

    /**
     * Copies the view's drawing cache into a new bitmap so the result does not change with the
     * cache. Returns null when the id matches no view, the cache is null or memory runs out.
     */
    public static Bitmap captureView(BasePresenterActivity activity, int id) {
        View view = activity.findViewById(id);
        Bitmap bitmap = null;

        if(view!=null) {

            // The drawing cache is left enabled after the copy.
            view.setDrawingCacheEnabled(true);
            // 创建对应大小的bitmap
            if (view != null && view.getDrawingCache() != null) {
                try {
                    bitmap = Bitmap.createBitmap(view.getDrawingCache());
                } catch (OutOfMemoryError e) {
                    System.gc();
                    Log.e("OutOfMemory", "getRootBitmap", e);
                }
            }
        }

        return bitmap;

    }

    // 检测SD卡读写权限
    public static boolean checkStoragePermission(final Activity activity) {
        // Below API 23 permissions are granted at install time, so the method returns true without
        // checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int storagePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (storagePermission != PackageManager.PERMISSION_GRANTED) {

                // No runtime permission request is made. The dialog offers the app's settings
                // screen, and the method returns false at once without waiting for the user.
                DialogHelper.showOkCancelDialog(activity,
                        activity.getString(R.string.dialog_to_share),
                        new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // The settings intent is launched first and the dialog is closed
                                // afterwards.
                                activity.startActivity(createAppSettingsIntent(activity));
                                dismissDialog();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            dismissDialog();
                            }
                        });



                return false;
            }

        }
        return true;
    }

    /**
     * 跳转到设置-应用-（通用）
     */
    public static Intent createAppSettingsIntent(Context context) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a context that is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 9 the standard app-details action with a package URI opens this app's entry. On
        // API 8 and below, an explicit settings component receives the package name as an extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            return intent;
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
            return intent;
        }
        return intent;
    }

    /**
     * Receives the two choices of showItemMenu and showPayChannelDialog: first for menu index 0 or
     * the iv_dialog_paypal icon, second for index 1 or the iv_dialog_google icon.
     */
    public interface OptionListener {
        void first();

        void second();
    }
}
