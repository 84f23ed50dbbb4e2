/*
 * Binds each stopwatch lap to a row showing its number, its time and a color taken from its
 * highlight value. The adapter only reads laps; whoever fills the list sets highlight and notifies
 * the adapter.
 */
package app.alarm.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.alarm.model.Lap;
import app.alarm.util.AlarmUtils;
import ios.clock.iphone_apple.R;

import java.util.ArrayList;

/**
 * A row per lap. The shortest lap shows in green, the longest in red, the rest in white.
 */
public class LapAdapter extends RecyclerView.Adapter<LapAdapter.LapHolder> {
    public ArrayList<Lap> laps;

    public LapAdapter(ArrayList<Lap> laps) {
        this.laps = laps;
    }

    @NonNull
    @Override
    public LapHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LapHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lap, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LapHolder holder, int position) {
        Lap lap = laps.get(position);
        // Any highlight other than -1 or 1 falls to white.
        int color = lap.highlight == -1 ? Color.parseColor("#67ce67") : lap.highlight == 1 ? Color.parseColor("#eb5545") : Color.WHITE;
        // Laps are numbered from 1 by position, e.g. position 0 reads as the loop string followed
        // by " 1".
        holder.titleText.setText(holder.itemView.getContext().getString(R.string.loop) + " " + (position + 1));
        holder.titleText.setTextColor(color);
        // For example 65,430 ms: 65,430 / 60,000 is 1 minute, 65 % 60 is 5 seconds, 6,543 % 100 is
        // 43 hundredths, giving "01:05.43".
        holder.timeText.setText(AlarmUtils.formatStopwatch(lap.time));
        holder.timeText.setTextColor(color);
    }

    @Override
    public int getItemCount() {
        return laps.size();
    }

    /**
     * Static because a lap row handles no clicks and never needs the adapter.
     */
    public static class LapHolder extends RecyclerView.ViewHolder {
        public TextView titleText, timeText;

        public LapHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            timeText = itemView.findViewById(R.id.tv_time);
        }
    }
}
