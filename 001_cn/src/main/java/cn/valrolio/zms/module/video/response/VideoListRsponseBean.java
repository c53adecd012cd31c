/*
 * Response type that adds a result list of VideoBean items to the fields inherited from
 * BaseRespone; the list may be null.
 */
package cn.valrolio.zms.module.video.response;

import cn.valrolio.zms.base.wapi.BaseRespone;
import cn.valrolio.zms.module.video.bean.VideoBean;

import java.util.List;

public class VideoListRsponseBean extends BaseRespone {
    private List<VideoBean> result;

    public List<VideoBean> getResult() {
        return result;
    }

    public void setResult(List<VideoBean> result) {
        this.result = result;
    }
}
