// Part of the backend stand-in (stands in for the app's own server): a purchase order.
package backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * An order (VIP, points recharge, ...). Created unpaid; only a test's own call
 * (BackendServer.markOrderPaid) pays it, which runs what its area gave as onPaid.
 */
public final class Order {
    public final String id;
    public final String userId;
    public final String kind;
    public final double amount;
    public final long createdAt = System.currentTimeMillis();
    public final Map<String, Object> detail = new LinkedHashMap<>();
    public volatile boolean paid;
    final Consumer<Order> onPaid;

    Order(String id, String userId, String kind, double amount, Consumer<Order> onPaid) {
        this.id = id;
        this.userId = userId;
        this.kind = kind;
        this.amount = amount;
        this.onPaid = onPaid;
    }

    public Map<String, Object> info() {
        Map<String, Object> info = new LinkedHashMap<>(detail);
        info.put("order_id", id);
        info.put("kind", kind);
        info.put("amount", amount);
        info.put("paid", paid);
        info.put("create_time", createdAt);
        return info;
    }
}
