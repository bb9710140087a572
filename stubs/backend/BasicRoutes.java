/*
 * Part of the backend stand-in (see BackendServer): what the role screens look up,
 * csCampus/basic/*.page: regions, schools, a school's grades and classes, relations, courses,
 * teachers, a class's students with their guardians, a student's family members, and the 课外 page's
 * ads. Codes are as their callers compare them: lookups answer "0" (or "1" with msg); the lists of
 * courses, teachers and guardians an int 0, or -1 when empty.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BasicRoutes {

	static void register(BackendServer server) {
		server.route("/csCampus/basic/province.page", BasicRoutes::province);
		server.route("/csCampus/basic/city.page", BasicRoutes::city);
		server.route("/csCampus/basic/county.page", BasicRoutes::county);
		server.route("/csCampus/basic/school.page", BasicRoutes::school);
		server.route("/csCampus/basic/classes.page", BasicRoutes::classes);
		server.route("/csCampus/basic/editClass.page", BasicRoutes::editClass);
		server.route("/csCampus/basic/relation.page", BasicRoutes::relation);
		server.route("/csCampus/basic/course.page", BasicRoutes::course);
		server.route("/csCampus/basic/courseByclasses.page", BasicRoutes::courseByclasses);
		server.route("/csCampus/basic/teacher.page", BasicRoutes::teacher);
		server.route("/csCampus/basic/guardian.page", BasicRoutes::guardian);
		server.route("/csCampus/basic/manager.page", BasicRoutes::manager);
		server.route("/csCampus/basic/rankingChart.page", BasicRoutes::rankingChart);
	}

	/** {}: the provinces as "province" (provinceId, provinceName). */
	static Object province(Request req, State st) {
		List<Object> province = new ArrayList<Object>();
		for (State.Region r : regions(st, 1, -1)) {
			province.add(Json.obj("provinceId", r.id, "provinceName", r.name));
		}
		return Json.obj("code", "0", "msg", "获取成功", "province", province);
	}

	/** {provinceId}: its cities as "city" (cityId, cityName). */
	static Object city(Request req, State st) {
		List<Object> city = new ArrayList<Object>();
		for (State.Region r : regions(st, 2, req.intParam("provinceId", -1))) {
			city.add(Json.obj("cityId", r.id, "cityName", r.name));
		}
		return Json.obj("code", "0", "msg", "获取成功", "city", city);
	}

	/** {cityId}: its counties as "county" (countyId, countyName). */
	static Object county(Request req, State st) {
		List<Object> county = new ArrayList<Object>();
		for (State.Region r : regions(st, 3, req.intParam("cityId", -1))) {
			county.add(Json.obj("countyId", r.id, "countyName", r.name));
		}
		return Json.obj("code", "0", "msg", "获取成功", "county", county);
	}

	/**
	 * {schoolId} or {schoolName (a part of it)} or {cityId, countyId} or {cityName}: the schools found
	 * as "school" (School: id, name, principal = its admin's name or "", and content, subname = the
	 * admin's name, address, email, thumb). Code "0", or "1" when none is found.
	 */
	static Object school(Request req, State st) {
		List<Object> school = new ArrayList<Object>();
		for (State.School s : st.schools) {
			boolean match;
			if (req.has("schoolId")) {
				match = s.schoolId == req.intParam("schoolId", -1);
			} else if (req.has("schoolName")) {
				match = !req.param("schoolName").isEmpty() && s.schoolName.contains(req.param("schoolName"));
			} else if (req.has("cityName")) {
				State.Region city = region(st, s.cityId);
				match = city != null && city.name.equals(req.param("cityName"));
			} else {
				match = s.cityId == req.intParam("cityId", -1)
						&& (!req.has("countyId") || s.countyId == req.intParam("countyId", -1));
			}
			if (match) {
				school.add(schoolBean(st, s));
			}
		}
		if (school.isEmpty()) {
			return Json.obj("code", "1", "msg", "没有找到该学校");
		}
		return Json.obj("code", "0", "msg", "获取成功", "school", school);
	}

	/**
	 * {schoolId}: the school's grades (those of its kinds, and any that has classes) as "grade"
	 * (gradeId, gradeName, classNum, classesBean: id, classesName, nickName, tutorBean.userName), and
	 * all its classes as "classes" (id, name). Code "0".
	 */
	static Object classes(Request req, State st) {
		State.School s = st.school(req.intParam("schoolId", -1));
		if (s == null) {
			return Json.obj("code", "1", "msg", "学校不存在");
		}
		Map<String, String> gradeNames = new LinkedHashMap<String, String>();
		List<String> kinds = DynamicRoutes.split(s.schoolType == null ? "" : s.schoolType);
		for (State.Grade g : st.grades) {
			if (kinds.contains(g.schoolType)) {
				gradeNames.put(String.valueOf(g.gradeId), g.gradeName);
			}
		}
		for (State.SchoolClass c : st.classes) {
			if (c.schoolId == s.schoolId && !gradeNames.containsKey(c.gradeId)) {
				gradeNames.put(c.gradeId, c.gradeName);
			}
		}
		List<Object> grade = new ArrayList<Object>();
		List<Object> flat = new ArrayList<Object>();
		for (Map.Entry<String, String> g : gradeNames.entrySet()) {
			List<Object> classesBean = new ArrayList<Object>();
			for (State.SchoolClass c : st.classes) {
				if (c.schoolId == s.schoolId && g.getKey().equals(c.gradeId)) {
					State.User tutor = tutor(st, c.classId);
					classesBean.add(Json.obj("id", State.num(c.classId), "classesName", c.className,
							"nickName", c.nickName == null ? "" : c.nickName,
							"tutorBean", tutor == null ? null : Json.obj("userName", tutor.userName)));
					flat.add(Json.obj("id", c.classId, "name", c.className));
				}
			}
			grade.add(Json.obj("gradeId", State.num(g.getKey()), "gradeName", g.getValue(),
					"classNum", String.valueOf(classesBean.size()), "classesBean", classesBean));
		}
		return Json.obj("code", "0", "msg", "获取成功", "grade", grade, "classes", flat);
	}

	/** {classId, nickName}: the class's other name. Code 0 (an int). */
	static Object editClass(Request req, State st) {
		State.SchoolClass c = st.schoolClass(req.param("classId"));
		if (c == null) {
			return Json.obj("code", 1, "msg", "班级不存在");
		}
		c.nickName = req.param("nickName");
		return Json.obj("code", 0, "msg", "修改成功");
	}

	/** {}: the relations as "relation" (TypeBean: id, typeName). */
	static Object relation(Request req, State st) {
		List<Object> relation = new ArrayList<Object>();
		for (State.Relation r : st.relations) {
			relation.add(Json.obj("id", r.id, "typeName", r.typeName));
		}
		return Json.obj("code", "0", "msg", "获取成功", "relation", relation);
	}

	/** {schoolId, page}: the school's courses as "courseList" (CourseBean: id, courseId, courseName, memo). */
	static Object course(Request req, State st) {
		List<Object> courseList = new ArrayList<Object>();
		for (State.Course c : DynamicRoutes.page(courses(st, req.intParam("schoolId", -1)), req.intParam("page", 1))) {
			courseList.add(courseBean(c, null));
		}
		return list("courseList", courseList);
	}

	/** {classesId, page}: the courses of the class's school, each with the class's teacher of it as courseTeacher. */
	static Object courseByclasses(Request req, State st) {
		State.SchoolClass c = st.schoolClass(req.param("classesId"));
		List<Object> courseList = new ArrayList<Object>();
		if (c != null) {
			for (State.Course course : DynamicRoutes.page(courses(st, c.schoolId), req.intParam("page", 1))) {
				State.User teacher = null;
				for (State.ClassTeacher t : st.classTeachers) {
					if (t.classId.equals(c.classId) && t.courseId == course.id) {
						teacher = st.userById(t.teacherId);
					}
				}
				courseList.add(courseBean(course, teacher));
			}
		}
		return list("courseList", courseList);
	}

	/**
	 * {schoolId, keyword (a part of a name or phone)}: the school's teachers (users with a head
	 * teacher or teacher role there) as "teacherList" (teacherId = the userId, teacherName).
	 */
	static Object teacher(Request req, State st) {
		List<Object> teacherList = new ArrayList<Object>();
		String keyword = req.param("keyword");
		for (State.User u : teachers(st, req.intParam("schoolId", -1))) {
			if (keyword.isEmpty() || (u.userName != null && u.userName.contains(keyword)) || u.loginName.contains(keyword)) {
				teacherList.add(Json.obj("teacherId", u.userId, "teacherName", u.userName));
			}
		}
		return list("teacherList", teacherList);
	}

	/**
	 * {classId, userId}: the class's students, each with its guardian (roleId 4), as "guardian"
	 * (ParentBean; the parent fields are left out for a student without a guardian).
	 */
	static Object guardian(Request req, State st) {
		List<Object> guardian = new ArrayList<Object>();
		for (State.Student s : st.students) {
			if (s.classId.equals(req.param("classId"))) {
				State.UserRole g = null;
				for (State.UserRole r : st.userRoles) {
					if (r.roleId == 4 && s.studentId.equals(r.studentId)) {
						g = r;
					}
				}
				guardian.add(parentBean(st, s, g));
			}
		}
		return list("guardian", guardian);
	}

	/** {studentId, userId}: the student's family members (roleId 5) as "manager" (ParentBean). Code 0. */
	static Object manager(Request req, State st) {
		State.Student s = st.student(req.param("studentId"));
		List<Object> manager = new ArrayList<Object>();
		for (State.UserRole r : st.userRoles) {
			if (s != null && r.roleId == 5 && s.studentId.equals(r.studentId)) {
				manager.add(parentBean(st, s, r));
			}
		}
		return Json.obj("code", 0, "msg", "获取成功", "manager", manager);
	}

	/** {type, city}: the ads of that city and of every city as "adv" (img, url). Code 0. */
	static Object rankingChart(Request req, State st) {
		List<Object> adv = new ArrayList<Object>();
		for (State.Adv a : st.ads) {
			if (a.city == null || a.city.isEmpty() || a.city.equals(req.param("city"))) {
				adv.add(Json.obj("img", a.img, "url", a.url));
			}
		}
		return Json.obj("code", 0, "msg", "获取成功", "adv", adv);
	}

	/** A list answer: code 0 with the items, or -1 (with the empty list) when there are none. */
	static Map<String, Object> list(String key, List<Object> items) {
		if (items.isEmpty()) {
			return Json.obj("code", -1, "msg", "暂无数据", key, items);
		}
		return Json.obj("code", 0, "msg", "获取成功", key, items);
	}

	static Map<String, Object> schoolBean(State st, State.School s) {
		State.User admin = null;
		for (State.UserRole r : st.userRoles) {
			if (r.roleId == 1 && r.schoolId == s.schoolId && admin == null) {
				admin = st.userById(r.userId);
			}
		}
		String principal = admin == null || admin.userName == null ? "" : admin.userName;
		return Json.obj("id", String.valueOf(s.schoolId), "name", s.schoolName, "principal", principal,
				"content", s.content == null ? "" : s.content, "subname", principal,
				"address", s.address == null ? "" : s.address, "email", s.email == null ? "" : s.email,
				"thumb", s.thumb == null ? "" : s.thumb);
	}

	/** ParentBean: the student (studentId, studentName, studentGender, ...) and a guardian or family member's role. */
	static Map<String, Object> parentBean(State st, State.Student s, State.UserRole r) {
		Map<String, Object> bean = Json.obj("studentId", State.num(s.studentId), "studentName", s.studentName,
				"studentGender", s.gender, "studentBirthday", s.birthday, "studentPhone", s.phone);
		State.User u = r == null ? null : st.userById(r.userId);
		if (u != null) {
			State.Relation rel = st.relation(r.relationId);
			bean.put("parentId", State.num(u.userId));
			bean.put("parentName", u.userName);
			bean.put("relationName", rel == null ? State.roleName(r.roleId) : rel.typeName);
			bean.put("managePhone", u.phone);
		}
		return bean;
	}

	static Map<String, Object> courseBean(State.Course c, State.User teacher) {
		return Json.obj("id", c.id, "courseId", String.valueOf(c.id), "courseName", c.courseName,
				"courseTeacher", teacher == null ? null : teacher.userName, "memo", c.memo);
	}

	/** The head teacher (the user with roleId 2 in the class), or null. */
	static State.User tutor(State st, String classId) {
		for (State.UserRole r : st.userRoles) {
			if (r.roleId == 2 && classId.equals(r.classId)) {
				return st.userById(r.userId);
			}
		}
		return null;
	}

	/** The users with a head teacher (2) or teacher (3) role in the school, each once. */
	static List<State.User> teachers(State st, int schoolId) {
		List<State.User> found = new ArrayList<State.User>();
		for (State.UserRole r : st.userRoles) {
			State.User u = st.userById(r.userId);
			if (u != null && r.schoolId == schoolId && (r.roleId == 2 || r.roleId == 3) && !found.contains(u)) {
				found.add(u);
			}
		}
		return found;
	}

	static List<State.Course> courses(State st, int schoolId) {
		List<State.Course> found = new ArrayList<State.Course>();
		for (State.Course c : st.courses) {
			if (c.schoolId == schoolId) {
				found.add(c);
			}
		}
		return found;
	}

	private static List<State.Region> regions(State st, int level, int pid) {
		List<State.Region> found = new ArrayList<State.Region>();
		for (State.Region r : st.regions) {
			if (r.level == level && (level == 1 || r.pid == pid)) {
				found.add(r);
			}
		}
		return found;
	}

	private static State.Region region(State st, int id) {
		for (State.Region r : st.regions) {
			if (r.id == id) {
				return r;
			}
		}
		return null;
	}
}
