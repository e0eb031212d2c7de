// Stand-in for the camera SDK: the video player; it draws nothing and only reports that playing began.
package com.danale.video.sdk.player;

import android.content.Context;
import android.view.SurfaceView;

import com.danale.video.sdk.device.entity.Connection;
import com.danale.video.sdk.platform.constant.DeviceType;
import com.danale.video.view.opengl.DanaleGlSurfaceView;

public class DanalePlayer {
    private OnPlayerStateChangeListener listener;

    public DanalePlayer(Context context, SurfaceView surfaceView, DanaleGlSurfaceView glSurfaceView) {
    }

    public void setOnPlayerStateChangeListener(OnPlayerStateChangeListener listener) {
        this.listener = listener;
    }

    public void preStart(boolean useGl, DeviceType type) {
    }

    public void useBuffer(boolean useBuffer) {
    }

    /** 替身的流没有声音数据 */
    public void setAudioDataCallback(Connection.LiveAudioReceiver receiver) {
    }

    public void startRecord(String path) {
    }

    public void stopRecord() {
    }

    public void screenShot(String path, boolean b1, boolean b2) {
    }

    public void stop(boolean b) {
    }

    /** 视频流开始时由连接调用 */
    public void playing(int channel) {
        if (listener != null) listener.onVideoPlaying(channel);
    }

    public interface OnPlayerStateChangeListener {
        void onVideoPlaying(int channel);

        void onVideoSizeChange(int width, int height, int degrees);

        void onVideoTimout();
    }
}
