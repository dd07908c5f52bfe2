package Factory;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts FactoryMIDlet once in MicroEmulator's headless host, waits for its title and stops its
 * loop, so that tests drive frames through FactoryLogic.Update.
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
			pLogic = (FactoryLogic)Display.getDisplay( MIDletBridge.getCurrentMIDlet() ).getCurrent();
			pLogic.stop();
			Thread.sleep( 200 );
		}
		return pLogic;
	}
}
