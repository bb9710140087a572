/*
 * Part of the backend stand-in (see BackendServer): paying an order, /api/pay/*. The payment
 * services (Alipay, WeChat Pay) can't be had: asking to pay is taken as paid, and the order is
 * then sent (see ApiMallRoutes).
 */
package backend;

public class ApiPayRoutes {

	static void register(BackendServer server) {
		server.route("/api/pay/orderPayByAli", (req, st) -> pay(req, st, "支付宝"));
		server.route("/api/pay/orderPayByWx", (req, st) -> pay(req, st, "微信支付"));
	}

	/** {orderId}: pays the unpaid order; data {orderId, payAmount, payWay}. */
	static Object pay(Request req, State st, String way) {
		ApiData.Order o = st.api.order(req.intParam("orderId", 0));
		if (o == null) {
			return ApiCommon.fail("订单不存在");
		}
		if (o.payStatus != 0 || o.orderStatus != 100) {
			return ApiCommon.fail("订单无需支付");
		}
		ApiMallRoutes.paid(o);
		return ApiCommon.ok("支付成功", Json.obj("orderId", o.id, "payAmount", ApiMallRoutes.money(o.payAmount), "payWay", way));
	}
}
