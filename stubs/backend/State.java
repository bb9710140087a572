/*
 * Part of the backend stand-in (see BackendServer): everything it knows, kept in memory. Starting data
 * comes from the class path resource backend/data.json (same field names as here); what requests
 * store shows in the next answers. Also builds the beans that several areas answer with (UserBean,
 * RoleInfoBean, SettingBean), keyed as the app's beans name their fields.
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

	public static class School {
		public int schoolId;
		public String schoolName;
		public String schoolType;
		public String cityCode;
		/** permission flags "1"/"0": tutorInfo, familyShare, principalMail, familyChat, familyGroup, ... */
		public Map<String, String> permission = new LinkedHashMap<String, String>();
	}

	public static class SchoolClass {
		public String classId;
		public String className;
		public int schoolId;
		public String gradeId;
		public String gradeName;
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
		public int gold;
		public int silver;
		public int copper;
		public List<String> signDays = new ArrayList<String>();
	}

	public static class Pic {
		public int picId;
		public String imageUrl;
	}

	public static class Comment {
		public int id;
		public String userId;
		public String content;
		public String commentTime;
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

	/** Something a user collected: type "dynamic", "pic" or "discovery", id of that thing, the user's tag. */
	public static class Collect {
		public String userId;
		public String type;
		public String id;
		public String tag;
	}

	public List<School> schools = new ArrayList<School>();
	public List<SchoolClass> classes = new ArrayList<SchoolClass>();
	public List<User> users = new ArrayList<User>();
	public List<UserRole> userRoles = new ArrayList<UserRole>();
	public List<Post> posts = new ArrayList<Post>();
	public List<Article> articles = new ArrayList<Article>();
	public List<Collect> collects = new ArrayList<Collect>();

	/** SMS codes issued by getCode.page, by phone. */
	public transient Map<String, String> codes = new HashMap<String, String>();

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
		state.settle();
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
		}
	}

	private static int num(String id) {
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
		return Json.obj("userId", u.userId, "loginName", u.loginName, "userName", u.userName,
				"gender", u.gender, "birthday", u.birthday, "ssid", u.ssid, "phone", u.phone, "qq", u.qq,
				"weChat", u.weChat, "email", u.email, "desc", u.desc, "picPath", u.picPath);
	}

	/** UserBean of a user acting in one role: adds userRoleId, roleName and duty (the role's name). */
	public Map<String, Object> userBean(User u, UserRole r) {
		Map<String, Object> bean = userBean(u);
		if (r != null) {
			bean.put("userRoleId", r.userRoleId);
			bean.put("roleName", roleName(r.roleId));
			bean.put("duty", roleName(r.roleId));
		}
		return bean;
	}

	/** RoleInfoBean: one role with its school, class and the school's settings. */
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
				"settingBean", settingBean(s, r.userId));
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
}
