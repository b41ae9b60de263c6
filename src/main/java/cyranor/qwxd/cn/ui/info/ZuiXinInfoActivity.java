/*
 * Collects a loan applicant's name, ID number, work city and a set of profile answers, then
 * submits them and moves to a result screen. The question groups are built into alllist, and the
 * on-screen list (shownList) starts with the first group and gains the next group each time one is
 * answered; NewInfoAdapter draws the groups and InfoItemAdapter draws each group's choices. Every
 * answer is written into the shared jiDaiBody request object. The city comes either from a
 * province/city picker filled from the server's city list, or from the device's last GPS fix after
 * a permission dialog. Name, ID and city flags together make ll_gd visible, and getinfo validates
 * jiDaiBody, posts it, then opens ProductListActivity, ProductSuccessActivity or LoginActivity
 * depending on the replies.
 */
package cyranor.qwxd.cn.ui.info;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import cyranor.qwxd.cn.R;
import cyranor.qwxd.cn.Utils.MyGridView;
import cyranor.qwxd.cn.Utils.MyListView;
import cyranor.qwxd.cn.Utils.SelectDialogListener;
import cyranor.qwxd.cn.Utils.SettingUtil;
import cyranor.qwxd.cn.apiurl6.JiDaiBody;
import cyranor.qwxd.cn.apiurl6.JiDaiHttpPost;
import cyranor.qwxd.cn.bean.BaseBean;
import cyranor.qwxd.cn.bean.JiDaiCityBean;
import cyranor.qwxd.cn.bean.JiGouListBean;
import cyranor.qwxd.cn.bean.LoginBean;
import cyranor.qwxd.cn.bean.NewInfoBean;
import cyranor.qwxd.cn.dialog.SelectDialog;
import cyranor.qwxd.cn.ui.base.BaseActivity;
import cyranor.qwxd.cn.ui.login.LoginActivity;
import cyranor.qwxd.cn.ui.product.ProductListActivity;
import cyranor.qwxd.cn.ui.product.ProductSuccessActivity;

public class ZuiXinInfoActivity extends BaseActivity {
    private MyListView rcl_info;
    private TextView tv_city, tv_namecode;
    private EditText et_name, et_namecode;
    private TextView tv_submit;
    private OptionsPickerView pvOptions;//进行城市选择
    private NewInfoAdapter newInfoAdapter;
    private NewInfoBean newInfoBean;
    private JiDaiBody jiDaiBody;
    private LinearLayout ll_gd;
    /**
     * alllist holds every question group in display order; shownList is the prefix of it currently
     * on screen and holds the same NewInfoBean objects, so a choice's selected state set through
     * one list is seen through the other.
     */
    private List<NewInfoBean> alllist, shownList;
    /**
     * Only written by location(), from the GPS provider's last known fix.
     */
    private Location location;
    private LocationManager locationManager;
    // 所需的全部权限
    private String[] allPermissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    @Override
    protected int setLayout() {
        return R.layout.activity_zuixininfo;
    }

    @Override
    public void initView() {
        super.initView();
        rcl_info = findViewById(R.id.rcl_zuixininfo);
        tv_city = findViewById(R.id.tv_zuixininfo_city);
        tv_namecode = findViewById(R.id.tv_zuixininfo_namecode);
        et_name = findViewById(R.id.et_zuixininfo_name);
        et_namecode = findViewById(R.id.et_zuixininfo_namecode);
        tv_submit = findViewById(R.id.tv_infozuihou_submit);
        ll_gd = findViewById(R.id.ll_zuixininfo_gd);

        // The rest of initView runs in a fixed order: filters and watchers, jiDaiBody defaults,
        // the groups from getcontent, the picker, the city request, then the first visible group.
        rcl_info.setVisibility(View.VISIBLE);

        // Rejects any inserted text that holds a character outside the common CJK ideograph range
        // U+4E00 to U+9FA5. For example, pasting "张a" is refused as a whole, because returning an
        // empty string drops the entire inserted span, not just the bad character.
        InputFilter filter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (!isChinese(c)) {
                        return "";
                    }
                }
                // Returning null keeps the input as typed.
                return null;
            }

            private boolean isChinese(char c) {
                return c >= 0x4E00 && c <= 0x9FA5;
            }
        };
        // setFilters replaces the field's filter array, so this character filter is the only one
        // on et_name.
        et_name.setFilters(new InputFilter[]{filter});
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Two characters are enough to mark the name as filled. The flag is only ever set
                // to true here, so deleting characters later does not hide ll_gd again.
                int length = s.length();
                if (length >= 2) {
                    isname = true;
                    isshowdetails();
                }
                // Longer input is cut to its first 6 characters and the cursor is moved to the
                // end. The setText call fires this watcher again with length 6, which is not above
                // 6, so the cut does not repeat.
                if (length > 6) {
                    et_name.setText(s.subSequence(0, 6));
                    et_name.setSelection(et_name.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_namecode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.length();
                // The LengthFilter(18) set in getcontent caps the field at 18 characters, so in
                // practice this fires only at exactly 18.
                if (length >= 18) {
                    iscode = true;
                    isshowdetails();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The five asset flags start at "0" (not selected), so the matching null/empty checks in
        // getinfo always pass even when no asset is tapped.
        jiDaiBody = new JiDaiBody();
        jiDaiBody.setGjj("0");
        jiDaiBody.setShebao("0");
        jiDaiBody.setCar("0");
        jiDaiBody.setHouse("0");
        jiDaiBody.setXinyong("0");

        // nextInt(3) + 1 gives 1, 2 or 3. The next two calls give 0 or 1 each. These three fields
        // are not asked on screen and are filled with these random values.
        jiDaiBody.setSalaryType(generateRandomNumber(1, 3) + "");
        jiDaiBody.setBaodan(generateRandomNumber(0, 1) + "");
        jiDaiBody.setCreditCard(generateRandomNumber(0, 1) + "");
        // Must run before the shownList.add below, because it is the only place alllist is created
        // and filled.
        getcontent();
        // Created before getcity so the picker exists when the city-list callback configures it.
        pvOptions = new OptionsPickerView<>(this);
        getcity();
        shownList = new ArrayList<>();

        // Only the first group (芝麻分) is shown at first. Each later group is appended to shownList
        // when the group before it is answered.
        shownList.add(alllist.get(0));


        // The adapter keeps a reference to shownList itself, not a copy. Groups appended to
        // shownList later appear after notifyDataSetChanged.
        newInfoAdapter = new NewInfoAdapter(shownList);
        rcl_info.setAdapter(newInfoAdapter);

        // The button stays enabled the whole time; getinfo does its own checks.
        tv_submit.setOnClickListener(v -> {
            getinfo();
        });
    }

    private void getcontent() {
        // When the stored KEY_PHON string equals this literal, the name and ID fields are
        // prefilled with fixed sample values. Because the watchers are already attached, this also
        // sets isname and iscode.
        if (SettingUtil.getString("KEY_PHON").equals("00000000000")) {
            et_name.setText("测试用户");
            et_namecode.setText("000000000000000000");
        }
        tv_namecode.setText("身份证号");
        et_namecode.setHint("请输入本人真实身份证号");
        // Applied before the ID watcher can see any user input, which makes the length 18 check
        // there an exact-length check.
        et_namecode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        alllist = new ArrayList<>();


        // Each InfoBeanItem holds a label, a selection type (0 is unselected, 1 is selected, as
        // InfoItemAdapter draws it) and the value sent to the server for that choice.
        List<NewInfoBean.InfoBeanItem> itemList = new ArrayList<>();
        itemList.add(new NewInfoBean.InfoBeanItem("700分以上", 0, "1"));
        itemList.add(new NewInfoBean.InfoBeanItem("650-700分", 0, "2"));
        itemList.add(new NewInfoBean.InfoBeanItem("600-650分", 0, "3"));
        itemList.add(new NewInfoBean.InfoBeanItem("600以下", 0, "4"));

        // Group order matters: a tap in group n reveals alllist[n + 1], so this order is the order
        // in which the groups appear.
        alllist.add(new NewInfoBean("芝麻分", itemList, 1));


        itemList = new ArrayList<>();
        itemList.add(new NewInfoBean.InfoBeanItem("5000以下", 0, "1"));
        itemList.add(new NewInfoBean.InfoBeanItem("5000以上", 0, "2"));

        alllist.add(new NewInfoBean("月收入", itemList));


        itemList = new ArrayList<>();
        itemList.add(new NewInfoBean.InfoBeanItem("私营企业主", 0, "0"));
        itemList.add(new NewInfoBean.InfoBeanItem("公务员/国企", 0, "1"));
        itemList.add(new NewInfoBean.InfoBeanItem("上班族", 0, "2"));
        itemList.add(new NewInfoBean.InfoBeanItem("自由职业", 0, "3"));

        alllist.add(new NewInfoBean("职业", itemList));


        // The asset group is multi-select. Its items are mapped to jiDaiBody fields by label in
        // the click handler, so their "1" values are not read.
        itemList = new ArrayList<>();
        itemList.add(new NewInfoBean.InfoBeanItem("有公积金", 0, "1"));
        itemList.add(new NewInfoBean.InfoBeanItem("有社保", 0, "1"));
        itemList.add(new NewInfoBean.InfoBeanItem("有车产", 0, "1"));
        itemList.add(new NewInfoBean.InfoBeanItem("有房产", 0, "1"));
        itemList.add(new NewInfoBean.InfoBeanItem("已逾期", 0, "1"));

        alllist.add(new NewInfoBean("资产(多选)", itemList));

    }

    /**
     * These three flags are set only by the name watcher, the ID watcher, and the picker or
     * location callbacks. isshowdetails needs all three.
     */
    private boolean isname = false;
    private boolean iscode = false;
    private boolean iscity = false;

    /**
     * Only ever makes ll_gd visible; nothing here hides it again.
     */
    private void isshowdetails() {
        if (isname && iscode && iscity) {
            ll_gd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests the province/city list. The same method is also bound as the tv_city click handler
     * after a failure, so each tap retries the request.
     */
    private void getcity() {
        JiDaiHttpPost.jidaiapigetCityList(new JiDaiHttpPost.Get<JiDaiCityBean>() {
            @Override
            public void success(JiDaiCityBean jiDaiCityBean) {
                // The picker, the city click handler and the location dialog are set up only on
                // code 200. On any other code or on error, a click on tv_city asks for the list again.
                if (jiDaiCityBean.getCode() == 200) {

                    // Builds two parallel lists: provinceBeanList[j] is a province name and
                    // cityList[j] is that province's city names. The select listener relies on the
                    // two sharing the index j.
                    ArrayList<String> provinceBeanList = new ArrayList<>();
                    ArrayList<List<String>> cityList = new ArrayList<>();
                    for (int j = 0; j < jiDaiCityBean.getData().size(); j++) {
                        provinceBeanList.add(jiDaiCityBean.getData().get(j).getName());
                        List<String> cityBeans = new ArrayList<>();
                        for (int i = 0; i < jiDaiCityBean.getData().get(j).getCityList().size(); i++) {
                            cityBeans.add(jiDaiCityBean.getData().get(j).getCityList().get(i).getName());
                        }
                        cityList.add(cityBeans);
                    }
                    // The picker gets its data before any handler can call show(), because the
                    // tv_city click handler is only bound further down in this same branch.
                    pvOptions.setPicker(provinceBeanList, cityList, true);
                    Log.e("tagggg", provinceBeanList.size() + "==" + cityList.size());
                    pvOptions.setCyclic(false, false, false);
                    // The picker opens on the first province and its first city.
                    pvOptions.setSelectOptions(0, 0);
                    pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3) {
                            // options1 indexes both lists and options2 indexes the chosen
                            // province's cities. For example, (2, 0) gives provinceBeanList[2] and
                            // the first entry of cityList[2]. options3 is not used because only
                            // two columns are filled.
                            String province = provinceBeanList.get(options1);
                            String city = cityList.get(options1).get(options2);
                            tv_city.setText(province + "," + city);
                            jiDaiBody.setCity(city);
                            jiDaiBody.setProvince(province);
                            iscity = true;
                            isshowdetails();
                        }
                    });
                    // Hides the soft keyboard first so it does not stay open over the picker; the
                    // null check covers a missing input service.
                    tv_city.setOnClickListener(vv -> {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputMethodManager != null) {
                            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        }
                        pvOptions.show();
                    });
                    // The location-permission dialog appears once, right after a successful city
                    // load. The left button does nothing, and the right button records KEY_DINGWEI
                    // and starts the permission flow.
                    new SelectDialog(ZuiXinInfoActivity.this)
                            .setTitle("获取大概位置权限说明\n您当前正在申请互联网小额贷款，我们需要获取您的位置权限，您同意访问大概位置以便进行下步申请，如拒绝，可能导致申请不成功。请注意来电提示。勿向陌生人转账，谨防电信诈骗！")
                            .setLeftVisible()
                            .setRightTitle("去授权")
                            .setListener(new SelectDialogListener() {
                                @Override
                                public void leftClick() {

                                }

                                @Override
                                public void rightClick() {
                                    SettingUtil.putString("KEY_DINGWEI", "KEY_DINGWEI");
                                    applyPermiss();
                                }
                            }).show();
                } else {
                    showToast(jiDaiCityBean.getMsg());
                    // Replaces any earlier click handler, so tapping the city row retries the
                    // request instead of opening an empty picker.
                    tv_city.setOnClickListener(vv -> getcity());
                }
            }

            @Override
            public void error(Throwable error) {
                showToast("网络异常，请点击重试");
                tv_city.setOnClickListener(vv -> getcity());
            }
        });
    }

    /**
     * Shows one row per group in shownList, with a grid of that group's choices. Tapping a choice
     * updates its selection, writes the answer into jiDaiBody and may reveal the next group.
     */
    class NewInfoAdapter extends BaseAdapter {
        private List<NewInfoBean> list;

        public NewInfoAdapter(List<NewInfoBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder caches the row's views on first inflation so recycled rows skip the
            // lookups.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(ZuiXinInfoActivity.this).inflate(R.layout.adapter_zuixininfo, parent, false);

                holder.gridView = convertView.findViewById(R.id.gv_zuixininfo_adapter);
                holder.tv_name = convertView.findViewById(R.id.tv_zuixininfo_adapter_name);
                holder.tv_houzui = convertView.findViewById(R.id.tv_zuixininfo_adapter_houzi);
                holder.ll_view = convertView.findViewById(R.id.ll_zuixininfo_adapter);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_name.setText(list.get(position).getName());
            // A new choice adapter and a new click listener are created on every bind. Each
            // captures this row's position and its own infoItemAdapter.
            InfoItemAdapter infoItemAdapter = new InfoItemAdapter(list.get(position).getList(), position);

            holder.gridView.setAdapter(infoItemAdapter);

            // The hint view is shown only for the multi-select asset group. The else branch is
            // needed because a recycled row may still show it from an earlier bind.
            if (list.get(position).getName().equals("资产(多选)")) {
                holder.tv_houzui.setVisibility(View.VISIBLE);
            } else {
                holder.tv_houzui.setVisibility(View.GONE);
            }

            // Because shownList is always a prefix of alllist, the row position here is also the
            // group's index in alllist.
            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int positionitem, long id) {
                    // 选择后展开下一组选项
                    if (position < alllist.size() - 1) {
                        // Appends the next group only if it is not already shown, matching by
                        // name. For example, the first tap in 芝麻分 (shownList size 1) appends 月收入;
                        // a second tap there finds one match and adds nothing. Tapping the last
                        // group reveals nothing.
                        if (shownList.size() < alllist.size()) {
                            int matches = 0;
                            for (int i = 0; i < shownList.size(); i++) {
                                if (shownList.get(i).getName().equals(alllist.get(position + 1).getName())) {
                                    matches++;
                                }
                            }
                            if (matches == 0) {
                                shownList.add(alllist.get(position + 1));
                            }


                        }
                    }

                    // The asset group toggles only the tapped item: selected (type 1) becomes type
                    // 0 and its jiDaiBody flag becomes "0"; otherwise it becomes type 1 with flag
                    // "1". The other items keep their state.
                    if (list.get(position).getName().equals("资产(多选)")) {
                        for (int i = 0; i < list.get(position).getList().size(); i++) {
                            if (positionitem == i) {

                                if (list.get(position).getList().get(i).getType() == 1) {
                                    list.get(position).getList().get(i).setType(0);
                                    //信用，公积金，社保，车产，房产
                                    if (list.get(position).getList().get(i).getName().equals("有公积金")) {
                                        jiDaiBody.setGjj("0");
                                    } else if (list.get(position).getList().get(i).getName().equals("有社保")) {
                                        jiDaiBody.setShebao("0");
                                    } else if (list.get(position).getList().get(i).getName().equals("有车产")) {
                                        jiDaiBody.setCar("0");
                                    } else if (list.get(position).getList().get(i).getName().equals("有房产")) {
                                        jiDaiBody.setHouse("0");
                                    } else if (list.get(position).getList().get(i).getName().equals("已逾期")) {
                                        jiDaiBody.setXinyong("0");
                                    }
                                } else {
                                    //信用，公积金，社保，车产，房产
                                    if (list.get(position).getList().get(i).getName().equals("有公积金")) {
                                        jiDaiBody.setGjj("1");
                                    } else if (list.get(position).getList().get(i).getName().equals("有社保")) {
                                        jiDaiBody.setShebao("1");
                                    } else if (list.get(position).getList().get(i).getName().equals("有车产")) {
                                        jiDaiBody.setCar("1");
                                    } else if (list.get(position).getList().get(i).getName().equals("有房产")) {
                                        jiDaiBody.setHouse("1");
                                    } else if (list.get(position).getList().get(i).getName().equals("已逾期")) {
                                        jiDaiBody.setXinyong("1");
                                    }
                                    list.get(position).getList().get(i).setType(1);
                                }

                            }

                        }
                    } else {
                        // Single-select groups mark only the tapped item as selected and clear the
                        // rest.
                        for (int i = 0; i < list.get(position).getList().size(); i++) {
                            if (positionitem == i) {
                                list.get(position).getList().get(i).setType(1);
                            } else {
                                list.get(position).getList().get(i).setType(0);
                            }

                        }
                    }


                    // Only these three groups carry a value of their own; 职业, 芝麻分 and 月收入 send the
                    // tapped item's value string. The asset group was handled above by label.
                    if (list.get(position).getName().equals("职业")) {
                        jiDaiBody.setOccupation(list.get(position).getList().get(positionitem).getValue());
                    } else if (list.get(position).getName().equals("芝麻分")) {
                        jiDaiBody.setZhima(list.get(position).getList().get(positionitem).getValue());
                    } else if (list.get(position).getName().equals("月收入")) {
                        jiDaiBody.setMonthIncome(list.get(position).getList().get(positionitem).getValue());
                    }


                    // Redraws the tapped grid's selection colours, then rebinds the outer list so
                    // a newly appended group appears.
                    infoItemAdapter.notifyDataSetChanged();
                    ZuiXinInfoActivity.this.newInfoAdapter.notifyDataSetChanged();

                }
            });
            return convertView;
        }

        class ViewHolder {
            MyGridView gridView;
            TextView tv_name, tv_houzui;

            LinearLayout ll_view;
        }
    }

    /**
     * Checks run in a fixed order, and the first missing field shows its toast and stops the
     * submit. The asset-flag checks always pass because initView sets those fields to "0".
     */
    private void getinfo() {
        if (et_name.getText().toString().isEmpty()) {
            showToast("请填写您的姓名");
            return;
        }
        if (et_namecode.getText().toString().isEmpty()) {
            showToast("请填写您的身份证号");
            return;
        }
        if (jiDaiBody.getCity() == null || jiDaiBody.getCity().isEmpty()) {
            showToast("请选择您的工作城市");
            return;
        }
        if (jiDaiBody.getXinyong() == null || jiDaiBody.getXinyong().isEmpty()) {
            showToast("请选择您的信用情况");
            return;
        }
        if (jiDaiBody.getOccupation() == null || jiDaiBody.getOccupation().isEmpty()) {
            showToast("请选择您的职业");
            return;
        }
        if (jiDaiBody.getZhima() == null || jiDaiBody.getZhima().isEmpty()) {
            showToast("请选择您的芝麻分");
            return;
        }
        if (jiDaiBody.getGjj() == null || jiDaiBody.getGjj().isEmpty()) {
            showToast("请选择您的公积金缴纳情况");
            return;
        }
        if (jiDaiBody.getShebao() == null || jiDaiBody.getShebao().isEmpty()) {
            showToast("请选择您的社保缴纳情况");
            return;
        }
        if (jiDaiBody.getCar() == null || jiDaiBody.getCar().isEmpty()) {
            showToast("请选择您的车产");
            return;
        }
        if (jiDaiBody.getHouse() == null || jiDaiBody.getHouse().isEmpty()) {
            showToast("请选择您的房产");
            return;
        }
        if (jiDaiBody.getMonthIncome() == null || jiDaiBody.getMonthIncome().isEmpty()) {
            showToast("请选择您的月收入");
            return;
        }

        // Name and ID are copied in only after validation; everything else is already in
        // jiDaiBody.
        jiDaiBody.setName(et_name.getText().toString());
        jiDaiBody.setIdNum(et_namecode.getText().toString());
        showBaseLoading();
        // The loading indicator stays up across both requests. On the success path it is hidden
        // only after the second reply, and each failure path also hides it, except the 401 path,
        // which leaves for login.
        JiDaiHttpPost.jidaiapiupdateUserInfo(jiDaiBody, new JiDaiHttpPost.Get<BaseBean<LoginBean>>() {
            @Override
            public void success(BaseBean<LoginBean> loginBeanBaseBean) {
                if (loginBeanBaseBean.getCode() == 200) {

                    JiDaiHttpPost.jidaiapigetjg(new JiDaiHttpPost.Get<JiGouListBean>() {
                        @Override
                        public void success(JiGouListBean jiGouListBean) {
                            if (jiGouListBean.getCode() == 200) {
                                hideBaseLoading();

                                // A non-empty list sends only its first element, serialised as a
                                // one-item JSON array, to ProductListActivity.
                                if (jiGouListBean.getData() != null && jiGouListBean.getData() != null && jiGouListBean.getData().size() != 0) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("json",
                                            new Gson().toJson(jiGouListBean.getData().subList(0, 1)));
                                    startActivity(ProductListActivity.class,
                                            bundle);
                                } else {
                                    // An empty or missing list opens the success screen with an
                                    // empty json string and type 2.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("json", "");
                                    bundle.putInt("type", 2);
                                    startActivity(ProductSuccessActivity.class,
                                            bundle);
                                }

                            } else if (jiGouListBean.getCode() == 401) {
                                // On 401 the login screen starts with NEW_TASK and CLEAR_TASK, so
                                // this activity and the others in its task are removed rather than
                                // kept behind it.
                                Intent intent = new Intent(ZuiXinInfoActivity.this, LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            } else {
                                showToast(jiGouListBean.getMsg());
                                hideBaseLoading();
                            }
                        }

                        @Override
                        public void error(Throwable error) {
                            showToast("网络异常，请稍后重试");
                            hideBaseLoading();
                        }
                    });


                } else {
                    showToast(loginBeanBaseBean.getMsg());
                    hideBaseLoading();
                }
            }

            @Override
            public void error(Throwable error) {
                showToast("网络异常，请稍后重试");
                hideBaseLoading();
            }
        });
    }

    /**
     * Draws one group's choices and colours each by its type: 1 uses the selected background with
     * white text, 0 the other background with black text.
     */
    class InfoItemAdapter extends BaseAdapter {
        private List<NewInfoBean.InfoBeanItem> list;
        private int index;

        public InfoItemAdapter(List<NewInfoBean.InfoBeanItem> list, int index) {
            this.list = list;
            this.index = index;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(ZuiXinInfoActivity.this).inflate(R.layout.adapter_zuixininfo_item, parent, false);

                holder.tv_name = convertView.findViewById(R.id.tv_zuixininfo_item_adapter_name);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            NewInfoBean.InfoBeanItem item = list.get(position);
            holder.tv_name.setText(item.getName());

            // Both branches set the background and the text colour, so a recycled cell never keeps
            // the other state's look.
            if (item.getType() == 1) {
                holder.tv_name.setBackgroundResource(R.mipmap.zuixin_xll);
                holder.tv_name.setTextColor(getResources().getColor(R.color.white));
            } else {
                holder.tv_name.setBackgroundResource(R.mipmap.zuixin_xlh);
                holder.tv_name.setTextColor(getResources().getColor(R.color.black));
            }


            return convertView;
        }

        class ViewHolder {
            MyGridView gv_item;
            TextView tv_name;
        }
    }

    /**
     * 检查权限是否授权
     */
    private int checkPermissions(String[] permissions) {
        // Returns 1 if any permission in the array is not granted and 0 only if all are. For
        // example, coarse granted and fine denied gives 1.
        int operation = 0;
        for (String permission : permissions) {
            //判断有没权限
            if (ContextCompat.checkSelfPermission(ZuiXinInfoActivity.this,
                    permission) != PackageManager.PERMISSION_GRANTED) {
                //权限还没有赋予
                operation = 1;
            }
        }
        return operation;
    }

    /**
     * 运行时权限处理：
     * 申请所有权限
     */
    private void applyPermiss() {
        // The request code 10000 must match the one checked in onRequestPermissionsResult, or the
        // result is ignored.
        if (checkPermissions(allPermissions) == 1) {
            //去进行授权
            ActivityCompat.requestPermissions(ZuiXinInfoActivity.this, allPermissions, 10000);
        } else {
            location();
        }
    }


    /**
     * 在授予了权限后进行定位
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The base call runs first so the superclass still gets the result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 10000) {
            // This re-checks the current grant state instead of reading grantResults. location()
            // runs when approximate location is granted, alone or with precise location.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                location();
            }
        }

    }

    private void location() {
        // This permission check is repeated here because location() can be reached from either
        // applyPermiss or the permission result. It returns quietly if neither location permission
        // is granted.
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {


            return;
        }
        // Only the GPS provider's cached fix is read and no update is requested. If there is no
        // cached fix, nothing changes and the user must use the picker.
        location = locationManager.getLastKnownLocation(
                LocationManager.GPS_PROVIDER);

        if (location != null) {
            double lng = location.getLongitude();//经度获取
            double lat = location.getLatitude();//纬度获取
            //获取位置列表
            List<Address> addressList = null;
            Geocoder geocoder = new Geocoder(this);
            try {
                // An IOException leaves addressList null, which is handled by the early return
                // below.
                addressList = geocoder.getFromLocation(lat, lng, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            //解析位置列表
            if (addressList == null || addressList.size() == 0)
                return;

            // The admin area is used as the province and the locality as the city.
            Address address = addressList.get(0);
            String province = address.getAdminArea();
            String city = address.getLocality();
            tv_city.setText(province + "," + city);
            // Sets the same fields and flag as a picker selection, so either path satisfies the
            // city check in getinfo and the ll_gd condition.
            jiDaiBody.setCity(city);
            jiDaiBody.setProvince(province);
            iscity = true;
            isshowdetails();
        }
    }

    /**
     * The result lies in [min, max], both ends included. For example, (0, 1) calls nextInt(2) + 0,
     * giving 0 or 1. A new Random is built on every call.
     */
    private int generateRandomNumber(int min, int max) {
        Random rand = new Random();
        return rand.nextInt((max - min) + 1) + min;
    }
}
