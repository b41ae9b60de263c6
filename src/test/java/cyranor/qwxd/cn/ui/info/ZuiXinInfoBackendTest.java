/*
 * Robolectric tests of the info form talking over HTTP to a JiDaiServer, with data from stubs/data
 * and the saved phone set to 00000000000. JiDaiHttpPost posts its answers to the main looper from
 * a worker thread, so await alternates sleeping and idling that looper until a condition holds.
 * The helpers drive the form as a user would: open waits for the first dialog, pickCity turns the
 * picker wheels and confirms, and submit makes one pick per group. The tests cover the city
 * picker, reloading a failed city list, filling the city from location, and the outcomes of
 * submit.
 */
package cyranor.qwxd.cn.ui.info;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import backend.JiDaiServer;
import cyranor.qwxd.cn.R;
import cyranor.qwxd.cn.Utils.SettingUtil;
import cyranor.qwxd.cn.ui.product.ProductListActivity;
import cyranor.qwxd.cn.ui.product.ProductSuccessActivity;

/**
 * The form against the backend stand-in, started in-process on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public class ZuiXinInfoBackendTest {
    /**
     * Replaced in failedCityListReloadsOnClick, so stopServer stops whichever server is current.
     */
    private JiDaiServer server;

    /** The phone's geocoder: answers every location with the one address a test gives. */
    @Implements(Geocoder.class)
    public static class OneAddressGeocoder {
        /**
         * Static because Robolectric creates the shadow object itself; a test sets it before the
         * form asks the geocoder.
         */
        static Address address;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // List.of throws on a null element, so address must be set before this runs.
            return List.of(address);
        }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; getPort reads back the one chosen.
        server = new JiDaiServer(0, Paths.get("stubs/data"));
        // Must be set before any activity starts, since JiDaiHttpPost reads it at each call.
        System.setProperty("jidai.baseUrl", "http://127.0.0.1:" + server.getPort() + "/");
        // The submit helper types no name: the form's prefill for this phone supplies it, and the
        // server refuses an empty name.
        SettingUtil.putString("KEY_PHON", "00000000000");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds, before the final assert fails the test.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Runs the callbacks that JiDaiHttpPost posted from its worker thread.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens the form and waits for the city list, after which the location dialog shows. */
    private static ZuiXinInfoActivity open() throws InterruptedException {
        // Remembered so the wait ends only on a new dialog, not on one already showing.
        Dialog before = ShadowDialog.getLatestDialog();
        ZuiXinInfoActivity activity = Robolectric.setupActivity(ZuiXinInfoActivity.class);
        await(() -> ShadowDialog.getLatestDialog() != before);
        return activity;
    }

    /** Clicks a dialog button; the dialog hands the click on through the main looper. */
    private static void click(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        // Without this idle, the listener would not yet have run when the caller checks its effect
        // on the next line.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects every NumberPicker under view, depth-first in child order; pickCity relies on that
     * order, taking the first wheel as the province and the second as the city.
     */
    private static void wheels(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    private static void pickCity(ZuiXinInfoActivity activity, int province, int city) {
        activity.findViewById(R.id.tv_zuixininfo_city).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        wheels(picker.getWindow().getDecorView(), wheels);
        wheels.get(0).setValue(province);
        // setValue does not fire the change listener, so the test calls the form's listener by
        // hand, as a user's scroll would.
        shadowOf(wheels.get(0)).getOnValueChangeListener().onValueChange(wheels.get(0), 0, province);
        // Set after the province changes, so that it indexes that province's cities.
        wheels.get(1).setValue(city);
        click(picker, AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void pickedCityFillsTheFieldAndShowsTheExtraSection() throws Exception {
        ZuiXinInfoActivity activity = open();
        // Province 1 and city 1 are indices into stubs/data's city list; the field shows the
        // province and city joined by a comma.
        pickCity(activity, 1, 1);
        assertEquals("浙江省,宁波市", ((TextView) activity.findViewById(R.id.tv_zuixininfo_city)).getText().toString());
        // Picking a city shows the extra section, which ZuiXinInfoActivityTest checks is hidden
        // without one.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_zuixininfo_gd).getVisibility());
    }

    @Test
    public void failedCityListReloadsOnClick() throws Exception {
        // The port is kept so the restarted server answers at the URL already set in startServer.
        int port = server.getPort();
        // Stopped before the activity starts, so its first city-list call fails and the form shows
        // a toast.
        server.stop();
        ZuiXinInfoActivity activity = Robolectric.setupActivity(ZuiXinInfoActivity.class);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        server = new JiDaiServer(port, Paths.get("stubs/data"));
        // After that failure, clicking the city field is expected to fetch the list again from the
        // restarted server.
        activity.findViewById(R.id.tv_zuixininfo_city).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        pickCity(activity, 1, 1);
        assertEquals("浙江省,宁波市", ((TextView) activity.findViewById(R.id.tv_zuixininfo_city)).getText().toString());
    }

    @Test
    @Config(shadows = OneAddressGeocoder.class)
    public void grantedLocationFillsTheCity() throws Exception {
        ZuiXinInfoActivity activity = open();
        // The first dialog after the list loads is the location one; its positive button is
        // expected to save KEY_DINGWEI and ask for both location permissions.
        click(ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("KEY_DINGWEI", SettingUtil.getString("KEY_DINGWEI"));
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, asked);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(114.06);
        // Robolectric's LocationManager returns this fix as the last known GPS position.
        shadowOf(activity.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // OneAddressGeocoder answers any coordinates with this address, so the fix only has to
        // exist.
        OneAddressGeocoder.address = new Address(Locale.CHINA);
        OneAddressGeocoder.address.setAdminArea("广东省");
        OneAddressGeocoder.address.setLocality("深圳市");
        shadowOf(activity.getApplication()).grantPermissions(asked);
        // The result callback is called directly; both grant values are 0,
        // PackageManager.PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(10000, asked, new int[]{0, 0});
        // The city text is the address's admin area and locality joined by a comma.
        assertEquals("广东省,深圳市", ((TextView) activity.findViewById(R.id.tv_zuixininfo_city)).getText().toString());
    }

    /** Picks the city and one item in each group, then submits. */
    private static ZuiXinInfoActivity submit(int province, String id) throws InterruptedException {
        ZuiXinInfoActivity activity = open();
        // City index 0 of the chosen province: province 0 reaches the server as 广东省 and 广州市, and
        // province 2 matches no institution.
        pickCity(activity, province, 0);
        ((EditText) activity.findViewById(R.id.et_zuixininfo_namecode)).setText(id);
        // One pick per group in turn, each opening the next group: item 0, item 1, item 2, then
        // item 1 of the multi-choice group, which the server keeps as zhima 1, monthIncome 2,
        // occupation 2, shebao 1 and gjj 0.
        ZuiXinInfoActivityTest.group(activity, 0).performItemClick(null, 0, 0);
        ZuiXinInfoActivityTest.group(activity, 1).performItemClick(null, 1, 1);
        ZuiXinInfoActivityTest.group(activity, 2).performItemClick(null, 2, 2);
        ZuiXinInfoActivityTest.group(activity, 3).performItemClick(null, 1, 1);
        activity.findViewById(R.id.tv_infozuihou_submit).performClick();
        return activity;
    }

    @Test
    public void submitOpensTheFirstMatchingInstitution() throws Exception {
        ZuiXinInfoActivity activity = submit(0, "110101199001011234");
        // Right after the click the loading dialog is showing, because the answer has not yet
        // passed through the main looper.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // It is hidden again by the time the next screen starts.
        assertFalse(loading.isShowing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), next.getComponent().getClassName());
        // The extra holds only the data array of the getjg answer, which ProductListActivity
        // parses as institutions.
        assertEquals("[{\"name\":\"安心小贷\"}]", next.getStringExtra("json"));
        ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, next).setup().get();
        assertEquals("安心小贷", ((TextView) list.findViewById(R.id.tv_product)).getText().toString().trim());

        // The server keeps the last accepted body, so the sent JSON can be checked field by field.
        JsonObject kept = server.getUser();
        assertEquals("广东省", kept.get("province").getAsString());
        assertEquals("广州市", kept.get("city").getAsString());
        assertEquals("测试用户", kept.get("name").getAsString());
        assertEquals("1", kept.get("zhima").getAsString());
        assertEquals("2", kept.get("monthIncome").getAsString());
        assertEquals("2", kept.get("occupation").getAsString());
        assertEquals("1", kept.get("shebao").getAsString());
        assertEquals("0", kept.get("gjj").getAsString());
    }

    @Test
    public void submitWithoutMatchOrWithRefusedId() throws Exception {
        // Province 2 is served by no institution, so ProductSuccessActivity opens with type 2 and
        // an empty json extra.
        ZuiXinInfoActivity activity = submit(2, "110101199001011234");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("type", 0));
        assertEquals("", next.getStringExtra("json"));

        // A 17-digit id is sent and refused by the server with code 400 inside an HTTP 200 answer,
        // so it comes through success; its msg is expected as the toast, the loading dialog hides,
        // and no screen opens.
        ZuiXinInfoActivity refused = submit(0, "11010119900101123");
        Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> "身份证号须为18位".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading.isShowing());
        assertEquals(null, shadowOf(refused).getNextStartedActivity());
    }
}
