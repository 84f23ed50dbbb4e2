/*
 * Edits a bedtime and wake-up schedule that SleepStorage loads, and shows it on a clock face, a
 * day picker, a duration label and switches. When Done is tapped, it writes the schedule as Gson
 * JSON under "sleep" in the "preferences" SharedPreferences. The click handler, the two
 * time-picker callbacks and the SoundListener callbacks from a pushed SoundFragment all change the
 * one shared settings object in memory, and updateTimeViews and updateSoundName redraw from it.
 * The volume bar shows a percentage but stores an absolute volume under "volume" as soon as it is
 * released, apart from Done. Cancel goes back without writing "sleep".
 */
package app.alarm.ui;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.pipongteam.clockios.ActivitySleep;
import com.pipongteam.clockios.custom.ViewDay;
import com.pipongteam.clockios.custom.ViewSquare;

import app.alarm.model.AlarmData;
import app.alarm.model.SoundItem;
import app.alarm.util.AlarmUtils;
import app.alarm.view.ClockFace;
import app.storage.SleepStorage;
import ios.clock.iphone_apple.R;

import java.util.ArrayList;
import java.util.Calendar;

public class SleepFragment extends Fragment implements View.OnClickListener, ViewDay.DayResultListener, SoundFragment.SoundListener {
    /**
     * The schedule being edited; every handler reads and writes this one object, and only Done
     * writes it to preferences.
     */
    public AlarmData settings;
    public ImageView enableSwitch;
    public ImageView snoozeSwitch;
    public ViewSquare squareView;
    public TextView bedtimeText;
    public TextView wakeupText;
    public TextView durationText;
    public TextView statusText;
    public TextView soundNameText;
    public ViewDay dayView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sleep, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Must come first, because updateTimeViews and the switch setup below dereference
        // settings.
        settings = SleepStorage.loadSchedule(getContext());

        int width = getResources().getDisplayMetrics().widthPixels;
        // Screen width minus four margins; for example, a 1080 px screen with a 45 px dimension
        // gives 1080 - 180 = 900 px.
        int side = (int) (width - getResources().getDimension(R.dimen._15dp) * 4);
        squareView = view.findViewById(R.id.vs);
        // The same value for width and height keeps the clock face square.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(side, side);
        squareView.setLayoutParams(layoutParams);

        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_done).setOnClickListener(this);
        view.findViewById(R.id.rl_sound).setOnClickListener(this);

        bedtimeText = view.findViewById(R.id.tv_time_bedtime);
        wakeupText = view.findViewById(R.id.tv_time_wakeup);
        bedtimeText.setOnClickListener(this);
        wakeupText.setOnClickListener(this);

        durationText = view.findViewById(R.id.tv_time);
        statusText = view.findViewById(R.id.tv_status);
        dayView = view.findViewById(R.id.vd);
        dayView.setDayResult(this);

        enableSwitch = view.findViewById(R.id.im_ena);
        enableSwitch.setOnClickListener(this);
        soundNameText = view.findViewById(R.id.tv_name_sound);
        snoozeSwitch = view.findViewById(R.id.im_ena_snooze);
        snoozeSwitch.setOnClickListener(this);

        SeekBar seekBar = view.findViewById(R.id.sb_volume);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Volume is saved only when the user lets go, not on every progress step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                int maxVolume = AlarmUtils.getMaxVolume(seekBar.getContext());
                // Converts a percentage to an absolute volume with integer division; with a
                // maximum of 7, a progress of 50 gives 7 * 50 / 100 = 3.
                progress = maxVolume * progress / 100;
                SharedPreferences preferences = getContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
                preferences.edit().putInt("volume", progress).apply();
            }
        });
        Context context = view.getContext();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // With no saved value, the default is the ring stream's maximum, or 10 when no
        // AudioManager is available.
        int savedVolume = context.getSharedPreferences("preferences", Context.MODE_PRIVATE)
                .getInt("volume", audioManager != null ? audioManager.getStreamMaxVolume(AudioManager.STREAM_RING) : 10);
        // Converts back to a percentage: a stored 3 of 7 gives 300 / 7 = 42, so a bar left at 50
        // reopens at 42 because of the truncation.
        savedVolume = savedVolume * 100 / AlarmUtils.getMaxVolume(view.getContext());
        seekBar.setProgress(savedVolume);

        // Draws the initial state of every view from the loaded settings.
        updateTimeViews();
        enableSwitch.setImageResource(settings.enabled ? R.drawable.switch_on : R.drawable.switch_off);
        snoozeSwitch.setImageResource(settings.snooze ? R.drawable.switch_on : R.drawable.switch_off);
        updateSoundName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_ena_snooze:
                // The toggles only flip the in-memory flag and swap the drawable; nothing is saved
                // until Done.
                settings.snooze = !settings.snooze;
                snoozeSwitch.setImageResource(settings.snooze ? R.drawable.switch_on : R.drawable.switch_off);
                break;
            case R.id.im_ena:
                settings.enabled = !settings.enabled;
                enableSwitch.setImageResource(settings.enabled ? R.drawable.switch_on : R.drawable.switch_off);
                break;
            case R.id.rl_sound:
                // The sound picker gets the current sound, the vibrate flag and this fragment as
                // its listener, so its choices come back through onSoundSelected and
                // onVibrateChanged.
                SoundFragment soundFragment = new SoundFragment();
                soundFragment.selectedSound = settings.sound;
                soundFragment.vibrateEnabled = settings.vibrate;
                soundFragment.listener = this;
                // The cast requires the host to be an ActivitySleep; any other host throws
                // ClassCastException.
                ActivitySleep activitySleep = (ActivitySleep) getActivity();
                if (activitySleep != null) {
                    activitySleep.openFragment(soundFragment, true);
                }

                break;
            case R.id.tv_cancel:
                // Cancel leaves without writing "sleep", so the in-memory edits are not stored.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.tv_done:
                if (getActivity() != null) {
                    Context context = getContext();
                    // Stays empty when settings is null, so an empty string is stored under
                    // "sleep" in that case.
                    String json = "";
                    if (settings != null) {
                        SharedPreferences sp = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
                        // The schedule's Gson JSON is what gets stored under "sleep".
                        json = new Gson().toJson(settings);
                        sp.edit().putString("sleep", json).apply();
                    } else {
                        SharedPreferences sp = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
                        sp.edit().putString("sleep", json).apply();
                    }

                    // The result is set before leaving so that the caller can tell the schedule
                    // was saved.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().onBackPressed();
                }
                break;
            case R.id.tv_time_bedtime:
                // The picker opens at the current bedtime's hour and minute in 24-hour mode (the
                // final true).
                Calendar bedtimeCalendar = Calendar.getInstance();
                bedtimeCalendar.setTimeInMillis(settings.bedtime);
                TimePickerDialog bedtimeDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Builds the new time on today's date with the current seconds;
                        // updateTimeViews reads back only the hour and minute.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        settings.bedtime = calendar.getTimeInMillis();
                        updateTimeViews();
                    }
                }, bedtimeCalendar.get(Calendar.HOUR_OF_DAY), bedtimeCalendar.get(Calendar.MINUTE), true);

                bedtimeDialog.show();
                break;
            case R.id.tv_time_wakeup:
                Calendar wakeupCalendar = Calendar.getInstance();
                wakeupCalendar.setTimeInMillis(settings.wakeup);
                // Works the same way as the bedtime picker, but for the wake-up time.
                TimePickerDialog wakeupDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        settings.wakeup = calendar.getTimeInMillis();
                        updateTimeViews();
                    }
                }, wakeupCalendar.get(Calendar.HOUR_OF_DAY), wakeupCalendar.get(Calendar.MINUTE), true);

                wakeupDialog.show();
                break;
        }
    }

    @Override
    public void onSoundSelected(String sound) {
        settings.sound = sound;
        updateSoundName();
    }

    @Override
    public void onVibrateChanged(boolean enabled) {
        // Only stored; no view on this screen shows the vibrate flag.
        settings.vibrate = enabled;
    }


    /**
     * Finds the label by a linear search for the entry whose uri equals settings.sound; with no
     * match, the text is left as it was.
     */
    public final void updateSoundName() {
        ArrayList<SoundItem> sounds = AlarmUtils.getSounds(getContext());
        for (SoundItem sound : sounds) {
            if (sound.uri.equals(settings.sound)) {
                soundNameText.setText(sound.name);
                break;
            }
        }
    }

    /**
     * Redraws both times, the clock-face arcs, the days and the duration and status labels from
     * settings, so every edit calls it.
     */
    public final void updateTimeViews() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(settings.bedtime);
        int bedtimeHour = calendar.get(Calendar.HOUR_OF_DAY);
        int bedtimeMinute = calendar.get(Calendar.MINUTE);
        bedtimeText.setText(AlarmUtils.padTime(bedtimeHour) + ":" + AlarmUtils.padTime(bedtimeMinute));

        calendar.setTimeInMillis(settings.wakeup);
        int wakeupHour = calendar.get(Calendar.HOUR_OF_DAY);
        int wakeupMinute = calendar.get(Calendar.MINUTE);
        wakeupText.setText(AlarmUtils.padTime(wakeupHour) + ":" + AlarmUtils.padTime(wakeupMinute));

        ClockFace clockFace = squareView.clockFace;
        clockFace.bedtime = settings.bedtime;
        clockFace.wakeup = settings.wakeup;
        clockFace.invalidate();
        dayView.setDays(settings.days);

        // Only the time of day counts; the dates in the stored milliseconds are ignored.
        int bedtimeTotalMinutes = bedtimeHour * 60 + bedtimeMinute;
        int wakeupTotalMinutes = wakeupHour * 60 + wakeupMinute;
        int durationMinutes;
        // An overnight span wraps past midnight: bedtime 23:00 (1380) and wake-up 07:00 (420) give
        // 1440 - 1380 + 420 = 480, shown as "8 hr 0 min". Equal times give 0.
        if (bedtimeTotalMinutes < wakeupTotalMinutes) {
            durationMinutes = wakeupTotalMinutes - bedtimeTotalMinutes;
        } else if (bedtimeTotalMinutes > wakeupTotalMinutes) {
            durationMinutes = 1440 - bedtimeTotalMinutes + wakeupTotalMinutes;
        } else {
            durationMinutes = 0;
        }
        durationText.setText(durationMinutes / 60 + " hr " + durationMinutes % 60 + " min");

        // The threshold is 480 minutes (8 hours), and exactly 8 hours counts as meeting it.
        if (durationMinutes >= 480) {
            statusText.setText(R.string.this_schedule);
            statusText.setTextColor(Color.WHITE);
        } else {
            statusText.setText(R.string.this_schedule_not);
            statusText.setTextColor(getResources().getColor(R.color.c_selected));
        }
    }
}
