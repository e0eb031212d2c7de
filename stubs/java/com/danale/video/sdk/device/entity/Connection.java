// Stand-in for the camera SDK: the link to a camera; every command answers success, the stream carries nothing.
package com.danale.video.sdk.device.entity;

import android.os.Handler;
import android.os.Looper;

import com.danale.video.jni.DanaDevSession;
import com.danale.video.sdk.device.constant.Orientation;
import com.danale.video.sdk.device.constant.PTZ;
import com.danale.video.sdk.device.handler.DeviceResultHandler;
import com.danale.video.sdk.device.result.DeviceResult;
import com.danale.video.sdk.player.DanalePlayer;

public class Connection {
    public enum OptState {
        STARTED, STOPPED
    }

    private OptState audioOptState = OptState.STOPPED, talkOptState = OptState.STOPPED;

    public void startLiveVideo(int i, int channel, int quality, DanalePlayer player, DeviceResultHandler handler) {
        post(() -> {
            handler.onSuccess(new DeviceResult());
            player.playing(channel);
        });
    }

    public void stopLiveVideo(int i, int channel, DanalePlayer player, DeviceResultHandler handler) {
        ok(handler);
    }

    /** 摄像头声音为 8kHz 16 位单声道 */
    public void startLiveAudio(int i, int channel, DanaDevSession.AudioInfo info, DanalePlayer player, DeviceResultHandler handler) {
        info.sampleRate = 8000;
        info.sampleBit = 16;
        audioOptState = OptState.STARTED;
        ok(handler);
    }

    public void stopLiveAudio(int i, int channel, DeviceResultHandler handler) {
        audioOptState = OptState.STOPPED;
        ok(handler);
    }

    public void startTalkBack(int i, int channel, int codec, int sampleRate, int sampleBit, int channels,
                              DanaDevSession.TalkBackInfo info, DeviceResultHandler handler) {
        talkOptState = OptState.STARTED;
        ok(handler);
    }

    public void stopTalkBack(int i, int channel, DeviceResultHandler handler) {
        talkOptState = OptState.STOPPED;
        ok(handler);
    }

    /** 摄像头收下对讲声音 */
    public void sendTalkBackData(int channel, byte[] data) {
    }

    public void ptzCtrl(int i, int channel, PTZ ptz, DeviceResultHandler handler) {
        ok(handler);
    }

    public void setOrientation(int i, int channel, Orientation orientation, DeviceResultHandler handler) {
        ok(handler);
    }

    public void setVideoQuality(int i, int channel, int quality, DeviceResultHandler handler) {
        ok(handler);
    }

    /** 替身的连接不会出错 */
    public void setOnConnectionErrorListener(OnConnectionErrorListener listener) {
    }

    public OptState getAudioOptState() {
        return audioOptState;
    }

    public OptState getTalkOptState() {
        return talkOptState;
    }

    private void ok(DeviceResultHandler handler) {
        if (handler != null) post(() -> handler.onSuccess(new DeviceResult()));
    }

    private void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public interface LiveAudioReceiver {
        void onReceiveAudio(byte[] data);
    }

    public interface OnConnectionErrorListener {
        void onConnectionError();
    }
}
