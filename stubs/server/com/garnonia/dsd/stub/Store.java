// Stand-in for the app's server (the real one can't be had), written from the app's request and
// response classes (src/main/java/com/garnonia/dsd/http): its in-memory state, loaded from seed.json.
package com.garnonia.dsd.stub;

import com.google.gson.Gson;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.apache.commons.codec.binary.Hex;

final class Store {

    /** The app's myorder_status_list, index = status. */
    static final String[] STATUS = {"已提交", "待审核", "审核中", "退回补充", "待补件", "资料退回",
            "已放款", "审核拒绝", "已取消", "已关闭", "放款失败"};
    /** orderStatus param 1..4 → status indexes. */
    static final List<List<Integer>> GROUPS = List.of(List.of(), List.of(0, 1, 2), List.of(3, 4, 5), List.of(6), List.of(7, 8, 9, 10));
    static final long DAY = 86400000L, OTP_LIFE = 5 * 60000L;

    static final class User {
        String id, phone, password, name, level = "1", cert = "", certNo, industry = "", living = "",
                leader, comment = "";
        boolean photo, notify;
        int joined;
        // run time
        String pwd, imageId = "";
        long created;
        int errorTime;
        boolean locked, uploadCert;
        byte[] certBytes;
        List<String> uploads = new ArrayList<>();
    }

    static final class Order {
        String id, user, borrower, product;
        double amount, fee;
        int status, d, m;
        long time;
    }

    static final class Fee {
        String to, order, type;
        double fee;
    }

    static final class Card {
        int id;
        String user, prefix, last4, bank, accountName, city, branch;
    }

    static final class Help {
        String q, a;
    }

    static final class Seed {
        Map<String, String> version;
        Map<String, List<Map<String, String>>> dictionaries;
        List<String> products;
        String feeRule;
        List<User> users;
        List<Card> cards;
        List<Order> orders;
        List<Fee> fees;
        List<List<Help>> help;
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    final String aesKey = System.getenv("DSD_AES_KEY");
    Seed seed;
    final Map<String, User> users = new LinkedHashMap<>();
    final List<Order> orders = new ArrayList<>();
    final List<Card> cards = new ArrayList<>();
    final Map<String, String> tokens = new HashMap<>();          // token → user id
    final Map<String, String> securityCodes = new HashMap<>();   // code → user id
    final Map<String, String[]> otps = new HashMap<>();          // type:phone → {code, expiry}
    final Map<String, String> lastCodes = new HashMap<>();       // phone → last code
    final Map<String, byte[]> images = new HashMap<>();          // stored path → bytes
    int nextUser, nextOrder, nextCard;

    /** Wall time through java.time, which Robolectric's clock does not replace. */
    static long now() {
        return Instant.now().toEpochMilli();
    }

    static long startOfToday() {
        return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static long startOfMonth() {
        return LocalDate.now().withDayOfMonth(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    void load() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(in, Seed.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        users.clear(); orders.clear(); cards.clear(); tokens.clear(); securityCodes.clear();
        otps.clear(); lastCodes.clear(); images.clear();
        nextUser = nextOrder = nextCard = 0;
        long now = now();
        for (User u : seed.users) {
            u.pwd = sha256(u.password);
            u.created = now - u.joined * DAY;
            u.uploads = new ArrayList<>();
            if (u.certNo != null && aesKey != null) {
                u.certBytes = aes(Cipher.ENCRYPT_MODE, u.certNo.getBytes(StandardCharsets.UTF_8));
                u.uploadCert = true;
            }
            if (u.photo) {
                u.imageId = storeImage(u, placeholderPhoto());
            }
            users.put(u.id, u);
            nextUser = Math.max(nextUser, Integer.parseInt(u.id) + 1);
        }
        for (Order o : seed.orders) {
            // d days ago, m minutes earlier; today's orders stay within today
            o.time = now - o.d * DAY - o.m * 60000L;
            if (o.d == 0) {
                o.time = Math.max(o.time, startOfToday());
            }
            orders.add(o);
            nextOrder = Math.max(nextOrder, Integer.parseInt(o.id.substring(2)) + 1);
        }
        for (Card c : seed.cards) {
            cards.add(c);
            nextCard = Math.max(nextCard, c.id + 1);
        }
    }

    User byPhone(String phone) {
        return users.values().stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
    }

    Order order(String id) {
        return orders.stream().filter(o -> o.id.equals(id)).findFirst().orElse(null);
    }

    List<User> members(User leader) {
        return users.values().stream().filter(u -> leader.id.equals(u.leader)).collect(Collectors.toList());
    }

    String industryName(String key) {
        return seed.dictionaries.get("industryInfo").stream().filter(item -> item.get("dicKey").equals(key))
                .map(item -> item.get("dicValue")).findFirst().orElse(null);
    }

    String newToken(User u) {
        String token = randomHex(16);
        tokens.put(token, u.id);
        return token;
    }

    /** Sends an SMS code: 0, or 22 bad phone, 20 known phone for reg, 21 unknown for chgPwd, 2 other type. */
    int sendCode(String phone, String type) {
        boolean known = byPhone(phone) != null;
        int refused = phone == null || !phone.matches("1\\d{10}") ? 22 : "reg".equals(type) ? (known ? 20 : 0)
                : "chgPwd".equals(type) ? (known ? 0 : 21) : 2;
        if (refused != 0) {
            return refused;
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        otps.put(type + ":" + phone, new String[] {code, String.valueOf(now() + OTP_LIFE)});
        lastCodes.put(phone, code);
        System.out.println("[sms] " + phone + " " + code);
        return 0;
    }

    /** Checks and, when right, uses up a code: 0, 104 none sent, 105 expired, 106 wrong. */
    int useCode(String type, String phone, String vCode) {
        String[] otp = otps.get(type + ":" + phone);
        int code = otp == null ? 104 : Long.parseLong(otp[1]) < now() ? 105 : otp[0].equals(vCode) ? 0 : 106;
        if (code == 0) {
            otps.remove(type + ":" + phone);
        }
        return code;
    }

    /** Registers a phone with its encoded password: 0 or an error code. */
    int register(String phone, String vCode, String pwd) {
        int code = phone == null || pwd == null || pwd.isEmpty() ? 2 : byPhone(phone) != null ? 1002 : useCode("reg", phone, vCode);
        if (code != 0) {
            return code;
        }
        User u = new User();
        u.id = String.valueOf(nextUser++);
        u.phone = phone;
        u.name = phone;  // no real name before certification
        u.pwd = pwd;
        u.created = now();
        users.put(u.id, u);
        return 0;
    }

    Order createOrder(User u, String borrower, double amount, String product) {
        Order o = new Order();
        o.id = String.format("RM%05d", nextOrder++);
        o.user = u.id;
        o.borrower = borrower;
        o.amount = amount;
        o.product = product;
        o.time = now();
        orders.add(o);
        return o;
    }

    String storeImage(User u, byte[] bytes) {
        String path = "/upload/card/" + u.id + "/" + (u.uploads.size() + 1) + ".jpg";
        images.put(path, bytes);
        u.uploads.add(path);
        return path;
    }

    /** AES/CBC/PKCS5Padding with key = IV = DSD_AES_KEY, as the app's AesCipher; null when it fails. */
    byte[] aes(int mode, byte[] data) {
        try {
            byte[] key = Hex.decodeHex(aesKey);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    /** Hex AES from the app → plain text, or null. */
    String decryptHex(String hex) {
        byte[] plain = unhex(hex) == null ? null : aes(Cipher.DECRYPT_MODE, unhex(hex));
        return plain == null ? null : new String(plain, StandardCharsets.UTF_8);
    }

    static byte[] unhex(String hex) {
        try {
            return Hex.decodeHex(hex);
        } catch (Exception e) {
            return null;
        }
    }

    static String digest(String algorithm, String s) {
        try {
            return Hex.encodeHexString(MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's PasswordEncoder: SHA-256, lowercase hex. */
    static String sha256(String s) {
        return digest("SHA-256", s);
    }

    static String md5(String s) {
        return digest("MD5", s);
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return Hex.encodeHexString(b);
    }

    /** The seed agents' ID photo: a plain card-coloured PNG. */
    static byte[] placeholderPhoto() {
        BufferedImage img = new BufferedImage(432, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xCFE3F5));
        g.fillRect(0, 0, 432, 300);
        g.dispose();
        return png(img);
    }

    static byte[] png(BufferedImage img) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
