// Stand-in for the app's server: the newer protocol (form field app_msg holds a RequestBean, the reply is a ResponseBean).
package gptserver;

import static gptserver.Store.num;
import static gptserver.Store.str;
import static gptserver.Store.where;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Comparator;
import java.util.List;

final class NewApi {
	private final Store db;

	NewApi(Store db) {
		this.db = db;
	}

	/** A request the server turns down: answered as FAIL with this message. */
	static final class Refusal extends Exception {
		Refusal(String message) {
			super(message);
		}
	}

	/** Answers one RequestBean; resourceServer is this server's own resource address. */
	JsonObject answer(JsonObject request, String resourceServer) {
		JsonObject reply = new JsonObject();
		try {
			String body = str(request, "paramBody");
			JsonElement params = JsonParser.parseString(body == null ? "{}" : body);
			JsonElement result = handle(str(request, "tokenCode"),
					params.isJsonObject() ? params.getAsJsonObject() : new JsonObject(), resourceServer);
			reply.addProperty("respCode", "0000");
			reply.addProperty("errorMsg", "");
			reply.add("result", result);
		} catch (Refusal refusal) {
			reply.addProperty("respCode", "9999");
			reply.addProperty("errorMsg", refusal.getMessage());
		}
		return reply;
	}

	private JsonElement handle(String token, JsonObject p, String resourceServer) throws Refusal {
		switch (token == null ? "" : token) {
		case "1001":
			return signIn(p, resourceServer);
		case "5001":
			return Store.pub(person(p));
		case "5002":
			changePassword(p);
			return null;
		case "5004":
			JsonArray batches = new JsonArray();
			db.batches.stream().sorted(Comparator.comparing((JsonObject b) -> str(b, "pipe")))
					.forEach(b -> batches.add(db.batchJson(b)));
			return batches;
		case "5006":
			return remarks(lesson(p));
		case "5007":
			return checkinCounts(lesson(p));
		case "5008":
			return timeline(lesson(p), num(p, "checkinType"));
		case "5010":
			return addScore(p);
		case "5011":
			addComment(p);
			return null;
		case "5012":
			JsonObject record = scoreOf(lesson(p), num(p, "studentId"), num(p, "scoreType"));
			JsonObject task = new JsonObject();
			task.addProperty("score", record == null ? "" : String.valueOf(Store.sum(str(record, "score"))));
			return task;
		case "5013":
			return Store.array(db.standards(num(p, "standardType")));
		case "5014":
			return studentScores(lesson(p), 2);
		case "5015":
			return ownRemark(lesson(p), num(p, "studentId"), num(p, "type"));
		case "5017":
			return sameGroup(p);
		case "5018":
			return statistics(lesson(p), num(p, "type"));
		case "5019":
			return setOpen(lesson(p), 1);
		case "5020":
			return setOpen(lesson(p), 0);
		default:
			throw new Refusal("未知的请求：" + token);
		}
	}

	// ---- sign-in and the person ----

	private JsonObject signIn(JsonObject p, String resourceServer) throws Refusal {
		JsonObject user = db.person(str(p, "loginName"), str(p, "userType"));
		if (user == null || !Store.md5(String.valueOf(str(p, "password"))).equals(str(user, "pwd"))) {
			throw new Refusal("用户名或密码错误");
		}
		JsonObject login = new JsonObject();
		login.addProperty("jpush_tag", str(db.settings, "jpushTag"));
		login.addProperty("resource_server", resourceServer);
		login.addProperty("version", str(db.settings, "version"));
		return login;
	}

	private JsonObject person(JsonObject p) throws Refusal {
		JsonObject user = db.person(str(p, "loginName"), str(p, "userType"));
		if (user == null) {
			throw new Refusal("用户不存在");
		}
		return user;
	}

	/** The app sends both passwords as MD5 hex; the new one is kept as sent, so sign-in matches MD5(typed). */
	private void changePassword(JsonObject p) throws Refusal {
		JsonObject user = person(p);
		if (!str(user, "pwd").equalsIgnoreCase(String.valueOf(str(p, "oldPwd")))) {
			throw new Refusal("原密码错误");
		}
		user.addProperty("pwd", str(p, "newPwd").toLowerCase());
	}

	// ---- lessons, evaluations and scores ----

	private JsonObject lesson(JsonObject p) throws Refusal {
		JsonObject lesson = Store.byId(db.lessons, "id", num(p, "lessonId"));
		if (lesson == null) {
			throw new Refusal("课程不存在");
		}
		return lesson;
	}

	/** The students' evaluations of a lesson, newest first, as RemarkBeans. */
	private JsonArray remarks(JsonObject lesson) {
		List<JsonObject> list = where(db.comments, c -> num(c, "lessonId") == num(lesson, "id"));
		list.sort(Comparator.comparingLong((JsonObject c) -> c.get("time").getAsLong()).reversed());
		JsonArray a = new JsonArray();
		list.forEach(c -> a.add(remarkJson(c)));
		return a;
	}

	private JsonObject remarkJson(JsonObject c) {
		JsonObject student = Store.byId(db.students, "stuId", num(c, "studentId"));
		JsonObject r = new JsonObject();
		r.addProperty("headIcon", str(student, "headicon"));
		r.addProperty("report", str(c, "remark"));
		r.addProperty("report2", str(c, "remark2"));
		r.addProperty("reporttime", c.get("time").getAsLong());
		r.addProperty("score", str(c, "score"));
		r.addProperty("studentname", student != null ? str(student, "name") : str(c, "studentName"));
		r.addProperty("type", num(c, "type"));
		return r;
	}

	/** A student's own evaluation of a lesson (for a lecture, the self-evaluation), or null. */
	private JsonObject ownRemark(JsonObject lesson, int studentId, int type) {
		return db.comments.stream()
				.filter(c -> num(c, "lessonId") == num(lesson, "id") && num(c, "studentId") == studentId
						&& num(c, "type") == type && (num(c, "reviewerId") == 0 || num(c, "reviewerId") == studentId))
				.map(this::remarkJson).findFirst().orElse(null);
	}

	/** Classroom, practice and satisfaction evaluations are taken only while the lesson's evaluation is open. */
	private void addComment(JsonObject p) throws Refusal {
		JsonObject lesson = lesson(p);
		int type = num(lesson, "lessontype");
		if ((type == 1 || type == 2 || type == 6) && num(lesson, "open") != 1) {
			throw new Refusal("评教已关闭");
		}
		boolean done = db.comments.stream()
				.anyMatch(c -> num(c, "lessonId") == num(lesson, "id") && num(c, "studentId") == num(p, "studentId")
						&& num(c, "type") == num(p, "type") && num(c, "reviewerId") == num(p, "reviewerId"));
		if (done) {
			throw new Refusal("已经评价过了");
		}
		JsonObject c = p.deepCopy();
		c.addProperty("lessonId", num(lesson, "id"));
		c.addProperty("time", System.currentTimeMillis());
		db.comments.add(c);
	}

	private JsonObject scoreOf(JsonObject lesson, int studentId, int scoreType) {
		return db.scores.stream().filter(s -> num(s, "lessonId") == num(lesson, "id")
				&& num(s, "studentId") == studentId && num(s, "scoreType") == scoreType).findFirst().orElse(null);
	}

	/** A teacher's score: scoreType 1 a lecture (one value per item), 2 homework (a total); one per student and lesson. */
	private JsonArray addScore(JsonObject p) throws Refusal {
		JsonObject lesson = lesson(p);
		JsonObject student = Store.byId(db.students, "stuId", num(p, "studentId"));
		if (student == null) {
			throw new Refusal("学员不存在");
		}
		if (scoreOf(lesson, num(p, "studentId"), num(p, "scoreType")) != null) {
			throw new Refusal(str(student, "name") + "已经打过分了");
		}
		JsonObject s = new JsonObject();
		s.addProperty("lessonId", num(lesson, "id"));
		s.addProperty("studentId", num(p, "studentId"));
		s.addProperty("teacherId", num(p, "teacherId"));
		s.addProperty("scoreType", num(p, "scoreType"));
		s.addProperty("score", str(p, "score"));
		s.addProperty("remark", str(p, "remark"));
		s.addProperty("time", System.currentTimeMillis());
		db.scores.add(s);
		return studentScores(lesson, num(p, "scoreType"));
	}

	/** Every student of the lesson's batch with their score of this type, as StudentScores. */
	private JsonArray studentScores(JsonObject lesson, int scoreType) {
		int full = scoreType == 1 ? full(3) : num(db.settings, "homeworkTotal");
		JsonArray a = new JsonArray();
		for (JsonObject student : db.studentsOf(str(lesson, "pipe"))) {
			JsonObject s = scoreOf(lesson, num(student, "stuId"), scoreType);
			JsonObject r = new JsonObject();
			r.addProperty("studentId", num(student, "stuId"));
			r.addProperty("studentName", str(student, "name"));
			r.addProperty("headicon", str(student, "headicon"));
			r.addProperty("scoreStr", s == null ? "" : str(s, "score"));
			r.addProperty("scoreTotal", s == null ? 0 : Store.sum(str(s, "score")));
			r.addProperty("standardTotal", full);
			r.addProperty("updateDate", s == null ? "" : Store.minute(s.get("time").getAsLong()));
			r.addProperty("remark", s == null ? null : str(s, "remark"));
			a.add(r);
		}
		return a;
	}

	/** The full marks of a RemarkStandardType: the sum of its items' maxima. */
	private int full(int standardType) {
		return db.standards(standardType).stream().mapToInt(s -> num(s, "score")).sum();
	}

	/**
	 * A teacher (userType 1) gets the lecture scores of the lesson's batch; a student gets the students
	 * of their own group with the review they gave each (their own row is the self-evaluation).
	 */
	private JsonArray sameGroup(JsonObject p) throws Refusal {
		JsonObject lesson = lesson(p);
		if ("1".equals(str(p, "userType"))) {
			return studentScores(lesson, 1);
		}
		JsonObject me = Store.byId(db.students, "stuId", num(p, "id"));
		if (me == null) {
			throw new Refusal("学员不存在");
		}
		JsonArray a = new JsonArray();
		for (JsonObject mate : where(db.studentsOf(str(lesson, "pipe")), s -> num(s, "group") == num(me, "group"))) {
			JsonObject c = db.comments.stream()
					.filter(x -> num(x, "lessonId") == num(lesson, "id") && num(x, "studentId") == num(me, "stuId")
							&& num(x, "type") == 3 && num(x, "reviewerId") == num(mate, "stuId"))
					.findFirst().orElse(null);
			JsonObject r = new JsonObject();
			r.addProperty("studentId", num(mate, "stuId"));
			r.addProperty("studentName", str(mate, "name"));
			r.addProperty("scoreTotal", c == null ? 0 : Store.sum(str(c, "score")));
			r.addProperty("standardTotal", full(6));
			r.addProperty("updateDate", c == null ? "" : Store.minute(c.get("time").getAsLong()));
			r.addProperty("scoreStr", str(c, "score"));
			r.addProperty("remark", str(c, "remark"));
			r.addProperty("remark2", str(c, "remark2"));
			a.add(r);
		}
		return a;
	}

	/**
	 * Counts per option of every item of a RemarkStandardType over the lesson's evaluations. A value
	 * picks an option from the top: 5 is A ... 1 is E, and for the students' lecture reviews 4 is A.
	 */
	private JsonObject statistics(JsonObject lesson, int type) {
		List<JsonObject> given = where(db.comments, c -> num(c, "lessonId") == num(lesson, "id"));
		int top = type == 6 ? 4 : 5;
		JsonArray list = new JsonArray();
		// a lesson that nobody has evaluated has no statistics
		for (JsonObject item : given.isEmpty() ? List.<JsonObject>of() : db.standards(type)) {
			int index = num(item, "num") - 1;
			int[] counts = new int[5];
			int total = 0;
			int answers = 0;
			for (JsonObject c : given) {
				String[] values = String.valueOf(str(c, "score")).split(",");
				int v = index < values.length ? Store.toInt(values[index]) : 0;
				if (v >= 1 && v <= top) {
					counts[top - v]++;
					total += v;
					answers++;
				}
			}
			JsonObject bean = item.deepCopy();
			bean.addProperty("id", num(item, "num"));
			bean.addProperty("name", str(item, "countent"));
			bean.addProperty("score", String.valueOf(total));
			bean.addProperty("tablenum", String.valueOf(answers));
			for (int k = 0; k < 5; k++) {
				bean.addProperty("score" + (char) ('A' + k) + "Count", counts[k]);
			}
			list.add(bean);
		}
		JsonObject r = new JsonObject();
		r.add("list", list);
		r.addProperty("stuCount", given.stream().mapToInt(c -> num(c, "studentId")).distinct().count());
		return r;
	}

	/** Opens (1) or closes (0) a lesson's evaluation; replies the standards the students evaluate it by. */
	private JsonArray setOpen(JsonObject lesson, int state) throws Refusal {
		if (num(lesson, "open") == state) {
			throw new Refusal(state == 1 ? "评教已开启" : "评教已关闭");
		}
		lesson.addProperty("open", state);
		int type;
		switch (num(lesson, "lessontype")) {
		case 2:
			type = 1;
			break;
		case 3:
			type = 6;
			break;
		case 6:
			type = 5;
			break;
		default:
			type = 2;
		}
		return Store.array(db.standards(type));
	}

	// ---- check-ins ----

	/** Students of the lesson's batch without a check-in (or marked absent). */
	private List<JsonObject> absent(JsonObject lesson) {
		return where(db.studentsOf(str(lesson, "pipe")), s -> db.checkins.stream()
				.noneMatch(c -> num(c, "lessonId") == num(lesson, "id") && num(c, "studentId") == num(s, "stuId")
						&& num(c, "status") != 2));
	}

	private JsonObject checkinCounts(JsonObject lesson) {
		List<JsonObject> given = where(db.checkins, c -> num(c, "lessonId") == num(lesson, "id"));
		JsonObject r = new JsonObject();
		r.addProperty("totalCount", db.studentsOf(str(lesson, "pipe")).size());
		r.addProperty("checkinCount", where(given, c -> num(c, "status") == 0).size());
		r.addProperty("lateCount", where(given, c -> num(c, "status") == 1).size());
		r.addProperty("noCheckinCount", absent(lesson).size());
		return r;
	}

	/** The students of one SignStatus grouped by check-in time; the absent ones under the lesson's start. */
	private JsonObject timeline(JsonObject lesson, int status) {
		String start = Store.minute(Store.lessonStart(lesson));
		JsonObject byTime = new JsonObject();
		if (status == 2) {
			absent(lesson).forEach(s -> signed(byTime, start, str(s, "name")));
		} else {
			where(db.checkins, c -> num(c, "lessonId") == num(lesson, "id") && num(c, "status") == status).stream()
					.sorted(Comparator.comparing((JsonObject c) -> str(c, "time")))
					.forEach(c -> signed(byTime, str(c, "time"), str(Store.byId(db.students, "stuId", num(c, "studentId")), "name")));
		}
		JsonObject r = new JsonObject();
		r.addProperty("courseName", str(lesson, "lessoncontent"));
		r.addProperty("courseDate", start);
		r.add("stuCklist", byTime);
		return r;
	}

	private static void signed(JsonObject byTime, String time, String name) {
		if (!byTime.has(time)) {
			byTime.add(time, new JsonArray());
		}
		JsonObject stu = new JsonObject();
		stu.addProperty("studentName", name);
		byTime.getAsJsonArray(time).add(stu);
	}
}
