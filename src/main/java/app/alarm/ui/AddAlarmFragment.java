/*
 * Lets the user edit the alarm held by the hosting ActivityAddAlarm. The hour and minute pickers,
 * the snooze switch and the SoundFragment callbacks all write straight into that activity's
 * alarmData. updateViews redraws the pickers, switch, repeat, title and sound labels from it. The
 * sound, title and repeat rows open child fragments through the activity's showFragment. Save
 * returns the whole alarmData under "data", delete returns only its id under "id", and cancel goes
 * back. onViewCreated must bind every view before updateViews runs, since updateViews uses all of
 * them.
 */
package app.alarm.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.pipongteam.admob.MasterApplication;
import com.pipongteam.clockios.ActivityAddAlarm;
import com.shawnlin.numberpicker.NumberPicker;

import app.ads.AdManager;
import app.alarm.data.AlarmData;
import app.alarm.model.SoundItem;
import app.alarm.util.AlarmUtils;
import ios.clock.iphone_apple.R;

import java.util.ArrayList;
import java.util.Calendar;

public class AddAlarmFragment extends Fragment implements NumberPicker.OnValueChangeListener,View.OnClickListener, SoundFragment.SoundListener {

    /**
     * These views are bound in onViewCreated and stay null until then, so updateViews cannot run
     * earlier.
     */
    public TextView titleText,soundText,repeatText;
    public NumberPicker hourPicker,minutePicker;
    public ImageView snoozeSwitch;

    // Hàm khởi tạo và hiển thị giao diện của Fragment
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_alarm, container, false);
    }

    // Hàm cập nhật đối tượng AlarmData khi người dùng thiết lập thời gian mới
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Starts from the stored time so only the field for the moved picker changes: a stored
        // 07:30 with the minute picker moved to 45 becomes 07:45 on the same date, with seconds
        // cleared.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getAlarmModel().timeMillis);
        calendar.set(Calendar.SECOND, 0);
        // Any picker other than hourPicker is treated as the minute picker.
        calendar.set(picker == hourPicker ? Calendar.HOUR_OF_DAY : Calendar.MINUTE, newVal);
        getAlarmModel().timeMillis = calendar.getTimeInMillis();
    }

    // Được SoundFragment gọi khi người dùng chọn âm thanh báo thức
    @Override
    public void onSoundSelected(String sound) {
        // Nothing is redrawn here; the sound label only changes the next time updateViews runs.
        getAlarmModel().sound = sound;
    }

    // Được SoundFragment gọi khi người dùng bật/tắt chế độ rung
    @Override
    public void onVibrateChanged(boolean enabled) {
        getAlarmModel().vibrate = enabled;
    }

    /**
     * Wires the click rows and pickers, then fills them from the model.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_save).setOnClickListener(this);
        view.findViewById(R.id.rl_sound).setOnClickListener(this);
        view.findViewById(R.id.rl_title).setOnClickListener(this);
        view.findViewById(R.id.rl_repeat).setOnClickListener(this);
        hourPicker=view.findViewById(R.id.nb_hour);
        hourPicker.setTypeface(ResourcesCompat.getFont(getContext(),R.font.normal));
        minutePicker=view.findViewById(R.id.nb_min);
        minutePicker.setTypeface(ResourcesCompat.getFont(getContext(),R.font.normal));
        hourPicker.setOnValueChangedListener(this);
        minutePicker.setOnValueChangedListener(this);

        // An id of -1 marks an alarm that has not been saved yet, and AlarmListFragment gives such
        // alarms a new id on save. So the delete row only appears when editing an existing alarm.
        if (getAlarmModel().id != -1) {
            view.findViewById(R.id.rl_delete).setVisibility(View.VISIBLE);
            view.findViewById(R.id.rl_delete).setOnClickListener(this);
        }
        snoozeSwitch=view.findViewById(R.id.ic_ena_snooze);
        snoozeSwitch.setOnClickListener(this);
        repeatText=view.findViewById(R.id.tv_repeat);
        titleText=view.findViewById(R.id.tv_title);
        soundText=view.findViewById(R.id.tv_sound);
        // Must come last, after every view it touches has been found.
        updateViews();

    }


    // Hàm xử lý sự kiện khi người dùng click vào các thành phần giao diện của Fragment
    @Override
    public void onClick(View v) {
        // Every branch except cancel checks this activity for null before using it.
        ActivityAddAlarm activity = (ActivityAddAlarm) getActivity();
        switch (v.getId()) {
            case R.id.rl_sound:
                if (activity != null) {

                    SoundFragment soundFragment = new SoundFragment();
                    soundFragment.listener = this;
                    soundFragment.selectedSound=getAlarmModel().sound;
                    soundFragment.vibrateEnabled=getAlarmModel().vibrate;
                    activity.showFragment(soundFragment,true);
                }
                break;
            case R.id.ic_ena_snooze:
                // The toggle flips the stored flag, and updateViews then redraws the switch image
                // along with the rest of the screen.
                getAlarmModel().snoozeEnabled=!getAlarmModel().snoozeEnabled;
                updateViews();
                break;
            case R.id.rl_delete:
                if (activity != null) {
                    Intent result = new Intent();
                    // A delete result carries only "id" and no "data". AlarmListFragment reads
                    // that id to cancel and remove the matching alarm.
                    result.putExtra("id", activity.alarmData.id);
                    activity.setResult(Activity.RESULT_OK, result);
                    activity.finish();
                }
                break;
            case R.id.rl_title:
                if (activity != null) {
                    activity.showFragment(new TitleFragment(),true);
                }
                break;
            case R.id.rl_repeat:
                if (activity != null) {
                    activity.showFragment(new RepeatFragment(),true);
                }
                break;
            case R.id.tv_save:
                if (activity != null) {
                    Intent result = new Intent();
                    // The whole alarm goes back serialized. AlarmListFragment replaces the entry
                    // with the same id, or assigns a new id when the id is -1.
                    result.putExtra("data", activity.alarmData);
                    activity.setResult(Activity.RESULT_OK,result);
                    activity.finish();
                    // finish() only schedules the close, so getActivity() still returns the
                    // activity at this point.
                    AdManager.init((MasterApplication)getActivity().getApplication());
                }
                break;
            case R.id.tv_cancel:
                if (getActivity() != null) {
                    // Sets no result; leaving the screen is handed to the activity's back
                    // handling.
                    AdManager.init((MasterApplication)getActivity().getApplication());
                    getActivity().onBackPressed();
                }
                break;
        }
    }

    // Trả về AlarmData của ActivityAddAlarm, hoặc một AlarmData mặc định mới nếu Fragment chưa gắn vào Activity
    public final AlarmData getAlarmModel() {
        // Single access point for the edited alarm, used by every read and write in this fragment.
        ActivityAddAlarm activity = (ActivityAddAlarm) getActivity();
        if (activity != null) {
            return activity.alarmData;
        }
        // A detached call builds a new object each time, so anything written to it is dropped.
        return new AlarmData(-1, true, true, getString(R.string.alarm), "", new ArrayList<Integer>(), System.currentTimeMillis(), -1L);
    }


    // Cập nhật giao diện theo AlarmData hiện tại
    public final void updateViews() {
        Calendar calendar = Calendar.getInstance();
        // The pickers take the hour of day (0–23) and minute of the stored time in the device's
        // default time zone.
        calendar.setTimeInMillis(getAlarmModel().timeMillis);

        hourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        minutePicker.setValue(calendar.get(Calendar.MINUTE));
        if (getAlarmModel().snoozeEnabled) {
            snoozeSwitch.setImageResource(R.drawable.switch_on);
        } else {
            snoozeSwitch.setImageResource(R.drawable.switch_off);
        }

        // AlarmUtils.describeRepeat turns the repeat day list into the label text.
        repeatText.setText(AlarmUtils.describeRepeat(getAlarmModel().repeatDays, getContext()));
        titleText.setText(getAlarmModel().title);
        // An empty sound uri shows the default label.
        if (getAlarmModel().sound.isEmpty()) {
            soundText.setText(R.string.t_default);
        } else {
            // If no SoundItem matches the stored uri, soundText keeps whatever text it already had.
            for (SoundItem item : AlarmUtils.getSounds(getContext())) {
                if (item.uri.equals(getAlarmModel().sound)) {
                    soundText.setText(item.name);
                    break;
                }
            }
        }
    }

}
