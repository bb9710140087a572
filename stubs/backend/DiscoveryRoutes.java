/*
 * Part of the backend stand-in (see BackendServer): the Discover (发现) articles, their comments and
 * replies, collecting them, csCampus/Discovery/*.page. List answers carry an int code: 0 with the
 * items, -1 when the page is empty; comment and collect answer a string code.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DiscoveryRoutes {

	static final int ADVISE = 4;

	static void register(BackendServer server) {
		server.route("/csCampus/Discovery/list.page", DiscoveryRoutes::list);
		server.route("/csCampus/Discovery/collect.page", DiscoveryRoutes::collect);
		server.route("/csCampus/Discovery/adviseList.page", DiscoveryRoutes::adviseList);
		server.route("/csCampus/Discovery/comment.page", DiscoveryRoutes::comment);
		server.route("/csCampus/Discovery/commentList.page", DiscoveryRoutes::commentList);
		server.route("/csCampus/Discovery/childComment.page", DiscoveryRoutes::childComment);
	}

	/**
	 * {schoolId, roleId, userId, page, type, tag}: articles, newest first, as "discovery" (DiscoveryBean
	 * list). Articles are for every school and role; type "myCollection" keeps those the user collected
	 * (under the tag, when one is sent).
	 */
	static Object list(Request req, State st) {
		String userId = req.param("userId");
		boolean collected = "myCollection".equals(req.param("type"));
		String tag = req.param("tag");
		List<State.Article> found = new ArrayList<State.Article>();
		for (State.Article a : st.articles) {
			if (collected) {
				State.Collect c = st.collect(userId, "discovery", a.newsId);
				if (c == null || !c.hasTag(tag)) {
					continue;
				}
			}
			found.add(a);
		}
		Collections.sort(found, new Comparator<State.Article>() {
			@Override
			public int compare(State.Article a, State.Article b) {
				int byTime = Long.compare(Long.parseLong(b.time), Long.parseLong(a.time));
				return byTime != 0 ? byTime : b.newsId.compareTo(a.newsId);
			}
		});
		List<Object> discovery = new ArrayList<Object>();
		for (State.Article a : DynamicRoutes.page(found, req.intParam("page", 1))) {
			discovery.add(discoveryBean(st, a, userId));
		}
		if (discovery.isEmpty()) {
			return Json.obj("code", -1, "msg", "暂无数据");
		}
		return Json.obj("code", 0, "msg", "获取成功", "discovery", discovery);
	}

	/** {articleId, userId}: collects the article (code "1") or drops it when collected (code "0"). */
	static Object collect(Request req, State st) {
		String userId = req.param("userId");
		State.Article a = article(st, req.param("articleId"));
		if (a == null || st.userById(userId) == null) {
			return Json.obj("code", "2", "msg", "文章不存在");
		}
		State.Collect c = st.collect(userId, "discovery", a.newsId);
		if (c != null) {
			st.collects.remove(c);
			return Json.obj("code", "0", "msg", "已取消收藏");
		}
		DynamicRoutes.collect(st, userId, "discovery", a.newsId);
		return Json.obj("code", "1", "msg", "收藏成功");
	}

	/** {articleId}: up to ADVISE other articles, those of its type first, then the most viewed, as "discovery". */
	static Object adviseList(Request req, State st) {
		final State.Article a = article(st, req.param("articleId"));
		List<State.Article> others = new ArrayList<State.Article>();
		for (State.Article each : st.articles) {
			if (a == null || !each.newsId.equals(a.newsId)) {
				others.add(each);
			}
		}
		Collections.sort(others, new Comparator<State.Article>() {
			@Override
			public int compare(State.Article x, State.Article y) {
				boolean xSame = a != null && x.type.equals(a.type);
				boolean ySame = a != null && y.type.equals(a.type);
				if (xSame != ySame) {
					return xSame ? -1 : 1;
				}
				return y.viewNum - x.viewNum;
			}
		});
		List<Object> discovery = new ArrayList<Object>();
		for (State.Article each : others.subList(0, Math.min(ADVISE, others.size()))) {
			discovery.add(discoveryBean(st, each, req.param("userId")));
		}
		if (discovery.isEmpty()) {
			return Json.obj("code", -1, "msg", "暂无推荐");
		}
		return Json.obj("code", 0, "msg", "获取成功", "discovery", discovery);
	}

	/**
	 * {artId (a comment on the article) or commentId (a reply to that comment), userId, desc, and
	 * userRoleId, schoolId, type of the writer's role}: code "0", or "1" with msg.
	 */
	static Object comment(Request req, State st) {
		String userId = req.param("userId");
		if (st.userById(userId) == null || req.param("desc").isEmpty()) {
			return Json.obj("code", "1", "msg", "评论内容不能为空");
		}
		List<State.Comment> to = null;
		if (req.has("commentId")) {
			State.Comment parent = comment(st, req.param("commentId"));
			to = parent == null ? null : parent.replies;
		} else {
			State.Article a = article(st, req.param("artId"));
			to = a == null ? null : a.comments;
		}
		if (to == null) {
			return Json.obj("code", "1", "msg", "评论的内容不存在");
		}
		State.Comment c = new State.Comment();
		c.id = st.nextId();
		c.userId = userId;
		c.content = req.param("desc");
		c.commentTime = State.now();
		to.add(c);
		return Json.obj("code", "0", "msg", "评论成功", "cid", String.valueOf(c.id));
	}

	/**
	 * {articleId}: the article's comments, newest first, as "comment" (DisCommentBean: cid, userName,
	 * picPath, content, time, commentNum = number of replies, childCommentBean = the replies).
	 */
	static Object commentList(Request req, State st) {
		State.Article a = article(st, req.param("articleId"));
		List<Object> comment = new ArrayList<Object>();
		if (a != null) {
			for (int i = a.comments.size() - 1; i >= 0; i--) {
				State.Comment c = a.comments.get(i);
				State.User u = st.userById(c.userId);
				comment.add(Json.obj("cid", String.valueOf(c.id), "userName", u == null ? null : u.userName,
						"picPath", u == null ? null : u.picPath, "content", c.content, "time", c.commentTime,
						"commentNum", String.valueOf(c.replies.size()), "childCommentBean", childBeans(st, c)));
			}
		}
		return Json.obj("code", 0, "msg", "获取成功", "comment", comment);
	}

	/** {pid}: the replies to that comment, oldest first, as "comment" (ChildCommentBean: userName, content). */
	static Object childComment(Request req, State st) {
		State.Comment c = comment(st, req.param("pid"));
		return Json.obj("code", 0, "msg", "获取成功", "comment", c == null ? new ArrayList<Object>() : childBeans(st, c));
	}

	private static List<Object> childBeans(State st, State.Comment parent) {
		List<Object> beans = new ArrayList<Object>();
		for (State.Comment r : parent.replies) {
			State.User u = st.userById(r.userId);
			beans.add(Json.obj("userName", u == null ? null : u.userName, "content", r.content, "time", r.commentTime));
		}
		return beans;
	}

	/** The comment on an article with that id, or null. */
	private static State.Comment comment(State st, String id) {
		for (State.Article a : st.articles) {
			for (State.Comment c : a.comments) {
				if (String.valueOf(c.id).equals(id)) {
					return c;
				}
			}
		}
		return null;
	}

	static State.Article article(State st, String newsId) {
		for (State.Article a : st.articles) {
			if (a.newsId.equals(newsId)) {
				return a;
			}
		}
		return null;
	}

	/** DiscoveryBean as the viewer sees it: commentNum is a String, isCollect "1"/"0" and tag are the viewer's. */
	static Map<String, Object> discoveryBean(State st, State.Article a, String viewerId) {
		State.Collect c = st.collect(viewerId, "discovery", a.newsId);
		return Json.obj("newsId", a.newsId, "type", a.type, "newsTitle", a.newsTitle, "newsDesc", a.newsDesc,
				"newsContent", a.newsContent, "picture", a.picture, "sellerId", a.sellerId,
				"sellerName", a.sellerName, "sellerImg", a.sellerImg, "time", a.time, "viewNum", a.viewNum,
				"commentNum", String.valueOf(a.comments.size()),
				"isCollect", c != null ? "1" : "0", "tag", c == null ? null : c.tag);
	}
}
