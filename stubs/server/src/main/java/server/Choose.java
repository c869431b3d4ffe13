/*
 * The replacement server's choose-car tab and search screen of the other version (com.zalneno.luxurycars),
 * from choose.json: its sort orders and hot words, and a brand's series counted from the cars of cars.json.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class Choose {
    private final ReplacementServer server;
    private final JsonObject data = ReplacementServer.load("choose.json");

    Choose(ReplacementServer server) {
        this.server = server;
    }

    /** The series of the brand brandID: ID, Name and CountNum, the number of its cars. */
    Object getCarSeriesList(ReplacementServer.Call call) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement element : server.cars.data.getAsJsonArray("series")) {
            JsonObject series = element.getAsJsonObject();
            if (series.get("BrandID").getAsString().equals(call.param("brandID"))) {
                int count = 0;
                for (JsonElement car : server.cars.data.getAsJsonArray("cars")) {
                    count += car.getAsJsonObject().get("SeriesID").equals(series.get("ID")) ? 1 : 0;
                }
                JsonObject row = new JsonObject();
                row.add("ID", series.get("ID"));
                row.add("Name", series.get("Name"));
                row.addProperty("CountNum", count);
                result.add(row);
            }
        }
        return result;
    }

    /** The sort orders: Title and Url "order=<the order that getCarList sorts by>". */
    Object getOrderList(ReplacementServer.Call call) {
        return data.get("orders");
    }

    /** The hot search words, each a Title. */
    Object getHotWord(ReplacementServer.Call call) {
        return data.get("hotWords");
    }
}
