package unnamed;

/**
 * Stand-in for the host game's player, 0.6 x 1.8, with its eyes 1.62 above its feet. Not part of
 * the mod.
 */
public class EntityPlayer extends Entity
{
	private boolean sneaking;

	public EntityPlayer(World world)
	{
		super(world);
	}

	public float getEyeHeight()
	{
		return 1.62F;
	}

	public boolean isSneaking()
	{
		return sneaking;
	}

	public void setSneaking(boolean sneaking)
	{
		this.sneaking = sneaking;
	}
}
