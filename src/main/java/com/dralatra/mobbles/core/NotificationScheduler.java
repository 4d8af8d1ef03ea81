/*
 * Advances one mobble's simulation each time `tick` is called. It uses the time elapsed since the
 * previous tick to decay the mobble's needs, grant crystals, and switch between sleep and awake by
 * the hour of day. When the mobble's status changes during a tick, it posts a status notification
 * through a `Handler`. Notifications go through `showNotification`, which caps them at ten per day
 * of month. That count is kept in a static in-memory map shared by all schedulers.
 */
package com.dralatra.mobbles.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.widget.RemoteViews;

import com.dralatra.mobbles.AnalyticsEvents;
import com.dralatra.mobbles.DecayMath;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.OptionsSettings;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.casual.MobbleActivity;

import java.util.Calendar;
import java.util.HashMap;

public final class NotificationScheduler {
    /**
     * Twenty values drawn from `Math.random()` in the constructor; `tick` does not read them.
     */
    public double[] randomValues;
    private Mobble mobble;
    public static int lastDay;
    public static int lastHour;
    public static Calendar calendar;
    
    /**
     * Maps day of month to the number of notifications already posted that day; because it lives
     * only in memory, it restarts empty whenever the process does.
     */
    public static HashMap<Integer, Integer> notificationsPerDay = new HashMap<Integer, Integer>();

    public NotificationScheduler(Mobble m) {
        randomValues = new double[20];
        mobble = m;
        // The field is static, so each new scheduler replaces the instance seen by all others.
        calendar = Calendar.getInstance();
        for (int i = 0; i < randomValues.length; i++)
        {
            randomValues[i] = Math.random();
        }
    }
    
    /**
     * Call repeatedly; each call applies the time since `mLastTickTime`, then sets that field at
     * the end, so a long gap between calls is applied as one large step.
     */
    public final void tick(Context context, Handler h) {
        // Captured before any change so the end of the tick can detect a status transition caused
        // during this call.
        int oldStatus = mobble.mStatus;
        long time = System.currentTimeMillis();
        int hours = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        
        long delta = System.currentTimeMillis() - mobble.mLastTickTime;
        // Crystals are granted only in status 1 while the mobble holds fewer than 10, and at most
        // one per 1800000 ms.
        if (mobble.mStatus == 1 && mobble.mNbCristals.getValue() < 10 && time - mobble.mLastTimeCristalGenerated > 1800000) {
            // one cristal every 30 minutes max
            mobble.addCristals(1);
            mobble.mLastTimeCristalGenerated = time;
        }
        
        if (mobble.mState == 3) {
            // In state 3 sleep is added in proportion to elapsed time; this applies to adults too,
            // unlike the decay below.
            mobble.addSleep(DecayMath.timeToDistance(delta));
        }
        
        // Need decay applies only while the mobble is not adult.
        if (!mobble.isAdult()) {
            float mDirtAmount = mobble.mCleaness;
            mobble.addCleaness(DecayMath.hoursDrop(delta));
            if (mobble.mState == 3) {
                // While in state 3, satiety decays at 0.4 of its awake rate, and excitement and
                // sleep are left alone.
                mobble.addSatiety(0.4f * DecayMath.altitudeDecay(mobble.mSatiety, delta));
            }
            else {
                if (mobble.mStatus == 1 || mobble.mStatus == 2) {
                    // Excitement decays only in statuses 1 and 2.
                    mobble.addExcitement(DecayMath.moistureDecay(mobble.mExcitement, delta));
                }
                mobble.addSatiety(DecayMath.altitudeDecay(mobble.mSatiety, delta));
                mobble.addSleep(DecayMath.speedDecay(mobble.mSleep, delta));
            }
        }
        // 60000 ms (1 minute) and 3600000 ms (1 hour) bound how soon the state may switch after
        // the previous change.
        long amountFallenAsleep = 60000L;
        long amountAwaken = 3600000L;
        // Night covers the hours 23 and 0 through 8, so it runs from 23:00 until 08:59.
        boolean isNight = hours >= 23 || hours <= 8;
        // At night, state 3 is set whenever more than a minute has passed since the last state
        // change, whatever the current state. The matching wallpaper, if any, has its lights
        // turned off and redrawn.
        if (isNight) {
            // night
            if (time - mobble.mLastStateChanged > amountFallenAsleep) {
                mobble.setState(3); // sleep
                Wallpaper wallpaper = Wallpaper.findByMobbleId(context, mobble.mId);
                if (wallpaper != null) {
                    wallpaper.mLightsOn = false;
                    wallpaper.update2();
                }
            }
        } else {
            // day
            if (mobble.mState == 3 && time - mobble.mLastStateChanged > amountAwaken) {
                mobble.setState(1); // awake
                Wallpaper wallpaper = Wallpaper.findByMobbleId(context, mobble.mId);
                if (wallpaper != null) {
                    wallpaper.mLightsOn = true;
                    wallpaper.update2();
                }
            }
        }
        
        // State 24 needs all of the following: satiety at or below zero, more than 432000000 ms (5
        // days) since this mobble's last status change, and more than 172800000 ms (2 days) since
        // the latest state change across every mobble of the application.
        if (mobble.mSatiety <= 0
                && time - mobble.mLastStatusChanged > 432000000L
                && time - MobbleRepository.getLatestStateChange(MobbleApplication.getInstance().getMobbles()) > 172800000L) {
            mobble.setState(24);
            mobble.mCleaness = 0.0f;
        }
        
        // A notification is sent only when the status differs from its value at the start of the
        // tick. The mobble must also not be being visited, must have notifications enabled, and
        // must not be in state 3.
        if (mobble.mStatus != oldStatus && !mobble.mIsCurrenttlyBeingVisited && mobble.mNotifActive && mobble.mState != 3) {
            String contentTitle;
            String contentText;
            // Each target status picks its own pair of strings. The formatted line is passed as
            // both ticker and title, and the second string becomes the body text. A status outside
            // this chain produces no notification.
            if (oldStatus != 4 && mobble.mStatus == 4) {
                contentTitle = String.format(context.getString(R.string.status_happy_notif), mobble.mName.toUpperCase());
                contentText = contentTitle;
                NotificationScheduler.showNotification(context, contentTitle, contentText, context.getString(R.string.status_happy_notif_submissive), mobble, h);
            }
            else if (oldStatus != 3 && mobble.mStatus == 3) {
                contentTitle = String.format(context.getString(R.string.status_sick_notif), mobble.mName.toUpperCase());
                contentText = contentTitle;
                NotificationScheduler.showNotification(context, contentTitle, contentText, context.getString(R.string.status_sick_notif_submissive), mobble, h);
            }
            else if (oldStatus != 2 && mobble.mStatus == 2) {
                contentTitle = String.format(context.getString(R.string.status_bored_notif), mobble.mName.toUpperCase());
                contentText = contentTitle;
                NotificationScheduler.showNotification(context, contentTitle, contentText, context.getString(R.string.status_bored_notif_submissive), mobble, h);
            }
            else if (oldStatus != 5 && mobble.mStatus == 5) {
                contentTitle = String.format(context.getString(R.string.status_dirty_notif), mobble.mName.toUpperCase());
                contentText = contentTitle;
                NotificationScheduler.showNotification(context, contentTitle, contentText, context.getString(R.string.status_dirty_notif_submissive), mobble, h);
            }
            else if (oldStatus != 9 && mobble.mStatus == 9) {
                contentTitle = String.format(context.getString(R.string.status_hungry_notif), mobble.mName.toUpperCase());
                contentText = contentTitle;
                NotificationScheduler.showNotification(context, contentTitle, contentText, context.getString(R.string.status_hungry_notif_submissive), mobble, h);
            }
        }
        // Stamped after all updates, so the next tick measures its delta from the end of this one.
        mobble.mLastTickTime = System.currentTimeMillis();
    }

    // show a notification if enabled, at most 10 per day
    private static void showNotification(final Context context, String ticker, String title, String text, Mobble mobble, Handler h) {
        // Does nothing while the global notification option is off. Any exception while building
        // the notification, including a mobble with no wallpaper, is printed and swallowed.
        if (OptionsSettings.notifOn) {
            try {
                Calendar calendar = Calendar.getInstance();
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int notifsToday = 0;
                if (notificationsPerDay.containsKey(day)) {
                    notifsToday = notificationsPerDay.get(day);
                }
                // Ten per day of month: the eleventh call on the same day is ignored.
                if (notifsToday < 10) {
                    Bitmap bmp = ((MobbleApplication) context.getApplicationContext()).getTaskRunner()
                            .getBitmap(Mobble.buildPosingKey(mobble.mKindId, 16, 0, 0));
                    NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    long time = System.currentTimeMillis();
                    Notification notification = new Notification(R.drawable.icon_casual_0, ticker, time);
                    Intent intent = new Intent(context, MobbleActivity.class);
                    intent.putExtra("wallId", Wallpaper.findByMobbleId(context, mobble.mId).mId);
                    intent.putExtra("comesFromNotif", true);
                    // A unique data URI per call makes each Intent distinct, so
                    // `PendingIntent.getActivity` with flags 0 does not reuse an earlier
                    // PendingIntent that carries an older `wallId`.
                    intent.setData(Uri.parse("foobar"+"://"+SystemClock.elapsedRealtime()));
                    PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);
                    notification.contentIntent = pIntent;
                    notification.defaults |= Notification.DEFAULT_SOUND;
                    // The plain assignment replaces any flags and leaves only auto-cancel, so a
                    // tap dismisses the notification.
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    RemoteViews notificationView = new RemoteViews(context.getPackageName(), R.layout.notif);
                    notificationView.setImageViewBitmap(R.id.rtv_icon, bmp);
                    notificationView.setTextViewText(R.id.rtv_title, title);
                    notificationView.setTextViewText(R.id.rtv_text, text);
                    notification.contentView = notificationView;
                    // Vibration pattern alternates delay and on times, giving three 100 ms pulses
                    // separated by 100 ms gaps.
                    notification.vibrate = new long[] { 0L, 100L, 100L, 100L, 100L, 100L };
                    // Posting through the handler runs `NotificationPoster` on that handler's
                    // thread.
                    h.post(new NotificationPoster(mgr, mobble, notification));
                    AnalyticsEvents.trackMobbleLine(mobble.mKindId, title);
                    // The count is incremented only after a successful post, so a failure above
                    // does not use up the day's quota.
                    notificationsPerDay.put(day, ++notifsToday);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
