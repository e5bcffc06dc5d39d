/*
 * Lists the operations the app can request, each pairing a numeric code string with a short name.
 * Callers read the pair through getCode and getDesc.
 */
package com.prisatec.gpt.request;

public enum Token {
	
	APP_LOGIN("1001","AppLogin"),
	
	FIND_PERSON_INFO("5001", "FindPersonInfo"),
	UPDATE_PASSWORD("5002", "UpdateMyPassword"),
	FIND_PEOPLE_BATCH("5003", "FindPeopleBatch"),
	FIND_BATCH("5004", "FindBatch"),
	FIND_COURSE_BATHCH("5005", "FindCourseBatch"),
	FIND_TEACHERING_SCORE("5006", "FindTeacheringScore"),
	FIND_COURSE_CHECKIN("5007", "FindCourseCheckin"),
	FIND_COURSE_CHECKIN_DETAIL("5008", "FindCourseCheckinDetail"),
	SCAN_CODE_SIGN("5009", "ScanCodeSign"),
	ADD_TRY_SPEAK_SCORING("5010", "AddTrySpeakScoring"),
	COURSE_EVALUATION("5011", "CourseEvaluation"),
	FIND_STUDENT_SCORE("5012", "FindStudentScore"),
	FIND_SCORE_STANDARD("5013", "FindScoreStandard"),
	FIND_STUDENT_SCORE_LIST("5014", "FindStudentScoreList"),
	FIND_STUDENT_REMARK("5015", "FindStudentRemark"),
	FIND_SAME_GROUP_STUDENT("5017", "FindSameGroupStudent"),
	FIND_SCORE_TONGJI("5018", "FindScoreTongJi"),
	START_TEACHERING_SCORE("5019", "StartTeacheringScore"),
	END_TEACHERING_SCORE("5020", "EndTeacheringScore");
	
	
	private String code;
	private String desc;
	/**
	 * Returns the digit string given at the declaration, e.g. "1001" for APP_LOGIN.
	 */
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	/**
	 * Enum constructors are implicitly private, so the pairs come only from the declarations
	 * above. The public setters, though, change a constant that is shared by the whole process.
	 */
	Token(String code, String desc) {
		this.code = code;
	    this.desc = desc;
	}
}
