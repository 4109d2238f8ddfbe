/*
 * Drives the Clinics tab of MainActivity as logged-in user 1 against TestServer. It covers the
 * clinic list for the located city and area, the area popup with its district sub-list, city
 * picking through CitySearchActivity, a failed location fix and its retry, paging by pulling, and
 * ClinicSearchActivity with its history of viewed clinics. A JVM system property makes the
 * location lookup fail, and the @After hook clears it so no later test inherits the failure. Rows
 * are read by asking the adapter for fresh views rather than from on-screen children, so every row
 * is seen without scrolling.
 */
package com.norderia.userclient.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norderia.framework.view.pulltorefresh.PullToRefreshListView;
import com.norderia.test.App;
import com.norderia.test.AppTestCase;
import com.norderia.test.TestServer;
import com.norderia.userclient.MainActivity;
import com.norderia.userclient.R;
import com.norderia.userclient.activity.clinic.CitySearchActivity;
import com.norderia.userclient.activity.clinic.ClinicDetailActivity;
import com.norderia.userclient.activity.clinic.ClinicSearchActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The Clinics tab: list by position, area popup, city picker, failed fix, paging, search with history. */
@Config(qualifiers = "w360dp-h2400dp")
public class ClinicsJobsTest extends AppTestCase {

    @After
    public void locationWorks() {
        System.clearProperty("baidu.location.fail");
    }

    private static Activity clinicsTab() throws Exception {
        App.loggedIn(1);
        Activity main = App.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.id_tab_clinics).performClick();
        // Reads the fragment tagged "2" by reflection for its cityList field, so a test starts
        // only after both the clinics and the city list have arrived.
        TestServer.await(() -> list(main) != null && list(main).getCount() > 0 && !((List<?>) ReflectionHelpers.getField(
                ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("2"), "cityList")).isEmpty());
        return main;
    }

    private static ListView list(Activity a) {
        PullToRefreshListView p = a.findViewById(R.id.id_clinic_lv);
        // Returns null until the tab's layout has been inflated, which lets the wait condition
        // poll before the view exists.
        return p == null ? null : p.getRefreshableView();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Each row's text of the view with this id, as the list shows it. */
    private static List<String> rows(ListView lv, int id) {
        List<String> out = new ArrayList<>();
        // A null convertView makes the adapter build each row afresh, so rows off screen are
        // included, in adapter order.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            out.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString());
        }
        return out;
    }

    private static void tapRow(ListView lv, int i) {
        // Clicks the item layout inside a freshly built row view for position i, rather than
        // performing a list item click.
        lv.getAdapter().getView(i, null, lv).findViewById(R.id.id_clinic_item_layout).performClick();
    }

    /** Picks a city in the city picker as a user would: type part of its name, tap the one row left. */
    private static void pickCity(Activity main, String part) throws Exception {
        main.findViewById(R.id.ll_city_layout).performClick();
        Activity picker = App.next();
        assertEquals(CitySearchActivity.class, picker.getClass());
        ((EditText) picker.findViewById(R.id.et_search_content)).setText(part);
        ListView cities = picker.findViewById(R.id.id_city_lv);
        // The typed part must narrow the list to exactly one city, so a part that matches several
        // cities fails here instead of picking the wrong one.
        assertEquals(1, cities.getAdapter().getCount());
        cities.getAdapter().getView(0, null, cities).performClick();
        // Choosing the row must close the picker.
        assertTrue(picker.isFinishing());
    }

    @Test
    public void listByPositionThenByAreaAndByPickedCity() throws Exception {
        Activity main = clinicsTab();
        ListView lv = list(main);
        // With the default fix the tab starts in 北京市 and 东城区, listing both seeded clinics with the
        // first at 1.1km.
        assertEquals(Arrays.asList("阳光口腔诊所", "朝阳儿童齿科"), rows(lv, R.id.id_clinic_name));
        assertEquals("1.1km", rows(lv, R.id.id_clinic_distance).get(0));
        assertEquals("北京市", text(main, R.id.tv_main_appname));
        assertEquals("东城区", text(main, R.id.id_area_text));

        main.findViewById(R.id.id_select_address).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView areas = pop.getContentView().findViewById(R.id.ll_area_list);
        assertEquals(2, areas.getAdapter().getCount());
        // Selects the second area: the popup must close and the list must reload with that area's
        // single clinic.
        areas.performItemClick(null, 1, 1);
        assertTrue(!pop.isShowing());
        TestServer.await(() -> rows(lv, R.id.id_clinic_name).equals(Arrays.asList("朝阳儿童齿科")));
        assertEquals("朝阳区", text(main, R.id.id_area_text));

        pickCity(main, "上");
        assertEquals("上海市", text(main, R.id.tv_main_appname));
        TestServer.await(() -> rows(lv, R.id.id_clinic_name).equals(Arrays.asList("浦江口腔门诊")));

        main.findViewById(R.id.id_select_address).performClick();
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView districts = pop.getContentView().findViewById(R.id.ll_district_list);
        // In this city the district list starts hidden and appears only once an area is chosen;
        // picking its first district sets the zone text.
        assertEquals(View.GONE, districts.getVisibility());
        ((ListView) pop.getContentView().findViewById(R.id.ll_area_list)).performItemClick(null, 1, 1);
        assertEquals(View.VISIBLE, districts.getVisibility());
        districts.performItemClick(null, 0, 0);
        assertEquals("徐家汇", text(main, R.id.id_zone_text));
    }

    @Test
    public void failedFixShowsRetryTextAndTheRetryLocates() throws Exception {
        // Set before opening the tab so the first fix fails, then cleared before the retry tap so
        // the retry uses the default position.
        System.setProperty("baidu.location.fail", "true");
        Activity main = clinicsTab();
        assertEquals("定位失败,点此重试", text(main, R.id.id_area_text));
        System.clearProperty("baidu.location.fail");
        main.findViewById(R.id.rl_location_layout).performClick();
        // The retry must restore both the area text and the two clinics of the default area.
        TestServer.await(() -> "东城区".equals(text(main, R.id.id_area_text)) && list(main).getCount() == 2);
        assertEquals("东长安街", text(main, R.id.id_zone_text));
    }

    @Test
    public void pullUpAppendsNextPagePullDownReplaces() throws Exception {
        // Tops the city up to 25 clinics, starting from the number already there, so names begin
        // at that count. Latitude steps down by 0.001 per clinic, from 23.2 for clinic 0 to 23.176
        // for clinic 24.
        for (int i = App.SERVER.state.where("clinics", "cityId", "440100").size(); i < 25; i++) {
            App.SERVER.state.add("clinics", new JSONObject().put("clinicId", 400 + i).put("clinicName", "广州齿科" + i)
                    .put("cityId", "440100").put("latitude", 23.2 - i / 1000.0).put("longitude", 113.3));
        }
        Activity main = clinicsTab();
        pickCity(main, "广州");
        ListView lv = list(main);
        // The first page holds 20 rows, leaving 5 of the 25 clinics for the next pull up.
        TestServer.await(() -> lv.getCount() == 20 && rows(lv, R.id.id_clinic_name).get(0).startsWith("广州"));
        PullToRefreshListView p = main.findViewById(R.id.id_clinic_lv);
        App.pull(p, false);
        TestServer.await(() -> lv.getCount() == 25);
        assertEquals("广州齿科24", rows(lv, R.id.id_clinic_name).get(24));
        App.pull(p, false);
        // A third pull finds nothing left: a toast reports there is no more data and the count
        // stays at 25.
        TestServer.await(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(25, lv.getCount());
        App.pull(p, true);
        // Pull down replaces the list instead of appending, bringing it back to the first 20 rows.
        TestServer.await(() -> lv.getCount() == 20);
        assertEquals("广州齿科0", rows(lv, R.id.id_clinic_name).get(0));
    }

    @Test
    public void searchOpensOnHistoryOfViewedClinicsThenFindsByWord() throws Exception {
        Activity main = clinicsTab();
        // Opening the second clinic's detail makes it a viewed clinic, which the search screen
        // must then list first under a visible history label.
        tapRow(list(main), 1);
        Activity detail = App.next();
        assertEquals(ClinicDetailActivity.class, detail.getClass());
        TestServer.await(() -> App.texts(detail).contains("朝阳儿童齿科"));

        main.findViewById(R.id.id_clinic_search_layout).performClick();
        Activity search = App.next();
        assertEquals(ClinicSearchActivity.class, search.getClass());
        // The search screen uses the same id_clinic_lv id, so list() finds its list as well.
        ListView lv = list(search);
        TestServer.await(() -> lv.getCount() > 0);
        assertEquals("朝阳儿童齿科", rows(lv, R.id.id_clinic_name).get(0));
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_hostory).getVisibility());

        ((EditText) search.findViewById(R.id.et_search_content)).setText("口腔");
        search.findViewById(R.id.iv_search_image).performClick();
        // A word search hides the history label, and the results are the clinics whose names
        // contain the word, including one from another city.
        TestServer.await(() -> search.findViewById(R.id.tv_hostory).getVisibility() == View.GONE);
        assertEquals(Arrays.asList("阳光口腔诊所", "浦江口腔门诊"), rows(lv, R.id.id_clinic_name));
    }
}
