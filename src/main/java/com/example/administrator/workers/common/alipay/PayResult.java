/*
 * Splits a payment result of key={value} pairs joined by semicolons into resultStatus, memo and
 * result. Each stays empty when it is absent or the input is null.
 */
package com.example.administrator.workers.common.alipay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析支付宝返回的 resultStatus={..};memo={..};result={..}
 */
public class PayResult {
    /**
     * A value ends only at a } followed by ;key={ or by the end, so inner braces survive:
     * resultStatus={9000};result={a}b} gives result a}b.
     */
    private static final Pattern FIELD = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);
    private String resultStatus = "";
    private String result = "";
    private String memo = "";

    public PayResult(String rawResult) {
        if (rawResult == null) return;
        Matcher m = FIELD.matcher(rawResult);
        while (m.find()) {
            if ("resultStatus".equals(m.group(1))) resultStatus = m.group(2);
            else if ("result".equals(m.group(1))) result = m.group(2);
            else if ("memo".equals(m.group(1))) memo = m.group(2);
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
