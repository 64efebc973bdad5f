/*
 * Moves a pellet from the shooter's eye along its look, one motion step per tick, until the cell
 * holding its position is solid. It then takes the struck face from the largest motion component
 * and steps to the cell beside that face. It asks BlockPortalMod.canPlaceBlockAt whether a portal
 * may go there, and if so sets the colour's Spawning flag and places the portal block, plus an
 * upper half on a wall. PBSideHit is written before that check, so the check reads the face from
 * this shared static field.
 */
package unnamed;

/**
 * The pellet shot by the gun. It flies along the shooter's look, and portals carry it as
 * BlockPortalMod does for pellets. In the first solid block it reaches, it opens a portal of its
 * colour on the face it struck, where BlockPortalMod allows one, and dies.
 */
public class EntityPortalPellet extends Entity
{
	/** Offsets from a struck block to the place beside each face, in the host's face numbering. */
	private static final int[] SIDE_X = {0, 0, 0, 0, -1, 1};
	private static final int[] SIDE_Y = {-1, 1, 0, 0, 0, 0};
	private static final int[] SIDE_Z = {0, 0, -1, 1, 0, 0};
	/**
	 * Fixed at firing; it picks both the Spawning flag and the metadata base.
	 */
	private final boolean orange;

	public EntityPortalPellet(World world, EntityPlayer shooter, boolean orange)
	{
		super(world);
		this.orange = orange;
		setSize(0.25F, 0.25F);
		// Starts at the eye, not the feet: a player at y 1 fires from 2.62.
		setPosition(shooter.posX, shooter.posY + shooter.getEyeHeight(), shooter.posZ);
		// One block a tick along the shooter's look.
		double yaw = Math.toRadians(shooter.rotationYaw);
		double pitch = Math.toRadians(shooter.rotationPitch);
		// Yaw 0 with pitch 90 gives (0, -1, about 6e-17), straight down; yaw 0 with pitch 0 gives
		// (0, 0, 1), toward +z. The vector always has length 1.
		motionX = -Math.sin(yaw) * Math.cos(pitch);
		motionY = -Math.sin(pitch);
		motionZ = Math.cos(yaw) * Math.cos(pitch);
	}

	public void onUpdate()
	{
		// Blocks the box overlaps act on it here, so portals can carry the pellet before the solid
		// check.
		moveEntity(motionX, motionY, motionZ);
		// Floor rather than a cast, so -0.3 gives cell -1 where a cast gives 0.
		int x = (int)Math.floor(posX);
		int y = (int)Math.floor(posY);
		int z = (int)Math.floor(posZ);
		// While the cell is not solid, the pellet just keeps flying.
		if (!worldObj.isBlockSolid(x, y, z))
		{
			return;
		}

		// The face struck is across the axis of the largest motion component, on the side the
		// pellet came from.
		int side;
		// Ties go to Y, then Z, so the straight-down shot with its tiny motionZ picks face 1, the
		// top.
		if (Math.abs(motionY) >= Math.abs(motionX) && Math.abs(motionY) >= Math.abs(motionZ))
		{
			side = motionY < 0 ? 1 : 0;
		}
		else if (Math.abs(motionZ) >= Math.abs(motionX))
		{
			side = motionZ > 0 ? 2 : 3;
		}
		else
		{
			side = motionX > 0 ? 4 : 5;
		}
		// Face 1 adds 1 to y, so stone struck at y 0 tries a portal at y 1.
		x += SIDE_X[side];
		y += SIDE_Y[side];
		z += SIDE_Z[side];

		BlockPortalMod.PBSideHit = side;
		if (((BlockPortalMod)Block.blocksList[mod_PortalGun.portalblockID]).canPlaceBlockAt(worldObj, x, y, z))
		{
			if (orange)
			{
				BlockPortalMod.SpawningOrange = true;
			}
			else
			{
				BlockPortalMod.SpawningBlue = true;
			}
			// Blue is 1 on a ceiling, 2 on a floor and 3 to 6 on a wall, one more than the face;
			// orange adds 9. A wall portal's upper half is 7 for blue, 8 for orange.
			worldObj.setBlockAndMetadataWithNotify(x, y, z, mod_PortalGun.portalblockID, side + (orange ? 10 : 1));
			// Faces 2 to 5 are walls; the upper half goes in the cell above, with no
			// canPlaceBlockAt check of its own.
			if (side > 1)
			{
				worldObj.setBlockAndMetadataWithNotify(x, y + 1, z, mod_PortalGun.portalblockID, orange ? 8 : 7);
			}
		}
		// Dies whether or not a portal opened, so a shot at glass is used up.
		setDead();
	}
}
