/*
 * Replacement-server calls of the members: the SMS code and the login that finds or creates the member
 * of a phone. The members known from the start are in members.json.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import server.ReplacementServer.Call;
import server.ReplacementServer.Refusal;
import server.ReplacementServer.User;

class Members {
    private final ReplacementServer server;
    private final Random random = new Random();
    private int lastID;

    Members(ReplacementServer server) {
        this.server = server;
        for (JsonElement element : ReplacementServer.load("members.json").getAsJsonArray("members")) {
            JsonObject m = element.getAsJsonObject();
            int id = m.get("ID").getAsInt();
            User user = new User(String.valueOf(id), server.data);
            user.phone = m.get("phone").getAsString();
            user.name = m.get("name").getAsString();
            user.sex = m.get("sex").getAsString();
            user.address = m.get("address").getAsString();
            user.complete = m.get("complete").getAsBoolean();
            server.users.put(user.key, user);
            lastID = Math.max(lastID, id);
        }
    }

    /** The member that has this phone, or null. */
    private User member(String phone) {
        for (User user : server.users.values()) {
            if (phone.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    /** Body {"Phone": ..}: sends a new SMS code to the phone; the reply carries the phone's member id (0 if none), not the code. */
    Object getAuthCode(Call call) {
        String phone = call.param("Phone");
        if (phone == null || phone.isEmpty()) {
            throw new Refusal(400, "Phone is required");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        server.smsCodes.put(phone, code);
        User user = member(phone);
        Map<String, Object> result = new HashMap<>();
        result.put("MemberID", user == null ? 0 : Integer.parseInt(user.key));
        return result;
    }

    /** Body {"Name": phone, "Code": the SMS code}: the phone's member (a new one if none) and a token for it. */
    synchronized Object getLogin(Call call) {
        String phone = call.param("Name");
        String code = call.param("Code");
        if (phone == null || code == null || !code.equals(server.smsCodes.get(phone))) {
            throw new Refusal(400, "验证码错误");
        }
        server.smsCodes.remove(phone);
        User user = member(phone);
        if (user == null) {
            user = new User(String.valueOf(++lastID), server.data);
            user.phone = phone;
            server.users.put(user.key, user);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        server.tokens.put(token, user);
        Map<String, Object> result = new HashMap<>();
        result.put("ID", Integer.parseInt(user.key));
        result.put("Token", token);
        result.put("TokenExpireTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000)));
        result.put("Tags", Collections.singletonList("member"));
        result.put("IsComplete", user.complete);
        result.put("Name", user.name);
        result.put("Sex", user.sex);
        return result;
    }
}
