/*
 * Shows a pull-to-refresh list of clinics, filled either from the device position or from a chosen
 * city, area or business zone id. onCreate starts a location request and a city-list request and
 * registers for EventBus events. The location callback stores longitude and latitude, writes city,
 * district and street into the header texts, then asks for the first page by position. Clinic and
 * city replies both arrive in onDataReady, told apart by requestCode. Replies that reach the end
 * of onDataReady, and failed requests, end the refresh and hide the loading view. The fields
 * start, currentMode and clinicByPosition are shared by the request methods, the reply handler and
 * the pull listeners, so a later pull repeats whichever source was chosen last.
 */
package com.norderia.userclient.fragment;

import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.utils.QMNetworkUtils;
import com.norderia.framework.view.QMLoadingView;
import com.norderia.framework.view.pulltorefresh.PullToRefreshBase;
import com.norderia.framework.view.pulltorefresh.PullToRefreshListView;
import com.norderia.userclient.R;
import com.norderia.userclient.activity.clinic.CitySearchActivity;
import com.norderia.userclient.activity.clinic.ClinicSearchActivity;
import com.norderia.userclient.adapter.clinic.ClinicsAdapter;
import com.norderia.userclient.base.QMUserBaseFragment;
import com.norderia.userclient.core.BasicConfig;
import com.norderia.userclient.entity.EventEntity;
import com.norderia.userclient.entity.clinic.ClinicAreaEntity;
import com.norderia.userclient.entity.clinic.ClinicCityEntity;
import com.norderia.userclient.entity.clinic.ClinicCityListEntity;
import com.norderia.userclient.entity.clinic.ClinicDistrictEntity;
import com.norderia.userclient.entity.clinic.ClinicEntity;
import com.norderia.userclient.entity.clinic.ClinicResponeEntity;
import com.norderia.userclient.parser.CityListParseInfo;
import com.norderia.userclient.parser.ClinicsParseInfo;
import com.norderia.userclient.view.CustomToast;
import com.norderia.userclient.view.SelectLocationView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/***
 * 附近诊所列表fragment
 *
 */
public class ClinicsFragment extends QMUserBaseFragment implements View.OnClickListener {

    private TextView cityText;
    private TextView areaText;
    private TextView zoneText;
    private QMLoadingView loadingView;
    private PullToRefreshListView clinicListView;
    private ClinicsAdapter clinicsAdapter;
    private RelativeLayout searchLayout;
    private RelativeLayout locationLayout;
    private ImageView selectImageview;
    private SelectLocationView locationView;
    /**
     * 定位sdk的核心类
     */
    public LocationClient mLocationClient = null;

    /**
     * 监听函数，有新位置的时候，格式化成字符串，输出到屏幕中
     */
    public BDLocationListener myListener = null;
    /**
     * Id sent as locationId in the city-id request; it holds a city id, an area id or a business
     * zone id, whichever the user picked last.
     */
    private String locationId;
    /**
     * Set once in locate() from whether the GPS provider is enabled; locationError() reads it to
     * choose the hint text, so turning GPS on later does not change it.
     */
    private boolean gps;
    /**
     * Accumulated pages shown by the adapter; its size is the offset for the next pull-up, e.g.
     * after one full page of 20 items the next request sends start=20.
     */
    private ArrayList<ClinicEntity> clinicList = new ArrayList<ClinicEntity>();
    private LinearLayout cityLayout;
    private ArrayList<ClinicCityEntity> cityList = new ArrayList<ClinicCityEntity>();
    /**
     * Areas of the current city for the popup; setAreaList only overwrites it with a non-null
     * list, so a previous city's areas can remain.
     */
    private ArrayList<ClinicAreaEntity> areaListEntity;
    /**
     * City picked through an event; null means the city comes from the header text, which
     * setAreaList then matches by name.
     */
    private ClinicCityEntity selectCityEntity;
    /**
     * Offset of the latest clinic request; onDataReady clears the list only when it is 0.
     */
    private int start = 0;
    private final int DEFAULT_PAGE_SIZE = 20;
    /**
     * Direction of the last pull, so the no-more-data toast appears only when pulling up.
     */
    private PullToRefreshBase.Mode currentMode = PullToRefreshBase.Mode.PULL_FROM_START;


    private String coorType = "gcj02";//bd09ll(百度经纬度坐标),gcj02(国测局加密经纬度坐标),wgs84(gps获取的经纬度坐标)

    /**
     * Request codes let onDataReady tell replies apart; both clinic requests share code 0 and are
     * handled the same way.
     */
    private final int REQUEST_CODE_CLINIC_POSITION = 0;
    private final int REQUEST_CODE_CITY_LIST = 1;
    private String latitude = "";
    private String longitude = "";
    private CitySearchActivity citySearchActivity;
    /**
     * True while the area popup is open; the select icon click toggles it.
     */
    private boolean showPop = false;
    /**
     * Chooses which clinic request a pull repeats; set true on each location callback and false
     * after picking a city, area or zone.
     */
    private boolean clinicByPosition = true;
    /**
     * When true, the next successful city-list reply is passed to the stored citySearchActivity,
     * then the flag is cleared.
     */
    private boolean refrehCityData = false;
    private boolean refrehAreaData = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /***
     * 定位
     */

    private void locate() {
        // A scan span of 0 asks for one fix per start or requestLocation call, delivered to
        // MyLocationListener in the coordinate type set above.
        mLocationClient = new LocationClient(getActivity());
        mLocationClient.registerLocationListener(new MyLocationListener());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType(coorType);
        option.setScanSpan(0);
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(true);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
        LocationManager manager = (LocationManager) getActivity().getSystemService(getActivity().LOCATION_SERVICE);
        gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /***
     * 请求城市列表数据
     */
    private void getCityList() {
        // Posts an empty parameter map; CityListParseInfo parses the reply and onDataReady
        // receives it under REQUEST_CODE_CITY_LIST.
        try {
            Map<String, String> param = new HashMap<String, String>();
            QMBaseEntity entity = new QMBaseEntity();
            entity.requestCode = REQUEST_CODE_CITY_LIST;
            entity.requestUrl = BasicConfig.URL_CITY_LIST;
            QMNetworkRequest.getInstance().stringRequest_post(getActivity(), entity, param, new CityListParseInfo(), this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the EventBus registration and stops the location client, both started in
        // onCreate.
        EventBus.getDefault().unregister(this);
        mLocationClient.stop();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        dismiss();
        super.onPause();
    }

    /**
     * Closes the area popup and resets the arrow icon; onPause calls it so the popup does not stay
     * open while the fragment is hidden.
     */
    public void dismiss() {
        if (locationView != null) {
            locationView.dismiss();
            selectImageview.setImageResource(R.drawable.icon_pop_right);
            showPop = false;
        }
    }

    /**
     * The three checks are independent, so one event can trigger more than one branch. A chosen
     * cityEntity clears area and zone texts, switches to id-based loading and requests its first
     * page.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventEntity event) {
        if (event.citySearchActivity != null) {
            refrehCityData = true;
            citySearchActivity = event.citySearchActivity;
            getCityList();
        }
        if ("getCityData".equals(event.what)) {
            refrehAreaData = true;
            getCityList();
        }
        if (event.cityEntity != null) {
            selectCityEntity = event.cityEntity;
            cityText.setText(event.cityEntity.cityName);
            locationId = event.cityEntity.cityId;
            areaText.setText("全部区域");
            zoneText.setText("");
            clinicByPosition = false;
            getClinicByCityId(0);
        }
    }
    /***
     * 根据经纬度请求附近诊所数据
     */
    private void getClinicByPosition(int start) {
        // Storing start before sending tells onDataReady whether the reply is a first page or one
        // to append. Before the first fix both coordinates are empty, so only start and max=20 are
        // sent.
        this.start = start;
        try {
            Map<String, String> param = new HashMap<String, String>();
            if (!TextUtils.isEmpty(longitude)) {
                param.put("longitude", longitude);
            }
            if (!TextUtils.isEmpty(latitude)) {
                param.put("latitude", latitude);
            }
            param.put("start", String.valueOf(start));
            param.put("max", String.valueOf(DEFAULT_PAGE_SIZE));

            QMBaseEntity entity = new QMBaseEntity();
            entity.requestCode = REQUEST_CODE_CLINIC_POSITION;
            entity.requestUrl = BasicConfig.URL_CLINIC_POSITION;
            QMNetworkRequest.getInstance().stringRequest_post(getActivity(), entity, param, new ClinicsParseInfo(), this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /***
     * 根据cityId请求附近诊所数据
     */
    private void getClinicByCityId(int start) {
        // Same paging as getClinicByPosition, but posted to the city-id URL with locationId plus
        // any known coordinates; the reply uses the same request code and parser.
        this.start = start;
        try {
            Map<String, String> param = new HashMap<String, String>();
            if (!TextUtils.isEmpty(locationId)) {
                param.put("locationId", locationId);
            }
            if (!TextUtils.isEmpty(longitude)) {
                param.put("longitude", longitude);
            }
            if (!TextUtils.isEmpty(latitude)) {
                param.put("latitude", latitude);
            }
            param.put("start", String.valueOf(start));
            param.put("max", String.valueOf(DEFAULT_PAGE_SIZE));

            QMBaseEntity entity = new QMBaseEntity();
            entity.requestCode = REQUEST_CODE_CLINIC_POSITION;
            entity.requestUrl = BasicConfig.URL_CLINIC_CITYID;
            QMNetworkRequest.getInstance().stringRequest_post(getActivity(), entity, param, new ClinicsParseInfo(), this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void findView() {

        searchLayout = (RelativeLayout) mRootView.findViewById(R.id.id_clinic_search_layout);
        searchLayout.setOnClickListener(this);
        areaText = (TextView) mRootView.findViewById(R.id.id_area_text);
        zoneText = (TextView) mRootView.findViewById(R.id.id_zone_text);
        locationLayout = (RelativeLayout) mRootView.findViewById(R.id.rl_location_layout);
        locationLayout.setOnClickListener(this);
        selectImageview = (ImageView) mRootView.findViewById(R.id.id_select_address);
        selectImageview.setOnClickListener(this);
        loadingView = (QMLoadingView) mRootView.findViewById(R.id.id_clinic_loading_view);
        loadingView.setVisibility(View.VISIBLE);

        // The city layout and city label are looked up in the host activity rather than this
        // fragment's root view, so the activity layout must contain them.
        cityLayout = (LinearLayout) getActivity().findViewById(R.id.ll_city_layout);
        cityLayout.setOnClickListener(this);
        cityText = (TextView) getActivity().findViewById(R.id.tv_main_appname);
        clinicListView = (PullToRefreshListView) mRootView.findViewById(R.id.id_clinic_lv);
        // BOTH enables pull-down, which reloads from offset 0, and pull-up, which requests the
        // next page at the current list size.
        clinicListView.setMode(PullToRefreshBase.Mode.BOTH);
        clinicListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentMode = PullToRefreshBase.Mode.PULL_FROM_START;
                if (clinicByPosition) {
                    getClinicByPosition(0);
                } else {
                    getClinicByCityId(0);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentMode = PullToRefreshBase.Mode.PULL_FROM_END;
                if (clinicByPosition) {
                    getClinicByPosition(clinicList.size());
                } else {
                    getClinicByCityId(clinicList.size());
                }
            }
        });
        clinicsAdapter = new ClinicsAdapter(getActivity());
        clinicListView.setAdapter(clinicsAdapter);

        // Runs before any fix arrives, so the area text shows a hint at once when GPS is off or
        // the network is down.
        locationError();
    }

    private void locationError() {
        // GPS off takes priority over no network; when both are available the text is left
        // unchanged.
        if (!gps) {
            areaText.setText("定位未开启");
        } else if (!QMNetworkUtils.isNetworkConnected(getActivity())) {
            areaText.setText("网络未开启");
        }
    }

    @Override
    public void onDataReady(QMBaseEntity response) {
        if (response != null) {
            switch (response.requestCode) {
                case REQUEST_CODE_CLINIC_POSITION:
                    ClinicResponeEntity entity = (ClinicResponeEntity) response.responeObject;
                    if (entity != null) {
                        // A response code of 2004 is answered through onDataAuthorizedFailed, which
                        // ends the refresh; here it would return early.
                        if (entity.responeCode == QMNetworkResponeCode.STATUS_TOKEN_INVALID) {
                            return;
                        } else {
                            // A start of 0 marks a first page, so old items are replaced; any
                            // other offset appends.
                            if (start == 0) {
                                clinicList.clear();
                            }
                            // An empty page on pull-up means the end was reached; on pull-down an
                            // empty reply just leaves the list cleared.
                            if (entity.list != null && entity.list.size() > 0) {
                                clinicList.addAll(entity.list);
                            } else if (currentMode == PullToRefreshBase.Mode.PULL_FROM_END) {
                                CustomToast.showText(getActivity(), R.string.no_more_data, Toast.LENGTH_SHORT);
                            }
                            clinicsAdapter.setData(clinicList);
                            clinicsAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case REQUEST_CODE_CITY_LIST://获取城市列表
                    ClinicCityListEntity cityEntity = (ClinicCityListEntity) response.responeObject;
                    // Only an OK reply replaces cityList; an open popup is then refreshed with the
                    // new areas whether or not a search screen asked for the data.
                    if (cityEntity != null && cityEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
                        cityList = cityEntity.cityListEntity;
                        if (refrehCityData) {
                            citySearchActivity.refrehAdapter(cityList);
                            refrehCityData = false;
                        }
                        refreshPopWindow();
                    }
                    break;
            }
            // Ends the pull animation and hides the loading view after either kind of reply.
            refreshComplete();
        }
    }

    @Override
    public void onDataError(int urlTag, VolleyError error) {
        // The refresh ends first; the message is then chosen by current connectivity, the network
        // text when disconnected and the server error text otherwise.
        refreshComplete();
        if (!QMNetworkUtils.isNetworkConnected(getActivity())) {
            CustomToast.showText(getActivity(), R.string.network_invalid, Toast.LENGTH_SHORT);
        } else {
            CustomToast.showText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT);
        }
    }

    private void refreshComplete() {
        // Skipped before findView has built the list or after the fragment is detached, since the
        // views or activity would be missing.
        if (clinicListView != null && getActivity() != null) {
            clinicListView.onRefreshComplete();
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Location and the city list are requested before the view exists; refreshComplete's null
        // checks cover replies that arrive before findView.
        locate();
        getCityList();
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_clinics;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_city_layout:
                // Passes the loaded city list and the city now shown in the header, whether
                // located or picked.
                String locationCity = cityText.getText().toString();
                CitySearchActivity.startCitySearchActivity(getActivity(), cityList, locationCity);
                break;
            case R.id.id_clinic_search_layout:
                ClinicSearchActivity.startClinicSearchActivity(getActivity(), longitude, latitude);
                break;
            case R.id.rl_location_layout://重新定位
                // Shows a placeholder while relocating; the new fix arrives in MyLocationListener,
                // which reloads clinics by position.
                areaText.setText("定位中...");
                zoneText.setText("");
                mLocationClient.requestLocation();
                dismiss();
                break;
            case R.id.id_select_address://弹出选择区域弹出框
                // A new popup is built on each opening from the current city's areas; with no city
                // list it opens with null data, which refreshPopWindow fills in when the list
                // arrives.
                if (!showPop) {
                    if (cityList.size() != 0 && cityList != null) {
                        setAreaList();
                        locationView = new SelectLocationView(getActivity(), areaListEntity);
                    } else {
                        locationView = new SelectLocationView(getActivity(), null);
                    }
                    if (locationView != null) {
                        locationView.showAsDropDown(locationLayout);
                        locationView.setOnClickLocationListener(new OnMyLocationListener());
                        selectImageview.setImageResource(R.drawable.icon_pop_bottom);
                        showPop = true;
                    }
                } else {
                    dismiss();
                }
                break;
        }
    }

    /**
     * Only updates an existing popup and only with a non-empty area list, so otherwise the popup
     * keeps its old data.
     */
    public void refreshPopWindow() {
        if (locationView != null) {
            setAreaList();
            if (areaListEntity != null && areaListEntity.size() > 0) {
                locationView.refreshAreaData(areaListEntity);
            }
        }
    }

    /**
     * Without a picked city, scans the whole list for a name equal to the header text, and the
     * last match wins; if no city matches, areaListEntity keeps its previous value.
     */
    private void setAreaList() {
        if (selectCityEntity == null) {
            String cityName = cityText.getText().toString();
            for (int i = 0; i < cityList.size(); i++) {
                if (cityName.equals(cityList.get(i).cityName)) {
                    if (cityList.get(i).areaListEntity != null) {
                        areaListEntity = cityList.get(i).areaListEntity;
                    }
                }
            }
        } else {
            if (selectCityEntity.areaListEntity != null) {
                areaListEntity = selectCityEntity.areaListEntity;
            }
        }
    }

    /**
     * Handles the popup's choice: picking an area or business zone switches to id-based loading
     * from page 0 with the chosen id as locationId, while a null choice only clears the matching
     * text.
     */
    class OnMyLocationListener implements SelectLocationView.OnClickLocationListener {

        @Override
        public void getAreaEntity(ClinicAreaEntity clinicAreaEntity) {
            if (clinicAreaEntity != null) {
                areaText.setText(clinicAreaEntity.area);
                locationId = clinicAreaEntity.areaId;
                clinicByPosition = false;
                getClinicByCityId(0);
            } else {
                areaText.setText("");
            }
            // Both callbacks reset showPop and the arrow icon so the next icon click opens a fresh
            // popup.
            showPop = false;
            selectImageview.setImageResource(R.drawable.icon_pop_right);
        }

        @Override
        public void getDistrictEntity(ClinicDistrictEntity clinicDistrictEntity) {
            if (clinicDistrictEntity != null) {
                zoneText.setText(clinicDistrictEntity.businessZoneName);
                locationId = clinicDistrictEntity.businessId;
                clinicByPosition = false;
                getClinicByCityId(0);
            } else {
                zoneText.setText("");
            }
            showPop = false;
            selectImageview.setImageResource(R.drawable.icon_pop_right);
        }
    }

    /***
     * 实现实位回调监听
     */
    class MyLocationListener implements BDLocationListener {


        /**
         * Every callback, even a null result, switches back to position-based loading and requests
         * the first page. Only GPS, network or offline fix types update the coordinates; any other
         * type shows the retry text and keeps the earlier coordinates for the request.
         */
        @Override
        public void onReceiveLocation(BDLocation result) {
            clinicByPosition = true;
            if (result == null) {
                getClinicByPosition(0);
            } else {
                if (result.getLocType() == BDLocation.TypeGpsLocation || result.getLocType() == BDLocation.TypeNetWorkLocation || result.getLocType() == BDLocation.TypeOffLineLocation) {
                    longitude = String.valueOf(result.getLongitude());
                    latitude = String.valueOf(result.getLatitude());
                    if (!TextUtils.isEmpty(result.getCity())) {
                        // A located city clears selectCityEntity so setAreaList looks the city up
                        // by this name.
                        selectCityEntity = null;
                        cityText.setText(result.getCity());
                    }
                    if (!TextUtils.isEmpty(result.getDistrict()) && !TextUtils.isEmpty(result.getStreet())) {
                        areaText.setText(result.getDistrict());
                        zoneText.setText(result.getStreet());
                    } else {
                        locationError();
                    }
                } else {
                    areaText.setText("定位失败,点此重试");
                }
                getClinicByPosition(0);
                // Refreshes an open popup with the areas of the city now in the header.
                refreshPopWindow();
            }
        }
    }

    @Override
    public void onDataAuthorizedFailed(QMBaseEntity response) {
        refreshComplete();
    }
}
