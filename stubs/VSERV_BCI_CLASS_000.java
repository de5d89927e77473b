import java.util.Hashtable;

/**
 * Stand-in for the ad SDK's start-up class, which is not part of this project. It shows no ad:
 * showAtStart runs the MIDlet's own start, VSERV_BCI_orgApp_Start_000 the first time for each
 * MIDlet and VSERV_BCI_orgApp_Start_001 every time. The configuration table is not read.
 */
public class VSERV_BCI_CLASS_000
{
	private static BattlelineOkinawa_N240_320 startedMidlet;
	private BattlelineOkinawa_N240_320 midlet;

	public VSERV_BCI_CLASS_000(BattlelineOkinawa_N240_320 midlet, Hashtable config)
	{
		this.midlet = midlet;
	}

	public void showAtStart()
	{
		if (startedMidlet != midlet)
		{
			startedMidlet = midlet;
			midlet.VSERV_BCI_orgApp_Start_000();
		}
		midlet.VSERV_BCI_orgApp_Start_001();
	}
}
