/*
 * Drives a CanvasItem with key codes and records every event it reports, to check how focus moves
 * between its widgets and what each widget sends. The test instance is itself the item's handler:
 * onItemEvent appends id:event or id:event:data to a shared vector, which focusAfter clears before
 * each key. initEmulator sets up a MicroEmulator device without a window once, so that fonts and
 * key codes work; build then lays out a fresh canvas in each test. Going by the assertions, event
 * 1 marks a focus, 2 a change, 4 a typed key with its code, and 0 a button press.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/** Focus movement and the events a screen receives through a CanvasItem
    (run with the CustomItem stand-in ahead of the emulator jar). */
public class WidgetTest implements ItemActionListener {

    /**
     * Negative key codes for the arrows, fire and clear, passed straight to keyPressed; digits are
     * passed as their characters.
     */
    private static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, CLEAR = -8;

    /**
     * Strings of the form id:event[:data] in arrival order, cleared by focusAfter and by tests
     * that compare whole sequences.
     */
    private final Vector events = new Vector();
    private CanvasItem canvas;

    /** The least emulator set-up for fonts and key codes: its default device, no window. */
    @BeforeClass
    public static void initEmulator() throws Exception {
        // The context supplies only a font manager, an input method and a display; platformRequest
        // refuses every URL, and resources load from the test's class path.
        EmulatorContext context = new EmulatorContext() {
            private final DisplayComponent component = new NoUiDisplayComponent();
            private final InputMethod input = new J2SEInputMethod();
            private final DeviceDisplay display = new J2SEDeviceDisplay(this);
            private final FontManager fonts = new J2SEFontManager();
            public DisplayComponent getDisplayComponent() { return component; }
            public InputMethod getDeviceInputMethod() { return input; }
            public DeviceDisplay getDeviceDisplay() { return display; }
            public FontManager getDeviceFontManager() { return fonts; }
            public InputStream getResourceAsStream(String name) { return getClass().getResourceAsStream(name); }
            public boolean platformRequest(String url) { return false; }
        };
        // DeviceImpl.create reads the device description at DEFAULT_LOCATION through this class
        // loader; setDevice is static, so Font.getDefaultFont in build finds the device in every
        // test.
        DeviceFactory.setDevice(DeviceImpl.create(context, WidgetTest.class.getClassLoader(),
                DeviceImpl.DEFAULT_LOCATION, J2SEDevice.class));
    }

    public void onItemEvent(VisualComponent item, int event, Object data) {
        // Null data adds nothing, so a focus event reads 110:1 while a typed '1' reads 111:4:49.
        events.addElement(item.id + ":" + event + (data == null ? "" : ":" + data));
    }

    /** Three rows of stroke (layer 1) and putt (layer 2) fields, a pick list and a button. */
    private void build() {
        Font font = Font.getDefaultFont();
        canvas = new CanvasItem(null, 240, 300);
        for (int i = 0; i < 3; i++) {
            // Rows sit 20 pixels apart at y = 0, 20 and 40: stroke fields at x = 40 with ids
            // 110–112 and putt fields at x = 80 with ids 120–122, the grid that the arrow-key
            // trace moves through.
            canvas.addWidgetAt(new ChoiceItem(110 + i, 40, 20 * i, 2, font, 24), 1);
            canvas.addWidgetAt(new ChoiceItem(120 + i, 80, 20 * i, 1, font, 24), 2);
            // Labels are added without a layer; the focus traces below never land on them.
            canvas.addWidget(new ItemLabel(105 + i, 0, 20 * i, "+1", font));
        }
        ChoiceField list = new ChoiceField(20, 2, 70, 200, font);
        list.addOption("Skins");
        list.addOption("Nassau");
        list.addOption("Wolf");
        canvas.addWidgetAt(list, 1);
        // Id 23 is the "Menu" button that FIRE reports as 23:0.
        canvas.addWidget(new GaugeItem(23, 2, 100, 0, 0, "Menu", font, 7));
        canvas.setHandler(this);
        // Direction 0 matches CustomItem's NONE, and the 240×300 viewport equals the canvas size.
        canvas.traverse(0, 240, 300, new int[4]);
    }

    private String focusAfter(int keyCode) {
        events.removeAllElements();
        canvas.keyPressed(keyCode);
        // lastElement throws NoSuchElementException if the key produced no event, so every key
        // tested here must report one.
        return (String) events.lastElement();
    }

    @Test
    public void arrowKeysMoveTheFocus() {
        build();
        // Down keeps the column (110→111), right crosses to the putt column (111→121), left
        // returns (122→112), and below the last row the focus falls to the pick list.
        canvas.selectIndex(110);
        assertEquals("110:1", events.lastElement());
        assertEquals("111:1", focusAfter(DOWN));
        assertEquals("121:1", focusAfter(RIGHT));
        assertEquals("122:1", focusAfter(DOWN));
        assertEquals("112:1", focusAfter(LEFT));
        assertEquals("20:1", focusAfter(DOWN));     // the pick list ends column 1
        assertEquals("23:1", focusAfter(DOWN));     // then the order of adding
        assertEquals("20:1", focusAfter(UP));
        // a hidden field is skipped: on along the order of adding
        canvas.getWidget(121).setEnabled(false);
        // With 121 disabled, right from 111 cannot land on it and goes to 112 instead.
        canvas.selectIndex(111);
        assertEquals("112:1", focusAfter(RIGHT));
    }

    @Test
    public void digitsReachTheFocusedFieldAndTheScreen() {
        build();
        canvas.selectIndex(111);
        ChoiceItem field = (ChoiceItem) canvas.getWidget(111);
        events.removeAllElements();
        // Each digit yields a change (2) and then a key event (4) carrying its char code: 49 for
        // '1' and 50 for '2'.
        canvas.keyPressed('1');
        canvas.keyPressed('2');
        assertEquals("12", field.text);
        assertEquals("[111:2, 111:4:49, 111:2, 111:4:50]", events.toString());
        canvas.keyPressed('3');                       // full: two characters
        assertEquals("12", field.text);
        field.editing = true;                         // the next key starts over
        canvas.keyPressed('5');
        assertEquals("5", field.text);
        // CLEAR empties the field and still reports a change, which is the next-to-last event.
        canvas.keyPressed(CLEAR);
        assertEquals("", field.text);
        assertEquals("111:2", events.elementAt(events.size() - 2));
    }

    @Test
    public void pickListAndButtonReportTheirEvents() {
        build();
        canvas.selectIndex(20);
        ChoiceField list = (ChoiceField) canvas.getWidget(20);
        // Right moves the selection to 1 (Nassau), FIRE to 2 (Wolf) and left back to 1; each step
        // reports a change, 20:2.
        assertEquals("20:2", focusAfter(RIGHT));
        assertEquals(1, list.getSelectedIndex());
        assertEquals("20:2", focusAfter(FIRE));
        assertEquals(2, list.getSelectedIndex());
        assertEquals("20:2", focusAfter(LEFT));
        assertEquals(1, list.getSelectedIndex());
        canvas.selectIndex(23);
        assertEquals("23:0", focusAfter(FIRE));
    }

    @Test
    public void scrollableListStaysInItsBoxAndStartsOverWhenCleared() {
        build();
        ScrollableList list = new ScrollableList(30, 50, 0, 100, 60, null, true);
        canvas.addWidget(list);
        for (int i = 0; i < 20; i++) {
            list.addItem("Course " + i);
        }
        // Selecting row 15 of 20 scrolls the view; after clear and three new rows, the tap must
        // still pick index 2, which holds only if clear reset the scroll.
        list.setSelectedIndex(15);                    // scrolled down
        list.clear();
        for (int i = 0; i < 3; i++) {
            list.addItem("Hole " + i);
        }
        // y = 2 × font height + 1 is one pixel into the third row, counting from the list's top at
        // y = 0.
        list.onPointer(60, 2 * list.font.getHeight() + 1);
        assertEquals(2, list.getSelectedIndex());     // the third row is tapped

        // the selection bar fills the list's width from its left side at x = 50
        list.setSelectedIndex(0);
        // A new mutable image is white, so any other colour at x = 140, y = 2 comes from painting
        // row 0's selection bar.
        Image image = Image.createImage(200, 60);
        list.paint(image.getGraphics());
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, 140, 2, 1, 1);
        // The mask drops the alpha byte before the comparison with white; on failure the message
        // shows the pixel in hex.
        assertTrue(Integer.toHexString(pixel[0]), (pixel[0] & 0xffffff) != 0xffffff);
    }
}
