/*
 * The login screen: a non-empty phone number is saved and opens the info form, while an empty one
 * only shows a toast.
 */
package cyranor.qwxd.cn.ui.login;

import android.os.Bundle;
import android.widget.EditText;

import cyranor.qwxd.cn.R;
import cyranor.qwxd.cn.Utils.SettingUtil;
import cyranor.qwxd.cn.ui.base.BaseActivity;
import cyranor.qwxd.cn.ui.info.ZuiXinInfoActivity;

public class LoginActivity extends BaseActivity {
    @Override
    protected int setLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        EditText et_phone = findViewById(R.id.et_login_phone);
        findViewById(R.id.bt_login).setOnClickListener(v -> {
            // Because of trim, input made only of spaces counts as empty.
            String phone = et_phone.getText().toString().trim();
            if (phone.isEmpty()) {
                showToast("请输入手机号");
                return;
            }
            // The info form reads the phone under KEY_PHON.
            SettingUtil.putString("KEY_PHON", phone);
            // The form needs no extras; it reads the phone back from SettingUtil.
            startActivity(ZuiXinInfoActivity.class, new Bundle());
        });
    }
}
