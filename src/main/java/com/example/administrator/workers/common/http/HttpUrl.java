/*
 * Holds the server endpoint addresses as string constants, each made by appending a relative path
 * to BaseUrl. BaseUrl and every endpoint are static final Strings built only from literals, so
 * they are compile-time constants that the compiler copies into calling classes; changing BaseUrl
 * means rebuilding those callers too. Paths are grouped by their first segment: login, index,
 * loact, recruit, share, alipay and wx. Some names differ from their paths, for example getCity
 * points to login/city_id and mbMem_logofile to loact/updimg, so find an endpoint by its path
 * rather than its name.
 */
package com.example.administrator.workers.common.http;

public class HttpUrl {
    /**
     * Ends with a slash because each path below is appended directly without one; without it the
     * last base segment would run into every path.
     */
    public static final String BaseUrl = "https://workers.example/api/";
    //注册
    public static final String reg = BaseUrl + "login/reg";
    //短信登录
    public static final String codelogin = BaseUrl + "login/codelogin";
    //密码登录
    public static final String passlogin = BaseUrl + "login/passlogin";
    //首页
    public static final String index = BaseUrl + "index/index";
    //招聘专区
    public static final String recruitment = BaseUrl + "index/recruitment";
    //搜索
    public static final String sear = BaseUrl + "index/sear";
    //用户详情
    public static final String user = BaseUrl + "loact/user";
    //协议信息
    public static final String protocol = BaseUrl + "share/protocol";
    //修改名称
    public static final String updname = BaseUrl + "loact/updname";
    //修改性别
    public static final String updsex = BaseUrl + "loact/updsex";
    //修改地址
    public static final String updcity = BaseUrl + "loact/updcity";
    //我的招聘记录
    public static final String rec_list = BaseUrl + "loact/rec_list";
    //切换用户身份
    public static final String change = BaseUrl + "recruit/change";
    //修改手机号
    public static final String loact_updphone = BaseUrl + "loact/updphone";
    //忘记密码
    public static final String forget = BaseUrl + "login/forget";
    //修改密码
    public static final String loact_updpass = BaseUrl + "loact/updpass";
    //城市详情
    public static final String getCity = BaseUrl + "login/city_id";
    //我的角色
    public static final String recruit_index = BaseUrl + "recruit/index";
    //省
    public static final String getProvince = BaseUrl + "login/province";
    //城市
    public static final String city = BaseUrl + "login/city";
    //县级市
    public static final String city_ser = BaseUrl + "login/city_ser";
    // alipay_pay
    public static final String alipay_pay = BaseUrl + "alipay/index";
    // 微信支付
    public static final String wechat_pay = BaseUrl + "wx/wechat_pay";
    // 关于我们
    public static final String aboutus = BaseUrl + "loact/aboutus";
    // 务工部门
    public static final String dep_sta = BaseUrl + "loact/dep_sta";
    // 修改头像
    public static final String mbMem_logofile = BaseUrl + "loact/updimg";
    // 意见反馈
    public static final String suggestions = BaseUrl + "loact/suggestions";
    // 分享
    public static final String loact_tshare = BaseUrl + "loact/tshare";
    //系统消息
    public static final String newlist = BaseUrl + "loact/newlist";
    //发布招聘信息
    public static final String release = BaseUrl + "index/release";
    //删除需求记录
    public static final String recruit_del = BaseUrl + "recruit/del";
    // 查看联系方式
    public static final String see_phone = BaseUrl + "index/see_phone";
}
