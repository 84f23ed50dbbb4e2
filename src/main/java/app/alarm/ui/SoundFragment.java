/*
 * Lists the sounds from AlarmUtils.getSounds, plays a Ringtone preview of the tapped one, and
 * reports sound and vibrate choices to a SoundListener as soon as they are made. The caller must
 * set listener, selectedSound and vibrateEnabled before the view is created, because onViewCreated
 * reads the last two and the click callbacks call listener without a null check. Cancel only pops
 * the back stack.
 */
package app.alarm.ui;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.alarm.adapter.SoundAdapter;
import app.alarm.model.SoundItem;
import app.alarm.util.AlarmUtils;
import ios.clock.iphone_apple.R;

import java.util.ArrayList;

public class SoundFragment extends Fragment implements View.OnClickListener, SoundAdapter.SoundSelectListener {
    public ArrayList<SoundItem> sounds;
    public SoundAdapter soundAdapter;
    public ImageView vibrateSwitch;
    /**
     * The preview currently playing, or null; it is stopped before a new one starts and when the
     * fragment pauses.
     */
    public Ringtone ringtone;
    public SoundListener listener;
    public boolean vibrateEnabled;
    public String selectedSound;

    @Override
    public void onPause() {
        super.onPause();
        // Stops the preview once the fragment leaves the foreground, so no sound keeps playing.
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            if (getActivity() != null) {
                getParentFragmentManager().popBackStack();
            }
        } else {
            // Any click other than Cancel is taken as the vibrate switch, since only these two
            // views use this listener.
            vibrateEnabled = !vibrateEnabled;
            listener.onVibrateChanged(vibrateEnabled);
            if (vibrateEnabled) {
                vibrateSwitch.setImageResource(R.drawable.switch_on);
            } else {
                vibrateSwitch.setImageResource(R.drawable.switch_off);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sound, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        vibrateSwitch = view.findViewById(R.id.ic_ena_vib);
        vibrateSwitch.setOnClickListener(this);

        RecyclerView recyclerView = view.findViewById(R.id.rv_sound);
        sounds = AlarmUtils.getSounds(view.getContext());
        // Passes selectedSound so the adapter can mark the current choice.
        soundAdapter = new SoundAdapter(sounds, selectedSound, this);
        recyclerView.setAdapter(soundAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        if (vibrateEnabled) {
            vibrateSwitch.setImageResource(R.drawable.switch_on);
        } else {
            vibrateSwitch.setImageResource(R.drawable.switch_off);
        }
    }

    @Override
    public void onSoundSelected(SoundItem sound, int position) {
        // Stops the old preview first, so only one sound plays at a time.
        if (ringtone != null) {
            ringtone.stop();
        }

        Context context = requireView().getContext();
        ringtone = RingtoneManager.getRingtone(context, Uri.parse(sound.uri));
        // getRingtone can return null for a URI it cannot play; the check skips playback then.
        if (ringtone != null) {
            ringtone.play();
        }

        selectedSound = sound.uri;
        listener.onSoundSelected(sound.uri);
    }

    public interface SoundListener {
        void onVibrateChanged(boolean enabled);

        void onSoundSelected(String sound);
    }
}
