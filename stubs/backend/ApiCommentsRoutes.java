/*
 * Part of the backend stand-in (see BackendServer): the class reviews of the newer API,
 * /api/comments/*: teachers give review tags (praise adds the tag's score, "to improve" takes it
 * off) or a text review to students or teams of a class; the reports sum them over a time range
 * (dateType 1 today, 2 this week, 3 last week, 4 this month, 5 all). A student's or team's running
 * score counts the reviews since it was last cleared.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class ApiCommentsRoutes {

	static void register(BackendServer server) {
		server.route("/api/comments/getClassStudent", ApiCommentsRoutes::getClassStudent);
		server.route("/api/comments/getClassGroup", ApiCommentsRoutes::getClassGroup);
		server.route("/api/comments/getTagList", ApiCommentsRoutes::getTagList);
		server.route("/api/comments/addComment", ApiCommentsRoutes::addComment);
		server.route("/api/comments/addGroupStudent", ApiCommentsRoutes::addGroupStudent);
		server.route("/api/comments/getDetailScore", ApiCommentsRoutes::getDetailScore);
		server.route("/api/comments/getStudentGroup", ApiCommentsRoutes::getStudentGroup);
		server.route("/api/comments/getGroupDetail", ApiCommentsRoutes::getGroupDetail);
		server.route("/api/comments/getClassComment", ApiCommentsRoutes::getClassComment);
		server.route("/api/comments/updateGroup", ApiCommentsRoutes::updateGroup);
		server.route("/api/comments/addGroup", ApiCommentsRoutes::addGroup);
		server.route("/api/comments/deleteGroup", ApiCommentsRoutes::deleteGroup);
		server.route("/api/comments/deleteGroupStudent", ApiCommentsRoutes::deleteGroupStudent);
		server.route("/api/comments/clearGroupScore", ApiCommentsRoutes::clearGroupScore);
		server.route("/api/comments/clearStudentScore", ApiCommentsRoutes::clearStudentScore);
		server.route("/api/comments/getStudentComment", ApiCommentsRoutes::getStudentComment);
	}

	// ---- sums

	/** A review's score as it counts: + for praise, - for to improve. */
	static int signed(ApiData.Review r) {
		return r.tagType == 1 ? r.score : -r.score;
	}

	/** {added, taken off} by the reviews of a class, each review counting once per student or team. */
	static int[] classScores(State st, String classId) {
		int[] sums = new int[2];
		for (ApiData.Review r : st.api.reviews) {
			if (r.classId.equals(classId)) {
				count(sums, r, r.studentIds.size() + r.groupIds.size());
			}
		}
		return sums;
	}

	private static void count(int[] sums, ApiData.Review r, int times) {
		if (r.tagType == 1) {
			sums[0] += r.score * times;
		} else {
			sums[1] += r.score * times;
		}
	}

	/** The student's score since it was last cleared. */
	static int studentPoint(State st, String studentId) {
		Integer mark = st.api.studentCleared.get(studentId);
		int point = 0;
		for (ApiData.Review r : st.api.reviews) {
			if (r.studentIds.contains(studentId) && (mark == null || r.id > mark)) {
				point += signed(r);
			}
		}
		return point;
	}

	/** {added, taken off} for the team since it was last cleared. */
	static int[] teamScores(State st, ApiData.Team t) {
		Integer mark = st.api.teamCleared.get(String.valueOf(t.id));
		int[] sums = new int[2];
		for (ApiData.Review r : st.api.reviews) {
			if (r.groupIds.contains(String.valueOf(t.id)) && (mark == null || r.id > mark)) {
				count(sums, r, 1);
			}
		}
		return sums;
	}

	/** [from, to) of the dateType as State.now() texts; null for 5 (all). */
	static String[] range(int dateType) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
		Calendar from = Calendar.getInstance();
		Calendar to = Calendar.getInstance();
		to.add(Calendar.DAY_OF_MONTH, 1);
		if (dateType == 2 || dateType == 3) {
			int back = (from.get(Calendar.DAY_OF_WEEK) + 5) % 7;
			from.add(Calendar.DAY_OF_MONTH, -back);
			if (dateType == 3) {
				to.setTime(from.getTime());
				from.add(Calendar.DAY_OF_MONTH, -7);
			}
		} else if (dateType == 4) {
			from.set(Calendar.DAY_OF_MONTH, 1);
		} else if (dateType != 1) {
			return null;
		}
		return new String[]{f.format(from.getTime()), f.format(to.getTime())};
	}

	static boolean inRange(ApiData.Review r, String[] range) {
		return range == null || (r.addTime.compareTo(range[0]) >= 0 && r.addTime.compareTo(range[1]) < 0);
	}

	static List<ApiData.Review> newestFirst(List<ApiData.Review> list) {
		list.sort((a, b) -> b.id - a.id);
		return list;
	}

	// ---- routes

	/**
	 * {classId}: the class's students (id, studentName, headImg), after the whole class as the
	 * first entry (studentName 全班, no id), as the review board takes it.
	 */
	static Object getClassStudent(Request req, State st) {
		State.SchoolClass c = st.schoolClass(req.param("classId"));
		if (c == null) {
			return ApiCommon.fail("班级不存在");
		}
		List<Object> data = new ArrayList<Object>();
		data.add(Json.obj("studentName", "全班"));
		for (State.Student s : ApiCommon.studentsOf(st, c.classId)) {
			data.add(Json.obj("id", s.studentId, "studentName", s.studentName, "headImg", s.headImg));
		}
		return ApiCommon.ok("获取成功", data);
	}

	/** {classId}: the class's teams with their scores since cleared (id, uid, groupName, addScore, reduceScore). */
	static Object getClassGroup(Request req, State st) {
		List<Object> data = new ArrayList<Object>();
		for (ApiData.Team t : st.api.teams) {
			if (t.classId.equals(req.param("classId"))) {
				int[] sums = teamScores(st, t);
				data.add(Json.obj("id", String.valueOf(t.id), "uid", t.uid, "groupName", t.groupName,
						"addScore", sums[0], "reduceScore", sums[1]));
			}
		}
		return ApiCommon.ok("获取成功", data);
	}

	/** {classId}: the review tags, praise first, then to improve (each {commentTagList: id, tagName, tagImg}). */
	static Object getTagList(Request req, State st) {
		List<Object> data = new ArrayList<Object>();
		for (int type = 1; type <= 2; type++) {
			List<Object> tags = new ArrayList<Object>();
			for (ApiData.ReviewTag t : st.api.reviewTags) {
				if (t.tagType == type) {
					tags.add(Json.obj("id", t.id, "tagName", t.tagName, "tagImg", t.tagImg, "score", t.score));
				}
			}
			data.add(Json.obj("tagType", type, "commentTagList", tags));
		}
		return ApiCommon.ok("获取成功", data);
	}

	/**
	 * {classId, uid, roleId, tagId (0: a text review, then content is needed), studentList or
	 * groupList (JSON ids; neither: the whole class), content}: a review by a teacher of the school.
	 */
	static Object addComment(Request req, State st) {
		State.SchoolClass c = st.schoolClass(req.param("classId"));
		String uid = req.param("uid");
		if (c == null) {
			return ApiCommon.fail("班级不存在");
		}
		if (!ApiCommon.isStaff(st, uid, c.schoolId)) {
			return ApiCommon.fail("您不是该学校的老师");
		}
		ApiData.Review r = new ApiData.Review();
		int tagId = req.intParam("tagId", 0);
		if (tagId == 0) {
			if (req.param("content").isEmpty()) {
				return ApiCommon.fail("请输入点评内容");
			}
			r.tagName = "文字点评";
			r.tagType = 1;
		} else {
			ApiData.ReviewTag tag = st.api.reviewTag(tagId);
			if (tag == null) {
				return ApiCommon.fail("点评标签不存在");
			}
			r.tagName = tag.tagName;
			r.tagType = tag.tagType;
			r.score = tag.score;
		}
		for (String id : ApiCommon.ids(req.param("groupList"))) {
			ApiData.Team t = st.api.team(id);
			if (t != null && t.classId.equals(c.classId)) {
				r.groupIds.add(id);
			}
		}
		for (String id : ApiCommon.ids(req.param("studentList"))) {
			State.Student s = st.student(id);
			if (s != null && c.classId.equals(s.classId)) {
				r.studentIds.add(id);
			}
		}
		if (r.groupIds.isEmpty() && r.studentIds.isEmpty()) {
			if (!ApiCommon.ids(req.param("groupList")).isEmpty() || !ApiCommon.ids(req.param("studentList")).isEmpty()) {
				return ApiCommon.fail("请选择点评的学生或小组");
			}
			for (State.Student s : ApiCommon.studentsOf(st, c.classId)) {
				r.studentIds.add(s.studentId);
			}
		}
		r.id = st.nextId();
		r.classId = c.classId;
		r.schoolId = c.schoolId;
		r.uid = uid;
		r.roleId = req.param("roleId");
		r.tagId = tagId;
		r.notes = req.param("content");
		r.addTime = State.now();
		st.api.reviews.add(r);
		return ApiCommon.ok("点评成功");
	}

	/** {groupId, studentList (JSON ids)}: adds students of the team's class to the team. */
	static Object addGroupStudent(Request req, State st) {
		ApiData.Team t = st.api.team(req.param("groupId"));
		if (t == null) {
			return ApiCommon.fail("小组不存在");
		}
		addStudents(st, t, ApiCommon.ids(req.param("studentList")));
		return ApiCommon.ok("添加成功");
	}

	private static void addStudents(State st, ApiData.Team t, List<String> ids) {
		for (String id : ids) {
			State.Student s = st.student(id);
			boolean in = false;
			for (ApiData.TeamStudent ts : t.students) {
				in |= ts.studentId.equals(id);
			}
			if (s != null && t.classId.equals(s.classId) && !in) {
				ApiData.TeamStudent ts = new ApiData.TeamStudent();
				ts.id = st.nextId();
				ts.studentId = id;
				t.students.add(ts);
			}
		}
	}

	/** The reviews' rows as the report lists show them. */
	private static List<Object> rows(State st, List<ApiData.Review> reviews) {
		List<Object> rows = new ArrayList<Object>();
		for (ApiData.Review r : reviews) {
			StringBuilder names = new StringBuilder();
			String headImg = null;
			for (String id : r.studentIds) {
				State.Student s = st.student(id);
				if (s != null) {
					names.append(names.length() == 0 ? "" : "、").append(s.studentName);
					headImg = headImg == null ? s.headImg : headImg;
				}
			}
			for (String id : r.groupIds) {
				ApiData.Team t = st.api.team(id);
				names.append(names.length() == 0 ? "" : "、").append(t == null ? "" : t.groupName);
			}
			rows.add(Json.obj("headImg", headImg, "tagName", r.tagName, "tagType", r.tagType,
					"commentScore", r.score, "countNum", r.studentIds.size() + r.groupIds.size(),
					"addTime", r.addTime, "notes", r.notes, "studentName", names.toString(), "classId", r.classId,
					"groupId", r.groupIds.isEmpty() ? "" : r.groupIds.get(0)));
		}
		return rows;
	}

	/**
	 * {classId, schoolId, roleId and uid (the reviews of one teacher, optional), tagType (optional),
	 * dateType, pageNum}: the class's reviews in the range, newest first, and the points they gave
	 * and took off (ReportDetailBean: addScore, reduceScore, page {list, pageCount}).
	 */
	static Object getDetailScore(Request req, State st) {
		String[] range = range(req.intParam("dateType", 5));
		int tagType = req.intParam("tagType", 0);
		String uid = req.param("uid");
		List<ApiData.Review> found = new ArrayList<ApiData.Review>();
		int[] sums = new int[2];
		for (ApiData.Review r : st.api.reviews) {
			if (!r.classId.equals(req.param("classId")) || !inRange(r, range) || (!uid.isEmpty() && !uid.equals(r.uid))) {
				continue;
			}
			count(sums, r, r.studentIds.size() + r.groupIds.size());
			if (tagType == 0 || r.tagType == tagType) {
				found.add(r);
			}
		}
		newestFirst(found);
		return ApiCommon.ok("获取成功", Json.obj("addScore", sums[0], "reduceScore", sums[1],
				"page", Json.obj("list", rows(st, ApiCommon.page(found, req.intParam("pageNum", 1))),
						"pageCount", ApiCommon.pageCount(found.size()))));
	}

	/** {classId, studentId}: the teams the student is in (groupName, groupId). */
	static Object getStudentGroup(Request req, State st) {
		List<Object> data = new ArrayList<Object>();
		for (ApiData.Team t : st.api.teams) {
			if (!t.classId.equals(req.param("classId"))) {
				continue;
			}
			for (ApiData.TeamStudent ts : t.students) {
				if (ts.studentId.equals(req.param("studentId"))) {
					data.add(Json.obj("groupName", t.groupName, "groupId", String.valueOf(t.id)));
				}
			}
		}
		return ApiCommon.ok("获取成功", data);
	}

	/** {groupId}: the team's class and students (id = the membership, studentId, studentName, headImg). */
	static Object getGroupDetail(Request req, State st) {
		ApiData.Team t = st.api.team(req.param("groupId"));
		if (t == null) {
			return ApiCommon.fail("小组不存在");
		}
		List<Object> students = new ArrayList<Object>();
		for (ApiData.TeamStudent ts : t.students) {
			State.Student s = st.student(ts.studentId);
			if (s != null) {
				students.add(Json.obj("id", String.valueOf(ts.id), "studentId", s.studentId,
						"studentName", s.studentName, "headImg", s.headImg));
			}
		}
		return ApiCommon.ok("获取成功", Json.obj("classId", t.classId, "schoolId", String.valueOf(t.schoolId),
				"groupName", t.groupName, "studentList", students));
	}

	/**
	 * {classId, schoolId, dateType}: per student the points given and taken off in the range and the
	 * running score (point), with the class's sums (ClassReportBean).
	 */
	static Object getClassComment(Request req, State st) {
		State.SchoolClass c = st.schoolClass(req.param("classId"));
		if (c == null) {
			return ApiCommon.fail("班级不存在");
		}
		String[] range = range(req.intParam("dateType", 5));
		int[] total = new int[2];
		List<Object> students = new ArrayList<Object>();
		for (State.Student s : ApiCommon.studentsOf(st, c.classId)) {
			int[] sums = new int[2];
			for (ApiData.Review r : st.api.reviews) {
				if (r.studentIds.contains(s.studentId) && inRange(r, range)) {
					count(sums, r, 1);
				}
			}
			total[0] += sums[0];
			total[1] += sums[1];
			students.add(Json.obj("id", s.studentId, "studentName", s.studentName,
					"pinyin", ApiCommon.pinyin(s.studentName), "point", studentPoint(st, s.studentId),
					"addScore", sums[0], "reduceScore", sums[1]));
		}
		return ApiCommon.ok("获取成功", Json.obj("addScore", total[0], "reduceScore", total[1], "studentList", students));
	}

	/** {classId, groupId, groupName}: renames the team. */
	static Object updateGroup(Request req, State st) {
		ApiData.Team t = st.api.team(req.param("groupId"));
		if (t == null) {
			return ApiCommon.fail("小组不存在");
		}
		if (req.param("groupName").isEmpty()) {
			return ApiCommon.fail("请输入小组名称");
		}
		t.groupName = req.param("groupName");
		return ApiCommon.ok("修改成功");
	}

	/** {classId, schoolId, uid, roleId, groupName, studentList (JSON ids)}: a new team of the class. */
	static Object addGroup(Request req, State st) {
		State.SchoolClass c = st.schoolClass(req.param("classId"));
		if (c == null) {
			return ApiCommon.fail("班级不存在");
		}
		if (req.param("groupName").isEmpty()) {
			return ApiCommon.fail("请输入小组名称");
		}
		for (ApiData.Team t : st.api.teams) {
			if (t.classId.equals(c.classId) && t.groupName.equals(req.param("groupName"))) {
				return ApiCommon.fail("小组名称已存在");
			}
		}
		ApiData.Team t = new ApiData.Team();
		t.id = st.nextId();
		t.classId = c.classId;
		t.schoolId = c.schoolId;
		t.uid = req.param("uid");
		t.roleId = req.param("roleId");
		t.groupName = req.param("groupName");
		addStudents(st, t, ApiCommon.ids(req.param("studentList")));
		st.api.teams.add(t);
		return ApiCommon.ok("创建成功");
	}

	/** {groupId}: breaks the team up. */
	static Object deleteGroup(Request req, State st) {
		ApiData.Team t = st.api.team(req.param("groupId"));
		if (t == null) {
			return ApiCommon.fail("小组不存在");
		}
		st.api.teams.remove(t);
		return ApiCommon.ok("解散成功");
	}

	/** {studentGroupId}: takes the student of that membership out of its team. */
	static Object deleteGroupStudent(Request req, State st) {
		for (ApiData.Team t : st.api.teams) {
			for (ApiData.TeamStudent ts : t.students) {
				if (String.valueOf(ts.id).equals(req.param("studentGroupId"))) {
					t.students.remove(ts);
					return ApiCommon.ok("移除成功");
				}
			}
		}
		return ApiCommon.fail("该学生不在小组中");
	}

	/** {groupList (JSON ids)}: the teams' running scores start again from 0. */
	static Object clearGroupScore(Request req, State st) {
		return clear(st, ApiCommon.ids(req.param("groupList")), st.api.teamCleared);
	}

	/** {studentList (JSON ids)}: the students' running scores start again from 0. */
	static Object clearStudentScore(Request req, State st) {
		return clear(st, ApiCommon.ids(req.param("studentList")), st.api.studentCleared);
	}

	private static Object clear(State st, List<String> ids, Map<String, Integer> marks) {
		if (ids.isEmpty()) {
			return ApiCommon.fail("请选择要清零的对象");
		}
		int mark = st.nextId();
		for (String id : ids) {
			marks.put(id, mark);
		}
		return ApiCommon.ok("清零成功");
	}

	/**
	 * {studentId, schoolId, typeId, uid and roleId (one teacher's reviews, optional), dateType,
	 * pageNum}: the student's reviews in the range, newest first, with their sums
	 * (StudentPerformanceBean: addScore, reduceScore, page {list, pageCount}).
	 */
	static Object getStudentComment(Request req, State st) {
		String studentId = req.param("studentId");
		if (st.student(studentId) == null) {
			return ApiCommon.fail("学生不存在");
		}
		String[] range = range(req.intParam("dateType", 5));
		String uid = req.param("uid");
		int[] sums = new int[2];
		List<ApiData.Review> found = new ArrayList<ApiData.Review>();
		for (ApiData.Review r : st.api.reviews) {
			if (r.studentIds.contains(studentId) && inRange(r, range) && (uid.isEmpty() || uid.equals(r.uid))) {
				count(sums, r, 1);
				found.add(r);
			}
		}
		newestFirst(found);
		List<Object> list = new ArrayList<Object>();
		for (ApiData.Review r : ApiCommon.page(found, req.intParam("pageNum", 1))) {
			list.add(Json.obj("tagName", r.tagName, "tagType", r.tagType, "commentScore", r.score,
					"addTime", r.addTime, "notes", r.notes));
		}
		return ApiCommon.ok("获取成功", Json.obj("addScore", sums[0], "reduceScore", sums[1],
				"page", Json.obj("list", list, "pageCount", ApiCommon.pageCount(found.size()))));
	}
}
