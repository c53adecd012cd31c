/*
 * Adds no members to BaseRespone, so it carries only the inherited response fields.
 */
package cn.valrolio.zms.module.pub.response;

import cn.valrolio.zms.base.wapi.BaseRespone;

public class CommonResponseBean extends BaseRespone {

}
