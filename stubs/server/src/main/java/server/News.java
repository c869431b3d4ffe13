/*
 * The replacement server's news and videos, from news.json: the recommended feed (news, videos and cars
 * of server.cars), the video list, one article, and the favourites that each user keeps. News, video and
 * car ids do not overlap, so one id names one item.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class News {
    private final JsonObject data = ReplacementServer.load("news.json");
    private final ReplacementServer server;

    News(ReplacementServer server) {
        this.server = server;
    }

    /** The news item or video of this id, null if there is none. */
    private JsonObject find(int id) {
        for (String list : new String[] {"news", "videos"}) {
            for (JsonElement item : data.getAsJsonArray(list)) {
                if (item.getAsJsonObject().get("ID").getAsInt() == id) {
                    return item.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** A row of the recommended feed or of the favourites: a news item, a video or a car. */
    private JsonObject row(int id, ReplacementServer.User user) {
        JsonObject item = find(id);
        JsonObject row = new JsonObject();
        if (item == null) {
            JsonObject car = server.cars.car(id);
            JsonArray image = new JsonArray();
            image.add(car.get("Image"));
            row.addProperty("ID", id);
            row.add("Title", car.get("CarName"));
            row.add("Image", image);
            row.addProperty("ImageType", "car");
            row.addProperty("CarID", String.valueOf(id));
            row.add("Share", car.get("Share"));
        } else if (item.has("ShipinUrl")) {
            JsonArray image = new JsonArray();
            image.add(item.get("Image"));
            for (String key : new String[] {"ID", "Title", "AddTime", "Author", "ShipinUrl", "ShipinShichang", "Share"}) {
                row.add(key, item.get(key));
            }
            row.add("Image", image);
            row.addProperty("ImageType", "shipin");
        } else {
            row = item.deepCopy();
            row.remove("Details");
        }
        row.addProperty("IsStore", user.collect.contains(id));
        return row;
    }

    private static List<JsonObject> list(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        array.forEach(item -> list.add(item.getAsJsonObject()));
        return list;
    }

    // ---- the calls ----

    /** A page (pageIndex, pageSize) of the feed as News, and two special-price cars a page as Cars. */
    Object getTuijianCarList(ReplacementServer.Call call) {
        JsonArray news = new JsonArray();
        List<JsonObject> feed = new ArrayList<>();
        for (JsonElement id : data.getAsJsonArray("tuijian")) {
            feed.add(row(id.getAsInt(), call.user));
        }
        Cars.page(call, feed).forEach(news::add);
        List<JsonObject> special = new ArrayList<>();
        for (JsonObject car : list(server.cars.data.getAsJsonArray("cars"))) {
            if (car.get("IsTejia").getAsInt() == 1) {
                special.add(car);
            }
        }
        ReplacementServer.Call twoPerPage = new ReplacementServer.Call();
        twoPerPage.query.put("pageIndex", call.param("pageIndex"));
        twoPerPage.query.put("pageSize", "2");
        JsonObject result = new JsonObject();
        result.add("News", news);
        result.add("Cars", Cars.rows(Cars.page(twoPerPage, special)));
        return result;
    }

    /** A page (pageIndex, pageSize) of the videos as Shipin. */
    Object getShipinCarList(ReplacementServer.Call call) {
        JsonArray videos = new JsonArray();
        for (JsonObject video : Cars.page(call, list(data.getAsJsonArray("videos")))) {
            JsonObject row = video.deepCopy();
            row.addProperty("IsStore", call.user.collect.contains(row.get("ID").getAsInt()));
            videos.add(row);
        }
        JsonObject result = new JsonObject();
        result.add("Shipin", videos);
        return result;
    }

    /** The article of a news item (or the description of a video) with the user's favourite state. */
    Object getNews(ReplacementServer.Call call) {
        int id = Integer.parseInt(call.param("id"));
        JsonObject item = find(id);
        if (item == null) {
            throw new ReplacementServer.Refusal(400, "no such news: " + id);
        }
        JsonObject news = item.deepCopy();
        if (item.has("Detail")) {
            news.add("Details", news.remove("Detail"));
        } else {
            news.add("Image", item.getAsJsonArray("Image").get(0));
        }
        news.addProperty("IsStore", call.user.collect.contains(id));
        return news;
    }

    /** value true removes the news item, video or car of this id from the user's favourites, false adds it. */
    Object saveCollect(ReplacementServer.Call call) {
        int id = Integer.parseInt(call.param("id"));
        if (find(id) == null) {
            server.cars.car(id);
        }
        return ReplacementServer.toggle(call, call.user.collect, id);
    }

    /** The user's favourites, the latest first. */
    Object getCollectList(ReplacementServer.Call call) {
        JsonArray rows = new JsonArray();
        ReplacementServer.reversed(call.user.collect).forEach(id -> rows.add(row(id, call.user)));
        return rows;
    }
}
