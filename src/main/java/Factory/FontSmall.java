/*
 * Draws text from one bitmap strip of 44 glyphs covering the characters '0' through '['. Each
 * glyph is shown by clipping to its width and drawing the whole strip shifted left by that glyph's
 * offset. The screen size given to the constructor is stored statically and used to restore the
 * clip after each string.
 */
package Factory;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FontSmall
{
	private final static int 			TOTAL_CHAR = 44;
	/**
	 * Widths in pixels, indexed by character code minus '0'; index 43 is '['.
	 */
	private final static int[]			CHAR_WIDTH =
	{
		/* "0123456789" */ 4, 4, 4, 4, 4, 
		4, 4, 4, 4, 4,
		2, 2, 3, 6, 3,
		4, 2, 4, 4, 4,
		4, 4, 4, 4, 4,
		2, 4, 4, 4, 6,
		5, 4, 4, 5, 4,
		4, 4, 4, 4, 6,
		4, 4, 4, 4,
	};
	
	private static int[]				m_iOffset;
	private static Image 				m_pFont			= LoadImage( "/Font.png" );
	private static int 					m_iWidth		;
	private static int 					m_iHeight		;
	
	static
	{
		int iAdd = 0;
		m_iOffset = new int[TOTAL_CHAR];
		
		for( int i=0; i<TOTAL_CHAR; i++ )
		{
			m_iOffset[i] = iAdd;
			// Offsets are negative running sums of the widths: glyph 2 gets -8, so the strip is
			// drawn 8 pixels to the left and its columns 8 to 11 fall inside the clip.
			iAdd -= CHAR_WIDTH[i];
		}
	}
	
	/*-------------------------------------------------------------------------
	 * FontSmall
	 *-----------------------------------------------------------------------*/
	public FontSmall( int iWidth, int iHeight )
	{
		m_iWidth = iWidth;
		m_iHeight = iHeight;
	}
	
	/*-------------------------------------------------------------------------
	 * DrawString
	 *-----------------------------------------------------------------------*/
	public static void DrawString( Graphics pGC, int x, int y, String pText )
	{
		if( pText == null || pText.equals("") )
			return;
		final int iX = x;
		
		int iLength = pText.length();
		for( int i=0; i<iLength; i++ )
		{
			// Characters outside the table, such as lowercase letters, draw nothing and take no
			// space.
			final int iChar = pText.charAt(i) - '0';
			if( iChar >= 0 && iChar < TOTAL_CHAR )
			{
				// '[' is a blank: advance without drawing
				if( iChar != 43 )
				{
					int iX2 = m_iOffset[iChar] + x;
					pGC.setClip( x, y, CHAR_WIDTH[iChar], 5 );
					pGC.drawImage( m_pFont, iX2, y, Graphics.TOP|Graphics.LEFT );
				}
				x += CHAR_WIDTH[iChar];
			}
			// '/' starts a new line
			if( iChar == -1 )
			{
				y += 6;
				x = iX;
			}
		}
		// Leaves the clip covering the full screen, whose size is 0 until a FontSmall has been
		// constructed.
		pGC.setClip( 0, 0, m_iWidth, m_iHeight );
	}
	
	/*-------------------------------------------------------------------------
	 * LoadImage
	 *-----------------------------------------------------------------------*/
	private static Image LoadImage( String sName )
	{
		Image pImage = null;
		
		try
		{
			pImage = Image.createImage( sName );
		}
		catch( Exception E )
		{
			System.out.println( "[FONT] Error loading image: " + sName );
			System.out.println( E );
		}
		return pImage;
	}
}
