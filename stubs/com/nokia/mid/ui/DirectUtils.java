package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Stand-in for the phone's Nokia UI API: draws through the MIDP Graphics it wraps.
 */
public class DirectUtils
{
	public static DirectGraphics getDirectGraphics( final Graphics pGC )
	{
		return new DirectGraphics()
		{
			public void drawImage( Image pImage, int x, int y, int anchor, int manipulation )
			{
				if( manipulation == FLIP_HORIZONTAL )
					pGC.drawRegion( pImage, 0, 0, pImage.getWidth(), pImage.getHeight(),
							Sprite.TRANS_MIRROR, x, y, anchor );
				else
					pGC.drawImage( pImage, x, y, anchor );
			}
		};
	}
}
