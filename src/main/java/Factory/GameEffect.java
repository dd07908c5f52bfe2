/*
 * Wraps the Nokia sound and device-control calls for a single tone player, the lights and the
 * vibrator. Every call that reaches the device catches and drops any exception, so a failure there
 * is silent. PlaySound creates the one Sound object on first use and reinitialises it with new
 * tone data on each later call. ResumeSound and StopSound act on that same object.
 */
package Factory;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.sound.SoundListener;
import com.nokia.mid.ui.DeviceControl;

/*----------------------------------------------------------------------------*
 * GAME EFFECT
 *----------------------------------------------------------------------------*/
class GameEffect implements SoundListener
{
	/**
	 * The only player in use; it stays null until PlaySound creates it.
	 */
	private Sound 					m_pSound = null;
	private Sound 					m_pBGSound = null;
	
	/**
	 * Tone-format data handed to the player by PlayBGM.
	 */
	private static final byte[]		SOUND_BG =
	{
		(byte)0x2,
		(byte)0x4A,
		(byte)0x3A,
		(byte)0x55,
		(byte)0xD1,
		(byte)0xA1,
		(byte)0x95,
		(byte)0xB5,
		(byte)0x94,
		(byte)0x04,
		(byte)0x00,
		(byte)0x53,
		(byte)0x20,
		(byte)0x82,
		(byte)0x8C,
		(byte)0x22,
		(byte)0xC2,
		(byte)0x4C,
		(byte)0x28,
		(byte)0x82,
		(byte)0x2C,
		(byte)0x24,
		(byte)0xC2,
		(byte)0x8C,
		(byte)0x2C,
		(byte)0xC2,
		(byte)0x4C,
		(byte)0x28,
		(byte)0xC2,
		(byte)0xC8,
		(byte)0x24,
		(byte)0xC2,
		(byte)0x8C,
		(byte)0x2C,
		(byte)0xC3,
		(byte)0x0C,
		(byte)0x28,
		(byte)0xC2,
		(byte)0xCC,
		(byte)0x30,
		(byte)0x82,
		(byte)0x8C,
		(byte)0x2C,
		(byte)0xC3,
		(byte)0x0C,
		(byte)0x32,
		(byte)0xC2,
		(byte)0xCC,
		(byte)0x30,
		(byte)0xC3,
		(byte)0x2C,
		(byte)0x49,
		(byte)0x16,
		(byte)0x20,
		(byte)0xD3,
		(byte)0x0D,
		(byte)0xB1,
		(byte)0x24,
		(byte)0x58,
		(byte)0x58,
		(byte)0x85,
		(byte)0x18,
		(byte)0x49,
		(byte)0x84,
		(byte)0x58,
		(byte)0x83,
		(byte)0x6C,
		(byte)0x32,
		(byte)0x80,
		(byte)0x00,
	};
	
	/*-------------------------------------------------------------------------
	 * GameEffect
	 *-----------------------------------------------------------------------*/
	GameEffect()
	{
	}
	
	/*-------------------------------------------------------------------------
	 * Lights
	 *-----------------------------------------------------------------------*/
	void Lights( int iLight, int iLevel )
	{
		try
		{
			// Any failure to set the lights is ignored.
			DeviceControl.setLights( iLight, iLevel );
		}
		catch( Exception E )
		{
			
		}
	}
	
	/*-------------------------------------------------------------------------
	 * PlayBossSound
	 *-----------------------------------------------------------------------*/
	void PlayBossSound()
	{
	}
	
	/*-------------------------------------------------------------------------
	 * PlayBGM
	 *-----------------------------------------------------------------------*/
	void PlayBGM()
	{
		// Reinitialises the shared player with SOUND_BG and plays it with a loop count of 0,
		// replacing whatever the player held before.
		PlaySound( SOUND_BG, 0 );
	}
	
	/*-------------------------------------------------------------------------
	 * PlaySound
	 *-----------------------------------------------------------------------*/
	private void PlaySound( byte[] pSound, int iLoop )
	{
		try
		{
			// The listener and gain are set only when the player is created; later calls just
			// reinitialise it and play.
			if( m_pSound == null )
			{
				m_pSound = new Sound( pSound, Sound.FORMAT_TONE );
				m_pSound.setSoundListener( this );
				m_pSound.setGain( 250 );
			}
			// init runs even right after construction with the same data, so the first call and
			// later calls follow one path.
			m_pSound.init( pSound, Sound.FORMAT_TONE );
			m_pSound.play( iLoop );
		}
		catch( Exception E )
		{
			
		}
	}
	
	/*-------------------------------------------------------------------------
	 * ResumeSound
	 *-----------------------------------------------------------------------*/
	public void ResumeSound()
	{
		// Requires PlaySound to have run first; m_pSound is null before that, and this call is not
		// inside a try block.
		m_pSound.resume();
	}
	
	/*-------------------------------------------------------------------------
	 * StopSound
	 *-----------------------------------------------------------------------*/
	public void StopSound()
	{
		// Same precondition as ResumeSound: the player must already exist.
		m_pSound.stop();
	}
	
	/*-------------------------------------------------------------------------
	 * pause
	 *-----------------------------------------------------------------------*/
	void pause()
	{
	}
	
	/*-------------------------------------------------------------------------
	 * resume
	 *-----------------------------------------------------------------------*/
	void resume()
	{
	}
	
	/*-------------------------------------------------------------------------
	 * soundStateChanged
	 *-----------------------------------------------------------------------*/
	public void soundStateChanged( Sound pSound, int iState )
	{
	}
	
	/*-------------------------------------------------------------------------
	 * vibrate
	 *-----------------------------------------------------------------------*/
	void vibrate()
	{
		try
		{
			// Runs the vibrator with frequency 100 for 200 milliseconds; any failure is ignored.
			DeviceControl.startVibra( 100, 200 );
		}
		catch( Exception E )
		{
		}
	}
}
