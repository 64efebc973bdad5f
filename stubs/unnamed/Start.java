package unnamed;

/**
 * Stand-in for the host game's start, not part of the mod: it loads the mod as the loader does,
 * builds a small world, fires the portal gun at a floor, a wall and glass, and drops an entity
 * through the portals. Sounds are printed as they play.
 */
public class Start
{
	public static void main(String[] args)
	{
		new mod_PortalGun().load();
		World world = new World();
		for (int x = 0; x < 6; x++)
		{
			for (int z = 0; z < 7; z++)
			{
				world.setBlockWithNotify(x, 0, z, 1);
			}
			for (int y = 1; y < 4; y++)
			{
				world.setBlockWithNotify(x, y, 6, 1);
			}
		}
		world.setBlockWithNotify(0, 2, 2, 20);

		EntityPlayer player = new EntityPlayer(world);
		player.setPosition(2.5, 1, 2.5);
		ItemStack gun = new ItemStack(mod_PortalGun.portalGun);
		shoot(world, player, gun, "floor", 0, 60, false);
		shoot(world, player, gun, "wall", 0, 0, true);
		shoot(world, player, gun, "glass", 90, 0, false);

		Entity entity = new Entity(world);
		entity.setPosition(BlockPortalMod.BluePortalCoordX + 0.5, BlockPortalMod.BluePortalCoordY + 0.6, BlockPortalMod.BluePortalCoordZ + 0.5);
		entity.motionY = -0.5;
		world.spawnEntityInWorld(entity);
		world.tick();
		System.out.println("dropped onto the blue portal, it leaves at " + entity.posX + ", " + entity.posY + ", " + entity.posZ
			+ " with motion " + entity.motionX + ", " + entity.motionY + ", " + entity.motionZ);
	}

	private static void shoot(World world, EntityPlayer player, ItemStack gun, String target, float yaw, float pitch, boolean sneaking)
	{
		player.setRotation(yaw, pitch);
		player.setSneaking(sneaking);
		String before = tracked(world, sneaking);
		gun.useItemRightClick(world, player);
		for (int i = 0; i < 20 && !world.loadedEntityList.isEmpty(); i++)
		{
			world.tick();
		}
		String after = tracked(world, sneaking);
		System.out.println((sneaking ? "orange shot (sneaking)" : "blue shot") + " at the " + target + ": " + (after.equals(before) ? "none" : after));
	}

	private static String tracked(World world, boolean orange)
	{
		int x = orange ? BlockPortalMod.OrangePortalCoordX : BlockPortalMod.BluePortalCoordX;
		int y = orange ? BlockPortalMod.OrangePortalCoordY : BlockPortalMod.BluePortalCoordY;
		int z = orange ? BlockPortalMod.OrangePortalCoordZ : BlockPortalMod.BluePortalCoordZ;
		boolean spawned = orange ? BlockPortalMod.OrangeSpawned : BlockPortalMod.BlueSpawned;
		return spawned ? "a portal at " + x + ", " + y + ", " + z + ", metadata " + world.getBlockMetadata(x, y, z) : "none";
	}
}
