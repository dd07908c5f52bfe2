package com.nokia.mid.sound;

/**
 * Stand-in for the phone's Nokia UI API: only the members the game calls.
 */
public interface SoundListener
{
	void soundStateChanged( Sound pSound, int iEvent );
}
