/*
 * Drives CourseManage's requests against the test server: sign-ins, batches and messages, lessons,
 * people, scores, check-ins, profile updates, head icon upload and download, and an in-class test.
 * Every call takes a Handle whose show receives a DataMore and a status. ask passes a fresh Reply,
 * waits until show has set its code and asserts the status, so a request that never answers fails
 * in the wait.
 */
package com.ralsabex.manage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.loopj.request.ResquestService;
import com.prisatec.ServerTestBase;
import com.ralsabex.hostms.Checkin;
import com.ralsabex.hostms.Commentscore;
import com.ralsabex.hostms.Lesson;
import com.ralsabex.hostms.Pipe;
import com.ralsabex.hostms.Question;
import com.ralsabex.hostms.Resourse;
import com.ralsabex.hostms.Speakscore;
import com.ralsabex.hostms.Student;
import com.ralsabex.hostms.Teacher;
import com.ralsabex.hostms.TestOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Consumer;

/** The older protocol as a caller uses it: CourseManage, the server stand-in, the reply spread into DataMore. */
@RunWith(RobolectricTestRunner.class)
public class CourseManageTest extends ServerTestBase {
	/**
	 * JUnit makes a new test instance for each test, so each test gets its own CourseManage.
	 */
	private final CourseManage tm = CourseManage.create();

	private static final class Reply extends Handle {
		DataMore d;
		/**
		 * A real reply always carries a status, so -1 marks that show has not run yet.
		 */
		int code = -1;

		@Override
		public void show(DataMore dataMore, int code) {
			d = dataMore;
			this.code = code;
		}
	}

	/** Sends one request and waits for show; a reply must come with status 200 unless another is expected. */
	private static DataMore ask(Consumer<Handle> call) {
		return ask(200, call);
	}

	private static DataMore ask(int status, Consumer<Handle> call) {
		Reply r = new Reply();
		call.accept(r);
		// Waits on the code rather than the DataMore, because a failed request can deliver a
		// DataMore with nothing set.
		waitFor(() -> r.code != -1);
		assertEquals(status, r.code);
		return r.d;
	}

	private static Pipe pipe(String number) {
		Pipe pipe = new Pipe();
		pipe.setPipe(number);
		return pipe;
	}

	@Test
	public void teacherAndStudentSignIn() {
		Teacher teacher = ask(h -> tm.teacherLogin(h, "admin", "admin123", null)).teacher;
		assertEquals(1, teacher.getTeaId());
		assertEquals("王建国", teacher.getName());
		assertEquals(101, ask(h -> tm.studentLogin(h, "s101", "123456", null)).student.getStuId());
	}

	@Test
	public void failedRequestGivesItsStatusAndPostsTheErrorLog() {
		// A wrong password gives status 401 and no student. The client then posts an error log,
		// which the server records as "wrong name or password".
		DataMore d = ask(401, h -> tm.studentLogin(h, "s101", "wrong", null));
		assertNull(d.student);
		waitFor(() -> server.clientErrors().contains("wrong name or password"));
	}

	/** A reply that waits for the main thread while memory is collected still reaches the caller. */
	@Test
	public void replyWaitingForTheMainThreadOutlivesGarbageCollection() {
		// The Reply is held only by this test while the request is in flight. The sleep and the gc
		// check that the pending reply is still kept alive and delivered with 200.
		Reply r = new Reply();
		tm.getLessonList(r, pipe("2"));
		sleep(1000);
		System.gc();
		waitFor(() -> r.code != -1);
		assertEquals(200, r.code);
	}

	@Test
	public void batchListAndMessages() {
		// One batch list request also fills messageList. Its first message title means
		// "satisfaction survey".
		DataMore d = ask(tm::getPipeList);
		assertEquals(2, d.pipeList.size());
		assertEquals("2", d.pipeList.get(1).getPipe());
		assertEquals("满意度调查", d.messageList.get(0).getTitle());
		assertEquals(3, ask(tm::getMessage).messageList.size());
	}

	@Test
	public void batchLessonsTeachersAndStudents() {
		List<Lesson> lessons = ask(h -> tm.getLessonList(h, pipe("2"))).lessonList;
		// Batch 2 has 9 lessons, each with a date. Batch 2 has 4 teachers and batch 1 has 2
		// students.
		assertEquals(9, lessons.size());
		assertTrue(lessons.stream().allMatch(l -> l.getLessondate() != null));
		assertEquals(4, ask(h -> tm.getPipeTeacher(h, pipe("2"))).teacherList.size());
		assertEquals(2, ask(h -> tm.getPipeStudent(h, pipe("1"))).studentList.size());
	}

	@Test
	public void commentScoresPutAndRead() {
		Teacher teacher = ask(h -> tm.teacherLogin(h, "zhangwei", "zhangwei123", null)).teacher;
		Commentscore c = new Commentscore();
		c.setLessonId(201);
		c.setStudentId(101);
		c.setTeaId(teacher.getTeaId());
		// The score is sent as one comma-separated string, "5,4,5", and comes back unchanged.
		c.setScore("5,4,5");
		c.setRemark("讲得好");
		assertEquals("5,4,5", ask(h -> tm.putCommentscore(h, c)).commentscore.getScore());

		Commentscore asked = new Commentscore();
		asked.setLessonId(201);
		asked.setStudentId(101);
		// The score is read back by lesson and student alone, without a teacher id.
		assertEquals("讲得好", ask(h -> tm.getCommentscore(h, asked)).commentscore.getRemark());
		List<Commentscore> his = ask(h -> tm.getCommentscores(h, teacher)).commentscoreList;
		// Only the score just put belongs to zhangwei, so his list has exactly one entry.
		assertEquals(1, his.size());
		assertEquals(teacher.getTeaId(), his.get(0).getTeaId());
	}

	@Test
	public void speakingScoreReachesTheStudent() {
		Speakscore s = new Speakscore();
		s.setLessonId(203);
		s.setStudentId(102);
		s.setTeaId(2);
		s.setScore("5,8,9");
		assertEquals("5,8,9", ask(h -> tm.putSpeakscore(h, s)).speakscore.getScore());
		Student student = ask(h -> tm.getPipeStudent(h, pipe("2"))).studentList.get(1);
		assertEquals(102, student.getStuId());
		// getIteratorSpeakscore is cast to List here. Student 102, second in batch 2, now holds
		// the one speaking score.
		assertEquals(1, ((List<?>) student.getIteratorSpeakscore()).size());
	}

	@Test
	public void checkInAndTheLessonsList() {
		Checkin c = new Checkin();
		c.setLessonId(205);
		c.setStudentId(106);
		Checkin back = ask(h -> tm.putCheckin(h, c)).checkin;
		// The check-in comes back with the student's name and a check score of 2 filled in by the
		// server.
		assertEquals("郑雪", back.getStudentName());
		assertEquals(2f, back.getCheckScore(), 0);
		Lesson lesson = new Lesson();
		lesson.setId(205);
		List<Checkin> list = ask(h -> tm.getCheckinList(h, lesson)).checkinList;
		// Lesson 205 then lists 6 check-ins, and student 106's is one of them.
		assertEquals(6, list.size());
		assertTrue(list.stream().anyMatch(x -> x.getStudentId() == 106));
	}

	@Test
	public void studentAndTeacherInfoUpdated() {
		Student student = ask(h -> tm.studentLogin(h, "s102", "123456", null)).student;
		student.setPhone("13911112222");
		assertEquals("13911112222", ask(h -> tm.putStudentInfo(h, student)).student.getPhone());
		// The new phone also appears in the batch's student list, so the update was stored, not
		// only echoed.
		assertEquals("13911112222", ask(h -> tm.getPipeStudent(h, pipe("2"))).studentList.get(1).getPhone());

		Teacher teacher = ask(h -> tm.teacherLogin(h, "lijing", "lijing123", null)).teacher;
		teacher.setPost2("教学办");
		// The reply to the teacher update is not checked. A later sign-in proves post2 was stored.
		ask(h -> tm.putTeacherInfo(h, teacher));
		assertEquals("教学办", ask(h -> tm.teacherLogin(h, "lijing", "lijing123", null)).teacher.getPost2());
	}

	@Test
	public void headIconUploadDownloadAndUploadAgain() throws Exception {
		File dir = Files.createTempDirectory("icon").toFile();
		File icon = new File(dir, "head.png");
		Files.write(icon.toPath(), new byte[] { 1, 2, 3, 4 });
		Resourse up = new Resourse();
		up.setFile(icon);
		up.setName(icon.getAbsolutePath());
		// Head icon 3 with type 1 is stored under /head/t3- followed by a suffix.
		up.setHeadicon(3);
		up.setType(1);
		Resourse stored = ask(h -> tm.upHeadIcon(h, up)).resourse;
		assertTrue(stored.getUrl().startsWith("/head/t3-"));

		// a Resourse that names a stored file, with a file to fill: the download branch
		File copy = new File(dir, "copy.png");
		stored.setFile(copy);
		// The same call with the stored Resourse and an empty file downloads the icon. The copy
		// must then hold the four bytes sent.
		ask(h -> tm.upHeadIcon(h, stored));
		assertArrayEquals(new byte[] { 1, 2, 3, 4 }, Files.readAllBytes(copy.toPath()));

		// Uploading the first Resourse again still succeeds and gets a new /head/t3- address.
		assertTrue(ask(h -> tm.upHeadIcon(h, up)).resourse.getUrl().startsWith("/head/t3-"));
	}

	/** One ResquestService sending a file twice posts both to the upload address. */
	@Test
	public void oneServiceUploadsTwice() throws Exception {
		File icon = Files.createTempFile("head", ".png").toFile();
		Files.write(icon.toPath(), new byte[] { 1, 2 });
		ResquestService service = new ResquestService(DataUtil.PATH);
		// The same parameter array and file are sent twice on one ResquestService. Both sends must
		// end with 200.
		String[] parame = { null, "0", icon.getAbsolutePath(), "0", null, "3", "1" };
		for (int i = 0; i < 2; i++) {
			Reply r = new Reply();
			service.connect(r, parame, icon);
			waitFor(() -> r.code != -1);
			assertEquals(200, r.code);
		}
	}

	@Test
	public void inClassTest() {
		DataMore started = ask(h -> tm.startExam(h, 201, 60));
		assertTrue(started.backeCode > 0);
		// Starting the exam on lesson 201 with 60 gives a positive code and the seconds left, just
		// under or at 60 after the round trip.
		assertTrue(started.backSecond > 55 && started.backSecond <= 60);
		List<Question> questions = ask(h -> tm.getQuestion(h, 201, null)).questions;
		assertEquals(2, questions.size());
		Question first = questions.get(0);
		assertEquals("全科医学的核心服务对象是", first.getTitle());
		assertEquals(4, first.getOptions().size());

		TestOption option = new TestOption();
		option.setQuestionId(first.getId());
		option.setStudentId(101);
		option.setCounta(1);
		TestOption tally = ask(h -> tm.putOption(h, option)).testOption;
		// counta 1 picks the first option. The tally counts one answer, and one right answer, for
		// the question.
		assertEquals(1, tally.getPcount());
		assertEquals(1, tally.getRight());

		assertEquals(1, ask(h -> tm.getQuestionResult(h, first)).question.getResult().getCounta());
		first.setStudentId(101);
		List<TestOption> answers = ask(h -> tm.getStuQuestionResult(h, first)).question.getAnswers();
		// Student 101's answer for the first question reads "A".
		assertEquals("A", answers.get(0).toString());

		// Stopping leaves 0 seconds. An answer sent after that is refused with status 409.
		assertEquals(0, ask(h -> tm.stopExam(h, 201)).backSecond);
		ask(409, h -> tm.putOption(h, option));
	}
}
