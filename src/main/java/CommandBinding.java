import javax.microedition.lcdui.Command;

/**
 * The class <code>CommandBinding</code> encapsulates a command and
 * the object that owns the command, and adds the command to the
 * owner when asked.
 */
final class CommandBinding implements Lifecycle
{
    /**
     * Both references are fixed at construction, so a binding always adds the same command to the
     * same owner.
     */
    private final GameHost	owner;
    private final Command	command;

    /**
     * Create a lifecycle listener for the specified command and
     * and command owner.
     */
    public CommandBinding(GameHost owner, Command command)
    {
		this.owner		= owner;
		this.command	= command;
    }

    /**
     * Add the command to the owner.
     */
    public final void addCommandToOwner()
    {
		owner.addCommand(command);
    }

    /**
     * Does nothing.
     */
    public final void onSuspend()
    {
    }

    /**
     * Pass an error on to the owner.
     */
    public final void onError(Exception ex)
    {
		// The exception is passed on unchanged, because this binding keeps no error state.
		owner.handleError(ex);
    }
}
