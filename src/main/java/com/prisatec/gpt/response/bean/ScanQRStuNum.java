/*
 * Carries four counters, checkinCount, lateCount, noCheckinCount and totalCount, as plain ints.
 * Nothing here relates them to each other, and each stays 0 until set.
 */
package com.prisatec.gpt.response.bean;

import java.io.Serializable;

public class ScanQRStuNum implements Serializable {
	
	private int checkinCount;
	private int lateCount;
	private int noCheckinCount;
	private int totalCount;
	public int getCheckinCount() {
		return checkinCount;
	}
	public void setCheckinCount(int checkinCount) {
		this.checkinCount = checkinCount;
	}
	public int getLateCount() {
		return lateCount;
	}
	public void setLateCount(int lateCount) {
		this.lateCount = lateCount;
	}
	public int getNoCheckinCount() {
		return noCheckinCount;
	}
	public void setNoCheckinCount(int noCheckinCount) {
		this.noCheckinCount = noCheckinCount;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
