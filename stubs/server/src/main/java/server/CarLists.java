/*
 * The replacement server's calls of the car list tabs: the phone and picture of the sell-car,
 * maintenance and claims pages (carlists.json), a brand's series, and the type and price tabs'
 * brand and filter rows with their first cars (from the cars of cars.json).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

class CarLists {
    private final ReplacementServer server;
    private final JsonObject data = ReplacementServer.load("carlists.json");

    CarLists(ReplacementServer server) {
        this.server = server;
    }

    /** The brands that the cars come from, in the order of cars.json. */
    private JsonArray brands(List<JsonObject> cars) {
        JsonArray brands = new JsonArray();
        for (JsonElement brand : server.cars.data.getAsJsonArray("brands")) {
            JsonElement id = brand.getAsJsonObject().get("ID");
            if (cars.stream().anyMatch(car -> car.get("BrandID").equals(id))) {
                brands.add(brand);
            }
        }
        return brands;
    }

    /** The tab's cars (the request's conditions and page), their brands, and the filter row under key. */
    private JsonObject tab(ReplacementServer.Call call, String key) {
        List<JsonObject> cars = server.cars.select(call);
        JsonObject result = new JsonObject();
        result.add("Brands", brands(cars));
        result.add("Cars", Cars.rows(Cars.page(call, cars)));
        result.add(key, server.cars.data.get(key.toLowerCase()));
        return result;
    }

    // ---- the calls ----

    Object getCarSell(ReplacementServer.Call call) {
        return data.get("sell");
    }

    Object getCarAppoint(ReplacementServer.Call call) {
        return data.get("appoint");
    }

    Object getCarClaim(ReplacementServer.Call call) {
        return data.get("claim");
    }

    /** id: a brand; its series, each with ID, Name and Image. */
    Object getDemio(ReplacementServer.Call call) {
        JsonArray series = new JsonArray();
        for (JsonElement element : server.cars.data.getAsJsonArray("series")) {
            JsonObject one = element.getAsJsonObject();
            if (one.get("BrandID").getAsString().equals(call.param("id"))) {
                JsonObject row = new JsonObject();
                row.add("ID", one.get("ID"));
                row.add("Name", one.get("Name"));
                row.add("Image", one.get("Image"));
                series.add(row);
            }
        }
        return series;
    }

    /** Body {type, pageIndex, pageSize}: the cars of that body type, their brands, and the price ranges. */
    Object getCarListByType(ReplacementServer.Call call) {
        return tab(call, "Prices");
    }

    /** Body {price, pageIndex, pageSize}: the cars of that price range, their brands, and the body types. */
    Object getCarListByParams(ReplacementServer.Call call) {
        return tab(call, "Types");
    }
}
