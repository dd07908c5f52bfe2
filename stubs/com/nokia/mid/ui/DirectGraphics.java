package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

/**
 * Stand-in for the phone's Nokia UI API: only the members the game calls.
 */
public interface DirectGraphics
{
	int FLIP_HORIZONTAL = 8192;
	
	void drawImage( Image pImage, int x, int y, int anchor, int manipulation );
}
