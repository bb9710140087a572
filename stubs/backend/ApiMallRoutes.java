/*
 * Part of the backend stand-in (see BackendServer): the points mall of the newer API, /api/mall/*:
 * the goods of the businesses (ApiData.Goods), orders and the user's points. An order pays with up
 * to the goods' maxPoint points a piece (100 points = 1 yuan, no more than the user has) and money
 * for the rest; one paid in full by points is paid at once, else pay/ bills it. The stand-in has no
 * seller side, so a paid order is sent at once (150); the buyer confirms it (900), or asks to
 * return it (210, accepted at once) and then tells how it comes back. Cancelling or deleting an
 * unpaid order gives its points and stock back.
 */
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ApiMallRoutes {

	static final List<Integer> SENT = Arrays.asList(150, 155, 160, 180, 205);
	static final List<Integer> OPEN = Arrays.asList(100, 110);
	static final List<Integer> CLOSED = Arrays.asList(900, 910, 998, 999);
	static final List<Integer> RETURNING = Arrays.asList(200, 210);

	static void register(BackendServer server) {
		server.route("/api/mall/getAuthorInfo", ApiMallRoutes::getAuthorInfo);
		server.route("/api/mall/getGoodsList", ApiMallRoutes::getGoodsList);
		server.route("/api/mall/getGoodsDetail", ApiMallRoutes::getGoodsDetail);
		server.route("/api/mall/addOrder", ApiMallRoutes::addOrder);
		server.route("/api/mall/getNewOrderList", ApiMallRoutes::getNewOrderList);
		server.route("/api/mall/getOrderDetail", ApiMallRoutes::getOrderDetail);
		server.route("/api/mall/cancelOrder", ApiMallRoutes::cancelOrder);
		server.route("/api/mall/returnOrderInfo", ApiMallRoutes::returnOrderInfo);
		server.route("/api/mall/deleteOrder", ApiMallRoutes::deleteOrder);
		server.route("/api/mall/confirmOrder", ApiMallRoutes::confirmOrder);
		server.route("/api/mall/returnOrder", ApiMallRoutes::returnOrder);
		server.route("/api/mall/getPointList", ApiMallRoutes::getPointList);
	}

	static String statusDes(int status) {
		switch (status) {
			case 100:
				return "待付款";
			case 110:
				return "待发货";
			case 150:
				return "已发货";
			case 200:
				return "退货申请中";
			case 210:
				return "退货中";
			case 900:
				return "已完成";
			case 998:
				return "已取消";
			default:
				return "";
		}
	}

	static String shippingName(String shippingId) {
		return "1".equals(shippingId) ? "到店自提" : "2".equals(shippingId) ? "物流快递" : "3".equals(shippingId) ? "送货上门" : "";
	}

	static double price(ApiData.Goods g) {
		try {
			return Double.parseDouble(g.shopPrice);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static String money(double yuan) {
		return String.format("%.2f", yuan);
	}

	/** GoodBean of a goods. */
	static Map<String, Object> goodBean(ApiData.Goods g) {
		return Json.obj("id", g.id, "goodsName", g.goodsName, "goodsThumb", g.goodsThumb, "shopPrice", g.shopPrice,
				"maxPoint", g.maxPoint, "goodsNumber", g.goodsNumber, "saleNumber", g.saleNumber, "isGroup", g.isGroup,
				"minGroupNum", g.minGroupNum, "groupingNum", g.groupingNum, "isNew", g.isNew,
				"isRecommend", g.isRecommend, "isBest", g.isBest);
	}

	/**
	 * {uid, typeId, studentId, authorId (a business), authorRole, isWithDetail}: the author of goods
	 * and articles (SellerDetailMsgBean, as article/getBusinessInfo).
	 */
	static Object getAuthorInfo(Request req, State st) {
		ApiData.Business b = st.api.business(req.param("authorId"));
		if (b == null) {
			return ApiCommon.fail("商家不存在");
		}
		return ApiCommon.ok("获取成功", ApiArticleRoutes.sellerBean(st, b, req.param("uid"), ""));
	}

	/**
	 * {uid, typeId, studentId, sortType (1 newest, 2 price up, 3 price down, 4 best selling),
	 * pageNum, isRecommend, isBest, isNew, isGroup (1: only those), businessId and tagId ("0" or
	 * left out: any; a level-1 tag takes in its level-2 tags)}: goods (GoodListBean: list, pageCount).
	 */
	static Object getGoodsList(Request req, State st) {
		String businessId = req.param("businessId");
		String tagId = req.param("tagId");
		List<ApiData.Goods> found = new ArrayList<ApiData.Goods>();
		for (ApiData.Goods g : st.api.goods) {
			if ((req.intParam("isRecommend", 0) == 1 && g.isRecommend != 1) || (req.intParam("isBest", 0) == 1 && g.isBest != 1)
					|| (req.intParam("isNew", 0) == 1 && g.isNew != 1) || (req.intParam("isGroup", 0) == 1 && g.isGroup != 1)) {
				continue;
			}
			if (!ApiCommon.empty(businessId) && !businessId.equals("0") && !businessId.equals(g.businessId)) {
				continue;
			}
			if (!ApiCommon.empty(tagId) && !tagId.equals("0") && !tagId.equals(g.tagId)) {
				ApiData.Tag t = g.tagId == null ? null : st.api.tag(g.tagId);
				if (t == null || !tagId.equals(t.parentId)) {
					continue;
				}
			}
			found.add(g);
		}
		int sort = req.intParam("sortType", 1);
		Comparator<ApiData.Goods> order = sort == 2 ? Comparator.comparingDouble(ApiMallRoutes::price)
				: sort == 3 ? Comparator.comparingDouble((ApiData.Goods g) -> price(g)).reversed()
				: sort == 4 ? Comparator.comparingInt((ApiData.Goods g) -> g.saleNumber).reversed()
				: Comparator.comparingInt((ApiData.Goods g) -> g.id).reversed();
		found.sort(order);
		List<Object> list = new ArrayList<Object>();
		for (ApiData.Goods g : ApiCommon.page(found, req.intParam("pageNum", 1))) {
			list.add(goodBean(g));
		}
		return ApiCommon.ok("获取成功", Json.obj("list", list, "pageCount", ApiCommon.pageCount(found.size())));
	}

	/** {goodsId}: the goods (GoodDetailBean). */
	static Object getGoodsDetail(Request req, State st) {
		ApiData.Goods g = st.api.goods(req.intParam("goodsId", 0));
		if (g == null) {
			return ApiCommon.fail("商品不存在");
		}
		List<Object> imgs = new ArrayList<Object>();
		for (String url : g.imgList) {
			imgs.add(Json.obj("imgUrl", url));
		}
		Map<String, Object> bean = goodBean(g);
		bean.put("goodsDesc", g.goodsDesc);
		bean.put("promoteEndDate", g.promoteEndDate);
		bean.put("groupRule", g.groupRule);
		bean.put("isReturn", g.isReturn);
		bean.put("authorId", g.businessId);
		bean.put("authorRole", ApiArticleRoutes.BUSINESS_ROLE);
		bean.put("dispatchTypes", g.dispatchTypes);
		bean.put("selfAddress", g.selfAddress);
		bean.put("dispatchNote", g.dispatchNote);
		bean.put("imgList", imgs);
		return ApiCommon.ok("获取成功", bean);
	}

	/**
	 * {typeId, studentId, shippingId (one of the goods' dispatchTypes), uid, goodsId, goodsNum,
	 * addressId (needed but for self pickup), postscript}: a new order (data: id, payStatus).
	 */
	static Object addOrder(Request req, State st) {
		String uid = req.param("uid");
		ApiData.Goods g = st.api.goods(req.intParam("goodsId", 0));
		int num = req.intParam("goodsNum", 0);
		String shippingId = req.param("shippingId");
		if (st.userById(uid) == null) {
			return ApiCommon.fail("用户不存在");
		}
		if (g == null) {
			return ApiCommon.fail("商品不存在");
		}
		if (num < 1) {
			return ApiCommon.fail("请选择购买数量");
		}
		if (num > g.goodsNumber) {
			return ApiCommon.fail("库存不足");
		}
		if (shippingId.isEmpty() || g.dispatchTypes == null || !ApiCommon.ids(g.dispatchTypes).contains(shippingId)) {
			return ApiCommon.fail("请选择配送方式");
		}
		ApiData.Address a = st.api.address(req.intParam("addressId", 0));
		if ((a == null || !a.uid.equals(uid)) && !shippingId.equals("1")) {
			return ApiCommon.fail("请选择收货地址");
		}
		ApiData.Order o = new ApiData.Order();
		o.id = st.nextId();
		o.orderSn = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + ApiCommon.digits(4);
		o.uid = uid;
		o.typeId = req.param("typeId");
		o.studentId = ApiCommon.empty(req.param("studentId")) ? null : req.param("studentId");
		o.goodsId = g.id;
		o.goodsNum = num;
		o.shippingId = shippingId;
		if (a != null && a.uid.equals(uid)) {
			o.addressId = a.id;
			o.consignee = a.consignee;
			o.mobile = a.mobile;
			o.address = (a.provinceCity == null ? "" : a.provinceCity) + a.address;
		}
		o.postscript = ApiCommon.empty(req.param("postscript")) ? null : req.param("postscript");
		double total = price(g) * num;
		int cents = (int) Math.round(total * 100);
		o.payPoint = (int) Math.min(Math.min((long) g.maxPoint * num, (long) Math.floor(st.api.pointBalance(uid))), cents);
		o.payAmount = (cents - o.payPoint) / 100.0;
		o.addTime = State.now();
		if (o.payPoint > 0) {
			st.api.addPoints(st, uid, -o.payPoint, "购买" + g.goodsName);
		}
		g.goodsNumber -= num;
		g.saleNumber += num;
		if (o.payAmount == 0) {
			paid(o);
		} else {
			o.orderStatus = 100;
		}
		st.api.orders.add(o);
		return ApiCommon.ok("下单成功", Json.obj("id", o.id, "payStatus", o.payStatus, "payAmount", money(o.payAmount),
				"payPoint", o.payPoint));
	}

	/** The order is paid and, there being no seller side, sent. */
	static void paid(ApiData.Order o) {
		o.payStatus = 1;
		o.orderStatus = 150;
		if ("2".equals(o.shippingId)) {
			o.deliveryName = "顺丰速运";
			o.invoiceNo = "SF" + ApiCommon.digits(10);
		}
	}

	/** OrderListBean.ListBean of an order. */
	static Map<String, Object> orderBean(State st, ApiData.Order o) {
		ApiData.Goods g = st.api.goods(o.goodsId);
		ApiData.Business b = g == null ? null : st.api.business(g.businessId);
		List<Object> goods = new ArrayList<Object>();
		if (g != null) {
			goods.add(Json.obj("id", g.id, "authorId", g.businessId, "authorRole", ApiArticleRoutes.BUSINESS_ROLE,
					"goodsName", g.goodsName, "goodsThumb", g.goodsThumb, "isGroup", g.isGroup, "maxPoint", g.maxPoint,
					"goodsNumber", o.goodsNum, "saleNumber", g.saleNumber, "promoteEndDate", g.promoteEndDate,
					"selfAddress", g.selfAddress));
		}
		return Json.obj("id", o.id, "orderSn", o.orderSn, "orderStatus", o.orderStatus,
				"orderStatusDes", statusDes(o.orderStatus), "payStatus", o.payStatus, "payAmount", money(o.payAmount),
				"payPoint", String.valueOf(o.payPoint), "imgUrl", b == null ? null : b.imgUrl,
				"businessName", b == null ? null : b.businessName, "shippingId", o.shippingId,
				"shippingName", shippingName(o.shippingId), "deliveryName", o.deliveryName, "invoiceNo", o.invoiceNo,
				"returnShippingId", o.returnShippingId, "returnShippingName", o.returnShippingId == null ? null : "3".equals(o.returnShippingId) ? "送货到店" : shippingName(o.returnShippingId),
				"returnDeliveryName", o.returnDeliveryName, "returnDeliveryNo", o.returnDeliveryNo,
				"postscript", o.postscript, "returnNote", o.returnNote, "deliveryNote", o.deliveryNote,
				"mallGoodsList", goods);
	}

	/**
	 * {typeId, pageNum, studentId, uid, and payStatus (the unpaid: 0) or orderStatus (150 sent,
	 * 900 closed, 200 returns)}: the user's orders, newest first (OrderListBean: list, pageCount).
	 */
	static Object getNewOrderList(Request req, State st) {
		String uid = req.param("uid");
		List<Integer> statuses = null;
		if (req.has("orderStatus")) {
			int status = req.intParam("orderStatus", 0);
			statuses = status == 150 ? SENT : status == 900 ? CLOSED : status == 200 ? RETURNING : Arrays.asList(status);
		}
		List<ApiData.Order> found = new ArrayList<ApiData.Order>();
		for (ApiData.Order o : st.api.orders) {
			if (!o.uid.equals(uid)) {
				continue;
			}
			if (req.has("payStatus") && (o.payStatus != req.intParam("payStatus", 0) || !OPEN.contains(o.orderStatus))) {
				continue;
			}
			if (statuses != null && !statuses.contains(o.orderStatus)) {
				continue;
			}
			found.add(o);
		}
		found.sort((a, b) -> b.id - a.id);
		List<Object> list = new ArrayList<Object>();
		for (ApiData.Order o : ApiCommon.page(found, req.intParam("pageNum", 1))) {
			list.add(orderBean(st, o));
		}
		return ApiCommon.ok("获取成功", Json.obj("list", list, "pageCount", ApiCommon.pageCount(found.size())));
	}

	/** {orderId}: the order (OrderDetailBean: status, consignee, address, amount, time, goods). */
	static Object getOrderDetail(Request req, State st) {
		ApiData.Order o = st.api.order(req.intParam("orderId", 0));
		if (o == null) {
			return ApiCommon.fail("订单不存在");
		}
		ApiData.Goods g = st.api.goods(o.goodsId);
		List<Object> goods = new ArrayList<Object>();
		if (g != null) {
			goods.add(Json.obj("goodsSn", g.goodsSn, "goodsName", g.goodsName, "goodsThumb", g.goodsThumb,
					"goodsPrice", g.shopPrice, "goodsNumber", o.goodsNum));
		}
		Map<String, Object> bean = orderBean(st, o);
		bean.put("consignee", o.consignee);
		bean.put("mobile", o.mobile);
		bean.put("address", o.address);
		bean.put("goodsAmount", money(g == null ? 0 : price(g) * o.goodsNum));
		bean.put("addTime", o.addTime);
		bean.put("goodsList", goods);
		return ApiCommon.ok("获取成功", bean);
	}

	/** Gives the order's points and stock back. */
	private static void giveBack(State st, ApiData.Order o) {
		ApiData.Goods g = st.api.goods(o.goodsId);
		if (o.payPoint > 0) {
			st.api.addPoints(st, o.uid, o.payPoint, "订单" + o.orderSn + "退还积分");
		}
		if (g != null) {
			g.goodsNumber += o.goodsNum;
			g.saleNumber -= o.goodsNum;
		}
	}

	/** {orderId}: cancels an order not yet sent. */
	static Object cancelOrder(Request req, State st) {
		ApiData.Order o = st.api.order(req.intParam("orderId", 0));
		if (o == null) {
			return ApiCommon.fail("订单不存在");
		}
		if (!OPEN.contains(o.orderStatus)) {
			return ApiCommon.fail("订单当前不能取消");
		}
		giveBack(st, o);
		o.orderStatus = 998;
		return ApiCommon.ok("订单已取消");
	}

	/** {orderId}: the buyer got the goods. */
	static Object confirmOrder(Request req, State st) {
		ApiData.Order o = st.api.order(req.intParam("orderId", 0));
		if (o == null) {
			return ApiCommon.fail("订单不存在");
		}
		if (!SENT.contains(o.orderStatus)) {
			return ApiCommon.fail("订单当前不能确认收货");
		}
		o.orderStatus = 900;
		return ApiCommon.ok("已确认收货");
	}

	/** {orderId}: the buyer returns a sent order (goods that may be returned); accepted at once. */
	static Object returnOrder(Request req, State st) {
		ApiData.Order o = st.api.order(req.intParam("orderId", 0));
		if (o == null) {
			return ApiCommon.fail("订单不存在");
		}
		ApiData.Goods g = st.api.goods(o.goodsId);
		if (g != null && g.isReturn != 1) {
			return ApiCommon.fail("该商品不支持退货");
		}
		if (!SENT.contains(o.orderStatus)) {
			return ApiCommon.fail("订单当前不能退货");
		}
		o.orderStatus = 210;
		return ApiCommon.ok("退货申请已通过，请填写退货信息");
	}

	/**
	 * {orderId, returnShippingId, returnDeliveryName and returnDeliveryNo (by courier, 2),
	 * returnNote}: how a returned order comes back.
	 */
	static Object returnOrderInfo(Request req, State st) {
		ApiData.Order o = st.api.order(req.intParam("orderId", 0));
		if (o == null) {
			return ApiCommon.fail("订单不存在");
		}
		if (o.orderStatus != 210) {
			return ApiCommon.fail("订单当前不能退货");
		}
		String shipping = req.param("returnShippingId");
		if (shippingName(shipping).isEmpty()) {
			return ApiCommon.fail("请选择退货方式");
		}
		if (shipping.equals("2") && (req.param("returnDeliveryName").isEmpty() || req.param("returnDeliveryNo").isEmpty())) {
			return ApiCommon.fail("请填写快递公司和快递单号");
		}
		o.returnShippingId = shipping;
		o.returnDeliveryName = ApiCommon.empty(req.param("returnDeliveryName")) ? null : req.param("returnDeliveryName");
		o.returnDeliveryNo = ApiCommon.empty(req.param("returnDeliveryNo")) ? null : req.param("returnDeliveryNo");
		o.returnNote = ApiCommon.empty(req.param("returnNote")) ? null : req.param("returnNote");
		return ApiCommon.ok("提交成功");
	}

	/** {orderId}: deletes an order not yet sent (giving back what it took) or closed. */
	static Object deleteOrder(Request req, State st) {
		ApiData.Order o = st.api.order(req.intParam("orderId", 0));
		if (o == null) {
			return ApiCommon.fail("订单不存在");
		}
		if (!OPEN.contains(o.orderStatus) && !CLOSED.contains(o.orderStatus)) {
			return ApiCommon.fail("订单当前不能删除");
		}
		if (OPEN.contains(o.orderStatus)) {
			giveBack(st, o);
		}
		st.api.orders.remove(o);
		return ApiCommon.ok("删除成功");
	}

	/** {typeId, pageNum, studentId, uid}: the user's points log, newest first (amount, notes, addTime). */
	static Object getPointList(Request req, State st) {
		List<ApiData.Point> found = new ArrayList<ApiData.Point>();
		for (ApiData.Point p : st.api.points) {
			if (p.uid.equals(req.param("uid"))) {
				found.add(p);
			}
		}
		found.sort((a, b) -> b.id - a.id);
		List<Object> list = new ArrayList<Object>();
		for (ApiData.Point p : ApiCommon.page(found, req.intParam("pageNum", 1))) {
			list.add(Json.obj("amount", p.amount, "notes", p.notes, "addTime", p.addTime));
		}
		return ApiCommon.ok("获取成功", Json.obj("list", list, "pageCount", ApiCommon.pageCount(found.size()),
				"point", st.api.pointBalance(req.param("uid"))));
	}
}
