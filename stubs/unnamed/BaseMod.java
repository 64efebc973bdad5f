package unnamed;

/**
 * Stand-in for the mod loader's BaseMod: the loader creates each mod and calls load(). Not part
 * of the mod.
 */
public abstract class BaseMod
{
	public abstract void load();
}
