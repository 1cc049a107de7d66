// Stands in for WebRTC's FileVideoCapturer (native media engine): a video file as the camera; the file must
// exist, and no frames are read from it.
package org.webrtc;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileVideoCapturer implements VideoCapturer {

    public FileVideoCapturer(String inputFile) throws IOException {
        if (!new File(inputFile).isFile()) {
            throw new FileNotFoundException(inputFile);
        }
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
    }

    @Override
    public void stopCapture() {
    }

    @Override
    public void dispose() {
    }
}
