/*
 * Builds the payment parameter string for a Model and its MD5 signature. joinParams writes
 * eighteen fields in a fixed order as NAME=value pairs joined by &, getSign hashes that string
 * with the key appended, and buildPayParams appends the SIGN already held by the model, so that
 * value must be set first. Changing any field name or the order changes the signed string and so
 * the signature.
 */
package com.seldato.mykitchen.support.utils.yipay;

import com.seldato.mykitchen.model.bean.Model;

import java.security.MessageDigest;

/**
 * 翼支付参数拼接与 MD5 签名
 */
public class ParamsUtil {

    /**
     * 拼接参与签名的参数
     */
    private static String joinParams(Model model) {
        StringBuilder sb = new StringBuilder();
        // Values are appended as they are, without URL encoding, and a null object value appears
        // as the text "null".
        sb.append("SERVICE=").append(model.getSERVICE())
                .append("&ACCOUNTID=").append(model.getACCOUNTID())
                .append("&CUSTOMERID=").append(model.getCUSTOMERID())
                .append("&USERIP=").append(model.getUSERIP())
                .append("&ORDERTIME=").append(model.getORDERTIME())
                .append("&ORDERVALIDITYTIME=").append(model.getORDERVALIDITYTIME())
                .append("&ORDERAMOUNT=").append(model.getORDERAMOUNT())
                .append("&PRODUCTAMOUNT=").append(model.getPRODUCTAMOUNT())
                .append("&ATTACHAMOUNT=").append(model.getATTACHAMOUNT())
                .append("&CURTYPE=").append(model.getCURTYPE())
                .append("&BUSITYPE=").append(model.getBUSITYPE())
                .append("&PRODUCTID=").append(model.getPRODUCTID())
                .append("&PRODUCTDESC=").append(model.getPRODUCTDESC())
                .append("&SUBJECT=").append(model.getSUBJECT())
                .append("&SWTICHACC=").append(model.getSWTICHACC())
                .append("&OTHERFLOW=").append(model.getOTHERFLOW())
                .append("&DIVDETAILS=").append(model.getDIVDETAILS())
                .append("&SIGNTYPE=").append(model.getSIGNTYPE());
        return sb.toString();
    }

    /**
     * 签名：参数串加商户密钥后取 MD5(大写十六进制)
     */
    public static String getSign(Model model, String key) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // The key is added as a final &KEY= pair and the whole string is encoded as UTF-8
            // before hashing.
            byte[] bytes = md5.digest((joinParams(model) + "&KEY=" + key).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff and %02X gives two upper-case hex digits per byte, e.g. byte
                // -1 becomes "FF" and 10 becomes "0A", so the digest yields 32 characters.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure yields an empty signature instead of an exception.
            return "";
        }
    }

    /**
     * 支付参数：参数串加签名
     */
    public static String buildPayParams(Model model) {
        return joinParams(model) + "&SIGN=" + model.getSIGN();
    }
}
