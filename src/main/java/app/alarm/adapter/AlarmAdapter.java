/*
 * Shows the alarm list in a RecyclerView and turns taps on a row into changes to the AlarmData
 * list it was given. A switch tap flips enabled, re-sets or cancels the alarm through
 * AlarmReceiver, then asks the listener to save. A delete tap cancels the alarm, removes it and
 * saves. A plain row tap opens the editor or the sleep screen through the listener. The adapter
 * edits the caller's list in place, so saveAlarms has to store that same list for the change to
 * last.
 */
package app.alarm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pipongteam.clockios.ActivityAddAlarm;
import com.pipongteam.clockios.ActivitySleep;
import com.pipongteam.clockios.service.AlarmReceiver;

import app.alarm.data.AlarmData;
import app.alarm.util.AlarmUtils;
import ios.clock.iphone_apple.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The alarm list's rows. The sleep alarm (groupId not -1) has no switch and no delete control; it
 * opens ActivitySleep. In edit mode an ordinary row shows a delete control in place of its switch.
 */
public class AlarmAdapter extends RecyclerView.Adapter<AlarmAdapter.AlarmHolder> {
    /**
     * Held by reference, so toggles and removals made in onClick change the caller's list
     * directly.
     */
    public ArrayList<AlarmData> alarms;
    public AlarmAdapterListener listener;
    /**
     * Read only while binding, so whoever flips it has to re-bind the rows before the switches and
     * delete controls change.
     */
    public boolean editMode;

    public AlarmAdapter(ArrayList<AlarmData> alarms, AlarmAdapterListener listener) {
        this.alarms = alarms;
        this.listener = listener;
    }

    @NonNull
    @Override
    public AlarmHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AlarmHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AlarmHolder holder, int position) {
        AlarmData alarm = alarms.get(position);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(alarm.timeMillis);
        // Only the hour and minute of timeMillis are used, shown on a 24-hour clock, e.g. 7:05 in
        // the evening gives "19:05".
        holder.timeText.setText(AlarmUtils.padTime(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + AlarmUtils.padTime(calendar.get(Calendar.MINUTE)));
        holder.titleText.setText(alarm.title);
        holder.repeatText.setText(AlarmUtils.describeRepeat(alarm.repeatDays, holder.itemView.getContext()));
        // -1 marks an ordinary alarm, so any other groupId is treated as the sleep alarm.
        boolean sleep = alarm.groupId != -1L;
        holder.enableSwitch.setVisibility(sleep || editMode ? View.GONE : View.VISIBLE);
        // Rows are recycled, so the image is set on every bind, even when the switch is hidden,
        // and a reused row never keeps another alarm's state.
        holder.enableSwitch.setImageResource(alarm.enabled ? R.drawable.switch_on : R.drawable.switch_off);
        holder.deleteButton.setVisibility(!sleep && editMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return alarms.size();
    }

    public class AlarmHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView timeText, titleText, repeatText;
        public ImageView enableSwitch;
        public View deleteButton;

        public AlarmHolder(@NonNull View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.tv_time);
            titleText = itemView.findViewById(R.id.tv_title);
            repeatText = itemView.findViewById(R.id.tv_repeat);
            enableSwitch = itemView.findViewById(R.id.im_ena);
            deleteButton = itemView.findViewById(R.id.rl_delete);
            itemView.setOnClickListener(this);
            enableSwitch.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so it still points at the right alarm after
            // earlier rows were removed.
            AlarmData alarm = alarms.get(getAdapterPosition());
            Context context = v.getContext();
            if (v.getId() == R.id.im_ena) {
                // Flip first, because scheduleAlarm reads enabled: it cancels a disabled alarm and
                // sets an enabled one at its next time.
                alarm.enabled = !alarm.enabled;
                AlarmReceiver.scheduleAlarm(context, alarm);
                listener.saveAlarms();
                // Only this row changes, so only it is re-bound to redraw the switch image.
                notifyItemChanged(getAdapterPosition());
            } else if (v.getId() == R.id.rl_delete) {
                // Cancel by id before removing, while the alarm is still at hand; AlarmData
                // defines no equals, so remove matches this very object.
                AlarmReceiver.cancelAlarm(context, alarm.id);
                alarms.remove(alarm);
                listener.saveAlarms();
                // Every later row moves up one place, so the whole list is re-bound.
                notifyDataSetChanged();
            } else if (alarm.groupId != -1L) {
                // Request code 2 for the sleep screen and 1 for the editor let the caller tell the
                // two results apart.
                listener.startActivityForResult(new Intent(context, ActivitySleep.class), 2);
            } else {
                Intent intent = new Intent(context, ActivityAddAlarm.class);
                intent.putExtra("data", alarm);
                listener.startActivityForResult(intent, 1);
            }
        }
    }

    // AlarmListFragment implements this with methods it already has.
    public interface AlarmAdapterListener {
        /**
         * Called after each toggle or delete, once the list holds the change.
         */
        void saveAlarms();

        void startActivityForResult(Intent intent, int requestCode);
    }
}
