/*
 * Part of the backend stand-in (see BackendServer): the paths of the app's web portal that the old
 * code calls outside csCampus, under gxt/index.php/Home/: the feedback form and the 课外 page's
 * ranking list (its values ride in the path: role_id/<id>/school_id/<id>/user_id/<id>/...).
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PortalRoutes {

	static final int RANKING_SIZE = 10;

	/** Where an article's page is, as the app links it (DiscoverDetailAct2). */
	static final String ARTICLE_URL = "http://www.campus-app.example/article.php?act=detail&id=";

	static void register(BackendServer server) {
		server.route("/gxt/index.php/Home/Feedback/feedback", PortalRoutes::feedback);
		server.routePrefix("/gxt/index.php/Home/RankingList/mylist/", PortalRoutes::ranking);
	}

	/** {user_id, content}: keeps the feedback. Code 0 (an int), or 1 with msg. */
	static Object feedback(Request req, State st) {
		if (req.param("content").isEmpty()) {
			return Json.obj("code", 1, "msg", "请输入反馈内容");
		}
		State.Feedback f = new State.Feedback();
		f.userId = req.param("user_id");
		f.content = req.param("content");
		f.time = State.now();
		st.feedbacks.add(f);
		return Json.obj("code", 0, "msg", "提交成功，感谢您的反馈");
	}

	/** GET .../mylist/role_id/R/school_id/S/user_id/U/...: the most viewed articles as "msg" (title, url); error 0. */
	static Object ranking(Request req, State st) {
		List<State.Article> articles = new ArrayList<State.Article>(st.articles);
		Collections.sort(articles, new Comparator<State.Article>() {
			@Override
			public int compare(State.Article a, State.Article b) {
				return b.viewNum - a.viewNum;
			}
		});
		List<Object> msg = new ArrayList<Object>();
		for (State.Article a : articles.subList(0, Math.min(RANKING_SIZE, articles.size()))) {
			msg.add(Json.obj("title", a.newsTitle, "url", ARTICLE_URL + a.newsId));
		}
		return Json.obj("error", 0, "msg", msg);
	}
}
