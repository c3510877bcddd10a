/*
 * Shows one chat member's avatar and nickname, taken from the SimpleUserEntity that the caller put
 * in the launching Intent.
 */
package com.xh.fabaowang.ui.chat;

import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.xh.fabaowang.R;
import com.xh.fabaowang.base.BaseActivity;
import com.xh.fabaowang.bean.SimpleUserEntity;

public class ChatUserInfoActivity extends BaseActivity {

    private SimpleUserEntity data;

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitile("用户信息");
        // Requires a SimpleUserEntity under the key "SimpleUserEntity", which is the key
        // ChatUserListActivity puts.
        data = (SimpleUserEntity) getIntent().getSerializableExtra("SimpleUserEntity");

        Glide.with(this).load(data.avatar).into(v.getImageView(R.id.img_view));
        v.setText(R.id.tv_name, data.nickname);

    }

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_chatuserinfo;
    }
}
