/*
 * Part of the backend stand-in (see BackendServer): what the newer API's routes (Api*Routes, the
 * net/BaseApi paths under /api/) share. Answers are {"code":200,"msg":...,"data":...}; a refusal is
 * code 400 (401: the sign-in token is unknown) with its msg. The people are State's: a member id is
 * a userId, typeId 1 the school side and 2 the families. The newer app numbers roles as its
 * RoleUtil and family screens do: school roles 1 校长, 2 教导主任, 3 班主任, 4.. the subject
 * teachers (15 其他), family roles 16 爸爸 .. 22 家人, and 999 a family member or student in a
 * class's member list. State's roles map onto them: 1 管理员 -> 1, 2 班主任 -> 3, a teacher -> the
 * subject of each course taught (ClassTeacher), 4 监护人 and 5 家长 -> 15 + their relation.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class ApiCommon {

	static final int PAGE_SIZE = 10;

	/** The class id of the staff group of a school in contact lists (UploadInfoUtil leaves it out). */
	static final String STAFF_CLASS_ID = "999999";

	/** The member list's roleId of a family member or student. */
	static final int FAMILY_MEMBER = 999;

	private static final Random RANDOM = new Random();

	private static final String[] FAMILY_NAMES = {"爸爸", "妈妈", "爷爷", "奶奶", "姥爷", "姥姥", "家人"};

	private static final Map<Integer, String> SCHOOL_ROLE_NAMES = new LinkedHashMap<Integer, String>();

	static {
		String[] names = {"校长", "教导主任", "班主任", "语文", "数学", "英语", "体育", "音乐", "美术", "科学",
				"信息技术", "思想与生活", "思想与社会", "综合实践活动", "其他"};
		for (int i = 0; i < names.length; i++) {
			SCHOOL_ROLE_NAMES.put(i + 1, names[i]);
		}
		SCHOOL_ROLE_NAMES.put(23, "物理");
		SCHOOL_ROLE_NAMES.put(24, "化学");
		SCHOOL_ROLE_NAMES.put(25, "教务主任");
		SCHOOL_ROLE_NAMES.put(26, "少先队辅导员");
	}

	private ApiCommon() {
	}

	// ---- answers

	static Map<String, Object> ok(String msg, Object data) {
		return Json.obj("code", 200, "msg", msg, "data", data);
	}

	static Map<String, Object> ok(String msg) {
		return Json.obj("code", 200, "msg", msg);
	}

	static Map<String, Object> fail(String msg) {
		return Json.obj("code", 400, "msg", msg);
	}

	static Map<String, Object> fail(int code, String msg) {
		return Json.obj("code", code, "msg", msg);
	}

	/** One page (pageNum from 1, PAGE_SIZE items) of the list. */
	static <T> List<T> page(List<T> all, int pageNum) {
		int from = (Math.max(pageNum, 1) - 1) * PAGE_SIZE;
		if (from >= all.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
	}

	static int pageCount(int total) {
		return (total + PAGE_SIZE - 1) / PAGE_SIZE;
	}

	/** {list: the page of items, pageCount}. */
	static Map<String, Object> listPage(List<?> all, int pageNum) {
		return Json.obj("list", page(all, pageNum), "pageCount", pageCount(all.size()));
	}

	static String now() {
		return State.now();
	}

	/** An article's epoch-seconds time as the lists show it. */
	static String time(String epochSeconds) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(epochSeconds) * 1000));
		} catch (NumberFormatException e) {
			return epochSeconds;
		}
	}

	static boolean empty(String s) {
		return s == null || s.trim().isEmpty() || s.trim().equals("null");
	}

	/** Random digits, for codes and numbers. */
	static String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(RANDOM.nextInt(10));
		}
		return sb.toString();
	}

	// ---- fields the app sends as JSON

	/** The ids of a JSON list (["11","12"] or [11,12]) or of a comma list; empty when none. */
	static List<String> ids(String text) {
		List<String> ids = new ArrayList<String>();
		if (empty(text)) {
			return ids;
		}
		String t = text.trim();
		if (t.startsWith("[")) {
			for (JsonElement e : JsonParser.parseString(t).getAsJsonArray()) {
				if (!e.isJsonNull() && !ids.contains(e.getAsString())) {
					ids.add(e.getAsString());
				}
			}
		} else {
			for (String id : t.split(",")) {
				if (!id.trim().isEmpty() && !ids.contains(id.trim())) {
					ids.add(id.trim());
				}
			}
		}
		return ids;
	}

	/** The pictures of a SendImg JSON list ([{imageUrl, imgThumbUrl, urlType, imgDesc}]). */
	static List<State.Pic> pictures(State st, String json) {
		List<State.Pic> pics = new ArrayList<State.Pic>();
		if (empty(json) || !json.trim().startsWith("[")) {
			return pics;
		}
		JsonArray array = JsonParser.parseString(json.trim()).getAsJsonArray();
		for (JsonElement e : array) {
			if (!e.isJsonObject()) {
				continue;
			}
			JsonObject o = e.getAsJsonObject();
			if (!o.has("imageUrl") || o.get("imageUrl").isJsonNull()) {
				continue;
			}
			State.Pic pic = new State.Pic();
			pic.picId = st.nextId();
			pic.imageUrl = o.get("imageUrl").getAsString();
			pic.thumbUrl = o.has("imgThumbUrl") && !o.get("imgThumbUrl").isJsonNull() ? o.get("imgThumbUrl").getAsString() : null;
			pics.add(pic);
		}
		return pics;
	}

	/** The pictures as SendImg beans (imgVoList). */
	static List<Object> imgVoList(List<State.Pic> pics) {
		List<Object> list = new ArrayList<Object>();
		for (State.Pic p : pics) {
			list.add(Json.obj("urlType", "1", "imageUrl", p.imageUrl,
					"imgThumbUrl", p.thumbUrl != null ? p.thumbUrl : p.imageUrl));
		}
		return list;
	}

	// ---- names

	/**
	 * The initials of a name's pinyin, lower case ("李小明" -> "lxm"): the first-level characters of
	 * GB2312 are in pinyin order, so their code tells the initial. Letters stay; others give "#".
	 */
	static String pinyin(String name) {
		if (name == null) {
			return "#";
		}
		int[] bounds = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472, 3635, 3722,
				3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
		String letters = "abcdefghjklmnopqrstwxyz";
		Charset gb = Charset.forName("GB2312");
		StringBuilder sb = new StringBuilder();
		for (char ch : name.toCharArray()) {
			if (ch < 128) {
				sb.append(Character.isLetter(ch) ? Character.toLowerCase(ch) : '#');
				continue;
			}
			byte[] b = String.valueOf(ch).getBytes(gb);
			char letter = '#';
			if (b.length == 2) {
				int code = ((b[0] & 0xff) - 160) * 100 + ((b[1] & 0xff) - 160);
				for (int i = 0; i < letters.length(); i++) {
					if (code >= bounds[i] && code < bounds[i + 1]) {
						letter = letters.charAt(i);
					}
				}
			}
			sb.append(letter);
		}
		return sb.length() == 0 ? "#" : sb.toString();
	}

	static String roleName(int roleId) {
		if (roleId >= 16 && roleId <= 22) {
			return FAMILY_NAMES[roleId - 16];
		}
		if (roleId == FAMILY_MEMBER) {
			return "家长";
		}
		String name = SCHOOL_ROLE_NAMES.get(roleId);
		return name == null ? "" : name;
	}

	static boolean isFamilyRole(int roleId) {
		return roleId >= 16 && roleId <= 22;
	}

	/** The school role of a course's teacher, by the course's name. */
	static int courseRole(State.Course c) {
		if (c != null) {
			for (Map.Entry<Integer, String> e : SCHOOL_ROLE_NAMES.entrySet()) {
				if (e.getKey() >= 4 && e.getValue().equals(c.courseName)) {
					return e.getKey();
				}
			}
		}
		return 15;
	}

	/** The family role (16..22) of a guardian's or family member's role, 999 for a student's own. */
	static int familyRole(State.UserRole r) {
		if (r.roleId == 6) {
			return FAMILY_MEMBER;
		}
		return r.relationId >= 1 && r.relationId <= 7 ? 15 + r.relationId : 22;
	}

	/** What the user is to the student: "李小明妈妈", or the student's name for the student's own account. */
	static String displayName(State st, String uid, String studentId) {
		State.User u = st.userById(uid);
		State.Student s = empty(studentId) ? null : st.student(studentId);
		if (s != null) {
			State.UserRole r = familyRoleFor(st, uid, studentId);
			if (r != null) {
				int role = familyRole(r);
				return role == FAMILY_MEMBER ? s.studentName : s.studentName + roleName(role);
			}
		}
		return u == null ? "" : u.userName;
	}

	// ---- roles

	/** One school role of a teacher in a class (classId null: in no class). */
	static class SchoolRole {
		int roleId;
		int schoolId;
		String classId;
	}

	/** The user's school roles, numbered as the newer app does, one per class (see the file comment). */
	static List<SchoolRole> schoolRoles(State st, String userId) {
		List<SchoolRole> rows = new ArrayList<SchoolRole>();
		List<Integer> schools = new ArrayList<Integer>();
		for (State.UserRole r : st.rolesOf(userId)) {
			if (!"1".equals(r.typeId)) {
				continue;
			}
			schools.add(r.schoolId);
			if (r.roleId == 1) {
				boolean any = false;
				for (State.SchoolClass c : st.classes) {
					if (c.schoolId == r.schoolId) {
						addRow(rows, 1, r.schoolId, c.classId);
						any = true;
					}
				}
				if (!any) {
					addRow(rows, 1, r.schoolId, null);
				}
			} else if (r.roleId == 2) {
				addRow(rows, 3, r.schoolId, r.classId);
			} else {
				boolean teaches = false;
				for (State.ClassTeacher ct : st.classTeachers) {
					State.SchoolClass c = st.schoolClass(ct.classId);
					if (ct.teacherId.equals(userId) && c != null && c.schoolId == r.schoolId) {
						teaches = true;
					}
				}
				if (!teaches) {
					addRow(rows, 15, r.schoolId, empty(r.classId) ? null : r.classId);
				}
			}
		}
		for (State.ClassTeacher ct : st.classTeachers) {
			State.SchoolClass c = st.schoolClass(ct.classId);
			if (ct.teacherId.equals(userId) && c != null && schools.contains(c.schoolId)) {
				addRow(rows, courseRole(st.course(ct.courseId)), c.schoolId, c.classId);
			}
		}
		return rows;
	}

	private static void addRow(List<SchoolRole> rows, int roleId, int schoolId, String classId) {
		for (SchoolRole row : rows) {
			if (row.roleId == roleId && row.schoolId == schoolId
					&& (row.classId == null ? classId == null : row.classId.equals(classId))) {
				return;
			}
		}
		SchoolRole row = new SchoolRole();
		row.roleId = roleId;
		row.schoolId = schoolId;
		row.classId = classId;
		rows.add(row);
	}

	/** The user's roles for children (guardian, family member, or the student's own), one per child. */
	static List<State.UserRole> familyRoles(State st, String userId) {
		List<State.UserRole> list = new ArrayList<State.UserRole>();
		List<String> seen = new ArrayList<String>();
		for (State.UserRole r : st.rolesOf(userId)) {
			if ((r.roleId == 4 || r.roleId == 5 || r.roleId == 6) && !empty(r.studentId)
					&& st.student(r.studentId) != null && !seen.contains(r.studentId)) {
				seen.add(r.studentId);
				list.add(r);
			}
		}
		return list;
	}

	static State.UserRole familyRoleFor(State st, String userId, String studentId) {
		for (State.UserRole r : familyRoles(st, userId)) {
			if (r.studentId.equals(studentId)) {
				return r;
			}
		}
		return null;
	}

	/** The child the parent works with: the one chosen last, else the first. */
	static State.UserRole currentFamilyRole(State st, State.User u) {
		List<State.UserRole> roles = familyRoles(st, u.userId);
		for (State.UserRole r : roles) {
			if (r.studentId.equals(u.currentStudentId)) {
				return r;
			}
		}
		return roles.isEmpty() ? null : roles.get(0);
	}

	/** Whether the user is on the school side of the school (any school role there). */
	static boolean isStaff(State st, String userId, int schoolId) {
		for (SchoolRole row : schoolRoles(st, userId)) {
			if (row.schoolId == schoolId) {
				return true;
			}
		}
		return false;
	}

	/** The school-side users of a school. */
	static List<State.User> staffOf(State st, int schoolId) {
		List<State.User> list = new ArrayList<State.User>();
		for (State.UserRole r : st.userRoles) {
			State.User u = st.userById(r.userId);
			if (u != null && "1".equals(r.typeId) && r.schoolId == schoolId && !list.contains(u)) {
				list.add(u);
			}
		}
		return list;
	}

	/** The students of a class. */
	static List<State.Student> studentsOf(State st, String classId) {
		List<State.Student> list = new ArrayList<State.Student>();
		for (State.Student s : st.students) {
			if (classId.equals(s.classId)) {
				list.add(s);
			}
		}
		return list;
	}

	/** The class's invitation code, made (6 digits, unused) when it has none yet. */
	static String inviteCode(State st, State.SchoolClass c) {
		while (empty(c.inviteCode)) {
			String code = digits(6);
			if (classByInviteCode(st, code) == null) {
				c.inviteCode = code;
			}
		}
		return c.inviteCode;
	}

	static State.SchoolClass classByInviteCode(State st, String code) {
		for (State.SchoolClass c : st.classes) {
			if (code.equals(c.inviteCode)) {
				return c;
			}
		}
		return null;
	}

	static String schoolName(State st, int schoolId) {
		State.School s = st.school(schoolId);
		return s == null ? "" : s.schoolName;
	}

	// ---- beans of the people

	/** MembersBean: a member as contact lists show them. */
	static Map<String, Object> memberBean(State st, State.User u, int typeId, int roleId, String studentId, int schoolId) {
		return Json.obj("id", Long.parseLong(u.userId), "username", u.loginName, "realname", u.userName,
				"headImg", u.picPath, "typeId", typeId, "roleId", roleId, "schoolName", schoolName(st, schoolId),
				"studentId", empty(studentId) ? 0L : Long.parseLong(studentId), "pinyin", pinyin(u.userName));
	}

	/** ChildBean of a family role's student. */
	static Map<String, Object> childBean(State st, State.UserRole r) {
		State.Student s = st.student(r.studentId);
		int sex = "1".equals(s.gender) ? 1 : "0".equals(s.gender) ? 2 : 0;
		return Json.obj("id", Long.parseLong(s.studentId), "studentName", s.studentName, "headImg", s.headImg,
				"sex", sex, "birthday", s.birthday, "roleId", familyRole(r), "classId", s.classId);
	}

	/** The members of a class: its teachers (head teacher first), then its students' families (999). */
	static List<Object> classMembers(State st, State.SchoolClass c) {
		List<Object> list = new ArrayList<Object>();
		List<String> seen = new ArrayList<String>();
		List<State.User> teachers = new ArrayList<State.User>();
		for (State.UserRole r : st.userRoles) {
			if (r.roleId == 2 && c.classId.equals(r.classId)) {
				teachers.add(st.userById(r.userId));
			}
		}
		for (State.ClassTeacher ct : st.classTeachers) {
			if (ct.classId.equals(c.classId)) {
				teachers.add(st.userById(ct.teacherId));
			}
		}
		for (State.User t : teachers) {
			if (t == null || seen.contains(t.userId)) {
				continue;
			}
			seen.add(t.userId);
			int roleId = 15;
			for (SchoolRole row : schoolRoles(st, t.userId)) {
				if (c.classId.equals(row.classId)) {
					roleId = row.roleId;
					break;
				}
			}
			list.add(memberBean(st, t, 1, roleId, null, c.schoolId));
		}
		for (State.Student s : studentsOf(st, c.classId)) {
			for (State.UserRole r : st.userRoles) {
				if ((r.roleId == 4 || r.roleId == 5 || r.roleId == 6) && s.studentId.equals(r.studentId)) {
					State.User u = st.userById(r.userId);
					if (u != null && !seen.contains(u.userId)) {
						seen.add(u.userId);
						list.add(memberBean(st, u, 2, FAMILY_MEMBER, s.studentId, c.schoolId));
					}
				}
			}
		}
		return list;
	}

	/** ContactsVosBean of a class. */
	static Map<String, Object> contactsVo(State st, State.SchoolClass c) {
		return Json.obj("classId", c.classId, "className", c.className, "schoolId", String.valueOf(c.schoolId),
				"membersList", classMembers(st, c));
	}

	/** ContactsVosBean of a school's staff (class id STAFF_CLASS_ID): each with their first school role. */
	static Map<String, Object> staffVo(State st, int schoolId) {
		List<Object> members = new ArrayList<Object>();
		for (State.User u : staffOf(st, schoolId)) {
			int roleId = 15;
			for (SchoolRole row : schoolRoles(st, u.userId)) {
				if (row.schoolId == schoolId) {
					roleId = row.roleId;
					break;
				}
			}
			members.add(memberBean(st, u, 1, roleId, null, schoolId));
		}
		return Json.obj("classId", STAFF_CLASS_ID, "className", "教职工", "schoolId", String.valueOf(schoolId),
				"membersList", members);
	}

	/** The classes of a teacher's roles, or of a parent's children, in order, once each. */
	static List<State.SchoolClass> classesOf(State st, State.User u, int typeId) {
		List<State.SchoolClass> list = new ArrayList<State.SchoolClass>();
		if (typeId == 1) {
			for (SchoolRole row : schoolRoles(st, u.userId)) {
				State.SchoolClass c = row.classId == null ? null : st.schoolClass(row.classId);
				if (c != null && !list.contains(c)) {
					list.add(c);
				}
			}
		} else {
			for (State.UserRole r : familyRoles(st, u.userId)) {
				State.Student s = st.student(r.studentId);
				State.SchoolClass c = s.classId == null ? null : st.schoolClass(s.classId);
				if (c != null && !list.contains(c)) {
					list.add(c);
				}
			}
		}
		return list;
	}

	/** The schools of a teacher's roles, in order, once each. */
	static List<Integer> staffSchools(State st, String userId) {
		List<Integer> list = new ArrayList<Integer>();
		for (SchoolRole row : schoolRoles(st, userId)) {
			if (!list.contains(row.schoolId)) {
				list.add(row.schoolId);
			}
		}
		return list;
	}

	/** The user's picture, else the picture of a student's own account. */
	static String headImg(State st, String uid, String studentId) {
		State.Student s = empty(studentId) ? null : st.student(studentId);
		if (s != null && !empty(s.headImg)) {
			State.UserRole r = familyRoleFor(st, uid, studentId);
			if (r != null && r.roleId == 6) {
				return s.headImg;
			}
		}
		State.User u = st.userById(uid);
		return u == null ? null : u.picPath;
	}

	/** Newest first by id. */
	static void newestFirst(List<State.Post> posts) {
		Collections.sort(posts, (a, b) -> b.dynamicId - a.dynamicId);
	}
}
