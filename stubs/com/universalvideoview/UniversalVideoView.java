// Stands in for the UniversalVideoView library's video view: hands playback on to android.widget.VideoView.
package com.universalvideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

public class UniversalVideoView extends VideoView {

    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    VideoViewCallback callback;

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The callback is stored but never called here, unlike the library, which reports playback
     * events through it.
     */
    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }
}
