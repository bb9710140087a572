/*
 * Part of the backend stand-in (see BackendServer): the news of the newer API, /api/news/*: the
 * channels of the news tabs (those State.news files its items under) and what is done with an item.
 */
package backend;

import java.util.ArrayList;
import java.util.List;

public class ApiNewsRoutes {

	static void register(BackendServer server) {
		server.route("/api/news/getNewsList", ApiNewsRoutes::getNewsList);
		server.route("/api/news/addNewsHit", ApiNewsRoutes::addNewsHit);
		server.route("/api/news/shareNews", ApiNewsRoutes::shareNews);
	}

	/** GET, no fields: the news channels (id, channel), with how many items each holds. */
	static Object getNewsList(Request req, State st) {
		List<Object> data = new ArrayList<Object>();
		for (ApiData.Channel c : st.api.channels) {
			int count = 0;
			for (State.NewsItem n : st.news) {
				if (String.valueOf(c.id).equals(n.channel)) {
					count++;
				}
			}
			data.add(Json.obj("id", c.id, "channel", c.channel, "count", count));
		}
		return ApiCommon.ok("获取成功", data);
	}

	/** {newsId (the item's address), typeId, uid, studentId}: one more view of the item; data is its views. */
	static Object addNewsHit(Request req, State st) {
		String newsId = req.param("newsId");
		if (newsId.isEmpty()) {
			return ApiCommon.fail("新闻不存在");
		}
		Integer hits = st.api.newsHits.get(newsId);
		st.api.newsHits.put(newsId, hits == null ? 1 : hits + 1);
		return ApiCommon.ok("成功", st.api.newsHits.get(newsId));
	}

	/** {shareId, typeId, uid, studentId, newsId}: the user shared the item. */
	static Object shareNews(Request req, State st) {
		if (st.userById(req.param("uid")) == null) {
			return ApiCommon.fail("用户不存在");
		}
		if (req.param("newsId").isEmpty()) {
			return ApiCommon.fail("新闻不存在");
		}
		return ApiCommon.ok("分享成功");
	}
}
