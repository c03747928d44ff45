package com.renrafen.lib.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/**
 * NET through the native library the build makes from stubs/native.
 */
public class NETTest {

    @Test
    public void decryptInvertsEncryptForV1AndV2UnderTheSameAppIdOnly() {
        String plain = "s=1000&name=Café ☕ 𝄞";
        for (int method : new int[]{NET.ENCRYPT_V1, NET.ENCRYPT_V2}) {
            String sent = NET.encrypt(plain, method, NET.AppId.DAILY_SALE);
            assertFalse(sent.contains("1000"));
            assertEquals(plain, NET.decrypt(sent, method, NET.AppId.DAILY_SALE));
            assertNotEquals(plain, NET.decrypt(sent, method, NET.AppId.WALLPAPER));
        }
    }

    @Test
    public void theSignatureChangesWithAParameterAndTheAppId() {
        String sign = NET.getSign(new String[]{"s", "1000"}, NET.SIGN_V2, NET.AppId.DAILY_SALE)[1];
        assertEquals(sign, NET.getSign(new String[]{"s", "1000"}, NET.SIGN_V2, NET.AppId.DAILY_SALE)[1]);
        assertNotEquals(sign, NET.getSign(new String[]{"s", "1001"}, NET.SIGN_V2, NET.AppId.DAILY_SALE)[1]);
        assertNotEquals(sign, NET.getSign(new String[]{"s", "1000"}, NET.SIGN_V2, NET.AppId.CALLER)[1]);
    }
}
