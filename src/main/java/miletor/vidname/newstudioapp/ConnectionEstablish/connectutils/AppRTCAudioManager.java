package miletor.vidname.newstudioapp.ConnectionEstablish.connectutils;

import android.content.Context;
import android.media.AudioManager;

import java.util.EnumSet;
import java.util.Set;

/**
 * Puts the audio into communication mode for a call, on the wired headset when one is plugged in and on the
 * speaker otherwise, and gives the earlier mode back when the call ends.
 */
public class AppRTCAudioManager {

    public enum AudioDevice { SPEAKER_PHONE, WIRED_HEADSET, EARPIECE }

    public interface AudioManagerEvents {
        void onAudioDeviceChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices);
    }

    private final AudioManager audioManager;
    private int savedMode;
    private boolean savedSpeakerphone;

    private AppRTCAudioManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static AppRTCAudioManager create(Context context) {
        return new AppRTCAudioManager(context);
    }

    public void start(AudioManagerEvents events) {
        // The mode and speaker state are saved first so that stop can restore them; a second start
        // saves the call's own state over them.
        savedMode = audioManager.getMode();
        savedSpeakerphone = audioManager.isSpeakerphoneOn();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        boolean headset = audioManager.isWiredHeadsetOn();
        // Speaker is on only when no wired headset is plugged in.
        audioManager.setSpeakerphoneOn(!headset);
        // Reported once, at start; plugging or unplugging a headset later sends no event.
        events.onAudioDeviceChanged(headset ? AudioDevice.WIRED_HEADSET : AudioDevice.SPEAKER_PHONE,
                headset ? EnumSet.of(AudioDevice.WIRED_HEADSET) : EnumSet.of(AudioDevice.SPEAKER_PHONE, AudioDevice.EARPIECE));
    }

    public void stop() {
        // If start never ran, this restores 0 (MODE_NORMAL) with the speaker off.
        audioManager.setSpeakerphoneOn(savedSpeakerphone);
        audioManager.setMode(savedMode);
    }
}
