/*
 * Push payload parsed by Gson: type selects the kind of message, and msg carries the evaluation
 * switch for one lesson. Both classes have getters only.
 */
package com.prisatec.gpt.response.bean;

import java.io.Serializable;

/**
 * 推送消息，如 {"type":1,"msg":{"lessonId":"12","status":1}}。type 见 PushType。
 */
public class PushNotice implements Serializable {
	private int type;
	private Msg msg;

	public int getType() {
		return type;
	}
	public Msg getMsg() {
		return msg;
	}

	/**
	 * 评教开关消息：课程 id 与新的评教状态（RemarkState 的 code，写入 Lesson.open）
	 */
	public static class Msg implements Serializable {
		private String lessonId;
		private int status;

		public String getLessonId() {
			return lessonId;
		}
		public int getStatus() {
			return status;
		}
	}
}
