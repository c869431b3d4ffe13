/*
 * Part of the replacement backend: the other version's mine tab: its function grid (usercenter.json,
 * each entry a page of stubs/server/pages) and which of the cars in a browsing history are sold (isSold
 * of cars.json).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class UserCenter {
    private final ReplacementServer server;
    private final JsonObject data = ReplacementServer.load("usercenter.json");

    UserCenter(ReplacementServer server) {
        this.server = server;
    }

    /** The function grid: Title and Url of each entry. */
    Object getUserCenter(ReplacementServer.Call call) {
        return data.get("functions");
    }

    /** carIDs: comma-separated car ids (may be empty); for each, ID and CarDataState (sold). */
    Object getHistorySoled(ReplacementServer.Call call) {
        JsonArray states = new JsonArray();
        for (String id : call.param("carIDs").split(",")) {
            if (!id.isEmpty()) {
                JsonObject state = new JsonObject();
                state.addProperty("ID", Integer.parseInt(id));
                state.add("CarDataState", server.cars.car(Integer.parseInt(id)).get("isSold"));
                states.add(state);
            }
        }
        return states;
    }
}
