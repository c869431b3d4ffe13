/*
 * Part of the replacement backend: the user's cards (coupons), from cards.json; which of them a user
 * has used is kept on ReplacementServer.User.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;

class Cards {
    private final JsonObject data = ReplacementServer.load("cards.json");

    /** Every card, IsUsed as this user has used it. */
    Object getCardList(ReplacementServer.Call call) {
        JsonArray cards = new JsonArray();
        for (JsonElement card : data.getAsJsonArray("cards")) {
            JsonObject mine = card.getAsJsonObject().deepCopy();
            mine.addProperty("IsUsed", call.user.usedCards.contains(mine.get("ID").getAsInt()));
            cards.add(mine);
        }
        return cards;
    }

    /** cardID: uses the card; false if it is used or expired already. */
    Object getCardUse(ReplacementServer.Call call) {
        int id = Integer.parseInt(call.param("cardID"));
        for (JsonElement element : data.getAsJsonArray("cards")) {
            JsonObject card = element.getAsJsonObject();
            if (card.get("ID").getAsInt() == id) {
                if (LocalDateTime.parse(card.get("ExpireTime").getAsString()).isBefore(LocalDateTime.now())) {
                    return false;
                }
                return call.user.usedCards.add(id);
            }
        }
        throw new ReplacementServer.Refusal(400, "no such card: " + id);
    }
}
