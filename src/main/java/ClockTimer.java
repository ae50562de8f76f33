/**
 * Counts time in tenths of a second and keeps it split into five display digits. The constructor
 * sets ticks and digits from a starting number of seconds. The run loop only continues while
 * running is true, so that flag must be set before the thread starts. Each 100 ms pass steps ticks
 * up or down while counting is set.
 */
final class ClockTimer implements Runnable {
	boolean running = false;
	boolean counting = false;
	private boolean countingUp = true;
	// tenths of a second
	int ticks;
	int seconds;
	// minutes (hundreds, tens, units), then seconds (tens, units)
	int[] digits = new int[5];
	Thread thread;

	ClockTimer(int initialSeconds, boolean countUp) {
		ticks = initialSeconds * 10;
		countingUp = countUp;
		seconds = ticks / 10;
		// For example, 125 seconds gives 2 minutes and 5 seconds, so the digits become 0,0,2,0,5.
		digits[0] = seconds / 60 / 100;
		digits[1] = seconds / 60 % 100 / 10;
		digits[2] = seconds / 60 % 10;
		digits[3] = seconds % 60 / 10;
		digits[4] = seconds % 60 % 10;
	}

	public final void run() {
		try {
			while (running) {
				Thread.sleep(100L);
				if (counting) {
					if (countingUp) {
						ticks++;
					} else {
						ticks--;
					}
				}
				seconds = ticks / 10;
				// from 100 minutes on the shown digits stay at 99:99
				if ((digits[0] = seconds / 60 / 100) > 0) {
					digits[1] = 9;
					digits[2] = 9;
					digits[3] = 9;
					digits[4] = 9;
				} else {
					digits[1] = seconds / 60 % 100 / 10;
					digits[2] = seconds / 60 % 10;
					digits[3] = seconds % 60 / 10;
					digits[4] = seconds % 60 % 10;
				}
			}
		} catch (Exception exception) {
			return;
		}
	}
}
