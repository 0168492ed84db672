/*
 * Symmetric byte encryption keyed by a passphrase. The constructor derives a PBEWithMD5AndDES key
 * and sets up one cipher per direction with the same salt and iteration count. As a result,
 * decrypt reverses encrypt for instances built from the same passphrase.
 */
package com.elterel.android.delitape.analytics;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public final class PbeCipher
{
	byte[] salt = new byte[]
			{
				(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
				(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00
			};
	
	Cipher encryptCipher;
	Cipher decryptCipher;
	
	/**
	 * Any lookup or init failure propagates to the caller, for example NoSuchAlgorithmException
	 * when no provider offers PBEWithMD5AndDES.
	 */
	public PbeCipher( String passPhrase ) throws InvalidAlgorithmParameterException,
		InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
		NoSuchPaddingException
	{
		int iterationCount = 2;
		// The salt and iterationCount must match between this key spec and paramSpec below, and
		// between the encrypting and decrypting instances.
		PBEKeySpec keySpec = new PBEKeySpec(passPhrase.toCharArray(), salt, iterationCount);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
		SecretKey key = keyFactory.generateSecret(keySpec);
		
		encryptCipher = Cipher.getInstance(key.getAlgorithm());
		decryptCipher = Cipher.getInstance(key.getAlgorithm());
		PBEParameterSpec paramSpec = new PBEParameterSpec(salt, iterationCount);
		encryptCipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
		decryptCipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
	}
	
	/**
	 * doFinal processes the whole input in one call and leaves the cipher ready for the next, so
	 * one instance can be reused. Calls must not overlap across threads, because a Cipher keeps
	 * state.
	 */
	public final byte[] encrypt(byte[] bytes)
		throws BadPaddingException, IllegalBlockSizeException
	{
		return encryptCipher.doFinal(bytes);
	}
	
	/**
	 * A wrong passphrase or altered input usually surfaces here as BadPaddingException.
	 */
	public final byte[] decrypt(byte[] bytes)
		throws BadPaddingException, IllegalBlockSizeException
	{
		return decryptCipher.doFinal(bytes);
	}
}
