package com.symbol.csp.batchdecoder;

/**
 * CRC-16/CCITT (polynomial 0x1021, initial value 0xFFFF, no reflection) of a byte array. It names a
 * top-level characteristic in batch data: the encoder writes the CRC of the type name and
 * TLClookup maps it back to the DSD file of that name.
 */
public class CRC16
{
	public static int genCRC16(byte[] data)
	{
		int crc = 0xFFFF;
		for (byte b : data)
		{
			crc ^= (b & 0xFF) << 8;
			for (int i = 0; i < 8; i++)
			{
				crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
			}
			crc &= 0xFFFF;
		}
		return crc;
	}
}
