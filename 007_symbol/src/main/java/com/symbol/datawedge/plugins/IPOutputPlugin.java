/*
 * Forwards each scanned data string to a network host set per profile, over TCP or UDP, optionally
 * encrypted with Triple DES in CBC mode. The constructor sets defaults, builds one cipher that all
 * sends share, then overwrites the defaults with rows read from the preferences database for the
 * profile. input encodes the string as UTF-8 and hands the bytes to a new background task, which
 * calls the TCP or UDP sender. Each send opens its own socket and closes it afterward, and errors
 * in the senders are caught and reported only when DEBUG is set.
 */
package com.symbol.datawedge.plugins;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.symbol.datawedge.DWPlugin;
import com.symbol.datawedge.R;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class IPOutputPlugin extends DWPlugin {
	private static final String TAG = IPOutputPlugin.class.getSimpleName();
	/**
	 * Gates every log line and stack trace in this class except none; when false, failures in
	 * sending pass without any output.
	 */
	public static boolean DEBUG = false;

	private dwPrefsDbAdapter dbHelper = null;

    String mIPAddress ;
	int mPort ;
	int mTransportProtocol;
	boolean mIsIPWedgeEnabled;
    boolean mEnable;

    /**
     * Hashed with SHA-1 and stretched into the 24-byte Triple DES key in initializeCipher.
     */
    final byte[] pPassword = new byte[32];

    /**
     * Eight bytes because the Triple DES block size is 8 bytes, which is the IV length CBC mode
     * requires.
     */
    final byte[] iv = new byte[8];

	Context mContext;
	/**
	 * Built once in the constructor and reused for every message; doFinal returns the cipher to
	 * its initialized state, so each message or chunk is encrypted from the same key and IV.
	 */
	Cipher mCipher;

	public IPOutputPlugin(final Integer profileID, final Context context){
		super(profileID, "plugin_output_ip", context);
		// These defaults stand for any setting that has no row in the database, since loadParams
		// only overwrites fields whose names it finds.
		mIPAddress  = "0.0.0.0";
		mPort = 58627;
		mTransportProtocol = 0;
		mIsIPWedgeEnabled = true;
		mEnable = false;
		mContext = context;
		mCipher = initializeCipher();
		loadParams();
	}

	@Override
	public void enable() {
	}

	@Override
	public void disable() {
	}

	@Override
	public void input(final Bundle data) {

        // mEnable is set only from the ip_output_enabled row, so scans are dropped until that row
        // has been read as true.
        if(mEnable) {

            // Parse the data extracted from the bundle and then grab the data
            // from the data string in order to send it to the Device.
            final String scannedData = data.getString("com.symbol.datawedge.data_string");

            if (scannedData == null) {
                if (DEBUG)
                    Log.d(TAG, mContext.getString(R.string.no_raw_data));
                return;
            }

            byte[] byteData;

            try {

                byteData = scannedData.getBytes("utf-8"); // encode it to utf-8
            } catch (final UnsupportedEncodingException ioError) {
                if (DEBUG)
                    ioError.printStackTrace();
                return;
            }

            // An empty scan string gives zero bytes, so nothing is sent and no socket is opened.
            if (byteData == null || byteData.length == 0) {
                return;
            }

            // 0 selects TCP, anything else UDP
            if (mTransportProtocol == 0) {
                // Sockets are opened inside an AsyncTask because Android refuses network calls on
                // the main thread; a fresh task is made each time because a task instance can run
                // only once.
                final sendDataViaTCPTask mSendDataViaTCPTask = new sendDataViaTCPTask();
                mSendDataViaTCPTask.execute(byteData);
            } else {
                final sendDataViaUDPTask mSendDataViaUDPTask = new sendDataViaUDPTask();
                mSendDataViaUDPTask.execute(byteData);
            }
        }
	}

	// --- utility methods & inner classes

	private void sendDataViaTCP(final byte[] data)
	{
		boolean error = false;
		Exception exception = null;
		byte[] encryptedData = null;
		// Encryption happens before connecting; if it throws, encryptedData ends up null, so the
		// connection is still made and closed but nothing is written.
		if(mIsIPWedgeEnabled){
			try{
				// With no cipher the method returns before connecting, so nothing is sent while IP
				// wedge mode is on.
				if(mCipher == null){
					if (DEBUG)
						Log.d(TAG, mContext.getString(R.string.err_initialize_cipher));
					return;
				}
				encryptedData = encrypt(mCipher, data, 0, data.length);
			}catch(Exception exp){
				error = true;
				exception = exp;
			}
		}
		if(error){
			if (DEBUG)
				exception.printStackTrace();
			encryptedData = null;
		}

		Socket socket = null;
		try	{
			socket = new Socket(mIPAddress, mPort);
			final OutputStream os = socket.getOutputStream();

			// No length or delimiter is written, so closing the socket is the only marker of where
			// the message ends.
			if(mIsIPWedgeEnabled){
				if(encryptedData != null){
					os.write(encryptedData);
				}
			}else{
				os.write(data);
			}

			os.flush();
		}catch (Exception ex) {
			if (DEBUG)
				ex.printStackTrace();
		}finally{
			if(socket != null)
				try {
					socket.close();
				} catch (Exception e) {
					if (DEBUG)
						e.printStackTrace();
				}
		}
	}

	/**
	 * In IP wedge mode the data is split into chunks, each encrypted as its own ciphertext and
	 * sent as its own datagram; otherwise the raw bytes go out as a single datagram.
	 */
	private void sendDataViaUDP(final byte[] data)
	{
		if(mIsIPWedgeEnabled){
			DatagramSocket socket = null;
			try	{
				byte[] encryptedData = null;
				if(mCipher == null){
					if (DEBUG)
						Log.d(TAG, mContext.getString(R.string.err_initialize_cipher));
					return;
				}
				socket = new DatagramSocket();
				final InetAddress serverAddr = InetAddress.getByName(mIPAddress);
				// encrypt and send in chunks of at most 4088 bytes
				for (int index = 0; index < data.length; index += 4088) {
					if(data.length - index > 4088){
						encryptedData = encrypt(mCipher, data, index, 4088);
						final DatagramPacket dp = new DatagramPacket(encryptedData,
								encryptedData.length, serverAddr, mPort);
						socket.send(dp);
					}else {
						encryptedData = encrypt(mCipher, data, index, data.length - index);
						final DatagramPacket dp = new DatagramPacket(encryptedData,
								encryptedData.length, serverAddr, mPort);
						socket.send(dp);
					}
				}
			}catch (Exception ex) {
				if (DEBUG)
					ex.printStackTrace();
			}finally{
				if (null != socket) {
					try {
						socket.close();
					} catch (final Exception e) {
						if (DEBUG)
							e.printStackTrace();
					}
				}
			}
		}else{
			// Unencrypted data is sent as one datagram however long it is; a payload beyond the
			// UDP datagram size limit makes send throw, which is only logged.
			DatagramSocket socket = null;
			try	{
				socket = new DatagramSocket();
				final InetAddress serverAddr = InetAddress.getByName(mIPAddress);
				final DatagramPacket dp = new DatagramPacket(data, data.length,
						serverAddr, mPort);
				socket.send(dp);
			} catch (Exception ex) {
				if (DEBUG)
					ex.printStackTrace();
			} finally{
				if (null != socket) {
					try {
						socket.close();
					} catch (final Exception e) {
						if (DEBUG)
							e.printStackTrace();
					}
				}
			}
		}
	}


	// --- inner classes ---
	class sendDataViaTCPTask extends AsyncTask<byte[], Integer, Void> {

		@Override
		protected Void doInBackground(final byte[]... data) {
			// Only the first array passed to execute is sent.
			sendDataViaTCP(data[0]);
			return null;
		}
	}

	class sendDataViaUDPTask extends AsyncTask<byte[], Integer, Void> {

		@Override
		protected Void doInBackground(final byte[]... data) {
			sendDataViaUDP(data[0]);
			return null;
		}
	}

    /**
     * Reads name and value rows for this profile and ignores names it does not know. A value that
     * fails to parse ends the loop, keeping values read so far and defaults for the rest.
     */
    synchronized void loadParams() {
		Cursor c = null;
		try {
			this.dbHelper = new dwPrefsDbAdapter("plugin_output_ip", mContext);
			this.dbHelper.open();
			c = this.dbHelper.getAllParams(mProfileID);

			while(c != null && !c.isAfterLast()) {
				if (c.getString(0).equals("ip_output_address"))
                    mIPAddress = c.getString(1);
				else if (c.getString(0).equals("ip_output_port"))
					mPort = Integer.parseInt(c.getString(1));
				else if (c.getString(0).equals("ip_output_protocol"))
					mTransportProtocol = Integer.parseInt(c.getString(1));
				else if (c.getString(0).equals("ip_output_ip_wedge_enabled"))
					mIsIPWedgeEnabled = Boolean.parseBoolean(c.getString(1));
				else if (c.getString(0).equals("ip_output_enabled"))
					mPluginEnabled = mEnable = Boolean.parseBoolean(c.getString(1));

				c.moveToNext();
			}

	    } catch (final Exception e) {
            if (DEBUG)
               Log.d(TAG, e.toString());
        } finally {
            if (c != null)
            	c.close();
            // Cursor and adapter are closed and the reference dropped on every path, so no
            // database handle stays open after loading.
            this.dbHelper.close();
            this.dbHelper = null;
        }
    }


	private Cipher initializeCipher() {

		/* Derive the key from the password. */
		Cipher cipher;

		try {
			// SHA-1 gives a 20-byte digest, which deriveCryptoKey stretches to the 24 bytes a
			// three-key Triple DES key needs.
			final byte[] digestOfPassword = calculateSHA1Hash(pPassword);

			final byte[] derivedKey = deriveCryptoKey(digestOfPassword, 24);

			final SecretKey key = new SecretKeySpec(derivedKey,
					"DESede");

			// The IV (initialization vector, used for CBC)
			final IvParameterSpec InitialVector = new IvParameterSpec(iv);

			// "BC" names the Bouncy Castle provider; if the provider or transformation is missing,
			// the catch below returns null, which both senders check before encrypting.
			cipher = Cipher.getInstance("DESede/CBC/PKCS7Padding", "BC");
			cipher.init(Cipher.ENCRYPT_MODE, key,	InitialVector);
		} catch (final Exception e) {
			cipher = null;
			if (DEBUG)
				e.printStackTrace();
		}

		return cipher;
	}

	/**
	 * Encrypts inputLen bytes starting at inputOffset in one doFinal call; the padded result is
	 * always a whole number of 8-byte blocks.
	 */
	private byte[] encrypt(final Cipher cipher,
			final byte[] plainData, final int inputOffset, final int inputLen) throws Exception {

		final byte[] cipherText = cipher.doFinal(plainData, inputOffset, inputLen);

		return cipherText;
	}


	/**
	 * The digest is 20 bytes; the catch rethrows a failure to find SHA-1 as the same checked type.
	 */
	private byte[] calculateSHA1Hash(final byte[] data) throws NoSuchAlgorithmException {
		try {
			// create a digest from a hashing algorithm (here, SHA-1)
			final MessageDigest md = MessageDigest.getInstance("SHA-1");

			// push the data to the digest and produce a hash value
			md.update(data);
			final byte[] hash = md.digest();

			return hash;
		} catch (final NoSuchAlgorithmException e) {
			throw new NoSuchAlgorithmException(e);
		}
	}

	/**
	 * XORs the key into two 64-byte pads filled with the HMAC inner and outer pad bytes, hashes
	 * each pad with SHA-1, and takes size bytes from the first hash followed by the second.
	 */
	private byte[] deriveCryptoKey(final byte[] key, final int size) {
		byte[] buffer1 = new byte[64];
		byte[] buffer2 = new byte[64];

		Arrays.fill(buffer1, (byte) 0x36);
		Arrays.fill(buffer2, (byte) 0x5C);

		// The key may be at most 64 bytes, or indexing past the pads throws; the 20-byte SHA-1
		// digest passed in fits.
		for (int index = 0; index < key.length; index++) {
			buffer1[index] ^= key[index]; // iPad with the key
			buffer2[index] ^= key[index]; // oPad w/the key
		}

		try {
			buffer1 = calculateSHA1Hash(buffer1);
			buffer2 = calculateSHA1Hash(buffer2);
		} catch (final NoSuchAlgorithmException e) {
			if (DEBUG)
				e.printStackTrace();
		}

		final byte[] derivedKey = new byte[size];

		// For size 24, positions 0 to 19 take all 20 bytes of the first hash and positions 20 to
		// 23 take bytes 0 to 3 of the second.
		for (int cnt = 0; cnt < size; cnt++) {
			if (cnt < buffer1.length)
				derivedKey[cnt] = buffer1[cnt];
			else
				derivedKey[cnt] = buffer2[cnt - buffer1.length];
		}

		return derivedKey;
	}

}
