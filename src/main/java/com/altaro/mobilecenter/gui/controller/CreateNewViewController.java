/*
 * Handles taps on the create-view screen: it checks the typed name, turns the chosen layout type
 * into a CellLayout, saves a new Layout and opens a blank grid for it. The chosen type lives in
 * layoutTypeLastSelected, which starts at 3 and becomes 13 when a row or column button is pressed.
 * On create, the stretch flag is read first, then _setNewLayoutStyle builds _newLayoutStyle from
 * the type, and only then is the Layout built, saved and marked as last accessed. Taps on grid
 * images go to the screen.
 */
package com.altaro.mobilecenter.gui.controller;

import android.app.Activity;
import android.view.View;

import com.altaro.mobilecenter.R;
import com.altaro.mobilecenter.core.CoreFacade;
import com.altaro.mobilecenter.core.LayoutCache;
import com.altaro.mobilecenter.gui.GuiUtils;
import com.altaro.mobilecenter.gui.ScrCreateNewView;
import com.altaro.mobilecenter.layout.CellLayout;
import com.altaro.mobilecenter.layout.Layout;

public class CreateNewViewController extends BaseController implements View.OnClickListener {

	/**
	 * Type code from 0 to 13 that _setNewLayoutStyle maps to a CellLayout; 13 means a grid sized
	 * from the custom row and column counts.
	 */
	int layoutTypeLastSelected;
	/**
	 * Filled only when type 13 is built, from the screen's counts at that moment.
	 */
	int _rowNo;
	int _colNo;
	/**
	 * Copied from the screen just before the style is built; true gives stretch mode 2, false
	 * gives 1.
	 */
	private boolean _stretchedValue;
	private Layout _newLayout;
	/**
	 * Only reassigned by a matching case in _setNewLayoutStyle, so a type with no case, or custom
	 * counts out of range, leaves whatever an earlier call stored here.
	 */
	private CellLayout _newLayoutStyle;
	private ScrCreateNewView _createNewViewActivity;

	public CreateNewViewController(ScrCreateNewView scrCreateNewViewActivity) {
		super(scrCreateNewViewActivity);
		_createNewViewActivity = scrCreateNewViewActivity;

		// Default type 3, which builds CellLayout(2, stretchMode) if the user picks nothing else.
		setLayoutTypeLastSelected(3);
	}

	/**
	 * Types 3 to 12 pass type minus one as the first argument, type 0 passes 1, and types 1, 2 and
	 * 13 use the four-argument form. For example, type 5 with stretch on gives CellLayout(4, 2),
	 * and type 13 with 3 rows and 2 columns and stretch off gives CellLayout(0, 3, 2, 1).
	 */
	private void _setNewLayoutStyle(int type) {
		try {
			int stretchMode = 1;
			if (_stretchedValue) {
				stretchMode = 2;
			}

			switch (type) {
			case 0:
				_newLayoutStyle = new CellLayout(1, stretchMode);
				break;
			case 1:
				_newLayoutStyle = new CellLayout(0, 1, 2, stretchMode);
				break;
			case 2:
				_newLayoutStyle = new CellLayout(0, 2, 1, stretchMode);
				break;
			case 3:
				_newLayoutStyle = new CellLayout(2, stretchMode);
				break;
			case 4:
				_newLayoutStyle = new CellLayout(3, stretchMode);
				break;
			case 5:
				_newLayoutStyle = new CellLayout(4, stretchMode);
				break;
			case 6:
				_newLayoutStyle = new CellLayout(5, stretchMode);
				break;
			case 7:
				_newLayoutStyle = new CellLayout(6, stretchMode);
				break;
			case 8:
				_newLayoutStyle = new CellLayout(7, stretchMode);
				break;
			case 9:
				_newLayoutStyle = new CellLayout(8, stretchMode);
				break;
			case 10:
				_newLayoutStyle = new CellLayout(9, stretchMode);
				break;
			case 11:
				_newLayoutStyle = new CellLayout(10, stretchMode);
				break;
			case 12:
				_newLayoutStyle = new CellLayout(11, stretchMode);
				break;
			case 13:
				// The counts are read when Create is pressed, not when the row and column buttons
				// are tapped.
				_rowNo = _createNewViewActivity.getCustomRowCount();
				_colNo = _createNewViewActivity.getCustomColCount();
				// counts outside 1-4 have no grid
				if (_rowNo < 1 || _rowNo > 4 || _colNo < 1 || _colNo > 4)
					break;
				_newLayoutStyle = new CellLayout(0, _rowNo, _colNo, stretchMode);
				break;
			}
		} catch (Exception ex) {

			// Failures are printed and swallowed, so onClick relies on the null check of
			// _newLayoutStyle to decide whether to go on.
			ex.printStackTrace();
		}
	}

	@Override
	public void close() {
		// The screen is dropped from the previous-activity tracking before the base close runs.
		super.removePreviousActivity(_createNewViewActivity);
		super.close();
	}

	public int getLayoutTypeLastSelected() {
		return layoutTypeLastSelected;
	}

	public Layout getNewLayout() {
		return _newLayout;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.btn_create_view:
			// A blank name is rejected first, then a name already in LayoutCache. Both alerts use
			// an empty title.
			String viewName = _createNewViewActivity.getViewName();

			if (GuiUtils.isBlank(viewName)) {
				_createNewViewActivity.showAlert(
						"",
						_createNewViewActivity
								.getString(R.string.msg_view_name_should_not_be_blank));
			} else if (LayoutCache.getInstance().hasLayout(viewName)) {
				_createNewViewActivity
						.showAlert(
								"",
								_createNewViewActivity
										.getString(R.string.msg_view_with_this_name_already_exists));
			} else {
				// This must come before _setNewLayoutStyle, which reads _stretchedValue to pick
				// the stretch mode.
				_stretchedValue = _createNewViewActivity.isStretchEnabled();
				_setNewLayoutStyle(layoutTypeLastSelected);
				if (_newLayoutStyle != null) {
					_newLayout = new Layout(viewName, _newLayoutStyle,
							GuiUtils.currentTimestamp());
					if (_newLayout != null) {
						// A return of 0 from saveToDb counts as success; any other value shows the
						// save-error alert and opens no grid.
						if (_newLayout.saveToDb() == 0) {

							CoreFacade.getInstance().setAsLastAccess(_newLayout, -1);

							_createNewViewActivity.openBlankGrid(viewName,
									layoutTypeLastSelected, _newLayoutStyle);
						} else {
							_createNewViewActivity
									.showAlert(
											"",
											_createNewViewActivity
													.getString(R.string.msg_error_while_saving_view));
						}
					}
				}
			}
			break;

		case R.id.rl_select_view_layout:
			// The panel switches only when the other panel is active, so tapping the panel that is
			// already selected does nothing.
			if (_createNewViewActivity.isCustomViewSelected()) {
				_createNewViewActivity.selectLayoutPanel(R.id.rl_select_view_layout);
				_createNewViewActivity.setLayoutPanelType(R.id.rl_select_view_layout);
			}
			break;

		case R.id.rl_custom_view_layout:
			if (!_createNewViewActivity.isCustomViewSelected()) {
				_createNewViewActivity.selectLayoutPanel(R.id.rl_custom_view_layout);
				_createNewViewActivity.setLayoutPanelType(R.id.rl_custom_view_layout);
			}
			break;

		case R.id.btn_incr_row:
			// Each row or column button also selects the custom panel and sets type 13, so the
			// next Create builds a custom grid.
			_createNewViewActivity.selectLayoutPanel(R.id.rl_custom_view_layout);
			setLayoutTypeLastSelected(13);
			_createNewViewActivity.incrementRowCount();
			break;

		case R.id.btn_decr_row:
			_createNewViewActivity.selectLayoutPanel(R.id.rl_custom_view_layout);
			setLayoutTypeLastSelected(13);
			_createNewViewActivity.decrementRowCount();

			break;

		case R.id.btn_incr_col:
			_createNewViewActivity.selectLayoutPanel(R.id.rl_custom_view_layout);
			setLayoutTypeLastSelected(13);
			_createNewViewActivity.incrementColCount();
			break;

		case R.id.btn_decr_col:
			_createNewViewActivity.selectLayoutPanel(R.id.rl_custom_view_layout);
			setLayoutTypeLastSelected(13);
			_createNewViewActivity.decrementColCount();

			break;

		case R.id.iv_grid1:
		case R.id.iv_grid2:
		case R.id.iv_grid3:
		case R.id.iv_grid4:
		case R.id.iv_grid5:
		case R.id.iv_grid6:
		case R.id.iv_grid1_tab:
		case R.id.iv_grid2_tab:
		case R.id.iv_grid3_tab:
		case R.id.iv_grid4_tab:
		case R.id.iv_grid5_tab:
		case R.id.iv_grid6_tab:
		case R.id.iv_grid7_tab:
		case R.id.iv_grid8_tab:

			_createNewViewActivity.gridTypeClicked(view);
			break;

		}
	}

	public void setLayoutTypeLastSelected(int layoutTypeLastSelected) {
		this.layoutTypeLastSelected = layoutTypeLastSelected;
	}

	@Override
	public void setPreviousActivity(Activity previousActivity) {
		super.setPreviousActivity(previousActivity);
	}
}
