package com.nokia.mid.ui;

/**
 * Stand-in for the phone's Nokia UI API: the backlight and the vibrator are a device, so each
 * call only prints one line.
 */
public class DeviceControl
{
	public static void setLights( int iNum, int iLevel )
	{
		System.out.println( "[DEVICE] setLights " + iNum + " " + iLevel );
	}
	
	public static void startVibra( int iFreq, long lDuration )
	{
		System.out.println( "[DEVICE] startVibra " + iFreq + " " + lDuration );
	}
}
