/*
 * Part of the backend stand-in (see BackendServer): exam scores, /api/score/getScoreList: the
 * exams of the student's class (ApiData.Exam) with the student's score in each course, its level,
 * its rank among those who sat the exam and the lowest, average and highest score.
 */
package backend;

import java.util.ArrayList;
import java.util.List;

public class ApiScoreRoutes {

	static void register(BackendServer server) {
		server.route("/api/score/getScoreList", ApiScoreRoutes::getScoreList);
	}

	static String number(double d) {
		return d == Math.rint(d) ? String.valueOf((long) d) : String.format("%.1f", d);
	}

	static String level(double score) {
		return score >= 90 ? "A" : score >= 80 ? "B" : score >= 60 ? "C" : "D";
	}

	/** {studentId, pageNum, pageSize (optional)}: the student's exams, newest first (MyAchievementBean: list, pageCount). */
	static Object getScoreList(Request req, State st) {
		String studentId = req.param("studentId");
		if (st.student(studentId) == null) {
			return ApiCommon.fail("学生不存在");
		}
		List<ApiData.Exam> found = new ArrayList<ApiData.Exam>();
		for (ApiData.Exam e : st.api.exams) {
			for (ApiData.Score s : e.scores) {
				if (s.studentId.equals(studentId) && !found.contains(e)) {
					found.add(e);
				}
			}
		}
		found.sort((a, b) -> b.examDate.compareTo(a.examDate));
		int size = req.intParam("pageSize", ApiCommon.PAGE_SIZE);
		int page = req.intParam("pageNum", 1);
		int from = Math.min(found.size(), (Math.max(page, 1) - 1) * Math.max(size, 1));
		List<Object> list = new ArrayList<Object>();
		for (ApiData.Exam e : found.subList(from, Math.min(found.size(), from + Math.max(size, 1)))) {
			List<Object> details = new ArrayList<Object>();
			for (ApiData.Score mine : e.scores) {
				if (!mine.studentId.equals(studentId)) {
					continue;
				}
				double min = Double.MAX_VALUE;
				double max = 0;
				double sum = 0;
				int n = 0;
				int rank = 1;
				for (ApiData.Score s : e.scores) {
					if (s.courseId == mine.courseId) {
						min = Math.min(min, s.score);
						max = Math.max(max, s.score);
						sum += s.score;
						n++;
						rank += s.score > mine.score ? 1 : 0;
					}
				}
				State.Course c = st.course(mine.courseId);
				details.add(Json.obj("courseName", c == null ? "" : c.courseName, "scoreNum", number(mine.score),
						"scoreLevel", level(mine.score), "gradeRank", String.valueOf(rank), "scoreMin", number(min),
						"scoreAvg", number(Math.round(sum / n * 10) / 10.0), "scoreMax", number(max)));
			}
			list.add(Json.obj("examName", e.examName, "examDate", e.examDate, "isSort", 1, "isMax", 1, "isAvg", 1,
					"isMin", 1, "scoreDetailList", details));
		}
		int pages = size < 1 ? 1 : (found.size() + size - 1) / size;
		return ApiCommon.ok("获取成功", Json.obj("list", list, "pageCount", pages));
	}
}
