/*
 * Masks personal strings with asterisks: names keep their first and last character, ID numbers
 * their first six digits, and bank cards their last four.
 */
package com.solraro.warehousechampions.apputils;

/**
 *String 替换工具类，可以对用户名，银行卡，身份证进行指定格式的替换
 * （请确保用到银行卡和身份证替换字符串兼容输入）
 */
public class StringReplaceUtil {
    /**
     * 用户名替换
     */
    public static String userNameReplaceWithStar(String oldUserName) {
        String userName = oldUserName;

        StringBuilder sBuffer = new StringBuilder();
        // Always inserts four stars whatever the length: 'Tom' gives 'T****m', and 'A' gives
        // 'A****A'.
        sBuffer.append(userName.subSequence(0, 1));
        sBuffer.append("****");
        sBuffer.append(userName.substring(userName.length() - 1));
        return sBuffer.toString();
    }

    /**
     * 按正则替换字符串：保留第1、3分组，中间替换为*
     */
    private static String replaceAction(String username, String regular) {
        // The star count is the length minus 6, so an 18-digit number yields 12 stars; these
        // replace group 2, while $1 and $3 keep the ends.
        String substring = username.substring(5, username.length() - 1);
        StringBuffer str = new StringBuffer();
        str.append("$1");
        for (int i = 0; i < substring.length(); i++) {
            str.append("*");
        }
        str.append("$3");
        String str2 = username.replaceAll(regular, str.toString());
        return str2;
    }

    /**
     * 身份证替换
     */
    public static String idCardReplaceWithStar(String id_card) {
        return (id_card == null || id_card.isEmpty()) ? null : replaceAction(id_card, "(\\d{6})(\\d+)(\\d{0})");
    }

    /**
     * 银行卡替换
     */
    public static String bankCardReplaceWithStar(String bank_card) {
        // Each digit followed by four more digits becomes '*': '6222021234' gives '******1234'.
        return (bank_card == null || bank_card.isEmpty()) ? null : bank_card.replaceAll("(?<=\\d{0})\\d(?=\\d{4})", "*");
    }
}
