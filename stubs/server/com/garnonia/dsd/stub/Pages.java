// Stand-in for the app's server (the real one can't be had), written from the app's request and
// response classes and HybridActivity.parseUrl: the server's own web pages under /h5/ — order entry
// (sysCfg.inputOrderPageUrl), help answers (qa/list urls), fee rules (protocolUrl) and the update
// page (version/check url).
package com.garnonia.dsd.stub;

import com.garnonia.dsd.stub.StubServer.Req;
import com.garnonia.dsd.stub.Store.Help;
import com.garnonia.dsd.stub.Store.Order;
import com.garnonia.dsd.stub.Store.User;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

final class Pages {

    /** The JavaScript interface name under which the app's NativeCall is offered to the page. */
    static final String BRIDGE = "NativeCall";
    /** The literal HybridActivity signs the page URL with. */
    static final String PAGE_SECRET = "SIGN_SECRET_PLACEHOLDER";
    private static final String[] URL_FIELDS = {"clientNo", "os", "version", "agentName", "agentPhone", "channelID", "sign"};

    private static final Object[] BAD_SIGN = html(403, "入件", "<p class=\"err\">链接签名无效，请从APP重新进入。</p>");
    private final StubServer server;
    private final Store s;

    Pages(StubServer server) {
        this.server = server;
        this.s = server.store;
    }

    Object[] page(String path, String method, Req r) {
        boolean post = "POST".equals(method);
        switch (path) {
            case "order":
                return post ? submitOrder(r) : orderPage(r);
            case "help":
                List<Help> all = new ArrayList<>();
                s.seed.help.forEach(all::addAll);
                int id = Api.parse(r.p("id"));
                if (id < 0 || id >= all.size()) {
                    return html(404, "帮助", "<p>没有这个问题。</p>");
                }
                return html(200, all.get(id).q, "<p>" + esc(all.get(id).a) + "</p>");
            case "rule":
                return html(200, "费用规则", "<p>" + esc(s.seed.feeRule).replace("\n", "</p><p>") + "</p>");
            case "app":
                String v = String.valueOf(r.p("v"));
                return v.equals(s.seed.version.get("version"))
                        ? html(200, "版本 " + v, "<p>" + esc(s.seed.version.get("content")).replace("\n", "</p><p>") + "</p>")
                        : html(404, "版本", "<p>没有这个版本。</p>");
            default:
                return null;
        }
    }

    static String esc(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static Object[] html(int status, String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title) + "</title>"
                + "<style>body{font-family:sans-serif;margin:16px}label{display:block;margin:12px 0 4px}"
                + "input,select,button{font-size:16px;width:100%;box-sizing:border-box;padding:8px}"
                + "button{margin-top:16px}.err{color:#c00}td{padding:4px 8px}</style></head><body><h2>" + esc(title)
                + "</h2>" + body + "</body></html>";
        return new Object[] {status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8)};
    }

    /** Base64 of prefix + value + "0" → prefix + value; null when it is not that (or absent). */
    private static String field(String b64) {
        try {
            String s = new String(Base64.getMimeDecoder().decode(b64.replace('-', '+').replace('_', '/')), StandardCharsets.UTF_8);
            return s.endsWith("0") ? s.substring(0, s.length() - 1) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The agent of a page URL made by HybridActivity.parseUrl, or null: the prefix is whatever
     * precedes a known user id in clientNo; sign = MD5(channelID + userId + name + phone + secret).
     */
    private User agent(Req r) {
        String id = field(r.p("clientNo")), name = field(r.p("agentName")), phone = field(r.p("agentPhone"));
        if (id == null || name == null || phone == null) {
            return null;
        }
        for (User u : s.users.values()) {
            int prefix = id.length() - u.id.length();
            if (prefix >= 0 && id.endsWith(u.id) && phone.length() >= prefix && name.length() >= prefix
                    && phone.substring(prefix).equals(u.phone)
                    && Store.md5(r.p("channelID") + u.id + name.substring(prefix) + u.phone + PAGE_SECRET).equals(r.p("sign"))) {
                return u;
            }
        }
        return null;
    }

    private Object[] orderPage(Req r) {
        User u = agent(r);
        if (u == null) {
            return BAD_SIGN;
        }
        String orderId = r.p("id_request");
        if (orderId == null) {
            return orderForm(u, r, "");
        }
        Order o = s.order(orderId);
        if (o == null || !o.user.equals(u.id)) {
            return html(404, "订单", "<p>没有这个订单。</p>");
        }
        return html(200, "订单 " + o.id, "<table>"
                + row("借款人", o.borrower) + row("产品", o.product) + row("借款金额", String.valueOf(Api.num(o.amount)))
                + row("状态", Store.STATUS[o.status]) + row("佣金", String.valueOf(Api.num(o.fee)))
                + row("申请时间", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(o.time))) + "</table>");
    }

    private static String row(String name, String value) {
        return "<tr><td>" + name + "</td><td>" + esc(value) + "</td></tr>";
    }

    private Object[] orderForm(User u, Req r, String error) {
        StringBuilder b = new StringBuilder("<p>入件人：" + esc(u.name) + "（" + esc(u.phone) + "）</p>");
        b.append("<p class=\"err\">").append(error).append("</p>");
        b.append("<form method=\"post\" enctype=\"multipart/form-data\" action=\"order\">");
        for (String name : URL_FIELDS) {
            b.append("<input type=\"hidden\" name=\"").append(name).append("\" value=\"").append(esc(r.p(name))).append("\">");
        }
        b.append("<label>借款人</label><input name=\"borrower\" required value=\"").append(esc(nz(r.p("borrower")))).append("\">");
        b.append("<label>借款金额（元）</label><input name=\"amount\" type=\"number\" min=\"1\" required value=\"")
                .append(esc(nz(r.p("amount")))).append("\">");
        b.append("<label>产品</label><select name=\"product\">");
        for (String p : s.seed.products) {
            b.append("<option").append(p.equals(r.p("product")) ? " selected" : "").append(">").append(esc(p)).append("</option>");
        }
        b.append("</select><label>证件照片</label><input type=\"file\" name=\"photo\" accept=\"image/*\">");
        b.append("<button type=\"submit\">提交</button></form>");
        return html(200, "入件", b.toString());
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private Object[] submitOrder(Req r) {
        User u = agent(r);
        if (u == null) {
            return BAD_SIGN;
        }
        String borrower = nz(r.p("borrower")).trim();
        double amount;
        try {
            amount = Double.parseDouble(nz(r.p("amount")));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (borrower.isEmpty() || amount <= 0 || !s.seed.products.contains(r.p("product"))) {
            return orderForm(u, r, "请填写借款人、借款金额并选择产品。");
        }
        Order o = s.createOrder(u, borrower, amount, r.p("product"));
        String call = "if(window." + BRIDGE + "){" + BRIDGE + ".showLoanList('" + o.id + "');}";
        return html(200, "提交成功", "<p>订单 " + o.id + " 已提交：" + esc(borrower) + "，" + Api.num(amount) + " 元。</p>"
                + "<button onclick=\"" + call + "\">查看我的订单</button><script>window.onload=function(){" + call + "};</script>");
    }
}
