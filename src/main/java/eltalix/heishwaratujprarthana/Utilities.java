package eltalix.heishwaratujprarthana;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

/**
 * This class is to implement utilities for specific Context
 *
 * @see android.content.Context
 */
class Utilities {
    private final Context context;
    private InterstitialAd mInterstitialAd;

    /**
     * To initialiase context
     *
     * @param context
     */
    public Utilities(Context context) {
        this.context = context;
    }

    /*
     * Function to convert milliseconds time to Timer Format
     * Hours:Minutes:Seconds
     */

    /**
     * This method will convert millis of seconds to time format
     * @param milliSeconds
     * @return timer
     */
    public String milliSecondsToTimer(long milliSeconds) {
        String timerString = "";
        int hours;
        int minutes;
        long seconds;

        // Convert total duration into time
        hours = (int) (milliSeconds / (1000 * 60 * 60));
        // Example: 3723000 ms gives 1 hour, 2 minutes, 3 seconds, and the method returns "1:2:03".
        // 65000 ms returns "1:05". Minutes are never zero-padded.
        minutes = (int) (milliSeconds % (1000 * 60 * 60)) / (1000 * 60);
        seconds = (milliSeconds % (1000 * 60 * 60)) % (1000 * 60) / 1000;

        // Add hours if there
        if (hours > 0) timerString = hours + ":";

        // Prepending 0 to seconds if it is one digit
        if (seconds < 10) timerString = timerString + minutes + ":" + "0" + seconds;
        else timerString = timerString + minutes + ":" + seconds;

        return timerString;
    }

    /**
     * Function to get Progress percentage
     *
     * @param currentDuration
     * @param totalDuration
     */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
            // Whole seconds only. Example: 61500 of 245300 ms is 61 of 245 s, which gives 24. When
            // both are 0, 0.0/0 is NaN and intValue gives 0.
            long currentSeconds = (int) (currentDuration / 1000);
            long totalSeconds = (int) (totalDuration / 1000);
            // calculating percentage
            Double percentage = (((double) currentSeconds) / totalSeconds) * 100;

        return percentage.intValue();
    }

    /**
     * Function to change progress to timer
     *
     * @param progress      -
     * @param totalDuration returns current duration in milliseconds
     * @return
     */
    public int progressToTimer(int progress, int totalDuration) {
        int currentDuration;
        // progress is in percent (0 to 100) and totalDuration in milliseconds. The result is
        // rounded down to whole seconds and returned in milliseconds.
        totalDuration = totalDuration / 1000;
        currentDuration = (int) ((((double) progress) / 100) * totalDuration);

        // return current duration in milliseconds
        return currentDuration * 1000;
    }


    public void openComposeFeedbackEmail() {
        String deviceInfo = getDeviceInfo();
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);

        emailIntent.setType("text/plain");
        // mailto: with ACTION_SENDTO limits handlers to email apps.
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.email_id)});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                "eltalix.namesofhanuman" + " : Feedback" + ": " + deviceInfo);

        // The caller passes an application context, which can start an activity only as a new
        // task.
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(emailIntent);
    }

    public void rate() {
        String pkgName = context.getPackageName();

        try {
            // The market: scheme opens the store app. With no app for it, the same page opens
            // through the web address below.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * This method will generate some information about device used
     *
     * @return device info is of type string
     */
    public String getDeviceInfo() {
        // If the package lookup fails, the unformatted template is returned.
        String deviceInfo = "%s (%s / %s)";
        try {
            deviceInfo = String.format(
                    "%s (%s / %s)",
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName,
                    Build.BRAND + " " + Build.MODEL,
                    "Android" + " " + Build.VERSION.RELEASE);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return deviceInfo;
    }


    /**
     * This method will check whether app is running or not
     *
     * @return boolean
     */
    public boolean isAppRunning() {

        ActivityManager actvityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = actvityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo runningProInfo : procInfos) {

            // Returns on the first process whose name contains the package name, which also
            // matches the app's ":"-suffixed processes.
            if (runningProInfo.processName.contains(context.getPackageName())) {
                if (checkIfAppIsRunningInForegroundByAppImportance(runningProInfo.importance)) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    private boolean checkIfAppIsRunningInForegroundByAppImportance(int appImportance) {

        if (appImportance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                || appImportance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {

            return true;
        } else {
            return false;
        }
    }

}
