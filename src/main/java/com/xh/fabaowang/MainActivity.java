/*
 * Hosts the five bottom-tab screens and starts session work when created. The fragment list is
 * built before the navigation view is wired, because setLinkageFragments is given that list. After
 * that, the activity connects to RongCloud IM when a stored user and IM token exist and requests
 * the remaining privilege counts. It then fetches init data and asks for storage permissions.
 * Network results are saved through UserUtils. Any IM connect error other than a wrong token logs
 * the user out, and the back key sends the app to the home screen instead of closing this
 * activity.
 */
package com.xh.fabaowang;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.xh.baselibrary.utils.ToastUtils;
import com.xh.baselibrary.utils.permission.OnPermission;
import com.xh.baselibrary.utils.permission.ScorpioPermissions;
import com.xh.fabaowang.base.BaseActivity;
import com.xh.fabaowang.bean.InitData;
import com.xh.fabaowang.http.HttpNormalCallback;
import com.xh.fabaowang.http.HttpUtils;
import com.xh.fabaowang.ui.HomeFragment;
import com.xh.fabaowang.ui.MyFragment;
import com.xh.fabaowang.ui.MyLegalAffairsFragment;
import com.xh.fabaowang.ui.StudyFragment;
import com.xh.fabaowang.ui.UseFragment;
import com.xh.fabaowang.ui.chat.MyConversationActivity;
import com.xh.fabaowang.utils.CodeUtils;
import com.xh.fabaowang.utils.UserUtils;
import com.xh.fabaowang.view.SMBottomNavigationView;

import io.rong.imkit.RongIM;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends BaseActivity implements SMBottomNavigationView.OnNavigationItemSelectedListener {

    private SMBottomNavigationView bottomNavigationView;
    /**
     * Tab pages in navigation order: 0 home, 1 study, 2 legal affairs, 3 use, 4 my; positions
     * passed to setSelectedItem refer to this order.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        hideTopView();
        // Must run before initBottomNavigationView, which hands this list to the navigation view.
        initFragments();
        initBottomNavigationView();
        initIm();
        init();
        getPermissions();
    }

    /**
     * 获取权限
     */
    private void getPermissions() {
        // A denial of either storage permission only shows a toast; a grant needs no further
        // action.
        ScorpioPermissions.with(this)
                .permission(
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                )
                .request(new OnPermission() {
                    @Override
                    public void noPermission(List<String> deniedPermissions, boolean isPermanent) {
                        ToastUtils.show("请给予相关权限，否则无法正常使用此功能");
                    }

                    @Override
                    public void hasPermission(List<String> grantedPermissions, boolean isAll) {

                    }
                });
    }

    private void initFragments() {
        // Clearing first keeps the list at exactly five pages if this runs again.
        fragments.clear();
        fragments.add(HomeFragment.newInstance());
        fragments.add(StudyFragment.newInstance());
        fragments.add(MyLegalAffairsFragment.newInstance());
        fragments.add(UseFragment.newInstance());
        fragments.add(MyFragment.newInstance());
    }

    private void initBottomNavigationView() {
        bottomNavigationView = v.getView(R.id.navigationView);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        bottomNavigationView.setLinkageFragments(fragments, getSupportFragmentManager());
        // Opens on position 0, the home fragment.
        bottomNavigationView.setSelectedItem(0);
    }

    /**
     * 链接融云
     */
    private void initIm() {
        // Each check returns early, so without a stored IM token and user id neither the IM
        // connection nor the privilegeSurplus request is made.
        if (UserUtils.getUserTripartite() == null) return;
        if (UserUtils.getUserTripartite().imToken == null) return;
        if (UserUtils.getUser() == null) return;
        if (UserUtils.getUser().userId == null) return;
        RongIM.connect(UserUtils.getUserTripartite().imToken, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                System.out.println("devuser---IM 连接成功");
                // From here on, conversation screens are routed to MyConversationActivity.
                RouteUtils.registerActivity(RouteUtils.RongActivityType.ConversationActivity, MyConversationActivity.class);
                String avatar = UserUtils.getUser().avatar;
                // A null avatar gives a null Uri instead of being parsed.
                UserInfo userInfo = new UserInfo(UserUtils.getUser().userId, UserUtils.getUser().nickname, avatar == null ? null : Uri.parse(avatar));
                /**
                 * 设置当前token对应的userInfo信息。
                 */
                RongIM.getInstance().setCurrentUserInfo(userInfo);
                // Current user info is attached to outgoing messages and also written into the
                // local user-info cache.
                RongIM.getInstance().setMessageAttachedUserInfo(true);
                RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo);
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode connectionErrorCode) {
                System.out.println("devuser---IM 连接失败=" + connectionErrorCode.toString());
                if (connectionErrorCode.equals(RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT)) {
                    // token 错误时不退出登录
                } else {
                    // 无法连接 IM 服务器，退出登录
                    CodeUtils.outLogin(MainActivity.this);
                }
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {
            }
        });
        // Called right after starting the connection, not from onSuccess, so this request does not
        // wait for the IM result.
        privilegeSurplus();
    }

    /**
     * 获取用户权限剩余次数
     */
    private void privilegeSurplus() {
        HashMap<String, String> hashMap = new HashMap<>();
        // Sent with an empty parameter map and no loading indicator; the counts are stored through
        // UserUtils.commitSurplus, and a failure is ignored.
        HttpUtils.getHttp().privilegeSurplus(hashMap).enqueue(new HttpNormalCallback<Surplus>(this) {
            @Override
            protected void onSuccess(Surplus bean) {
                UserUtils.commitSurplus(bean);
            }

            @Override
            protected void onFail(int code, String url, String message) {

            }
        }.setShowLoading(false));
    }

    private void init() {
        HashMap<String, String> hashMap = new HashMap<>();
        // Unlike privilegeSurplus, this request shows a loading indicator; on failure,
        // commitInitData is not called.
        HttpUtils.getHttp().init(hashMap).enqueue(new HttpNormalCallback<InitData>(this) {
            @Override
            protected void onSuccess(InitData bean) {
                UserUtils.commitInitData(bean);
            }

            @Override
            protected void onFail(int code, String url, String message) {
            }
        }.setShowLoading(true));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){//如果是返回键,直接返回到桌面
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // FLAG_ACTIVITY_CLEAR_TOP with the home category brings up the launcher, and returning
            // true consumes the back key so this activity is not finished.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Lets other screens switch tabs by position, using the order of the fragments list.
     */
    public void setSelectedItem(int position) {
        bottomNavigationView.setSelectedItem(position);
    }

    /**
     * The listener interface requires these navigation callbacks, but they do nothing here.
     */
    @Override
    public void onNavigationItemStartSelected(int itemId, int position) {

    }

    @Override
    public void onNavigationItemEndSelected(int position) {

    }

    @Override
    public void onNavigationItemRefresh(int position) {

    }

}
