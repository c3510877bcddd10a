/*
 * Declares the app's POST endpoints for Retrofit: login, code and password calls, submitting,
 * finishing and deleting the service requests, user and invoice updates, purchase and payment.
 * Every method takes no parameters, so the Call carries no body or query values of its own.
 * Replies are converted into HttpBean whose data type depends on the endpoint: User for the two
 * logins, OrderSnData for submitBuy and the /usage submit calls except submitEntrust, PayData for
 * payOrder, and String elsewhere.
 */
package com.xh.fabaowang.http;

import com.xh.fabaowang.User;
import com.xh.fabaowang.bean.OrderSnData;
import com.xh.fabaowang.bean.PayData;

import retrofit2.Call;
import retrofit2.http.POST;

/**
 * Method names mostly mirror the last path segment; finishLegalConsulting posts to
 * /usage/updateStatusFinish, and payOrderAli shares payOrder's path. updateDelete and trueDelete
 * go to different paths, under /usage and /user. Each returned Call is unstarted until executed or
 * enqueued, and its result can be handled by HttpNormalCallback.
 */
public interface HttpPostApi {

    /**
     * 原生手机登录
     *
     */
    @POST(ApiAddress.API_PREFIX + "/mobileLogin")
    Call<HttpBean<User>> mobileLogin();

    /**
     * 密码登陆
     *
     */
    @POST(ApiAddress.API_PREFIX + "/passLogin")
    Call<HttpBean<User>> passLogin();

    /**
     * 修改密码
     *
     */
    @POST(ApiAddress.API_PREFIX + "/initPassword")
    Call<HttpBean<String>> initPassword();

    /**
     * 发送验证码
     *
     */
    @POST(ApiAddress.API_PREFIX + "/sendCode")
    Call<HttpBean<String>> sendCode();

    /**
     * 申请法务咨询
     *
     */
    @POST(ApiAddress.API_PREFIX + "/usage/submitLegalConsulting")
    Call<HttpBean<OrderSnData>> submitLegalConsulting();

    /**
     * 删除法律咨询
     *
     */
    @POST(ApiAddress.API_PREFIX + "/usage/deleteLegalConsulting")
    Call<HttpBean<String>> deleteLegalConsulting();


    /**
     * 定制合同
     *
     */
    @POST(ApiAddress.API_PREFIX + "/usage/submitCustomContract")
    Call<HttpBean<OrderSnData>> submitCustomContract();

    /**
     * 律师函
     *
     */
    @POST(ApiAddress.API_PREFIX + "/usage/submitLawyerletter")
    Call<HttpBean<OrderSnData>> submitLawyerletter();

    /**
     * 提交审核合同
     *
     */
    @POST(ApiAddress.API_PREFIX + "/usage/submitAuditContract")
    Call<HttpBean<OrderSnData>> submitAuditContract();

    /**
     * 代写(分布)文书
     *
     */
    @POST(ApiAddress.API_PREFIX + "/usage/submitForwriteWrit")
    Call<HttpBean<OrderSnData>> submitForwriteWrit();

    /**
     * 委办案件
     *
     */
    @POST(ApiAddress.API_PREFIX + "/usage/submitEntrust")
    Call<HttpBean<String>> submitEntrust();

    /**
     * 接受委办案件
     *
     */
    @POST(ApiAddress.API_PREFIX + "/usage/acceptedEntrust")
    Call<HttpBean<String>> acceptedEntrust();

    /**
     * 完成委办案件
     *
     */
    @POST(ApiAddress.API_PREFIX + "/usage/finishEntrust")
    Call<HttpBean<String>> finishEntrust();

    /**
     * 删除委办信息
     *
     */
    @POST(ApiAddress.API_PREFIX + "/usage/deleteEntrust")
    Call<HttpBean<String>> deleteEntrust();

    /**
     * 取消委办信息
     *
     */
    @POST(ApiAddress.API_PREFIX + "/usage/cancelEntrust")
    Call<HttpBean<String>> cancelEntrust();

    /**
     * 完成代写文书
     *
     */
    @POST(ApiAddress.API_PREFIX + "/usage/finishForwriteWrit")
    Call<HttpBean<String>> finishForwriteWrit();

    /**
     * 完成律师函服务
     *
     */
    @POST(ApiAddress.API_PREFIX + "/usage/finishLawyerletter")
    Call<HttpBean<String>> finishLawyerletter();

    /**
     * 完成定制合同
     *
     */
    @POST(ApiAddress.API_PREFIX + "/usage/finishCustomContract")
    Call<HttpBean<String>> finishCustomContract();

    /**
     * 完成审核合同
     *
     */
    @POST(ApiAddress.API_PREFIX + "/usage/finishAuditContract")
    Call<HttpBean<String>> finishAuditContract();

    /**
     * 删除代写分布
     *
     */
    @POST(ApiAddress.API_PREFIX + "/usage/deleteForwriteWrit")
    Call<HttpBean<String>> deleteForwriteWrit();

    /**
     * 删除律师函
     *
     */
    @POST(ApiAddress.API_PREFIX + "/usage/deleteLawyerletter")
    Call<HttpBean<String>> deleteLawyerletter();

    /**
     * 删除定制
     *
     */
    @POST(ApiAddress.API_PREFIX + "/usage/deleteCustomContract")
    Call<HttpBean<String>> deleteCustomContract();

    /**
     * 删除审核合同
     *
     */
    @POST(ApiAddress.API_PREFIX + "/usage/deleteAuditContract")
    Call<HttpBean<String>> deleteAuditContract();

    /**
     * 提交认证律师
     *
     */
    @POST(ApiAddress.API_PREFIX + "/user/submitAuditAttorney")
    Call<HttpBean<String>> submitAuditAttorney();

    /**
     * 提交认证律所
     *
     */
    @POST(ApiAddress.API_PREFIX + "/user/submitAuditCompany")
    Call<HttpBean<String>> submitAuditCompany();

    /**
     * 提交个人信息
     *
     */
    @POST(ApiAddress.API_PREFIX + "/user/submitPersonInfo")
    Call<HttpBean<String>> submitPersonInfo();

    /**
     * 更新修改发票信息
     *
     */
    @POST(ApiAddress.API_PREFIX + "/user/updateUserDutyInfo")
    Call<HttpBean<String>> updateUserDutyInfo();

    /**
     * 更新用户
     *
     */
    @POST(ApiAddress.API_PREFIX + "/user/updateUserInfo")
    Call<HttpBean<String>> updateUserInfo();

    /**
     * 购买合同、月数合同
     *
     */
    @POST(ApiAddress.API_PREFIX + "/contract/submitBuy")
    Call<HttpBean<OrderSnData>> submitBuy();

    /**
     * 删除
     *
     */
    @POST(ApiAddress.API_PREFIX + "/usage/updateDelete")
    Call<HttpBean<String>> updateDelete();

    /**
     * 删除
     *
     */
    @POST(ApiAddress.API_PREFIX + "/user/trueDelete")
    Call<HttpBean<String>> trueDelete();

    /**
     * 支付订单
     *
     */
    @POST(ApiAddress.API_PREFIX + "/order/payOrder")
    Call<HttpBean<PayData>> payOrder();

    /**
     * Same path as payOrder, but the reply's data is read as a String instead of PayData; which of
     * the two methods a caller picks decides how that reply is converted.
     */
    @POST(ApiAddress.API_PREFIX + "/order/payOrder")
    Call<HttpBean<String>> payOrderAli();

    /**
     * 完成服务
     *
     */
    @POST(ApiAddress.API_PREFIX + "/usage/updateStatusFinish")
    Call<HttpBean<String>> finishLegalConsulting();


}
