/*
 * Checks the login button: with no phone it toasts and opens nothing, and with a phone it saves it
 * under KEY_PHON and starts the info form.
 */
package cyranor.qwxd.cn.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cyranor.qwxd.cn.R;
import cyranor.qwxd.cn.Utils.SettingUtil;
import cyranor.qwxd.cn.ui.info.ZuiXinInfoActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Test
    public void savesThePhoneAndOpensTheForm() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        View login = activity.findViewById(R.id.bt_login);
        login.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity gives null when nothing was started, and it removes the intent it
        // returns.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.et_login_phone)).setText("00000000000");
        login.performClick();
        // Read back through the same SettingUtil preferences the info form reads at start.
        assertEquals("00000000000", SettingUtil.getString("KEY_PHON"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZuiXinInfoActivity.class.getName(), next.getComponent().getClassName());
    }
}
