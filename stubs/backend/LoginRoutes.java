// Part of the backend stand-in (stands in for the app's own server): the login area's endpoints,
// as AGUserApi, AGWechatApi and AccountAndSafeApi declare them. Each way of logging in ends in a
// session (BackendServer.signInResult) for the account it names:
// - carrier one-click: the token U-Verify's stand-in hands out names the SIM ("sim:<number or SIM
//   id>"); the carrier gateway would give the phone number, here it is read from the token (a SIM
//   whose number can't be read gets a number of its own);
// - QQ: the openid the QQ stand-in gives;
// - WeChat: the code from WeChat's auth answer; this stand-in takes it as naming the WeChat account
//   (the same code, the same account). An account bound to no user is answered as third_party, to
//   be bound to a phone first;
// - phone and password: a phone seen for the first time is registered with that password.
package backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LoginRoutes implements Routes, BackendServer.Resettable {
    /** Phone -> password, for the phone logins. */
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    /** WeChat openid -> the user it is bound to. */
    private final Map<String, String> wechatUsers = new ConcurrentHashMap<>();

    private BackendServer server;

    @Override
    public void reset() {
        passwords.clear();
        wechatUsers.clear();
        offerLogins();
    }

    /** The app's params name the login services (QQ app, WeChat app, U-Verify key) so that it offers them. */
    private void offerLogins() {
        com.google.gson.JsonObject app = server.app(BackendServer.APP_PACKAGE);
        if (app == null) return;
        if (!app.has("qq_hulian_app_id")) app.addProperty("qq_hulian_app_id", "1100000001");
        if (!app.has("pay_wechat_app_id")) app.addProperty("pay_wechat_app_id", "wx00000000000000a1");
        if (!app.has("um_sdk_auth_info")) app.addProperty("um_sdk_auth_info", "uverify-stand-in");
    }

    @Override
    public void register(BackendServer server) {
        this.server = server;
        offerLogins();
        server.post("/api/v2/user/login/onekey", call -> {
            String token = call.require("token");
            if (!token.startsWith("sim:")) throw ApiError.message("one-click login failed");
            return signedIn(server, phoneUser(server, simPhone(token.substring(4))));
        });
        server.post("/api/v2/user/login/qq", call -> {
            call.require("access_token");
            return signedIn(server, server.userFor("qq", call.require("openid")));
        });
        server.post("/api/v2/user/login/phone", call -> {
            String phone = phone(call.require("phone"));
            checkPassword(phone, call.require("password"));
            return signedIn(server, phoneUser(server, phone));
        });
        server.post("/api/v2/wechat/login", call -> {
            String openid = "wx" + call.require("code");
            String id = wechatUsers.get(openid);
            User user = id == null ? null : server.user(id);
            if (user == null || user.deleted) {
                Map<String, Object> thirdParty = new LinkedHashMap<>();
                thirdParty.put("type", "wechat");
                thirdParty.put("openid", openid);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("third_party", thirdParty);
                return data;
            }
            return signedIn(server, user);
        });
        server.post("/api/v2/wechat/bind", call -> {
            String type = call.require("type");
            String openid = call.require("openid");
            String phone = phone(call.require("phone"));
            checkPassword(phone, call.require("password"));
            User user = phoneUser(server, phone);
            server.bindLogin(user, type, openid);
            if (type.equals("wechat")) wechatUsers.put(openid, user.id);
            return signedIn(server, user);
        });
        server.post("/api/v2/user/avatar", call -> {
            User user = call.user();
            user.avatar = call.require("avatar");
            return user.info();
        });
        server.post("/api/v2/user/logout", call -> {
            server.signOut(call.token());
            return null;
        });
        server.post("/api/v2/user/delete", call -> {
            User user = call.user();
            server.deleteUser(user);
            passwords.remove(user.phone);
            wechatUsers.values().removeIf(id -> id.equals(user.id));
            return null;
        });
    }

    /** Test hook: binds the WeChat account that WeChat's auth code [code] names to [user]. */
    public void bindWechat(User user, String code) {
        wechatUsers.put("wx" + code, user.id);
        server.bindLogin(user, "wechat", "wx" + code);
    }

    private static Map<String, Object> signedIn(BackendServer server, User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_info", server.signInResult(user));
        return data;
    }

    private static User phoneUser(BackendServer server, String phone) {
        User user = server.userFor("phone", phone);
        user.phone = phone;
        return user;
    }

    /** A mainland mobile number: 11 digits from 1 (a +86 prefix and separators dropped). */
    private static String phone(String raw) {
        String digits = raw.replaceAll("\\D", "");
        if (digits.length() == 13 && digits.startsWith("86")) digits = digits.substring(2);
        if (!digits.matches("1\\d{10}")) throw ApiError.message("invalid phone number");
        return digits;
    }

    /** The SIM's number, or one made from its id when the number could not be read. */
    private static String simPhone(String sim) {
        try {
            return phone(sim);
        } catch (ApiError e) {
            return "19" + String.format("%09d", Math.abs((long) sim.hashCode()) % 1_000_000_000L);
        }
    }

    private void checkPassword(String phone, String password) {
        String known = passwords.putIfAbsent(phone, password);
        if (known != null && !known.equals(password)) throw ApiError.message("wrong password");
    }
}
