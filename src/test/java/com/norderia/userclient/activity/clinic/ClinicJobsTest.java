/*
 * Robolectric tests that open clinic, doctor, booking and chat screens on a tall portrait screen
 * and check them against rows in App.SERVER's state. Helpers open a screen with string extras,
 * build list rows afresh from their adapters, take started intents, and tap slots, calendar days
 * and dialog buttons by their text. Booking tests seed user 90, a child and an all-day clinic
 * once. Between taps they add or remove appointments on the server, and TestServer.await waits for
 * the screen to catch up. Replaced routes are put back in finally blocks, since the server is
 * static and shared.
 */
package com.norderia.userclient.activity.clinic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norderia.framework.view.pulltorefresh.PullToRefreshListView;
import com.norderia.test.App;
import com.norderia.test.AppTestCase;
import com.norderia.test.TestServer;
import com.norderia.userclient.R;
import com.norderia.userclient.activity.home.ActiveWebActivity;
import com.norderia.userclient.activity.my.LoginActivity;
import com.norderia.userclient.activity.my.UserInfoEditActivity;
import com.norderia.userclient.activity.my.message.PersonalChatActivity;
import com.norderia.userclient.activity.my.message.PersonalChatListActivity;
import com.norderia.userclient.entity.CustomDateEntity;
import com.norderia.userclient.utils.PersonalPreference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.Server;

/** Clinic detail, doctor detail with its gates, booking with the calendar, chat with a doctor. */
@Config(qualifiers = "w360dp-h2400dp")
public class ClinicJobsTest extends AppTestCase {

    /**
     * Extras come as key, value pairs and are each put as a String; an odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static Activity open(Class<?> cls, String... extras) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return App.start(i);
    }

    /**
     * The id must name a PullToRefreshListView; its rows live in the inner ListView, not in the
     * wrapper.
     */
    private static ListView list(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /**
     * Adapter positions count the header views first, so row 0 is the first data row; with one
     * header, row(lv, 0) asks for position 1. The view is built with no convertView and is never
     * attached to the list, so tests click a child that carries its own listener.
     */
    private static View row(ListView lv, int i) {
        return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
    }

    /** Each row's text of the view with this id (headers left out). */
    private static List<String> rows(ListView lv, int id) {
        List<String> out = new ArrayList<>();
        // In the clinic test the adapter holds 3 entries and this yields 2 doctor names, so
        // exactly one header is left out there.
        for (int i = 0; i < lv.getAdapter().getCount() - lv.getHeaderViewsCount(); i++) {
            out.add(((TextView) row(lv, i).findViewById(id)).getText().toString());
        }
        return out;
    }

    /**
     * Each call takes one intent off the application's queue of starts, so a second call never
     * returns the same intent; it returns null when none is left.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A user with a child (profile done) and no bookings, and a doctor whose clinic has slots all day, every day. */
    private static void patientAndAllDayDoctor() throws Exception {
        // SERVER keeps its state across tests, so the seed is added only while user 90 is absent.
        // Because a child row exists for user 90, App.loggedIn sets the user status to 1.
        if (App.SERVER.state.find("users", "uid", 90) == null) {
            App.SERVER.state.add("users", new JSONObject().put("uid", 90).put("phone", "13800000090").put("name", "").put("gender", 0).put("headPath", ""));
            App.SERVER.state.add("children", new JSONObject().put("childId", 90).put("userId", 90).put("name", "豆豆").put("gender", 0));
            // Weekday and weekend hours both run from 0 to 24, so every half-hour slot exists and
            // the slot lists do not depend on the weekday the test runs on.
            App.SERVER.state.add("clinics", new JSONObject().put("clinicId", 90).put("clinicName", "全天诊所").put("clinicWorkTimeStart", 0)
                    .put("clinicWorkTimeEnd", 24).put("clinicWeekendStart", 0).put("clinicWeekendEnd", 24));
            App.SERVER.state.add("doctors", new JSONObject().put("doctorId", 90).put("doctorName", "赵医生").put("clinicId", 90));
        }
        App.loggedIn(90);
    }

    private static Activity appointment() throws Exception {
        patientAndAllDayDoctor();
        return open(AppointmentActivity.class, "doctorId", "90", "doctorName", "赵医生", "clinicName", "全天诊所");
    }

    private static ListView slots(Activity a) {
        return a.findViewById(R.id.id_appointment_lv);
    }

    /** "start-end state" of each slot row. */
    private static List<String> slotRows(Activity a) {
        // Each position is built anew and read as "start-end state", e.g. "10:00-10:30 可预约".
        ListView lv = slots(a);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View v = lv.getAdapter().getView(i, null, lv);
            out.add(((TextView) v.findViewById(R.id.id_appointment_hour_start)).getText() + "-"
                    + ((TextView) v.findViewById(R.id.id_appointment_hour_end)).getText() + " "
                    + ((TextView) v.findViewById(R.id.id_appointment_desc)).getText());
        }
        return out;
    }

    /**
     * Matching the start plus "-" picks the row that begins at exactly that time. The click goes
     * to the layout of a freshly built row, and a start that is not listed fails with the current
     * rows in the message.
     */
    private static void tapSlot(Activity a, String start) {
        List<String> r = slotRows(a);
        for (int i = 0; i < r.size(); i++) {
            if (r.get(i).startsWith(start + "-")) {
                slots(a).getAdapter().getView(i, null, slots(a)).findViewById(R.id.id_appointment_layout).performClick();
                return;
            }
        }
        throw new AssertionError("no slot " + start + " in " + r);
    }

    /** Taps "确认" in the dialog just shown. */
    private static void confirm() {
        // If the latest dialog has no "确认" text, find returns null and the click throws
        // NullPointerException.
        View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        button.performClick();
    }

    /**
     * The search is depth-first in child order and stops at the first TextView whose whole text
     * equals the label; Buttons match too, since they extend TextView.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** The laid-out calendar cell of this day of the shown month. */
    private static View day(Activity a, int day) {
        // Cells whose day label is not VISIBLE are skipped, so only the shown month's day is
        // returned; a missing day fails the test.
        ViewGroup grid = a.findViewById(R.id.id_calendar_gridview);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView t = grid.getChildAt(i).findViewById(R.id.id_calendar_day);
            if (t.getVisibility() == View.VISIBLE && t.getText().toString().equals(String.valueOf(day))) return grid.getChildAt(i);
        }
        throw new AssertionError("no day " + day);
    }

    private static int icon(View cell) {
        ImageView v = cell.findViewById(R.id.id_calendar_icon);
        // Gives 0 when the cell's icon has no drawable, and otherwise the resource the drawable
        // was created from, for comparison with R.drawable ids.
        return v.getDrawable() == null ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private static List<JSONObject> bookings() throws Exception {
        // Only user 90's rows are counted, so a booking seeded for user 91 is left out.
        return App.SERVER.state.where("appointments", "userId", 90);
    }

    @Test
    public void clinicDetailShowsClinicAndDoctorsAndOpensMapAndDoctor() throws Exception {
        App.loggedIn(1);
        Activity detail = open(ClinicDetailActivity.class, "clinicId", "1");
        ListView lv = list(detail, R.id.id_clinic_detail_scrollView);
        // The count of 3 is one header plus the two doctor rows that rows() checks below.
        TestServer.await(() -> lv.getAdapter().getCount() == 3 && App.texts(detail).contains("阳光口腔诊所"));
        assertTrue(App.texts(detail).containsAll(Arrays.asList("已治疗120位儿童", "王府井大街1号", "工作日: 9:00-18:00",
                "/周六日: 10:00-16:00", "010-65550001", "规模:vip室2间/牙椅6台/专家2名")));
        assertEquals(Arrays.asList("李明", "王芳"), rows(lv, R.id.id_staff_name));

        detail.findViewById(R.id.id_clinic_address_layout).performClick();
        Intent map = started();
        assertEquals(ActiveWebActivity.class.getName(), map.getComponent().getClassName());
        assertTrue(map.getStringExtra("url").contains("location=39.914,116.411&title=阳光口腔诊所&content=王府井大街1号"));

        // The row is built off-screen, so its staff layout is clicked directly; the doctor id and
        // clinic name travel as extras.
        row(lv, 0).findViewById(R.id.id_staff_layout).performClick();
        Intent doctor = started();
        assertEquals(StaffDetailActivity.class.getName(), doctor.getComponent().getClassName());
        assertEquals("1", doctor.getStringExtra("doctorId"));
        assertEquals("阳光口腔诊所", doctor.getStringExtra("clinicName"));
    }

    @Test
    public void doctorDetailShowsLevelAndCommentsAndGatesTheAppointment() throws Exception {
        App.loggedIn(1);
        PersonalPreference pref = PersonalPreference.getInstance();
        Activity staff = open(StaffDetailActivity.class, "doctorId", "1", "clinicName", "阳光口腔诊所");
        ListView lv = list(staff, R.id.id_comment_lv);
        TestServer.await(() -> App.texts(staff).contains("李明") && lv.getAdapter().getCount() > 1);
        assertTrue(App.texts(staff).containsAll(Arrays.asList("主任医师", "已治疗80位儿童")));
        assertEquals("乐乐妈妈", rows(lv, R.id.id_staff_name).get(0));
        assertEquals("2026-05-01", rows(lv, R.id.id_comment_time).get(0));

        // The flags change after the screen has loaded, and the button is tapped after each
        // change, so the gate reads them at tap time. The order checked is: not logged in, then
        // profile status 0, then booking.
        pref.setUserLoginStatus(false);
        staff.findViewById(R.id.id_staff_detail_appointment).performClick();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        pref.setUserLoginStatus(true);
        pref.setUserStatus(0);
        staff.findViewById(R.id.id_staff_detail_appointment).performClick();
        assertEquals(UserInfoEditActivity.class.getName(), started().getComponent().getClassName());
        pref.setUserStatus(1);
        staff.findViewById(R.id.id_staff_detail_appointment).performClick();
        Intent booking = started();
        assertEquals(AppointmentActivity.class.getName(), booking.getComponent().getClassName());
        // Only doctorId and clinicName were passed in, so the doctor name comes from what the
        // screen loaded.
        assertEquals("李明", booking.getStringExtra("doctorName"));
    }

    @Test
    public void slotTimesComeFromTheHalfHourIndexAndTodaysPastSlotsAreHidden() throws Exception {
        Activity a = appointment();
        // Hour index h runs from 1 to 48. Slot h starts at (h-1)/2 hours, plus 30 minutes when h-1
        // is odd, and ends at h/2 hours, plus 30 when h is odd: h = 19 gives 09:00-09:30 and h =
        // 48 gives 23:30-24:00.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        List<String> today = new ArrayList<>();
        // Today's rows start at h = 2*hour + 3, which hides both slots of the current hour: at 10
        // o'clock the first row is h = 23, 11:00-11:30. From 23 o'clock on, h would start at 49,
        // so the expected list is empty.
        for (int h = 2 * hour + 3; h <= 48; h++) {
            today.add(String.format("%02d:%02d-%02d:%02d 可预约", (h - 1) / 2, (h - 1) % 2 * 30, h / 2, h % 2 * 30));
        }
        TestServer.await(() -> slotRows(a).equals(today));

        // Next month has no past slots, so all 48 rows show; position 18 holds h = 19.
        a.findViewById(R.id.id_btnNextMonth).performClick();
        TestServer.await(() -> slotRows(a).size() == 48);
        List<String> all = slotRows(a);
        assertEquals("00:00-00:30 可预约", all.get(0));
        assertEquals("09:00-09:30 可预约", all.get(18));
        assertEquals("09:30-10:00 可预约", all.get(19));
        assertEquals("23:30-24:00 可预约", all.get(47));
    }

    /** Books, for this user with doctor 90, the slot of this day and hour of next month. */
    private static void bookNextMonth(int uid, int day, int hour) throws Exception {
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        App.SERVER.state.add("appointments", new JSONObject().put("appointmentId", App.SERVER.state.nextId("appointments", "appointmentId"))
                .put("userId", uid).put("doctorId", 90).put("year", next.get(Calendar.YEAR)).put("month", next.get(Calendar.MONTH) + 1)
                .put("day", day).put("hour", hour));
    }

    @Test
    public void bookThenChangeThenCancelOnATappedDay() throws Exception {
        Activity a = appointment();
        // User 91 holds next month's day 2 at index 1 (00:00-00:30), so day 2 lists 47 rows:
        // another user's booking drops out of the list rather than showing as booked.
        bookNextMonth(91, 2, 1);
        a.findViewById(R.id.id_btnNextMonth).performClick();
        TestServer.await(() -> slotRows(a).size() == 48);
        day(a, 2).performClick();
        TestServer.await(() -> slotRows(a).size() == 47);

        // 10:00 is h = 21. After the booking, day 2's icon becomes appointment_sub, while day 3
        // keeps appointment_blue.
        tapSlot(a, "10:00");
        confirm();
        TestServer.await(() -> slotRows(a).contains("10:00-10:30 已预约") && icon(day(a, 2)) == R.drawable.appointment_sub);
        assertEquals(1, bookings().size());
        assertEquals(2, bookings().get(0).getInt("day"));
        assertEquals(R.drawable.appointment_blue, icon(day(a, 3)));

        // Tapping another slot while one is held moves the booking: the count stays 1 and the hour
        // becomes 23, which is 11:00-11:30.
        tapSlot(a, "11:00");
        confirm();
        TestServer.await(() -> slotRows(a).contains("11:00-11:30 已预约") && slotRows(a).contains("10:00-10:30 可预约"));
        assertEquals(1, bookings().size());
        assertEquals(23, bookings().get(0).getInt("hour"));

        // Tapping the held slot again cancels it, and day 2 goes back to appointment_blue.
        tapSlot(a, "11:00");
        confirm();
        TestServer.await(() -> slotRows(a).contains("11:00-11:30 可预约") && icon(day(a, 2)) == R.drawable.appointment_blue);
        assertEquals(0, bookings().size());
        assertEquals("取消预约成功", ShadowToast.getTextOfLatestToast());

        // a cancel the server refuses (the booking is already gone) tells no success
        tapSlot(a, "12:00");
        confirm();
        TestServer.await(() -> slotRows(a).contains("12:00-12:30 已预约"));
        // Removes the newest appointment, the 12:00 one just made, so the server refuses the
        // cancel that follows.
        App.SERVER.state.list("appointments").remove(App.SERVER.state.list("appointments").length() - 1);
        tapSlot(a, "12:00");
        confirm();
        // A refused cancel changes nothing on screen, so the test waits a fixed 1.5 s of wall
        // time. The toast count must still be 4 afterwards.
        long answered = System.currentTimeMillis() + 1500;
        TestServer.await(() -> System.currentTimeMillis() > answered);
        assertEquals("预约成功,如需取消，请在预约时间24小时前取消", ShadowToast.getTextOfLatestToast());
        assertEquals(4, ShadowToast.shownToastCount());
    }

    @Test
    public void aBookedSlotTappedWhileTheOwnBookingIsUnknownIsCancelledOnTheServer() throws Exception {
        Map<String, Server.Api> routes = App.routes();
        // The replacement lambda returns null for the user's own appointments. put returns the
        // earlier route, which finally restores.
        Server.Api mine = routes.put("/appointment/myAppointment.go", r -> null);
        try {
            Activity a = appointment();
            // Index 21 is 10:00-10:30; the slot shows as booked, and tapping it still cancels it
            // on the server.
            bookNextMonth(90, 3, 21);
            a.findViewById(R.id.id_btnNextMonth).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            day(a, 3).performClick();
            TestServer.await(() -> slotRows(a).contains("10:00-10:30 已预约"));
            tapSlot(a, "10:00");
            confirm();
            TestServer.await(() -> slotRows(a).contains("10:00-10:30 可预约"));
            assertTrue(bookings().isEmpty());
            assertEquals("取消预约成功", ShadowToast.getTextOfLatestToast());
        } finally {
            routes.put("/appointment/myAppointment.go", mine);
        }
    }

    /** This month's answers come in late, when the calendar already shows the next month, and are not shown there. */
    @Test
    public void lateAnswersForTheMonthLeftAreNotShownOnTheNextOne() throws Exception {
        Map<String, Server.Api> routes = App.routes();
        Server.Api month = routes.get("/appointment/month.go"), day = routes.get("/appointment/day.go");
        String thisMonth = String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
        // Only requests for this month are delayed by 300 ms. Their answers are easy to spot:
        // every day with day_status 2, and a single slot with hour 48. Requests for other months
        // go to the kept routes.
        routes.put("/appointment/month.go", r -> {
            if (!thisMonth.equals(r.p("month"))) return month.call(r);
            Thread.sleep(300);
            JSONArray booked = new JSONArray();
            for (int d = 1; d <= 31; d++) booked.put(new JSONObject().put("day", d).put("day_status", 2));
            return Server.ok("", booked);
        });
        routes.put("/appointment/day.go", r -> {
            if (!thisMonth.equals(r.p("month"))) return day.call(r);
            Thread.sleep(300);
            return Server.ok("", new JSONArray().put(new JSONObject().put("id", 0).put("hour", 48).put("hourStatus", 1)));
        });
        try {
            Activity a = appointment();
            a.findViewById(R.id.id_btnNextMonth).performClick();
            View calendar = a.findViewById(R.id.id_appointment_calendar);
            long deadline = System.currentTimeMillis() + 10_000;
            // The main looper runs one task at a time until the next month has loaded: at least 2
            // slot rows, and a current-month day with status 1 in the calendar's dateArrayList,
            // read by reflection. After each task, neither late answer may show: no 1-row slot
            // list and no day with status 2. The 5 ms sleep lets the delayed answers arrive, and
            // the 10 s deadline fails the test if loading never ends.
            while (slotRows(a).size() < 2 || ReflectionHelpers.<List<CustomDateEntity>>getField(calendar, "dateArrayList").stream()
                    .noneMatch(d -> d.currentMonth && d.status == 1)) {
                assertTrue("no answer within 10 s", System.currentTimeMillis() < deadline);
                shadowOf(Looper.getMainLooper()).runOneTask();
                Thread.sleep(5);
                assertNotEquals(1, slotRows(a).size());
                assertTrue(ReflectionHelpers.<List<CustomDateEntity>>getField(calendar, "dateArrayList").stream().noneMatch(d -> d.status == 2));
            }
        } finally {
            routes.put("/appointment/month.go", month);
            routes.put("/appointment/day.go", day);
        }
    }

    @Test
    public void chatWithTheDoctorShowsInTheConversationList() throws Exception {
        App.loggedIn(1);
        Activity staff = open(StaffDetailActivity.class, "doctorId", "1", "clinicName", "阳光口腔诊所");
        TestServer.await(() -> App.texts(staff).contains("李明"));
        staff.findViewById(R.id.id_staff_request_online).performClick();
        Activity chat = App.next();
        assertEquals(PersonalChatActivity.class, chat.getClass());
        ((EditText) chat.findViewById(R.id.id_chat_content)).setText("孩子牙疼怎么办");
        chat.findViewById(R.id.id_chat_send_btn).performClick();
        TestServer.await(() -> App.texts(chat).contains("孩子牙疼怎么办"));

        // the list's only route is the title label's "消息" branch, which no tab shows
        PersonalChatListActivity.startPersonalChatListActivity(chat);
        Activity conversations = App.next();
        assertEquals(PersonalChatListActivity.class, conversations.getClass());
        // The row's text is the peer id, a colon and the last message. The parent of its TextView
        // is taken as the ListView, and item 0 reopens that chat with "doctor1" as its userId
        // extra.
        ListView lv = (ListView) find(conversations.getWindow().getDecorView(), "doctor1: 孩子牙疼怎么办").getParent();
        lv.performItemClick(null, 0, 0);
        Activity again = App.next();
        assertEquals("doctor1", again.getIntent().getStringExtra("userId"));
        assertTrue(App.texts(again).contains("孩子牙疼怎么办"));
    }
}
