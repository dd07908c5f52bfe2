package com.nokia.mid.sound;

/**
 * Stand-in for the phone's Nokia UI API: the speaker is a device, so this keeps the tune it was
 * given and prints one line on play, stop and resume.
 */
public class Sound
{
	public static final int FORMAT_TONE = 1;
	
	private byte[] m_pData;
	private int m_iGain;
	
	public Sound( byte[] pData, int iType )
	{
		init( pData, iType );
	}
	
	public void init( byte[] pData, int iType )
	{
		m_pData = pData;
	}
	
	public void play( int iLoop )
	{
		System.out.println( "[SOUND] play " + m_pData.length + " bytes, loop " + iLoop
				+ ", gain " + m_iGain );
	}
	
	public void stop()
	{
		System.out.println( "[SOUND] stop" );
	}
	
	public void resume()
	{
		System.out.println( "[SOUND] resume" );
	}
	
	public void setGain( int iGain )
	{
		m_iGain = iGain;
	}
	
	public void setSoundListener( SoundListener pListener )
	{
	}
}
