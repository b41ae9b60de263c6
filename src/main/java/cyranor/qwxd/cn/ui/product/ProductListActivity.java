/*
 * Parses the "json" extra as a bare array of institutions, not the full answer with code and msg,
 * and shows their names in one text view.
 */
package cyranor.qwxd.cn.ui.product;

import android.widget.TextView;

import com.google.gson.Gson;

import cyranor.qwxd.cn.R;
import cyranor.qwxd.cn.bean.JiGouListBean;
import cyranor.qwxd.cn.ui.base.BaseActivity;

/**
 * Lists the name of each institution in the json extra.
 */
public class ProductListActivity extends BaseActivity {
    @Override
    protected int setLayout() {
        return R.layout.activity_product;
    }

    @Override
    public void initView() {
        StringBuilder names = new StringBuilder();
        for (JiGouListBean.JiGou jiGou : new Gson().fromJson(getIntent().getStringExtra("json"), JiGouListBean.JiGou[].class)) {
            // Every name ends with a newline, so the text has a trailing one; the backend test
            // trims it.
            names.append(jiGou.getName()).append('\n');
        }
        ((TextView) findViewById(R.id.tv_product)).setText(names);
    }
}
