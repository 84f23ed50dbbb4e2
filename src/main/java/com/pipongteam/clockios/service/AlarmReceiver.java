/*
 * Sets, cancels and rings alarms, matching each alarm to one PendingIntent through its id. When an
 * alarm fires, the receiver finds it by id among the saved alarms or as the sleep alarm, plays its
 * sound and vibrates if asked, and switches off an ordinary alarm that has no repeat days. It then
 * reloads everything and sets the soonest enabled alarm, so one firing leads to the next.
 */
package com.pipongteam.clockios.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.VibrationEffect;
import android.os.Vibrator;

import app.alarm.data.AlarmData;
import app.alarm.util.AlarmUtils;
import app.storage.AlarmStorage;

import java.util.ArrayList;

/**
 * Sets alarms with AlarmManager, one PendingIntent per alarm id, and rings them when they fire.
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * A disabled alarm is cancelled instead of set.
     */
    public static void scheduleAlarm(Context context, AlarmData alarm) {
        if (!alarm.enabled) {
            cancelAlarm(context, alarm.id);
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The same id gives the same PendingIntent, so setting again replaces the time set before.
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, AlarmUtils.getNextTime(alarm), pendingIntent(context, alarm.id));
    }

    public static void cancelAlarm(Context context, int id) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Works because pendingIntent rebuilds the intent the same way, with the id as request
        // code.
        alarmManager.cancel(pendingIntent(context, id));
    }

    // null means no alarm is enabled, and nothing is set.
    public static void scheduleNextAlarm(Context context, AlarmData next) {
        if (next != null) {
            scheduleAlarm(context, next);
        }
    }

    public static PendingIntent pendingIntent(Context context, int id) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("id", id);
        // The id as request code keeps each alarm's PendingIntent apart; FLAG_UPDATE_CURRENT
        // refreshes the id extra on a match.
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 when the extra is missing; it matches no alarm, so nothing rings, but the next alarm
        // is still set.
        int id = intent.getIntExtra("id", -1);
        ArrayList<AlarmData> alarms = AlarmStorage.loadAlarms(context);
        // The sleep alarm has id 0; the saved alarms have ids from 1.
        AlarmData alarm = id == 0 ? AlarmStorage.loadDraftAlarm(context) : null;
        for (AlarmData saved : alarms) {
            if (saved.id == id) {
                alarm = saved;
            }
        }
        if (alarm != null && alarm.enabled) {
            // The saved volume is in steps of the ring stream; with none saved it is the maximum.
            int volume = AlarmStorage.preferences(context).getInt("volume", AlarmUtils.getMaxVolume(context));
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Flags of 0 change the volume without showing volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_RING, volume, 0);
            // An empty sound means the device's default alarm sound.
            Uri uri = alarm.sound.isEmpty() ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM) : Uri.parse(alarm.sound);
            Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
            // Null when the uri cannot be opened as a ringtone; then only the vibration, if any,
            // happens.
            if (ringtone != null) {
                ringtone.play();
            }
            if (alarm.vibrate) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                // A single 1,000 ms pulse at default strength.
                vibrator.vibrate(VibrationEffect.createOneShot(1000, VibrationEffect.DEFAULT_AMPLITUDE));
            }
            // A one-time alarm is switched off once it has rung.
            if (alarm.groupId == -1L && alarm.repeatDays.isEmpty()) {
                // alarm is an element of alarms here, so saving the list stores the change; the
                // sleep alarm, groupId 0, never reaches this branch.
                alarm.enabled = false;
                AlarmStorage.saveAlarms(context, alarms);
            }
        }
        // Runs whether or not anything rang, and reloads storage, so it sees an alarm switched off
        // just above.
        scheduleNextAlarm(context, AlarmUtils.getNextAlarm(context));
    }
}
