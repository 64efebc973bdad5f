/*
 * Runs a pair of linked portals, blue and orange, as one block type whose metadata gives colour
 * and facing. Blue bases are 1 to 6 and orange bases 10 to 15; 7 and 8 are the upper halves of
 * blue and orange wall portals. Static fields record one tracked base per colour and are shared by
 * every instance and world. Placement goes through canPlaceBlockAt (using PBSideHit) and then
 * onBlockAdded (using SpawningBlue or SpawningOrange), which replaces the colour's previous
 * portal. Random ticks in updateTick remove untracked duplicates, and onNeighborBlockChange and
 * onBlockRemoval drop unsupported blocks and their tracking. onEntityCollidedWithBlock moves
 * touching entities to the other colour's tracked base and reshapes their motion.
 */
package unnamed;

import java.util.Random;

public class BlockPortalMod extends Block
{
	/**
	 * True while BluePortalCoordX/Y/Z hold the tracked blue base. onBlockAdded, updateTick and the
	 * collision adoption set it. onBlockRemoval and onNeighborBlockChange clear it, but only when
	 * the block being removed sits at exactly those coordinates.
	 */
	public static boolean BlueSpawned = false;
	/**
	 * Position of the tracked blue base. When a touched upper half 7 is adopted, one is subtracted
	 * from Y so the lower block is stored. updateTick treats (0, 0, 0) the same as no tracked
	 * position.
	 */
	public static int BluePortalCoordX;
	public static int BluePortalCoordY;
	public static int BluePortalCoordZ;
	/**
	 * Orange counterpart of BlueSpawned, kept in step with OrangePortalCoordX/Y/Z by the same
	 * methods.
	 */
	public static boolean OrangeSpawned = false;
	public static int OrangePortalCoordX;
	public static int OrangePortalCoordY;
	public static int OrangePortalCoordZ;
	/**
	 * onEntityCollidedWithBlock sets this while it is moving an entity and does nothing while it
	 * is true. The method clears it on every path by which it returns.
	 */
	public static boolean JustUsedPortal = false;
	/**
	 * Side index read by canPlaceBlockAt to find the block a new portal would rest against. It
	 * must be set before that method is called, because the value is not derived here.
	 */
	public static int PBSideHit;
	/**
	 * One-shot request read by onBlockAdded. When true, the next portal block added becomes the
	 * tracked blue portal and the old blue base is removed. The flag is cleared when used. Blue is
	 * tested first, so if both flags are set, one call consumes only SpawningBlue.
	 */
	public static boolean SpawningBlue = false;
	public static boolean SpawningOrange = false;

	protected BlockPortalMod(int id, int textureid)
	{
		super(id, textureid, Material.portal);
		// Random ticks are what drive updateTick, so untracked duplicate bases are cleared some
		// time after they appear rather than at once.
		this.setTickRandomly(true);
	}

	/**
	 * With no collision box the block does not stop entities, so they can overlap it and reach
	 * onEntityCollidedWithBlock.
	 */
	public AxisAlignedBB getCollisionBoundingBoxFromPool(World par1World, int par2, int par3, int par4)
	{
		return null;
	}

	public AxisAlignedBB getSelectedBoundingBoxFromPool(World par1World, int par2, int par3, int par4)
	{
		// The block bounds are collapsed to zero size before the superclass builds the box, so the
		// selection outline has no extent.
		this.setBlockBounds(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
		return super.getSelectedBoundingBoxFromPool(par1World, par2, par3, par4);
	}

	public boolean renderAsNormalBlock()
	{
		return false;
	}

	public boolean isOpaqueCube()
	{
		return false;
	}

	/**
	 * Breaking a portal yields no item.
	 */
	public int quantityDropped(Random par1Random)
	{
		return 0;
	}

	/**
	 * On a random tick, a blue base (1 to 6) at the tracked position is kept. If nothing is
	 * tracked, the base is adopted. Any other blue base is a duplicate and is removed with a close
	 * sound. Orange bases (10 to 15) follow the same rules against the orange fields. Upper halves
	 * 7 and 8 are left for onNeighborBlockChange to judge, and any other metadata, such as 0 or 9,
	 * is removed at once.
	 */
	public void updateTick(World par1World, int par2, int par3, int par4, Random par5Random)
    {
		int type = par1World.getBlockMetadata(par2, par3, par4);
		if (type > 0 && type < 7)
		{
			// This if statement is the only thing keeping the block from deleting at spawn time. Because the blocks are spawned into
			// then tested on the next pass.
			if (BlueSpawned && par2 == BluePortalCoordX && par3 == BluePortalCoordY && par4 == BluePortalCoordZ)
			{
				return;
			}
			// Either a false flag or an all-zero position counts as untracked. In both cases this
			// block is adopted instead of removed, so the first base ticked after tracking is lost
			// takes over.
			if ((BluePortalCoordX == 0 && BluePortalCoordY == 0 && BluePortalCoordZ == 0) || !BlueSpawned)
			{
				BluePortalCoordX = par2;
				BluePortalCoordY = par3;
				BluePortalCoordZ = par4;
				BlueSpawned = true;
			}
			else
			{
				par1World.setBlockWithNotify(par2, par3, par4, 0);
				// A duplicate wall base (3 to 6) takes its upper half with it.
				if (type > 2 && type < 7)
				{
					par1World.setBlockWithNotify(par2, par3+1, par4, 0);
				}
				par1World.playSoundEffect(par2 + 0.5F, par3 + 0.5F, par4 + 0.5F, "portalgun.portal_close", 1.0F, 1.0F);
			}
		}
		else if (type > 9 && type < 16)
		{
			if (OrangeSpawned && par2 == OrangePortalCoordX && par3 == OrangePortalCoordY && par4 == OrangePortalCoordZ)
			{
				return;
			}
			if ((OrangePortalCoordX == 0 && OrangePortalCoordY == 0 && OrangePortalCoordZ == 0) || !OrangeSpawned)
			{
				OrangePortalCoordX = par2;
				OrangePortalCoordY = par3;
				OrangePortalCoordZ = par4;
				OrangeSpawned = true;
			}
			else
			{
				par1World.setBlockWithNotify(par2, par3, par4, 0);
				// A duplicate orange wall base (12 to 15) also removes the upper half one block
				// above it.
				if (type > 11 && type < 16)
				{
					par1World.setBlockWithNotify(par2, par3+1, par4, 0);
				}
				par1World.playSoundEffect(par2 + 0.5F, par3 + 0.5F, par4 + 0.5F, "portalgun.portal_close", 1.0F, 1.0F);
			}
		}
		else if (type != 7 && type != 8)
		{
			// Reached only for metadata 0, 9 or above 15, since 7 and 8 are excluded.
			par1World.setBlockWithNotify(par2, par3, par4, 0);
		}
    }

	public int getRenderType()
	{
		// The render type id comes from the mod class, so drawing is handled by whatever renderer
		// is registered under that id.
		return mod_PortalGun.PortalRenderNum;
	}

	/**
	 * Moves an overlapping entity from the touched portal to the other colour's tracked base. The
	 * touched metadata selects one of three entry tests: rising into 1 or 10, falling into 2 or
	 * 11, or walking into a wall (3 to 8). When a test passes, the entity is placed at the exit
	 * and its motion is reshaped by the exit's metadata, held in top. Nothing moves unless the
	 * other colour is tracked. Non-player entities hear enter and exit sounds.
	 */
	public void onEntityCollidedWithBlock(World par1World, int par2, int par3, int par4, Entity par5Entity)
    {
		if (!JustUsedPortal)
		{
			// The square root of a square is an absolute value, so this is |dx| + |dz| from the
			// block's centre. Example: centre offsets of 0.2 in X and -0.1 in Z give 0.3, which is
			// inside the 0.47, 0.45 and 0.40 limits used below.
			double entcenterpos = Math.sqrt(Math.pow(((par5Entity.boundingBox.maxX+par5Entity.boundingBox.minX)/2)-par2-0.5, 2)) +
								  Math.sqrt(Math.pow(((par5Entity.boundingBox.maxZ+par5Entity.boundingBox.minZ)/2)-par4-0.5, 2));
			// Height of the entity's centre above the centre of the block, so 0 means level with
			// the block's middle and -0.5 means at its bottom face.
			double entheightpos = ((par5Entity.boundingBox.maxY+par5Entity.boundingBox.minY)/2)-par3-0.5;

			//	If collision body is growing use entity's bottom(0.10), if shrinking use
			//	entity's center(0.47).
			
			int type = par1World.getBlockMetadata(par2, par3, par4);
			
			if (type > 0 && type < 8) // Collision is on the Blue Portals
			{
				// The first blue block touched is adopted as the tracked portal when none is
				// tracked. An upper half (7) adopts the base below it.
				if (!BlueSpawned)
				{
					BluePortalCoordX = par2;
					// An upper half 7 adopts the base one block below it, keeping the tracked
					// position on the lower block.
					BluePortalCoordY = type == 7 ? par3-1 : par3;
					BluePortalCoordZ = par4;
					BlueSpawned = true;
				}
				// Without a tracked orange base there is no exit, so a touch does nothing beyond
				// the adoption above.
				if (OrangeSpawned)
				{
					// Metadata at the tracked orange base chooses the exit. 10 places the entity
					// at Y+0.8 and any other value at Y+1.8. 11 adds an upward push. 12 to 15 turn
					// vertical speed into horizontal speed. If the block there is no longer an
					// orange base, only the move to Y+1.8 applies.
					int top = par1World.getBlockMetadata(OrangePortalCoordX, OrangePortalCoordY, OrangePortalCoordZ);
					// Signed offsets of the entity's centre from the block centre. Only the wall
					// gates below use them, to tell which side of the portal the entity is on.
					double offsetX = ((par5Entity.boundingBox.maxX+par5Entity.boundingBox.minX)/2)-par2-0.5;
					double offsetZ = ((par5Entity.boundingBox.maxZ+par5Entity.boundingBox.minZ)/2)-par4-0.5;
					
					// Pass from bottom half to top half
					if ((type == 1 && entcenterpos < 0.47 && entheightpos > -0.5 && par5Entity.motionY > 0.10) ||
						(type == 1 && entheightpos > 0.3 && par5Entity.motionY > 0.1 && par5Entity instanceof EntityPortalPellet))
					{
						// Raised before any move, so any call to this method made while the
						// teleport runs returns at once.
						JustUsedPortal = true;
						
						if (!(par5Entity instanceof EntityPlayer))
						{
							par1World.playSoundAtEntity(par5Entity, "portalgun.portal_enter", 1.0F, 1.0F);
						}
						
						if (par5Entity instanceof EntityPortalPellet)		//If Shot by gun
						{
							par5Entity.motionX = 0;
							par5Entity.motionZ = 0;
						}
						
						// A type 10 exit hangs under a solid block, so the entity is placed low at
						// Y+0.8 and its rising speed is flipped to point down. fallDistance is
						// -(v*v*2.5-2): for v = -0.4 that is -(0.16*2.5-2) = 1.6.
						if (top == 10)
						{
							par5Entity.setPosition(OrangePortalCoordX+0.5, OrangePortalCoordY+0.8, OrangePortalCoordZ+0.5);
							par5Entity.motionY = -par5Entity.motionY;
							par5Entity.fallDistance = (float)-(par5Entity.motionY*par5Entity.motionY*2.5-2);
						}
						else
						{
							par5Entity.setPosition(OrangePortalCoordX+0.5, OrangePortalCoordY+1.8, OrangePortalCoordZ+0.5);
						}
						
						// Leaving through an orange floor portal adds 0.42 upward. With motionY
						// 0.3 the result is 0.72, which gives fallDistance -(0.5184*2.5-2) =
						// 0.704.
						if (top == 11 && !(par5Entity instanceof EntityPortalPellet))
						{
							par5Entity.motionY += 0.42;
							
							par5Entity.fallDistance = (float)-(par5Entity.motionY*par5Entity.motionY*2.5-2);
						}
						
						// Wall exit. bounce adds speed away from the wall, while pellets are
						// recentred at Y+0.5 and get none. After addVelocity is called with the
						// vertical speed, that speed is moved into the horizontal axis: 12 sends
						// it toward -Z, 13 toward +Z, 14 toward -X and 15 toward +X, and yaw is
						// set to match. Example: motionY 0.5 with top 12 gives motionZ -0.8.
						if (top > 11 && top < 16)
						{
							double bounce = 0.3;
							
							if (par5Entity instanceof EntityPortalPellet)
							{
								par5Entity.setPosition(OrangePortalCoordX+0.5, OrangePortalCoordY+0.5, OrangePortalCoordZ+0.5);
								
								bounce = 0;
							}
							
							par5Entity.addVelocity(0, par5Entity.motionY, 0);
							
							if (top == 12)
							{
								par5Entity.setRotation(180, par5Entity.rotationPitch);
								par5Entity.motionZ = -par5Entity.motionY - bounce;
							}
							else if (top == 13)
							{
								par5Entity.setRotation(0, par5Entity.rotationPitch);
								par5Entity.motionZ = par5Entity.motionY + bounce;
							}
							else if (top == 14)
							{
								par5Entity.setRotation(90, par5Entity.rotationPitch);
								par5Entity.motionX = -par5Entity.motionY - bounce;
							}
							else if (top == 15)
							{
								par5Entity.setRotation(270, par5Entity.rotationPitch);
								par5Entity.motionX = par5Entity.motionY + bounce;
							}
							// Vertical speed and accumulated fall are cleared because all the
							// motion now runs out of the wall.
							par5Entity.motionY = 0;
							par5Entity.fallDistance = 0;
						}
						
						if (!(par5Entity instanceof EntityPlayer))
						{
							par1World.playSoundAtEntity(par5Entity, "portalgun.portal_exit", 1.0F, 1.0F);
						}
					}
					
					// Pass from top half to bottom half
					if ((type == 2 && entcenterpos < 0.47 && entheightpos < 0.70 && par5Entity.motionY < 0.10 && !(par5Entity instanceof EntityPortalPellet)) ||
						(type == 2 && entcenterpos < 0.45 && entheightpos < 1.40 && par5Entity.motionY < -0.5) ||
						(type == 2 && entcenterpos < 0.45 && par5Entity.motionY < -1) ||
						(type == 2 && entheightpos < 0.7 && par5Entity.motionY < -0.1 && par5Entity instanceof EntityPortalPellet))
					{
						JustUsedPortal = true;
						
						if (!(par5Entity instanceof EntityPlayer))
						{
							par1World.playSoundAtEntity(par5Entity, "portalgun.portal_enter", 1.0F, 1.0F);
						}
						
						if (par5Entity instanceof EntityPortalPellet)		//If Shot by gun
						{
							par5Entity.motionX = 0;
							par5Entity.motionZ = 0;
						}
						
						// Unlike the rising path, a falling entity leaving a type 10 portal is
						// already moving down, so its speed is not flipped.
						if (top == 10)
						{
							par5Entity.setPosition(OrangePortalCoordX+0.5, OrangePortalCoordY+0.8, OrangePortalCoordZ+0.5);
						}
						else
						{
							par5Entity.setPosition(OrangePortalCoordX+0.5, OrangePortalCoordY+1.8, OrangePortalCoordZ+0.5);
						}
						
						// Floor to floor: the fall is mirrored upward. Example: motionY -0.8
						// becomes 0.8 + 0.1 = 0.9, while a near-still -0.05 becomes 0.05 + 0.42 =
						// 0.47.
						if (top == 11 && !(par5Entity instanceof EntityPortalPellet))
						{
							if (par5Entity.motionY < 0.1 && par5Entity.motionY > -0.1) // Stops a cycle of increasing velocity
							{
								par5Entity.motionY = -par5Entity.motionY + 0.42;
							}
							else
							{
								par5Entity.motionY = -par5Entity.motionY + 0.1;
							}
							
							par5Entity.fallDistance = (float)-(par5Entity.motionY*par5Entity.motionY*2.5-2);
						}
						
						// Same wall exit as the rising path, but with bounce 0.6 and opposite
						// signs because motionY is negative here. For top 12, motionY -0.5 gives
						// motionZ -0.5 - 0.6 = -1.1, still toward -Z.
						if (top > 11 && top < 16)
						{
							double bounce = 0.6;
							
							if (par5Entity instanceof EntityPortalPellet)
							{
								par5Entity.setPosition(OrangePortalCoordX+0.5, OrangePortalCoordY+0.5, OrangePortalCoordZ+0.5);
								
								bounce = 0;
							}
							
							par5Entity.addVelocity(0, par5Entity.motionY, 0);
							
							if (top == 12)
							{
								par5Entity.setRotation(180, par5Entity.rotationPitch);
								par5Entity.motionZ = par5Entity.motionY - bounce;
							}
							else if (top == 13)
							{
								par5Entity.setRotation(0, par5Entity.rotationPitch);
								par5Entity.motionZ = -par5Entity.motionY + bounce;
							}
							else if (top == 14)
							{
								par5Entity.setRotation(90, par5Entity.rotationPitch);
								par5Entity.motionX = par5Entity.motionY - bounce;
							}
							else if (top == 15)
							{
								par5Entity.setRotation(270, par5Entity.rotationPitch);
								par5Entity.motionX = -par5Entity.motionY + bounce;
							}
							par5Entity.motionY = 0;
							par5Entity.fallDistance = 0;
						}
						
						if (!(par5Entity instanceof EntityPlayer))
						{
							par1World.playSoundAtEntity(par5Entity, "portalgun.portal_exit", 1.0F, 1.0F);
						}
					}
					
					// Pass through a side portal
					if ((type > 2 && type < 7 && entcenterpos < 0.4 && entheightpos > 0.0) ||
						(type == 7 && entcenterpos < 0.40 && entheightpos < 0.39) ||
						(type > 2 && type < 8 && par5Entity instanceof EntityPortalPellet))
					{
						JustUsedPortal = true;
						
                        boolean upperHalf = false;
						// The upper half (7) takes its direction from the wall base below it.
						// upperHalf records entry through the upper half, which raises a pellet's
						// wall exit to Y+1.5. If the block below is not 3 to 6, none of the
						// direction gates apply.
						if (type == 7)
						{
							type = par1World.getBlockMetadata(par2, par3-1, par4);
							
                            upperHalf = true;
						}
						
						// Only let the entity through when it is moving into the portal's face
						if (type == 3) // Pass through the South Portal
						{
							// The entity passes only when its centre is past 0.199 in +Z, or
							// within the first 0.2 and moving +Z faster than 0.1. Example: offsetZ
							// 0.1 with motionZ 0.05 is refused, and the flag is reset before
							// returning.
							if (!((offsetZ > 0 && offsetZ < 0.2 && par5Entity.motionZ > 0.10) || offsetZ > 0.199))
							{
								JustUsedPortal = false;
								return;
							}
						}
						else if (type == 4)
						{
							// Mirror of the type 3 gate toward -Z. Types 5 and 6 below repeat it
							// along +X and -X. Each admits only entities already past 0.199
							// inward, or just inside while moving inward faster than 0.10.
							if (!((offsetZ < -0.0 && offsetZ > -0.2 && par5Entity.motionZ < -0.10) || offsetZ < -0.199))
							{
								JustUsedPortal = false;
								return;
							}
						}
						else if (type == 5)
						{
							if (!((offsetX > 0.0 && offsetX < 0.2 && par5Entity.motionX > 0.10) || offsetX > 0.199))
							{
								JustUsedPortal = false;
								return;
							}
						}
						else if (type == 6)
						{
							if (!((offsetX < 0.0 && offsetX > -0.2 && par5Entity.motionX < -0.10) || offsetX < -0.199))
							{
								JustUsedPortal = false;
								return;
							}
						}
						
						if (!(par5Entity instanceof EntityPlayer))
						{
							par1World.playSoundAtEntity(par5Entity, "portalgun.portal_enter", 1.0F, 1.0F);
						}
						
						// Wall into an orange ceiling portal: the inward horizontal speed becomes
						// vertical speed pointing down, since each gate only admits inward motion.
						// Example: entering type 3 with motionZ 0.3 sets motionY to -0.3 before
						// addVelocity is called with it.
						if (top == 10)
						{
							par5Entity.setPosition(OrangePortalCoordX+0.5, OrangePortalCoordY+0.8, OrangePortalCoordZ+0.5);
							
                                if (type == 3){par5Entity.motionY = -par5Entity.motionZ;}
                                if (type == 4){par5Entity.motionY = par5Entity.motionZ;}
                                if (type == 5){par5Entity.motionY = -par5Entity.motionX;}
                                if (type == 6){par5Entity.motionY = par5Entity.motionX;}
								par5Entity.addVelocity(0, par5Entity.motionY, 0);

						}
						else
						{
							par5Entity.setPosition(OrangePortalCoordX+0.5, OrangePortalCoordY+1.8, OrangePortalCoordZ+0.5);
						}
						
						
						// Wall into an orange floor portal. Non-pellets get a fixed 0.42 upward
						// push. A pellet turns its inward speed into upward speed: entering type 6
						// with motionX -0.4 gives motionY 0.4.
						if (top == 11)
						{
                        if (!(par5Entity instanceof EntityPortalPellet))
                        {
                              par5Entity.motionY += 0.42;
                              par5Entity.fallDistance = (float)-(par5Entity.motionY*par5Entity.motionY*2.5-2);
                        }
                        else
                        {
                              if (type == 3){par5Entity.motionY = par5Entity.motionZ;}
                              if (type == 4){par5Entity.motionY = -par5Entity.motionZ;}
                              if (type == 5){par5Entity.motionY = par5Entity.motionX;}
                              if (type == 6){par5Entity.motionY = -par5Entity.motionX;}
                              par5Entity.addVelocity(0, par5Entity.motionY, 0);
                        }
						}
						
						// Wall to wall. Pellets are recentred, at Y+1.5 if they entered through
						// the upper half. Both horizontal speeds are copied first because each
						// branch rewrites both axes from the old values.
						if (top > 11 && top < 16)
						{
							
    						if (par5Entity instanceof EntityPortalPellet)
    						{
								if (upperHalf)
                                {
                                	par5Entity.setPosition(OrangePortalCoordX+0.5, OrangePortalCoordY+1.5, OrangePortalCoordZ+0.5);
                                }
                                else
                                {
                                	par5Entity.setPosition(OrangePortalCoordX+0.5, OrangePortalCoordY+0.5, OrangePortalCoordZ+0.5);
                                }
    						}
    						
    						
    						double motionX2 = par5Entity.motionX;
    						double motionZ2 = par5Entity.motionZ;
    						
							// Exits lead toward -Z for 12, +Z for 13, -X for 14 and +X for 15.
							// Each exit lists three entry walls. The missing one (4 here) already
							// moves toward -Z, so its motion and yaw stay unchanged. Example: type
							// 5 entered with motionX 0.3 and motionZ 0.05 leaves with motionZ
							// -0.3, motionX 0.05 and yaw turned by 270.
							if (top == 12) // Towards the south
							{
								
								if (type == 3) // Entering a South Portal
								{
									par5Entity.motionZ = -motionZ2;
									par5Entity.motionX = motionX2;
									par5Entity.rotationYaw += 180;
								}
								
								if (type == 5) // Entering an East Portal
								{
									par5Entity.motionZ = -motionX2;
									par5Entity.motionX = motionZ2;
									par5Entity.rotationYaw += 270;
								}
								
								if (type == 6) // Entering a West Portal
								{
									par5Entity.motionZ = motionX2;
									par5Entity.motionX = -motionZ2;
									par5Entity.rotationYaw += 90;
								}
							}
							else if (top == 13) // Towards the north
							{
								
								if (type == 4) // Entering a North Portal
								{
									par5Entity.motionZ = -motionZ2;
									par5Entity.motionX = motionX2;
									par5Entity.rotationYaw += 180;
								}
								
								if (type == 5) // Entering an East Portal
								{
									par5Entity.motionZ = motionX2;
									par5Entity.motionX = -motionZ2;
									par5Entity.rotationYaw += 90;
								}
								
								if (type == 6) // Entering a West Portal
								{
									par5Entity.motionZ = -motionX2;
									par5Entity.motionX = motionZ2;
									par5Entity.rotationYaw += 270;
								}
							}
							else if (top == 14) // Towards the east
							{
								
								if (type == 3) // Entering a South Portal
								{
									par5Entity.motionX = -motionZ2;
									par5Entity.motionZ = motionX2;
									par5Entity.rotationYaw += 90;
								}
								
								if (type == 4) // Entering a North Portal
								{
									par5Entity.motionX = motionZ2;
									par5Entity.motionZ = -motionX2;
									par5Entity.rotationYaw += 270;
								}
								
								if (type == 5) // Entering an East Portal
								{
									par5Entity.motionX = -motionX2;
									par5Entity.motionZ = motionZ2;
									par5Entity.rotationYaw += 180;
								}
							}
							else if (top == 15) // Towards the west
							{
								
								if (type == 3) // Entering a South Portal
								{
									par5Entity.motionX = motionZ2;
									par5Entity.motionZ = -motionX2;
									par5Entity.rotationYaw += 270;
								}
								
								if (type == 4) // Entering an North Portal
								{
									par5Entity.motionX = -motionZ2;
									par5Entity.motionZ = motionX2;
									par5Entity.rotationYaw += 90;
								}
								
								if (type == 6) // Entering a West Portal
								{
									par5Entity.motionX = -motionX2;
									par5Entity.motionZ = motionZ2;
									par5Entity.rotationYaw += 180;
								}
							}
						}
						
						if (!(par5Entity instanceof EntityPlayer))
    					{
    						par1World.playSoundAtEntity(par5Entity, "portalgun.portal_exit", 1.0F, 1.0F);
    					}
					}
			    }
			}
			else if (type > 7 && type < 16) // Collision is on the Orange Portals
			{
				if (!OrangeSpawned)
				{
					OrangePortalCoordX = par2;
					// An upper half 8 adopts the base one block below it.
					OrangePortalCoordY = type == 8 ? par3-1 : par3;
					OrangePortalCoordZ = par4;
					OrangeSpawned = true;
				}
				if (BlueSpawned)
				{
					// Metadata of the tracked blue base. 1 acts like 10, 2 like 11, and 3 to 6
					// like 12 to 15 in the blue branch.
					int top = par1World.getBlockMetadata(BluePortalCoordX, BluePortalCoordY, BluePortalCoordZ);
					double offsetX = ((par5Entity.boundingBox.maxX+par5Entity.boundingBox.minX)/2)-par2-0.5;
					double offsetZ = ((par5Entity.boundingBox.maxZ+par5Entity.boundingBox.minZ)/2)-par4-0.5;
					
					// Pass from bottom half to top half
					if ((type == 10 && entcenterpos < 0.47 && entheightpos > -0.5 && par5Entity.motionY > 0.10) ||
						(type == 10 && entheightpos > 0.3 && par5Entity.motionY > 0.1 && par5Entity instanceof EntityPortalPellet))
					{
						JustUsedPortal = true;
						
						if (!(par5Entity instanceof EntityPlayer))
						{
							par1World.playSoundAtEntity(par5Entity, "portalgun.portal_enter", 1.0F, 1.0F);
						}
						
						if (par5Entity instanceof EntityPortalPellet)
						{
							par5Entity.motionX = 0;
							par5Entity.motionZ = 0;
						}
						
						if (top == 1)
						{
							par5Entity.setPosition(BluePortalCoordX+0.5, BluePortalCoordY+0.8, BluePortalCoordZ+0.5);
							par5Entity.motionY = -par5Entity.motionY;
							par5Entity.fallDistance = (float)-(par5Entity.motionY*par5Entity.motionY*2.5-2);
						}
						else
						{
							par5Entity.setPosition(BluePortalCoordX+0.5, BluePortalCoordY+1.8, BluePortalCoordZ+0.5);
						}
						
						if (top == 2 && !(par5Entity instanceof EntityPortalPellet))
						{
							par5Entity.motionY += 0.42;
							par5Entity.fallDistance = (float)-(par5Entity.motionY*par5Entity.motionY*2.5-2);
						}
						
						if (top > 2 && top < 7)
						{
							double bounce = 0.3;
							
							if (par5Entity instanceof EntityPortalPellet)
							{
								par5Entity.setPosition(BluePortalCoordX+0.5, BluePortalCoordY+0.5, BluePortalCoordZ+0.5);
								
								bounce = 0;
							}
							
							par5Entity.addVelocity(0, par5Entity.motionY, 0);
							
							if (top == 3)
							{
								par5Entity.setRotation(180, par5Entity.rotationPitch);
								par5Entity.motionZ = -par5Entity.motionY - bounce;
							}
							else if (top == 4)
							{
								par5Entity.setRotation(0, par5Entity.rotationPitch);
								par5Entity.motionZ = par5Entity.motionY + bounce;
							}
							else if (top == 5)
							{
								par5Entity.setRotation(90, par5Entity.rotationPitch);
								par5Entity.motionX = -par5Entity.motionY - bounce;
							}
							else if (top == 6)
							{
								par5Entity.setRotation(270, par5Entity.rotationPitch);
								par5Entity.motionX = par5Entity.motionY + bounce;
							}
							
							par5Entity.motionY = 0;
							par5Entity.fallDistance = 0;
						}
						
						if (!(par5Entity instanceof EntityPlayer))
						{
							par1World.playSoundAtEntity(par5Entity, "portalgun.portal_exit", 1.0F, 1.0F);
						}
					}
					
					// Pass from top half to bottom half
					if ((type == 11 && entcenterpos < 0.47 && entheightpos < 0.70 && par5Entity.motionY < 0.10 && !(par5Entity instanceof EntityPortalPellet)) ||
						(type == 11 && entcenterpos < 0.45 && entheightpos < 1.40 && par5Entity.motionY < -0.5) ||
						(type == 11 && entcenterpos < 0.45 && par5Entity.motionY < -1) ||
						(type == 11 && entheightpos < 0.7 && par5Entity.motionY < -0.1 && par5Entity instanceof EntityPortalPellet))
					{
						JustUsedPortal = true;
						
						if (!(par5Entity instanceof EntityPlayer))
						{
							par1World.playSoundAtEntity(par5Entity, "portalgun.portal_enter", 1.0F, 1.0F);
						}
						
						if (par5Entity instanceof EntityPortalPellet)
						{
							par5Entity.motionX = 0;
							par5Entity.motionZ = 0;
						}
						
						if (top == 1)
						{
							par5Entity.setPosition(BluePortalCoordX+0.5, BluePortalCoordY+0.8, BluePortalCoordZ+0.5);
						}
						else
						{
							par5Entity.setPosition(BluePortalCoordX+0.5, BluePortalCoordY+1.8, BluePortalCoordZ+0.5);
						}
						
						if (top == 2 && !(par5Entity instanceof EntityPortalPellet))
						{
							if (par5Entity.motionY < 0.1 && par5Entity.motionY > -0.1) // Stops a cycle of increasing velocity
							{
								par5Entity.motionY = -par5Entity.motionY + 0.42;
							}
							else
							{
								par5Entity.motionY = -par5Entity.motionY + 0.10;
							}
							
							par5Entity.fallDistance = (float)-(par5Entity.motionY*par5Entity.motionY*2.5-2);
						}
						
						if (top > 2 && top < 7)
						{
							double bounce = 0.6;
							
							if (par5Entity instanceof EntityPortalPellet)
							{
								par5Entity.setPosition(BluePortalCoordX+0.5, BluePortalCoordY+0.5, BluePortalCoordZ+0.5);
								
								bounce = 0;
							}
							
							par5Entity.addVelocity(0, par5Entity.motionY, 0);
							
							if (top == 3)
							{
								par5Entity.setRotation(180, par5Entity.rotationPitch);
								par5Entity.motionZ = par5Entity.motionY - bounce;
							}
							else if (top == 4)
							{
								par5Entity.setRotation(0, par5Entity.rotationPitch);
								par5Entity.motionZ = -par5Entity.motionY + bounce;
							}
							else if (top == 5)
							{
								par5Entity.setRotation(90, par5Entity.rotationPitch);
								par5Entity.motionX = par5Entity.motionY - bounce;
							}
							else if (top == 6)
							{
								par5Entity.setRotation(270, par5Entity.rotationPitch);
								par5Entity.motionX = -par5Entity.motionY + bounce;
							}
							par5Entity.motionY = 0;
							par5Entity.fallDistance = 0;
						}
						
						if (!(par5Entity instanceof EntityPlayer))
						{
							par1World.playSoundAtEntity(par5Entity, "portalgun.portal_exit", 1.0F, 1.0F);
						}
					}
					
					// Pass through a side portal
					if ((type > 11 && type < 16 && entcenterpos < 0.4 && entheightpos > 0.0) ||
							(type == 8 && entcenterpos < 0.40 && entheightpos < 0.39) ||
							(type > 11 && type < 16 && par5Entity instanceof EntityPortalPellet) || 
							(type == 8 && par5Entity instanceof EntityPortalPellet))
					{
						JustUsedPortal = true;
						
                        boolean upperHalf = false;
						if (type == 8)
						{
							type = par1World.getBlockMetadata(par2, par3-1, par4);
							
                            upperHalf = true;
						}
						
						// Only let the entity through when it is moving into the portal's face
						if (type == 12) // Pass through a South Portal
						{
							if (!((offsetZ > 0.0 && offsetZ < 0.2 && par5Entity.motionZ > 0.10) || offsetZ > 0.199))
							{
								JustUsedPortal = false;
								return;
							}
						}
						else if (type == 13)
						{
							if (!((offsetZ < -0.0 && offsetZ > -0.2 && par5Entity.motionZ < -0.10) || offsetZ < -0.199))
							{
								JustUsedPortal = false;
								return;
							}
						}
						else if (type == 14)
						{
							if (!((offsetX > 0.0 && offsetX < 0.2 && par5Entity.motionX > 0.10) || offsetX > 0.199))
							{
								JustUsedPortal = false;
								return;
							}
						}
						else if (type == 15)
						{
							if (!((offsetX < 0.0 && offsetX > -0.2 && par5Entity.motionX < -0.10) || offsetX < -0.199))
							{
								JustUsedPortal = false;
								return;
							}
						}
						
						if (!(par5Entity instanceof EntityPlayer))
						{
							par1World.playSoundAtEntity(par5Entity, "portalgun.portal_enter", 1.0F, 1.0F);
						}
						
						if (top == 1)
						{
							par5Entity.setPosition(BluePortalCoordX+0.5, BluePortalCoordY+0.8, BluePortalCoordZ+0.5);
							
                              if (type == 12){par5Entity.motionY = -par5Entity.motionZ;}
                              if (type == 13){par5Entity.motionY = par5Entity.motionZ;}
                              if (type == 14){par5Entity.motionY = -par5Entity.motionX;}
                              if (type == 15){par5Entity.motionY = par5Entity.motionX;}
							par5Entity.addVelocity(0, par5Entity.motionY, 0);
						}
						else
						{
							par5Entity.setPosition(BluePortalCoordX+0.5, BluePortalCoordY+1.8, BluePortalCoordZ+0.5);
						}
						
						if (top == 2)
						{
                              if (!(par5Entity instanceof EntityPortalPellet))
                              {
                                      par5Entity.motionY += 0.42;
                              
                                      par5Entity.fallDistance = (float)-(par5Entity.motionY*par5Entity.motionY*2.5-2);
                              }
                              else
                              {
                                      if (type == 12){par5Entity.motionY = par5Entity.motionZ;}
                                      if (type == 13){par5Entity.motionY = -par5Entity.motionZ;}
                                      if (type == 14){par5Entity.motionY = par5Entity.motionX;}
                                      if (type == 15){par5Entity.motionY = -par5Entity.motionX;}
                                      par5Entity.addVelocity(0, par5Entity.motionY, 0);
                              }
						}
						
						if (top > 2 && top < 7)
						{
							if (par5Entity instanceof EntityPortalPellet)
	    					{
	    						if (upperHalf)
	                            {
	                                par5Entity.setPosition(BluePortalCoordX+0.5, BluePortalCoordY+1.5, BluePortalCoordZ+0.5);
	                            }
	                            else
	                            {
	                                par5Entity.setPosition(BluePortalCoordX+0.5, BluePortalCoordY+0.5, BluePortalCoordZ+0.5);
	                            }
	    					}
	    					
	       					double motionX2 = par5Entity.motionX;
							double motionZ2 = par5Entity.motionZ;
							
							// Exit directions match the blue branch: 3 toward -Z, 4 toward +Z, 5
							// toward -X and 6 toward +X. Entry types 13, 12, 15 and 14 are left
							// out, because they already move in those directions and keep their
							// motion.
							if (top == 3) // Towards the south
							{
								
								if (type == 12) // Entering a South Portal
								{
									par5Entity.motionZ = -motionZ2;
									par5Entity.motionX = motionX2;
									par5Entity.rotationYaw += 180;
								}
								
								if (type == 14) // Entering an East Portal
								{
									par5Entity.motionZ = -motionX2;
									par5Entity.motionX = motionZ2;
									par5Entity.rotationYaw += 270;
								}
								
								if (type == 15) // Entering a West Portal
								{
									par5Entity.motionZ = motionX2;
									par5Entity.motionX = -motionZ2;
									par5Entity.rotationYaw += 90;
								}
							}
							else if (top == 4) // Towards the north
							{
								
								if (type == 13) // Entering a North Portal
								{
									par5Entity.motionZ = -motionZ2;
									par5Entity.motionX = motionX2;
									par5Entity.rotationYaw += 180;
								}
								
								if (type == 14) // Entering an East Portal
								{
									par5Entity.motionZ = motionX2;
									par5Entity.motionX = -motionZ2;
									par5Entity.rotationYaw += 90;
								}
								
								if (type == 15) // Entering a West Portal
								{
									par5Entity.motionZ = -motionX2;
									par5Entity.motionX = motionZ2;
									par5Entity.rotationYaw += 270;
								}
							}
							else if (top == 5) // Towards the east
							{
								
								if (type == 12) // Entering a South Portal
								{
									par5Entity.motionX = -motionZ2;
									par5Entity.motionZ = motionX2;
									par5Entity.rotationYaw += 90;
								}
								
								if (type == 13) // Entering a North Portal
								{
									par5Entity.motionX = motionZ2;
									par5Entity.motionZ = -motionX2;
									par5Entity.rotationYaw += 270;
								}
								
								if (type == 14) // Entering an East Portal
								{
									par5Entity.motionX = -motionX2;
									par5Entity.motionZ = motionZ2;
									par5Entity.rotationYaw += 180;
								}
							}
							else if (top == 6) // Towards the west
							{
								
								if (type == 12) // Entering a South Portal
								{
									par5Entity.motionX = motionZ2;
									par5Entity.motionZ = -motionX2;
									par5Entity.rotationYaw += 270;
								}
								
								if (type == 13) // Entering an North Portal
								{
									par5Entity.motionX = -motionZ2;
									par5Entity.motionZ = motionX2;
									par5Entity.rotationYaw += 90;
								}
								
								if (type == 15) // Entering a West Portal
								{
									par5Entity.motionX = -motionX2;
									par5Entity.motionZ = motionZ2;
									par5Entity.rotationYaw += 180;
								}
							}
						}
						
						if (!(par5Entity instanceof EntityPlayer))
    					{
    						par1World.playSoundAtEntity(par5Entity, "portalgun.portal_exit", 1.0F, 1.0F);
    					}
					}
				}
			}
			
			// Reached after a teleport or none. The wall gates return before this point and clear
			// the flag themselves.
			JustUsedPortal = false;
		}
    }

	/**
	 * Tests the block the portal would attach to, not the target cell. PBSideHit 0 to 5 steps to
	 * y+1, y-1, z+1, z-1, x+1 and x-1. Example: PBSideHit 2 at (10, 64, 5) tests (10, 64, 6). Any
	 * other PBSideHit value tests the target cell itself.
	 */
	public boolean canPlaceBlockAt(World par1World, int par2, int par3, int par4)
	{
		int x = par2;
		int y = par3;
		int z = par4;
		
		if (PBSideHit == 0)
		{
			y += 1;
		}
		else if (PBSideHit == 1)
		{
			y -= 1;
		}
		else if (PBSideHit == 2)
		{
			z += 1;
		}
		else if (PBSideHit == 3)
		{
			z -= 1;
		}
		else if (PBSideHit == 4)
		{
			x += 1;
		}
		else if (PBSideHit == 5)
		{
			x -= 1;
		}
		
		// The neighbour must be solid and its id must not appear in unportalbleID. An empty list
		// allows every solid block.
		if (par1World.isBlockSolid(x, y, z))
		{
			int bID = par1World.getBlockId(x, y, z);
			for (int i = 0; i < mod_PortalGun.unportalbleID.length; i++)
	        {
				if (bID == mod_PortalGun.unportalbleID[i])
				{
					return false;
				}
	        }
			return true;
		}

		return false;
	}

	/**
	 * Completes a placement requested through SpawningBlue or SpawningOrange. The flag is cleared,
	 * an old base of that colour still at the tracked position is removed (with its upper half if
	 * it is a wall base), and the new position becomes tracked. The metadata of the new block is
	 * not checked. With neither flag set, only the check for a block resting on top runs.
	 */
	public void onBlockAdded(World par1World, int par2, int par3, int par4)
	{
		if (SpawningBlue)
		{
			SpawningBlue = false;
			
			if (par1World.getBlockId(BluePortalCoordX, BluePortalCoordY, BluePortalCoordZ) == mod_PortalGun.portalblockID)
			{
				int PBWorldMeta = par1World.getBlockMetadata(BluePortalCoordX, BluePortalCoordY, BluePortalCoordZ);
				// Only a base of the same colour is removed. A tracked position now holding an
				// upper half or the other colour's block is left alone.
				if (PBWorldMeta > 0 && PBWorldMeta < 7)
				{
					par1World.setBlockWithNotify(BluePortalCoordX, BluePortalCoordY, BluePortalCoordZ, 0);
					par1World.playSoundEffect(BluePortalCoordX + 0.5F, BluePortalCoordY + 0.5F, BluePortalCoordZ + 0.5F, "portalgun.portal_close", 1.0F, 1.0F);
					
					if (PBWorldMeta > 2)
					{
						par1World.setBlockWithNotify(BluePortalCoordX, BluePortalCoordY+1, BluePortalCoordZ, 0);
					}
				}
			}
			
			// Tracking is written after the removal, so BlueSpawned ends true whatever the removal
			// did to it.
			BluePortalCoordX = par2;
			BluePortalCoordY = par3;
			BluePortalCoordZ = par4;
			BlueSpawned = true;
		}
		else if (SpawningOrange)
		{
			SpawningOrange = false;

			if (par1World.getBlockId(OrangePortalCoordX, OrangePortalCoordY, OrangePortalCoordZ) == mod_PortalGun.portalblockID)
			{
				int PBWorldMeta = par1World.getBlockMetadata(OrangePortalCoordX, OrangePortalCoordY, OrangePortalCoordZ);
				// Orange bases are 10 to 15, and 12 to 15 are wall bases with an upper half to
				// remove.
				if (PBWorldMeta > 9 && PBWorldMeta < 16)
				{
					par1World.setBlockWithNotify(OrangePortalCoordX, OrangePortalCoordY, OrangePortalCoordZ, 0);
					par1World.playSoundEffect(OrangePortalCoordX + 0.5F, OrangePortalCoordY + 0.5F, OrangePortalCoordZ + 0.5F, "portalgun.portal_close", 1.0F, 1.0F);
					
					if (PBWorldMeta > 11)
					{
						par1World.setBlockWithNotify(OrangePortalCoordX, OrangePortalCoordY+1, OrangePortalCoordZ, 0);
					}
				}
			}
			
			OrangePortalCoordX = par2;
			OrangePortalCoordY = par3;
			OrangePortalCoordZ = par4;
			OrangeSpawned = true;
		}
		
		// A block with id 12 or 13 resting on the new portal is removed and respawned as an
		// EntityFallingSand carrying that id, centred in the cell above.
		if (par1World.getBlockId(par2, par3+1, par4) == 12 || par1World.getBlockId(par2, par3+1, par4) == 13)
		{
			int id12to13 = par1World.getBlockId(par2, par3+1, par4);
			
			par1World.setBlockWithNotify(par2, par3+1, par4, 0);
			
			par1World.spawnEntityInWorld(new EntityFallingSand(par1World, par2 + 0.5F, (par3+1) + 0.5F, par4 + 0.5F, id12to13));
		}
	}
	
	public void onBlockRemoval(World par1World, int par2, int par3, int par4)
    {
		// Stops all tracking when portal disappears
		int type = par1World.getBlockMetadata(par2, par3, par4);
		// Tracking is cleared only when the removed block is a base of that colour at the tracked
		// coordinates. Duplicates and upper halves 7 and 8 leave it alone.
		if (type > 0 && type < 7)
		{
			if (par2 == BluePortalCoordX && par3 == BluePortalCoordY && par4 == BluePortalCoordZ)
			{
				BlueSpawned = false;
			}
		}
		else if (type > 9 && type < 16)
		{
			if (par2 == OrangePortalCoordX && par3 == OrangePortalCoordY && par4 == OrangePortalCoordZ)
			{
				OrangeSpawned = false;
			}
		}
    }
	
    /**
     * Decides whether the block still has its support and removes it if not. keep starts false and
     * is set by the checks below in turn, so a later check can overwrite an earlier one. par5 is
     * compared with the portal block id.
     */
    public void onNeighborBlockChange(World par1World, int par2, int par3, int par4, int par5)
    {
    	int type = par1World.getBlockMetadata(par2, par3, par4);
        boolean keep = false;
		
		// A blue wall base needs a portal block above it and a solid block behind its face: z+1
		// for 3, z-1 for 4, x+1 for 5 and x-1 for 6. These are the directions its entry gate
		// requires entities to move toward.
		if (type > 2 && type < 7 && par1World.getBlockId(par2, par3+1, par4) == mod_PortalGun.portalblockID) // View portal placed above and determine it's position relative to the base.
		{
            if (type == 3)
            {
            	if (par1World.isBlockSolid(par2, par3, par4+1))
            	{
            		keep = true;
            	}
            }
		    
		    if (type == 4)
            {
		    	if (par1World.isBlockSolid(par2, par3, par4-1))
            	{
            		keep = true;
            	}
            }
		    
		    if (type == 5)
            {
		    	if (par1World.isBlockSolid(par2+1, par3, par4))
            	{
            		keep = true;
            	}
            }
		    
		    if (type == 6)
            {
		    	if (par1World.isBlockSolid(par2-1, par3, par4))
            	{
            		keep = true;
            	}
            }
		}

		// An upper half 7 needs a portal block below with base metadata 3 to 6, and a solid block
		// on that base's wall side at its own height. Any other block below leaves keep false.
		if (type == 7) // View portal relative to the side portals below them.
		{
    		if (par1World.getBlockId(par2, par3-1, par4) == mod_PortalGun.portalblockID)
    		{
    			int PBWorldMeta = par1World.getBlockMetadata(par2, par3-1, par4);
    			
    			if (PBWorldMeta == 3)
                {
                	if (par1World.isBlockSolid(par2, par3, par4+1))
                	{
                		keep = true;
                	}
                }
    		    if (PBWorldMeta == 4)
                {
    		    	if (par1World.isBlockSolid(par2, par3, par4-1))
                	{
                		keep = true;
                	}
                }
    		    if (PBWorldMeta == 5)
                {
    		    	if (par1World.isBlockSolid(par2+1, par3, par4))
                	{
                		keep = true;
                	}
                }
    		    if (PBWorldMeta == 6)
                {
    		    	if (par1World.isBlockSolid(par2-1, par3, par4))
                	{
                		keep = true;
                	}
                }
    		}
    		
    		// A block with id 12 or 13 on top of the upper half is turned into a falling entity,
    		// as in onBlockAdded.
    		if (par1World.getBlockId(par2, par3+1, par4) == 12 || par1World.getBlockId(par2, par3+1, par4) == 13)
    		{
    			int id12to13 = par1World.getBlockId(par2, par3+1, par4);
    			
    			par1World.setBlockWithNotify(par2, par3+1, par4, 0);
    			
    			par1World.spawnEntityInWorld(new EntityFallingSand(par1World, par2 + 0.5F, (par3+1) + 0.5F, par4 + 0.5F, id12to13));
    		}
		}
		
		// An orange wall base follows the same rule: z+1 for 12, z-1 for 13, x+1 for 14 and x-1
		// for 15, with a portal block above.
		if (type > 11 && type < 16 && par1World.getBlockId(par2, par3+1, par4) == mod_PortalGun.portalblockID) // View portal placed above and determine it's position relative to the base.
		{
            if (type == 12)
            {
            	if (par1World.isBlockSolid(par2, par3, par4+1))
            	{
            		keep = true;
            	}
            }
		    
		    if (type == 13)
            {
		    	if (par1World.isBlockSolid(par2, par3, par4-1))
            	{
            		keep = true;
            	}
            }
		    
		    if (type == 14)
            {
		    	if (par1World.isBlockSolid(par2+1, par3, par4))
            	{
            		keep = true;
            	}
            }
		    
		    if (type == 15)
            {
		    	if (par1World.isBlockSolid(par2-1, par3, par4))
            	{
            		keep = true;
            	}
            }
		}

		// An upper half 8 checks its orange base below (12 to 15) and the matching wall side in
		// the same way.
		if (type == 8) // View portal relative to the side portals below them.
		{
    		if (par1World.getBlockId(par2, par3-1, par4) == mod_PortalGun.portalblockID)
    		{
    			int PBWorldMeta = par1World.getBlockMetadata(par2, par3-1, par4);
    			
    			if (PBWorldMeta == 12)
                {
                	if (par1World.isBlockSolid(par2, par3, par4+1))
                	{
                		keep = true;
                	}
                }
    		    
    		    if (PBWorldMeta == 13)
                {
    		    	if (par1World.isBlockSolid(par2, par3, par4-1))
                	{
                		keep = true;
                	}
                }
    		    
    		    if (PBWorldMeta == 14)
                {
    		    	if (par1World.isBlockSolid(par2+1, par3, par4))
                	{
                		keep = true;
                	}
                }
    		    
    		    if (PBWorldMeta == 15)
                {
    		    	if (par1World.isBlockSolid(par2-1, par3, par4))
                	{
                		keep = true;
                	}
                }
    		}
    		
    		if (par1World.getBlockId(par2, par3+1, par4) == 12 || par1World.getBlockId(par2, par3+1, par4) == 13)
    		{
    			int id12to13 = par1World.getBlockId(par2, par3+1, par4);
    			
    			par1World.setBlockWithNotify(par2, par3+1, par4, 0);
    			
    			par1World.spawnEntityInWorld(new EntityFallingSand(par1World, par2 + 0.5F, (par3+1) + 0.5F, par4 + 0.5F, id12to13));
    		}
		}
		
		// A change caused by a portal block forces keep true, for example when a base and its
		// upper half appear together. The floor and ceiling checks below reassign keep, so this
		// override holds only for the other types.
		if (par5 == mod_PortalGun.portalblockID)
		{
			keep = true;
		}
		
		// Blue types 1 and 2 first drop any block with id 12 or 13 above them, then decide keep
		// from their supporting block alone.
		if (type > 0 && type < 3)
		{
			if (par1World.getBlockId(par2, par3+1, par4) == 12 || par1World.getBlockId(par2, par3+1, par4) == 13)
    		{
    			int id12to13 = par1World.getBlockId(par2, par3+1, par4);
    			
    			par1World.setBlockWithNotify(par2, par3+1, par4, 0);
    			
    			par1World.spawnEntityInWorld(new EntityFallingSand(par1World, par2 + 0.5F, (par3+1) + 0.5F, par4 + 0.5F, id12to13));
    		}

			if (type == 1) // Keep the portal only while the block above it is solid.
            {
            	if (!par1World.isBlockSolid(par2, par3+1, par4))
            	{
            		keep = false;
            	}
            	else
            	{
            		keep = true;
            	}
            }

		    if (type == 2) // Keep the portal only while the block below it is solid.
            {
		    	if (!par1World.isBlockSolid(par2, par3-1, par4))
            	{
            		keep = false;
            	}
            	else
            	{
            		keep = true;
            	}
            }
		}
		
		// Orange 10 and 11 follow the same rules as blue 1 and 2.
		if (type > 9 && type < 12)
		{
			if (par1World.getBlockId(par2, par3+1, par4) == 12 || par1World.getBlockId(par2, par3+1, par4) == 13)
    		{
    			int id12to13 = par1World.getBlockId(par2, par3+1, par4);
    			
    			par1World.setBlockWithNotify(par2, par3+1, par4, 0);
    			
    			par1World.spawnEntityInWorld(new EntityFallingSand(par1World, par2 + 0.5F, (par3+1) + 0.5F, par4 + 0.5F, id12to13));
    		}

			if (type == 10) // Keep the portal only while the block above it is solid.
            {
            	if (!par1World.isBlockSolid(par2, par3+1, par4))
            	{
            		keep = false;
            	}
            	else
            	{
            		keep = true;
            	}
            }

		    if (type == 11) // Keep the portal only while the block below it is solid.
            {
		    	if (!par1World.isBlockSolid(par2, par3-1, par4))
            	{
            		keep = false;
            	}
            	else
            	{
            		keep = true;
            	}
            }
		}
		
		// Unsupported blocks are removed with a close sound. Metadata 0 and 9 always end here
		// unless the change came from a portal block.
		if (!keep)
		{
			par1World.playSoundEffect(par2 + 0.5F, par3 + 0.5F, par4 + 0.5F, "portalgun.portal_close", 1.0F, 1.0F);
			par1World.setBlockWithNotify(par2, par3, par4, 0);
			
			// The flag is cleared only for the tracked base. Removing an upper half (7 or 8) or a
			// duplicate leaves tracking unchanged.
			if (type > 0 && type < 7 && par2 == BluePortalCoordX && par3 == BluePortalCoordY && par4 == BluePortalCoordZ)
			{
				BlueSpawned = false;
			}
			else if (type > 9 && type < 16 && par2 == OrangePortalCoordX && par3 == OrangePortalCoordY && par4 == OrangePortalCoordZ)
			{
				OrangeSpawned = false;
			}
		}

		// The superclass hook runs last, including when the block has just been removed above.
		super.onNeighborBlockChange(par1World, par2, par3, par4, par5);
    }
}
