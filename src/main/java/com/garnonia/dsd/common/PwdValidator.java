/*
 * Stateless singleton. The checks use String.matches, which must match the whole input, and all of
 * them return false for null; the format methods return null or short input unchanged.
 */
package com.garnonia.dsd.common;

/**
 * 手机号、密码、姓名、身份证号的校验与脱敏显示
 */
public class PwdValidator {

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    private static PwdValidator instance;

    private PwdValidator() {
    }

    public static synchronized PwdValidator getInstance() {
        if (instance == null) {
            instance = new PwdValidator();
        }
        return instance;
    }

    /**
     * 11 位数字，以 1 开头
     */
    public boolean isValidPhone(String phone) {
        // Because the whole string must match, " 13800000001" with a leading space fails, and so
        // does a 12-digit number.
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * 8-16 位字母和数字，两者都要有
     */
    public boolean isValidPwd(String pwd) {
        // The two lookaheads demand at least one digit and one letter, and the class allows
        // nothing else: "abc12345" passes, while "abcdefgh" and "abc_1234" fail.
        return pwd != null && pwd.matches("(?=.*[0-9])(?=.*[a-zA-Z])[0-9a-zA-Z]{8,16}");
    }

    /**
     * 2-15 个汉字或字母
     */
    public boolean isValidName(String name) {
        return name != null && name.matches("[\\u4e00-\\u9fa5a-zA-Z]{2,15}");
    }

    /**
     * 18 位身份证号（GB 11643），末位校验码须正确
     */
    public boolean isValidIdCard(String idCard) {
        // Seventeen digits followed by a digit or an X in either case; anything else fails before
        // the checksum is computed.
        if (idCard == null || !idCard.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        // The weighted sum of the first 17 digits mod 11 picks the expected last character; for
        // 11010119900307123? the sum is 174, 174 % 11 is 9, and ID_CHECK_CODES.charAt(9) is '3'.
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // toUpperCase lets a trailing 'x' match 'X'.
        return ID_CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
    }

    /**
     * 隐藏中间 4 位：13800000001 → 138****0001
     */
    public String formatPhone(String phone) {
        // A value shorter than 7 characters comes back as it is.
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * 只显示前 4 位和后 4 位：110101199003071234 → 1101**********1234
     */
    public String formatIdCardNo(String idCard) {
        // Eight characters or fewer come back unmasked; otherwise length − 8 stars replace the
        // middle, so 18 characters give 10 stars.
        if (idCard == null || idCard.length() <= 8) {
            return idCard;
        }
        StringBuilder sb = new StringBuilder(idCard.substring(0, 4));
        for (int i = 8; i < idCard.length(); i++) {
            sb.append('*');
        }
        return sb.append(idCard.substring(idCard.length() - 4)).toString();
    }
}
