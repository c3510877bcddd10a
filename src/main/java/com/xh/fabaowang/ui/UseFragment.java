/*
 * Shows a two-column grid of ten service tiles and opens a screen for whichever tile is tapped.
 * initList builds the YongfaData list, binds it through YongfaAdapter to the list_yongfa
 * RecyclerView, and installs one click listener. The listener maps the adapter position to a
 * target. Positions 0 to 6 open native activities through skipActivity. Positions 7 to 9 open
 * WebActivity on an ApiAddress URL.
 */
package com.xh.fabaowang.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;

import com.xh.baselibrary.ui.BaseFragment;
import com.xh.fabaowang.R;
import com.xh.fabaowang.adapter.YongfaAdapter;
import com.xh.fabaowang.http.ApiAddress;
import com.xh.fabaowang.ui.use.AnjianweituoActivity;
import com.xh.fabaowang.ui.use.DaixieActivity;
import com.xh.fabaowang.ui.use.DingzhiActivity;
import com.xh.fabaowang.ui.use.GongxianglushiActivity;
import com.xh.fabaowang.ui.use.HetongwenkuActivity;
import com.xh.fabaowang.ui.use.LvshiActivity;
import com.xh.fabaowang.ui.use.YongfaData;
import com.xh.fabaowang.ui.use.ZixunActivity;
import com.xh.fabaowang.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class UseFragment extends BaseFragment {

    private List<YongfaData> datas;
    private YongfaAdapter yongfaAdapter;

    public static UseFragment newInstance() {
        return new UseFragment();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initList();
    }

    /**
     * Runs once from init, after BaseFragment has given access to the layout through v, since it
     * looks up R.id.list_yongfa.
     */
    private void initList() {
        datas = new ArrayList<>();

        // The list order is the position order that the click listener relies on, so moving an
        // entry here also moves its target. The second constructor argument is not what the
        // listener reads.
        datas.add(new YongfaData(R.mipmap.hetong, 0, "合同文库"));
        datas.add(new YongfaData(R.mipmap.hetongdingzhi, 1, "合同定制与审核"));
        datas.add(new YongfaData(R.mipmap.daixie, 2, "代写文书"));
        datas.add(new YongfaData(R.mipmap.lvshihan, 3, "律师函"));
        datas.add(new YongfaData(R.mipmap.zixun, 4, "法律咨询"));
        datas.add(new YongfaData(R.mipmap.gongxianglvshi, 5, "共享律师"));
        datas.add(new YongfaData(R.mipmap.daixie, 6, "案件委托"));
        datas.add(new YongfaData(R.mipmap.vip_icon, 7, "VIP服务"));
        datas.add(new YongfaData(R.mipmap.susongfei, 8, "诉讼费计算"));
        datas.add(new YongfaData(R.mipmap.weiyuejin, 9, "违约金计算"));
        yongfaAdapter = new YongfaAdapter(datas);
        v.setRecyclerViewLayoutManager(R.id.list_yongfa, new GridLayoutManager(getContext(), 2))
                .setAdapter(yongfaAdapter);
        // Dispatches on adapter position alone. For example, a tap on the eighth tile (position 7)
        // opens WebActivity with ApiAddress.VIP. A position with no matching branch does nothing.
        yongfaAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position == 0) {
                skipActivity(HetongwenkuActivity.class);
            }
            if (position == 1) {
                skipActivity(DingzhiActivity.class);
            }
            if (position == 2) {
                skipActivity(DaixieActivity.class);
            }
            if (position == 3) {
                skipActivity(LvshiActivity.class);
            }
            if (position == 4) {
                skipActivity(ZixunActivity.class);
            }
            if (position == 5) {
                skipActivity(GongxianglushiActivity.class);
            }
            if (position == 6) {
                skipActivity(AnjianweituoActivity.class);
            }
            if (position == 7) {
                // Tiles 7 to 9 are web pages rather than native screens; the title argument is
                // passed as null.
                WebActivity.startActivity(activity, null, ApiAddress.VIP);
            }
            if (position == 8) {
                WebActivity.startActivity(activity, null, ApiAddress.LAWSUIT);
            }
            if (position == 9) {
                WebActivity.startActivity(activity, null, ApiAddress.PENALTY);
            }
        });
    }

    @Override
    protected int onCreateLayout() {
        return R.layout.framgnet_use;
    }
}
