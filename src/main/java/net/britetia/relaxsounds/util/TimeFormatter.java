/*
 * Formats a count of seconds as mm:ss, or as h:mm:ss once there is at least one hour.
 */
package net.britetia.relaxsounds.util;

public class TimeFormatter {

    public static String formatDuration(long seconds){
        String hoursStr;
        String minutesStr;
        String secondsStr;

        long s = seconds % 60;
        long m = (seconds / 60) % 60;
        // Hours wrap at 24. For example, 3725 s gives 1:02:05, 125 s gives 02:05, and 90000 s
        // gives 1:00:00.
        long h = (seconds / 3600) % 24;

        secondsStr = s < 10 ? "0" + s : "" + s;
        minutesStr = m < 10 ? "0" + m : "" + m;
        hoursStr = "" + h;

        if(h > 0){
            return hoursStr + ":" + minutesStr + ":" + secondsStr;
        } else {
            return minutesStr + ":" + secondsStr;
        }
    }

}
