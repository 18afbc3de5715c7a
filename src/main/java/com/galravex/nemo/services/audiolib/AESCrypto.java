package com.galravex.nemo.services.audiolib;

import java.security.GeneralSecurityException;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Used to encrypt bytes using AES algorithm.
 * Performing any of the methods is (NOT) thread-safe
 */
public class AESCrypto {
	
	private Cipher cipher;
	
	/**
	 * The cipher key is derived from a password and a salt, so
	 * the same key can be generated again from the same arguments
	 * @param password
	 * @param salt
	 * @throws GeneralSecurityException
	 */
	public AESCrypto(char[] password, byte[] salt) throws GeneralSecurityException {
		if (password == null || salt == null) {
			throw new IllegalArgumentException("missing argument");
		}
		
		int iterationCount = 25;
		int keyLength = 256;
		
	    KeySpec keySpec = new PBEKeySpec(password, salt, iterationCount, keyLength);
	    
	    SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
	    byte[] keyBytes = keyFactory.generateSecret(keySpec).getEncoded();
	    SecretKey key = new SecretKeySpec(keyBytes, "AES");
	    
	    cipher = Cipher.getInstance("AES/ECB/NoPadding");
	    cipher.init(Cipher.ENCRYPT_MODE, key);
	    
	}
	
	/**
	 * Constructor used when there exists a unique key
	 * @param key
	 * @throws GeneralSecurityException
	 */
	public AESCrypto(byte[] key) throws GeneralSecurityException {
		cipher = Cipher.getInstance("AES/ECB/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
	}
	
	/**
	 * Process array of bytes with the cipher
	 * @param input
	 * @return the processed bytes, or null if input is null
	 */
	public byte[] process(byte[] input) {
		if (input == null) {
			return null;
		}
		return cipher.update(input);
	}
}
