/*
 * Builds the profile tab. It is a pull-to-refresh page with the user's name, avatar, account-type
 * or review badge and VIP label, a four-column grid of eight legal-service shortcuts, and rows
 * that open other screens. userdetails fetches the profile on every onResume and on each
 * pull-down, stores it through UserUtils.commitUser and then draws it with updateUi. The click
 * handlers read the stored user back through UserUtils.getUser to choose a destination, so they
 * act on whatever the last successful fetch committed.
 */
package com.xh.fabaowang.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xh.baselibrary.listener.OnClickListener;
import com.xh.baselibrary.ui.BaseFragment;
import com.xh.baselibrary.utils.ToastUtils;
import com.xh.fabaowang.R;
import com.xh.fabaowang.User;
import com.xh.fabaowang.http.ApiAddress;
import com.xh.fabaowang.http.HttpNormalCallback;
import com.xh.fabaowang.http.HttpUtils;
import com.xh.fabaowang.ui.my.DingdanActivity;
import com.xh.fabaowang.ui.my.EdtActivity;
import com.xh.fabaowang.ui.my.FalvguwenAdapter;
import com.xh.fabaowang.ui.my.FalvguwenData;
import com.xh.fabaowang.ui.my.MyAnjianDailiActivity;
import com.xh.fabaowang.ui.my.MyDaliActivity;
import com.xh.fabaowang.ui.my.SelectShenfenActivity;
import com.xh.fabaowang.ui.my.SetAcitivty;
import com.xh.fabaowang.ui.my.XiaoxiActivity;
import com.xh.fabaowang.ui.my.falvguwen.MyAnjianweituoActivity;
import com.xh.fabaowang.ui.my.falvguwen.MyDingzhiActivity;
import com.xh.fabaowang.ui.my.falvguwen.MyLvshihanActivity;
import com.xh.fabaowang.ui.my.falvguwen.MyZixunActivity;
import com.xh.fabaowang.ui.my.falvguwen.MydaixieActivity;
import com.xh.fabaowang.ui.my.falvguwen.MyhetongshenheActivity;
import com.xh.fabaowang.ui.my.falvguwen.MyxiazaiActivity;
import com.xh.fabaowang.utils.CodeUtils;
import com.xh.fabaowang.utils.UserUtils;
import com.xh.fabaowang.web.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyFragment extends BaseFragment implements OnClickListener {

    /**
     * Adapter and its backing list for the service grid; the list order decides which screen each
     * grid position opens.
     */
    private FalvguwenAdapter falvguwenAdapter;
    private List<FalvguwenData> datas;

    private SmartRefreshLayout refreshLayout;

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // OnClickListener below handles every id listed here; a view whose id is left out of this
        // call never reaches that method.
        v.setOnClickListener(this, R.id.tv_vip, R.id.liner_integral, R.id.liner_about,
                R.id.linear_anjiandaili,
                R.id.tv_mydaili, R.id.linear_vip, R.id.img_edit, R.id.img_head, R.id.linear_dingdan,
                R.id.linear_tongzhi,
                R.id.linear_set);
        initList();
        // Sets the lawyer-only section from the stored user before the network reply arrives;
        // updateUi sets it again once fresh data is in. "2" is the userType that updateUi labels
        // as a lawyer user.
        v.setVisible(R.id.liner_lvshi,UserUtils.getUser().userType.equals("2"));

        refreshLayout = v.getView(R.id.refreshLayout);
        // Only pull-down refresh is used; load-more is turned off because the page has no paged
        // list to extend.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // The indicator closes straight away rather than when the request finishes; the reply
            // updates the views later through updateUi.
            refreshLayout.finishRefresh(true);
            userdetails();
        });
    }

    private void initList() {
        datas = new ArrayList<>();
        datas.add(new FalvguwenData(R.mipmap.t1, 0, "法务咨询"));
        datas.add(new FalvguwenData(R.mipmap.t2, 1, "合同下载"));
        datas.add(new FalvguwenData(R.mipmap.t3, 2, "合同定制"));
        datas.add(new FalvguwenData(R.mipmap.t4, 3, "合同审核"));
        datas.add(new FalvguwenData(R.mipmap.t5, 4, "出具律师函"));
        datas.add(new FalvguwenData(R.mipmap.t6, 5, "代写文书"));
        datas.add(new FalvguwenData(R.mipmap.t7, 6, "案件委托"));
        datas.add(new FalvguwenData(R.mipmap.t8, 7, "视频咨询"));

        falvguwenAdapter = new FalvguwenAdapter(datas);
        // Four columns for eight items gives two rows of four.
        v.setRecyclerViewLayoutManager(R.id.list_falvguwen, new GridLayoutManager(getContext(), 4)).setAdapter(falvguwenAdapter);
        falvguwenAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The position matches the list index and the second constructor argument above. For
            // example, position 3 is the contract-review tile and opens MyhetongshenheActivity.
            // The checks are separate ifs, but any position matches at most one.
            if (position == 0) {
                skipActivity(MyZixunActivity.class);
            }
            if (position == 1) {
                skipActivity(MyxiazaiActivity.class);
            }
            if (position == 2) {
                skipActivity(MyDingzhiActivity.class);
            }
            if (position == 3) {
                skipActivity(MyhetongshenheActivity.class);
            }
            if (position == 4) {
                skipActivity(MyLvshihanActivity.class);
            }
            if (position == 5) {
                skipActivity(MydaixieActivity.class);
            }
            if (position == 6) {
                skipActivity(MyAnjianweituoActivity.class);
            }
            if (position == 7) {
                // The video-consultation tile acts only when CodeUtils.checkLogin passes, and then
                // just shows a "coming soon" toast.
                if (!CodeUtils.checkLogin(activity)){
                    return;
                }
                ToastUtils.show("敬请期待");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the profile each time the fragment resumes, so changes made on screens opened
        // from here show up on return.
        userdetails();
    }

    private void userdetails() {

        HashMap<String, String> map = new HashMap<>();
        // The map is sent empty, so the request adds no parameters of its own.
        HttpUtils.getHttp().userdetails(map).enqueue(new HttpNormalCallback<User>(activity) {
            @Override
            protected void onSuccess(User user) {
                // The user is committed before updateUi runs, because updateUi and the click
                // handlers read it back through UserUtils.getUser.
                UserUtils.commitUser(user);
                updateUi(user);
            }

            @Override
            protected void onFail(int code, String url, String message) {
                // Nothing is shown or retried on failure, so the views keep their last values.
                if (httpBean == null) {
                    return;
                }
                httpBean.getCode();
            }
        });
    }

    private void updateUi(User user) {
        v.setText(R.id.tv_name, user.nickname);
        // Reads the stored user rather than the argument; commitUser has just been called with
        // this same response.
        v.setVisible(R.id.liner_lvshi,UserUtils.getUser().userType.equals("2"));
        // userType picks the badge text: "1" personal, "2" lawyer, "3" company. Any other value
        // hides the badge.
        if (user.userType.equals("1")) {
            v.setVisible(R.id.tv_zhuangtai,true);
            v.setText(R.id.tv_zhuangtai,"个人用户");
        } else if (user.userType.equals("2")) {
            v.setVisible(R.id.tv_zhuangtai,true);
            v.setText(R.id.tv_zhuangtai,"律师用户");
        } else if (user.userType.equals("3")) {
            v.setVisible(R.id.tv_zhuangtai,true);
            v.setText(R.id.tv_zhuangtai,"企业用户");
        }else {
            v.setVisible(R.id.tv_zhuangtai,false);
        }//1-审核中 2-审核通过 3-审核不通过
        // A review status of "1" (in review) or "3" (rejected) then overwrites the badge set
        // above. For example, userType "2" with autherizedStatus "1" shows "审核中", not "律师用户". Any
        // other status leaves the type badge as it is.
        if (user.autherizedStatus.equals("1")) {
            v.setVisible(R.id.tv_zhuangtai,true);
            v.setText(R.id.tv_zhuangtai,"审核中");
        } else if (user.autherizedStatus.equals("3")) {
            v.setVisible(R.id.tv_zhuangtai,true);
            v.setText(R.id.tv_zhuangtai,"审核不通过");
        }

//        0-普通用户 1-普通VIP 2-超级VIP
        if (user.vipType.equals("0")) {
            // vipType "0" invites the user to join, while "1" and "2" show the two member labels.
            // Any other value leaves tv_vip unchanged.
            v.setText(R.id.tv_vip, "加入VIP");
        } else if (user.vipType.equals("1")) {
            v.setText(R.id.tv_vip, "VIP会员");
        } else if (user.vipType.equals("2")) {
            v.setText(R.id.tv_vip, "SVIP会员");
        }

        // Glide loads the avatar URL into the head image, bound to the host activity's lifecycle.
        Glide.with(activity).load(user.avatar).into(v.getImageView(R.id.img_head));
    }

    @Override
    protected int onCreateLayout() {
        return R.layout.framgnet_my;
    }

    @Override
    public void OnClickListener(View v) {

        if (R.id.img_edit == v.getId()) {
            // autherizedStatus "0" sends the user to pick an identity first; any other status
            // opens the profile editor. The head image below follows the same rule.
            if (UserUtils.getUser().autherizedStatus.equals("0")) {
                skipActivity(SelectShenfenActivity.class);
            } else {
                skipActivity(EdtActivity.class);
            }
        }

        if (R.id.img_head == v.getId()) {
            if (UserUtils.getUser().autherizedStatus.equals("0")) {
                skipActivity(SelectShenfenActivity.class);
            } else {
                skipActivity(EdtActivity.class);
            }
        }

        // Each id check is independent, and since a view has one id, at most one branch runs per
        // tap.
        if (R.id.linear_dingdan == v.getId()) {
            skipActivity(DingdanActivity.class);
        }
        if (R.id.linear_tongzhi == v.getId()) {
            skipActivity(XiaoxiActivity.class);
        }
        if (R.id.linear_set == v.getId()) {
            skipActivity(SetAcitivty.class);
        }
        // vipType "0" opens the VIP purchase page and any other value opens the privileges page;
        // linear_vip below does the same.
        if (R.id.tv_vip == v.getId()) {
//        0-普通用户 1-普通VIP 2-超级VIP
            if (UserUtils.getUser().vipType.equals("0")) {
                WebActivity.startActivity(activity, null, ApiAddress.VIP);
            } else {
                WebActivity.startActivity(activity, null, ApiAddress.VIPPRIVILEGE);
            }
        }
        if (R.id.linear_vip == v.getId()) {
//        0-普通用户 1-普通VIP 2-超级VIP
            if (UserUtils.getUser().vipType.equals("0")) {
                WebActivity.startActivity(activity, null, ApiAddress.VIP);
            } else {
                WebActivity.startActivity(activity, null, ApiAddress.VIPPRIVILEGE);
            }
        }
        if (R.id.tv_mydaili == v.getId()) {
            skipActivity(MyDaliActivity.class);
        }
        if (R.id.linear_anjiandaili == v.getId()) {
            skipActivity(MyAnjianDailiActivity.class);
        }

        if (v.getId() == R.id.liner_about) {
            WebActivity.startActivity(activity, "", ApiAddress.ABOUT);
        }
        // The points row has no screen yet and only shows a "coming soon" toast.
        if (v.getId() == R.id.liner_integral) {
            ToastUtils.show("敬请期待");
        }
    }

}
