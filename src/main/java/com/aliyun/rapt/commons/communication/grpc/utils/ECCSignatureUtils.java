/*
 * Signs byte arrays and checks signatures with SHA256withECDSA through the Bouncy Castle provider,
 * using an EC key pair loaded once from classpath PEM resources. A static initializer registers
 * the provider, picks the resource pair from the aliyun.rapt.sign.environment system property and
 * records in two flags whether each key loaded. sign and verify depend only on those flags and
 * keys, so a class whose certificate loaded but whose private key did not can still verify but
 * cannot sign.
 */
package com.aliyun.rapt.commons.communication.grpc.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.spec.EncodedKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.io.pem.PemObject;
import org.bouncycastle.util.io.pem.PemReader;

public class ECCSignatureUtils {

    private static final String CERTIFICATE_TYPE = "X.509";
    private static final String KEY_TYPE = "EC";
    private static final String PROVIDER_NAME = "BC";
    private static final String SIGNATURE_ALGORITHM = "SHA256withECDSA";

    private static final String CERT_NAME = "rapt-server-signing.pem";
    private static final String KEY_NAME = "rapt-server-signing-key.pem";
    private static final String CERT_NAME_DAILY = "rapt-server-signing_daily.pem";
    private static final String KEY_NAME_DAILY = "rapt-server-signing_daily-key.pem";

    /**
     * Assigned only by the static initializer, and read by sign and verify only after the matching
     * flag is checked.
     */
    private static PublicKey publicKey;
    private static PrivateKey privateKey;
    private static boolean canSign = false;
    private static boolean canVerify = false;

    static {
        // The provider must be registered before the loaders run, because they and sign/verify ask
        // for "BC" by name.
        Security.addProvider(new BouncyCastleProvider());
        // With the property unset the daily pair is used, and any other value selects the other
        // pair. Each key loads in its own try, so one failure does not stop the other, and any
        // exception only leaves its flag false.
        if (System.getProperty("aliyun.rapt.sign.environment", "daily").equals("daily")) {
            try {
                publicKey = loadPublicKey(CERT_NAME_DAILY);
                canVerify = true;
            } catch (Exception e) {
            }
            try {
                privateKey = loadPrivateKey(KEY_NAME_DAILY);
                canSign = true;
            } catch (Exception e) {
            }
        } else {
            try {
                publicKey = loadPublicKey(CERT_NAME);
                canVerify = true;
            } catch (Exception e) {
            }
            try {
                privateKey = loadPrivateKey(KEY_NAME);
                canSign = true;
            } catch (Exception e) {
            }
        }

    }

    /**
     * Returns the decoded body of the first PEM block only, then closes the reader.
     */
    private static byte[] parsePEMInputStream(InputStream pemInputStream) throws IOException {
        PemReader pemReader = new PemReader(new InputStreamReader(pemInputStream));
        PemObject pemObject = pemReader.readPemObject();
        byte[] pemContent = pemObject.getContent();
        pemReader.close();
        return pemContent;
    }

    /**
     * Reads an X.509 certificate from the named classpath resource and keeps only its public key.
     */
    private static PublicKey loadPublicKey(String certName) throws NoSuchProviderException, CertificateException {
        CertificateFactory certificateFactory = CertificateFactory.getInstance(CERTIFICATE_TYPE, PROVIDER_NAME);
        Certificate certificate = certificateFactory.generateCertificate(
                ECCSignatureUtils.class.getClassLoader().getResourceAsStream(certName));
        return certificate.getPublicKey();
    }

    /**
     * The PEM body must be a PKCS#8 encoded EC private key, or generatePrivate throws
     * InvalidKeySpecException.
     */
    private static PrivateKey loadPrivateKey(String keyName) throws IOException, InvalidKeySpecException, NoSuchAlgorithmException, NoSuchProviderException {
        byte[] privateKeyContent = parsePEMInputStream(
                ECCSignatureUtils.class.getClassLoader().getResourceAsStream(keyName));
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_TYPE, PROVIDER_NAME);
        EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec(privateKeyContent);
        return keyFactory.generatePrivate(privateKeySpec);
    }

    /**
     * Throws an unchecked exception when no private key loaded. A new Signature is made per call,
     * so concurrent calls share no signing state.
     */
    public static byte[] sign(byte[] data)
            throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeyException, SignatureException {
        if (!canSign) {
            throw new RuntimeException("private key is not loaded, can't sign data");
        }
        Signature ecdsaSign = Signature.getInstance(SIGNATURE_ALGORITHM, PROVIDER_NAME);
        ecdsaSign.initSign(privateKey);
        ecdsaSign.update(data);
        return ecdsaSign.sign();
    }

    /**
     * Returns false when the signature does not match data under the loaded public key, while
     * malformed signature bytes can raise SignatureException instead.
     */
    public static boolean verify(byte[] data, byte[] signatureBytes)
            throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeyException, SignatureException {
        if (!canVerify) {
            throw new RuntimeException("public key is not loaded, can't verify data");
        }
        Signature ecdsaSign = Signature.getInstance(SIGNATURE_ALGORITHM, PROVIDER_NAME);
        ecdsaSign.initVerify(publicKey);
        ecdsaSign.update(data);
        return ecdsaSign.verify(signatureBytes);
    }

}
