package com.norderia.framework.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES(DESede/CBC/PKCS5Padding)加密，结果为Base64(无换行)。
 * 密钥与向量是与服务端约定的协议常量，服务端用同样的参数解密。
 */
public class AndroidDes3Util {
    /** 24字节密钥 */
    public static final String SECRET_KEY = "ortho-userclient-3des-k!";
    /** 8字节向量 */
    public static final String IV = "qm3desiv";
    public static final String ENCODING = "UTF-8";
    public static final String TRANSFORMATION = "DESede/CBC/PKCS5Padding";

    public static String encode(String plainText) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE,
                factory.generateSecret(new DESedeKeySpec(SECRET_KEY.getBytes(ENCODING))),
                new IvParameterSpec(IV.getBytes(ENCODING)));
        return Base64.encodeToString(cipher.doFinal(plainText.getBytes(ENCODING)), Base64.NO_WRAP);
    }
}
