/*
 * Part of the backend stand-in (see BackendServer): the newer API's notices, /api/notify/*, and what
 * notices and homework (ApiHomeworkRoutes) share. Both are State posts, so the old feed shows them
 * too: dynamicType "0" a notice, "4" a homework. A post goes to classes (its classIds; none: the
 * class of the sender's role, else every class of the school). A notice reaches the families of
 * those classes and/or the staff (visibleRole "0" both, "1" staff, "2" families; the staff
 * filtered by teacherRoles when given); a homework reaches the families, and the teachers of those
 * classes see it. A family reads for a child: a post is read for a student once the child's id or
 * one of its family members is among the readers.
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ApiNotifyRoutes {

	static final String NOTICE = "0";
	static final String HOMEWORK = "4";

	static void register(BackendServer server) {
		server.route("/api/notify/addNotify", (req, st) -> add(req, st, NOTICE));
		server.route("/api/notify/getNotifyList", (req, st) -> list(req, st, NOTICE));
		server.route("/api/notify/readClassUser", (req, st) -> readClassUser(req, st, NOTICE));
		server.route("/api/notify/readNotify", (req, st) -> read(req, st, NOTICE));
		server.route("/api/notify/deleteNotify", (req, st) -> delete(req, st, NOTICE));
		server.route("/api/notify/msgReadUser", (req, st) -> remind(req, st, NOTICE));
	}

	static String idField(String type) {
		return type.equals(NOTICE) ? "notifyId" : "homeworkId";
	}

	static String what(String type) {
		return type.equals(NOTICE) ? "通知" : "作业";
	}

	static State.Post post(State st, String id, String type) {
		for (State.Post p : st.posts) {
			if (String.valueOf(p.dynamicId).equals(id) && p.dynamicType.equals(type)) {
				return p;
			}
		}
		return null;
	}

	// ---- who a post reaches

	static List<String> targetClasses(State st, State.Post p) {
		if (!p.classIds.isEmpty()) {
			return p.classIds;
		}
		List<String> list = new ArrayList<String>();
		State.UserRole r = p.userRoleId == null ? null : st.roleById(p.userRoleId);
		if (r != null && !ApiCommon.empty(r.classId)) {
			list.add(r.classId);
			return list;
		}
		for (State.SchoolClass c : st.classes) {
			if (c.schoolId == p.schoolId) {
				list.add(c.classId);
			}
		}
		return list;
	}

	static boolean toFamilies(State.Post p) {
		return p.dynamicType.equals(HOMEWORK) || p.visibleRole == null || p.visibleRole.equals("0") || p.visibleRole.equals("2");
	}

	static boolean toStaff(State.Post p) {
		return p.dynamicType.equals(NOTICE) && (p.visibleRole == null || p.visibleRole.equals("0") || p.visibleRole.equals("1"));
	}

	/** Whether the post reaches the student's family. */
	static boolean familySees(State st, State.Post p, String studentId) {
		State.Student s = st.student(studentId);
		return s != null && toFamilies(p) && s.schoolId == p.schoolId && s.classId != null
				&& targetClasses(st, p).contains(s.classId);
	}

	/** Whether a school-side user sees the post: their own, sent to them, or in their reach. */
	static boolean staffSees(State st, State.Post p, String uid) {
		if (p.userId.equals(uid) || p.receivers.contains(uid)) {
			return true;
		}
		List<String> targets = targetClasses(st, p);
		for (ApiCommon.SchoolRole row : ApiCommon.schoolRoles(st, uid)) {
			if (row.schoolId != p.schoolId || (row.classId != null && !targets.contains(row.classId))) {
				continue;
			}
			if (p.dynamicType.equals(HOMEWORK)) {
				return true;
			}
			if (toStaff(p) && (p.teacherRoles.isEmpty() || p.teacherRoles.contains(String.valueOf(row.roleId)))) {
				return true;
			}
		}
		return false;
	}

	/** The staff a notice was sent to (not its sender). */
	static List<State.User> staffReceivers(State st, State.Post p) {
		List<State.User> list = new ArrayList<State.User>();
		if (toStaff(p)) {
			for (State.User u : ApiCommon.staffOf(st, p.schoolId)) {
				if (!u.userId.equals(p.userId) && staffSees(st, p, u.userId)) {
					list.add(u);
				}
			}
		}
		return list;
	}

	/** Whether the post was read for the student (by its id, or by one of its family). */
	static boolean readFor(State st, State.Post p, String studentId) {
		if (p.readStudents.contains(studentId)) {
			return true;
		}
		for (State.UserRole r : st.userRoles) {
			if (studentId.equals(r.studentId) && p.readers.contains(r.userId)) {
				return true;
			}
		}
		return false;
	}

	static ApiData.Commit commitOf(State.Post p, String studentId) {
		for (ApiData.Commit c : p.commits) {
			if (c.studentId.equals(studentId)) {
				return c;
			}
		}
		return null;
	}

	/** A homework counts as done for a student once handed in, a notice once read. */
	static boolean done(State st, State.Post p, String studentId) {
		return p.dynamicType.equals(HOMEWORK) ? commitOf(p, studentId) != null : readFor(st, p, studentId);
	}

	// ---- routes

	/**
	 * {uid, roleId (the sender's school role), schoolId, content, classIdList (JSON ids, optional),
	 * imgParaList (SendImg JSON), and for a notice visibleRole and teacherRole (JSON role ids,
	 * optional), for a homework extraTitle and extraUrl}: a new notice or homework.
	 */
	static Object add(Request req, State st, String type) {
		String uid = req.param("uid");
		int schoolId = req.intParam("schoolId", 0);
		if (st.userById(uid) == null) {
			return ApiCommon.fail("用户不存在");
		}
		if (!ApiCommon.isStaff(st, uid, schoolId)) {
			return ApiCommon.fail("您没有发布" + what(type) + "的权限");
		}
		List<State.Pic> pics = ApiCommon.pictures(st, req.param("imgParaList"));
		if (req.param("content").isEmpty() && pics.isEmpty()) {
			return ApiCommon.fail("请输入" + what(type) + "内容");
		}
		List<String> classIds = new ArrayList<String>();
		for (String id : ApiCommon.ids(req.param("classIdList"))) {
			State.SchoolClass c = st.schoolClass(id);
			if (c != null && c.schoolId == schoolId) {
				classIds.add(id);
			}
		}
		if (!ApiCommon.ids(req.param("classIdList")).isEmpty() && classIds.isEmpty()) {
			return ApiCommon.fail("请选择发送的班级");
		}
		State.Post p = new State.Post();
		p.dynamicId = st.nextId();
		p.dynamicType = type;
		p.content = req.param("content");
		p.userId = uid;
		State.UserRole role = senderRole(st, uid, schoolId, req.intParam("roleId", 0));
		p.userRoleId = role == null ? null : role.userRoleId;
		p.schoolId = schoolId;
		p.sendTime = State.now();
		p.pictures.addAll(pics);
		p.classIds.addAll(classIds);
		if (type.equals(NOTICE)) {
			p.visibleRole = req.param("visibleRole").isEmpty() ? "0" : req.param("visibleRole");
			p.teacherRoles.addAll(ApiCommon.ids(req.param("teacherRole")));
		} else {
			p.extraTitle = ApiCommon.empty(req.param("extraTitle")) ? null : req.param("extraTitle");
			p.extraUrl = ApiCommon.empty(req.param("extraUrl")) ? null : req.param("extraUrl");
		}
		st.posts.add(p);
		return ApiCommon.ok("发布成功");
	}

	/** The old role behind a school role of the newer app (1 校长 -> 1, 3 班主任 -> 2, others -> 3). */
	static State.UserRole senderRole(State st, String uid, int schoolId, int roleId) {
		State.UserRole r = roleId == 1 ? st.roleIn(uid, schoolId, 1) : roleId == 3 ? st.roleIn(uid, schoolId, 2)
				: st.roleIn(uid, schoolId, 3);
		return r != null ? r : st.roleIn(uid, schoolId, 1, 2, 3);
	}

	/**
	 * {typeId, studentId (families; else the current child), schoolId, uid, pageNum}: the notices or
	 * homework the user sees, newest first (HomeWorkInfo: list, pageCount).
	 */
	static Object list(Request req, State st, String type) {
		String uid = req.param("uid");
		State.User u = st.userById(uid);
		if (u == null) {
			return ApiCommon.fail("用户不存在");
		}
		int typeId = req.intParam("typeId", 0);
		String studentId = req.param("studentId");
		if (typeId == 2 && (studentId.isEmpty() || studentId.equals("0"))) {
			State.UserRole current = ApiCommon.currentFamilyRole(st, u);
			studentId = current == null ? "" : current.studentId;
		}
		String schoolId = req.param("schoolId");
		List<State.Post> found = new ArrayList<State.Post>();
		for (State.Post p : st.posts) {
			if (!p.dynamicType.equals(type) || (!ApiCommon.empty(schoolId) && !schoolId.equals(String.valueOf(p.schoolId)))) {
				continue;
			}
			boolean sees = typeId == 1 ? staffSees(st, p, uid)
					: (!studentId.isEmpty() && familySees(st, p, studentId)) || p.receivers.contains(uid);
			if (sees) {
				found.add(p);
			}
		}
		ApiCommon.newestFirst(found);
		List<Object> items = new ArrayList<Object>();
		for (State.Post p : ApiCommon.page(found, req.intParam("pageNum", 1))) {
			items.add(item(st, p, uid, typeId, studentId));
		}
		return ApiCommon.ok("获取成功", Json.obj("list", items, "pageCount", ApiCommon.pageCount(found.size())));
	}

	/** HomeWorkInfo.ListBean of a post as the viewer sees it (receiverId: the child it is for). */
	static Map<String, Object> item(State st, State.Post p, String uid, int typeId, String studentId) {
		State.User sender = st.userById(p.userId);
		String roleName = "";
		for (ApiCommon.SchoolRole row : ApiCommon.schoolRoles(st, p.userId)) {
			if (row.schoolId == p.schoolId) {
				roleName = ApiCommon.roleName(row.roleId);
				break;
			}
		}
		boolean family = typeId == 2 && !studentId.isEmpty();
		String isRead = family ? (readFor(st, p, studentId) ? "1" : "0")
				: (p.userId.equals(uid) || p.readers.contains(uid) ? "1" : "0");
		String isCommit = family && p.dynamicType.equals(HOMEWORK) && commitOf(p, studentId) != null ? "1" : "0";
		int receivers = 0;
		int done = 0;
		if (toFamilies(p)) {
			for (String classId : targetClasses(st, p)) {
				for (State.Student s : ApiCommon.studentsOf(st, classId)) {
					receivers++;
					if (done(st, p, s.studentId)) {
						done++;
					}
				}
			}
		}
		for (State.User u : staffReceivers(st, p)) {
			receivers++;
			if (p.readers.contains(u.userId)) {
				done++;
			}
		}
		return Json.obj("id", String.valueOf(p.dynamicId), "sendId", p.userId, "receiverId", family ? studentId : "",
				"headImg", sender == null ? null : sender.picPath, "addName", sender == null ? "" : sender.userName,
				"roleName", roleName, "addTime", p.sendTime, "content", p.content, "extraTitle", p.extraTitle,
				"extraUrl", p.extraUrl, "imgVoList", ApiCommon.imgVoList(p.pictures), "visibleRole", range(st, p),
				"lessonNum", p.lessons.size(), "isCommit", isCommit, "isRead", isRead,
				"isSms", p.isSms == null ? "0" : p.isSms, "readSum", String.valueOf(done),
				"receiverSum", String.valueOf(receivers));
	}

	/** Whom the post went to, as the lists show it: "一年级1班（家长、老师）". */
	static String range(State st, State.Post p) {
		StringBuilder sb = new StringBuilder();
		for (String classId : targetClasses(st, p)) {
			State.SchoolClass c = st.schoolClass(classId);
			if (c != null) {
				sb.append(sb.length() == 0 ? "" : "、").append(c.className);
			}
		}
		if (p.dynamicType.equals(NOTICE)) {
			sb.append(toFamilies(p) && toStaff(p) ? "（家长、老师）" : toStaff(p) ? "（老师）" : "（家长）");
		}
		return sb.toString();
	}

	/**
	 * {notifyId or homeworkId, schoolId, isRead ("1" those who did, "0" those who didn't)}: per class
	 * (and the staff as "教职工"), how many receive it (readSum) and who read a notice or handed in a
	 * homework, or who didn't (ReadBean).
	 */
	static Object readClassUser(Request req, State st, String type) {
		State.Post p = post(st, req.param(idField(type)), type);
		if (p == null) {
			return ApiCommon.fail(what(type) + "不存在");
		}
		boolean wantDone = "1".equals(req.param("isRead"));
		List<Object> data = new ArrayList<Object>();
		if (toFamilies(p)) {
			for (String classId : targetClasses(st, p)) {
				State.SchoolClass c = st.schoolClass(classId);
				if (c == null) {
					continue;
				}
				List<State.Student> students = ApiCommon.studentsOf(st, classId);
				List<Object> people = new ArrayList<Object>();
				for (State.Student s : students) {
					if (done(st, p, s.studentId) == wantDone) {
						people.add(Json.obj("typeId", 2, "name", type.equals(NOTICE) ? s.studentName + "家长" : s.studentName,
								"headImg", s.headImg));
					}
				}
				data.add(Json.obj("className", c.className, "readSum", students.size(), "readVoList", people));
			}
		}
		List<State.User> staff = staffReceivers(st, p);
		if (!staff.isEmpty()) {
			List<Object> people = new ArrayList<Object>();
			for (State.User u : staff) {
				if (p.readers.contains(u.userId) == wantDone) {
					people.add(Json.obj("typeId", 1, "name", u.userName, "headImg", u.picPath));
				}
			}
			data.add(Json.obj("className", "教职工", "readSum", staff.size(), "readVoList", people));
		}
		return ApiCommon.ok("获取成功", data);
	}

	/** {notifyId or homeworkId, studentId (a family's child; "0" or left out: none), schoolId, uid}: marks it read. */
	static Object read(Request req, State st, String type) {
		State.Post p = post(st, req.param(idField(type)), type);
		if (p == null) {
			return ApiCommon.fail(what(type) + "不存在");
		}
		String uid = req.param("uid");
		if (st.userById(uid) != null && !p.readers.contains(uid)) {
			p.readers.add(uid);
		}
		String studentId = req.param("studentId");
		if (!studentId.isEmpty() && !studentId.equals("0") && st.student(studentId) != null
				&& !p.readStudents.contains(studentId)) {
			p.readStudents.add(studentId);
		}
		return ApiCommon.ok("已读");
	}

	/** {uid, notifyId or homeworkId}: deletes the user's own notice or homework. */
	static Object delete(Request req, State st, String type) {
		State.Post p = post(st, req.param(idField(type)), type);
		if (p == null) {
			return ApiCommon.fail(what(type) + "不存在");
		}
		if (!p.userId.equals(req.param("uid"))) {
			return ApiCommon.fail("只能删除自己发布的" + what(type));
		}
		st.posts.remove(p);
		return ApiCommon.ok("删除成功");
	}

	/** {uid, notifyId or homeworkId, msgType}: the sender reminds those who have not read it (isSms "1"). */
	static Object remind(Request req, State st, String type) {
		State.Post p = post(st, req.param(idField(type)), type);
		if (p == null) {
			return ApiCommon.fail(what(type) + "不存在");
		}
		if (!p.userId.equals(req.param("uid"))) {
			return ApiCommon.fail("只有发布人可以提醒");
		}
		p.isSms = "1";
		return ApiCommon.ok("已提醒");
	}
}
