/**
 * Loops forever, every 60 ms repainting whichever of the menu or the game canvas is current. An
 * exception ends the inner loop and is printed, and the outer loop then starts it again.
 */
final class RepaintThread extends Thread 
{
	private BattlelineOkinawa_M2 game;

    RepaintThread (BattlelineOkinawa_M2 midlet) 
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
					if (game.display.getCurrent() == game.menu)
					{
						game.menu.repaint();
					}
					else if (game.display.getCurrent() == game.gameCanvas)
					{
						game.gameCanvas.repaint();
					}
					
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
