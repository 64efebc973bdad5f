package unnamed;

/**
 * The pellet shot by the gun. Portals carry it as BlockPortalMod does for pellets.
 */
public class EntityPortalPellet extends Entity
{
	public EntityPortalPellet(World world)
	{
		super(world);
	}
}
