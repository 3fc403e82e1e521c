/*
 * Computes and caches pixel rectangles that place several video cells on one screen, and answers
 * which rectangle a given cell of a chosen layout occupies. Each builder reads the current screen
 * size from MobileCenterApplication and returns an ArrayList of RectF[] arrays, one array per
 * layout, with one RectF per cell. Preset layouts (layoutId 1 and up) are looked up by layoutId in
 * a grid list, while custom grids (layoutId 0) are looked up in a split list at a position derived
 * from rows and columns. Four static lists, portrait and landscape for each kind, are built lazily
 * on first request and shared by every instance. An instance only holds the selection (layout,
 * grid size, orientation); getCellRect combines it with the cached lists.
 */
package com.altaro.mobilecenter.layout;

import android.graphics.RectF;

import com.altaro.mobilecenter.gui.MobileCenterApplication;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serialization stores only the instance fields (layout id, grid size, aspect ratio, display mode,
 * spans). The static caches and screen size are not serialized, so a deserialized object uses
 * whatever lists this process has built, or builds them on first use.
 */
public class CellLayout implements Serializable{

	/**
	 * Shared by all instances and overwritten by every constructor with the size current at that
	 * moment. The builders do not read these fields; each declares locals of the same names,
	 * filled straight from MobileCenterApplication.
	 */
	static float screenWidth;
	static float screenHeight;

	private static final Object placeholder = null;
	/**
	 * Each cache stays null until its getter first runs, then holds the list built at that time.
	 * No code in this class sets them back to null, so a later change in screen size or in
	 * isTabletLayout does not rebuild them.
	 */
	static ArrayList gridLayoutsPortrait = null;
	static ArrayList gridLayoutsLandscape = null;
	static ArrayList splitLayoutsPortrait = null;
	static ArrayList splitLayoutsLandscape = null;

	/**
	 * Non-zero ids index the grid lists directly: the compact list holds ids 0 to 6, the wide list
	 * ids 0 to 11. Id 0 selects a custom grid, which is resolved through the split lists instead.
	 */
	public int layoutId; // 0 = custom grid, 1 = 1x1 grid, 2 = 2x2 grid, 3 =
							// 1 + 2

	public int rows; // only applicable when layout id is 0
	/**
	 * Used only when layoutId is 0: rows * columns is the cell count, and together they pick the
	 * split layout through gridIndex. The compact split list covers rows and columns of 1 or 2;
	 * the wide list covers 1 to 4 of each.
	 */
	public int columns; // only applicable when layout id is 0
	public int aspectRatio;
	/**
	 * getCellRect treats 0 as landscape and 1 as portrait. Any other value makes it return the
	 * zero rectangle for every cell.
	 */
	public int displayMode;

	/**
	 * Every constructor sets both to 1. The copy constructor also sets them to 1 and does not copy
	 * them from its source.
	 */
	int spanX;
	int spanY;

	/**
	 * Builds a preset layout. rows and columns are left at 0, so if pLayoutId is 0 the cell count
	 * is 0 and every getCellRect call returns the zero rectangle.
	 */
	public CellLayout(int pLayoutId, int pAspectRatio) {

		// If a MobileCenterApplication call throws, the stack trace is printed and construction
		// still completes. Fields assigned before the failing call keep their values; the rest
		// stay at their Java defaults, so the spans can be 0 rather than 1.
		try {

			layoutId = pLayoutId;
			rows = 0;
			columns = 0;
			aspectRatio = pAspectRatio;
			// Orientation is captured once here. Later rotation is seen only if setDisplayMode is
			// called.
			displayMode = MobileCenterApplication.getOrientation();

			spanX = 1;
			spanY = 1;

			// This overwrites the static size shared by all instances, not a per-object value.
			screenHeight = MobileCenterApplication.getScreenHeight();
			screenWidth = MobileCenterApplication.getScreenWidth();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds a custom grid when pLayoutId is 0. For example, 2 rows and 3 columns give 6 cells.
	 * For other ids, rows and columns are stored but getCellRect ignores them.
	 */
	public CellLayout(int pLayoutId, int pRows, int pColumns, int pAspectRatio) {

		try {

			layoutId = pLayoutId;

			rows = pRows;

			columns = pColumns;

			aspectRatio = pAspectRatio;

			displayMode = MobileCenterApplication.getOrientation();

			spanX = 1;
			spanY = 1;

			screenHeight = MobileCenterApplication.getScreenHeight();
			screenWidth = MobileCenterApplication.getScreenWidth();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Copies the layout selection and orientation from copy. A null copy throws
	 * NullPointerException on the first read. That exception is caught and printed, leaving every
	 * field at 0, including layoutId, rows, columns and the spans.
	 */
	public CellLayout(CellLayout copy) {
		try {
			layoutId = copy.layoutId;
			rows = copy.rows;
			columns = copy.columns;
			aspectRatio = copy.aspectRatio;
			displayMode = copy.displayMode;
			// The spans are reset rather than copied, matching the other constructors.
			spanX = 1;
			spanY = 1;
			// The screen size is read fresh rather than taken from the source, because these are
			// static fields shared by all instances anyway.
			screenHeight = MobileCenterApplication.getScreenHeight();
			screenWidth = MobileCenterApplication.getScreenWidth();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/*
	 * Cell layouts for displaying multiple videos on one screen
	 */
	public static ArrayList getPortraitGridLayouts() {
		// The first call picks the builder by isTabletLayout and keeps the result, and every later
		// call returns that same list. The portrait and landscape lists come from the same
		// builder, so they differ only if the screen size reported by MobileCenterApplication
		// differs when each list is first requested.
		if (gridLayoutsPortrait == null)
			gridLayoutsPortrait = MobileCenterApplication.isTabletLayout ? buildWideLayouts()
					: buildCompactLayouts();
		return gridLayoutsPortrait;

	}

	/**
	 * Holds the custom-grid layouts for displayMode 0, indexed by gridIndex, and is built lazily
	 * like the other caches.
	 */
	public static ArrayList getLandscapeSplitLayouts() {
		if (splitLayoutsLandscape == null)
			splitLayoutsLandscape = MobileCenterApplication.isTabletLayout ? buildWideSplits()
					: buildCompactSplits();
		return splitLayoutsLandscape;
	}

	/**
	 * Returns 7 entries whose list positions equal layoutId 0 to 6. Ids 7 to 11 have no entry
	 * here, so on a compact layout they fall outside the list, and getCellRect catches the
	 * IndexOutOfBoundsException and returns the zero rectangle.
	 */
	private static ArrayList buildCompactLayouts() {

		ArrayList layouts = new ArrayList();
		// These locals shadow the static fields of the same names, so the geometry always uses the
		// size reported at build time.
		float screenWidth = MobileCenterApplication.getScreenWidth();
		float screenHeight = MobileCenterApplication.getScreenHeight();
		// Every cell is inset by spWidth on each side. Neighbouring cells are therefore 2 *
		// spWidth apart and the outer edges keep a spWidth margin. For the same reason, each size
		// below is the screen share minus 2 * spWidth.
		float spWidth = 1; // pixel size of separator width
		
		// 1x1 grid
		RectF cell1;

		// With an 800x480 screen this gives (1, 1, 799, 479): a 1-pixel margin on every side.
		cell1 = new RectF(spWidth, spWidth, screenWidth
				- (spWidth * 2 * 1) + spWidth, screenHeight
				- (spWidth * 2 * 1) + spWidth);

		// 2x2 grid
		
		float videoWidth = (screenWidth / 2) - (spWidth * 2 * 1);

		// For 800x480, each cell is 398 by 238 (half of each dimension minus 2).
		float videoHeight = (screenHeight / 2) - (spWidth * 2 * 1);

		// Top-left cell. For 800x480 it spans (1, 1, 399, 239). RectF takes left, top, right,
		// bottom, so the right edge is left plus width.
		RectF cell2_1 = new RectF(spWidth, spWidth, videoWidth + spWidth,
				videoHeight + spWidth);

		// Starts at 3 * spWidth + videoWidth: one pixel of margin for the first cell, its width,
		// then one pixel for the first cell's right margin and one for this cell's left margin.
		// For 800x480 it spans (401, 1, 799, 239), leaving a 2-pixel gap at 399 to 401.
		RectF cell2_2 = new RectF((spWidth * 3) + videoWidth, spWidth,
				(spWidth * 3) + videoWidth + videoWidth, videoHeight + spWidth);

		// Bottom-left cell, (1, 241, 399, 479) for 800x480; the vertical offset uses the same 3 *
		// spWidth rule as the horizontal one.
		RectF cell2_3 = new RectF(spWidth, spWidth * 3 + videoHeight, videoWidth
				+ spWidth, (spWidth * 3) + videoHeight + videoHeight);

		// Bottom-right cell, (401, 241, 799, 479) for 800x480.
		RectF cell2_4 = new RectF((spWidth * 3) + videoWidth,
				(spWidth * 3) + videoHeight,
				videoWidth + ((spWidth * 3) + videoWidth),
				videoHeight + ((spWidth * 3) + videoHeight));

		// 1 large on the left, 2 small ones on the right
		videoWidth = (2 * (screenWidth / 3)) - (spWidth * 2 * 1);
		// For a 900x600 screen the large cell is 598 by 598 (two thirds of the width minus 2, full
		// height minus 2).
		videoHeight = screenHeight - (spWidth * 2 * 1);

		// The two small cells share the remaining third: for 900x600 each is 298 wide and 298 tall
		// (half the height minus 2).
		float rightSideVideoWidth = (screenWidth / 3) - (spWidth * 2 * 1);
		float rightSideVideoHeight = (screenHeight / 2) - (spWidth * 2 * 1);

		// cells whose right and bottom are given as sizes
		RectF cell4_1 = new RectF(spWidth, spWidth, rightSideVideoWidth,
				rightSideVideoHeight);

		// The cell4 set passes the computed sizes themselves as the third and fourth RectF
		// arguments, without adding the left or top offset. For 900x600 the three cells are (1, 1,
		// 298, 298), (301, 1, 598, 598) and (1, 301, 298, 298).
		RectF cell4_2 = new RectF((spWidth * 3) + rightSideVideoWidth, spWidth,
				videoWidth, videoHeight);

		// Its top, 3 + rightSideVideoHeight, is the second-row offset, while its bottom argument
		// is the height 298 itself.
		RectF cell4_3 = new RectF(spWidth, spWidth * 3
				+ rightSideVideoHeight, rightSideVideoWidth,
				rightSideVideoHeight);

		// Large left cell of layoutId 3, (1, 1, 599, 599) for 900x600.
		RectF cell3_1 = new RectF(spWidth, spWidth, videoWidth + spWidth,
				videoHeight + spWidth);

		// Upper right cell, (601, 1, 899, 299) for 900x600: the left edge is 3 + 598 and the right
		// edge adds the 298 width.
		RectF cell3_2 = new RectF((spWidth * 3) + videoWidth, spWidth,
				(spWidth * 3) + videoWidth + rightSideVideoWidth,
				rightSideVideoHeight + spWidth);

		// Lower right cell. Its bottom, 2 * rightSideVideoHeight + 3 * spWidth, reaches the same
		// 599 as the large cell for 900x600, and its top is 301.
		RectF cell3_3 = new RectF((spWidth * 3) + videoWidth, spWidth
				* 3
				+ rightSideVideoHeight, videoWidth
				+ (spWidth * 3) + rightSideVideoWidth,
				2 * rightSideVideoHeight + (spWidth * 3));

		// 1 large on top, 2 small ones below it
		videoWidth = screenWidth - (spWidth * 2 * 1);
		// For 800x600 the large top cell is 798 by 398 (full width minus 2, two thirds of the
		// height minus 2).
		videoHeight = (2 * (screenHeight / 3)) - (spWidth * 2 * 1);

		// Despite their names, these now size the two bottom cells: for 800x600, each 398 wide
		// (half width minus 2) and 198 tall (one third of the height minus 2).
		rightSideVideoWidth = (screenWidth / 2) - (spWidth * 2 * 1);
		rightSideVideoHeight = (screenHeight / 3) - (spWidth * 2 * 1);

		// cells whose right and bottom are given as sizes
		RectF cell6_1 = new RectF(spWidth, spWidth, rightSideVideoWidth,
				rightSideVideoHeight);

		// Like the cell4 set, the cell6 set passes sizes as the right and bottom arguments. For
		// 800x600 the first two are (1, 1, 398, 198) and (401, 1, 398, 198).
		RectF cell6_2 = new RectF((spWidth * 3) + rightSideVideoWidth, spWidth,
				rightSideVideoWidth, rightSideVideoHeight);

		// For 800x600 this is (1, 201, 798, 398): the top is the second-row offset 3 + 198, and
		// the right and bottom are the large cell's size.
		RectF cell6_3 = new RectF(spWidth, spWidth * 3 + rightSideVideoHeight,
				videoWidth, videoHeight);

		// Large top cell of layoutId 5, (1, 1, 799, 399) for 800x600.
		RectF cell5_1 = new RectF(spWidth, spWidth, videoWidth + spWidth,
				videoHeight + spWidth);

		// Bottom-left small cell, (1, 401, 399, 599) for 800x600; its top sits 3 * spWidth below
		// the large cell's height.
		RectF cell5_2 = new RectF(spWidth, (spWidth * 3) + videoHeight,
				rightSideVideoWidth + spWidth, (spWidth * 3) + videoHeight
						+ rightSideVideoHeight);

		// Bottom-right small cell. For 800x600 its right edge is 2 * 398 + 3 = 799 and its bottom
		// is 198 + 3 + 398 = 599, matching the large cell's outer edges.
		RectF cell5_3 = new RectF((spWidth * 3) + rightSideVideoWidth,
				(spWidth * 3) + videoHeight, rightSideVideoWidth * 2
						+ (spWidth * 3), rightSideVideoHeight
						+ ((spWidth * 3) + videoHeight));

		// no entry for id 0, custom grids use the split layouts
		RectF[] layout0 = null;

		// Within each array, the position is cellId - 1, so element 0 answers cellId 1.
		RectF[] layout1 = new RectF[] { cell1 };

		RectF[] layout2 = new RectF[] { cell2_1, cell2_2, cell2_3, cell2_4 };

		// Id 3 uses the edge-based cell3 set and id 4 the size-based cell4 set, even though both
		// describe one large cell on the left with two on the right.
		RectF[] layout3 = new RectF[] { cell3_1, cell3_2, cell3_3 };

		RectF[] layout4 = new RectF[] { cell4_1, cell4_2, cell4_3 };

		// Id 5 uses the edge-based cell5 set and id 6 the size-based cell6 set for the
		// large-on-top arrangement.
		RectF[] layout5 = new RectF[] { cell5_1, cell5_2, cell5_3 };

		RectF[] layout6 = new RectF[] { cell6_1, cell6_2, cell6_3 };

		// Insertion order is the lookup key: getCellRect calls layouts.get(layoutId), so the entry
		// for id n must be added n-th, with a null first so that id 1 lands at position 1.
		layouts.add(layout0);
		layouts.add(layout1);
		layouts.add(layout2);
		layouts.add(layout3);
		layouts.add(layout4);
		layouts.add(layout5);
		layouts.add(layout6);

		return layouts;
	}

	/**
	 * Returns 12 entries for layoutId 0 to 11. The first seven repeat the compact shapes, and ids
	 * 7 to 11 add arrangements with more cells. Array lengths must equal getCellCount for each id,
	 * or higher cell ids fall outside the array.
	 */
	private static ArrayList buildWideLayouts() {
		ArrayList layouts = new ArrayList();
		float screenWidth = MobileCenterApplication.getScreenWidth();
		float screenHeight = MobileCenterApplication.getScreenHeight();
		float spWidth = 1; // pixel size of separator width

		// 1x1 grid
		RectF cell1 = new RectF(spWidth, spWidth, screenWidth
				- (spWidth * 2 * 1), screenHeight - (spWidth * 2 * 1));
		// For 1280x800 this gives (1, 1, 1278, 798). The right and bottom are screen size minus 2
		// with no spWidth added back, so they sit one pixel inside the compact version's edges.
		RectF[] layout1 = new RectF[] { cell1 };

		// 2x2 grid
		float videoWidth = (screenWidth / 2) - (spWidth * 2 * 1);
		// Same 2x2 arithmetic as the compact builder: for 1280x800 each cell is 638 by 398, and
		// the four cells meet with a 2-pixel gap at x 639 to 641 and y 399 to 401.
		float videoHeight = (screenHeight / 2) - (spWidth * 2 * 1);
		RectF cell2_1 = new RectF(spWidth, spWidth, videoWidth + spWidth,
				videoHeight + spWidth);
		RectF cell2_2 = new RectF((spWidth * 3) + videoWidth, spWidth,
				(spWidth * 3) + videoWidth + videoWidth, videoHeight + spWidth);
		RectF cell2_3 = new RectF(spWidth, spWidth * 3 + videoHeight, videoWidth
				+ spWidth, (spWidth * 3) + videoHeight + videoHeight);
		RectF cell2_4 = new RectF((spWidth * 3) + videoWidth,
				(spWidth * 3) + videoHeight,
				videoWidth + ((spWidth * 3) + videoWidth),
				videoHeight + ((spWidth * 3) + videoHeight));

		RectF[] layout2 = new RectF[] { cell2_1, cell2_2, cell2_3, cell2_4 };

		// 1 large on the left, 2 small ones on the right
		videoWidth = (2 * (screenWidth / 3)) - (spWidth * 2 * 1);
		// For 900x600, the large left cell is 598 by 598 and each right cell is 298 by 298.
		videoHeight = screenHeight - (spWidth * 2 * 1);
		float rightSideVideoWidth = (screenWidth / 3) - (spWidth * 2 * 1);
		float rightSideVideoHeight = (screenHeight / 2) - (spWidth * 2 * 1);

		// cells whose right and bottom are given as sizes
		RectF cell4_1 = new RectF(spWidth, spWidth, rightSideVideoWidth,
				rightSideVideoHeight);
		// The cell4 set again carries sizes in its right and bottom arguments, identical to the
		// compact builder: (301, 1, 598, 598) for 900x600.
		RectF cell4_2 = new RectF((spWidth * 3) + rightSideVideoWidth, spWidth,
				videoWidth, videoHeight);
		RectF cell4_3 = new RectF(spWidth, spWidth * 3
				+ rightSideVideoHeight, rightSideVideoWidth,
				rightSideVideoHeight);

		RectF cell3_1 = new RectF(spWidth, spWidth, videoWidth + spWidth,
				videoHeight + spWidth);
		// The bottom is written spWidth + rightSideVideoHeight, the same value as the compact
		// builder's rightSideVideoHeight + spWidth: 299 for 900x600.
		RectF cell3_2 = new RectF((spWidth * 3) + videoWidth, spWidth,
				(spWidth * 3) + videoWidth + rightSideVideoWidth,
				spWidth + rightSideVideoHeight);
		RectF cell3_3 = new RectF((spWidth * 3) + videoWidth, spWidth
				* 3
				+ rightSideVideoHeight, videoWidth
				+ (spWidth * 3) + rightSideVideoWidth,
				2 * rightSideVideoHeight + (spWidth * 3));

		// The arrays take the RectF objects built so far, so reassigning videoWidth and the other
		// sizes below does not change these layouts.
		RectF[] layout3 = new RectF[] { cell3_1, cell3_2, cell3_3 };

		RectF[] layout4 = new RectF[] { cell4_1, cell4_2, cell4_3 };

		// 1 large on top, 2 small ones below it
		videoWidth = screenWidth - (spWidth * 2 * 1);
		// Large top cell plus two bottom cells: for 800x600 the sizes are 798 by 398 and 398 by
		// 198, as in the compact builder.
		videoHeight = (2 * (screenHeight / 3)) - (spWidth * 2 * 1);
		rightSideVideoWidth = (screenWidth / 2) - (spWidth * 2 * 1);
		rightSideVideoHeight = (screenHeight / 3) - (spWidth * 2 * 1);

		// cells whose right and bottom are given as sizes
		RectF cell6_1 = new RectF(spWidth, spWidth, rightSideVideoWidth,
				rightSideVideoHeight);
		// The size-based cell6 set matches the compact version argument for argument.
		RectF cell6_2 = new RectF((spWidth * 3) + rightSideVideoWidth, spWidth,
				rightSideVideoWidth, rightSideVideoHeight);
		RectF cell6_3 = new RectF(spWidth, spWidth * 3 + rightSideVideoHeight,
				videoWidth, videoHeight);

		RectF cell5_1 = new RectF(spWidth, spWidth, videoWidth + spWidth,
				videoHeight + spWidth);
		// For 800x600 the bottom-left cell spans (1, 401, 399, 599).
		RectF cell5_2 = new RectF(spWidth, (spWidth * 3) + videoHeight,
				rightSideVideoWidth + spWidth, (spWidth * 3) + videoHeight
						+ rightSideVideoHeight);
		// The bottom is written videoHeight + 3 * spWidth + rightSideVideoHeight, which is the
		// same sum as the compact version: 599 for 800x600.
		RectF cell5_3 = new RectF((spWidth * 3) + rightSideVideoWidth,
				(spWidth * 3) + videoHeight, rightSideVideoWidth * 2
						+ (spWidth * 3), videoHeight + (spWidth * 3)
						+ rightSideVideoHeight);

		RectF[] layout5 = new RectF[] { cell5_1, cell5_2, cell5_3 };

		RectF[] layout6 = new RectF[] { cell6_1, cell6_2, cell6_3 };

		// 1 large in the top left corner, 5 small ones around it
		videoWidth = 2 * (screenWidth / 3) - (spWidth * 2 * 1);
		// For 900x600 the large cell is 598 by 398 and each small cell is 298 by 198, a 3x3 grid
		// whose top-left 2x2 block is merged.
		videoHeight = (2 * (screenHeight / 3)) - (spWidth * 2 * 1);
		rightSideVideoWidth = (screenWidth / 3) - (spWidth * 2 * 1);
		rightSideVideoHeight = (screenHeight / 3) - (spWidth * 2 * 1);
		// Cells in order for 900x600: large (1, 1, 599, 399), right column (601, 1, 899, 199) and
		// (601, 201, 899, 399), bottom row (1, 401, 299, 599), (301, 401, 599, 599) and (601, 401,
		// 899, 599). That is 6 cells, matching getCellCount for id 7.
		RectF[] layout7 = new RectF[] {
				new RectF(spWidth, spWidth, spWidth + videoWidth, spWidth + videoHeight),
				new RectF((spWidth * 3) + videoWidth, spWidth, (spWidth * 3) + videoWidth + rightSideVideoWidth,
						spWidth + rightSideVideoHeight),
				new RectF((spWidth * 3) + videoWidth, (spWidth * 3) + rightSideVideoHeight,
						videoWidth + (spWidth * 3) + rightSideVideoWidth,
						(spWidth * 3) + rightSideVideoHeight + rightSideVideoHeight),
				new RectF(spWidth, (spWidth * 3) + videoHeight, spWidth + rightSideVideoWidth,
						(spWidth * 3) + videoHeight + rightSideVideoHeight),
				new RectF((spWidth * 3) + rightSideVideoWidth, (spWidth * 3) + videoHeight,
						(spWidth * 3) + rightSideVideoWidth + rightSideVideoWidth,
						(spWidth * 3) + videoHeight + rightSideVideoHeight),
				new RectF((spWidth * 3) + rightSideVideoWidth + rightSideVideoWidth + (spWidth * 2),
						(spWidth * 3) + videoHeight,
						rightSideVideoWidth + ((spWidth * 3) + rightSideVideoWidth + rightSideVideoWidth + (spWidth * 2)),
						videoHeight + (spWidth * 3) + rightSideVideoHeight) };

		// 1 large in the top left corner, 7 small ones around it
		videoWidth = 3 * (screenWidth / 4) - (spWidth * 2 * 1);
		// For 800x600 the large cell is 598 by 448 and each small cell is 198 by 148: a 4x4 grid
		// whose top-left 3x3 block is merged.
		videoHeight = 3 * (screenHeight / 4) - (spWidth * 2 * 1);
		rightSideVideoWidth = (screenWidth / 4) - (spWidth * 2 * 1);
		rightSideVideoHeight = (screenHeight / 4) - (spWidth * 2 * 1);
		// For 800x600: large (1, 1, 599, 449); right column at x 601 to 799 with y 1 to 149, 151
		// to 299 and 301 to 449; bottom row at y 451 to 599 with x 1 to 199, 201 to 399, 401 to
		// 599 and 601 to 799. That is 8 cells.
		RectF[] layout8 = new RectF[] {
				new RectF(spWidth, spWidth, spWidth + videoWidth, spWidth + videoHeight),
				new RectF((spWidth * 3) + videoWidth, spWidth, (spWidth * 3) + videoWidth + rightSideVideoWidth,
						spWidth + rightSideVideoHeight),
				new RectF((spWidth * 3) + videoWidth, (spWidth * 3) + rightSideVideoHeight,
						(spWidth * 3) + videoWidth + rightSideVideoWidth,
						(spWidth * 3) + rightSideVideoHeight + rightSideVideoHeight),
				new RectF((spWidth * 3) + videoWidth,
						(spWidth * 3) + rightSideVideoHeight + rightSideVideoHeight + (spWidth * 2),
						videoWidth + (spWidth * 3) + rightSideVideoWidth,
						(spWidth * 3) + rightSideVideoHeight + rightSideVideoHeight + (spWidth * 2) + rightSideVideoHeight),
				new RectF(spWidth, (spWidth * 3) + videoHeight, spWidth + rightSideVideoWidth,
						(spWidth * 3) + videoHeight + rightSideVideoHeight),
				new RectF((spWidth * 3) + rightSideVideoWidth, (spWidth * 3) + videoHeight,
						(spWidth * 3) + rightSideVideoWidth + rightSideVideoWidth,
						(spWidth * 3) + videoHeight + rightSideVideoHeight),
				new RectF((spWidth * 3) + rightSideVideoWidth + rightSideVideoWidth + (spWidth * 2),
						(spWidth * 3) + videoHeight,
						(spWidth * 3) + rightSideVideoWidth + rightSideVideoWidth + (spWidth * 2) + rightSideVideoWidth,
						(spWidth * 3) + videoHeight + rightSideVideoHeight),
				new RectF((spWidth * 3) + rightSideVideoWidth + rightSideVideoWidth + (spWidth * 2) + rightSideVideoWidth
						+ (spWidth * 2), (spWidth * 3) + videoHeight,
						rightSideVideoWidth + ((spWidth * 3) + rightSideVideoWidth + rightSideVideoWidth + (spWidth * 2)
								+ rightSideVideoWidth + (spWidth * 2)),
						videoHeight + (spWidth * 3) + rightSideVideoHeight) };

		// 1 large and 8 small ones, right and bottom given as sizes
		videoWidth = (screenWidth / 2) - (spWidth * 2 * 1);
		// For 800x600 these give 398 by 398 for the large cell and 198 by 198 for each small cell.
		// layout10 below reassigns none of them, so it is built from these same four values;
		// changing them here changes both layouts.
		videoHeight = (2 * (screenHeight / 3)) - (spWidth * 2 * 1);
		rightSideVideoWidth = (screenWidth / 4) - (spWidth * 2 * 1);
		rightSideVideoHeight = (screenHeight / 3) - (spWidth * 2 * 1);
		// Lefts and tops follow a 4-column, 3-row grid with the large cell first, at the second
		// column. The third and fourth arguments are sizes, not edges. For 800x600 the entries are
		// (201, 1, 398, 398), (1, 1, 198, 198), (601, 1, 198, 198), (1, 201, 198, 198), (601, 201,
		// 198, 198), then the bottom row at top 401 with lefts 1, 201, 401 and 601. That is 9
		// cells.
		RectF[] layout9 = new RectF[] {
				new RectF((spWidth * 3) + rightSideVideoWidth, spWidth, videoWidth, videoHeight),
				new RectF(spWidth, spWidth, rightSideVideoWidth, rightSideVideoHeight),
				new RectF((spWidth * 3) + rightSideVideoWidth + rightSideVideoWidth + (spWidth * 2) + rightSideVideoWidth
						+ (spWidth * 2), spWidth, rightSideVideoWidth, rightSideVideoHeight),
				new RectF(spWidth, (spWidth * 3) + rightSideVideoHeight, rightSideVideoWidth, rightSideVideoHeight),
				new RectF((spWidth * 3) + rightSideVideoWidth + rightSideVideoWidth + (spWidth * 2) + rightSideVideoWidth
						+ (spWidth * 2), (spWidth * 3) + rightSideVideoHeight, rightSideVideoWidth,
						rightSideVideoHeight),
				new RectF(spWidth, (spWidth * 3) + rightSideVideoHeight + rightSideVideoHeight + (spWidth * 2),
						rightSideVideoWidth, rightSideVideoHeight),
				new RectF((spWidth * 3) + rightSideVideoWidth,
						(spWidth * 3) + rightSideVideoHeight + rightSideVideoHeight + (spWidth * 2),
						rightSideVideoWidth, rightSideVideoHeight),
				new RectF((spWidth * 3) + rightSideVideoWidth + rightSideVideoWidth + (spWidth * 2),
						(spWidth * 3) + rightSideVideoHeight + rightSideVideoHeight + (spWidth * 2),
						rightSideVideoWidth, rightSideVideoHeight),
				new RectF((spWidth * 3) + rightSideVideoWidth + rightSideVideoWidth + (spWidth * 2) + rightSideVideoWidth
						+ (spWidth * 2),
						(spWidth * 3) + rightSideVideoHeight + rightSideVideoHeight + (spWidth * 2),
						rightSideVideoWidth, rightSideVideoHeight) };

		// 1 large in the top left corner, 8 small ones around it
		RectF[] layout10 = new RectF[] {
				new RectF(spWidth, spWidth, videoWidth, videoHeight),
				new RectF((spWidth * 3) + videoWidth, spWidth, (spWidth * 3) + videoWidth + rightSideVideoWidth,
						spWidth + rightSideVideoHeight),
				new RectF((spWidth * 3) + videoWidth + rightSideVideoWidth + (spWidth * 2), spWidth,
						(spWidth * 3) + videoWidth + rightSideVideoWidth + (spWidth * 2) + rightSideVideoWidth,
						spWidth + rightSideVideoHeight),
				new RectF((spWidth * 3) + videoWidth, (spWidth * 3) + rightSideVideoHeight,
						(spWidth * 3) + videoWidth + rightSideVideoWidth,
						(spWidth * 3) + rightSideVideoHeight + rightSideVideoHeight),
				new RectF((spWidth * 3) + videoWidth + rightSideVideoWidth + (spWidth * 2),
						(spWidth * 3) + rightSideVideoHeight,
						videoWidth + (spWidth * 3) + rightSideVideoWidth + (spWidth * 2) + rightSideVideoWidth,
						(spWidth * 3) + rightSideVideoHeight + rightSideVideoHeight),
				new RectF(spWidth, (spWidth * 3) + videoHeight, spWidth + rightSideVideoWidth,
						(spWidth * 3) + videoHeight + rightSideVideoHeight),
				new RectF((spWidth * 3) + rightSideVideoWidth, (spWidth * 3) + videoHeight,
						(spWidth * 3) + rightSideVideoWidth + rightSideVideoWidth,
						(spWidth * 3) + videoHeight + rightSideVideoHeight),
				new RectF((spWidth * 3) + rightSideVideoWidth + rightSideVideoWidth + (spWidth * 2),
						(spWidth * 3) + videoHeight,
						(spWidth * 3) + rightSideVideoWidth + rightSideVideoWidth + (spWidth * 2) + rightSideVideoWidth,
						(spWidth * 3) + videoHeight + rightSideVideoHeight),
				new RectF((spWidth * 3) + rightSideVideoWidth + rightSideVideoWidth + (spWidth * 2) + rightSideVideoWidth
						+ (spWidth * 2), (spWidth * 3) + videoHeight,
						rightSideVideoWidth + ((spWidth * 3) + rightSideVideoWidth + rightSideVideoWidth + (spWidth * 2)
								+ rightSideVideoWidth + (spWidth * 2)),
						videoHeight + (spWidth * 3) + rightSideVideoHeight) };

		// 1 large in the center, 12 small ones around it
		rightSideVideoWidth = (screenWidth / 4) - (spWidth * 2 * 1);
		// Recomputed for a 4x4 grid whose central 2x2 block is merged: for 800x600 each small cell
		// is 198 by 148 and the centre cell is 398 by 298. Before this point, layout10 has used
		// the previous values: for 800x600 its large cell is (1, 1, 398, 398), followed by (401,
		// 1, 599, 199) and the other edge-based cells.
		rightSideVideoHeight = (screenHeight / 4) - (spWidth * 2 * 1);
		videoWidth = (screenWidth / 2) - (spWidth * 2 * 1);
		videoHeight = (screenHeight / 2) - (spWidth * 2 * 1);
		// The centre cell comes first: (201, 151, 599, 449) for 800x600. The rest run row by row:
		// four on top (x 1, 201, 401, 601), the outer two of the second and third rows (y 151 to
		// 299 and 301 to 449), and four on the bottom (y 451 to 599). That is 13 cells.
		RectF[] layout11 = new RectF[] {
				new RectF((spWidth * 3) + rightSideVideoWidth, (spWidth * 3) + rightSideVideoHeight,
						videoWidth + ((spWidth * 3) + rightSideVideoWidth),
						videoHeight + ((spWidth * 3) + rightSideVideoHeight)),
				new RectF(spWidth, spWidth, spWidth + rightSideVideoWidth, spWidth + rightSideVideoHeight),
				new RectF((spWidth * 3) + rightSideVideoWidth, spWidth,
						(spWidth * 3) + rightSideVideoWidth + rightSideVideoWidth, spWidth + rightSideVideoHeight),
				new RectF((spWidth * 3) + rightSideVideoWidth + rightSideVideoWidth + (spWidth * 2), spWidth,
						(spWidth * 3) + rightSideVideoWidth + rightSideVideoWidth + (spWidth * 2) + rightSideVideoWidth,
						spWidth + rightSideVideoHeight),
				new RectF((spWidth * 3) + rightSideVideoWidth + rightSideVideoWidth + (spWidth * 2) + rightSideVideoWidth
						+ (spWidth * 2), spWidth,
						(spWidth * 3) + rightSideVideoWidth + rightSideVideoWidth + (spWidth * 2) + rightSideVideoWidth
								+ (spWidth * 2) + rightSideVideoWidth, spWidth + rightSideVideoHeight),
				new RectF(spWidth, (spWidth * 3) + rightSideVideoHeight, spWidth + rightSideVideoWidth,
						(spWidth * 3) + rightSideVideoHeight + rightSideVideoHeight),
				new RectF((spWidth * 3) + rightSideVideoWidth + rightSideVideoWidth + (spWidth * 2) + rightSideVideoWidth
						+ (spWidth * 2), (spWidth * 3) + rightSideVideoHeight,
						(spWidth * 3) + rightSideVideoWidth + rightSideVideoWidth + (spWidth * 2) + rightSideVideoWidth
								+ (spWidth * 2) + rightSideVideoWidth,
						(spWidth * 3) + rightSideVideoHeight + rightSideVideoHeight),
				new RectF(spWidth, (spWidth * 3) + rightSideVideoHeight + rightSideVideoHeight + (spWidth * 2),
						spWidth + rightSideVideoWidth,
						(spWidth * 3) + rightSideVideoHeight + rightSideVideoHeight + (spWidth * 2) + rightSideVideoHeight),
				new RectF((spWidth * 3) + rightSideVideoWidth + rightSideVideoWidth + (spWidth * 2) + rightSideVideoWidth
						+ (spWidth * 2),
						(spWidth * 3) + rightSideVideoHeight + rightSideVideoHeight + (spWidth * 2),
						(spWidth * 3) + rightSideVideoWidth + rightSideVideoWidth + (spWidth * 2) + rightSideVideoWidth
								+ (spWidth * 2) + rightSideVideoWidth,
						(spWidth * 3) + rightSideVideoHeight + rightSideVideoHeight + (spWidth * 2) + rightSideVideoHeight),
				new RectF(spWidth,
						(spWidth * 3) + rightSideVideoHeight + rightSideVideoHeight + (spWidth * 2) + rightSideVideoHeight
								+ (spWidth * 2), spWidth + rightSideVideoWidth,
						(spWidth * 3) + rightSideVideoHeight + rightSideVideoHeight + (spWidth * 2) + rightSideVideoHeight
								+ (spWidth * 2) + rightSideVideoHeight),
				new RectF((spWidth * 3) + rightSideVideoWidth,
						(spWidth * 3) + rightSideVideoHeight + rightSideVideoHeight + (spWidth * 2) + rightSideVideoHeight
								+ (spWidth * 2), (spWidth * 3) + rightSideVideoWidth + rightSideVideoWidth,
						(spWidth * 3) + rightSideVideoHeight + rightSideVideoHeight + (spWidth * 2) + rightSideVideoHeight
								+ (spWidth * 2) + rightSideVideoHeight),
				new RectF((spWidth * 3) + rightSideVideoWidth + rightSideVideoWidth + (spWidth * 2),
						(spWidth * 3) + rightSideVideoHeight + rightSideVideoHeight + (spWidth * 2) + rightSideVideoHeight
								+ (spWidth * 2),
						(spWidth * 3) + rightSideVideoWidth + rightSideVideoWidth + (spWidth * 2) + rightSideVideoWidth,
						(spWidth * 3) + rightSideVideoHeight + rightSideVideoHeight + (spWidth * 2) + rightSideVideoHeight
								+ (spWidth * 2) + rightSideVideoHeight),
				new RectF((spWidth * 3) + rightSideVideoWidth + rightSideVideoWidth + (spWidth * 2) + rightSideVideoWidth
						+ (spWidth * 2),
						(spWidth * 3) + rightSideVideoHeight + rightSideVideoHeight + (spWidth * 2) + rightSideVideoHeight
								+ (spWidth * 2),
						rightSideVideoWidth + ((spWidth * 2) + ((spWidth * 3) + rightSideVideoWidth + rightSideVideoWidth
								+ (spWidth * 2) + rightSideVideoWidth)),
						rightSideVideoHeight + ((spWidth * 3) + rightSideVideoHeight + rightSideVideoHeight + (spWidth * 2)
								+ rightSideVideoHeight + (spWidth * 2))) };

		// no entry for id 0, custom grids use the split layouts
		RectF[] layout0 = null;

		// Insertion order is again the layoutId key, with a null first. getCellCount must report
		// the length of each array added here, for example 13 for layout11.
		layouts.add(layout0);
		layouts.add(layout1);
		layouts.add(layout2);
		layouts.add(layout3);
		layouts.add(layout4);
		layouts.add(layout5);
		layouts.add(layout6);
		layouts.add(layout7);
		layouts.add(layout8);
		layouts.add(layout9);
		layouts.add(layout10);
		layouts.add(layout11);

		return layouts;
	}

	/**
	 * Private and reached only through getCellRect. It holds the preset layouts for displayMode 0.
	 */
	private static ArrayList getLandscapeGridLayouts() {

		if (gridLayoutsLandscape == null)
			gridLayoutsLandscape = MobileCenterApplication.isTabletLayout ? buildWideLayouts()
					: buildCompactLayouts();
		return gridLayoutsLandscape;

	}

	/**
	 * Holds the custom-grid layouts for displayMode 1, indexed by gridIndex.
	 */
	private static ArrayList getPortraitSplitLayouts() {

		if (splitLayoutsPortrait == null)
			splitLayoutsPortrait = MobileCenterApplication.isTabletLayout ? buildWideSplits()
					: buildCompactSplits();
		return splitLayoutsPortrait;
	}

	/**
	 * Returns 4 entries, matching gridIndex with a row stride of 2, so rows and columns of 1 or 2
	 * each map to positions 0 to 3.
	 */
	private static ArrayList buildCompactSplits() {

		ArrayList layouts = new ArrayList();
		float screenWidth = MobileCenterApplication.getScreenWidth();
		float screenHeight = MobileCenterApplication.getScreenHeight();
		float spWidth = 1; // pixel size of separator width

		// For 800x480 this gives (1, 1, 799, 479), the same edges as the compact 1x1 grid.
		RectF cell1 = new RectF(spWidth, spWidth, screenWidth - (spWidth * 2)
				+ spWidth, screenHeight - (spWidth * 2) + spWidth);

		// One row, two columns: for 800x480 the cells are (1, 1, 399, 479) and (401, 1, 799, 479).
		float videoWidth = (screenWidth / 2) - (spWidth * 2 * 1);
		float videoHeight = screenHeight - (spWidth * 2 * 1);
		RectF cell2_1 = new RectF(spWidth, spWidth, videoWidth + spWidth,
				videoHeight + spWidth);
		RectF cell2_2 = new RectF((spWidth * 3) + videoWidth, spWidth,
				videoWidth * 2 + (spWidth * 3), videoHeight + spWidth);

		// Two rows, one column: for 800x480 the cells are (1, 1, 799, 239) and (1, 241, 799, 479).
		// The second bottom, videoHeight * 2 + 3 * spWidth, reaches 479.
		videoWidth = screenWidth - (spWidth * 2 * 1);
		videoHeight = (screenHeight / 2) - (spWidth * 2 * 1);
		RectF cell3_1 = new RectF(spWidth, spWidth, videoWidth + spWidth,
				videoHeight + spWidth);
		RectF cell3_2 = new RectF(spWidth, spWidth * 3 + videoHeight,
				videoWidth + spWidth,
				(videoHeight * 2 + (spWidth * 3)));

		// cells whose right and bottom are given as sizes
		videoWidth = (screenWidth / 2) - (spWidth * 2 * 1);
		// For 800x480 each cell is 398 by 238. The cell4 set below passes these sizes as its right
		// and bottom arguments, so its entries are (1, 1, 398, 238), (401, 1, 398, 238), (1, 241,
		// 398, 238) and (401, 241, 398, 238).
		videoHeight = (screenHeight / 2) - (spWidth * 2 * 1);
		RectF cell4_1 = new RectF(spWidth, spWidth, videoWidth, videoHeight);
		RectF cell4_2 = new RectF((spWidth * 3) + videoWidth, spWidth,
				videoWidth, videoHeight);
		RectF cell4_3 = new RectF(spWidth, (spWidth * 3)
				+ videoHeight, videoWidth, videoHeight);
		RectF cell4_4 = new RectF((spWidth * 3) + videoWidth,
				(spWidth * 3) + videoHeight,
				videoWidth, videoHeight);

		// Unlike the grid lists, position 0 here is a real single-cell layout, because gridIndex
		// returns 0 for a 1x1 custom grid.
		RectF[] layout0 = new RectF[] { cell1 };

		RectF[] layout1 = new RectF[] { cell2_1, cell2_2 };

		RectF[] layout2 = new RectF[] { cell3_1, cell3_2 };

		RectF[] layout3 = new RectF[] { cell4_1, cell4_2, cell4_3, cell4_4 };

		// Positions must follow gridIndex: (1 row, 1 column) is 0, (1, 2) is 1, (2, 1) is 2 and
		// (2, 2) is 3.
		layouts.add(layout0);
		layouts.add(layout1);
		layouts.add(layout2);
		layouts.add(layout3);

		return layouts;
	}

	/**
	 * Returns 16 entries, one per rows/columns pair from 1 to 4, at position 4 * (rows - 1) +
	 * (columns - 1). Every array is edge-based: each cell's right and bottom are its left and top
	 * plus its size.
	 */
	private static ArrayList buildWideSplits() {
		RectF[] layout0;
		ArrayList layouts = new ArrayList();
		float screenWidth = MobileCenterApplication.getScreenWidth();
		float screenHeight = MobileCenterApplication.getScreenHeight();
		float spWidth = 1; // pixel size of separator width

		// 1x1 grid
		RectF cell1 = new RectF(spWidth, spWidth, screenWidth - (spWidth * 2)
				+ spWidth, screenHeight - (spWidth * 2) + spWidth);

		// For 1280x800 this gives (1, 1, 1279, 799), one pixel wider and taller than the wide 1x1
		// grid layout.
		layout0 = new RectF[] { cell1 };

		// 2 columns

		float videoWidth = (screenWidth / 2) - (spWidth * 2 * 1);
		// One row, two columns, at position 1.
		float videoHeight = screenHeight - (spWidth * 2 * 1);
		RectF cell2_1 = new RectF(spWidth, spWidth, videoWidth + spWidth,
				videoHeight + spWidth);

		RectF cell2_2 = new RectF((spWidth * 3) + videoWidth, spWidth,
				videoWidth * 2 + (spWidth * 3), videoHeight + spWidth);

		RectF[] layout1 = new RectF[] { cell2_1, cell2_2 };
		
		// 3 columns

		videoWidth = (screenWidth / 3) - (spWidth * 2 * 1);
		// One row, three columns, at position 2. For 900x600 each cell is 298 by 598, spanning x 1
		// to 299, 301 to 599 and 601 to 899.
		videoHeight = screenHeight - (spWidth * 2 * 1);
		RectF cell3_1 = new RectF(spWidth, spWidth, videoWidth + spWidth,
				videoHeight + spWidth);

		RectF cell3_2 = new RectF((spWidth * 3) + videoWidth, spWidth,
				(spWidth * 3) + videoWidth + videoWidth, videoHeight + spWidth);

		// The third column starts after two widths and two 2-pixel gutters plus the outer margin:
		// 3 + 298 + 298 + 2 = 601 for a 900-pixel width.
		RectF cell3_3 = new RectF((spWidth * 3) + videoWidth
				+ videoWidth + (spWidth * 2), spWidth, videoWidth + ((spWidth * 3) + videoWidth
				+ videoWidth + (spWidth * 2)), videoHeight + spWidth);

		RectF[] layout2 = new RectF[] { cell3_1, cell3_2, cell3_3 };
		
		// 4 columns
		
		videoWidth = (screenWidth / 4) - (spWidth * 2 * 1);
		// One row, four columns, at position 3. For 800 pixels each cell is 198 wide, at x 1 to
		// 199, 201 to 399, 401 to 599 and 601 to 799.
		videoHeight = screenHeight - (spWidth * 2 * 1);
				// Reassigning cell3_1 to cell3_3 does not change layout2, whose array already
				// holds the earlier RectF objects.
				cell3_1 = new RectF(spWidth, spWidth, videoWidth + spWidth,
				videoHeight + spWidth);

				cell3_2 = new RectF((spWidth * 3) + videoWidth, spWidth,
				(spWidth * 3) + videoWidth + videoWidth, videoHeight + spWidth);

				cell3_3 = new RectF((spWidth * 3) + videoWidth
				+ videoWidth + (spWidth * 2), spWidth, (spWidth * 3) + videoWidth
				+ videoWidth + (spWidth * 2) + videoWidth, videoHeight + spWidth);

				RectF cell3_4 = new RectF((spWidth * 3) + videoWidth
				+ videoWidth + (spWidth * 2) + videoWidth + (spWidth * 2), spWidth,
				videoWidth + ((spWidth * 3) + videoWidth + videoWidth + (spWidth * 2)
				+ videoWidth + (spWidth * 2)), videoHeight + spWidth);

				RectF[] layout3 = new RectF[] { cell3_1, cell3_2, cell3_3, cell3_4 };

		// 2 rows

		videoWidth = screenWidth - (spWidth * 2 * 1);
		// Two rows, one column, at position 4. For 1280x600 the cells are (1, 1, 1279, 299) and
		// (1, 301, 1279, 599).
		videoHeight = (screenHeight / 2) - (spWidth * 2 * 1);
		RectF cell4_1 = new RectF(spWidth, spWidth, videoWidth + spWidth,
				(spWidth) + videoHeight);
		RectF cell4_2 = new RectF(spWidth, spWidth * 3 + videoHeight,
				videoWidth + spWidth, videoHeight * 2 + (spWidth * 3));

		RectF[] layout4 = new RectF[] { cell4_1, cell4_2 };

		// 2 x 2 grid
		videoWidth = (screenWidth / 2) - (spWidth * 2 * 1);
		// Two rows, two columns, at position 5, with the same geometry as the 2x2 preset grid.
		videoHeight = (screenHeight / 2) - (spWidth * 2 * 1);
		RectF cell5_1 = new RectF(spWidth, spWidth, videoWidth + spWidth,
				videoHeight + spWidth);
		RectF cell5_2 = new RectF((spWidth * 3) + videoWidth, spWidth,
				(spWidth * 3) + videoWidth + videoWidth, videoHeight + spWidth);
		RectF cell5_3 = new RectF(spWidth, spWidth * 3 + videoHeight, videoWidth
				+ spWidth, (spWidth * 3) + videoHeight + videoHeight);
		RectF cell5_4 = new RectF((spWidth * 3) + videoWidth,
				(spWidth * 3) + videoHeight,
				videoWidth + ((spWidth * 3) + videoWidth),
				videoHeight + ((spWidth * 3) + videoHeight));

		RectF[] layout5 = new RectF[] { cell5_1, cell5_2, cell5_3, cell5_4 };
		
		// 3 columns, 2 rows
		videoWidth = (screenWidth / 3) - (spWidth * 2 * 1);
		// Two rows, three columns, at position 6. Cells are listed row by row, so cellId 1 to 3
		// form the top row and 4 to 6 the bottom row.
		videoHeight = (screenHeight / 2) - (spWidth * 2 * 1);
		// For 1200x800 each cell is 398 by 398; the top row spans x 1 to 399, 401 to 799 and 801
		// to 1199, and the bottom row spans y 401 to 799.
		RectF[] layout6 = new RectF[] {
				new RectF(spWidth, spWidth, spWidth + videoWidth, spWidth + videoHeight),
				new RectF((spWidth * 3) + videoWidth, spWidth, (spWidth * 3) + videoWidth + videoWidth,
						spWidth + videoHeight),
				new RectF((spWidth * 3) + videoWidth + videoWidth + (spWidth * 2), spWidth,
						(spWidth * 3) + videoWidth + videoWidth + (spWidth * 2) + videoWidth, spWidth + videoHeight),
				new RectF(spWidth, (spWidth * 3) + videoHeight, spWidth + videoWidth,
						(spWidth * 3) + videoHeight + videoHeight),
				new RectF((spWidth * 3) + videoWidth, (spWidth * 3) + videoHeight,
						(spWidth * 3) + videoWidth + videoWidth, (spWidth * 3) + videoHeight + videoHeight),
				new RectF((spWidth * 3) + videoWidth + videoWidth + (spWidth * 2), (spWidth * 3) + videoHeight,
						videoWidth + ((spWidth * 3) + videoWidth + videoWidth + (spWidth * 2)),
						videoHeight + ((spWidth * 3) + videoHeight)) };
		
		// 4 columns, 2 rows
		videoWidth = (screenWidth / 4) - (spWidth * 2 * 1);
		// Two rows, four columns, at position 7. Each cell is a quarter of the width and half of
		// the height, minus 2.
		videoHeight = (screenHeight / 2) - (spWidth * 2 * 1);
		RectF[] layout7 = new RectF[] {
				new RectF(spWidth, spWidth, spWidth + videoWidth, spWidth + videoHeight),
				new RectF((spWidth * 3) + videoWidth, spWidth, (spWidth * 3) + videoWidth + videoWidth,
						spWidth + videoHeight),
				new RectF((spWidth * 3) + videoWidth + videoWidth + (spWidth * 2), spWidth,
						(spWidth * 3) + videoWidth + videoWidth + (spWidth * 2) + videoWidth, spWidth + videoHeight),
				new RectF((spWidth * 3) + videoWidth + videoWidth + (spWidth * 2) + videoWidth + (spWidth * 2), spWidth,
						(spWidth * 3) + videoWidth + videoWidth + (spWidth * 2) + videoWidth + (spWidth * 2) + videoWidth,
						spWidth + videoHeight),
				new RectF(spWidth, (spWidth * 3) + videoHeight, spWidth + videoWidth,
						(spWidth * 3) + videoHeight + videoHeight),
				new RectF((spWidth * 3) + videoWidth, (spWidth * 3) + videoHeight,
						(spWidth * 3) + videoWidth + videoWidth, (spWidth * 3) + videoHeight + videoHeight),
				new RectF((spWidth * 3) + videoWidth + videoWidth + (spWidth * 2), (spWidth * 3) + videoHeight,
						(spWidth * 3) + videoWidth + videoWidth + (spWidth * 2) + videoWidth,
						(spWidth * 3) + videoHeight + videoHeight),
				new RectF((spWidth * 3) + videoWidth + videoWidth + (spWidth * 2) + videoWidth + (spWidth * 2),
						(spWidth * 3) + videoHeight,
						videoWidth + ((spWidth * 3) + videoWidth + videoWidth + (spWidth * 2) + videoWidth + (spWidth * 2)),
						videoHeight + ((spWidth * 3) + videoHeight)) };
		
		// 3 rows
		videoWidth = screenWidth - (spWidth * 2 * 1);
		// Three rows, one column, at position 8. For a height of 600 each cell is 198 tall, at y 1
		// to 199, 201 to 399 and 401 to 599.
		videoHeight = (screenHeight / 3) - (spWidth * 2 * 1);
		RectF[] layout8 = new RectF[] {
				new RectF(spWidth, spWidth, spWidth + videoWidth, spWidth + videoHeight),
				new RectF(spWidth, (spWidth * 3) + videoHeight, spWidth + videoWidth,
						(spWidth * 3) + videoHeight + videoHeight),
				new RectF(spWidth, (spWidth * 3) + videoHeight + videoHeight + (spWidth * 2), videoWidth + spWidth,
						videoHeight + ((spWidth * 3) + videoHeight + videoHeight + (spWidth * 2))) };

		// 2 columns, 3 rows
		videoWidth = (screenWidth / 2) - (spWidth * 2 * 1);
		// Three rows, two columns, at position 9, listed row by row.
		videoHeight = (screenHeight / 3) - (spWidth * 2 * 1);
		RectF[] layout9 = new RectF[] {
				new RectF(spWidth, spWidth, spWidth + videoWidth, spWidth + videoHeight),
				new RectF((spWidth * 3) + videoWidth, spWidth, (spWidth * 3) + videoWidth + videoWidth,
						spWidth + videoHeight),
				new RectF(spWidth, (spWidth * 3) + videoHeight, spWidth + videoWidth,
						(spWidth * 3) + videoHeight + videoHeight),
				new RectF((spWidth * 3) + videoWidth, (spWidth * 3) + videoHeight,
						(spWidth * 3) + videoWidth + videoWidth, (spWidth * 3) + videoHeight + videoHeight),
				new RectF(spWidth, (spWidth * 3) + videoHeight + videoHeight + (spWidth * 2), spWidth + videoWidth,
						(spWidth * 3) + videoHeight + videoHeight + (spWidth * 2) + videoHeight),
				new RectF((spWidth * 3) + videoWidth, (spWidth * 3) + videoHeight + videoHeight + (spWidth * 2),
						videoWidth + ((spWidth * 3) + videoWidth),
						videoHeight + ((spWidth * 3) + videoHeight + videoHeight + (spWidth * 2))) };
		
		// 3 columns, 3 rows
		videoWidth = (screenWidth / 3) - (spWidth * 2 * 1);
		// Three rows, three columns, at position 10. For 900x600 each cell is 298 by 198.
		videoHeight = (screenHeight / 3) - (spWidth * 2 * 1);
		RectF[] layout10 = new RectF[] {
				new RectF(spWidth, spWidth, spWidth + videoWidth, spWidth + videoHeight),
				new RectF((spWidth * 3) + videoWidth, spWidth, (spWidth * 3) + videoWidth + videoWidth,
						spWidth + videoHeight),
				new RectF((spWidth * 3) + videoWidth + videoWidth + (spWidth * 2), spWidth,
						(spWidth * 3) + videoWidth + videoWidth + (spWidth * 2) + videoWidth, spWidth + videoHeight),
				new RectF(spWidth, (spWidth * 3) + videoHeight, spWidth + videoWidth,
						(spWidth * 3) + videoHeight + videoHeight),
				new RectF((spWidth * 3) + videoWidth, (spWidth * 3) + videoHeight,
						(spWidth * 3) + videoWidth + videoWidth, (spWidth * 3) + videoHeight + videoHeight),
				new RectF((spWidth * 3) + videoWidth + videoWidth + (spWidth * 2), (spWidth * 3) + videoHeight,
						(spWidth * 3) + videoWidth + videoWidth + (spWidth * 2) + videoWidth,
						(spWidth * 3) + videoHeight + videoHeight),
				new RectF(spWidth, (spWidth * 3) + videoHeight + videoHeight + (spWidth * 2), spWidth + videoWidth,
						(spWidth * 3) + videoHeight + videoHeight + (spWidth * 2) + videoHeight),
				new RectF((spWidth * 3) + videoWidth, (spWidth * 3) + videoHeight + videoHeight + (spWidth * 2),
						(spWidth * 3) + videoWidth + videoWidth,
						(spWidth * 3) + videoHeight + videoHeight + (spWidth * 2) + videoHeight),
				new RectF((spWidth * 3) + videoWidth + videoWidth + (spWidth * 2),
						(spWidth * 3) + videoHeight + videoHeight + (spWidth * 2),
						videoWidth + ((spWidth * 3) + videoWidth + videoWidth + (spWidth * 2)),
						videoHeight + ((spWidth * 3) + videoHeight + videoHeight + (spWidth * 2))) };
		
		// 4 columns, 3 rows
		videoWidth = (screenWidth / 4) - (spWidth * 2 * 1);
		// Three rows, four columns, at position 11, twelve cells listed row by row.
		videoHeight = (screenHeight / 3) - (spWidth * 2 * 1);
		RectF[] layout11 = new RectF[] {
				new RectF(spWidth, spWidth, spWidth + videoWidth, spWidth + videoHeight),
				new RectF((spWidth * 3) + videoWidth, spWidth, (spWidth * 3) + videoWidth + videoWidth,
						spWidth + videoHeight),
				new RectF((spWidth * 3) + videoWidth + videoWidth + (spWidth * 2), spWidth,
						(spWidth * 3) + videoWidth + videoWidth + (spWidth * 2) + videoWidth, spWidth + videoHeight),
				new RectF((spWidth * 3) + videoWidth + videoWidth + (spWidth * 2) + videoWidth + (spWidth * 2), spWidth,
						(spWidth * 3) + videoWidth + videoWidth + (spWidth * 2) + videoWidth + (spWidth * 2) + videoWidth,
						spWidth + videoHeight),
				new RectF(spWidth, (spWidth * 3) + videoHeight, spWidth + videoWidth,
						(spWidth * 3) + videoHeight + videoHeight),
				new RectF((spWidth * 3) + videoWidth, (spWidth * 3) + videoHeight,
						(spWidth * 3) + videoWidth + videoWidth, (spWidth * 3) + videoHeight + videoHeight),
				new RectF((spWidth * 3) + videoWidth + videoWidth + (spWidth * 2), (spWidth * 3) + videoHeight,
						(spWidth * 3) + videoWidth + videoWidth + (spWidth * 2) + videoWidth,
						(spWidth * 3) + videoHeight + videoHeight),
				new RectF((spWidth * 3) + videoWidth + videoWidth + (spWidth * 2) + videoWidth + (spWidth * 2),
						(spWidth * 3) + videoHeight,
						(spWidth * 3) + videoWidth + videoWidth + (spWidth * 2) + videoWidth + (spWidth * 2) + videoWidth,
						(spWidth * 3) + videoHeight + videoHeight),
				new RectF(spWidth, (spWidth * 3) + videoHeight + videoHeight + (spWidth * 2), spWidth + videoWidth,
						(spWidth * 3) + videoHeight + videoHeight + (spWidth * 2) + videoHeight),
				new RectF((spWidth * 3) + videoWidth, (spWidth * 3) + videoHeight + videoHeight + (spWidth * 2),
						(spWidth * 3) + videoWidth + videoWidth,
						(spWidth * 3) + videoHeight + videoHeight + (spWidth * 2) + videoHeight),
				new RectF((spWidth * 3) + videoWidth + videoWidth + (spWidth * 2),
						(spWidth * 3) + videoHeight + videoHeight + (spWidth * 2),
						(spWidth * 3) + videoWidth + videoWidth + (spWidth * 2) + videoWidth,
						(spWidth * 3) + videoHeight + videoHeight + (spWidth * 2) + videoHeight),
				new RectF((spWidth * 3) + videoWidth + videoWidth + (spWidth * 2) + videoWidth + (spWidth * 2),
						(spWidth * 3) + videoHeight + videoHeight + (spWidth * 2),
						videoWidth + ((spWidth * 3) + videoWidth + videoWidth + (spWidth * 2) + videoWidth + (spWidth * 2)),
						videoHeight + ((spWidth * 3) + videoHeight + videoHeight + (spWidth * 2))) };
		
		// 4 rows
		videoWidth = screenWidth - (spWidth * 2 * 1);
		// Four rows, one column, at position 12. For a height of 800 each cell is 198 tall, at y 1
		// to 199, 201 to 399, 401 to 599 and 601 to 799.
		videoHeight = (screenHeight / 4) - (spWidth * 2 * 1);
		RectF[] layout12 = new RectF[] {
				new RectF(spWidth, spWidth, spWidth + videoWidth, spWidth + videoHeight),
				new RectF(spWidth, (spWidth * 3) + videoHeight, spWidth + videoWidth,
						(spWidth * 3) + videoHeight + videoHeight),
				new RectF(spWidth, (spWidth * 3) + videoHeight + videoHeight + (spWidth * 2), spWidth + videoWidth,
						(spWidth * 3) + videoHeight + videoHeight + (spWidth * 2) + videoHeight),
				new RectF(spWidth, (spWidth * 3) + videoHeight + videoHeight + (spWidth * 2) + videoHeight + (spWidth * 2),
						videoWidth + spWidth,
						videoHeight + ((spWidth * 3) + videoHeight + videoHeight + (spWidth * 2) + videoHeight
								+ (spWidth * 2))) };

		// 2 columns, 4 rows
		videoWidth = (screenWidth / 2) - (spWidth * 2 * 1);
		// Four rows, two columns, at position 13.
		videoHeight = (screenHeight / 4) - (spWidth * 2 * 1);
		RectF[] layout13 = new RectF[] {
				new RectF(spWidth, spWidth, spWidth + videoWidth, spWidth + videoHeight),
				new RectF((spWidth * 3) + videoWidth, spWidth, (spWidth * 3) + videoWidth + videoWidth,
						spWidth + videoHeight),
				new RectF(spWidth, (spWidth * 3) + videoHeight, spWidth + videoWidth,
						(spWidth * 3) + videoHeight + videoHeight),
				new RectF((spWidth * 3) + videoWidth, (spWidth * 3) + videoHeight,
						(spWidth * 3) + videoWidth + videoWidth, (spWidth * 3) + videoHeight + videoHeight),
				new RectF(spWidth, (spWidth * 3) + videoHeight + videoHeight + (spWidth * 2), spWidth + videoWidth,
						(spWidth * 3) + videoHeight + videoHeight + (spWidth * 2) + videoHeight),
				new RectF((spWidth * 3) + videoWidth, (spWidth * 3) + videoHeight + videoHeight + (spWidth * 2),
						(spWidth * 3) + videoWidth + videoWidth,
						(spWidth * 3) + videoHeight + videoHeight + (spWidth * 2) + videoHeight),
				new RectF(spWidth, (spWidth * 3) + videoHeight + videoHeight + (spWidth * 2) + videoHeight + (spWidth * 2),
						spWidth + videoWidth,
						(spWidth * 3) + videoHeight + videoHeight + (spWidth * 2) + videoHeight + (spWidth * 2)
								+ videoHeight),
				new RectF((spWidth * 3) + videoWidth,
						(spWidth * 3) + videoHeight + videoHeight + (spWidth * 2) + videoHeight + (spWidth * 2),
						videoWidth + ((spWidth * 3) + videoWidth),
						videoHeight + ((spWidth * 3) + videoHeight + videoHeight + (spWidth * 2) + videoHeight
								+ (spWidth * 2))) };

		// 3 columns, 4 rows
		videoWidth = (screenWidth / 3) - (spWidth * 2 * 1);
		// Four rows, three columns, at position 14.
		videoHeight = (screenHeight / 4) - (spWidth * 2 * 1);
		RectF[] layout14 = new RectF[] {
				new RectF(spWidth, spWidth, spWidth + videoWidth, spWidth + videoHeight),
				new RectF((spWidth * 3) + videoWidth, spWidth, (spWidth * 3) + videoWidth + videoWidth,
						spWidth + videoHeight),
				new RectF((spWidth * 3) + videoWidth + videoWidth + (spWidth * 2), spWidth,
						(spWidth * 3) + videoWidth + videoWidth + (spWidth * 2) + videoWidth, spWidth + videoHeight),
				new RectF(spWidth, (spWidth * 3) + videoHeight, spWidth + videoWidth,
						(spWidth * 3) + videoHeight + videoHeight),
				new RectF((spWidth * 3) + videoWidth, (spWidth * 3) + videoHeight,
						(spWidth * 3) + videoWidth + videoWidth, (spWidth * 3) + videoHeight + videoHeight),
				new RectF((spWidth * 3) + videoWidth + videoWidth + (spWidth * 2), (spWidth * 3) + videoHeight,
						(spWidth * 3) + videoWidth + videoWidth + (spWidth * 2) + videoWidth,
						(spWidth * 3) + videoHeight + videoHeight),
				new RectF(spWidth, (spWidth * 3) + videoHeight + videoHeight + (spWidth * 2), spWidth + videoWidth,
						(spWidth * 3) + videoHeight + videoHeight + (spWidth * 2) + videoHeight),
				new RectF((spWidth * 3) + videoWidth, (spWidth * 3) + videoHeight + videoHeight + (spWidth * 2),
						(spWidth * 3) + videoWidth + videoWidth,
						(spWidth * 3) + videoHeight + videoHeight + (spWidth * 2) + videoHeight),
				new RectF((spWidth * 3) + videoWidth + videoWidth + (spWidth * 2),
						(spWidth * 3) + videoHeight + videoHeight + (spWidth * 2),
						(spWidth * 3) + videoWidth + videoWidth + (spWidth * 2) + videoWidth,
						(spWidth * 3) + videoHeight + videoHeight + (spWidth * 2) + videoHeight),
				new RectF(spWidth, (spWidth * 3) + videoHeight + videoHeight + (spWidth * 2) + videoHeight + (spWidth * 2),
						spWidth + videoWidth,
						(spWidth * 3) + videoHeight + videoHeight + (spWidth * 2) + videoHeight + (spWidth * 2)
								+ videoHeight),
				new RectF((spWidth * 3) + videoWidth,
						(spWidth * 3) + videoHeight + videoHeight + (spWidth * 2) + videoHeight + (spWidth * 2),
						(spWidth * 3) + videoWidth + videoWidth,
						(spWidth * 3) + videoHeight + videoHeight + (spWidth * 2) + videoHeight + (spWidth * 2)
								+ videoHeight),
				new RectF((spWidth * 3) + videoWidth + videoWidth + (spWidth * 2),
						(spWidth * 3) + videoHeight + videoHeight + (spWidth * 2) + videoHeight + (spWidth * 2),
						videoWidth + ((spWidth * 3) + videoWidth + videoWidth + (spWidth * 2)),
						videoHeight + ((spWidth * 3) + videoHeight + videoHeight + (spWidth * 2) + videoHeight
								+ (spWidth * 2))) };

		// 4 columns, 4 rows
		videoWidth = (screenWidth / 4) - (spWidth * 2 * 1);
		// Four rows, four columns, at position 15. The last cell's right edge works out to 4 *
		// videoWidth + 7, which is 799 for an 800-pixel width.
		videoHeight = (screenHeight / 4) - (spWidth * 2 * 1);
		RectF[] layout15 = new RectF[] {
				new RectF(spWidth, spWidth, spWidth + videoWidth, spWidth + videoHeight),
				new RectF((spWidth * 3) + videoWidth, spWidth, (spWidth * 3) + videoWidth + videoWidth,
						spWidth + videoHeight),
				new RectF((spWidth * 3) + videoWidth + videoWidth + (spWidth * 2), spWidth,
						(spWidth * 3) + videoWidth + videoWidth + (spWidth * 2) + videoWidth, spWidth + videoHeight),
				new RectF((spWidth * 3) + videoWidth + videoWidth + (spWidth * 2) + videoWidth + (spWidth * 2), spWidth,
						(spWidth * 3) + videoWidth + videoWidth + (spWidth * 2) + videoWidth + (spWidth * 2) + videoWidth,
						spWidth + videoHeight),
				new RectF(spWidth, (spWidth * 3) + videoHeight, spWidth + videoWidth,
						(spWidth * 3) + videoHeight + videoHeight),
				new RectF((spWidth * 3) + videoWidth, (spWidth * 3) + videoHeight,
						(spWidth * 3) + videoWidth + videoWidth, (spWidth * 3) + videoHeight + videoHeight),
				new RectF((spWidth * 3) + videoWidth + videoWidth + (spWidth * 2), (spWidth * 3) + videoHeight,
						(spWidth * 3) + videoWidth + videoWidth + (spWidth * 2) + videoWidth,
						(spWidth * 3) + videoHeight + videoHeight),
				new RectF((spWidth * 3) + videoWidth + videoWidth + (spWidth * 2) + videoWidth + (spWidth * 2),
						(spWidth * 3) + videoHeight,
						(spWidth * 3) + videoWidth + videoWidth + (spWidth * 2) + videoWidth + (spWidth * 2) + videoWidth,
						(spWidth * 3) + videoHeight + videoHeight),
				new RectF(spWidth, (spWidth * 3) + videoHeight + videoHeight + (spWidth * 2), spWidth + videoWidth,
						(spWidth * 3) + videoHeight + videoHeight + (spWidth * 2) + videoHeight),
				new RectF((spWidth * 3) + videoWidth, (spWidth * 3) + videoHeight + videoHeight + (spWidth * 2),
						(spWidth * 3) + videoWidth + videoWidth,
						(spWidth * 3) + videoHeight + videoHeight + (spWidth * 2) + videoHeight),
				new RectF((spWidth * 3) + videoWidth + videoWidth + (spWidth * 2),
						(spWidth * 3) + videoHeight + videoHeight + (spWidth * 2),
						(spWidth * 3) + videoWidth + videoWidth + (spWidth * 2) + videoWidth,
						(spWidth * 3) + videoHeight + videoHeight + (spWidth * 2) + videoHeight),
				new RectF((spWidth * 3) + videoWidth + videoWidth + (spWidth * 2) + videoWidth + (spWidth * 2),
						(spWidth * 3) + videoHeight + videoHeight + (spWidth * 2),
						(spWidth * 3) + videoWidth + videoWidth + (spWidth * 2) + videoWidth + (spWidth * 2) + videoWidth,
						(spWidth * 3) + videoHeight + videoHeight + (spWidth * 2) + videoHeight),
				new RectF(spWidth, (spWidth * 3) + videoHeight + videoHeight + (spWidth * 2) + videoHeight + (spWidth * 2),
						spWidth + videoWidth,
						(spWidth * 3) + videoHeight + videoHeight + (spWidth * 2) + videoHeight + (spWidth * 2)
								+ videoHeight),
				new RectF((spWidth * 3) + videoWidth,
						(spWidth * 3) + videoHeight + videoHeight + (spWidth * 2) + videoHeight + (spWidth * 2),
						(spWidth * 3) + videoWidth + videoWidth,
						(spWidth * 3) + videoHeight + videoHeight + (spWidth * 2) + videoHeight + (spWidth * 2)
								+ videoHeight),
				new RectF((spWidth * 3) + videoWidth + videoWidth + (spWidth * 2),
						(spWidth * 3) + videoHeight + videoHeight + (spWidth * 2) + videoHeight + (spWidth * 2),
						(spWidth * 3) + videoWidth + videoWidth + (spWidth * 2) + videoWidth,
						(spWidth * 3) + videoHeight + videoHeight + (spWidth * 2) + videoHeight + (spWidth * 2)
								+ videoHeight),
				new RectF((spWidth * 3) + videoWidth + videoWidth + (spWidth * 2) + videoWidth + (spWidth * 2),
						(spWidth * 3) + videoHeight + videoHeight + (spWidth * 2) + videoHeight + (spWidth * 2),
						videoWidth + ((spWidth * 2) + ((spWidth * 3) + videoWidth + videoWidth + (spWidth * 2)
								+ videoWidth)),
						videoHeight + ((spWidth * 3) + videoHeight + videoHeight + (spWidth * 2) + videoHeight
								+ (spWidth * 2))) };
		
		// The add order must equal the gridIndex order. Moving any entry makes custom grids
		// resolve to another shape, and usually to an array whose length differs from rows *
		// columns.
		layouts.add(layout0);
		layouts.add(layout1);
		layouts.add(layout2);
		layouts.add(layout3);
		layouts.add(layout4);
		layouts.add(layout5);
		layouts.add(layout6);
		layouts.add(layout7);
		layouts.add(layout8);
		layouts.add(layout9);
		layouts.add(layout10);
		layouts.add(layout11);
		layouts.add(layout12);
		layouts.add(layout13);
		layouts.add(layout14);
		layouts.add(layout15);
		
		return layouts;
	}

	/**
	 * Maps rows and columns to a position in the split lists, using row-major order with a fixed
	 * stride. For example, on a tablet 3 rows and 2 columns give 4 * 2 + 1 = 9, the "2 columns, 3
	 * rows" entry. On a compact layout 2 rows and 2 columns give 2 * 1 + 1 = 3. Rows or columns of
	 * 0 give a negative index, which makes layouts.get throw.
	 */
	private int gridIndex() {

		// The stride must equal the widest column count the chosen split list supports: 4 in the
		// wide list and 2 in the compact list.
		int multiplier = MobileCenterApplication.isTabletLayout ?  4 : 2;
		
		return (multiplier * (rows - 1)) + (columns - 1);

	}

	/**
	 * Returns the rectangle for a 1-based cellId, chosen by layoutId and displayMode, or the zero
	 * rectangle if the id, layout or mode has no match. It returns the cached RectF object itself,
	 * so a caller that modifies it changes the shared cache. For example, on a tablet with
	 * layoutId 0, 2 rows, 3 columns, displayMode 0, cellId 5 and a 1200x800 screen: j = 4 is below
	 * the count of 6, the index is 6, and the result is (401, 401, 799, 799).
	 */
	public RectF getCellRect(int cellId) {

		// This zero rectangle is what callers get for any miss: a cellId past the count, an
		// unknown layoutId, or a displayMode other than 0 or 1.
		RectF rect = new RectF(0, 0, 0, 0);
		int j;
		// Cell ids start at 1, while array positions start at 0.
		j = cellId -1;

		try {

			int cellCount = getCellCount();

			// Only the upper bound is checked. A cellId of 0 or less gives a negative j, which
			// fails on the array access and is handled by the catch below.
			if (j < cellCount) {

				// Custom grids ignore layoutId as a list key and use the split lists; every other
				// id indexes the grid lists directly.
				if (layoutId == 0) {

					ArrayList layouts;

					int index = gridIndex();

					// Landscape selects the split list built for displayMode 0. The first request
					// for it builds and caches it from the current screen size.
					if (displayMode == 0) {

						layouts = getLandscapeSplitLayouts();
						rect = ((RectF[]) layouts.get(index))[j];

					} else if (displayMode == 1) {

						layouts = getPortraitSplitLayouts();
						rect = ((RectF[]) layouts.get(index))[j];

					}

				} else {

					if (displayMode == 0) {

						ArrayList layouts = getLandscapeGridLayouts();

						// The cast assumes every entry is a RectF[]. For an id beyond the list,
						// such as 7 on a compact layout, get throws, and the catch returns the
						// zero rectangle.
						rect = ((RectF[]) layouts.get(layoutId))[j];

					} else if (displayMode == 1) {

						ArrayList layouts = getPortraitGridLayouts();

						rect = ((RectF[]) layouts.get(layoutId))[j];

					}
				}
			}

		} catch (Exception ex) {
			// Any failure, such as an index beyond the list or array, is printed and replaced by a
			// zero rectangle rather than being passed to the caller.
			ex.printStackTrace();
			rect = new RectF(0, 0, 0, 0);
		}

		return rect;

	}

	public void setAspectRatio(int aspectRatio) {
		this.aspectRatio = aspectRatio;

	}

	/**
	 * Returns how many cells the current selection has. For each preset id, this must equal the
	 * length of that id's array in the wide grid list, since getCellRect uses it as the only upper
	 * bound on cellId. Ids outside 0 to 11 give 0, so no cell of such a layout resolves.
	 */
	public int getCellCount() {

		int cellCount = 0;

		switch (layoutId) {

		case 0:
			// With the two-argument constructor, rows and columns are 0, so a custom grid created
			// that way has 0 cells.
			cellCount = columns * rows;
			break;

		case 1:
			cellCount = 1;
			break;

		case 2:
			cellCount = 4;
			break;

		// Ids 3 to 6 are all one-large, two-small arrangements of three cells.
		case 3:
		case 4:
		case 5:
		case 6:
			cellCount = 3;
			break;

		// Ids 7 to 11 exist only in the wide grid list. On a compact layout these counts let
		// getCellRect try a list position that does not exist, and it then returns the zero
		// rectangle.
		case 7:
			cellCount = 6;
			break;
			
		case 8:
			cellCount = 8;
			break;

		case 9:
		case 10:
			cellCount = 9;
			break;
			
		// The centre cell plus twelve around it.
		case 11:
			cellCount = 13;
			break;

		default:
			break;
		}

		return cellCount;
	}

	/**
	 * Only 0 (landscape) and 1 (portrait) select a list; other values are stored as given and make
	 * every getCellRect call return the zero rectangle.
	 */
	public void setDisplayMode(int pMode) {
		displayMode = pMode;
	}

}
