/*
 * A plain data holder for the home screen: banners, articles, attorneys as LvshiData, and notice
 * strings, each exposed as a public field with no logic.
 */
package com.xh.fabaowang.ui.home;

import com.xh.fabaowang.bean.LvshiData;

import java.util.ArrayList;
import java.util.List;

public class HomeData {
    public List<BannerList> bannerList;

    public List<ArticleList> articleList;

    public List<LvshiData> attorneyList;
    public ArrayList<String> noticeList;

    /**
     * A non-static inner class, so each instance belongs to an enclosing HomeData.
     */
    public class BannerList {
        public String id;
        public String type;
        public String title;
        public String image;
        public String url;
    }

    public class ArticleList{
        public String id;//文章id
        public String title;
        public String type;
        public String createTime;
        public int readTotal;
        public String image;//封面
        public String url;
    }
}
