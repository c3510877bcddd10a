// Stand-in for RongCloud IM's Group (the library is not served by Maven Central): only the members this app calls, written from its callers.
package io.rong.imlib.model;

import android.net.Uri;

/** A chat group's id and display name (the avatar is not shown here). */
public class Group {
    private final String id;
    private final String name;

    public Group(String id, String name, Uri portraitUri) {
        this.id = id;
        this.name = name;
    }

    public String getId() { return id; }

    public String getName() { return name; }
}
