/*
 * Data for an on-demand video page, used to fill the vod.html template: title, time, video url and
 * share url, named as the JSON keys.
 */
package cn.valrolio.zms.module.pub.bean;

import java.io.Serializable;

/**
 * 点播视频页的数据（json 源），填进 vod.html 模板
 */
public class NNTVVideoBean implements Serializable {
	/**
	 * A fixed id keeps serialized copies compatible across recompiles.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	private String time;
	private String video_url;
	private String share_url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}
}
