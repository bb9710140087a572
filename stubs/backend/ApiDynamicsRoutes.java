/*
 * Part of the backend stand-in (see BackendServer): the share feed of the newer API,
 * /api/dynamics/*. A share is a State post of dynamicType "1", so the old feed shows it too. A
 * teacher's share is out at once (to its classes, or the whole school when it names none); a
 * family's waits for a teacher of the school to check it (checkStatus 0) and is meanwhile seen only
 * by its writer and the school side; the check puts it out to its class, grade or school
 * (rangeType 1, 2, 3). Old posts count as checked, out to their school. Likes are kept as
 * ApiData.Like (their id is what unliking sends) and as the post's praises (the old feed's).
 */
package backend;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ApiDynamicsRoutes {

	static final String SHARE = "1";

	static void register(BackendServer server) {
		server.route("/api/dynamics/addDynamics", ApiDynamicsRoutes::addDynamics);
		server.route("/api/dynamics/checkDynamics", ApiDynamicsRoutes::checkDynamics);
		server.route("/api/dynamics/getDynamicsList", ApiDynamicsRoutes::getDynamicsList);
		server.route("/api/dynamics/deleteDynamics", ApiDynamicsRoutes::deleteDynamics);
		server.route("/api/dynamics/addDynamicLike", ApiDynamicsRoutes::addDynamicLike);
		server.route("/api/dynamics/deleteDynamicLike", ApiDynamicsRoutes::deleteDynamicLike);
		server.route("/api/dynamics/addDynamicComment", ApiDynamicsRoutes::addDynamicComment);
		server.route("/api/dynamics/deleteDynamicComment", ApiDynamicsRoutes::deleteDynamicComment);
	}

	static State.Post share(State st, String id) {
		return ApiNotifyRoutes.post(st, id, SHARE);
	}

	static boolean checked(State.Post p) {
		return p.checkStatus == null || p.checkStatus == 1;
	}

	static int rangeOf(State.Post p) {
		return p.rangeType != null ? p.rangeType : p.classIds.isEmpty() ? 3 : 1;
	}

	/** "1" school side, "2" family: the writer's side, from the role it was posted in. */
	static String typeOf(State st, State.Post p) {
		State.UserRole r = p.userRoleId == null ? null : st.roleById(p.userRoleId);
		return r == null || "1".equals(r.typeId) ? "1" : "2";
	}

	/** Whether the post is out to the class: one of its classes, or in their grade once out to it. */
	static boolean reaches(State st, State.Post p, State.SchoolClass c) {
		if (p.classIds.contains(c.classId)) {
			return true;
		}
		if (rangeOf(p) == 2) {
			for (String id : p.classIds) {
				State.SchoolClass pc = st.schoolClass(id);
				if (pc != null && pc.schoolId == c.schoolId && pc.gradeId != null && pc.gradeId.equals(c.gradeId)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * {uid, typeId, content, studentId (a family's child, optional), classIdList and schoolIdList
	 * (JSON ids, optional), imgParaList (SendImg JSON)}: a new share.
	 */
	static Object addDynamics(Request req, State st) {
		String uid = req.param("uid");
		if (st.userById(uid) == null) {
			return ApiCommon.fail("用户不存在");
		}
		List<State.Pic> pics = ApiCommon.pictures(st, req.param("imgParaList"));
		if (req.param("content").isEmpty() && pics.isEmpty()) {
			return ApiCommon.fail("请输入分享内容");
		}
		boolean family = "2".equals(req.param("typeId"));
		String studentId = req.param("studentId");
		State.UserRole role;
		int schoolId;
		List<String> schools = ApiCommon.ids(req.param("schoolIdList"));
		if (family) {
			role = ApiCommon.familyRoleFor(st, uid, studentId);
			if (role == null) {
				return ApiCommon.fail("请先选择孩子");
			}
			schoolId = st.student(studentId).schoolId;
		} else {
			schoolId = schools.isEmpty() ? 0 : State.num(schools.get(0));
			if (schoolId == 0 && !ApiCommon.staffSchools(st, uid).isEmpty()) {
				schoolId = ApiCommon.staffSchools(st, uid).get(0);
			}
			if (!ApiCommon.isStaff(st, uid, schoolId)) {
				return ApiCommon.fail("您没有发布分享的权限");
			}
			role = st.roleIn(uid, schoolId, 1, 2, 3);
		}
		State.Post p = new State.Post();
		for (String id : ApiCommon.ids(req.param("classIdList"))) {
			State.SchoolClass c = st.schoolClass(id);
			if (c != null && c.schoolId == schoolId) {
				p.classIds.add(id);
			}
		}
		if (family && p.classIds.isEmpty()) {
			p.classIds.add(st.student(studentId).classId);
		}
		p.dynamicId = st.nextId();
		p.dynamicType = SHARE;
		p.content = req.param("content");
		p.userId = uid;
		p.userRoleId = role == null ? null : role.userRoleId;
		p.schoolId = schoolId;
		p.sendTime = State.now();
		p.pictures.addAll(pics);
		p.studentId = family ? studentId : null;
		p.checkStatus = family ? 0 : 1;
		p.rangeType = p.classIds.isEmpty() ? 3 : 1;
		st.posts.add(p);
		return ApiCommon.ok(family ? "发布成功，等待老师审核" : "发布成功");
	}

	/** {uid, dynamicId, rangeType (1 class, 2 grade, 3 school)}: a teacher of the school puts the share out. */
	static Object checkDynamics(Request req, State st) {
		State.Post p = share(st, req.param("dynamicId"));
		if (p == null) {
			return ApiCommon.fail("分享不存在");
		}
		if (!ApiCommon.isStaff(st, req.param("uid"), p.schoolId)) {
			return ApiCommon.fail("您没有审核的权限");
		}
		int range = req.intParam("rangeType", 1);
		p.checkStatus = 1;
		p.rangeType = range < 1 || range > 3 ? 1 : range;
		return ApiCommon.ok("审核成功");
	}

	/**
	 * {typeId, pageNum, uid, studentId, classId, gradeId, schoolId (each optional)}: the shares the
	 * viewer sees, newest first (DynamicBean: list, pageCount): with classId those out to the class,
	 * with gradeId those out to the grade, with schoolId those out to the whole school, with none
	 * the viewer's own and those of the viewer's schools.
	 */
	static Object getDynamicsList(Request req, State st) {
		String uid = req.param("uid");
		boolean staff = "1".equals(req.param("typeId"));
		State.SchoolClass c = st.schoolClass(req.param("classId"));
		String gradeId = req.param("gradeId");
		int schoolId = req.intParam("schoolId", 0);
		List<Integer> mySchools = new ArrayList<Integer>(ApiCommon.staffSchools(st, uid));
		for (State.UserRole r : ApiCommon.familyRoles(st, uid)) {
			mySchools.add(st.student(r.studentId).schoolId);
		}
		List<State.Post> found = new ArrayList<State.Post>();
		for (State.Post p : st.posts) {
			if (!p.dynamicType.equals(SHARE)) {
				continue;
			}
			boolean mine = p.userId.equals(uid);
			if (!checked(p) && !mine && !(staff && ApiCommon.isStaff(st, uid, p.schoolId))) {
				continue;
			}
			boolean shown;
			if (c != null) {
				shown = reaches(st, p, c);
			} else if (!ApiCommon.empty(gradeId) && !gradeId.equals("0")) {
				shown = false;
				for (String id : p.classIds) {
					State.SchoolClass pc = st.schoolClass(id);
					shown |= pc != null && gradeId.equals(pc.gradeId) && rangeOf(p) == 2;
				}
			} else if (schoolId != 0) {
				shown = p.schoolId == schoolId && rangeOf(p) == 3;
			} else {
				shown = mine || mySchools.contains(p.schoolId);
			}
			if (shown) {
				found.add(p);
			}
		}
		ApiCommon.newestFirst(found);
		List<Object> items = new ArrayList<Object>();
		for (State.Post p : ApiCommon.page(found, req.intParam("pageNum", 1))) {
			items.add(item(st, p));
		}
		return ApiCommon.ok("获取成功", Json.obj("list", items, "pageCount", ApiCommon.pageCount(found.size())));
	}

	/** DynamicBean.ListBean of a share. */
	static Map<String, Object> item(State st, State.Post p) {
		List<Object> likes = new ArrayList<Object>();
		for (String userId : new ArrayList<String>(p.praises)) {
			ApiData.Like l = like(st, p, userId, null);
			likes.add(Json.obj("dynamicId", p.dynamicId, "uid", Long.parseLong(userId),
					"userName", ApiCommon.displayName(st, userId, l.studentId), "id", l.id));
		}
		List<Object> comments = new ArrayList<Object>();
		for (State.Comment c : p.comments) {
			String receiverName = null;
			if (c.parentId != 0 && c.receiverUid != null) {
				receiverName = ApiCommon.displayName(st, c.receiverUid, c.receiverSid);
			}
			comments.add(Json.obj("id", c.id, "dynamicId", String.valueOf(p.dynamicId), "parentId", c.parentId,
					"uid", Long.parseLong(c.userId), "studentId", c.studentId,
					"userName", ApiCommon.displayName(st, c.userId, c.studentId), "receiverUserName", receiverName,
					"content", c.content));
		}
		return Json.obj("dynamicId", String.valueOf(p.dynamicId), "uid", p.userId, "studentId", p.studentId,
				"typeId", typeOf(st, p), "headImg", ApiCommon.headImg(st, p.userId, p.studentId),
				"addName", ApiCommon.displayName(st, p.userId, p.studentId), "addTime", p.sendTime,
				"content", p.content, "rangeType", rangeOf(p), "checkStatus", checked(p) ? 1 : 0,
				"imgVoList", ApiCommon.imgVoList(p.pictures), "likeList", likes, "commentList", comments);
	}

	/** The like of the user on the post, made (praises already holding the user) when missing. */
	static ApiData.Like like(State st, State.Post p, String uid, String studentId) {
		for (ApiData.Like l : st.api.likes) {
			if (l.dynamicId == p.dynamicId && l.uid.equals(uid)) {
				return l;
			}
		}
		ApiData.Like l = new ApiData.Like();
		l.id = st.nextId();
		l.dynamicId = p.dynamicId;
		l.uid = uid;
		l.studentId = ApiCommon.empty(studentId) ? null : studentId;
		st.api.likes.add(l);
		return l;
	}

	/** {studentId (a family's child, optional), uid, dynamicId}: deletes the user's own share. */
	static Object deleteDynamics(Request req, State st) {
		State.Post p = share(st, req.param("dynamicId"));
		if (p == null) {
			return ApiCommon.fail("分享不存在");
		}
		if (!p.userId.equals(req.param("uid"))) {
			return ApiCommon.fail("只能删除自己的分享");
		}
		st.posts.remove(p);
		for (Iterator<ApiData.Like> it = st.api.likes.iterator(); it.hasNext(); ) {
			if (it.next().dynamicId == p.dynamicId) {
				it.remove();
			}
		}
		return ApiCommon.ok("删除成功");
	}

	/** {uid, dynamicId, studentId (optional)}: likes the share; data is the like's id. */
	static Object addDynamicLike(Request req, State st) {
		State.Post p = share(st, req.param("dynamicId"));
		String uid = req.param("uid");
		if (p == null) {
			return ApiCommon.fail("分享不存在");
		}
		if (st.userById(uid) == null) {
			return ApiCommon.fail("用户不存在");
		}
		if (!p.praises.contains(uid)) {
			p.praises.add(uid);
		}
		return ApiCommon.ok("点赞成功", like(st, p, uid, req.param("studentId")).id);
	}

	/** {likeId}: takes the like back. */
	static Object deleteDynamicLike(Request req, State st) {
		for (ApiData.Like l : st.api.likes) {
			if (String.valueOf(l.id).equals(req.param("likeId"))) {
				st.api.likes.remove(l);
				State.Post p = share(st, String.valueOf(l.dynamicId));
				if (p != null) {
					p.praises.remove(l.uid);
				}
				return ApiCommon.ok("已取消点赞", l.id);
			}
		}
		return ApiCommon.fail("点赞不存在");
	}

	/**
	 * {dynamicId, parentId (the comment answered, "0": none), uid, studentId, receiverUid, receiverSid,
	 * content}: a comment on the share; data is its id.
	 */
	static Object addDynamicComment(Request req, State st) {
		State.Post p = share(st, req.param("dynamicId"));
		String uid = req.param("uid");
		if (p == null) {
			return ApiCommon.fail("分享不存在");
		}
		if (st.userById(uid) == null) {
			return ApiCommon.fail("用户不存在");
		}
		if (req.param("content").isEmpty()) {
			return ApiCommon.fail("请输入评论内容");
		}
		State.Comment c = new State.Comment();
		c.id = st.nextId();
		c.userId = uid;
		c.content = req.param("content");
		c.commentTime = State.now();
		c.parentId = req.intParam("parentId", 0);
		c.receiverUid = ApiCommon.empty(req.param("receiverUid")) ? null : req.param("receiverUid");
		c.studentId = ApiCommon.empty(req.param("studentId")) ? null : req.param("studentId");
		c.receiverSid = ApiCommon.empty(req.param("receiverSid")) ? null : req.param("receiverSid");
		p.comments.add(c);
		return ApiCommon.ok("评论成功", c.id);
	}

	/** {commentId}: deletes the comment of a share. */
	static Object deleteDynamicComment(Request req, State st) {
		for (State.Post p : st.posts) {
			for (State.Comment c : p.comments) {
				if (String.valueOf(c.id).equals(req.param("commentId"))) {
					p.comments.remove(c);
					return ApiCommon.ok("删除成功");
				}
			}
		}
		return ApiCommon.fail("评论不存在");
	}
}
