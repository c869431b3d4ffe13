/*
 * The replacement server's follow tab: the cars that a user follows (kept by Cars.setFocus) and the
 * find-car subscriptions, each a car style chosen by brand and series from cars.json.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class Follows {
    private final ReplacementServer server;

    Follows(ReplacementServer server) {
        this.server = server;
    }

    /** The rows of cars.json's list under this name whose key holds this value. */
    private List<JsonObject> where(String list, String key, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : server.cars.data.getAsJsonArray(list)) {
            if (value == null || row.getAsJsonObject().get(key).getAsString().equals(value)) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    private JsonObject one(String list, String id) {
        List<JsonObject> rows = where(list, "ID", id);
        if (rows.isEmpty()) {
            throw new ReplacementServer.Refusal(400, "no such row of " + list + ": " + id);
        }
        return rows.get(0);
    }

    /** A subscription as the list shows it: brand, series, style and how many cars have the style. */
    private JsonObject group(int styleID) {
        JsonObject style = one("styles", String.valueOf(styleID));
        JsonObject series = one("series", style.get("SeriesID").getAsString());
        JsonObject brand = one("brands", series.get("BrandID").getAsString());
        JsonObject group = new JsonObject();
        group.add("Brand", brand.get("Name"));
        group.add("BrandImage", brand.get("Image"));
        group.add("Series", series.get("Name"));
        group.add("Style", style.get("Name"));
        group.addProperty("StyleID", styleID);
        group.addProperty("Count", where("cars", "styleID", String.valueOf(styleID)).size());
        return group;
    }

    // ---- the calls ----

    /** The brands, by their letter. */
    Object getBrandList(ReplacementServer.Call call) {
        List<JsonObject> brands = where("brands", "ID", null);
        brands.sort(Comparator.comparing(brand -> brand.get("Letter").getAsString()));
        return brands;
    }

    Object getSeriesList(ReplacementServer.Call call) {
        return where("series", "BrandID", call.param("brandID"));
    }

    Object getCarStyleList(ReplacementServer.Call call) {
        return where("styles", "SeriesID", call.param("seriesID"));
    }

    /** The cars that the user follows, the last followed first. */
    Object getFocusList(ReplacementServer.Call call) {
        List<JsonObject> cars = new ArrayList<>();
        ReplacementServer.reversed(call.user.focus).forEach(id -> cars.add(server.cars.car(id)));
        return Cars.rows(cars);
    }

    /** Body [{"ID": car id, "Date": ..}]: the cars followed on the device before a login. */
    Object getCarFocusList(ReplacementServer.Call call) {
        List<JsonObject> cars = new ArrayList<>();
        for (JsonElement posted : call.body.getAsJsonArray()) {
            cars.addAll(where("cars", "ID", posted.getAsJsonObject().get("ID").getAsString()));
        }
        return Cars.rows(cars);
    }

    /** value true ends the subscription to the style, false starts it. */
    Object setFindCar(ReplacementServer.Call call) {
        int styleID = one("styles", call.param("styleID")).get("ID").getAsInt();
        return ReplacementServer.toggle(call, call.user.findCar, styleID);
    }

    /** The user's subscriptions, the last added first. */
    Object getFindCarList(ReplacementServer.Call call) {
        JsonArray groups = new JsonArray();
        ReplacementServer.reversed(call.user.findCar).forEach(id -> groups.add(group(id)));
        return groups;
    }

    /** styleIDs "12,34": the subscriptions kept on the device before a login. */
    Object getCustomFocusList(ReplacementServer.Call call) {
        JsonArray groups = new JsonArray();
        for (String id : call.param("styleIDs").split(",")) {
            if (!id.isEmpty()) {
                groups.add(group(Integer.parseInt(id)));
            }
        }
        return groups;
    }
}
