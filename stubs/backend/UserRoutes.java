/*
 * Part of the backend stand-in (see BackendServer): SMS codes and accounts, csCampus/getCode.page and
 * csCampus/user/*.page, and the uploaded pictures. Codes are strings compared as the callers do:
 * getCode answers "1" when a code is sent; the user/* pages answer "0" on success (userList an int 0).
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class UserRoutes {

	private static final Random RANDOM = new Random();

	static void register(BackendServer server) {
		server.route("/csCampus/getCode.page", UserRoutes::getCode);
		server.route("/csCampus/user/reg.page", UserRoutes::reg);
		server.route("/csCampus/user/login.page", UserRoutes::login);
		server.route("/csCampus/user/userinfo.page", UserRoutes::userinfo);
		server.route("/csCampus/user/resetPassword.page", UserRoutes::resetPassword);
		server.route("/csCampus/user/updatePassword.page", UserRoutes::updatePassword);
		server.route("/csCampus/user/editInfo.page", UserRoutes::editInfo);
		server.route("/csCampus/user/upload.page", UserRoutes::upload);
		server.route("/csCampus/user/userList.page", UserRoutes::userList);
		server.route("/csCampus/user/editRoleInfo.page", UserRoutes::editRoleInfo);
		// pictures come back as <any host>/<url> (a few callers put csCampus/ before it)
		server.routePrefix("/upload/", UserRoutes::file);
		server.routePrefix("/csCampus/upload/", UserRoutes::file);
	}

	/** {phone, type}: issues a 6-digit code for the phone (type 0 register, 1 reset); vencode is the code. */
	static Object getCode(Request req, State st) {
		String phone = req.param("phone");
		String code = String.valueOf(100000 + RANDOM.nextInt(900000));
		st.codes.put(phone, code);
		return Json.obj("code", "1", "msg", "验证码已发送", "vencode", code);
	}

	/** {loginName, code, password}: a new account for an unregistered phone with its issued code. */
	static Object reg(Request req, State st) {
		String phone = req.param("loginName");
		if (st.userByLoginName(phone) != null) {
			return Json.obj("code", "1", "msg", "该手机号已注册");
		}
		if (!checkCode(st, phone, req.param("code"))) {
			return Json.obj("code", "2", "msg", "验证码错误");
		}
		State.User u = new State.User();
		u.userId = String.valueOf(st.nextId());
		u.loginName = phone;
		u.phone = phone;
		u.userName = phone;
		u.password = req.param("password");
		st.users.add(u);
		st.codes.remove(phone);
		return Json.obj("code", "0", "msg", "注册成功", "user", st.userBean(u));
	}

	/** {userName, password, token}: the user's UserBean as "user". */
	static Object login(Request req, State st) {
		State.User u = st.userByLoginName(req.param("userName"));
		if (u == null) {
			return Json.obj("code", "1", "msg", "该用户不存在");
		}
		if (!st.passwordMatches(u, req.param("password"))) {
			return Json.obj("code", "2", "msg", "密码错误");
		}
		st.sessionUserId = u.userId;
		return Json.obj("code", "0", "msg", "登录成功", "user", st.userBean(u));
	}

	/** {userId}: the UserBean as "userBean" and the user's roles (RoleInfoBean list) as "roleInfo". */
	static Object userinfo(Request req, State st) {
		State.User u = st.userById(req.param("userId"));
		if (u == null) {
			return Json.obj("code", "1", "msg", "该用户不存在");
		}
		st.sessionUserId = u.userId;
		List<Map<String, Object>> roles = new ArrayList<Map<String, Object>>();
		for (State.UserRole r : st.rolesOf(u.userId)) {
			roles.add(st.roleInfo(r));
		}
		return Json.obj("code", "0", "msg", "获取成功", "userBean", st.userBean(u), "roleInfo", roles);
	}

	/** {username, code, password}: a new password for a registered phone with its issued code. */
	static Object resetPassword(Request req, State st) {
		String phone = req.param("username");
		State.User u = st.userByLoginName(phone);
		if (u == null) {
			return Json.obj("code", "1", "msg", "该手机号未注册");
		}
		if (!checkCode(st, phone, req.param("code"))) {
			return Json.obj("code", "2", "msg", "验证码错误");
		}
		u.password = req.param("password");
		st.codes.remove(phone);
		return Json.obj("code", "0", "msg", "密码重置成功");
	}

	/** {username, password, newpassword}: changes the password when the old one matches. */
	static Object updatePassword(Request req, State st) {
		State.User u = st.userByLoginName(req.param("username"));
		if (u == null) {
			return Json.obj("code", "1", "msg", "该用户不存在");
		}
		if (!st.passwordMatches(u, req.param("password"))) {
			return Json.obj("code", "2", "msg", "原密码错误");
		}
		u.password = req.param("newpassword");
		return Json.obj("code", "0", "msg", "密码修改成功");
	}

	/** {userId, and any of ssid, userName, gender, birthday, phone, qq, wechat, email, picPath}: stores those sent. */
	static Object editInfo(Request req, State st) {
		State.User u = st.userById(req.param("userId"));
		if (u == null) {
			return Json.obj("code", "1", "msg", "该用户不存在");
		}
		if (req.has("ssid")) u.ssid = req.param("ssid");
		if (req.has("userName")) u.userName = req.param("userName");
		if (req.has("gender")) u.gender = req.param("gender");
		if (req.has("birthday")) u.birthday = req.param("birthday");
		if (req.has("phone")) u.phone = req.param("phone");
		if (req.has("qq")) u.qq = req.param("qq");
		if (req.has("wechat")) u.weChat = req.param("wechat");
		if (req.has("email")) u.email = req.param("email");
		if (req.has("picPath")) u.picPath = req.param("picPath");
		return Json.obj("code", "0", "msg", "修改成功");
	}

	/**
	 * Multipart {username (query), file (a file part whose file name is its kind, "png" or "jpg")}:
	 * keeps the picture and answers its path as "url" (callers put a host before it).
	 */
	static Object upload(Request req, State st) {
		byte[] data = req.file("file");
		if (data == null || data.length == 0) {
			return Json.obj("code", "1", "msg", "没有收到图片");
		}
		String kind = req.fileName("file");
		String ext = kind != null && kind.toLowerCase().contains("png") ? "png" : "jpg";
		String path = "upload/" + st.nextId() + "." + ext;
		st.files.put(path, data);
		return Json.obj("code", "0", "msg", "上传成功", "url", path);
	}

	/** GET [csCampus/]upload/<name>: the uploaded picture's bytes (null: not found). */
	static Object file(Request req, State st) {
		String path = req.getPath();
		return st.files.get(path.substring(path.indexOf("upload/")));
	}

	/**
	 * {userName (a part of a name or phone), myUserId (left out)}: the users found, as "roleInfo"
	 * (UserBean list, each with the duty of the user's first role).
	 */
	static Object userList(Request req, State st) {
		String text = req.param("userName");
		List<Object> found = new ArrayList<Object>();
		for (State.User u : st.users) {
			if (u.userId.equals(req.param("myUserId")) || text.isEmpty()) {
				continue;
			}
			if ((u.userName != null && u.userName.contains(text)) || u.loginName.contains(text)) {
				List<State.UserRole> roles = st.rolesOf(u.userId);
				found.add(st.userBean(u, roles.isEmpty() ? null : roles.get(0)));
			}
		}
		return Json.obj("code", 0, "msg", "获取成功", "roleInfo", found);
	}

	/**
	 * {nickName, picRole, roleId, typeId, classId, userRoleId (each optional but roleId)}: names the
	 * signed-in user's role of that kind (and class, or its own id, when sent) and sets the nickname
	 * and picture sent. The callers send no user: the one meant is the one that last logged in or
	 * loaded their info.
	 */
	static Object editRoleInfo(Request req, State st) {
		String userId = req.has("userId") ? req.param("userId") : st.sessionUserId;
		int roleId = req.intParam("roleId", -1);
		String classId = req.param("classId");
		String userRoleId = req.param("userRoleId");
		State.UserRole role = null;
		for (State.UserRole r : userId == null ? new ArrayList<State.UserRole>() : st.rolesOf(userId)) {
			if (r.roleId == roleId && (classId.isEmpty() || classId.equals("null") || classId.equals(r.classId))
					&& (userRoleId.isEmpty() || userRoleId.equals(r.userRoleId))) {
				role = r;
				break;
			}
		}
		if (role == null) {
			return Json.obj("code", "1", "msg", "角色不存在");
		}
		if (req.has("nickName")) role.nickName = req.param("nickName");
		if (req.has("picRole") && !req.param("picRole").isEmpty() && !req.param("picRole").equals("null")) {
			role.picRole = req.param("picRole");
		}
		return Json.obj("code", "0", "msg", "修改成功", "picRole", role.picRole == null ? "" : role.picRole);
	}

	private static boolean checkCode(State st, String phone, String code) {
		String issued = st.codes.get(phone);
		return issued != null && issued.equals(code);
	}
}
