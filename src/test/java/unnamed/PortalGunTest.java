/*
 * Runs BlockPortalMod, the pellet and the gun against the stub World. Each test lays blocks and
 * opens portals the way the pellet does, with a Spawning flag set first, then ticks and checks
 * ids, metadata, entity positions and BlockPortalMod's static tracking fields. That state is
 * static and shared, so setUp resets every flag and coordinate and reloads the mod, or one test's
 * portals would leak into the next.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class PortalGunTest
{
	private World world;
	private int portal;

	@Before
	public void setUp()
	{
		BlockPortalMod.BlueSpawned = false;
		BlockPortalMod.BluePortalCoordX = BlockPortalMod.BluePortalCoordY = BlockPortalMod.BluePortalCoordZ = 0;
		BlockPortalMod.OrangeSpawned = false;
		BlockPortalMod.OrangePortalCoordX = BlockPortalMod.OrangePortalCoordY = BlockPortalMod.OrangePortalCoordZ = 0;
		BlockPortalMod.JustUsedPortal = false;
		BlockPortalMod.PBSideHit = 0;
		BlockPortalMod.SpawningBlue = false;
		BlockPortalMod.SpawningOrange = false;
		// Reloading replaces the registered portal block in the stub registry, so no block
		// instance carries over between tests.
		new mod_PortalGun().load();
		portal = mod_PortalGun.portalblockID;
		world = new World();
	}

	/** Opens a portal as the mod does: the colour's Spawning flag, then the block with its metadata. */
	private void open(boolean orange, int x, int y, int z, int meta)
	{
		// Exactly one flag is set, so the tests' later checks see the portal tracked as that
		// colour.
		BlockPortalMod.SpawningBlue = !orange;
		BlockPortalMod.SpawningOrange = orange;
		world.setBlockAndMetadataWithNotify(x, y, z, portal, meta);
	}

	/** A blue floor portal on stone at 2, 1, 2. */
	private void openBlueFloor()
	{
		// Stone (id 1) under it is the support the floor portal needs; metadata 2 is blue on a
		// floor.
		world.setBlockWithNotify(2, 0, 2, 1);
		open(false, 2, 1, 2, 2);
	}

	/**
	 * One tick moves the entity once by its motion and lets every block its 0.6 x 1.8 box
	 * overlaps, portals included, act on it.
	 */
	private Entity move(double x, double y, double z, double motionY, double motionZ)
	{
		Entity entity = new EntityPlayer(world);
		entity.setPosition(x, y, z);
		entity.motionY = motionY;
		entity.motionZ = motionZ;
		world.spawnEntityInWorld(entity);
		world.tick();
		return entity;
	}

	@Test
	public void entityFallingIntoBlueFloorLeavesOrangeWall()
	{
		openBlueFloor();
		world.setBlockWithNotify(6, 1, 9, 1);
		world.setBlockWithNotify(6, 2, 9, 1);
		// Metadata 12 is orange on face 2 (10 + 2), against the stone at z 9.
		open(true, 6, 1, 8, 12);
		world.setBlockAndMetadataWithNotify(6, 2, 8, portal, 8);

		// Falling from y 1.6 by 0.5 puts the box over the blue portal at 2, 1, 2; it leaves at the
		// orange wall, moving toward -z, away from that wall.
		Entity entity = move(2.5, 1.6, 2.5, -0.5, 0);

		assertEquals(6.5, entity.posX, 1e-9);
		assertEquals(2.8, entity.posY, 1e-9);
		assertEquals(8.5, entity.posZ, 1e-9);
		assertEquals(0, entity.motionX, 1e-9);
		assertEquals(0, entity.motionY, 1e-9);
		assertEquals(-1.6, entity.motionZ, 1e-9);
	}

	@Test
	public void noTeleportWithoutOrangePortal()
	{
		openBlueFloor();

		Entity entity = move(2.5, 1.6, 2.5, -0.5, 0);

		// With no orange portal it simply moves: 1.6 - 0.5 = 1.1, z unchanged, and blue stays
		// tracked.
		assertEquals(1.1, entity.posY, 1e-9);
		assertEquals(2.5, entity.posZ, 1e-9);
		assertTrue(BlockPortalMod.BlueSpawned);
	}

	@Test
	public void wallPortalCarriesOnlyEntitiesMovingIntoItsWall()
	{
		// Blue wall (metadata 3) against z 3, and orange floor (metadata 11) at 6, 1, 6.
		openWall(false, 2, true);
		world.setBlockWithNotify(6, 0, 6, 1);
		open(true, 6, 1, 6, 11);

		// Moving toward -z, away from the wall, it is not carried: 2.45 - 0.2 = 2.25.
		Entity away = move(2.5, 1, 2.45, 0, -0.2);
		assertEquals(2.25, away.posZ, 1e-9);

		// Moving toward the wall at z 3, the same start is carried to the orange floor portal.
		Entity into = move(2.5, 1, 2.45, 0, 0.2);
		assertEquals(6.5, into.posZ, 1e-9);
		assertEquals(2.8, into.posY, 1e-9);
	}

	@Test
	public void updateTickKeepsOnlyTrackedPortal()
	{
		openBlueFloor();
		world.setBlockWithNotify(5, 0, 5, 1);
		// An untracked second blue floor portal, and at 8, 1, 8 a bare portal block with metadata
		// 0 and no support; one tick removes both.
		world.setBlockAndMetadataWithNotify(5, 1, 5, portal, 2);
		world.setBlockWithNotify(8, 1, 8, portal);

		world.tick();

		assertEquals(portal, world.getBlockId(2, 1, 2));
		assertEquals(0, world.getBlockId(5, 1, 5));
		assertEquals(0, world.getBlockId(8, 1, 8));
		assertEquals(2, BlockPortalMod.BluePortalCoordX);
	}

	/** A wall portal of either colour at x, its base at y 1 against the wall at z 3. */
	private void openWall(boolean orange, int x, boolean tracked)
	{
		world.setBlockWithNotify(x, 1, 3, 1);
		world.setBlockWithNotify(x, 2, 3, 1);
		BlockPortalMod.SpawningBlue = tracked && !orange;
		BlockPortalMod.SpawningOrange = tracked && orange;
		world.setBlockAndMetadataWithNotify(x, 1, 2, portal, orange ? 12 : 3);
		world.setBlockAndMetadataWithNotify(x, 2, 2, portal, orange ? 8 : 7);
	}

	@Test
	public void duplicateFloorPortalLeavesBlockAboveIt()
	{
		openWall(false, 2, true);
		openWall(true, 6, true);
		for (int x : new int[] {4, 8})
		{
			// Stone sits both under and above each floor portal, so the checks show removing the
			// duplicate leaves the block above.
			world.setBlockWithNotify(x, 0, 5, 1);
			world.setBlockWithNotify(x, 2, 5, 1);
			// Metadata 2 is a blue floor and 11 an orange floor, duplicating colours already
			// tracked at the walls.
			world.setBlockAndMetadataWithNotify(x, 1, 5, portal, x == 4 ? 2 : 11);
		}

		world.tick();

		assertEquals(0, world.getBlockId(4, 1, 5));
		assertEquals(0, world.getBlockId(8, 1, 5));
		assertEquals(1, world.getBlockId(4, 2, 5));
		assertEquals(1, world.getBlockId(8, 2, 5));
	}

	@Test
	public void touchingUpperHalfTracksTheWallBase()
	{
		openWall(false, 2, false);
		openWall(true, 6, false);
		Entity blue = new EntityPlayer(world);
		// Feet at y 2, so each box covers only the wall portal's upper half, never the base at y
		// 1.
		blue.setPosition(2.5, 2, 2.5);
		world.spawnEntityInWorld(blue);
		move(6.5, 2, 2.5, 0, 0);

		// The untracked bases survive that contact.
		assertEquals(portal, world.getBlockId(2, 1, 2));
		assertEquals(portal, world.getBlockId(6, 1, 2));
	}

	@Test
	public void portalFollowsItsSupport()
	{
		openBlueFloor();

		// Id 12 set right above the portal becomes an EntityFallingSand carrying 12, the only
		// loaded entity, and the portal stays.
		world.setBlockWithNotify(2, 2, 2, 12);
		assertEquals(0, world.getBlockId(2, 2, 2));
		assertEquals(12, ((EntityFallingSand)world.loadedEntityList.get(0)).blockID);
		assertEquals(portal, world.getBlockId(2, 1, 2));

		// Taking the stone away under the portal removes it and clears BlueSpawned.
		world.setBlockWithNotify(2, 0, 2, 0);
		assertEquals(0, world.getBlockId(2, 1, 2));
		assertFalse(BlockPortalMod.BlueSpawned);
	}

	@Test
	public void removingTrackedBaseClearsOnlyItsColour()
	{
		openBlueFloor();
		world.setBlockWithNotify(5, 0, 5, 1);
		world.setBlockAndMetadataWithNotify(5, 1, 5, portal, 2);
		world.setBlockWithNotify(8, 0, 8, 1);
		open(true, 8, 1, 8, 11);

		// Removing the untracked duplicate leaves BlueSpawned set; removing the tracked one clears
		// blue only.
		world.setBlockWithNotify(5, 1, 5, 0);
		assertTrue(BlockPortalMod.BlueSpawned);

		world.setBlockWithNotify(2, 1, 2, 0);
		assertFalse(BlockPortalMod.BlueSpawned);
		assertTrue(BlockPortalMod.OrangeSpawned);
	}

	/** A stone floor at y 0 and a stone wall three high at z 6. */
	private void buildRoom()
	{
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
	}

	/** A player standing on the floor fires the gun. */
	private void fire(double x, double z, float yaw, float pitch, boolean sneaking)
	{
		// A fresh player each call, feet at y 1, eye at 2.62. Ten ticks carry a pellet ten blocks,
		// enough to reach the floor or the wall at z 6 from z 2.5.
		EntityPlayer player = new EntityPlayer(world);
		player.setPosition(x, 1, z);
		player.setRotation(yaw, pitch);
		player.setSneaking(sneaking);
		new ItemStack(mod_PortalGun.portalGun).useItemRightClick(world, player);
		for (int i = 0; i < 10; i++)
		{
			world.tick();
		}
	}

	@Test
	public void gunOpensBlueFloorAndOrangeWallPortals()
	{
		buildRoom();
		// Straight down, the pellet goes 2.62, 1.62, 0.62 and meets stone at y 0, opening at 2, 1,
		// 2. Level toward +z, it passes z 3.5, 4.5 and 5.5, then meets the wall at z 6.5, y 2, and
		// opens on face 2 at 2, 2, 5, with the upper half at y 3.
		fire(2.5, 2.5, 0, 90, false);
		fire(2.5, 2.5, 0, 0, true);

		assertEquals(portal, world.getBlockId(2, 1, 2));
		assertEquals(2, world.getBlockMetadata(2, 1, 2));
		assertEquals(12, world.getBlockMetadata(2, 2, 5));
		assertEquals(portal, world.getBlockId(2, 3, 5));
		assertEquals(8, world.getBlockMetadata(2, 3, 5));
		assertTrue(BlockPortalMod.BlueSpawned && BlockPortalMod.OrangeSpawned);
		assertEquals(5, BlockPortalMod.OrangePortalCoordZ);
		// Both pellets died on impact.
		assertTrue(world.loadedEntityList.isEmpty());
	}

	@Test
	public void secondBlueShotClosesFirstPortal()
	{
		buildRoom();
		fire(2.5, 2.5, 0, 90, false);
		// The second blue portal at 4, 1, 2 replaces the first and its coordinates.
		fire(4.5, 2.5, 0, 90, false);

		assertEquals(0, world.getBlockId(2, 1, 2));
		assertEquals(2, world.getBlockMetadata(4, 1, 2));
		assertEquals(4, BlockPortalMod.BluePortalCoordX);
		assertTrue(BlockPortalMod.BlueSpawned);
	}

	@Test
	public void shotAtGlassOpensNothing()
	{
		buildRoom();
		// Id 20 is in unportalbleID, so no portal opens, yet the pellet still dies.
		world.setBlockWithNotify(2, 0, 2, 20);
		fire(2.5, 2.5, 0, 90, false);

		assertEquals(0, world.getBlockId(2, 1, 2));
		assertFalse(BlockPortalMod.BlueSpawned);
		assertTrue(world.loadedEntityList.isEmpty());
	}
}
