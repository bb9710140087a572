/*
 * Part of the backend stand-in (see BackendServer): the 国搜新闻 list, csCampus/news/chinasoNews.page,
 * and the outside news site's list and search (roll.news.chinaso.com/newsQuery/query/getNewsList.htm),
 * which the app's code calls directly; that site can't be had either, and its requests reach this
 * stand-in through the same proxy setting. The news items are starting data (State.news), newest first.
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
		server.route("/newsQuery/query/getNewsList.htm", NewsRoutes::newsList);
	}

	/**
	 * The news site's list: {channel (a channel id; empty: every channel), TitleCN and Tag (words: an
	 * item matches when its title holds either; both empty: every item), pageNo (from 0), pageSize}.
	 * Answers status "OK", totalCount (all matches, as text) and that page as "results" (NewsItemBean:
	 * _id, TitleCN, SourceUrl, SourceName, PublishedAt, PreviewImage, Tag = its channel (MyTag is the
	 * app's own tag of a collected item), Images = a JSON text of its pictures [{breviaryUrl}]).
	 */
	static Object newsList(Request req, State st) {
		String channel = req.param("channel");
		String title = req.param("TitleCN");
		String tag = req.param("Tag");
		List<State.NewsItem> found = new ArrayList<State.NewsItem>();
		for (State.NewsItem n : st.news) {
			boolean inChannel = channel.isEmpty() || channel.equals(n.channel);
			boolean words = (title.isEmpty() && tag.isEmpty()) || (!title.isEmpty() && n.name.contains(title))
					|| (!tag.isEmpty() && n.name.contains(tag));
			if (inChannel && words) {
				found.add(n);
			}
		}
		int size = Math.max(1, req.intParam("pageSize", 20));
		int from = Math.max(0, req.intParam("pageNo", 0)) * size;
		List<Object> results = new ArrayList<Object>();
		for (int i = from; i < Math.min(found.size(), from + size); i++) {
			State.NewsItem n = found.get(i);
			results.add(Json.obj("_id", String.valueOf(st.news.indexOf(n) + 1), "TitleCN", n.name,
					"SourceUrl", n.source, "SourceName", n.sourceName, "PublishedAt", n.time,
					"PreviewImage", n.thumb, "Tag", n.channel,
					"Images", Json.toJson(java.util.Collections.singletonList(Json.obj("breviaryUrl", n.thumb)))));
		}
		return Json.obj("status", "OK", "totalCount", String.valueOf(found.size()), "results", results);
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
