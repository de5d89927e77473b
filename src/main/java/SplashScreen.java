/**
 * Repaints whichever of the two game screens is current, and keeps going forever. The twin of
 * RepaintThread in the 176x204 build.
 */
final class SplashScreen extends Thread 
{
	private BattlelineOkinawa_N240_320 game;

    SplashScreen (BattlelineOkinawa_N240_320 midlet) 
    {
        game = midlet;
    }

    public final void run()
    {
		// keep repainting even after an exception
		for ( ; ; )
		{
			try 
			{
				for ( ; ; )
				{
					if (game.display.getCurrent() == game.menuCanvas)
					{
						game.menuCanvas.repaint();
					}
					else if (game.display.getCurrent() == game.gameCanvas)
					{
						game.gameCanvas.repaint();
					}
					
					// A 60 ms pause gives about 16 repaint requests a second.
					Thread.sleep(60);
				}
			} 
	        catch (Exception e) 
	        {
				System.out.println("Exception caught " + e);
			}
		}
	}
}
