/*
 * Face library list response, with code and msg inherited from BaseModel. Each entry carries an
 * int id, user name, mobile, face image, image key, face file and an int review status. Every
 * entry field is read only through getters.
 */
package com.prirolix.elinker.vo;

import java.util.List;

/**
 * 人脸库列表
 */
public class FaceDataBen extends BaseModel {

	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private int id;
		private String userName;
		private String mobile;
		private String imgFace;
		private String imgKey;
		private String faceFile;
		private int status;// 0待审核 1正常 2审核不通过

		public int getId() {
			return id;
		}

		public String getUserName() {
			return userName;
		}

		public String getMobile() {
			return mobile;
		}

		public String getImgFace() {
			return imgFace;
		}

		public String getImgKey() {
			return imgKey;
		}

		public String getFaceFile() {
			return faceFile;
		}

		public int getStatus() {
			return status;
		}
	}
}
