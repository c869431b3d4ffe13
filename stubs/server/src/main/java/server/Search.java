/*
 * The replacement server's search: suggestions for a word and the search results, both computed
 * from the cars of cars.json.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class Search {
    private final ReplacementServer server;

    Search(ReplacementServer server) {
        this.server = server;
    }

    /** The names of the cars that hold the word; none for an empty word. */
    Object getWordList(ReplacementServer.Call call) {
        String word = call.param("word");
        Set<String> names = new LinkedHashSet<>();
        for (JsonElement car : server.cars.data.getAsJsonArray("cars")) {
            String name = car.getAsJsonObject().get("CarName").getAsString();
            if (word != null && !word.isEmpty() && name.contains(word)) {
                names.add(name);
            }
        }
        JsonArray words = new JsonArray();
        names.forEach(words::add);
        return words;
    }

    /**
     * Body {"word", "pageIndex", "pageSize", "order"}: the page of the cars that hold the word, and as
     * Nav the brands and types of all of them.
     */
    Object getCarListBySearch(ReplacementServer.Call call) {
        List<JsonObject> found = server.cars.select(call);
        Set<String> texts = new LinkedHashSet<>();
        found.forEach(car -> texts.add(car.get("BrandName").getAsString()));
        found.forEach(car -> texts.add(car.get("CarType").getAsString()));
        JsonArray nav = new JsonArray();
        for (String text : texts) {
            JsonObject item = new JsonObject();
            item.addProperty("Text", text);
            nav.add(item);
        }
        JsonObject cars = new JsonObject();
        cars.add("Cars", Cars.rows(Cars.page(call, found)));
        JsonObject result = new JsonObject();
        result.add("Nav", nav);
        result.add("Cars", cars);
        return result;
    }
}
