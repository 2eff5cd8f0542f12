/*
 * Keeps a sign-in reminder notification for the day after the user signs in. Profile and sign-in
 * state live in static fields mirrored to one SharedPreferences file: each setter writes both, and
 * init reloads them. setLastSigninTime stamps the sign-in and calls registPush, which sets two
 * RTC_WAKEUP alarms: one for AlarmPushReceiver 24 hours later and one for AlarmDeletePushReceiver
 * at 23:54 that day. notifyPush decides by calendar day whether to show the custom-layout
 * notification, and removeAllPush clears it. getInstance must run first, because the members that
 * touch Android read the static context it sets.
 */
package com.om.push.local;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.Calendar;

/**
 * All state is static, so the methods that return an instance all hand back mInstance, which
 * allows chained calls such as getInstance(ctx).init().notifyPush().
 */
public class LocalPushNotificationManager {

    public static final String TAG = LocalPushNotificationManager.class.getSimpleName();

    /**
     * Created lazily by getInstance and never cleared.
     */
    private static LocalPushNotificationManager mInstance = null;
    /**
     * Replaced with the application context on every getInstance call, so the short-lived context
     * of a receiver or service is not kept.
     */
    private static Context mContext;

    /**
     * One preferences file holds all the keys below, and the m-fields mirror them in memory.
     */
    private static final String SP_NAME = "sp_file";
    private static final String USER_NAME = "UserName";
    private static final String USER_ARCHIVEMENT = "UserArchivement";
    private static final String SIGNIN_TYPE = "SigninType";
    private static final String SIGNIN_COUNT = "SigninCount";
    private static final String LAST_SIGNIN_TIME = "LastSigninTime";
    private static final String LAST_PUSH_TIME = "LastPushTime";
    private static final String NEED_PUSH = "NeedPush";

    /**
     * These in-memory copies start at these defaults in every new process and hold stored values
     * only after init or the matching setter.
     */
    private static String mUserName = "";
    private static int mUserArchivementIndex = 0;
    private static String mSigninType = "";
    private static int mSigninCount = 0;
    private static long mLastSigninTime = 0;
    private static long mLastPushTime = 0;
    /**
     * Defaults to true, and init keeps the current in-memory value when the key was never stored.
     */
    private static boolean mNeedPush = true;

    /**
     * Drawable names for the medal image and the small icon. They are indexed by
     * mUserArchivementIndex, so that index must stay within 0–9 or notifyPush throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] ArchiveMedals = {
            "push_medal_01",
            "push_medal_02",
            "push_medal_03",
            "push_medal_04",
            "push_medal_05",
            "push_medal_06",
            "push_medal_07",
            "push_medal_08",
            "push_medal_09",
            "push_medal_10",
    };
    /**
     * String resource names for the title suffix, indexed by the same index as ArchiveMedals.
     */
    private static final String[] ArchiveName = {
            "archive_01",
            "archive_02",
            "archive_03",
            "archive_04",
            "archive_05",
            "archive_06",
            "archive_07",
            "archive_08",
            "archive_09",
            "archive_10",
    };

    /**
     * Fixed notification id shared by notifyPush and testPush, so each post replaces the previous
     * one instead of stacking.
     */
    private static final int PUSH_ID = 1024;

    /**
     * Refreshes mContext on every call, even after the instance exists; the log line dereferences
     * it, so the context passed in must not be null.
     */
    public static LocalPushNotificationManager getInstance(Context context) {
        mContext = context.getApplicationContext();
        Log.e(TAG, "context : " + mContext.toString());
        if (mInstance == null)
            mInstance = new LocalPushNotificationManager();
        return mInstance;
    }

    public LocalPushNotificationManager startRegistService() {
        mContext.startService(new Intent(mContext, LocalPushRegistService.class));
        return mInstance;
    }

    public LocalPushNotificationManager startNotifyService() {
        // Called from AlarmPushReceiver when the push alarm fires.
        mContext.startService(new Intent(mContext, LocalPushNotifyService.class));
        return mInstance;
    }

    /**
     * Reloads every in-memory field from preferences, with these defaults for keys never written:
     * name "Hero", sign-in type "coin", counts and times 0. Any process that did not run the
     * setters needs this call, or notifyPush sees sign-in and push times of 0.
     */
    public LocalPushNotificationManager init() {
        SharedPreferences sp = mContext.getSharedPreferences(SP_NAME, Context.MODE_APPEND);
        mUserName = sp.getString(USER_NAME, "Hero");
        mUserArchivementIndex = sp.getInt(USER_ARCHIVEMENT, 0);
        mSigninType = sp.getString(SIGNIN_TYPE, "coin");
        mSigninCount = sp.getInt(SIGNIN_COUNT, 0);
        mLastSigninTime = sp.getLong(LAST_SIGNIN_TIME, 0);
        mLastPushTime = sp.getLong(LAST_PUSH_TIME, 0);
        mNeedPush = sp.getBoolean(NEED_PUSH, mNeedPush);
        Log.e(TAG, "Init : " + sp.getAll().toString() + " , context : " + mContext.getApplicationInfo().processName);
        return mInstance;
    }

    /**
     * Each setter updates the static field first and then commits synchronously, so the value is
     * on disk before the method returns; getInstance must already have set mContext.
     */
    public static void setNeedPush(boolean needPush) {
        mNeedPush = needPush;
        SharedPreferences sp = mContext.getSharedPreferences(SP_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean(NEED_PUSH, mNeedPush);
        ed.commit();
        Log.e(TAG, "setNeedPush : " + mNeedPush + " , context :  " + mContext.getApplicationInfo().processName);
    }

    public static void setUserName(String userName) {
        mUserName = userName;
        SharedPreferences sp = mContext.getSharedPreferences(SP_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString(USER_NAME, mUserName);
        ed.commit();
        Log.e(TAG, "setUserName : " + mUserName + " , context :  " + mContext.getApplicationInfo().processName);
    }

    public static void setUserArchivementIndex(int userArchivementIndex) {
        mUserArchivementIndex = userArchivementIndex;
        SharedPreferences sp = mContext.getSharedPreferences(SP_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor ed = sp.edit();
        ed.putInt(USER_ARCHIVEMENT, mUserArchivementIndex);
        ed.commit();
        Log.e(TAG, "setUserArchivementIndex : " + mUserArchivementIndex + " , context :  " + mContext.getApplicationInfo().processName);
    }

    public static void setSigninType(String signinType) {
        mSigninType = signinType;
        SharedPreferences sp = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString(SIGNIN_TYPE, mSigninType);
        ed.commit();
        Log.e(TAG, "setSigninType : " + mSigninType + " , context :  " + mContext.getApplicationInfo().processName);
    }

    public static void setSigninCount(int signinCount) {
        mSigninCount = signinCount;
        SharedPreferences sp = mContext.getSharedPreferences(SP_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor ed = sp.edit();
        ed.putInt(SIGNIN_COUNT, mSigninCount);
        ed.commit();
        Log.e(TAG, "setSigninCount : " + mSigninCount + " , context :  " + mContext.getApplicationInfo().processName);
    }

    /**
     * Stamps the current time as the sign-in moment, persists it, then reschedules both alarms
     * through registPush; mInstance must already exist or the last line throws
     * NullPointerException.
     */
    public static void setLastSigninTime() {
        mLastSigninTime = System.currentTimeMillis();
        SharedPreferences sp = mContext.getSharedPreferences(SP_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor ed = sp.edit();
        ed.putLong(LAST_SIGNIN_TIME, mLastSigninTime);
        ed.commit();
        Log.e(TAG, "setLastSigninTime : " + mLastSigninTime + " , context :  " + mContext.getApplicationInfo().processName);
        mInstance.registPush();
    }

    public static long getLastSigninTime() {
        return mLastSigninTime;
    }

    /**
     * Recorded by notifyPush when it posts, so the same-day check blocks a second post that day.
     */
    private void setLastPushTime() {
        mLastPushTime = System.currentTimeMillis();
        SharedPreferences sp = mContext.getSharedPreferences(SP_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor ed = sp.edit();
        ed.putLong(LAST_PUSH_TIME, mLastPushTime);
        ed.commit();
        Log.e(TAG, "setLastPushTime : " + mLastPushTime + " , context :  " + mContext.getApplicationInfo().processName);
    }

    private long getLastPushTime() {
        return mLastPushTime;
    }

    /**
     * Posts the reminder only when pushing is enabled, nothing was posted today, the user has not
     * signed in today, and today is the calendar day after the last sign-in. Example: a sign-in at
     * 20:00 on day 100 of the year posts on a call at any time during day 101, and never on day
     * 102 or later.
     */
    public LocalPushNotificationManager notifyPush() {
        if (!mNeedPush) {//不需要push,不往下走
            return mInstance;
        }
        Log.e(TAG, "notify push");
        // Comparisons use YEAR plus DAY_OF_YEAR, so they work on calendar days in the default time
        // zone rather than on elapsed hours.
        Calendar calendarNow = Calendar.getInstance(), calendarLastPush = Calendar.getInstance(), calendarLastSignin = Calendar.getInstance();
        calendarNow.setTimeInMillis(System.currentTimeMillis());
        calendarLastPush.setTimeInMillis(getLastPushTime());
        calendarLastSignin.setTimeInMillis(getLastSigninTime());
        if (calendarNow.get(Calendar.YEAR) == calendarLastPush.get(Calendar.YEAR) && calendarNow.get(Calendar.DAY_OF_YEAR) == calendarLastPush.get(Calendar.DAY_OF_YEAR)) {//同一天不会重复push
            return mInstance;
        }
        if (calendarNow.get(Calendar.YEAR) == calendarLastSignin.get(Calendar.YEAR) && calendarNow.get(Calendar.DAY_OF_YEAR) == calendarLastSignin.get(Calendar.DAY_OF_YEAR)) {//刚刚签到后也不会push
            return mInstance;
        }
        // Moves the sign-in time forward 24 hours; Calendar rolls the year over, so a sign-in on
        // the last day of a year still matches the first day of the next.
        calendarLastSignin.add(Calendar.HOUR, 24);
        if (calendarNow.get(Calendar.YEAR) == calendarLastSignin.get(Calendar.YEAR) && calendarNow.get(Calendar.DAY_OF_YEAR) == calendarLastSignin.get(Calendar.DAY_OF_YEAR)) {
            Log.e(TAG, "notify push success");
            // Marked before the notification is built, so a repeated call later today returns at
            // the same-day check.
            setLastPushTime();
            // Layout, view ids and drawables are looked up by name at run time, and getIdentifier
            // returns 0 when a name is not found.
            RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), mContext.getResources().getIdentifier("local_push", "layout", mContext.getPackageName()));
            remoteViews.setImageViewResource(mContext.getResources().getIdentifier("wm_icon", "id", mContext.getPackageName()), mContext.getResources().getIdentifier(ArchiveMedals[mUserArchivementIndex], "drawable", mContext.getPackageName()));
            // The title is the user's name in quotes followed by the archive string for the
            // current index.
            String nameString = "尊贵的‘" + mUserName + "’" + mContext.getResources().getString(mContext.getResources().getIdentifier(ArchiveName[mUserArchivementIndex], "string", mContext.getPackageName())) + "：";
            remoteViews.setTextViewText(mContext.getResources().getIdentifier("wm_title", "id", mContext.getPackageName()), nameString);
            remoteViews.setTextViewText(mContext.getResources().getIdentifier("wm_hint", "id", mContext.getPackageName()), "请点击领取签到大礼");
            // The sign-in type picks the drawable by prefix: the default "coin" looks up
            // push_coin, and a count of 3 shows as "x3".
            remoteViews.setImageViewResource(mContext.getResources().getIdentifier("wm_type", "id", mContext.getPackageName()), mContext.getResources().getIdentifier("push_" + mSigninType, "drawable", mContext.getPackageName()));
            remoteViews.setTextViewText(mContext.getResources().getIdentifier("wm_count", "id", mContext.getPackageName()), "x" + mSigninCount);
            // Tapping opens the app's launcher activity in a new task, with a boolean extra that
            // activity can read to tell it came from this notification.
            Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.putExtra("Launch_From_Notification", true);
            // Request code 0 with FLAG_CANCEL_CURRENT drops any earlier content intent and creates
            // a fresh one carrying the current extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext)
                    .setSmallIcon(mContext.getResources().getIdentifier(ArchiveMedals[mUserArchivementIndex], "drawable", mContext.getPackageName()))
                    .setContent(remoteViews)
                    .setContentIntent(pendingIntent);
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting under PUSH_ID replaces any reminder still on screen.
            notificationManager.notify(PUSH_ID, builder.build());
        }
        return mInstance;
    }

    /**
     * Schedules the reminder 24 hours after the stored sign-in and its removal at 23:54 on that
     * day. Example: a sign-in at 23:45 on day 100 gives a push at 23:30 and a removal at 23:54 on
     * day 101; a sign-in at 09:10 gives 09:10 and 23:54 on day 101.
     */
    public LocalPushNotificationManager registPush() {
        Log.e(TAG, "regist push");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getLastSigninTime());
        Log.e(TAG, "current calendar : " + "year , " + calendar.get(Calendar.YEAR) + " ; day of year , " + calendar.get(Calendar.DAY_OF_YEAR) + " ; hour and mins , " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE));
        // push one day after sign-in, but no later than 23:30
        calendar.add(Calendar.HOUR, 24);
        // Only minutes 31–59 of hour 23 are clamped and seconds are kept, so the push is at
        // 23:30:59 at the latest and always comes before the 23:54 removal.
        if (calendar.get(Calendar.HOUR_OF_DAY) == 23 && calendar.get(Calendar.MINUTE) > 30) {
            calendar.set(Calendar.MINUTE, 30);
        }
        Log.e(TAG, "push calendar : " + "year , " + calendar.get(Calendar.YEAR) + " ; day of year , " + calendar.get(Calendar.DAY_OF_YEAR) + " ; hour and mins , " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE));

        Intent pushIntent = new Intent(mContext, AlarmPushReceiver.class);
        pushIntent.setAction("PUSH_CLOCK");
        // FLAG_CANCEL_CURRENT cancels the earlier intent for the same receiver and action, so
        // after a repeat call only the latest alarms deliver.
        PendingIntent senderPush = PendingIntent.getBroadcast(mContext, 0, pushIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        Intent deletePushIntent = new Intent(mContext, AlarmDeletePushReceiver.class);
        deletePushIntent.setAction("DELETE_PUSH_CLOCK");
        PendingIntent senderDelete = PendingIntent.getBroadcast(mContext, 0, deletePushIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device at the wall-clock time. A time already past, such as when no
        // sign-in is recorded (time 0), fires right away.
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), senderPush);
        // the notification is removed at 23:54 of the same day
        calendar.set(Calendar.MINUTE, 54);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), senderDelete);

        Log.e(TAG, "delete push calendar : " + "year , " + calendar.get(Calendar.YEAR) + " ; day of year , " + calendar.get(Calendar.DAY_OF_YEAR) + " ; hour and mins , " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE));

        return mInstance;
    }

    /**
     * Cancels every notification this app has posted, not only PUSH_ID.
     */
    public LocalPushNotificationManager removeAllPush() {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        return mInstance;
    }

    /**
     * Sets the same two alarms as registPush, but relative to now: the push in 120 seconds and the
     * removal 120 seconds after that, 240 seconds from now. It builds the same intents, so it
     * replaces any alarms registPush set.
     */
    public LocalPushNotificationManager testRegistPush() {
        Intent pushIntent = new Intent(mContext, AlarmPushReceiver.class);
        pushIntent.setAction("PUSH_CLOCK");
        PendingIntent senderPush = PendingIntent.getBroadcast(mContext, 0, pushIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        Intent deletePushIntent = new Intent(mContext, AlarmDeletePushReceiver.class);
        deletePushIntent.setAction("DELETE_PUSH_CLOCK");
        PendingIntent senderDelete = PendingIntent.getBroadcast(mContext, 0, deletePushIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

        calendar.add(Calendar.SECOND, 120);
        Log.e(TAG, "push calendar : " + "year , " + calendar.get(Calendar.YEAR) + " ; day of year , " + calendar.get(Calendar.DAY_OF_YEAR) + " ; hour and mins , " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE));
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), senderPush);

        calendar.add(Calendar.SECOND, 120);
        Log.e(TAG, "delete calendar : " + "year , " + calendar.get(Calendar.YEAR) + " ; day of year , " + calendar.get(Calendar.DAY_OF_YEAR) + " ; hour and mins , " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE));
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), senderDelete);
        return mInstance;
    }

    /**
     * Posts a fixed "Hello Push" notification with the first medal at once, skipping the mNeedPush
     * and day checks and setting no tap action.
     */
    public LocalPushNotificationManager testPush() {
        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), mContext.getResources().getIdentifier("local_push", "layout", mContext.getPackageName()));
        remoteViews.setImageViewResource(mContext.getResources().getIdentifier("wm_icon", "id", mContext.getPackageName()), mContext.getResources().getIdentifier(ArchiveMedals[0], "drawable", mContext.getPackageName()));
        remoteViews.setTextViewText(mContext.getResources().getIdentifier("wm_title", "id", mContext.getPackageName()), "Hello Push");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext).setSmallIcon(mContext.getResources().getIdentifier(ArchiveMedals[0], "drawable", mContext.getPackageName()))
                .setContent(remoteViews);
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(PUSH_ID, builder.build());
        return mInstance;
    }
}
