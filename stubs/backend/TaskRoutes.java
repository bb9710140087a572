/*
 * Part of the backend stand-in (see BackendServer): coins, sign-in and the points records,
 * csCampus/task/*.page. Each role holds its own gold, silver and copper; every reward goes through
 * State.award, which writes the log line the points, task and gold lists show. Signing in once a day
 * adds SIGN_REWARD copper, sharing (type 18) SHARE_REWARD gold, reading news (type news) READ_REWARD
 * silver.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class TaskRoutes {

	static final int SIGN_REWARD = 5;
	static final int SHARE_REWARD = 1;
	static final int READ_REWARD = 1;

	private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

	static void register(BackendServer server) {
		server.route("/csCampus/task/doTask.page", TaskRoutes::doTask);
		server.route("/csCampus/task/sevenDay.page", TaskRoutes::sevenDay);
		server.route("/csCampus/task/myTask.page", TaskRoutes::myTask);
		server.route("/csCampus/task/pointsList.page", TaskRoutes::pointsList);
		server.route("/csCampus/task/goldsList.page", TaskRoutes::goldsList);
		server.route("/csCampus/task/goldsList1.page", TaskRoutes::goldsList1);
	}

	/**
	 * {userRoleId (or userId: the user's first role), type, schoolId}: type "point" answers the role's
	 * gold, silver, copper, totalPoint (their sum) and lastday (last sign-in, yyyy-MM-dd, "" if none);
	 * type "sign" signs in for today, type "18" (a share) and "news" (a read) reward the role; these
	 * answer reward and totalPoint. Code "0", or "1" with msg.
	 */
	static Object doTask(Request req, State st) {
		State.UserRole r = role(req, st);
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
			st.award(r, "每日签到", "copper", SIGN_REWARD);
			return Json.obj("code", "0", "msg", "签到成功", "reward", String.valueOf(SIGN_REWARD),
					"totalPoint", total(r));
		}
		if (type.equals("18")) {
			st.award(r, "分享", "gold", SHARE_REWARD);
			return Json.obj("code", "0", "msg", "分享成功", "reward", String.valueOf(SHARE_REWARD),
					"totalPoint", total(r));
		}
		if (type.equals("news")) {
			st.award(r, "阅读新闻", "silver", READ_REWARD);
			return Json.obj("code", "0", "msg", "阅读成功", "reward", String.valueOf(READ_REWARD),
					"totalPoint", total(r));
		}
		return Json.obj("code", "1", "msg", "未知的任务类型");
	}

	/**
	 * {userRoleId}: the role's last seven days as "signDate" (today first: date yyyy-MM-dd, weekDay
	 * 星期X, isSign "1"/"0") and every role of its user as "points" (RolePointsBean: userRoleId,
	 * role_id, school_id, user_id, picRole, point = the role's total). Code "0".
	 */
	static Object sevenDay(Request req, State st) {
		State.UserRole r = st.roleById(req.param("userRoleId"));
		if (r == null) {
			return Json.obj("code", "1", "msg", "角色不存在");
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar day = Calendar.getInstance();
		List<Object> signDate = new ArrayList<Object>();
		for (int i = 0; i < 7; i++) {
			String date = format.format(day.getTime());
			signDate.add(Json.obj("date", date, "weekDay", WEEK_DAYS[day.get(Calendar.DAY_OF_WEEK) - 1],
					"isSign", r.signDays.contains(date) ? "1" : "0"));
			day.add(Calendar.DAY_OF_MONTH, -1);
		}
		List<Object> points = new ArrayList<Object>();
		for (State.UserRole each : st.rolesOf(r.userId)) {
			points.add(Json.obj("userRoleId", each.userRoleId, "role_id", each.roleId, "school_id", each.schoolId,
					"user_id", State.num(each.userId), "picRole", each.picRole, "point", total(each)));
		}
		return Json.obj("code", "0", "msg", "获取成功", "signDate", signDate, "points", points);
	}

	/**
	 * {userId, page}: the user's rewards, newest first, as "myTask" (taskId, taskName, description,
	 * reward, issueTime, roleId, userId, picRole of the role rewarded). Code 0 (an int).
	 */
	static Object myTask(Request req, State st) {
		String userId = req.param("userId");
		List<Object> myTask = new ArrayList<Object>();
		for (State.PointLog l : DynamicRoutes.page(logs(st, userId, null, null), req.intParam("page", 1))) {
			State.UserRole r = st.roleById(l.userRoleId);
			myTask.add(Json.obj("taskId", String.valueOf(l.id), "taskName", l.taskName,
					"description", "+" + l.reward + coinName(l.coin), "reward", String.valueOf(l.reward),
					"issueTime", l.time, "roleId", r == null ? "" : String.valueOf(r.roleId), "userId", l.userId,
					"picRole", r == null ? null : r.picRole));
		}
		return Json.obj("code", 0, "msg", "获取成功", "myTask", myTask);
	}

	/**
	 * {userRoleId, type, schoolId, pageNum, pageSize}: the role's rewards, newest first, as "points"
	 * (TaskBean: taskName, reward, issueTime). Code "0"; "points" is left out past the last page.
	 */
	static Object pointsList(Request req, State st) {
		State.UserRole r = st.roleById(req.param("userRoleId"));
		if (r == null) {
			return Json.obj("code", "1", "msg", "角色不存在");
		}
		List<Object> points = new ArrayList<Object>();
		for (State.PointLog l : page(logs(st, null, r.userRoleId, null), req)) {
			points.add(Json.obj("taskName", l.taskName, "reward", String.valueOf(l.reward), "issueTime", l.time));
		}
		return Json.obj("code", "0", "msg", "获取成功", "points", points.isEmpty() ? null : points);
	}

	/**
	 * {userId, pageNum, pageSize}: the user's gold records, newest first, as "pointLog" (taskName,
	 * issueTime, coinNum = the user's gold after that record, so the first is the total). Code "0";
	 * "pointLog" is left out past the last page.
	 */
	static Object goldsList(Request req, State st) {
		String userId = req.param("userId");
		List<State.PointLog> all = logs(st, userId, null, "gold");
		int balance = gold(st, userId);
		List<Object> pointLog = new ArrayList<Object>();
		int from = (Math.max(1, req.intParam("pageNum", 1)) - 1) * pageSize(req);
		for (int i = 0; i < all.size() && pointLog.size() < pageSize(req); i++) {
			if (i >= from) {
				pointLog.add(Json.obj("taskName", all.get(i).taskName, "coinNum", String.valueOf(balance),
						"issueTime", all.get(i).time));
			}
			balance -= all.get(i).reward;
		}
		return Json.obj("code", "0", "msg", "获取成功", "pointLog", pointLog.isEmpty() ? null : pointLog);
	}

	/**
	 * {userId, pageNum, pageSize}: the user's gold in all roles as "coins" and the gold records, newest
	 * first, as "pointBean" (taskName, reward, issueTime). Code "0"; "pointBean" is left out past the
	 * last page.
	 */
	static Object goldsList1(Request req, State st) {
		String userId = req.param("userId");
		List<Object> pointBean = new ArrayList<Object>();
		for (State.PointLog l : page(logs(st, userId, null, "gold"), req)) {
			pointBean.add(Json.obj("taskName", l.taskName, "reward", String.valueOf(l.reward), "issueTime", l.time));
		}
		return Json.obj("code", "0", "msg", "获取成功", "coins", gold(st, userId),
				"pointBean", pointBean.isEmpty() ? null : pointBean);
	}

	private static State.UserRole role(Request req, State st) {
		State.UserRole r = st.roleById(req.param("userRoleId"));
		if (r == null && !req.param("userId").isEmpty()) {
			List<State.UserRole> roles = st.rolesOf(req.param("userId"));
			r = roles.isEmpty() ? null : roles.get(0);
		}
		return r;
	}

	/** Log lines, newest first, of the user or of the role, of one coin (null: any). */
	private static List<State.PointLog> logs(State st, String userId, String userRoleId, String coin) {
		List<State.PointLog> found = new ArrayList<State.PointLog>();
		for (State.PointLog l : st.pointLogs) {
			if ((userId == null || userId.equals(l.userId)) && (userRoleId == null || userRoleId.equals(l.userRoleId))
					&& (coin == null || coin.equals(l.coin))) {
				found.add(l);
			}
		}
		Collections.reverse(found);
		return found;
	}

	private static int pageSize(Request req) {
		return Math.max(1, req.intParam("pageSize", DynamicRoutes.PAGE_SIZE));
	}

	private static <T> List<T> page(List<T> all, Request req) {
		int size = pageSize(req);
		int from = (Math.max(1, req.intParam("pageNum", 1)) - 1) * size;
		return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
	}

	private static int gold(State st, String userId) {
		int gold = 0;
		for (State.UserRole r : st.rolesOf(userId)) {
			gold += r.gold;
		}
		return gold;
	}

	private static String coinName(String coin) {
		return coin.equals("gold") ? "金币" : coin.equals("silver") ? "银币" : "铜币";
	}

	private static int total(State.UserRole r) {
		return r.gold + r.silver + r.copper;
	}

	private static String lastDay(State.UserRole r) {
		return r.signDays.isEmpty() ? "" : r.signDays.get(r.signDays.size() - 1);
	}
}
