package com.cyvelix.internet;

import android.content.Context;

import com.cyvelix.init.UserInfo;
import com.cyvelix.utils.SDKPreference;

/**
 * All members are static and the templates are private, so callers get URLs only through these
 * methods; int arguments pass through %s as plain decimal text.
 */
public class NewSDKInterface {

    /*****************服务入口********************/
    private static final String SERVER = "https://%1$s";// 服务地址
    /*****************end**********************/

    /*****************用户信息接口********************/
    /**
     * 初始化用户信息
     */
    private static final String USER = SERVER
            + "/sdkmobile/init/user?version=2";

    private static final String LOGIN_WITHOUT_PW = SERVER
            + "/sdkmobile/init/UserWithoutPassword?version=2";

    // 记录token获取结果
    private static final String SAVE_TOKEN = SERVER
            + "/sdkmobile/init/EndUserSaveToken?";

    // 删除用户设备token
    private static final String DELETE_TOKEN = SERVER
            + "/sdkmobile/init/EndUserDelToken?version=2";

    // 通过用户账号获取自定义字段
    private static final String USER_CUSTOMER_FIELD = SERVER
            + "/sdkmobile/ticketFields/active?";
    /*****************end**********************/

    /*****************文档接口********************/

    // 搜索文档
    private static final String DOUCUMENT_SEARCH = SERVER
            + "/sdkmobile/posts/search?query=%2$s";

    // 所有文档列表
    private static final String POSTS_LIST = SERVER
            + "/sdkmobile/posts/list?page=%2$s&per_page=%3$s";

    // 获取文章详情
    private static final String POST_DETAIL = SERVER
            + "/sdkmobile/posts/view?post_id=%2$s";

    // 获取帖子的二级板块列表
    private static final String ORDER_FORUMS_WITH_ID = SERVER
            + "/sdkmobile/categories/forums?category_id=%2$s&page=%3$s&per_page=%4$s";

    // 获取二级板块下的帖子列表
    private static final String ORDER_POSTS_WITH_ID = SERVER
            + "/sdkmobile/forums/posts?forum_id=%2$s&page=%3$s&per_page=%4$s";

    // 上传附件接口
    private static final String UPLOAD_ATTACHMENT = SERVER
            + "/sdkmobile/attachments/create?version=2";
    /*****************end**********************/

    /*****************工单信息接口********************/
    // 发送反馈
    private static final String CREATE_ORDER = SERVER
            + "/sdkmobile/requests/create";

    // 通过工单ID查看工单属性
    private static final String ORDER_ATTRIBUTE = SERVER
            + "/sdkmobile/requests/view?ticket_id=%2$s";

    // 获取工单列表
    private static final String ORDER_LIST = SERVER
            + "/sdkmobile/requests/list?page=%2$s&per_page=%3$s";

    // 搜索工单
    private static final String SEARCH_ORDER = SERVER
            + "/sdkmobile/requests/search?query=%2$s";

    // 发送工单回复
    private static final String REPLY_ORDER = SERVER
            + "/sdkmobile/requests/update";

    // 获取工单回复内容列表
    private static final String REPLY_DETAIL_LIST = SERVER
            + "/sdkmobile/requests/comments?ticket_id=%2$s&page=%3$s&per_page=%4$s";
    /*****************end**********************/

    /*****************论坛上报数据********************/
    // 获取论坛一级板块
    private static final String ORDER_CATEGORIES = SERVER
            + "/sdkmobile/categories/list?page=%2$s&per_page=%3$s";

    // 获取论坛帖子列表
    private static final String ORDER_FORUMS = SERVER
            + "/sdkmobile/forums/list?page=%2$s&per_page=%3$s";
    /*****************end**********************/

    /**
     * 工单属性
     */
    public static final String getOrderAttribute(Context context, String ticket_id) {
        UserInfo userInfo = SDKPreference.getUserInfo(context);
        String url = String.format(ORDER_ATTRIBUTE,
                userInfo.getHelpAddress(), ticket_id) + "&" + HttpRequestParams.getCommunalParams(context);
        return url;
    }

    /**
     * 获取用户自定义字段
     */
    public static final String getCustomerField(Context context) {
        UserInfo userInfo = SDKPreference.getUserInfo(context);
        return String.format(USER_CUSTOMER_FIELD,
                userInfo.getHelpAddress()) + HttpRequestParams.getCommunalParams(context);
    }

    /**
     * 保存token
     *
     * @param context
     * @return
     */
    public static String saveToken(Context context) {

        String url = String.format(SAVE_TOKEN,
                SDKPreference.getUserInfo(context).getHelpAddress()) + "&" + HttpRequestParams.getCommunalParams(context);
        return url;
    }

    /**
     * 删除token
     *
     * @param context
     * @return
     */
    public static String deleteToken(Context context) {
        // No common parameters are added here; the template carries version=2, and
        // NetCloud.deletePushToken sends device_token and appid as form fields.
        return String.format(DELETE_TOKEN, SDKPreference.getUserInfo(context).getHelpAddress());
    }

    /**
     * 文档搜索
     *
     * @param keyword
     * @return
     */
    public static String getSearchDocument(String keyword, Context context) {
        UserInfo userInfo = SDKPreference.getUserInfo(context);
        // The keyword goes into the query as given, with no URL encoding in this method.
        return String.format(DOUCUMENT_SEARCH, userInfo.getHelpAddress(),
                keyword) + "&" + HttpRequestParams.getCommunalParams(context);
    }

    /**
     * 获取工单列表
     *
     * @param nextpage
     * @param pagesize
     * @return
     */
    public static String getOrderList(Context context, int nextpage, int pagesize) {
        UserInfo userInfo = SDKPreference.getUserInfo(context);
        return String.format(ORDER_LIST, userInfo.getHelpAddress(), nextpage,
                pagesize) + "&" + HttpRequestParams.getCommunalParams(context);
    }

    /**
     * 创建工单
     *
     * @return
     */
    public static String createOrder(Context context) {
        // Only the host is filled in; no query parameters are added.
        return String.format(CREATE_ORDER, SDKPreference.getUserInfo(context).getHelpAddress());

    }

    /**
     * 回复意见
     *
     * @param context
     * @return
     */
    public static String replyOrder(Context context) {
        // Same as createOrder: the host only, with no query parameters.
        return String
                .format(REPLY_ORDER,
                        SDKPreference.getUserInfo(context).getHelpAddress());

    }

    /**
     * 搜索工单
     *
     * @param keyword
     * @param context
     * @return
     */
    public static String searchOrder(String keyword, Context context) {
        UserInfo userInfo = SDKPreference.getUserInfo(context);
        // Unlike getSearchDocument, no common parameters are appended, and the keyword is not
        // encoded.
        return String.format(SEARCH_ORDER, userInfo.getHelpAddress(), keyword);
    }

    /**
     * 工单回复详细列表
     *
     * @param id
     * @param page
     * @param pagesize
     * @param context
     * @return
     */
    public static String getOrderReplyDetail(String id, int page,
                                             int pagesize, Context context) {
        UserInfo userInfo = SDKPreference.getUserInfo(context);
        // The argument order matches the placeholders: id 7, page 2 and pagesize 10 give
        // "comments?ticket_id=7&page=2&per_page=10&" followed by the common parameters.
        String url = String.format(REPLY_DETAIL_LIST, userInfo.getHelpAddress(),
                id, page, pagesize) + "&" + HttpRequestParams.getCommunalParams(context);
        return url;
    }

    /**
     * 获取板块
     *
     * @param page
     * @param pagesize
     * @param context
     * @return
     */
    public static String getOrderCategoriesList(Context context, int page,
                                                int pagesize) {
        UserInfo user = SDKPreference.getUserInfo(context);
        // Paged the same way: page 1 and pagesize 10 give "categories/list?page=1&per_page=10&..."
        // followed by the common parameters.
        String temp = String.format(ORDER_CATEGORIES, user.getHelpAddress(),
                page, pagesize) + "&" + HttpRequestParams.getCommunalParams(context);
        return temp;
    }

    /**
     * 获取帖子
     *
     * @param page
     * @param pagesize
     * @param context
     * @return
     */
    public static String getOrderForumsList(Context context, int page,
                                            int pagesize) {
        UserInfo userInfo = SDKPreference.getUserInfo(context);
        // Same paging pattern, against forums/list.
        return String.format(ORDER_FORUMS, userInfo.getHelpAddress(), page,
                pagesize) + "&" + HttpRequestParams.getCommunalParams(context);
    }

    /**
     * 获取一级板块下的二级板块列表
     *
     * @param id
     * @param page
     * @param pagesize
     * @param context
     * @return
     */
    public static String getOrderForumsById(String id, int page,
                                            int pagesize, Context context) {
        UserInfo userInfo = SDKPreference.getUserInfo(context);
        // The id fills category_id, ahead of page and per_page.
        return String.format(ORDER_FORUMS_WITH_ID, userInfo.getHelpAddress(),
                id, page, pagesize) + "&" + HttpRequestParams.getCommunalParams(context);
    }

    /**
     * 获取二级板块下的帖子列表
     *
     * @param id
     * @param page
     * @param pagesize
     * @param context
     * @return
     */
    public static String getOrderPostById(String id, int page, int pagesize,
                                          Context context) {
        UserInfo userInfo = SDKPreference.getUserInfo(context);

        // The id fills forum_id, ahead of page and per_page.
        return String.format(ORDER_POSTS_WITH_ID, userInfo.getHelpAddress(),
                id, page, pagesize) + "&" + HttpRequestParams.getCommunalParams(context);
    }

    /**
     * 获取文档列表
     *
     * @param page
     * @param pagesize
     * @return String
     */
    public static String getAllPostsList(Context context, int page, int pagesize) {
        UserInfo userInfo = SDKPreference.getUserInfo(context);
        // Paging only: no category or forum id, just page and per_page.
        return String.format(POSTS_LIST, userInfo.getHelpAddress(), page,
                pagesize) + "&" + HttpRequestParams.getCommunalParams(context);
    }

    /**
     * 获取文章详情
     *
     * @param id
     * @param context
     * @return
     */
    public static String getPostDetail(String id, Context context) {
        UserInfo userInfo = SDKPreference.getUserInfo(context);
        // Example: id "5" gives "posts/view?post_id=5&" followed by the common parameters.
        return String.format(POST_DETAIL, userInfo.getHelpAddress(), id) + "&" + HttpRequestParams.getCommunalParams(context);
    }

    /**
     * 附件上传
     *
     * @param context
     * @return String
     */
    public static String uploadAttachment(Context context) {
        // The template already carries version=2; no common parameters are added.
        return String
                .format(UPLOAD_ATTACHMENT,
                        SDKPreference.getUserInfo(context).getHelpAddress());
    }

}
