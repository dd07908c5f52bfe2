package Factory;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/*----------------------------------------------------------------------------*
 * FACTORY LOGIC
 *----------------------------------------------------------------------------*/
public class FactoryLogic extends Canvas implements Runnable
{
	private final static int	TOTAL_OBJECT	= 27;
	private final static int	FRAME_TIME		= 60;
	private final static int	KEY_SOFT_LEFT	= -6;
	private final static int	KEY_SOFT_RIGHT	= -7;
	private final static int	TOTAL_OPTION	= 6;
	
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
			{
				m_iStage = 10;
				m_pCanvas.m_bRefresh = true;
			}
		}
		//-- INSTRUCTION, CREDIT: one more letter a frame --
		else if( m_iStage == 20 || m_iStage == 80 )
			m_iCounter++;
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
