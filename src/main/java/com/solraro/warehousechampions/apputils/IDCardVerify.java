/*
 * Validates identity numbers by format first, then by province prefix and calendar date of birth,
 * and for 18-character numbers also by a weighted checksum. verify is an instance method that
 * picks the checks by length. Short-circuiting stops at the first failed check.
 */
package com.solraro.warehousechampions.apputils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 类功能：居民身份证号码校验。18 位号码校验地区码、出生日期和末位校验码；15 位旧号码校验地区码和出生日期
 */
public class IDCardVerify {

	/** 省级地区码（号码前两位） */
	private static final String K_PROVINCE_CODES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,"
			+ "50,51,52,53,54,61,62,63,64,65,71,81,82,91,";
	/** 前 17 位的加权因子 */
	private static final int[] K_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** 加权和除以 11 的余数对应的校验码 */
	private static final String K_CHECK_CODES = "10X98765432";

	/**
	 * 方法功能：号码是否有效
	 */
	public boolean verify(String idCard) {
		if (idCard == null) {
			return false;
		}
		// Trimming and upper-casing let a lowercase x in the last position pass.
		String id = idCard.trim().toUpperCase();
		if (id.matches("\\d{17}[\\dX]")) {
			return checkArea(id) && checkBirthday(id.substring(6, 14)) && checkCode(id);
		}
		if (id.matches("\\d{15}")) {
			// A 15-digit number carries a two-digit year, which is taken to be in the 1900s.
			return checkArea(id) && checkBirthday("19" + id.substring(6, 12));
		}
		return false;
	}

	private boolean checkArea(String id) {
		// The commas on both sides stop a code from matching digits that straddle two neighbouring
		// entries in the list.
		return K_PROVINCE_CODES.contains("," + id.substring(0, 2) + ",");
	}

	/**
	 * 出生日期须为存在的日期（yyyyMMdd），不早于 1900 年，不晚于今天
	 */
	private boolean checkBirthday(String birthday) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient parsing rejects impossible dates, such as a 13th month or a 30th of
		// February, instead of rolling them over.
		format.setLenient(false);
		try {
			Date date = format.parse(birthday);
			return date.after(format.parse("18991231")) && !date.after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}

	private boolean checkCode(String id) {
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * K_WEIGHTS[i];
		}
		// Example: seventeen 1s give a weighted sum of 100, remainder 1, so the check character
		// must be 0.
		return K_CHECK_CODES.charAt(sum % 11) == id.charAt(17);
	}
}
