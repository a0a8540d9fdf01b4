/*
 * A MIDP custom item base that paints a white background, reports a fixed content size, and can
 * turn arrow-key traversal into moving the display's focus to the previous or next item of its
 * form, wrapping at either end. When forwardTraversal is set, traverse passes the direction to
 * handleKey, which calls movePrevious or moveNext. These find the item's position with indexOf and
 * focus the new index through selectIndex. Otherwise traverse just toggles focused.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Item;

/** CyclingItem can move the focus to the next or previous item of its form,
    wrapping around at either end.
*/
public abstract class CyclingItem extends CustomItem
{
    /**
     * All four min and preferred size methods return these, ignoring the width or height they are
     * offered.
     */
    public int contentWidth,
               contentHeight;

    public boolean forwardTraversal, focused;
    public Form form;

    public CyclingItem(String label, Form form, int w, int h)
    {
        super(label);
        this.form = form;
        this.contentWidth = w;
        this.contentHeight = h;
        setLayout(LAYOUT_2);
    }

    public CyclingItem(String label, Form form)
    {
        // Defaults the content size to the form's whole width and height.
        this(label, form, form.getWidth(), form.getHeight());
    }

    public void paint(Graphics g, int w, int h)
    {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, w, h);
        // Leaves black as the current color for drawing that follows a call to this method.
        g.setColor(0, 0, 0);
    }

    public int getMinContentHeight()
    {
        return contentHeight;
    }

    public int getMinContentWidth()
    {
        return contentWidth;
    }

    public int getPrefContentHeight(int width)
    {
        return contentHeight;
    }

    public int getPrefContentWidth(int height)
    {
        return contentWidth;
    }

    public boolean traverse(int dir, int viewportWidth, int viewportHeight,
                            int[] visRect_inout )
    {
        boolean invoked = true;

        if(!focused)
        {
            // While unfocused, the rectangle handed back to the implementation is zeroed.
            for(int i = 0; i < visRect_inout.length; i++)
                visRect_inout[i] = 0;
        }

        if(forwardTraversal)
            handleKey(this, dir);
        else
        {
            // Toggling makes the first call return true and the next return false, so traversal
            // enters the item once and then leaves it.
            focused = !focused;
            invoked = focused;
        }

        return invoked;
    }

    public final void handleKey(Item item, int dir)
    {
        if(dir == Canvas.UP || dir == Canvas.LEFT)
        {
            movePrevious(item);
        }
        else if(dir == Canvas.DOWN || dir == Canvas.RIGHT)
        {
            moveNext(item);
        }
    }

    public final void moveNext(Item item)
    {
        int index = indexOf(item);
        if(index != -1)
        {
            index++;
            // With three items, moving from index 2 wraps to index 0.
            if(index >= form.size())
                index = 0;
            selectIndex(index);
        }
    }


    public final void movePrevious(Item item)
    {
        int index = indexOf(item);
        if(index != -1)
        {
            index--;
            if(index < 0)
                index = form.size() - 1;
            selectIndex(index);
        }
    }

    public final int indexOf(Item item)
    {
        int index = -1;

        // Compares by reference and stops at the first match; an item not in the form gives -1, so
        // no move happens.
        for(int i = 0; index == -1 && i < form.size(); i++)
        {
            if(item == form.get(i))
                index = i;
        }

        return index;
    }

    public final void selectIndex(int index)
    {
        try
        {
            // Any exception from setting the current item is swallowed.
            AppContext.getDisplay().setCurrentItem(form.get(index));
        }
        catch(Exception ex) {}
    }
}
