/*
 * Pins Utilities' time text and progress conversions, which count only whole seconds.
 */
package com.welvotor.english.listen.speaking.listening.ielts.toeic.full.helper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilitiesTest {
    private final Utilities utilities = new Utilities();

    @Test
    public void timerTextUnderAndOverAnHour() {
        // Traces: 9999 ms is 9 s, so 0:09; 750000 ms is 12 min 30 s; 3725000 ms is 1 h 2 min 5 s,
        // so 1:2:05, with minutes not padded.
        assertEquals("0:09", utilities.milliSecondsToTimer(9999));
        assertEquals("12:30", utilities.milliSecondsToTimer(750000));
        assertEquals("1:2:05", utilities.milliSecondsToTimer(3725000));
    }

    @Test
    public void progressAndTimeConvertInWholeSeconds() {
        // 30999 of 120000 ms is 30 of 120 s, which is 25. A 999 ms total is 0 whole seconds, and
        // the expected result is Integer.MAX_VALUE. Half of 245 s is 122 s, which is 122000 ms.
        assertEquals(25, utilities.getProgressPercentage(30999, 120000));
        assertEquals(Integer.MAX_VALUE, utilities.getProgressPercentage(1500, 999));
        assertEquals(122000, utilities.progressToTimer(50, 245600));
    }
}
