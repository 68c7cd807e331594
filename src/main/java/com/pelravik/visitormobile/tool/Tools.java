/*
 * Static helpers for an Android visitor app: key and pattern constants, a ten-character hex code
 * that packs a timestamp and a device number into 40 bits, and its decoder with a recency check.
 * It also offers date formatting, dp and px conversion, network and input checks, and an
 * id-to-nationality lookup. getNum and paserNum share the yyMMddHHmmss dateFormat and the
 * dateLength bit widths, so a change to either must be made in both. addZero and
 * binaryString2hexString do the bit padding and the hex packing.
 */
package com.pelravik.visitormobile.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.Toast;

import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class  Tools {
	public static final String XMLNAME = "save";
	public static final String USERNAME = "username";// 账户
	public static final String PASSWORD = "password";// 密码
	public static final String IS_SAVE = "isSave";// 是否记住密码
	public static final String IS_FIRST = "isFirst";// 是否第一次打开软件
	public static final String DEVICE = "decvice";// 缓存设备
	public static final String IS_FIRST_CONN = "isFirstConn";//是否第一次开启连接
	public static final String SmsSendType = "smssendtype";//短信发送方式
	/**
	 * Resolved once when the class loads; getPhotoPath appends file names straight after it, so it
	 * must end with a slash.
	 */
	public static final String PATH = Environment.getExternalStorageDirectory().toString()
			+"/visitormobile/";// 缓存文件夹
	public static final String  TimeFormat = "yyyy-MM-dd HH:mm:ss" ;
	public static final String deviceName = "Barcode Reader";//固定名称

	/**
	 * Matches exactly one digit, not a string of digits.
	 */
	public static final String numMatcher = "^[0-9]$";//数字
	public static final String idMatcher = "^\\d{15}|\\d{17}[\\dX]$";//验证身份证
	public static final String passwordMatcher = "^[A-Za-z0-9_]{3,16}$";//验证密码
	/**
	 * The {0,} quantifier lets the empty string match too.
	 */
	public static final String nameMatcher = "^[\u4e00-\u9fa5]{0,}$";//验证中文名字
	
	
	private static final String pattern = "yyMMddHHmmss";
	/**
	 * Shared by getNum and paserNum; its 12 characters form six two-digit fields.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(pattern,
			Locale.CHINA);
	/**
	 * Bit widths for year, month, day, hour, minute, second and device number. They sum to 40
	 * bits, exactly ten hex digits, and paserNum uses the first six to decode.
	 */
	private static final int[] dateLength = { 7, 4, 5, 5, 6, 6, 7 };
	
	
	/**
	 * Three-digit prefixes that isMobile compares against.
	 */
	public static final String[] number = {"134","135","136","137","138","139","150","151","152","158","159","187","188","157","147"};
	public static final String  date_pattern = "yyyy-MM-dd";
	
	/**
	 * calendar is overwritten by each paserNum call; nowCalendar is the reference date it compares
	 * against.
	 */
	private static final Calendar calendar = Calendar.getInstance(Locale.CHINA);
	private static final Calendar nowCalendar = Calendar.getInstance(Locale.CHINA);
	
	// 将当前时间和设备号编码为十位十六进制编号
	public static String getNum(String subDevice) {
		StringBuffer stringBuffer = null;
		String date = dateFormat.format(System.currentTimeMillis());

		stringBuffer = new StringBuffer();
		// Each pass takes one two-digit field. For 24-05-09 13:07:30, year 24+96=120 gives
		// 1111000, then 0101, 01001, 01101, 000111, 011110.
		for (int i = 1; i <= 6; i++) {
			String str = date.substring((i - 1) * 2, i * 2);
			if (i == 1) {
				// The year is offset by 96 here, and paserNum subtracts the same 96.
				int j = Integer.valueOf(str) + 96;
				str = new StringBuilder().append(j).toString();
			}
			stringBuffer.append(addZero(
					Integer.toBinaryString(Integer.valueOf(str)),
					dateLength[i - 1]));
		}
		// The device number fills the last 7 bits, so "12" becomes 0001100; a non-numeric value
		// makes Integer.valueOf throw.
		stringBuffer.append(addZero(
				Integer.toBinaryString(Integer.valueOf(subDevice)),
				dateLength[dateLength.length - 1]));

		StringBuffer num = new StringBuffer();
		// Ten 4-bit groups give ten uppercase hex digits; the example's first group, 1111, becomes
		// F.
		for (int i = 1; i <= 10; i++) {
			String str = stringBuffer.substring((i - 1) * 4, i * 4);
			num.append(binaryString2hexString(str).toUpperCase());
		}
		System.out.println(num.toString());

		return num.toString();
	}

	// 解析编号中的时间，判断是否为本月且三天内生成
	public static boolean paserNum(String str) {
		try {
			StringBuffer stringBuffer = new StringBuffer();
			str = str.trim();
			// Each hex character expands back to 4 bits; a non-hex character throws and the method
			// returns false.
			for (int i = 0; i < str.length(); i++) {
				int ii = Integer.parseInt(str.substring(i, i + 1), 16);
				stringBuffer.append(addZero(Integer.toBinaryString(ii), 4));
			}
			String string = stringBuffer.toString();
			StringBuffer paserBuffer = new StringBuffer();
			// Only the six time fields are read, so the trailing device bits are ignored. Each
			// value is padded to two decimal digits to rebuild the yyMMddHHmmss text.
			for (int i = 0; i < dateLength.length - 1; i++) {
				String segment = string.substring(0, dateLength[i]);
				string = string.substring(dateLength[i]);
				BigInteger bigInteger = new BigInteger(segment, 2);
				if (i == 0) {
					int j = Integer.valueOf(bigInteger.toString());
					j -= 96;
					bigInteger = BigInteger.valueOf(j);
				}
				paserBuffer.append(addZero(bigInteger.toString(), 2));
			}
			System.out.println(paserBuffer.toString());
		    calendar.setTime(dateFormat.parse(paserBuffer.toString()));
			// True only when the decoded date shares year and month with nowCalendar and
			// nowCalendar's day minus the decoded day is under 3. Any exception, such as short
			// input or a parse failure, ends in false.
			if (calendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)
					&& calendar.get(Calendar.MONTH) == nowCalendar
							.get(Calendar.MONTH)
					&& (nowCalendar.get(Calendar.DAY_OF_MONTH) - calendar
							.get(Calendar.DAY_OF_MONTH)) < 3) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	// 二进制字符串转十六进制字符串，每四位一个十六进制字符
	private static String binaryString2hexString(String bString) {
		// Null or empty input returns null.
		if (bString == null || bString.equals(""))
			return null;
		StringBuffer tmp = new StringBuffer();
		int iTmp = 0;
		// The first bit of each group is the most significant: "1011" gives 8+0+2+1=11, written as
		// "b". A length not divisible by 4 throws at the last group.
		for (int i = 0; i < bString.length(); i += 4) {
			iTmp = 0;
			for (int j = 0; j < 4; j++) {
				iTmp += Integer.parseInt(bString.substring(i + j, i + j + 1)) << (4 - j - 1);
			}
			tmp.append(Integer.toHexString(iTmp));
		}
		return tmp.toString();
	}

	// 左侧补零至指定长度
	public static String addZero(String str, int length) {
		StringBuffer sBuffer = new StringBuffer();
		// Pads on the left up to length, and longer input comes back unchanged; for example
		// ("101", 5) gives "00101".
		for (int i = 0; i < length - str.length(); i++) {
			sBuffer.append("0");
		}
		sBuffer.append(str);
		return sBuffer.toString();
	}

	public static String subDeviceNum(String device) {
		System.out.println(device.substring(device.length() - 2,
				device.length()));
		// A name shorter than two characters throws.
		return device.substring(device.length() - 2, device.length());
	}

	public static void toast(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	// 判断是否连接网络
	public static boolean isNetworkConnected(Context context) {
		  ConnectivityManager cm =
		         (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 
		    NetworkInfo network = cm.getActiveNetworkInfo();  
		    // With no active network the result is false; otherwise it is whether that network is
		    // available.
		    if (network != null) {  
		        return network.isAvailable();  
		    }  
		    return false;  
	}

	// 判断字符串是否含有特殊符号
	public static boolean isContainsSign(String str) {
		// A plain list of characters checked one at a time, not a regex; any single occurrence
		// returns true.
		String regEx = "!@#$%^&*(<>?/|\\;:'\"";
		for (int i = 0; i < regEx.length(); i++) {
			if (str.indexOf(regEx.charAt(i)) >= 0) return true;
		}
		return false;
	}

	public static boolean isMobile(String tel) {

		// Only the first three characters are compared with the prefixes, and input shorter than
		// three throws.
		String s = tel.substring(0, 3);
		System.out.println(s);
		boolean isMobile = false;
		for(String str:Tools.number){
			if(str.equals(s))return isMobile = true;
		}
		return isMobile;
	}

	// 获取缓存图片的路径
	public static String getPhotoPath(String photoName) {
		return Tools.PATH + photoName;
	}

	// 获取图片的名字
	public static String getPhotoName() {
		return System.currentTimeMillis() + ".jpg";
	}

	// 获取日期
	public static String getCurrentTime() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TimeFormat);
		return simpleDateFormat.format(System.currentTimeMillis());
	}

	// 获取当前日期开始时间
	public static String get00Time(){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TimeFormat);
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Hour, minute and second are set to zero; milliseconds stay, but TimeFormat does not
		// print them.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		System.out.println(simpleDateFormat.format(calendar.getTime()));
		return simpleDateFormat.format(calendar.getTime());
	}
	
	// 对日期进行格式化
	public static String format(String data) {
		SimpleDateFormat oldformat = new SimpleDateFormat("yyyyMMdd");
		Date date = null;
		try {
			// On unparsable input the stack trace is printed and date is still null when it
			// reaches newformat. For valid input, "20240509" becomes "2024.05.09".
			date = oldformat.parse(data);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat newformat = new SimpleDateFormat("yyyy.MM.dd");
		return newformat.format(date);
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values to the nearest integer: 3dp at density
		// 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding the other way: 5px at density 1.5 is 3.33, plus 0.5 is 3.83, cast to 3.
		return (int) (pxValue / scale + 0.5f);
	}
	//获取民族
	public static String SelectNation(int id){
		// Ids 0, 1 and any id outside 0 to 58 all return this initial value.
		String nation = "汉族";
		switch(id){
		case 0:nation = "汉族";break;
		case 1:nation = "汉族";break;
		case 2:nation = "蒙古族";break;
		case 3:nation = "回族";break;
		case 4:nation = "藏族";break;
		case 5:nation = "维吾尔族";break;		
		case 6:nation = "苗族";break;
		case 7:nation = "彝族";break;
		case 8:nation = "壮族";break;
		case 9:nation = "布依族";break;
		case 10:nation = "朝鲜族";break;
		case 11:nation = "满族";break;
		case 12:nation = "侗族";break;
		case 13:nation = "瑶族";break;
		case 14:nation = "白族";break;
		case 15:nation = "土家族";break;
		case 16:nation = "哈尼族";break;
		case 17:nation = "哈萨克族";break;
		case 18:nation = "傣族";break;
		case 19:nation = "黎族";break;
		case 20:nation = "傈僳族";break;
		case 21:nation = "佤族";break;
		case 22:nation = "畲族";break;
		case 23:nation = "高山族";break;
		case 24:nation = "拉祜族";break;
		case 25:nation = "水族";break;
		case 26:nation = "东乡族";break;
		case 27:nation = "纳西族";break;
		case 28:nation = "景颇族";break;
		case 29:nation = "柯尔克孜族";break;
		case 30:nation = "土族";break;
		case 31:nation = "达斡尔族";break;
		case 32:nation = "仫佬族";break;
		case 33:nation = "羌族";break;
		case 34:nation = "布朗族";break;
		case 35:nation = "撒拉族";break;
		case 36:nation = "毛南族";break;
		case 37:nation = "仡佬族";break;
		case 38:nation = "锡伯族";break;
		case 39:nation = "阿昌族";break;
		case 40:nation = "普米族";break;
		case 41:nation = "塔吉克族";break;
		case 42:nation = "怒族";break;
		case 43:nation = "乌孜别克族";break;
		case 44:nation = "俄罗斯族";break;
		case 45:nation = "鄂温克族";break;
		case 46:nation = "德昂族";break;
		case 47:nation = "保安族";break;
		case 48:nation = "裕固族";break;
		case 49:nation = "京族";break;
		case 50:nation = "塔塔尔族";break;
		case 51:nation = "独龙族";break;
		case 52:nation = "鄂伦春族";break;
		case 53:nation = "赫哲族";break;
		case 54:nation = "门巴族";break;
		case 55:nation = "珞巴族";break;
		case 56:nation = "基诺族";break;
		case 57:nation = "其他";break;
		case 58:nation = "外国血统";break;
		default:nation = "汉族";
		}
		
		return nation;
	}
	
}
