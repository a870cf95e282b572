/*
 * Loads a province and city list from a raw resource on a background task, then shows two lists.
 * Tapping a province chooses which cities the second list shows, and tapping a city saves its city
 * id, name and province id, then closes. After the lists are built, a Baidu location client
 * starts. A located province and city are matched against the loaded list and, if found, offered
 * through a confirm dialog that saves the same three values. In the guide flow back is blocked and
 * finish moves on to SetCarTypeActivity.
 */
package com.cyravan.superstudent.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.location.City;
import com.cyravan.superstudent.bean.location.LocationData;
import com.cyravan.superstudent.bean.location.Pro;
import com.cyravan.superstudent.ui.BaseActivity;
import com.cyravan.superstudent.ui.adapter.cityselect.CitySelectAdapter;
import com.cyravan.superstudent.ui.view.CommonDialogBuilder;
import com.cyravan.superstudent.ui.view.SpacesItemDecoration;
import com.cyravan.superstudent.util.PreferencesHelper;
import com.cyravan.superstudent.util.Tools;
import com.ymr.common.util.FileUtil;
import com.ymr.common.util.ToastUtils;

import java.io.InputStream;
import java.util.List;

/**
 * 选择城市
 */
public class SetCityActivity extends BaseActivity {
    private RecyclerView mRvCitys;
    private RecyclerView mRvProvinces;
    private CitySelectAdapter<City> mCityAdapter;
    private CitySelectAdapter<Pro> mProvincesAdapter;
    /**
     * Provinces, each with its own city list. It is filled on the background thread and read on
     * the UI thread only after the task completes.
     */
    private List<Pro> mDataCitys;
    private TextView mAutoLocation;
    private LocationClient mLocationClient;
    public MyLocationListener mMyLocationListener;
    private String latitude;
    private String longitude;
    private boolean mIsFromGuide;

    @Override
    public void onStartCreatView() {
        super.onStartCreatView();
        mIsFromGuide = getIntent().getBooleanExtra("is_from_guid", false);
    }

    @Override
    public boolean hasBack() {
        return !mIsFromGuide;
    }

    @Override
    public String getTitleText() {
        return "城市选择";
    }


    @Override
    public void onFinishCreateView() {
        // Parsing runs off the UI thread. Building the views and starting location wait for
        // onPostExecute because both need mDataCitys.
        new DataLoadTask().execute();
    }

    @Override
    public int getContentViewId() {
        return R.layout.layout_city_select;
    }

    @Override
    public void onClick(View pView) {

    }

    private void initView() {
        mAutoLocation = (TextView) findViewById(R.id.tv_btn_location);
        mRvProvinces = (RecyclerView) findViewById(R.id.rv_province);
        mRvCitys = (RecyclerView) findViewById(R.id.rv_city);
        LinearLayoutManager llmProvice = new LinearLayoutManager(this);
        llmProvice.setOrientation(LinearLayoutManager.VERTICAL);
        mRvProvinces.setLayoutManager(llmProvice);

        LinearLayoutManager llmCitys = new LinearLayoutManager(this);
        llmCitys.setOrientation(LinearLayoutManager.VERTICAL);
        mRvCitys.setLayoutManager(llmCitys);

        mCityAdapter = new CitySelectAdapter<City>(this);
        mProvincesAdapter = new CitySelectAdapter<Pro>(this);

        // The first province's cities are shown to match the flag initData set on it. An empty
        // list would make get(0) throw.
        mProvincesAdapter.setData(mDataCitys);
        mCityAdapter.setData(mDataCitys.get(0).list);

        mRvProvinces.setAdapter(mProvincesAdapter);
        mRvCitys.setAdapter(mCityAdapter);

        initListListener();

        mRvProvinces.addItemDecoration(new SpacesItemDecoration(R.drawable.shape_diver_ee));
        mRvCitys.addItemDecoration(new SpacesItemDecoration(R.drawable.shape_diver_dd, Tools.dpToPx(this, 10), Tools.dpToPx(this, 10)));
    }

    private void initListListener() {
        mCityAdapter.setOnItemClickListener(new CitySelectAdapter.OnItemClickListener<City>() {
            @Override
            public void onItemClick(City data) {
                // In the guide flow, finish then chains on to SetCarTypeActivity.
                PreferencesHelper.saveCityId(data.id);
                PreferencesHelper.saveCityName(data.name);
                PreferencesHelper.saveProId(data.proid);

                finish();
            }
        });

        mProvincesAdapter.setOnItemClickListener(new CitySelectAdapter.OnItemClickListener<Pro>() {
            @Override
            public void onItemClick(Pro data) {
                // Keeps a single selection by clearing every flag before setting the tapped one,
                // then redraws the whole province list.
                clearDataInProvince();
                data.isSelected = true;
                mProvincesAdapter.notifyDataSetChanged();
                mCityAdapter.setData(data.list);
            }
        });
    }

    private void clearDataInProvince() {
        for (Pro data : mDataCitys) {
            data.isSelected = false;
        }
    }

    private void initData() {
        InputStream is = getResources().openRawResource(R.raw.citys);
        LocationData data = FileUtil.readBeanFromInputStream(this, is, LocationData.class);
        mDataCitys = data.prolist;
        // Marks the first province so the highlight matches the city list initView shows first.
        mDataCitys.get(0).isSelected = true;
        latitude = PreferencesHelper.getLatitude();
        longitude = PreferencesHelper.getLongitude();
    }

    private void initBDLocation() {
        mLocationClient = new LocationClient(mContext);
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);

        LocationClientOption option = new LocationClientOption();
        // Asks the client for address data, which getProvince and getCity rely on, with
        // coordinates of type bd09ll.
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }


    @Override
    protected void onStop() {
        // Stops location updates once the screen is no longer visible.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        super.onStop();
    }

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // With no usable city the locate button is hidden and an error toast is shown.
            if (location == null || location.getCity() == null) {
                mAutoLocation.setVisibility(View.GONE);
                ToastUtils.showToast(SetCityActivity.this, getResources().getString(R.string.get_my_location_error));
                return;
            }
            // Coordinates are kept as strings and saved even when no listed city matches.
            latitude = location.getLatitude() + "";
            longitude = location.getLongitude() + "";

            PreferencesHelper.saveLatitude(latitude);
            PreferencesHelper.saveLongitude(longitude);
            final City city = findCity(location.getProvince(), location.getCity());
            if (city != null) {
                mAutoLocation.setText(city.getName() + ">");
            }

            // Installed even when city is null; the null check inside then makes a click do
            // nothing, and the button is hidden just below.
            mAutoLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (city != null) {
                        showConfirmDialog(city.getName(), city.getId(), city.proid);
                    }
                }
            });
            if (city == null) {
                mAutoLocation.setVisibility(View.GONE);
                ToastUtils.showToast(SetCityActivity.this, getResources().getString(R.string.get_my_location_error));
            }
        }
    }

    /**
     * Exists to move the resource parsing off the UI thread; its return value is not used.
     */
    private class DataLoadTask extends AsyncTask<String, Integer, Integer> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(String... params) {
            initData();
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            initView();
            initBDLocation();
        }
    }

    //根据定位找到对应城市对象
    private City findCity(String provice, String city) {
        for (Pro pro : mDataCitys) {
            if (!provice.contains(pro.getName())) continue;
            for (City c : pro.list) {
                if (city.contains(c.getName())) {
                    return c;
                }
            }
        }
        return null;
    }

    //定位确认提示弹窗
    private void showConfirmDialog(final String cityName, final String cityId, final String proId) {
        String strLocation = "系统定位" + cityName + "市，请确认";
        // The colour span runs from just after 位 up to the comma. For example, with a
        // two-character city name, 位 sits at index 3 and the comma at 7, so indices 4 to 6 are
        // coloured: the name plus 市.
        int indexStart = strLocation.indexOf("位");
        int indexEnd = strLocation.indexOf("，");
        SpannableString subTitle = new SpannableString(strLocation);
        subTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.location_color)), indexStart + 1, indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        CommonDialogBuilder builder = new CommonDialogBuilder(SetCityActivity.this);
        builder.setTitle("");
        builder.setSubTitle(subTitle);
        builder.setOKText(getString(android.R.string.ok));
        builder.setCancelText(getString(android.R.string.cancel));
        builder.setOnOKClickListener(new CommonDialogBuilder.OnOKClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the same three values as a tap on the city list.
                PreferencesHelper.saveCityName(cityName);
                PreferencesHelper.saveCityId(cityId);
                PreferencesHelper.saveProId(proId);

                finish();
            }
        });
        builder.showDialog();
    }

    @Override
    public void finish() {
        // The guide continues to bank selection with the guide flag set, and that screen ends in
        // MainActivity.
        if (mIsFromGuide) {
            Intent intent = new Intent(this, SetCarTypeActivity.class);
            intent.putExtra("is_from_guid", true);
            startActivity(intent);
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        if (!mIsFromGuide) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes an OK result for REQUEST_CODE on to this screen's own caller, then closes.
        if (resultCode == Activity.RESULT_OK && requestCode == SetCarTypeActivity.REQUEST_CODE) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // 如果没有选中城市，就保存当前的城市
        if (!PreferencesHelper.isSetCity()) {
            PreferencesHelper.saveCityName(PreferencesHelper.getCityName());
        }

        super.onDestroy();
    }
}
