// Stand-in for RongCloud IM kit's user data provider interfaces (the library is not served by Maven Central): only the members this app calls, written from its callers.
package io.rong.imkit.userinfo;

import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

/** The app's lookups for names and avatars, set on RongUserInfoManager. */
public final class UserDataProvider {
    private UserDataProvider() {
    }

    public interface UserInfoProvider {
        /** The user's info now, or null and deliver it later with refreshUserInfoCache. */
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        /** The group's info now, or null and deliver it later with refreshGroupInfoCache. */
        Group getGroupInfo(String groupId);
    }
}
