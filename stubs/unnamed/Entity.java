package unnamed;

/**
 * Stand-in for the host game's Entity: position, motion and a box from the feet, moved without
 * gravity, friction or clipping. Not part of the mod.
 */
public class Entity
{
	public World worldObj;
	public double posX, posY, posZ;
	public double motionX, motionY, motionZ;
	public float rotationYaw, rotationPitch;
	public float fallDistance;
	public AxisAlignedBB boundingBox;
	public boolean isDead;
	protected float width = 0.6F, height = 1.8F;

	public Entity(World world)
	{
		worldObj = world;
		setPosition(0, 0, 0);
	}

	protected void setSize(float width, float height)
	{
		this.width = width;
		this.height = height;
		setPosition(posX, posY, posZ);
	}

	public void setPosition(double x, double y, double z)
	{
		posX = x;
		posY = y;
		posZ = z;
		boundingBox = new AxisAlignedBB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
	}

	public void addVelocity(double x, double y, double z)
	{
		motionX += x;
		motionY += y;
		motionZ += z;
	}

	public void setRotation(float yaw, float pitch)
	{
		rotationYaw = yaw;
		rotationPitch = pitch;
	}

	public void setDead()
	{
		isDead = true;
	}

	/** Moves the entity, then lets each block its box overlaps act on it, as the host does. */
	public void moveEntity(double dx, double dy, double dz)
	{
		setPosition(posX + dx, posY + dy, posZ + dz);
		AxisAlignedBB box = boundingBox;
		for (int x = (int)Math.floor(box.minX); x < box.maxX; x++)
		{
			for (int y = (int)Math.floor(box.minY); y < box.maxY; y++)
			{
				for (int z = (int)Math.floor(box.minZ); z < box.maxZ; z++)
				{
					Block block = Block.blocksList[worldObj.getBlockId(x, y, z)];
					if (block != null)
					{
						block.onEntityCollidedWithBlock(worldObj, x, y, z, this);
					}
				}
			}
		}
	}

	/**
	 * The host's base Entity does not move itself on update, whereas this stub moves every entity,
	 * even a plain Entity, by its motion each tick.
	 */
	public void onUpdate()
	{
		moveEntity(motionX, motionY, motionZ);
	}
}
