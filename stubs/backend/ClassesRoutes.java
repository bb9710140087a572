/*
 * Part of the backend stand-in (see BackendServer): a class's students, their guardians (roleId 4)
 * and family members (roleId 5), course teachers and the class and guardian switches,
 * csCampus/classes/*.page. People are named by their phone (loginName): an account is made for a
 * phone that has none. Codes: "0" on success ("1" with msg); the callers of the delete and change
 * pages and of addStudent and addTeacher read an int.
 */
package backend;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ClassesRoutes {

	static final String[] TUTOR_KEYS = {"teacherGroup", "familyChat", "familyShare", "tutorSeeGuardian"};
	static final String[] GUARDIAN_KEYS = {"familySeeShare", "familyChat"};

	static void register(BackendServer server) {
		server.route("/csCampus/classes/addStudent.page", ClassesRoutes::addStudent);
		server.route("/csCampus/classes/addGuardian.page", ClassesRoutes::addGuardian);
		server.route("/csCampus/classes/delGuardian.page", ClassesRoutes::delGuardian);
		server.route("/csCampus/classes/addManager.page", ClassesRoutes::addManager);
		server.route("/csCampus/classes/delManager.page", ClassesRoutes::delManager);
		server.route("/csCampus/classes/deleteManager.page", ClassesRoutes::deleteManager);
		server.route("/csCampus/classes/changeGuardian.page", ClassesRoutes::changeGuardian);
		server.route("/csCampus/classes/addTeacher.page", ClassesRoutes::addTeacher);
		server.route("/csCampus/classes/oldTutorSetting.page", ClassesRoutes::oldTutorSetting);
		server.route("/csCampus/classes/tutorSetting.page", ClassesRoutes::tutorSetting);
		server.route("/csCampus/classes/oldGuardianSetting.page", ClassesRoutes::oldGuardianSetting);
		server.route("/csCampus/classes/guardianSetting.page", ClassesRoutes::guardianSetting);
	}

	/**
	 * {classId, userId, userName, loginName (the student's phone, or a stamp), phone, gender ("0"
	 * 女, "1" 男), birthday}: a new student of the class, with an account of its own (roleId 6),
	 * answered as studentId. Code 0 (an int).
	 */
	static Object addStudent(Request req, State st) {
		State.SchoolClass c = st.schoolClass(req.param("classId"));
		if (c == null || req.param("userName").isEmpty() || req.param("loginName").isEmpty()) {
			return Json.obj("code", 1, "msg", "请填写学生姓名和手机号");
		}
		for (State.Student s : st.students) {
			State.User u = s.userId == null ? null : st.userById(s.userId);
			if (s.classId.equals(c.classId) && u != null && u.loginName.equals(req.param("loginName"))) {
				return Json.obj("code", 1, "msg", "该学生已在本班");
			}
		}
		String phone = req.has("phone") ? req.param("phone") : req.param("loginName");
		State.Student s = addStudent(st, c, req.param("userName"), req.param("gender"), req.param("birthday"), phone);
		return Json.obj("code", 0, "msg", "添加成功", "studentId", s.studentId);
	}

	/**
	 * {studentId, userId, userName, loginName, relationId}: makes that phone's account the student's
	 * guardian (roleId 4) with the relation; a guardian before it stays as a family member (roleId 5).
	 */
	static Object addGuardian(Request req, State st) {
		State.Student s = st.student(req.param("studentId"));
		if (s == null || req.param("loginName").isEmpty() || req.param("userName").isEmpty()) {
			return Json.obj("code", "1", "msg", "请填写监护人姓名和手机号");
		}
		State.User u = st.ensureUser(req.param("loginName"), req.param("userName"));
		State.UserRole role = st.roleFor(u.userId, 4, s.studentId);
		if (role == null) {
			for (State.UserRole r : st.userRoles) {
				if (r.roleId == 4 && s.studentId.equals(r.studentId)) {
					r.roleId = 5;
					r.typeId = State.typeOf(5);
				}
			}
			role = st.roleFor(u.userId, 5, s.studentId);
			if (role != null) {
				role.roleId = 4;
			} else {
				role = st.addRole(u.userId, 4, s.schoolId, s.classId, s);
			}
		}
		role.relationId = req.intParam("relationId", role.relationId);
		return Json.obj("code", "0", "msg", "保存成功");
	}

	/** {studentId, guardianId}: the user is no longer the student's guardian. Code 0 (an int). */
	static Object delGuardian(Request req, State st) {
		return remove(st, req.param("guardianId"), 4, req.param("studentId"), "该监护人不存在");
	}

	/**
	 * {studentId, userId (the guardian), userName, loginName, relationId}: makes that phone's
	 * account a family member (roleId 5) of the student.
	 */
	static Object addManager(Request req, State st) {
		State.Student s = st.student(req.param("studentId"));
		if (s == null || req.param("loginName").isEmpty() || req.param("userName").isEmpty()) {
			return Json.obj("code", "1", "msg", "请填写家长姓名和手机号");
		}
		State.User u = st.ensureUser(req.param("loginName"), req.param("userName"));
		if (st.roleFor(u.userId, 4, s.studentId) != null || st.roleFor(u.userId, 5, s.studentId) != null) {
			return Json.obj("code", "1", "msg", "该家长已是家庭成员");
		}
		State.UserRole r = st.addRole(u.userId, 5, s.schoolId, s.classId, s);
		r.relationId = req.intParam("relationId", 0);
		return Json.obj("code", "0", "msg", "添加成功");
	}

	/** {studentId, managerId}: the user is no longer a family member of the student. Code 0 (an int). */
	static Object delManager(Request req, State st) {
		return remove(st, req.param("managerId"), 5, req.param("studentId"), "该家长不存在");
	}

	/** {studentId, userId}: as delManager, naming the member by userId. */
	static Object deleteManager(Request req, State st) {
		return remove(st, req.param("userId"), 5, req.param("studentId"), "该家长不存在");
	}

	/** {studentId, userId (the guardian), newId (a family member)}: the two swap roles. Code 0 (an int). */
	static Object changeGuardian(Request req, State st) {
		State.UserRole guardian = st.roleFor(req.param("userId"), 4, req.param("studentId"));
		State.UserRole member = st.roleFor(req.param("newId"), 5, req.param("studentId"));
		if (guardian == null || member == null) {
			return Json.obj("code", 1, "msg", "只有监护人可以更换监护人");
		}
		guardian.roleId = 5;
		member.roleId = 4;
		return Json.obj("code", 0, "msg", "更换成功");
	}

	/**
	 * {classId, courseId, teacherId (a userId), userId}: the teacher teaches the course in the class
	 * (a teacher role in the class is added when the teacher has none there). Code 0 (an int).
	 */
	static Object addTeacher(Request req, State st) {
		State.SchoolClass c = st.schoolClass(req.param("classId"));
		State.Course course = st.course(req.intParam("courseId", -1));
		State.User u = st.userById(req.param("teacherId"));
		if (c == null || course == null || u == null) {
			return Json.obj("code", 1, "msg", "请选择老师");
		}
		State.ClassTeacher t = null;
		for (State.ClassTeacher each : st.classTeachers) {
			if (each.classId.equals(c.classId) && each.courseId == course.id) {
				t = each;
			}
		}
		if (t == null) {
			t = new State.ClassTeacher();
			t.classId = c.classId;
			t.courseId = course.id;
			st.classTeachers.add(t);
		}
		t.teacherId = u.userId;
		boolean inClass = false;
		for (State.UserRole r : st.rolesOf(u.userId)) {
			inClass |= (r.roleId == 2 || r.roleId == 3) && c.classId.equals(r.classId);
		}
		if (!inClass) {
			State.UserRole r = st.addRole(u.userId, 3, c.schoolId, c.classId, null);
			r.nickName = u.userName;
		}
		return Json.obj("code", 0, "msg", "设置成功");
	}

	/** {classId}: the class's switches as "permission" (teacherGroup, familyChat, familyShare, tutorSeeGuardian). */
	static Object oldTutorSetting(Request req, State st) {
		State.SchoolClass c = st.schoolClass(req.param("classId"));
		if (c == null) {
			return Json.obj("code", "1", "msg", "班级不存在");
		}
		return Json.obj("code", "0", "msg", "获取成功", "permission", switches(st, c, c.permission, TUTOR_KEYS));
	}

	/** {classId, and any of teacherGroup, familyChat, familyShare, tutorSeeGuardian "1"/"0"}: stores the class's switches. */
	static Object tutorSetting(Request req, State st) {
		State.SchoolClass c = st.schoolClass(req.param("classId"));
		if (c == null) {
			return Json.obj("code", "1", "msg", "班级不存在");
		}
		store(req, c.permission, TUTOR_KEYS);
		return Json.obj("code", "0", "msg", "设置成功");
	}

	/** {classId, userId (a guardian)}: the guardian's switches for the family as "permission" (familySeeShare, familyChat). */
	static Object oldGuardianSetting(Request req, State st) {
		State.SchoolClass c = st.schoolClass(req.param("classId"));
		if (c == null) {
			return Json.obj("code", "1", "msg", "班级不存在");
		}
		State.GuardianSetting g = guardianSetting(st, c.classId, req.param("userId"), false);
		return Json.obj("code", "0", "msg", "获取成功",
				"permission", switches(st, c, g == null ? null : g.permission, GUARDIAN_KEYS));
	}

	/** {classId, userId, familySeeShare, familyChat}: stores the guardian's switches. */
	static Object guardianSetting(Request req, State st) {
		State.SchoolClass c = st.schoolClass(req.param("classId"));
		if (c == null || st.userById(req.param("userId")) == null) {
			return Json.obj("code", "1", "msg", "班级不存在");
		}
		store(req, guardianSetting(st, c.classId, req.param("userId"), true).permission, GUARDIAN_KEYS);
		return Json.obj("code", "0", "msg", "设置成功");
	}

	/** A new student of the class, with an account of the phone (roleId 6 in the class). */
	static State.Student addStudent(State st, State.SchoolClass c, String name, String gender, String birthday, String phone) {
		State.Student s = new State.Student();
		s.studentId = String.valueOf(st.nextId());
		s.studentName = name;
		s.gender = gender == null || gender.isEmpty() ? null : gender;
		s.birthday = birthday == null || birthday.isEmpty() ? null : birthday;
		s.phone = phone;
		s.classId = c.classId;
		s.schoolId = c.schoolId;
		if (phone != null && !phone.isEmpty()) {
			State.User u = st.ensureUser(phone, name);
			s.userId = u.userId;
			st.addRole(u.userId, 6, c.schoolId, c.classId, s);
		}
		st.students.add(s);
		return s;
	}

	private static Object remove(State st, String userId, int roleId, String studentId, String missing) {
		for (Iterator<State.UserRole> it = st.userRoles.iterator(); it.hasNext(); ) {
			State.UserRole r = it.next();
			if (r.userId.equals(userId) && r.roleId == roleId && studentId.equals(r.studentId)) {
				it.remove();
				return Json.obj("code", 0, "msg", "删除成功");
			}
		}
		return Json.obj("code", 1, "msg", missing);
	}

	/** The keys' values: those stored, else the school's flag, else "1". */
	private static Map<String, String> switches(State st, State.SchoolClass c, Map<String, String> stored, String[] keys) {
		State.School s = st.school(c.schoolId);
		Map<String, String> permission = new LinkedHashMap<String, String>();
		for (String key : keys) {
			String value = stored == null ? null : stored.get(key);
			if (value == null && s != null) {
				value = s.permission.get(key);
			}
			permission.put(key, value == null ? "1" : value);
		}
		return permission;
	}

	private static void store(Request req, Map<String, String> into, String[] keys) {
		for (String key : keys) {
			if (req.has(key)) {
				into.put(key, req.param(key));
			}
		}
	}

	private static State.GuardianSetting guardianSetting(State st, String classId, String userId, boolean make) {
		for (State.GuardianSetting g : st.guardianSettings) {
			if (g.classId.equals(classId) && g.userId.equals(userId)) {
				return g;
			}
		}
		if (!make) {
			return null;
		}
		State.GuardianSetting g = new State.GuardianSetting();
		g.classId = classId;
		g.userId = userId;
		st.guardianSettings.add(g);
		return g;
	}
}
