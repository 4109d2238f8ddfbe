// Stand-in backend (see Server): clinics, doctors and bookings.
package stubs.server;

import org.json.JSONObject;

import java.util.Calendar;

class ClinicApi {
    static void routes(Server s) {
        s.on("/appointment/myAppointment.go", ClinicApi::myAppointment);
    }

    static int date(JSONObject a) {
        return a.optInt("year") * 10000 + a.optInt("month") * 100 + a.optInt("day");
    }

    /** The user's next booking from today on; no data when there is none. */
    static Object myAppointment(Req r) throws Exception {
        Calendar c = Calendar.getInstance();
        int today = c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
        JSONObject next = null;
        for (JSONObject a : r.state.where("appointments", "userId", r.user().get("uid"))) {
            if (date(a) >= today && (next == null || date(a) * 100 + a.optInt("hour") < date(next) * 100 + next.optInt("hour"))) next = a;
        }
        if (next == null) return Server.ok("暂无预约", null);
        JSONObject doctor = r.state.find("doctors", "doctorId", next.get("doctorId"));
        return Server.ok("", new JSONObject(next, new String[] {"year", "month", "day", "hour", "appointmentId"})
                .put("doctorId", doctor.getString("doctorId")).put("doctorName", doctor.getString("doctorName"))
                .put("clinicName", r.state.find("clinics", "clinicId", doctor.get("clinicId")).getString("clinicName")));
    }
}
