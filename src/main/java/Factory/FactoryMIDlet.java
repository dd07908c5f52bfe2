/*
 * Connects the MIDlet lifecycle to the game. It builds a FactoryLogic at construction, makes it
 * the current display and starts it in startApp, and stops it in both pauseApp and destroyApp. The
 * game can quit or begin a new game through QuitGame and StartGame.
 */
package Factory;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/*----------------------------------------------------------------------------*
 * FACTORY MIDlet
 *----------------------------------------------------------------------------*/
public class FactoryMIDlet extends MIDlet
{
	private FactoryLogic pLogic;
	
	/*-------------------------------------------------------------------------
	 * FactoryMIDlet
	 *-----------------------------------------------------------------------*/
	public FactoryMIDlet()
	{
		pLogic = new FactoryLogic( this );
	}
	
	/*-------------------------------------------------------------------------
	 * QuitGame
	 *-----------------------------------------------------------------------*/
	void QuitGame()
	{
		// destroyApp stops the game before notifyDestroyed tells the platform the MIDlet has
		// ended; the platform does not call destroyApp after notifyDestroyed, so on quit the stop
		// happens here.
		this.destroyApp( false );
		this.notifyDestroyed();
	}
	
	void StartGame()
	{
		if( pLogic != null )
			pLogic.NewGame();
	}
	
	/*-------------------------------------------------------------------------
	 * destroyApp
	 *-----------------------------------------------------------------------*/
	protected void destroyApp( boolean unconditional )
	{
		if( pLogic != null )
			pLogic.stop();
	}
	
	/*-------------------------------------------------------------------------
	 * pauseApp
	 *-----------------------------------------------------------------------*/
	protected void pauseApp()
	{
		if( pLogic != null )
			pLogic.stop();
	}
	
	/*-------------------------------------------------------------------------
	 * startApp
	 *-----------------------------------------------------------------------*/
	protected void startApp() throws MIDletStateChangeException
	{
		if( pLogic != null )
		{
			Display.getDisplay(this).setCurrent( pLogic );
			pLogic.start();
		}
	}
}
