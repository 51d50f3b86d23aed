/*
 * Describes the grid panel bean to JavaBeans introspection: it sets the bean's display name, lists
 * the exact properties a builder tool should expose with readable labels and custom editors, picks
 * an icon for each icon type and names the default property. Each descriptor is built from a
 * property name looked up on GridPanel, so every name must match accessor methods there.
 * getDefaultPropertyIndex returns a position in the array built by getPropertyDescriptors, so the
 * two methods must change together.
 */
package ZendaNo.Grid;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class GridPanelBeanInfo extends SimpleBeanInfo {

	/**
	 * Every descriptor below is resolved against this class, so each listed property name must
	 * exist on it as a readable and writable property.
	 */
	private static final Class beanClass = GridPanel.class;

	/** Get the descriptor of the bean. */
	public BeanDescriptor getBeanDescriptor() {
		// The display name is the label builder tools show for the bean in their palette.
		BeanDescriptor bd = new BeanDescriptor(beanClass);
		bd.setDisplayName("3Magic Coffee Table");
		return bd;
	}

	/** create the array of default property descriptors. */
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			// The two-argument PropertyDescriptor constructor looks for is/get and set methods
			// named after the capitalised property, and throws IntrospectionException if either is
			// missing.
			PropertyDescriptor background = new PropertyDescriptor("background", beanClass);
			// background, foreground and font are marked hidden so builder tools need not show
			// them; they stay in the array, which keeps their indices 0 to 2 for the default
			// index.
			background.setHidden(true);

			PropertyDescriptor foreground = new PropertyDescriptor("foreground", beanClass);
			foreground.setHidden(true);

			PropertyDescriptor font = new PropertyDescriptor("font", beanClass);
			font.setHidden(true);
			
			PropertyDescriptor enabled = new PropertyDescriptor("enabled", beanClass);
			enabled.setDisplayName("Enabled");

			PropertyDescriptor numRows = new PropertyDescriptor("numRows", beanClass);
			numRows.setDisplayName("Number of Rows");

			PropertyDescriptor numCols = new PropertyDescriptor("numCols", beanClass);
			numCols.setDisplayName("Number of Columns");

			PropertyDescriptor demoText = new PropertyDescriptor("demoText", beanClass);
			demoText.setDisplayName("Draw Demo Text");

			PropertyDescriptor rowLines = new PropertyDescriptor("rowLines", beanClass);
			rowLines.setDisplayName("Draw Row Lines");
			
			PropertyDescriptor colLines = new PropertyDescriptor("colLines", beanClass);
			colLines.setDisplayName("Draw Column Lines");
			
			PropertyDescriptor lineColor = new PropertyDescriptor("lineColor", beanClass);
			lineColor.setDisplayName("Row/Col Line Color");
			
			PropertyDescriptor highlightColor = new PropertyDescriptor("highlightColor", beanClass);
			highlightColor.setDisplayName("Highlight Color");
			
			PropertyDescriptor highlightTextColor = new PropertyDescriptor("highlightTextColor", beanClass);
			highlightTextColor.setDisplayName("Highlight Text Color");
			
			PropertyDescriptor rowNumbers = new PropertyDescriptor("rowNumbers", beanClass);
			rowNumbers.setDisplayName("Draw Row Numbers");
			
			PropertyDescriptor rowHeaderWidth = new PropertyDescriptor("rowHeaderWidth", beanClass);
			rowHeaderWidth.setDisplayName("Row Header Width");
			
			PropertyDescriptor colHeaderHeight = new PropertyDescriptor("colHeaderHeight", beanClass);
			colHeaderHeight.setDisplayName("Column Header Height");
			
			PropertyDescriptor hScrollAmount = new PropertyDescriptor("hScrollAmount", beanClass);
			hScrollAmount.setDisplayName("Horiz. Scroll Amount");
			
			PropertyDescriptor vScrollAmount = new PropertyDescriptor("vScrollAmount", beanClass);
			vScrollAmount.setDisplayName("Vert. Scroll Amount");
			
			PropertyDescriptor rowHeight = new PropertyDescriptor("rowHeight", beanClass);
			rowHeight.setDisplayName("Row Height");
			
			PropertyDescriptor resizeColumns = new PropertyDescriptor("resizeColumns", beanClass);
			resizeColumns.setDisplayName("Resizable Columns");
			
			PropertyDescriptor resizeRows = new PropertyDescriptor("resizeRows", beanClass);
			resizeRows.setDisplayName("Resizable Rows");
			
			PropertyDescriptor resizeRowHeaders = new PropertyDescriptor("resizeRowHeaders", beanClass);
			resizeRowHeaders.setDisplayName("Resizable Row Headers");
			
			PropertyDescriptor resizeColHeaders = new PropertyDescriptor("resizeColHeaders", beanClass);
			resizeColHeaders.setDisplayName("Resizable Column Headers");
			
			PropertyDescriptor resizeMultiple = new PropertyDescriptor("resizeMultiple", beanClass);
			resizeMultiple.setDisplayName("Resize Multiple");
			
			PropertyDescriptor autoResizeRows = new PropertyDescriptor("autoResizeRows", beanClass);
			autoResizeRows.setDisplayName("Auto Resize Rows");
			
			PropertyDescriptor autoResizeColumns = new PropertyDescriptor("autoResizeColumns", beanClass);
			autoResizeColumns.setDisplayName("Auto Resize Columns");
			
			PropertyDescriptor colResizeMode = new PropertyDescriptor("colResizeMode", beanClass);
			colResizeMode.setDisplayName("Column Resize Mode");
			// A custom editor class lets the property sheet offer the column resize modes instead
			// of a raw value; PropertyDescriptor builds such an editor through its public
			// no-argument constructor.
			colResizeMode.setPropertyEditorClass(GridColResizeModeEditor.class);
			
			PropertyDescriptor threeDBorder = new PropertyDescriptor("threeDBorder", beanClass);
			threeDBorder.setDisplayName("Draw ThreeD Border");
			
			PropertyDescriptor cellSelection = new PropertyDescriptor("cellSelection", beanClass);
			cellSelection.setDisplayName("Enable Cell Selection");
			
			PropertyDescriptor rowSelection = new PropertyDescriptor("rowSelection", beanClass);
			rowSelection.setDisplayName("Enable Row Selection");
			
			PropertyDescriptor colSelection = new PropertyDescriptor("colSelection", beanClass);
			colSelection.setDisplayName("Enable Column Selection");
			
			PropertyDescriptor multipleSelection = new PropertyDescriptor("multipleSelection", beanClass);
			multipleSelection.setDisplayName("Enable Multiple Selections");
			
			PropertyDescriptor dragSelect = new PropertyDescriptor("dragSelect", beanClass);
			dragSelect.setDisplayName("Enable Drag Selection");
			
			PropertyDescriptor vScrollbarDisplayPolicy = new PropertyDescriptor("vScrollbarDisplayPolicy", beanClass);
			vScrollbarDisplayPolicy.setDisplayName("Vert. Scrollbar Display");
			// Both scrollbar policies share one editor class.
			vScrollbarDisplayPolicy.setPropertyEditorClass(GridSBarPolicyEditor.class);
			
			PropertyDescriptor hScrollbarDisplayPolicy = new PropertyDescriptor("hScrollbarDisplayPolicy", beanClass);
			hScrollbarDisplayPolicy.setDisplayName("Horiz. Scrollbar Display");
			hScrollbarDisplayPolicy.setPropertyEditorClass(GridSBarPolicyEditor.class);

			PropertyDescriptor gridAttributes = new PropertyDescriptor("gridAttributes", beanClass);
			gridAttributes.setDisplayName("Grid Attributes");
			// gridAttributes gets its own editor, while headerAttributes, declared next, has none,
			// so the tool falls back to its normal editor lookup for that type.
			gridAttributes.setPropertyEditorClass(GridAttributesEditor.class);
			
			PropertyDescriptor headerAttributes = new PropertyDescriptor("headerAttributes", beanClass);
			headerAttributes.setDisplayName("Header Attributes");
			
			PropertyDescriptor colHeaders = new PropertyDescriptor("colHeaders", beanClass);
			colHeaders.setDisplayName("Column Header Labels");
			
			PropertyDescriptor colWidths = new PropertyDescriptor("colWidths", beanClass);
			colWidths.setDisplayName("Column Widths");
			
			PropertyDescriptor sortEnable = new PropertyDescriptor("sortEnable", beanClass);
			sortEnable.setDisplayName("Sort Columns");
			
			// Introspection uses only the string "sortAttributes"; the local variable's name has
			// no effect.
			PropertyDescriptor sortAttributesEnable = new PropertyDescriptor("sortAttributes", beanClass);
			sortAttributesEnable.setDisplayName("Sort Attributes");
			
			PropertyDescriptor sortRowHeadersEnable = new PropertyDescriptor("sortRowHeaders", beanClass);
			sortRowHeadersEnable.setDisplayName("Sort RowHeaders");
			
			PropertyDescriptor singleClickEditing = new PropertyDescriptor("singleClickEditing", beanClass);
			singleClickEditing.setDisplayName("Single Click Editing");
			
			PropertyDescriptor minColWidths = new PropertyDescriptor("minColWidths", beanClass);
			minColWidths.setDisplayName("Minimum Column Widths");

			// The order in this array, not the order of the declarations above, fixes each
			// property's index; here rowNumbers comes before highlightColor and rowHeight before
			// the scroll amounts, so any reordering must be checked against
			// getDefaultPropertyIndex.
			PropertyDescriptor[] pd = {
				background, foreground, font, enabled, numRows, numCols, demoText, rowLines, colLines, lineColor, rowNumbers, highlightColor, highlightTextColor, rowHeaderWidth, colHeaderHeight, rowHeight, hScrollAmount, vScrollAmount, 
				resizeColumns, resizeRows, resizeRowHeaders, resizeColHeaders, resizeMultiple, autoResizeRows, autoResizeColumns, colResizeMode, threeDBorder, cellSelection, rowSelection, colSelection, multipleSelection, 
				dragSelect, vScrollbarDisplayPolicy, hScrollbarDisplayPolicy, gridAttributes, headerAttributes, colHeaders, colWidths, sortEnable, sortAttributesEnable, sortRowHeadersEnable, singleClickEditing, minColWidths
			};
			return pd;
		}
		catch (IntrospectionException e) {
			// getPropertyDescriptors cannot throw a checked exception, so a failed lookup is
			// rethrown as an Error holding only the exception's text.
			throw new Error(e.toString());
		}
	}

	/** load the icons for the bean. */
	public Image getIcon(int iconType) {
		// loadImage reads the named GIF as a resource of this class and returns null if it cannot
		// load it, so a missing file means no icon rather than an exception.
		if (iconType == BeanInfo.ICON_COLOR_16x16) {
			return loadImage("GridPanelIconColor16.gif");
		}
		if (iconType == BeanInfo.ICON_COLOR_32x32) {
			return loadImage("GridPanelIconColor32.gif");
		}
		if (iconType == BeanInfo.ICON_MONO_16x16) {
			return loadImage("GridPanelIconMono16.gif");
		}
		if (iconType == BeanInfo.ICON_MONO_32x32) {
			return loadImage("GridPanelIconMono32.gif");
		}
		// Any other icon type gets null, which tells the tool no icon is available.
		return null;
	}

	/** Return the default property */
	public int getDefaultPropertyIndex() {
		// Counting through the array, background is 0, foreground 1, font 2, enabled 3 and numRows
		// 4, so the number of rows is the property a builder tool treats as the default.
		return 4; //background=0, foreground=1, font=2, enabled=3, numRows=4
	}
}
