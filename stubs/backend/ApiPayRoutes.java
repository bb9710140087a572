/*
 * Part of the backend stand-in (see BackendServer): paying an order, /api/pay/*, and the billing
 * stand-in for the payment services (Alipay, WeChat Pay), which can't be had. Asking to pay hands
 * the order to the payment service as a bill and answers that it is not paid yet: the order stays
 * unpaid. Only the payment service's notice (pay/notify, which the app never sends; a test sends
 * it in the service's place) makes it paid, and the order is then sent (see ApiMallRoutes).
 */
package backend;

public class ApiPayRoutes {

	static void register(BackendServer server) {
		server.route("/api/pay/orderPayByAli", (req, st) -> pay(req, st, "支付宝"));
		server.route("/api/pay/orderPayByWx", (req, st) -> pay(req, st, "微信支付"));
		server.route("/api/pay/notify", ApiPayRoutes::notifyPaid);
	}

	/** {orderId}: bills the unpaid order; data {orderId, payAmount, payWay, payStatus 0}. */
	static Object pay(Request req, State st, String way) {
		ApiData.Order o = st.api.order(req.intParam("orderId", 0));
		if (o == null) {
			return ApiCommon.fail("订单不存在");
		}
		if (o.payStatus != 0 || o.orderStatus != 100) {
			return ApiCommon.fail("订单无需支付");
		}
		o.payWay = way;
		return ApiCommon.ok("订单尚未支付", Json.obj("orderId", o.id, "payAmount", ApiMallRoutes.money(o.payAmount),
				"payWay", way, "payStatus", o.payStatus));
	}

	/** {orderId}: the payment service tells that the billed order was paid. */
	static Object notifyPaid(Request req, State st) {
		ApiData.Order o = st.api.order(req.intParam("orderId", 0));
		if (o == null) {
			return ApiCommon.fail("订单不存在");
		}
		if (o.payWay == null) {
			return ApiCommon.fail("订单未发起支付");
		}
		if (o.payStatus != 0 || o.orderStatus != 100) {
			return ApiCommon.fail("订单无需支付");
		}
		ApiMallRoutes.paid(o);
		return ApiCommon.ok("支付成功");
	}
}
