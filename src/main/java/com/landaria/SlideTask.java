/*
 * Timer task that advances the slideshow: each unpaused run adds 200, and once the slide's
 * duration is reached it wraps the next slide. After the last slide it calls finish, keeps the
 * backlight on for 10000 more (50 runs), then switches the light off and cancels itself.
 */
package com.landaria;

import java.util.TimerTask;
import java.util.Vector;

public class SlideTask extends TimerTask {
	private SlideCanvas canvas;
	private Vector slideTexts;
	private int index, elapsed, duration;
	private boolean finished;
	
	public SlideTask(SlideCanvas canvas) {
		this.canvas = canvas;
		slideTexts = this.canvas.getSlideTexts();
		elapsed = 0;
		duration = this.canvas.getDuration(0);
		index = 0;
		this.canvas.wrapText((String) slideTexts.elementAt(index));
		finished = false;
	}
	
	public void run() {
		canvas.lightOn();
		if (finished) {
			elapsed += 200;
			if (elapsed >= 10000) {
				finished = false;
				canvas.lightOff();
				cancel();
			}
		}
		if (! canvas.isPaused()) {
			elapsed += 200;
			if (elapsed >= duration) {
				if (index < slideTexts.size() - 1) {
					index++;
					elapsed = 0;
					duration = canvas.getDuration(index);
					canvas.wrapText((String) slideTexts.elementAt(index));
				} else {
					finished = true;
					elapsed = 0;
					canvas.finish();
				}
			}
		}
	}
}
