/*
 * Encrypts a text with RC4 under a UTF-8 key and returns the output bytes as lower-case hex, two
 * characters per byte of the UTF-8 input.
 */
package com.wellebex.lightdb.watermark.uniwms;

import java.nio.charset.StandardCharsets;

import org.bouncycastle.crypto.engines.RC4Engine;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;

/**
 * RC4 with BouncyCastle, as the watermark service expects its token: hex text.
 */
public class HRC4 {

    private HRC4() {
    }

    public static String encode(String data, String key) {
        RC4Engine engine = new RC4Engine();
        // A new engine on each call restarts the keystream, so the same data and key always give
        // the same hex.
        engine.init(true, new KeyParameter(key.getBytes(StandardCharsets.UTF_8)));
        byte[] in = data.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[in.length];
        engine.processBytes(in, 0, in.length, out, 0);
        return Hex.toHexString(out);
    }
}
