/*
 * Shows that the info was sent, with a different message when the "type" extra is 2; a missing
 * extra counts as 0.
 */
package cyranor.qwxd.cn.ui.product;

import android.widget.TextView;

import cyranor.qwxd.cn.R;
import cyranor.qwxd.cn.ui.base.BaseActivity;

public class ProductSuccessActivity extends BaseActivity {
    @Override
    protected int setLayout() {
        return R.layout.activity_product;
    }

    @Override
    public void initView() {
        // type 2: no institution matched the submitted information.
        ((TextView) findViewById(R.id.tv_product)).setText(getIntent().getIntExtra("type", 0) == 2
                ? "您的资料已提交，暂无匹配的机构" : "您的资料已提交");
    }
}
