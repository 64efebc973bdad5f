package unnamed;

/**
 * Stand-in for the host game's Material: only the portal material, which is not solid. Not part
 * of the mod.
 */
public class Material
{
	public static final Material portal = new Material(false);
	private final boolean solid;

	private Material(boolean solid)
	{
		this.solid = solid;
	}

	public boolean isSolid()
	{
		return solid;
	}
}
