/*
 * Limits typed amounts to non-negative numbers with at most two decimals. Each edit is judged from
 * the text before it and the new input. Deletions pass, and input with characters other than
 * digits and the point is dropped. A typed point is refused when a point already exists or the
 * field is empty, and a digit is refused after a lone zero. An edit that would add a third decimal
 * or push the value above Integer.MAX_VALUE keeps the replaced span instead.
 */
package com.example.administrator.workers.common.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CashierInputFilter implements InputFilter {
    //最大数字限制（保留两位小数）
    private static final int MAX_VALUE = Integer.MAX_VALUE;
    //最大小数位数（保留两位小数）
    private static final int POINTER_LENGTH = 2;

    private static final String POINTER = ".";

    private static final String ZERO = "0";

    Pattern mPattern;


    public CashierInputFilter() {
        mPattern = Pattern.compile("([0-9]|\\.)*");
    }

    /**
     * source    新输入的字符串
     * start     新输入的字符串起始下标，一般为0
     * end       新输入的字符串终点下标，一般为source长度
     * dest      输入之前文本框内容
     * dstart    原内容被替换部分的起始下标
     * dend      原内容被替换部分的终点下标
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();

        //验证删除等按键
        if (TextUtils.isEmpty(sourceText)) {
            // An empty source is a deletion; returning the empty replacement lets it go through.
            return "";
        }

        //验证非数字或者.的按键
        Matcher matcher = mPattern.matcher(source);
        if (destText.contains(POINTER)) {
            /*已有小数点时，非法字符不允许输入*/
            if (!matcher.matches()) {
                return "";
            } else {
                if (POINTER.equals(source.toString())) {
                    return "";
                }

                /*验证小数点精度，保证小数点后只能输入两位*/
                int index = destText.indexOf(POINTER);
                // Counts from the point to the edit end. For dest 12.3 typed at the end, dend is 4
                // and index is 2, so length 2 allows 12.34; one more digit gives 3 and is refused.
                int length = dend - index;
                if (length > POINTER_LENGTH) {
                    return dest.subSequence(dstart, dend);
                }
            }
        } else {
            /*这里是排除非法值走的*/
            if (!matcher.matches()) {
                return "";
            } else {
                /*小数点不能为首位*/
                if (POINTER.equals(source.toString()) && TextUtils.isEmpty(destText)) {
                    return "";
                }
                /*如果首位为0，后面就不能直接输入数字了，必须输入小数点*/
                if (!POINTER.equals(source.toString()) && ZERO.equals(destText)) {
                    return "";
                }

            }
        }

        /*如果大于最大值，就不允许继续输入*/
        double sumText = Double.parseDouble(destText + sourceText);
        if (sumText > MAX_VALUE) {
            return dest.subSequence(dstart, dend);
        }

        return source.subSequence(start, end);
    }
}
