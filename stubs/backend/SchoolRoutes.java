/*
 * Part of the backend stand-in (see BackendServer): schools and their settings, csCampus/school/*.page.
 */
package backend;

public class SchoolRoutes {

	static void register(BackendServer server) {
		server.route("/csCampus/school/oldSetting.page", SchoolRoutes::oldSetting);
	}

	/** {schoolId}: the school's permission flags as "permission" (Permisssion: principalMail, familyShare, tutorInfo...). */
	static Object oldSetting(Request req, State st) {
		State.School s = st.school(req.intParam("schoolId", -1));
		if (s == null) {
			return Json.obj("code", "1", "msg", "学校不存在");
		}
		return Json.obj("code", "0", "msg", "获取成功", "permission", s.permission);
	}
}
