/*
 * The replacement server's cars, from cars.json: the car list that the list screens filter and page,
 * the car detail, and the follows that each user keeps.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.HashMap;

class Cars {
    /** the keys of a car that a list row carries; the id goes as ID and as CarID */
    private static final String[] ROW = {"ID", "styleID", "IsTejia", "TejiaPrice", "SalePrice", "Image", "CarName",
            "Remark", "SalePriceState", "isSold", "CoverChargePrice", "DoNotMoveDeep", "BidPrice"};
    final JsonObject data = ReplacementServer.load("cars.json");

    /** The car of this id; a Refusal if there is none. */
    JsonObject car(int id) {
        for (JsonElement car : data.getAsJsonArray("cars")) {
            if (car.getAsJsonObject().get("ID").getAsInt() == id) {
                return car.getAsJsonObject();
            }
        }
        throw new ReplacementServer.Refusal(400, "no such car: " + id);
    }

    /** What a list shows of the car. */
    static JsonObject row(JsonObject car) {
        JsonObject row = new JsonObject();
        for (String key : ROW) {
            row.add(key, car.get(key));
        }
        row.add("CarID", car.get("ID"));
        return row;
    }

    static JsonArray rows(List<JsonObject> cars) {
        JsonArray rows = new JsonArray();
        cars.forEach(car -> rows.add(row(car)));
        return rows;
    }

    /** The cars that the request's conditions select, in the order that it asks for. */
    List<JsonObject> select(ReplacementServer.Call call) {
        String word = call.param("word");
        String price = call.param("price");
        List<JsonObject> cars = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("cars")) {
            JsonObject car = element.getAsJsonObject();
            if (is(call, "styleID", car, "styleID") && is(call, "series", car, "SeriesID")
                    && is(call, "brand", car, "BrandID") && is(call, "type", car, "TypeID")
                    && (!"true".equals(call.param("isTejia")) || car.get("IsTejia").getAsInt() == 1)
                    && (empty(word) || (car.get("CarName").getAsString() + car.get("Remark").getAsString()
                            + car.get("CarType").getAsString()).contains(word))
                    && (empty(price) || inPrice(price, car))) {
                cars.add(car);
            }
        }
        Map<String, Comparator<JsonObject>> orders = new HashMap<>();
        orders.put("1", by("SalePrice").reversed());
        orders.put("2", by("SalePrice"));
        orders.put("3", by("Year").reversed());
        orders.put("4", by("Year"));
        orders.put("5", by("KM").reversed());
        orders.put("6", by("KM"));
        orders.put("11", by("ID").reversed());
        Comparator<JsonObject> order = orders.get(String.valueOf(call.param("order")));
        if (order != null) {
            cars.sort(order);
        }
        return cars;
    }

    /** The page that pageIndex (0 and 1 both the first) and pageSize (10 if not sent) name. */
    static List<JsonObject> page(ReplacementServer.Call call, List<JsonObject> cars) {
        int size = empty(call.param("pageSize")) ? 10 : Integer.parseInt(call.param("pageSize"));
        int index = empty(call.param("pageIndex")) ? 1 : Math.max(1, Integer.parseInt(call.param("pageIndex")));
        int from = Math.min(cars.size(), (index - 1) * size);
        return cars.subList(from, Math.min(cars.size(), from + size));
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    /** An empty condition, or "0" for a series, selects every car. */
    private static boolean is(ReplacementServer.Call call, String name, JsonObject car, String key) {
        String value = call.param(name);
        return empty(value) || (name.equals("series") && value.equals("0")) || value.equals(car.get(key).getAsString());
    }

    /**
     * price: an ID of the prices, "9999" (the cars that are not 国六, for the cities without it), or the
     * other version's code min * 1000 + max in 万 (max 0: no upper limit; "0" any price).
     */
    private boolean inPrice(String id, JsonObject car) {
        if (id.equals("9999")) {
            return !car.get("EnvCode").getAsString().equals("国六");
        }
        float min = Integer.parseInt(id) / 1000;
        float max = Integer.parseInt(id) % 1000;
        for (JsonElement element : data.getAsJsonArray("prices")) {
            JsonObject range = element.getAsJsonObject();
            if (range.get("ID").getAsString().equals(id)) {
                min = range.get("Min").getAsFloat();
                max = range.get("Max").getAsFloat();
            }
        }
        float price = car.get("SalePrice").getAsFloat();
        return price >= min && (max == 0 || price < max);
    }

    private static Comparator<JsonObject> by(String key) {
        return Comparator.comparingDouble(car -> car.get(key).getAsDouble());
    }

    // ---- the calls ----

    /** Body: the conditions (styleID, series, brand, type, price, isTejia, word), order and paging. */
    Object getCarList(ReplacementServer.Call call) {
        JsonObject result = new JsonObject();
        result.add("Cars", rows(page(call, select(call))));
        return result;
    }

    /** The car with its price text, the user's follow and compare state and the cars of like price and of its brand. */
    Object getCarDetail(ReplacementServer.Call call) {
        JsonObject car = car(Integer.parseInt(call.param("carID"))).deepCopy();
        int id = car.get("ID").getAsInt();
        car.addProperty("IsFocus", call.user.focus.contains(id));
        car.addProperty("IsCompare", call.user.compare.contains(id));
        car.addProperty("Price", car.get("SalePrice").getAsString() + "万");
        List<JsonObject> samePrice = new ArrayList<>();
        List<JsonObject> sameBrand = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("cars")) {
            JsonObject other = element.getAsJsonObject();
            if (other.get("ID").getAsInt() != id) {
                if (Math.abs(other.get("SalePrice").getAsFloat() - car.get("SalePrice").getAsFloat()) < 20) {
                    samePrice.add(other);
                }
                if (other.get("BrandID").equals(car.get("BrandID"))) {
                    sameBrand.add(other);
                }
            }
        }
        car.add("SamePriceCars", rows(samePrice.subList(0, Math.min(4, samePrice.size()))));
        car.add("SameBrandCars", rows(sameBrand.subList(0, Math.min(4, sameBrand.size()))));
        return car;
    }

    /** value true unfollows the car, false follows it. */
    Object setFocus(ReplacementServer.Call call) {
        int id = car(Integer.parseInt(call.param("carID"))).get("ID").getAsInt();
        return ReplacementServer.toggle(call, call.user.focus, id);
    }
}
