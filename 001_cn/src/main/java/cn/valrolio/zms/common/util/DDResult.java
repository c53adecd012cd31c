package cn.valrolio.zms.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 一次请求的结果：错误码、提示和服务端返回的原文
 */
public class DDResult {
	private RetError error;
	private String message = "";
	private String responseString;

	public static DDResult makeResult(RetError error) {
		DDResult result = new DDResult();
		result.error = error;
		return result;
	}

	public RetError getError() {
		return error;
	}

	public void setError(RetError error) {
		this.error = error;
	}

	/**
	 * 服务端给了提示时用它，否则用错误码的文字
	 */
	public String getErrorMessage() {
		return message.length() > 0 ? message : RetError.toText(error);
	}

	public void setErrorMessage(String message) {
		this.message = message == null ? "" : message;
	}

	public String getResponseString() {
		return responseString;
	}

	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}

	/**
	 * 把返回的原文按 clazz 解析；没有返回或不是 JSON（如错误页）时为 null
	 */
	public <T> T parse(Class<T> clazz) {
		try {
			return new Gson().fromJson(responseString, clazz);
		} catch (JsonParseException e) {
			return null;
		}
	}
}
