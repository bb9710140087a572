/*
 * Part of the backend stand-in (see BackendServer): everything it knows, kept in memory. Starting data
 * comes from the class path resource backend/data.json (same field names as here); what requests
 * store shows in the next answers. Also builds the beans that several areas answer with (UserBean,
 * RoleInfoBean, SettingBean), keyed as the app's beans name their fields, and keeps the points log
 * that every reward goes through.
 */
package backend;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class State {

	/** Role names by roleId, as the role screens label them (MyRoleInfoActivity). */
	public static final String[] ROLE_NAMES = {"全部角色", "管理员", "班主任", "教师", "监护人", "家长", "学生"};

	/** Role types (typeId) by roleId: "1" school staff, "2" family, "3" student. */
	public static final String[] ROLE_TYPES = {"", "1", "1", "1", "2", "2", "3"};

	/** schoolType: comma list of kinds 126 幼儿园, 127 小学, 128 初中, 129 高中, 130 大学, 131 其他. */
	public static class School {
		public int schoolId;
		public String schoolName;
		public String schoolType;
		public String cityCode;
		/** region ids (Region) of the school's province, city and county; zoneId as addSchool sent it */
		public int provinceId;
		public int cityId;
		public int countyId;
		public String zoneId;
		public String address;
		public String email;
		public String content;
		public String thumb;
		/** permission flags "1"/"0": tutorInfo, familyShare, principalMail, familyChat, familyGroup, ... */
		public Map<String, String> permission = new LinkedHashMap<String, String>();
	}

	/** A province (level 1), city (2) or county (3); pid is the id of the level above. */
	public static class Region {
		public int id;
		public String name;
		public int level;
		public int pid;
	}

	/** A grade as schools of one kind (schoolType code) have it. */
	public static class Grade {
		public int gradeId;
		public String gradeName;
		public String schoolType;
	}

	/** A class; className is gradeName + number + "班". permission: the head teacher's class switches. */
	public static class SchoolClass {
		public String classId;
		public String className;
		public int schoolId;
		public String gradeId;
		public String gradeName;
		public String nickName;
		/** teacherGroup, familyChat, familyShare, tutorSeeGuardian "1"/"0" (unset: as the school's) */
		public Map<String, String> permission = new LinkedHashMap<String, String>();
		/** the code parents register into the class with (newer API; made when first asked for) */
		public String inviteCode;
	}

	/** A student of a class; userId is the student's own account, if one was made. */
	public static class Student {
		public String studentId;
		public String studentName;
		public String gender;
		public String birthday;
		public String phone;
		public String classId;
		public int schoolId;
		public String userId;
		/** the child's picture (newer API members/updateHeadImg), a path behind the image host */
		public String headImg;
	}

	/** A relation of a family member to a student (爸爸, 妈妈 ...), TypeBean. */
	public static class Relation {
		public int id;
		public String typeName;
	}

	/** A course of a school; memo is its icon number. */
	public static class Course {
		public int id;
		public int schoolId;
		public String courseName;
		public String memo;
	}

	/** The teacher (a userId) of a course in a class. */
	public static class ClassTeacher {
		public String classId;
		public int courseId;
		public String teacherId;
	}

	/** A guardian's switches for the family members of a class's student: familySeeShare, familyChat. */
	public static class GuardianSetting {
		public String classId;
		public String userId;
		public Map<String, String> permission = new LinkedHashMap<String, String>();
	}

	public static class User {
		public String userId;
		public String loginName;
		public String password;
		public String userName;
		public String gender;
		public String birthday;
		public String ssid;
		public String phone;
		public String qq;
		public String weChat;
		public String email;
		public String desc;
		public String picPath;
		/** the password as an MD5 (lower-case hex) when the newer API set it; password is then null */
		public String passwordMd5;
		/** newer API: the sign-in token its login hands out (user/logon takes it back), the chat token */
		public String token;
		public String imToken;
		/** newer API: the push registration id (user/updateRegId) and the child the parent works with */
		public String regId;
		public String currentStudentId;
	}

	/** A chat group (GroupChatBean): huanxinId is the chat SDK's id, members are userIds. */
	public static class Group {
		public int groupId;
		public String huanxinId;
		public int createId;
		public String groupName;
		public String picPath;
		public String desc;
		public int isShowUsername = 1;
		public List<String> members = new ArrayList<String>();
	}

	/** One role a user holds in a school (RoleInfoBean), with that role's coins and sign-in days. */
	public static class UserRole {
		public String userRoleId;
		public String userId;
		public int roleId;
		public String typeId;
		public int schoolId;
		public String classId;
		public String nickName;
		public String picRole;
		public String studentId;
		public String studentName;
		/** the relation (Relation id) of a guardian or family member to the student */
		public int relationId;
		/** a teacher's duty as entered when added (UserBean duty); the role's name when unset */
		public String duty;
		public int gold;
		public int silver;
		public int copper;
		public List<String> signDays = new ArrayList<String>();
	}

	public static class Pic {
		public int picId;
		public String imageUrl;
		/** newer API: the thumbnail's path (SendImg imgThumbUrl) */
		public String thumbUrl;
	}

	/** A comment; an article's comments may hold replies (Discovery/childComment). */
	public static class Comment {
		public int id;
		public String userId;
		public String content;
		public String commentTime;
		public List<Comment> replies = new ArrayList<Comment>();
		/** newer API: the comment answered (0: none), whom it answers, and the children who wrote or get it */
		public int parentId;
		public String receiverUid;
		public String studentId;
		public String receiverSid;
	}

	/** A dynamic (动态): dynamicType "0" notice, "1" share, "2" principal mail, "4" homework. */
	public static class Post {
		public int dynamicId;
		public String dynamicType;
		public String content;
		public String userId;
		public String userRoleId;
		public int schoolId;
		public String sendTime;
		public String addr;
		public String articleId;
		public List<Pic> pictures = new ArrayList<Pic>();
		public List<Comment> comments = new ArrayList<Comment>();
		public List<String> praises = new ArrayList<String>();
		/** userIds it was sent to (forwarded posts, chosen receivers): they see it besides its school */
		public List<String> receivers = new ArrayList<String>();
		/** userIds that opened it (dynamic/read.page) */
		public List<String> readers = new ArrayList<String>();
		/**
		 * Newer API (notify/, homework/, dynamics/): the classes it goes to (none: those of the sender's
		 * role), visibleRole of a notice ("0" all, "1" staff, "2" families) and its staff roleIds, a
		 * homework's link, the child of a family post, a share's checkStatus (null: approved) and
		 * rangeType (1 class, 2 grade, 3 school), the students it was read for, homework commits and
		 * micro-class lessons, and isSms "1" once the unread were reminded.
		 */
		public List<String> classIds = new ArrayList<String>();
		public String visibleRole;
		public List<String> teacherRoles = new ArrayList<String>();
		public String extraTitle;
		public String extraUrl;
		public String studentId;
		public Integer checkStatus;
		public Integer rangeType;
		public List<String> readStudents = new ArrayList<String>();
		public List<ApiData.Commit> commits = new ArrayList<ApiData.Commit>();
		public List<ApiData.Lesson> lessons = new ArrayList<ApiData.Lesson>();
		public String isSms;
	}

	/** A Discovery article (发现); type "0".."4" picks its list row. time: epoch seconds. */
	public static class Article {
		public String newsId;
		public String type;
		public String newsTitle;
		public String newsDesc;
		public String newsContent;
		public String picture;
		public String sellerId;
		public String sellerName;
		public String sellerImg;
		public String time;
		public int viewNum;
		public List<Comment> comments = new ArrayList<Comment>();
	}

	/** Something a user collected: type "dynamic", "pic" or "discovery", id of that thing, the user's tags (comma list). */
	public static class Collect {
		public String userId;
		public String type;
		public String id;
		public String tag;
		public String time;

		public List<String> tags() {
			List<String> list = new ArrayList<String>();
			if (tag != null) {
				for (String t : tag.split(",")) {
					if (!t.trim().isEmpty() && !list.contains(t.trim())) {
						list.add(t.trim());
					}
				}
			}
			return list;
		}

		/** True for no tag asked, or when the asked tag is one of this collect's tags. */
		public boolean hasTag(String asked) {
			return asked == null || asked.isEmpty() || tags().contains(asked);
		}
	}

	/** One reward (or spending) of coins by a role: coin "gold", "silver" or "copper". */
	public static class PointLog {
		public int id;
		public String userId;
		public String userRoleId;
		public String taskName;
		public String coin;
		public int reward;
		public String time;
	}

	/** An advertisement of the 课外 page for a city ("" for every city). */
	public static class Adv {
		public String city;
		public String img;
		public String url;
	}

	/** A news item of the 国搜新闻 list; source is the article's address. */
	public static class NewsItem {
		public String name;
		public String source;
		public String time;
		public String thumb;
		public String picture;
		public String pictureText;
		/** the news site's channel id it is filed under (the ids of the app's channel tabs) */
		public String channel;
		/** the site that published it */
		public String sourceName;
	}

	/** A feedback text sent from the settings (OpinionAct). */
	public static class Feedback {
		public String userId;
		public String content;
		public String time;
	}

	/** A principal's application for a school (AddPrincipalAct2). */
	public static class Application {
		public int schoolId;
		public String userId;
		public String connectMan;
		public String job;
		public String connectPhone;
		public String picPath;
		public String time;
	}

	public List<School> schools = new ArrayList<School>();
	public List<SchoolClass> classes = new ArrayList<SchoolClass>();
	public List<User> users = new ArrayList<User>();
	public List<UserRole> userRoles = new ArrayList<UserRole>();
	public List<Post> posts = new ArrayList<Post>();
	public List<Article> articles = new ArrayList<Article>();
	public List<Collect> collects = new ArrayList<Collect>();
	public List<Region> regions = new ArrayList<Region>();
	public List<Grade> grades = new ArrayList<Grade>();
	public List<Student> students = new ArrayList<Student>();
	public List<Relation> relations = new ArrayList<Relation>();
	public List<Course> courses = new ArrayList<Course>();
	public List<ClassTeacher> classTeachers = new ArrayList<ClassTeacher>();
	public List<GuardianSetting> guardianSettings = new ArrayList<GuardianSetting>();
	public List<Group> groups = new ArrayList<Group>();
	public List<PointLog> pointLogs = new ArrayList<PointLog>();
	public List<Adv> ads = new ArrayList<Adv>();
	public List<NewsItem> news = new ArrayList<NewsItem>();
	public List<Feedback> feedbacks = new ArrayList<Feedback>();
	public List<Application> applications = new ArrayList<Application>();
	/** What only the newer API (net/BaseApi paths) keeps: businesses, goods, orders, reviews ... (see ApiData) */
	public ApiData api = new ApiData();

	/** SMS codes issued by getCode.page, by phone. */
	public transient Map<String, String> codes = new HashMap<String, String>();

	/** Uploaded files (user/upload.page) by their path, e.g. "upload/12.png". */
	public transient Map<String, byte[]> files = new HashMap<String, byte[]>();

	/**
	 * The user who last logged in or loaded their info: the one user/editRoleInfo.page means, since
	 * its callers send no user (the app keeps no session cookie either).
	 */
	public transient String sessionUserId;

	private transient int lastId;

	static State load() {
		State state = null;
		InputStream in = State.class.getClassLoader().getResourceAsStream("backend/data.json");
		if (in != null) {
			try {
				Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
				state = Json.GSON.fromJson(reader, State.class);
				reader.close();
			} catch (Exception e) {
				throw new IllegalStateException("backend: bad backend/data.json", e);
			}
		}
		if (state == null) {
			state = new State();
		}
		state.codes = new HashMap<String, String>();
		state.files = new HashMap<String, byte[]>();
		state.settle();
		state.api.settle(state);
		return state;
	}

	/** Fills what the data file may leave out: times, and the id counter above every id it holds. */
	private void settle() {
		long nowSeconds = System.currentTimeMillis() / 1000;
		for (School s : schools) {
			lastId = Math.max(lastId, s.schoolId);
		}
		for (SchoolClass c : classes) {
			lastId = Math.max(lastId, num(c.classId));
			if (c.permission == null) {
				c.permission = new LinkedHashMap<String, String>();
			}
		}
		for (Student s : students) {
			lastId = Math.max(lastId, num(s.studentId));
		}
		for (Course c : courses) {
			lastId = Math.max(lastId, c.id);
		}
		for (Group g : groups) {
			lastId = Math.max(lastId, g.groupId);
			if (g.members == null) {
				g.members = new ArrayList<String>();
			}
		}
		for (PointLog l : pointLogs) {
			lastId = Math.max(lastId, l.id);
		}
		for (School s : schools) {
			if (s.permission == null) {
				s.permission = new LinkedHashMap<String, String>();
			}
		}
		for (User u : users) {
			lastId = Math.max(lastId, num(u.userId));
		}
		for (UserRole r : userRoles) {
			lastId = Math.max(lastId, num(r.userRoleId));
			if (r.signDays == null) {
				r.signDays = new ArrayList<String>();
			}
		}
		for (Post p : posts) {
			lastId = Math.max(lastId, p.dynamicId);
			if (p.sendTime == null) {
				p.sendTime = now();
			}
			if (p.pictures == null) {
				p.pictures = new ArrayList<Pic>();
			}
			if (p.comments == null) {
				p.comments = new ArrayList<Comment>();
			}
			if (p.praises == null) {
				p.praises = new ArrayList<String>();
			}
			if (p.receivers == null) {
				p.receivers = new ArrayList<String>();
			}
			if (p.readers == null) {
				p.readers = new ArrayList<String>();
			}
			for (Pic pic : p.pictures) {
				lastId = Math.max(lastId, pic.picId);
			}
			settleComments(p.comments);
		}
		for (Article a : articles) {
			lastId = Math.max(lastId, num(a.newsId));
			if (a.time == null) {
				a.time = String.valueOf(nowSeconds);
			}
			if (a.comments == null) {
				a.comments = new ArrayList<Comment>();
			}
			settleComments(a.comments);
		}
	}

	private void settleComments(List<Comment> comments) {
		for (Comment c : comments) {
			lastId = Math.max(lastId, c.id);
			if (c.commentTime == null) {
				c.commentTime = now();
			}
			if (c.replies == null) {
				c.replies = new ArrayList<Comment>();
			}
			settleComments(c.replies);
		}
	}

	static int num(String id) {
		try {
			return Integer.parseInt(id);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A new id, above every id held so far (one sequence for all kinds). */
	public int nextId() {
		return ++lastId;
	}

	/** Keeps nextId above an id that starting data holds (ApiData's). */
	void seen(int id) {
		lastId = Math.max(lastId, id);
	}

	/**
	 * The password check of both login paths: what was sent (the password as typed, or its MD5 in
	 * lower-case hex as the newer app sends it) against the account's password, kept as typed or,
	 * once the newer API set it, only as its MD5.
	 */
	public boolean passwordMatches(User u, String sent) {
		String md5 = u.password != null ? md5(u.password) : u.passwordMd5;
		if (md5 == null || sent == null || sent.isEmpty()) {
			return false;
		}
		return md5.equalsIgnoreCase(sent) || md5.equals(md5(sent));
	}

	/** Sets the password from its MD5 (the newer API never sees the password itself). */
	public void setPasswordMd5(User u, String md5) {
		u.password = null;
		u.passwordMd5 = md5.toLowerCase();
	}

	/** The MD5 of the UTF-8 bytes, as 32 lower-case hex digits. */
	public static String md5(String text) {
		try {
			byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	// ---- look-ups

	public User userById(String userId) {
		for (User u : users) {
			if (u.userId.equals(userId)) {
				return u;
			}
		}
		return null;
	}

	public User userByLoginName(String loginName) {
		for (User u : users) {
			if (u.loginName.equals(loginName)) {
				return u;
			}
		}
		return null;
	}

	public UserRole roleById(String userRoleId) {
		for (UserRole r : userRoles) {
			if (r.userRoleId.equals(userRoleId)) {
				return r;
			}
		}
		return null;
	}

	public List<UserRole> rolesOf(String userId) {
		List<UserRole> list = new ArrayList<UserRole>();
		for (UserRole r : userRoles) {
			if (r.userId.equals(userId)) {
				list.add(r);
			}
		}
		return list;
	}

	public School school(int schoolId) {
		for (School s : schools) {
			if (s.schoolId == schoolId) {
				return s;
			}
		}
		return null;
	}

	public SchoolClass schoolClass(String classId) {
		for (SchoolClass c : classes) {
			if (c.classId.equals(classId)) {
				return c;
			}
		}
		return null;
	}

	public Collect collect(String userId, String type, String id) {
		for (Collect c : collects) {
			if (c.userId.equals(userId) && c.type.equals(type) && c.id.equals(id)) {
				return c;
			}
		}
		return null;
	}

	public static String roleName(int roleId) {
		return roleId >= 0 && roleId < ROLE_NAMES.length ? ROLE_NAMES[roleId] : "";
	}

	// ---- beans as the app reads them

	/** UserBean: the user's profile (never the password). */
	public Map<String, Object> userBean(User u) {
		// a gender never given is "2" (保密), the third choice of the profile screens
		return Json.obj("userId", u.userId, "loginName", u.loginName, "userName", u.userName,
				"gender", u.gender == null ? "2" : u.gender, "birthday", u.birthday, "ssid", u.ssid, "phone", u.phone, "qq", u.qq,
				"weChat", u.weChat, "email", u.email, "desc", u.desc, "picPath", u.picPath);
	}

	/** UserBean of a user acting in one role: adds userRoleId, roleName and duty (as entered, or the role's name). */
	public Map<String, Object> userBean(User u, UserRole r) {
		Map<String, Object> bean = userBean(u);
		if (r != null) {
			bean.put("userRoleId", r.userRoleId);
			bean.put("roleName", roleName(r.roleId));
			bean.put("duty", r.duty != null && !r.duty.isEmpty() ? r.duty : roleName(r.roleId));
		}
		return bean;
	}

	/** RoleInfoBean: one role with its school, class and the settings that apply to it. */
	public Map<String, Object> roleInfo(UserRole r) {
		School s = school(r.schoolId);
		SchoolClass c = r.classId == null ? null : schoolClass(r.classId);
		return Json.obj("userRoleId", r.userRoleId, "roleId", r.roleId, "roleName", roleName(r.roleId),
				"typeId", r.typeId, "schoolId", r.schoolId,
				"schoolName", s == null ? null : s.schoolName,
				"schoolType", s == null ? null : s.schoolType,
				"cityCode", s == null ? null : s.cityCode,
				"classId", r.classId, "className", c == null ? null : c.className,
				"nickName", r.nickName, "picRole", r.picRole,
				"studentId", r.studentId, "studentName", r.studentName,
				"settingBean", settingBean(s, r));
	}

	/** SettingBean: the school's permission flags, for one user. */
	public Map<String, Object> settingBean(School s, String userId) {
		Map<String, Object> bean = new LinkedHashMap<String, Object>();
		bean.put("userId", userId);
		if (s != null) {
			bean.putAll(s.permission);
		}
		return bean;
	}

	/**
	 * SettingBean of a role: the school's flags, over them its class's, and for a family member (role
	 * 5) over those the switches its student's guardian saved for the class.
	 */
	public Map<String, Object> settingBean(School s, UserRole r) {
		Map<String, Object> bean = settingBean(s, r.userId);
		SchoolClass c = r.classId == null ? null : schoolClass(r.classId);
		if (c != null) {
			bean.putAll(c.permission);
			if (r.roleId == 5 && r.studentId != null) {
				for (GuardianSetting g : guardianSettings) {
					if (g.classId.equals(c.classId) && roleFor(g.userId, 4, r.studentId) != null) {
						bean.putAll(g.permission);
					}
				}
			}
		}
		return bean;
	}

	// ---- more look-ups and changes shared by several areas

	public static String typeOf(int roleId) {
		return roleId >= 0 && roleId < ROLE_TYPES.length ? ROLE_TYPES[roleId] : "";
	}

	public Student student(String studentId) {
		for (Student s : students) {
			if (s.studentId.equals(studentId)) {
				return s;
			}
		}
		return null;
	}

	public Relation relation(int id) {
		for (Relation r : relations) {
			if (r.id == id) {
				return r;
			}
		}
		return null;
	}

	public Course course(int id) {
		for (Course c : courses) {
			if (c.id == id) {
				return c;
			}
		}
		return null;
	}

	public Grade grade(String gradeId) {
		for (Grade g : grades) {
			if (String.valueOf(g.gradeId).equals(gradeId)) {
				return g;
			}
		}
		return null;
	}

	/** The group by its id or by its chat SDK id (callers send either). */
	public Group group(String id) {
		for (Group g : groups) {
			if (String.valueOf(g.groupId).equals(id) || id.equals(g.huanxinId)) {
				return g;
			}
		}
		return null;
	}

	/** The user's role of that kind for the student, or null. */
	public UserRole roleFor(String userId, int roleId, String studentId) {
		for (UserRole r : userRoles) {
			if (r.userId.equals(userId) && r.roleId == roleId && studentId.equals(r.studentId)) {
				return r;
			}
		}
		return null;
	}

	/** The user's first role of one of the kinds in the school, or null. */
	public UserRole roleIn(String userId, int schoolId, int... roleIds) {
		for (UserRole r : userRoles) {
			if (r.userId.equals(userId) && r.schoolId == schoolId) {
				for (int id : roleIds) {
					if (r.roleId == id) {
						return r;
					}
				}
			}
		}
		return null;
	}

	/** The school of the user's first role of one of the kinds, or null. */
	public School schoolOf(String userId, int... roleIds) {
		for (UserRole r : rolesOf(userId)) {
			for (int id : roleIds) {
				if (r.roleId == id) {
					return school(r.schoolId);
				}
			}
		}
		return null;
	}

	/** The account of the phone, made (with no password yet: 忘记密码 sets one) when there is none. */
	public User ensureUser(String loginName, String userName) {
		User u = userByLoginName(loginName);
		if (u == null) {
			u = new User();
			u.userId = String.valueOf(nextId());
			u.loginName = loginName;
			u.phone = loginName;
			u.userName = userName;
			users.add(u);
		} else if ((u.userName == null || u.userName.isEmpty()) && userName != null) {
			u.userName = userName;
		}
		return u;
	}

	/** Gives the user a role (its typeId from the roleId) in the school, the class and for the student. */
	public UserRole addRole(String userId, int roleId, int schoolId, String classId, Student student) {
		UserRole r = new UserRole();
		r.userRoleId = String.valueOf(nextId());
		r.userId = userId;
		r.roleId = roleId;
		r.typeId = typeOf(roleId);
		r.schoolId = schoolId;
		r.classId = classId;
		if (student != null) {
			r.studentId = student.studentId;
			r.studentName = student.studentName;
		}
		userRoles.add(r);
		return r;
	}

	/** The class of the grade named gradeName + number + "班" in the school, made when there is none. */
	public SchoolClass ensureClass(int schoolId, String gradeId, String gradeName, int number) {
		String name = gradeName + number + "班";
		for (SchoolClass c : classes) {
			if (c.schoolId == schoolId && c.className.equals(name)) {
				return c;
			}
		}
		SchoolClass c = new SchoolClass();
		c.classId = String.valueOf(nextId());
		c.className = name;
		c.schoolId = schoolId;
		c.gradeId = gradeId;
		c.gradeName = gradeName;
		classes.add(c);
		return c;
	}

	/** Adds coins to the role and writes the log line that the points and gold lists show. */
	public void award(UserRole r, String taskName, String coin, int reward) {
		if (coin.equals("gold")) {
			r.gold += reward;
		} else if (coin.equals("silver")) {
			r.silver += reward;
		} else {
			r.copper += reward;
		}
		PointLog l = new PointLog();
		l.id = nextId();
		l.userId = r.userId;
		l.userRoleId = r.userRoleId;
		l.taskName = taskName;
		l.coin = coin;
		l.reward = reward;
		l.time = now();
		pointLogs.add(l);
	}
}
