// Stand-in backend (see Server): home page banners and the update check.
package stubs.server;

class HomeApi {
    static void routes(Server s) {
        for (String place : new String[] {"top", "left", "right", "down"}) {
            s.on("/homepage/" + place + ".go", r -> Server.ok("", r.state.db.getJSONObject("banners").getJSONArray(place)));
        }
        s.on("/update/check.go", r -> Server.ok("", r.state.db.getJSONObject("update")));
    }
}
