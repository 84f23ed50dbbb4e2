/*
 * Edits the title of the alarm held by the host activity, which has to be an ActivityAddAlarm for
 * the casts to work. The field is filled from alarmData.title each time the view is made, and the
 * text goes back only on a tv_back click, just before the screen is closed.
 */
package app.alarm.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pipongteam.clockios.ActivityAddAlarm;

import ios.clock.iphone_apple.R;

/**
 * Edits the alarm's title. Back stores the text in the host activity's alarmData.
 */
public class TitleFragment extends Fragment implements View.OnClickListener {
    public EditText titleEdit;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_title, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.tv_back).setOnClickListener(this);
        titleEdit = view.findViewById(R.id.ed_title);
        // Read from the host each time the view is made, so it shows the latest title.
        titleEdit.setText(((ActivityAddAlarm) requireActivity()).alarmData.title);
    }

    @Override
    public void onClick(View v) {
        ActivityAddAlarm activity = (ActivityAddAlarm) requireActivity();
        // Written before onBackPressed, so the form made again on return already shows the new
        // title.
        activity.alarmData.title = titleEdit.getText().toString();
        activity.onBackPressed();
    }
}
