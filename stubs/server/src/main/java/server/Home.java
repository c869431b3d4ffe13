/*
 * The replacement server's home tab of the other version (com.zalneno.luxurycars), from home.json: its
 * condition buttons, news tiles and service buttons; its headline news are news.json's news, and each car
 * of cars.json has a video.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class Home {
    /** headline news per page */
    private static final int NEWS_PAGE = 5;
    final JsonObject data = ReplacementServer.load("home.json");
    private final JsonArray news = ReplacementServer.load("news.json").getAsJsonArray("news");
    private final Cars cars;

    Home(ReplacementServer server) {
        cars = server.cars;
    }

    /** The condition buttons: Title, Content (text colour), Image and Url (the search they run). */
    Object getIndexPage(ReplacementServer.Call call) {
        return data.get("indexPage");
    }

    /** The three news tiles; Url "newsid=<id>" opens a news item, anything else is a car search. */
    Object getCarNews(ReplacementServer.Call call) {
        return data.get("carNews");
    }

    /** The four service buttons, each with the address of its page. */
    Object getCarSalesServiceList(ReplacementServer.Call call) {
        return data.get("salesServices");
    }

    /** The cars' videos, paged by pageIndex (0 and 1 both the first) and pageSize. */
    Object getShipinCarListV2(ReplacementServer.Call call) {
        List<JsonObject> videos = new ArrayList<>();
        for (JsonElement element : cars.data.getAsJsonArray("cars")) {
            JsonObject car = element.getAsJsonObject();
            JsonObject share = car.getAsJsonObject("Share").deepCopy();
            share.addProperty("Title", "[视频] " + car.get("CarName").getAsString());
            JsonObject video = new JsonObject();
            video.add("CarID", car.get("ID"));
            video.add("Image", car.get("Image"));
            video.addProperty("ShipinUrl", "https://video.dealer.example/car_" + car.get("ID") + ".mp4");
            video.add("Share", share);
            videos.add(video);
        }
        JsonArray page = new JsonArray();
        Cars.page(call, videos).forEach(page::add);
        JsonObject result = new JsonObject();
        result.add("Shipin", page);
        return result;
    }

    /**
     * The headline news: news.json's news (those that getNews answers), newest first, NEWS_PAGE a page;
     * pageIndex 0 is the first page, each with its ImageType as news.json has it.
     */
    Object getNewsList(ReplacementServer.Call call) {
        int from = Integer.parseInt(call.param("pageIndex")) * NEWS_PAGE;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(news.size(), from + NEWS_PAGE); i++) {
            page.add(news.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("News", page);
        return result;
    }
}
