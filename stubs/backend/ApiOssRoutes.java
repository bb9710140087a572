/*
 * Part of the backend stand-in (see BackendServer): micro-class videos, /api/oss/*. The video
 * service can't be had: creating an upload hands out an upload credential and address for the
 * video SDK and a videoId; the SDK's stand-in sends the file there (/video/<videoId>/<name>, a
 * multipart POST, part "file"); once uploaded, the homework's sender files the video under the homework as a lesson, which plays from
 * ApiData.Sys.playUrl + videoId.
 */
package backend;

import java.util.UUID;

public class ApiOssRoutes {

	static void register(BackendServer server) {
		server.route("/api/oss/createUploadVideo", ApiOssRoutes::createUploadVideo);
		server.route("/api/oss/saveVideoInfo", ApiOssRoutes::saveVideoInfo);
		server.route("/api/oss/deleteVideoInfo", ApiOssRoutes::deleteVideoInfo);
		server.route("/api/oss/getPlayInfo", ApiOssRoutes::getPlayInfo);
		server.routePrefix("/video/", ApiOssRoutes::receiveVideo);
	}

	/** {title, description, fileName}: an upload of a video (uploadAuth, uploadAddress, videoId). */
	static Object createUploadVideo(Request req, State st) {
		if (req.param("title").isEmpty()) {
			return ApiCommon.fail("请输入微课标题");
		}
		if (req.param("fileName").isEmpty()) {
			return ApiCommon.fail("请选择视频");
		}
		ApiData.Video v = new ApiData.Video();
		v.videoId = UUID.randomUUID().toString().replace("-", "");
		v.title = req.param("title");
		v.description = req.param("description");
		v.fileName = req.param("fileName");
		st.api.videos.add(v);
		String name = v.fileName.substring(v.fileName.lastIndexOf('/') + 1);
		return ApiCommon.ok("获取成功", Json.obj("uploadAuth", UUID.randomUUID().toString().replace("-", ""),
				"uploadAddress", "http://vod.school.example/video/" + v.videoId + "/" + name, "videoId", v.videoId));
	}

	/** {uid, homeworkId, videoId}: the homework's sender files the uploaded video under it. */
	static Object saveVideoInfo(Request req, State st) {
		State.Post p = ApiNotifyRoutes.post(st, req.param("homeworkId"), ApiNotifyRoutes.HOMEWORK);
		if (p == null) {
			return ApiCommon.fail("作业不存在");
		}
		if (!p.userId.equals(req.param("uid"))) {
			return ApiCommon.fail("只有布置作业的老师可以上传微课");
		}
		ApiData.Video v = null;
		for (ApiData.Video each : st.api.videos) {
			if (each.videoId.equals(req.param("videoId"))) {
				v = each;
			}
		}
		if (v == null) {
			return ApiCommon.fail("视频不存在");
		}
		if (v.bytes == null) {
			return ApiCommon.fail("视频未上传");
		}
		st.api.videos.remove(v);
		ApiData.Lesson l = new ApiData.Lesson();
		l.id = st.nextId();
		l.videoId = v.videoId;
		l.title = v.title;
		l.description = v.description;
		l.fileName = v.fileName;
		l.uid = req.param("uid");
		l.addTime = State.now();
		p.lessons.add(l);
		return ApiCommon.ok("上传成功");
	}

	/** /video/<videoId>/<name>, part "file": the bytes of a video whose upload was created. */
	static Object receiveVideo(Request req, State st) {
		String[] parts = req.getPath().split("/");
		byte[] bytes = req.file("file");
		for (ApiData.Video v : st.api.videos) {
			if (parts.length > 2 && v.videoId.equals(parts[2])) {
				if (bytes == null || bytes.length == 0) {
					return ApiCommon.fail("视频为空");
				}
				v.bytes = bytes;
				return ApiCommon.ok("上传成功");
			}
		}
		return ApiCommon.fail("上传地址无效");
	}

	static ApiData.Lesson lesson(State.Post p, String lessonId) {
		for (ApiData.Lesson l : p.lessons) {
			if (String.valueOf(l.id).equals(lessonId)) {
				return l;
			}
		}
		return null;
	}

	/** {uid, lessonId, homeworkId}: the homework's sender takes the lesson off. */
	static Object deleteVideoInfo(Request req, State st) {
		State.Post p = ApiNotifyRoutes.post(st, req.param("homeworkId"), ApiNotifyRoutes.HOMEWORK);
		ApiData.Lesson l = p == null ? null : lesson(p, req.param("lessonId"));
		if (l == null) {
			return ApiCommon.fail("微课不存在");
		}
		if (!p.userId.equals(req.param("uid"))) {
			return ApiCommon.fail("只有布置作业的老师可以删除微课");
		}
		p.lessons.remove(l);
		return ApiCommon.ok("删除成功");
	}

	/** {videoId, uid, studentId, lessonId, homeworkId}: where the lesson plays (playURL). */
	static Object getPlayInfo(Request req, State st) {
		State.Post p = ApiNotifyRoutes.post(st, req.param("homeworkId"), ApiNotifyRoutes.HOMEWORK);
		ApiData.Lesson l = p == null ? null : lesson(p, req.param("lessonId"));
		if (l == null) {
			return ApiCommon.fail("微课不存在");
		}
		return ApiCommon.ok("获取成功", Json.obj("playURL", st.api.sys.playUrl + l.videoId, "title", l.title));
	}
}
