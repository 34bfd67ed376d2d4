// Part of the backend stand-in (stands in for the app's own server): an account.
package backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An account. A new one has no VIP and no points. Areas keep their own per-user data in
 * {@link #extra} (addresses, bound accounts, ...).
 */
public final class User {
    public final String id;
    public String nickname = "";
    public String avatar = "";
    public String phone = "";
    /** End of the VIP period in epoch milliseconds; 0 when never VIP. */
    public long vipExpiry;
    public boolean permanentVip;
    public boolean blocked;
    public boolean deleted;
    /** Points the user had before the v2 ledger; merge2V2 moves them into it once. */
    public long legacyPoints;
    public boolean merged;
    public final Map<String, Object> extra = new ConcurrentHashMap<>();

    User(String id) {
        this.id = id;
    }

    public boolean isVip() {
        return permanentVip || vipExpiry > System.currentTimeMillis();
    }

    /** The user as the app reads it (AGV2UserInfo). */
    public Map<String, Object> info() {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("user_id", id);
        info.put("nickname", nickname);
        info.put("avatar", avatar);
        info.put("phone", phone);
        info.put("is_vip", isVip());
        info.put("is_permanent_vip", permanentVip);
        info.put("vip_expiry_time", vipExpiry);
        return info;
    }
}
