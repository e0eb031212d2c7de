/*
 * Shows live video from one camera and lets the user listen, talk back, take screenshots, record
 * MP4 files and steer a cradle camera. The activity gets a platform device from the intent and
 * logs in to the video SDK if no session exists. It then finds the matching SDK device by uid and,
 * if that device is not offline, opens its connection in initData. Button taps toggle audio, talk
 * and recording through that connection and the player, using flags that the SDK callbacks update.
 * Leaving the screen releases the audio objects and stops the stream before finishing.
 */
package com.prirolix.elinker.wisdomhome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.danale.video.jni.DanaDevSession;
import com.danale.video.sdk.Danale;
import com.danale.video.sdk.device.constant.PTZ;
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
import com.prirolix.app.App;
import com.prirolix.elinker.R;
import com.orvibo.homemate.camera.danale.DanaleLoginBiz;
import com.orvibo.homemate.camera.danale.LoginDanaleCallBack;
import com.orvibo.homemate.core.product.ProductManage;
import com.orvibo.homemate.util.MyLogger;

import java.io.File;
import java.io.IOException;

/**
 * Acts as the click handler for every control and as the player's state listener, which reports
 * when frames start arriving or time out.
 */
public class XiaoOuVideoActivity extends Activity implements View.OnClickListener,DanalePlayer.OnPlayerStateChangeListener {
	 private static final String HORIZONTAL = "水平";
		private static final String VERTICAL = "竖直";
		private static final String TURN_180 ="180度";
		private static final String UPRIGHT = "正置";
	
	/**
	 * One channel value serves live video, audio and talk-back; PTZ control passes its own literal
	 * 1.
	 */
	private static final int CHANNEL = 1;
	private SurfaceView surfaceView;
	private DanaleGlSurfaceView glSurfaceView;
	private int channel = CHANNEL;
	/**
	 * Passed unchanged to startLiveVideo as the quality argument.
	 */
	private int videoQuality = 30;
	private DanalePlayer danalePlayer;
	private ProgressBar progressBar;
	/**
	 * These three flags change only inside SDK callbacks and player events, so they follow the
	 * device's state, not the last tap; isTalkOpened is also read by the background talk thread.
	 */
	private boolean isAudioOpened;
	private boolean isTalkOpened;
	private boolean isVideoOpened;
	private LinearLayout startOrStopAudioBtn;
	private LinearLayout startOrStopTalkBtn;
	private LinearLayout screenShotBtn;
	private LinearLayout btn_back;
	private Connection connection;
	private AudioRecord audioRecord;
	private AudioTrack audioTrack;
	ImageView audio_btn;
	private com.orvibo.homemate.bo.Device homemateDevice;
	ImageView talk_btn;
	/**
	 * Stays null until the device list holds an entry whose id equals the platform device's uid.
	 */
	protected Device danaleDevice; 
	private Context context;
	private LinearLayout mp4RecordBtn;

	boolean isRecord;
	private Button top;
	private Button bottom;
	private Button left;
	private Button right;
	private LinearLayout full_screen;
	private LinearLayout smart_set;
	private RelativeLayout rl_control;
	/**
	 * Path of the most recent recording, set when recording starts and opened by the play_record
	 * button.
	 */
	String LastPath; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiaoou_video);
		 // A missing or wrong-typed extra leaves homemateDevice null, and findView then treats the
		 // model as an empty string.
		 Object objDevice = getIntent().getSerializableExtra("device");
			if (objDevice != null && objDevice instanceof com.orvibo.homemate.bo.Device) {
				homemateDevice = (com.orvibo.homemate.bo.Device) objDevice;
			}
		context = this;
		findView();
		// findView must run first because the login and device-list callbacks use the progress bar
		// and icon views it looks up.
		judgeLoginState();
	}

	/**
	 * 判断登录状态
	 */
	private void judgeLoginState() {
		// With no session, login runs first and the device list is fetched only on success; the
		// failure callbacks do nothing, so the progress bar keeps spinning.
		if(Danale.getSession() == null) {
			new DanaleLoginBiz(new LoginDanaleCallBack() {
				
				@Override
				public void loginDanaleSuccess() {
					getDanaleDeviceList();
				}
				
				@Override
				public void loginDanaleFail() {
				}
				
				@Override
				public void loginCountOut() {
				}

				@Override
				public void getTokenFail() {

				}
			}, XiaoOuVideoActivity.this).getDanaleAccessToken();
		} else {
			getDanaleDeviceList();
		}
	}

	private void getDanaleDeviceList() {
		Danale.getSession().getDeviceList(0, GetType.MINE,  1, 30, new PlatformResultHandler() {
			
			@Override
			public void onSuccess(PlatformResult result) {
				// The reply can arrive after the user has left, so it is ignored while the
				// activity is finishing.
				if(isFinishing()) {
					return;
				}
				GetDeviceListResult gdlr = (GetDeviceListResult) result;
				if(gdlr != null ){
					if( gdlr.getDeviceList() != null && gdlr.getDeviceList().size() >0 ) {
						// The loop does not break, so if several entries share the uid the last
						// one wins; with no match danaleDevice stays null and nothing further
						// happens.
						for(int i = 0 ; i < gdlr.getDeviceList().size() ; i++) {
							if(gdlr.getDeviceList().get(i).getDeviceId().equals(homemateDevice.getUid())) {
								danaleDevice = gdlr.getDeviceList().get(i);
							}
						}
						// Only an explicit OFFLINE state stops here; any other online state goes
						// on to initData.
						if(danaleDevice!=null && danaleDevice.getOnlineType() == OnlineType.OFFLINE) {
							Toast.makeText(context, "设备离线", Toast.LENGTH_SHORT).show();
							progressBar.setVisibility(View.GONE);
							MyLogger.jLog().i("摄像头："+homemateDevice.getUid()+" 离线");
						} else if(danaleDevice!=null) {
							initData();
						}
					}
			}
			}
			
			@Override
			public void onOtherFailure(PlatformResult result, HttpException e) {
				progressBar.setVisibility(View.GONE);
				showToast("获取设备列表失败");
			}
			
			@Override
			public void onCommandExecFailure(PlatformResult result, int errorCode) {
				progressBar.setVisibility(View.GONE);
				showToast("获取设备列表失败");
			}
		});
	}

	private void findView() {
		glSurfaceView = (DanaleGlSurfaceView) findViewById(R.id.gl_sv);
		// The GL view is initialised here, before initData hands it to the player.
		glSurfaceView.init();
		surfaceView = (SurfaceView) findViewById(R.id.sv);
		progressBar = (ProgressBar) findViewById(R.id.pb);
		startOrStopAudioBtn = (LinearLayout) findViewById(R.id.start_or_stop_audio_btn);
		startOrStopTalkBtn = (LinearLayout) findViewById(R.id.start_or_stop_talk_btn);
		screenShotBtn = (LinearLayout) findViewById(R.id.screenshot_btn);
		btn_back = (LinearLayout) findViewById(R.id.btn_back);
		play_record = (LinearLayout) findViewById(R.id.play_record);
		smart_set = (LinearLayout) findViewById(R.id.smart_set);
		smart_set.setOnClickListener(this);
		play_record.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		mp4RecordBtn = (LinearLayout) findViewById(R.id.record_mp4_btn);
		audio_btn = (ImageView) findViewById(R.id.audio_btn);
		talk_btn = (ImageView) findViewById(R.id.talk_btn);
		full_screen = (LinearLayout) findViewById(R.id.full_screen);
		full_screen.setOnClickListener(this);
		
		rl_control = (RelativeLayout) findViewById(R.id.rl_control);
		
		left = (Button) findViewById(R.id.btn_left);
		top = (Button) findViewById(R.id.btn_up);
		right = (Button) findViewById(R.id.btn_right);
		bottom = (Button) findViewById(R.id.btn_down);
		left.setOnClickListener(this);
		top.setOnClickListener(this);
		right.setOnClickListener(this);
		bottom.setOnClickListener(this);
		startOrStopAudioBtn.setOnClickListener(this);
		startOrStopTalkBtn.setOnClickListener(this);
		screenShotBtn.setOnClickListener(this);
		mp4RecordBtn.setOnClickListener(this);
		
		String model="";
		if(homemateDevice!=null)
			model=homemateDevice.getModel();
		// The direction pad is shown only for cradle camera models; with no device the empty model
		// decides.
		if(ProductManage.isCradleCamera(model)){
			rl_control.setVisibility(View.VISIBLE);
		}else{
			rl_control.setVisibility(View.GONE);
		}

	}

	/**
	 * Needs danaleDevice set. It takes the connection, builds the microphone recorder for
	 * talk-back, binds the player to both surfaces and starts the live stream. The progress bar is
	 * hidden later by onVideoPlaying, not by the start result.
	 */
	private void initData() {
		connection = danaleDevice.getConnection();
		// The recorder uses the smallest buffer the platform allows for 8000 Hz mono 16-bit input;
		// talk-back later reads it in 320-byte chunks.
		int minBufferSize = AudioRecord.getMinBufferSize(8000,
				AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
				AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
		danalePlayer = new DanalePlayer(this, surfaceView,
				glSurfaceView);
		danalePlayer.setOnPlayerStateChangeListener(this);
		danalePlayer.preStart(true, DeviceType.IPC);
		danalePlayer.useBuffer(false);
		// Incoming audio is written only while audio is open and a track exists and is
		// initialised; data arriving before that is dropped.
		danalePlayer.setAudioDataCallback(new Connection.LiveAudioReceiver() {
			
			@Override
			public void onReceiveAudio(byte[] data) {
				
				if(isAudioOpened && audioTrack != null){
					if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
						audioTrack.write(data, 0, data.length);
					}
				}
			}
		});
		
		connection.startLiveVideo(0, channel, videoQuality, danalePlayer,
				new DeviceResultHandler() {

					@Override
					public void onSuccess(DeviceResult deviceresult) {
						isVideoOpened = true;
						Toast.makeText(context, "视频开启成功，正在接收视频数据",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailure(DeviceResult result, int errorcode) {
						progressBar.setVisibility(View.GONE);
						isVideoOpened = false;
						Toast.makeText(context, "开启视频失败",
								Toast.LENGTH_SHORT).show();
					}

				});

		connection.setOnConnectionErrorListener(new Connection.OnConnectionErrorListener() {

			@Override
			public void onConnectionError() {

			}
		});
		// The icons start from the connection's current state, compared by the enum's name text.
		String audioOptState = connection.getAudioOptState().toString();
		if(audioOptState.equals("STARTED")){
			audio_btn.setImageResource(R.drawable.turnoffaudio);
		}else{
			audio_btn.setImageResource(R.drawable.voice_open);
		}
		
		String talkOptState = connection.getTalkOptState().toString();
		if(talkOptState.equals("STARTED")){
			talk_btn.setImageResource(R.drawable.voice);
		}else{
			talk_btn.setImageResource(R.drawable.talk_close);
		}
	}
	private LinearLayout play_record;
	@Override
	public void onClick(View v) {

		// Taps are routed by view id; taps that need the connection are ignored until initData has
		// set it.
		switch (v.getId()) {
		// Each arrow sends the opposite PTZ direction, so btn_down sends MOVE_UP and btn_left
		// sends MOVE_RIGHT.
		case R.id.btn_down://向下
			control(PTZ.MOVE_UP);
			break;
		case R.id.btn_left://向左
			control(PTZ.MOVE_RIGHT);
			break;
		case R.id.btn_right://向右
			control(PTZ.MOVE_LEFT);
			break;
		case R.id.btn_up://向上
			control(PTZ.MOVE_DOWN);
			break;
		case R.id.start_or_stop_audio_btn:
			onClickStartOrStopAudioBtn();
			break;
		case R.id.start_or_stop_talk_btn:
			onClickStartOrStopTalkBtn();
			break;
		case R.id.screenshot_btn:
			onClickScreenShotBtn();
			break;
		case R.id.record_mp4_btn:
			onClickRecordBtn();
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.smart_set:
			Intent intent=new Intent(XiaoOuVideoActivity.this,XiaoOuSetting.class);
			intent.putExtra("device", homemateDevice);
			startActivity(intent);
			break;
		case R.id.full_screen://全屏
			Intent intent0 = new Intent(this, XiaoOuVideoFullActivity.class);
			intent0.putExtra("device", homemateDevice);
			startActivity(intent0);
			break;
		case R.id.play_record:
			// Hands the last recording to any app that plays video/mp4; if none can take it,
			// startActivity throws and a toast is shown instead.
			Uri uri = Uri.parse("file://"+ LastPath);
			Intent intent2 = new Intent(Intent.ACTION_VIEW);
			intent2.setDataAndType(uri, "video/mp4");
			try{
				startActivity(intent2);
			}catch(Exception e){
				Toast.makeText(XiaoOuVideoActivity.this, "没有播放器", Toast.LENGTH_LONG).show();
			}
			break;
		
		default:
			break;
		}
	}

	/**
	 * Does nothing before initData sets the connection; no result handler is passed, so a failed
	 * move is not reported.
	 */
	private void control(PTZ type) {
		if(connection!=null)
			connection.ptzCtrl(0, 1, type, null);
	}

	/**
	 * A tap starts recording, the next tap stops it; nothing happens until initData has built the
	 * player.
	 */
	private void onClickRecordBtn() {
		if (danalePlayer == null) {
			return;
		}
		if (!isRecord) {
			// The folder is My_record beside the external cache dir, so a recording looks like
			// that folder plus a millisecond timestamp and .mp4; mkdir makes only that last level.
			File file = new File(App.getContext().getExternalCacheDir().getParent()+ File.separator +"My_record");
			if (!file.exists()) {
				file.mkdir();
			}
			LastPath = file.toString() + File.separator + System.currentTimeMillis() + ".mp4";
			danalePlayer.startRecord(LastPath);
			isRecord = true;
			Toast.makeText(this, "开始录像", Toast.LENGTH_LONG).show();
		} else {
			danalePlayer.stopRecord();
			isRecord = false;
			Toast.makeText(this, "录像结束", Toast.LENGTH_LONG).show();
		}
	}

	private void onClickStartOrStopAudioBtn() {
		if (connection == null) {
			return;
		}
		// isAudioOpened picks stop or start, but it changes only in the callbacks, so a second tap
		// before a reply sends the same request again.
		if (isAudioOpened) {
			connection.stopLiveAudio(0, channel, new DeviceResultHandler() {
				@Override
				public void onSuccess(DeviceResult result) {
					isAudioOpened = false;
					if (audioTrack != null) {
						audioTrack.stop();
					}
					showToast("关闭音频成功");
				}

				@Override
				public void onFailure(DeviceResult result, int errorCode) {
					isAudioOpened = true;
					showToast("关闭音频失败--错误码:" + errorCode);
				}
			});
		} else {
			// startLiveAudio fills this info object, and the success callback reads it to
			// configure playback.
			final DanaDevSession.AudioInfo info = new DanaDevSession.AudioInfo();
			connection.startLiveAudio(0, channel, info, danalePlayer,
					new DeviceResultHandler() {

						@Override
						public void onSuccess(DeviceResult result) {
							isAudioOpened = true;
							// Any earlier track is stopped and released before a new one replaces
							// it.
							if (audioTrack != null) {
								audioTrack.stop();
								audioTrack.release();
								audioTrack = null;
							}
							Log.d("audio", "info samplerate = "
									+ info.sampleRate + "; sample bit = "
									+ info.sampleBit + "; track = "
									+ info.getAudioTrack());
							// Playback follows the device format. A sample rate of 0 becomes 8000,
							// STEREO gives stereo and anything else mono, and a sample size of 8
							// gives 8-bit PCM and anything else 16-bit. For example, rate 0, 16
							// bits, mono gives an 8000 Hz mono 16-bit track with the minimum
							// buffer for that format.
							audioTrack = new AudioTrack(
									AudioManager.STREAM_MUSIC,
									info.sampleRate == 0 ? 8000
											: info.sampleRate,
									info.getAudioTrack() == DanaDevSession.AudioTrack.STEREO ? AudioFormat.CHANNEL_OUT_STEREO
											: AudioFormat.CHANNEL_OUT_MONO,
									info.sampleBit == 8 ? AudioFormat.ENCODING_PCM_8BIT
											: AudioFormat.ENCODING_PCM_16BIT,
									AudioTrack.getMinBufferSize(
											info.sampleRate == 0 ? 8000
													: info.sampleRate,
											info.getAudioTrack() == DanaDevSession.AudioTrack.STEREO ? AudioFormat.CHANNEL_OUT_STEREO
													: AudioFormat.CHANNEL_OUT_MONO,
											info.sampleBit == 8 ? AudioFormat.ENCODING_PCM_8BIT
													: AudioFormat.ENCODING_PCM_16BIT),
									AudioTrack.MODE_STREAM);

							audioTrack.play();
							showToast("开启音频成功");
						}

						@Override
						public void onFailure(DeviceResult result, int errorCode) {
							isAudioOpened = false;
							showToast("开启音频失败--错误码:" + errorCode);
						}

					});
		}
		// The icon is set from whatever state the connection reports when the request is issued.
		String audioOptState = connection.getAudioOptState().toString();
		if(audioOptState.equals("STARTED")){
			audio_btn.setImageResource(R.drawable.turnoffaudio);
		}else{
			audio_btn.setImageResource(R.drawable.voice_open);
		}
	}

	private void onClickStartOrStopTalkBtn() {
		if (connection == null) {
			return;
		}
		// Stopping talk-back clears isTalkOpened only after the device confirms, which ends the
		// background send loop.
		if (isTalkOpened) {
			connection.stopTalkBack(0, channel, new DeviceResultHandler() {
				
				@Override
				public void onSuccess(DeviceResult result) {
					isTalkOpened = false;
					showToast("关闭对讲成功");
					if (audioRecord != null) {
						audioRecord.stop();
					}
				}
				
				@Override
				public void onFailure(DeviceResult result, int errorCode) {
					isTalkOpened = true;
					showToast("关闭对讲失败--错误码:" + errorCode);
				}
			});
		} else {
			// Talk-back is started and the microphone thread launched only after the device
			// accepts.
			connection.startTalkBack(0, channel, 101, 8000, 16, 1, new DanaDevSession.TalkBackInfo(), new DeviceResultHandler() {
				
				@Override
				public void onSuccess(DeviceResult result) {
					isTalkOpened = true;
					showToast("开启对讲成功");
					// The loop blocks on read, so it runs on an AsyncTask background thread rather
					// than the UI thread.
					new AsyncTask<Void, Void, Void>(){
						
						@Override
						protected Void doInBackground(Void... params) {
							audioRecord.startRecording();
							byte[] buf = new byte[320];
							// Runs until a successful stopTalkBack or leaving the screen clears
							// isTalkOpened, then stops the recorder unless leaving released it.
							// Each 320-byte chunk is 160 16-bit mono samples, which is 20 ms at
							// 8000 Hz. This matches the recorder built in initData and the 8000,
							// 16, 1 passed to startTalkBack.
							while (isTalkOpened) {
								 audioRecord.read(buf, 0, buf.length);
								 connection.sendTalkBackData(channel, buf);
							}
							if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
								audioRecord.stop();
							}
							return null;
						}
					}.execute();
				}
				
				@Override
				public void onFailure(DeviceResult result, int errorCode) {
					isTalkOpened = false;
					showToast("开启对讲失败--错误码:" + errorCode);
				}
			});
		}
		
		String talkOptState = connection.getTalkOptState().toString();
		if(talkOptState.equals("STARTED")){
			talk_btn.setImageResource(R.drawable.talk_close);
		}else{
			talk_btn.setImageResource(R.drawable.voice);
		}
	}

	/**
	 * Screenshots work only after video has started, that is after a start success or
	 * onVideoPlaying.
	 */
	private void onClickScreenShotBtn() {
		if (isVideoOpened) {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)
					|| !Environment.isExternalStorageRemovable()) {
				// The file goes to the root of external storage, named by the millisecond time
				// followed by DanaleShot.png.
				String path = Environment.getExternalStorageDirectory()
						.getAbsolutePath()+File.separator
						+ System.currentTimeMillis()
						+ "DanaleShot.png";
				File file = new File(path);
				// An empty file is created first and the player is then asked to write the image
				// to that path; if the path already exists, nothing is captured.
				if (!file.exists()) {
					try {
						file.createNewFile();
						Toast.makeText(this, path, Toast.LENGTH_LONG).show();
						danalePlayer.screenShot(path, false, false);
						
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			showToast("请在视频播放时截图");
		}
	}

	private void showToast(String msg) {
		Toast.makeText(XiaoOuVideoActivity.this, msg, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Playback has begun, so the spinner goes away and screenshots become allowed.
	 */
	@Override
	public void onVideoPlaying(int i) {
		progressBar.setVisibility(View.GONE);
		isVideoOpened = true;
	}

	@Override
	public void onVideoSizeChange(int width, int height, int degrees) {
	}

	/**
	 * A timeout stops the player and the stream, and the activity closes whether the stop succeeds
	 * or fails.
	 */
	@Override
	public void onVideoTimout() {
		Toast.makeText(context, "播放超时，在一定时间内没有收到视频数据", Toast.LENGTH_SHORT).show();
		danalePlayer.stop(true);
		connection.stopLiveVideo(0, channel, danalePlayer, new DeviceResultHandler() {
			
			@Override
			public void onSuccess(DeviceResult result) {
				finish();
			}
			
			@Override
			public void onFailure(DeviceResult result, int errorCode) {
				finish();
			}
		});
	}

	/**
	 * Tears down in order: playback audio, then the talk loop flag and recorder, then the player
	 * and the stream.
	 */
	@Override
	public void onBackPressed() {
		if(audioTrack!=null){
			audioTrack.stop();
			audioTrack.release();
		}
		// 结束对讲循环，它不再读已释放的录音
		isTalkOpened = false;
		if(audioRecord!=null){
			audioRecord.stop();
			audioRecord.release();
		}

		// The spinner is shown again while the stop request is in flight.
		progressBar.setVisibility(View.VISIBLE);
		if(danalePlayer!=null){
			danalePlayer.stop(true);
		}
		if(connection!=null){
			connection.stopLiveVideo(0, channel, danalePlayer, new DeviceResultHandler() {
				@Override
				public void onSuccess(DeviceResult result) {
					finish();
				}
				
				@Override
				public void onFailure(DeviceResult result, int errorCode) {
					finish();
				}
			});
		}
		
		// The activity finishes at once without waiting for the stop result; the callbacks above
		// call finish again when the result arrives.
		finish();
		super.onBackPressed();
	}
	
	
}
