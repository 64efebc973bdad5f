package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the host game's World: block ids and metadata by position (air is 0), the block
 * hooks the host calls, the loaded entities and a tick. Sounds are printed. Not part of the mod.
 */
public class World
{
	public final List<Entity> loadedEntityList = new ArrayList<Entity>();
	private final Map<List<Integer>, int[]> blocks = new HashMap<List<Integer>, int[]>();
	private final Random rand = new Random();

	public int getBlockId(int x, int y, int z)
	{
		int[] block = blocks.get(Arrays.asList(x, y, z));
		return block == null ? 0 : block[0];
	}

	public int getBlockMetadata(int x, int y, int z)
	{
		int[] block = blocks.get(Arrays.asList(x, y, z));
		return block == null ? 0 : block[1];
	}

	public void setBlockWithNotify(int x, int y, int z, int id)
	{
		setBlockAndMetadataWithNotify(x, y, z, id, 0);
	}

	public void setBlockAndMetadataWithNotify(int x, int y, int z, int id, int meta)
	{
		int oldId = getBlockId(x, y, z);
		if (oldId == id && getBlockMetadata(x, y, z) == meta)
		{
			return;
		}
		if (Block.blocksList[oldId] != null)
		{
			Block.blocksList[oldId].onBlockRemoval(this, x, y, z);
		}
		if (id == 0)
		{
			blocks.remove(Arrays.asList(x, y, z));
		}
		else
		{
			blocks.put(Arrays.asList(x, y, z), new int[] {id, meta});
		}
		if (Block.blocksList[id] != null)
		{
			Block.blocksList[id].onBlockAdded(this, x, y, z);
		}
		int[][] sides = {{-1, 0, 0}, {1, 0, 0}, {0, -1, 0}, {0, 1, 0}, {0, 0, -1}, {0, 0, 1}};
		for (int[] d : sides)
		{
			Block neighbour = Block.blocksList[getBlockId(x + d[0], y + d[1], z + d[2])];
			if (neighbour != null)
			{
				neighbour.onNeighborBlockChange(this, x + d[0], y + d[1], z + d[2], id);
			}
		}
	}

	/**
	 * An id with no registered Block counts as solid here, whereas the host's World treats it as
	 * not solid.
	 */
	public boolean isBlockSolid(int x, int y, int z)
	{
		int id = getBlockId(x, y, z);
		return id != 0 && (Block.blocksList[id] == null || Block.blocksList[id].blockMaterial.isSolid());
	}

	public void playSoundEffect(double x, double y, double z, String name, float volume, float pitch)
	{
		System.out.println("sound " + name + " at " + x + ", " + y + ", " + z);
	}

	public void playSoundAtEntity(Entity entity, String name, float volume, float pitch)
	{
		playSoundEffect(entity.posX, entity.posY, entity.posZ, name, volume, pitch);
	}

	public void spawnEntityInWorld(Entity entity)
	{
		loadedEntityList.add(entity);
	}

	/** One pass of the host's loop: entities update, then every randomly ticking block ticks. */
	public void tick()
	{
		for (Entity entity : new ArrayList<Entity>(loadedEntityList))
		{
			entity.onUpdate();
		}
		loadedEntityList.removeIf(entity -> entity.isDead);
		// The host ticks only a few random blocks per chunk each tick; this stub ticks all of
		// them.
		for (List<Integer> pos : new ArrayList<List<Integer>>(blocks.keySet()))
		{
			Block block = Block.blocksList[getBlockId(pos.get(0), pos.get(1), pos.get(2))];
			if (block != null && block.tickRandomly)
			{
				block.updateTick(this, pos.get(0), pos.get(1), pos.get(2), rand);
			}
		}
	}
}
