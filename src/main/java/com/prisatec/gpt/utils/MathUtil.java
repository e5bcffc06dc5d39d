/*
 * Rounds float ratios and values half-up through BigDecimal, formats a ratio with two decimals and
 * sums a list of floats that may contain nulls.
 */
package com.prisatec.gpt.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 数字工具类
 */
public class MathUtil {

    /**
     * 获取比值，保留两位小数
     */
    public static float getPercentValue(float score, float total) {
        // A total of 0 gives 0, as BigDecimal takes no Infinity or NaN.
        float value = total == 0 ? 0 : score / total;
        // new BigDecimal takes the float's exact binary value, so 1/3f rounds to 0.33 and 2/3f to
        // 0.67.
        BigDecimal b2 = new BigDecimal(value);
        // 保留两位小数，第二个参数为需要保留小数的位数，第三个参数为小数的舍入方式（采用四舍五入）
        value = b2.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
       return value;
    }

    /**
     * 获取比值字符串
     */
    public static String getFormatFloatStr(float score, float total) {
        // The same ratio, rounded to two places, as getPercentValue gives.
        float value = getPercentValue(score, total);

        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        if (value > 10) {
            decimalFormat = new DecimalFormat("00.00");
        }
        // The result always has two decimals: a ratio of 0.5 formats as "0.50" and 12.3 as
        // "12.30".
        String pctTipValue = decimalFormat.format(value);     //format 返回的是字符串
        return pctTipValue;
    }

    /**
     * 保留index 位小数
     */
    public static float getBigDecimal(float score, int index) {
        float value = score ;
        // A negative index rounds to the left of the decimal point: 1234.5 with -1 gives 1230. NaN
        // or infinity makes the BigDecimal constructor throw.
        BigDecimal b2 = new BigDecimal(value);
        // 保留index位小数，第二个参数为需要保留小数的位数，第三个参数为小数的舍入方式（采用四舍五入）
        value = b2.setScale(index, BigDecimal.ROUND_HALF_UP).floatValue();
         return value;
    }

    /**
     * 获取Float 数字的相加
     */
    public static float getSumFloat(List<Float> listValue){
        Float pointSum = 0.0f;
        // A null list sums to 0, and null elements are skipped.
        if(listValue != null){
            for (int i=0;i<listValue.size();i++){
                Float point = listValue.get(i);
                if(point != null){
                    pointSum = pointSum + point;
                }
            }
        }
        return pointSum;
    }


}
