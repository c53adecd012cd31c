package cn.valrolio.zms.common.bean;

import java.io.Serializable;

/**
 * 上传文件包：Base64 内容、扩展名与上传类型
 */
public class UploadBean implements Serializable {
	private String file;
	private String fileType;
	private int type;

	public void setFile(String file) {
		this.file = file;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public void setType(int type) {
		this.type = type;
	}
}
