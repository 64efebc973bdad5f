/*
 * Each use spawns one new pellet from the player and hands back the same stack unchanged.
 */
package unnamed;

/**
 * The portal gun: using it fires a blue pellet, or an orange one while the player sneaks.
 */
public class ItemPortalGun extends Item
{
	public ItemPortalGun(int id)
	{
		super(id);
	}

	public ItemStack onItemRightClick(ItemStack par1ItemStack, World par2World, EntityPlayer par3EntityPlayer)
	{
		par2World.spawnEntityInWorld(new EntityPortalPellet(par2World, par3EntityPlayer, par3EntityPlayer.isSneaking()));
		return par1ItemStack;
	}
}
