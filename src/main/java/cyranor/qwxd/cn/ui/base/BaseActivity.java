/*
 * Base for each screen: onCreate sets the layout a subclass returns from setLayout and then calls
 * initView, where views are found and wired. It also shares a toast helper, one reusable loading
 * dialog, and an activity start with extras.
 */
package cyranor.qwxd.cn.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public abstract class BaseActivity extends Activity {
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView, since findViewById there depends on it.
        setContentView(setLayout());
        initView();
    }

    protected abstract int setLayout();

    public void initView() {
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showBaseLoading() {
        if (loading == null) {
            loading = new ProgressDialog(this);
            loading.setMessage("加载中...");
            // Not cancelable, so only hideBaseLoading closes it; later shows reuse this same
            // dialog.
            loading.setCancelable(false);
        }
        loading.show();
    }

    public void hideBaseLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
