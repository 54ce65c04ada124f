/*
 * Splits a composite byte buffer into a one-byte type marker, a 128-byte RSA-encrypted AES key and
 * the remaining ciphertext, then recovers the AES key with RSA-OAEP and decrypts the ciphertext
 * with AES-CBC. getDecryptedData runs extraction, key decryption and data decryption in that
 * order, because each step reads fields filled by the step before. Every failure adds to the
 * message buffer of one shared DecryptionState, sets its error flag and throws that same object,
 * so the caller sees the accumulated messages and the phase last recorded.
 */
package com.symbol.mxmf.csp.batch;

import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;


public class OpaqueDecryption{


	private static final String TAG = OpaqueDecryption.class.getSimpleName();
	/**
	 * Layout: byte 0 is the type marker, bytes 1 to 128 hold the wrapped AES key, and byte 129
	 * onward is the AES ciphertext.
	 */
	private byte mCompositeData[] = null;
	/**
	 * One instance is reused for every failure. Each step's finally block sets mPhase even when
	 * that step throws, so the phase names the last step entered, not necessarily one that
	 * succeeded.
	 */
	public DecryptionState mEncryptionState;
	/**
	 * Filled from exactly 128 buffer bytes and passed whole to the RSA cipher as its ciphertext.
	 */
	private byte aesKeyArray[] = new byte[128];
	/**
	 * Replaced during extraction by a constant decoded from Base64, so every payload is decrypted
	 * with the same IV and none is read from the buffer.
	 */
	private byte aesIVArray[] = new byte[16];
	private byte mAESDecryptedKey[];
	private byte mEncryptedDataPayLoad[] = null;
	private byte mFinalDecryptedData[];

	public OpaqueDecryption(byte CompositeData[]){
		mCompositeData = CompositeData;
		mEncryptionState = new DecryptionState();
	}

	public byte[] getDecryptedData() throws DecryptionState{
		try{
			// Extract
			extracAESKEYS();
			// Decrypt AES keys-IV
			rsaDecryption();
			// Decrypt Data
			return aesDecryption();
		}catch (DecryptionState e){
			throw e;
		}

	}

	private void extracAESKEYS() throws DecryptionState {
		int keyIvi = 0, dataIndex = 0, mainIndex = 0;
		//Retrive the encryption info

		byte encTyp = mCompositeData[mainIndex];
		// The marker byte is read before the try block, so an empty buffer fails here with a plain
		// ArrayIndexOutOfBoundsException instead of a DecryptionState.
		Log.d(TAG, "Encryption type: " + encTyp);
		try {

			aesIVArray = Base64.decode("rs0jumDlxu587d4+tF7toA==", Base64.DEFAULT);
			
			//copy the RSA-encrypted AES key
			mainIndex = dataIndex = 1;
			// Copies indices 1 to 128. The loop leaves mainIndex at 129, and the payload copy
			// below continues from there. A buffer shorter than 129 bytes throws inside this loop,
			// and the catch turns that into the state.
			for (mainIndex = dataIndex; mainIndex < 129; mainIndex++) {
				aesKeyArray[keyIvi++] = mCompositeData[mainIndex];
			}
			// copy data pay load
			dataIndex = 0;
			// The payload size is the total length minus the 129 header bytes. For example, a
			// 200-byte buffer gives a 71-byte payload taken from indices 129 to 199.
			mEncryptedDataPayLoad = new byte[mCompositeData.length - 129];
			for (mainIndex = mainIndex; mainIndex < mCompositeData.length;) {
				mEncryptedDataPayLoad[dataIndex++] = mCompositeData[mainIndex++];
			}





		}catch(Exception e){
			Log.e(TAG,"Exception while extracting the keys ex " + e.getStackTrace());

			mEncryptionState.mErrorMessages.append("Extracting data, Ex, ");
			mEncryptionState.mErrorMessages.append(e.getMessage());


			mEncryptionState.mIsAnyErros = true;
			throw mEncryptionState;


		}finally{
			mEncryptionState.mPhase = DecryptionState.Phase.DATA_EXTRACTED;
		}
	}
	/**
	 * The RSA plaintext becomes the raw AES key. Its length decides which AES key size
	 * aesDecryption uses.
	 */
	private void rsaDecryption() throws DecryptionState{

		try{
			Cipher cipher = Cipher.getInstance("RSA/NONE/OAEPWithSHA1AndMGF1Padding");
			PrivateKey privateKey = getKeyPair();
			cipher.init(Cipher.DECRYPT_MODE, privateKey);
			mAESDecryptedKey = cipher.doFinal(aesKeyArray);
			Log.d(TAG,"Decrypted key length : " + mAESDecryptedKey.length);

		}catch(Exception e){
			Log.e(TAG,"Exception while decrypting keys ex " + e.getStackTrace());

			mEncryptionState.mErrorMessages.append("Decrypt Key, Ex, ");
			mEncryptionState.mErrorMessages.append(e.getMessage());

			mEncryptionState.mIsAnyErros = true;
			throw mEncryptionState ;


		}finally{

			mEncryptionState.mPhase = DecryptionState.Phase.KEY_DECRYPTED;
		}

	}

	/**
	 * Combines the key from rsaDecryption with the fixed IV. doFinal strips the PKCS5 padding, so
	 * the result is 1 to 16 bytes shorter than the payload.
	 */
	private byte[] aesDecryption() throws DecryptionState 
	{

		try{

			//initialization for decryption

			IvParameterSpec ivSpec = new IvParameterSpec(aesIVArray);
			SecretKeySpec key  = new SecretKeySpec(mAESDecryptedKey, "AES");

			Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			aesCipher.init(Cipher.DECRYPT_MODE, key, ivSpec);

			mFinalDecryptedData = aesCipher.doFinal(mEncryptedDataPayLoad);
			Log.d(TAG,"Decrypted data length : " + mFinalDecryptedData.length);


		}catch(Exception e)
		{
			Log.e(TAG,"Exception while decrypting Data ex " + e.getStackTrace());

			mEncryptionState.mErrorMessages.append("Decrypt Data, Ex, ");
			mEncryptionState.mErrorMessages.append(e.getMessage());

			mEncryptionState.mIsAnyErros = true;
			throw mEncryptionState ;

		}finally
		{
			mEncryptionState.mPhase = DecryptionState.Phase.DATA_DECRYPTED;

		}
		
		return mFinalDecryptedData;
		
	}

	/**
	 * Decodes the embedded Base64 PKCS#8 text into an RSA private key. The
	 * RSA_PRIVATE_KEY_EXTRACTED phase set here is overwritten by rsaDecryption's own finally,
	 * which runs afterward and sets KEY_DECRYPTED.
	 */
	private PrivateKey getKeyPair() throws DecryptionState{

		try{
			final String arsIp = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgMQEoMZLGyqx4U4CkFR3QehZohxvSbr/j2yFVVVq4SJgpvMQ1zgEhOwizkJ7zMpld4rfC/pQ/M4EAxU6gN9ur1XgS+lKyBZ/yNrNfC4ElaHCPsDqByg392Ct35eIBDlEmoeyR6RpKrDkEzrBoFFk7dVA/iIRLV+cnbI1e7doOQDse4yevIQRhUFQIKPzSG2jvfq1ddplpLrf7Fz4Wz0L9Mh0ju3GlCvDSvEAEcda3AT+daefeO70pg/SAR9Gh/eKw/hGE2pA5I9v7CWsaM91FJPD52LQnZHSDRHRINI5mIPf1GW4vvkcQKVdr7hmAbTC8Uvyu+K63qHnn5hKWBts71rrR2pt2b8E3hTzvO/8WLOSFoTg7xK8f9mu4PGX+TCek8EbSWbAL2iE/Ubd1Em4VrJSVcQxTZN22rhuhzoX85gMJrbdpq6LXmlttzDX6FP49IBSZVq6c1UW5rZFFqd0QqA3YZxr3fl4B/60cNvnx1mi3jeWQ05a9Xy7SuTIBGoDJg1ziSR4CHWEI0gP0t56OmvPPcoEdNf0CXMy31/yUL+liensxHB9dxuoNI9Kbw8uxf6s2LYW0/Exw2vvGx8IkSLPWC8p1BOfH99ZenQl5WCDHY67xP2IvUXokdZqLlwIHUpgYKM8ked8PZVSvw8Idqd7zcMTIiJ1tAve8KJ+iRY8vn9JL2RbOl3pdFP4nabtcGZ1kA32oK8JCYURWFTd1ssAsauTi+uJ/na/qsEZvBe5sa2qMKubhkBcYVUvbnUXNfpFw85AdMNdj6p1v1crQrk5rhAs8R1wCVaxE==";
			final byte[] arsIpBytes = arsIp.getBytes();
			final KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			final PKCS8EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec(Base64.decode(arsIpBytes, Base64.DEFAULT));
			PrivateKey priv = keyFactory.generatePrivate(privateKeySpec);
			return priv;

		}catch(Exception e){
			Log.d(TAG,"Exception while getting private key " + e.getStackTrace());

			mEncryptionState.mErrorMessages.append("Decrypt Data, Ex, ");
			mEncryptionState.mErrorMessages.append(e.getMessage());

			mEncryptionState.mIsAnyErros = true;
			throw mEncryptionState ;

		}finally{
			mEncryptionState.mPhase = DecryptionState.Phase.RSA_PRIVATE_KEY_EXTRACTED;
		}
	}

}
