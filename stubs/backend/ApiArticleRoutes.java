/*
 * Part of the backend stand-in (see BackendServer): the Discover articles and the businesses that
 * write them, /api/article/*. The articles are State's (those of csCampus/Discovery), their writer
 * the business of their sellerId (ApiData.Business, authorRole "5"); comments and replies are the
 * article's State comments, so both versions show them. Sharing an article earns the sharer
 * ApiData.Sys.sharePoint points, once per article.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ApiArticleRoutes {

	static final String BUSINESS_ROLE = "5";

	static void register(BackendServer server) {
		server.route("/api/article/getTypeTag", ApiArticleRoutes::tags);
		server.route("/api/article/getLoopTag", ApiArticleRoutes::tags);
		server.route("/api/article/getArticleList", ApiArticleRoutes::getArticleList);
		server.route("/api/article/getFollowBusiness", ApiArticleRoutes::getFollowBusiness);
		server.route("/api/article/getBusinessList", ApiArticleRoutes::getBusinessList);
		server.route("/api/article/getBusinessInfo", ApiArticleRoutes::getBusinessInfo);
		server.route("/api/article/getArticleDetail", ApiArticleRoutes::getArticleDetail);
		server.route("/api/article/addFollowBusiness", ApiArticleRoutes::addFollowBusiness);
		server.route("/api/article/deleteFollowBusiness", ApiArticleRoutes::deleteFollowBusiness);
		server.route("/api/article/addArticleComment", ApiArticleRoutes::addArticleComment);
		server.route("/api/article/getArticleComment", ApiArticleRoutes::getArticleComment);
		server.route("/api/article/addArticleHit", ApiArticleRoutes::addArticleHit);
		server.route("/api/article/shareArticle", ApiArticleRoutes::shareArticle);
	}

	/** Newest first, as csCampus/Discovery lists them. */
	static List<State.Article> newest(List<State.Article> list) {
		Collections.sort(list, (a, b) -> {
			int byTime = Long.compare(Long.parseLong(b.time), Long.parseLong(a.time));
			return byTime != 0 ? byTime : b.newsId.compareTo(a.newsId);
		});
		return list;
	}

	/** DiscoverListBeanC of an article. */
	static Map<String, Object> listBean(State.Article a) {
		int comments = 0;
		for (State.Comment c : a.comments) {
			comments += 1 + c.replies.size();
		}
		return Json.obj("id", Long.parseLong(a.newsId), "postTitle", a.newsTitle, "thumb", a.picture,
				"addTime", ApiCommon.time(a.time), "authorName", a.sellerName, "commentCount", comments,
				"authorId", a.sellerId, "authorRole", BUSINESS_ROLE);
	}

	/** The tag of type 1 that stands for the article's type, or null. */
	static ApiData.Tag tagOf(State st, State.Article a) {
		for (ApiData.Tag t : st.api.tags) {
			if (t.tagType == 1 && a.type.equals(t.articleType)) {
				return t;
			}
		}
		return null;
	}

	/** {tagType (1 articles, 2 businesses, 3 goods), tagLevel, parentId}: the tags (tagId, tagName). */
	static Object tags(Request req, State st) {
		int type = req.intParam("tagType", 0);
		int level = req.intParam("tagLevel", 1);
		String parentId = req.param("parentId");
		List<Object> data = new ArrayList<Object>();
		for (ApiData.Tag t : st.api.tags) {
			if (t.tagType == type && t.tagLevel == level && (level == 1 || parentId.isEmpty() || parentId.equals(t.parentId))) {
				data.add(Json.obj("tagId", t.tagId, "tagName", t.tagName, "parentId", t.parentId));
			}
		}
		return ApiCommon.ok("获取成功", data);
	}

	/**
	 * {pageNum, schoolId, typeId, and businessId (that business's articles) or tagId (the articles of
	 * that type), recommended, uid (each optional; every article counts as recommended)}: articles,
	 * newest first (DiscoverBean: list, pageCount).
	 */
	static Object getArticleList(Request req, State st) {
		String businessId = req.param("businessId");
		ApiData.Tag tag = st.api.tag(req.param("tagId"));
		List<State.Article> found = new ArrayList<State.Article>();
		for (State.Article a : st.articles) {
			if (!businessId.isEmpty() && !businessId.equals(a.sellerId)) {
				continue;
			}
			if (tag != null && !a.type.equals(tag.articleType)) {
				continue;
			}
			found.add(a);
		}
		newest(found);
		List<Object> list = new ArrayList<Object>();
		for (State.Article a : ApiCommon.page(found, req.intParam("pageNum", 1))) {
			list.add(listBean(a));
		}
		return ApiCommon.ok("获取成功", Json.obj("list", list, "pageCount", ApiCommon.pageCount(found.size())));
	}

	/** A business as the lists show it. */
	static Map<String, Object> businessBean(State st, ApiData.Business b) {
		ApiData.Tag tag = b.tagId == null ? null : st.api.tag(b.tagId);
		return Json.obj("businessId", b.businessId, "businessName", b.businessName, "imgUrl", b.imgUrl,
				"summary", b.summary, "address", b.address, "mobile", b.mobile, "areaId", b.areaId,
				"tagName", tag == null ? null : tag.tagName);
	}

	/** {uid}: the businesses the user follows (with memberBusinessId). */
	static Object getFollowBusiness(Request req, State st) {
		List<Object> data = new ArrayList<Object>();
		for (ApiData.Follow f : st.api.follows) {
			ApiData.Business b = st.api.business(f.businessId);
			if (f.uid.equals(req.param("uid")) && b != null) {
				Map<String, Object> bean = businessBean(st, b);
				bean.put("memberBusinessId", f.id);
				data.add(bean);
			}
		}
		return ApiCommon.ok("获取成功", data);
	}

	/**
	 * {schoolId (the businesses of its county) or areaId (a county, city or province), tagId and
	 * pageNum (optional)}: businesses near (list, pageCount).
	 */
	static Object getBusinessList(Request req, State st) {
		int areaId = req.intParam("areaId", 0);
		if (areaId == 0) {
			State.School s = st.school(req.intParam("schoolId", 0));
			areaId = s == null ? 0 : s.countyId;
		}
		String tagId = req.param("tagId");
		List<Object> found = new ArrayList<Object>();
		for (ApiData.Business b : st.api.businesses) {
			if (within(st, b.areaId, areaId) && (tagId.isEmpty() || tagId.equals("0") || tagId.equals(b.tagId))) {
				found.add(businessBean(st, b));
			}
		}
		return ApiCommon.ok("获取成功", ApiCommon.listPage(found, req.intParam("pageNum", 1)));
	}

	/** Whether the region is the area or lies in it. */
	static boolean within(State st, int regionId, int areaId) {
		for (int id = regionId, steps = 0; id != 0 && steps < 4; steps++) {
			if (id == areaId) {
				return true;
			}
			int parent = 0;
			for (State.Region r : st.regions) {
				if (r.id == id) {
					parent = r.pid;
				}
			}
			id = parent;
		}
		return false;
	}

	/**
	 * SellerDetailMsgBean of a business as the user sees it: memberBusinessId is the user's follow
	 * (0: not followed); up to two of its articles (not the one given) and two of its goods.
	 */
	static Map<String, Object> sellerBean(State st, ApiData.Business b, String uid, String articleId) {
		ApiData.Follow f = st.api.follow(uid, b.businessId);
		List<State.Article> articles = new ArrayList<State.Article>();
		for (State.Article a : st.articles) {
			if (b.businessId.equals(a.sellerId) && !a.newsId.equals(articleId)) {
				articles.add(a);
			}
		}
		newest(articles);
		List<Object> articleList = new ArrayList<Object>();
		for (State.Article a : articles.subList(0, Math.min(2, articles.size()))) {
			articleList.add(listBean(a));
		}
		List<Object> goods = new ArrayList<Object>();
		for (ApiData.Goods g : st.api.goods) {
			if (b.businessId.equals(g.businessId) && goods.size() < 2) {
				goods.add(ApiMallRoutes.goodBean(g));
			}
		}
		return Json.obj("businessName", b.businessName, "imgUrl", b.imgUrl, "doorImg", b.doorImg,
				"summary", b.summary, "address", b.address, "manager", b.manager, "mobile", b.mobile,
				"contactPhone", b.contactPhone,
				"memberBusinessId", f == null ? 0 : f.id, "articleList", articleList, "mallGoodsList", goods);
	}

	/** {uid, schoolId, businessId, typeId, articleId (optional)}: the business (SellerDetailMsgBean). */
	static Object getBusinessInfo(Request req, State st) {
		ApiData.Business b = st.api.business(req.param("businessId"));
		if (b == null) {
			return ApiCommon.fail("商家不存在");
		}
		return ApiCommon.ok("获取成功", sellerBean(st, b, req.param("uid"), req.param("articleId")));
	}

	static CommentPlace comment(State st, String articleId, int commentId) {
		State.Article a = DiscoveryRoutes.article(st, articleId);
		if (a == null) {
			return null;
		}
		for (State.Comment c : a.comments) {
			if (c.id == commentId) {
				CommentPlace place = new CommentPlace();
				place.article = a;
				place.comment = c;
				return place;
			}
		}
		return null;
	}

	static class CommentPlace {
		State.Article article;
		State.Comment comment;
	}

	/** CommentBean of an article's comment or reply. */
	static Map<String, Object> commentBean(State st, State.Article a, State.Comment c) {
		State.User u = st.userById(c.userId);
		return Json.obj("id", c.id, "articleId", State.num(a.newsId), "commentUserId", State.num(c.userId),
				"userBean", u == null ? null : Json.obj("userId", u.userId, "userName",
						ApiCommon.displayName(st, c.userId, c.studentId), "picPath", u.picPath),
				"content", c.content, "commentTime", c.commentTime, "parentId", c.parentId,
				"replyNum", c.replies.size());
	}

	/**
	 * {articleId, schoolId, typeId}: the article (DiscoverDetailBean: articleContent, its share page,
	 * sharePrice, commentStatus 1 open, commentCount, the first page of comments (newest first, as
 * getArticleComment pages them), its tags, author).
	 */
	static Object getArticleDetail(Request req, State st) {
		State.Article a = DiscoveryRoutes.article(st, req.param("articleId"));
		if (a == null) {
			return ApiCommon.fail("文章不存在");
		}
		List<Object> comments = new ArrayList<Object>();
		for (int i = a.comments.size() - 1; i >= 0 && comments.size() < ApiCommon.PAGE_SIZE; i--) {
			comments.add(commentBean(st, a, a.comments.get(i)));
		}
		List<Object> tags = new ArrayList<Object>();
		ApiData.Tag tag = tagOf(st, a);
		if (tag != null) {
			tags.add(Json.obj("tagName", tag.tagName));
		}
		Map<String, Object> bean = listBean(a);
		return ApiCommon.ok("获取成功", Json.obj("id", State.num(a.newsId), "postTitle", a.newsTitle,
				"articleContent", a.newsContent, "shareArticle", st.api.sys.shareArticleUrl + a.newsId,
				"sharePrice", String.valueOf(st.api.sys.sharePoint), "commentStatus", 1,
				"commentCount", bean.get("commentCount"), "commentList", comments, "tagList", tags,
				"authorId", a.sellerId, "authorRole", BUSINESS_ROLE, "viewNum", a.viewNum));
	}

	/** {businessId, uid}: the user follows the business; data is the follow's id (memberBusinessId). */
	static Object addFollowBusiness(Request req, State st) {
		ApiData.Business b = st.api.business(req.param("businessId"));
		String uid = req.param("uid");
		if (b == null) {
			return ApiCommon.fail("商家不存在");
		}
		if (st.userById(uid) == null) {
			return ApiCommon.fail("用户不存在");
		}
		ApiData.Follow f = st.api.follow(uid, b.businessId);
		if (f == null) {
			f = new ApiData.Follow();
			f.id = st.nextId();
			f.uid = uid;
			f.businessId = b.businessId;
			st.api.follows.add(f);
		}
		return ApiCommon.ok("关注成功", f.id);
	}

	/** {memberBusinessId}: ends that follow. */
	static Object deleteFollowBusiness(Request req, State st) {
		for (ApiData.Follow f : st.api.follows) {
			if (String.valueOf(f.id).equals(req.param("memberBusinessId"))) {
				st.api.follows.remove(f);
				return ApiCommon.ok("已取消关注");
			}
		}
		return ApiCommon.fail("您没有关注该商家");
	}

	/**
	 * {articleId, parentId (the comment answered, "0": none), uid, studentId (optional),
	 * receiverUid, receiverSid (optional), content}: a comment on the article, or a reply.
	 */
	static Object addArticleComment(Request req, State st) {
		State.Article a = DiscoveryRoutes.article(st, req.param("articleId"));
		String uid = req.param("uid");
		if (a == null) {
			return ApiCommon.fail("文章不存在");
		}
		if (st.userById(uid) == null) {
			return ApiCommon.fail("用户不存在");
		}
		if (req.param("content").isEmpty()) {
			return ApiCommon.fail("请输入评论内容");
		}
		int parentId = req.intParam("parentId", 0);
		List<State.Comment> to = a.comments;
		if (parentId != 0) {
			CommentPlace place = comment(st, a.newsId, parentId);
			if (place == null) {
				return ApiCommon.fail("评论不存在");
			}
			to = place.comment.replies;
		}
		State.Comment c = new State.Comment();
		c.id = st.nextId();
		c.userId = uid;
		c.content = req.param("content");
		c.commentTime = State.now();
		c.parentId = parentId;
		c.receiverUid = ApiCommon.empty(req.param("receiverUid")) ? null : req.param("receiverUid");
		c.studentId = ApiCommon.empty(req.param("studentId")) ? null : req.param("studentId");
		c.receiverSid = ApiCommon.empty(req.param("receiverSid")) ? null : req.param("receiverSid");
		to.add(c);
		return ApiCommon.ok("评论成功");
	}

	/**
	 * {articleId, parentId ("0": the article's comments, newest first; else that comment's replies,
	 * oldest first), pageNum}: CommentListBean (list, pageCount).
	 */
	static Object getArticleComment(Request req, State st) {
		State.Article a = DiscoveryRoutes.article(st, req.param("articleId"));
		if (a == null) {
			return ApiCommon.fail("文章不存在");
		}
		int parentId = req.intParam("parentId", 0);
		List<State.Comment> found = new ArrayList<State.Comment>();
		if (parentId == 0) {
			for (int i = a.comments.size() - 1; i >= 0; i--) {
				found.add(a.comments.get(i));
			}
		} else {
			CommentPlace place = comment(st, a.newsId, parentId);
			if (place == null) {
				return ApiCommon.fail("评论不存在");
			}
			found.addAll(place.comment.replies);
		}
		List<Object> list = new ArrayList<Object>();
		for (State.Comment c : ApiCommon.page(found, req.intParam("pageNum", 1))) {
			list.add(commentBean(st, a, c));
		}
		return ApiCommon.ok("获取成功", Json.obj("list", list, "pageCount", ApiCommon.pageCount(found.size())));
	}

	/** {articleId, typeId, uid, studentId}: one more view of the article. */
	static Object addArticleHit(Request req, State st) {
		State.Article a = DiscoveryRoutes.article(st, req.param("articleId"));
		if (a == null) {
			return ApiCommon.fail("文章不存在");
		}
		a.viewNum++;
		return ApiCommon.ok("成功", a.viewNum);
	}

	/**
	 * {shareId (where it was shared to), typeId, uid, studentId, articleId}: the user shared the
	 * article; the first share of each article earns ApiData.Sys.sharePoint points.
	 */
	static Object shareArticle(Request req, State st) {
		State.Article a = DiscoveryRoutes.article(st, req.param("articleId"));
		String uid = req.param("uid");
		if (a == null) {
			return ApiCommon.fail("文章不存在");
		}
		if (st.userById(uid) == null) {
			return ApiCommon.fail("用户不存在");
		}
		String notes = "分享文章《" + a.newsTitle + "》";
		for (ApiData.Point p : st.api.points) {
			if (p.uid.equals(uid) && p.notes.equals(notes)) {
				return ApiCommon.ok("分享成功");
			}
		}
		st.api.addPoints(st, uid, st.api.sys.sharePoint, notes);
		return ApiCommon.ok("分享成功，获得" + st.api.sys.sharePoint + "积分");
	}
}
