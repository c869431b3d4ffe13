/*
 * Number rounding helpers; only formatTwoDecimals returns its result, and the other methods print
 * theirs.
 */
package com.alvenix.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class FormatUtils {

	/**
	 * 四舍五入
	 * 
	 * @param d1
	 */
	public void m1(double d1) {
		BigDecimal bdl = new BigDecimal(d1);
		bdl = bdl.setScale(2, BigDecimal.ROUND_HALF_UP);
		System.out.println(bdl.doubleValue());
	}

	/**
	 * 保留小数点最后两位
	 * 
	 * @param value
	 *            需要保留的数值
	 * @return 格式化后的结果
	 */
	public static String formatTwoDecimals(double value) {
		// The pattern drops a zero integer part, so 0.5 gives ".50" and 3.14159 gives "3.14". Only
		// an exact zero, ".00", is patched to "0.00".
		DecimalFormat df = new DecimalFormat("#.00");
		String st = df.format(value);
		if (st.equals(".00")) {
			return "0.00";
		}

		return st;
	}

	public void m3(double d1) {
		System.out.println(String.format("%.2f", d1));
	}

	public void m4(double d1) {
		NumberFormat numberFormat = NumberFormat.getNumberInstance();
		numberFormat.setMaximumFractionDigits(2);
		System.out.println(numberFormat.format(d1));
	}
}
