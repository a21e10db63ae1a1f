/*
 * Full-screen payment dialog that shows the logged-in account, product name and price, lets the
 * user pick one of up to two pay channels, and on the pay button asks ApiManager for an order and
 * hands it to the matching payment path. The chosen channel lives in currentPayChannel. initData
 * seeds it from the channel list, and clicks on the channel rows change it; each row's tag holds
 * its PayChannel. The order response is parsed on the UI thread. Alipay then runs PayTask on a
 * worker thread and posts its result map to mHandler, WeChat-type channels open the pay URL
 * through an Intent, and the IPayNow channels delegate to their util classes. Outcomes reach
 * ChannelManager through onPayResult or onResult.
 */
package com.fenvatro.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.alipay.sdk.app.PayTask;
import com.fenvatro.sdk.interfaces.callback.IApiCallback;
import com.fenvatro.sdk.manager.ApiManager;
import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.FawCode;
import com.fenvatro.sdk.models.pay.FawPayParam;
import com.fenvatro.sdk.models.pay.PayChannel;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.ui.widget.titlebar.FullScreenTitleBar;
import com.fenvatro.sdk.utils.IPayNowAliPayUtil;
import com.fenvatro.sdk.utils.IPayNowWeChatUtil;
import com.fenvatro.sdk.utils.Logger;
import com.cyvatix.extension.common.models.DialogType;
import com.cyvatix.extension.common.ui.base.BaseDialog;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

public class PayDialog extends BaseDialog {

    /**
     * Message what value that marks an Alipay result map; handleMessage treats any other what
     * value as a success and calls onPayResult.
     */
    private static final int COM_PAY_ALIPAY = 1;

    private FullScreenTitleBar mTitleBar;

    private LinearLayoutCompat wechatLayout;
    private AppCompatTextView wechatTv;

    private LinearLayoutCompat aliPayLayout;
    private AppCompatTextView aliPayTv;

    private AppCompatTextView accountTv;
    private AppCompatTextView productTv;
    private AppCompatTextView amountTv;

    private AppCompatButton payBtn;

    /**
     * Supplied by the constructor and filled in with the order fields once the order response
     * arrives; the same object is then passed to ChannelManager and the payment utilities.
     */
    FawPayParam mPayParam;

    /**
     * Stays null unless initData finds exactly one or two channels; a pay click while it is null
     * dismisses the dialog and reports PAY_FAILED.
     */
    PayChannel currentPayChannel;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the dialog, so the
     * Alipay result posted from the pay thread is handled back on that thread.
     */
    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == COM_PAY_ALIPAY) {
                // msg.obj is the map returned by PayTask.payV2 in the pay runnable below, so this
                // cast matches what the sender puts in.
                Map<String, String> result = (Map<String, String>) msg.obj;
                // 提取支付结果信息
                String resultInfo = "";
                // Keys missing from the map leave these as empty strings, so a map without
                // resultStatus falls through to the generic failure branch.
                String resultStatus = "";
                String memo = "";
                for (String key : result.keySet()) {
                    if (TextUtils.equals(key, "resultStatus")) {
                        resultStatus = result.get(key);
                    } else if (TextUtils.equals(key, "result")) {
                        resultInfo = result.get(key);
                    } else if (TextUtils.equals(key, "memo")) {
                        memo = result.get(key);
                    }
                }
                Logger.log(
                        "resultInfo : " + resultInfo + " , resultStatus : " + resultStatus + " , memo : " + memo);
                // Status "9000" reports success with mPayParam, "6001" reports PAY_CANCEL, "6002"
                // reports PAY_FAILED with a network-error text, and any other value, empty
                // included, reports PAY_FAILED.
                if (TextUtils.equals(resultStatus, "9000")) {
                    ChannelManager.getInstance().onPayResult(mPayParam);
                } else {
                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    if (TextUtils.equals(resultStatus, "6001")) {
                        ChannelManager.getInstance().onResult(FawCode.PAY_CANCEL, "用户取消");
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        ChannelManager.getInstance().onResult(FawCode.PAY_FAILED, "网络连接出错");
                    } else {
                        ChannelManager.getInstance().onResult(FawCode.PAY_FAILED, "支付不成功");
                    }
                }
            } else {
                ChannelManager.getInstance().onPayResult(mPayParam);
            }
        }
    };

    public PayDialog(Activity ctx, FawPayParam payParam) {
        super(ctx, DialogType.FullScreen);
        mPayParam = payParam;
    }

    @Override
    protected int initLayoutId() {
        // The layout is resolved by resource name through loadLayout rather than by a generated R
        // id.
        return loadLayout("faw_dialog_pay");
    }

    @Override
    protected void initView() {
        // Views are looked up by resource name. Any exception is printed and swallowed, so fields
        // after the failing lookup stay null, which is why onClick null-checks the views it
        // compares.
        try {
            mTitleBar = new FullScreenTitleBar(mActivity, rootView.findViewById(loadId("faw_title_bar")), this);
            wechatLayout = rootView.findViewById(loadId("faw_channel_wechat_layout"));
            wechatTv = rootView.findViewById(loadId("faw_channel_wechat_tv"));
            aliPayLayout = rootView.findViewById(loadId("faw_channel_alipay_layout"));
            aliPayTv = rootView.findViewById(loadId("faw_channel_alipay_tv"));
            accountTv = rootView.findViewById(loadId("faw_account_tv"));
            productTv = rootView.findViewById(loadId("faw_product_name_tv"));
            amountTv = rootView.findViewById(loadId("faw_amount_tv"));
            payBtn = rootView.findViewById(loadId("faw_pay_btn"));
            // The dialog itself is the click listener, so both channel rows and the pay button are
            // routed to onClick.
            wechatLayout.setOnClickListener(this);
            aliPayLayout.setOnClickListener(this);
            payBtn.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            mTitleBar.setTitle("支付");
            // Reads the current login account. If this throws, the catch skips the rest of
            // initData, including the channel setup, and currentPayChannel stays null.
            accountTv.setText(ChannelManager.getInstance().getCurrentLoginAccount().getUserName());
            productTv.setText(mPayParam.getProductName());
            amountTv.setText(mPayParam.getPrice() + "元");

            // Both rows start hidden; only the channels present in the list are made visible
            // below.
            wechatLayout.setVisibility(View.GONE);
            aliPayLayout.setVisibility(View.GONE);

            List<PayChannel> channelList = mPayParam.getChannelList();
            // With one channel, a name of "支付宝" shows the Alipay row and any other name shows the
            // WeChat row; either way that channel becomes current.
            if (channelList.size() == 1) {
                PayChannel channel = channelList.get(0);
                if (channel.getName().equals("支付宝")) {
                    aliPayLayout.setVisibility(View.VISIBLE);
                    aliPayLayout.setTag(channel);
                } else {
                    wechatLayout.setVisibility(View.VISIBLE);
                    wechatLayout.setTag(channel);
                }
                currentPayChannel = channel;
            }

            // With two channels, both rows are shown and each channel is tagged by name, and the
            // WeChat row's tag becomes the default. Lists of any other size leave both rows hidden
            // and no channel selected.
            if (channelList.size() == 2) {
                wechatLayout.setVisibility(View.VISIBLE);
                aliPayLayout.setVisibility(View.VISIBLE);
                for (PayChannel channel : channelList) {
                    Logger.log("Pay Channel : " + channel.getName());
                    if (channel.getName().equals("支付宝")) {
                        aliPayLayout.setTag(channel);
                    } else {
                        wechatLayout.setTag(channel);
                    }
                }
                currentPayChannel = (PayChannel) wechatLayout.getTag();
            }

            // The initial styling marks the WeChat row as selected and the Alipay row as
            // unselected, the same state a WeChat row click produces.
            wechatLayout.setBackgroundResource(loadDrawable("faw_bg_line_rc_solid_white_theme_light_b1"));
            wechatTv.setSelected(true);
            aliPayLayout.setBackgroundResource(loadDrawable("faw_bg_line_rc_solid_white_gray_b1"));
            aliPayTv.setSelected(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // The close button dismisses the Pay UI and reports PAY_CANCEL, so the caller always
            // gets a result when the user backs out.
            if (mTitleBar.closeImg != null && view.getId() == mTitleBar.closeImg.getId()) {
                UiManager.getInstance().dismissUi(mActivity, UiOperationCode.Pay);
                ChannelManager.getInstance().onResult(FawCode.PAY_CANCEL, "支付取消");
                return;
            }

            // Selecting a row swaps the highlighted background and the selected state of the two
            // labels, then takes the channel from the row's tag.
            if (wechatLayout != null && view.getId() == wechatLayout.getId()) {
                wechatLayout.setBackgroundResource(loadDrawable("faw_bg_line_rc_solid_white_theme_light_b1"));
                wechatTv.setSelected(true);
                aliPayLayout.setBackgroundResource(loadDrawable("faw_bg_line_rc_solid_white_gray_b1"));
                aliPayTv.setSelected(false);
                currentPayChannel = (PayChannel) wechatLayout.getTag();
                return;
            }

            if (aliPayLayout != null && view.getId() == aliPayLayout.getId()) {
                wechatLayout.setBackgroundResource(loadDrawable("faw_bg_line_rc_solid_white_gray_b1"));
                wechatTv.setSelected(false);
                aliPayLayout.setBackgroundResource(loadDrawable("faw_bg_line_rc_solid_white_theme_light_b1"));
                aliPayTv.setSelected(true);
                currentPayChannel = (PayChannel) aliPayLayout.getTag();
                return;
            }

            if (payBtn != null && view.getId() == payBtn.getId()) {
                Logger.log("Current PayChannel : " + currentPayChannel);
                // A null channel means initData found no usable channel list, so payment is
                // aborted with a failure result.
                if (currentPayChannel == null) {
                    UiManager.getInstance().dismissUi(mActivity, UiOperationCode.Pay);
                    ChannelManager.getInstance().onResult(FawCode.PAY_FAILED, "支付渠道错误");
                    return;
                }
                // The loading dialog stays up until the order callback; onFailed dismisses it
                // here.
                UiManager.getInstance().showLoadingDialog(mActivity, "正在下单...");
                // get order info
                ApiManager.getInstance().getOrderInfo(currentPayChannel.getValue(), mPayParam, new IApiCallback() {
                    @Override
                    public void onSuccess(String response) {
                        mActivity.runOnUiThread(() -> {
                            try {
                                // Missing fields become empty strings. Malformed JSON is reported
                                // as -150, which also closes the loading and pay dialogs.
                                JSONObject jsonObject = new JSONObject(response);
                                String orderId = jsonObject.optString("order_id", "");
                                String payData = jsonObject.optString("payData", "");
                                String payUrl = jsonObject.optString("payURL", "");
                                String referer = jsonObject.optString("referer", "");
                                // The order fields are stored on mPayParam before dispatch because
                                // the Alipay handler, setWebPayParam and the IPayNow utilities all
                                // read them from this object.
                                mPayParam.setPayChannel(currentPayChannel);
                                mPayParam.setOrderId(orderId);
                                mPayParam.setData(payData);
                                mPayParam.setPayUrl(payUrl);
                                mPayParam.setReferer(referer);
                                Logger.log("FawPayParam : " + mPayParam);
                                // Dispatch compares the channel value against the PayChannel
                                // constants; a value that matches none of them starts nothing
                                // further.
                                if (mPayParam.getPayChannel().getValue().equals(PayChannel.AliPay.getValue())) {
                                    // call aliPay
                                    Runnable payRunnable = () -> {
                                        // payV2 blocks until the Alipay flow ends, so it runs on
                                        // its own thread and the result map goes back through
                                        // mHandler with COM_PAY_ALIPAY.
                                        PayTask alipay = new PayTask(mActivity);
                                        Map<String, String> result =
                                                alipay.payV2(mPayParam.getData(), true);
                                        Logger.log("callPay ==> map : " + result.toString());
                                        Message msg = new Message();
                                        msg.what = COM_PAY_ALIPAY;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    };
                                    Thread payThread = new Thread(payRunnable);
                                    payThread.start();
                                } else if (mPayParam.getPayChannel()
                                        .getValue()
                                        .equals(PayChannel.WeChat.getValue())
                                        || mPayParam.getPayChannel().getValue().equals(PayChannel.IPayNowWeChat.getValue())
                                        || mPayParam.getPayChannel()
                                        .getValue()
                                        .equals(PayChannel.IPayNowWeChatApp.getValue())) {
                                    // check payUrl
                                    if (TextUtils.isEmpty(mPayParam.getPayUrl())) {
                                        // An empty pay URL cannot be opened, so the user gets a
                                        // toast and PAY_FAILED is reported without launching
                                        // anything.
                                        showToast("微信支付 PayUrl 为空");
                                        ChannelManager.getInstance()
                                                .onResult(FawCode.PAY_FAILED, "微信支付 PayUrl 为空");
                                        return;
                                    }
                                    // start activity
                                    try {
                                        // The view Intent is started only when the referer is
                                        // empty; the parameters are stored in ChannelManager
                                        // first, and request code 18 sends the outcome to the
                                        // hosting activity's onActivityResult.
                                        if (TextUtils.isEmpty(mPayParam.getReferer())) {
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mPayParam.getPayUrl()));
                                            ChannelManager.getInstance().setWebPayParam(mPayParam);
                                            mActivity.startActivityForResult(intent, 18);
                                        }
                                    } catch (Exception e) {
                                        Logger.error(e);
                                        ChannelManager.getInstance().onResult(FawCode.PAY_FAILED, e.getMessage());
                                    }
                                } else if (mPayParam.getPayChannel().getValue().equals(PayChannel.IPayNow.getValue())) {
                                    // call iPayNow weChat
                                    IPayNowWeChatUtil.getInstance().pay(mPayParam);
                                } else if (mPayParam.getPayChannel().getValue().equals(PayChannel.IPayNowApp.getValue())) {
                                    // call iPayNow aliPay
                                    IPayNowAliPayUtil.getInstance().pay(mPayParam);
                                }
                            } catch (Exception e) {
                                // A JSON parse error or any dispatch error reports PAY_FAILED with
                                // the exception message.
                                Logger.error(e);
                                ChannelManager.getInstance().onResult(FawCode.PAY_FAILED, e.getMessage());
                            }
                        });
                    }

                    @Override
                    public void onFailed(final String errorMsg) {
                        mActivity.runOnUiThread(() -> {
                            // A failed order request only closes the loading dialog and shows the
                            // error. No ChannelManager result is sent, and the pay dialog stays
                            // open so the user can retry.
                            UiManager.getInstance().dismissLoadingDialog();
                            showToast(errorMsg);
                        });
                    }
                });
                return;
            }
        } catch (Exception e) {
            // Exceptions from click handling are printed and swallowed, so a failed click leaves
            // the dialog open.
            e.printStackTrace();
        }
    }
}
