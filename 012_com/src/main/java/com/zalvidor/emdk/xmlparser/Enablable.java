/*
 * Keeps one process-wide on/off flag in a static field, off until enable is called.
 */
package com.zalvidor.emdk.xmlparser;

public class Enablable
{
	private static boolean m_enabled = false;

	public static void enable()
	{
		m_enabled = true;
	}

	public static void disable()
	{
		m_enabled = false;
	}

	public static boolean isEnabled()
	{
		return m_enabled;
	}
}
