/*
 * Static helpers for the rest of the app: whole-string format checks for user input, date and
 * number arithmetic, device identity queries, and two UI helpers for dialing and numeric text
 * fields. The methods keep no state and do not call each other. getPhoneImei reads the application
 * instance, so it only works after the application's onCreate has run.
 */
package com.solraro.warehousechampions.apputils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import com.solraro.warehousechampions.frame.GeneralApplication;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

/**
 * 类功能：常用工具方法
 */
public class AppUtils {

	/**
	 * 方法功能：取得程序版本名
	 */
	public static String getVersionName(Context context) {
		// If the package lookup fails, the exception is printed and an empty version name is
		// returned instead of throwing.
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 方法功能：两个日期（yyyy-MM-dd）相差的天数
	 */
	public static int getDaysOfTwoDate(String from, String to) throws Exception {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Parse errors reach the caller. A "to" earlier than "from" gives a negative count.
		long diff = sdf.parse(to).getTime() - sdf.parse(from).getTime();
		// Integer division truncates toward zero: from the 1st to the 3rd of a month the
		// millisecond difference is two days' worth, giving 2.
		return (int) (diff / (24L * 60 * 60 * 1000));
	}

	/**
	 * 方法功能：公司名称为 2 到 50 个汉字、字母、数字或括号
	 */
	public static boolean checkCompanyName(String name) {
		// Pattern.matches must consume the whole string, so a space or any other character fails
		// it. "A1" passes and "A" is too short.
		return name != null && Pattern.matches("^[\\u4e00-\\u9fa5A-Za-z0-9()（）]{2,50}$", name);
	}

	/**
	 * 方法功能：姓名为 2 到 20 个汉字或字母，可含间隔号
	 */
	public static boolean checkUserName(String name) {
		return name != null && Pattern.matches("^[\\u4e00-\\u9fa5A-Za-z·•]{2,20}$", name);
	}

	/**
	 * 方法功能：取得路径最后的文件名
	 */
	public static String getFileNameString(String path) {
		if (path == null) {
			return "";
		}
		// With no slash, lastIndexOf gives -1 and the whole path comes back. A trailing slash
		// gives an empty string. "a/b/c.jpg" gives "c.jpg".
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * 方法功能：取得设备标识，没有 IMEI 时用 ANDROID_ID
	 */
	public static String getPhoneImei() {
		Context context = GeneralApplication.getInstance();
		String imei = null;
		// Any exception from the telephony service is swallowed so that the ANDROID_ID fallback
		// below still runs.
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (imei == null || imei.length() < 1) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// Returns an empty string when neither identifier is available.
		return imei == null ? "" : imei;
	}

	/**
	 * 方法功能：11 位手机号码，以 1 开头
	 */
	public static boolean isPhoneNumberValid(String phone) {
		// The second digit must be 3 to 9, so a number starting with 12 fails even when it has 11
		// digits.
		return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone);
	}

	/**
	 * 方法功能：密码为 6 到 18 位字母、数字或下划线
	 */
	public static boolean checkPasswordFormat(String password) {
		// Here \w covers only ASCII letters, digits and underscore, so a Chinese character or a
		// hyphen fails.
		return password != null && Pattern.matches("^\\w{6,18}$", password);
	}

	/**
	 * 方法功能：打开拨号界面并填好号码
	 */
	public static void InvokePhoneCall(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		// The new-task flag lets this start from a non-activity context such as the application.
		// ACTION_DIAL only fills in the number and places no call.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 方法功能：输入的数字不能以 0 开头（0.x 除外），也不能以小数点开头
	 */
	public static boolean checkInputNumber(String input) {
		if (input == null || input.length() < 1 || input.startsWith(".")) {
			return false;
		}
		// Only the leading characters are inspected: "05" and "0" fail, while "0.5" and "12" pass.
		return !input.startsWith("0") || input.startsWith("0.");
	}

	/**
	 * 方法功能：限制输入框只能输入数字（可带符号和小数点），且不超过 maxLength 位
	 */
	public static void FilterInputForEditText(EditText editText, int maxLength) {
		editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
		// setFilters replaces any filters already on the field, and the length limit counts the
		// sign and the decimal point as characters.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
	}

	/**
	 * 方法功能：邮箱格式检查
	 */
	public static boolean checkEmail(String email) {
		return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	/**
	 * 方法功能：保留两位小数
	 */
	public static String getReserveTwoPoint(String number) {
		// HALF_UP rounds ties away from zero: "2.345" gives "2.35", "-2.345" gives "-2.35" and "2"
		// gives "2.00". Non-numeric text throws NumberFormatException. toPlainString avoids
		// exponent notation.
		return new BigDecimal(number).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
