package com.hzy.facerecognition.common.utils;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.util.encoders.Hex;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * SM2 公钥加密（登录密码、手机号），密文为 C1C3C2 的十六进制串，服务端持有对应私钥解密
 */
public class SM2Util {
    private static final String PUBLIC_KEY = "040e47f5b24d13a6cff6448fced85ea0d3af5e506d1f7895b89f2ba0b6b2c2e413"
            + "e727af03e4e8f1a5242d9f2e622e99282105d73f7c8d7d63c8e095200a1bd064";

    public static String encrypt(String data) {
        try {
            X9ECParameters curve = GMNamedCurves.getByName("sm2p256v1");
            ECDomainParameters domain = new ECDomainParameters(curve.getCurve(), curve.getG(), curve.getN());
            ECPublicKeyParameters key = new ECPublicKeyParameters(curve.getCurve().decodePoint(Hex.decode(PUBLIC_KEY)), domain);
            SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
            engine.init(true, new ParametersWithRandom(key, new SecureRandom()));
            byte[] in = data.getBytes(StandardCharsets.UTF_8);
            return Hex.toHexString(engine.processBlock(in, 0, in.length));
        } catch (Exception e) {
            throw new IllegalStateException("SM2加密失败", e);
        }
    }
}
