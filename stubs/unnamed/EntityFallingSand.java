package unnamed;

/**
 * Stand-in for the host game's falling block entity, which keeps the id of the block it carries.
 * Not part of the mod.
 */
public class EntityFallingSand extends Entity
{
	public int blockID;

	public EntityFallingSand(World world, double x, double y, double z, int blockID)
	{
		super(world);
		setPosition(x, y, z);
		this.blockID = blockID;
	}
}
