package unnamed;

/**
 * Stand-in for the host game's ItemStack: what a player holds and uses. Not part of the mod.
 */
public class ItemStack
{
	private final Item item;

	public ItemStack(Item item)
	{
		this.item = item;
	}

	public ItemStack useItemRightClick(World world, EntityPlayer player)
	{
		return item.onItemRightClick(this, world, player);
	}
}
