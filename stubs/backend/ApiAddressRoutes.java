/*
 * Part of the backend stand-in (see BackendServer): delivery addresses, /api/address/*, and the
 * areas to pick them in (State's regions: level 1 provinces, 2 cities, 3 counties). Each user has
 * at most one default address (prop 1); the first one added is it.
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ApiAddressRoutes {

	static void register(BackendServer server) {
		server.route("/api/address/getAreaList", ApiAddressRoutes::getAreaList);
		server.route("/api/address/addAddress", ApiAddressRoutes::addAddress);
		server.route("/api/address/getAddressList", ApiAddressRoutes::getAddressList);
		server.route("/api/address/updateAddress", ApiAddressRoutes::updateAddress);
		server.route("/api/address/updateDefaultAddress", ApiAddressRoutes::updateDefaultAddress);
		server.route("/api/address/deleteAddress", ApiAddressRoutes::deleteAddress);
	}

	/** {pid, areaLevel}: the areas of that level under pid (id, areaName, pid, areaLevel). */
	static Object getAreaList(Request req, State st) {
		int pid = req.intParam("pid", 0);
		int level = req.intParam("areaLevel", 1);
		List<Object> data = new ArrayList<Object>();
		for (State.Region r : st.regions) {
			if (r.level == level && (level == 1 || r.pid == pid)) {
				data.add(Json.obj("id", r.id, "areaName", r.name, "pid", r.pid, "areaLevel", r.level));
			}
		}
		return ApiCommon.ok("获取成功", data);
	}

	/** AddressDefaultBean of an address. */
	static Map<String, Object> bean(ApiData.Address a) {
		return Json.obj("id", (long) a.id, "areaId", a.areaId, "uid", State.num(a.uid), "consignee", a.consignee,
				"address", a.address, "mobile", a.mobile, "prop", a.prop, "provinceCity", a.provinceCity,
				"addTime", a.addTime, "isValid", 1);
	}

	private static List<ApiData.Address> of(State st, String uid) {
		List<ApiData.Address> list = new ArrayList<ApiData.Address>();
		for (ApiData.Address a : st.api.addresses) {
			if (a.uid.equals(uid)) {
				list.add(a);
			}
		}
		return list;
	}

	private static void makeDefault(State st, ApiData.Address chosen) {
		for (ApiData.Address a : of(st, chosen.uid)) {
			a.prop = a == chosen ? 1 : 0;
		}
	}

	/** Fills the address from the fields sent (an area picked, or provinceCity written out), or says what is missing. */
	private static String fill(Request req, ApiData.Address a) {
		if (req.param("consignee").isEmpty()) {
			return "请输入收货人";
		}
		if (!req.param("mobile").matches("1\\d{10}")) {
			return "请输入正确的手机号";
		}
		if (req.param("address").isEmpty() || (req.intParam("areaId", 0) == 0 && req.param("provinceCity").isEmpty())) {
			return "请填写收货地址";
		}
		a.areaId = req.intParam("areaId", 0);
		a.consignee = req.param("consignee");
		a.mobile = req.param("mobile");
		a.address = req.param("address");
		a.provinceCity = req.param("provinceCity");
		return null;
	}

	/** {areaId, uid, consignee, address, mobile, prop (1: the default), provinceCity}: a new address. */
	static Object addAddress(Request req, State st) {
		String uid = req.param("uid");
		if (st.userById(uid) == null) {
			return ApiCommon.fail("用户不存在");
		}
		ApiData.Address a = new ApiData.Address();
		String missing = fill(req, a);
		if (missing != null) {
			return ApiCommon.fail(missing);
		}
		a.id = st.nextId();
		a.uid = uid;
		a.addTime = State.now();
		boolean first = of(st, uid).isEmpty();
		st.api.addresses.add(a);
		if (first || req.intParam("prop", 0) == 1) {
			makeDefault(st, a);
		}
		return ApiCommon.ok("添加成功", bean(a));
	}

	/** {uid}: the user's addresses, the default first. */
	static Object getAddressList(Request req, State st) {
		List<Object> data = new ArrayList<Object>();
		for (int pass = 1; pass >= 0; pass--) {
			for (ApiData.Address a : of(st, req.param("uid"))) {
				if ((a.prop == 1) == (pass == 1)) {
					data.add(bean(a));
				}
			}
		}
		return ApiCommon.ok("获取成功", data);
	}

	/** {addressId and the fields of addAddress}: changes the user's address; data is it. */
	static Object updateAddress(Request req, State st) {
		ApiData.Address a = st.api.address(req.intParam("addressId", 0));
		if (a == null || !a.uid.equals(req.param("uid"))) {
			return ApiCommon.fail("地址不存在");
		}
		String missing = fill(req, a);
		if (missing != null) {
			return ApiCommon.fail(missing);
		}
		if (req.intParam("prop", 0) == 1) {
			makeDefault(st, a);
		}
		return ApiCommon.ok("修改成功", bean(a));
	}

	/** {uid, addressId}: makes it the user's default address. */
	static Object updateDefaultAddress(Request req, State st) {
		ApiData.Address a = st.api.address(req.intParam("addressId", 0));
		if (a == null || !a.uid.equals(req.param("uid"))) {
			return ApiCommon.fail("地址不存在");
		}
		makeDefault(st, a);
		return ApiCommon.ok("设置成功");
	}

	/** {addressId}: deletes the address (the next one becomes the default when it was). */
	static Object deleteAddress(Request req, State st) {
		ApiData.Address a = st.api.address(req.intParam("addressId", 0));
		if (a == null) {
			return ApiCommon.fail("地址不存在");
		}
		st.api.addresses.remove(a);
		List<ApiData.Address> rest = of(st, a.uid);
		if (a.prop == 1 && !rest.isEmpty()) {
			makeDefault(st, rest.get(0));
		}
		return ApiCommon.ok("删除成功");
	}
}
