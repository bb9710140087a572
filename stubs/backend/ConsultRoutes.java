/*
 * Part of the backend stand-in (see BackendServer): chat groups, csCampus/consult/*.page. A group
 * keeps the chat SDK's id (huanxinId) beside its own id; callers name a group by either, as groupId
 * (or id). Its members are userIds, the creator among them. Codes are ints except findGroup, exitGroup
 * and deleteGroup, whose callers compare the string "0".
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConsultRoutes {

	static void register(BackendServer server) {
		server.route("/csCampus/consult/createGroup.page", ConsultRoutes::createGroup);
		server.route("/csCampus/consult/editGroup.page", ConsultRoutes::editGroup);
		server.route("/csCampus/consult/groupMember.page", ConsultRoutes::groupMember);
		server.route("/csCampus/consult/addToGroups.page", ConsultRoutes::addToGroups);
		server.route("/csCampus/consult/exitGroup.page", ConsultRoutes::exitGroup);
		server.route("/csCampus/consult/deleteGroup.page", ConsultRoutes::deleteGroup);
		server.route("/csCampus/consult/findGroup.page", ConsultRoutes::findGroup);
	}

	/** {createId, groupId (the chat SDK's id), name, headImg, desc, userIds (comma list)}: a new group. Code 0. */
	static Object createGroup(Request req, State st) {
		String createId = req.param("createId");
		if (st.userById(createId) == null) {
			return Json.obj("code", 1, "msg", "该用户不存在");
		}
		if (req.param("name").isEmpty()) {
			return Json.obj("code", 1, "msg", "群组名称不得为空");
		}
		State.Group g = new State.Group();
		g.groupId = st.nextId();
		g.huanxinId = req.param("groupId");
		g.createId = Integer.parseInt(createId);
		g.groupName = req.param("name");
		g.picPath = req.param("headImg");
		g.desc = req.param("desc");
		g.members.add(createId);
		addMembers(st, g, req.param("userIds"));
		st.groups.add(g);
		return Json.obj("code", 0, "msg", "创建成功", "groupBean", groupBean(g));
	}

	/**
	 * {groupId, ownerId (or createId), name, headImg, desc, userIds}: the owner changes what is sent
	 * non-empty; userIds, when sent, is the whole new member list (the owner stays). Code 0.
	 */
	static Object editGroup(Request req, State st) {
		State.Group g = st.group(req.param("groupId"));
		if (g == null) {
			return Json.obj("code", 1, "msg", "群组不存在");
		}
		String owner = req.has("ownerId") ? req.param("ownerId") : req.param("createId");
		if (!owner.equals(String.valueOf(g.createId))) {
			return Json.obj("code", 1, "msg", "只有群主可以修改群组");
		}
		if (!req.param("name").isEmpty()) g.groupName = req.param("name");
		if (!req.param("headImg").isEmpty()) g.picPath = req.param("headImg");
		if (!req.param("desc").isEmpty()) g.desc = req.param("desc");
		if (!req.param("userIds").isEmpty()) {
			g.members.clear();
			g.members.add(owner);
			addMembers(st, g, req.param("userIds"));
		}
		return Json.obj("code", 0, "msg", "修改成功", "groupBean", groupBean(g));
	}

	/** {groupId}: the members as "members" (UserBean list), the owner first. */
	static Object groupMember(Request req, State st) {
		State.Group g = st.group(req.param("groupId"));
		if (g == null) {
			return Json.obj("code", 1, "msg", "群组不存在");
		}
		List<Object> members = new ArrayList<Object>();
		for (String id : g.members) {
			State.User u = st.userById(id);
			if (u != null) {
				members.add(st.userBean(u));
			}
		}
		return Json.obj("code", 0, "msg", "获取成功", "members", members);
	}

	/** {groupId, userIds}: adds members. Code 0. */
	static Object addToGroups(Request req, State st) {
		State.Group g = st.group(req.param("groupId"));
		if (g == null) {
			return Json.obj("code", 1, "msg", "群组不存在");
		}
		addMembers(st, g, req.param("userIds"));
		return Json.obj("code", 0, "msg", "添加成功");
	}

	/** {userId, groupId}: the user leaves the group (the owner can't: deleteGroup). Code "0". */
	static Object exitGroup(Request req, State st) {
		State.Group g = st.group(req.param("groupId"));
		if (g == null || !g.members.contains(req.param("userId"))) {
			return Json.obj("code", "1", "msg", "您不在该群组中");
		}
		if (req.param("userId").equals(String.valueOf(g.createId))) {
			return Json.obj("code", "1", "msg", "群主不能退出群组");
		}
		g.members.remove(req.param("userId"));
		return Json.obj("code", "0", "msg", "已退出群组");
	}

	/** {userId, groupId}: the owner dissolves the group. Code "0". */
	static Object deleteGroup(Request req, State st) {
		State.Group g = st.group(req.param("groupId"));
		if (g == null || !req.param("userId").equals(String.valueOf(g.createId))) {
			return Json.obj("code", "1", "msg", "只有群主可以解散群组");
		}
		st.groups.remove(g);
		return Json.obj("code", "0", "msg", "群组已解散");
	}

	/** {name (a part of it)} or {id (the chat SDK's id)}: the groups found as "groupBean" (GroupChatBean list). */
	static Object findGroup(Request req, State st) {
		List<Object> found = new ArrayList<Object>();
		for (State.Group g : st.groups) {
			if (req.has("id") ? req.param("id").equals(g.huanxinId)
					: !req.param("name").isEmpty() && g.groupName.contains(req.param("name"))) {
				found.add(groupBean(g));
			}
		}
		return Json.obj("code", "0", "msg", "获取成功", "groupBean", found);
	}

	private static void addMembers(State st, State.Group g, String userIds) {
		for (String id : DynamicRoutes.split(userIds)) {
			if (st.userById(id) != null && !g.members.contains(id)) {
				g.members.add(id);
			}
		}
	}

	/** GroupChatBean: huanxinId, groupId, createId, groupName, picPath, desc, num (member count), isShowUsername. */
	static Map<String, Object> groupBean(State.Group g) {
		return Json.obj("huanxinId", g.huanxinId, "groupId", g.groupId, "createId", g.createId, "groupName", g.groupName,
				"picPath", g.picPath, "desc", g.desc, "num", String.valueOf(g.members.size()),
				"isShowUsername", g.isShowUsername);
	}
}
