package unnamed;

/**
 * Stand-in for the host game's Item: its id, and the hook that using it calls. Not part of the
 * mod.
 */
public class Item
{
	public final int itemID;

	protected Item(int id)
	{
		// The host's Item also registers itself in its item list; this stub keeps none.
		itemID = 256 + id;
	}

	public ItemStack onItemRightClick(ItemStack stack, World world, EntityPlayer player)
	{
		return stack;
	}
}
