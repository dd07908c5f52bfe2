/*
 * Draws every screen of the game into a 128-pixel square at FactoryLogic.m_iScreenX/m_iScreenY,
 * choosing what to draw from FactoryLogic.m_iStage on each paint call. All the game state it shows
 * is read from static FactoryLogic fields. m_bRefresh asks for a one-shot full redraw and is
 * cleared at the end of each paint, so most stages repaint their background only when it is set.
 * While the stage is 0, each paint loads one more image into the shared m_pImage table and
 * advances a progress bar, and the other stages draw from that table. Text goes through FontSmall,
 * which resets the clip after every string.
 */
package Factory;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FactoryCanvas
{
	/**
	 * Images are numbered Image00 to Image20 on the resource path, and slot n of m_pImage holds
	 * the file with that two-digit number.
	 */
	private final static byte	TOTAL_IMAGE		= 21;
	public final static byte	PRELOAD_IMAGE	= 21;
	
	/**
	 * Top row of the three-row menu; the middle (current) row lands at OPTION_Y+7, over the
	 * highlight bar drawn at OPTION_Y+6.
	 */
	private final static byte 	OPTION_Y		= 89;
	private final static byte	OPTION_WIDTH	= 80;
	
	private final static byte	IMG_LOGO		= 0;
	private final static byte	IMG_TITLE		= 1;
	public final static byte	IMG_BLOCK		= 2;
	/**
	 * IMG_BG is the strip drawn at the top of the board, and IMG_BG+1 (slot 9) is the strip drawn
	 * at y+113 after the sprites.
	 */
	private final static byte	IMG_BG			= 8;
	public final static byte	IMG_BALL		= 10;
	public final static byte	IMG_GREAT		= 13;
	public final static byte	IMG_TOOBAD		= 14;
	private final static byte	IMG_PANEL		= 15;
	private final static byte	IMG_OVER		= 16;
	private final static byte	IMG_PATTERN		= 18;
	private final static byte	IMG_OK			= 19;
	private final static byte	IMG_EXIT		= 20;
	
	private final FactoryLogic	m_pLogic;
	private final FontSmall		m_pFont;
	/**
	 * Guards paint against re-entry; it is set for the duration of a paint and cleared on both
	 * exit paths.
	 */
	private boolean				m_bPainting;
	/**
	 * Set to request a full redraw; paint clears it at the end, so each request is honoured once.
	 */
	public boolean				m_bRefresh;
	/**
	 * Count of image slots processed during stage 0; loading is complete when it reaches
	 * TOTAL_IMAGE.
	 */
	public int					m_iLoaded;
	/**
	 * Static and shared by all instances, filled partly by the static initializer and partly by
	 * paint; a slot stays null if its resource fails to load.
	 */
	public final static Image	m_pImage[];
	
	/*-------------------------------------------------------------------------
	 * (ui) SUPPORT ARRAYS
	 *-----------------------------------------------------------------------*/
	/**
	 * Index 1 when the setting is on, 0 when it is off.
	 */
	private final static String[] m_pOnOff =
	{
		"OFF", "ON",
	};
	/**
	 * Left offset of each option label, indexed like m_pOption.
	 */
	private final static byte[] m_pOptionX =
	{
		43, 43, 47, 41, 44, 46,
	};
	/**
	 * Menu labels; '[' renders as a blank in FontSmall, and entries 2 and 3 get ON or OFF appended
	 * when drawn.
	 */
	private final static String[] m_pOption =
	{
		"START[GAME", "INSTRUCTION", "MUSIC[", "VIBRATION[", "CREDIT[LIST", "EXIT[GAME",
	};
	/**
	 * Counter boundaries for the typed-out credits: line i is drawn while m_iCounter is strictly
	 * between entry i and entry i+1, so there is one more entry than there are lines.
	 */
	private final static int[] m_pCredit =
	{
		0, 22, 46, 66, 88, 114, 134
	};
	private final static String[] m_sCredit =
	{
		"GAME[IDEA[BY[ALAN[REED", "GAME[DESIGN[BY[MARK[LOWE",
		"PROGRAM[BY[MARK[LOWE", "GRAPHICS[BY[NINA[FROST",
		"COPYRIGHT[PIXELWORKS[2002;", "ALL[RIGHTS[RESERVED;"
	};
	/**
	 * Same boundary scheme as m_pCredit for the help lines, one entry longer than m_sInstruction.
	 */
	private final static int[] m_pInstruction =
	{
		0, 15, 37, 60, 83, 102, 110, 119, 138
	};
	private final static String[] m_sInstruction =
	{
 		"<[INSTRUCTION[>", "YOU[HAVE[TO[DIRECT[THE", "COLOR[BALL[TO[ITS[COLOR",
 		"PIPE;[PRESS[NUMERIC[KEY", "TO[ROTATE[THE[PIPES", "L:[PAUSE",
 		"R:[RETURN", "<[PRESS[TO[RETURN[>",
	};
	
	//-- only the logo is loaded up front, the rest while in the lobby --
	static
	{
		m_pImage = new Image[TOTAL_IMAGE];
		m_pImage[IMG_LOGO] = LoadImage( "/Image00.png" );
	}
	
	/*-------------------------------------------------------------------------
	 * (private) <HELPER> DrawGamePanel
	 *-----------------------------------------------------------------------*/
	private void DrawGamePanel( Graphics pGC )
	{
		//-- PATH BACKGROUND --
		final byte pTable[] = { 3, 5, 6, 7, 2, 4, 2, 4 };
		// Fills a 3-by-3 grid of 32-pixel tiles at x 32, 64, 96 and y 17, 49, 81.
		for( int y=17; y<113; y+=32 )
		{
			for( int x=32; x<128; x+=32 )
				DrawImage( pGC, m_pImage[IMG_PATTERN], FactoryLogic.m_iScreenX+x,
						FactoryLogic.m_iScreenY+y, Graphics.TOP|Graphics.LEFT, 0 );
		}
		// The top strip goes over the tiles but before the sprites, so sprites are drawn on top of
		// it.
		DrawImage( pGC, m_pImage[IMG_BG], FactoryLogic.m_iScreenX+32,
				FactoryLogic.m_iScreenY, Graphics.TOP|Graphics.LEFT, 0 );
		
		//-- GAME SPRITES --
		for( int i=0; i<FactoryLogic.TOTAL_OBJECT; i++ )
		{
			// Every entry must be non-null.
			final Sprite pSprite = FactoryLogic.m_pObject[i];
			
			//-- BLANK --
			if( pSprite.iType == 0 )
				continue;
			
			// Sprite positions are fixed point with 8 fractional bits: an iX of 0x1480 (5248)
			// gives 20 whole pixels.
			final int x = FactoryLogic.m_iScreenX + (pSprite.iX >> 8);
			final int y = FactoryLogic.m_iScreenY + (pSprite.iY >> 8);
			byte iImage = pSprite.iImageID;
			
			// A pipe takes its image from pTable at iImageID+iDirection, which must stay
			// within 0..7.
			if( pSprite.iType == FactoryLogic.TYPE_PIPE )
				iImage = pTable[iImage + pSprite.iDirection];
			
			// Sprites are centred on their position, unlike the top-left anchored background
			// pieces.
			DrawImage( pGC, m_pImage[iImage], x, y, Graphics.HCENTER|Graphics.VCENTER, 0 );
		}
		
		// The bottom strip and then the side panel are drawn after the sprites, so they cover any
		// sprite that overlaps them.
		DrawImage( pGC, m_pImage[IMG_BG+1], FactoryLogic.m_iScreenX+32,
				FactoryLogic.m_iScreenY+113, Graphics.TOP|Graphics.LEFT, 0 );
		DrawImage( pGC, m_pImage[IMG_PANEL], FactoryLogic.m_iScreenX,
			FactoryLogic.m_iScreenY, Graphics.TOP|Graphics.LEFT, 0 );
		
		int y = FactoryLogic.m_iScreenY+40;
		int x = FactoryLogic.m_iScreenX+18;
		// Three counters from FactoryLogic.m_iColor, one per 12-pixel row, padded to two digits: 7
		// prints as 07, while 100 or more prints unpadded as three digits.
		for( int i=0; i<3; i++ )
		{
			String s = String.valueOf( FactoryLogic.m_iColor[i] );
			if( FactoryLogic.m_iColor[i] < 10 )
				s = "0"+s;
			
			FontSmall.DrawString( pGC, x, y, s );
			y += 12;
		}
		FontSmall.DrawString( pGC, FactoryLogic.m_iScreenX+20, FactoryLogic.m_iScreenY+82,
			String.valueOf(FactoryLogic.m_iLives) );
		// Balls left use the same two-digit padding; the lives count just above is not padded.
		String s = String.valueOf( FactoryLogic.m_iBallLeft );
		if( FactoryLogic.m_iBallLeft < 10 )
				s = "0"+s;
		FontSmall.DrawString( pGC, FactoryLogic.m_iScreenX+18, FactoryLogic.m_iScreenY+94, s );
		
		//-- TIMER BAR --
		final int iWidth = FactoryLogic.m_iTimeLeft*28/FactoryLogic.m_iTimeBase + 1;
		// The width computed just before scales m_iTimeLeft against m_iTimeBase onto 0..28 and
		// adds 1, so half the time left gives 15 pixels and none left still gives 1; m_iTimeBase
		// must be non-zero.
		pGC.setColor( 255, 218, 59 );
		pGC.fillRect( FactoryLogic.m_iScreenX+2,
					  FactoryLogic.m_iScreenY+116, iWidth, 10 );
		FontSmall.DrawString( pGC, FactoryLogic.m_iScreenX+4, FactoryLogic.m_iScreenY+21,
			String.valueOf(FactoryLogic.m_iScore) );
	}
	
	/*-------------------------------------------------------------------------
	 * (private) DrawImage
	 *-----------------------------------------------------------------------*/
	private static void DrawImage( Graphics pGC, Image pImage,
			int x, int y, int anchor, int rotate )
	{
		// Any non-zero rotate becomes a horizontal flip, so an image can only be drawn as-is or
		// mirrored; drawing goes through the Nokia DirectGraphics view of the given Graphics.
		if( rotate != 0 )
			rotate = DirectGraphics.FLIP_HORIZONTAL;
		DirectUtils.getDirectGraphics(pGC).drawImage( pImage, x, y, anchor, rotate );
	}
	
	/*-------------------------------------------------------------------------
	 * (private) <HELPER> DrawTitleBG
	 *-----------------------------------------------------------------------*/
	private void DrawTitleBG( Graphics pGC )
	{
		// Fills the whole 128-pixel square before placing the title, so it also serves as the full
		// clear for the menu and credit screens.
		pGC.setColor( 12, 84, 230 );
		pGC.fillRect( FactoryLogic.m_iScreenX, FactoryLogic.m_iScreenY, 128, 128 );
		// The title centres on m_iWidthC.
		DrawImage( pGC, m_pImage[IMG_TITLE], FactoryLogic.m_iWidthC,
				FactoryLogic.m_iScreenY+5, Graphics.TOP|Graphics.HCENTER, 0 );
	}
	
	/*-------------------------------------------------------------------------
	 * (private) LoadImage
	 *-----------------------------------------------------------------------*/
	private static Image LoadImage( String sName )
	{
		// Stays null, after the error is printed, if the resource is missing or cannot be decoded.
		Image pImage = null;
		
		try
		{
			pImage = Image.createImage( sName );
		}
		catch( Exception E )
		{
			System.out.println( "[CANVAS] Error loading image: " + sName );
			System.out.println( E );
		}
		return pImage;
	}
	
	/*-------------------------------------------------------------------------
	 * FactoryCanvas
	 *-----------------------------------------------------------------------*/
	FactoryCanvas( FactoryLogic pLogic )
	{
		m_pLogic = pLogic;
		// The instance is not used further here; constructing it stores the screen size that
		// FontSmall uses to reset the clip after each string.
		m_pFont = new FontSmall( FactoryLogic.m_iWidth, FactoryLogic.m_iHeight );
		
		// Starts true so the first paint in any stage draws its full background.
		m_bRefresh = true;
		m_bPainting = false;
		m_iLoaded = 0;
	}
	
	/*-------------------------------------------------------------------------
	 * paint
	 *-----------------------------------------------------------------------*/
	public void paint( Graphics pGC )
	{
		// Skips a paint that arrives while another one is in progress.
		if( m_bPainting )
			return;
		m_bPainting = true;
		int x, y;
		// Everything is clipped to the 128-pixel play square, but each FontSmall.DrawString call
		// widens the clip to the whole screen afterwards.
		pGC.setClip( FactoryLogic.m_iScreenX, FactoryLogic.m_iScreenY, 128, 128 );
		
		final int iStage = FactoryLogic.m_iStage;
		final int iRound = FactoryLogic.m_iRound;
		
		//-- IN GAME --
		if( iStage == 40 )
		{
			// While paused, only the banner is drawn over whatever is on screen; both flags are
			// cleared here because this path returns before the common reset at the end.
			if( FactoryLogic.m_bPauseFlag )
			{
				pGC.setColor( 52, 118, 196 );
				pGC.fillRect( FactoryLogic.m_iScreenX, FactoryLogic.m_iHeightC-4, 128, 9 );
				FontSmall.DrawString( pGC, FactoryLogic.m_iScreenX+54,
					FactoryLogic.m_iHeightC-2, "PAUSE" );
				m_bRefresh = false;
				m_bPainting = false;
				return;
			}
			DrawGamePanel( pGC );
		}
		//-- NEW ROUND --
		else if( iStage == 30 )
		{
			// The round banner is drawn once per refresh; later paints in this stage draw nothing.
			if( m_bRefresh )
			{
				DrawGamePanel( pGC );
				pGC.setColor( 52, 118, 196 );
				pGC.fillRect( FactoryLogic.m_iScreenX, FactoryLogic.m_iHeightC-4, 128, 9 );
				FontSmall.DrawString( pGC, FactoryLogic.m_iScreenX+50,
					FactoryLogic.m_iHeightC-2, "ROUND["+(iRound+1) );
			}
		}
		//-- TITLE, MENU --
		else if( iStage == 10 )
		{
			if( m_bRefresh )
			{
				DrawTitleBG( pGC );
				
				DrawImage( pGC, m_pImage[IMG_OK], FactoryLogic.m_iScreenX,
						FactoryLogic.m_iScreenY+128, Graphics.BOTTOM|Graphics.LEFT, 0 );
				DrawImage( pGC, m_pImage[IMG_EXIT], FactoryLogic.m_iScreenX+128,
						FactoryLogic.m_iScreenY+128, Graphics.BOTTOM|Graphics.RIGHT, 0 );
	
				FontSmall.DrawString( pGC, FactoryLogic.m_iScreenX+16, FactoryLogic.m_iScreenY+114,
					"COPYRIGHT[PIXELWORKS[2002;" );
				FontSmall.DrawString( pGC, FactoryLogic.m_iScreenX+28, FactoryLogic.m_iScreenY+121,
					"ALL[RIGHTS[RESERVED;" );
				
				FontSmall.DrawString( pGC, FactoryLogic.m_iScreenX+1, FactoryLogic.m_iScreenY+1,
					"HI;SCORE:" + FactoryLogic.m_iHighScore );
				
				//-- DRAW MENU OPTION --
				x = FactoryLogic.m_iScreenX;
				y = FactoryLogic.m_iScreenY + OPTION_Y + 6;
				// A 7-pixel highlight bar behind the middle row.
				pGC.setColor( 212, 84, 130 );
				pGC.fillRect( x, y, 128, 7 );
				
				y = FactoryLogic.m_iScreenY + OPTION_Y;
				
				String pTemp;
				// Shows the option before m_iOption, the option itself and the one after, wrapping
				// around: with m_iOption 0 the rows are indices 5, 0, 1. Adding m_pOption.length
				// keeps the dividend non-negative when m_iOption is 0.
				for( int i=0; i<3; i++ )
				{
					final int index =
						(FactoryLogic.m_iOption-1+m_pOption.length+i) % m_pOption.length;	
					pTemp = m_pOption[index];
					x = FactoryLogic.m_iScreenX + m_pOptionX[index];
					
					// Options 2 and 3 are the toggles and show their current setting.
					if( index == 2 )
					{
						if( FactoryLogic.m_bSoundOn )
							pTemp += m_pOnOff[1];
						else
							pTemp += m_pOnOff[0];
					}
					else if( index == 3 )
					{
						if( FactoryLogic.m_bVibrateOn )
							pTemp += m_pOnOff[1];
						else
							pTemp += m_pOnOff[0];
					}
					FontSmall.DrawString( pGC, x, y, pTemp );
					y += 7;
				}
			}
		}
		//-- LOBBY IMAGE LOADING --
		else if( iStage == 0 )
		{
			// Loads one image per paint, so the repaint rate sets the loading pace; slot 0 is
			// skipped because the logo is already loaded.
			if( m_iLoaded < TOTAL_IMAGE )
			{
				String sImage = "Image";
				// Pads the index to two digits, so slot 7 loads /Image07.png and slot 12 loads
				// /Image12.png.
				if( m_iLoaded < 10 )
						sImage += "0";
				sImage += m_iLoaded;
				
				if( m_iLoaded != 0 )
					m_pImage[m_iLoaded] = LoadImage( "/" + sImage + ".png" );
				
				m_iLoaded++;
				
				// The border, white square, bar frame, text and logo are drawn only on refresh,
				// while the growing inner bar below is drawn on every paint over them.
				if( m_bRefresh )
				{
					pGC.setColor( 0, 0, 0 );
					// The clip is widened just long enough to clear the whole screen outside the
					// play square, then narrowed back.
					pGC.setClip( 0, 0, FactoryLogic.m_iWidth, FactoryLogic.m_iHeight );
					pGC.fillRect( 0, 0, FactoryLogic.m_iWidth, FactoryLogic.m_iHeight );
					
					pGC.setColor( 255, 255, 255 );
					pGC.setClip( FactoryLogic.m_iScreenX, FactoryLogic.m_iScreenY, 128, 128 );
					pGC.fillRect( FactoryLogic.m_iScreenX, FactoryLogic.m_iScreenY, 128, 128 );
					pGC.setColor( 4, 142, 60 );
					pGC.fillRect( FactoryLogic.m_iScreenX+20, FactoryLogic.m_iHeightC+4, 88, 6 );
					
					FontSmall.DrawString( pGC, FactoryLogic.m_iScreenX+35,
						FactoryLogic.m_iHeightC+12, "JUST[A[MOMENT;;;" );
					DrawImage( pGC, m_pImage[IMG_LOGO], FactoryLogic.m_iWidthC,
							FactoryLogic.m_iHeightC, Graphics.BOTTOM|Graphics.HCENTER, 0 );
				}
				// Progress is scaled to 86 pixels: after 7 of 21 slots the bar is 7*86/21 = 28
				// wide, and after all 21 it is 86, one pixel inside each end of the 88-pixel
				// frame.
				int iSize = m_iLoaded*86/TOTAL_IMAGE;
				pGC.setColor( 212, 242, 148 );
				pGC.fillRect( FactoryLogic.m_iScreenX+20+1, FactoryLogic.m_iHeightC+5, iSize, 4 );
			}
		}
		//-- GAME OVER --
		else if( iStage == 70 )
		{
			// The band is 2*m_iCounter tall and centred on m_iHeightC, so it grows by two pixels
			// per counter step.
			pGC.setColor( 52, 118, 196 );
			pGC.fillRect( FactoryLogic.m_iScreenX, FactoryLogic.m_iHeightC-FactoryLogic.m_iCounter,
						  128, FactoryLogic.m_iCounter << 1 );
			DrawImage( pGC, m_pImage[IMG_OVER], FactoryLogic.m_iWidthC,
					FactoryLogic.m_iHeightC, Graphics.HCENTER|Graphics.VCENTER, 0 );
			
			DrawImage( pGC, m_pImage[IMG_OK], FactoryLogic.m_iScreenX,
					FactoryLogic.m_iScreenY+128, Graphics.BOTTOM|Graphics.LEFT, 0 );
			DrawImage( pGC, m_pImage[IMG_EXIT], FactoryLogic.m_iScreenX+128,
					FactoryLogic.m_iScreenY+128, Graphics.BOTTOM|Graphics.RIGHT, 0 );
		}
		//-- HELP --
		else if( iStage == 20 )
		{
			// Only the background depends on refresh; the text loop runs on every paint.
			if( m_bRefresh )
			{
				pGC.setColor( 12, 84, 230 );
				pGC.fillRect( FactoryLogic.m_iScreenX, FactoryLogic.m_iScreenY, 128, 128 );
			}
			y = FactoryLogic.m_iScreenY + 12;
			x = FactoryLogic.m_iScreenX + 14;
			for( int i=0; i<m_sInstruction.length; i++ )
			{
				String pText = m_sInstruction[i];
				final int iCounter = FactoryLogic.m_iCounter;
				
				if( iCounter > m_pInstruction[i] && iCounter < m_pInstruction[i+1] )
				{
					FontSmall.DrawString( pGC, x, y, pText.substring( 0,
									iCounter - m_pInstruction[i] + 1 ));
					i = 99;
				}
				y += 9;
				// An extra 9-pixel gap follows the heading line.
				if( i == 0 )
					y += 9;
			}
		}
		//-- CREDIT --
		else if( iStage == 80 )
		{
			if( m_bRefresh )
				DrawTitleBG( pGC );
			
			// Credits use the same typing scheme as the help text, with 7-pixel line spacing
			// starting just above the menu area.
			y = FactoryLogic.m_iScreenY + OPTION_Y - 3;
			x = FactoryLogic.m_iScreenX + 14;
			for( int i=0; i<m_sCredit.length; i++ )
			{
				String pText = m_sCredit[i];
				final int iCounter = FactoryLogic.m_iCounter;
				
				if( iCounter > m_pCredit[i] && iCounter < m_pCredit[i+1] )
				{
					FontSmall.DrawString( pGC, x, y, pText.substring( 0,
									iCounter - m_pCredit[i] + 1 ));
					i = 99;
				}
				y += 7;
			}
		}
		// Common reset for every stage except the pause path, which clears these flags itself.
		m_bRefresh = false;
		m_bPainting = false;
	}
}
