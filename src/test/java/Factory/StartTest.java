/*
 * Host.Start returns only after the lobby has reached the title; then each of 21 images must be
 * loaded.
 */
package Factory;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class StartTest
{
	@Test
	public void lobbyLoadsEveryImageThenShowsTheTitle() throws Exception
	{
		Host.Start();
		for( int i=0; i<21; i++ )
			assertNotNull( "image " + i, FactoryCanvas.m_pImage[i] );
	}
}
