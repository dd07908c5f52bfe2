/*
 * Drives the title menu on the shared FactoryLogic by calling keyPressed and Update directly. Each
 * test starts at stage 10 with the first option selected.
 */
package Factory;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class MenuTest
{
	private FactoryLogic	pLogic;
	
	@Before
	public void ShowTitle() throws Exception
	{
		pLogic = Host.Start();
		FactoryLogic.m_iStage = 10;
		FactoryLogic.m_iOption = 0;
	}
	
	@Test
	public void upAndDownWrapRoundTheSixOptions()
	{
		// UP adds 5 modulo 6, so from option 0 it wraps to 5; two DOWNs then go 5, 0, 1.
		pLogic.keyPressed( pLogic.getKeyCode( Canvas.UP ) );
		assertEquals( 5, FactoryLogic.m_iOption );
		pLogic.keyPressed( pLogic.getKeyCode( Canvas.DOWN ) );
		pLogic.keyPressed( pLogic.getKeyCode( Canvas.DOWN ) );
		assertEquals( 1, FactoryLogic.m_iOption );
	}
	
	@Test
	public void instructionAndCreditTypeOutAndAnyKeyReturns()
	{
		// INSTRUCTION through FIRE, CREDIT LIST through the left soft key
		final int[][] pCase =
			{ { 1, pLogic.getKeyCode( Canvas.FIRE ), 20 }, { 4, FactoryLogic.KEY_SOFT_LEFT, 80 } };
		for( int i=0; i<pCase.length; i++ )
		{
			FactoryLogic.m_iOption = pCase[i][0];
			pLogic.keyPressed( pCase[i][1] );
			assertEquals( pCase[i][2], FactoryLogic.m_iStage );
			// SetStage resets the counter, and each frame in these stages adds one.
			assertEquals( 0, FactoryLogic.m_iCounter );
			for( int n=0; n<3; n++ )
				pLogic.Update();
			assertEquals( 3, FactoryLogic.m_iCounter );
			pLogic.keyPressed( Canvas.KEY_NUM5 );
			assertEquals( 10, FactoryLogic.m_iStage );
		}
	}
	
	@Test
	public void musicAndVibrationTurnOverAndBack()
	{
		// MUSIC, then VIBRATION
		for( int iOption=2; iOption<=3; iOption++ )
		{
			FactoryLogic.m_iOption = iOption;
			final boolean bOn = IsOn( iOption );
			pLogic.keyPressed( FactoryLogic.KEY_SOFT_LEFT );
			assertEquals( !bOn, IsOn( iOption ) );
			// Measured with the setting flipped; the second press flips it back, so the two widths
			// compare OFF with ON.
			final int iWidth = LabelWidth();
			pLogic.keyPressed( FactoryLogic.KEY_SOFT_LEFT );
			assertEquals( bOn, IsOn( iOption ) );
			// ON is one letter shorter than OFF
			assertEquals( bOn, LabelWidth() < iWidth );
		}
	}
	
	private static boolean IsOn( int iOption )
	{
		return iOption == 2 ? FactoryLogic.m_bSoundOn : FactoryLogic.m_bVibrateOn;
	}
	
	/**
	 * Paints the title and counts the letter pixels across the highlighted option's row.
	 */
	private int LabelWidth()
	{
		final Image pImage = Image.createImage( pLogic.getWidth(), pLogic.getHeight() );
		pLogic.paint( pImage.getGraphics() );
		final int[] pRow = new int[128];
		// m_iScreenX and m_iScreenY are the top left of the 128 by 128 area centred on the
		// display; this reads its row 98.
		pImage.getRGB( pRow, 0, 128, FactoryLogic.m_iScreenX, FactoryLogic.m_iScreenY+98, 128, 1 );
		int iCount = 0;
		for( int i=0; i<128; i++ )
			if( (pRow[i] & 0xFFFFFF) == 0xFFFFFF )
				iCount++;
		return iCount;
	}
}
