/*
 * Part of the backend stand-in (see BackendServer): the feed and the address book,
 * csCampus/dynamic/*.page. List answers carry an int code: 0 with the items, -1 when the page is empty.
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
	}

	/**
	 * {userId, userRoleId (one, a comma list, or "0" for all the user's roles), type (comma list of
	 * dynamicType), page, sendType, mine ("mySend", "myCollection" or none), tag}: posts, newest first,
	 * as "comment" (DynamicsBean list). Without mine: posts of the roles' schools and the user's own;
	 * principal mail ("2") only to its sender and the school's admins (roleId 1).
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
			boolean own = p.userId.equals(userId);
			boolean show;
			if ("mySend".equals(mine)) {
				show = own;
			} else if ("myCollection".equals(mine)) {
				State.Collect c = st.collect(userId, "dynamic", String.valueOf(p.dynamicId));
				show = c != null && (tag.isEmpty() || tag.equals(c.tag));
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
		// chat groups come with the consult/* pages; none exist yet
		return Json.obj("code", "0", "msg", "获取成功", "members", members, "group", new ArrayList<Object>());
	}

	/** DynamicsBean of a post as the viewer sees it (isPraise, isCollection are the viewer's). */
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
		StringBuilder praise = new StringBuilder();
		for (String id : p.praises) {
			State.User u = st.userById(id);
			if (u != null) {
				praise.append(praise.length() > 0 ? "," : "").append(u.userName);
			}
		}
		State.Article artic = p.articleId == null ? null : DiscoveryRoutes.article(st, p.articleId);
		return Json.obj("dynamicId", p.dynamicId, "dynamicType", p.dynamicType, "content", p.content,
				"sendTime", p.sendTime, "addr", p.addr,
				"userBean", author == null ? null : st.userBean(author, st.roleById(p.userRoleId)),
				"picBean", pics, "commentNum", p.comments.size(), "commentBean", comments,
				"praiseNum", p.praises.size(), "praise", praise.toString(),
				"isPraise", p.praises.contains(viewerId) ? "1" : "0",
				"isCollection", st.collect(viewerId, "dynamic", String.valueOf(p.dynamicId)) != null ? "1" : "0",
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
