/*
 * Part of the replacement backend: the messages to the user, from messages.json; which of them a user
 * has read or deleted is kept on ReplacementServer.User.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Messages {
    private final JsonObject data = ReplacementServer.load("messages.json");

    /** The messages this user has not deleted, IsRead as this user has read them. */
    Object GetMessageList(ReplacementServer.Call call) {
        JsonArray messages = new JsonArray();
        for (JsonElement message : data.getAsJsonArray("messages")) {
            int id = message.getAsJsonObject().get("ID").getAsInt();
            if (!call.user.deletedMessages.contains(id)) {
                messages.add(mine(call.user, message.getAsJsonObject()));
            }
        }
        return messages;
    }

    /** id: the message, which is read from now on. */
    Object GetMessageDetail(ReplacementServer.Call call) {
        JsonObject message = find(call);
        call.user.readMessages.add(message.get("ID").getAsInt());
        return mine(call.user, message);
    }

    /** id: deletes the message for this user. */
    Object DeleteMessage(ReplacementServer.Call call) {
        call.user.deletedMessages.add(find(call).get("ID").getAsInt());
        return true;
    }

    private JsonObject find(ReplacementServer.Call call) {
        int id = Integer.parseInt(call.param("id"));
        for (JsonElement message : data.getAsJsonArray("messages")) {
            if (message.getAsJsonObject().get("ID").getAsInt() == id && !call.user.deletedMessages.contains(id)) {
                return message.getAsJsonObject();
            }
        }
        throw new ReplacementServer.Refusal(400, "no such message: " + id);
    }

    private static JsonObject mine(ReplacementServer.User user, JsonObject message) {
        JsonObject copy = message.deepCopy();
        copy.addProperty("IsRead", user.readMessages.contains(message.get("ID").getAsInt()));
        return copy;
    }
}
