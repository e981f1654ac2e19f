// Stand-in for the app's server (the real one can't be had), written from the app's request and
// response classes (src/main/java/com/garnonia/dsd/http): the /v1/ API, each answer computed from
// the state in Store and the request. Field names are those the response classes read.
package com.garnonia.dsd.stub;

import com.garnonia.dsd.stub.StubServer.Req;
import com.garnonia.dsd.stub.Store.Card;
import com.garnonia.dsd.stub.Store.Fee;
import com.garnonia.dsd.stub.Store.Help;
import com.garnonia.dsd.stub.Store.Order;
import com.garnonia.dsd.stub.Store.User;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.codec.binary.Hex;

final class Api {

    interface Handler {
        Object handle(Req r);
    }

    /** A business failure: the envelope's code, with data (an empty object unless given). */
    @SuppressWarnings("serial")
    static final class Fail extends RuntimeException {
        final int code;
        final Object data;

        Fail(int code, Object data) {
            super("code " + code, null, false, false);
            this.code = code;
            this.data = data;
        }
    }

    private static final Map<Integer, String> MESSAGES = new HashMap<>();

    static {
        Object[] texts = {0, "成功", 2, "参数错误", 3, "签名错误", 10, "登录密码错误", 20, "手机号已注册", 21, "手机号未注册",
            22, "手机号格式不正确", 104, "验证码不存在", 105, "验证码已过期", 106, "验证码错误", 110, "安全码错误",
            1001, "用户不存在", 1002, "用户已存在", 1003, "用户未登录", 1105, "身份证号码错误", 1106, "证件照片上传失败",
            1111, "银行卡号无效", 1400, "已经是最新版本", 1401, "缺少osType参数", 1402, "缺少oldVersion参数",
            1601, "账户已锁定", 2202, "手势登录凭证无效"};
        for (int i = 0; i < texts.length; i += 2) {
            MESSAGES.put((Integer) texts[i], (String) texts[i + 1]);
        }
    }

    static String message(int code) {
        return MESSAGES.getOrDefault(code, "失败");
    }

    static final Comparator<Order> NEWEST = Comparator.comparingLong((Order o) -> o.time).reversed();
    final Map<String, Handler> routes = new HashMap<>();
    private final StubServer server;
    private final Store s;

    Api(StubServer server) {
        this.server = server;
        this.s = server.store;
        routes.put("user/login", this::login);
        routes.put("user/gLogin", this::gLogin);
        routes.put("user/reg/phoneNoChecker", r -> m("exist", s.byPhone(r.p("phone")) == null ? 0 : 1));
        routes.put("user/reg/OTPCoder", r -> ok(s.sendCode(r.p("phone"), r.p("type"))));
        routes.put("user/reg/register", r -> ok(s.register(r.p("phone"), r.p("vCode"), r.p("password"))));
        routes.put("nologin/user/chgPwd", this::resetPassword);
        routes.put("user/password/check", this::checkPassword);
        routes.put("user/password/change", this::changePassword);
        routes.put("user/getUserInfo", r -> m("user", user(me(r)), "loginToken", r.p("loginToken")));
        routes.put("user/updateUserInfo", this::updateUserInfo);
        routes.put("user/industryLiving/change", this::changeIndustryLiving);
        routes.put("user/handler/card/", this::upload);
        routes.put("user/dictionaries/list", r -> m("list", s.seed.dictionaries.getOrDefault(String.valueOf(r.p("dicCode")), List.of())));
        routes.put("user/bankCard/list", this::cardList);
        routes.put("user/bankCard/add", r -> saveCard(r, false));
        routes.put("user/bankCard/upd", r -> saveCard(r, true));
        routes.put("order/list", this::orderList);
        routes.put("order/MyInfo", this::myInfo);
        routes.put("order/top20", this::top20);
        routes.put("order/orderHandPwd", this::orderNotify);
        routes.put("order/getOrderHandPwd", r -> auth(r, "sysCfg", m("inputOrderPageUrl", server.base + "h5/order")));
        routes.put("account/fee", this::fee);
        routes.put("account/list", r -> paged(fees(me(r)), r));
        routes.put("team/member/counter", this::teamCount);
        routes.put("team/member/list", this::teamList);
        routes.put("qa/list", this::help);
        routes.put("regulationURL/fee", r -> auth(r, "protocolUrl", server.base + "h5/rule"));
        routes.put("user/qrCode", this::qrCode);
        routes.put("user/logout", r -> {
            me(r);
            s.tokens.remove(r.p("loginToken"));
            return m();
        });
        routes.put("version/check", this::version);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    /** data for a request that needs a user (1003 without). */
    private Object auth(Req r, Object... kv) {
        me(r);
        return m(kv);
    }

    /** Fails with code (and data) unless the condition holds. */
    private static void check(boolean ok, int code, Object... data) {
        if (!ok) {
            throw new Fail(code, m(data));
        }
    }

    private static Object ok(int code) {
        check(code == 0, code);
        return m();
    }

    /** Whole amounts go out as integers (50000, not 50000.0). */
    static Object num(double d) {
        return d == Math.rint(d) ? (Object) (long) d : (Object) d;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The user of the request's loginToken, else 1003. */
    User me(Req r) {
        User u = tokenUser(r);
        check(u != null, 1003);
        return u;
    }

    private User tokenUser(Req r) {
        return s.users.get(s.tokens.get(String.valueOf(r.p("loginToken"))));
    }

    /** A login answer with a fresh token. */
    private Object session(User u) {
        return m("user", user(u), "errorTime", 0, "loginToken", s.newToken(u));
    }

    /** LoginResponse.User's fields; certNoCrypt is Base64 of the encrypted bytes the app sent. */
    Map<String, Object> user(User u) {
        String industryVal = s.industryName(u.industry);
        return m("userId", u.id, "loginName", u.phone, "userName", u.name, "userLevel", u.level,
                "industryCode", u.industry, "industryVal", industryVal == null ? "" : industryVal,
                "livingProAndCity", u.living, "imageId", u.imageId, "acertFlag", u.cert, "acertComment", u.comment,
                "certNoCrypt", u.certBytes == null ? null : Base64.getEncoder().encodeToString(u.certBytes),
                "isUploadCert", u.uploadCert, "orderNotifySw", u.notify);
    }

    /** 10 with data.errorTime for a wrong password; the 4th in a row locks the account (1601) until a reset. */
    private Object login(Req r) {
        String pwd = r.p("password");
        User u = s.byPhone(r.p("phone"));
        check(!empty(pwd), 2);
        check(u != null, 1001);
        check(!u.locked, 1601, "errorTime", u.errorTime);
        if (!u.pwd.equals(pwd)) {
            u.locked = ++u.errorTime >= 4;
            check(false, u.locked ? 1601 : 10, "errorTime", u.errorTime);
        }
        u.errorTime = 0;
        return session(u);
    }

    /** Gesture login: the phone's still valid token → a fresh login answer, else 2202. */
    private Object gLogin(Req r) {
        User u = tokenUser(r);
        check(u != null && u.phone.equals(r.p("phone")), 2202);
        return session(u);
    }

    private Object resetPassword(Req r) {
        User u = s.byPhone(r.p("phone"));
        check(!empty(r.p("password")), 2);
        check(u != null, 1001);
        ok(s.useCode("chgPwd", u.phone, r.p("vCode")));
        u.pwd = r.p("password");
        u.errorTime = 0;
        u.locked = false;
        return m();
    }

    private Object checkPassword(Req r) {
        User u = me(r);
        check(u.pwd.equals(r.p("password")), 10);
        String code = Store.randomHex(8);
        s.securityCodes.put(code, u.id);
        return m("securityCode", code);
    }

    private Object changePassword(Req r) {
        User u = me(r);
        check(u.id.equals(s.securityCodes.get(String.valueOf(r.p("securityCode")))), 110);
        check(!empty(r.p("password")), 2);
        s.securityCodes.remove(r.p("securityCode"));
        u.pwd = r.p("password");
        return m();
    }

    private Object updateUserInfo(Req r) {
        User u = me(r);
        String certNo = s.decryptHex(r.p("certNoCrypt")), path = r.p("userCardPath");
        check(!empty(r.p("userName")) && !empty(r.p("livingProAndCity")) && s.industryName(r.p("industryCode")) != null, 2);
        check(certNo != null && certNo.matches("\\d{17}[\\dXx]|\\d{15}"), 1105);
        check(u.uploads.contains(path), 1106);
        u.certBytes = Store.unhex(r.p("certNoCrypt"));
        u.name = r.p("userName");
        u.industry = r.p("industryCode");
        u.living = r.p("livingProAndCity");
        u.imageId = path;
        u.uploadCert = true;
        u.cert = "0";  // waiting for review
        u.comment = "";
        return m();
    }

    /** type 0 industry key, 1 living area, 2 a stored photo path. */
    private Object changeIndustryLiving(Req r) {
        User u = me(r);
        String value = r.p("updValue"), type = String.valueOf(r.p("type"));
        if ("0".equals(type) && s.industryName(value) != null) {
            u.industry = value;
        } else if ("1".equals(type) && !empty(value)) {
            u.living = value;
        } else {
            check("2".equals(type) && u.uploads.contains(value), 2);
            u.imageId = value;
        }
        return m();
    }

    private Object upload(Req r) {
        User u = me(r);
        byte[] bytes = r.files.get("userCardFile");
        check(bytes != null && bytes.length > 0, 1106);
        return m("userCradPath", s.storeImage(u, bytes));
    }

    /** user/getImage (type param 0): the user's latest ID photo; null when none. */
    byte[] image(Req r) {
        User u = me(r);
        check("0".equals(r.p("type")), 2);
        return u.uploads.isEmpty() ? null : s.images.get(u.uploads.get(u.uploads.size() - 1));
    }

    private Object cardList(Req r) {
        String id = me(r).id;
        return m("list", s.cards.stream().filter(c -> c.user.equals(id)).map(c -> m("bankDeposit", c.bank, "cardShortNo", c.last4,
                "cardNoPrefix", c.prefix, "userCardId", c.id, "accountName", c.accountName, "provinceAndCity", c.city,
                "subbranch", c.branch)).collect(Collectors.toList()));
    }

    /** cardNo is hex AES of the digits; only its first 4 and last 4 digits are kept. */
    private Object saveCard(Req r, boolean update) {
        User u = me(r);
        String no = s.decryptHex(r.p("cardNo"));
        check(no != null && no.matches("\\d{8,19}"), 1111);
        Card card = null;
        for (Card c : s.cards) {
            card = update && c.user.equals(u.id) && String.valueOf(c.id).equals(r.p("userCardId")) ? c : card;
        }
        check(!update || card != null, 2);
        if (card == null) {
            card = new Card();
            card.id = s.nextCard++;
            card.user = u.id;
            s.cards.add(card);
        }
        card.prefix = no.substring(0, 4);
        card.last4 = no.substring(no.length() - 4);
        card.accountName = r.p("accountName");
        card.bank = r.p("bankDeposit");
        card.city = r.p("provinceAndCity");
        card.branch = r.p("subbranch");
        return m("userCardId", card.id);
    }

    /** The agent's orders in a status group ("1".."4", null = all), newest first. */
    List<Order> orders(User u, String status) {
        int g = status == null ? 0 : parse(status);
        check(status == null || g >= 1 && g <= 4, 2);
        return s.orders.stream().filter(o -> u != null && o.user.equals(u.id) && (g == 0 || Store.GROUPS.get(g).contains(o.status)))
                .sorted(NEWEST).collect(Collectors.toList());
    }

    /** count and page pIndex (from 1) of pSize items. */
    private static Object paged(List<?> all, Req r) {
        int size = parse(r.p("pSize")), index = parse(r.p("pIndex"));
        check(size > 0 && index > 0, 2);
        int from = Math.min((index - 1) * size, all.size());
        return m("count", all.size(), "list", all.subList(from, Math.min(from + size, all.size())));
    }

    private Object orderList(Req r) {
        return paged(orders(me(r), r.p("orderStatus")).stream().map(o -> m("rmgsOrderId", o.id, "borrower", o.borrower,
                "orderStatus", Store.STATUS[o.status], "loanApplyAmount", num(o.amount), "fee", num(o.fee),
                "applyUserName", s.users.get(o.user).name, "applyDate", o.time)).collect(Collectors.toList()), r);
    }

    /** Home figures: this agent's orders (all, loaned, refused/failed) and the platform's, today and in all. */
    private Object myInfo(Req r) {
        User u = me(r);
        int per = 0, perSuc = 0, perFail = 0, plat = 0, platSuc = 0, platToday = 0, platSucToday = 0;
        double amountToday = 0, amountAll = 0;
        long today = Store.startOfToday();
        for (Order o : s.orders) {
            boolean loaned = o.status == 6, isToday = o.time >= today;
            if (o.user.equals(u.id)) {
                per++;
                perSuc += loaned ? 1 : 0;
                perFail += o.status >= 7 ? 1 : 0;
            }
            plat++;
            platToday += isToday ? 1 : 0;
            platSuc += loaned ? 1 : 0;
            platSucToday += loaned && isToday ? 1 : 0;
            amountAll += loaned ? o.amount : 0;
            amountToday += loaned && isToday ? o.amount : 0;
        }
        return m("orderNumPer", String.valueOf(per), "orderNumPerSuc", String.valueOf(perSuc), "orderNumPerFail", perFail,
                "orderNumPlat", plat, "orderNumPlatSuc", platSuc, "orderNumPlatToday", platToday,
                "orderNumPlatSucToday", platSucToday, "loanAmountPlatToday", num(amountToday),
                "loanAmountPlatAll", num(amountAll), "userPicturePath", u.imageId);
    }

    /** The platform's 20 latest loaned orders. */
    private Object top20(Req r) {
        me(r);
        return m("list", s.orders.stream().filter(o -> o.status == 6).sorted(NEWEST)
                .limit(20).map(o -> m("oderTime", o.time, "userName", o.borrower, "loanName", o.product)).collect(Collectors.toList()));
    }

    private Object orderNotify(Req r) {
        User u = me(r);
        check("orderNotifySw".equals(r.p("type")) && List.of("true", "false").contains(r.p("status")), 2);
        u.notify = Boolean.parseBoolean(r.p("status"));
        return m("orderNotifySw", u.notify);
    }

    /** The agent's fee records (FeeInfo), newest loan first. */
    private List<Map<String, Object>> fees(User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Fee f : s.seed.fees) {
            Order o = s.order(f.order);
            if (f.to.equals(u.id) && o != null) {
                User owner = s.users.get(o.user);
                list.add(m("loanDate", o.time, "loanAmount", num(o.amount), "phone", owner.phone,
                        "applyUserName", owner.name, "teamType", f.type, "fee", num(f.fee)));
            }
        }
        list.sort(Comparator.comparingLong((Map<String, Object> f) -> (Long) f.get("loanDate")).reversed());
        return list;
    }

    private Object fee(Req r) {
        User u = me(r);
        double all = 0, month = 0;
        for (Map<String, Object> f : fees(u)) {
            double fee = ((Number) f.get("fee")).doubleValue();
            all += fee;
            month += (Long) f.get("loanDate") >= Store.startOfMonth() ? fee : 0;
        }
        return m("accountAmount", num(all), "currentMonthAmount", num(month), "userLevel", u.level);
    }

    private Object teamCount(Req r) {
        List<User> members = s.members(me(r));
        long month = members.stream().filter(u -> u.created >= Store.startOfMonth()).count();
        return m("memberSum", String.valueOf(members.size()), "currentMonthSum", String.valueOf(month));
    }

    private Object teamList(Req r) {
        return m("list", s.members(me(r)).stream().sorted(Comparator.comparingLong((User u) -> u.created).reversed())
                .map(u -> m("loginName", u.phone, "userName", u.name, "acertFlag", "1".equals(u.cert) ? "1" : "2",
                        "createdDate", u.created, "teamMemberSum", s.members(u).size())).collect(Collectors.toList()));
    }

    /** Three groups of {problem, url}; each url is the answer's page on this server. */
    private Object help(Req r) {
        List<Object> groups = new ArrayList<>();
        int n = 0;
        for (List<Help> group : s.seed.help) {
            List<Object> list = new ArrayList<>();
            for (Help h : group) {
                list.add(m("problem", h.q, "url", server.base + "h5/help?id=" + n++));
            }
            groups.add(list);
        }
        return m("list", groups);
    }

    /** regUrl = the invitation page for this agent; qrCode = hex of a PNG QR code of it. */
    private Object qrCode(Req r) {
        String url = server.base + "h5/reg?agent=" + me(r).id;
        try {
            BitMatrix bits = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage img = new BufferedImage(bits.getWidth(), bits.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < bits.getWidth(); x++) {
                for (int y = 0; y < bits.getHeight(); y++) {
                    img.setRGB(x, y, bits.get(x, y) ? 0 : 0xFFFFFF);
                }
            }
            return m("qrCode", Hex.encodeHexString(Store.png(img)), "regUrl", url);
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
    }

    /** version/check (osType, oldVersion): the seed's latest version when newer, else 1400. */
    private Object version(Req r) {
        String latest = s.seed.version.get("version");
        check(!empty(r.p("osType")), 1401);
        check(!empty(r.p("oldVersion")), 1402);
        check(newer(latest, r.p("oldVersion")), 1400);
        return m("version", latest, "url", server.base + "h5/app?v=" + latest, "content", s.seed.version.get("content"));
    }

    /** Dotted versions compared number by number. */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Math.max(0, parse(i < x.length ? x[i] : "0")) - Math.max(0, parse(i < y.length ? y[i] : "0"));
            if (d != 0) {
                return d > 0;
            }
        }
        return false;
    }
}
