/*
 * Shows a camera's live video full screen in landscape. It reads a homemate device from the
 * "device" intent extra and makes sure a Danale session exists, logging in through DanaleLoginBiz
 * if needed. It then fetches the account's device list and picks the entry whose device id equals
 * the homemate uid; if that device is not offline, it starts live video into a DanalePlayer.
 * Player callbacks hide the progress bar once frames arrive, or stop everything and finish on
 * timeout. A back press releases the audio objects, stops the player, sends the stop-live command
 * and finishes.
 */
package com.prirolix.elinker.wisdomhome;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.danale.video.sdk.Danale;
import com.danale.video.sdk.device.entity.Connection;
import com.danale.video.sdk.device.handler.DeviceResultHandler;
import com.danale.video.sdk.device.result.DeviceResult;
import com.danale.video.sdk.http.exception.HttpException;
import com.danale.video.sdk.platform.base.PlatformResult;
import com.danale.video.sdk.platform.constant.DeviceType;
import com.danale.video.sdk.platform.constant.GetType;
import com.danale.video.sdk.platform.constant.OnlineType;
import com.danale.video.sdk.platform.entity.Device;
import com.danale.video.sdk.platform.handler.PlatformResultHandler;
import com.danale.video.sdk.platform.result.GetDeviceListResult;
import com.danale.video.sdk.player.DanalePlayer;
import com.danale.video.view.opengl.DanaleGlSurfaceView;
import com.prirolix.elinker.R;
import com.orvibo.homemate.camera.danale.DanaleLoginBiz;
import com.orvibo.homemate.camera.danale.LoginDanaleCallBack;

import java.io.Serializable;

public class XiaoOuVideoFullActivity extends Activity implements View.OnClickListener, DanalePlayer.OnPlayerStateChangeListener {

    private static final int CHANNEL = 1;
    private static final String HORIZONTAL = "水平";
    private static final String VERTICAL = "竖直";
    private static final String TURN_180 = "180度";
    private static final String UPRIGHT = "正置";
    private com.orvibo.homemate.bo.Device homemateDevice;
    private Context context;
    private DanalePlayer danalePlayer;
    private SurfaceView surfaceView;
    private DanaleGlSurfaceView glSurfaceView;
    private Connection connection;
    /**
     * The same channel value is passed to startLiveVideo and to both stopLiveVideo calls, so a
     * stop targets the stream that was started.
     */
    private int channel = 1;
    protected Device danaleDevice;
    /**
     * Passed as the quality argument of startLiveVideo.
     */
    private int videoQuality = 30;
    private RelativeLayout rl_control;
    private ProgressBar progressBar;

    //音频相关变量
    private AudioRecord audioRecord;
    private AudioTrack audioTrack;

    private boolean isVideoOpened;//视频是否打开
    private boolean isTalkOpened;//语音是否打开
    /**
     * Gates playback in onReceiveAudio: while false, received live audio bytes are discarded.
     */
    private boolean isAudioOpened;//是否打开监听

    boolean isRecord = false;// 设置正在录制的状态


    //生命周期
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_xiaoou_video_full);
        // If the extra is missing or of another type, homemateDevice stays null.
        Serializable deviceSer = this.getIntent().getSerializableExtra("device");//获取homemate中的设备
        if (deviceSer != null && deviceSer instanceof com.orvibo.homemate.bo.Device) {
            homemateDevice = (com.orvibo.homemate.bo.Device) deviceSer;
        }
        context = this;
        // Views must be bound before judgeLoginState, because the list and video callbacks use
        // progressBar and initData hands surfaceView and glSurfaceView to the player.
        findView();
        judgeLoginState();//判断当前是否登陆成功
    }


    /**
     * 判断当前登陆状态
     */
    private void judgeLoginState() {
        // A null session means no login yet. Only loginDanaleSuccess continues to the device list;
        // the other login callbacks do nothing, so the progress bar stays as it is.
        if (Danale.getSession() == null) {
            //如果未登陆，登陆
            DanaleLoginBiz danaleLoginBiz = new DanaleLoginBiz(new LoginDanaleCallBack() {
                @Override
                public void getTokenFail() {

                }

                @Override
                public void loginDanaleSuccess() {
                    getDanaleDeviceList();
                }

                @Override
                public void loginCountOut() {

                }

                @Override
                public void loginDanaleFail() {

                }
            }, this);
            danaleLoginBiz.getDanaleAccessToken();
        } else {
            getDanaleDeviceList();
        }
    }

    /**
     * 获取设备列表，找到对应设备后开启视频
     */
    private void getDanaleDeviceList() {
        // Requests the devices owned by the account (GetType.MINE); the result arrives
        // asynchronously in one of the three handler methods.
        Danale.getSession().getDeviceList(0, GetType.MINE, 1, 30, new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult rsp) {
                // A reply that arrives after the activity began finishing is ignored, so no views
                // or player are touched on a closing screen.
                if (isFinishing()) {
                    return;
                }
                GetDeviceListResult result = (GetDeviceListResult) rsp;
                if (result == null || result.getDeviceList() == null || result.getDeviceList().size() <= 0) {
                } else {
                    // Linear scan by id; if several entries match, the last one wins. If none
                    // matches, danaleDevice stays null and no video is started.
                    for (int i = 0; i < result.getDeviceList().size(); i++) {
                        if (result.getDeviceList().get(i).getDeviceId().equals(homemateDevice.getUid())) {
                            danaleDevice = result.getDeviceList().get(i);
                        }
                    }
                    // An offline device only hides the spinner and never reaches initData, so no
                    // connection or player is created.
                    if (danaleDevice != null && danaleDevice.getOnlineType() == OnlineType.OFFLINE) {
                        progressBar.setVisibility(View.GONE);
                        return;
                    }
                    if (danaleDevice != null) {
                        initData();
                    }
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                progressBar.setVisibility(View.GONE);
                showToast("获取设备列表失败");
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException e) {
                progressBar.setVisibility(View.GONE);
                showToast("获取设备列表失败");
            }
        });
    }

    /**
     * 求控件
     */
    private void findView() {
        glSurfaceView = (DanaleGlSurfaceView) findViewById(R.id.gl_sv);
        glSurfaceView.init();
        surfaceView = (SurfaceView) findViewById(R.id.sv);
        progressBar = (ProgressBar) findViewById(R.id.pb);//加载进度条
    }

    /**
     * 初始化SDK相关数据
     */
    private void initData() {
        // The player is built and configured before startLiveVideo because the call takes it as
        // the target for the stream.
        connection = danaleDevice.getConnection();
        //初始化audioRecord
        int bufferSize = AudioRecord.getMinBufferSize(8000,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);

        // Created but not started here; onBackPressed stops and releases it, onDestroy releases it.
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        danalePlayer = new DanalePlayer(this, surfaceView, glSurfaceView);
        danalePlayer.setOnPlayerStateChangeListener(this);
        danalePlayer.preStart(true, DeviceType.IPC);
        danalePlayer.useBuffer(false);
        // Incoming live audio reaches this callback as raw bytes and is written whole, from offset
        // 0 to bytes.length.
        danalePlayer.setAudioDataCallback(new Connection.LiveAudioReceiver() {
            @Override
            public void onReceiveAudio(byte[] bytes) {
                // Incoming audio is dropped unless listening is on, and an unusable track is never
                // written to.
                if (isAudioOpened) {
                    if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                        audioTrack.write(bytes, 0, bytes.length);
                    }
                }

            }
        });
        // Success does nothing here; the spinner is hidden later by onVideoPlaying. Failure hides
        // it and clears isVideoOpened.
        connection.startLiveVideo(0, channel, videoQuality, danalePlayer, new DeviceResultHandler() {
            @Override
            public void onSuccess(DeviceResult baseResult) {
            }

            @Override
            public void onFailure(DeviceResult baseResult, int errorCode) {
                progressBar.setVisibility(View.GONE);
                isVideoOpened = false;
            }
        });
        connection.setOnConnectionErrorListener(new Connection.OnConnectionErrorListener() {
            @Override
            public void onConnectionError() {
            }
        });
    }

    /**
     * 显示Toast
     *
     * @param text
     */
    private void showToast(String text) {
        Toast.makeText(XiaoOuVideoFullActivity.this, text, Toast.LENGTH_SHORT).show();
    }


    //播放器相关接口方法
    @Override
    public void onVideoSizeChange(int width, int height, int rotate) {

    }

    @Override
    public void onVideoPlaying(int cacheQueue) {
        // First decoded frames mean playback has begun, so the loading indicator is removed.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onVideoTimout() {
        Toast.makeText(context, "播放超时，在一定时间内没有收到视频数据", Toast.LENGTH_SHORT).show();
        // The player is stopped before the stop-live command is sent. The activity finishes
        // whichever way that command ends, success or failure.
        danalePlayer.stop(true);
        connection.stopLiveVideo(0, channel, danalePlayer, new DeviceResultHandler() {

            @Override
            public void onSuccess(DeviceResult baseResult) {
                finish();
            }

            @Override
            public void onFailure(DeviceResult baseResult, int errorCode) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {

        // Audio objects are stopped and released before leaving, so the track and the microphone
        // recorder are not held after this screen closes.
        if (audioTrack != null) {
            audioTrack.stop();
            audioTrack.release();
        }
        if (audioRecord != null) {
            audioRecord.stop();
            audioRecord.release();
        }
        // The spinner is shown again while the player and the stream are shut down.
        progressBar.setVisibility(View.VISIBLE);
        if (danalePlayer != null) {
            //摧毁播放器
            danalePlayer.stop(true);
        }
        if (connection != null) {
            //发送关闭视频命令
            connection.stopLiveVideo(0, channel, danalePlayer, new DeviceResultHandler() {

                @Override
                public void onSuccess(DeviceResult baseResult) {
                    finish();
                }

                @Override
                public void onFailure(DeviceResult baseResult, int errorCode) {
                    finish();
                }
            });
        }
        // The activity finishes at once and does not wait for the stop command's reply.
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Covers exits that do not go through onBackPressed, such as the system destroying the
        // activity, by releasing the recorder here too.
        super.onDestroy();
        if (audioRecord != null) {
            audioRecord.release();
        }
    }
}
