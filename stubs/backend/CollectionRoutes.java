/*
 * Part of the backend stand-in (see BackendServer): the tags of what a user collected,
 * csCampus/collection/*.page. type names what was collected: "dynamic", "pic" or "discovery"; id is
 * that thing's id. A collect's tags are one comma list (State.Collect.tag). Codes are ints: 0 on
 * success.
 */
package backend;

import java.util.ArrayList;
import java.util.List;

public class CollectionRoutes {

	static void register(BackendServer server) {
		server.route("/csCampus/collection/getTag.page", CollectionRoutes::getTag);
		server.route("/csCampus/collection/myTag.page", CollectionRoutes::myTag);
		server.route("/csCampus/collection/editTag.page", CollectionRoutes::editTag);
	}

	/** {userId, type, id}: the tags of that collected thing as "tag" (a string list; empty when none). */
	static Object getTag(Request req, State st) {
		State.Collect c = st.collect(req.param("userId"), req.param("type"), req.param("id"));
		return Json.obj("code", 0, "msg", "获取成功", "tag", c == null ? new ArrayList<String>() : c.tags());
	}

	/** {userId, type}: every tag the user gave things of that type, as "tag". */
	static Object myTag(Request req, State st) {
		List<String> tags = new ArrayList<String>();
		for (State.Collect c : st.collects) {
			if (c.userId.equals(req.param("userId")) && c.type.equals(req.param("type"))) {
				for (String t : c.tags()) {
					if (!tags.contains(t)) {
						tags.add(t);
					}
				}
			}
		}
		return Json.obj("code", 0, "msg", "获取成功", "tag", tags);
	}

	/** {userId, type, id, tag (comma list, "" for none)}: sets the tags of a collected thing; code 1 when it is not collected. */
	static Object editTag(Request req, State st) {
		State.Collect c = st.collect(req.param("userId"), req.param("type"), req.param("id"));
		if (c == null) {
			return Json.obj("code", 1, "msg", "还没有收藏");
		}
		c.tag = req.param("tag");
		c.tag = String.join(",", c.tags());
		return Json.obj("code", 0, "msg", "修改成功", "tag", c.tags());
	}
}
