/*
 * The replacement server's comparison: the cars that each user adds for comparison, the comparison
 * table of chosen cars, and a car's full configuration page, from the cars of cars.json.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class Compare {
    /** the table's rows: a label and the car's key; the first eight make the column's head */
    private static final String[][] ROWS = {{"车型", "CarName"}, {"说明", "Remark"}, {"原新车价", "ReferencePrice"},
            {"售价类型", "SalePriceState"}, {"售价", "SalePrice"}, {"特价车", "IsWZBC"}, {"特价", "WZBCSpecialPrice"},
            {"图片", "Image"}, {"车况", "CarState"}, {"品牌", "BrandName"}, {"车身类型", "CarType"},
            {"变速箱", "Transmission"}, {"出厂日期", "ProductionDate"}, {"产地", "ProdAddr"}, {"排放标准", "EnvCode"},
            {"排量", "Emissions"}, {"驱动", "DriveType"}, {"座位数", "SeatNum"}, {"燃料", "FuelOil"}};
    private final ReplacementServer server;

    Compare(ReplacementServer server) {
        this.server = server;
    }

    /** value true takes the car out of the user's comparison, false adds it. */
    Object setCompare(ReplacementServer.Call call) {
        int id = server.cars.car(Integer.parseInt(call.param("carID"))).get("ID").getAsInt();
        return ReplacementServer.toggle(call, call.user.compare, id);
    }

    /** The cars that the user has added for comparison, as list rows. */
    Object getCompareList(ReplacementServer.Call call) {
        List<JsonObject> cars = new ArrayList<>();
        call.user.compare.forEach(id -> cars.add(server.cars.car(id)));
        return Cars.rows(cars);
    }

    /** carIDs "12,34,..": the row labels as Desc and, per car in that order, its values as Cars. */
    Object getCarCompare(ReplacementServer.Call call) {
        JsonArray desc = new JsonArray();
        for (String[] row : ROWS) {
            desc.add(row[0]);
        }
        JsonArray cars = new JsonArray();
        for (String id : call.param("carIDs").split(",")) {
            JsonObject car = server.cars.car(Integer.parseInt(id.trim()));
            JsonArray values = new JsonArray();
            for (String[] row : ROWS) {
                values.add(car.get(row[1]).getAsString());
            }
            cars.add(values);
        }
        JsonObject result = new JsonObject();
        result.add("Desc", desc);
        result.add("Cars", cars);
        return result;
    }

    /** The car's configuration as an HTML page (the reply is the page itself). */
    Object getCarConfig(ReplacementServer.Call call) {
        JsonObject car = server.cars.car(Integer.parseInt(call.param("carID")));
        StringBuilder html = new StringBuilder("<h3>" + car.get("CarName").getAsString() + "</h3>");
        for (int i = 8; i < ROWS.length; i++) {
            html.append("<p><b>").append(ROWS[i][0]).append("</b>: ").append(car.get(ROWS[i][1]).getAsString()).append("</p>");
        }
        return new ReplacementServer.Page(html.toString());
    }
}
