/*
 * Home screen fragment that shows a scrolling notice line, an image banner, recommended articles
 * and lawyers, all filled by one home request. init creates the lists and adapters before the
 * first request, because the success callback writes into those lists. Pull to refresh sends the
 * request again. Taps open a web page, a lawyer detail screen or another tab, and some of them
 * require login first.
 */
package com.xh.fabaowang.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.paradoxie.autoscrolltextview.VerticalTextview;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xh.baselibrary.listener.OnClickListener;
import com.xh.baselibrary.ui.BaseFragment;
import com.xh.baselibrary.utils.ToastUtils;
import com.xh.fabaowang.MainActivity;
import com.xh.fabaowang.R;
import com.xh.fabaowang.adapter.HomeLvshiAdapter;
import com.xh.fabaowang.bean.LvshiData;
import com.xh.fabaowang.http.HttpNormalCallback;
import com.xh.fabaowang.http.HttpUtils;
import com.xh.fabaowang.ui.home.AiChatActivity;
import com.xh.fabaowang.ui.home.HomeData;
import com.xh.fabaowang.ui.home.TuijianAdapter;
import com.xh.fabaowang.ui.use.GongxiangLvshixiangqingActivity;
import com.xh.fabaowang.ui.use.GongxianglushiActivity;
import com.xh.fabaowang.utils.CodeUtils;
import com.xh.fabaowang.web.WebActivity;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements OnClickListener {
    /**
     * Takes no arguments; all state is built in init.
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    private VerticalTextview tv_vertical;
    private Banner banner;
    private List<HomeData.BannerList> bannerDataList;
    private BannerImageAdapter bannerImageAdapter;
    private SmartRefreshLayout refreshLayout;
    private TuijianAdapter tuijianAdapter;
    private List<HomeData.ArticleList> tuijianList;
    private HomeLvshiAdapter homeLvshiAdapter;
    private List<LvshiData> lvshiData;

    @Override
    protected void init(Bundle savedInstanceState) {
        // Created before initBanner, whose adapter keeps this list reference.
        bannerDataList = new ArrayList<>();
        tv_vertical = v.getView(R.id.tv_vertical);
        tv_vertical.setText(12, 5, Color.BLUE);                 //设置属性
        tv_vertical.setTextStillTime(3000);       //设置停留时长间隔
        tv_vertical.setAnimTime(800);             //设置进入和退出的时间间隔//设置点击事件
        tv_vertical.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
        // The lists and adapters must exist before http(), whose callback clears and refills them.
        initList();
        initBanner();
        http();
        // All four ids are routed to OnClickListener below.
        v.setOnClickListener(this, R.id.tv_lock_all, R.id.tv_lock, R.id.img_ai, R.id.img_tv);
    }

    /**
     * 推荐文章
     */
    private void initList() {
        refreshLayout = v.getView(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(false);
        // The refresh indicator is closed at once, not when the reload finishes.
        refreshLayout.setOnRefreshListener(refresh -> {
            refreshLayout.finishRefresh(true);
            http();
        });
        tuijianList = new ArrayList<>();

        tuijianAdapter = new TuijianAdapter(tuijianList);
        // Vertical scrolling is turned off in the layout manager, so this list does not scroll by
        // itself.
        v.setRecyclerViewLayoutManager(R.id.list_tuijian, new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        }).setAdapter(tuijianAdapter);

        tuijianAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                HomeData.ArticleList entity = tuijianList.get(position);
                WebActivity.startActivity(getContext(), entity.title, entity.url);
                // Raises only the local count; the next reload replaces the list with server data.
                entity.readTotal += 1;
                tuijianList.set(position, entity);
            }
        });

        lvshiData = new ArrayList<>();
        homeLvshiAdapter = new HomeLvshiAdapter(lvshiData);
        homeLvshiAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Puts the tapped lawyer into mIntent under the key lvshi before skipActivity is
                // called for the detail screen.
                mIntent.putExtra("lvshi",lvshiData.get(position));
                skipActivity(GongxiangLvshixiangqingActivity.class);
            }
        });
        v.setRecyclerViewLayoutManager(R.id.list_lvshi, new LinearLayoutManager(getContext()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        }).setAdapter(homeLvshiAdapter);
    }

    private void initBanner() {
        banner = v.getView(R.id.banner);
        // Binds over bannerDataList and loads each image URL with Glide.
        bannerImageAdapter = new BannerImageAdapter<HomeData.BannerList>(bannerDataList) {
            @Override
            public void onBindView(BannerImageHolder holder, HomeData.BannerList data, int position, int size) {
                Glide.with(holder.itemView)
                        .load(data.image)
                        .into(holder.imageView);
            }
        };

        bannerImageAdapter.setOnBannerListener(new OnBannerListener<HomeData.BannerList>() {
            @Override
            public void OnBannerClick(HomeData.BannerList entity, int position) {
                // A banner tap opens its url in WebActivity with its title.
                WebActivity.startActivity(getContext(), entity.title, entity.url);
            }
        });
        // The lifecycle observer ties the banner to this fragment, and slides change every 3000
        // ms.
        banner.setAdapter(bannerImageAdapter).addBannerLifecycleObserver(this).setLoopTime(3000).setIndicator(new CircleIndicator(getContext()));
    }

    private void http() {
        // Fetches the home data through a GET client.
        HttpUtils.getHttp().home().enqueue(new HttpNormalCallback<HomeData>(activity) {
            @Override
            protected void onSuccess(HomeData data) {
                // The notice texts replace the list in the scrolling line.
                tv_vertical.setTextList(data.noticeList);

                // Clearing and refilling keeps the same list objects the adapters hold, so
                // notifyDataSetChanged sees the new items; assigning new lists would leave the
                // adapters on the old ones.
                bannerDataList.clear();
                bannerDataList.addAll(data.bannerList);

                bannerImageAdapter.notifyDataSetChanged();

                tuijianList.clear();
                tuijianList.addAll(data.articleList);
                tuijianAdapter.notifyDataSetChanged();

                lvshiData.clear();
                lvshiData.addAll(data.attorneyList);
                homeLvshiAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onFail(int code, String url, String message) {

            }
        }.setShowLoading(true));
    }

    @Override
    protected int onCreateLayout() {
        // This layout supplies every view id looked up above.
        return R.layout.framgnet_home;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The notice line scrolls only while the fragment is resumed, because onPause stops it.
        tv_vertical.startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        tv_vertical.stopAutoScroll();
    }

    @Override
    public void OnClickListener(View v) {
        // Calls setSelectedItem(1) on the host; the cast throws ClassCastException unless the host
        // is a MainActivity.
        if (v.getId() == R.id.tv_lock) {
            ((MainActivity) getActivity()).setSelectedItem(1);
        }

        if (v.getId() == R.id.tv_lock_all) {
            skipActivity(GongxianglushiActivity.class);
        }

        // When checkLogin returns false, the method returns before opening the chat.
        if (v.getId() == R.id.img_ai) {
            if (!CodeUtils.checkLogin(activity)) return;
            skipActivity(AiChatActivity.class);
        }

        // After the login check, this button only shows a toast.
        if (v.getId() == R.id.img_tv) {
            if (!CodeUtils.checkLogin(activity)) return;
            ToastUtils.show("敬请期待");
        }
    }
}
