/*
 * Provides SM2 public-key encryption for short texts and SM3 hashing. Encryption and decryption
 * both go through privateKey(). It loads the configured key, or makes a random one, once and keeps
 * it for the life of the class; the public point is recomputed from it on each call. getPubKey
 * gives pages the point's coordinates. getSM2Decrypt puts back the point prefix that getSM2Encrypt
 * removes, then sm2Decrypt runs the engine.
 */
package com.wellebex.lightdb.utils;

import com.wellebex.lightdb.base.BaseConfig;
import com.wellebex.lightdb.encrypt.dto.EncryDto;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import org.apache.commons.lang3.StringUtils;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.encoders.Hex;

/**
 * SM2 (curve sm2p256v1, C1C3C2, hex text without the 04 point prefix, as browser SM2 libraries
 * write it) and SM3 digests, with BouncyCastle. The SM2 private key is the hex value of
 * encrypt.sm2.privateKey; without it a key pair is made when the class loads, good for this run.
 */
public class TaSMEncryptUtil {

    private static final X9ECParameters CURVE = GMNamedCurves.getByName("sm2p256v1");

    private static final ECDomainParameters DOMAIN = new ECDomainParameters(CURVE.getCurve(), CURVE.getG(), CURVE.getN());

    /**
     * Null until first use. It is volatile so that the double-checked setup in privateKey()
     * publishes a fully built value to other threads.
     */
    private static volatile BigInteger privateKey;

    private TaSMEncryptUtil() {
    }

    private static BigInteger privateKey() {
        if (privateKey == null) {
            synchronized (TaSMEncryptUtil.class) {
                if (privateKey == null) {
                    // Read only once: a later change of encrypt.sm2.privateKey has no effect while
                    // the class stays loaded.
                    String configured = BaseConfig.getConfig("encrypt.sm2.privateKey", null);
                    if (StringUtils.isNotBlank(configured)) {
                        // Hex with no 0x prefix. Bad hex throws NumberFormatException before the
                        // assignment, so the field stays null and the next call tries again.
                        privateKey = new BigInteger(configured.trim(), 16);
                    } else {
                        SecureRandom random = new SecureRandom();
                        BigInteger d;
                        // Rejection sampling: it draws as many bits as n has and retries until 0 <
                        // d < n, the valid range for an SM2 private key, without bias.
                        do {
                            d = new BigInteger(DOMAIN.getN().bitLength(), random);
                        } while (d.signum() == 0 || d.compareTo(DOMAIN.getN()) >= 0);
                        privateKey = d;
                    }
                }
            }
        }
        return privateKey;
    }

    private static ECPoint publicPoint() {
        // normalize() puts the point in affine form, so that its X and Y coordinates can be read.
        return DOMAIN.getG().multiply(privateKey()).normalize();
    }

    /**
     * The public key's coordinates (hex) for the pages that encrypt passwords.
     */
    public static EncryDto getPubKey() {
        ECPoint q = publicPoint();
        EncryDto dto = new EncryDto();
        // toString(16) drops leading zeros, so a coordinate can be shorter than 64 hex characters.
        dto.setPubX(q.getAffineXCoord().toBigInteger().toString(16));
        dto.setPubY(q.getAffineYCoord().toBigInteger().toString(16));
        return dto;
    }

    public static String getSM2Encrypt(String data) {
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        // A new SecureRandom gives a fresh ephemeral point on each call, so the same text encrypts
        // differently each time.
        engine.init(true, new ParametersWithRandom(new ECPublicKeyParameters(publicPoint(), DOMAIN), new SecureRandom()));
        byte[] in = data.getBytes(StandardCharsets.UTF_8);
        try {
            byte[] out = engine.processBlock(in, 0, in.length);
            // drop the 04 prefix of the uncompressed point C1
            return Hex.toHexString(out).substring(2);
        } catch (Exception e) {
            throw new IllegalStateException("SM2加密失败", e);
        }
    }

    public static String getSM2Decrypt(String data) {
        String hex = data.trim();
        try {
            // a text without the 04 prefix may itself start with "04", so that form is tried first
            return sm2Decrypt("04" + hex);
        } catch (IllegalStateException e) {
            // The text is read as already carrying the prefix only when the first attempt failed
            // and it begins with 04; in every other case the first failure is rethrown.
            if (hex.startsWith("04")) {
                return sm2Decrypt(hex);
            }
            throw e;
        }
    }

    private static String sm2Decrypt(String hex) {
        byte[] in = Hex.decode(hex);
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        // SM2 decryption checks the C3 digest, so a wrong key or altered text fails inside
        // processBlock and is wrapped below.
        engine.init(false, new ECPrivateKeyParameters(privateKey(), DOMAIN));
        try {
            return new String(engine.processBlock(in, 0, in.length), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("SM2解密失败", e);
        }
    }

    /**
     * The SM3 digest of the UTF-8 bytes is always 32 bytes, which makes 64 lower-case hex
     * characters.
     */
    public static String encryptSM3(String data) {
        byte[] in = data.getBytes(StandardCharsets.UTF_8);
        SM3Digest digest = new SM3Digest();
        digest.update(in, 0, in.length);
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return Hex.toHexString(out);
    }
}
