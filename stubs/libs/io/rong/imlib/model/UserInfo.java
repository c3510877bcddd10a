// Stand-in for RongCloud IM's UserInfo (the library is not served by Maven Central): only the members this app calls, written from its callers.
package io.rong.imlib.model;

import android.net.Uri;

/** A chat user's id and display name (the avatar is not shown here). */
public class UserInfo {
    private final String userId;
    private final String name;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
    }

    public String getUserId() { return userId; }

    public String getName() { return name; }
}
