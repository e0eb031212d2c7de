// Stand-in for the camera SDK: audio and talk-back parameters of a camera session.
package com.danale.video.jni;

public class DanaDevSession {
    public enum AudioTrack {
        STEREO, MONO
    }

    public static class AudioInfo {
        public int sampleRate, sampleBit;

        /** 摄像头只有单声道 */
        public AudioTrack getAudioTrack() {
            return AudioTrack.MONO;
        }
    }

    public static class TalkBackInfo {
    }
}
