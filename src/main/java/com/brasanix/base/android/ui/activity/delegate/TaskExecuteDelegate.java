/*
 * A callback pair that tells its implementer whether a task succeeded or failed.
 */
package com.brasanix.base.android.ui.activity.delegate;

public interface TaskExecuteDelegate {

	public void executeSuccess();

	public void executeFail();
}
