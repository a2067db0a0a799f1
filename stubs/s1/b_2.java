/* Stand-in for renamed library code: Tink's Aead, handed in by the caller (a = encrypt, b = decrypt). */
package s1;

import java.security.GeneralSecurityException;

public interface b_2 {
    byte[] a(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException;

    byte[] b(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException;
}
