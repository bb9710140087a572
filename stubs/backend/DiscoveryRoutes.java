/*
 * Part of the backend stand-in (see BackendServer): the Discover (发现) articles,
 * csCampus/Discovery/*.page. List answers carry an int code: 0 with the items, -1 when the page is empty.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DiscoveryRoutes {

	static void register(BackendServer server) {
		server.route("/csCampus/Discovery/list.page", DiscoveryRoutes::list);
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
				if (c == null || !(tag.isEmpty() || tag.equals(c.tag))) {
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

	static State.Article article(State st, String newsId) {
		for (State.Article a : st.articles) {
			if (a.newsId.equals(newsId)) {
				return a;
			}
		}
		return null;
	}

	/** DiscoveryBean as the viewer sees it: commentNum is a String, isCollect "1"/"0" is the viewer's. */
	static Map<String, Object> discoveryBean(State st, State.Article a, String viewerId) {
		return Json.obj("newsId", a.newsId, "type", a.type, "newsTitle", a.newsTitle, "newsDesc", a.newsDesc,
				"newsContent", a.newsContent, "picture", a.picture, "sellerId", a.sellerId,
				"sellerName", a.sellerName, "sellerImg", a.sellerImg, "time", a.time, "viewNum", a.viewNum,
				"commentNum", String.valueOf(a.comments.size()),
				"isCollect", st.collect(viewerId, "discovery", a.newsId) != null ? "1" : "0");
	}
}
