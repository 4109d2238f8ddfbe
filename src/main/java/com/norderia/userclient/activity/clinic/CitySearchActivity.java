/*
 * Shows a searchable list of cities handed in by the caller, together with the user's current
 * location city. The caller passes both through the intent, and getParam reads them into fields
 * before the layout is set. findView fills the adapter with the full list, or shows a tappable
 * reload prompt if the list is missing or empty. Typing or tapping the search icon filters through
 * the adapter, and clearing the text restores the full list. Tapping the prompt posts an event,
 * and a new list is accepted through refrehAdapter.
 */
package com.norderia.userclient.activity.clinic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norderia.userclient.R;
import com.norderia.userclient.adapter.clinic.CityAdapter;
import com.norderia.userclient.base.QMBaseTitleActivity;
import com.norderia.userclient.entity.EventEntity;
import com.norderia.userclient.entity.clinic.ClinicCityEntity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 城市搜索
 */
public class CitySearchActivity extends QMBaseTitleActivity implements View.OnClickListener{

    private EditText searchContent;
    private ImageView searchImage;
    private TextView loadText;
    private ListView listView;
    private CityAdapter citysAdapter;
    private ArrayList<ClinicCityEntity> cityList;
    private String locationCity;

    @Override
    protected String getTitleName() {
        return getString(R.string.search_city_title);
    }

    /**
     * Any exception while building or starting the intent is printed and swallowed, so a failure
     * leaves the caller's screen as it is.
     */
    public static void startCitySearchActivity(Activity context, ArrayList<ClinicCityEntity> citys, String city){
        try{
            Intent intent = new Intent(context, CitySearchActivity.class);
            intent.putExtra("cityList", citys);
            intent.putExtra("locationCity", city);
            context.startActivity(intent);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getParam();  //获取传递参数
        setContentView(R.layout.activity_city_search);
    }

    /**
     * 获取传递参数
     */
    private void getParam() {
        Intent intent = getIntent();
        if(intent != null){
            // If the extra is absent this yields null, which findView treats the same as an empty
            // list and answers by showing the reload prompt.
            cityList = (ArrayList<ClinicCityEntity>) intent.getSerializableExtra("cityList");
            locationCity = intent.getStringExtra("locationCity");
        }
    }


    @Override
    protected void findView() {
        searchContent = (EditText)findViewById(R.id.et_search_content);
        searchImage = (ImageView)findViewById(R.id.iv_search_image);
        searchImage.setOnClickListener(this);

        listView = (ListView)findViewById(R.id.id_city_lv);
        loadText = (TextView)findViewById(R.id.tv_load_data);
        loadText.setOnClickListener(this);

        citysAdapter = new CityAdapter(this);
        listView.setAdapter(citysAdapter);
        // Both a null list and a zero-size list take the else branch, hiding the list and showing
        // the prompt instead.
        if(cityList!= null && cityList.size()>0) {      //城市列表数据已加载
            citysAdapter.setLocationCity(cityList, locationCity);
        }else{   //数据未加载，显示重新加载提示
            loadText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            // Html.fromHtml renders two coloured spans, the second underlined so it reads as a
            // link; the click itself is handled by the TextView's listener in onClick.
            String htmlStr = String.format("<font color=\"#626262\">城市区域信息加载失败，请</font>" +
                    "<font color=\"#29a6b6\"><u>重新加载</u></font>");
            loadText.setText(Html.fromHtml(htmlStr));
        }

        //搜索内容变化时
        searchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a non-empty query filters here; the empty case is left to afterTextChanged,
                // so deleting the last character does not filter on an empty string.
                String serachCity = searchContent.getText().toString();
                if(!TextUtils.isEmpty(serachCity)){
                    citysAdapter.setSearchCity(serachCity, cityList);
                    citysAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String src = searchContent.getText().toString();
                // Once the box is cleared, the adapter goes back to the full list with the
                // location city, undoing any earlier filter.
                if(TextUtils.isEmpty(src)){  //内容已清空
                    citysAdapter.setLocationCity(cityList, locationCity);
                    citysAdapter.notifyDataSetChanged();
                }
            }
        });
        super.findView();
    }


    /**
     * Called with newly loaded cities, likely from the reload event posted in onClick; later
     * searches use them. An empty list leaves the screen as it is, and a null list throws.
     */
    public void refrehAdapter(ArrayList<ClinicCityEntity> list){
        if(list.size()>0){
            cityList = list;
            loadText.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            citysAdapter.setLocationCity(list, locationCity);
            citysAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Runs the same filter as typing, so it has no effect while the box is empty.
            case R.id.iv_search_image:
                String serachCity = searchContent.getText().toString();
                if(!TextUtils.isEmpty(serachCity)){
                    citysAdapter.setSearchCity(serachCity, cityList);
                    citysAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_load_data:
                // Posts an EventEntity wrapping this activity on the default bus and loads nothing
                // itself; after creation, cityList is replaced only through refrehAdapter.
                EventBus.getDefault().post(new EventEntity(this));
                break;
        }
    }
}
