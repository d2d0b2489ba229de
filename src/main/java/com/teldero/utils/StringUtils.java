/*
 * Collects static text helpers. They check for empty text and valid email and phone formats, and
 * parse numbers with fallback values. They mask phone numbers, cap counts, and build HTML snippets
 * for comments and links. Other helpers do DES encryption and decryption to and from Base64, MD5
 * hex hashing, URL parameter decoding and unicode-escape expansion. Most of them swallow parse
 * errors and return a default or null instead of throwing.
 */
package com.teldero.utils;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;

import com.teldero.config.AppConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 字符串处理工具类
 *
 */

public class StringUtils {

    private final static Pattern EMAIL_PATTERN = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");


    /**
     * Treats a string made only of spaces, tabs, CR or LF as empty; other whitespace characters
     * count as content.
     */
    public static boolean isEmpty(String text) {
        if (text == null || "".equals(text))
            return true;

        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }


    public static boolean isEmail(String email) {
        if (email == null || email.trim().length() == 0)
            return false;
        // matches() requires the whole string to fit the pattern, so an address with surrounding
        // text is rejected.
        return EMAIL_PATTERN.matcher(email).matches();
    }


    public static int toInt(String str, int defValue) {
    	if(TextUtils.isEmpty(str)){
    		return defValue;
    	}
        try {
            // Strips every plus sign before parsing: "+86" gives 86 and "1+2" gives 12. Any other
            // bad input returns defValue.
            return Integer.parseInt(str.replace("+", ""));
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return defValue;
    }


    public static int toInt(Object obj) {
        // The == comparison only catches the interned empty literal; other empty strings reach
        // toInt, where the emptiness check returns 0.
        if (obj == null || obj =="")
            return 0;
        return toInt(obj.toString(), 0);
    }

    public static float toFloat(String str){
    	if(TextUtils.isEmpty(str)){
    		return 0f;
    	}
    	float defValue = 0f;
    	try {
    		defValue  = Float.parseFloat(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defValue;
    }
    
    public static float toFloat(String str, float defValue) {
        try {
        	if(TextUtils.isEmpty(str)){
        		return defValue;
        	}
        	// Unlike the one-argument toFloat, this trims first, so " 2.5 " parses as 2.5 rather
        	// than failing.
        	return Float.parseFloat(str.trim());
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return defValue;
    }


    public static long toLong(String str) 
    {
        try 
        {
            // Null, empty and non-numeric input all return 0 through the catch block.
            return Long.parseLong(str);
        } 
        catch (Exception e) 
        {
            return 0;
        }
    }


    public static boolean toBool(String boolstr) {
        try {
            // True only for "true" in any letter case; null and every other text give false.
            return Boolean.parseBoolean(boolstr);
        } catch (Exception e) {
        }
        return false;
    }


  

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String source) {
        if (!isEmpty(source))
            return Html.fromHtml(Html.fromHtml(source).toString());
        else
            return Html.fromHtml("没有描述");
    }


    public static boolean isEquals(String a, String b) {
        // The first argument must be non-null; a null second argument simply gives false.
        return a.equals(b);
    }
    
    /**
     * 空字符串""换为null返回
     * @return
     */
    public static String getString(String str){
        if(str != null && str.equals("")){
            return null;
        }
        return str;
    }


    /**
     * 是否是手机号 11位
     * @param phoneNum
     * @return
     */
    public static boolean isPhone(String phoneNum){
        if (TextUtils.isEmpty(phoneNum)){
            return false;
        }
        String phoneRegex = "[1]\\d{10}";
        // Accepts exactly 11 digits starting with 1, such as "13812345678".
        return phoneNum.matches(phoneRegex);
    }
    /**
     * 手机号中间替换成*
     * @param phoneNum
     * @return
     */
    public static String getPhone(String phoneNum){
        if (TextUtils.isEmpty(phoneNum)){
            return phoneNum;
        }
       String mPhone = "";
        try{
            // Keeps the first three and last four digits: "13812345678" becomes "138****5678".
            // Input shorter than 11 characters throws inside the try and returns "".
            mPhone = phoneNum.substring(0,3)+"****"+phoneNum.substring(7,11);
        }catch (Exception e){
            e.printStackTrace();
        }
        return mPhone;
    }
    /**
     * 转换数量
     * @param num
     * @return
     */
    public static String changeNum(String num){
        // Decides by length only, so "123456" becomes "9999+" while the five-character "12345" is
        // returned unchanged.
        if (num.length() > 5){
           return "9999+";
        }
        return num;
    }

    /**
     * 转换数量
     * @param num
     * @return
     */
    public static String changeNum(int num){
        // 10000 or more gives "9999+", while 9999 gives "9999".
        if (num >= 10000){
            return "9999+";
        }
        return num+"";
    }
     public static String desCrypto(byte[] datasource, String password) {
        try{
            SecureRandom random = new SecureRandom();
            // DESKeySpec uses the first 8 bytes of the password and throws if there are fewer;
            // that case, like any other failure, is caught and null is returned.
            DESKeySpec desKey = new DESKeySpec(password.getBytes());
            //创建一个密匙工厂，然后用它把DESKeySpec转换成SecretKey
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(desKey);
            //Cipher对象实际完成加密操作
            Cipher cipher = Cipher.getInstance("DES");
            //用密匙初始化Cipher对象
            cipher.init(Cipher.ENCRYPT_MODE, securekey, random);
            //正式执行加密操作
            return android.util.Base64.encodeToString(cipher.doFinal(datasource), Base64.DEFAULT);
        }catch(Throwable e){
        }
        return null;
    }

    /**
     * 解密
     * @param src
     * @param password
     * @return
     * @throws Exception
     */
    public static String decrypt(byte[] src, String password) throws Exception {
        // Reverses desCrypto: the input is Base64-decoded first, then decrypted with a key built
        // the same way, so the same password must be used. Failures propagate to the caller.
        byte[] encS=android.util.Base64.decode(src,Base64.DEFAULT);
        // 随机数源
        SecureRandom random = new SecureRandom();
        // 创建一个DESKeySpec对象
        DESKeySpec desKey = new DESKeySpec(password.getBytes());
        // 创建一个密匙工厂
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        // 将DESKeySpec对象转换成SecretKey对象
        SecretKey securekey = keyFactory.generateSecret(desKey);
        // Cipher对象实际完成解密操作
        Cipher cipher = Cipher.getInstance("DES");
        // 用密匙初始化Cipher对象
        cipher.init(Cipher.DECRYPT_MODE, securekey, random);
        // 真正开始解密操作
        byte[] src1=cipher.doFinal(encS);
        // Builds the string with the platform default charset.
        return new String(src1);
    }

    /**
     * MD5加密
     * @param clearString
     * @return
     */
    public static String md5(String clearString){
        byte[] digestData = null;
        try{
            // A null input or an unavailable algorithm is swallowed here, leaving digestData null
            // so the method returns null.
            digestData = MessageDigest.getInstance("MD5")
                    .digest(clearString.getBytes("UTF-8"));
        }catch(Exception e){}

        if(digestData != null){
            // Create Hex String
            StringBuilder digestHexStr = new StringBuilder(digestData.length * 2);
            for (byte b : digestData) {
                int v = b & 0xFF;
                // Pads single-digit bytes with a leading zero: 0x0a becomes "0a". The result is
                // always 32 lowercase hex characters.
                if (v < 16) {
                    digestHexStr.append("0");
                }
                digestHexStr.append(Integer.toHexString(v));
            }
            return digestHexStr.toString();
        }
        return null;
    }
    public static String getRecomment(String name,String content){
        String recomment =  "<font color=\"#007dce\">"+name + "</font>"+"回复<font color=\"#007dce\">我</font>: "+content;
        return recomment ;
    }
    public static String getMeRecomment(String name,String content){
        String recomment =  "我<font color=\"#999999\"> 回复 </font>"+name + ": "+content;
        return recomment ;
    }
    public static String getRecomment(String content){
        String recomment =  "我<font color=\"#999999\"> 评论文章</font>: "+content;
        return recomment ;
    }
    public static String getComment(String content){
        String comment =  "评论<font color=\"#007dce\"> 我: </font>"+content;
        return comment ;
    }
    public static String getZanComent(String content){
        String comment =  "<font color=\"#007dce\">我的评论: </font>"+content;
        return comment ;
    }
    public static String getWeblinkText(String content,String weblinkText){
        String weblink = content+"<font color=\"#194788\">"+weblinkText+"</font>";
        // Night mode switches only the link colour; the surrounding content is the same.
        if (AppConstants.isNightMode){
            weblink = content+"<font color=\"#007dce\">"+weblinkText+"</font>";

        }
        return weblink ;
    }
    public static String getSubString(String content,String substring){
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(substring)){
            return content;
        }
        if (content.startsWith("回复")){
            int index = content.indexOf(substring);
            // Only runs when the content starts with the reply prefix and substring occurs after
            // it. For example, "回复Tom: hi" with substring "Tom:" finds index 2 and returns "hi"
            // once trimmed.
            if (index > 0){
                try{
                    content = content.substring(index+substring.length());

                }catch (Exception e){
                    e.printStackTrace();
                }
                return content.trim();
            }
        }
        return content;
    }
/**
 * 读取inputstream流信息
 * */
    public static String inputStream2String(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int i = -1;
        // Reads one byte at a time until end of stream and leaves the stream open for the caller
        // to close.
        while ((i = is.read()) != -1) {
            baos.write(i);
        }
        return baos.toString();
    }
    /**
     * 中文描述：解码url目标参数的值(如：http://baike.baidu.com/view/2877485.htm?fr=ala0_1_1
     * 想要fr的值 用法：String param = "fr";
     * String html =
     * "http://baike.baidu.com/view/2877485.htm?fr=ala0_1_1&test=%20fsdfa";
     * System.out.println("####: " + decodeUrlString(param, html)); 结果：ala0_1_1
     */
    public static String decodeUrlString(String param, String url) {
        char[] arr = url.toCharArray();
        // Uses the first occurrence of param anywhere in the url, including the path, not just in
        // the query string.
        int startPoint = url.indexOf(param);
        StringBuffer buffer = new StringBuffer();
        // Starts on the character right after the name, the '=', and copies from the character
        // after it up to the next '&' or the end. For "...?fr=ala0&test", "fr" gives "ala0".
        for (int i = startPoint + param.length(); (i + 1) < arr.length; i++) {
            if (arr[i + 1] != '&') {
                buffer.append(arr[i + 1]);
            } else {
                break;
            }
        }
        String retUrl =decodeUrlText(buffer.toString());
        return retUrl;
    }

    /**
     * 中文说明：解码URL字符串
     *
     * @param url
     *            例 %20fsdfa
     */
    private static String decodeUrlText(String url) {
        String result = "";
        try {
            result = URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(result)) {
            return "";
        }

     // Keeps the UTF-8 result when its first character is a CJK ideograph; otherwise the raw value
     // is decoded again as GBK and that result is returned.
     Matcher m = Pattern.compile("[\u4e00-\u9fa5]").matcher(result.substring(0, 1));
        if (m.find()) {
            return result;
        }
        try {
            result = URLDecoder.decode(url, "GBK");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String unicodeToString(String unicode) {
        String tmepString = unicode;
        Pattern pattern = Pattern.compile("(\\\\u(\\p{XDigit}{4}))");
        Matcher matcher = pattern.matcher(tmepString);
        char ch;
        while (matcher.find()) {
            String tmpString = matcher.group(2);
            ch = (char) Integer.parseInt(tmpString, 16);
            String allString = matcher.group(1);
            tmepString = tmepString.replace(allString, ch + "");
        }
        return tmepString;
    }
    public static void log(String msg){
    }
    public static void log(String title,String msg){

    }
    public  static  String getShoppingNoGoods(){
        String shoppingNogds = "购物车空空如也<br><font color=\"#ff4A00\">来挑几件好货吧</font>";
        return shoppingNogds;
    }
}
