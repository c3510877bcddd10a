package com.xh.fabaowang.bean;

import java.io.Serializable;

/**
 * An IM group: its name and avatar.
 */
public class GroupInfoEntity implements Serializable {
    public String groupName;
    public String avatar;

    public String getGroupName() {
        return groupName;
    }

    public String getAvatar() {
        return avatar;
    }
}
