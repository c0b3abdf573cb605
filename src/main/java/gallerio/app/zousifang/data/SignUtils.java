/*
 * Turns a text and a base64 private key into a single-line base64 signature, and turns any failure
 * into a null return.
 */
package gallerio.app.zousifang.data;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Signs a payment order: SHA1withRSA with a base64 PKCS#8 private key, the signature base64.
 */
public class SignUtils {

	/**
	 * Returns null when the key is empty or not a valid RSA key.
	 */
	public static String sign(String content, String privateKey) {
		try {
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(android.util.Base64.decode(privateKey, android.util.Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(key);
			// The content is signed as its UTF-8 bytes, so the receiver must verify against the
			// same encoding.
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the signature on one line, without the line break that DEFAULT inserts
			// every 76 characters.
			return android.util.Base64.encodeToString(signature.sign(), android.util.Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
