/*
 * Builds the tile lookup for one terrain set. It maps each 8-bit neighbourhood mask, from 0 to
 * 255, to a tile texture and a rotation step, and can also cut a texture into full-size tiles. The
 * caller must assign tiles, indexed by WorkTiles id, before calling prepareRegions. That method
 * then fills the 256-entry regions table, and getTileTextureRegion reads it by mask. In the table,
 * single bits 1, 4, 16 and 64 give CORNER and bits 2, 8, 32 and 128 give TOP, and each move of two
 * bits adds one rotation step.
 */
package com.tordelor.busgame.resources.tiletexture;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

class WorkSet {

    /**
     * Integer ids for the terrain kinds, numbered 0 to 4 with no gaps, so they can index arrays of
     * length COUNT.
     */
    public static final int LOWLAND = 0;
    public static final int UPLAND = 1;
    public static final int BEACH = 2;
    public static final int RESERVOIR = 3;
    public static final int LOW_MOUNTAINS = 4;

    /**
     * Equals the number of ids above; it must grow if another kind is added after LOW_MOUNTAINS.
     */
    public static final int COUNT = 5;

    public final String name;

    /**
     * Source textures indexed by WorkTiles id. Nothing in this class assigns it, so it is null
     * until the caller sets it, and any create or set call before then throws
     * NullPointerException.
     */
    public TextureRegion[] tiles;
    /**
     * Whole tiles cut from one texture, in row-major order, each with rotation 0; null when
     * prepareFullTilesRegions got no region.
     */
    public TileTextureRegion[] fullTiles;
    /**
     * Lookup table indexed by neighbourhood mask; 256 entries cover every 8-bit value. Any mask
     * that prepareRegions does not assign stays null.
     */
    public TileTextureRegion[] regions = new TileTextureRegion[256];

    public WorkSet(String name) {
	this.name = name;
    }

    /**
     * vicinity must be from 0 to 255, otherwise ArrayIndexOutOfBoundsException is thrown; before
     * prepareRegions runs the result is null.
     */
    public TileTextureRegion getTileTextureRegion(int vicinity) {
	return regions[vicinity];
    }

    /**
     * Builds the same object as setNewTileTextureRegion but returns it without storing it in
     * regions, so the table is left unchanged.
     */
    public TileTextureRegion createTileTextureRegion(WorkTiles side, int rotation) {
	return new TileTextureRegion(tiles[side.id], rotation);
    }

    /**
     * Replaces whatever regions[id] held, so a later call for the same id wins. id must be from 0
     * to 255.
     */
    public void setNewTileTextureRegion(int id, WorkTiles side, int rotation) {
	regions[id] = new TileTextureRegion(tiles[side.id], rotation);
    }

    /**
     * Cuts region into square tiles of tileSize pixels and stores them in fullTiles, or clears
     * fullTiles when region is null. When flip is set, each piece is mirrored on its y axis in
     * place before it is wrapped.
     */
    public void prepareFullTilesRegions(TextureRegion region, int tileSize, boolean flip) {
	if (region == null) {
	    fullTiles = null;
	    return;
	}
	// libGDX split returns rows by columns of sub-regions and drops leftover pixels; a 96x64
	// region with tileSize 32 gives 2 rows of 3.
	TextureRegion[][] createdTiles = region.split(tileSize, tileSize);
	// A region shorter than tileSize yields zero rows and ends here with an exception.
	if (createdTiles == null || createdTiles.length == 0) {
	    throw new IllegalStateException("Split full tiles texture is null or is 0 length.");
	}
	// split gives every row the same length, so rows times the first row's length is the total,
	// for example 2 * 3 = 6.
	int TILES_COUNT = createdTiles.length * createdTiles[0].length;
	fullTiles = new TileTextureRegion[TILES_COUNT];
	int t = 0;
	// Fills left to right within each row and then moves down, so fullTiles[t] for t = i * columns
	// + j is row i, column j.
	for (int i = 0; i < createdTiles.length; i++) {
	    for (int j = 0; j < createdTiles[i].length; j++) {
		if (flip) {
		    createdTiles[i][j].flip(false, true);
		}
		// Full tiles always carry rotation 0; only the neighbourhood table uses rotated variants.
		fullTiles[t++] = new TileTextureRegion(createdTiles[i][j], 0);
	    }
	}
    }

    /**
     * Fills regions with fixed mask-to-tile pairs and reads tiles for each pair, so tiles must be
     * set first. It can be called again to rebuild the table with fresh objects.
     */
    public void prepareRegions() {
	// Maps every 8-bit neighbourhood mask to a tile texture and its rotation.
	setNewTileTextureRegion(0, WorkTiles.CURRENT, 0);

	// Masks 1 to 7 combine bits 1, 2 and 4. Once edge bit 2 is set, corner bits 1 and 4 next to it
	// do not change the tile, so 3, 6 and 7 all reuse TOP at rotation 0, like mask 2.
	setNewTileTextureRegion(1, WorkTiles.CORNER, 0);
	setNewTileTextureRegion(2, WorkTiles.TOP, 0);
	setNewTileTextureRegion(3, WorkTiles.TOP, 0);
	setNewTileTextureRegion(4, WorkTiles.CORNER, 1);
	setNewTileTextureRegion(5, WorkTiles.CORNERS_2, 0);
	setNewTileTextureRegion(6, WorkTiles.TOP, 0);
	setNewTileTextureRegion(7, WorkTiles.TOP, 0);

	// Masks with bit 8 set. Edge bit 8 alone is TOP rotated once, and 10 = 8|2 combines two
	// neighbouring edge bits into DIAGONAL_BIG.
	setNewTileTextureRegion(8, WorkTiles.TOP, 1);
	setNewTileTextureRegion(9, WorkTiles.TOP_CORNER_LB, 1);
	setNewTileTextureRegion(10, WorkTiles.DIAGONAL_BIG, 1);
	setNewTileTextureRegion(11, WorkTiles.DIAGONAL_BIG, 1);

	setNewTileTextureRegion(12, WorkTiles.TOP, 1);
	setNewTileTextureRegion(13, WorkTiles.TOP_CORNER_LB, 1);
	setNewTileTextureRegion(14, WorkTiles.DIAGONAL_BIG, 1);
	setNewTileTextureRegion(15, WorkTiles.DIAGONAL_BIG, 1);

	// Corner bit 16 alone is CORNER at rotation 2, following the pattern of 1 at rotation 0 and 4
	// at rotation 1.
	setNewTileTextureRegion(16, WorkTiles.CORNER, 2);
	setNewTileTextureRegion(30, WorkTiles.DIAGONAL_BIG, 1);
	setNewTileTextureRegion(60, WorkTiles.DIAGONAL_BIG, 2);
	setNewTileTextureRegion(45, WorkTiles.DIAGONAL_BIG_CORNER, 2);
	setNewTileTextureRegion(26, WorkTiles.DIAGONAL_BIG, 1);
	setNewTileTextureRegion(56, WorkTiles.DIAGONAL_BIG, 2);
	setNewTileTextureRegion(41, WorkTiles.DIAGONAL_BIG_CORNER, 2);

	// Edge bit 32 alone is TOP at rotation 2; 48 = 32|16 keeps the same tile because corner 16 is
	// next to edge 32.
	setNewTileTextureRegion(32, WorkTiles.TOP, 2);
	setNewTileTextureRegion(18, WorkTiles.TOP_CORNER_RB, 0);
	setNewTileTextureRegion(24, WorkTiles.TOP, 1);
	setNewTileTextureRegion(48, WorkTiles.TOP, 2);
	setNewTileTextureRegion(36, WorkTiles.TOP_CORNER_LB, 2);
	setNewTileTextureRegion(33, WorkTiles.TOP_CORNER_RB, 2);
	setNewTileTextureRegion(19, WorkTiles.TOP_CORNER_RB, 0);
	setNewTileTextureRegion(25, WorkTiles.TOP_CORNER_LB, 1);
	setNewTileTextureRegion(49, WorkTiles.TOP_CORNER_RB, 2);
	setNewTileTextureRegion(22, WorkTiles.TOP_CORNER_RB, 0);
	setNewTileTextureRegion(28, WorkTiles.TOP, 1);
	setNewTileTextureRegion(52, WorkTiles.TOP_CORNER_LB, 2);
	setNewTileTextureRegion(37, WorkTiles.TOP_CORNERS_2, 2);
	setNewTileTextureRegion(23, WorkTiles.TOP_CORNER_RB, 0);
	setNewTileTextureRegion(29, WorkTiles.TOP_CORNER_LB, 1);
	setNewTileTextureRegion(53, WorkTiles.TOP_CORNERS_2, 2);

	// 17 = 1|16 sets two corner bits that are not next to each other; its rotated twin is 68 =
	// 4|64.
	setNewTileTextureRegion(17, WorkTiles.CORNERS_OPPOSITE, 0);
	setNewTileTextureRegion(27, WorkTiles.DIAGONAL_BIG, 1);
	setNewTileTextureRegion(57, WorkTiles.DIAGONAL_BIG_CORNER, 2);
	setNewTileTextureRegion(31, WorkTiles.TOP_RIGHT, 0);
	setNewTileTextureRegion(61, WorkTiles.DIAGONAL_BIG_CORNER, 2);

	// Two neighbouring corner bits give CORNERS_2 in four rotations: 5 = 1|4 at step 0, 20 = 4|16
	// at 1, 80 = 16|64 at 2 and 65 = 64|1 at 3.
	setNewTileTextureRegion(20, WorkTiles.CORNERS_2, 1);
	setNewTileTextureRegion(80, WorkTiles.CORNERS_2, 2);
	setNewTileTextureRegion(65, WorkTiles.CORNERS_2, 3);
	setNewTileTextureRegion(21, WorkTiles.CORNERS_3, 1);

	// 34 = 2|32 sets opposite edge bits. Adding corner bits 1, 4 or 16 (35, 38, 39, 50, 51, 54,
	// 55) does not change the tile.
	setNewTileTextureRegion(34, WorkTiles.LEFT_RIGHT, 1);
	setNewTileTextureRegion(35, WorkTiles.LEFT_RIGHT, 1);
	setNewTileTextureRegion(38, WorkTiles.LEFT_RIGHT, 1);
	setNewTileTextureRegion(39, WorkTiles.LEFT_RIGHT, 1);
	setNewTileTextureRegion(50, WorkTiles.LEFT_RIGHT, 1);
	setNewTileTextureRegion(51, WorkTiles.LEFT_RIGHT, 1);
	setNewTileTextureRegion(54, WorkTiles.LEFT_RIGHT, 1);
	setNewTileTextureRegion(55, WorkTiles.LEFT_RIGHT, 1);

	// 42 = 2|8|32 sets three edge bits; the variants that add corner bits 1, 4 or 16 map to the
	// same tile and step.
	setNewTileTextureRegion(42, WorkTiles.LEFT_TOP_RIGHT, 1);
	setNewTileTextureRegion(43, WorkTiles.LEFT_TOP_RIGHT, 1);
	setNewTileTextureRegion(42, WorkTiles.LEFT_TOP_RIGHT, 1);
	setNewTileTextureRegion(43, WorkTiles.LEFT_TOP_RIGHT, 1);
	setNewTileTextureRegion(46, WorkTiles.LEFT_TOP_RIGHT, 1);
	setNewTileTextureRegion(47, WorkTiles.LEFT_TOP_RIGHT, 1);
	setNewTileTextureRegion(58, WorkTiles.LEFT_TOP_RIGHT, 1);
	setNewTileTextureRegion(59, WorkTiles.LEFT_TOP_RIGHT, 1);
	setNewTileTextureRegion(62, WorkTiles.LEFT_TOP_RIGHT, 1);
	setNewTileTextureRegion(63, WorkTiles.LEFT_TOP_RIGHT, 1);

	// 106 = 64|42; corner bit 64 is also ignored once edges 2, 8 and 32 are set.
	setNewTileTextureRegion(106, WorkTiles.LEFT_TOP_RIGHT, 1);
	setNewTileTextureRegion(107, WorkTiles.LEFT_TOP_RIGHT, 1);
	setNewTileTextureRegion(110, WorkTiles.LEFT_TOP_RIGHT, 1);
	setNewTileTextureRegion(111, WorkTiles.LEFT_TOP_RIGHT, 1);

	setNewTileTextureRegion(122, WorkTiles.LEFT_TOP_RIGHT, 1);
	setNewTileTextureRegion(123, WorkTiles.LEFT_TOP_RIGHT, 1);
	setNewTileTextureRegion(126, WorkTiles.LEFT_TOP_RIGHT, 1);
	setNewTileTextureRegion(127, WorkTiles.LEFT_TOP_RIGHT, 1);

	// Three corner bits give CORNERS_3; 69 = 1|4|64 is step 0, 21 at step 1, 84 at step 2 and 81
	// at step 3.
	setNewTileTextureRegion(69, WorkTiles.CORNERS_3, 0);
	setNewTileTextureRegion(81, WorkTiles.CORNERS_3, 3);
	setNewTileTextureRegion(84, WorkTiles.CORNERS_3, 2);

	setNewTileTextureRegion(114, WorkTiles.LEFT_RIGHT, 1);
	setNewTileTextureRegion(115, WorkTiles.LEFT_RIGHT, 1);
	setNewTileTextureRegion(118, WorkTiles.LEFT_RIGHT, 1);
	setNewTileTextureRegion(119, WorkTiles.LEFT_RIGHT, 1);

	// 85 = 1|4|16|64, all four corner bits and no edge bits.
	setNewTileTextureRegion(85, WorkTiles.CORNERS_ALL, 0);

	setNewTileTextureRegion(98, WorkTiles.LEFT_RIGHT, 1);
	setNewTileTextureRegion(99, WorkTiles.LEFT_RIGHT, 1);
	setNewTileTextureRegion(102, WorkTiles.LEFT_RIGHT, 1);
	setNewTileTextureRegion(103, WorkTiles.LEFT_RIGHT, 1);

	// 95 = 1|2|4|8|16|64. The same tile appears at four steps, and each step moves the set bits
	// two positions around the mask.
	setNewTileTextureRegion(95, WorkTiles.TOP_RIGHT_CORNER_LB, 0);
	setNewTileTextureRegion(125, WorkTiles.TOP_RIGHT_CORNER_LB, 1);
	setNewTileTextureRegion(245, WorkTiles.TOP_RIGHT_CORNER_LB, 2);
	setNewTileTextureRegion(215, WorkTiles.TOP_RIGHT_CORNER_LB, 3);

	// These masks mix three or more edge-side bits, and their tile and step are chosen case by
	// case rather than by one rule.
	setNewTileTextureRegion(79, WorkTiles.DIAGONAL_BIG_CORNER, 1);
	setNewTileTextureRegion(109, WorkTiles.TOP_RIGHT_CORNER_LB, 1);
	setNewTileTextureRegion(229, WorkTiles.DIAGONAL_BIG_CORNER, 3);
	setNewTileTextureRegion(199, WorkTiles.TOP_RIGHT, 3);

	setNewTileTextureRegion(91, WorkTiles.TOP_RIGHT_CORNER_LB, 0);
	setNewTileTextureRegion(121, WorkTiles.DIAGONAL_BIG_CORNER, 2);
	setNewTileTextureRegion(241, WorkTiles.TOP_RIGHT, 2);
	setNewTileTextureRegion(211, WorkTiles.DIAGONAL_BIG_CORNER, 0);

	setNewTileTextureRegion(94, WorkTiles.DIAGONAL_BIG_CORNER, 1);
	setNewTileTextureRegion(124, WorkTiles.TOP_RIGHT, 1);
	setNewTileTextureRegion(244, WorkTiles.DIAGONAL_BIG_CORNER, 3);
	setNewTileTextureRegion(214, WorkTiles.TOP_RIGHT_CORNER_LB, 3);

	setNewTileTextureRegion(181, WorkTiles.TOP_RIGHT_CORNER_LB, 2);

	// Masks with two neighbouring edge bits and some corner bits pick between DIAGONAL_BIG and
	// DIAGONAL_BIG_CORNER, depending on whether the corner opposite the diagonal is also set.
	setNewTileTextureRegion(151, WorkTiles.DIAGONAL_BIG_CORNER, 0);
	setNewTileTextureRegion(78, WorkTiles.DIAGONAL_BIG_CORNER, 1);
	setNewTileTextureRegion(108, WorkTiles.DIAGONAL_BIG, 2);
	setNewTileTextureRegion(228, WorkTiles.DIAGONAL_BIG_CORNER, 3);
	setNewTileTextureRegion(198, WorkTiles.DIAGONAL_BIG, 0);
	setNewTileTextureRegion(177, WorkTiles.DIAGONAL_BIG, 3);
	setNewTileTextureRegion(147, WorkTiles.DIAGONAL_BIG_CORNER, 0);
	setNewTileTextureRegion(75, WorkTiles.DIAGONAL_BIG_CORNER, 1);
	setNewTileTextureRegion(105, WorkTiles.DIAGONAL_BIG_CORNER, 2);
	setNewTileTextureRegion(225, WorkTiles.DIAGONAL_BIG, 3);
	setNewTileTextureRegion(195, WorkTiles.DIAGONAL_BIG, 0);
	setNewTileTextureRegion(90, WorkTiles.DIAGONAL_BIG_CORNER, 1);
	setNewTileTextureRegion(120, WorkTiles.DIAGONAL_BIG, 2);
	setNewTileTextureRegion(240, WorkTiles.DIAGONAL_BIG, 3);
	setNewTileTextureRegion(210, WorkTiles.DIAGONAL_BIG_CORNER, 0);
	setNewTileTextureRegion(180, WorkTiles.DIAGONAL_BIG_CORNER, 3);

	setNewTileTextureRegion(150, WorkTiles.DIAGONAL_BIG_CORNER, 0);
	setNewTileTextureRegion(165, WorkTiles.DIAGONAL_BIG_CORNER, 3);
	setNewTileTextureRegion(135, WorkTiles.DIAGONAL_BIG, 0);
	setNewTileTextureRegion(74, WorkTiles.DIAGONAL_BIG_CORNER, 1);
	setNewTileTextureRegion(104, WorkTiles.DIAGONAL_BIG, 2);
	setNewTileTextureRegion(224, WorkTiles.DIAGONAL_BIG, 3);
	setNewTileTextureRegion(194, WorkTiles.DIAGONAL_BIG, 0);
	setNewTileTextureRegion(176, WorkTiles.DIAGONAL_BIG, 3);
	setNewTileTextureRegion(146, WorkTiles.DIAGONAL_BIG_CORNER, 0);
	setNewTileTextureRegion(44, WorkTiles.DIAGONAL_BIG, 2);
	setNewTileTextureRegion(164, WorkTiles.DIAGONAL_BIG_CORNER, 3);
	setNewTileTextureRegion(134, WorkTiles.DIAGONAL_BIG, 0);
	setNewTileTextureRegion(161, WorkTiles.DIAGONAL_BIG, 3);
	setNewTileTextureRegion(131, WorkTiles.DIAGONAL_BIG, 0);
	setNewTileTextureRegion(40, WorkTiles.DIAGONAL_BIG, 2);
	setNewTileTextureRegion(160, WorkTiles.DIAGONAL_BIG, 3);
	setNewTileTextureRegion(130, WorkTiles.DIAGONAL_BIG, 0);

	// Corner bit 64 and edge bit 128 alone complete the four rotations of CORNER and TOP.
	setNewTileTextureRegion(64, WorkTiles.CORNER, 3);
	setNewTileTextureRegion(128, WorkTiles.TOP, 3);

	// 66 = 64|2 and 72 = 64|8 give the two corner-beside-edge tiles without turning them.
	setNewTileTextureRegion(66, WorkTiles.TOP_CORNER_LB, 0);
	setNewTileTextureRegion(72, WorkTiles.TOP_CORNER_RB, 1);

	setNewTileTextureRegion(96, WorkTiles.TOP, 2);
	setNewTileTextureRegion(192, WorkTiles.TOP, 3);
	setNewTileTextureRegion(144, WorkTiles.TOP_CORNER_LB, 3);
	setNewTileTextureRegion(132, WorkTiles.TOP_CORNER_RB, 3);
	setNewTileTextureRegion(129, WorkTiles.TOP, 3);

	setNewTileTextureRegion(70, WorkTiles.TOP_CORNER_LB, 0);
	setNewTileTextureRegion(76, WorkTiles.TOP_CORNER_RB, 1);
	setNewTileTextureRegion(100, WorkTiles.TOP_CORNER_LB, 2);
	setNewTileTextureRegion(196, WorkTiles.TOP_CORNER_RB, 3);
	setNewTileTextureRegion(145, WorkTiles.TOP_CORNER_LB, 3);

	setNewTileTextureRegion(67, WorkTiles.TOP_CORNER_LB, 0);
	setNewTileTextureRegion(73, WorkTiles.TOP_CORNERS_2, 1);
	setNewTileTextureRegion(97, WorkTiles.TOP_CORNER_RB, 2);
	setNewTileTextureRegion(193, WorkTiles.TOP, 3);

	setNewTileTextureRegion(82, WorkTiles.TOP_CORNERS_2, 0);
	setNewTileTextureRegion(88, WorkTiles.TOP_CORNER_RB, 1);
	setNewTileTextureRegion(112, WorkTiles.TOP, 2);
	setNewTileTextureRegion(208, WorkTiles.TOP_CORNER_LB, 3);
	setNewTileTextureRegion(148, WorkTiles.TOP_CORNERS_2, 3);
	setNewTileTextureRegion(133, WorkTiles.TOP_CORNER_RB, 3);

	setNewTileTextureRegion(149, WorkTiles.TOP_CORNERS_2, 3);

	setNewTileTextureRegion(83, WorkTiles.TOP_CORNERS_2, 0);
	setNewTileTextureRegion(89, WorkTiles.TOP_CORNERS_2, 1);
	setNewTileTextureRegion(113, WorkTiles.TOP_CORNER_RB, 2);
	setNewTileTextureRegion(209, WorkTiles.TOP_CORNER_LB, 3);

	setNewTileTextureRegion(86, WorkTiles.TOP_CORNERS_2, 0);
	setNewTileTextureRegion(92, WorkTiles.TOP_CORNER_RB, 1);
	setNewTileTextureRegion(116, WorkTiles.TOP_CORNER_LB, 2);
	setNewTileTextureRegion(212, WorkTiles.TOP_CORNERS_2, 3);

	setNewTileTextureRegion(71, WorkTiles.TOP_CORNER_LB, 0);
	setNewTileTextureRegion(77, WorkTiles.TOP_CORNERS_2, 1);
	setNewTileTextureRegion(101, WorkTiles.TOP_CORNERS_2, 2);
	setNewTileTextureRegion(197, WorkTiles.TOP_CORNER_RB, 3);

	setNewTileTextureRegion(87, WorkTiles.TOP_CORNERS_2, 0);
	setNewTileTextureRegion(93, WorkTiles.TOP_CORNERS_2, 1);
	setNewTileTextureRegion(117, WorkTiles.TOP_CORNERS_2, 2);
	setNewTileTextureRegion(213, WorkTiles.TOP_CORNERS_2, 3);

	// 68 = 4|64 is the quarter-turned twin of 17.
	setNewTileTextureRegion(68, WorkTiles.CORNERS_OPPOSITE, 1);

	// 136 = 8|128 uses the other pair of opposite edges, so LEFT_RIGHT is at step 0 here against
	// step 1 for 34.
	setNewTileTextureRegion(136, WorkTiles.LEFT_RIGHT, 0);
	setNewTileTextureRegion(137, WorkTiles.LEFT_RIGHT, 0);
	setNewTileTextureRegion(140, WorkTiles.LEFT_RIGHT, 0);
	setNewTileTextureRegion(141, WorkTiles.LEFT_RIGHT, 0);
	setNewTileTextureRegion(152, WorkTiles.LEFT_RIGHT, 0);
	setNewTileTextureRegion(153, WorkTiles.LEFT_RIGHT, 0);
	setNewTileTextureRegion(156, WorkTiles.LEFT_RIGHT, 0);
	setNewTileTextureRegion(157, WorkTiles.LEFT_RIGHT, 0);

	// 162 = 2|32|128 is LEFT_TOP_RIGHT at step 3. Adding corner bits 1, 4 or 16 does not change
	// the tile.
	setNewTileTextureRegion(162, WorkTiles.LEFT_TOP_RIGHT, 3);
	setNewTileTextureRegion(163, WorkTiles.LEFT_TOP_RIGHT, 3);
	setNewTileTextureRegion(166, WorkTiles.LEFT_TOP_RIGHT, 3);
	setNewTileTextureRegion(167, WorkTiles.LEFT_TOP_RIGHT, 3);
	setNewTileTextureRegion(178, WorkTiles.LEFT_TOP_RIGHT, 3);
	setNewTileTextureRegion(179, WorkTiles.LEFT_TOP_RIGHT, 3);
	setNewTileTextureRegion(182, WorkTiles.LEFT_TOP_RIGHT, 3);
	setNewTileTextureRegion(183, WorkTiles.LEFT_TOP_RIGHT, 3);

	setNewTileTextureRegion(200, WorkTiles.LEFT_RIGHT, 0);
	setNewTileTextureRegion(201, WorkTiles.LEFT_RIGHT, 0);
	setNewTileTextureRegion(204, WorkTiles.LEFT_RIGHT, 0);
	setNewTileTextureRegion(205, WorkTiles.LEFT_RIGHT, 0);
	setNewTileTextureRegion(216, WorkTiles.LEFT_RIGHT, 0);
	setNewTileTextureRegion(217, WorkTiles.LEFT_RIGHT, 0);
	setNewTileTextureRegion(220, WorkTiles.LEFT_RIGHT, 0);
	setNewTileTextureRegion(221, WorkTiles.LEFT_RIGHT, 0);

	setNewTileTextureRegion(226, WorkTiles.LEFT_TOP_RIGHT, 3);
	setNewTileTextureRegion(227, WorkTiles.LEFT_TOP_RIGHT, 3);
	setNewTileTextureRegion(230, WorkTiles.LEFT_TOP_RIGHT, 3);
	setNewTileTextureRegion(231, WorkTiles.LEFT_TOP_RIGHT, 3);
	setNewTileTextureRegion(242, WorkTiles.LEFT_TOP_RIGHT, 3);
	setNewTileTextureRegion(243, WorkTiles.LEFT_TOP_RIGHT, 3);
	setNewTileTextureRegion(246, WorkTiles.LEFT_TOP_RIGHT, 3);
	setNewTileTextureRegion(247, WorkTiles.LEFT_TOP_RIGHT, 3);

	setNewTileTextureRegion(138, WorkTiles.LEFT_TOP_RIGHT, 0);
	setNewTileTextureRegion(139, WorkTiles.LEFT_TOP_RIGHT, 0);
	setNewTileTextureRegion(142, WorkTiles.LEFT_TOP_RIGHT, 0);
	setNewTileTextureRegion(143, WorkTiles.LEFT_TOP_RIGHT, 0);
	setNewTileTextureRegion(154, WorkTiles.LEFT_TOP_RIGHT, 0);
	setNewTileTextureRegion(155, WorkTiles.LEFT_TOP_RIGHT, 0);
	setNewTileTextureRegion(158, WorkTiles.LEFT_TOP_RIGHT, 0);
	setNewTileTextureRegion(159, WorkTiles.LEFT_TOP_RIGHT, 0);

	setNewTileTextureRegion(168, WorkTiles.LEFT_TOP_RIGHT, 2);
	setNewTileTextureRegion(169, WorkTiles.LEFT_TOP_RIGHT, 2);
	setNewTileTextureRegion(172, WorkTiles.LEFT_TOP_RIGHT, 2);
	setNewTileTextureRegion(173, WorkTiles.LEFT_TOP_RIGHT, 2);
	setNewTileTextureRegion(184, WorkTiles.LEFT_TOP_RIGHT, 2);
	setNewTileTextureRegion(185, WorkTiles.LEFT_TOP_RIGHT, 2);
	setNewTileTextureRegion(188, WorkTiles.LEFT_TOP_RIGHT, 2);
	setNewTileTextureRegion(189, WorkTiles.LEFT_TOP_RIGHT, 2);

	// 170 = 2|8|32|128, all four edge bits, gives HIGHER whatever corner bits are added.
	setNewTileTextureRegion(170, WorkTiles.HIGHER, 0);
	setNewTileTextureRegion(171, WorkTiles.HIGHER, 0);
	setNewTileTextureRegion(174, WorkTiles.HIGHER, 0);
	setNewTileTextureRegion(175, WorkTiles.HIGHER, 0);
	setNewTileTextureRegion(186, WorkTiles.HIGHER, 0);
	setNewTileTextureRegion(187, WorkTiles.HIGHER, 0);
	setNewTileTextureRegion(190, WorkTiles.HIGHER, 0);
	setNewTileTextureRegion(191, WorkTiles.HIGHER, 0);
	// 202 = 2|8|64|128 is LEFT_TOP_RIGHT at step 0; 2, 8 and 128 are three edge bits.
	setNewTileTextureRegion(202, WorkTiles.LEFT_TOP_RIGHT, 0);
	setNewTileTextureRegion(203, WorkTiles.LEFT_TOP_RIGHT, 0);
	setNewTileTextureRegion(206, WorkTiles.LEFT_TOP_RIGHT, 0);
	setNewTileTextureRegion(207, WorkTiles.LEFT_TOP_RIGHT, 0);
	setNewTileTextureRegion(218, WorkTiles.LEFT_TOP_RIGHT, 0);
	setNewTileTextureRegion(219, WorkTiles.LEFT_TOP_RIGHT, 0);
	setNewTileTextureRegion(222, WorkTiles.LEFT_TOP_RIGHT, 0);
	setNewTileTextureRegion(223, WorkTiles.LEFT_TOP_RIGHT, 0);

	setNewTileTextureRegion(232, WorkTiles.LEFT_TOP_RIGHT, 2);
	setNewTileTextureRegion(233, WorkTiles.LEFT_TOP_RIGHT, 2);
	// Within 232 to 239, HIGHER is chosen only where edge bit 2 is also set (234, 235, 238, 239),
	// which completes all four edge bits.
	setNewTileTextureRegion(234, WorkTiles.HIGHER, 0);
	setNewTileTextureRegion(235, WorkTiles.HIGHER, 0);
	setNewTileTextureRegion(236, WorkTiles.LEFT_TOP_RIGHT, 2);
	setNewTileTextureRegion(237, WorkTiles.LEFT_TOP_RIGHT, 2);
	setNewTileTextureRegion(238, WorkTiles.HIGHER, 0);
	setNewTileTextureRegion(239, WorkTiles.HIGHER, 0);

	setNewTileTextureRegion(248, WorkTiles.LEFT_TOP_RIGHT, 2);
	setNewTileTextureRegion(249, WorkTiles.LEFT_TOP_RIGHT, 2);
	setNewTileTextureRegion(250, WorkTiles.HIGHER, 0);
	setNewTileTextureRegion(251, WorkTiles.HIGHER, 0);
	setNewTileTextureRegion(252, WorkTiles.LEFT_TOP_RIGHT, 2);
	setNewTileTextureRegion(253, WorkTiles.LEFT_TOP_RIGHT, 2);
	setNewTileTextureRegion(254, WorkTiles.HIGHER, 0);
	// 255, with all bits set, is HIGHER like every mask that holds all four edge bits.
	setNewTileTextureRegion(255, WorkTiles.HIGHER, 0);
    }

}
