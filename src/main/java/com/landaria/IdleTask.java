/*
 * Counts unpaused runs in steps of 200; at 300000 it cancels itself and sends action 26 once.
 */
package com.landaria;

import com.demo.FlowController;

import java.util.TimerTask;

public class IdleTask extends TimerTask {
	private int elapsed;
	private boolean paused;
	
	public IdleTask() {
		paused = false;
		elapsed = 0;
	}
	
	public void run() {
		if (paused)
			return;
		elapsed += 200;
		if (elapsed >= 300000) {
			cancel();
			FlowController.getInstance().handleAction(26, null);
		}
	}
	
	public void setPaused(boolean paused) {
		this.paused = paused;
	}
}
