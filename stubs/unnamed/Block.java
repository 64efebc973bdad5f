package unnamed;

import java.util.Random;

/**
 * Stand-in for the host game's Block: the registry and the hooks the world calls. Not part of the
 * mod.
 */
public class Block
{
	public static final Block[] blocksList = new Block[256];
	public final int blockID;
	public final Material blockMaterial;
	boolean tickRandomly;
	private double minX, minY, minZ, maxX = 1, maxY = 1, maxZ = 1;

	/**
	 * A taken id is overwritten in this stub, whereas the host's Block constructor throws on a
	 * taken id.
	 */
	protected Block(int id, int textureIndex, Material material)
	{
		blockID = id;
		blockMaterial = material;
		blocksList[id] = this;
	}

	protected Block setTickRandomly(boolean tick)
	{
		tickRandomly = tick;
		return this;
	}

	public void setBlockBounds(float x1, float y1, float z1, float x2, float y2, float z2)
	{
		minX = x1;
		minY = y1;
		minZ = z1;
		maxX = x2;
		maxY = y2;
		maxZ = z2;
	}

	public AxisAlignedBB getSelectedBoundingBoxFromPool(World world, int x, int y, int z)
	{
		return new AxisAlignedBB(x + minX, y + minY, z + minZ, x + maxX, y + maxY, z + maxZ);
	}

	public void onBlockAdded(World world, int x, int y, int z) {}

	public void onBlockRemoval(World world, int x, int y, int z) {}

	public void onNeighborBlockChange(World world, int x, int y, int z, int changedId) {}

	public void updateTick(World world, int x, int y, int z, Random random) {}

	public void onEntityCollidedWithBlock(World world, int x, int y, int z, Entity entity) {}
}
