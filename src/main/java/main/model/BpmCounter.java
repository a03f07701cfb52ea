package main.model;

/**
 * BPM calculation class. Calculates the BPM from the user's taps.
 * 
 */
public class BpmCounter {

	/**
	 * Indicates whether the calculation was started already.
	 */

	protected boolean started;

	/**
	 * Current number of heart beats recognized.
	 */
	protected int tapCount;

	/**
	 * The time of the last ENTER click.
	 */
	protected long lastTap;

	/**
	 * The tap intervals, at most 20.
	 */
	protected long[] intervals;

	/**
	 * Current BPM value.
	 */
	private String bpm;

	/**
	 * Stays 0 until the first tap, then 2, 4 or 5.
	 */
	private int intensity;

	/**
	 * Default constructor.
	 */
	public BpmCounter() {
		started = false;
		tapCount = 0;
		lastTap = 0;
		// 20 slots cover the highest count of 20. With count N in every-beat mode, indices 0..N-2
		// are filled.
		intervals = new long[20];
		bpm = "0";
	}

	/**
	 * Called whenever the user clicks on the center button. In turn, the BPM
	 * value is calculated.
	 * 
	 * @param now
	 *            The actual time when the user clicks the button.
	 */
	public void onTap(long now) {

		if (Settings.getInstance().isEveryBeat()) {

			if (!started) {
				intensity = 2;
				started = true;
				tapCount = 1;
				lastTap = now;
			} else {
				// how many taps has the user done alas
				tapCount++;

				// calculate the time difference to the last tap. The first
				// BPM value will have index 0 (this calculation started at 2)
				intervals[tapCount - 2] = now - lastTap;

				// the current tap is now the last tap
				lastTap = now;

				// once the last count was reached, show the BPM
				if (tapCount == Settings.getInstance().getCount()) {

					// Example: count 5 with four 800 ms intervals gives a total of 3200, an
					// average of 800, and 60000 / 800 = 75 BPM.
					long total = 0;

					// Sum up all intervals
					for (int i = 0; i < Settings.getInstance().getCount() - 1; i++) {
						System.err.println(": " + intervals[i]);
						total += intervals[i];
					}

					// The average interval is truncated to whole milliseconds before formatting.
					bpm = formatBpm(60000, (int) (total / (Settings
							.getInstance().getCount() - 1)), Settings
							.getInstance().isOneDecimal());

					System.err.println("newBpm: " + bpm);

					// recalculate() also sets the intensity from the whole BPM value.
					recalculate();

				}

			}
		} else

		// the first count has to be skipped to measure the time after the
		// second count has been made
		if (!started) {
			// In this mode the first tap only starts the timer, and the second tap ends the
			// measurement.
			started = true;
			tapCount = 1;
			intensity = 2;
			lastTap = now;
		} else {
			// once the last count was reached, show the BPM
			tapCount = Settings.getInstance().getCount();

			// calculate the difference between the last count and this count
			// and add it to the intervals, being first entry[0]
			intervals[0] = now - lastTap;

			// the current tap is now the last tap
			lastTap = now;

			// The single interval spans count - 1 beats. Example: count 5 with 3200 ms gives 3200
			// / 4 = 800 ms and 75 BPM.
			long total = 0;

			// sum up all intervals
			for (int i = 0; i < 1; i++) {
				total += intervals[i];
				System.err.println(": " + intervals[i]);
			}

			bpm = formatBpm(60000, (int) (total / (Settings.getInstance()
					.getCount() - 1)), Settings.getInstance().isOneDecimal());
			System.err.println("newBpm: " + bpm);
			recalculate();
		}

	}

	/**
	 * Resets the BPM calculation settings and the intervals.
	 */
	public void reset() {

		bpm = "0";
		started = false;
		tapCount = 0;
		lastTap = 0;

		for (int i = 0; i < 20; i++) {
			intervals[i] = 0;
		}

	}

	/**
	 * Once all intervals were tapped, the average interval is calculated
	 * depending on the interval count.
	 */
	public void recalculate() {

		// Fewer than 2 taps give no interval, so the BPM and intensity are left unchanged.
		if (tapCount > 1) {

			long total = 0;

			// sum up
			for (int i = 0; i < tapCount; i++) {
				total += intervals[i];
			}

			// whole BPM value, used for the intensity
			int newBpm = 60000 / (int) (total / (tapCount - 1));

			bpm = formatBpm(60000, (int) (total / (tapCount - 1)), Settings
					.getInstance().isOneDecimal());

			System.err.println(" : = " + bpm);

			if (newBpm >= 300)
				intensity = 5;
			else if (newBpm >= 150)
				intensity = 4;

			else
				intensity = 2;
		}

	}

	/**
	 * Returns the calculated intensity.
	 * 
	 * @return intesity intensity value
	 */
	public int getIntensity() {

		return intensity;
	}

	/**
	 * Returns the current tap count so far.
	 * 
	 * @return current tap count.
	 */
	public int getTapCount() {

		return tapCount;
	}

	/**
	 * Returns the current BPM as String
	 * 
	 * @return BPM
	 */
	public String getBpm() {

		return bpm;

	}

	/**
	 * Truncates and does not round. 60000 / 700 = 85 remainder 500, and 500 * 10 / 700 = 7, giving
	 * "85.7". A denominator of 0 throws.
	 */
	public String formatBpm(int numerator, int denominator, boolean decimal) {
		String sVal = "";
		sVal = sVal + (numerator / denominator);
		if (decimal) {
			sVal = sVal + "." + ((numerator % denominator) * 10 / denominator);
		}
		return sVal;
	}

}
