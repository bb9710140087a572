/*
 * Part of the backend stand-in (see BackendServer): the feed, its comments, praises, collections and
 * the address book, csCampus/dynamic/*.page. Answers carry an int code (0 on success; lists: -1
 * when the page is empty), except contact and principalInfo, whose callers compare the string "0".
 */
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class DynamicRoutes {

	static final int PAGE_SIZE = 10;

	static void register(BackendServer server) {
		server.route("/csCampus/dynamic/dynamic.page", DynamicRoutes::dynamic);
		server.route("/csCampus/dynamic/contact.page", DynamicRoutes::contact);
		server.route("/csCampus/dynamic/send.page", DynamicRoutes::send);
		server.route("/csCampus/dynamic/detail.page", DynamicRoutes::detail);
		server.route("/csCampus/dynamic/addComment.page", DynamicRoutes::addComment);
		server.route("/csCampus/dynamic/delComment.page", DynamicRoutes::delComment);
		server.route("/csCampus/dynamic/delDynamic.page", DynamicRoutes::delDynamic);
		server.route("/csCampus/dynamic/read.page", DynamicRoutes::read);
		server.route("/csCampus/dynamic/praiseMan.page", DynamicRoutes::praiseMan);
		server.route("/csCampus/dynamic/praiseList.page", DynamicRoutes::praiseList);
		server.route("/csCampus/dynamic/collectImage.page", DynamicRoutes::collectImage);
		server.route("/csCampus/dynamic/collectList.page", DynamicRoutes::collectList);
		server.route("/csCampus/dynamic/parentInfo.page", DynamicRoutes::parentInfo);
		server.route("/csCampus/dynamic/principalInfo.page", DynamicRoutes::principalInfo);
	}

	/**
	 * {userId, userRoleId (one, a comma list, or "0" for all the user's roles), type (comma list of
	 * dynamicType), page, sendType, mine ("mySend", "myCollection" or none), tag}: posts, newest first,
	 * as "comment" (DynamicsBean list). Without mine: posts of the roles' schools, those sent to the
	 * user and the user's own; principal mail ("2") only to its sender, its receivers and the school's
	 * admins (roleId 1). With mine=myCollection and a tag: the collected posts that carry the tag.
	 */
	static Object dynamic(Request req, State st) {
		String userId = req.param("userId");
		Set<String> types = new HashSet<String>(split(req.param("type")));
		String mine = req.param("mine");
		String tag = req.param("tag");

		Set<Integer> schools = new HashSet<Integer>();
		Set<Integer> adminSchools = new HashSet<Integer>();
		for (State.UserRole r : rolesAsked(st, userId, req.param("userRoleId"))) {
			schools.add(r.schoolId);
			if (r.roleId == 1) {
				adminSchools.add(r.schoolId);
			}
		}

		List<State.Post> found = new ArrayList<State.Post>();
		for (State.Post p : st.posts) {
			if (!types.isEmpty() && !types.contains(p.dynamicType)) {
				continue;
			}
			boolean own = p.userId.equals(userId) || p.receivers.contains(userId);
			boolean show;
			if ("mySend".equals(mine)) {
				show = p.userId.equals(userId);
			} else if ("myCollection".equals(mine)) {
				State.Collect c = st.collect(userId, "dynamic", String.valueOf(p.dynamicId));
				show = c != null && c.hasTag(tag);
			} else if ("2".equals(p.dynamicType)) {
				show = own || adminSchools.contains(p.schoolId);
			} else {
				show = own || schools.contains(p.schoolId);
			}
			if (show) {
				found.add(p);
			}
		}
		Collections.sort(found, new Comparator<State.Post>() {
			@Override
			public int compare(State.Post a, State.Post b) {
				return b.dynamicId - a.dynamicId;
			}
		});

		List<Object> comment = new ArrayList<Object>();
		for (State.Post p : page(found, req.intParam("page", 1))) {
			comment.add(dynamicsBean(st, p, userId));
		}
		if (comment.isEmpty()) {
			return Json.obj("code", -1, "msg", "暂无数据");
		}
		return Json.obj("code", 0, "msg", "获取成功", "comment", comment);
	}

	/**
	 * {userId, roleId ("0" for all the user's roles), typeId}: the people of the schools of those roles,
	 * grouped by role as "members" (RoleBean list: roleId, roleName, typeId, userBean list), and the
	 * user's chat groups as "group". Code "0"; "-2" with msg when the user has no such role.
	 */
	static Object contact(Request req, State st) {
		String userId = req.param("userId");
		String roleId = req.param("roleId");
		String typeId = req.param("typeId");
		Set<Integer> schools = new HashSet<Integer>();
		for (State.UserRole r : st.rolesOf(userId)) {
			if ((roleId.isEmpty() || roleId.equals("0") || roleId.equals(String.valueOf(r.roleId)))
					&& (typeId.isEmpty() || typeId.equals(r.typeId))) {
				schools.add(r.schoolId);
			}
		}
		if (schools.isEmpty()) {
			return Json.obj("code", "-2", "msg", "您还没有角色，请先添加角色");
		}

		Map<Integer, List<Object>> byRole = new TreeMap<Integer, List<Object>>();
		Map<Integer, String> typeOfRole = new LinkedHashMap<Integer, String>();
		for (State.UserRole r : st.userRoles) {
			State.User u = st.userById(r.userId);
			if (u == null || !schools.contains(r.schoolId)) {
				continue;
			}
			if (!byRole.containsKey(r.roleId)) {
				byRole.put(r.roleId, new ArrayList<Object>());
				typeOfRole.put(r.roleId, r.typeId);
			}
			byRole.get(r.roleId).add(st.userBean(u, r));
		}
		List<Object> members = new ArrayList<Object>();
		for (Map.Entry<Integer, List<Object>> e : byRole.entrySet()) {
			members.add(Json.obj("roleId", String.valueOf(e.getKey()), "roleName", State.roleName(e.getKey()),
					"typeId", typeOfRole.get(e.getKey()), "userBean", e.getValue()));
		}
		List<Object> group = new ArrayList<Object>();
		for (State.Group g : st.groups) {
			if (g.members.contains(userId)) {
				group.add(ConsultRoutes.groupBean(g));
			}
		}
		return Json.obj("code", "0", "msg", "获取成功", "members", members, "group", group);
	}

	/**
	 * {userId, userRoleId (or the user's first role), schoolId, type (dynamicType), content, picPath
	 * (comma list of uploaded paths), receivers (comma list of userIds or userRoleIds), groupIds (their members are
	 * receivers too), addr, articleId (a forwarded article)}: a new post. Code 0.
	 */
	static Object send(Request req, State st) {
		String userId = req.param("userId");
		if (st.userById(userId) == null) {
			return Json.obj("code", 1, "msg", "该用户不存在");
		}
		if (req.param("type").isEmpty()) {
			return Json.obj("code", 1, "msg", "请选择发布类型");
		}
		State.UserRole r = st.roleById(req.param("userRoleId"));
		if (r == null || !r.userId.equals(userId)) {
			List<State.UserRole> roles = st.rolesOf(userId);
			r = roles.isEmpty() ? null : roles.get(0);
		}
		State.Post p = new State.Post();
		p.dynamicId = st.nextId();
		p.dynamicType = req.param("type");
		p.content = req.param("content");
		p.userId = userId;
		p.userRoleId = r == null ? null : r.userRoleId;
		p.schoolId = req.intParam("schoolId", r == null ? 0 : r.schoolId);
		p.sendTime = State.now();
		p.addr = req.has("addr") ? req.param("addr") : null;
		p.articleId = req.param("articleId").isEmpty() || req.param("articleId").equals("null") ? null : req.param("articleId");
		for (String path : split(req.param("picPath"))) {
			if (path.equals("null")) {
				continue;
			}
			State.Pic pic = new State.Pic();
			pic.picId = st.nextId();
			pic.imageUrl = path;
			p.pictures.add(pic);
		}
		for (String receiver : split(req.param("receivers"))) {
			// the contact pickers send userRoleIds: their users are the receivers
			State.UserRole role = st.roleById(receiver);
			String id = role == null ? receiver : role.userId;
			if (!p.receivers.contains(id)) {
				p.receivers.add(id);
			}
		}
		for (String groupId : split(req.param("groupIds"))) {
			State.Group g = st.group(groupId);
			if (g != null) {
				for (String member : g.members) {
					if (!p.receivers.contains(member)) {
						p.receivers.add(member);
					}
				}
			}
		}
		st.posts.add(p);
		return Json.obj("code", 0, "msg", "发送成功", "dynamicId", p.dynamicId);
	}

	/** {dynamicId, page}: the post's comments, oldest first, as "comment" (CommentBean list). */
	static Object detail(Request req, State st) {
		State.Post p = post(st, req.param("dynamicId"));
		List<Object> comment = new ArrayList<Object>();
		if (p != null) {
			for (State.Comment c : page(p.comments, req.intParam("page", 1))) {
				comment.add(commentBean(st, c));
			}
		}
		if (comment.isEmpty()) {
			return Json.obj("code", -1, "msg", "暂无评论", "comment", comment);
		}
		return Json.obj("code", 0, "msg", "获取成功", "comment", comment);
	}

	/**
	 * {userId, dynamicId, and praise=1, collection=1 or content}: praise=1 praises the post (code 0) or
	 * takes the praise back (code 1); collection=1 collects it (code 0) or drops it (code 1); content
	 * adds a comment (code 0). msg says what happened.
	 */
	static Object addComment(Request req, State st) {
		String userId = req.param("userId");
		State.Post p = post(st, req.param("dynamicId"));
		if (p == null || st.userById(userId) == null) {
			return Json.obj("code", 2, "msg", "动态不存在");
		}
		if (req.param("praise").equals("1")) {
			if (p.praises.remove(userId)) {
				return Json.obj("code", 1, "msg", "已取消点赞");
			}
			p.praises.add(userId);
			return Json.obj("code", 0, "msg", "点赞成功");
		}
		if (req.param("collection").equals("1")) {
			String id = String.valueOf(p.dynamicId);
			State.Collect c = st.collect(userId, "dynamic", id);
			if (c != null) {
				st.collects.remove(c);
				return Json.obj("code", 1, "msg", "已取消收藏");
			}
			collect(st, userId, "dynamic", id);
			return Json.obj("code", 0, "msg", "收藏成功");
		}
		if (req.param("content").isEmpty()) {
			return Json.obj("code", 2, "msg", "评论内容不能为空");
		}
		State.Comment c = new State.Comment();
		c.id = st.nextId();
		c.userId = userId;
		c.content = req.param("content");
		c.commentTime = State.now();
		p.comments.add(c);
		return Json.obj("code", 0, "msg", "评论成功", "id", c.id);
	}

	/** {userId, commentId (a few callers spell it commendId)}: deletes the user's own comment. Code 0, or 2. */
	static Object delComment(Request req, State st) {
		String id = req.has("commentId") ? req.param("commentId") : req.param("commendId");
		for (State.Post p : st.posts) {
			for (State.Comment c : p.comments) {
				if (String.valueOf(c.id).equals(id)) {
					if (!c.userId.equals(req.param("userId"))) {
						return Json.obj("code", 2, "msg", "只能删除自己的评论");
					}
					p.comments.remove(c);
					return Json.obj("code", 0, "msg", "删除成功");
				}
			}
		}
		return Json.obj("code", 2, "msg", "评论不存在");
	}

	/** {userId, dynamicId}: deletes the user's own post and what was collected of it. Code 0, or 2. */
	static Object delDynamic(Request req, State st) {
		State.Post p = post(st, req.param("dynamicId"));
		if (p == null || !p.userId.equals(req.param("userId"))) {
			return Json.obj("code", 2, "msg", "只能删除自己的动态");
		}
		st.posts.remove(p);
		List<State.Collect> gone = new ArrayList<State.Collect>();
		for (State.Collect c : st.collects) {
			if ((c.type.equals("dynamic") && c.id.equals(String.valueOf(p.dynamicId))) || (c.type.equals("pic") && picOf(p, c.id) != null)) {
				gone.add(c);
			}
		}
		st.collects.removeAll(gone);
		return Json.obj("code", 0, "msg", "删除成功");
	}

	/** {dynamicId, userId}: marks the post read by the user. Code 0. */
	static Object read(Request req, State st) {
		State.Post p = post(st, req.param("dynamicId"));
		if (p == null) {
			return Json.obj("code", 2, "msg", "动态不存在");
		}
		if (!p.readers.contains(req.param("userId"))) {
			p.readers.add(req.param("userId"));
		}
		return Json.obj("code", 0, "msg", "已读");
	}

	/** {dynamicId}: who praised the post, as "data" (UserBean list). */
	static Object praiseMan(Request req, State st) {
		State.Post p = post(st, req.param("dynamicId"));
		List<Object> data = new ArrayList<Object>();
		if (p != null) {
			for (String id : p.praises) {
				State.User u = st.userById(id);
				if (u != null) {
					data.add(st.userBean(u));
				}
			}
		}
		return Json.obj("code", 0, "msg", "获取成功", "data", data);
	}

	/** {dynamicId, type=praise}: the names of who praised the post, as "nameList" (one comma-joined string). */
	static Object praiseList(Request req, State st) {
		State.Post p = post(st, req.param("dynamicId"));
		return Json.obj("code", 0, "msg", "获取成功", "nameList", p == null ? "" : praiseNames(st, p));
	}

	/** {userId, picId}: collects a picture of a post, or drops it when collected. Code 0 either way; msg says which. */
	static Object collectImage(Request req, State st) {
		String userId = req.param("userId");
		String picId = req.param("picId");
		if (st.userById(userId) == null || postOfPic(st, picId) == null) {
			return Json.obj("code", 2, "msg", "图片不存在");
		}
		State.Collect c = st.collect(userId, "pic", picId);
		if (c != null) {
			st.collects.remove(c);
			return Json.obj("code", 0, "msg", "已取消收藏");
		}
		collect(st, userId, "pic", picId);
		return Json.obj("code", 0, "msg", "收藏成功");
	}

	/**
	 * {userId, tag}: the pictures the user collected (under the tag, when one is sent), newest first, as
	 * "comment" (PicBean: picId, imageUrl, username and userImg of the poster, saveTime, tag).
	 */
	static Object collectList(Request req, State st) {
		String userId = req.param("userId");
		List<Object> comment = new ArrayList<Object>();
		for (int i = st.collects.size() - 1; i >= 0; i--) {
			State.Collect c = st.collects.get(i);
			State.Post p = c.type.equals("pic") && c.userId.equals(userId) ? postOfPic(st, c.id) : null;
			if (p == null || !c.hasTag(req.param("tag"))) {
				continue;
			}
			State.User author = st.userById(p.userId);
			comment.add(Json.obj("picId", c.id, "imageUrl", picOf(p, c.id).imageUrl,
					"username", author == null ? null : author.userName, "userImg", author == null ? null : author.picPath,
					"saveTime", c.time, "tag", c.tag));
		}
		if (comment.isEmpty()) {
			return Json.obj("code", -1, "msg", "暂无收藏");
		}
		return Json.obj("code", 0, "msg", "获取成功", "comment", comment);
	}

	/**
	 * {userId}: the people related to the user, one group (Principal: userBean list) per student the
	 * user is a student, guardian or family member of: the student's guardian, family members and the
	 * student, each with desc = the relation (爸爸, 妈妈 ...) or role name; the user left out.
	 */
	static Object parentInfo(Request req, State st) {
		String userId = req.param("userId");
		List<String> studentIds = new ArrayList<String>();
		for (State.UserRole r : st.rolesOf(userId)) {
			if (r.studentId != null && !studentIds.contains(r.studentId)) {
				studentIds.add(r.studentId);
			}
		}
		for (State.Student s : st.students) {
			if (userId.equals(s.userId) && !studentIds.contains(s.studentId)) {
				studentIds.add(s.studentId);
			}
		}
		List<Object> members = new ArrayList<Object>();
		for (String studentId : studentIds) {
			List<Object> userBean = new ArrayList<Object>();
			for (State.UserRole r : st.userRoles) {
				State.User u = st.userById(r.userId);
				if (u == null || u.userId.equals(userId) || !studentId.equals(r.studentId) || (r.roleId != 4 && r.roleId != 5 && r.roleId != 6)) {
					continue;
				}
				Map<String, Object> bean = st.userBean(u, r);
				State.Relation rel = st.relation(r.relationId);
				bean.put("desc", rel != null ? rel.typeName : State.roleName(r.roleId));
				userBean.add(bean);
			}
			if (!userBean.isEmpty()) {
				members.add(Json.obj("userBean", userBean));
			}
		}
		return Json.obj("code", 0, "msg", "获取成功", "members", members);
	}

	/** {schoolId}: the school's admins (roleId 1) as "principal" (Principal: userBean list). Code "0", or "1" when it has none. */
	static Object principalInfo(Request req, State st) {
		List<Object> userBean = new ArrayList<Object>();
		for (State.UserRole r : st.userRoles) {
			State.User u = st.userById(r.userId);
			if (u != null && r.roleId == 1 && r.schoolId == req.intParam("schoolId", -1)) {
				userBean.add(st.userBean(u, r));
			}
		}
		if (userBean.isEmpty()) {
			return Json.obj("code", "1", "msg", "该校还没有校长");
		}
		return Json.obj("code", "0", "msg", "获取成功", "principal", Json.obj("userBean", userBean));
	}

	static State.Post post(State st, String dynamicId) {
		for (State.Post p : st.posts) {
			if (String.valueOf(p.dynamicId).equals(dynamicId)) {
				return p;
			}
		}
		return null;
	}

	static State.Pic picOf(State.Post p, String picId) {
		for (State.Pic pic : p.pictures) {
			if (String.valueOf(pic.picId).equals(picId)) {
				return pic;
			}
		}
		return null;
	}

	static State.Post postOfPic(State st, String picId) {
		for (State.Post p : st.posts) {
			if (picOf(p, picId) != null) {
				return p;
			}
		}
		return null;
	}

	/** Collects a thing for the user (untagged, now). */
	static State.Collect collect(State st, String userId, String type, String id) {
		State.Collect c = new State.Collect();
		c.userId = userId;
		c.type = type;
		c.id = id;
		c.tag = "";
		c.time = State.now();
		st.collects.add(c);
		return c;
	}

	static String praiseNames(State st, State.Post p) {
		StringBuilder praise = new StringBuilder();
		for (String id : p.praises) {
			State.User u = st.userById(id);
			if (u != null) {
				praise.append(praise.length() > 0 ? "," : "").append(u.userName);
			}
		}
		return praise.toString();
	}

	/** DynamicsBean of a post as the viewer sees it (isPraise, isCollection are the viewer's; readNum: how many read it). */
	static Map<String, Object> dynamicsBean(State st, State.Post p, String viewerId) {
		State.User author = st.userById(p.userId);
		List<Object> pics = new ArrayList<Object>();
		for (State.Pic pic : p.pictures) {
			pics.add(Json.obj("picId", pic.picId, "imageUrl", pic.imageUrl));
		}
		List<Object> comments = new ArrayList<Object>();
		for (State.Comment c : p.comments) {
			comments.add(commentBean(st, c));
		}
		State.Collect collected = st.collect(viewerId, "dynamic", String.valueOf(p.dynamicId));
		State.Article artic = p.articleId == null ? null : DiscoveryRoutes.article(st, p.articleId);
		return Json.obj("dynamicId", p.dynamicId, "dynamicType", p.dynamicType, "content", p.content,
				"sendTime", p.sendTime, "addr", p.addr,
				"userBean", author == null ? null : st.userBean(author, st.roleById(p.userRoleId)),
				"picBean", pics, "commentNum", p.comments.size(), "commentBean", comments,
				"praiseNum", p.praises.size(), "praise", praiseNames(st, p), "readNum", p.readers.size(),
				"isPraise", p.praises.contains(viewerId) ? "1" : "0",
				"isCollection", collected != null ? "1" : "0", "tag", collected == null ? null : collected.tag,
				"artic", artic == null ? null : DiscoveryRoutes.discoveryBean(st, artic, viewerId));
	}

	/** CommentBean: id, commentUserId (int), content, commentTime, userBean. */
	static Map<String, Object> commentBean(State st, State.Comment c) {
		State.User u = st.userById(c.userId);
		return Json.obj("id", c.id, "commentUserId", Integer.valueOf(c.userId), "content", c.content,
				"commentTime", c.commentTime, "userBean", u == null ? null : st.userBean(u));
	}

	/** The roles named by userRoleId (comma list) that belong to the user; "0", none or unknown: all the user's roles. */
	static List<State.UserRole> rolesAsked(State st, String userId, String userRoleIds) {
		List<State.UserRole> roles = new ArrayList<State.UserRole>();
		for (String id : split(userRoleIds)) {
			State.UserRole r = st.roleById(id);
			if (r != null && r.userId.equals(userId)) {
				roles.add(r);
			}
		}
		return roles.isEmpty() ? st.rolesOf(userId) : roles;
	}

	static List<String> split(String list) {
		List<String> parts = new ArrayList<String>();
		for (String s : Arrays.asList(list.split(","))) {
			if (!s.trim().isEmpty()) {
				parts.add(s.trim());
			}
		}
		return parts;
	}

	/** Page n (from 1) of PAGE_SIZE items. */
	static <T> List<T> page(List<T> all, int n) {
		int from = Math.max(0, (n - 1) * PAGE_SIZE);
		if (from >= all.size()) {
			return new ArrayList<T>();
		}
		return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
	}
}
