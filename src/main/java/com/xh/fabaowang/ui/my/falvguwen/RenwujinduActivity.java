/*
 * Shows the details of one DingzhiData record that a list fragment passes in as the serializable
 * extra dingzhiData. The publisher line uses the user from UserUtils rather than a field of the
 * record.
 */
package com.xh.fabaowang.ui.my.falvguwen;

import android.os.Bundle;

import com.xh.fabaowang.R;
import com.xh.fabaowang.base.BaseActivity;
import com.xh.fabaowang.bean.DingzhiData;
import com.xh.fabaowang.utils.UserUtils;

public class RenwujinduActivity extends BaseActivity {
    private DingzhiData dingzhiData;

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitile("任务进度");
        // The extra is required. Without it dingzhiData is null and the next line throws.
        dingzhiData = (DingzhiData) getIntent().getSerializableExtra("dingzhiData");
        v.setText(R.id.tv_title,dingzhiData.typeContractName);
        v.setText(R.id.tv_time,"发布时间："+dingzhiData.createTime);
        v.setText(R.id.tv_name,"发布人："+ UserUtils.getUser().nickname);
        v.setText(R.id.tv_email,"接收邮箱："+dingzhiData.email);
    }

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_renwujindu;
    }
}
