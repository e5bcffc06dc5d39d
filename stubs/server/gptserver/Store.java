// Stand-in for the app's server: its data, a fresh in-memory copy of the seed for every start.
package gptserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

final class Store {
	/** The course's time zone: the app reads every date as GMT+8. */
	static final ZoneOffset ZONE = ZoneOffset.ofHours(8);
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	/** ISO 8601 with the offset, which the app's plain Gson reads into a java.util.Date. */
	static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");

	final JsonObject settings;
	final List<JsonObject> teachers, students, batches, lessons, notices, standards;
	/** Students' evaluations (CommentBean), teachers' lecture/homework scores (RemarkBody), check-ins. */
	final List<JsonObject> comments, scores, checkins;
	/** In-class test: questions, answers (TestOption), running tests by lesson id. */
	final List<JsonObject> questions, answers = new ArrayList<>();
	final Map<Integer, JsonObject> exams = new HashMap<>();
	/** Older protocol records (Commentscore, Speakscore), kept as sent. */
	final List<JsonObject> commentscores = new ArrayList<>(), speakscores = new ArrayList<>();
	/** Stored files by path under the resource server, and their Resourse records. */
	final Map<String, byte[]> files = new HashMap<>();
	final List<JsonObject> resources = new ArrayList<>();
	final List<String> errors = new ArrayList<>();
	private int nextId = 1000;

	Store(JsonObject seed) {
		settings = seed;
		teachers = list(seed, "teachers");
		students = list(seed, "students");
		batches = list(seed, "batches");
		lessons = list(seed, "lessons");
		notices = list(seed, "notices");
		standards = list(seed, "standards");
		comments = list(seed, "comments");
		scores = list(seed, "scores");
		checkins = list(seed, "checkins");
		questions = list(seed, "questions");
		LocalDate monday = LocalDate.now(ZONE).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
		for (JsonObject p : concat(teachers, students)) {
			p.addProperty("pwd", md5(str(p, "pwd")));
			String icon = str(p, "headicon");
			if (icon != null && !icon.isEmpty()) {
				files.put(icon, png(icon.hashCode()));
			}
		}
		for (JsonObject b : batches) {
			b.addProperty("startdate", millis(monday.plusDays(num(b, "startDay")), LocalTime.MIDNIGHT));
			b.addProperty("enddate", millis(monday.plusDays(num(b, "endDay")), LocalTime.MIDNIGHT));
			b.addProperty("pipereporttime", monday.plusDays(num(b, "startDay")).format(DAY));
			b.remove("startDay");
			b.remove("endDay");
		}
		for (JsonObject l : lessons) {
			LocalDate day = monday.plusWeeks(num(l, "week")).plusDays(num(l, "weekday"));
			LocalTime start = LocalTime.parse(str(l, "start"));
			l.addProperty("lessondate", OffsetDateTime.of(day, start, ZONE).format(ISO));
			l.addProperty("reporttime", str(l, "start") + "-" + str(l, "end"));
			l.addProperty("dateview", day.format(DAY));
			for (String k : new String[] { "week", "weekday", "start", "end" }) {
				l.remove(k);
			}
		}
		long now = System.currentTimeMillis();
		for (JsonObject r : concat(comments, scores)) {
			r.addProperty("time", now - num(r, "minutesAgo") * 60_000L);
			r.remove("minutesAgo");
		}
		for (JsonObject c : checkins) {
			c.addProperty("ck_id", nextId());
			c.addProperty("time", lessonDay(byId(lessons, "id", num(c, "lessonId"))) + " " + str(c, "time"));
		}
	}

	int nextId() {
		return nextId++;
	}

	// ---- lookups ----

	static List<JsonObject> list(JsonObject o, String key) {
		List<JsonObject> list = new ArrayList<>();
		if (o.has(key)) {
			o.getAsJsonArray(key).forEach(e -> list.add(e.getAsJsonObject()));
		}
		return list;
	}

	static List<JsonObject> concat(List<JsonObject> a, List<JsonObject> b) {
		List<JsonObject> all = new ArrayList<>(a);
		all.addAll(b);
		return all;
	}

	static JsonObject byId(List<JsonObject> list, String key, int id) {
		return list.stream().filter(o -> num(o, key) == id).findFirst().orElse(null);
	}

	static List<JsonObject> where(List<JsonObject> list, Predicate<JsonObject> test) {
		return list.stream().filter(test).collect(Collectors.toList());
	}

	/** A signed-in person: a teacher for userType 1, a student otherwise; found by login name or name. */
	JsonObject person(String login, String userType) {
		boolean teacher = "1".equals(userType);
		String key = teacher ? "loginName" : "sid";
		return (teacher ? teachers : students).stream()
				.filter(p -> login != null && (login.equals(str(p, key)) || login.equals(str(p, "name"))))
				.findFirst().orElse(null);
	}

	JsonObject batch(String pipe) {
		return batches.stream().filter(b -> pipe != null && pipe.equals(str(b, "pipe"))).findFirst().orElse(null);
	}

	/** The students of a batch (by its number), in id order. */
	List<JsonObject> studentsOf(String pipe) {
		JsonObject b = batch(pipe);
		List<JsonObject> list = where(students, s -> b != null && num(s, "pip_id") == num(b, "pipId"));
		list.sort(Comparator.comparingInt(s -> num(s, "stuId")));
		return list;
	}

	List<JsonObject> lessonsOf(String pipe) {
		List<JsonObject> list = where(lessons, l -> str(l, "pipe").equals(pipe));
		list.sort(Comparator.comparing((JsonObject l) -> str(l, "lessondate")));
		return list;
	}

	/** The scoring standards of one RemarkStandardType, in item order. */
	List<JsonObject> standards(int type) {
		List<JsonObject> list = where(standards, s -> num(s, "tablenum") == type);
		list.sort(Comparator.comparingInt(s -> num(s, "num")));
		return list;
	}

	// ---- what the beans carry ----

	/** A person as the beans carry them: everything but the password and the login name. */
	static JsonObject pub(JsonObject person) {
		JsonObject o = person.deepCopy();
		o.remove("pwd");
		o.remove("loginName");
		return o;
	}

	JsonObject lessonJson(JsonObject l) {
		JsonObject o = l.deepCopy();
		JsonObject teacher = where(teachers, t -> str(t, "name").equals(str(l, "lessonteacher"))).stream().findFirst()
				.orElse(null);
		// Callers join teaid straight onto the resource server as the teacher's picture.
		o.addProperty("teaid", teacher == null ? "" : str(teacher, "headicon"));
		return o;
	}

	JsonObject batchJson(JsonObject b) {
		JsonObject o = b.deepCopy();
		o.addProperty("tolnum", studentsOf(str(b, "pipe")).size());
		return o;
	}

	static String lessonDay(JsonObject lesson) {
		return str(lesson, "dateview");
	}

	static long lessonStart(JsonObject lesson) {
		return OffsetDateTime.parse(str(lesson, "lessondate")).toInstant().toEpochMilli();
	}

	static String minute(long millis) {
		return Instant.ofEpochMilli(millis).atOffset(ZONE).format(MINUTE);
	}

	static long millis(LocalDate day, LocalTime time) {
		return OffsetDateTime.of(day, time, ZONE).toInstant().toEpochMilli();
	}

	// ---- stored files ----

	/**
	 * Stores an uploaded file. With a person's id in headicon it becomes that person's picture (type 1
	 * a teacher, otherwise a student); else it is kept as a lesson's resource. Returns its Resourse.
	 */
	JsonObject upload(Map<String, String> form, byte[] data) {
		int owner = toInt(form.get("headicon"));
		int type = toInt(form.get("type"));
		String name = form.getOrDefault("fileResName", "");
		String ext = name.lastIndexOf('.') > name.lastIndexOf('/') ? name.substring(name.lastIndexOf('.')) : "";
		JsonObject person = owner <= 0 ? null : type == 1 ? byId(teachers, "teaId", owner) : byId(students, "stuId", owner);
		int id = nextId();
		String path = person != null ? "/head/" + (type == 1 ? "t" : "s") + owner + "-" + id + ext : "/res/" + id + ext;
		files.put(path, data);
		if (person != null) {
			person.addProperty("headicon", path);
		}
		JsonObject res = new JsonObject();
		res.addProperty("id", id);
		res.addProperty("name", name);
		res.addProperty("lessonId", toInt(form.get("lessonId")));
		res.addProperty("path", path);
		res.addProperty("headicon", owner);
		res.addProperty("type", type);
		res.addProperty("url", path);
		resources.add(res);
		return res;
	}

	/** A small square picture in a colour of its own, for the seed's head icons. */
	static byte[] png(int seed) {
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((seed & 0xff) / 255f, 0.5f, 0.9f);
		for (int x = 0; x < 48; x++) {
			for (int y = 0; y < 48; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	// ---- small helpers ----

	static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static int num(JsonObject o, String key) {
		return toInt(str(o, key));
	}

	static int toInt(String s) {
		try {
			return s == null ? 0 : (int) Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The total of a comma-separated score string such as "5,4,3"; parts that are not numbers count 0. */
	static int sum(String scores) {
		int total = 0;
		for (String part : scores == null ? new String[0] : scores.split(",")) {
			total += toInt(part);
		}
		return total;
	}

	static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static JsonArray array(List<JsonObject> list) {
		JsonArray a = new JsonArray();
		list.forEach(a::add);
		return a;
	}
}
