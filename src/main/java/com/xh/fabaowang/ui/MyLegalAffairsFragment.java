/*
 * Shows the chat conversation list from the RongIM kit inside this fragment and supplies the kit
 * with display names and avatars for users and groups. init places a ConversationListFragment into
 * R.id.container through the child fragment manager, then registers two providers on
 * RongUserInfoManager. Each provider answers a lookup with null at once and starts a server
 * request. When the reply arrives, it pushes the name and avatar into the kit's cache through
 * refreshUserInfoCache or refreshGroupInfoCache.
 */
package com.xh.fabaowang.ui;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.xh.baselibrary.ui.BaseFragment;
import com.xh.baselibrary.utils.ActivityManagement;
import com.xh.fabaowang.R;
import com.xh.fabaowang.bean.GroupInfoEntity;
import com.xh.fabaowang.bean.SimpleUserEntity;
import com.xh.fabaowang.http.HttpNormalCallback;
import com.xh.fabaowang.http.HttpUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.conversationlist.ConversationListFragment;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class MyLegalAffairsFragment extends BaseFragment {

    private ConversationListFragment conversationListFragment;

    public static MyLegalAffairsFragment newInstance() {
        return new MyLegalAffairsFragment();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        //融云 会话列表
        conversationListFragment = new ConversationListFragment();
        // The child fragment manager ties the list's lifecycle to this fragment; replace swaps out
        // anything already placed in the container.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.container, conversationListFragment);
        transaction.commit();
        setUserInfoProvider();
        setGroupInfoProvider();
    }

    /**
     * 通过id,请求接口 获取用户信息，来给融云sdk提供用户信息.
     */
    private void setUserInfoProvider() {
        // The kit calls this with a user id it has no info for.
        RongUserInfoManager.getInstance().setUserInfoProvider(userId -> {
            Map<String, String> param = new HashMap<>();
            param.put("userId", userId);
            // The request uses the current top activity as its context, because a lookup can
            // happen while another screen is in front. setShowToast(false) keeps these background
            // lookups from showing toasts.
            HttpUtils.getHttp().imSimple(param)
                    .enqueue(new HttpNormalCallback<SimpleUserEntity>(
                            ActivityManagement.getInstance().getTopActivity()) {
                        @Override
                        protected void onSuccess(SimpleUserEntity simpleUserEntity) {
                            // A null body leaves the cache unchanged for that id.
                            if (simpleUserEntity != null) {
                                UserInfo userInfo = new UserInfo(userId, simpleUserEntity.getNickname(),
                                        Uri.parse(simpleUserEntity.getAvatar()));
                                RongIM.getInstance().refreshUserInfoCache(userInfo);
                            }
                        }
                    }.setShowToast(false));
            // Returning null tells the kit that no info is ready yet; the cache refresh above
            // supplies it later.
            return null;
        }, true);
    }

    /**
     * 通过groupid,请求接口 获取组信息，来给融云sdk提供组信息.
     */
    private void setGroupInfoProvider() {
        // Follows the same pattern as setUserInfoProvider, keyed by group id and filled with the
        // group's name and avatar.
        RongUserInfoManager.getInstance().setGroupInfoProvider(groupId -> {
            Map<String, String> param = new HashMap<>();
            param.put("groupId", groupId);
            HttpUtils.getHttp().groupInfo(param)
                    .enqueue(new HttpNormalCallback<GroupInfoEntity>(
                            ActivityManagement.getInstance().getTopActivity()) {
                        @Override
                        protected void onSuccess(GroupInfoEntity groupInfoEntity) {
                            if (groupInfoEntity != null) {
                                Group group = new Group(groupId, groupInfoEntity.getGroupName(), Uri.parse(groupInfoEntity.getAvatar()));
                                RongIM.getInstance().refreshGroupInfoCache(group);
                            }
                        }
                    }.setShowToast(false));
            return null;
        }, true);
    }

    @Override
    protected int onCreateLayout() {
        return R.layout.framgnet_mylegalaffairs;
    }

}
