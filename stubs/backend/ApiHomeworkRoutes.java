/*
 * Part of the backend stand-in (see BackendServer): the newer API's homework, /api/homework/*. A
 * homework is a State post of dynamicType "4" (see ApiNotifyRoutes for whom it reaches). Families
 * hand it in for a child (receiverId is the child's studentId); the teacher sees what came in and
 * the micro-class videos (lessons) put up for it (ApiOssRoutes).
 */
package backend;

import java.util.ArrayList;
import java.util.List;

public class ApiHomeworkRoutes {

	static final String HOMEWORK = ApiNotifyRoutes.HOMEWORK;

	static void register(BackendServer server) {
		server.route("/api/homework/addHomework", (req, st) -> ApiNotifyRoutes.add(req, st, HOMEWORK));
		server.route("/api/homework/getHomeworkList", (req, st) -> ApiNotifyRoutes.list(req, st, HOMEWORK));
		server.route("/api/homework/readClassUser", (req, st) -> ApiNotifyRoutes.readClassUser(req, st, HOMEWORK));
		server.route("/api/homework/readHomework", (req, st) -> ApiNotifyRoutes.read(req, st, HOMEWORK));
		server.route("/api/homework/deleteHomework", (req, st) -> ApiNotifyRoutes.delete(req, st, HOMEWORK));
		server.route("/api/homework/msgReadUser", (req, st) -> ApiNotifyRoutes.remind(req, st, HOMEWORK));
		server.route("/api/homework/getHomeworkLesson", ApiHomeworkRoutes::getHomeworkLesson);
		server.route("/api/homework/getHomeworkDetail", ApiHomeworkRoutes::getHomeworkDetail);
		server.route("/api/homework/commitHomework", ApiHomeworkRoutes::commitHomework);
		server.route("/api/homework/deleteCommitHomework", ApiHomeworkRoutes::deleteCommitHomework);
	}

	/** {homeworkId, typeId}: the homework's micro-class videos (id, videoId, title, description). */
	static Object getHomeworkLesson(Request req, State st) {
		State.Post p = ApiNotifyRoutes.post(st, req.param("homeworkId"), HOMEWORK);
		if (p == null) {
			return ApiCommon.fail("作业不存在");
		}
		List<Object> data = new ArrayList<Object>();
		for (ApiData.Lesson l : p.lessons) {
			data.add(Json.obj("id", l.id, "videoId", l.videoId, "title", l.title, "description", l.description));
		}
		return ApiCommon.ok("获取成功", data);
	}

	/**
	 * {uid, pageNum, homeworkId, receiverId (a family's child: only that one's)}: the homework handed
	 * in, newest first (HomeworkDetailBean: list, pageCount).
	 */
	static Object getHomeworkDetail(Request req, State st) {
		State.Post p = ApiNotifyRoutes.post(st, req.param("homeworkId"), HOMEWORK);
		if (p == null) {
			return ApiCommon.fail("作业不存在");
		}
		String receiverId = req.param("receiverId");
		List<ApiData.Commit> found = new ArrayList<ApiData.Commit>();
		for (ApiData.Commit c : p.commits) {
			if (receiverId.isEmpty() || receiverId.equals(c.studentId)) {
				found.add(c);
			}
		}
		found.sort((a, b) -> b.id - a.id);
		List<Object> list = new ArrayList<Object>();
		for (ApiData.Commit c : ApiCommon.page(found, req.intParam("pageNum", 1))) {
			State.Student s = st.student(c.studentId);
			String headImg = s != null && !ApiCommon.empty(s.headImg) ? s.headImg : ApiCommon.headImg(st, c.uid, c.studentId);
			list.add(Json.obj("studentId", c.studentId, "receiverId", c.studentId, "headImg", headImg,
					"addName", ApiCommon.displayName(st, c.uid, c.studentId), "addTime", c.addTime,
					"content", c.content, "imgVoList", ApiCommon.imgVoList(c.pictures)));
		}
		return ApiCommon.ok("获取成功", Json.obj("list", list, "pageCount", ApiCommon.pageCount(found.size())));
	}

	/**
	 * {uid, homeworkId, receiverId (the child), content, imgList (SendImg JSON)}: a family member
	 * hands the homework in for the child (again: the new one replaces the old).
	 */
	static Object commitHomework(Request req, State st) {
		State.Post p = ApiNotifyRoutes.post(st, req.param("homeworkId"), HOMEWORK);
		if (p == null) {
			return ApiCommon.fail("作业不存在");
		}
		String uid = req.param("uid");
		String studentId = req.param("receiverId");
		if (ApiCommon.familyRoleFor(st, uid, studentId) == null || !ApiNotifyRoutes.familySees(st, p, studentId)) {
			return ApiCommon.fail("您不能为该学生提交作业");
		}
		List<State.Pic> pics = ApiCommon.pictures(st, req.param("imgList"));
		if (req.param("content").isEmpty() && pics.isEmpty()) {
			return ApiCommon.fail("请输入作业内容");
		}
		ApiData.Commit old = ApiNotifyRoutes.commitOf(p, studentId);
		if (old != null) {
			p.commits.remove(old);
		}
		ApiData.Commit c = new ApiData.Commit();
		c.id = st.nextId();
		c.studentId = studentId;
		c.uid = uid;
		c.content = req.param("content");
		c.pictures.addAll(pics);
		c.addTime = State.now();
		p.commits.add(c);
		if (!p.readers.contains(uid)) {
			p.readers.add(uid);
		}
		if (!p.readStudents.contains(studentId)) {
			p.readStudents.add(studentId);
		}
		return ApiCommon.ok("提交成功");
	}

	/** {studentId, receiverId, homeworkId}: takes back what was handed in for the student. */
	static Object deleteCommitHomework(Request req, State st) {
		State.Post p = ApiNotifyRoutes.post(st, req.param("homeworkId"), HOMEWORK);
		if (p == null) {
			return ApiCommon.fail("作业不存在");
		}
		String studentId = req.param("studentId").isEmpty() ? req.param("receiverId") : req.param("studentId");
		ApiData.Commit c = ApiNotifyRoutes.commitOf(p, studentId);
		if (c == null) {
			return ApiCommon.fail("该学生没有提交作业");
		}
		p.commits.remove(c);
		return ApiCommon.ok("删除成功");
	}
}
