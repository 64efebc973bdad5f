package unnamed;

/**
 * Stand-in for the host game's player, 0.6 x 1.8. Not part of the mod.
 */
public class EntityPlayer extends Entity
{
	public EntityPlayer(World world)
	{
		super(world);
	}
}
