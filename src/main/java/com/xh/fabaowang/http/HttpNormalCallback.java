/*
 * Turns a Retrofit reply into lifecycle-aware UI handling. The object is passed to enqueue as the
 * Callback; onResponse and onFailure only wrap the outcome in an HttpBean and postValue it.
 * Because the constructor observes itself with the context as LifecycleOwner, onChanged then runs
 * on the main thread while that owner is active. onChanged sorts by code into success, logout or
 * error paths, calling the overridable hooks and, when the context implements BaseActivityInter,
 * its loading, toast and result methods.
 */
package com.xh.fabaowang.http;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.xh.baselibrary.utils.Platform;
import com.xh.fabaowang.R;
import com.xh.fabaowang.base.BaseActivityInter;
import com.xh.fabaowang.utils.UserUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends MediatorLiveData without a type argument, so postValue takes any object; here it is
 * given an HttpBean or null.
 */
public class HttpNormalCallback<T> extends MediatorLiveData implements Callback<HttpBean<T>>, Observer<HttpBean<T>> {
    
    
    private BaseActivityInter mActivityInter;
    /**
     * Last body taken in onResponse; onFailure posts its own bean and leaves this unchanged.
     */
    public HttpBean httpBean;
    
    /**
     * context must be a LifecycleOwner or the cast in observe throws ClassCastException; delivery
     * stops once that owner is destroyed.
     */
    public  HttpNormalCallback(Context context){
        
        this.mContext=context;
        if (mContext instanceof BaseActivityInter){
            
            // Left null otherwise, and every loading, toast and navigation call below is then
            // skipped.
            mActivityInter= (BaseActivityInter) context;
            
        }

        isShowLoadingView = false;
        
        this.platform= Platform.get();

        observe((LifecycleOwner) context, this);
    }

    private String mUrl;
    private boolean isShowLoadingView = false;//是否显示加载动画
    private boolean isLoadingFinishClose = true;//加载数据完成是否关闭动画


    /**
     * 设置是否显示加载动画
     *
     * @param isShowLoadingView
     */
    public HttpNormalCallback setShowLoading(boolean isShowLoadingView) {
        // The loading view shows at once, so this is called before the request is enqueued;
        // onChanged closes it.
        this.isShowLoadingView = isShowLoadingView;
        if (isShowLoadingView)
            if (mActivityInter != null) mActivityInter.showLoadingView();

        return this;
    }


    /**
     * 加载数据完成是否关闭加载动画
     *
     * @param isLoadingFinishClose
     * @return
     */
    public HttpNormalCallback setLoadingFinishClose(boolean isLoadingFinishClose) {
        this.isLoadingFinishClose = isLoadingFinishClose;
        return this;
    }

    /**
     * 设置错误是否显示Toast
     * 默认显示
     *
     * @param isShowToast
     */
    public HttpNormalCallback setShowToast(boolean isShowToast) {
        this.isShowToast = isShowToast;
        return this;
    }

    /**
     * onFailure turns this off for a closed socket, and nothing turns it back on for this
     * instance.
     */
    private boolean isShowToast = true;

    private Platform platform;
    private Context mContext;

    /**
     * 数据回调成功
     */
    protected void onSuccess(T data) {
    	
    }

    /**
     * 获取内容是空
     */
    protected void onDataNull() {
    }

    /**
     * 失败的回调
     */
    protected void onFail(int code, String url, String message) {

    }

    /**
     * 用户次数已达上限
     */
    protected void outCount() {

    }
    /**
     * 用户币不够
     */
    protected void noCurrency() {

    }

    /**
     * 用户被禁用
     */
    protected void endUser() {

    }

    /**
     * 用户未认证
     */
    protected void notAuthentication() {

    }

    /**
     * Runs after every delivered result, once the success or failure handling has run.
     */
    protected void complete() {

    }
    
    public HttpBean getHttpBean(){

        return httpBean;
    }

    @Override
    public void onResponse(Call<HttpBean<T>> call, Response<HttpBean<T>> response) {


        mUrl = call.request().url().url().toString();

        System.out.println("httplog---onResponse请求="+mUrl);

        try {
        	
            // Retrofit gives a null body for non-2xx replies; that null is still posted, and in
            // onChanged its getCode() throws, ending in the catch as code 1 with string9003.
            httpBean = response.body();
        }catch (Exception e){
            
            e.printStackTrace();

            httpBean=new HttpBean();
            httpBean.setCode(1);
            httpBean.setMsg(mContext.getString(R.string.string9002));

        }

        // postValue hands delivery to the main thread; if two values are posted before it runs,
        // only the later one reaches onChanged.
        postValue(httpBean);//发送消息给订阅者

    }


    @Override
    public void onChanged(HttpBean<T> bean) {

        // Closes only a loading view this callback opened, unless setLoadingFinishClose(false)
        // asked to keep it.
        if (isShowLoadingView && isLoadingFinishClose) {
            if (mActivityInter != null) {
                mActivityInter.closeLoadingView();
            }
        }

        try {
            // Code 0 is success, -1 means not logged in, and any other code goes to
            // onRequestError.
            if (bean.getCode() == 0) {

                onSuccess(bean.getData());

                if (mActivityInter != null) {
                    mActivityInter.onNetworkLoadingSuccess(mUrl, bean);
                }

            }
//用户未登录状态
             else if (bean.getCode() == -1) {
                // Runs whether or not the context implements BaseActivityInter; the login redirect
                // below needs one.
                UserUtils.clearCache();// 清除缓存
                    onFail(bean.getCode(), mUrl, bean.getMsg());

                if (mActivityInter != null) {
                    mActivityInter.onNetworkLoadingFail(bean.getCode(), mUrl);
                    mActivityInter.outAccToLoginActivity(mUrl, bean.getMsg());
                }
            } else {
                onRequestError(bean.getCode(), bean.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
            onRequestError(1, mContext.getString(R.string.string9003));
        } finally {
            // Reset each time, so setLoadingFinishClose(false) covers a single delivery only.
            isLoadingFinishClose = true;
        }

        complete();
    }

    private void onRequestError(int errorCode, String message) {
        Log.e("error", message);

        onFail(errorCode, mUrl, message);

        if (mActivityInter != null) {
            if (isShowToast) {
                // Messages over 30 characters become string9003: a 45-character server message is
                // replaced, while a 12-character one is shown as it is.
                mActivityInter.onShowToast(message.length() > 30 ? mContext.getString(R.string.string9003) : message);
            }
            mActivityInter.onNetworkLoadingFail(errorCode, mUrl);
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {

        mUrl = call.request().url().url().toString();
        HttpBean<T> failBean = new HttpBean<>();

        String errorMsg = t.getMessage();
        // Timeouts are checked first because SocketTimeoutException is itself an IOException;
        // other throwables keep their own message.
        if (t instanceof SocketTimeoutException) {
            errorMsg = mContext.getString(R.string.string9000);
        } else if (t instanceof IOException) {
            errorMsg = mContext.getString(R.string.string9001);
        }

        t.printStackTrace();

        failBean.setCode(1);
        failBean.setMsg(errorMsg);
        // Only this exact text matches; the bean is still posted, so onFail and
        // onNetworkLoadingFail still run, just without a toast.
        if (t.toString().equals("java.net.SocketException: Socket closed")) {//如果是cancel请求，则不提示
            isShowToast = false;
        }
        postValue(failBean);



    }
    
}
