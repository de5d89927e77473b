import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad SDK's exit hook, which is not part of this project. It shows no ad and
 * ends the MIDlet.
 */
public class WRAPPER
{
	public static void NOTIFY_DESTROYED_REPLACEMENT(MIDlet midlet)
	{
		midlet.notifyDestroyed();
	}
}
