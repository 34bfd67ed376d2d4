// Part of the backend stand-in (stands in for the app's own server): the VIP area's endpoints, as
// AGVipApi declares them. Orders are created unpaid; only a test's own call
// (BackendServer.markOrderPaid) pays one, which then gives its VIP period.
package backend;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import header.HeaderConfig;

public final class VipRoutes implements Routes, BackendServer.Resettable {
    /** The pay channels' app ids in the admin params: an empty one is not offered by the app. */
    static final String WECHAT_APP_ID = "wx0000000000standin";
    static final String ALIPAY_APP_ID = "2021000000000000";

    private BackendServer server;

    @Override
    public void register(BackendServer server) {
        this.server = server;
        reset();
        // Period 1, 2, 3, 4: one, three, twelve months, permanent; the price is the admin params' one.
        server.post("/api/v2/vip/order", call -> {
            User user = call.user();
            if (user.permanentVip) throw ApiError.message("already a permanent VIP");
            String pkg = call.header(HeaderConfig.PACKAGE_NAME);
            JsonObject params = server.app(pkg == null || pkg.isEmpty() ? BackendServer.APP_PACKAGE : pkg);
            if (params == null) throw ApiError.message("unknown app " + pkg);
            int period = call.intParam("vip_period", 0);
            String[] priceKeys = {"month_price_1", "month_price_3", "month_price_12", "permanent_price"};
            if (period < 1 || period > 4) throw ApiError.message("bad vip_period");
            double price = params.get(priceKeys[period - 1]).getAsDouble();
            if (Math.abs(call.doubleParam("price", -1) - price) > 0.001) throw ApiError.message("the price has changed, please reopen the page");
            String scene = call.param("scene", "");
            String idKey = "1".equals(scene) ? "pay_wechat_app_id" : "2".equals(scene) ? "pay_alipay_app_id" : null;
            String appId = idKey == null || !params.has(idKey) ? "" : params.get(idKey).getAsString();
            if (appId.isEmpty() || !appId.equals(call.param("channel_value"))) throw ApiError.message("this pay channel is not available");
            String payMethod = call.param("pay_method", "app");
            int[] months = {1, 3, 12};
            Order order = server.createOrder(user, "vip", price, paid -> {
                User buyer = server.user(paid.userId);
                if (period == 4) buyer.permanentVip = true;
                else server.extendVip(buyer, months[period - 1]);
            });
            order.detail.put("vip_period", period);
            order.detail.put("scene", scene);
            order.detail.put("pay_method", payMethod);
            order.detail.put("vip_tips", call.param("vip_tips", ""));
            order.detail.put("device_id", call.param("device_id", ""));

            Map<String, Object> detail = new LinkedHashMap<>();
            if ("qr".equals(payMethod)) {
                detail.put("courseSkuCode", server.baseUrl() + "/pay/qr/" + order.id);
            } else if ("2".equals(scene)) {
                // Unlike the order string a real Alipay app payment takes, this one carries no
                // sign or sign type, only the app id, the order id and the amount.
                detail.put("courseSkuCode", "app_id=" + appId + "&out_trade_no=" + order.id + "&total_amount=" + price);
            } else {
                detail.put("courseSkuCode", "");
                detail.put("partnerId", "1900000000");
                detail.put("prepayId", "wx" + order.id);
                detail.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
                detail.put("timeStamp", String.valueOf(order.createdAt / 1000));
                detail.put("packageValue", "Sign=WXPay");
                // Unlike a real WeChat Pay app payment, whose sign is made with the merchant key
                // over these fields, this sign is only the hex hash code of the order id joined
                // with the price, and the partner id, prepay id and package value are fixed or
                // built here.
                detail.put("sign", Integer.toHexString((order.id + price).hashCode()));
            }
            return detail;
        });
    }

    /** This app's admin params name both pay channels' app ids (the WeChat one may be named already). */
    @Override
    public void reset() {
        JsonObject params = server.app(BackendServer.APP_PACKAGE);
        if (params == null) return;
        if (!params.has("pay_wechat_app_id")) params.addProperty("pay_wechat_app_id", WECHAT_APP_ID);
        if (!params.has("pay_alipay_app_id")) params.addProperty("pay_alipay_app_id", ALIPAY_APP_ID);
    }
}
