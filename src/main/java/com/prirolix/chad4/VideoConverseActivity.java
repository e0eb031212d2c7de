/*
 * Same call flow as the audio screen; only the title differs.
 */
package com.prirolix.chad4;

/**
 * 户户通视频通话
 */
public class VideoConverseActivity extends AudioConverseActivity {

	@Override
	protected String getCallTitle() {
		return "视频通话";
	}
}
