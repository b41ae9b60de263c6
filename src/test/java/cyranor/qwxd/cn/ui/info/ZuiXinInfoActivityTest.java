/*
 * Robolectric tests of the info form alone, with backend calls pointed at loopback port 1. They
 * cover the groups opening one at a time, single and multiple picks, the prefill for one phone,
 * the input filters, and the order of submit's checks. The form is read through its views and
 * adapters: each group's grid comes from asking the list adapter for a fresh row.
 */
package cyranor.qwxd.cn.ui.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cyranor.qwxd.cn.R;
import cyranor.qwxd.cn.Utils.SettingUtil;
import cyranor.qwxd.cn.bean.NewInfoBean;

@RunWith(RobolectricTestRunner.class)
public class ZuiXinInfoActivityTest {
    @Before
    public void noBackend() {
        // JiDaiHttpPost reads this property at each call, so it has to be set before the activity
        // starts.
        System.setProperty("jidai.baseUrl", "http://127.0.0.1:1/");
    }

    private static String text(ZuiXinInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Asks the list adapter for a new row at position, with no recycled view, and returns the grid
     * inside it; the tests click on this grid and expect the form's state to change.
     */
    static GridView group(ZuiXinInfoActivity activity, int position) {
        ListView list = activity.findViewById(R.id.rcl_zuixininfo);
        return list.getAdapter().getView(position, null, list).findViewById(R.id.gv_zuixininfo_adapter);
    }

    /**
     * A picked item is recognised only by white text; any other color counts as not picked.
     */
    private static boolean picked(GridView grid, int position) {
        TextView item = (TextView) grid.getAdapter().getView(position, null, grid);
        return item.getCurrentTextColor() == Color.WHITE;
    }

    @Test
    public void opensWithFirstGroupAndPrefillsOnlyTheTestAccount() {
        // With this phone the form is expected to prefill the name and an id of 18 zeros.
        SettingUtil.putString("KEY_PHON", "00000000000");
        ZuiXinInfoActivity activity = Robolectric.setupActivity(ZuiXinInfoActivity.class);
        ListView list = activity.findViewById(R.id.rcl_zuixininfo);
        // At first the list holds only the first group.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("芝麻分", ((NewInfoBean) list.getAdapter().getItem(0)).getName());
        assertEquals("身份证号", text(activity, R.id.tv_zuixininfo_namecode));
        assertEquals("测试用户", text(activity, R.id.et_zuixininfo_name));
        assertEquals("000000000000000000", text(activity, R.id.et_zuixininfo_namecode));

        // Any other phone leaves both fields empty.
        SettingUtil.putString("KEY_PHON", "13800000000");
        activity = Robolectric.setupActivity(ZuiXinInfoActivity.class);
        assertEquals("", text(activity, R.id.et_zuixininfo_name));
        assertEquals("", text(activity, R.id.et_zuixininfo_namecode));
    }

    @Test
    public void nameKeepsChineseCutToSixAndIdToEighteen() {
        ZuiXinInfoActivity activity = Robolectric.setupActivity(ZuiXinInfoActivity.class);
        EditText name = activity.findViewById(R.id.et_zuixininfo_name);
        // A name containing a non-Chinese character is dropped whole, not stripped down to its
        // Chinese part.
        name.setText("张a");
        assertEquals("", name.getText().toString());
        // Eight characters are cut to the first six.
        name.setText("张三李四王五赵六");
        assertEquals("张三李四王五", name.getText().toString());
        EditText id = activity.findViewById(R.id.et_zuixininfo_namecode);
        // A 20-digit id is cut to its first 18 digits.
        id.setText("11010119900101123456");
        assertEquals("110101199001011234", id.getText().toString());
        // Without a city the extra section stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_zuixininfo_gd).getVisibility());
    }

    @Test
    public void pickingHighlightsAndOpensTheNextGroup() {
        ZuiXinInfoActivity activity = Robolectric.setupActivity(ZuiXinInfoActivity.class);
        BaseAdapter groups = (BaseAdapter) ((ListView) activity.findViewById(R.id.rcl_zuixininfo)).getAdapter();
        GridView zhima = group(activity, 0);
        // In a single-choice group, picking item 1 and then item 2 leaves only item 2 highlighted.
        zhima.performItemClick(null, 1, 1);
        zhima.performItemClick(null, 2, 2);
        assertTrue(picked(zhima, 2));
        assertFalse(picked(zhima, 1));
        // A pick in the last shown group adds the next one, so 1 group becomes 2.
        assertEquals(2, groups.getCount());
        // Picks in groups 1 and 2 open group 3, the multi-choice group.
        group(activity, 1).performItemClick(null, 0, 0);
        group(activity, 2).performItemClick(null, 0, 0);
        assertEquals("资产(多选)", ((NewInfoBean) groups.getItem(3)).getName());

        GridView assets = group(activity, 3);
        // Here picks add up, and clicking a picked item again unpicks it.
        assets.performItemClick(null, 0, 0);
        assets.performItemClick(null, 1, 1);
        assertTrue(picked(assets, 0));
        assertTrue(picked(assets, 1));
        assets.performItemClick(null, 0, 0);
        assertFalse(picked(assets, 0));
        // Picks in this group add no further group, so the list stays at 4.
        assertEquals(4, groups.getCount());
    }

    @Test
    public void submitToastsTheFirstMissingField() {
        ZuiXinInfoActivity activity = Robolectric.setupActivity(ZuiXinInfoActivity.class);
        View submit = activity.findViewById(R.id.tv_infozuihou_submit);
        // Submit checks fields in order (name, then id, then city) and toasts only the first one
        // missing.
        submit.performClick();
        assertEquals("请填写您的姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_zuixininfo_name)).setText("张三");
        submit.performClick();
        assertEquals("请填写您的身份证号", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_zuixininfo_namecode)).setText("110101199001011234");
        submit.performClick();
        assertEquals("请选择您的工作城市", ShadowToast.getTextOfLatestToast());
    }
}
