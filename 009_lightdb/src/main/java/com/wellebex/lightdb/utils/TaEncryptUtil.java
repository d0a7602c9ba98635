/*
 * Routes encryption, decryption and digests either to SM helpers (SM2, SM3) or to AES, DES and MD5
 * helpers, and checks password strength. Most entry points read the encrypt.algorithm setting and
 * take the SM path only when it equals "SM"; any other value goes to the non-SM helper. The
 * two-argument decrypt takes the algorithm from the caller instead, and retries with the other
 * algorithm when the first one fails, so data produced under either setting can still be read.
 */
package com.wellebex.lightdb.utils;

import com.wellebex.lightdb.base.BaseConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaEncryptUtil {

    private static final Logger logger = LoggerFactory.getLogger(TaEncryptUtil.class);

    /**
     * The lookaheads require at least one digit, one lowercase letter, one uppercase letter and
     * one of @#$%^&+=, and forbid whitespace; .{8,} sets a minimum length of 8. "Abcdef1@" passes,
     * while "lightdb123" fails for lacking an uppercase letter and a special character.
     */
    private static final String PASSWORD_PATTERN = "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%^&+=])(?=\\S+$).{8,}$";

    private static Pattern pattern = Pattern.compile(PASSWORD_PATTERN);

    public static String decryptDesOrSm2(String data) throws Exception {
        String result = null;
        // Only the exact value "SM" selects SM2. Any other value uses DES with the encrypt.salt
        // setting, whereas the one-argument decrypt uses AES.
        if(StringUtils.equals("SM", BaseConfig.getConfig("encrypt.algorithm","SM"))){
            result = TaSMEncryptUtil.getSM2Decrypt(data);
        }else{
            result = TaDESUtils.decryption(data, BaseConfig.getConfig("encrypt.salt","12345678"));
        }
        return result;
    }
    /**
     * 解密
     * @param data  加密密文
     * @return
     * @throws Exception
     */
    public static String decrypt(String data) throws Exception {
        String result = null;
        if(StringUtils.equals("SM", BaseConfig.getConfig("encrypt.algorithm","SM"))){
            result = TaSMEncryptUtil.getSM2Decrypt(data);
        }else{
            result = TaAESEncryptUtils.aesDecrypt(data);
        }
        return result;
    }

    /**
     * 解密
     * @param data  解密密文
     */
    public static String decryptEnc(String data) throws Exception{
        
        // Strips the "ENC(" prefix and then drops the final character, whatever it is, so
        // "ENC(abc)" becomes "abc". Input without the prefix, including null, reaches decrypt
        // unchanged.
        if(data != null && data.startsWith("ENC(")){
			data = data.substring("ENC(".length());
			data = data.substring(0, data.length() - 1);
		}
        
        return decrypt(data);
    }


    /**
     * 解密
     * @param data           加密密文
     * @param encryptAlgorithm AES SM
     * @return               明文
     */
    public static String decrypt(String data, String encryptAlgorithm) throws Exception{
        String result = null;
        // "SM" tries SM2 first; any other value, such as "AES" or "MD5", tries AES first.
        if(StringUtils.equals("SM", encryptAlgorithm)){
            result = getSM2Decrypt(data);
        }else{
            result = getAESDecrypt(data);
        }
        return result;
    }

    /**
     * 国密解密
     * @param data
     * @return
     */
    private static String getSM2Decrypt(String data) throws Exception{
        String result = null;
        // 先国密解密
        try{
            // If SM2 fails, AES is tried. A success there only logs a warning, while a second
            // failure logs both errors and rethrows the first, SM2, exception.
            result = TaSMEncryptUtil.getSM2Decrypt(data);
        }catch (Exception e){
            // 国密解密失败，AES解密
            try{
                result =  TaAESEncryptUtils.aesDecrypt(data);
            }catch (Exception ee){
                logger.error("解密失败，解密方式：国密", e);
                logger.error("二次解密失败，解密方式：AES", ee);
                throw e;
            }
            if(logger.isWarnEnabled()){
                logger.warn("解密失败，解密方式：国密，原因：{}", e.getMessage());
            }
        }
        return result;
    }

    /**
     * AES解密
     * @param data
     * @return
     */
    private static String getAESDecrypt(String data) throws Exception{
        String result = null;
        // 先AES解密
        try{
            result = TaAESEncryptUtils.aesDecrypt(data);
        }catch (Exception e){
            // AES解密失败，再尝试国密解密
            try{
                // Mirror of the SM path: a second failure rethrows the AES exception, but a
                // successful SM2 fallback is not logged.
                result = TaSMEncryptUtil.getSM2Decrypt(data);
            }catch (Exception ee){
                logger.error("解密失败，解密方式：AES", e);
                logger.error("二次解密失败，解密方式：国密", ee);
                throw e;
            }
        }
        return result;
    }

    /**
     * 加密
     * @param data  明文密码
     * @return      国密或AES密文
     */
    public static String encrypt(String data) {
        if(StringUtils.equals("SM", BaseConfig.getConfig("encrypt.algorithm","SM"))){
            return TaSMEncryptUtil.getSM2Encrypt(data);
        }else{
            return TaAESEncryptUtils.aesEncrypt(data);
        }
    }


    /**
     * 加密
     * @param data  明文密码
     * @param encryptAlgorithm AES SM
     * @return      国密或AES密文
     */
    public static String encrypt(String data, String encryptAlgorithm) {
        if(StringUtils.equals("SM", encryptAlgorithm)){
            return TaSMEncryptUtil.getSM2Encrypt(data);
        }else{
            return TaAESEncryptUtils.aesEncrypt(data);
        }
    }

    /**
     * 签名摘要
     * @param data  明文
     * @return      SM3或MD5摘要
     */
    public static String encryptSign(String data) {
        if(StringUtils.equals("SM", BaseConfig.getConfig("encrypt.algorithm","SM"))){
            return TaSMEncryptUtil.encryptSM3(data);
        }else{
            return TaMd5Utils.getMD5(data);
        }
    }

    /**
     * 国密解密
     * @param data  加密密文
     * @return      解密后的明文
     * @throws Exception 解密异常
     */
    public static String decryptSm2(String data) throws Exception{
        // Chooses by the last character: a trailing '=' means DES with encrypt.salt, anything else
        // means SM2. An empty string also takes the DES path, because lastIndexOf returns -1 and
        // length - 1 is also -1; null throws NullPointerException.
        String plainPassword = null;
        // 以"="结尾的密文按DES解密
        if (data.lastIndexOf("=") == data.length() - 1) {
            // DES解密
            plainPassword = TaDESUtils.decryption(data, BaseConfig.getConfig("encrypt.salt","12345678"));
        } else {
            // 国密 解密
            plainPassword = TaSMEncryptUtil.getSM2Decrypt(data);
        }
        return plainPassword;
    }

    /**
     * 验证密码是否满足要求
     * @param password
     * @return
     */
    public static boolean validate(String password) {
        // The Pattern is compiled once and shared; Pattern.matcher(null) throws
        // NullPointerException, so password must be non-null.
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    public static void main(String[] args) throws Exception {
        String depwd = "<password>";
        System.out.println(TaEncryptUtil.encrypt(depwd));

        depwd = "lightdb123";
        // "MD5" is not "SM", so this call encrypts with AES.
        System.out.println(TaEncryptUtil.encrypt(depwd, "MD5"));

        String encryptPwd = "c89508b3472f162f5341e9886167128992310d5cb68eb750a4cd0c0ada9cf7dcf2356fb68f5c5c03ee638d625d3061a20f03f74fa2ce7dcd6eaa9d62418fb142b67e0a53db96ba2101e0bf1d4f65c02ac9cfd44d51134fd80284d378a7db3ef775b1122adf9454ad88b907ec0361d67a===";
        // removeEnd strips one trailing "===" only when it is present; a string ending in five '='
        // keeps two of them.
        String decryptPwd = TaEncryptUtil.decrypt(StringUtils.removeEnd(encryptPwd, "==="));
        System.out.println(decryptPwd);

        encryptPwd = "dABHuHgP6IlWQSizpLjDkQ=====";
        // "MD5" again selects the AES-first path of the two-argument decrypt.
        decryptPwd = TaEncryptUtil.decrypt(StringUtils.removeEnd(encryptPwd, "==="), "MD5");

        System.out.println(decryptPwd);
        String password = "lightdb123";  // 密码
        if (TaEncryptUtil.validate(password)) {
            System.out.println("密码符合要求");
        } else {
            System.out.println("密码安全性较弱建议修改密码，密码必须包含数字、小写字母、大写字母、特殊字符（@#$%^&+=），并且长度至少为8个字符。");
        }

    }
}
