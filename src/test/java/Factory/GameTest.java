/*
 * Plays rounds on the FactoryLogic that Host shares with its loop stopped, so each Update call is
 * one frame and results are read from static fields. Each test starts at stage 40 of a new game.
 * Lay then sets the pipes and one ball by hand, and Run steps frames until the ball lands.
 */
package Factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class GameTest
{
	private final static byte	CORNER		= FactoryLogic.PIPE_CORNER;
	private final static byte	STRAIGHT	= FactoryLogic.PIPE_STRAIGHT;
	
	private FactoryLogic	pLogic;
	private Sprite[]		pObject;
	
	/** START GAME from the title, then the frames of the ROUND banner. */
	@Before
	public void StartGame() throws Exception
	{
		pLogic = Host.Start();
		pObject = FactoryLogic.m_pObject;
		FactoryLogic.m_iStage = 10;
		FactoryLogic.m_iOption = 0;
		// The left soft key on option 0 chooses START GAME, which must reach stage 30, the ROUND
		// banner.
		pLogic.keyPressed( FactoryLogic.KEY_SOFT_LEFT );
		assertEquals( 30, FactoryLogic.m_iStage );
		for( int i=0; i<25; i++ )
			pLogic.Update();
	}
	
	/** Lays pipe k, clears the balls and leaves one ball of colour iColour over iColumn. */
	private Sprite Lay( int[] pPipe, int iColour, int iColumn )
	{
		for( int k=0; k<9; k++ )
		{
			pObject[k].iImageID = (byte)pPipe[k*2];
			pObject[k].iDirection = pPipe[k*2+1];
		}
		for( int i=9; i<27; i++ )
			pObject[i].iType = 0;
		// With no balls left to drop, the round ends once this ball and its GREAT or TOO BAD are
		// gone.
		FactoryLogic.m_iBallLeft = 0;
		final Sprite pBall = pObject[9];
		pBall.iType = FactoryLogic.TYPE_BALL;
		pBall.iImageID = (byte)(FactoryCanvas.IMG_BALL + iColour);
		pBall.iX = (48 + 32*iColumn) << 8;
		pBall.iY = 9 << 8;
		pBall.iDirection = 2;
		return pBall;
	}
	
	/** Frames until the ball lands. */
	private void Run( Sprite pBall )
	{
		// The 200-frame cap keeps a ball that never lands from hanging the test.
		for( int i=0; i<200 && pBall.iType == FactoryLogic.TYPE_BALL; i++ )
			pLogic.Update();
	}
	
	//-- every pipe straight and upright --
	private final static int[] UPRIGHT =
		{ 4, 0, 4, 0, 4, 0, 4, 0, 4, 0, 4, 0, 4, 0, 4, 0, 4, 0 };
	
	@Test
	public void startGameShowsTheRoundThenLaysNinePipesAndDropsBalls()
	{
		assertEquals( 40, FactoryLogic.m_iStage );
		for( int k=0; k<9; k++ )
		{
			assertEquals( FactoryLogic.TYPE_PIPE, pObject[k].iType );
			assertEquals( (48 + 32*(k%3)) << 8, pObject[k].iX );
			assertEquals( (33 + 32*(k/3)) << 8, pObject[k].iY );
		}
		assertEquals( 3, FactoryLogic.m_iLives );
		assertEquals( 10, FactoryLogic.m_iBallLeft );
		// Round 0 waits 60 frames per ball, so the 60th frame drops the first one into slot 9 and
		// restarts the wait.
		for( int i=0; i<60; i++ )
			pLogic.Update();
		assertEquals( FactoryLogic.TYPE_BALL, pObject[9].iType );
		assertEquals( 9, FactoryLogic.m_iBallLeft );
		assertEquals( FactoryLogic.m_iTimeBase, FactoryLogic.m_iTimeLeft );
	}
	
	@Test
	public void aNumberKeyTurnsThePipeInItsOwnPlace()
	{
		final int[] pBefore = new int[9];
		for( int k=0; k<9; k++ )
			pBefore[k] = pObject[k].iDirection;
		pLogic.keyPressed( Canvas.KEY_NUM1 );
		pLogic.keyPressed( Canvas.KEY_NUM9 );
		// 0, star and pound lie outside KEY_NUM1 to KEY_NUM9, so they turn nothing.
		pLogic.keyPressed( Canvas.KEY_NUM0 );
		pLogic.keyPressed( Canvas.KEY_STAR );
		pLogic.keyPressed( Canvas.KEY_POUND );
		for( int k=0; k<9; k++ )
		{
			final int iTurn = k == 0 || k == 8 ? 1 : 0;
			assertEquals( "pipe " + k, (pBefore[k] + iTurn) & 3, pObject[k].iDirection );
		}
	}
	
	@Test
	public void aBallLedThroughOpenPipesToItsColourIsGreat()
	{
		// Down into the top left corner, right into the top middle corner, then down the middle.
		final int[] pPipe = UPRIGHT.clone();
		pPipe[0] = CORNER;
		pPipe[2] = CORNER;
		// Pipe 1's corner at 2 opens sides 2 and 3, so the ball enters from the left and leaves
		// down into column 1, which matches its colour.
		pPipe[3] = 2;
		final Sprite pBall = Lay( pPipe, 1, 0 );
		Run( pBall );
		assertEquals( 10, FactoryLogic.m_iScore );
		assertEquals( 1, FactoryLogic.m_iColor[1] );
		assertEquals( 3, FactoryLogic.m_iLives );
		assertEquals( FactoryCanvas.IMG_GREAT, pBall.iImageID );
	}
	
	@Test
	public void pauseStopsTheBallAndUnpauseLetsItGoOn()
	{
		final Sprite pBall = Lay( UPRIGHT, 0, 0 );
		pLogic.keyPressed( FactoryLogic.KEY_SOFT_LEFT );
		// While paused, frames and number keys do nothing: the ball stays at y 9 and pipe 0 is not
		// turned.
		pLogic.Update();
		pLogic.keyPressed( Canvas.KEY_NUM1 );
		assertEquals( 9 << 8, pBall.iY );
		assertEquals( 0, pObject[0].iDirection );
		pLogic.keyPressed( FactoryLogic.KEY_SOFT_LEFT );
		pLogic.Update();
		assertEquals( 11 << 8, pBall.iY );
	}
	
	@Test
	public void returnBringsTheTitleBackAndKeepsAHigherScore()
	{
		FactoryLogic.m_iScore = FactoryLogic.m_iHighScore + 10;
		pLogic.keyPressed( FactoryLogic.KEY_SOFT_RIGHT );
		assertEquals( 10, FactoryLogic.m_iStage );
		assertEquals( FactoryLogic.m_iScore, FactoryLogic.m_iHighScore );
	}
	
	@Test
	public void losingTheLastLifeIsGameOverAndSavesTheHighScore()
	{
		// With one life, this loss ends the game, and the raised score must be stored as the high
		// score.
		FactoryLogic.m_iLives = 1;
		FactoryLogic.m_iScore = FactoryLogic.m_iHighScore + 50;
		Run( Lay( UPRIGHT, 2, 0 ) );
		assertEquals( 70, FactoryLogic.m_iStage );
		for( int i=0; i<30; i++ )
			pLogic.Update();
		assertEquals( 20, FactoryLogic.m_iCounter );
		// A new GameRecord of the same name reads the stored score back.
		assertEquals( String.valueOf( FactoryLogic.m_iScore ), new GameRecord( "Factory" ).LoadRecord() );
		pLogic.keyPressed( FactoryLogic.KEY_SOFT_LEFT );
		assertEquals( 10, FactoryLogic.m_iStage );
	}
	
	@Test
	public void aRoundWhoseBallsAreAllDoneStartsTheNext()
	{
		final Sprite pBall = Lay( UPRIGHT, 0, 0 );
		Run( pBall );
		// The GREAT lasts 15 frames; once it clears, round 1 starts with a wait of 60 - 5 = 55.
		for( int i=0; i<15; i++ )
			pLogic.Update();
		assertEquals( 1, FactoryLogic.m_iRound );
		assertEquals( 30, FactoryLogic.m_iStage );
		assertEquals( 10, FactoryLogic.m_iBallLeft );
		assertEquals( 55, FactoryLogic.m_iTimeBase );
	}
	
	@Test
	public void openingsOfBothPipeKindsInAllFourDirections()
	{
		// { kind, direction, side in, side out or -1 }
		final int[][] pCase =
		{
			{ STRAIGHT, 0, 0, 2 }, { STRAIGHT, 0, 1, -1 }, { STRAIGHT, 1, 3, 1 }, { STRAIGHT, 1, 2, -1 },
			{ STRAIGHT, 2, 2, 0 }, { STRAIGHT, 3, 0, -1 },
			{ CORNER, 0, 0, 1 }, { CORNER, 0, 1, 0 }, { CORNER, 0, 2, -1 }, { CORNER, 1, 2, 1 },
			{ CORNER, 2, 3, 2 }, { CORNER, 3, 0, 3 }, { CORNER, 3, 3, 0 }, { CORNER, 3, 1, -1 },
		};
		// For example, straight at 1 entered by side 3 gives (3 ^ 1) & 1 = 0, so it leaves by (3 +
		// 2) & 3 = 1; corner 3 opens sides 3 and 0.
		final Sprite pPipe = new Sprite();
		for( int i=0; i<pCase.length; i++ )
		{
			pPipe.iImageID = (byte)pCase[i][0];
			pPipe.iDirection = pCase[i][1];
			assertEquals( "case " + i, pCase[i][3], FactoryLogic.GetExit( pPipe, pCase[i][2] ) );
		}
	}
	
	@Test
	public void aClosedPipeAWrongColourAndLeavingBySideEachCostALife()
	{
		final int[] pClosed = UPRIGHT.clone();
		// Pipe 0 becomes straight at 1, open left and right only, so a ball from above is turned
		// away.
		pClosed[1] = 1;
		final int[] pSide = UPRIGHT.clone();
		// Pipe 2 becomes a corner at 0, which sends the ball from column 2 right, off the field.
		pSide[4] = CORNER;
		// Five lives keep three losses short of game over.
		FactoryLogic.m_iLives = 5;
		final Object[][] pCase =
		{
			{ pClosed, 0, 0 }, { UPRIGHT, 1, 0 }, { pSide, 2, 2 },
		};
		for( int i=0; i<pCase.length; i++ )
		{
			final int iLives = FactoryLogic.m_iLives;
			final Sprite pBall = Lay( (int[])pCase[i][0], (Integer)pCase[i][1], (Integer)pCase[i][2] );
			Run( pBall );
			assertEquals( "case " + i, iLives - 1, FactoryLogic.m_iLives );
			assertEquals( FactoryCanvas.IMG_TOOBAD, pBall.iImageID );
			// Land clamps the TOO BAD inside 52 to 108, even for the ball that leaves at x 130.
			assertTrue( (pBall.iX >> 8) >= 52 && (pBall.iX >> 8) <= 108 );
		}
	}
}
