/*
 * Part of the backend stand-in (see BackendServer): the newer API's people, /api/members/*: the
 * children of a family, the classes of a teacher, the contact lists, and changes to names,
 * pictures, phones, passwords and relations. All of it is State's: a child is a State student, a
 * family member a guardian (roleId 4, the one who registered or added the child) or family member
 * (roleId 5, invited) of the student, with the relation (16 爸爸 .. 22 家人) as relationId 1..7.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApiMembersRoutes {

	static void register(BackendServer server) {
		server.route("/api/members/addParents", ApiMembersRoutes::addParents);
		server.route("/api/members/getClassInfo", ApiMembersRoutes::getClassInfo);
		server.route("/api/members/getClassInfoById", ApiMembersRoutes::getClassInfoById);
		server.route("/api/members/getUpdateRole", ApiMembersRoutes::getUpdateRole);
		server.route("/api/members/myChild", ApiMembersRoutes::myChild);
		server.route("/api/members/changeChild", ApiMembersRoutes::changeChild);
		server.route("/api/members/myClass", ApiMembersRoutes::myClass);
		server.route("/api/members/addChild", ApiMembersRoutes::addChild);
		server.route("/api/members/removeStudent", ApiMembersRoutes::removeStudent);
		server.route("/api/members/updateChildInfo", ApiMembersRoutes::updateChildInfo);
		server.route("/api/members/contactsList", ApiMembersRoutes::contactsList);
		server.route("/api/members/updatePassword", ApiMembersRoutes::updatePassword);
		server.route("/api/members/updateHeadImg", ApiMembersRoutes::updateHeadImg);
		server.route("/api/members/updateMemberMobile", ApiMembersRoutes::updateMemberMobile);
		server.route("/api/members/updateMemberRole", ApiMembersRoutes::updateMemberRole);
		server.route("/api/members/updateParentsName", ApiMembersRoutes::updateParentsName);
		server.route("/api/members/updateChildClass", ApiMembersRoutes::updateChildClass);
	}

	/**
	 * {mobile, realName, roleId (16..22), studentId}: the phone's account (made, with no password
	 * yet, when there is none) becomes a family member of the student.
	 */
	static Object addParents(Request req, State st) {
		State.Student s = st.student(req.param("studentId"));
		int roleId = req.intParam("roleId", 0);
		String mobile = req.param("mobile");
		if (s == null) {
			return ApiCommon.fail("孩子不存在");
		}
		if (!mobile.matches("1\\d{10}")) {
			return ApiCommon.fail("请输入正确的手机号");
		}
		if (req.param("realName").isEmpty()) {
			return ApiCommon.fail("请输入家长姓名");
		}
		if (!ApiCommon.isFamilyRole(roleId)) {
			return ApiCommon.fail("请选择与孩子的关系");
		}
		State.User existing = st.userByLoginName(mobile);
		if (existing != null && ApiCommon.familyRoleFor(st, existing.userId, s.studentId) != null) {
			return ApiCommon.fail("该家长已添加");
		}
		State.User u = st.ensureUser(mobile, req.param("realName"));
		State.UserRole r = st.addRole(u.userId, 5, s.schoolId, s.classId, s);
		r.relationId = roleId - 15;
		return ApiCommon.ok("添加成功");
	}

	private static Object classInfo(State st, State.SchoolClass c) {
		return ApiCommon.ok("获取成功", Json.obj("classId", c.classId,
				"schoolName", ApiCommon.schoolName(st, c.schoolId), "alias", c.className));
	}

	/** {inviteCode}: the class of the invitation code (classId, schoolName, alias). */
	static Object getClassInfo(Request req, State st) {
		State.SchoolClass c = ApiCommon.classByInviteCode(st, req.param("inviteCode"));
		return c == null ? ApiCommon.fail("邀请码不存在") : classInfo(st, c);
	}

	/** {classId}: that class (classId, schoolName, alias). */
	static Object getClassInfoById(Request req, State st) {
		State.SchoolClass c = st.schoolClass(req.param("classId"));
		return c == null ? ApiCommon.fail("班级不存在") : classInfo(st, c);
	}

	/** {studentId}: the family roles (roleId, roleName) nobody of the student's family holds yet. */
	static Object getUpdateRole(Request req, State st) {
		State.Student s = st.student(req.param("studentId"));
		if (s == null) {
			return ApiCommon.fail("孩子不存在");
		}
		List<Integer> taken = new ArrayList<Integer>();
		for (State.UserRole r : st.userRoles) {
			if (s.studentId.equals(r.studentId) && (r.roleId == 4 || r.roleId == 5)) {
				taken.add(ApiCommon.familyRole(r));
			}
		}
		List<Object> data = new ArrayList<Object>();
		for (int roleId = 16; roleId <= 22; roleId++) {
			if (roleId == 22 || !taken.contains(roleId)) {
				data.add(Json.obj("roleId", String.valueOf(roleId), "roleName", ApiCommon.roleName(roleId)));
			}
		}
		return ApiCommon.ok("获取成功", data);
	}

	/** {uid}: the user's children (id, studentName, className). */
	static Object myChild(Request req, State st) {
		if (st.userById(req.param("uid")) == null) {
			return ApiCommon.fail("用户不存在");
		}
		List<Object> data = new ArrayList<Object>();
		for (State.UserRole r : ApiCommon.familyRoles(st, req.param("uid"))) {
			State.Student s = st.student(r.studentId);
			State.SchoolClass c = s.classId == null ? null : st.schoolClass(s.classId);
			data.add(Json.obj("id", Long.parseLong(s.studentId), "studentName", s.studentName,
					"className", c == null ? "" : c.className));
		}
		return ApiCommon.ok("获取成功", data);
	}

	/**
	 * {childId}: the child the parent works with from now on. The app sends no user: the one meant is
	 * the one that signed in last (State.sessionUserId), as user/editRoleInfo.page does; the app then
	 * signs in again (user/logon) with the child, which sets it in any case.
	 */
	static Object changeChild(Request req, State st) {
		String childId = req.param("childId");
		if (st.student(childId) == null) {
			return ApiCommon.fail("孩子不存在");
		}
		State.User u = st.sessionUserId == null ? null : st.userById(st.sessionUserId);
		if (u != null && ApiCommon.familyRoleFor(st, u.userId, childId) != null) {
			u.currentStudentId = childId;
		}
		return ApiCommon.ok("切换成功");
	}

	/**
	 * {uid}: the user's classes grouped by role (MyClassBean: id = the role, roleName,
	 * studentTeacherList = the classes: classId, alias, studentNum, invitationCode, the class's
	 * review scores): a teacher's school roles, else a family's relation to each child.
	 */
	static Object myClass(Request req, State st) {
		State.User u = st.userById(req.param("uid"));
		if (u == null) {
			return ApiCommon.fail("用户不存在");
		}
		Map<Integer, List<Object>> byRole = new LinkedHashMap<Integer, List<Object>>();
		List<ApiCommon.SchoolRole> rows = ApiCommon.schoolRoles(st, u.userId);
		if (!rows.isEmpty()) {
			for (ApiCommon.SchoolRole row : rows) {
				State.SchoolClass c = row.classId == null ? null : st.schoolClass(row.classId);
				if (c != null) {
					add(byRole, row.roleId, classBean(st, u, c, row.roleId));
				}
			}
		} else {
			for (State.UserRole r : ApiCommon.familyRoles(st, u.userId)) {
				State.Student s = st.student(r.studentId);
				State.SchoolClass c = s.classId == null ? null : st.schoolClass(s.classId);
				if (c != null) {
					add(byRole, ApiCommon.familyRole(r), classBean(st, u, c, ApiCommon.familyRole(r)));
				}
			}
		}
		List<Object> data = new ArrayList<Object>();
		for (Map.Entry<Integer, List<Object>> e : byRole.entrySet()) {
			data.add(Json.obj("id", e.getKey(), "roleName", ApiCommon.roleName(e.getKey()),
					"typeId", rows.isEmpty() ? 2 : 1, "studentTeacherList", e.getValue()));
		}
		return ApiCommon.ok("获取成功", data);
	}

	private static void add(Map<Integer, List<Object>> byRole, int roleId, Object item) {
		if (!byRole.containsKey(roleId)) {
			byRole.put(roleId, new ArrayList<Object>());
		}
		byRole.get(roleId).add(item);
	}

	private static Map<String, Object> classBean(State st, State.User u, State.SchoolClass c, int roleId) {
		int[] scores = ApiCommentsRoutes.classScores(st, c.classId);
		return Json.obj("id", State.num(c.classId), "uid", State.num(u.userId), "schoolId", c.schoolId,
				"classId", State.num(c.classId), "roleId", roleId, "roleName", ApiCommon.roleName(roleId),
				"alias", c.className, "studentNum", String.valueOf(ApiCommon.studentsOf(st, c.classId).size()),
				"invitationCode", ApiCommon.inviteCode(st, c), "addScore", scores[0], "reduceScore", scores[1]);
	}

	/**
	 * {childName, childBirth, childGender (1 boy, 2 girl), roleId (16..22), classId, memberId}: a new
	 * student of the class with the member as its guardian; data {id} is the student's id.
	 */
	static Object addChild(Request req, State st) {
		State.User u = st.userById(req.param("memberId"));
		State.SchoolClass c = st.schoolClass(req.param("classId"));
		int roleId = req.intParam("roleId", 0);
		if (u == null) {
			return ApiCommon.fail("用户不存在");
		}
		if (c == null) {
			return ApiCommon.fail("班级不存在");
		}
		if (req.param("childName").isEmpty()) {
			return ApiCommon.fail("请输入孩子姓名");
		}
		if (!ApiCommon.isFamilyRole(roleId)) {
			return ApiCommon.fail("请选择与孩子的关系");
		}
		State.Student s = ApiUserRoutes.newStudent(st, c, req.param("childName"), req.param("childBirth"), req.param("childGender"));
		State.UserRole r = st.addRole(u.userId, 4, c.schoolId, c.classId, s);
		r.relationId = roleId - 15;
		return ApiCommon.ok("添加成功", Json.obj("id", Long.parseLong(s.studentId)));
	}

	/** {classId, studentId}: takes the student out of the class (its family's roles keep the student). */
	static Object removeStudent(Request req, State st) {
		State.Student s = st.student(req.param("studentId"));
		if (s == null || !req.param("classId").equals(s.classId)) {
			return ApiCommon.fail("该学生不在此班级");
		}
		moveStudent(st, s, null);
		return ApiCommon.ok("移除成功");
	}

	/** Puts the student, and its family's roles, into the class (null: into none). */
	static void moveStudent(State st, State.Student s, State.SchoolClass c) {
		s.classId = c == null ? null : c.classId;
		if (c != null) {
			s.schoolId = c.schoolId;
		}
		for (State.UserRole r : st.userRoles) {
			if (s.studentId.equals(r.studentId)) {
				r.classId = s.classId;
				r.schoolId = s.schoolId;
			}
		}
	}

	/** {studentId, childGender (1/2), childBirth, childName, each optional}: changes those sent. */
	static Object updateChildInfo(Request req, State st) {
		State.Student s = st.student(req.param("studentId"));
		if (s == null) {
			return ApiCommon.fail("孩子不存在");
		}
		if (req.has("childGender")) {
			s.gender = ApiUserRoutes.oldGender(req.param("childGender"));
		}
		if (req.has("childBirth")) {
			s.birthday = req.param("childBirth");
		}
		if (req.has("childName")) {
			if (req.param("childName").isEmpty()) {
				return ApiCommon.fail("请输入孩子姓名");
			}
			s.studentName = req.param("childName");
			for (State.UserRole r : st.userRoles) {
				if (s.studentId.equals(r.studentId)) {
					r.studentName = s.studentName;
				}
			}
		}
		return ApiCommon.ok("修改成功");
	}

	/** {typeId, uid}: the contact lists again (contactsVos, teachersVos), as login gives them. */
	static Object contactsList(Request req, State st) {
		State.User u = st.userById(req.param("uid"));
		if (u == null) {
			return ApiCommon.fail("用户不存在");
		}
		Map<String, Object> info = ApiUserRoutes.userInfo(st, u, req.intParam("typeId", 2));
		return ApiCommon.ok("获取成功", Json.obj("contactsVos", info.get("contactsVos"), "teachersVos", info.get("teachersVos")));
	}

	/** {uid, oldPassword, password (both MD5)}: a new password when the old one matches. */
	static Object updatePassword(Request req, State st) {
		State.User u = st.userById(req.param("uid"));
		if (u == null) {
			return ApiCommon.fail("用户不存在");
		}
		if (!st.passwordMatches(u, req.param("oldPassword"))) {
			return ApiCommon.fail("原密码错误");
		}
		if (req.param("password").isEmpty()) {
			return ApiCommon.fail("请输入新密码");
		}
		st.setPasswordMd5(u, req.param("password"));
		return ApiCommon.ok("密码修改成功", Json.obj("id", Long.parseLong(u.userId), "token", u.token, "imToken", u.imToken));
	}

	/** {typeId, studentId (typeId 2), uid, headImg}: the picture of the child (typeId 2) or of the user. */
	static Object updateHeadImg(Request req, State st) {
		if (ApiCommon.empty(req.param("headImg"))) {
			return ApiCommon.fail("请选择头像");
		}
		if ("2".equals(req.param("typeId"))) {
			State.Student s = st.student(req.param("studentId"));
			if (s == null) {
				return ApiCommon.fail("孩子不存在");
			}
			s.headImg = req.param("headImg");
		} else {
			State.User u = st.userById(req.param("uid"));
			if (u == null) {
				return ApiCommon.fail("用户不存在");
			}
			u.picPath = req.param("headImg");
		}
		return ApiCommon.ok("修改成功");
	}

	/** {mobile, uid, validCode}: the user signs in with the new phone, which got the code. */
	static Object updateMemberMobile(Request req, State st) {
		State.User u = st.userById(req.param("uid"));
		String mobile = req.param("mobile");
		if (u == null) {
			return ApiCommon.fail("用户不存在");
		}
		if (!ApiUserRoutes.codeMatches(st, mobile, req.param("validCode"))) {
			return ApiCommon.fail("验证码错误");
		}
		State.User other = st.userByLoginName(mobile);
		if (other != null && other != u) {
			return ApiCommon.fail("该手机号已注册");
		}
		u.loginName = mobile;
		u.phone = mobile;
		st.codes.remove(mobile);
		return ApiCommon.ok("修改成功");
	}

	/** {studentId, uid, roleId (16..22)}: the user's relation to the child. */
	static Object updateMemberRole(Request req, State st) {
		State.UserRole r = ApiCommon.familyRoleFor(st, req.param("uid"), req.param("studentId"));
		int roleId = req.intParam("roleId", 0);
		if (r == null || r.roleId == 6) {
			return ApiCommon.fail("您不是该孩子的家长");
		}
		if (!ApiCommon.isFamilyRole(roleId)) {
			return ApiCommon.fail("请选择与孩子的关系");
		}
		r.relationId = roleId - 15;
		return ApiCommon.ok("修改成功");
	}

	/** {realname, memberId}: the user's name. */
	static Object updateParentsName(Request req, State st) {
		State.User u = st.userById(req.param("memberId"));
		if (u == null) {
			return ApiCommon.fail("用户不存在");
		}
		if (req.param("realname").isEmpty()) {
			return ApiCommon.fail("请输入姓名");
		}
		u.userName = req.param("realname");
		return ApiCommon.ok("修改成功");
	}

	/** {classId, studentId}: moves the child into the class. */
	static Object updateChildClass(Request req, State st) {
		State.Student s = st.student(req.param("studentId"));
		State.SchoolClass c = st.schoolClass(req.param("classId"));
		if (s == null) {
			return ApiCommon.fail("孩子不存在");
		}
		if (c == null) {
			return ApiCommon.fail("班级不存在");
		}
		if (c.classId.equals(s.classId)) {
			return ApiCommon.fail("孩子已在该班级");
		}
		moveStudent(st, s, c);
		return ApiCommon.ok("修改成功");
	}
}
