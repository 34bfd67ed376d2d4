// Part of the backend stand-in (stands in for the app's own server): the points area's endpoints,
// as AGIntegralApi, AGGoodsApi, AGReceiptApi and AGWithdrawApi declare them: the points ledger's
// pages and spending, recharge orders (created unpaid), VIP bought with points, the gift catalogue
// and gift orders, shipping addresses, and withdrawals to a bound account within the limits.
package backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public final class PointsRoutes implements Routes, BackendServer.Resettable {
    /** The recharge amounts the app offers; one unit of money buys 1000 points. */
    static final long[] RECHARGE_AMOUNTS = {1000, 5000, 15000, 50000};
    /** The payout method: the points one withdrawal may take. */
    static final int WITHDRAW_METHOD_ID = 1;
    static final long WITHDRAW_MIN = 1000;
    static final long WITHDRAW_MAX = 50000;

    private static final String RECEIPTS = "points.receipts";
    private static final String ORDERS = "points.orders";
    private static final String ACCOUNT = "points.withdrawAccount";

    /** A choice of a gift; stock and buy counts change as orders come in. */
    static final class Sub {
        final long id;
        final String name;
        final float price;
        final int pictureIndex;
        int stock;

        Sub(long id, String name, float price, int pictureIndex, int stock) {
            this.id = id;
            this.name = name;
            this.price = price;
            this.pictureIndex = pictureIndex;
            this.stock = stock;
        }

        Map<String, Object> info() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", id);
            m.put("name", name);
            m.put("price", price);
            m.put("publicity_map_index", pictureIndex);
            m.put("stock", stock);
            return m;
        }
    }

    static final class Gift {
        final long id;
        final String name;
        final String content;
        final String wechat;
        String pictures = "";
        int buyCount;
        final List<Sub> subs = new ArrayList<>();

        Gift(long id, String name, String content, String wechat) {
            this.id = id;
            this.name = name;
            this.content = content;
            this.wechat = wechat;
        }

        float lowestPrice() {
            float lowest = Float.MAX_VALUE;
            for (Sub s : subs) lowest = Math.min(lowest, s.price);
            return subs.isEmpty() ? 0f : lowest;
        }

        Map<String, Object> info() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", id);
            m.put("name", name);
            m.put("buy_count", buyCount);
            m.put("content", content);
            m.put("wechat", wechat);
            m.put("lowest_price", lowestPrice());
            m.put("publicity_map", pictures);
            return m;
        }
    }

    private BackendServer server;
    private final List<Gift> gifts = new CopyOnWriteArrayList<>();

    @Override
    public void register(BackendServer server) {
        this.server = server;
        seedGifts();

        // ---- points
        server.get("/api/v2/integral/history", call -> {
            User user = call.user();
            return page(server.history(user), call.intParam("page", 1), call.intParam("page_size", 20));
        });
        server.post("/api/v2/integral/reduce", call -> {
            User user = call.user();
            long fraction = call.longParam("fraction", 0);
            server.spendPoints(user, fraction, call.param("log", "spent"));
            return total(user);
        });
        server.post("/api/v2/integral/exchangeVip", call -> {
            User user = call.user();
            int level = call.intParam("level", 0);
            String priceKey;
            int months;
            switch (level) {
                case 1: priceKey = "month_price_1"; months = 1; break;
                case 2: priceKey = "month_price_3"; months = 3; break;
                case 3: priceKey = "month_price_12"; months = 12; break;
                case 4: priceKey = "permanent_price"; months = 0; break;
                default: throw ApiError.message("unknown VIP level " + level);
            }
            if (user.permanentVip) throw ApiError.message("already a permanent VIP");
            long cost = Math.round(server.app(BackendServer.APP_PACKAGE).get(priceKey).getAsDouble() * 1000);
            server.spendPoints(user, cost, "VIP (level " + level + ")");
            if (level == 4) user.permanentVip = true;
            else server.extendVip(user, months);
            return user.info();
        });
        server.post("/api/v2/integral/order", call -> {
            User user = call.user();
            long integral = call.longParam("integral", 0);
            boolean offered = false;
            for (long amount : RECHARGE_AMOUNTS) offered |= amount == integral;
            if (!offered) throw ApiError.message("unknown recharge amount " + integral);
            double price = integral / 1000.0;
            if (Math.abs(call.doubleParam("price", -1) - price) > 0.001) throw ApiError.message("price does not match");
            String title = call.param("title", "recharge " + integral);
            Order order = server.createOrder(user, "integral", price, paid -> server.addPoints(user, integral, title));
            order.detail.put("integral", integral);
            order.detail.put("channel", call.param("channel", ""));
            order.detail.put("pay_type", call.param("pay_type", ""));
            Map<String, Object> data = new LinkedHashMap<>();
            // The answer has the field names of a WeChat Pay app payment. Here partnerId and sign
            // are empty, and the prepay id and nonce are both this order's own id, so none of it
            // comes from WeChat's prepay step. The order is paid only through
            // BackendServer.markOrderPaid.
            data.put("courseSkuCode", server.baseUrl() + "/pay/" + order.id);
            data.put("partnerId", "");
            data.put("prepayId", order.id);
            data.put("nonceStr", order.id);
            data.put("timeStamp", String.valueOf(order.createdAt / 1000));
            data.put("packageValue", "Sign=WXPay");
            data.put("sign", "");
            return data;
        });

        // ---- gifts and gift orders
        server.get("/api/v2/goods/list", call -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Gift g : gifts) all.add(g.info());
            return page(all, call.intParam("page", 1), call.intParam("page_size", 10));
        });
        server.get("/api/v2/goods/detail", call -> {
            Gift gift = gift(call.longParam("id", 0));
            List<Map<String, Object>> subs = new ArrayList<>();
            for (Sub s : gift.subs) subs.add(s.info());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("main", gift.info());
            data.put("sub", subs);
            return data;
        });
        server.post("/api/v2/goods/order", call -> {
            User user = call.user();
            Gift gift = gift(call.longParam("goods_id", 0));
            Sub sub = null;
            long subId = call.longParam("sub_product_id", 0);
            for (Sub s : gift.subs) if (s.id == subId) sub = s;
            if (sub == null) throw ApiError.message("no such choice");
            int number = call.intParam("number", 0);
            if (number < 1) throw ApiError.message("bad number");
            String[] receipt = {call.require("receipt_name"), call.require("receipt_phone"),
                    call.param("receipt_area", ""), call.require("receipt_address")};
            Map<String, Object> order = new LinkedHashMap<>();
            synchronized (this) {
                if (sub.stock < number) throw ApiError.message("out of stock");
                sub.stock -= number;
                gift.buyCount += number;
            }
            order.put("order_no", call.param("order_no", server.newId()));
            order.put("main_name", gift.name);
            order.put("sub_name", sub.name);
            order.put("amount", call.longParam("amount", 0));
            order.put("number", number);
            order.put("status", "To be shipped");
            order.put("order_time", call.param("order_time", ""));
            order.put("receipt_name", receipt[0]);
            order.put("receipt_phone", receipt[1]);
            order.put("receipt_area", receipt[2]);
            order.put("receipt_address", receipt[3]);
            list(user, ORDERS).add(order);
            return order;
        });
        server.get("/api/v2/goods/orders", call -> newestFirst(list(call.user(), ORDERS)));

        // ---- shipping addresses (the last one saved is the default)
        server.get("/api/v2/receipt/default", call -> {
            List<Map<String, Object>> receipts = list(call.user(), RECEIPTS);
            return receipts.isEmpty() ? null : receipts.get(receipts.size() - 1);
        });
        server.get("/api/v2/receipt/list", call -> newestFirst(list(call.user(), RECEIPTS)));
        server.post("/api/v2/receipt/save", call -> {
            User user = call.user();
            Map<String, Object> receipt = new LinkedHashMap<>();
            long id = call.longParam("id", 0);
            receipt.put("id", id > 0 ? id : Long.parseLong(server.newId()));
            receipt.put("name", call.require("name"));
            receipt.put("phone", call.require("phone"));
            receipt.put("province_city_district", call.param("province_city_district", ""));
            receipt.put("address", call.require("address"));
            List<Map<String, Object>> receipts = list(user, RECEIPTS);
            synchronized (receipts) {
                if (id > 0 && !receipts.removeIf(r -> ((Number) r.get("id")).longValue() == id)) {
                    throw ApiError.message("no such address");
                }
                receipts.add(receipt);
            }
            return receipt;
        });

        // ---- withdrawals
        server.get("/api/v2/withdraw/check", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("accounts", call.user().extra.get(ACCOUNT));
            data.put("methods", Collections.singletonList(method()));
            return data;
        });
        server.post("/api/v2/withdraw/bind", call -> {
            User user = call.user();
            if (call.intParam("method_id", WITHDRAW_METHOD_ID) != WITHDRAW_METHOD_ID) throw ApiError.message("unknown method");
            Map<String, Object> account = new LinkedHashMap<>();
            account.put("account", call.require("account"));
            account.put("name", call.require("name"));
            user.extra.put(ACCOUNT, account);
            return account;
        });
        server.post("/api/v2/withdraw/apply", call -> {
            User user = call.user();
            @SuppressWarnings("unchecked")
            Map<String, Object> account = (Map<String, Object>) user.extra.get(ACCOUNT);
            if (account == null) throw ApiError.message("bind an account first");
            long amount = call.longParam("amount", 0);
            if (amount < WITHDRAW_MIN || amount > WITHDRAW_MAX) {
                throw ApiError.message("each withdrawal takes " + WITHDRAW_MIN + " to " + WITHDRAW_MAX + " points");
            }
            server.spendPoints(user, amount, "Withdraw to " + account.get("account"));
            return total(user);
        });
    }

    /** Test hook: keeps an address for [user] as if the user had saved it (the last one kept is the default). */
    public void addReceipt(User user, String name, String phone, String address) {
        Map<String, Object> receipt = new LinkedHashMap<>();
        receipt.put("id", Long.parseLong(server.newId()));
        receipt.put("name", name);
        receipt.put("phone", phone);
        receipt.put("province_city_district", "");
        receipt.put("address", address);
        list(user, RECEIPTS).add(receipt);
    }

    @Override
    public void reset() {
        seedGifts();
    }

    private Map<String, Object> total(User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total_fraction", server.points(user));
        return data;
    }

    private static Map<String, Object> method() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", WITHDRAW_METHOD_ID);
        m.put("name", "Alipay");
        m.put("min_amount", WITHDRAW_MIN);
        m.put("max_amount", WITHDRAW_MAX);
        return m;
    }

    private Gift gift(long id) {
        for (Gift g : gifts) if (g.id == id) return g;
        throw ApiError.message("no such gift");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(User user, String key) {
        return (List<Map<String, Object>>) user.extra.computeIfAbsent(key, k -> new CopyOnWriteArrayList<Map<String, Object>>());
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> list) {
        List<Map<String, Object>> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    /** Page [page] (from 1) of [size] items; past the end an empty list. */
    static <T> List<T> page(List<T> all, int page, int size) {
        if (page < 1 || size < 1) throw ApiError.message("bad page");
        int from = (page - 1) * size;
        if (from >= all.size()) return Collections.emptyList();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** The catalogue: twelve gifts (so the list has two pages), each with choices and pictures. */
    private void seedGifts() {
        gifts.clear();
        String[][] names = {
                {"Desk lamp", "Warm", "Cold"}, {"Power bank", "10000 mAh", "20000 mAh"},
                {"Umbrella", "Black", "Blue"}, {"Water bottle", "500 ml", "750 ml"},
                {"Notebook", "Lined", "Blank"}, {"Headphones", "White", "Black"},
                {"Backpack", "Grey", "Green"}, {"Mug", "Red", "White"},
                {"Torch keyring", "Silver", "Gold"}, {"USB cable", "1 m", "2 m"},
                {"Phone stand", "Metal", "Wood"}, {"Tote bag", "Canvas", "Cotton"},
        };
        for (int i = 0; i < names.length; i++) {
            long id = 101 + i;
            Gift gift = new Gift(id, names[i][0], "A " + names[i][0].toLowerCase() + " sent by post.",
                    i % 3 == 0 ? "points_service" : null);
            float base = 1000f * (i % 4 + 1);
            gift.subs.add(new Sub(id * 10 + 1, names[i][1], base, 0, 20));
            gift.subs.add(new Sub(id * 10 + 2, names[i][2], base + 500f, 1, i == 0 ? 1 : 20));
            gift.pictures = picture(gift.id, 0) + "|" + picture(gift.id, 1);
            gifts.add(gift);
        }
    }

    /** A plain picture of a gift, kept as an uploaded file. */
    private String picture(long giftId, int index) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor(((giftId * 37 + index * 11) % 100) / 100f, 0.45f, 0.9f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return server.putFile("gift_" + giftId + "_" + index + ".png", "image/png", out.toByteArray());
    }
}
