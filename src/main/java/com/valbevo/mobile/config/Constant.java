/*
 * Holds the app-wide configuration: server addresses derived from one base URL, fixed test IDs,
 * merchant and signing strings, and the interface names and parameter keys used to build API
 * requests. Every member is static, and all but GO_HOME and GO_GUIDE are non-final, so other code
 * can reassign them at run time. Addresses derived from URL do not follow such changes.
 */
package com.valbevo.mobile.config;

public class Constant {
    /**
     * Navigation codes 101 and 102. IDBComm declares GO_HOME and GO_GUIDE as 1000 and 1001, so the
     * two pairs give different results if one is matched against the other.
     */
    public static final int GO_HOME = 101;
    public static final int GO_GUIDE = 102;

    /**
     * Mutable sample IDs for a user, a goods item and an order. These are the values at class
     * load, and any later reassignment is seen by every reader in the process.
     */
    public static int TestUserId = 73;
    public static int TestGoodsId = 2413;
    public static int TestOrderId = 185;

    public static String TestBussiness = "YOUR_TEST_MERCHANT_ID";
    public static String Bussiness = "YOUR_MERCHANT_ID";

    /**
     * The base address comes from the valbevo.server system property when it is set, else from the
     * default given here. It is read once, when the class initialises.
     */
    public static String URL = System.getProperty("valbevo.server", "http://api.shop.example");
    public static String API = "/Api/Interface/valbevo.html";
    /**
     * URL and API must stay declared above this line, because Java rejects a plain forward
     * reference in a static initializer. The joined value is fixed at class load, so reassigning
     * URL or API later leaves URL_PATH and the upload, update and payment addresses unchanged.
     */
    public static String URL_PATH = URL + API;
    public static String UPLOAD_IMAGE_URL = URL+"/Api/Interface/serviceimage.html";//图片上传
    public static String HEAD_UPLOAD_URL = URL+"/Api/Interface/imageupload.html";//头像上传
    public static String SERVICE = "service";//客服电话
    public static String SERVICE_URL = "http://chat16.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID";
    public static String APK_UPDATE_URL = URL + "/download/android_update.xml";
    public static String SHAREGOODSURL = "http://m.shop.example/goods/index/goods_id/";

    //加密
    public static String KEY = "YOUR_SECRET_KEY_";

    /**
     * Each constant from here to the end is a plain string with no behaviour of its own. The
     * comment headings group them by feature, starting with the login interface.
     */
    public static String INTERFACE_ID = "InterfaceID";
    //登录接口
    public static String LOGIN = "Login";
    public static String MOBILE = "mobile";
    public static String PASSWORD = "password";
    public static String PUSHKEY = "pushkey";
    public static String REGISTER_VERIFYCODE = "RegisterVerifyCode";
    public static String REGISTER = "Register";
    public static String MSG_CODE = "code";//短信验证码
    public static String FINDPASSVERIFYCODE = "FindPassVerifyCode";
    public static String FINDPASSWORD = "FindPassword";
    public static String CHANGEPASSWD = "changePasswd";
    public static String CHANGEPAYPASSWD = "ChangePayPass";
    public static String PASSWD = "passwd";
    public static String NEWPASS = "newpass";
    public static String ORDER_LIST = "OrderList";
    public static String STATE = "state";
    public static String USER_ID = "userId";
    public static String ORDER_DETAILS = "OrderDetail";
    public static String GOODS_ID = "goodsId";
    public static String ORDER_ID = "orderId";
    public static String REACTIVATE = "ReActivate";
    /**
     * Unlike the bare names around them, these three are full addresses built from URL at class
     * load, so they also follow the valbevo.server property.
     */
    public static String ORDER_PAY = URL+"/Api/Paynotfil/alipay";//余额支付宝
    public static String MEMBER_PAY = URL+"/Api/Paynotfil/active";//支付宝购买会员
    public static String ASSIST_PAY = URL+"/api/order/allinpaynotify.html";//通联支付异步通知地址
    public static String COLLECTION_LIST = "Collist ";
    public static String COLADD = "Coladd";
    public static String COLDEL = "Coldel ";
    /**
     * Holds the same text as GOODS_ID above, so either constant produces an identical key.
     */
    public static String GOODSID = "goodsId";
    public static String EVALUA = "Evalua";
    public static String MEMBER_ID = "memberId";
    public static String STAR = "star";
    public static String EVALUATE = "evaluate";
    public static String ISANONYMOUS = "isanonymous";
    public static String CONTENT = "content";
    public static String GCLIST = "GcList";
    public static String GCID = "gcid";
    public static String SBRANDLIST = "sBrandList";
    public static String KEYWD = "keywd";
    public static String ORIGINID = "originId";
    public static String PRICESEC = "priceSec";
    public static String RBRANDLIST = "rBrandList";
    public static String CLASSID = "classId";
    public static String ADDRESSLIST = "AddressList";
    public static String ADDADDRESS = "AddressAdd";
    public static String ADDRESSEDIT = "AddressEdit";
    public static String ADDRESSDEL = "AddressDel";
    public static String VOUCHERLIST = "VoucherList ";
    public static String AREALIST = "AreaList";
    public static String GOODSLIST = "GoodsList";
    public static String SALENUM = "salenum";//销量
    public static String COLLECT = "collect";//收藏人气
    public static String PRICE = "price";//根据价格排序
    public static String STORAGE = "storage";//现货
    public static String EVALUANUM = "evalua";//评论
    public static String ADDTIME = "addtime";//上架时间
    public static String EDITTIME = "edittime";//新品
    public static String DISCOUNT = "discount";//折扣
    public static String START = "start";
    public static String LIMIT = "limit";
    public static String GOODSDETAIL = "GoodsDetail";
    public static String PRODUCTADDRESS = "OriginList";
    public static String BRANDLIST = "BrandList";
    public static String BRAND = "brand";
    public static String THIRDGCLIST = "ThirdgcList";
    public static String STORAGELIST = "StorageList";
    public static String GOODSCOMMONID = "goodsCommonId";
    public static String DELORDER = "DelOrder";
    public static String SERVICELIST = "ServiceList";
    public static String SERVICEDETAIL = "ServiceDetail";
    public static String SERVICEID = "serviceId";
    public static String ARTICLE = "Article";
    public static String TYPE = "type";
    public static String ID = "id";
    public static String FEEDBACK = "FeedBack";
    public static String PHONE = "phone";
    public static String NAME = "name";
    public static String VIPINFO = "VipInfo";
    public static String ACTIVATECARD = "ActivateCard";
    public static String ISNUMBER = "idNumber";//身份证号码
    public static String CARDNUM = "cardNum";//卡号
    public static String DRPNAME = "drpName";//经销商姓名
    public static String DRPCODE = "drpCode";//经销商代码
    public static String PAYPASS = "payPass";//支付密码
    public static String BEVIP = "BeVip";
    public static String CHANGEAVATAR = "changeAvatar";
    public static String AVATAR = "avatar";
    public static String GETUSERINFO = "GetUserInfo";
    public static String LOGOUT = "Logout";
}
