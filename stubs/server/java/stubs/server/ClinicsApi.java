// Stand-in backend (see Server): cities, clinic lists and detail, browse history, doctors and comments,
// the doctors' half-hour slots by month and day, booking and cancelling.
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

class ClinicsApi {
    /** "Nearby" for the list by position. */
    private static final double NEAR_KM = 50;

    static void routes(Server s) {
        s.on("/clinic/cities.go", r -> Server.ok("", r.state.list("cities")));
        s.on("/clinic/searchClinicByPosition.go", r -> page(r, clinics(r, c -> km(r, c) <= NEAR_KM)));
        s.on("/clinic/searchClinicByCityId.go", r -> page(r, clinics(r, c -> r.p("locationId").equals(c.optString("cityId"))
                || r.p("locationId").equals(c.optString("areaId")) || r.p("locationId").equals(c.optString("zoneId")))));
        s.on("/clinic/searchClinic.go", r -> page(r, clinics(r, c -> !r.p("word").isEmpty()
                && (c.optString("clinicName").contains(r.p("word")) || c.optString("clinicAddress").contains(r.p("word"))))));
        s.on("/clinic/clinicBrowseHistory.go", ClinicsApi::history);
        s.on("/clinic/clinicDetail.go", ClinicsApi::clinicDetail);
        s.on("/clinic/doctorList.go", ClinicsApi::doctorList);
        s.on("/doctor/info/byDoctorId.go", ClinicsApi::doctor);
        s.on("/doctor/comment.go", ClinicsApi::comments);
        s.on("/appointment/month.go", ClinicsApi::month);
        s.on("/appointment/day.go", ClinicsApi::day);
        s.on("/appointment/add.go", ClinicsApi::add);
        s.on("/appointment/delete.go", ClinicsApi::delete);
    }

    interface Filter {
        boolean test(JSONObject clinic) throws Exception;
    }

    /** Distance in km from the request's longitude/latitude; 0 when the request has none. */
    static double km(Req r, JSONObject c) {
        if (r.p("latitude").isEmpty() || r.p("longitude").isEmpty()) return 0;
        double la1 = Math.toRadians(Double.parseDouble(r.p("latitude"))), la2 = Math.toRadians(c.optDouble("latitude"));
        double dl = Math.toRadians(c.optDouble("longitude") - Double.parseDouble(r.p("longitude")));
        double a = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dl / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** The clinics passing the filter, nearest first, as list rows. */
    static List<JSONObject> clinics(Req r, Filter f) throws Exception {
        List<JSONObject> in = new ArrayList<>();
        JSONArray all = r.state.list("clinics");
        for (int i = 0; i < all.length(); i++) {
            if (f.test(all.getJSONObject(i))) in.add(all.getJSONObject(i));
        }
        in.sort(Comparator.comparingDouble(c -> km(r, c)));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : in) out.add(row(r, c));
        return out;
    }

    static JSONObject row(Req r, JSONObject c) throws Exception {
        return new JSONObject(c, new String[] {"clinicId", "clinicName", "clinicStar", "clinicPatientCureNum", "clinicAddress",
                "clinicHeadPic"}).put("distance", String.format("%.1fkm", km(r, c)));
    }

    /** Rows start..start+max-1. */
    static Object page(Req r, List<JSONObject> rows) throws Exception {
        int start = Integer.parseInt(r.p("start").isEmpty() ? "0" : r.p("start"));
        int max = Integer.parseInt(r.p("max").isEmpty() ? "20" : r.p("max"));
        return Server.ok("", new JSONArray(rows.subList(Math.min(start, rows.size()), Math.min(start + max, rows.size()))));
    }

    /** Whose history: the user, else the push token. */
    static String viewer(Req r) {
        return !r.p("userId").isEmpty() ? "u" + r.p("userId") : r.p("phoneToken").isEmpty() ? "" : "t" + r.p("phoneToken");
    }

    /** Clinics whose detail the viewer opened, last viewed first; pageIndex counts pages of pageSize. */
    static Object history(Req r) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray h = r.state.list("clinicHistory");
        for (int i = h.length() - 1; i >= 0; i--) {
            if (h.getJSONObject(i).getString("viewer").equals(viewer(r)) && !viewer(r).isEmpty()) {
                rows.add(row(r, r.state.find("clinics", "clinicId", h.getJSONObject(i).get("clinicId"))));
            }
        }
        int size = Integer.parseInt(r.p("pageSize").isEmpty() ? "20" : r.p("pageSize"));
        int from = Math.min(rows.size(), Integer.parseInt(r.p("pageIndex").isEmpty() ? "0" : r.p("pageIndex")) * size);
        return Server.ok("", new JSONArray(rows.subList(from, Math.min(from + size, rows.size()))));
    }

    static Object clinicDetail(Req r) throws Exception {
        JSONObject c = r.state.find("clinics", "clinicId", r.p("clinicId"));
        if (c == null) throw r.refuse("诊所不存在");
        if (!viewer(r).isEmpty()) {
            JSONArray h = r.state.list("clinicHistory");
            for (int i = h.length() - 1; i >= 0; i--) {
                JSONObject v = h.getJSONObject(i);
                if (v.getString("viewer").equals(viewer(r)) && v.get("clinicId").toString().equals(c.get("clinicId").toString())) h.remove(i);
            }
            h.put(new JSONObject().put("viewer", viewer(r)).put("clinicId", c.get("clinicId")));
        }
        JSONObject d = new JSONObject(c, new String[] {"clinicId", "clinicName", "clinicStar", "clinicPatientCureNum", "clinicAddress",
                "clinicWorkTimeStart", "clinicWorkTimeEnd", "clinicWeekendStart", "clinicWeekendEnd", "clinicPhone", "clinicVipRoom",
                "clinicChair", "longitude", "latitude", "clinicHeadPic"});
        return Server.ok("", d.put("clinicExpertNum", r.state.where("doctors", "clinicId", c.get("clinicId")).size())
                .put("counselorList", c.optJSONArray("counselors") == null ? new JSONArray() : c.getJSONArray("counselors")));
    }

    static Object doctorList(Req r) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject d : r.state.where("doctors", "clinicId", r.p("clinicId"))) {
            rows.add(new JSONObject(d, new String[] {"doctorName", "doctorPicPath", "cureNum", "doctorStar"})
                    .put("doctorid", d.get("doctorId").toString()).put("clinicDistance", 0));
        }
        return page(r, rows);
    }

    static Object doctor(Req r) throws Exception {
        JSONObject d = r.state.find("doctors", "doctorId", r.p("doctorId"));
        if (d == null) throw r.refuse("医生不存在");
        return Server.ok("", new JSONObject(d, new String[] {"doctorName", "doctorPicPath", "cureNum", "doctorStar", "doctorDetail",
                "doctorLevel", "easemobId"}).put("doctorid", d.get("doctorId").toString())
                .put("doctorClinicId", d.get("clinicId").toString())
                .put("clinicName", r.state.find("clinics", "clinicId", d.get("clinicId")).getString("clinicName")));
    }

    /** A doctor's comments, newest first, with the commenting user's name and picture. */
    static Object comments(Req r) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : r.state.where("comments", "doctorId", r.p("doctorId"))) {
            JSONObject u = r.state.find("users", "uid", c.get("userId"));
            rows.add(new JSONObject(c, new String[] {"commentDetail", "commentTime"})
                    .put("userName", u == null ? "" : u.optString("name")).put("userPic", u == null ? "" : u.optString("headPath")));
        }
        rows.sort(Comparator.comparing((JSONObject o) -> o.optString("commentTime")).reversed());
        return page(r, rows);
    }

    static int today() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The doctor's slots on a date: half-hour index h (1..48) starts at (h-1)*30 min, over the clinic's working hours
     * (weekend hours on Saturday and Sunday); none before today.
     */
    static List<Integer> slots(Req r, JSONObject doctor, int y, int m, int d) throws Exception {
        List<Integer> out = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.setLenient(false);
        c.clear();
        c.set(y, m - 1, d);
        int dow;
        try {
            dow = c.get(Calendar.DAY_OF_WEEK);
        } catch (IllegalArgumentException e) {
            return out;
        }
        if (y * 10000 + m * 100 + d < today()) return out;
        JSONObject clinic = r.state.find("clinics", "clinicId", doctor.get("clinicId"));
        boolean weekend = dow == Calendar.SATURDAY || dow == Calendar.SUNDAY;
        int from = clinic.optInt(weekend ? "clinicWeekendStart" : "clinicWorkTimeStart");
        int to = clinic.optInt(weekend ? "clinicWeekendEnd" : "clinicWorkTimeEnd");
        for (int h = from * 2 + 1; h <= to * 2; h++) out.add(h);
        return out;
    }

    static JSONObject booking(Req r, Object doctorId, int y, int m, int d, int h) throws Exception {
        for (JSONObject a : r.state.where("appointments", "doctorId", doctorId)) {
            if (ClinicApi.date(a) == y * 10000 + m * 100 + d && a.optInt("hour") == h) return a;
        }
        return null;
    }

    static JSONObject doctorOf(Req r) throws Exception {
        JSONObject d = r.state.find("doctors", "doctorId", r.p("doctorId"));
        if (d == null) throw r.refuse("医生不存在");
        return d;
    }

    static int i(Req r, String name) throws Server.Refuse {
        try {
            return Integer.parseInt(r.p(name));
        } catch (NumberFormatException e) {
            throw r.refuse("参数错误");
        }
    }

    /** Per day of the month: day_status 2 = the user has a booking with this doctor, 1 = a slot is free, 3 = closed or full. */
    static Object month(Req r) throws Exception {
        JSONObject doctor = doctorOf(r);
        Object uid = r.user().get("uid");
        int y = i(r, "year"), m = i(r, "month");
        JSONArray out = new JSONArray();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, 1);
        for (int d = 1; d <= c.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
            int status = 3;
            for (int h : slots(r, doctor, y, m, d)) {
                JSONObject a = booking(r, doctor.get("doctorId"), y, m, d, h);
                if (a != null && a.get("userId").toString().equals(uid.toString())) {
                    status = 2;
                    break;
                }
                if (a == null) status = 1;
            }
            out.put(new JSONObject().put("day", d).put("day_status", status));
        }
        return Server.ok("", out);
    }

    /** The day's slots: hourStatus 1 = free, 2 = booked by someone else, 3 = booked by this user (id = its appointmentId). */
    static Object day(Req r) throws Exception {
        JSONObject doctor = doctorOf(r);
        Object uid = r.user().get("uid");
        int y = i(r, "year"), m = i(r, "month"), d = i(r, "day");
        JSONArray out = new JSONArray();
        for (int h : slots(r, doctor, y, m, d)) {
            JSONObject a = booking(r, doctor.get("doctorId"), y, m, d, h);
            out.put(new JSONObject().put("id", a == null ? 0 : a.getInt("appointmentId")).put("hour", h)
                    .put("hourStatus", a == null ? 1 : a.get("userId").toString().equals(uid.toString()) ? 3 : 2));
        }
        return Server.ok("", out);
    }

    /** Books a free, not yet begun slot of the doctor for the user. */
    static Object add(Req r) throws Exception {
        JSONObject doctor = doctorOf(r);
        JSONObject u = r.user();
        int y = i(r, "year"), m = i(r, "month"), d = i(r, "day"), h = i(r, "hour");
        Calendar now = Calendar.getInstance();
        boolean begun = y * 10000 + m * 100 + d == today()
                && (h - 1) * 30 <= now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        if (!slots(r, doctor, y, m, d).contains(h) || begun) throw r.refuse("该时段不可预约");
        if (booking(r, doctor.get("doctorId"), y, m, d, h) != null) throw r.refuse("该时段已被预约");
        int id = r.state.nextId("appointments", "appointmentId");
        r.state.add("appointments", new JSONObject().put("appointmentId", id).put("userId", u.get("uid"))
                .put("doctorId", doctor.get("doctorId")).put("childId", r.p("childId"))
                .put("year", y).put("month", m).put("day", d).put("hour", h));
        return Server.ok("预约成功", new JSONObject().put("id", id).put("hour", h).put("hourStatus", 3));
    }

    /** Cancels one of the user's own bookings. */
    static Object delete(Req r) throws Exception {
        Object uid = r.user().get("uid");
        JSONArray all = r.state.list("appointments");
        for (int k = 0; k < all.length(); k++) {
            JSONObject a = all.getJSONObject(k);
            if (a.get("appointmentId").toString().equals(r.p("appointmentId")) && a.get("userId").toString().equals(uid.toString())) {
                all.remove(k);
                return Server.ok("取消成功", null);
            }
        }
        throw r.refuse("预约不存在");
    }
}
