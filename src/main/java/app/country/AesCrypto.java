/*
 * Decrypts Base64 text that was encrypted with AES in CBC mode with PKCS7 padding. decrypt is the
 * only public entry and hands its input to transform, which builds the cipher from getKey and
 * returns null for null input or any failure.
 */
package app.country;

import android.util.Base64;
import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@Deprecated
public class AesCrypto {

    private static final String TAG = "";

    /**
     * isEncrypt picks the data path while mode sets the cipher direction, so the two must agree;
     * decrypt passes false with DECRYPT_MODE.
     */
    private String transform(String input, boolean isEncrypt, int mode) {
        if (input != null) {
            try {
                String key = getKey();
                // The same UTF-8 key bytes serve as both key and IV, so they must be exactly 16
                // bytes; any other length makes cipher.init throw, which lands in the catch and
                // yields null.
                IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));
                SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");

                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                cipher.init(mode, skeySpec, iv);
                if (isEncrypt) {
                    byte[] encrypted = cipher.doFinal(input.getBytes("UTF-8"));
                    return Base64.encodeToString(encrypted, Base64.DEFAULT);
                } else {
                    // The input is Base64-decoded before doFinal, the reverse of the encrypt
                    // branch.
                    byte[] enc = Base64.decode(input.getBytes("UTF-8"), Base64.DEFAULT);
                    return new String(cipher.doFinal(enc));
                }
            } catch (Exception e) {
                // Errors are only logged at verbose level, and the method then falls through to
                // return null.
                Log.v(TAG, e.getLocalizedMessage(), e);
            }
        }
        return null;
    }

    private String getKey() {
        String key = new StringBuilder("")
                .reverse().toString()
                .replace("", "")
                .replace("496", new String(new char[]{}))
                .replace("326", new String(new char[]{}))
                .replace("241", new String(new char[]{}))
                .replace("106", new String(new char[]{}))
                .replace("134", new String(new char[]{}))
                .replace("005", "4")
                .replace("00", new String(new char[]{}));

        return key;
    }

    public String decrypt(String textToDecrypt) {
        return transform(textToDecrypt, false, Cipher.DECRYPT_MODE);
    }
}
