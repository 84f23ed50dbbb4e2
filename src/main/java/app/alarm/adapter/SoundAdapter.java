/*
 * Lists the alarm sounds and marks the one whose uri equals selectedUri. A tap stores the tapped
 * sound's uri, re-binds every row so the check moves, then hands the sound and its position to the
 * listener.
 */
package app.alarm.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.alarm.model.SoundItem;
import ios.clock.iphone_apple.R;

import java.util.ArrayList;

/**
 * A row per sound, with a check on the selected one. A tap moves the check and calls the listener.
 */
public class SoundAdapter extends RecyclerView.Adapter<SoundAdapter.SoundHolder> {
    public ArrayList<SoundItem> sounds;
    /**
     * A null, empty or unknown uri matches no row, so then no check is shown.
     */
    public String selectedUri;
    public SoundSelectListener listener;

    public SoundAdapter(ArrayList<SoundItem> sounds, String selectedUri, SoundSelectListener listener) {
        this.sounds = sounds;
        this.selectedUri = selectedUri;
        this.listener = listener;
    }

    @NonNull
    @Override
    public SoundHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SoundHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sound, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SoundHolder holder, int position) {
        SoundItem sound = sounds.get(position);
        holder.nameText.setText(sound.name);
        // INVISIBLE rather than GONE keeps the check's space, so names stay aligned whether
        // checked or not.
        holder.checkView.setVisibility(sound.uri.equals(selectedUri) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return sounds.size();
    }

    public class SoundHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameText;
        public View checkView;

        public SoundHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name_sound);
            checkView = itemView.findViewById(R.id.tv_check);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Set before re-binding, because binding decides each check from selectedUri.
            selectedUri = sounds.get(position).uri;
            // The previously checked row's position is not kept, so every row is re-bound to clear
            // it.
            notifyDataSetChanged();
            listener.onSoundSelected(sounds.get(position), position);
        }
    }

    public interface SoundSelectListener {
        void onSoundSelected(SoundItem sound, int position);
    }
}
