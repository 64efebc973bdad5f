/*
 * load() fills these static fields, which the pellet and tests read directly, so it must run
 * before either uses them.
 */
package unnamed;

/**
 * The mod's start: the loader creates it and calls load(), which creates the portal block and the
 * portal gun.
 */
public class mod_PortalGun extends BaseMod
{
	public static int portalblockID = 200;
	public static int PortalRenderNum;
	/**
	 * Blocks that take no portal: glass.
	 */
	public static int[] unportalbleID = {20};
	public static Item portalGun;

	public void load()
	{
		// Kept nowhere else: the pellet finds the block through Block.blocksList at portalblockID.
		new BlockPortalMod(portalblockID, 0);
		PortalRenderNum = ModLoader.getUniqueBlockModelID(this, false);
		portalGun = new ItemPortalGun(2000);
	}
}
