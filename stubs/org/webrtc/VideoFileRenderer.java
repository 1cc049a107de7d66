// Stands in for WebRTC's VideoFileRenderer (native media engine): a sink that records the remote video to a file;
// the stand-in engine delivers no frames, so the file stays empty.
package org.webrtc;

import java.io.FileOutputStream;
import java.io.IOException;

public class VideoFileRenderer implements VideoSink {

    public VideoFileRenderer(String outputFile, int outputFileWidth, int outputFileHeight, EglBase.Context sharedContext) throws IOException {
        // Writes no header, unlike WebRTC.
        new FileOutputStream(outputFile).close();
    }

    @Override
    public void onFrame(VideoFrame frame) {
    }

    public void release() {
    }
}
