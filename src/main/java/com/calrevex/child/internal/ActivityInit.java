/*
 * Contract for activity setup: one initialization step and one listener-binding step.
 */
package com.calrevex.child.internal;

public interface ActivityInit {
	
	void init();
	
	void bindListener();
}
