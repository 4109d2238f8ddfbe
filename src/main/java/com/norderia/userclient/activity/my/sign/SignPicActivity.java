/*
 * Shows a month-grouped picture list in an ExpandableListView, opened at a requested date. The
 * caller passes a list of month entries and a year, month and day as intent extras. getparam reads
 * them and finds the index of the matching month. findView hands that index and the day to
 * SignPicAdapter and expands that group. When a child screen returns result code 1000, every
 * expanded month asks the adapter to reload its sign data.
 */
package com.norderia.userclient.activity.my.sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ExpandableListView;

import com.norderia.userclient.R;
import com.norderia.userclient.adapter.SignPicAdapter;
import com.norderia.userclient.base.QMUserBaseTitleActivity;
import com.norderia.userclient.entity.CustomDateEntity;

import java.util.ArrayList;

public class SignPicActivity extends QMUserBaseTitleActivity {

    public ExpandableListView listView;

    private ArrayList<CustomDateEntity> dateList;

    /**
     * pos is the index in dateList of the requested year and month. It stays 0 when no entry
     * matches or the list is null or empty.
     */
    private int year, month, day, pos;

    private SignPicAdapter picAdapter;

    /**
     * 启动签到晒照页面
     *
     * @param activity
     * @param dateList
     * @param year
     * @param month
     * @param day
     */
    public static void startSignPicActivity(Activity activity, ArrayList<CustomDateEntity> dateList, int year, int month, int day) {
        Intent intent = new Intent(activity, SignPicActivity.class);
        // The list travels as a Serializable extra and is read back with getSerializableExtra in
        // getparam.
        intent.putExtra("dateList", dateList);
        intent.putExtra("year", year);
        intent.putExtra("month", month);
        intent.putExtra("day", day);
        activity.startActivity(intent);
    }

    @Override
    protected String getTitleName() {
        return getString(R.string.my_sign_pic);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fills dateList, year, month, day and pos, which findView later passes to the adapter.
        getparam();
        setContentView(R.layout.activity_signpic);
    }

    private void getparam() {
        Intent intent = getIntent();
        if (intent != null) {
            dateList = (ArrayList<CustomDateEntity>) intent.getSerializableExtra("dateList");
            // A missing extra reads as 0, which matches no real month, so pos then keeps its
            // default of 0.
            year = intent.getIntExtra("year", 0);
            month = intent.getIntExtra("month", 0);
            day = intent.getIntExtra("day", 0);
            if (dateList != null && dateList.size() > 0) {
                // There is no break, so the last matching entry wins. For example, if entries 2
                // and 5 both hold the requested year and month, pos ends as 5.
                for (int i = 0; i < dateList.size(); i++) {
                    CustomDateEntity customDateEntity = dateList.get(i);
                    if (customDateEntity.year == year && customDateEntity.month == month) {
                        //找到该年月的位置
                        pos = i;
                    }
                }
            }
        }
    }

    @Override
    protected void findView() {
        listView = (ExpandableListView) findViewById(R.id.id_month_listview);
        // A null indicator removes the default expand arrow from each month header.
        listView.setGroupIndicator(null);
        picAdapter = new SignPicAdapter(this, dateList, listView, pos, day);
        listView.setAdapter(picAdapter);
        // Opens the requested month at start. The adapter also receives day, so it can find the
        // day inside that group.
        listView.expandGroup(pos);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1000 from a child screen means the sign data of the open months should be
        // reloaded.
        if (resultCode == 1000) {
            // The null check sits in the loop condition, so a missing list skips the reload.
            // Collapsed months are not refreshed.
            for (int i = 0; dateList != null && i < dateList.size(); i++) {
                if (listView.isGroupExpanded(i)) picAdapter.getMonthSign(dateList.get(i).year, dateList.get(i).month, i);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
