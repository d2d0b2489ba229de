package com.obretor.sync;

import com.obretor.util.PushUtil;

/**
 * The cipher of the payloads that the push implementation's broadcasts carry: AES with the plugin
 * key, behind one 0x01 byte so that the big-integer text form of {@link PushHelper#encodeString}
 * keeps every byte.
 */
final class ByteCipher {

    private static final ByteCipher INSTANCE = new ByteCipher();

    private ByteCipher() {
    }

    static ByteCipher getInstance() {
        return INSTANCE;
    }

    byte[] encrypt(byte[] data) {
        byte[] sealed = PushUtil.aesEncrypt(PushUtil.pluginKeyBytes(), data);
        byte[] out = new byte[sealed.length + 1];
        out[0] = 1;
        System.arraycopy(sealed, 0, out, 1, sealed.length);
        return out;
    }

    byte[] decrypt(byte[] data) {
        byte[] sealed = new byte[data.length - 1];
        System.arraycopy(data, 1, sealed, 0, sealed.length);
        return PushUtil.aesDecrypt(PushUtil.pluginKeyBytes(), sealed);
    }
}
