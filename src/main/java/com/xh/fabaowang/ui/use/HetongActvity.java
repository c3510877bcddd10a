/*
 * Shows one contract's details, fetched by the "id" intent extra, and lets the user buy it or
 * download and open its file. init registers with EventBus, wires the clicks and calls http(),
 * whose result is kept in hetongxiangqingData; the preview and open handlers do nothing until that
 * field is set. Buying goes through submitBuy, which either opens PayActivity with an order or
 * switches the screen to its purchased state; a HetongEvent does the same switch. download gets a
 * file URL from the server, then downFile fetches and opens the file, with one loading view kept
 * up across both steps.
 */
package com.xh.fabaowang.ui.use;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.xh.baselibrary.listener.OnClickListener;
import com.xh.baselibrary.utils.ToastUtils;
import com.xh.fabaowang.R;
import com.xh.fabaowang.base.BaseActivity;
import com.xh.fabaowang.bean.HetongxiangqingData;
import com.xh.fabaowang.bean.OrderSnData;
import com.xh.fabaowang.event.HetongEvent;
import com.xh.fabaowang.http.ApiAddress;
import com.xh.fabaowang.http.HttpNormalCallback;
import com.xh.fabaowang.http.HttpUtils;
import com.xh.fabaowang.ui.PayActivity;
import com.xh.fabaowang.ui.dialog.PhotoDialog;
import com.xh.fabaowang.ui.login.PasswordLoginActivity;
import com.xh.fabaowang.utils.CodeUtils;
import com.xh.fabaowang.http.DownloadUtil;
import com.xh.fabaowang.utils.OpenFileUtils2;
import com.xh.fabaowang.base.DialogManager;
import com.xh.fabaowang.web.WebActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HetongActvity extends BaseActivity implements OnClickListener {
    private String id;

    /**
     * Holds the result of the last successful http() call and stays null until then; download()
     * reads its contractTypeName to build the file name.
     */
    private HetongxiangqingData hetongxiangqingData;

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_hetongxiangqing;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Unregistered in onDestroy, so onMessageEvent only receives HetongEvent while this screen
        // exists.
        EventBus.getDefault().register(this);
        setTitile("合同详情");
        id = getIntent().getStringExtra("id");
        v.setOnClickListener(this, R.id.tv_open, R.id.img_hetong, R.id.tv_vip_buy, R.id.tv_buy);

        // When checkLoginOrVip is true, the open button is shown at once, and onSuccess skips its
        // own isBuy check.
        if (CodeUtils.checkLoginOrVip(this)) {
            v.setVisible(R.id.linear_buy, false);
            v.setVisible(R.id.tv_open, true);
        }
        http();
    }

    /**
     * Loads the details with a loading indicator, stores them and fills the views. A failed
     * request is ignored, so hetongxiangqingData stays null.
     */
    private void http() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        HttpUtils.getHttp()
                .details(map)
                .enqueue(new HttpNormalCallback<HetongxiangqingData>(this) {
                    @Override
                    protected void onSuccess(HetongxiangqingData data) {
                       hetongxiangqingData = data;

                        Glide.with(HetongActvity.this).load(data.image).into(v.getImageView(R.id.img_hetong));

                        v.setText(R.id.tv_contractTypeName, data.contractTypeName);
                        v.setText(R.id.tv_industryTypeName, data.industryTypeName);
                        v.setText(R.id.tv_keyword, data.keyword);
                        v.setText(R.id.tv_createTime, data.createTime);
                        v.setText(R.id.tv_xiazai, "已下载 " + data.downloadTotal + " 次");
                        v.setText(R.id.tv_priceTotal, data.priceTotal + "元");
                        v.setText(R.id.tv_qian, "支付金额：￥" + data.priceTotal);

                        if (!CodeUtils.checkLoginOrVip(HetongActvity.this)) {
                            // An isBuy of "0" shows the open button. Any other value, null
                            // included, shows the buy bar.
                            if ("0".equals(data.isBuy)) {
                                v.setVisible(R.id.tv_open, true);
                                v.setVisible(R.id.linear_buy, false);
                            }else {
                                v.setVisible(R.id.tv_open, false);
                                v.setVisible(R.id.linear_buy, true);
                            }
                        }
                    }

                    @Override
                    protected void onFail(int code, String url, String message) {

                    }
                }.setShowLoading(true));
    }


    /**
     * setLoadingFinishClose(false) keeps the loading view open after the URL request succeeds. It
     * is closed by onFail here, or by downFile's success or failure listener.
     */
    public void download() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        showLoadingView();
        HttpUtils.getHttp()
                .download(map)
                .enqueue(new HttpNormalCallback<String>(this) {
                    @Override
                    protected void onSuccess(String url) {
                        // The callers shown only reach download() once hetongxiangqingData is
                        // non-null.
                        String contractTypeName=hetongxiangqingData.contractTypeName;
                        // Today's local date in year-month-day form, so two downloads of the same
                        // contract on one day get the same name.
                        String createTime=new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(System.currentTimeMillis());
                        // The extension comes from the path before any query string. For
                        // "a/b.docx?t=1", splitting on "?" leaves "a/b.docx", and the last part
                        // after "." is "docx", so the file is named contractTypeName + date +
                        // ".docx".
                        String[] urlParts = url.split("\\?");
                        String[] nameParts = urlParts[0].split("\\.");
                        String postfix = nameParts[nameParts.length - 1];

                        downFile(url, contractTypeName + createTime + "." + postfix);
                    }

                    @Override
                    protected void onFail(int code, String url, String message) {
                        closeLoadingView();
                    }
                }.setLoadingFinishClose(false));
    }

    public String getAppIntPath() {
        File cacheDir = this.getCacheDir();
        if (cacheDir != null) {
            return getDirName(cacheDir.getAbsolutePath());
        } else {
            return null;
        }
    }

    /**
     * Returns null when getExternalCacheDir does, which happens when shared storage is
     * unavailable. downFile only prints this value; the save folder comes from
     * OpenFileUtils2.getAppExtPath.
     */
    public String getAppExtPath() {
        File externalCacheDir = this.getExternalCacheDir();
        if (externalCacheDir != null) {
            return getDirName(externalCacheDir.getAbsolutePath());
        } else {
            return null;
        }
    }

    /**
     * Keeps everything up to and including the last separator, so "/data/x/cache" gives
     * "/data/x/". A path with no separator gives "", and a null or all-whitespace path is returned
     * unchanged.
     */
    public String getDirName(String filePath) {
        if (isSpace(filePath)) {
            return filePath;
        }
        int last = filePath.lastIndexOf(File.separator);
        return last == -1 ? "" : filePath.substring(0, last + 1);
    }

    private boolean isSpace(final String s) {
        if (s == null) {
            return true;
        }
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs DownloadUtil on a new thread. Each listener branch closes the loading view that
     * download() left open.
     */
    private void downFile(String url, String destFileName) {

        new Thread() {
            @Override
            public void run() {
                super.run();
                DownloadUtil.get().download(url, OpenFileUtils2.getAppExtPath(HetongActvity.this), destFileName, new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        System.out.println("zhangsan--onDownloadSuccess");
                        System.out.println("zhangsan--getAppExtPath()=" + getAppExtPath());
                        ToastUtils.show("下载成功");
                        closeLoadingView();
                        OpenFileUtils2.openFiles(file.getAbsolutePath(), HetongActvity.this);
                    }

                    @Override
                    public void onDownloading(float progress, long total_length) {
                        System.out.println("zhangsan--onDownloading");
                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        System.out.println("zhangsan--onDownloadFailed=" + e.toString());
                        closeLoadingView();
                        DialogManager.getInstance().dismissAllDialog();
                    }
                });
            }
        }.start();
    }

    @Override
    public void OnClickListener(View v) {
        if (v.getId() == R.id.img_hetong) {
            if (hetongxiangqingData == null) {
                return;
            }
            new PhotoDialog(this, hetongxiangqingData.image).show();
        }
        if (v.getId() == R.id.tv_xiazai) {
            if (hetongxiangqingData == null) {
                return;
            }
            download();
        }
        if (v.getId() == R.id.tv_open) {
            if (hetongxiangqingData == null) {
                return;
            }
            download();
        }

        // A user who is not logged in goes to the login screen, and a logged-in user without VIP
        // goes to the VIP web page. Only a VIP reaches submitBuy("vip").
        if (v.getId() == R.id.tv_vip_buy) {
            if (!CodeUtils.checkLogin(HetongActvity.this)) {
                skipActivity(PasswordLoginActivity.class);
                return;
            }
            if (!CodeUtils.checkVip(this)) {
                WebActivity.startActivity(this, "", ApiAddress.VIP);
                return;
            }
            submitBuy("vip");
        }

        // The single purchase is submitted only for a logged-in user who is not a VIP.
        if (v.getId() == R.id.tv_buy) {
            if (!CodeUtils.checkLogin(HetongActvity.this)) {
                skipActivity(PasswordLoginActivity.class);
                return;
            }
            if (!CodeUtils.checkVip(this)) {
                submitBuy(null);
            }
        }
    }


    /**
     * Delivered on the main thread; switches the screen to its purchased state. The count shown is
     * the stored downloadTotal plus one, and Integer.parseInt throws if that value is not a
     * decimal integer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HetongEvent hetongEvent) {
        if (hetongxiangqingData != null) {
            v.setText(R.id.tv_xiazai, "已下载 " + (Integer.parseInt(hetongxiangqingData.downloadTotal) + 1) + " 次");
        }

        v.setVisible(R.id.linear_buy, false);
        v.setVisible(R.id.tv_open, true);
    }


    @Override
    public void onDestroy() {
        DialogManager.getInstance().dismissAllDialog();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * A non-null OrderSnData means payment is still due: it is tagged with buyType "2" and passed
     * to PayActivity through mIntent. A null result is taken as a completed purchase, and the
     * screen flips to the open button.
     */
    private void submitBuy(String payType) {
        JSONObject object = new JSONObject();
        object.put("id", id);
        // A null payType leaves the key out of the request body.
        if (payType != null) {
            object.put("payType", payType);
        }

        HttpUtils.postHttp(object)
                .submitBuy()
                .enqueue(new HttpNormalCallback<OrderSnData>(this) {
                    @Override
                    protected void onSuccess(OrderSnData data) {
                        if (data != null) {
                            data.buyType = "2";
                            mIntent.putExtra("orderSnData", data);
                            skipActivity(PayActivity.class);
                        }else{
                            v.setVisible(R.id.linear_buy, false);
                            v.setVisible(R.id.tv_open, true);
                            ToastUtils.show("购买成功，可以前去下载合同");
                        }

                    }

                    @Override
                    protected void onFail(int code, String url, String message) {

                    }
                }.setShowLoading(true));


    }


}
