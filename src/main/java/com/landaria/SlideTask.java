package com.landaria;

import java.util.TimerTask;
import java.util.Vector;

public class SlideTask extends TimerTask {
	private SlideCanvas canvas;
	private Vector slideNames;
	private int index, elapsed, duration;
	private boolean finished;
	
	public SlideTask(SlideCanvas canvas) {
		this.canvas = canvas;
		slideNames = this.canvas.getSlideNames();
		elapsed = 0;
		duration = this.canvas.getDuration(0);
		index = 0;
		this.canvas.wrapText((String) slideNames.elementAt(index));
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
				if (index < slideNames.size() - 1) {
					index++;
					elapsed = 0;
					duration = canvas.getDuration(index);
					canvas.wrapText((String) slideNames.elementAt(index));
				} else {
					finished = true;
					elapsed = 0;
					canvas.finish();
				}
			}
		}
	}
}
