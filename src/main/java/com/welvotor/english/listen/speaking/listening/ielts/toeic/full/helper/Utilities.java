/*
 * Converts media positions between milliseconds, timer text and 0–100 seek-bar percentages,
 * truncating to whole seconds throughout.
 */
package com.welvotor.english.listen.speaking.listening.ielts.toeic.full.helper;

public class Utilities {
    public String milliSecondsToTimer(long milliseconds){
        String finalTimerString = "";
        String secondsString = "";


        // 3725000 ms gives 1 h, 2 min, 5 s, formatted "1:2:05"; minutes are not padded, and under
        // an hour the hours are omitted, so 65000 gives "1:05".
        int hours = (int)( milliseconds / (1000*60*60));
        int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
        int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);

        if(hours > 0){
            finalTimerString = hours + ":";
        }

        if(seconds < 10){
            secondsString = "0" + seconds;
        }else{
            secondsString = "" + seconds;
        }

        finalTimerString = finalTimerString + minutes + ":" + secondsString;

        // return timer string
        return finalTimerString;
    }

    public int getProgressPercentage(long currentDuration, long totalDuration){
        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);

        // 45500 of 180000 ms gives 45 / 180 = 25; a total under one second makes totalSeconds 0.
        double percentage =(((double)currentSeconds)/totalSeconds)*100;

        return (int) percentage;
    }

    public int progressToTimer(int progress, int totalDuration) {
        totalDuration = totalDuration / 1000;
        // Progress 25 of 180500 ms gives 25% of 180 s = 45 s, returned as 45000.
        int currentDuration = (int) ((((double)progress) / 100) * totalDuration);

        return currentDuration * 1000;
    }
}
