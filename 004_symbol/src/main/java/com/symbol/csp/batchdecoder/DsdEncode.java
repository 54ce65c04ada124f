package com.symbol.csp.batchdecoder;

import android.util.Log;

import java.io.UnsupportedEncodingException;

import net.iharder.Base64;

import org.w3c.dom.NamedNodeMap;

// *****************************************************************************
//
// DsdEncode
//
// *****************************************************************************

public class DsdEncode extends DsdElement
{
	// Created at parse time.
	private String m_name = null;

	// From DSD file.
	private String m_code = null;
	private String m_codesize = null;	// codesize is number of bytes
	private String m_method = null;
	private String m_datasize = null;	// datasize is number of bytes

	/**
	 * The name is set here, not from the attribute map, so addAll can report a missing or empty
	 * name.
	 */
	public DsdEncode (String name, Dsd dsd)
	{
		super(dsd);
		m_name = name;
	}

	public String getName()
	{
		return m_name;
	}

	/**
	 * Copies code, codesize, method and datasize, keeping an earlier value when an attribute is
	 * absent. Returns the first missing-field message in the order checked, or null when complete.
	 * Datasize is only required when the method is Integer.
	 */
	public String addAll (NamedNodeMap map)
	{
		String error;
		String tmp;

		tmp = getMapString(map, "code");
		if (tmp != null)
			m_code = tmp;

		tmp = getMapString(map, "codesize");
		if (tmp != null)
			m_codesize = tmp;

		tmp = getMapString(map, "method");
		if (tmp != null)
			m_method = tmp;

		tmp = getMapString(map, "datasize");
		if (tmp != null)
			m_datasize = tmp;

		// Check for errors
		error =
			(m_name == null? "Encode element has no name":
			 (m_name.length() == 0? "Encode element name is empty" :
			  (m_code == null? "Encode element '"+m_name+"' has no code" :
			   (m_codesize == null? "Encode element '"+m_name+"' has no codesize" :
				(m_method == null? "Encode element '"+m_name+"' has no method" :
				 (m_method.equalsIgnoreCase("Integer") && m_datasize == null? "Encode element '"+m_name+"' has method Integer but has no datasize attribute" :
				  null))))));

		return error;
	}

	private int getCodeSize()
	{
		int codesize = 0;
		if (m_codesize != null)
			// Ignore parse errors.  If it does not parse, we get zero which is an error condition.
			try { codesize = Integer.parseInt(m_codesize); } catch (Exception e) {}
		return codesize;
	}

	public int getCode()
	{
		int code = -1;
		if (m_code != null)
			// Ignore parse errors.  If it does not parse, we get -1 which is an error condition.
			try { code = Integer.parseInt(m_code); } catch (Exception e) {}
		return code;
	}

	/**
	 * A code that fails to parse arrives as -1 and a bad codesize as 0.
	 */
	public String getCodeHex()
	{
		return DsdHex.getIntHex(getCode(), getCodeSize());
	}

	private int getDataSize()
	{
		int datasize = 0;
		if (m_datasize != null)
			// Ignore parse errors.  If it does not parse, we get zero which is an error condition.
			try { datasize = Integer.parseInt(m_datasize); } catch (Exception e) {}
		return datasize;
	}

	public String getMethod()
	{
		return m_method;
	}

	public boolean isMethod(String m)
	{
		String method = getMethod();
		return (method != null && method.equalsIgnoreCase(m));
	}

	public boolean isInteger()
	{
		return isMethod("Integer");
	}

	public boolean isBoolean()
	{
		return isMethod("Boolean");
	}

	public boolean isString()
	{
		return isMethod("String");
	}

	public boolean isHex()
	{
		return isMethod("Hex");
	}

	public boolean isIPV4()
	{
		return isMethod("IPV4");
	}

    public boolean isBinary()
    {
        return isMethod("Binary");
    }

	/**
	 * A parameter with a list contributes its selected code, otherwise its text value. Returns
	 * null when no method is set, so nothing is encoded.
	 */
	private String getData(DsdParm parm)
	{
		String data;

		// If no method, skip it.
		if (m_method == null)
			data = null;
		else
		{
			data = parm.hasList()? "[.code]" : "[.text]";
			if (data.equalsIgnoreCase("[.code]"))
				data = parm.getCode();
			else if (data.equalsIgnoreCase("[.text]"))
				data = parm.getValue();
		}

		return data;
	}

	/**
	 * Builds a space-separated hex string for the parameter value, according to the method.
	 * Returns null when the value does not fit the method or the method is unknown.
	 */
	public String getDataHex(DsdParm parm)
	{
		String datahex = null;

		String data = getData(parm);
		if (data == null)
			datahex = null;
		else
		{
			datahex = "";

			if (isInteger())
			{
				int value;
				try { value = Integer.parseInt(data); }
				catch (Exception e) {return null;}
				datahex = DsdHex.getIntHex(value, getDataSize());
			}
			else if (isBoolean())
			{
				int value;
				try { value = Integer.parseInt(data); }
				catch (Exception e) {return null;}
				// Boolean always takes one byte and writes the parsed number as given, without
				// checking for 0 or 1.
				datahex = DsdHex.getIntHex(value, 1);
			}
			else if (isString())
			{
				// One entry per character, then a 00 terminator, which is the byte parseDataValue
				// stops at when reading String. An empty string gives just " 00".
				for (int i=0; i<data.length(); i++)
				{
					if (i == 0)
						datahex = DsdHex.getIntHexChar(data.charAt(0), 0);
					else
						datahex += " " + DsdHex.getIntHexChar(data.charAt(i), 0);
				}
				datahex += " 00";
			}
			else if (isHex())
			{
				// The data must hold exactly datasize hex pairs, from 1 to 255, so the count fits
				// the one-byte prefix. For example, datasize 3 with "0A0B0C" gives the size byte,
				// then 0A 0B 0C, then 00.
				int datasize = getDataSize();
				if (datasize <= 0)
					datahex = null;
				else if (datasize > 255)
					datahex = null;
				else if (datasize*2 != data.length())
					datahex = null;
				else
				{
					datahex = DsdHex.getIntHex(datasize, 1);
					for (int i=0; i<data.length(); i+=2)
						datahex += " " + data.substring(i, i+2);
					if (datahex.length() > 0)
						datahex += " 00";
				}
			}
			else if (isIPV4())
			{
				// Expects four integers separated by single spaces, such as "10 0 0 1". Any
				// missing separator or parse exception gives null.
				DsdParse parse = new DsdParse(data, m_dsd);
				datahex = null;
				try
				{
					int n1 = parse.parseInteger();
					if (!parse.parseLiteral(" "))
						datahex = null;
					else
					{
						int n2 = parse.parseInteger();
						if (!parse.parseLiteral(" "))
							datahex = null;
						else
						{
							int n3 = parse.parseInteger();
							if (!parse.parseLiteral(" "))
								datahex = null;
							else
							{
								int n4 = parse.parseInteger();
								datahex = DsdHex.getIntHexChar(n1, 0) + " " + DsdHex.getIntHexChar(n2, 0) + " " + DsdHex.getIntHexChar(n3, 0) + " "+ DsdHex.getIntHexChar(n4, 0);
							}
						}
					}
				}
				catch (Exception e)
				{
					datahex = null;
				}
			}
			else if (isBinary())
            {
                datahex = null;
                try
                {
                    // Decoded Base64 is written as a 32-bit length followed by one entry per byte.
                    // Empty data gives null, and a decode exception leaves it null.
                    byte[] binaryData = Base64.decode(data.getBytes());
                    int length = binaryData.length;
                    if (length <= 0)
                        datahex = null;
                    else
                    {
                        StringBuilder hexString = new StringBuilder(DsdHex.int32toHex(length) + " ");
                        for (int i = 0; i < length; i++)
                            hexString.append(DsdHex.getIntHexChar(binaryData[i], 0) + " ");
                        datahex = hexString.toString();
                    }
                }
                catch (Exception e) {}
            }
			else
				datahex = null;
		}

		return datahex;
	}

	// Parse the code out of the encoded data buffer
	// Return the code
	private int parseHexCode (int codesize, BatchEncodedData encodedData, boolean fSlide)
	{
		int code;

		// We need at least codesize*3 - 1 bytes in the encoded data stream
		if (encodedData.getData() == null)
			code = -1;
		else if (encodedData.getData().length < codesize*3-1)
			code = -1;
		else if (codesize <= 0)
			code = -1;
		else
		{
			code = 0;

			// Peek at a multi-byte code as a whole; otherwise pick off the individual bytes so we can see failure
			if (!fSlide && codesize > 1)
			{
				code = encodedData.getRange(codesize, fSlide);
			}
			else
			{
				int b;

				while (codesize > 0)
				{
					b = encodedData.getByte(fSlide);
					if (b == -1)
					{
						code = -1;
						break;
					}
					// Most significant byte first. For example, bytes 01 02 with codesize 2 give
					// 0x0102 = 258.
					code = (code<<8) + b;
					codesize--;
				}
			}
		}

		return code;
	}

	// Try to parse the code out of the encode data buffer
	// Returns whether or not it was successful
	public boolean parseEncode (BatchEncodedData encodedData)
	{
		boolean success = false;

		// If we are passed a null encoded data buffer, we fail
		if (encodedData.getData() == null)
			success = false;
		// If the encoded data buffer is empty, we fail
		else if (encodedData.getData().length == 0)
			success = false;
		else
		{
			int codesize = getCodeSize();

			// If code size is zero, we can't parse it, we fail
			if (codesize <= 0)
				success = false;
			else
			{
				int code = getCode();

				// If our code is invalid, we can't parse it, we fail
				if (code == -1)
					success = false;
				else
				{
					// A -1 from parseHexCode fails here, so an element whose code really is -1 can
					// never match.
					int parsedCode = parseHexCode(codesize, encodedData, false);
					if (parsedCode == -1)
						success = false;
					else if (code == parsedCode)
					{
						// Chop the code off the encoded data buffer
						parseHexCode(codesize, encodedData, true);
						success = true;
					}
				}
			}
		}

		return success;
	}

	// Parse the data for this code. Returns the value or null in case of failure
	private String parseDataValue(DsdParm parm, BatchEncodedData encodedData)
	{
		String returnedValue;
		int byteValue;

		// We need at least one byte to get any info out of
		if (encodedData.getData() == null)
		{
			returnedValue = null;
		}
		else if (encodedData.getData().length == 0)
		{
			returnedValue = null;
		}
		else if (parm == null)
		{
			returnedValue = null;
		}
		else
		{
			int datasize = getDataSize();
			int intValue;
			StringBuilder dataValue = new StringBuilder("");

			if (isInteger())
			{
				intValue = 0;

				if (datasize <= 0  || datasize > 4)
				{
					returnedValue = null;
				}
				else
				{
					// Integer data is read least significant byte first, unlike the big-endian
					// code. For example, bytes 01 02 give 513. Datasize is capped at 4 to fit an
					// int.
					for (int index = 0; index < datasize; index++)
					{
						byteValue = encodedData.getByte(true);
						if (byteValue < 0)
						{
							returnedValue = null;
							return returnedValue;
						}
						intValue += byteValue << (index * 8);
					}

					dataValue.append(intValue);
					returnedValue = dataValue.toString();
				}
			}
			else if (isBoolean())
			{
				byteValue = encodedData.getByte(true);

				if (byteValue < 0)
				{
					returnedValue = null;
				}
				else
				{
					dataValue.append(byteValue);
					returnedValue = dataValue.toString();
				}
			}
			else if (isString())
			{
				byteValue = encodedData.getByte(true);
				if (byteValue < 0)
				{
					returnedValue = null;
				}
				else
				{
					// Bytes are collected up to the 00 terminator, which is consumed and not
					// included in the value.
					while (byteValue != 0)
					{
						dataValue.append((char)byteValue);
						byteValue = encodedData.getByte(true);
						if (byteValue < 0)
							return null;
					}

					returnedValue = dataValue.toString();
				}
			}
			else if (isHex())
			{
				byteValue = encodedData.getByte(true);
				if (byteValue < 0)
				{
					returnedValue = null;
				}
				else
				{
					while (byteValue != 0)
					{
						dataValue.append((char)byteValue);
						byteValue = encodedData.getByte(true);
						if (byteValue < 0)
							return null;
					}

					returnedValue = dataValue.toString();
				}
			}
			else if (isIPV4())
			{
				for (int index = 0; index < 4; index++)
				{
					byteValue = encodedData.getByte(true);
					if (byteValue < 0)
					{
						returnedValue = null;
						return returnedValue;
					}
					dataValue.append(byteValue);
					if (index < 3)
					{
						dataValue.append(".");
					}
				}
				returnedValue = dataValue.toString();
			}
			else if (isBinary())
            {
                byte[] binaryData = null;
                // The length prefix is read with getInt and rejected when not positive or larger
                // than the whole buffer.
                int length = encodedData.getInt();

                if (length <= 0)
                    returnedValue = null;
                else if (length > encodedData.getData().length)
                    returnedValue = null;
                else
                {
                    binaryData = new byte[length];

                    for (int index = 0; index < length; index++)
                    {
                        byteValue = encodedData.getByte(true);
                        if (byteValue < 0)
                        {
                            returnedValue = null;
                            return returnedValue;
                        }
                        binaryData[index] = (byte)byteValue;
                    }
                    returnedValue = null;
                    try {
                        returnedValue = new String(binaryData, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
			else
				// Unknown method type
				returnedValue = null;
		}

		return returnedValue;
	}

	/**
	 * Returns the same parm with its text set from the decoded value. Returns null when the buffer
	 * is missing or empty, parm is null, or decoding fails.
	 */
	public DsdParm parseData(DsdParm parm, BatchEncodedData encodedData)
	{
		Log.d("BatchDecode", "Pasing Data for param:" + (parm != null ? parm.getName() : null));
		// If the encoded data is null, we fail
		if (encodedData.getData() == null)
			parm = null;
		// If the encoded data buffer is empty, we fail
		else if (encodedData.getData().length == 0)
			parm = null;
		else if (parm == null)
			parm = null;
		else
		{
			// Try to parse the data value
			String dataValue = parseDataValue(parm, encodedData);
			if (dataValue == null)
				parm = null;
			else
				// Put the data value into the parameter structure
				parm.setText(dataValue, this);
		}

		return parm;
	}
}

// ************************** End of DsdEncode object **************************
