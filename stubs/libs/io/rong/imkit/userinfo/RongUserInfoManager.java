// Stand-in for RongCloud IM kit's RongUserInfoManager (the library is not served by Maven Central): only the members this app calls, written from its callers.
package io.rong.imkit.userinfo;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

/**
 * In-memory cache of user and group infos for this run. A lookup uses the cache, else asks the
 * provider. A provider set with cacheInfo true is asked once per id (until a new provider is
 * set) and its answers are cached; one set with false is asked on every miss. refresh...Cache
 * always stores. Observers hear of every change, on the main thread.
 */
public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();

    private final Map<String, UserInfo> users = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    private final Set<String> askedUsers = new HashSet<>();
    private final Set<String> askedGroups = new HashSet<>();
    private final List<Runnable> observers = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private UserDataProvider.UserInfoProvider userProvider;
    private UserDataProvider.GroupInfoProvider groupProvider;
    private boolean cacheUsers;
    private boolean cacheGroups;

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setUserInfoProvider(UserDataProvider.UserInfoProvider provider, boolean cacheInfo) {
        userProvider = provider;
        cacheUsers = cacheInfo;
        askedUsers.clear();
    }

    public synchronized void setGroupInfoProvider(UserDataProvider.GroupInfoProvider provider, boolean cacheInfo) {
        groupProvider = provider;
        cacheGroups = cacheInfo;
        askedGroups.clear();
    }

    public void refreshUserInfoCache(UserInfo info) {
        if (info == null || info.getUserId() == null) return;
        synchronized (this) {
            users.put(info.getUserId(), info);
        }
        notifyObservers();
    }

    public void refreshGroupInfoCache(Group group) {
        if (group == null || group.getId() == null) return;
        synchronized (this) {
            groups.put(group.getId(), group);
        }
        notifyObservers();
    }

    /** The cached info, else the provider's answer; null when neither has one yet. */
    public UserInfo getUserInfo(String userId) {
        UserDataProvider.UserInfoProvider provider;
        synchronized (this) {
            UserInfo cached = users.get(userId);
            if (cached != null || userProvider == null) return cached;
            if (cacheUsers && !askedUsers.add(userId)) return null; // answer still on its way
            provider = userProvider;
        }
        UserInfo answer = provider.getUserInfo(userId);
        if (answer != null && cacheUsers) refreshUserInfoCache(answer);
        return answer;
    }

    /** The cached group, else the provider's answer; null when neither has one yet. */
    public Group getGroupInfo(String groupId) {
        UserDataProvider.GroupInfoProvider provider;
        synchronized (this) {
            Group cached = groups.get(groupId);
            if (cached != null || groupProvider == null) return cached;
            if (cacheGroups && !askedGroups.add(groupId)) return null; // answer still on its way
            provider = groupProvider;
        }
        Group answer = provider.getGroupInfo(groupId);
        if (answer != null && cacheGroups) refreshGroupInfoCache(answer);
        return answer;
    }

    /** The name a conversation shows: its group's or user's, else the target id. */
    public String getConversationName(Conversation.ConversationType type, String targetId) {
        String name = null;
        if (type == Conversation.ConversationType.GROUP) {
            Group group = getGroupInfo(targetId);
            if (group != null) name = group.getName();
        } else {
            UserInfo user = getUserInfo(targetId);
            if (user != null) name = user.getName();
        }
        return name == null || name.isEmpty() ? targetId : name;
    }

    /** observer runs on the main thread after each cache change. */
    public void addInfoObserver(Runnable observer) {
        observers.add(observer);
    }

    public void removeInfoObserver(Runnable observer) {
        observers.remove(observer);
    }

    private void notifyObservers() {
        for (final Runnable observer : observers) {
            main.post(observer);
        }
    }
}
