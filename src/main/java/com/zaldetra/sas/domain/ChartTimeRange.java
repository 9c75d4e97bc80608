/*
 * Holds a chart time window in epoch seconds. One constructor takes both bounds as given. The
 * other ends the window at the current time rounded up to the next 5-minute mark (for 1 hour of
 * history) or quarter-hour mark (for any other duration), then starts it that many hours earlier.
 */
package com.zaldetra.sas.domain;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class ChartTimeRange {
	
	private int startTime;
	private int endTime;

	public ChartTimeRange(int historyDuration) {
		GregorianCalendar now = new GregorianCalendar();
		int currMinute = now.get(Calendar.MINUTE);

		now.set(Calendar.SECOND, 0);
		now.set(Calendar.MILLISECOND, 0);

		// With 1 hour of history at 10:07, rem is 2, so the minute becomes 10 and the end is
		// 10:10.
		if (historyDuration == 1) {
			int rem = currMinute % 5;
			if (rem > 0) {
				currMinute = currMinute + 5 - rem;
				now.set(Calendar.MINUTE, currMinute);
			}
		} else {
			// For other durations, 10:07 becomes 10:15. At 10:50 the minute is set to 60, which
			// the lenient calendar rolls over to 11:00. Minute 0 is left unchanged.
			if (currMinute > 0 && currMinute <= 15) {
				currMinute = currMinute + 15 - currMinute;
				now.set(Calendar.MINUTE, currMinute);
			} else if (currMinute > 15 && currMinute <= 30) {
				currMinute = currMinute + 30 - currMinute;
				now.set(Calendar.MINUTE, currMinute);
			} else if (currMinute > 30 && currMinute <= 45) {
				currMinute = currMinute + 45 - currMinute;
				now.set(Calendar.MINUTE, currMinute);
			} else if (currMinute > 45 && currMinute <= 59) {
				currMinute = currMinute + 60 - currMinute;
				now.set(Calendar.MINUTE, currMinute);
			}
		}

		this.endTime = (int) (now.getTime().getTime() / 1000);
		// For example, a 24-hour history starts 86400 seconds before the end.
		this.startTime = this.endTime - historyDuration * 60 * 60;
	}

	public ChartTimeRange(int startTime, int endTime) {
		this.startTime = startTime;
		this.endTime = endTime;
	}

	/**
	 * @return the startTime
	 */
	public int getStartTime() {
		return startTime;
	}

	/**
	 * @return the endTime
	 */
	public int getEndTime() {
		return endTime;
	}

}
