/*
 * Produces an ETV token by encrypting the current local time, formatted "yyyy-MM-dd HH:mm:ss" in
 * UTF-8, with an RSA private key. The key arrives as a hex string whose bytes are XOR-masked.
 * getETV decodes the hex, unmasks the bytes with xorKey, loads them as a PKCS#8 key, encrypts with
 * PKCS#1 padding and returns the ciphertext as uppercase hex. Any failure along the way prints a
 * stack trace and yields an empty string.
 */
package com.zalvidor.emdk.mxframework.etvencodingapp;

import android.annotation.SuppressLint;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

public class MotoSecurityManager 
{
	/**
	 * Parsed from hex into a long; xorByteArray casts each result back to byte, so only the lowest
	 * 8 bits of this value change the key bytes.
	 */
	static final long xorKey = Long.valueOf("FBCD8ADC", 16);
	static final char[] hexArray = "0123456789ABCDEF".toCharArray();
	/**
	 * Stays null if the transformation is unavailable, and getETV then fails inside its try block
	 * and returns an empty string.
	 */
	private Cipher pubEncryptCipher = null;

	public MotoSecurityManager ()
	{
		try 
		{
			pubEncryptCipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
		} 
		catch (NoSuchAlgorithmException e) 
		{
			e.printStackTrace();
		} 
		catch (NoSuchPaddingException e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * Generate ETV from the encoded key
	 * @param encodedKey
	 * @return ETV
	 */
	@SuppressLint({"SimpleDateFormat", "TrulyRandom"})
	public String getETV(String encodedKey)
	{
		String etv = "";
		byte[] decodedkey;
		byte[] xoredDecodedKey;

		try
		{
			decodedkey = decode(encodedKey);
			xoredDecodedKey = xorByteArray(decodedkey);
			PKCS8EncodedKeySpec kspec = new PKCS8EncodedKeySpec(xoredDecodedKey);
			KeyFactory kf = KeyFactory.getInstance("RSA");
			PrivateKey privKey = kf.generatePrivate(kspec);

			// Each getETV call initializes the cipher again with the freshly decoded key, so one
			// instance can produce several tokens.
			pubEncryptCipher.init(Cipher.ENCRYPT_MODE, privKey);

			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// The plaintext has second resolution, so two calls within the same second encrypt the
			// same text.
			byte[] decodedString = sdf.format(cal.getTime()).getBytes("UTF-8");

			byte [] encrypted = pubEncryptCipher.doFinal(decodedString);

			etv = bytesToHex(encrypted);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		return etv;
	}

	/**
	 * Convert bytes to hex
	 * @param bytes
	 * @return
	 */
	private String bytesToHex(byte[] bytes) 
	{
		// Each byte becomes two uppercase hex digits, high nibble first; for example byte -1 masks
		// to 255 and becomes "FF".
		char[] hexChars = new char[bytes.length * 2];
		int v;
		for ( int j = 0; j < bytes.length; j++ ) 
		{
			v = bytes[j] & 0xFF;
			hexChars[j * 2] = hexArray[v >>> 4];
			hexChars[j * 2 + 1] = hexArray[v & 0x0F];
		}
		return new String(hexChars);
	}

	/**
	 * Convert hex String to bytes array
	 * @param encodedString
	 * @return byte array
	 */
	private byte[] decode(String encodedString) 
	{
		// Reads two characters per byte through HEX_TO_INT, so either letter case works: "a3"
		// gives (10 << 4) + 3 = 163, stored as byte -93. An odd length makes c[i+1] run past the
		// array, which getETV catches.
		char[] c = encodedString.toCharArray();
		int len = c.length;
		byte[] data = new byte[len/2];

		for(int i=0;i<len;i+=2)
			data[i/2] = (byte) ((HEX_TO_INT[c[i]]  << 4) + HEX_TO_INT[c[i+1]]);

		return data;
	}

	/**
	 * Decrypting XOR encoded key
	 * @param bytes
	 * @return
	 */
	private byte[] xorByteArray(byte[] bytes)
	{
		// Masks the array in place and returns that same array, so in getETV decodedkey and
		// xoredDecodedKey are one object; masking twice restores the input.
		for (int i = 0; i < bytes.length; ++i) 
		{
			bytes[i] = (byte) (bytes[i] ^ xorKey);
		}

		return bytes;
	}

	/**
	 * Lookup table from ASCII hex characters to their values
	 */
	private static int[] HEX_TO_INT = new int[] 
			{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1,
			0, 1, 2, 3, 4, 5, 6, 7, 8, 9,   // 0-9
			-1, -1, -1, -1, -1, -1, -1,
			10, 11, 12, 13, 14, 15, // A-F
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1,
			10, 11, 12, 13, 14, 15, // a-f
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1
			};
}
