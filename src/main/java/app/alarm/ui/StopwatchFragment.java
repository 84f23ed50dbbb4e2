/*
 * Runs a stopwatch whose state is kept in MainActivity's stopwatchState, so the fragment only
 * draws it and changes it, and a recreated fragment picks it up again. The start button switches
 * running on and off and sets the timing anchors. While running, ticker reposts itself every 10 ms
 * to recompute elapsed and the display. onPause removes ticker, and onResume posts it again if the
 * watch is still running. The left button records a lap while running and resets everything while
 * stopped.
 */
package app.alarm.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pipongteam.clockios.MainActivity;

import app.alarm.adapter.LapAdapter;
import app.alarm.model.Lap;
import app.alarm.util.AlarmUtils;
import app.alarm.util.StopwatchState;
import ios.clock.iphone_apple.R;

public class StopwatchFragment extends Fragment implements View.OnClickListener {
    /**
     * An elapsed value equal to this marks a watch that was never started or has been reset.
     */
    public static final int DEFAULT_TICK = 0;
    public LapAdapter lapAdapter;
    public TextView timeText;
    public Handler handler;
    public TextView startButton;
    public TextView resetButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stopwatch, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        timeText = view.findViewById(R.id.tv_time);
        resetButton = view.findViewById(R.id.tv_reset);
        resetButton.setOnClickListener(this);
        startButton = view.findViewById(R.id.tv_start);
        startButton.setOnClickListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.rv_stopwatch);

        // The adapter is given the state's own lap list, so adding or clearing laps followed by
        // notifyDataSetChanged updates the list.
        lapAdapter = new LapAdapter(getState().laps);
        recyclerView.setAdapter(lapAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        updateButtons();
        timeText.setText(AlarmUtils.formatStopwatch(getState().elapsed));
        handler = new Handler();
    }

    /**
     * Picks one of three looks: running (Lap and Pause), reset with elapsed zero (a grey Lap and
     * Start), or paused with time shown (Reset and Start).
     */
    public final void updateButtons() {
        if (getState().running) {
            resetButton.setText(R.string.loop);
            resetButton.setTextColor(Color.WHITE);
            resetButton.setBackgroundResource(R.drawable.ic_bg_reset);
            startButton.setText(R.string.pause);
            startButton.setTextColor(Color.parseColor("#eb5545"));
            startButton.setBackgroundResource(R.drawable.ic_bg_stop);
        } else if (getState().elapsed == DEFAULT_TICK) {
            resetButton.setText(R.string.loop);
            resetButton.setTextColor(Color.parseColor("#D3D3D3"));
            resetButton.setBackgroundResource(R.drawable.ic_bg_loop);
            startButton.setText(R.string.start);
            startButton.setTextColor(Color.parseColor("#67ce67"));
            startButton.setBackgroundResource(R.drawable.ic_bg_start);
        } else {
            resetButton.setText(R.string.reset);
            resetButton.setTextColor(Color.WHITE);
            resetButton.setBackgroundResource(R.drawable.ic_bg_reset);
            startButton.setText(R.string.start);
            startButton.setTextColor(Color.parseColor("#67ce67"));
            startButton.setBackgroundResource(R.drawable.ic_bg_start);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_reset) {
            if (getState().running) {
                StopwatchState state = getState();
                // Lap time is the time since lapStart plus the time banked before any pause,
                // truncated to whole 10 ms: 12347 becomes 12340.
                state.laps.add(new Lap(((System.currentTimeMillis() + state.lapAccumulated - state.lapStart) / 10) * 10));
                state.lapStart = System.currentTimeMillis();
                state.lapAccumulated = 0;

                // Mark the shortest lap with -1 and the longest with 1
                Lap minLap = state.laps.get(0);
                // Strict comparisons keep the first lap in case of ties; every highlight is
                // cleared inside the loop before being set again.
                Lap maxLap = state.laps.get(0);
                for (Lap lap : state.laps) {
                    lap.highlight = 0;
                    if (lap.time < minLap.time) {
                        minLap = lap;
                    }
                    if (lap.time > maxLap.time) {
                        maxLap = lap;
                    }
                }
                minLap.highlight = -1;
                // With one lap, or all laps equal, min and max are the same lap; this check keeps
                // its -1 from being overwritten by 1.
                if (maxLap.highlight == 0) {
                    maxLap.highlight = 1;
                }

            } else {
                // A reset while stopped; startTime and lapStart are left as they are because the
                // next start sets them again.
                timeText.setText(AlarmUtils.formatStopwatch(0L));
                StopwatchState state = getState();
                state.running = false;
                state.accumulated = DEFAULT_TICK;
                state.lapAccumulated = DEFAULT_TICK;
                state.elapsed = DEFAULT_TICK;
                state.laps.clear();
                updateButtons();
            }
            lapAdapter.notifyDataSetChanged();
        } else {
            if (this.getState().running) {
                this.getState().running = false;
                // On pause, the running time is banked in both accumulated and lapAccumulated so
                // the next start can go on from it.
                this.getState().accumulated += System.currentTimeMillis() - this.getState().startTime;
                this.getState().lapAccumulated += System.currentTimeMillis() - this.getState().lapStart;
                handler.removeCallbacks(ticker);
            } else {
                // Elapsed zero means a fresh start, so the banked time is cleared and both anchors
                // start at the same moment.
                if (this.getState().elapsed == DEFAULT_TICK) {
                    this.getState().accumulated = DEFAULT_TICK;
                    this.getState().startTime = System.currentTimeMillis();
                    this.getState().lapStart = this.getState().startTime;
                } else {
                    // Resuming after a pause only moves the anchors; the earlier time is still
                    // held in accumulated.
                    this.getState().startTime = System.currentTimeMillis();
                    this.getState().lapStart = System.currentTimeMillis();
                }
                this.getState().running = true;

                handler.post(ticker);
            }
            updateButtons();
        }
    }

    /**
     * Returns the activity's shared state, which requires the host to be a MainActivity. Without
     * an activity, it returns a new object each call, so writes to it are lost.
     */
    public final StopwatchState getState() {
        if (getActivity() != null) {
            return ((MainActivity) getActivity()).stopwatchState;
        }
        return new StopwatchState();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getState().running) {
            // The handler is created in onViewCreated, which runs before onResume, so it is set
            // here.
            handler.post(ticker);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(ticker);
    }

    public Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Elapsed is the banked time plus the time since the last start: 5000 ms banked and
            // 2000 ms since the start give 7000.
            getState().elapsed = getState().accumulated + System.currentTimeMillis() - getState().startTime;
            timeText.setText(AlarmUtils.formatStopwatch(getState().elapsed));
            // Reposts itself every 10 ms until removeCallbacks in pause or onPause stops it.
            handler.postDelayed(this, 10);
        }

    };
}
