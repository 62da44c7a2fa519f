/*
 * Encrypts and decrypts byte arrays with AES in ECB mode with PKCS5 padding, through the standard
 * Cipher API. Both entry points share one routine. That routine clamps the data and key lengths,
 * fits the key to 16 bytes by cutting it or padding it with zeros, and runs a single doFinal. Null
 * data or a null key returns null instead of throwing; cipher failures come back as checked
 * exceptions.
 */
package com.huawei.gameservice.sdk.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES128_ECB加解密
 */
public final class AES128_ECB
{
    /**
     * AES 128位秘钥长度
     */
    private static final int AES_128_KEY_LEN = 16;

    /**
     * The constructor is private because callers use only the static methods.
     */
    private AES128_ECB()
    {

    }

    /**
     * AES128_ECB解密
     * 
     * @param data
     *            待解密的字节数组
     * @param datalen
     *            待解密字节数组的长度
     * @param keydata
     *            解密的秘钥
     * @param keylen
     *            秘钥长度
     * @return 解密后的字节数据
     * @throws NoSuchAlgorithmException
     *             不存在这样的加密算法异常
     * @throws NoSuchPaddingException
     *             没有这样的填充方案异常
     * @throws InvalidKeyException
     *             无效的秘钥异常
     * @throws IllegalBlockSizeException
     *             非法的块大小异常
     * @throws BadPaddingException
     *             错误的填充异常
     */
    protected static byte[] decode(final byte[] data, final int datalen, final byte[] keydata,
            final int keylen) throws BadPaddingException, IllegalBlockSizeException,
            InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException
    {
        // Flag 1 selects decrypt mode; in fact any non-zero flag does.
        return encode_decode(data, datalen, keydata, keylen, 1);
    }

    /**
     * AES128_ECB加密
     * 
     * @param data
     *            待加密的字节数组
     * @param datalen
     *            待加密字节数组的长度
     * @param keydata
     *            加密的秘钥
     * @param keylen
     *            秘钥长度
     * @return 加密后的字节数据
     * @throws NoSuchAlgorithmException
     *             不存在这样的加密算法异常
     * @throws NoSuchPaddingException
     *             没有这样的填充方案异常
     * @throws InvalidKeyException
     *             无效的秘钥异常
     * @throws IllegalBlockSizeException
     *             非法的块大小异常
     * @throws BadPaddingException
     *             错误的填充异常
     */
    public static byte[] encode(final byte[] data, final int datalen, final byte[] keydata,
            final int keylen) throws BadPaddingException, IllegalBlockSizeException,
            InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException
    {
        // Flag 0 selects encrypt mode.
        return encode_decode(data, datalen, keydata, keylen, 0);
    }

    private static byte[] encode_decode(final byte[] data, final int datalen,
            final byte[] keydata, final int keylen, final int flag) throws BadPaddingException,
            IllegalBlockSizeException, InvalidKeyException, NoSuchAlgorithmException,
            NoSuchPaddingException
    {
        if (null == data || null == keydata)
        {
            return null;
        }

        // A length of zero or less, or one past the array end, falls back to the whole array; for
        // example, datalen 0 on a 40-byte array processes all 40 bytes.
        int rightDatalen = datalen;
        // 数据长度合法性校验
        if (rightDatalen <= 0 || rightDatalen > data.length)
        {
            rightDatalen = data.length;
        }
        // The same fallback applies to the key: keylen 0 with a 10-byte key uses all 10 bytes.
        int rightKeylen = keylen;
        // 秘钥长度合法性校验
        if (rightKeylen <= 0 || rightKeylen > keydata.length)
        {
            rightKeylen = keydata.length;
        }

        // Keys longer than 16 bytes are cut to their first 16; for example, a 32-byte key with
        // keylen 0 uses bytes 0 to 15.
        if (rightKeylen > AES_128_KEY_LEN)
        {
            rightKeylen = AES_128_KEY_LEN;
        }

        // 只保留128位密钥
        byte[] realKey = new byte[AES_128_KEY_LEN];
        // Bytes past rightKeylen stay zero, so a 10-byte key becomes those 10 bytes followed by 6
        // zero bytes.
        for (int k = 0; k < AES_128_KEY_LEN; k++)
        {
            realKey[k] = 0;
        }
        for (int m = 0; m < rightKeylen; m++)
        {
            realKey[m] = keydata[m];
        }

        // 调用JCA接口进行加解密，要求“AES”算法必须被提供
        byte[] tmp = null;
        // getInstance throws NoSuchAlgorithmException or NoSuchPaddingException if no provider
        // supports this transformation.
        Cipher ci = Cipher.getInstance("AES/ECB/PKCS5Padding");
        int opmode = (flag == 0) ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
        ci.init(opmode, new SecretKeySpec(realKey, 0, AES_128_KEY_LEN, "AES"));
        // Only the first rightDatalen bytes are processed. Encrypting rounds the output up to the
        // next 16-byte block: 20 bytes give 32. When decrypting, the length must be a multiple of
        // 16, or IllegalBlockSizeException is thrown; bad padding throws BadPaddingException.
        tmp = ci.doFinal(data, 0, rightDatalen);

        return tmp;
    }
}
