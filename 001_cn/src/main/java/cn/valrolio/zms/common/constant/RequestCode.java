/*
 * Int request codes, one per named request. All 19 values are distinct and grouped loosely by
 * hundreds.
 */
package cn.valrolio.zms.common.constant;

public class RequestCode {

	public final static int LOGIN_REQUEST_CODE = 101;

	public final static int REGISTPHONE_REQUEST_CODE = 102;

	public final static int REGISTINFO_REQUEST_CODE = 103;

	public final static int REGISTPHOTO_REQUEST_CODE = 104;

	/**
	 * No constant uses 105; the codes jump from 104 to 106.
	 */
	public final static int AUDIO_REQUEST_CODE = 106;
	public final static int REGISTPHOTO_CAMERA_REQUEST_CODE = 107;
	public final static int REGISTPHOTO_LOCAL_REQUEST_CODE = 108;
	public final static int REGISTPHOTO_CUT_REQUEST_CODE = 109;

	public final static int BINDMOBILE_REQUEST_CODE = 110;

	public final static int FINDBACKPW_REQUEST_CODE1 = 111;
	public final static int FINDBACKPW_REQUEST_CODE2 = 112;

	public final static int MAINTAB_REQUEST_CODE = 201;

	public final static int MYASKDOCTOR_REQUEST_CODE = 301;

	public final static int ASKDETAILS_REQUEST_CODE = 302;

	/**
	 * The 9xx codes are declared before 411 to 413, so the highest value is 911, not the last one
	 * declared.
	 */
	public final static int CONTACT_REQUEST_CODE = 901;
	
	public final static int MINEINFO_REQUEST_CODE = 911;

	public final static int ADDRESSSELECT_REQUEST_CODE = 411;
	
	public final static int SHOPRESSSELECT_REQUEST_CODE = 412;

	public final static int HEALTH_REPORT_REQUEST_CODE = 413;

}
