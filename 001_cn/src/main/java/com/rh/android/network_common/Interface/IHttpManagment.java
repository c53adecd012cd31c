package com.rh.android.network_common.Interface;

import com.rh.android.network_common.bean.HttpRequestBean;
import com.rh.android.network_common.bean.ImageRequestBean;
import com.rh.android.network_common.bean.UploadAndDownloadFile;

import java.io.File;

/**
 * 
 * 此接口主要是网络发送类接口
 * httpRequest网络发送
 * httpRequestJson，用于发送json数据
 * httpRequestBitmap，用于发送网络url获取图片发送，要处理网络图片可以用这个方法
 * httpRequestImageView，显示这个网络图片，可以直接显示，缓存设置好
 * httpCancelRequest取消网络请求
 * httpUploadFile,上传
 * httpDownloadFile，下载
 */
public interface IHttpManagment<T> {

	
	/**
	 * 
	 * @param http方法get，post，需要添加参数**
	 */
	void httpPerformRequest(HttpRequestBean<T> http);

	/**
	 * 
	 * @param http发送json数据**
	 */
	void httpPerformRequestJson(HttpRequestBean<T> http);

	/**
	 * 
	 * @param http 获取网络bitmap**
	 */
	void httpPerformRequestBitmap(ImageRequestBean http);

	/**
	 * 
	 * @param http 显示网络图片**
	 */
	void httpPerformRequestImageView(ImageRequestBean http);
	/**
	 * 
	 * @param http 取消网络请求
	 */
	void httpCancelRequest(HttpRequestBean<T> http);
	/**
	 * 
	 * @param http 上传文件
	 */
	void httpUploadFile(UploadAndDownloadFile<String> http);
	/**
	 * 
	 * @param http下载文件
	 */
	void httpDownloadFile(UploadAndDownloadFile<File> http);
}
