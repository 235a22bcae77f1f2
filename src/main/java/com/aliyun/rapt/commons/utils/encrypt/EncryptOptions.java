/*
 * Holds the three switches read by EncryptionUtil.aes: direction, Base64 on the ciphertext side,
 * and zero-padding of the key, built through the Lombok builder or the two presets.
 */
package com.aliyun.rapt.commons.utils.encrypt;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class EncryptOptions {
    /**
     * 加密模式
     * true 加密
     * false 解密
     */
    private boolean isEncrypt;
    /**
     * 加密(解密)后是否BASE64编码(解码)
     * 根据业务环境来定
     * 默认true
     */
    private boolean withBase64;
    /**
     * 是否需要填充密钥至16的整数倍, 不足用\0填充
     * 默认true
     */
    private boolean withSecretPadding;

    /**
     * @return 默认加密参数
     */
    public static EncryptOptions getDefaultEncrypt() {
        return EncryptOptions.builder().isEncrypt(true).withBase64(true).withSecretPadding(true).build();
    }

    /**
     * Mirrors the encrypt preset with only the direction flipped, so it reads what the encrypt
     * preset produces.
     */
    public static EncryptOptions getDefaultDecrypt() {
        return EncryptOptions.builder().isEncrypt(false).withBase64(true).withSecretPadding(true).build();
    }
}
