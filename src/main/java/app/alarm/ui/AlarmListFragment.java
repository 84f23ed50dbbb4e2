/*
 * Shows the stored alarms in a RecyclerView and applies the results returned by ActivityAddAlarm.
 * The list is loaded, sorted by time of day, and any draft alarm is placed in front. The adapter
 * is given this same list object, so every edit mutates alarms in place and then calls
 * notifyDataSetChanged. Results either refresh the draft slot, delete an alarm by "id", or insert
 * or replace one from "data". Each result then reschedules alarms and persists only the entries
 * whose groupId is -1.
 */
package app.alarm.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pipongteam.clockios.ActivityAddAlarm;
import com.pipongteam.clockios.ActivitySetting;
import com.pipongteam.clockios.service.AlarmReceiver;

import app.alarm.adapter.AlarmAdapter;
import app.alarm.data.AlarmData;
import app.alarm.util.AlarmUtils;
import app.storage.AlarmStorage;
import ios.clock.iphone_apple.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class AlarmListFragment extends Fragment implements View.OnClickListener, AlarmAdapter.AlarmAdapterListener {

    /**
     * Shared with the adapter; reassigning it without building a new adapter would leave the
     * screen showing the old list.
     */
    public ArrayList<AlarmData> alarms;
    public TextView editButton;
    public AlarmAdapter adapter;

    //Thiết lập giao diện cho Fragment
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alram, container, false);
    }

    //Khởi tạo danh sách lịch hẹn và thiết lập Adapter cho RecyclerView
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        alarms = AlarmStorage.loadAlarms(getContext());
        // Compares minutes since midnight and ignores the date. 23:10 (1390) sorts after 06:05
        // (365) even if the 06:05 alarm falls on a later day.
        Collections.sort(alarms, new Comparator<AlarmData>() {
            @Override
            public int compare(AlarmData model1, AlarmData model2) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(model1.timeMillis);
                int time1 = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
                calendar.setTimeInMillis(model2.timeMillis);
                int time2 = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
                return time1 - time2;
            }
        });
        // The draft is inserted after sorting, so it always takes index 0 whatever its time; the
        // request-code-2 path replaces that slot.
        AlarmData draft = AlarmStorage.loadDraftAlarm(getContext());
        if (draft != null) {
            alarms.add(0,draft);
        }

        editButton = view.findViewById(R.id.tv_edit);
        editButton.setOnClickListener(this);

        view.findViewById(R.id.im_add).setOnClickListener(this);
        view.findViewById(R.id.im_setting).setOnClickListener(this);
        adapter = new AlarmAdapter(alarms, this);
        RecyclerView recyclerView = view.findViewById(R.id.rv_alarm);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

    }

    //Xử lý kết quả trả về từ Activity: cập nhật, thêm hoặc xóa alarm
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 swaps slot 0 for a fresh copy of the draft, then schedules whatever
        // AlarmUtils.getNextAlarm returns.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            alarms.remove(0);
            alarms.add(0,AlarmStorage.loadDraftAlarm(getContext()));
            updateAdapter();
            AlarmReceiver.scheduleNextAlarm(getContext(), AlarmUtils.getNextAlarm(getContext()));
            saveAlarms();
        } else if (resultCode == Activity.RESULT_OK && data != null) {
            // -11 means no "id" extra was sent, which is the case for a save result carrying
            // "data".
            int deleteId = data.getIntExtra("id", -11);
            if (deleteId != -11) {
                for (AlarmData alarm : alarms) {
                    if (alarm.id == deleteId) {
                        AlarmReceiver.cancelAlarm(getContext(), alarm.id);
                        // Removing inside the for-each is only possible because the loop breaks
                        // right after, before the iterator advances.
                        alarms.remove(alarm);
                        saveAlarms();
                        updateAdapter();
                        break;
                    }
                }
            }
            // A delete result carries no "data", so model is null here and nothing else happens.
            AlarmData model = (AlarmData) data.getSerializableExtra("data");
            if (model != null) {

                if (model.id != -1) {
                    // An edited alarm keeps its list position; if no id matches, nothing is
                    // inserted, but the alarm is still scheduled and saved.
                    for (int i = 0; i < alarms.size(); i++) {
                        if (alarms.get(i).id == model.id) {
                            alarms.remove(i);
                            alarms.add(i, model);
                            break;
                        }
                    }
                } else {
                    // A new alarm gets one more than the largest id present. For example, ids 1, 4
                    // and 2 give 5, and an empty list gives 1. It is appended without re-sorting.
                    int maxId = 0;
                    for (AlarmData alarm : alarms) {
                        if (alarm.id > maxId) {
                            maxId = alarm.id;
                        }
                    }
                    model.id = maxId + 1;
                    alarms.add(model);
                }
                AlarmReceiver.scheduleAlarm(getContext(), model);
                saveAlarms();
                updateAdapter();
            }
        }
    }

    //Xử lý sự kiện nhấn nút "Edit", "Add" hoặc "Settings" trên màn hình
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.im_setting) {
            Intent intent = new Intent(getContext(), ActivitySetting.class);
            startActivity(intent);
        } else if (v.getId() == R.id.im_add) {
            // Leaving edit mode before opening the add screen; the result comes back with request
            // code 1.
            adapter.editMode = false; // reset edit mode
            adapter.notifyDataSetChanged();
            Intent intent = new Intent(getContext(), ActivityAddAlarm.class);
            startActivityForResult(intent, 1);
        } else {
            // Any other click is the edit button, which toggles the adapter's edit mode and swaps
            // its label.
            adapter.editMode = !adapter.editMode;
            adapter.notifyDataSetChanged();
            if (adapter.editMode) {
                editButton.setText(R.string.cancel);
            } else {
                editButton.setText(R.string.edit);
            }
        }
    }

    //Lưu danh sách alarm (chỉ các alarm có groupId == -1)
    public final void saveAlarms() {
        // Entries with any other groupId stay in memory only and are left out of the save.
        ArrayList<AlarmData> models = new ArrayList<>();
        for (AlarmData model : alarms) {
            if (model.groupId==-1L){
                models.add(model);
            }
        }
        AlarmStorage.saveAlarms(getContext(), models);
    }

    //Cập nhật adapter
    public final void updateAdapter() {
        // Redraws every row, since the callers change positions as well as contents.
        adapter.notifyDataSetChanged();
    }
}
