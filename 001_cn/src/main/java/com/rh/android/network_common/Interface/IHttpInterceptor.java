package com.rh.android.network_common.Interface;

/**
 * Lets a caller rewrite raw bytes on the way out and on the way back.
 */
public interface IHttpInterceptor {
	/**   
	 * requestProcess(客户端到后台处理回调)  
	 * @param requestString
	 * @return
	 */
	public byte[] requestProcess(byte[] requestString);
	/**
	 * responseProcess 后台到客户端处理回调 
	 * @param responseByte
	 */
	public byte[] responseProcess(byte[] responseByte);
}
