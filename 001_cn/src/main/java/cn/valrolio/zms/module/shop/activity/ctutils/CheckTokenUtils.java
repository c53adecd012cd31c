/*
 * Asks the shop server for the status of a token and returns the parsed status code. The anonymous
 * callback writes into a one-element array, because a local int could not be assigned from inside
 * it.
 */
package cn.valrolio.zms.module.shop.activity.ctutils;

import cn.valrolio.zms.base.wapi.HttpRequestCallback;
import cn.valrolio.zms.base.wapi.WAPI;
import cn.valrolio.zms.common.util.DDResult;
import cn.valrolio.zms.module.home.bean.CheckToken;

import com.google.gson.Gson;

public class CheckTokenUtils {
	public static int checkToken(String token) {
		final int[] code = {0};
		String url = "https://shop.example/api/members/token/status?token=" + token;
		WAPI.executeGetHtmlContentHttpRequest(url, null, new HttpRequestCallback() {
			@Override
			public void onFinished(DDResult result, Object tag) {
                CheckToken checkentity = (new Gson()).fromJson(result.getResponseString(), CheckToken.class);
                if (checkentity != null){
                    code[0] = checkentity.getStatus_code();
                }
            }

        });
        // Returns whatever code[0] holds at this point: the server's status code if onFinished has
        // already run, otherwise the initial 0. A null parse result also leaves it at 0.
        return code[0];
	}
}
