package unnamed;

/**
 * Stand-in for the mod loader: hands out a new block render id on each call. Not part of the mod.
 */
public class ModLoader
{
	private static int nextBlockModelID = 1000;

	public static int getUniqueBlockModelID(BaseMod mod, boolean inventoryRender)
	{
		return nextBlockModelID++;
	}
}
