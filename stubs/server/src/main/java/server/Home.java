/*
 * The replacement server's home tab of the other version (com.zalneno.luxurycars), from home.json: its
 * condition buttons, news tiles, service buttons, car videos and headline news.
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

    /** The car videos, paged by pageIndex (0 and 1 both the first) and pageSize. */
    Object getShipinCarListV2(ReplacementServer.Call call) {
        List<JsonObject> videos = new ArrayList<>();
        for (JsonElement video : data.getAsJsonArray("videos")) {
            videos.add(video.getAsJsonObject());
        }
        JsonArray page = new JsonArray();
        Cars.page(call, videos).forEach(page::add);
        JsonObject result = new JsonObject();
        result.add("Shipin", page);
        return result;
    }

    /** The headline news, newest first, NEWS_PAGE a page; pageIndex 0 is the first page. */
    Object getNewsList(ReplacementServer.Call call) {
        JsonArray all = data.getAsJsonArray("news");
        int from = Integer.parseInt(call.param("pageIndex")) * NEWS_PAGE;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + NEWS_PAGE); i++) {
            page.add(all.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("News", page);
        return result;
    }
}
