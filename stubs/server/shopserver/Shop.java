// Stands in for the shop's remote server (Constant.URL): its data and every IDBApi operation, kept in memory.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The shop's state, seeded from the data file, and the operations of the one API endpoint.
 * handle() takes the decrypted form fields (names as the app sends them, trailing spaces
 * included) and answers code, data text and message.
 */
final class Shop {

    static final class Reply {
        final int code;
        final String data;
        final String message;

        Reply(int code, String data, String message) {
            this.code = code;
            this.data = data == null ? "" : data;
            this.message = message == null ? "" : message;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String STORE_ID = "1";
    private static final String STORE_NAME = "官方自营";
    private static final BigDecimal VIP_FEE = new BigDecimal("200.00");

    private final String base;
    private final long started = now();
    private final Random random = new Random();

    private final JsonArray categories, brands, origins, goods, banners, articles, announcements, members,
            distributors, areas, addresses, vouchers, collections, carts, orders, services, messages;
    private final JsonObject pages, update;
    private final JsonArray hotSearch, guide;
    private final JsonArray reviews = new JsonArray(), feedbacks = new JsonArray(), vipOrders = new JsonArray();

    private final Map<String, JsonObject> skus = new HashMap<>();
    private final Map<String, JsonObject> skuCommon = new HashMap<>();
    private final Map<String, JsonObject> cats = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Integer> next = new HashMap<>();

    Shop(String seedText, String base) {
        this.base = base;
        JsonObject seed = JsonParser.parseString(seedText).getAsJsonObject();
        relativeTimes(seed, null);
        categories = arr(seed, "categories");
        brands = arr(seed, "brands");
        origins = arr(seed, "origins");
        goods = arr(seed, "goods");
        banners = arr(seed, "banners");
        articles = arr(seed, "articles");
        announcements = arr(seed, "announcements");
        members = arr(seed, "members");
        distributors = arr(seed, "distributors");
        areas = arr(seed, "areas");
        addresses = arr(seed, "addresses");
        vouchers = arr(seed, "vouchers");
        collections = arr(seed, "collections");
        carts = arr(seed, "carts");
        orders = arr(seed, "orders");
        services = arr(seed, "services");
        messages = arr(seed, "messages");
        hotSearch = arr(seed, "hot_search");
        guide = arr(seed, "guide");
        pages = seed.has("pages") ? seed.getAsJsonObject("pages") : new JsonObject();
        update = seed.has("update") ? seed.getAsJsonObject("update") : new JsonObject();

        for (JsonObject c : objs(categories)) {
            cats.put(s(c, "gc_id"), c);
        }
        for (JsonObject g : objs(goods)) {
            g.addProperty("goods_click", 0);
            for (JsonObject k : objs(g.getAsJsonArray("skus"))) {
                skus.put(s(k, "goods_id"), k);
                skuCommon.put(s(k, "goods_id"), g);
            }
        }
        for (JsonObject o : objs(orders)) {
            fillSeedOrder(o);
        }
        for (JsonObject v : objs(services)) {
            if (!v.has("service_num")) {
                v.addProperty("service_num", "FW" + date("yyyyMMdd", l(v, "add_time")) + pad(s(v, "id"), 4));
            }
        }
        seedCounter("member", members, "member_id");
        seedCounter("address", addresses, "address_id");
        seedCounter("cart", carts, "cart_id");
        seedCounter("order", orders, "order_id");
        seedCounter("service", services, "id");
        seedCounter("message", messages, "id");
        seedCounter("voucher", vouchers, "voucher_id");
        seedCounter("review", reviews, "id");
        seedCounter("vip", vipOrders, "id");
    }

    /** The SMS code last issued for the mobile, or null. */
    synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    JsonObject update() {
        return update;
    }

    String page(String name) {
        return pages.has(name) ? pages.get(name).getAsString() : null;
    }

    synchronized Reply handle(Map<String, String> p) {
        String id = p.get("InterfaceID");
        if (id == null) {
            return fail("缺少接口标识");
        }
        switch (id) {
            case "Login": return login(p);
            case "Register": return register(p);
            case "RegisterVerifyCode": return registerCode(p);
            case "FindPassVerifyCode": return findPassCode(p);
            case "FindPassword": return findPassword(p);
            case "changePasswd": return changePasswd(p);
            case "ChangePayPass": return changePayPass(p);
            case "PayPassMes": return payPassMes(p);
            case "Logout": return logout(p);
            case "GetUserInfo": return getUserInfo(p);
            case "changeAvatar": return changeAvatar(p);
            case "GetMemberMoney": return memberMoney(p);
            case "VipInfo": return vipInfo(p);
            case "BeVip": return beVip(p);
            case "ActivateCard": return activateCard(p);
            case "ReActivate": return reActivate(p);
            case "GcFirstClass": return gcFirstClass();
            case "GcList": return gcList(p);
            case "ThirdgcList": return thirdGcList(p);
            case "rBrandList": return recommendBrands(p);
            case "sBrandList": return searchBrands(p);
            case "BrandList": return brandList(p);
            case "OriginList": return originList(p);
            case "HomePage": return homePage();
            case "BannerList": return bannerList(p);
            case "HotSearch": return hotSearch();
            case "GuidList": return guidList();
            case "GoodsList": return goodsList(p);
            case "DiscountList": return discountList(p);
            case "GoodsDetail": return goodsDetail(p);
            case "StorageList": return storageList(p);
            case "BuyNow": return buyNow(p);
            case "Coladd": return addCollection(p);
            case "Coldel ": return delCollection(p);
            case "Collist ": return collectionList(p);
            case "CartAdd": return cartAdd(p);
            case "CartAddAll": return cartAddAll(p);
            case "CartList": return cartList(p);
            case "CartEdit": return cartEdit(p);
            case "CartDel": return cartDel(p);
            case "CartNum": return cartNum(p);
            case "AddressList": return addressList(p);
            case "AddressAdd": return addressAdd(p);
            case "AddressEdit": return addressEdit(p);
            case "AddressDel": return addressDel(p);
            case "AreaList": return areaList(p);
            case "VoucherList ": return voucherList(p);
            case "OrderInfo": return orderInfo(p);
            case "CreateOrder": return createOrder(p);
            case "OrderList": return orderList(p);
            case "OrderDetail": return orderDetail(p);
            case "DelOrder": return cancelOrder(p);
            case "RemindSend": return remindSend(p);
            case "OrderConfirm": return orderConfirm(p);
            case "WayInfo": return wayInfo(p);
            case "Evalua": return evaluate(p);
            case "MemberPay": return memberPay(p);
            case "WxOrderPay": return wxOrderPay(p);
            case "WxVipPay": return wxVipPay(p);
            case "ServiceReady": return serviceReady(p);
            case "ServiceAdd": return serviceAdd(p);
            case "ServiceList": return serviceList(p);
            case "ServiceDetail": return serviceDetail(p);
            case "ServiceCancel": return serviceCancel(p);
            case "GetOrderService": return orderServices(p);
            case "Article": return article(p);
            case "MessageTit": return messageTit();
            case "MessageCon": return messageCon(p);
            case "GetMessage": return getMessage(p);
            case "GetMessageNum": return messageNum(p);
            case "FeedBack": return feedBack(p);
            default: return fail("未知的接口：" + id);
        }
    }

    // ------------------------------------------------------------------ account

    private Reply login(Map<String, String> p) {
        JsonObject m = memberByMobile(p.get("mobile"));
        if (m == null || !eq(s(m, "password"), p.get("password"))) {
            return fail("用户名或密码错误");
        }
        m.addProperty("pushkey", str(p.get("pushkey")));
        return ok(userJson(m), "登录成功");
    }

    private Reply registerCode(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (!isMobile(mobile)) {
            return fail("请输入正确的手机号码");
        }
        if (memberByMobile(mobile) != null) {
            return fail("该手机号已注册");
        }
        issueCode(mobile);
        return ok("", "验证码已发送");
    }

    private Reply register(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (!isMobile(mobile)) {
            return fail("请输入正确的手机号码");
        }
        if (memberByMobile(mobile) != null) {
            return fail("该手机号已注册");
        }
        String code = codes.get(mobile);
        String password = p.get("password");
        if (code == null || !code.equals(p.get("code"))) {
            return fail("验证码错误");
        }
        if (!isPassword(password)) {
            return fail("密码为6-12位");
        }
        codes.remove(mobile);
        JsonObject m = new JsonObject();
        m.addProperty("member_id", nextId("member"));
        m.addProperty("member_name", mobile);
        m.addProperty("password", password);
        m.addProperty("member_truename", "");
        m.addProperty("member_avatar", "");
        m.addProperty("status", "0");
        m.addProperty("available_predeposit", "0.00");
        m.addProperty("freeze_predeposit", "0.00");
        m.addProperty("drp_money", "0.00");
        m.addProperty("add_time", String.valueOf(now()));
        members.add(m);
        addMessage(s(m, "member_id"), "2", "4", "欢迎注册，祝您购物愉快！", "");
        return ok("", "注册成功");
    }

    private Reply findPassCode(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (memberByMobile(mobile) == null) {
            return fail("该手机号未注册");
        }
        issueCode(mobile);
        return ok("", "验证码已发送");
    }

    private Reply findPassword(Map<String, String> p) {
        String mobile = p.get("mobile");
        JsonObject m = memberByMobile(mobile);
        if (m == null) {
            return fail("该手机号未注册");
        }
        if (!eq(codes.get(mobile), p.get("code"))) {
            return fail("验证码错误");
        }
        String password = p.get("password");
        if (!isPassword(password)) {
            return fail("密码为6-12位");
        }
        codes.remove(mobile);
        m.addProperty("password", password);
        return ok("", "密码重置成功");
    }

    private Reply changePasswd(Map<String, String> p) {
        JsonObject m = member(p.get("userId"));
        if (m == null) {
            return noUser();
        }
        if (!eq(s(m, "password"), p.get("passwd"))) {
            return new Reply(904, "", "原密码错误");
        }
        if (!isPassword(p.get("newpass"))) {
            return fail("密码为6-12位");
        }
        m.addProperty("password", p.get("newpass"));
        return ok("", "密码修改成功，请重新登录");
    }

    private Reply changePayPass(Map<String, String> p) {
        JsonObject m = member(p.get("userId"));
        if (m == null) {
            return noUser();
        }
        String newpass = p.get("newpass");
        if (p.containsKey("verify")) {
            if (!eq(codes.get(s(m, "member_name")), p.get("verify"))) {
                return fail("验证码错误");
            }
        } else if (s(m, "pay_password") != null && !eq(s(m, "pay_password"), p.get("passwd"))) {
            return new Reply(904, "", "原支付密码错误");
        }
        if (newpass == null || !newpass.matches("\\d{6}")) {
            return fail("支付密码为6位数字");
        }
        if (p.containsKey("verify")) {
            codes.remove(s(m, "member_name"));
        }
        m.addProperty("pay_password", newpass);
        return ok("", "支付密码设置成功");
    }

    private Reply payPassMes(Map<String, String> p) {
        JsonObject m = member(p.get("userId"));
        if (m == null) {
            return noUser();
        }
        String phone = p.get("phone");
        if (!empty(phone) && !phone.equals(s(m, "member_name"))) {
            return fail("手机号码与账号不一致");
        }
        issueCode(s(m, "member_name"));
        return ok("", "验证码已发送");
    }

    private Reply logout(Map<String, String> p) {
        JsonObject m = member(p.get("userId"));
        if (m == null) {
            return noUser();
        }
        m.remove("pushkey");
        return ok("", "已退出登录");
    }

    private Reply getUserInfo(Map<String, String> p) {
        JsonObject m = member(p.get("userId"));
        return m == null ? noUser() : ok(userJson(m), "获取成功");
    }

    private Reply changeAvatar(Map<String, String> p) {
        JsonObject m = member(p.get("userId"));
        if (m == null) {
            return noUser();
        }
        String avatar = p.get("avatar"), name = p.get("name");
        if (empty(avatar) && empty(name)) {
            return fail("没有要修改的内容");
        }
        if (!empty(avatar)) {
            m.addProperty("member_avatar", avatar);
        }
        if (!empty(name)) {
            m.addProperty("member_truename", name);
        }
        return ok(empty(avatar) ? name : avatar, "修改成功");
    }

    private Reply memberMoney(Map<String, String> p) {
        JsonObject m = member(p.get("userId"));
        if (m == null) {
            return noUser();
        }
        JsonObject o = new JsonObject();
        o.addProperty("drpMoney", money(m, "drp_money"));
        o.addProperty("userMoney", money(m, "available_predeposit"));
        return ok(o, "获取成功");
    }

    private Reply vipInfo(Map<String, String> p) {
        JsonObject m = member(p.get("userId"));
        if (m == null) {
            return noUser();
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", vipStatus(m));
        if (m.has("validitydate")) {
            o.addProperty("validitydate", date("yyyy-MM-dd", l(m, "validitydate")));
        }
        o.addProperty("available_predeposit", s(m, "available_predeposit"));
        o.addProperty("freeze_predeposit", s(m, "freeze_predeposit"));
        if (!empty(s(m, "member_card"))) {
            o.addProperty("member_card", s(m, "member_card"));
        }
        return ok(o, "获取成功");
    }

    private Reply beVip(Map<String, String> p) {
        JsonObject m = member(p.get("userId"));
        if (m == null) {
            return failText("用户不存在");
        }
        String status = vipStatus(m);
        if ("10".equals(status)) {
            return failText("您已是会员");
        }
        if ("20".equals(status) || "30".equals(status)) {
            return failText("您的会员申请正在处理中");
        }
        if (empty(p.get("name"))) {
            return failText("请输入姓名");
        }
        if (!isIdNumber(p.get("idNumber"))) {
            return failText("身份证号码格式不正确");
        }
        m.addProperty("status", "20");
        m.addProperty("member_realname", p.get("name"));
        m.addProperty("member_idcard", p.get("idNumber"));
        return ok("申请已提交", "申请已提交，请等待审核");
    }

    private Reply activateCard(Map<String, String> p) {
        JsonObject m = member(p.get("userId"));
        if (m == null) {
            return failText("用户不存在");
        }
        if ("10".equals(vipStatus(m))) {
            return failText("您已是会员");
        }
        String card = str(p.get("cardNum")).trim();
        if (card.isEmpty() || empty(p.get("name"))) {
            return failText("请填写会员卡号和姓名");
        }
        if (!isIdNumber(p.get("idNumber"))) {
            return failText("身份证号码格式不正确");
        }
        JsonObject drp = null;
        for (JsonObject d : objs(distributors)) {
            if (eq(s(d, "drp_code"), p.get("drpCode"))) {
                drp = d;
            }
        }
        if (drp == null || !eq(s(drp, "drp_name"), str(p.get("drpName")).trim())) {
            return failText("分销商名称或编号不正确");
        }
        for (JsonObject o : objs(members)) {
            if (card.equals(s(o, "member_card")) && o != m) {
                return failText("该会员卡已被绑定");
            }
        }
        m.addProperty("member_card", card);
        m.addProperty("member_realname", p.get("name"));
        m.addProperty("member_idcard", p.get("idNumber"));
        m.addProperty("drp_code", s(drp, "drp_code"));
        m.addProperty("status", "30");
        JsonObject v = new JsonObject();
        String id = nextId("vip");
        v.addProperty("id", id);
        v.addProperty("order_sn", "V" + date("yyyyMMddHHmmss", now()) + pad(id, 4));
        v.addProperty("member_id", s(m, "member_id"));
        v.addProperty("amount", VIP_FEE.toPlainString());
        v.addProperty("state", "10");
        v.addProperty("add_time", String.valueOf(now()));
        vipOrders.add(v);
        return ok(s(v, "order_sn"), "会员卡绑定成功，请支付会员费");
    }

    private Reply reActivate(Map<String, String> p) {
        JsonObject m = member(p.get("userId"));
        if (m == null) {
            return noUser();
        }
        if (!"30".equals(vipStatus(m))) {
            return fail("当前会员状态无需激活");
        }
        JsonObject paid = null;
        for (JsonObject v : objs(vipOrders)) {
            if (eq(s(v, "member_id"), s(m, "member_id")) && "20".equals(s(v, "state"))) {
                paid = v;
            }
        }
        if (paid == null) {
            return fail("会员费尚未支付，暂不能激活");
        }
        m.addProperty("status", "10");
        m.addProperty("validitydate", String.valueOf(now() + 365L * 86400));
        return ok("", "激活成功");
    }

    // ------------------------------------------------------------------ catalogue

    private Reply gcFirstClass() {
        JsonArray out = new JsonArray();
        for (JsonObject c : children("0")) {
            JsonObject o = new JsonObject();
            o.addProperty("gc_id", s(c, "gc_id"));
            o.addProperty("gc_name", s(c, "gc_name"));
            o.addProperty("image", img(s(c, "image")));
            out.add(o);
        }
        return ok(out, "获取成功");
    }

    private Reply gcList(Map<String, String> p) {
        String gcid = empty(p.get("gcid")) ? "0" : p.get("gcid");
        JsonArray out = new JsonArray();
        for (JsonObject c : children(gcid)) {
            out.add(catJson(c));
        }
        return listOrEmpty(out, "该分类下暂无子分类");
    }

    private Reply thirdGcList(Map<String, String> p) {
        JsonArray out = new JsonArray();
        String gcid = str(p.get("gcid"));
        for (JsonObject c : objs(categories)) {
            if (depth(s(c, "gc_id")) == 3 && under(s(c, "gc_id"), set(gcid))) {
                out.add(catJson(c));
            }
        }
        return listOrEmpty(out, "暂无品类");
    }

    private Reply recommendBrands(Map<String, String> p) {
        Set<String> classes = set(p.get("classId"));
        List<JsonObject> found = brandsWithGoods(classes);
        List<JsonObject> recommended = new ArrayList<>();
        for (JsonObject b : found) {
            if (b.has("recommend") && b.get("recommend").getAsBoolean()) {
                recommended.add(b);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject b : recommended.isEmpty() ? found : recommended) {
            out.add(brandJson(b));
        }
        return listOrEmpty(out, "暂无推荐品牌");
    }

    private Reply searchBrands(Map<String, String> p) {
        String kw = str(p.get("keywd")).trim();
        JsonArray out = new JsonArray();
        for (JsonObject b : objs(brands)) {
            if (!kw.isEmpty() && s(b, "brand_name").contains(kw)) {
                out.add(brandJson(b));
            }
        }
        return listOrEmpty(out, "没有找到相关品牌");
    }

    private Reply brandList(Map<String, String> p) {
        JsonArray out = new JsonArray();
        for (JsonObject b : brandsWithGoods(set(p.get("classId")))) {
            JsonObject o = new JsonObject();
            o.addProperty("brand_id", s(b, "brand_id"));
            o.addProperty("brand_name", s(b, "brand_name"));
            out.add(o);
        }
        return listOrEmpty(out, "该分类下暂无品牌");
    }

    private Reply originList(Map<String, String> p) {
        Set<String> classes = set(p.get("classId"));
        Set<String> used = new HashSet<>();
        for (JsonObject g : objs(goods)) {
            if (classes.isEmpty() || under(s(g, "gc_id"), classes)) {
                used.add(s(g, "origin_id"));
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject o : objs(origins)) {
            if (used.contains(s(o, "id"))) {
                JsonObject r = new JsonObject();
                r.addProperty("id", s(o, "id"));
                r.addProperty("name", s(o, "name"));
                r.addProperty("image", img(s(o, "image")));
                out.add(r);
            }
        }
        return listOrEmpty(out, "该分类下暂无产地");
    }

    private Reply homePage() {
        JsonArray out = new JsonArray();
        for (JsonObject c : children("0")) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject g : objs(goods)) {
                if (under(s(g, "gc_id"), set(s(c, "gc_id")))) {
                    list.add(g);
                }
            }
            list.sort(Comparator.comparingLong(this::salenum).reversed());
            JsonArray items = new JsonArray();
            for (JsonObject g : list.subList(0, Math.min(6, list.size()))) {
                JsonObject k = firstSku(g);
                JsonObject o = new JsonObject();
                o.addProperty("goods_id", s(k, "goods_id"));
                o.addProperty("goods_name", skuName(g, k));
                o.addProperty("goods_image", img(goodsImage(g)));
                o.addProperty("originimage", originImage(g));
                o.addProperty("origin_id", s(g, "origin_id"));
                o.addProperty("goods_price", s(k, "goods_price"));
                o.addProperty("goods_vip_price", s(k, "goods_vip_price"));
                o.addProperty("goods_marketprice", s(k, "goods_marketprice"));
                items.add(o);
            }
            JsonObject block = new JsonObject();
            block.addProperty("gc_id", s(c, "gc_id"));
            block.addProperty("gc_name", s(c, "gc_name"));
            block.add("goods", items);
            out.add(block);
        }
        return ok(out, "获取成功");
    }

    private Reply bannerList(Map<String, String> p) {
        JsonArray out = new JsonArray();
        for (JsonObject b : objs(banners)) {
            if (eq(s(b, "class"), p.get("class"))) {
                JsonObject o = new JsonObject();
                o.addProperty("image", img(s(b, "image")));
                o.addProperty("type", s(b, "type"));
                o.addProperty("link", link(str(s(b, "link"))));
                o.addProperty("className", str(s(b, "className")));
                o.addProperty("class_id", str(s(b, "class_id")));
                o.addProperty("brand_name", str(s(b, "brand_name")));
                out.add(o);
            }
        }
        return out.size() == 0 ? new Reply(902, "", "暂无广告") : ok(out, "获取成功");
    }

    private Reply hotSearch() {
        List<String> words = new ArrayList<>();
        for (JsonElement e : hotSearch) {
            words.add(e.getAsString());
        }
        JsonObject o = new JsonObject();
        o.addProperty("value", String.join(",", words));
        return ok(o, "获取成功");
    }

    private Reply guidList() {
        JsonArray out = new JsonArray();
        for (JsonElement e : guide) {
            out.add(img(e.getAsString()));
        }
        return ok(out, "获取成功");
    }

    private Reply goodsList(Map<String, String> p) {
        Set<String> classes = set(p.get("classId"));
        Set<String> originIds = set(p.get("originId"));
        Set<String> brandIds = set(p.get("brand"));
        String kw = str(p.get("keywd")).trim();
        BigDecimal min = null, max = null;
        String[] sec = str(p.get("priceSec")).split(",", -1);
        if (sec.length == 2) {
            min = num(sec[0]);
            max = num(sec[1]);
            if (max != null && max.signum() == 0) {
                max = null;
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : objs(goods)) {
            JsonObject k = firstSku(g);
            BigDecimal price = new BigDecimal(s(k, "goods_price"));
            if (!classes.isEmpty() && !under(s(g, "gc_id"), classes)) continue;
            if (!originIds.isEmpty() && !originIds.contains(s(g, "origin_id"))) continue;
            if (!brandIds.isEmpty() && !brandIds.contains(s(g, "brand_id"))) continue;
            if (!kw.isEmpty() && !matches(g, kw)) continue;
            if (min != null && price.compareTo(min) < 0) continue;
            if (max != null && price.compareTo(max) > 0) continue;
            list.add(g);
        }
        Comparator<JsonObject> order;
        if (!empty(p.get("salenum"))) {
            order = Comparator.comparingLong(this::salenum).reversed();
        } else if ("0".equals(p.get("price")) || "1".equals(p.get("price"))) {
            order = Comparator.comparing(g -> new BigDecimal(s(firstSku(g), "goods_price")));
            if ("1".equals(p.get("price"))) {
                order = order.reversed();
            }
        } else if (!empty(p.get("collect"))) {
            order = Comparator.comparingInt(g -> collectCount(g));
            order = order.reversed();
        } else if (!empty(p.get("addtime")) || !empty(p.get("edittime"))) {
            order = Comparator.comparingLong(g -> l(g, "goods_addtime"));
            order = order.reversed();
        } else {
            order = Comparator.comparingLong(this::salenum).reversed();
        }
        list.sort(order.thenComparing(g -> s(firstSku(g), "goods_id")));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : list) {
            rows.add(goodsItem(g));
        }
        return page(rows, p, "没有找到相关商品");
    }

    private Reply discountList(Map<String, String> p) {
        String flag = "1".equals(p.get("new")) ? "new" : "1".equals(p.get("hot")) ? "hot" : "special";
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : objs(goods)) {
            if (Arrays.asList(str(s(g, "flags")).split(",")).contains(flag)) {
                list.add(g);
            }
        }
        if (flag.equals("new")) {
            list.sort(Comparator.comparingLong((JsonObject g) -> l(g, "goods_addtime")).reversed());
        } else if (flag.equals("hot")) {
            list.sort(Comparator.comparingLong(this::salenum).reversed());
        } else {
            list.sort(Comparator.comparing(g -> {
                JsonObject k = firstSku(g);
                return new BigDecimal(s(k, "goods_price")).divide(new BigDecimal(s(k, "goods_marketprice")), 4, RoundingMode.HALF_UP);
            }));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : list) {
            JsonObject k = firstSku(g);
            JsonObject o = new JsonObject();
            o.addProperty("goods_id", s(k, "goods_id"));
            o.addProperty("goods_commonid", s(g, "goods_commonid"));
            o.addProperty("goods_name", skuName(g, k));
            o.addProperty("goods_image", img(goodsImage(g)));
            o.addProperty("origin_id", s(g, "origin_id"));
            o.addProperty("origin_image", originImage(g));
            o.addProperty("goods_price", s(k, "goods_price"));
            o.addProperty("goods_vip_price", s(k, "goods_vip_price"));
            o.addProperty("goods_marketprice", s(k, "goods_marketprice"));
            rows.add(o);
        }
        return page(rows, p, "暂无商品");
    }

    private Reply goodsDetail(Map<String, String> p) {
        JsonObject k = skus.get(str(p.get("goodsId")));
        if (k == null) {
            return fail("商品不存在或已下架");
        }
        JsonObject g = skuCommon.get(s(k, "goods_id"));
        g.addProperty("goods_click", g.get("goods_click").getAsInt() + 1);
        JsonObject info = new JsonObject();
        info.addProperty("goods_id", s(k, "goods_id"));
        info.addProperty("goods_commonid", s(g, "goods_commonid"));
        info.addProperty("goods_name", skuName(g, k));
        info.addProperty("goods_jingle", s(g, "goods_jingle"));
        info.addProperty("gc_id", s(g, "gc_id"));
        info.addProperty("gc_name", s(cats.get(s(g, "gc_id")), "gc_name"));
        info.addProperty("origin_id", s(g, "origin_id"));
        info.addProperty("origin_name", s(origin(s(g, "origin_id")), "name"));
        info.addProperty("originImage", originImage(g));
        info.addProperty("store_id", STORE_ID);
        info.addProperty("store_name", STORE_NAME);
        if (g.has("spec_name")) {
            info.add("spec_name", g.get("spec_name").deepCopy());
            info.add("spec_value", g.get("spec_value").deepCopy());
            info.add("goods_spec", goodsSpec(g, k));
        }
        info.addProperty("brand_id", s(g, "brand_id"));
        info.addProperty("brand_name", s(brand(s(g, "brand_id")), "brand_name"));
        info.addProperty("type_id", "1");
        info.addProperty("goods_image", img(goodsImage(g)));
        info.addProperty("goods_body", "<p>" + s(g, "goods_jingle") + "</p><p><img src=\"" + img(goodsImage(g) + "_body") + "\"/></p>");
        info.addProperty("goods_state", "1");
        info.addProperty("goods_verify", "1");
        info.addProperty("goods_lock", "0");
        info.addProperty("goods_addtime", s(g, "goods_addtime"));
        info.addProperty("goods_selltime", s(g, "goods_addtime"));
        info.addProperty("goods_edittime", s(g, "goods_addtime"));
        info.addProperty("goods_price", s(k, "goods_price"));
        info.addProperty("goods_marketprice", s(k, "goods_marketprice"));
        info.addProperty("goods_vip_price", s(k, "goods_vip_price"));
        info.addProperty("goods_freight", "0.00");
        info.addProperty("goods_commend", "1");
        String flags = str(s(g, "flags"));
        info.addProperty("is_hot", flags.contains("hot") ? "1" : "0");
        info.addProperty("is_new", flags.contains("new") ? "1" : "0");
        info.addProperty("is_special", flags.contains("special") ? "1" : "0");
        info.addProperty("goods_click", g.get("goods_click").getAsInt());
        info.addProperty("goods_salenum", s(k, "goods_salenum"));
        info.addProperty("goods_collect", String.valueOf(collectCount(g)));
        info.addProperty("goods_storage", s(k, "goods_storage"));
        info.addProperty("evaluation_count", String.valueOf(reviewCount(g)));
        info.addProperty("evaluation_good_star", String.valueOf(reviewStar(g)));
        info.addProperty("sku_num", String.valueOf(g.getAsJsonArray("skus").size()));
        info.addProperty("send_type", sendType(g));
        info.addProperty("send_code", str(s(g, "send_code")));

        JsonObject o = new JsonObject();
        o.add("goods_info", info);
        if (g.has("spec_name")) {
            o.addProperty("spec_list_mobile", specList(g));
        }
        o.add("spec_image", new JsonArray());
        JsonArray images = new JsonArray(), mobile = new JsonArray();
        for (int i = 1; i <= 3; i++) {
            String name = goodsImage(g) + (i == 1 ? "" : "_" + i);
            JsonObject im = new JsonObject();
            im.addProperty("title", s(g, "goods_name"));
            im.addProperty("levelA", img(name));
            im.addProperty("levelB", img(name));
            im.addProperty("levelC", img(name));
            im.addProperty("levelD", img(name));
            images.add(GSON.toJson(im));
            mobile.add(img(name));
        }
        o.add("goods_image", images);
        o.add("goods_image_mobile", mobile);
        JsonObject m = member(p.get("userId"));
        o.addProperty("isCollection", m != null && collection(s(m, "member_id"), s(k, "goods_id")) != null ? "1" : "0");
        JsonArray params = new JsonArray();
        params.add(param("品牌", s(brand(s(g, "brand_id")), "brand_name")));
        params.add(param("产地", s(origin(s(g, "origin_id")), "name")));
        params.add(param("分类", s(cats.get(s(g, "gc_id")), "gc_name")));
        params.add(param("发货方式", sendType(g)));
        for (Map.Entry<String, JsonElement> e : goodsSpec(g, k).entrySet()) {
            params.add(param(specGroupName(g, e.getKey()), e.getValue().getAsString()));
        }
        o.add("parameter", params);
        return ok(o, "获取成功");
    }

    private Reply storageList(Map<String, String> p) {
        JsonArray out = new JsonArray();
        for (JsonObject g : objs(goods)) {
            if (eq(s(g, "goods_commonid"), p.get("goodsCommonId"))) {
                for (JsonObject k : objs(g.getAsJsonArray("skus"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("goods_id", s(k, "goods_id"));
                    o.addProperty("goods_commonid", s(g, "goods_commonid"));
                    o.addProperty("goods_storage", s(k, "goods_storage"));
                    o.addProperty("goods_price", s(k, "goods_price"));
                    o.addProperty("goods_marketprice", s(k, "goods_marketprice"));
                    o.addProperty("goods_vip_price", s(k, "goods_vip_price"));
                    out.add(o);
                }
            }
        }
        return out.size() == 0 ? new Reply(999, "", "商品不存在") : ok(out, "获取成功");
    }

    private Reply buyNow(Map<String, String> p) {
        JsonObject k = skus.get(str(p.get("goodsId")));
        if (k == null) {
            return fail("商品不存在或已下架");
        }
        int n = toInt(p.get("num"), 0);
        if (n < 1) {
            return fail("购买数量不正确");
        }
        return n > storage(k) ? overStock() : ok("", "库存充足");
    }

    // ------------------------------------------------------------------ collections

    private Reply addCollection(Map<String, String> p) {
        JsonObject m = member(p.get("userId"));
        if (m == null) {
            return noUser();
        }
        String goodsId = str(p.get("goodsId"));
        if (!skus.containsKey(goodsId)) {
            return fail("商品不存在或已下架");
        }
        if (collection(s(m, "member_id"), goodsId) == null) {
            JsonObject c = new JsonObject();
            c.addProperty("member_id", s(m, "member_id"));
            c.addProperty("goods_id", goodsId);
            c.addProperty("fav_time", String.valueOf(now()));
            collections.add(c);
        }
        return ok("", "收藏成功");
    }

    private Reply delCollection(Map<String, String> p) {
        JsonObject m = member(p.get("userId"));
        if (m == null) {
            return noUser();
        }
        Set<String> ids = set(p.get("goodsId"));
        int removed = removeIf(collections, c -> eq(s(c, "member_id"), s(m, "member_id")) && ids.contains(s(c, "goods_id")));
        return removed == 0 ? fail("收藏不存在") : ok("", "已取消收藏");
    }

    private Reply collectionList(Map<String, String> p) {
        JsonObject m = member(p.get("userId"));
        if (m == null) {
            return noUser();
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : objs(collections)) {
            if (eq(s(c, "member_id"), s(m, "member_id")) && skus.containsKey(s(c, "goods_id"))) {
                list.add(c);
            }
        }
        list.sort(Comparator.comparingLong((JsonObject c) -> l(c, "fav_time")).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : list) {
            JsonObject k = skus.get(s(c, "goods_id"));
            JsonObject g = skuCommon.get(s(k, "goods_id"));
            JsonObject o = new JsonObject();
            o.addProperty("member_id", s(c, "member_id"));
            o.addProperty("fav_time", s(c, "fav_time"));
            o.addProperty("goods_id", s(k, "goods_id"));
            o.addProperty("goods_name", skuName(g, k));
            o.addProperty("store_id", STORE_ID);
            o.addProperty("goods_image", img(goodsImage(g)));
            o.addProperty("goods_price", s(k, "goods_price"));
            o.addProperty("goods_vip_price", s(k, "goods_vip_price"));
            o.addProperty("evaluation_count", String.valueOf(reviewCount(g)));
            o.addProperty("goods_salenum", s(k, "goods_salenum"));
            o.addProperty("goods_collect", String.valueOf(collectCount(g)));
            if (g.has("spec_name")) {
                o.add("goods_spec", goodsSpec(g, k));
            }
            o.addProperty("goods_state", "1");
            o.addProperty("origin", originImage(g));
            o.addProperty("origin_id", s(g, "origin_id"));
            rows.add(o);
        }
        return page(rows, p, "您还没有收藏商品");
    }

    // ------------------------------------------------------------------ cart

    private Reply cartAdd(Map<String, String> p) {
        JsonObject m = member(p.get("userId"));
        if (m == null) {
            return noUser();
        }
        JsonObject k = skus.get(str(p.get("goodsId")));
        if (k == null) {
            return fail("商品不存在或已下架");
        }
        int n = toInt(p.get("num"), 0);
        if (n < 1) {
            return fail("购买数量不正确");
        }
        JsonObject row = cartRow(s(m, "member_id"), s(k, "goods_id"));
        if ((row == null ? 0 : i(row, "goods_num")) + n > storage(k)) {
            return overStock();
        }
        addToCart(s(m, "member_id"), s(k, "goods_id"), n);
        return ok("", "加入购物车成功");
    }

    private Reply cartAddAll(Map<String, String> p) {
        JsonObject m = member(p.get("userId"));
        if (m == null) {
            return noUser();
        }
        List<String[]> items = goodsNums(p.get("goodsInfo"));
        if (items == null || items.isEmpty()) {
            return fail("没有要加入购物车的商品");
        }
        for (String[] it : items) {
            JsonObject k = skus.get(it[0]);
            if (k == null) {
                return fail("商品不存在或已下架");
            }
            JsonObject row = cartRow(s(m, "member_id"), it[0]);
            if ((row == null ? 0 : i(row, "goods_num")) + toInt(it[1], 1) > storage(k)) {
                return overStock();
            }
        }
        for (String[] it : items) {
            addToCart(s(m, "member_id"), it[0], Math.max(1, toInt(it[1], 1)));
        }
        return ok("", "已加入购物车");
    }

    private Reply cartList(Map<String, String> p) {
        JsonObject m = member(p.get("userId"));
        if (m == null) {
            return noUser();
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : objs(carts)) {
            if (eq(s(c, "member_id"), s(m, "member_id")) && skus.containsKey(s(c, "goods_id"))) {
                JsonObject k = skus.get(s(c, "goods_id"));
                JsonObject g = skuCommon.get(s(k, "goods_id"));
                JsonObject o = new JsonObject();
                o.addProperty("cart_id", s(c, "cart_id"));
                o.addProperty("buyer_id", s(m, "member_id"));
                o.addProperty("store_id", STORE_ID);
                o.addProperty("store_name", STORE_NAME);
                o.addProperty("goods_id", s(k, "goods_id"));
                o.addProperty("goods_commonid", s(g, "goods_commonid"));
                o.addProperty("goods_name", skuName(g, k));
                o.addProperty("goods_price", s(k, "goods_price"));
                o.addProperty("goods_vip_price", s(k, "goods_vip_price"));
                o.addProperty("goods_num", s(c, "goods_num"));
                o.addProperty("goods_image", img(goodsImage(g)));
                o.addProperty("send_type", "G".equals(s(g, "send_code")) ? "2" : "1");
                o.addProperty("goods_storage", s(k, "goods_storage"));
                o.addProperty("send_code", str(s(g, "send_code")));
                if (g.has("spec_name")) {
                    o.add("spec_name", g.get("spec_name").deepCopy());
                    o.add("spec_value", g.get("spec_value").deepCopy());
                    o.addProperty("spec_list_mobile", specList(g));
                    o.add("goods_spec", goodsSpec(g, k));
                }
                items.add(o);
            }
        }
        if (items.isEmpty()) {
            return new Reply(902, "", "购物车还是空的");
        }
        return ok(groups(items), "获取成功");
    }

    private Reply cartEdit(Map<String, String> p) {
        JsonObject row = null;
        for (JsonObject c : objs(carts)) {
            if (eq(s(c, "cart_id"), p.get("cartId"))) {
                row = c;
            }
        }
        if (row == null) {
            return fail("购物车商品不存在");
        }
        JsonObject k = skus.get(str(p.get("goodsId")));
        if (k == null || skuCommon.get(s(k, "goods_id")) != skuCommon.get(s(row, "goods_id"))) {
            return fail("商品规格不存在");
        }
        int n = toInt(p.get("num"), 0);
        if (n < 1) {
            return fail("购买数量不正确");
        }
        if (n > storage(k)) {
            return overStock();
        }
        row.addProperty("goods_id", s(k, "goods_id"));
        row.addProperty("goods_num", n);
        return ok(String.valueOf(n), "修改成功");
    }

    private Reply cartDel(Map<String, String> p) {
        JsonObject m = member(p.get("userId"));
        if (m == null) {
            return noUser();
        }
        Set<String> ids = set(p.get("cartId"));
        int removed = removeIf(carts, c -> eq(s(c, "member_id"), s(m, "member_id")) && ids.contains(s(c, "cart_id")));
        return removed == 0 ? fail("购物车商品不存在") : ok("", "删除成功");
    }

    private Reply cartNum(Map<String, String> p) {
        JsonObject m = member(p.get("userId"));
        if (m == null) {
            return noUser();
        }
        int n = 0;
        for (JsonObject c : objs(carts)) {
            if (eq(s(c, "member_id"), s(m, "member_id")) && skus.containsKey(s(c, "goods_id"))) {
                n++;
            }
        }
        return n == 0 ? new Reply(902, "", "购物车还是空的") : ok(String.valueOf(n), "获取成功");
    }

    // ------------------------------------------------------------------ addresses

    private Reply addressList(Map<String, String> p) {
        JsonObject m = member(p.get("userId"));
        if (m == null) {
            return noUser();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : memberAddresses(s(m, "member_id"))) {
            rows.add(addressJson(a));
        }
        return page(rows, p, "您还没有收货地址");
    }

    private Reply addressAdd(Map<String, String> p) {
        JsonObject m = member(p.get("userId"));
        if (m == null) {
            return noUser();
        }
        JsonObject a = new JsonObject();
        a.addProperty("address_id", nextId("address"));
        a.addProperty("member_id", s(m, "member_id"));
        for (String f : ADDRESS_FIELDS) {
            a.addProperty(f, str(p.get(f)));
        }
        String error = checkAddress(a);
        if (error != null) {
            return fail(error);
        }
        boolean first = memberAddresses(s(m, "member_id")).isEmpty();
        a.addProperty("is_default", first || "1".equals(p.get("is_default")) ? "1" : "0");
        addresses.add(a);
        if ("1".equals(s(a, "is_default"))) {
            onlyDefault(a);
        }
        return ok(s(a, "address_id"), "添加成功");
    }

    private Reply addressEdit(Map<String, String> p) {
        JsonObject a = address(p.get("addressId"));
        if (a == null || (p.containsKey("userId") && !eq(s(a, "member_id"), p.get("userId")))) {
            return fail("收货地址不存在");
        }
        JsonObject changed = a.deepCopy();
        for (String f : ADDRESS_FIELDS) {
            if (p.containsKey(f) && !(empty(p.get(f)) && (f.equals("area_id") || f.equals("city_id")))) {
                changed.addProperty(f, p.get(f));
            }
        }
        String error = checkAddress(changed);
        if (error != null) {
            return fail(error);
        }
        for (String f : ADDRESS_FIELDS) {
            a.addProperty(f, s(changed, f));
        }
        if (p.containsKey("is_default")) {
            a.addProperty("is_default", "1".equals(p.get("is_default")) ? "1" : "0");
            if ("1".equals(p.get("is_default"))) {
                onlyDefault(a);
            }
        }
        return ok("", "保存成功");
    }

    private Reply addressDel(Map<String, String> p) {
        JsonObject a = address(p.get("addressId"));
        if (a == null) {
            return fail("收货地址不存在");
        }
        removeIf(addresses, x -> x == a);
        if ("1".equals(s(a, "is_default"))) {
            List<JsonObject> rest = memberAddresses(s(a, "member_id"));
            if (!rest.isEmpty()) {
                rest.get(0).addProperty("is_default", "1");
            }
        }
        return ok("", "删除成功");
    }

    private Reply areaList(Map<String, String> p) {
        String parent = empty(p.get("areaId")) ? "0" : p.get("areaId");
        JsonArray out = new JsonArray();
        for (JsonObject a : objs(areas)) {
            if (eq(s(a, "area_parent_id"), parent)) {
                JsonObject o = a.deepCopy();
                o.remove("area_parent_id");
                out.add(o);
            }
        }
        return out.size() == 0 ? new Reply(902, "", "暂无下级地区") : ok(out, "获取成功");
    }

    // ------------------------------------------------------------------ vouchers

    private Reply voucherList(Map<String, String> p) {
        JsonObject m = member(p.get("userId"));
        if (m == null) {
            return noUser();
        }
        String state = empty(p.get("state")) ? "1" : p.get("state");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject v : objs(vouchers)) {
            if (eq(s(v, "member_id"), s(m, "member_id")) && state.equals(voucherState(v))) {
                JsonObject o = v.deepCopy();
                o.remove("used");
                o.remove("member_id");
                o.addProperty("voucher_state", state);
                o.addProperty("voucher_store_id", STORE_ID);
                o.addProperty("store_name", STORE_NAME);
                o.addProperty("voucher_t_customimg", img(s(v, "voucher_t_customimg")));
                o.addProperty("voucher_t_bind", "1");
                rows.add(o);
            }
        }
        rows.sort(Comparator.comparingLong((JsonObject v) -> l(v, "voucher_end_date")));
        return page(rows, p, "暂无优惠券");
    }

    // ------------------------------------------------------------------ orders

    private Reply orderInfo(Map<String, String> p) {
        JsonObject m = member(p.get("userId"));
        if (m == null) {
            return noUser();
        }
        List<Object[]> items = new ArrayList<>();
        String error = checkoutItems(m, p, items);
        if (error != null) {
            return error.equals("911") ? overStock() : fail(error);
        }
        JsonArray values = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        List<JsonObject> rows = new ArrayList<>();
        for (Object[] it : items) {
            JsonObject k = (JsonObject) it[0];
            int n = (Integer) it[1];
            JsonObject line = orderLine(m, k, n);
            total = total.add(new BigDecimal(s(line, "goods_pay_price")).multiply(BigDecimal.valueOf(n)));
            rows.add(lineJson(line));
        }
        JsonObject o = new JsonObject();
        JsonArray addr = new JsonArray();
        List<JsonObject> list = memberAddresses(s(m, "member_id"));
        if (!list.isEmpty()) {
            addr.add(addressJson(list.get(0)));
        }
        o.add("default_address", addr);
        o.add("goods_list", groups(rows));
        JsonArray vl = new JsonArray();
        for (JsonObject v : objs(vouchers)) {
            if (eq(s(v, "member_id"), s(m, "member_id")) && "1".equals(voucherState(v))
                    && new BigDecimal(s(v, "voucher_limit")).compareTo(total) <= 0) {
                JsonObject x = new JsonObject();
                x.addProperty("voucher_id", s(v, "voucher_id"));
                x.addProperty("voucher_price", s(v, "voucher_price"));
                x.addProperty("voucher_desc", s(v, "voucher_desc"));
                x.addProperty("voucher_title", s(v, "voucher_title"));
                x.addProperty("voucher_limit", s(v, "voucher_limit"));
                x.addProperty("voucher_end_date", s(v, "voucher_end_date"));
                vl.add(x);
            }
        }
        o.add("voucher_list", vl);
        o.add("additional", additional(total, BigDecimal.ZERO));
        return ok(o, "获取成功");
    }

    private Reply createOrder(Map<String, String> p) {
        JsonObject m = member(p.get("userId"));
        if (m == null) {
            return noUser();
        }
        List<Object[]> items = new ArrayList<>();
        String error = checkoutItems(m, p, items);
        if (error != null) {
            return error.equals("911") ? overStock() : fail(error);
        }
        JsonObject a = address(p.get("addrId"));
        if (a == null || !eq(s(a, "member_id"), s(m, "member_id"))) {
            return fail("请选择收货地址");
        }
        JsonArray lines = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        boolean bonded = false;
        for (Object[] it : items) {
            JsonObject line = orderLine(m, (JsonObject) it[0], (Integer) it[1]);
            total = total.add(new BigDecimal(s(line, "goods_pay_price")).multiply(BigDecimal.valueOf((Integer) it[1])));
            bonded |= "G".equals(s(line, "send_code"));
            lines.add(line);
        }
        if (bonded && empty(s(a, "idcard"))) {
            return fail("保税仓商品需填写收货人身份证号");
        }
        JsonObject v = null;
        if (!empty(p.get("voucher"))) {
            for (JsonObject x : objs(vouchers)) {
                if (eq(s(x, "voucher_id"), p.get("voucher")) && eq(s(x, "member_id"), s(m, "member_id"))) {
                    v = x;
                }
            }
            if (v == null || !"1".equals(voucherState(v)) || new BigDecimal(s(v, "voucher_limit")).compareTo(total) > 0) {
                return fail("该优惠券不可用");
            }
        }
        JsonObject o = new JsonObject();
        String id = nextId("order");
        long t = now();
        o.addProperty("order_id", id);
        o.addProperty("member_id", s(m, "member_id"));
        o.addProperty("order_state", "10");
        o.addProperty("evaluation_state", "0");
        o.addProperty("add_time", String.valueOf(t));
        o.addProperty("payment_code", str(p.get("payName")).isEmpty() ? "online" : p.get("payName"));
        o.addProperty("pay_message", str(p.get("pay_message")));
        o.add("goods", lines);
        o.add("address", addressSnapshot(a));
        if (v != null) {
            o.addProperty("voucher_id", s(v, "voucher_id"));
            v.addProperty("used", true);
            v.addProperty("voucher_order_id", id);
        }
        finishOrder(o);
        for (JsonElement e : lines) {
            JsonObject k = skus.get(s(e.getAsJsonObject(), "goods_id"));
            int n = i(e.getAsJsonObject(), "goods_num");
            k.addProperty("goods_storage", storage(k) - n);
            k.addProperty("goods_salenum", i(k, "goods_salenum") + n);
        }
        if ("1".equals(p.get("iscart "))) {
            Set<String> ids = set(p.get("cartId"));
            removeIf(carts, c -> eq(s(c, "member_id"), s(m, "member_id")) && ids.contains(s(c, "cart_id")));
        }
        orders.add(o);

        JsonObject r = new JsonObject();
        r.addProperty("order_id", id);
        r.addProperty("payment_code", s(o, "payment_code"));
        r.addProperty("order_sn", s(o, "order_sn"));
        r.addProperty("pay_sn", s(o, "pay_sn"));
        r.addProperty("store_id", Integer.parseInt(STORE_ID));
        r.addProperty("store_name", STORE_NAME);
        r.addProperty("buyer_id", s(m, "member_id"));
        r.addProperty("buyer_name", s(m, "member_name"));
        r.addProperty("buyer_email", "");
        r.addProperty("add_time", (int) t);
        r.addProperty("goods_amount", new BigDecimal(s(o, "goods_amount")));
        r.addProperty("order_amount", new BigDecimal(s(o, "order_amount")));
        r.addProperty("order_state", 10);
        r.addProperty("shipping_fee", 0);
        r.addProperty("order_from", 2);
        return ok(r, "订单提交成功");
    }

    private Reply orderList(Map<String, String> p) {
        JsonObject m = member(p.get("userId"));
        if (m == null) {
            return noUser();
        }
        int tab = toInt(p.get("state"), 0);
        String[] states = {null, "10", "20", "30", "40"};
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : objs(orders)) {
            if (!eq(s(o, "member_id"), s(m, "member_id"))) continue;
            if (tab > 0 && tab < states.length && !states[tab].equals(s(o, "order_state"))) continue;
            if (tab == 4 && !"0".equals(s(o, "evaluation_state"))) continue;
            if (tab >= states.length) continue;
            list.add(o);
        }
        list.sort(Comparator.comparingLong((JsonObject o) -> l(o, "add_time")).thenComparingLong(o -> l(o, "order_id")).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : list) {
            JsonObject r = new JsonObject();
            for (String f : new String[]{"order_id", "order_sn", "pay_sn", "add_time", "order_state", "evaluation_state",
                    "order_amount", "goods_amount", "payment_code"}) {
                r.addProperty(f, s(o, f));
            }
            r.addProperty("buyer_id", s(o, "member_id"));
            r.addProperty("payment_time", str(s(o, "payment_time")));
            r.addProperty("refund_state", "0");
            r.addProperty("shipping_fee", "0.00");
            r.addProperty("order_from", "2");
            r.addProperty("shipping_code", o.has("shipping") ? s(o.getAsJsonObject("shipping"), "code") : "");
            r.addProperty("order_type", "1");
            r.addProperty("ServerTime", (int) now());
            JsonArray g = new JsonArray();
            for (JsonObject line : objs(o.getAsJsonArray("goods"))) {
                g.add(lineJson(line));
            }
            r.add("goods", g);
            rows.add(r);
        }
        return page(rows, p, "您还没有相关订单");
    }

    private Reply orderDetail(Map<String, String> p) {
        JsonObject o = order(p.get("orderId"));
        if (o == null) {
            return fail("订单不存在");
        }
        JsonObject r = new JsonObject();
        for (String f : new String[]{"order_id", "order_sn", "pay_sn", "add_time", "order_state", "evaluation_state",
                "order_amount", "goods_amount", "payment_code"}) {
            r.addProperty(f, s(o, f));
        }
        r.addProperty("ServerTime", String.valueOf(now()));
        JsonObject v = voucherOf(o);
        if (v != null) {
            r.addProperty("voucher_code", s(v, "voucher_code"));
        }
        JsonObject a = o.getAsJsonObject("address");
        r.addProperty("reciver_name", s(a, "true_name"));
        JsonObject addr = new JsonObject();
        addr.addProperty("phone", s(a, "mob_phone"));
        addr.addProperty("address", s(a, "area_info") + " " + s(a, "address"));
        r.add("address", addr);
        if (o.has("shipping")) {
            JsonObject w = new JsonObject();
            JsonArray steps = steps(o.getAsJsonObject("shipping"));
            w.addProperty("updateTime", steps.size() > 0 ? s(steps.get(0).getAsJsonObject(), "time") : "");
            w.add("data", steps);
            r.add("wayinfo", w);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject line : objs(o.getAsJsonArray("goods"))) {
            rows.add(lineJson(line));
        }
        r.add("goods", groups(rows));
        r.addProperty("serviceInfo", servicesOf(o).isEmpty() ? 0 : 1);
        r.add("additional", additional(new BigDecimal(s(o, "goods_amount")), v == null ? BigDecimal.ZERO : new BigDecimal(s(v, "voucher_price"))));
        return ok(r, "获取成功");
    }

    private Reply cancelOrder(Map<String, String> p) {
        JsonObject o = order(p.get("orderId"));
        if (o == null) {
            return fail("订单不存在");
        }
        if (!"10".equals(s(o, "order_state"))) {
            return fail("该订单不能取消");
        }
        o.addProperty("order_state", "0");
        for (JsonObject line : objs(o.getAsJsonArray("goods"))) {
            JsonObject k = skus.get(s(line, "goods_id"));
            if (k != null) {
                int n = i(line, "goods_num");
                k.addProperty("goods_storage", storage(k) + n);
                k.addProperty("goods_salenum", Math.max(0, i(k, "goods_salenum") - n));
            }
        }
        JsonObject v = voucherOf(o);
        if (v != null) {
            v.addProperty("used", false);
            v.remove("voucher_order_id");
        }
        return ok("", "订单已取消");
    }

    private Reply remindSend(Map<String, String> p) {
        JsonObject o = order(p.get("orderId"));
        if (o == null || (p.containsKey("userId") && !eq(s(o, "member_id"), p.get("userId")))) {
            return fail("订单不存在");
        }
        if (!"20".equals(s(o, "order_state"))) {
            return fail("该订单当前无需提醒发货");
        }
        if (o.has("remind_time")) {
            return ok("", "已提醒过卖家，请耐心等待");
        }
        o.addProperty("remind_time", String.valueOf(now()));
        return ok("", "已提醒卖家尽快发货");
    }

    private Reply orderConfirm(Map<String, String> p) {
        JsonObject o = order(p.get("orderId"));
        if (o == null) {
            return fail("订单不存在");
        }
        if (!"30".equals(s(o, "order_state"))) {
            return fail("该订单不能确认收货");
        }
        o.addProperty("order_state", "40");
        o.addProperty("finnshed_time", String.valueOf(now()));
        if (o.has("shipping")) {
            JsonObject step = new JsonObject();
            step.addProperty("content", "已签收，感谢使用");
            step.addProperty("time", String.valueOf(now()));
            o.getAsJsonObject("shipping").getAsJsonArray("data").add(step);
        }
        return ok("", "确认收货成功");
    }

    private Reply wayInfo(Map<String, String> p) {
        JsonObject o = order(p.get("orderId"));
        if (o == null) {
            return fail("订单不存在");
        }
        if (!o.has("shipping")) {
            return new Reply(902, "", "暂无物流信息");
        }
        JsonObject sh = o.getAsJsonObject("shipping");
        JsonObject r = new JsonObject();
        r.addProperty("orderSn", s(o, "order_sn"));
        r.addProperty("addTime", s(o, "add_time"));
        r.addProperty("name", s(sh, "name"));
        r.addProperty("order", s(sh, "code"));
        r.add("data", steps(sh));
        return ok(r, "获取成功");
    }

    private Reply evaluate(Map<String, String> p) {
        JsonObject o = order(p.get("orderId"));
        if (o == null || !eq(s(o, "member_id"), p.get("memberId"))) {
            return fail("订单不存在");
        }
        if (!"40".equals(s(o, "order_state")) || !"0".equals(s(o, "evaluation_state"))) {
            return fail("该订单不能评价");
        }
        JsonArray list;
        try {
            list = JsonParser.parseString(str(p.get("evaluate"))).getAsJsonArray();
        } catch (RuntimeException e) {
            return fail("评价内容格式不正确");
        }
        Set<String> ordered = new HashSet<>();
        for (JsonObject line : objs(o.getAsJsonArray("goods"))) {
            ordered.add(s(line, "goods_id"));
        }
        List<JsonObject> add = new ArrayList<>();
        for (JsonObject e : objs(list)) {
            String goodsId = s(e, "goodsId") != null ? s(e, "goodsId") : s(e, "goods_id");
            if (!ordered.contains(goodsId)) {
                return fail("评价的商品不在该订单中");
            }
            int star = Math.max(1, Math.min(5, toInt(s(e, "star"), 5)));
            JsonObject r = new JsonObject();
            r.addProperty("goods_id", goodsId);
            r.addProperty("member_id", s(o, "member_id"));
            r.addProperty("order_id", s(o, "order_id"));
            r.addProperty("star", star);
            r.addProperty("content", str(s(e, "content")));
            r.addProperty("anonymous", "1".equals(p.get("isanonymous")) ? "1" : "0");
            r.addProperty("add_time", String.valueOf(now()));
            add.add(r);
        }
        if (add.isEmpty()) {
            return fail("请填写评价");
        }
        for (JsonObject r : add) {
            r.addProperty("id", nextId("review"));
            reviews.add(r);
        }
        o.addProperty("evaluation_state", "1");
        return ok("", "评价成功");
    }

    // ------------------------------------------------------------------ payment

    private Reply memberPay(Map<String, String> p) {
        JsonObject m = member(p.get("userId"));
        if (m == null) {
            return noUser();
        }
        List<JsonObject> toPay = unpaid(s(m, "member_id"), p.get("paySn"));
        if (toPay.isEmpty()) {
            return fail("订单不存在或已支付");
        }
        if (s(m, "pay_password") == null) {
            return fail("请先设置支付密码");
        }
        if (!eq(s(m, "pay_password"), p.get("pass"))) {
            return new Reply(904, "", "支付密码错误");
        }
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject o : toPay) {
            total = total.add(new BigDecimal(s(o, "order_amount")));
        }
        BigDecimal own = new BigDecimal(s(m, "available_predeposit"));
        BigDecimal drp = new BigDecimal(s(m, "drp_money"));
        if (own.add(drp).compareTo(total) < 0) {
            return fail("余额不足");
        }
        BigDecimal fromOwn = own.min(total);
        m.addProperty("available_predeposit", own.subtract(fromOwn).setScale(2, RoundingMode.HALF_UP).toPlainString());
        m.addProperty("drp_money", drp.subtract(total.subtract(fromOwn)).setScale(2, RoundingMode.HALF_UP).toPlainString());
        for (JsonObject o : toPay) {
            o.addProperty("order_state", "20");
            o.addProperty("payment_code", "predeposit");
            o.addProperty("payment_time", String.valueOf(now()));
            addMessage(s(m, "member_id"), "1", "1", "您的订单" + s(o, "order_sn") + "已支付成功", s(o, "order_id"));
        }
        return ok("", "支付成功");
    }

    private Reply wxOrderPay(Map<String, String> p) {
        boolean found = false;
        for (JsonObject o : objs(orders)) {
            found |= eq(s(o, "pay_sn"), p.get("orderSn")) && "10".equals(s(o, "order_state"));
        }
        return found ? ok(prepay(), "获取成功") : fail("订单不存在或已支付");
    }

    private Reply wxVipPay(Map<String, String> p) {
        for (JsonObject v : objs(vipOrders)) {
            if (eq(s(v, "order_sn"), p.get("orderSn")) && "10".equals(s(v, "state"))) {
                return ok(prepay(), "获取成功");
            }
        }
        return fail("会员订单不存在或已支付");
    }

    // ------------------------------------------------------------------ after-sales

    private Reply serviceReady(Map<String, String> p) {
        JsonObject o = order(p.get("orderId"));
        if (o == null) {
            return fail("订单不存在");
        }
        if (!Arrays.asList("20", "30", "40").contains(s(o, "order_state"))) {
            return fail("该订单暂不能申请售后");
        }
        for (JsonObject v : servicesOf(o)) {
            if ("0".equals(s(v, "status"))) {
                return fail("该订单商品已存在相应服务单");
            }
        }
        Map<String, Integer> left = returnable(o);
        JsonArray out = new JsonArray();
        for (JsonObject line : objs(o.getAsJsonArray("goods"))) {
            int n = left.get(s(line, "goods_id"));
            if (n > 0) {
                JsonObject r = new JsonObject();
                r.addProperty("goods_id", s(line, "goods_id"));
                r.addProperty("goods_image", img(s(line, "goods_image")));
                r.addProperty("goods_name", s(line, "goods_name"));
                r.addProperty("goods_num", String.valueOf(n));
                r.addProperty("goods_pay_price", s(line, "goods_pay_price"));
                out.add(r);
            }
        }
        return out.size() == 0 ? fail("该订单商品已全部申请售后") : ok(out, "获取成功");
    }

    private Reply serviceAdd(Map<String, String> p) {
        JsonObject m = member(p.get("userId"));
        if (m == null) {
            return failText("用户不存在");
        }
        JsonObject o = null;
        for (JsonObject x : objs(orders)) {
            if (eq(s(x, "order_sn"), p.get("orderSn")) && eq(s(x, "member_id"), s(m, "member_id"))) {
                o = x;
            }
        }
        if (o == null) {
            return failText("订单不存在");
        }
        if (!Arrays.asList("20", "30", "40").contains(s(o, "order_state"))) {
            return failText("该订单暂不能申请售后");
        }
        for (JsonObject v : servicesOf(o)) {
            if ("0".equals(s(v, "status"))) {
                return failText("该订单商品已存在相应服务单");
            }
        }
        List<String[]> items = goodsNums(p.get("goodsInfo"));
        if (items == null || items.isEmpty()) {
            return failText("请选择要退换的商品");
        }
        if (str(p.get("reason")).trim().isEmpty()) {
            return failText("请填写申请原因");
        }
        Map<String, Integer> left = returnable(o);
        JsonArray goodsList = new JsonArray();
        for (String[] it : items) {
            int n = toInt(it[1], 0);
            if (n < 1) {
                continue;
            }
            if (!left.containsKey(it[0]) || n > left.get(it[0])) {
                return failText("退换数量超过可申请数量");
            }
            JsonObject g = new JsonObject();
            g.addProperty("goods_id", it[0]);
            g.addProperty("goods_num", n);
            goodsList.add(g);
        }
        if (goodsList.size() == 0) {
            return failText("请选择要退换的商品");
        }
        JsonObject v = new JsonObject();
        String id = nextId("service");
        long t = now();
        v.addProperty("id", id);
        v.addProperty("member_id", s(m, "member_id"));
        v.addProperty("order_id", s(o, "order_id"));
        v.addProperty("status", "0");
        v.addProperty("refund_type", str(p.get("refund")));
        v.addProperty("reason_desc", p.get("reason").trim());
        v.addProperty("image_desc", str(p.get("image")));
        v.addProperty("add_time", String.valueOf(t));
        v.addProperty("service_num", "FW" + date("yyyyMMdd", t) + pad(id, 4));
        v.add("goods", goodsList);
        JsonArray record = new JsonArray();
        record.add(record("您的服务单已提交，等待审核", t, "0"));
        v.add("record", record);
        services.add(v);
        addMessage(s(m, "member_id"), "1", "2", "您的服务单" + s(v, "service_num") + "已提交", id);
        return ok(id, "提交成功");
    }

    private Reply serviceList(Map<String, String> p) {
        JsonObject m = member(p.get("userId"));
        if (m == null) {
            return noUser();
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : objs(services)) {
            if (eq(s(v, "member_id"), s(m, "member_id")) && (empty(p.get("state")) || eq(s(v, "status"), p.get("state")))) {
                list.add(v);
            }
        }
        return page(serviceRows(list), p, "您还没有售后服务单");
    }

    private Reply serviceDetail(Map<String, String> p) {
        JsonObject v = service(p.get("serviceId"));
        if (v == null) {
            return fail("服务单不存在");
        }
        JsonObject r = serviceJson(v);
        JsonArray record = new JsonArray();
        for (JsonObject x : objs(v.getAsJsonArray("record"))) {
            JsonObject y = new JsonObject();
            y.addProperty("id", s(v, "id"));
            y.addProperty("service_num", s(v, "service_num"));
            y.addProperty("add_time", s(x, "add_time"));
            y.addProperty("description", s(x, "description"));
            y.addProperty("status", s(x, "status"));
            record.add(y);
        }
        r.add("record", record);
        return ok(r, "获取成功");
    }

    private Reply serviceCancel(Map<String, String> p) {
        JsonObject v = service(p.get("serviceId"));
        if (v == null) {
            return fail("服务单不存在");
        }
        if ("20".equals(s(v, "status"))) {
            return fail("该服务单不能取消");
        }
        v.addProperty("status", "20");
        v.getAsJsonArray("record").add(record("服务单已取消", now(), "20"));
        return ok("", "服务单已取消");
    }

    private Reply orderServices(Map<String, String> p) {
        JsonObject o = order(p.get("orderId"));
        if (o == null) {
            return fail("订单不存在");
        }
        List<JsonObject> rows = serviceRows(servicesOf(o));
        if (rows.isEmpty()) {
            return new Reply(902, "", "该订单没有服务单");
        }
        JsonArray out = new JsonArray();
        for (JsonObject r : rows) {
            out.add(r);
        }
        return ok(out, "获取成功");
    }

    // ------------------------------------------------------------------ articles, messages, feedback

    private Reply article(Map<String, String> p) {
        if (p.containsKey("id")) {
            for (JsonObject a : objs(articles)) {
                if (eq(s(a, "id"), p.get("id"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("title", s(a, "title"));
                    o.addProperty("text", s(a, "text"));
                    return ok(o, "获取成功");
                }
            }
            return fail("文章不存在");
        }
        JsonArray out = new JsonArray();
        for (JsonObject a : objs(articles)) {
            if (eq(s(a, "type"), p.get("type"))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", s(a, "id"));
                o.addProperty("title", s(a, "title"));
                out.add(o);
            }
        }
        return out.size() == 0 ? new Reply(902, "", "暂无文章") : ok(out, "获取成功");
    }

    private Reply messageTit() {
        List<JsonObject> list = objs(announcements);
        list.sort(Comparator.comparingLong((JsonObject a) -> l(a, "add_time")).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject a : list) {
            JsonObject o = new JsonObject();
            o.addProperty("message_id", s(a, "message_id"));
            o.addProperty("title", s(a, "title"));
            o.addProperty("add_time", s(a, "add_time"));
            out.add(o);
        }
        return out.size() == 0 ? new Reply(902, "", "暂无公告") : ok(out, "获取成功");
    }

    private Reply messageCon(Map<String, String> p) {
        for (JsonObject a : objs(announcements)) {
            if (eq(s(a, "message_id"), p.get("messageId"))) {
                JsonObject o = a.deepCopy();
                o.addProperty("message_url", "");
                return ok(o, "获取成功");
            }
        }
        return fail("公告不存在");
    }

    private Reply getMessage(Map<String, String> p) {
        JsonObject m = member(p.get("userId"));
        if (m == null) {
            return noUser();
        }
        if (!empty(p.get("id"))) {
            for (JsonObject x : objs(messages)) {
                if (eq(s(x, "id"), p.get("id")) && eq(s(x, "member_id"), s(m, "member_id"))) {
                    x.addProperty("is_read", "1");
                    return ok(messageJson(x), "获取成功");
                }
            }
            return fail("消息不存在");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject x : objs(messages)) {
            if (eq(s(x, "member_id"), s(m, "member_id")) && eq(s(x, "type"), p.get("type"))) {
                list.add(x);
            }
        }
        list.sort(Comparator.comparingLong((JsonObject x) -> l(x, "add_time")).thenComparingLong(x -> l(x, "id")).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject x : list) {
            out.add(messageJson(x));
        }
        return out.size() == 0 ? new Reply(902, "", "暂无消息") : ok(out, "获取成功");
    }

    private Reply messageNum(Map<String, String> p) {
        JsonObject m = member(p.get("userId"));
        if (m == null) {
            return noUser();
        }
        int n = 0;
        for (JsonObject x : objs(messages)) {
            if (eq(s(x, "member_id"), s(m, "member_id")) && eq(s(x, "type"), p.get("type")) && "0".equals(s(x, "is_read"))) {
                n++;
            }
        }
        return n == 0 ? new Reply(902, "", "暂无未读消息") : ok(String.valueOf(n), "获取成功");
    }

    private Reply feedBack(Map<String, String> p) {
        JsonObject m = member(p.get("userId"));
        if (m == null) {
            return noUser();
        }
        String content = str(p.get("content")).trim();
        String phone = str(p.get("phone")).trim();
        if (content.isEmpty()) {
            return fail("请填写反馈内容");
        }
        if (!isMobile(phone) && !phone.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
            return fail("请输入正确的手机号或邮箱");
        }
        JsonObject f = new JsonObject();
        f.addProperty("member_id", s(m, "member_id"));
        f.addProperty("type", str(p.get("type")));
        f.addProperty("content", content);
        f.addProperty("phone", phone);
        f.addProperty("name", str(p.get("name")));
        f.addProperty("add_time", String.valueOf(now()));
        feedbacks.add(f);
        return ok("", "感谢您的反馈");
    }

    // ------------------------------------------------------------------ building blocks

    private static final String[] ADDRESS_FIELDS = {"true_name", "area_id", "city_id", "area_info", "address", "tel_phone", "mob_phone", "idcard"};

    private String checkAddress(JsonObject a) {
        if (empty(s(a, "true_name"))) return "请输入收货人姓名";
        if (!isMobile(s(a, "mob_phone"))) return "请输入正确的手机号码";
        if (empty(s(a, "area_info"))) return "请选择所在地区";
        if (empty(s(a, "address"))) return "请输入详细地址";
        if (!empty(s(a, "idcard")) && !isIdNumber(s(a, "idcard"))) return "身份证号码格式不正确";
        return null;
    }

    private void onlyDefault(JsonObject a) {
        for (JsonObject x : memberAddresses(s(a, "member_id"))) {
            if (x != a) {
                x.addProperty("is_default", "0");
            }
        }
    }

    private List<JsonObject> memberAddresses(String memberId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : objs(addresses)) {
            if (eq(s(a, "member_id"), memberId)) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparing((JsonObject a) -> "1".equals(s(a, "is_default")) ? 0 : 1)
                .thenComparingLong(a -> l(a, "address_id")));
        return list;
    }

    private JsonObject addressJson(JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("address_id", s(a, "address_id"));
        o.addProperty("member_id", s(a, "member_id"));
        for (String f : ADDRESS_FIELDS) {
            o.addProperty(f, str(s(a, f)));
        }
        o.addProperty("is_default", "1".equals(s(a, "is_default")) ? "1" : "0");
        return o;
    }

    private JsonObject addressSnapshot(JsonObject a) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"address_id", "true_name", "mob_phone", "area_info", "address", "idcard"}) {
            o.addProperty(f, str(s(a, f)));
        }
        return o;
    }

    /** Fills items with [sku, num] of a checkout: the cart rows of cartId (iscart 1) or goodsId×num; an error text, "911" or null. */
    private String checkoutItems(JsonObject m, Map<String, String> p, List<Object[]> items) {
        if ("1".equals(p.get("iscart "))) {
            Set<String> ids = set(p.get("cartId"));
            for (JsonObject c : objs(carts)) {
                if (eq(s(c, "member_id"), s(m, "member_id")) && ids.contains(s(c, "cart_id")) && skus.containsKey(s(c, "goods_id"))) {
                    items.add(new Object[]{skus.get(s(c, "goods_id")), i(c, "goods_num")});
                }
            }
            if (items.isEmpty()) {
                return "请选择要结算的商品";
            }
        } else {
            JsonObject k = skus.get(str(p.get("goodsId")));
            if (k == null) {
                return "商品不存在或已下架";
            }
            int n = toInt(p.get("num"), 1);
            items.add(new Object[]{k, Math.max(1, n)});
        }
        for (Object[] it : items) {
            if ((Integer) it[1] > storage((JsonObject) it[0])) {
                return "911";
            }
        }
        return null;
    }

    /** One goods line of an order, priced for the member (member price while the membership is valid). */
    private JsonObject orderLine(JsonObject m, JsonObject k, int n) {
        JsonObject g = skuCommon.get(s(k, "goods_id"));
        JsonObject line = new JsonObject();
        line.addProperty("goods_id", s(k, "goods_id"));
        line.addProperty("goods_commonid", s(g, "goods_commonid"));
        line.addProperty("goods_name", skuName(g, k));
        line.addProperty("goods_image", goodsImage(g));
        line.addProperty("goods_price", s(k, "goods_price"));
        line.addProperty("goods_vip_price", s(k, "goods_vip_price"));
        line.addProperty("goods_pay_price", "10".equals(vipStatus(m)) ? s(k, "goods_vip_price") : s(k, "goods_price"));
        line.addProperty("goods_num", n);
        line.addProperty("send_code", str(s(g, "send_code")));
        if (g.has("spec_name")) {
            line.add("goods_spec", goodsSpec(g, k));
        }
        return line;
    }

    private JsonObject lineJson(JsonObject line) {
        JsonObject o = new JsonObject();
        o.addProperty("goods_id", s(line, "goods_id"));
        o.addProperty("goods_name", s(line, "goods_name"));
        o.addProperty("goods_image", img(s(line, "goods_image")));
        o.addProperty("goods_price", s(line, "goods_price"));
        o.addProperty("goods_vip_price", s(line, "goods_vip_price"));
        o.addProperty("goods_pay_price", s(line, "goods_pay_price"));
        o.addProperty("goods_num", s(line, "goods_num"));
        o.addProperty("send_code", str(s(line, "send_code")));
        JsonObject k = skus.get(s(line, "goods_id"));
        o.addProperty("goods_storage", k == null ? "0" : s(k, "goods_storage"));
        if (line.has("goods_spec")) {
            o.add("goods_spec", line.get("goods_spec").deepCopy());
        }
        return o;
    }

    /** Groups goods rows by where they ship from: [{title, value: [...]}]. */
    private JsonArray groups(List<JsonObject> rows) {
        Map<String, JsonArray> byTitle = new LinkedHashMap<>();
        for (JsonObject r : rows) {
            String title = sendType(r);
            byTitle.computeIfAbsent(title, t -> new JsonArray()).add(r);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byTitle.entrySet()) {
            JsonObject g = new JsonObject();
            g.addProperty("title", e.getKey());
            g.add("value", e.getValue());
            out.add(g);
        }
        return out;
    }

    private JsonObject additional(BigDecimal goodsTotal, BigDecimal discount) {
        BigDecimal pay = goodsTotal.subtract(discount).max(BigDecimal.ZERO);
        JsonObject o = new JsonObject();
        o.add("goods_total", titled("商品总额", goodsTotal));
        o.add("activity", titled("优惠", discount));
        o.add("tariff", titled("税费", BigDecimal.ZERO));
        o.add("freight", titled("运费", BigDecimal.ZERO));
        o.add("payprice", titled("实付款", pay));
        return o;
    }

    private static JsonObject titled(String title, BigDecimal value) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("value", value.setScale(2, RoundingMode.HALF_UP).toPlainString());
        return o;
    }

    /** Completes a seeded order: goods lines priced from the catalogue, address snapshot, numbers and amounts. */
    private void fillSeedOrder(JsonObject o) {
        JsonObject m = member(s(o, "member_id"));
        JsonArray lines = new JsonArray();
        for (JsonObject e : objs(o.getAsJsonArray("goods"))) {
            JsonObject k = skus.get(s(e, "goods_id"));
            if (k != null) {
                lines.add(orderLine(m, k, i(e, "goods_num")));
            }
        }
        o.add("goods", lines);
        if (!o.has("address")) {
            JsonObject a = address(s(o, "address_id"));
            o.add("address", a == null ? new JsonObject() : addressSnapshot(a));
        }
        if (!o.has("payment_code")) {
            o.addProperty("payment_code", "online");
        }
        if (!"10".equals(s(o, "order_state")) && !"0".equals(s(o, "order_state")) && !o.has("payment_time")) {
            o.addProperty("payment_time", String.valueOf(l(o, "add_time") + 600));
        }
        finishOrder(o);
    }

    private void finishOrder(JsonObject o) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject line : objs(o.getAsJsonArray("goods"))) {
            total = total.add(new BigDecimal(s(line, "goods_pay_price")).multiply(BigDecimal.valueOf(i(line, "goods_num"))));
        }
        JsonObject v = voucherOf(o);
        BigDecimal pay = total.subtract(v == null ? BigDecimal.ZERO : new BigDecimal(s(v, "voucher_price"))).max(BigDecimal.ZERO);
        o.addProperty("goods_amount", total.setScale(2, RoundingMode.HALF_UP).toPlainString());
        o.addProperty("order_amount", pay.setScale(2, RoundingMode.HALF_UP).toPlainString());
        long t = l(o, "add_time");
        if (!o.has("order_sn")) {
            o.addProperty("order_sn", date("yyyyMMddHHmmss", t) + pad(s(o, "order_id"), 4));
        }
        if (!o.has("pay_sn")) {
            o.addProperty("pay_sn", "9" + date("yyMMddHHmmss", t) + pad(s(o, "order_id"), 5));
        }
    }

    private JsonArray steps(JsonObject shipping) {
        List<JsonObject> list = objs(shipping.getAsJsonArray("data"));
        list.sort(Comparator.comparingLong((JsonObject x) -> l(x, "time")).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject x : list) {
            JsonObject o = new JsonObject();
            o.addProperty("content", s(x, "content"));
            o.addProperty("time", date("yyyy-MM-dd HH:mm:ss", l(x, "time")));
            out.add(o);
        }
        return out;
    }

    private List<JsonObject> unpaid(String memberId, String paySn) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : objs(orders)) {
            if (eq(s(o, "member_id"), memberId) && eq(s(o, "pay_sn"), paySn) && "10".equals(s(o, "order_state"))) {
                list.add(o);
            }
        }
        return list;
    }

    private JsonObject prepay() {
        JsonObject o = new JsonObject();
        o.addProperty("prepay_id", "wx" + date("yyyyMMddHHmmss", now()) + Integer.toHexString(random.nextInt() & 0xfffffff));
        return o;
    }

    private List<JsonObject> servicesOf(JsonObject o) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : objs(services)) {
            if (eq(s(v, "order_id"), s(o, "order_id"))) {
                list.add(v);
            }
        }
        return list;
    }

    /** Ordered quantity per goods less what open or finished service orders already hold. */
    private Map<String, Integer> returnable(JsonObject o) {
        Map<String, Integer> left = new LinkedHashMap<>();
        for (JsonObject line : objs(o.getAsJsonArray("goods"))) {
            left.merge(s(line, "goods_id"), i(line, "goods_num"), Integer::sum);
        }
        for (JsonObject v : servicesOf(o)) {
            if (!"20".equals(s(v, "status"))) {
                for (JsonObject g : objs(v.getAsJsonArray("goods"))) {
                    left.computeIfPresent(s(g, "goods_id"), (k, n) -> n - i(g, "goods_num"));
                }
            }
        }
        return left;
    }

    private List<JsonObject> serviceRows(List<JsonObject> list) {
        list.sort(Comparator.comparingLong((JsonObject v) -> l(v, "add_time")).thenComparingLong(v -> l(v, "id")).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject v : list) {
            rows.add(serviceJson(v));
        }
        return rows;
    }

    private JsonObject serviceJson(JsonObject v) {
        JsonObject o = order(s(v, "order_id"));
        JsonObject m = member(s(v, "member_id"));
        JsonObject r = new JsonObject();
        r.addProperty("id", s(v, "id"));
        r.addProperty("member_id", s(v, "member_id"));
        r.addProperty("member_name", m == null ? "" : s(m, "member_name"));
        r.addProperty("service_num", s(v, "service_num"));
        r.addProperty("add_time", s(v, "add_time"));
        r.addProperty("order_sn", s(o, "order_sn"));
        r.addProperty("status", s(v, "status"));
        if (v.has("refund_time")) {
            r.addProperty("refund_time", s(v, "refund_time"));
        }
        r.addProperty("refund_type", str(s(v, "refund_type")));
        r.addProperty("reason_desc", str(s(v, "reason_desc")));
        r.addProperty("image_desc", urls(str(s(v, "image_desc"))));
        if (!empty(s(v, "reply_message"))) {
            r.addProperty("reply_message", s(v, "reply_message"));
        }
        r.addProperty("member_del", "0");
        BigDecimal total = BigDecimal.ZERO;
        JsonArray goodsOut = new JsonArray();
        for (JsonObject g : objs(v.getAsJsonArray("goods"))) {
            for (JsonObject line : objs(o.getAsJsonArray("goods"))) {
                if (eq(s(line, "goods_id"), s(g, "goods_id"))) {
                    JsonObject x = new JsonObject();
                    x.addProperty("goods_num", s(g, "goods_num"));
                    x.addProperty("order_sn", s(o, "order_sn"));
                    x.addProperty("goods_name", s(line, "goods_name"));
                    x.addProperty("goods_price", s(line, "goods_price"));
                    x.addProperty("goods_vip_price", s(line, "goods_vip_price"));
                    if (line.has("goods_spec")) {
                        x.add("goods_spec", line.get("goods_spec").deepCopy());
                    }
                    JsonObject k = skus.get(s(line, "goods_id"));
                    x.addProperty("goods_storage", k == null ? "0" : s(k, "goods_storage"));
                    x.addProperty("goods_image", img(s(line, "goods_image")));
                    goodsOut.add(x);
                    total = total.add(new BigDecimal(s(line, "goods_pay_price")).multiply(BigDecimal.valueOf(i(g, "goods_num"))));
                    break;
                }
            }
        }
        r.addProperty("refund_total", total.setScale(2, RoundingMode.HALF_UP).toPlainString());
        r.add("goods", goodsOut);
        return r;
    }

    private static JsonObject record(String text, long time, String status) {
        JsonObject r = new JsonObject();
        r.addProperty("description", text);
        r.addProperty("add_time", String.valueOf(time));
        r.addProperty("status", status);
        return r;
    }

    private JsonObject messageJson(JsonObject x) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "title", "message_type", "to_sn", "add_time", "is_read"}) {
            o.addProperty(f, str(s(x, f)));
        }
        return o;
    }

    private void addMessage(String memberId, String type, String messageType, String title, String toSn) {
        JsonObject x = new JsonObject();
        x.addProperty("id", nextId("message"));
        x.addProperty("member_id", memberId);
        x.addProperty("type", type);
        x.addProperty("message_type", messageType);
        x.addProperty("title", title);
        x.addProperty("to_sn", toSn);
        x.addProperty("add_time", String.valueOf(now()));
        x.addProperty("is_read", "0");
        messages.add(x);
    }

    private String voucherState(JsonObject v) {
        if (v.has("used") && v.get("used").getAsBoolean()) return "2";
        if (l(v, "voucher_end_date") < now()) return "3";
        return "1";
    }

    private JsonObject voucherOf(JsonObject o) {
        if (!o.has("voucher_id")) return null;
        for (JsonObject v : objs(vouchers)) {
            if (eq(s(v, "voucher_id"), s(o, "voucher_id"))) return v;
        }
        return null;
    }

    private JsonObject userJson(JsonObject m) {
        JsonObject o = new JsonObject();
        o.addProperty("member_id", s(m, "member_id"));
        o.addProperty("member_name", s(m, "member_name"));
        o.addProperty("member_truename", str(s(m, "member_truename")));
        o.addProperty("member_avatar", empty(s(m, "member_avatar")) ? "" : img(s(m, "member_avatar")));
        o.addProperty("status", vipStatus(m));
        if (s(m, "pay_password") != null) {
            o.addProperty("pay_password", "1");
        }
        return o;
    }

    /** "0" none, "10" member, "20" applied, "30" card bound, "40" expired. */
    private String vipStatus(JsonObject m) {
        String status = str(s(m, "status"));
        if ("10".equals(status) && m.has("validitydate") && l(m, "validitydate") < now()) {
            return "40";
        }
        return status.isEmpty() ? "0" : status;
    }

    private void issueCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("[shopserver] SMS code for " + mobile + ": " + code);
    }

    private JsonObject goodsItem(JsonObject g) {
        JsonObject k = firstSku(g);
        JsonObject o = new JsonObject();
        o.addProperty("goods_id", s(k, "goods_id"));
        o.addProperty("goods_name", skuName(g, k));
        o.addProperty("goods_jingle", s(g, "goods_jingle"));
        o.addProperty("gc_id", s(g, "gc_id"));
        o.addProperty("goods_image", img(goodsImage(g)));
        o.addProperty("origin_image", originImage(g));
        o.addProperty("goods_price", s(k, "goods_price"));
        o.addProperty("goods_vip_price", s(k, "goods_vip_price"));
        o.addProperty("goods_marketprice", s(k, "goods_marketprice"));
        o.addProperty("goods_storage", s(k, "goods_storage"));
        o.addProperty("goods_salenum", String.valueOf(salenum(g)));
        o.addProperty("goods_collect", String.valueOf(collectCount(g)));
        o.addProperty("goods_click", String.valueOf(g.get("goods_click").getAsInt()));
        o.addProperty("evaluation_count", String.valueOf(reviewCount(g)));
        o.addProperty("evaluation_good_star", String.valueOf(reviewStar(g)));
        o.addProperty("goods_addtime", s(g, "goods_addtime"));
        o.addProperty("goods_edittime", s(g, "goods_addtime"));
        o.addProperty("sku_num", String.valueOf(g.getAsJsonArray("skus").size()));
        o.addProperty("goods_commend", "1");
        o.addProperty("store_name", STORE_NAME);
        return o;
    }

    private boolean matches(JsonObject g, String kw) {
        String text = s(g, "goods_name") + " " + s(g, "goods_jingle") + " " + s(brand(s(g, "brand_id")), "brand_name")
                + " " + s(cats.get(s(g, "gc_id")), "gc_name");
        for (String w : kw.split("\\s+")) {
            if (!text.toLowerCase().contains(w.toLowerCase())) {
                return false;
            }
        }
        return true;
    }

    private JsonObject firstSku(JsonObject g) {
        return g.getAsJsonArray("skus").get(0).getAsJsonObject();
    }

    private long salenum(JsonObject g) {
        long n = 0;
        for (JsonObject k : objs(g.getAsJsonArray("skus"))) {
            n += l(k, "goods_salenum");
        }
        return n;
    }

    private int collectCount(JsonObject g) {
        int n = 0;
        for (JsonObject c : objs(collections)) {
            if (skuCommon.get(s(c, "goods_id")) == g) n++;
        }
        return n;
    }

    private int reviewCount(JsonObject g) {
        int n = 0;
        for (JsonObject r : objs(reviews)) {
            if (skuCommon.get(s(r, "goods_id")) == g) n++;
        }
        return n;
    }

    private int reviewStar(JsonObject g) {
        int n = 0, sum = 0;
        for (JsonObject r : objs(reviews)) {
            if (skuCommon.get(s(r, "goods_id")) == g) {
                n++;
                sum += i(r, "star");
            }
        }
        return n == 0 ? 5 : Math.round((float) sum / n);
    }

    private String skuName(JsonObject g, JsonObject k) {
        StringBuilder b = new StringBuilder(s(g, "goods_name"));
        if (g.has("spec_name")) {
            for (Map.Entry<String, JsonElement> e : goodsSpec(g, k).entrySet()) {
                b.append(' ').append(e.getValue().getAsString());
            }
        }
        return b.toString();
    }

    /** {valueId: valueName} of this SKU, in the order of the spec groups. */
    private JsonObject goodsSpec(JsonObject g, JsonObject k) {
        JsonObject o = new JsonObject();
        if (!g.has("spec_name") || !k.has("spec")) return o;
        JsonObject values = g.getAsJsonObject("spec_value");
        for (JsonElement e : k.getAsJsonArray("spec")) {
            for (Map.Entry<String, JsonElement> group : values.entrySet()) {
                JsonObject vs = group.getValue().getAsJsonObject();
                if (vs.has(e.getAsString())) {
                    o.addProperty(e.getAsString(), vs.get(e.getAsString()).getAsString());
                }
            }
        }
        return o;
    }

    private String specGroupName(JsonObject g, String valueId) {
        for (Map.Entry<String, JsonElement> group : g.getAsJsonObject("spec_value").entrySet()) {
            if (group.getValue().getAsJsonObject().has(valueId)) {
                return s(g.getAsJsonObject("spec_name"), group.getKey());
            }
        }
        return "规格";
    }

    /**
     * SKU lookup "valueA|valueB" → goods id as JSON text (the app reads it with toString()).
     * Both orders of the two values are given; a one-group goods also answers "null|v" and "v|null".
     */
    private String specList(JsonObject g) {
        JsonObject o = new JsonObject();
        for (JsonObject k : objs(g.getAsJsonArray("skus"))) {
            List<String> v = new ArrayList<>();
            for (JsonElement e : k.getAsJsonArray("spec")) {
                v.add(e.getAsString());
            }
            String id = s(k, "goods_id");
            if (v.size() == 2) {
                o.addProperty(v.get(1) + "|" + v.get(0), id);
                o.addProperty(v.get(0) + "|" + v.get(1), id);
            } else if (v.size() == 1) {
                o.addProperty(v.get(0), id);
                o.addProperty("null|" + v.get(0), id);
                o.addProperty(v.get(0) + "|null", id);
            }
        }
        return GSON.toJson(o);
    }

    private static JsonObject param(String title, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("value", value);
        return o;
    }

    /** Where goods (or a row naming their send_code) ship from: bonded ("G") or domestic warehouse. */
    private String sendType(JsonObject g) {
        return "G".equals(s(g, "send_code")) ? "保税仓发货" : "国内仓发货";
    }

    private String goodsImage(JsonObject g) {
        return "goods_" + s(g, "goods_commonid");
    }

    private String originImage(JsonObject g) {
        JsonObject o = origin(s(g, "origin_id"));
        return o == null ? "" : img(s(o, "image"));
    }

    private JsonObject catJson(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("gc_id", s(c, "gc_id"));
        o.addProperty("gc_name", s(c, "gc_name"));
        return o;
    }

    private JsonObject brandJson(JsonObject b) {
        JsonObject o = new JsonObject();
        o.addProperty("brand_id", s(b, "brand_id"));
        o.addProperty("brand_name", s(b, "brand_name"));
        o.addProperty("class_id", s(b, "class_id"));
        o.addProperty("brand_class", s(cats.get(s(b, "class_id")), "gc_name"));
        o.addProperty("brand_pic", img(s(b, "brand_pic")));
        return o;
    }

    private List<JsonObject> brandsWithGoods(Set<String> classes) {
        Set<String> used = new HashSet<>();
        for (JsonObject g : objs(goods)) {
            if (classes.isEmpty() || under(s(g, "gc_id"), classes)) {
                used.add(s(g, "brand_id"));
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : objs(brands)) {
            if (used.contains(s(b, "brand_id"))) {
                list.add(b);
            }
        }
        return list;
    }

    private List<JsonObject> children(String parent) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : objs(categories)) {
            if (eq(s(c, "parent"), parent)) {
                list.add(c);
            }
        }
        return list;
    }

    /** True when the category or one of its ancestors is in classes. */
    private boolean under(String gcId, Set<String> classes) {
        for (String id = gcId; id != null && !id.equals("0"); ) {
            if (classes.contains(id)) return true;
            JsonObject c = cats.get(id);
            id = c == null ? null : s(c, "parent");
        }
        return false;
    }

    private int depth(String gcId) {
        int d = 0;
        for (String id = gcId; id != null && !id.equals("0"); d++) {
            JsonObject c = cats.get(id);
            id = c == null ? null : s(c, "parent");
        }
        return d;
    }

    private JsonObject cartRow(String memberId, String goodsId) {
        for (JsonObject c : objs(carts)) {
            if (eq(s(c, "member_id"), memberId) && eq(s(c, "goods_id"), goodsId)) return c;
        }
        return null;
    }

    private void addToCart(String memberId, String goodsId, int n) {
        JsonObject row = cartRow(memberId, goodsId);
        if (row != null) {
            row.addProperty("goods_num", i(row, "goods_num") + n);
            return;
        }
        row = new JsonObject();
        row.addProperty("cart_id", nextId("cart"));
        row.addProperty("member_id", memberId);
        row.addProperty("goods_id", goodsId);
        row.addProperty("goods_num", n);
        carts.add(row);
    }

    /** [goodsId, num] pairs of a JSON list [{goodsId|goods_id, num|goods_num}], or null when it is not such a list. */
    private static List<String[]> goodsNums(String json) {
        try {
            List<String[]> out = new ArrayList<>();
            for (JsonObject e : objs(JsonParser.parseString(str(json)).getAsJsonArray())) {
                String id = s(e, "goodsId") != null ? s(e, "goodsId") : s(e, "goods_id");
                String num = s(e, "num") != null ? s(e, "num") : s(e, "goods_num");
                if (id != null) {
                    out.add(new String[]{id, num == null ? "1" : num});
                }
            }
            return out;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private JsonObject collection(String memberId, String goodsId) {
        for (JsonObject c : objs(collections)) {
            if (eq(s(c, "member_id"), memberId) && eq(s(c, "goods_id"), goodsId)) return c;
        }
        return null;
    }

    private JsonObject member(String id) {
        return find(members, "member_id", id);
    }

    private JsonObject memberByMobile(String mobile) {
        return find(members, "member_name", mobile);
    }

    private JsonObject order(String id) {
        return find(orders, "order_id", id);
    }

    private JsonObject service(String id) {
        return find(services, "id", id);
    }

    private JsonObject address(String id) {
        return find(addresses, "address_id", id);
    }

    private JsonObject brand(String id) {
        return find(brands, "brand_id", id);
    }

    private JsonObject origin(String id) {
        return find(origins, "id", id);
    }

    private static JsonObject find(JsonArray a, String key, String value) {
        if (value == null) return null;
        for (JsonObject o : objs(a)) {
            if (value.equals(s(o, key))) return o;
        }
        return null;
    }

    private static int storage(JsonObject k) {
        return i(k, "goods_storage");
    }

    private String img(String name) {
        if (empty(name)) return "";
        if (name.startsWith("http://") || name.startsWith("https://")) return name;
        return base + "/img/" + name + ".png";
    }

    private String link(String l) {
        return l.startsWith("/") ? base + l : l;
    }

    /** Comma-joined image paths with this server's base URL where they are relative. */
    private String urls(String list) {
        if (list.isEmpty()) return "";
        List<String> out = new ArrayList<>();
        for (String u : list.split(",")) {
            out.add(link(u.trim()));
        }
        return String.join(",", out);
    }

    private Reply page(List<JsonObject> rows, Map<String, String> p, String emptyMessage) {
        int start = Math.max(1, toInt(p.get("start"), 1));
        int limit = toInt(p.get("limit"), 10);
        if (limit < 1) limit = 10;
        JsonArray out = new JsonArray();
        for (int k = start - 1; k < rows.size() && k < start - 1 + limit; k++) {
            out.add(rows.get(k));
        }
        if (out.size() == 0) {
            return new Reply(902, "", start == 1 ? emptyMessage : "没有更多数据了");
        }
        return ok(out, "获取成功");
    }

    private static Reply listOrEmpty(JsonArray out, String emptyMessage) {
        return out.size() == 0 ? new Reply(902, "[]", emptyMessage) : ok(out, "获取成功");
    }

    private static Reply ok(JsonElement data, String message) {
        return new Reply(100, GSON.toJson(data), message);
    }

    private static Reply ok(String data, String message) {
        return new Reply(100, data, message);
    }

    private static Reply fail(String message) {
        return new Reply(999, "", message);
    }

    /** A failure whose data carries the text too (screens toast the parsed data). */
    private static Reply failText(String message) {
        return new Reply(999, message, message);
    }

    private static Reply noUser() {
        return fail("用户不存在，请重新登录");
    }

    private static Reply overStock() {
        return new Reply(911, "", "超过商品库存");
    }

    private String nextId(String kind) {
        int n = next.merge(kind, 1, Integer::sum);
        return String.valueOf(n);
    }

    private void seedCounter(String kind, JsonArray a, String key) {
        int max = 0;
        for (JsonObject o : objs(a)) {
            max = Math.max(max, toInt(s(o, key), 0));
        }
        next.put(kind, max);
    }

    /** Replaces "-N" / "+N" under time and date keys by the start time plus N seconds. */
    private void relativeTimes(JsonElement e, String key) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                JsonElement v = x.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().matches("[+-]\\d+")
                        && (x.getKey().contains("time") || x.getKey().contains("date"))) {
                    x.setValue(new JsonPrimitive(String.valueOf(started + Long.parseLong(v.getAsString().replace("+", "")))));
                } else {
                    relativeTimes(v, x.getKey());
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                relativeTimes(x, key);
            }
        }
    }

    private static JsonArray arr(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> list = new ArrayList<>();
        if (a != null) {
            for (JsonElement e : a) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static int removeIf(JsonArray a, java.util.function.Predicate<JsonObject> test) {
        int removed = 0;
        for (int k = a.size() - 1; k >= 0; k--) {
            if (test.test(a.get(k).getAsJsonObject())) {
                a.remove(k);
                removed++;
            }
        }
        return removed;
    }

    static String s(JsonObject o, String key) {
        if (o == null) return null;
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int i(JsonObject o, String key) {
        return toInt(s(o, key), 0);
    }

    private static long l(JsonObject o, String key) {
        try {
            return Long.parseLong(str(s(o, key)).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double money(JsonObject o, String key) {
        BigDecimal n = num(s(o, key));
        return n == null ? 0 : n.doubleValue();
    }

    private static BigDecimal num(String text) {
        try {
            return new BigDecimal(str(text).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int toInt(String text, int def) {
        try {
            return Integer.parseInt(str(text).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static Set<String> set(String commaList) {
        Set<String> set = new HashSet<>();
        for (String x : str(commaList).split(",")) {
            if (!x.trim().isEmpty()) set.add(x.trim());
        }
        return set;
    }

    private static String pad(String id, int width) {
        StringBuilder b = new StringBuilder(str(id));
        while (b.length() < width) b.insert(0, '0');
        return b.toString();
    }

    private static String date(String pattern, long seconds) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000L));
    }

    private static boolean isMobile(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    private static boolean isPassword(String s) {
        return s != null && s.length() >= 6 && s.length() <= 20;
    }

    private static boolean isIdNumber(String s) {
        return s != null && s.trim().matches("\\d{15}|\\d{17}[\\dXx]");
    }

    private static boolean eq(String a, String b) {
        return a != null && a.equals(b);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }
}
