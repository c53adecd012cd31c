/*
 * String keys for data items: location and payload keys first, then a block of keys for shared
 * preferences, login input, dictionaries, bound settings and page data. All values are distinct,
 * case-sensitive strings, so an item stored under one constant can only be found again through the
 * same value.
 */
package cn.valrolio.zms.common.constant;

/**
 * 获取数据的标识
 */
public class PubConst {

    /**
     * LONGTITUDE keeps that spelling in its value too, so data written under this key must be read
     * back with "longtitude", not "longitude".
     */
    public static final String GPS = "GPS";
    public static final String TYPE = "type";
    public static final String USER = "user";
    public static final String DATA = "data";
    public static final String ADDRESS = "address";
    public static final String CITY = "city";
    public static final String LONGTITUDE = "longtitude";
    public static final String LATITUDE = "latitude";
    public static final String BANNERS = "banners";

    /////////////////////////////////////////// Constant for sharePreferences  start ///////

    public static final String HEADIMAGE = "headimage";
    /**
     * Value casing is mixed: "loginStatus" and "orderId" are camelCase while "session_userid" uses
     * an underscore, so each key must be copied exactly.
     */
    public static final String KEY_LOGINED_STATUS = "loginStatus";
    public static final String KEY_LOGINED_USERID = "session_userid";
    public static final String INPUT_LOGIN_USERNAME = "username";
    public static final String INPUT_LOGIN_PASSWORD = "password";
    public static final String KEY_ORDERID = "orderId";
    public static final String KEY_DELIVERID = "deliverId";
    public static final String KEY_USER_PROVINCEID = "provinceId";
    public static final String KEY_USER_PROVINCENAME = "provinceName";
    public static final String KEY_DICSN = "dicsn";
    /**
     * The DICT_ keys use plural lower-case values, one per dictionary kind; DICT_ILLNESSS maps to
     * "illnesss", ending in three s's.
     */
    public static final String DICT_TROUBLEITEMS = "troubleitems";
    public static final String DICT_GLUCOMETERS = "glucometers";
    public static final String DICT_MEDICALS = "medicals";
    public static final String DICT_LEVELS = "levels";
    public static final String DICT_FOOD = "foods";
    public static final String DICT_DEPARTMENT = "departments";
    public static final String DICT_DISTRICTS = "districts";
    public static final String DICT_HOSPITAL = "hospitals";
    public static final String DICT_ILLNESSS = "illnesss";

    public static final String MSGPUSH = "msgpush";
    /**
     * Four bound keys, in before/after pairs for the down and up directions.
     */
    public static final String DOWNBOUND_BEFORE = "downbound_before";
    public static final String DOWNBOUND_AFTER = "downbound_after";
    public static final String UPBOUND_BEFORE = "upbound_before";
    public static final String UPBOUND_AFTER = "upbound_after";
    public static final String UPDATESUGAR = "updatesugar";
    public static final String KEY_RONGYUN = "rongToken";
    public static final String DICT_FILE_EXT = "dic";
    public static final String INITEXTERNALSTORAGE = "initexternalstorage";
    public static final String KEY_TITLE = "title";
    public static final String KEY_CONTENT = "content";
    public static final String RECOMMENDURL = "recommendurl";//静态缓存，用于缓存首页HTML部分
    public static final String KEY_PATIENT_ID = "patientId";
    /**
     * The patient nickname key is the bare "nickname", with no patient prefix.
     */
    public static final String KEY_PATIENT_NICKNAME = "nickname";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_VERIFY = "verify";
    public static final String KEY_COLOR = "color";
    public static final String KEY_UUID = "uuid";
    public static final String KEY_ISSTARTED = "isstarted";


    /**
     * 第同页面在底部暂停多久后开始广告
     */
    public static final String QUICKASK_WINDOW_TIME = "quickask_window_time";


    /////////////////////////////////////////// Constant for sharePreferences  end //////
}
