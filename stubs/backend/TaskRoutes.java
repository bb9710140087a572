/*
 * Part of the backend stand-in (see BackendServer): coins and sign-in, csCampus/task/*.page. Each role
 * holds its own gold, silver and copper; signing in once a day adds SIGN_REWARD copper.
 */
package backend;

import java.util.List;

public class TaskRoutes {

	static final int SIGN_REWARD = 5;

	static void register(BackendServer server) {
		server.route("/csCampus/task/doTask.page", TaskRoutes::doTask);
	}

	/**
	 * {userRoleId (or userId: the user's first role), type, schoolId}: type "point" answers the role's
	 * gold, silver, copper, totalPoint (their sum) and lastday (last sign-in, yyyy-MM-dd, "" if none);
	 * type "sign" signs in for today and answers reward, totalPoint; code "0", or "1" with msg.
	 */
	static Object doTask(Request req, State st) {
		State.UserRole r = st.roleById(req.param("userRoleId"));
		if (r == null && !req.param("userId").isEmpty()) {
			List<State.UserRole> roles = st.rolesOf(req.param("userId"));
			r = roles.isEmpty() ? null : roles.get(0);
		}
		if (r == null) {
			return Json.obj("code", "1", "msg", "当前用户没有角色");
		}
		String type = req.param("type");
		if (type.equals("point")) {
			return Json.obj("code", "0", "msg", "获取成功", "gold", r.gold, "silver", r.silver, "copper", r.copper,
					"totalPoint", total(r), "lastday", lastDay(r));
		}
		if (type.equals("sign")) {
			String today = State.today();
			if (r.signDays.contains(today)) {
				return Json.obj("code", "1", "msg", "今天已经签到过了");
			}
			r.signDays.add(today);
			r.copper += SIGN_REWARD;
			return Json.obj("code", "0", "msg", "签到成功", "reward", String.valueOf(SIGN_REWARD),
					"totalPoint", total(r));
		}
		return Json.obj("code", "1", "msg", "未知的任务类型");
	}

	private static int total(State.UserRole r) {
		return r.gold + r.silver + r.copper;
	}

	private static String lastDay(State.UserRole r) {
		return r.signDays.isEmpty() ? "" : r.signDays.get(r.signDays.size() - 1);
	}
}
