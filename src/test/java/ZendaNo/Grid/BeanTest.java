/*
 * Checks the JavaBeans side of GridPanel: the BeanInfo that Introspector finds, the two tag-based
 * property editors, and a shown GridAttributesEditor. The editor test types into the editor's
 * field with Robot, picks Choice items and reports them through itemStateChanged itself. It then
 * reads the result back as a value, as Java code and as paint. find and indexOf locate the
 * editor's children by type and, for a Choice, by an item it holds.
 */
package ZendaNo.Grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;

import org.junit.Test;

public class BeanTest extends GridTestSupport {

	/** The bean info names the grid, its 43 properties, numRows as default, four icons. */
	@Test
	public void beanInfoDescribesTheGrid() throws Exception {
		BeanInfo info = Introspector.getBeanInfo(GridPanel.class);
		assertTrue(info.getBeanDescriptor().getDisplayName().length() > 0);
		// The display name must come from the bean info and not fall back to the class name.
		assertTrue(!info.getBeanDescriptor().getDisplayName().equals("GridPanel"));
		PropertyDescriptor[] pd = info.getPropertyDescriptors();
		assertEquals(43, pd.length);
		for (int i = 0; i < pd.length; i++) {
			// Every property must be both readable and writable. The property name is the failure
			// message.
			assertNotNull(pd[i].getName(), pd[i].getReadMethod());
			assertNotNull(pd[i].getName(), pd[i].getWriteMethod());
		}
		assertEquals("numRows", pd[info.getDefaultPropertyIndex()].getName());
		int[] kinds = {BeanInfo.ICON_COLOR_16x16, BeanInfo.ICON_COLOR_32x32, BeanInfo.ICON_MONO_16x16, BeanInfo.ICON_MONO_32x32};
		for (int i = 0; i < kinds.length; i++) {
			Image icon = info.getIcon(kinds[i]);
			assertNotNull("icon " + kinds[i], icon);
			// Even indexes of kinds are 16-pixel icons and odd ones are 32-pixel icons. ImageIcon
			// waits for the image to load before reporting its width.
			assertEquals(i % 2 == 0 ? 16 : 32, new javax.swing.ImageIcon(icon).getIconWidth());
		}
	}

	/** The two tag editors turn text into values and values into Java code. */
	@Test
	public void tagEditorsRoundTrip() {
		PropertyEditor[] editors = {new GridColResizeModeEditor(), new GridSBarPolicyEditor()};
		for (int e = 0; e < editors.length; e++) {
			String[] tags = editors[e].getTags();
			assertEquals(3, tags.length);
			for (int i = 0; i < tags.length; i++) {
				editors[e].setAsText(tags[i]);
				// The column resize editor maps its tags to 1, 2, 3 and the scroll bar policy
				// editor maps its tags to 0, 1, 2. For example, the second tag of the first editor
				// gives 2.
				assertEquals(new Integer(e == 0 ? i + 1 : i), editors[e].getValue());
				// Setting the value back checks the reverse mapping, from value to tag.
				editors[e].setValue(editors[e].getValue());
				assertEquals(tags[i], editors[e].getAsText());
				assertEquals("ZendaNo.Grid.GridPanelInterface." + tags[i], editors[e].getJavaInitializationString());
			}
		}
	}

	private static Component find(GridAttributesEditor editor, Class type, String item) {
		Component[] all = editor.getComponents();
		for (int i = 0; i < all.length; i++) {
			// A null item matches the first component of the type. Otherwise the component is cast
			// to Choice, so type must be Choice in that case.
			if (type.isInstance(all[i]) && (item == null || ((Choice) all[i]).getItemCount() > 0
					&& indexOf((Choice) all[i], item) >= 0))
				return all[i];
		}
		return null;
	}

	private static int indexOf(Choice c, String item) {
		for (int i = 0; i < c.getItemCount(); i++) {
			if (c.getItem(i).equals(item))
				return i;
		}
		return -1;
	}

	/**
	 * The attributes editor shows a value, takes a new text colour typed as "r,g,b" and a
	 * cell type picked from its list, and gives both back as a value, as Java code and as paint.
	 */
	@Test
	public void attributesEditorEditsAValue() throws Exception {
		GridAttributesEditor editor = show(new GridAttributesEditor(), 420, 200);
		editor.setValue(new GridAttributes(null, new Font("Dialog", Font.BOLD, 12), Color.red, Color.yellow,
				GridPanelInterface.JUST_CENTER, GridPanelInterface.PASSWORD_TEXT));
		// The Choice that lists EDITTEXT is the cell type list. After setValue it must show
		// PASSWORD for PASSWORD_TEXT.
		Choice type = (Choice) find(editor, Choice.class, "EDITTEXT");
		assertEquals("PASSWORD", type.getSelectedItem());

		// The first TextField among the editor's children is used as the text colour field.
		TextField textColor = (TextField) find(editor, TextField.class, null);
		textColor.requestFocus();
		sync();
		textColor.selectAll();
		// Delete removes the selected old colour so that the typed "r,g,b" replaces it.
		key(KeyEvent.VK_DELETE, false);
		type(textColor, "10,20,30");
		type.select("URL");
		// Choice.select fires no item event, so each pick is reported by hand. Switching to URL
		// and back checks that the type is read again on each change.
		editor.itemStateChanged(new ItemEvent(type, ItemEvent.ITEM_STATE_CHANGED, "URL", ItemEvent.SELECTED));
		type.select("PASSWORD");
		editor.itemStateChanged(new ItemEvent(type, ItemEvent.ITEM_STATE_CHANGED, "PASSWORD", ItemEvent.SELECTED));

		GridAttributes value = (GridAttributes) editor.getValue();
		assertEquals(new Color(10, 20, 30), value.getTextColor());
		assertEquals(GridPanelInterface.PASSWORD_TEXT, value.getCellType());
		String code = editor.getJavaInitializationString();
		// The unchanged yellow is written as a constant, while the new colour appears as a
		// constructor call.
		assertTrue(code, code.contains("new java.awt.Color(10,20,30), java.awt.Color.yellow"));
		assertTrue(code, code.endsWith("JUST_CENTER, ZendaNo.Grid.GridPanelInterface.PASSWORD_TEXT)"));

		BufferedImage img = new BufferedImage(100, 30, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		editor.paintValue(g, new Rectangle(0, 0, 99, 29));
		// Pixel (2,2) lies inside the painted box, so it shows the value's yellow back colour.
		assertEquals(Color.yellow.getRGB(), img.getRGB(2, 2));
	}
}
