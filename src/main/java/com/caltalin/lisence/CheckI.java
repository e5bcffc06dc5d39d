/*
 * Operations a license checker offers; lisence receives the '&'-separated fields of the decoded
 * server reply.
 */
package com.caltalin.lisence;

public interface CheckI {
	public  void checkMouth();
	public void lisence(String ...args);
	public void checkLost();
	public void checkLogOut();
	public void checkLife();
}
