/*
 * Declares the app's GET endpoints for Retrofit, which builds the implementation at runtime. Each
 * method maps to a path under API_PREFIX and returns an unstarted Call whose reply is converted
 * into an HttpBean wrapping the typed data. The Call does nothing until it is executed or
 * enqueued, for example with an HttpNormalCallback, which implements Callback<HttpBean<T>>.
 * Because every path begins with a slash, Retrofit resolves it from the host root and drops any
 * path segment of the base URL.
 */
package com.xh.fabaowang.http;

import com.xh.fabaowang.Surplus;
import com.xh.fabaowang.User;
import com.xh.fabaowang.bean.AiData;
import com.xh.fabaowang.bean.AiLegislationistData;
import com.xh.fabaowang.bean.AppVersionEntity;
import com.xh.fabaowang.bean.DailiAnjianData;
import com.xh.fabaowang.bean.DingdanData;
import com.xh.fabaowang.bean.DingzhiData;
import com.xh.fabaowang.bean.FawuzixunData;
import com.xh.fabaowang.bean.GroupInfoEntity;
import com.xh.fabaowang.bean.HetongleixingData;
import com.xh.fabaowang.bean.HetongxiangqingData;
import com.xh.fabaowang.bean.InitData;
import com.xh.fabaowang.bean.KaipiaoData;
import com.xh.fabaowang.bean.LvshiData;
import com.xh.fabaowang.bean.MyHetongData;
import com.xh.fabaowang.bean.NotifyingData;
import com.xh.fabaowang.bean.ShengData;
import com.xh.fabaowang.bean.SimpleUserEntity;
import com.xh.fabaowang.bean.ToutiaoData;
import com.xh.fabaowang.ui.home.HomeData;
import com.xh.fabaowang.ui.use.HetongData;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface HttpGetApi {
    /**
     * 初始化
     */
    @GET(ApiAddress.API_PREFIX + "/basic/init")
    Call<HttpBean<InitData>> init(@QueryMap Map<String, String> map);

    /**
     * 获取首页数据
     *
     */
    @GET(ApiAddress.API_PREFIX + "/basic/home")
    Call<HttpBean<HomeData>> home();

    /**
     * ai法律专家问答列表
     *
     */
    @GET(ApiAddress.API_PREFIX + "/aiLegislation/appList")
    Call<HttpBean<AiLegislationistData>> aiLegislationist(@QueryMap Map<String, String> map);

    /**
     * 法律条款搜索
     *
     */
    @GET(ApiAddress.API_PREFIX + "/aiLegislation/search")
    Call<HttpBean<AiData>> search(@QueryMap Map<String, String> map);

    /**
     * 律所、律师搜索
     *
     */
    @GET(ApiAddress.API_PREFIX + "/user/selectAttorneyList")
    Call<HttpBean<List<LvshiData>>> selectAttorneyList(@QueryMap Map<String, String> map);


    /**
     * 法律资讯
     *
     */
    @GET(ApiAddress.API_PREFIX + "/basic/article")
    Call<HttpBean<List<ToutiaoData>>> article(@QueryMap Map<String, String> map);

    /**
     * 通知公告列表
     *
     */
    @GET(ApiAddress.API_PREFIX + "/notifying/appNotifyingList")
    Call<HttpBean<List<NotifyingData>>> appNotifyingList(@QueryMap Map<String, String> map);

    /**
     * 省市区收货地址
     *
     */
    @GET(ApiAddress.API_PREFIX + "/basic/treeList")
    Call<HttpBean<List<ShengData>>> treeList(@QueryMap Map<String, String> map);

    /**
     * 查询单价
     *
     */
    @GET(ApiAddress.API_PREFIX + "/basic/privilegeSurplus")
    Call<HttpBean<Surplus>> privilegeSurplus(@QueryMap Map<String, String> map);

    /**
     * 最近版本
     *
     */
    @GET(ApiAddress.API_PREFIX + "/basic/latestVersion")
    Call<HttpBean<AppVersionEntity>> latestVersion();

    /**
     * 行业分类列表
     *
     */
    @GET(ApiAddress.API_PREFIX + "/basic/typeIndustry")
    Call<HttpBean<List<HetongleixingData>>> typeIndustry(@QueryMap Map<String, String> map);


    /**
     * 合同分类列表
     *
     */
    @GET(ApiAddress.API_PREFIX + "/basic/typeContract")
    Call<HttpBean<List<HetongleixingData>>> typeContract(@QueryMap Map<String, String> map);

    /**
     * 企业规模列表
     *
     */
    @GET(ApiAddress.API_PREFIX + "/basic/dataScale")
    Call<HttpBean<List<HetongleixingData>>> dataScale(@QueryMap Map<String, String> map);

    /**
     * 行业/专业列表
     *
     */
    @GET(ApiAddress.API_PREFIX + "/basic/dataIndustry")
    Call<HttpBean<List<HetongleixingData>>> dataIndustry(@QueryMap Map<String, String> map);

    /**
     * 委办类型列表
     *
     */
    @GET(ApiAddress.API_PREFIX + "/basic/dataEntrust")
    Call<HttpBean<List<HetongleixingData>>> dataEntrust(@QueryMap Map<String, String> map);


    /**
     * 文书类型列表
     *
     */
    @GET(ApiAddress.API_PREFIX + "/basic/dataWrit")
    Call<HttpBean<List<HetongleixingData>>> dataWrit(@QueryMap Map<String, String> map);

    /**
     * ai配合同分页
     *
     */
    @GET(ApiAddress.API_PREFIX + "/contract/query")
    Call<HttpBean<HetongData>> contract(@QueryMap Map<String, String> map);

    /**
     * 合同详情
     *
     */
    @GET(ApiAddress.API_PREFIX + "/contract/details")
    Call<HttpBean<HetongxiangqingData>> details(@QueryMap Map<String, String> map);

    /**
     * 合同下载
     *
     */
    @GET(ApiAddress.API_PREFIX + "/contract/download")
    Call<HttpBean<String>> download(@QueryMap Map<String, String> map);

    /**
     * 我的合同-分页
     *
     */
    @GET(ApiAddress.API_PREFIX + "/contract/queryMy")
    Call<HttpBean<List<MyHetongData>>> queryMy(@QueryMap Map<String, String> map);


    /**
     * 订单分页
     *
     */
    @GET(ApiAddress.API_PREFIX + "/order/orderList")
    Call<HttpBean<List<DingdanData>>> orderList(@QueryMap Map<String, String> map);


    /**
     * 我的审核合同-分页
     *
     */
    @GET(ApiAddress.API_PREFIX + "/usage/myAuditContract")
    Call<HttpBean<List<DingzhiData>>> myAuditContract(@QueryMap Map<String, String> map);


    /**
     * 我的定制-分页
     *
     */
    @GET(ApiAddress.API_PREFIX + "/usage/myCustomContract")
    Call<HttpBean<List<DingzhiData>>> myCustomContract(@QueryMap Map<String, String> map);

    /**
     * 我的法务咨询
     *
     */
    @GET(ApiAddress.API_PREFIX + "/usage/myLegalConsulting")
    Call<HttpBean<List<FawuzixunData>>> myLegalConsulting(@QueryMap Map<String, String> map);


    /**
     * 我的律师函
     *
     */
    @GET(ApiAddress.API_PREFIX + "/usage/myLawyerletter")
    Call<HttpBean<List<DingzhiData>>> myLawyerletter(@QueryMap Map<String, String> map);


    /**
     * 我的代写分布
     *
     */
    @GET(ApiAddress.API_PREFIX + "/usage/myForwriteWrit")
    Call<HttpBean<List<DingzhiData>>> myForwriteWrit(@QueryMap Map<String, String> map);


    /**
     * 我的委办
     *
     */
    @GET(ApiAddress.API_PREFIX + "/usage/myEntrust")
    Call<HttpBean<List<DingzhiData>>> myEntrust(@QueryMap Map<String, String> map);


    /**
     * 委办标签-分页
     *
     */
    @GET(ApiAddress.API_PREFIX + "/usage/queryAcceptedEntrust")
    Call<HttpBean<List<DailiAnjianData>>> queryAcceptedEntrust(@QueryMap Map<String, String> map);

    /**
     * 查询发票信息
     *
     */
    @GET(ApiAddress.API_PREFIX + "/user/userDutyInfo")
    Call<HttpBean<KaipiaoData>> userDutyInfo(@QueryMap Map<String, String> map);

    /**
     * 查询用户详情
     *
     */
    @GET(ApiAddress.API_PREFIX + "/user/details")
    Call<HttpBean<User>> userdetails(@QueryMap Map<String, String> map);

    //im相关接口


    /**
     * 查询IM群组简单信息
     *
     */
    @GET(ApiAddress.API_PREFIX + "/im/groupInfo")
    Call<HttpBean<GroupInfoEntity>> groupInfo(@QueryMap Map<String, String> map);

    /**
     * 查询IM群组用户信息
     *
     */
    @GET(ApiAddress.API_PREFIX + "/im/groupUserList")
    Call<HttpBean<List<SimpleUserEntity>>> groupUserList(@QueryMap Map<String, String> map);

    /**
     * 查询我的IM群组
     *
     */
    @GET(ApiAddress.API_PREFIX + "/im/myGroup")
    Call<HttpBean<List<GroupInfoEntity>>> myGroup(@QueryMap Map<String, String> map);

    /**
     * 查询IM用户简单信息
     *
     */
    @GET(ApiAddress.API_PREFIX + "/im/simple")
    Call<HttpBean<SimpleUserEntity>> imSimple(@QueryMap Map<String, String> map);








}
