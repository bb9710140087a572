/*
 * Part of the backend stand-in (see BackendServer): schools, their settings, courses, teachers,
 * grades and head teachers, roles added by parents and principals, csCampus/school/*.page. Codes are
 * strings "0" on success ("1" with msg), except those whose callers read an int (applyPrincipal,
 * delTeacher, setMaster).
 */
package backend;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SchoolRoutes {

	/** The switches school/setting.page saves. */
	static final String[] SETTING_KEYS = {"tutorInfo", "teacherGroup", "teacherChat", "familyChat", "familyShare",
			"principalMail"};

	static void register(BackendServer server) {
		server.route("/csCampus/school/oldSetting.page", SchoolRoutes::oldSetting);
		server.route("/csCampus/school/setting.page", SchoolRoutes::setting);
		server.route("/csCampus/school/addSchool.page", SchoolRoutes::addSchool);
		server.route("/csCampus/school/addRole.page", SchoolRoutes::addRole);
		server.route("/csCampus/school/applyPrincipal.page", SchoolRoutes::applyPrincipal);
		server.route("/csCampus/school/addCourse.page", SchoolRoutes::addCourse);
		server.route("/csCampus/school/deleteCourse.page", SchoolRoutes::deleteCourse);
		server.route("/csCampus/school/addTeacher.page", SchoolRoutes::addTeacher);
		server.route("/csCampus/school/delTeacher.page", SchoolRoutes::delTeacher);
		server.route("/csCampus/school/setMaster.page", SchoolRoutes::setMaster);
		server.route("/csCampus/school/editGrade.page", SchoolRoutes::editGrade);
	}

	/** {schoolId}: the school's permission flags as "permission" (Permisssion: principalMail, familyShare, tutorInfo...). */
	static Object oldSetting(Request req, State st) {
		State.School s = st.school(req.intParam("schoolId", -1));
		if (s == null) {
			return Json.obj("code", "1", "msg", "学校不存在");
		}
		return Json.obj("code", "0", "msg", "获取成功", "permission", s.permission);
	}

	/**
	 * {userId, schoolId (callers leave it out: then the school the user is admin of), and any of
	 * tutorInfo, teacherGroup, teacherChat, familyChat, familyShare, principalMail "1"/"0"}: stores
	 * the flags sent.
	 */
	static Object setting(Request req, State st) {
		State.School s = req.has("schoolId") ? st.school(req.intParam("schoolId", -1)) : st.schoolOf(req.param("userId"), 1);
		if (s == null) {
			return Json.obj("code", "1", "msg", "您不是学校管理员");
		}
		for (String key : SETTING_KEYS) {
			if (req.has(key)) {
				s.permission.put(key, req.param(key));
			}
		}
		return Json.obj("code", "0", "msg", "设置成功", "permission", s.permission);
	}

	/**
	 * {city, county, zone (area ids; zone may be ""), schoolName, desc (comma list of its kinds,
	 * 126-131)}: a new school, answered as schoolId. Every permission starts on. The area pickers
	 * (asset city_name.db, the regions of data.json) name a province "city", a city "county" and a
	 * county "zone".
	 */
	static Object addSchool(Request req, State st) {
		String name = req.param("schoolName");
		if (name.isEmpty()) {
			return Json.obj("code", "1", "msg", "学校名称不能为空");
		}
		for (State.School s : st.schools) {
			if (s.schoolName.equals(name)) {
				return Json.obj("code", "1", "msg", "该学校已存在");
			}
		}
		State.School s = new State.School();
		s.schoolId = st.nextId();
		s.schoolName = name;
		s.schoolType = req.param("desc");
		s.provinceId = req.intParam("city", 0);
		s.cityId = req.intParam("county", 0);
		s.countyId = req.intParam("zone", 0);
		s.zoneId = req.param("zone");
		for (String key : new String[] {"tutorInfo", "familyShare", "principalMail", "familyChat", "familyGroup",
				"familySeeShare", "stuChat", "stuShare", "teacherChat", "teacherGroup"}) {
			s.permission.put(key, "1");
		}
		st.schools.add(s);
		return Json.obj("code", "0", "msg", "添加成功", "schoolId", String.valueOf(s.schoolId));
	}

	/**
	 * {userId, schoolId, gradeId, className (the class number), userName (the child's name), phone
	 * (the child's), relationId}: adds the child to that class (the class is made when missing) and
	 * makes the user its guardian (roleId 4).
	 */
	static Object addRole(Request req, State st) {
		State.User u = st.userById(req.param("userId"));
		State.School s = st.school(req.intParam("schoolId", -1));
		State.Grade g = st.grade(req.param("gradeId"));
		int number = req.intParam("className", 0);
		if (u == null || s == null || g == null || number <= 0 || req.param("userName").isEmpty()) {
			return Json.obj("code", "1", "msg", "请完善资料");
		}
		State.SchoolClass c = st.ensureClass(s.schoolId, String.valueOf(g.gradeId), g.gradeName, number);
		for (State.UserRole r : st.rolesOf(u.userId)) {
			if (r.roleId == 4 && c.classId.equals(r.classId) && req.param("userName").equals(r.studentName)) {
				return Json.obj("code", "1", "msg", "您已添加过该学生");
			}
		}
		State.Student child = ClassesRoutes.addStudent(st, c, req.param("userName"), null, null, req.param("phone"));
		State.UserRole r = st.addRole(u.userId, 4, s.schoolId, c.classId, child);
		r.relationId = req.intParam("relationId", 0);
		return Json.obj("code", "0", "msg", "添加成功", "userRoleId", r.userRoleId);
	}

	/**
	 * {schoolId, userId, connectMan, job, connectPhone, picPath}: keeps the application and makes the
	 * user the school's admin (roleId 1) when it has none. Code 0 (an int).
	 */
	static Object applyPrincipal(Request req, State st) {
		State.User u = st.userById(req.param("userId"));
		State.School s = st.school(req.intParam("schoolId", -1));
		if (u == null || s == null) {
			return Json.obj("code", 1, "msg", "请选择学校");
		}
		for (State.UserRole r : st.userRoles) {
			if (r.roleId == 1 && r.schoolId == s.schoolId) {
				return Json.obj("code", 1, "msg", "该校已有管理员");
			}
		}
		State.Application a = new State.Application();
		a.schoolId = s.schoolId;
		a.userId = u.userId;
		a.connectMan = req.param("connectMan");
		a.job = req.param("job");
		a.connectPhone = req.param("connectPhone");
		a.picPath = req.param("picPath");
		a.time = State.now();
		st.applications.add(a);
		State.UserRole r = st.addRole(u.userId, 1, s.schoolId, null, null);
		r.duty = a.job.isEmpty() ? null : a.job;
		return Json.obj("code", 0, "msg", "申请成功", "userRoleId", r.userRoleId);
	}

	/** {userId, schoolId, courseName, icon}: a new course of the school (memo = icon). */
	static Object addCourse(Request req, State st) {
		State.School s = st.school(req.intParam("schoolId", -1));
		String name = req.param("courseName");
		if (s == null || name.isEmpty()) {
			return Json.obj("code", "1", "msg", "课程名称不能为空");
		}
		for (State.Course c : BasicRoutes.courses(st, s.schoolId)) {
			if (c.courseName.equals(name)) {
				return Json.obj("code", "1", "msg", "该课程已存在");
			}
		}
		State.Course c = new State.Course();
		c.id = st.nextId();
		c.schoolId = s.schoolId;
		c.courseName = name;
		c.memo = req.param("icon");
		st.courses.add(c);
		return Json.obj("code", "0", "msg", "添加成功", "courseId", String.valueOf(c.id));
	}

	/** {courseId}: deletes the course and its class teachers. */
	static Object deleteCourse(Request req, State st) {
		State.Course c = st.course(req.intParam("courseId", -1));
		if (c == null) {
			return Json.obj("code", "1", "msg", "课程不存在");
		}
		st.courses.remove(c);
		for (Iterator<State.ClassTeacher> it = st.classTeachers.iterator(); it.hasNext(); ) {
			if (it.next().courseId == c.id) {
				it.remove();
			}
		}
		return Json.obj("code", "0", "msg", "删除成功");
	}

	/**
	 * {userId (an admin), schoolId (callers leave it out: the admin's school), loginName, userName,
	 * duty}: gives that phone's account (made when missing) a teacher role (roleId 3) in the school.
	 */
	static Object addTeacher(Request req, State st) {
		State.School s = req.has("schoolId") ? st.school(req.intParam("schoolId", -1)) : st.schoolOf(req.param("userId"), 1);
		if (s == null) {
			return Json.obj("code", "1", "msg", "您不是学校管理员");
		}
		if (req.param("loginName").isEmpty() || req.param("userName").isEmpty()) {
			return Json.obj("code", "1", "msg", "请填写姓名和手机号");
		}
		State.User u = st.ensureUser(req.param("loginName"), req.param("userName"));
		if (st.roleIn(u.userId, s.schoolId, 2, 3) != null) {
			return Json.obj("code", "1", "msg", "该教师已存在");
		}
		State.UserRole r = st.addRole(u.userId, 3, s.schoolId, null, null);
		r.duty = req.param("duty").isEmpty() ? null : req.param("duty");
		r.nickName = u.userName;
		return Json.obj("code", "0", "msg", "添加成功", "teacherId", u.userId);
	}

	/** {teacherId (a userId), schoolId}: takes the user's teacher and head teacher roles there away. Code 0 (an int). */
	static Object delTeacher(Request req, State st) {
		int schoolId = req.intParam("schoolId", -1);
		String teacherId = req.param("teacherId");
		List<State.UserRole> gone = new ArrayList<State.UserRole>();
		for (State.UserRole r : st.userRoles) {
			if (r.userId.equals(teacherId) && r.schoolId == schoolId && (r.roleId == 2 || r.roleId == 3)) {
				gone.add(r);
			}
		}
		if (gone.isEmpty()) {
			return Json.obj("code", 1, "msg", "教师不存在");
		}
		st.userRoles.removeAll(gone);
		for (Iterator<State.ClassTeacher> it = st.classTeachers.iterator(); it.hasNext(); ) {
			State.ClassTeacher t = it.next();
			State.SchoolClass c = st.schoolClass(t.classId);
			if (t.teacherId.equals(teacherId) && c != null && c.schoolId == schoolId) {
				it.remove();
			}
		}
		return Json.obj("code", 0, "msg", "删除成功");
	}

	/** {classId, tutorId (a userId)}: makes the teacher the class's head teacher (roleId 2), instead of the one before. Code 0 (an int). */
	static Object setMaster(Request req, State st) {
		State.SchoolClass c = st.schoolClass(req.param("classId"));
		State.User u = st.userById(req.param("tutorId"));
		if (c == null || u == null) {
			return Json.obj("code", 1, "msg", "请选择班主任");
		}
		State.UserRole kept = null;
		for (Iterator<State.UserRole> it = st.userRoles.iterator(); it.hasNext(); ) {
			State.UserRole r = it.next();
			if (r.roleId == 2 && c.classId.equals(r.classId)) {
				if (r.userId.equals(u.userId)) {
					kept = r;
				} else {
					it.remove();
				}
			}
		}
		if (kept == null) {
			State.UserRole r = st.addRole(u.userId, 2, c.schoolId, c.classId, null);
			r.nickName = u.userName;
		}
		return Json.obj("code", 0, "msg", "任命成功");
	}

	/**
	 * {schoolId, grade, name, num (comma lists of gradeIds, grade names and class counts), userId}:
	 * each grade gets that many classes (gradeName + n + "班"), classes beyond it are removed (code "1"
	 * when one of those still has members).
	 */
	static Object editGrade(Request req, State st) {
		State.School s = st.school(req.intParam("schoolId", -1));
		if (s == null) {
			return Json.obj("code", "1", "msg", "学校不存在");
		}
		List<String> grades = DynamicRoutes.split(req.param("grade"));
		List<String> names = DynamicRoutes.split(req.param("name"));
		List<String> nums = DynamicRoutes.split(req.param("num"));
		if (grades.size() != names.size() || grades.size() != nums.size()) {
			return Json.obj("code", "1", "msg", "请设置班级数量");
		}
		for (State.SchoolClass c : st.classes) {
			int i = c.schoolId == s.schoolId ? grades.indexOf(c.gradeId) : -1;
			if (i >= 0 && number(c, names.get(i)) > State.num(nums.get(i)) && !empty(st, c)) {
				return Json.obj("code", "1", "msg", c.className + "还有成员，不能删除");
			}
		}
		for (int i = 0; i < grades.size(); i++) {
			int num = State.num(nums.get(i));
			for (int n = 1; n <= num; n++) {
				st.ensureClass(s.schoolId, grades.get(i), names.get(i), n);
			}
			for (Iterator<State.SchoolClass> it = st.classes.iterator(); it.hasNext(); ) {
				State.SchoolClass c = it.next();
				if (c.schoolId == s.schoolId && c.gradeId.equals(grades.get(i)) && number(c, names.get(i)) > num) {
					it.remove();
				}
			}
		}
		return Json.obj("code", "0", "msg", "修改成功");
	}

	/** True when no role and no student belongs to the class. */
	private static boolean empty(State st, State.SchoolClass c) {
		for (State.UserRole r : st.userRoles) {
			if (c.classId.equals(r.classId)) {
				return false;
			}
		}
		for (State.Student student : st.students) {
			if (c.classId.equals(student.classId)) {
				return false;
			}
		}
		return true;
	}

	/** The n of a class named gradeName + n + "班" (0 when the name is other). */
	private static int number(State.SchoolClass c, String gradeName) {
		String name = c.className;
		if (!name.startsWith(gradeName) || !name.endsWith("班")) {
			return 0;
		}
		return State.num(name.substring(gradeName.length(), name.length() - 1));
	}
}
