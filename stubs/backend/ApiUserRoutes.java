/*
 * Part of the backend stand-in (see BackendServer): the newer API's accounts, /api/user/*. The
 * accounts are State's users, so the old csCampus login and these share them: the newer app sends
 * its passwords as their MD5 and State.passwordMatches compares either form. Login hands out a
 * token that user/logon (switching role or child, signing in again at start) takes back. SMS codes
 * go to State.codes, as those of csCampus/getCode.page (BackendServer.codeFor reads them).
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ApiUserRoutes {

	static void register(BackendServer server) {
		server.route("/api/user/login", ApiUserRoutes::login);
		server.route("/api/user/logon", ApiUserRoutes::logon);
		server.route("/api/user/getValidCode", ApiUserRoutes::getValidCode);
		server.route("/api/user/getRegisterInfo", ApiUserRoutes::getRegisterInfo);
		server.route("/api/user/register", ApiUserRoutes::register);
		server.route("/api/user/updatePassword", ApiUserRoutes::updatePassword);
		server.route("/api/user/updateRegId", ApiUserRoutes::updateRegId);
		server.route("/api/user/getSchoolRole", ApiUserRoutes::getSchoolRole);
		server.route("/api/user/getReadStatus", ApiUserRoutes::getReadStatus);
		server.route("/api/user/getNewMessage", ApiUserRoutes::getNewMessage);
		server.route("/api/user/getHelpInfo", ApiUserRoutes::getHelpInfo);
		server.route("/api/user/addFeedback", ApiUserRoutes::addFeedback);
		server.route("/api/user/getSysInfo", ApiUserRoutes::getSysInfo);
		server.route("/api/user/addLog", ApiUserRoutes::addLog);
	}

	/**
	 * {mobile, password (MD5), token (the push id, optional), roleId (1 school side, 2 family; left
	 * out: the school side if the user has it)}: the UserInfo of that side.
	 */
	static Object login(Request req, State st) {
		State.User u = st.userByLoginName(req.param("mobile"));
		if (u == null) {
			return ApiCommon.fail("该手机号未注册");
		}
		if (!st.passwordMatches(u, req.param("password"))) {
			return ApiCommon.fail("密码错误");
		}
		int typeId = req.intParam("roleId", ApiCommon.schoolRoles(st, u.userId).isEmpty() ? 2 : 1);
		String refused = refusal(st, u, typeId);
		if (refused != null) {
			return ApiCommon.fail(refused);
		}
		if (!req.param("token").isEmpty()) {
			u.regId = req.param("token");
		}
		st.sessionUserId = u.userId;
		return ApiCommon.ok("登录成功", userInfo(st, u, typeId));
	}

	/** {token (from login), roleId (1 or 2), studentId (the child to work with, optional)}: the UserInfo again. */
	static Object logon(Request req, State st) {
		State.User u = byToken(st, req.param("token"));
		if (u == null) {
			return ApiCommon.fail(401, "登录已失效，请重新登录");
		}
		int typeId = req.intParam("roleId", 0);
		String refused = refusal(st, u, typeId);
		if (refused != null) {
			return ApiCommon.fail(refused);
		}
		String studentId = req.param("studentId");
		if (typeId == 2 && !studentId.isEmpty()) {
			if (ApiCommon.familyRoleFor(st, u.userId, studentId) == null) {
				return ApiCommon.fail("孩子不存在");
			}
			u.currentStudentId = studentId;
		}
		st.sessionUserId = u.userId;
		return ApiCommon.ok("登录成功", userInfo(st, u, typeId));
	}

	/** Why the user can't act on that side, or null. */
	private static String refusal(State st, State.User u, int typeId) {
		if (typeId == 1) {
			return ApiCommon.schoolRoles(st, u.userId).isEmpty() ? "您还不是学校的老师，请选择家长身份登录" : null;
		}
		if (typeId == 2) {
			return ApiCommon.familyRoles(st, u.userId).isEmpty() ? "您还没有孩子的家长身份，请选择学校身份登录" : null;
		}
		return "请选择登录身份";
	}

	static State.User byToken(State st, String token) {
		if (token.isEmpty()) {
			return null;
		}
		for (State.User u : st.users) {
			if (token.equals(u.token)) {
				return u;
			}
		}
		return null;
	}

	/**
	 * UserInfo of the user on one side: the member (typeId, first school role or the relation to the
	 * current child, that child as studentId, the tokens), the classes with their members
	 * (contactsVos), the school staff (teachersVos), the children, the school roles per class
	 * (studentTeachers), the addresses the app builds on (sysVo), whether a family sees the
	 * other families of the class (isShowContacts) and the token.
	 */
	static Map<String, Object> userInfo(State st, State.User u, int typeId) {
		if (u.token == null) {
			u.token = UUID.randomUUID().toString().replace("-", "");
		}
		if (u.imToken == null) {
			u.imToken = UUID.randomUUID().toString().replace("-", "");
		}
		List<Object> contacts = new ArrayList<Object>();
		List<Object> staff = new ArrayList<Object>();
		List<Object> children = new ArrayList<Object>();
		List<Object> teacherRoles = new ArrayList<Object>();
		int roleId = 0;
		int schoolId = 0;
		String studentId = null;
		int showContacts = 1;
		if (typeId == 1) {
			List<ApiCommon.SchoolRole> rows = ApiCommon.schoolRoles(st, u.userId);
			for (ApiCommon.SchoolRole row : rows) {
				if (roleId == 0 || row.roleId < roleId) {
					roleId = row.roleId;
					schoolId = row.schoolId;
				}
				teacherRoles.add(Json.obj("uid", Long.parseLong(u.userId), "roleId", row.roleId,
						"schoolId", row.schoolId, "classId", row.classId));
			}
			for (int school : ApiCommon.staffSchools(st, u.userId)) {
				staff.add(ApiCommon.staffVo(st, school));
			}
		} else {
			State.UserRole current = ApiCommon.currentFamilyRole(st, u);
			for (State.UserRole r : ApiCommon.familyRoles(st, u.userId)) {
				children.add(ApiCommon.childBean(st, r));
			}
			if (current != null) {
				State.Student child = st.student(current.studentId);
				studentId = child.studentId;
				roleId = ApiCommon.familyRole(current);
				schoolId = child.schoolId;
				Map<String, Object> flags = st.settingBean(st.school(child.schoolId), current);
				showContacts = "0".equals(flags.get("familyChat")) ? 0 : 1;
			}
		}
		for (State.SchoolClass c : ApiCommon.classesOf(st, u, typeId)) {
			contacts.add(ApiCommon.contactsVo(st, c));
		}
		Map<String, Object> member = ApiCommon.memberBean(st, u, typeId, roleId, studentId, schoolId);
		member.put("imToken", u.imToken);
		member.put("token", u.token);
		ApiData.Sys sys = st.api.sys;
		boolean both = !ApiCommon.schoolRoles(st, u.userId).isEmpty() && !ApiCommon.familyRoles(st, u.userId).isEmpty();
		return Json.obj("members", member, "selectRole", both, "contactsVos", contacts, "studentList", children,
				"studentTeachers", teacherRoles,
				"sysVo", Json.obj("imageHeadUrl", sys.imageHeadUrl, "aboutUs", sys.aboutUs, "pointRule", sys.pointRule),
				"teachersVos", staff, "isShowContacts", showContacts, "token", u.token);
	}

	/** {mobile}: sends a 6-digit code to the phone (kept in State.codes). */
	static Object getValidCode(Request req, State st) {
		String mobile = req.param("mobile");
		if (!mobile.matches("1\\d{10}")) {
			return ApiCommon.fail("请输入正确的手机号");
		}
		st.codes.put(mobile, ApiCommon.digits(6));
		return ApiCommon.ok("验证码已发送");
	}

	static boolean codeMatches(State st, String mobile, String code) {
		String issued = st.codes.get(mobile);
		return issued != null && issued.equals(code);
	}

	/**
	 * {mobile, validCode, inviteCode}: the class of the invitation code (schoolClass: id, schoolId,
	 * schoolName, alias, teacherName) and the family roles one registers as (roleVoList); the phone
	 * may then register into that class.
	 */
	static Object getRegisterInfo(Request req, State st) {
		String mobile = req.param("mobile");
		if (!codeMatches(st, mobile, req.param("validCode"))) {
			return ApiCommon.fail("验证码错误");
		}
		State.User u = st.userByLoginName(mobile);
		if (u != null && (u.password != null || u.passwordMd5 != null)) {
			return ApiCommon.fail("该手机号已注册，请直接登录");
		}
		State.SchoolClass c = ApiCommon.classByInviteCode(st, req.param("inviteCode"));
		if (c == null) {
			return ApiCommon.fail("邀请码不存在");
		}
		st.api.verified.put(mobile, c.classId);
		String teacher = "";
		for (State.UserRole r : st.userRoles) {
			if (r.roleId == 2 && c.classId.equals(r.classId) && st.userById(r.userId) != null) {
				teacher = st.userById(r.userId).userName;
				break;
			}
		}
		List<Object> roles = new ArrayList<Object>();
		for (int roleId = 16; roleId <= 22; roleId++) {
			roles.add(Json.obj("roleId", String.valueOf(roleId), "roleName", ApiCommon.roleName(roleId)));
		}
		return ApiCommon.ok("获取成功", Json.obj("schoolClass", Json.obj("id", c.classId,
				"schoolId", String.valueOf(c.schoolId), "schoolName", ApiCommon.schoolName(st, c.schoolId),
				"alias", c.className, "teacherName", teacher), "roleVoList", roles));
	}

	/**
	 * {mobile, realName, childName, childBirth, childGender ("1" boy, "2" girl), roleId (16..22),
	 * classId, schoolId, password (MD5)}: after getRegisterInfo checked the phone's code for that
	 * class, an account with the password, a new student of the class and the account as the
	 * student's guardian.
	 */
	static Object register(Request req, State st) {
		String mobile = req.param("mobile");
		String classId = req.param("classId");
		if (!classId.equals(st.api.verified.get(mobile))) {
			return ApiCommon.fail("请先验证手机号和邀请码");
		}
		State.SchoolClass c = st.schoolClass(classId);
		int roleId = req.intParam("roleId", 0);
		if (c == null) {
			return ApiCommon.fail("班级不存在");
		}
		if (req.param("realName").isEmpty() || req.param("childName").isEmpty()) {
			return ApiCommon.fail("请填写家长和孩子的姓名");
		}
		if (!ApiCommon.isFamilyRole(roleId)) {
			return ApiCommon.fail("请选择与孩子的关系");
		}
		if (req.param("password").isEmpty()) {
			return ApiCommon.fail("请设置密码");
		}
		State.User u = st.ensureUser(mobile, req.param("realName"));
		u.userName = req.param("realName");
		st.setPasswordMd5(u, req.param("password"));
		State.Student s = newStudent(st, c, req.param("childName"), req.param("childBirth"), req.param("childGender"));
		State.UserRole r = st.addRole(u.userId, 4, c.schoolId, c.classId, s);
		r.relationId = roleId - 15;
		u.currentStudentId = s.studentId;
		st.api.verified.remove(mobile);
		st.codes.remove(mobile);
		return ApiCommon.ok("注册成功");
	}

	/** A new student of the class (no account of its own); gender as the newer app sends it (1 boy, 2 girl). */
	static State.Student newStudent(State st, State.SchoolClass c, String name, String birth, String gender) {
		State.Student s = new State.Student();
		s.studentId = String.valueOf(st.nextId());
		s.studentName = name;
		s.birthday = ApiCommon.empty(birth) ? null : birth;
		s.gender = oldGender(gender);
		s.classId = c.classId;
		s.schoolId = c.schoolId;
		st.students.add(s);
		return s;
	}

	/** State keeps a student's gender as the old screens do: "1" boy, "0" girl. */
	static String oldGender(String newGender) {
		return "1".equals(newGender) ? "1" : "2".equals(newGender) ? "0" : null;
	}

	/** {mobile, validCode, password (MD5)}: a new password for a registered phone with its code. */
	static Object updatePassword(Request req, State st) {
		String mobile = req.param("mobile");
		State.User u = st.userByLoginName(mobile);
		if (u == null) {
			return ApiCommon.fail("该手机号未注册");
		}
		if (!codeMatches(st, mobile, req.param("validCode"))) {
			return ApiCommon.fail("验证码错误");
		}
		if (req.param("password").isEmpty()) {
			return ApiCommon.fail("请输入新密码");
		}
		st.setPasswordMd5(u, req.param("password"));
		st.codes.remove(mobile);
		return ApiCommon.ok("密码修改成功");
	}

	/** {uid, regId}: the push id of the user's device. */
	static Object updateRegId(Request req, State st) {
		State.User u = st.userById(req.param("uid"));
		if (u == null) {
			return ApiCommon.fail("用户不存在");
		}
		u.regId = req.param("regId");
		return ApiCommon.ok("更新成功");
	}

	/** {schoolId}: the school roles its staff hold (TeacherRoleObj: id, roleName), what a notice may go to. */
	static Object getSchoolRole(Request req, State st) {
		int schoolId = req.intParam("schoolId", 0);
		List<Integer> ids = new ArrayList<Integer>();
		for (State.User u : ApiCommon.staffOf(st, schoolId)) {
			for (ApiCommon.SchoolRole row : ApiCommon.schoolRoles(st, u.userId)) {
				if (row.schoolId == schoolId && !ids.contains(row.roleId)) {
					ids.add(row.roleId);
				}
			}
		}
		java.util.Collections.sort(ids);
		List<Object> data = new ArrayList<Object>();
		for (int id : ids) {
			data.add(Json.obj("id", String.valueOf(id), "roleName", ApiCommon.roleName(id), "typeId", 1));
		}
		return ApiCommon.ok("获取成功", data);
	}

	/** {teacherId or studentId, schoolId}: how many notices and homework the viewer has not read yet. */
	static Object getReadStatus(Request req, State st) {
		String viewer = req.has("teacherId") ? req.param("teacherId") : null;
		String studentId = req.param("studentId");
		int notices = 0;
		int homework = 0;
		for (State.Post p : st.posts) {
			if (!p.dynamicType.equals("0") && !p.dynamicType.equals("4")) {
				continue;
			}
			boolean unread = viewer != null
					? ApiNotifyRoutes.staffSees(st, p, viewer) && !p.userId.equals(viewer) && !p.readers.contains(viewer)
					: !studentId.isEmpty() && ApiNotifyRoutes.familySees(st, p, studentId) && !ApiNotifyRoutes.readFor(st, p, studentId);
			if (unread && p.dynamicType.equals("0")) {
				notices++;
			} else if (unread) {
				homework++;
			}
		}
		return ApiCommon.ok("获取成功", Json.obj("notifyNum", notices, "homeworkNum", homework));
	}

	/**
	 * {typeId, schoolId, uid, studentId (optional)}: what is new for the user: unread notices and
	 * homework, and shares waiting for the school side's check.
	 */
	static Object getNewMessage(Request req, State st) {
		String uid = req.param("uid");
		String studentId = req.param("studentId");
		boolean staff = req.intParam("typeId", 0) == 1;
		int notices = 0;
		int homework = 0;
		int toCheck = 0;
		for (State.Post p : st.posts) {
			if (p.dynamicType.equals("1")) {
				if (staff && p.checkStatus != null && p.checkStatus == 0 && ApiCommon.isStaff(st, uid, p.schoolId)) {
					toCheck++;
				}
				continue;
			}
			if (!p.dynamicType.equals("0") && !p.dynamicType.equals("4")) {
				continue;
			}
			boolean unread = staff
					? ApiNotifyRoutes.staffSees(st, p, uid) && !p.userId.equals(uid) && !p.readers.contains(uid)
					: !studentId.isEmpty() && ApiNotifyRoutes.familySees(st, p, studentId) && !ApiNotifyRoutes.readFor(st, p, studentId);
			if (unread && p.dynamicType.equals("0")) {
				notices++;
			} else if (unread) {
				homework++;
			}
		}
		return ApiCommon.ok("获取成功", Json.obj("notifyNum", notices, "homeworkNum", homework, "dynamicNum", toCheck));
	}

	/** (no fields): the help entries (HelpBean: title, content). */
	static Object getHelpInfo(Request req, State st) {
		List<Object> data = new ArrayList<Object>();
		for (ApiData.Help h : st.api.helps) {
			data.add(Json.obj("title", h.title, "content", h.content));
		}
		return ApiCommon.ok("获取成功", data);
	}

	/** {uid, email, content, imgParaList}: the text as a feedback (State.feedbacks, as the old settings send it). */
	static Object addFeedback(Request req, State st) {
		if (st.userById(req.param("uid")) == null) {
			return ApiCommon.fail("用户不存在");
		}
		if (req.param("content").isEmpty()) {
			return ApiCommon.fail("请输入反馈内容");
		}
		State.Feedback f = new State.Feedback();
		f.userId = req.param("uid");
		f.content = req.param("content");
		f.time = State.now();
		st.feedbacks.add(f);
		return ApiCommon.ok("感谢您的反馈");
	}

	/** {typeId, uid}: the points rule and the user's points. */
	static Object getSysInfo(Request req, State st) {
		ApiData.Sys sys = st.api.sys;
		return ApiCommon.ok("获取成功", Json.obj("imageHeadUrl", sys.imageHeadUrl, "pointRule", sys.pointRule,
				"point", st.api.pointBalance(req.param("uid"))));
	}

	/** {mobile, imei, uid, deviceName, appVersion, ...}: a device report of a signed-in app. */
	static Object addLog(Request req, State st) {
		if (st.userById(req.param("uid")) == null) {
			return ApiCommon.fail("用户不存在");
		}
		ApiData.Log log = new ApiData.Log();
		log.uid = req.param("uid");
		log.mobile = req.param("mobile");
		log.deviceName = req.param("deviceName");
		log.appVersion = req.param("appVersion");
		log.time = State.now();
		st.api.logs.add(log);
		return ApiCommon.ok("上传成功");
	}
}
