/*
 * Extends a news entry with push-specific fields: a summary, a video flag, and the video's id,
 * title, summary and category, plus a supportVersion number. All are plain fields set and read
 * through accessors with no validation.
 */
package com.teldero.bean;

import java.io.Serializable;

/**推送信息bean 
 */
public class PushBean extends  NewsEntity  implements Serializable {

	private String summary;//简介
	/**
	 * An int, so it reads 0 when never set, just as supportVersion does.
	 */
	private int videoCategoryId;
	/**
	 * Held as a String rather than a boolean, so callers compare text values to decide whether the
	 * push is a video.
	 */
	private String isVideo;//推送信息是否是视频信息
	private int supportVersion;
	private String videoId;
	private String videoTitle;
	private String videoSummary;

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	
	public int getVideoCategoryId() {
		return videoCategoryId;
	}

	public void setVideoCategoryId(int videoCategoryId) {
		this.videoCategoryId = videoCategoryId;
	}

	public String getIsVideo() {
		return isVideo;
	}

	public void setIsVideo(String isVideo) {
		this.isVideo = isVideo;
	}

	public int getSupportVersion() {
		return supportVersion;
	}

	public void setSupportVersion(int supportVersion) {
		this.supportVersion = supportVersion;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getVideoTitle() {
		return videoTitle;
	}

	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}

	public String getVideoSummary() {
		return videoSummary;
	}

	public void setVideoSummary(String videoSummary) {
		this.videoSummary = videoSummary;
	}
}
