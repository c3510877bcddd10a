package com.xh.fabaowang.bean;

import java.io.Serializable;

/**
 * An IM user: the name and avatar shown for them.
 */
public class SimpleUserEntity implements Serializable {
    public String nickname;
    public String avatar;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
