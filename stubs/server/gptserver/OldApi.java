// Stand-in for the app's server: the older protocol (CourseManage's tokens; the reply carries an object of the request's class).
package gptserver;

import static gptserver.Store.num;
import static gptserver.Store.str;
import static gptserver.Store.where;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class OldApi {
	private final Store db;

	OldApi(Store db) {
		this.db = db;
	}

	/** A request the server turns down: answered with this HTTP status, so the caller gets the status code. */
	static final class Status extends Exception {
		final int code;

		Status(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** Answers one request object of token tokenId with the reply object, of the request's class. */
	JsonObject answer(int tokenId, JsonObject q) throws Status {
		switch (tokenId) {
		case 1001:
			return signIn(db.students, q);
		case 2001:
			JsonObject teacher = signIn(db.teachers, q);
			teacher.add("commentscoreList", commentscoresOf(teacher));
			return teacher;
		case 1002:
			db.commentscores.add(q.deepCopy());
			return q;
		case 1003:
			return matching(db.commentscores, q).stream().reduce((a, b) -> b).orElse(new JsonObject());
		case 1004:
			return update(find(db.students, "stuId", num(q, "stuId")), q, Set.of("stuId", "sid", "pwd", "pip_id"));
		case 2002:
			db.speakscores.add(q.deepCopy());
			return q;
		case 2003:
			return checkIn(q);
		case 2004:
			return update(find(db.teachers, "teaId", num(q, "teaId")), q, Set.of("teaId", "pwd", "tsid"));
		case 3001:
			JsonObject lot = messages();
			JsonArray pipes = new JsonArray();
			db.batches.stream().map(b -> str(b, "pipe")).sorted().forEach(pipe -> pipes.add(pipe(pipe)));
			lot.add("pipeList", pipes);
			return lot;
		case 3002:
			JsonObject lessons = pipe(str(q, "pipe"));
			JsonArray list = new JsonArray();
			db.lessonsOf(str(q, "pipe")).forEach(l -> list.add(db.lessonJson(l)));
			lessons.add("lessonList", list);
			return lessons;
		case 3003:
			JsonObject teachers = pipe(str(q, "pipe"));
			teachers.add("teacherList", teachersOf(str(q, "pipe")));
			return teachers;
		case 3004:
			JsonObject students = pipe(str(q, "pipe"));
			JsonArray studentList = new JsonArray();
			db.studentsOf(str(q, "pipe")).forEach(s -> studentList.add(withSpeakscores(Store.pub(s))));
			students.add("studentList", studentList);
			return students;
		case 3005:
			JsonObject found = num(q, "teaId") > 0 ? find(db.teachers, "teaId", num(q, "teaId"))
					: first(where(db.teachers, t -> str(t, "name").equals(str(q, "name"))));
			JsonObject withScores = Store.pub(found);
			withScores.add("commentscoreList", commentscoresOf(found));
			return withScores;
		case 3006:
			JsonObject lesson = find(db.lessons, "id", num(q, "id"));
			JsonObject withCheckins = db.lessonJson(lesson);
			JsonArray checkins = new JsonArray();
			where(db.checkins, c -> num(c, "lessonId") == num(lesson, "id")).forEach(c -> checkins.add(checkinJson(c)));
			withCheckins.add("checkinList", checkins);
			return withCheckins;
		case 3007:
			return messages();
		case 4002:
			return startTest(q);
		case 4011:
			return questions(q);
		case 4003:
			return answerQuestion(q);
		case 4004:
			return results(q, false);
		case 4005:
			return results(q, true);
		case 4012:
			return stopTest(q);
		default:
			throw new Status(400, "unknown token " + tokenId);
		}
	}

	private static JsonObject find(List<JsonObject> list, String key, int id) throws Status {
		return first(where(list, o -> num(o, key) == id));
	}

	private static JsonObject first(List<JsonObject> list) throws Status {
		if (list.isEmpty()) {
			throw new Status(404, "no such record");
		}
		return list.get(0);
	}

	/** Records that agree with every field of the example that they carry too; a 0 in the example is a field not set. */
	private static List<JsonObject> matching(List<JsonObject> records, JsonObject example) {
		return where(records, r -> example.entrySet().stream()
				.allMatch(e -> !r.has(e.getKey()) || r.get(e.getKey()).equals(e.getValue()) || unset(e.getValue())));
	}

	private static boolean unset(JsonElement value) {
		return value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber() && value.getAsDouble() == 0;
	}

	/** A student with the speaking scores given to them (Student.iteratorSpeakscore). */
	private JsonObject withSpeakscores(JsonObject student) {
		student.add("iteratorSpeakscore", Store.array(where(db.speakscores, x -> num(x, "studentId") == num(student, "stuId"))));
		return student;
	}

	private JsonObject signIn(List<JsonObject> people, JsonObject q) throws Status {
		String login = str(q, "name");
		JsonObject person = people.stream()
				.filter(p -> login != null && (login.equals(str(p, "loginName")) || login.equals(str(p, "sid"))
						|| login.equals(str(p, "name"))))
				.findFirst().orElse(null);
		if (person == null || !Store.md5(String.valueOf(str(q, "pwd"))).equals(str(person, "pwd"))) {
			throw new Status(401, "wrong name or password");
		}
		return Store.pub(person);
	}

	/** Copies the plain fields of the request onto the record, except the fixed ones; replies the record. */
	private static JsonObject update(JsonObject record, JsonObject q, Set<String> fixed) {
		for (Map.Entry<String, JsonElement> e : q.entrySet()) {
			if (!fixed.contains(e.getKey()) && e.getValue().isJsonPrimitive()) {
				record.add(e.getKey(), e.getValue());
			}
		}
		return Store.pub(record);
	}

	private JsonArray commentscoresOf(JsonObject teacher) {
		JsonObject example = new JsonObject();
		example.addProperty("teaId", num(teacher, "teaId"));
		return Store.array(matching(db.commentscores, example));
	}

	private static JsonObject pipe(String pipe) {
		JsonObject o = new JsonObject();
		o.addProperty("pipe", pipe);
		return o;
	}

	private JsonObject messages() {
		JsonObject lot = new JsonObject();
		JsonArray list = new JsonArray();
		db.notices.stream().sorted(Comparator.comparing((JsonObject n) -> str(n, "sendTime")).reversed())
				.forEach(list::add);
		lot.add("messageList", list);
		return lot;
	}

	/** The teachers who give lessons in the batch. */
	private JsonArray teachersOf(String pipe) {
		JsonArray a = new JsonArray();
		db.teachers.stream()
				.filter(t -> db.lessonsOf(pipe).stream().anyMatch(l -> str(l, "lessonteacher").equals(str(t, "name"))))
				.forEach(t -> a.add(Store.pub(t)));
		return a;
	}

	// ---- check-in ----

	private JsonObject checkinJson(JsonObject c) {
		JsonObject student = Store.byId(db.students, "stuId", num(c, "studentId"));
		JsonObject o = c.deepCopy();
		o.addProperty("studentName", str(student, "name"));
		o.addProperty("iconPath", str(student, "headicon"));
		// Signed and late check-ins earn the lesson's attendance score.
		String points = str(Store.byId(db.lessons, "id", num(c, "lessonId")), "lessonnum");
		o.addProperty("checkScore", num(c, "status") <= 1 ? Store.toInt(points) : 0);
		return o;
	}

	/**
	 * A student checks in now: late after the lesson's start, else on time. A lesson without an
	 * attendance score (lessonnum) takes no check-ins.
	 */
	private JsonObject checkIn(JsonObject q) throws Status {
		JsonObject lesson = find(db.lessons, "id", num(q, "lessonId"));
		find(db.students, "stuId", num(q, "studentId"));
		if (str(lesson, "lessonnum") == null || str(lesson, "lessonnum").isEmpty()) {
			throw new Status(409, "no attendance score set for this lesson");
		}
		long now = System.currentTimeMillis();
		JsonObject c = db.checkins.stream()
				.filter(x -> num(x, "lessonId") == num(lesson, "id") && num(x, "studentId") == num(q, "studentId"))
				.findFirst().orElse(null);
		if (c == null) {
			c = new JsonObject();
			c.addProperty("ck_id", db.nextId());
			c.addProperty("lessonId", num(lesson, "id"));
			c.addProperty("studentId", num(q, "studentId"));
			db.checkins.add(c);
		}
		c.addProperty("status", now > Store.lessonStart(lesson) ? 1 : 0);
		c.addProperty("time", Store.minute(now));
		c.addProperty("remark", str(q, "remark") == null ? "" : str(q, "remark"));
		return checkinJson(c);
	}

	// ---- the in-class test ----

	private JsonObject runningTest(int lessonId) {
		JsonObject exam = db.exams.get(lessonId);
		return exam != null && secondsLeft(exam) > 0 ? exam : null;
	}

	private static int secondsLeft(JsonObject exam) {
		long end = exam.get("start").getAsLong() + num(exam, "testsecond") * 1000L;
		return (int) Math.max(0, (end - System.currentTimeMillis() + 999) / 1000);
	}

	private JsonObject lot(JsonObject exam, int lessonId) {
		JsonObject lot = new JsonObject();
		lot.addProperty("id", exam == null ? 0 : num(exam, "id"));
		lot.addProperty("lessonId", lessonId);
		lot.addProperty("testsecond", exam == null ? 0 : secondsLeft(exam));
		return lot;
	}

	private JsonObject startTest(JsonObject q) throws Status {
		int lessonId = num(find(db.lessons, "id", num(q, "lessonId")), "id");
		JsonObject exam = new JsonObject();
		exam.addProperty("id", db.nextId());
		exam.addProperty("testsecond", num(q, "testsecond"));
		exam.addProperty("start", System.currentTimeMillis());
		db.exams.put(lessonId, exam);
		return lot(exam, lessonId);
	}

	private JsonObject stopTest(JsonObject q) throws Status {
		int lessonId = num(q, "lessonId");
		JsonObject exam = runningTest(lessonId);
		if (exam == null) {
			throw new Status(409, "no test running");
		}
		exam.addProperty("testsecond", 0);
		return lot(exam, lessonId);
	}

	/** The lesson's questions (those whose title holds searchName, when given), with the test's time left. */
	private JsonObject questions(JsonObject q) {
		int lessonId = num(q, "lessonId");
		String search = str(q, "searchName");
		JsonObject lot = lot(runningTest(lessonId), lessonId);
		lot.add("questions", Store.array(where(db.questions, x -> num(x, "lessonId") == lessonId
				&& (search == null || str(x, "title").contains(search)))));
		return lot;
	}

	/** Counts an answer (counta..counte 1 for each chosen option) while the lesson's test runs. */
	private JsonObject answerQuestion(JsonObject q) throws Status {
		JsonObject question = find(db.questions, "id", num(q, "questionId"));
		if (runningTest(num(question, "lessonId")) == null) {
			throw new Status(409, "no test running");
		}
		JsonObject a = q.deepCopy();
		boolean right = chosen(a).equals(str(question, "answer"));
		a.addProperty("right", right ? 1 : 0);
		a.addProperty("score", right ? num(question, "score") : 0);
		db.answers.removeIf(x -> num(x, "questionId") == num(q, "questionId") && num(x, "studentId") == num(q, "studentId"));
		db.answers.add(a);
		return tally(question);
	}

	private static String chosen(JsonObject option) {
		StringBuilder letters = new StringBuilder();
		for (char c = 'a'; c <= 'e'; c++) {
			if (num(option, "count" + c) == 1) {
				letters.append(Character.toUpperCase(c));
			}
		}
		return letters.toString();
	}

	/** A question's results as a TestOption: answers per option, answers in all (pcount), right ones. */
	private JsonObject tally(JsonObject question) {
		List<JsonObject> given = where(db.answers, a -> num(a, "questionId") == num(question, "id"));
		JsonObject t = new JsonObject();
		t.addProperty("questionId", num(question, "id"));
		t.addProperty("lessonId", num(question, "lessonId"));
		for (char c = 'a'; c <= 'e'; c++) {
			String key = "count" + c;
			t.addProperty(key, given.stream().mapToInt(a -> num(a, key)).sum());
		}
		t.addProperty("pcount", given.size());
		t.addProperty("right", given.stream().mapToInt(a -> num(a, "right")).sum());
		return t;
	}

	/** A question with its results; perStudent adds each student's answer (one student's, when asked). */
	private JsonObject results(JsonObject q, boolean perStudent) throws Status {
		JsonObject question = first(matching(db.questions, q)).deepCopy();
		question.add("result", tally(question));
		if (perStudent) {
			question.add("answers", Store.array(where(db.answers, a -> num(a, "questionId") == num(question, "id")
					&& (num(q, "studentId") == 0 || num(a, "studentId") == num(q, "studentId")))));
		}
		return question;
	}
}
