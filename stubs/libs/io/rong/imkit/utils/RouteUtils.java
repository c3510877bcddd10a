// Stand-in for RongCloud IM kit's RouteUtils (the library is not served by Maven Central): only the members this app calls, written from its callers.
package io.rong.imkit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imlib.model.Conversation;

/**
 * Opens the app's registered screens, and keeps the conversations opened in this run (newest
 * first) for ConversationListFragment, apart for each connected user.
 */
public class RouteUtils {

    public enum RongActivityType {
        ConversationActivity,
        ConversationListActivity
    }

    private static final Map<RongActivityType, Class<? extends Activity>> activities =
            new EnumMap<>(RongActivityType.class);
    /** The opened conversations of each user, by the token RongIM.connect was given. */
    private static final Map<String, List<Conversation>> opened = new HashMap<>();
    private static String user = "";
    private static final List<Runnable> observers = new CopyOnWriteArrayList<>();

    public static synchronized void registerActivity(RongActivityType type, Class<? extends Activity> activity) {
        activities.put(type, activity);
    }

    /**
     * Records the conversation as opened, then starts the activity registered as
     * ConversationActivity with String extras "targetId" and "ConversationType" (the type's
     * getName(), e.g. "private") plus the bundle's extras. With none registered it only records.
     */
    public static void routeToConversationActivity(Context context, Conversation.ConversationType type,
                                                   String targetId, Bundle bundle) {
        Class<? extends Activity> activity;
        synchronized (RouteUtils.class) {
            Conversation conversation = new Conversation(type, targetId);
            opened().remove(conversation);
            opened().add(0, conversation);
            activity = activities.get(RongActivityType.ConversationActivity);
        }
        for (Runnable observer : observers) observer.run();
        if (activity == null) {
            Log.w("RouteUtils", "no ConversationActivity registered; conversation not opened");
            return;
        }
        Intent intent = new Intent(context, activity);
        if (bundle != null) intent.putExtras(bundle);
        intent.putExtra("targetId", targetId);
        intent.putExtra("ConversationType", type.getName());
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The connected user's conversations opened in this run, newest first (a copy). */
    public static synchronized List<Conversation> getOpenedConversations() {
        return new ArrayList<>(opened());
    }

    private static List<Conversation> opened() {
        return opened.computeIfAbsent(user, token -> new ArrayList<>());
    }

    /** Called by RongIM.connect: the conversations kept and listed from now on are token's. */
    public static void setConnectedUser(String token) {
        synchronized (RouteUtils.class) {
            user = token;
        }
        for (Runnable observer : observers) observer.run();
    }

    /** observer runs (on the routing thread) each time a conversation is opened or a user connects. */
    public static void addConversationObserver(Runnable observer) {
        observers.add(observer);
    }

    public static void removeConversationObserver(Runnable observer) {
        observers.remove(observer);
    }
}
