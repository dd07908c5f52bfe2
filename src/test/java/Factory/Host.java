package Factory;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts FactoryMIDlet once in MicroEmulator's headless host, waits until the lobby has reached
 * the title and stops the loop, so that tests drive frames through FactoryLogic.Update.
 */
final class Host
{
	private static FactoryLogic	pLogic;
	
	static synchronized FactoryLogic Start() throws InterruptedException
	{
		if( pLogic == null )
		{
			Headless.main( new String[] { "--rms", "memory", "--appclassloader", "system",
					"Factory.FactoryMIDlet" } );
			for( int i=0; i<200 && FactoryLogic.m_iStage != 10; i++ )
				Thread.sleep( 50 );
			assertEquals( "the title is reached", 10, FactoryLogic.m_iStage );
			pLogic = (FactoryLogic)Display.getDisplay( MIDletBridge.getCurrentMIDlet() ).getCurrent();
			pLogic.stop();
			Thread.sleep( 200 );
		}
		return pLogic;
	}
}
