/*
 * Part of the backend stand-in (see BackendServer): the 国搜新闻 list, csCampus/news/chinasoNews.page.
 * The news items are starting data (State.news), newest first.
 */
package backend;

import java.util.ArrayList;
import java.util.List;

public class NewsRoutes {

	/** Items per group (a list row: one big picture and three lines) and groups per page. */
	static final int GROUP_SIZE = 4;
	static final int GROUPS_PER_PAGE = 5;

	static void register(BackendServer server) {
		server.route("/csCampus/news/chinasoNews.page", NewsRoutes::chinasoNews);
	}

	/**
	 * {userId, p (page, from 1)}: the news in groups of GROUP_SIZE as "msg" (a list of lists of items:
	 * name, c_guosou_laiyuan = the article's address, c_guosou_shijian = time, thumb, c_guosou_datu =
	 * big picture, c_guosou_datuwenzi = its caption). Code "0", or "1" with msg past the last page.
	 */
	static Object chinasoNews(Request req, State st) {
		List<List<Object>> groups = new ArrayList<List<Object>>();
		List<Object> group = null;
		for (State.NewsItem n : st.news) {
			if (group == null || group.size() == GROUP_SIZE) {
				group = new ArrayList<Object>();
				groups.add(group);
			}
			group.add(Json.obj("name", n.name, "c_guosou_laiyuan", n.source, "c_guosou_shijian", n.time,
					"thumb", n.thumb, "c_guosou_datu", n.picture, "c_guosou_datuwenzi", n.pictureText));
		}
		int from = (Math.max(1, req.intParam("p", 1)) - 1) * GROUPS_PER_PAGE;
		if (from >= groups.size()) {
			return Json.obj("code", "1", "msg", "没有更多新闻了");
		}
		return Json.obj("code", "0", "msg", groups.subList(from, Math.min(groups.size(), from + GROUPS_PER_PAGE)));
	}
}
