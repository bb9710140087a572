/*
 * Part of the backend stand-in (see BackendServer): /api/netease/refreshInfo, which asks the server
 * to hand the user's name and picture on to the chat service (the chat SDK stand-in keeps its own
 * users, so here it only answers with what would go).
 */
package backend;

public class ApiNeteaseRoutes {

	static void register(BackendServer server) {
		server.route("/api/netease/refreshInfo", ApiNeteaseRoutes::refreshInfo);
	}

	/** {uid}: the chat profile of the user (accid, name, icon). */
	static Object refreshInfo(Request req, State st) {
		State.User u = st.userById(req.param("uid"));
		if (u == null) {
			return ApiCommon.fail("用户不存在");
		}
		return ApiCommon.ok("更新成功", Json.obj("accid", u.userId, "name", u.userName, "icon", u.picPath));
	}
}
