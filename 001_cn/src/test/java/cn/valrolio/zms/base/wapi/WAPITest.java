/*
 * Checks how WAPI turns an HTTP status and body into a DDResult, covering the error kind, the
 * message and the raw body. It also checks that an unreachable host reaches the callback as a
 * network error with the caller's user data, and how the list loaders read arrays out of a reply.
 */
package cn.valrolio.zms.base.wapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.valrolio.zms.TestSupport;
import cn.valrolio.zms.common.util.DDResult;
import cn.valrolio.zms.common.util.RetError;
import cn.valrolio.zms.module.login.bean.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WAPITest {

    @Test
    public void mapsTheReplyToAnError() {
        // With the last argument true, a JSON object whose status_code is 200 maps to NONE, and
        // its message becomes the error message.
        DDResult ok = WAPI.toResult(200, "{\"status_code\":200,\"message\":\"评论成功\"}", true);
        assertEquals(RetError.NONE, ok.getError());
        assertEquals("评论成功", ok.getErrorMessage());

        // An HTTP 200 reply still maps to ERROR when the body's status_code is not 200, and the
        // body's message is carried through.
        DDResult refused = WAPI.toResult(200, "{\"status_code\":401,\"message\":\"无效的token,请重新登录\"}", true);
        assertEquals(RetError.ERROR, refused.getError());
        assertEquals("无效的token,请重新登录", refused.getErrorMessage());

        // When JSON is expected, a body that is not a JSON object maps to API_INTERFACE. When the
        // flag is false, the same HTML body counts as success and is kept as-is.
        assertEquals(RetError.API_INTERFACE, WAPI.toResult(200, "[]", true).getError());
        assertEquals("接口错误", WAPI.toResult(200, "<html/>", true).getErrorMessage());
        DDResult page = WAPI.toResult(200, "<html/>", false);
        assertEquals(RetError.NONE, page.getError());
        assertEquals("<html/>", page.getResponseString());
        // A non-200 HTTP status maps to SERVER_ERROR without the body being parsed.
        assertEquals(RetError.SERVER_ERROR, WAPI.toResult(502, "Bad Gateway", false).getError());
    }

    @Test
    public void anUnreachableServerIsANetworkError() throws Exception {
        final DDResult[] got = new DDResult[1];
        final Object[] data = new Object[1];
        // Nothing listens on port 1 of localhost, so the connection fails. The user data "page 2"
        // must come back unchanged with the failure.
        WAPI.executeGetHtmlContentHttpRequest("http://localhost:1/", "page 2", new HttpRequestCallback() {
            @Override
            public void onFinished(DDResult result, Object userData) {
                got[0] = result;
                data[0] = userData;
            }
        });
        // Idles the main looper until the callback has run.
        TestSupport.waitFor(() -> got[0] != null);
        assertEquals(RetError.NETWORK_ERROR, got[0].getError());
        assertEquals("page 2", data[0]);
    }

    @Test
    public void readsTheListsOutOfTheReply() {
        DDResult result = WAPI.toResult(200, "{\"status_code\":200,\"data\":[{\"id\":3},{\"id\":4}],\"list\":[{\"id\":5}]}", true);
        // loadDataList reads the "data" array, so the ids are 3 and 4 and index 1 is 4.
        // NNTV_list_loadDataList reads "list" instead, and NNTV_loadDataList parses the whole body
        // as an array, returning null when the body is not one.
        List<UserBean> data = WAPI.loadDataList(result, UserBean[].class);
        assertEquals(2, data.size());
        assertEquals(4, data.get(1).getId());
        assertEquals(5, WAPI.NNTV_list_loadDataList(result, UserBean[].class).get(0).getId());
        assertEquals(6, WAPI.NNTV_loadDataList(WAPI.toResult(200, "[{\"id\":6}]", false), UserBean[].class, null).get(0).getId());
        assertNull(WAPI.NNTV_loadDataList(WAPI.toResult(200, "<html/>", false), UserBean[].class, null));
    }
}
