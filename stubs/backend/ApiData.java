/*
 * Part of the backend stand-in (see BackendServer): what only the newer API (the net/BaseApi paths
 * under /api/) keeps, held by State as its field "api" and seeded from the "api" object of
 * backend/data.json. The people, schools, classes, posts and articles it works on are State's own;
 * here are the businesses, goods, orders, addresses and points of the mall, the class reviews, the
 * exam scores, the help texts and what was uploaded for micro-class videos.
 */
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiData {

	/** Addresses the answers put before relative picture paths, and the pages the app opens. */
	public static class Sys {
		public String imageHeadUrl;
		public String aboutUs;
		public String pointRule;
		public String shareArticleUrl;
		public String playUrl;
		/** points a user gets for sharing an article (once per article) */
		public int sharePoint;
	}

	/** A help entry (user/getHelpInfo). */
	public static class Help {
		public String title;
		public String content;
	}

	/** A news channel of the news tabs (news/getNewsList): the id its items are filed under. */
	public static class Channel {
		public long id;
		public String channel;
	}

	/** A business (商家) that writes articles (their sellerId) and sells goods; areaId is its county (Region). */
	public static class Business {
		public String businessId;
		public String businessName;
		public String imgUrl;
		public String doorImg;
		public String summary;
		public String address;
		public String manager;
		public String mobile;
		public String contactPhone;
		public int areaId;
		public String tagId;
	}

	/** A user following a business; its id is the memberBusinessId the app unfollows with. */
	public static class Follow {
		public int id;
		public String uid;
		public String businessId;
	}

	/**
	 * A tag: tagType 1 articles (articleType names the State.Article type it stands for), 2
	 * businesses, 3 goods; tagLevel 2 tags sit under the level-1 tag parentId.
	 */
	public static class Tag {
		public String tagId;
		public String tagName;
		public int tagType;
		public int tagLevel = 1;
		public String parentId = "0";
		public String articleType;
	}

	/** A goods of the mall: shopPrice in yuan; up to maxPoint points (100 points = 1 yuan) pay for each. */
	public static class Goods {
		public int id;
		public String goodsSn;
		public String goodsName;
		public String goodsThumb;
		public String goodsDesc;
		public String shopPrice;
		public int maxPoint;
		public int goodsNumber;
		public int saleNumber;
		public int isGroup;
		public int minGroupNum;
		public int groupingNum;
		public String promoteEndDate;
		public String groupRule;
		public int isReturn;
		public String businessId;
		/** comma list of shipping types: "1" self pickup at selfAddress, "2" courier, "3" home delivery */
		public String dispatchTypes;
		public String selfAddress;
		public String dispatchNote;
		public int isNew;
		public int isRecommend;
		public int isBest;
		public String tagId;
		public List<String> imgList = new ArrayList<String>();
	}

	/**
	 * An order of one goods. orderStatus: 100 unpaid, 150 sent (the stand-in has no seller side, so a
	 * paid order is sent at once), 210 return accepted (the buyer then tells how it comes back), 900
	 * received, 998 cancelled. payStatus 1 once paid; payPoint points went into it.
	 */
	public static class Order {
		public int id;
		public String orderSn;
		public String uid;
		public String typeId;
		public String studentId;
		public int goodsId;
		public int goodsNum;
		public String shippingId;
		public int addressId;
		public String consignee;
		public String mobile;
		public String address;
		public String postscript;
		public int orderStatus;
		public int payStatus;
		public double payAmount;
		public int payPoint;
		public String deliveryName;
		public String invoiceNo;
		public String deliveryNote;
		public String returnShippingId;
		public String returnDeliveryName;
		public String returnDeliveryNo;
		public String returnNote;
		public String addTime;
		/** the way the buyer asked to pay (pay/), the bill the payment service has; null before */
		public String payWay;
	}

	/** A delivery address of a user; prop 1 marks the default one. */
	public static class Address {
		public int id;
		public String uid;
		public int areaId;
		public String consignee;
		public String address;
		public String mobile;
		public int prop;
		public String provinceCity;
		public String addTime;
	}

	/** One change of a user's points (amount, + earned or - spent). */
	public static class Point {
		public int id;
		public String uid;
		public double amount;
		public String notes;
		public String addTime;
	}

	/** A like of a share (dynamics/); a State.Post keeps the liking userIds in praises as well. */
	public static class Like {
		public int id;
		public int dynamicId;
		public String uid;
		public String studentId;
	}

	/** A homework handed in for a student (State.Post commits). */
	public static class Commit {
		public int id;
		public String studentId;
		public String uid;
		public String content;
		public List<State.Pic> pictures = new ArrayList<State.Pic>();
		public String addTime;
	}

	/** A micro-class video of a homework (State.Post lessons). */
	public static class Lesson {
		public int id;
		public String videoId;
		public String title;
		public String description;
		public String fileName;
		public String uid;
		public String addTime;
	}

	/** A video upload asked for (oss/createUploadVideo), until saveVideoInfo files it under a homework. */
	public static class Video {
		public String videoId;
		public String title;
		public String description;
		public String fileName;
		/** The video's bytes once the video SDK has sent them to uploadAddress (null before). */
		public byte[] bytes;
	}

	/** A review tag of the class reviews: tagType 1 praise (adds score), 2 to improve (takes it off). */
	public static class ReviewTag {
		public int id;
		public String tagName;
		public String tagImg;
		public int tagType;
		public int score;
	}

	/** A team (小组) of a class; its students each have a membership id (studentGroupId). */
	public static class Team {
		public int id;
		public String classId;
		public int schoolId;
		public String uid;
		public String roleId;
		public String groupName;
		public List<TeamStudent> students = new ArrayList<TeamStudent>();
	}

	public static class TeamStudent {
		public int id;
		public String studentId;
	}

	/** One review given to students or teams of a class (a tag, or tagId 0 for a text review). */
	public static class Review {
		public int id;
		public String classId;
		public int schoolId;
		public String uid;
		public String roleId;
		public int tagId;
		public String tagName;
		public int tagType;
		public int score;
		public String notes;
		public String addTime;
		public List<String> studentIds = new ArrayList<String>();
		public List<String> groupIds = new ArrayList<String>();
	}

	/** An exam of a class with its scores (score/getScoreList). */
	public static class Exam {
		public int id;
		public String examName;
		public String classId;
		public String examDate;
		public List<Score> scores = new ArrayList<Score>();
	}

	public static class Score {
		public String studentId;
		public int courseId;
		public double score;
	}

	/** A device report (user/addLog). */
	public static class Log {
		public String uid;
		public String mobile;
		public String deviceName;
		public String appVersion;
		public String time;
	}

	public Sys sys = new Sys();
	public List<Help> helps = new ArrayList<Help>();
	public List<Channel> channels = new ArrayList<Channel>();
	public List<Business> businesses = new ArrayList<Business>();
	public List<Follow> follows = new ArrayList<Follow>();
	public List<Tag> tags = new ArrayList<Tag>();
	public List<Goods> goods = new ArrayList<Goods>();
	public List<Order> orders = new ArrayList<Order>();
	public List<Address> addresses = new ArrayList<Address>();
	public List<Point> points = new ArrayList<Point>();
	public List<Like> likes = new ArrayList<Like>();
	public List<Video> videos = new ArrayList<Video>();
	public List<ReviewTag> reviewTags = new ArrayList<ReviewTag>();
	public List<Team> teams = new ArrayList<Team>();
	public List<Review> reviews = new ArrayList<Review>();
	public List<Exam> exams = new ArrayList<Exam>();
	public List<Log> logs = new ArrayList<Log>();
	/** a student's or team's score since its last clearing (by id): a mark of the id sequence then, later reviews count */
	public Map<String, Integer> studentCleared = new HashMap<String, Integer>();
	public Map<String, Integer> teamCleared = new HashMap<String, Integer>();
	/** times each news item (by its address) was opened */
	public Map<String, Integer> newsHits = new HashMap<String, Integer>();

	/** Phones whose code user/getRegisterInfo checked, with the class their invitation code named. */
	public transient Map<String, String> verified = new HashMap<String, String>();

	/** Keeps State's id sequence above every id held here. */
	void settle(State st) {
		if (verified == null) {
			verified = new HashMap<String, String>();
		}
		for (Follow f : follows) {
			st.seen(f.id);
		}
		for (Goods g : goods) {
			st.seen(g.id);
		}
		for (Order o : orders) {
			st.seen(o.id);
		}
		for (Address a : addresses) {
			st.seen(a.id);
		}
		for (Point p : points) {
			st.seen(p.id);
		}
		for (Like l : likes) {
			st.seen(l.id);
		}
		for (ReviewTag t : reviewTags) {
			st.seen(t.id);
		}
		for (Team t : teams) {
			st.seen(t.id);
			for (TeamStudent s : t.students) {
				st.seen(s.id);
			}
		}
		for (Review r : reviews) {
			st.seen(r.id);
		}
		for (Exam e : exams) {
			st.seen(e.id);
		}
		for (Tag t : tags) {
			st.seen(State.num(t.tagId));
		}
		for (Business b : businesses) {
			st.seen(State.num(b.businessId));
		}
		for (State.Post p : st.posts) {
			for (Commit c : p.commits) {
				st.seen(c.id);
			}
			for (Lesson l : p.lessons) {
				st.seen(l.id);
			}
		}
	}

	// ---- look-ups

	public Business business(String businessId) {
		for (Business b : businesses) {
			if (b.businessId.equals(businessId)) {
				return b;
			}
		}
		return null;
	}

	public Follow follow(String uid, String businessId) {
		for (Follow f : follows) {
			if (f.uid.equals(uid) && f.businessId.equals(businessId)) {
				return f;
			}
		}
		return null;
	}

	public Tag tag(String tagId) {
		for (Tag t : tags) {
			if (t.tagId.equals(tagId)) {
				return t;
			}
		}
		return null;
	}

	public Goods goods(int id) {
		for (Goods g : goods) {
			if (g.id == id) {
				return g;
			}
		}
		return null;
	}

	public Order order(int id) {
		for (Order o : orders) {
			if (o.id == id) {
				return o;
			}
		}
		return null;
	}

	public Address address(int id) {
		for (Address a : addresses) {
			if (a.id == id) {
				return a;
			}
		}
		return null;
	}

	public ReviewTag reviewTag(int id) {
		for (ReviewTag t : reviewTags) {
			if (t.id == id) {
				return t;
			}
		}
		return null;
	}

	public Team team(String id) {
		for (Team t : teams) {
			if (String.valueOf(t.id).equals(id)) {
				return t;
			}
		}
		return null;
	}

	/** The user's points: the sum of their point log. */
	public double pointBalance(String uid) {
		double sum = 0;
		for (Point p : points) {
			if (p.uid.equals(uid)) {
				sum += p.amount;
			}
		}
		return sum;
	}

	/** Adds a line to the user's point log. */
	public void addPoints(State st, String uid, double amount, String notes) {
		Point p = new Point();
		p.id = st.nextId();
		p.uid = uid;
		p.amount = amount;
		p.notes = notes;
		p.addTime = State.now();
		points.add(p);
	}
}
