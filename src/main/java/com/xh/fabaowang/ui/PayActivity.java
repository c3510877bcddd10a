/*
 * Checkout screen for an order passed in the intent as "orderSnData". It shows the amount, lets
 * the user choose Alipay or WeChat Pay with two mutually exclusive check boxes, and starts the
 * payment. pay() sends the order number and payment type to the server. For Alipay, the reply is
 * an order string handed to PayTask on a worker thread; the result comes back through mHandler,
 * and a status of "9000" posts a BuyVipEvent on EventBus. For WeChat, the reply's PayData becomes
 * a PayReq sent to the WeChat app.
 */
package com.xh.fabaowang.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xh.baselibrary.listener.OnClickListener;
import com.xh.baselibrary.utils.ToastUtils;
import com.xh.fabaowang.R;
import com.xh.fabaowang.base.BaseActivity;
import com.xh.fabaowang.bean.OrderSnData;
import com.xh.fabaowang.bean.PayData;
import com.xh.fabaowang.event.BuyVipEvent;
import com.xh.fabaowang.http.HttpNormalCallback;
import com.xh.fabaowang.http.HttpUtils;
import com.xh.fabaowang.utils.CodeUtils;
import com.xh.fabaowang.utils.PayResult;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PayActivity extends BaseActivity implements OnClickListener {

    /**
     * These keys are used only inside pay(), to choose the server call and the next step.
     */
    public static final String PAY_WX = "9";
    public static final String PAY_ALI = "8";

    /**
     * The message.what value that marks an Alipay result for mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    private OrderSnData orderSnData;
    /**
     * 1 means Alipay and 2 means WeChat. The field starts at 1, so tapping pay without choosing
     * takes the Alipay path.
     */
    private int payType = 1;
    private IWXAPI api;

    private CheckBox[] checkBoxs;

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitile("收银台");

        // The extra must be present, because orderSnData.money is read right away to fill in the
        // price.
        orderSnData = (OrderSnData) getIntent().getSerializableExtra("orderSnData");
        checkBoxs = new CheckBox[]{v.getView(R.id.pay_cb1), v.getView(R.id.pay_cb2)};
        v.setOnClickListener(this,R.id.tv_pay,R.id.pay_view1,R.id.pay_view2);
        v.setText(R.id.tv_price,"￥"+orderSnData.money);


    }

    @Override
    public void OnClickListener(View view){
        switch (view.getId()){
            case R.id.pay_view1:
                // Unchecks both boxes before checking one, so only one method appears chosen.
                allCheckReset();
                v.getCheckBox(R.id.pay_cb1).setChecked(true);
                payType = 1;
                break;
            case R.id.pay_view2:
                allCheckReset();
                v.getCheckBox(R.id.pay_cb2).setChecked(true);
                payType = 2;
                break;
            case R.id.tv_pay:
                if (payType == 1) {
                    onAliPay();
                }
                if (payType == 2) {
                    onWechatPay();
                }

                break;
        }
    }



    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_pay;
    }

    public void onWechatPay() {
        // Stops with a toast when the WeChat app is not installed, before any request is made.
        if (CodeUtils.isWeixinAvilible(this)) {
            wechatPay();
        } else {
            ToastUtils.show("请先安装微信后操作");
        }

    }

    public void onAliPay() {
        aliPay();
    }

    private void wechatPay() {

        JSONObject params = new JSONObject();
        params.put("orderSn", orderSnData.orderSn);
        params.put("payType", "WeChatPay");
        pay(params, PAY_WX);
    }

    private void aliPay() {
        JSONObject params = new JSONObject();
        params.put("orderSn", orderSnData.orderSn);
        params.put("payType", "AliPay");
        pay(params, PAY_ALI);
    }

    /**
     * Here payType is the string key PAY_ALI or PAY_WX, not the int field of the same name.
     */
    private void pay(JSONObject params, final String payType) {
        if (payType.equals(PAY_ALI)) {
            // Alipay uses its own endpoint, whose reply body is the order string passed straight
            // to PayTask.
            HttpUtils.postHttp(params).payOrderAli().enqueue(new HttpNormalCallback<String>(PayActivity.this) {
                @Override
                protected void onSuccess(String o) {
                    aliPay(o);
                }
            }.setShowLoading(true));
        } else {
            // The WeChat key goes to payOrder, whose PayData holds the fields for the WeChat
            // request.
            HttpUtils.postHttp(params).payOrder().enqueue(new HttpNormalCallback<PayData>(PayActivity.this) {
                @Override
                protected void onSuccess(PayData payData) {
                    if (payType.equals(PAY_ALI)) {
                        aliPay(payData.alipayInfo);
                    }
                    if (payType.equals(PAY_WX)) {
                        startWechatPay(payData);
                    }
                }
            }.setShowLoading(true));
        }
    }

    private void aliPay(final String orderinfo) {

        // payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its result map
        // returns to the main thread as a Message.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String, String> result = alipay.payV2(orderinfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //支付后回调
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is created while the activity is constructed, so it runs on the main
            // thread and may post events that update the UI.
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    @SuppressWarnings("unchecked") PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only "9000" is acted on; any other status is dropped without a message to
                    // the user.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        EventBus.getDefault().post(new BuyVipEvent());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void startWechatPay(final PayData payData) {

        // From API level 30 the API object is created without an app id and registered afterwards;
        // below that, the id is given at creation.
        if (android.os.Build.VERSION.SDK_INT >= 30) {
            api = WXAPIFactory.createWXAPI(this, null);
            api.registerApp("YOUR_WECHAT_APP_ID");
        } else {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        }

        PayReq request = new PayReq();
        // The server-signed fields are copied unchanged, since sign is computed over them and any
        // change makes the request fail.
        request.appId = payData.appId;
        request.partnerId = payData.partnerId;
        request.prepayId = payData.prepayId;
        request.packageValue = payData.packageValue;
        request.nonceStr = payData.nonceStr;
        request.timeStamp = payData.timeStamp;
        request.sign = payData.sign;
        // extData carries the order's buyType along with the payment request.
        request.extData = orderSnData.buyType;
        api.sendReq(request);
    }

    private void allCheckReset() {
        // Clears every box; callers then check the chosen one.
        for (int i = 0; i < checkBoxs.length; i++)
            checkBoxs[i].setChecked(false);
    }

}
