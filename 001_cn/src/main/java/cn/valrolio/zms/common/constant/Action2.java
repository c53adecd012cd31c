package cn.valrolio.zms.common.constant;

/**
 *  Class Action2 all actions（请求的action命名）'action'
 */
public enum Action2 {
    // common
    CONTENT_LIST,CONTENT_DETAIL,ACTIVITIES,ACTIVITIES_DETAIL,

    // user
    LOGIN,EXLOGIN, RESET_PWD, VERIFY, REGISTER,CHANGE_PWD,

    // commentList
    ADD_COMMENT,COMMENT_LIST,ABOUT,

    // favorites
    FAVORITES_LIST,FAVORITES_CREATE,FAVORITES_EXIST,FAVORITES_DELETE,

    // share
    GET_SHARE_URL,
    // search
    SEARCH,
    //upgrade
    UPGRADE
}
