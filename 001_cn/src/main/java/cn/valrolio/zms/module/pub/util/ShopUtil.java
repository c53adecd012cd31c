/*
 * Helpers for the shop screens: constants for link prefixes and goto actions, and parsing of links
 * that may hold a tel: number or a cmd: payload into a Bundle. They also cover product-detail
 * detection, pay-status naming, two process-wide flags that tell screens the cart or coupons
 * changed, and lookup of the device's IP address. The flags are plain static booleans that stay
 * set until a caller resets them.
 */
package cn.valrolio.zms.module.pub.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;

import cn.valrolio.zms.common.bean.ActivityBean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.Locale;

public class ShopUtil {
	/**
	 * Prefixes matched inside links; urlDecode looks for TEL and CMD.
	 */
	public static final String TEL = "tel:";
	public static final String MQQWPA = "mqqwpa://";
	public static final String MQQ = "mqq://";
	public static final String WPA_QQ = "wpa.qq";
	public static final String CMD = "cmd:";

	/**
	 * 商城客户端与服务端定义的跳转方式
	 */
	/**
	 * 分享
	 */
	public static final String GOTO_SHARE = "goto_share";

	/**
	 * 聊天(QQ客服)
	 */
	public static final String GOTO_CHAT = "goto_chat";

	/**
	 * 服务(电话客服)
	 */
	public static final String GOTO_SERVICE = "goto_service";

	/**
	 * 跳到购物车
	 */
	public static final String GOTO_CART = "goto_cart";

	/**
	 * 跳到订单页
	 */
	public static final String GOTO_ORDERLIST = "goto_orderlist";

	/**
	 * 加入到购物车
	 */
	public static final String GOTO_ADDTOCART = "goto_addtocart";

	/**
	 * 跳到历史订单页
	 */
	public static final String GOTO_HISTORY = "goto_history";

	/**
	 * 现在购买
	 */
	public static final String GOTO_BUY = "goto_buy";

	/**
	 * 积分
	 */
	public static final String GOTO_SCORE = "goto_score";

	/**
	 * 优惠券
	 */
	public static final String GOTO_COUPON = "goto_coupon";

	/**
	 * 支付
	 */
	public static final String GOTO_PAY = "goto_pay";

	/**
	 * 商品详情
	 */
	private static final String PRODUCTDETAIL = "mallproductdetail";

	/**
	 * Returns resultEntity unchanged; activity_id is not used.
	 */
	public static String doUrl(String resultEntity, int activity_id) {
		return resultEntity;
	}

	/**
	 * 解析内嵌的协议
	 * 
	 * @param url
	 * @return
	 */
	public static Bundle urlDecode(String url) {
		// url must not be null. With cmd: present, the link is URL-decoded as UTF-8 (on failure
		// the raw text is kept) and the text after the last cmd: is parsed as an ActivityBean;
		// syntax errors are only printed.
		Bundle bundle = new Bundle();
		if (url.contains(CMD)) {
			try {
				url = URLDecoder.decode(url, "utf-8");
			} catch (Exception e) {

			}
			int index = url.lastIndexOf(CMD);

			String s_content = url.substring(index + CMD.length());
			Gson gson = new Gson();
			try {
				ActivityBean activityBean = gson.fromJson(s_content,
						ActivityBean.class);

			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			// content keeps the text up to the character before cmd:, so "abc?cmd:{}" has index 4
			// and gives "abc"; for index 0 or 1 no content is set.
			if (index > 1) {
				bundle.putString("content", url.substring(0, index - 1));
			}
		} else {
			// For "tel:123" content is "123" and title is "tel:"; any other link goes into content
			// as it is.
			if (url.contains(TEL)) {
				int index = url.lastIndexOf(TEL);
				bundle.putString("content", url.substring(index + TEL.length()));
				bundle.putString("title", TEL);

			} else {
				bundle.putString("content", url);
			}
		}

		return bundle;
	}

	public static boolean isGoProductDetail(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		// The match ignores case, so a URL containing MallProductDetail also counts; null or empty
		// gives false.
		return url.toLowerCase(Locale.getDefault()).contains(PRODUCTDETAIL);
	}

	/**
	 * 获取中文支付状态名称
	 * @param payStatus -2,-1,0, 1
	 * @return
	 */
	public static String getPayStatusName(int payStatus){
		String nameList[] = new String[]{"未知", "未支付", "待确认", "已支付"};
		// The status is shifted by one to index the array: 0 gives index 1 and 2 gives index 3,
		// while -1, -2 or anything above 2 falls back to index 0.
		if(++payStatus<0 || payStatus>=nameList.length) payStatus = 0;
		return nameList[payStatus];
	}

	/**
	 * 购物车发生改变
	 */
	private static boolean isCartChanged = false;

	public static boolean isCartChanged() {
		return isCartChanged;
	}

	public static void setCartChanged(boolean isCartChanged) {
		ShopUtil.isCartChanged = isCartChanged;
	}

	/**
	 * 优惠券发生改变
	 */
	private static boolean isCouponChanged = false;

	public static boolean isCouponChanged() {
		return isCouponChanged;
	}

	public static void setCouponChanged(boolean isCouponChanged) {
		ShopUtil.isCouponChanged = isCouponChanged;
	}

	/**
	 * 获取本机ip（WiFi开启时取WiFi地址，否则取最后一个非回环地址）
	 * 
	 * @param context
	 * @return
	 */
	public static String getIp(Context context) {
		String ip = "";
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// With WiFi enabled the address comes from the current connection; otherwise every
		// interface is scanned and the last non-loopback address found wins, which may be IPv6. A
		// SocketException or no match leaves the empty string.
		if (wifiManager.isWifiEnabled()) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			int ipAddress = wifiInfo.getIpAddress();
			ip = intToIp(ipAddress);
		} else {
			try {
				for (Enumeration<NetworkInterface> en = NetworkInterface
						.getNetworkInterfaces(); en.hasMoreElements();) {
					NetworkInterface intf = en.nextElement();
					for (Enumeration<InetAddress> enumIpAddr = intf
							.getInetAddresses(); enumIpAddr.hasMoreElements();) {
						InetAddress inetAddress = enumIpAddr.nextElement();
						if (!inetAddress.isLoopbackAddress()) {
							ip = inetAddress.getHostAddress().toString();
						}
					}
				}
			} catch (SocketException ex) {

			}
		}
		return ip;
	}

	public static String intToIp(int i) {
		// The int holds the address low byte first, so 0x0100A8C0 gives 192.168.0.1.
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}
}
