package Factory;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/*----------------------------------------------------------------------------*
 * FACTORY LOGIC
 *----------------------------------------------------------------------------*/
public class FactoryLogic extends Canvas implements Runnable
{
	final static int			TOTAL_OBJECT	= 27;
	private final static int	FRAME_TIME		= 60;
	final static int			KEY_SOFT_LEFT	= -6;
	final static int			KEY_SOFT_RIGHT	= -7;
	private final static int	TOTAL_OPTION	= 6;
	
	final static int			TYPE_BALL		= 1;
	final static int			TYPE_EFFECT		= 2;
	final static int			TYPE_PIPE		= 20;
	final static byte			PIPE_CORNER		= 0;
	final static byte			PIPE_STRAIGHT	= 4;
	/**
	 * Slots 0..8 hold the pipes; balls and their GREAT or TOO BAD take the slots from here up.
	 */
	private final static int	FIRST_BALL		= 9;
	/**
	 * A ball's step a frame toward each side: 0 up, 1 right, 2 down, 3 left; 2 pixels, shifted
	 * left by 8.
	 */
	private final static int[]	MOVE_X			= { 0, 2<<8, 0, -(2<<8) };
	private final static int[]	MOVE_Y			= { -(2<<8), 0, 2<<8, 0 };
	
	//-- the field right of the panel, in pixels --
	private final static int	FIELD_LEFT		= 32;
	private final static int	FIELD_RIGHT		= 128;
	private final static int	FIELD_TOP		= 17;
	private final static int	FIELD_BOTTOM	= 113;
	
	static int					m_iWidth;
	static int					m_iHeight;
	static int					m_iWidthC;
	static int					m_iHeightC;
	static int					m_iScreenX;
	static int					m_iScreenY;
	static Sprite[]				m_pObject;
	
	static int					m_iStage		= 0;
	static int					m_iOption		= 0;
	static int					m_iCounter		= 0;
	static boolean				m_bSoundOn		= true;
	static boolean				m_bVibrateOn	= true;
	static int					m_iHighScore	= 0;
	
	static int					m_iRound		= 0;
	static int					m_iScore		= 0;
	static int					m_iLives		= 0;
	static int[]				m_iColor		= new int[3];
	static int					m_iBallLeft		= 0;
	static int					m_iTimeLeft		= 0;
	static int					m_iTimeBase		= 1;
	static boolean				m_bPauseFlag	= false;
	
	private final FactoryMIDlet	m_pMIDlet;
	private final FactoryCanvas	m_pCanvas;
	private final GameEffect	m_pEffect;
	private final GameRecord	m_pRecord;
	/**
	 * The running loop's thread; run ends once this no longer names it.
	 */
	private volatile Thread		m_pThread;
	private final Random		m_pRandom		= new Random();
	/**
	 * Music was switched on at NewGame, so PlayBGM has run and it may be stopped or resumed.
	 */
	private boolean				m_bMusic;
	
	/*-------------------------------------------------------------------------
	 * FactoryLogic
	 *-----------------------------------------------------------------------*/
	FactoryLogic( FactoryMIDlet pMIDlet )
	{
		m_pMIDlet = pMIDlet;
		setFullScreenMode( true );
		
		m_iWidth = getWidth();
		m_iHeight = getHeight();
		m_iWidthC = m_iWidth >> 1;
		m_iHeightC = m_iHeight >> 1;
		m_iScreenX = m_iWidthC - 64;
		m_iScreenY = m_iHeightC - 64;
		
		m_pObject = new Sprite[TOTAL_OBJECT];
		for( int i=0; i<TOTAL_OBJECT; i++ )
			m_pObject[i] = new Sprite();
		
		// After the sizes: the canvas hands them to FontSmall.
		m_pCanvas = new FactoryCanvas( this );
		m_pEffect = new GameEffect();
		m_pRecord = new GameRecord( "Factory" );
		// The newest record holds the high score as decimal text.
		if( m_pRecord.GetTotalRecord() > 0 )
			m_iHighScore = Integer.parseInt( m_pRecord.LoadRecord() );
		m_iStage = 0;
	}
	
	/*-------------------------------------------------------------------------
	 * NewGame
	 *-----------------------------------------------------------------------*/
	void NewGame()
	{
		m_iScore = 0;
		m_iLives = 3;
		m_iRound = 0;
		for( int i=0; i<3; i++ )
			m_iColor[i] = 0;
		m_bPauseFlag = false;
		
		m_bMusic = m_bSoundOn;
		if( m_bMusic )
			m_pEffect.PlayBGM();
		NewRound();
	}
	
	/*-------------------------------------------------------------------------
	 * NewRound
	 *-----------------------------------------------------------------------*/
	private void NewRound()
	{
		for( int i=0; i<TOTAL_OBJECT; i++ )
			m_pObject[i].iType = 0;
		
		// Tile k is at row k/3 and column k%3, like the keys 1 to 9 on the keypad.
		for( int k=0; k<9; k++ )
		{
			final Sprite pPipe = m_pObject[k];
			pPipe.iType = TYPE_PIPE;
			pPipe.iX = (48 + 32*(k%3)) << 8;
			pPipe.iY = (33 + 32*(k/3)) << 8;
			pPipe.iImageID = GetRandom( 2 ) == 0 ? PIPE_CORNER : PIPE_STRAIGHT;
			pPipe.iDirection = GetRandom( 4 );
		}
		m_iBallLeft = 10;
		m_iTimeBase = Math.max( 60 - 5*m_iRound, 20 );
		m_iTimeLeft = m_iTimeBase;
		SetStage( 30 );
	}
	
	/*-------------------------------------------------------------------------
	 * GetRandom
	 *-----------------------------------------------------------------------*/
	private int GetRandom( int iRange )
	{
		return (m_pRandom.nextInt() >>> 1) % iRange;
	}
	
	/*-------------------------------------------------------------------------
	 * GetExit
	 *-----------------------------------------------------------------------*/
	/**
	 * The side, 0 up to 3 left, by which a ball that came in by iSide leaves the pipe, or -1 when
	 * the pipe is closed on iSide.
	 */
	static int GetExit( Sprite pPipe, int iSide )
	{
		final int iDirection = pPipe.iDirection;
		// A straight pipe opens up and down when its direction is even, left and right when odd.
		if( pPipe.iImageID == PIPE_STRAIGHT )
			return ((iSide ^ iDirection) & 1) == 0 ? (iSide + 2) & 3 : -1;
		// A corner opens sides d and d+1.
		if( iSide == iDirection )
			return (iDirection + 1) & 3;
		if( iSide == ((iDirection + 1) & 3) )
			return iDirection;
		return -1;
	}
	
	/*-------------------------------------------------------------------------
	 * UpdateGame
	 *-----------------------------------------------------------------------*/
	private void UpdateGame()
	{
		boolean bInPlay = false;
		for( int i=FIRST_BALL; i<TOTAL_OBJECT; i++ )
		{
			final Sprite pSprite = m_pObject[i];
			if( pSprite.iType == TYPE_BALL )
				MoveBall( pSprite );
			else if( pSprite.iType == TYPE_EFFECT && --pSprite.iCounter <= 0 )
				pSprite.iType = 0;
			
			// The last life is gone.
			if( m_iStage != 40 )
				return;
			bInPlay |= pSprite.iType != 0;
		}
		
		if( m_iTimeLeft > 0 )
			m_iTimeLeft--;
		if( m_iTimeLeft == 0 && m_iBallLeft > 0 )
		{
			int i = FIRST_BALL;
			while( m_pObject[i].iType != 0 )
				i++;
			final Sprite pBall = m_pObject[i];
			pBall.iType = TYPE_BALL;
			pBall.iImageID = (byte)(FactoryCanvas.IMG_BALL + GetRandom( 3 ));
			pBall.iX = (48 + 32*GetRandom( 3 )) << 8;
			pBall.iY = 9 << 8;
			pBall.iDirection = 2;
			m_iBallLeft--;
			m_iTimeLeft = m_iTimeBase;
		}
		else if( m_iBallLeft == 0 && !bInPlay )
		{
			m_iRound++;
			NewRound();
		}
	}
	
	/*-------------------------------------------------------------------------
	 * MoveBall
	 *-----------------------------------------------------------------------*/
	private void MoveBall( Sprite pBall )
	{
		pBall.iX += MOVE_X[pBall.iDirection];
		pBall.iY += MOVE_Y[pBall.iDirection];
		final int x = pBall.iX >> 8;
		final int y = pBall.iY >> 8;
		
		//-- LANDING: column c is the exit pipe of colour c --
		if( y > FIELD_BOTTOM )
			Land( pBall, (x - FIELD_LEFT)/32 == pBall.iImageID - FactoryCanvas.IMG_BALL );
		else if( x < FIELD_LEFT || x > FIELD_RIGHT || (y < FIELD_TOP && pBall.iDirection == 0) )
			Land( pBall, false );
		//-- AT A TILE'S CENTRE: the pipe leads the ball on, or it is lost --
		else if( y >= FIELD_TOP && (x - 48) % 32 == 0 && (y - 33) % 32 == 0 )
		{
			final Sprite pPipe = m_pObject[(y - FIELD_TOP)/32*3 + (x - FIELD_LEFT)/32];
			final int iExit = GetExit( pPipe, (pBall.iDirection + 2) & 3 );
			if( iExit < 0 )
				Land( pBall, false );
			else
				pBall.iDirection = iExit;
		}
	}
	
	/*-------------------------------------------------------------------------
	 * Land
	 *-----------------------------------------------------------------------*/
	private void Land( Sprite pBall, boolean bGreat )
	{
		if( bGreat )
		{
			m_iScore += 10;
			m_iColor[pBall.iImageID - FactoryCanvas.IMG_BALL]++;
		}
		else
		{
			m_iLives--;
			if( m_bVibrateOn )
				m_pEffect.vibrate();
		}
		
		// Shown where the ball was, inside the field.
		pBall.iType = TYPE_EFFECT;
		pBall.iImageID = bGreat ? FactoryCanvas.IMG_GREAT : FactoryCanvas.IMG_TOOBAD;
		pBall.iX = Math.min( Math.max( pBall.iX >> 8, FIELD_LEFT+20 ), FIELD_RIGHT-20 ) << 8;
		pBall.iY = Math.min( Math.max( pBall.iY >> 8, FIELD_TOP+5 ), FIELD_BOTTOM-5 ) << 8;
		pBall.iCounter = 15;
		
		//-- GAME OVER --
		if( m_iLives <= 0 )
		{
			EndGame();
			SetStage( 70 );
		}
	}
	
	/*-------------------------------------------------------------------------
	 * EndGame
	 *-----------------------------------------------------------------------*/
	private void EndGame()
	{
		if( m_bMusic )
			m_pEffect.StopSound();
		m_bMusic = false;
		
		if( m_iScore > m_iHighScore )
		{
			m_iHighScore = m_iScore;
			if( m_pRecord.GetTotalRecord() == 0 )
				m_pRecord.AddRecord( String.valueOf( m_iHighScore ) );
			else
				m_pRecord.UpdateRecord( String.valueOf( m_iHighScore ) );
		}
	}
	
	/*-------------------------------------------------------------------------
	 * Update
	 *-----------------------------------------------------------------------*/
	synchronized void Update()
	{
		//-- LOBBY: the canvas loads one image per paint --
		if( m_iStage == 0 )
		{
			if( m_pCanvas.m_iLoaded >= FactoryCanvas.PRELOAD_IMAGE )
				SetStage( 10 );
		}
		//-- INSTRUCTION, CREDIT: one more letter a frame --
		else if( m_iStage == 20 || m_iStage == 80 )
			m_iCounter++;
		//-- NEW ROUND: ROUND n shows for 25 frames --
		else if( m_iStage == 30 )
		{
			if( ++m_iCounter >= 25 )
				SetStage( 40 );
		}
		//-- IN GAME --
		else if( m_iStage == 40 )
		{
			if( !m_bPauseFlag )
				UpdateGame();
		}
		//-- GAME OVER: the band grows, then holds --
		else if( m_iStage == 70 )
		{
			if( m_iCounter < 20 )
				m_iCounter++;
		}
	}
	
	/*-------------------------------------------------------------------------
	 * SetStage
	 *-----------------------------------------------------------------------*/
	private void SetStage( int iStage )
	{
		m_iStage = iStage;
		m_iCounter = 0;
		m_pCanvas.m_bRefresh = true;
	}
	
	/*-------------------------------------------------------------------------
	 * keyPressed
	 *-----------------------------------------------------------------------*/
	protected synchronized void keyPressed( int iKey )
	{
		//-- TITLE, MENU --
		if( m_iStage == 10 )
		{
			final int iAction = getGameAction( iKey );
			if( iAction == UP || iAction == DOWN )
			{
				m_iOption = (m_iOption + (iAction == UP ? TOTAL_OPTION-1 : 1)) % TOTAL_OPTION;
				m_pCanvas.m_bRefresh = true;
			}
			else if( iKey == KEY_SOFT_RIGHT )
				m_pMIDlet.QuitGame();
			else if( iKey == KEY_SOFT_LEFT || iAction == FIRE )
				ChooseOption();
		}
		//-- INSTRUCTION, CREDIT: any key returns --
		else if( m_iStage == 20 || m_iStage == 80 )
			SetStage( 10 );
		//-- IN GAME: L pauses, R returns, 1 to 9 turn their pipe --
		else if( m_iStage == 40 )
		{
			if( iKey == KEY_SOFT_LEFT )
			{
				m_bPauseFlag = !m_bPauseFlag;
				if( m_bMusic && m_bPauseFlag )
					m_pEffect.StopSound();
				else if( m_bMusic )
					m_pEffect.ResumeSound();
			}
			else if( iKey == KEY_SOFT_RIGHT )
			{
				EndGame();
				SetStage( 10 );
			}
			else if( iKey >= KEY_NUM1 && iKey <= KEY_NUM9 && !m_bPauseFlag )
			{
				final Sprite pPipe = m_pObject[iKey - KEY_NUM1];
				pPipe.iDirection = (pPipe.iDirection + 1) & 3;
			}
		}
		//-- GAME OVER: OK to the title, EXIT quits --
		else if( m_iStage == 70 )
		{
			if( iKey == KEY_SOFT_LEFT )
				SetStage( 10 );
			else if( iKey == KEY_SOFT_RIGHT )
				m_pMIDlet.QuitGame();
		}
	}
	
	/*-------------------------------------------------------------------------
	 * ChooseOption
	 *-----------------------------------------------------------------------*/
	private void ChooseOption()
	{
		switch( m_iOption )
		{
		case 0:
			m_pMIDlet.StartGame();
			break;
		case 1:
			SetStage( 20 );
			break;
		case 2:
			m_bSoundOn = !m_bSoundOn;
			break;
		case 3:
			m_bVibrateOn = !m_bVibrateOn;
			break;
		case 4:
			SetStage( 80 );
			break;
		case 5:
			m_pMIDlet.QuitGame();
			break;
		}
		m_pCanvas.m_bRefresh = true;
	}
	
	/*-------------------------------------------------------------------------
	 * paint
	 *-----------------------------------------------------------------------*/
	protected void paint( Graphics pGC )
	{
		m_pCanvas.paint( pGC );
	}
	
	/*-------------------------------------------------------------------------
	 * run
	 *-----------------------------------------------------------------------*/
	public void run()
	{
		final Thread pThis = Thread.currentThread();
		while( m_pThread == pThis )
		{
			final long lStart = System.currentTimeMillis();
			Update();
			repaint();
			serviceRepaints();
			
			final long lWait = FRAME_TIME - (System.currentTimeMillis() - lStart);
			if( lWait > 0 )
			{
				try
				{
					Thread.sleep( lWait );
				}
				catch( InterruptedException E )
				{
				}
			}
		}
	}
	
	/*-------------------------------------------------------------------------
	 * start
	 *-----------------------------------------------------------------------*/
	void start()
	{
		m_pThread = new Thread( this );
		m_pThread.start();
		m_pEffect.Lights( 0, 100 );
	}
	
	/*-------------------------------------------------------------------------
	 * stop
	 *-----------------------------------------------------------------------*/
	void stop()
	{
		m_pThread = null;
	}
}
