/*
 * Collects the app's server requests as static methods, and each one posts a form to the single
 * address in Constant.URL_PATH. Each method follows the same path: it takes a PostFormBuilder from
 * OkHttpUtils.post().url(...) and puts an INTERFACE_ID entry that names the operation, followed by
 * the caller's arguments as key/value entries. It then calls build() and execute(callBack). Every
 * method returns void, so replies and failures reach the caller only through the callback passed
 * in. Apart from delShopcar, which works on the class-level builder, each method makes its own
 * builder per call.
 */
package com.valbevo.mobile.config;

import com.valbevo.mobile.callback.IDBAddAddressCallBack;
import com.valbevo.mobile.callback.IDBDelAddressCallBack;
import com.valbevo.mobile.callback.IDBVoucherListCallBack;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.IDBRequestCallBack;

/**
 * 所有接口入参写在这里
 * 
 */
public class IDBApi {
	/**
	 * Created once when the class is initialised and kept from then on. Within this class only
	 * delShopcar puts entries on it; every other method declares a local builder of the same name,
	 * which shadows this field.
	 */
	public static PostFormBuilder postFormBuilder = OkHttpUtils.post().url(
			Constant.URL_PATH);

	/**
	 * 登录接口
	 * 
	 * @param mobile
	 * @param password
	 * @param pushkey
	 * @param callBack
	 */
	public static void login(String mobile, String password, String pushkey,
			IDBRequestCallBack callBack) {

		// Sends four entries: the LOGIN operation, then mobile, password and pushkey. Arguments
		// are not checked for null or emptiness here, so any such check must happen before the
		// call.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, Constant.LOGIN)
				.putPostBody(Constant.MOBILE, mobile)
				.putPostBody(Constant.PASSWORD, password)
				.putPostBody(Constant.PUSHKEY, pushkey).build()
				.execute(callBack);
	}

	/**
	 * 注册接口
	 * 
	 * @param mobile
	 * @param password
	 * @param msgCode
	 * @param callBack
	 */
	public static void register(String mobile, String password, String msgCode,
			IDBRequestCallBack callBack) {

		// Has the same shape as login, but the fourth entry is the SMS code under MSG_CODE instead
		// of a push key. msgCode is the call in this class that requests a code for a mobile under
		// the registration operation.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, Constant.REGISTER)
				.putPostBody(Constant.MOBILE, mobile)
				.putPostBody(Constant.PASSWORD, password)
				.putPostBody(Constant.MSG_CODE, msgCode).build()
				.execute(callBack);
	}

	/**
	 * 获取短信验证码
	 * 
	 * @param mobile
	 * @param callBack
	 */

	public static void msgCode(String mobile, IDBRequestCallBack callBack) {

		// Sends only the REGISTER_VERIFYCODE operation and the mobile. Its operation differs from
		// findPasswordMsgCode, so the two code requests are not interchangeable.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder
				.putPostBody(Constant.INTERFACE_ID,
						Constant.REGISTER_VERIFYCODE)
				.putPostBody(Constant.MOBILE, mobile).build()
				.execute(callBack);

	}

	/**
	 * 忘记密码接口
	 * 
	 * @param mobile
	 * @param password
	 * @param msgCode
	 * @param callBack
	 */

	public static void findPassword(String mobile, String password,
			String msgCode, IDBRequestCallBack callBack) {

		// Entries go in the order operation, mobile, SMS code, password. The password is the one
		// value in this class put through addParams instead of putPostBody.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder
				.putPostBody(Constant.INTERFACE_ID, Constant.FINDPASSWORD)
				.putPostBody(Constant.MOBILE, mobile)
				.putPostBody(Constant.MSG_CODE, msgCode)
				.addParams(Constant.PASSWORD, password).build()
				.execute(callBack);
	}

	/**
	 * 获取找回密码的验证码
	 * 
	 * @param mobile
	 * @param callBack
	 */
	public static void findPasswordMsgCode(String mobile,
			IDBRequestCallBack callBack) {

		// Counterpart of msgCode for the reset flow. It sends the same mobile entry, but with
		// FINDPASSVERIFYCODE as the operation.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder
				.putPostBody(Constant.INTERFACE_ID,
						Constant.FINDPASSVERIFYCODE)
				.putPostBody(Constant.MOBILE, mobile).build()
				.execute(callBack);
	}

	/**
	 * 用户登录状态修改密码
	 * 
	 * @param userId
	 * @param passwd
	 * @param newpass
	 * @param callBack
	 */
	public static void loginChangePasswd(String userId, String passwd,
			String newpass, IDBRequestCallBack callBack) {

		// Needs the user id, the current password under PASSWD and the new one under NEWPASS.
		// These keys differ from the PASSWORD key that login and register use.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder
				.putPostBody(Constant.INTERFACE_ID, Constant.CHANGEPASSWD)
				.putPostBody(Constant.USER_ID, userId)
				.putPostBody(Constant.PASSWD, passwd)
				.putPostBody(Constant.NEWPASS, newpass).build()
				.execute(callBack);
	}

	/**
	 * 更改支付密码
	 * 
	 * @param userId
	 * @param passwd
	 * @param newpass
	 * @param callBack
	 */
	public static void updatePayPasswd(String userId, String passwd,
			String newpass, IDBRequestCallBack callBack) {

		// Sends exactly the same keys as loginChangePasswd and differs only in the CHANGEPAYPASSWD
		// operation. ChangePayPass further down is a separate request that sends a verify value in
		// place of the old password.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder
				.putPostBody(Constant.INTERFACE_ID, Constant.CHANGEPAYPASSWD)
				.putPostBody(Constant.USER_ID, userId)
				.putPostBody(Constant.PASSWD, passwd)
				.putPostBody(Constant.NEWPASS, newpass).build()
				.execute(callBack);
	}

	/**
	 * 删除订单;
	 * 
	 * @param orderId
	 * @param callBack
	 */
	public static void cancelOrder(String orderId, IDBRequestCallBack callBack) {
		// Names the order by ORDER_ID alone, with no user id, under the DELORDER operation.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder
				.putPostBody(Constant.INTERFACE_ID, Constant.DELORDER)
				.putPostBody(Constant.ORDER_ID, orderId).build()
				.execute(callBack);

	}

	/**
	 * 获取订单列表
	 * 
	 * @param state
	 * @param userId
	 * @param start
	 * @param limit
	 * @param callBack
	 */
	public static void getOrderList(int state, String userId, int start,
			int limit, IDBRequestCallBack callBack) {

		// Built as separate statements rather than one chain, which works because putPostBody
		// changes the builder itself. state, start and limit are ints, while userId is a String.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		// Each later statement adds to this same builder, so removing one of them leaves that
		// field out of the form without any error here.
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, Constant.ORDER_LIST);
		postFormBuilder.putPostBody(Constant.STATE, state);
		postFormBuilder.putPostBody(Constant.USER_ID, userId);
		// Paging uses the literal keys "start" and "limit" rather than Constant.START and
		// Constant.LIMIT. For example, start=0 and limit=10 are sent as those two numbers beside
		// STATE.
		postFormBuilder.putPostBody("start", start);
		postFormBuilder.putPostBody("limit", limit);
		postFormBuilder.build().execute(callBack);
	}

	/**
	 * 订单详情
	 * 
	 * @param orderId
	 * @param callBack
	 */
	public static void orderDetails(String orderId, IDBRequestCallBack callBack) {

		// Sends only the ORDER_DETAILS operation and ORDER_ID. The detail data comes back only
		// through callBack.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID,
				Constant.ORDER_DETAILS);
		postFormBuilder.putPostBody(Constant.ORDER_ID, orderId);
		postFormBuilder.build().execute(callBack);
	}

	/**
	 * 发表评论
	 * 
	 * @param orderId
	 * @param userId
	 * @param evaluate
	 * @param isanonymous
	 * @param callBack
	 */
	public static void addComment(String orderId, String userId,
			String evaluate, String isanonymous, IDBRequestCallBack callBack) {

		// The caller's userId is sent under MEMBER_ID rather than USER_ID as in most methods.
		// isanonymous is a String and is passed through exactly as given.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, Constant.EVALUA);
		postFormBuilder.putPostBody(Constant.ORDER_ID, orderId);
		postFormBuilder.putPostBody(Constant.MEMBER_ID, userId);
		postFormBuilder.putPostBody(Constant.EVALUATE, evaluate);
		postFormBuilder.putPostBody(Constant.ISANONYMOUS, isanonymous).build()
				.execute(callBack);

	}

	/**
	 * 添加商品收藏
	 * 
	 * @param userId
	 * @param goodsId
	 * @param callBack
	 */
	public static void addCollection(String userId, String goodsId,
			IDBRequestCallBack callBack) {

		// Pairs the user with one goods id under COLADD. delCollection sends identical keys, so
		// only the operation tells the two requests apart.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, Constant.COLADD);
		postFormBuilder.putPostBody(Constant.USER_ID, userId);
		postFormBuilder.putPostBody(Constant.GOODS_ID, goodsId).build()
				.execute(callBack);
	}

	/**
	 * 删除商品收藏
	 * 
	 * @param userId
	 * @param goodsId
	 * @param callBack
	 */
	public static void delCollection(String userId, String goodsId,
			IDBRequestCallBack callBack) {

		// Mirror of addCollection with COLDEL as the operation; both take the same two ids in the
		// same order.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, Constant.COLDEL);
		postFormBuilder.putPostBody(Constant.USER_ID, userId);
		postFormBuilder.putPostBody(Constant.GOODS_ID, goodsId).build()
				.execute(callBack);

	}

	/**
	 * 我的收藏
	 * 
	 * @param userId
	 * @param start
	 * @param limit
	 * @param callBack
	 */
	public static void myCollectionList(String userId, int start, int limit,
			IDBRequestCallBack callBack) {
		// Uses the same paging pattern as getShippingAddressList: the user id plus int start and
		// limit under literal keys, whereas serviceOrder and goodList take their paging keys from
		// Constant.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID,
				Constant.COLLECTION_LIST);
		postFormBuilder.putPostBody(Constant.USER_ID, userId);
		postFormBuilder.putPostBody("start", start);
		postFormBuilder.putPostBody("limit", limit).build().execute(callBack);
	}

	/**
	 * 我的收货地址列表
	 * 
	 * @param userId
	 * @param start
	 * @param limit
	 * @param callBack
	 */
	public static void getShippingAddressList(String userId, int start,
			int limit, IDBRequestCallBack callBack) {

		// Uses ADDRESSLIST with the same user-and-paging entries as myCollectionList. The reply
		// goes to the generic IDBRequestCallBack, unlike add, edit and delete address, which each
		// take a dedicated callback type.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID,
				Constant.ADDRESSLIST);
		postFormBuilder.putPostBody(Constant.USER_ID, userId);
		postFormBuilder.putPostBody("start", start);
		postFormBuilder.putPostBody("limit", limit).build().execute(callBack);

	}

	/**
	 * 新增收货地址
	 * 
	 * @param userId
	 * @param true_name
	 * @param area_id
	 * @param city_id
	 * @param area_info
	 * @param address
	 * @param tel_phone
	 * @param mob_phone
	 * @param idcard
	 * @param is_default
	 * @param callBack
	 */
	public static void addShoppingaddress(String userId, String true_name,
			String area_id, String city_id, String area_info, String address,
			String tel_phone, String mob_phone, String idcard,
			String is_default, IDBAddAddressCallBack callBack) {

		// Sends each address field under a snake_case literal key that matches its parameter name.
		// No addressId is sent, which, together with the ADDADDRESS operation, separates this
		// request from editShippingAddress. The reply is handed to IDBAddAddressCallBack.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder
				.putPostBody(Constant.INTERFACE_ID, Constant.ADDADDRESS)
				.putPostBody(Constant.USER_ID, userId)
				.putPostBody("true_name", true_name)
				.putPostBody("area_id", area_id)
				.putPostBody("city_id", city_id)
				.putPostBody("area_info", area_info)
				.putPostBody("address", address)
				.putPostBody("tel_phone", tel_phone)
				.putPostBody("mob_phone", mob_phone)
				.putPostBody("idcard", idcard)
				.putPostBody("is_default", is_default).build()
				.execute(callBack);
	}

	/**
	 * 删除收货地址
	 * 
	 * @param addressId
	 * @param callBack
	 */
	public static void deleteShippingAddress(int addressId,
			IDBDelAddressCallBack callBack) {
		// Takes the address id as an int and sends it under "addressId" with no user id. The reply
		// goes to IDBDelAddressCallBack.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder
				.putPostBody(Constant.INTERFACE_ID, Constant.ADDRESSDEL)
				.putPostBody("addressId", addressId).build().execute(callBack);
	}

	/**
	 * 修改收货地址
	 * 
	 * @param userId
	 * @param addressId
	 * @param true_name
	 * @param area_id
	 * @param city_id
	 * @param area_info
	 * @param address
	 * @param tel_phone
	 * @param mob_phone
	 * @param idcard
	 * @param is_default
	 * @param callBack
	 */
	public static void editShippingAddress(String userId, String addressId,
			String true_name, String area_id, String city_id,
			String area_info, String address, String tel_phone,
			String mob_phone, String idcard, String is_default,
			IDBAddAddressCallBack callBack) {

		// Sends the same entries as addShoppingaddress plus "addressId", here a String, placed
		// right after the user id. It reuses IDBAddAddressCallBack, so one callback type receives
		// replies for both add and edit.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder
				.putPostBody(Constant.INTERFACE_ID, Constant.ADDRESSEDIT)
				.putPostBody(Constant.USER_ID, userId)
				.putPostBody("addressId", addressId)
				.putPostBody("true_name", true_name)
				.putPostBody("area_id", area_id)
				.putPostBody("city_id", city_id)
				.putPostBody("area_info", area_info)
				.putPostBody("address", address)
				.putPostBody("tel_phone", tel_phone)
				.putPostBody("mob_phone", mob_phone)
				.putPostBody("idcard", idcard)
				.putPostBody("is_default", is_default).build()
				.execute(callBack);
	}

	/**
	 * 获取地区列表
	 * 
	 * @param areaId
	 * @param callBack
	 */
	public static void getAreaList(int areaId, IDBRequestCallBack callBack) {
		// Sends only the AREALIST operation and the int area id under "areaId". How the returned
		// list is read is left to callBack.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, Constant.AREALIST)
				.putPostBody("areaId", areaId).build().execute(callBack);

	}

	/**
	 * 获取优惠券列表
	 * 
	 * @param userId
	 * @param state
	 * @param start
	 * @param limit
	 * @param storeId
	 * @param price
	 * @param goodsId
	 * @param callback
	 */
	public static void getVoucherList(String userId, String state, int start,
			int limit, String storeId, String price, String goodsId,
			IDBVoucherListCallBack callback) {

		// Puts user, state, store, price and goods filters into one request, all as Strings, with
		// int start and limit for paging. Every filter is put unconditionally, so whatever the
		// caller passes for an unused filter is sent as is. The reply goes to
		// IDBVoucherListCallBack.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder
				.putPostBody(Constant.INTERFACE_ID, Constant.VOUCHERLIST)
				.putPostBody("userId", userId).putPostBody("state", state)
				.putPostBody("start", start).putPostBody("limit", limit)
				.putPostBody("storeId", storeId).putPostBody("price", price)
				.putPostBody("goodsId", goodsId).build().execute(callback);

	}

	/**
	 * 首页推荐商品列表
	 * 
	 * @param callBack
	 */
	public static void getHomeRecommedGoodList(IDBRequestCallBack callBack) {
		// Takes no arguments; the literal operation "HomePage" is the only entry.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder
				.putPostBody(Constant.INTERFACE_ID, "HomePage").build()
				.execute(callBack);
	}

	/**
	 * 获取首页banner 列表 0首页 1活动
	 * 
	 * @param mClass
	 * @param callBack
	 */
	public static void getHomeBannerList(int mClass, IDBRequestCallBack callBack) {
		// The int is sent under the key "class". For example, getHomeBannerList(1, cb) posts the
		// BannerList operation with class=1.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder
				.putPostBody(Constant.INTERFACE_ID, "BannerList")
				.putPostBody("class", mClass).build().execute(callBack);
	}

	/**
	 * 获取热门搜索
	 * 
	 * @param callBack
	 */
	public static void getHotSearch(IDBRequestCallBack callBack) {

		// Another request with no arguments; only the literal "HotSearch" operation is posted.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder
				.putPostBody(Constant.INTERFACE_ID, "HotSearch").build()
				.execute(callBack);

	}

	/**
	 * 获取搜索结果列表
	 * 
	 * @param callBack
	 */
	public static void getSearchGoodList(String keywrod, String salenum,
			String price, int start, int limit, IDBRequestCallBack callBack) {

		// The keyword parameter goes out under "keywd". salenum and price are Strings passed
		// straight through, while start and limit are ints.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, "GoodsList")
				.putPostBody("keywd", keywrod).putPostBody("salenum", salenum)
				.putPostBody("price", price).putPostBody("start", start)
				.putPostBody("limit", limit).build().execute(callBack);
	}

	/**
	 * 加入购物车
	 * 
	 * @param userId
	 * @param goodsId
	 * @param num
	 * @param callBack
	 */
	public static void addShopCar(String userId, String goodsId, String num,
			IDBRequestCallBack callBack) {

		// num is a String here, whereas prepareOrder and createOrder take an int count. The text
		// the caller supplies is sent unchanged.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, "CartAdd")
				.putPostBody("userId", userId)
				.putPostBody("goodsId", goodsId).putPostBody("num", num)
				.build().execute(callBack);
	}

	/**
	 * 获取购物车列表
	 * 
	 * @param userId
	 * @param callBack
	 */
	public static void getShopCarList(String userId, IDBRequestCallBack callBack) {

		// Only the user id is sent; the cart contents come back through callBack.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, "CartList")
				.putPostBody("userId", userId).build().execute(callBack);
	}

	/**
	 * 编辑购物车商品数量(提交表单购物车商品数量加减)
	 * 
	 * @param cartId
	 * @param goodsId
	 * @param num
	 * @param callBack
	 */
	public static void editShopCarNum(String cartId, String goodsId,
			String num, IDBRequestCallBack callBack) {

		// Names the cart line by both cartId and goodsId and sends the new num as a String.
		// delShopcar uses the same "cartId" key with a fixed num of 0.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, "CartEdit")
				.putPostBody("cartId", cartId).putPostBody("goodsId", goodsId)
				.putPostBody("num", num).build().execute(callBack);

	}

	/**
	 * 获取限时折扣 最新发布 热销产品列表
	 * 
	 * @param New
	 * @param hot
	 * @param discount
	 * @param start
	 * @param limit
	 * @param callBack
	 */
	public static void discountList(String New, String hot, String discount,
			int start, int limit, IDBRequestCallBack callBack) {

		// Entries are put in the order hot, new, discount, although the parameters run New, hot,
		// discount. The first parameter is capitalised because new is a reserved word in Java, and
		// its value is sent under "new".
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, "DiscountList")
				.putPostBody("hot", hot).putPostBody("new", New)
				.putPostBody("discount", discount).putPostBody("start", start)
				.putPostBody("limit", limit).build().execute(callBack);

	}

	/**
	 * 订单准备参数
	 * 
	 * @param userId
	 * @param goodsId
	 * @param num
	 * @param cartId
	 * @param iscart
	 * @param callBack
	 */
	public static void prepareOrder(String userId, String goodsId, int num,
			String cartId, int iscart, IDBRequestCallBack callBack) {
		// Carries goods, count, cart id and cart-flag entries, the same ones createOrder sends,
		// but without any address, payment or voucher entries. num and iscart are ints; goodsId
		// and cartId are Strings.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, "OrderInfo")
				.putPostBody("userId", userId).putPostBody("goodsId", goodsId)
				.putPostBody("num", num).putPostBody("cartId", cartId)
				.putPostBody("iscart ", iscart).build().execute(callBack);

	}

	/**
	 * 
	 * 创建订单
	 * 
	 * @param userId
	 *            用户ID
	 * @param goodsId
	 *            商品ID=原detail中的ID
	 * @param num
	 *            商品数量
	 * @param cartId
	 *            购物车ID
	 * @param addrId
	 *            收货地址ID
	 * @param payName
	 *            支付方式
	 * @param pay_message
	 *            支付说明
	 * @param voucher
	 *            优惠券
	 * @param iscart
	 *            是否是购物车
	 * @param callBack
	 */
	public static void createOrder(String userId, String goodsId, int num,
			String cartId, String addrId, int iscart, String payName,
			String pay_message, String voucher, IDBRequestCallBack callBack) {
		// Adds addrId, payName, pay_message and voucher to the entries prepareOrder sends. iscart
		// is put last even though it sits before payName in the parameter list. Every value except
		// num and iscart is a String.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, "CreateOrder")
				.putPostBody("userId", userId).putPostBody("goodsId", goodsId)
				.putPostBody("num", num).putPostBody("cartId", cartId)
				.putPostBody("addrId", addrId).putPostBody("payName", payName)
				.putPostBody("pay_message", pay_message)
				.putPostBody("voucher", voucher).putPostBody("iscart ", iscart)
				.build().execute(callBack);

	}

	/**
	 * 售后服务列表
	 * 
	 * @param userId
	 * @param state
	 * @param start
	 * @param limit
	 * @param callBack
	 */
	public static void serviceOrder(String userId, String state, int start,
			int limit, IDBRequestCallBack callBack) {

		// Unlike the other paged lists, this one takes its state and paging keys from
		// Constant.STATE, START and LIMIT. state is a String here, whereas getOrderList takes it
		// as an int.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder
				.putPostBody(Constant.INTERFACE_ID, Constant.SERVICELIST)
				.putPostBody(Constant.USER_ID, userId)
				.putPostBody(Constant.STATE, state)
				.putPostBody(Constant.START, start)
				.putPostBody(Constant.LIMIT, limit).build().execute(callBack);

	}

	/**
	 * 
	 * 申请退款/退货
	 * 
	 * @param userId
	 * @param orderSn
	 * @param refund
	 * @param goodsInfo
	 * @param reason
	 * @param image
	 * @param callBack
	 */
	public static void addSericeOrder(String userId, String orderSn,
			String refund, String goodsInfo, String reason, String image,
			IDBRequestCallBack callBack) {

		// All six values are Strings, including goodsInfo and image. Any structured goods list or
		// picture reference must therefore be turned into text by the caller first.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, "ServiceAdd")
				.putPostBody("userId", userId).putPostBody("orderSn", orderSn)
				.putPostBody("refund", refund)
				.putPostBody("goodsInfo", goodsInfo)
				.putPostBody("reason", reason).putPostBody("image", image)
				.build().execute(callBack);

	}

	/**
	 * 退款详情
	 * 
	 * @param serviceId
	 * @param callBack
	 */
	public static void serviceOrderDetail(String serviceId,
			IDBRequestCallBack callBack) {
		// Looks up one after-sales record by the SERVICEID key. ServiceCancel sends its id under
		// the literal "serviceId" instead.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder
				.putPostBody(Constant.INTERFACE_ID, Constant.SERVICEDETAIL)
				.putPostBody(Constant.SERVICEID, serviceId).build()
				.execute(callBack);

	}

	/**
	 * 获取购物车和订单里的品牌或商家数据
	 * 
	 * @param classId
	 *            :分类ID
	 * @param callBack
	 */
	public static void productAdrress(String classId, IDBRequestCallBack callBack) {
		// Sends only the class id under CLASSID, with the PRODUCTADDRESS operation. productBrand
		// and brandList send the same key with other operations.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder
				.putPostBody(Constant.INTERFACE_ID, Constant.PRODUCTADDRESS)
				.putPostBody(Constant.CLASSID, classId).build()
				.execute(callBack);
	}

	/**
	 * 商品详情
	 * 
	 * @param goodsId
	 * @param userId
	 * @param callBack
	 */
	public static void goodDetail(String goodsId, String userId,
			IDBRequestCallBack callBack) {
		// Sends the goods id and then the user id, both Strings under Constant keys, with the
		// GOODSDETAIL operation.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder
				.putPostBody(Constant.INTERFACE_ID, Constant.GOODSDETAIL)
				.putPostBody(Constant.GOODS_ID, goodsId)
				.putPostBody(Constant.USER_ID, userId).build()
				.execute(callBack);
	}

	/**
	 * 商品列表
	 * 
	 * @param classId
	 * @param keywd
	 * @param originId
	 * @param brand
	 * @param priceSec
	 * @param salenum
	 * @param collect
	 * @param price
	 * @param storage
	 * @param star
	 * @param evalua
	 * @param addtime
	 * @param edittime
	 * @param discount
	 * @param start
	 * @param limit
	 * @param callBack
	 */
	public static void goodList(String classId, String keywd, String originId,
			String brand, String priceSec, String salenum, String collect,
			String price, String storage, String star, String evalua,
			String addtime, String edittime, String discount, int start,
			int limit, IDBRequestCallBack callBack) {

		// Sends all fourteen String filters and the two int paging values in one form, each under
		// its own Constant key; the evalua parameter is stored under EVALUANUM. Every entry is put
		// unconditionally, so callers must supply a value for each filter, including those they do
		// not use.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder
				.putPostBody(Constant.INTERFACE_ID, Constant.GOODSLIST);
		postFormBuilder.putPostBody(Constant.CLASSID, classId);
		postFormBuilder.putPostBody(Constant.KEYWD, keywd);
		postFormBuilder.putPostBody(Constant.ORIGINID, originId);
		postFormBuilder.putPostBody(Constant.BRAND, brand);
		postFormBuilder.putPostBody(Constant.PRICESEC, priceSec);
		postFormBuilder.putPostBody(Constant.SALENUM, salenum);
		postFormBuilder.putPostBody(Constant.COLLECT, collect);
		postFormBuilder.putPostBody(Constant.PRICE, price);
		postFormBuilder.putPostBody(Constant.STORAGE, storage);
		postFormBuilder.putPostBody(Constant.STAR, star);
		postFormBuilder.putPostBody(Constant.EVALUANUM, evalua);
		postFormBuilder.putPostBody(Constant.ADDTIME, addtime);
		postFormBuilder.putPostBody(Constant.EDITTIME, edittime);
		postFormBuilder.putPostBody(Constant.DISCOUNT, discount);
		postFormBuilder.putPostBody(Constant.START, start);
		postFormBuilder.putPostBody(Constant.LIMIT, limit);
		postFormBuilder.build().execute(callBack);
	}

	/**
	 * 品牌列表
	 * 
	 * @param classId
	 *            :分类ID
	 * @param callBack
	 */
	public static void brandList(int classId, IDBRequestCallBack callBack) {
		// classId is an int here, while productBrand passes a String under the same CLASSID key.
		// The operation is RBRANDLIST.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, Constant.RBRANDLIST)
				.putPostBody(Constant.CLASSID, classId).build()
				.execute(callBack);

	}

	/**
	 * 品牌详情
	 * 
	 * @param keyword
	 *            :用户输入的搜索字段
	 * @param callBack
	 */
	public static void brandSearch(String keyword, IDBRequestCallBack callBack) {
		// The search text goes under KEYWD, the same key goodList uses for its keyword, with
		// SBRANDLIST as the operation.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, Constant.SBRANDLIST)
				.putPostBody(Constant.KEYWD, keyword).build()
				.execute(callBack);
	}

	/**
	 * 获取首页推荐的二级三级分类
	 * 
	 * @param gcId
	 * @param callBack
	 */
	public static void getBrandCategory(String gcId,
			IDBRequestCallBack callBack) {
		// Posts the THIRDGCLIST operation with the given id under GCID, a key it shares with
		// getCategory.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, Constant.THIRDGCLIST)
				.putPostBody(Constant.GCID, gcId).build().execute(callBack);

	}

	/**
	 * 商品品牌数据
	 * 
	 * @param classId
	 * @param callBack
	 */
	public static void productBrand(String classId, IDBRequestCallBack callBack) {
		// Posts BRANDLIST with a String class id. Compare brandList, which posts a different
		// operation with an int id.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, Constant.BRANDLIST)
				.putPostBody(Constant.CLASSID, classId).build()
				.execute(callBack);
	}

	/**
	 * 获取分类菜单
	 * 
	 * @param gcId
	 * @param callBack
	 */
	public static void getCategory(String gcId, IDBRequestCallBack callBack) {
		// Requests GCLIST for the given GCID; getBrandCategory sends the same key with
		// THIRDGCLIST.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, Constant.GCLIST)
				.putPostBody(Constant.GCID, gcId).build().execute(callBack);
	}

	/**
	 * 获取保存的商品价格列表
	 * 
	 * @param goodsCommonID
	 * @param callBack
	 */
	public static void getStorgePrice(String goodsCommonID,
			IDBRequestCallBack callBack) {

		// Keyed by the common goods id under GOODSCOMMONID, not by GOODS_ID as goodDetail is.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, Constant.STORAGELIST)
				.putPostBody(Constant.GOODSCOMMONID, goodsCommonID).build()
				.execute(callBack);

	}

	/**
	 * 获取文章
	 * 
	 * @param type
	 * @param id
	 * @param callBack
	 */
	public static void getArticle(int type, int id, IDBRequestCallBack callBack) {

		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, Constant.ARTICLE);
		postFormBuilder.putPostBody(Constant.TYPE, type);
		// The id entry is the only conditional entry in this class, and any value other than -1 is
		// sent, including 0. For example, getArticle(3, -1, cb) posts ARTICLE with TYPE=3 only,
		// while getArticle(3, 0, cb) also adds ID=0.
		if (id != -1)//当ID=-1时不需要传
		postFormBuilder.putPostBody(Constant.ID, id);
		// build() comes after the conditional, so the form includes ID only when it was put above.
		postFormBuilder.build().execute(callBack);
	}

	/**
	 * 退出登录
	 * 
	 * @param userId
	 * @param callBack
	 */
	public static void loginOut(String userId, IDBRequestCallBack callBack) {
		// Only sends LOGOUT with the user id to the server; this method changes no local state.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, Constant.LOGOUT)
				.putPostBody(Constant.USER_ID, userId).build()
				.execute(callBack);

	}

	/**
	 * 删除购物车商品
	 * 
	 * @param userId
	 * @param cartId
	 * @param callBack
	 */
	public static void delShopcar(String userId, String cartId,
			IDBRequestCallBack callBack) {
		// Unlike the neighbouring methods, this chains onto the class-level postFormBuilder
		// instead of creating a local one. num is fixed at 0, and the cart line is named by cartId
		// together with the user id.
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, "CartDel")
				.putPostBody(Constant.USER_ID, userId)
				.putPostBody("cartId", cartId).putPostBody("num", 0).build()
				.execute(callBack);

	}

	/**
	 * 意见反馈
	 * 
	 * @param userId
	 * @param type
	 * @param content
	 * @param phone
	 * @param name
	 * @param callBack
	 */
	public static void feedBack(String userId, String type, String content,
			String phone, String name, IDBRequestCallBack callBack) {

		// Sends five caller values beside the FEEDBACK operation, each under its Constant key.
		// type is a String here, whereas getArticle sends TYPE as an int.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, Constant.FEEDBACK);
		postFormBuilder.putPostBody(Constant.USER_ID, userId);
		postFormBuilder.putPostBody(Constant.TYPE, type);
		postFormBuilder.putPostBody(Constant.CONTENT, content);
		postFormBuilder.putPostBody(Constant.PHONE, phone);
		postFormBuilder.putPostBody(Constant.NAME, name);
		postFormBuilder.build().execute(callBack);
	}
	/**
	 * 获取用户现金储值卡
	 * 
	 * @param userId
	 * @param callBack
	 */
	public static void vipInfo(String userId, IDBRequestCallBack callBack) {
		// Posts VIPINFO with only the user id; the card data comes back through callBack.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, Constant.VIPINFO)
				.putPostBody(Constant.USER_ID, userId).build()
				.execute(callBack);

	}
	/**
	 * 卡激活
	 * 
	 * @param userId
	 * @param callBack
	 */
	public static void reActivate(String userId, IDBRequestCallBack callBack) {
		// Sends the same two entries as vipInfo, differing only in the REACTIVATE operation.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, Constant.REACTIVATE)
				.putPostBody(Constant.USER_ID, userId).build()
				.execute(callBack);

	}
	/**
	 * 现金卡激活
	 * 
	 * @param userId
	 * @param phone
	 * @param isNumber
	 * @param name
	 * @param cardNum
	 * @param drpName
	 * @param drpCode
	 * @param callBack
	 */
	public static void activateCard(String userId,String phone,String isNumber,
			String name,String cardNum,String drpName,String drpCode,
			IDBRequestCallBack callBack) {
		// Carries the beVip fields (user id, phone, ISNUMBER, name) plus cardNum, drpName and
		// drpCode. All are Strings and are put in that order.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, Constant.ACTIVATECARD)
				.putPostBody(Constant.USER_ID, userId)
				.putPostBody(Constant.PHONE, phone)
				.putPostBody(Constant.ISNUMBER, isNumber)
				.putPostBody(Constant.NAME, name)
				.putPostBody(Constant.CARDNUM, cardNum)
				.putPostBody(Constant.DRPNAME, drpName)
				.putPostBody(Constant.DRPCODE, drpCode)
				.build()
				.execute(callBack);
		
	}
	/**
	 * 成为会员
	 * 
	 * @param userId
	 * @param phone
	 * @param isNumber
	 * @param name
	 * @param callBack
	 */
	public static void beVip(String userId,String phone,String isNumber,
			String name,IDBRequestCallBack callBack) {
		// Sends the first four fields that activateCard sends, with no card, drpName or drpCode
		// entries.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, Constant.BEVIP)
				.putPostBody(Constant.USER_ID, userId)
				.putPostBody(Constant.PHONE, phone)
				.putPostBody(Constant.ISNUMBER, isNumber)
				.putPostBody(Constant.NAME, name)
				.build()
				.execute(callBack);
		
	}



	/**
	 * 提醒发货
	 * 
	 * @param userId
	 * @param orderId
	 * @param callBack
	 */
	public static void collist(String userId, String orderId,
			IDBRequestCallBack callBack) {

		// Posts the literal operation "RemindSend" with the user and order ids, whatever the
		// method name suggests.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID,"RemindSend");
		postFormBuilder.putPostBody(Constant.USER_ID, userId);
		postFormBuilder.putPostBody(Constant.ORDER_ID, orderId);
		postFormBuilder.build().execute(callBack);
	}

	/**
	 * 确认收货
	 * 
	 * @param orderId
	 * @param callBack
	 */
	public static void OrderConfirm(String orderId,
			IDBRequestCallBack callBack) {
		// Sends only the order id; no user id goes with the confirm request.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, "OrderConfirm");
		postFormBuilder.putPostBody(Constant.ORDER_ID, orderId);
		postFormBuilder.build().execute(callBack);
	}

	/**
	 * 物流信息
	 * 
	 * @param orderId
	 * @param callBack
	 */
	public static void WayInfo(String orderId, IDBRequestCallBack callBack) {
		// Sends the order id with the literal operation "WayInfo"; the shipping data is read in
		// callBack.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, "WayInfo");
		postFormBuilder.putPostBody(Constant.ORDER_ID, orderId);
		postFormBuilder.build().execute(callBack);
	}

	/**
	 * 购物车数量
	 * 
	 * @param userId
	 * @param callBack
	 */
	public static void CartNum(String userId, IDBRequestCallBack callBack) {
		// Asks the server for one user's cart count. The number is read from the reply in callBack
		// and never computed locally.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, "CartNum");
		postFormBuilder.putPostBody(Constant.USER_ID, userId);
		postFormBuilder.build().execute(callBack);
	}

	/**
	 * 取消售后订单
	 * 
	 * @param serviceId
	 * @param callBack
	 */
	public static void ServiceCancel(String serviceId,
			IDBRequestCallBack callBack) {

		// Cancels by the literal key "serviceId", whereas serviceOrderDetail uses
		// Constant.SERVICEID.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, "ServiceCancel");
		postFormBuilder.putPostBody("serviceId", serviceId);
		postFormBuilder.build().execute(callBack);

	}

	/**
	 * 消息标题
	 * 
	 * @param callBack
	 */
	public static void MessageTit(IDBRequestCallBack callBack) {
		// Takes nothing but the callback; the operation name is the whole request.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, "MessageTit");

		postFormBuilder.build().execute(callBack);
	}

	/**
	 * 消息标题 消息内容
	 * 
	 * @param messageId
	 * @param callBack
	 */
	public static void MessageCon(String messageId,
			IDBRequestCallBack callBack) {
		// Sends the message id under the literal key "messageId", while GetMessage sends its
		// message id under Constant.ID.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, "MessageCon");
		postFormBuilder.putPostBody("messageId", messageId);

		postFormBuilder.build().execute(callBack);
	}

	/**
	 * 消息列表
	 * 
	 * @param userId
	 * @param messageId
	 * @param type
	 * @param callBack
	 */
	public static void GetMessage(String userId, String messageId,
			String type, IDBRequestCallBack callBack) {

		// All three values are Strings. messageId goes out under ID and type under TYPE, the same
		// keys getArticle uses.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, "GetMessage");
		postFormBuilder.putPostBody(Constant.USER_ID, userId);
		postFormBuilder.putPostBody(Constant.ID, messageId);
		postFormBuilder.putPostBody(Constant.TYPE, type);
		postFormBuilder.build().execute(callBack);
	}

	/**
	 * 消息数目
	 * 
	 * @param userId
	 * @param type
	 * @param callBack
	 */
	public static void GetMessageNum(String userId, String type,
			IDBRequestCallBack callBack) {
		// Sends the same user and type entries as GetMessage, without the message id.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, "GetMessageNum");
		postFormBuilder.putPostBody(Constant.USER_ID, userId);
		postFormBuilder.putPostBody(Constant.TYPE, type);
		postFormBuilder.build().execute(callBack);

	}

	/**
	 * 引导页
	 * 
	 * @param type
	 * @param callBack
	 */
	public static void GuidList(int type, IDBRequestCallBack callBack) {
		// type is an int sent under the literal "type" rather than Constant.TYPE.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, "GuidList");
		postFormBuilder.putPostBody("type", type);
		postFormBuilder.build().execute(callBack);
	}

	/**
	 * 修改用户头像跟昵称
	 * 
	 * @param userId
	 * @param avatar
	 * @param name
	 * @param callBack
	 */
	public static void updatePhotoOrNick(String userId, String avatar,
			String name, IDBRequestCallBack callBack) {

		// Both AVATAR and NAME are put on every call; no branch omits one when only the other
		// changes.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID,
				Constant.CHANGEAVATAR).putPostBody(Constant.USER_ID, userId)
				.putPostBody(Constant.AVATAR, avatar)
				.putPostBody(Constant.NAME, name).build().execute(callBack);

	}

	/**
	 * 获取用户信息
	 * 
	 * @param userId
	 * @param callBack
	 */
	public static void getUserInfo(String userId, IDBRequestCallBack callBack) {
		// Posts GETUSERINFO with the user id only.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder
				.putPostBody(Constant.INTERFACE_ID, Constant.GETUSERINFO)
				.putPostBody(Constant.USER_ID, userId).build()
				.execute(callBack);

	}

	/**
	 * 微信商品支付
	 * 
	 * @param orderSn
	 * @param price
	 * @param callBack
	 */
	public static void WxOrderPay(String orderSn, String price,
			IDBRequestCallBack callBack) {
		// Puts price before orderSn, although the parameters run orderSn then price. price is a
		// String, so any formatting of the amount is up to the caller.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, "WxOrderPay")
				.putPostBody("price", price).putPostBody("orderSn", orderSn)
				.build().execute(callBack);
	}

	/**
	 * 微信充值卡
	 * 
	 * @param orderSn
	 * @param price
	 * @param callBack
	 */
	public static void WxVipPay(String orderSn, String price,
			IDBRequestCallBack callBack) {
		// Sends the same two entries as WxOrderPay; only the operation literal "WxVipPay" differs.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, "WxVipPay")
				.putPostBody("price", price).putPostBody("orderSn", orderSn)
				.build().execute(callBack);
	}

	/**
	 * 当无登录时，批量加入购物车
	 * 
	 * @param userId
	 * @param goodsInfo
	 * @param callBack
	 */
	public static void CartAddAll(String userId, String goodsInfo,
			IDBRequestCallBack callBack) {
		// goodsInfo is a single String holding every item to add, so the caller must encode the
		// whole batch into it before the call.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, "CartAddAll")
				.putPostBody("userId", userId)
				.putPostBody("goodsInfo", goodsInfo).build().execute(callBack);
	}

	/**
	 * 该订单是否可以申请退款/退货
	 * 
	 * @param orderId
	 * @param callBack
	 */
	public static void GetOrderService(String orderId,
			IDBRequestCallBack callBack) {

		// Queries by the literal "orderId" key rather than the Constant.ORDER_ID used by the order
		// methods above.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, "GetOrderService")
				.putPostBody("orderId", orderId).build().execute(callBack);
	}

	/**
	 * 获取会员金额，消费次数
	 * 
	 * @param userId
	 * @param callBack
	 */
	public static void GetMemberMoney(String userId, IDBRequestCallBack callBack) {
		// Sends only the user id under the literal "userId"; the amount and count come back in
		// callBack.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, "GetMemberMoney")
				.putPostBody("userId", userId).build().execute(callBack);
	}

	/**
	 * 更改支付密码
	 * 
	 * @param userId
	 * @param verify
	 * @param newpass
	 * @param callBack
	 */
	public static void ChangePayPass(String userId, String verify,
			String newpass, IDBRequestCallBack callBack) {
		// Sends a verify value in place of updatePayPasswd's old password. PayPassMes is the call
		// here that requests an SMS for the pay password.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, "ChangePayPass")
				.putPostBody("userId", userId).putPostBody("verify", verify)
				.putPostBody("newpass", newpass).build().execute(callBack);

	}

	/**
	 * 支付密码获取短信
	 * 
	 * @param userId
	 * @param phone
	 * @param callBack
	 */
	public static void PayPassMes(String userId, String phone,
			IDBRequestCallBack callBack) {
		// Sends both the user id and the phone exactly as given, under literal keys.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, "PayPassMes")
				.putPostBody("userId", userId).putPostBody("phone", phone)
				.build().execute(callBack);

	}

	/**
	 * 使用储值卡消费
	 * 
	 * @param userId
	 * @param paySn
	 * @param pass
	 * @param callBack
	 */
	public static void MemberPay(String userId, String paySn, String pass,
			IDBRequestCallBack callBack) {
		// Sends paySn and the pay password under "pass" with the user id, all as Strings, using
		// the MemberPay operation.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, "MemberPay")
				.putPostBody("userId", userId).putPostBody("paySn", paySn)
				.putPostBody("pass", pass).build().execute(callBack);

	}

	/**
	 * 在售后时可否更改售后
	 * 
	 * @param orderId
	 * @param callBack
	 */
	public static void ServiceReady(String orderId, IDBRequestCallBack callBack) {
		// Checks by order id using the literal "orderId" key, the same key GetOrderService uses.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, "ServiceReady")
				.putPostBody("orderId", orderId).build().execute(callBack);

	}

	/**
	 * 获取所有一级分类
	 * 
	 * @param callBack
	 */
	public static void GcFirstClass(IDBRequestCallBack callBack) {
		// Takes no arguments; the operation literal is the only entry.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, "GcFirstClass")
				.build().execute(callBack);

	}
	//立即购买
	public static void nowBuy(String goodsId, String num,
			IDBRequestCallBack callBack) {
		// Sends goodsId and a String num with no user id, unlike addShopCar, which also names the
		// user.
		PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constant.URL_PATH);
		postFormBuilder.putPostBody(Constant.INTERFACE_ID, "BuyNow")
				.putPostBody("goodsId", goodsId)
				.putPostBody("num", num)
				.build()
				.execute(callBack);

	}


}
