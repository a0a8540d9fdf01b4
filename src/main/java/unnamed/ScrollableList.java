/*
 * Draws a vertical list of strings, ListItem objects or other objects inside a rectangle, keeps
 * the selected row on screen, and moves the selection in response to keys and pointer taps. Row
 * text comes from ListItem.text, the string itself or toString, and an ItemPainter can take over
 * drawing and measuring. When the painter reports a positive animation length for the selected
 * item, a background thread advances animFrame and repaints that row; updateAnimation and
 * stopAnimation start, restart and end that thread under this object's lock.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ScrollableList extends VisualComponent implements IntItem, Runnable
  {
  private Vector items;
  /**
   * Index of the top row drawn; scrollToSelected moves it so that the selection stays on screen.
   */
  private int firstVisible;
  /**
   * Public and writable; assigning it directly skips the scrolling and repainting that
   * setSelectedIndex does.
   */
  public int selected;

  /**
   * Current frame of the selected row's animation, cycling from 0 to animLength; the paint loop
   * passes it only to the selected row.
   */
  private int animFrame;
  private int animLength;
  /**
   * running tells the animation thread to keep looping; restartAnim asks it to go back to frame 0
   * the next time it wakes.
   */
  private boolean running, restartAnim;
  private Thread animThread;

  public ItemPainter painter;

  public ScrollableList (int id, int x, int y, int w, int h, Font font, boolean isEnabled)
    {
    super(id);

    this.x = x;
    this.y = y;
    width = w;
    height = h;
    backgroundColor = 0x00ffffff;

    visible = true;
    enabled = isEnabled;

    if (font == null)
      font = Font.getFont(Font.FACE_SYSTEM);
    super.font = font;

    items = new Vector();
    selected = 0;
    }

  public final void addItem (String item)
    {
    items.addElement(item);
    repaint();
    }

  public final void addItem (Object item)
    {
    items.addElement(item);
    repaint();
    }

  public final void clear()
    {
    items.removeAllElements();
    selected = 0;
    firstVisible = 0;
    repaint();
    }

  public final void removeItem (int index)
    {
    try
      {
      items.removeElementAt(index);
      // If the last item was removed while selected, the selection moves to the new last item; an
      // invalid index throws inside the try and leaves the list unchanged.
      if (selected > 0 && selected >= items.size())
        selected--;
      updateAnimation();
      repaint();
      }
    catch (Exception ignored)
      {
      }
    }

  public final int size()
    {
    return items.size();
    }

  public final int getSelectedIndex()
    {
    return selected;
    }

  public final Object getItem (int index)
    {
    Object result = null;
    try
      {
      result = items.elementAt(index);
      }
    catch (Exception ignored)
      {
      }
    return result;
  }

  private String itemText (int index)
    {
    String result = null;
    Object o = items.elementAt(index);
    if (o instanceof ListItem)
      result = ((ListItem) o).text;
    else if (o instanceof String)
      result = (String) o;
    else
      result = o.toString();
    return result;
    }

  public final void setSelectedIndex (int index)
    {
    // Out-of-range indexes and the current selection are ignored; when no scroll happens, only the
    // old and new rows are repainted.
    if (0 <= index && index < items.size() && selected != index)
      {
      int oldIndex = selected;
      selected = index;
      if (!scrollToSelected())
        {
        repaintItem(oldIndex);
        repaintItem(selected);
        }
      }
    }
  
  public final void setSelectedItem (String item)
    {
    for (int i = 0; i < items.size(); i++)
      {
      final String s = itemText(i);
      if (s != null && s.equals(item))
        {
        setSelectedIndex(i);
        break;
        }
      }
    }

  public final void paint (Graphics g)
    {
    Font currentFont = g.getFont();
    g.setFont(font);
    g.setColor(backgroundColor);
    g.fillRect(x, y, width, height);
    int screenY = y;
    // Bit 1 of flags adds a one-pixel border and shifts rows down by one pixel, and the clip is
    // narrowed to the inside of the border.
    if ((flags & 1) != 0)
      {
      g.setColor(0x00003300);
      g.drawRect(x, y, width - 1, height - 1);
      screenY++;
      }

    final int clipX = g.getClipX();
    final int clipY = g.getClipY();
    final int clipW = g.getClipWidth();
    final int clipH = g.getClipHeight();

  	if ((flags & 1) != 0)
      g.clipRect(x + 1, screenY, width - 2, height - 2);
    else
      g.clipRect(x, screenY, width, height);
    // Every row is laid out with the height of item 0, and one extra line beyond height/fh lets a
    // partial last row show while the clip hides its overflow: height 50 and fh 15 draw 4 rows.
    final int fh = itemHeight(0);
    int animLength = 0;
    int maxLines = height / fh + 1;
    for (int i = firstVisible; i < items.size() && maxLines > 0; i++, maxLines--)
      {
  	  int animFrame = 0;
      if (i == selected)
        {
  	    animFrame = this.animFrame;
        PaintUtil.fillSelection(g, x, screenY, width, fh, fh, 0x00009900, 0x00006600);
        g.setColor(0x00ffffff);
        }
      else
        {
        g.setColor(0);
        }
      if (painter != null)
        {
  	    painter.paintItem(g, this, screenY, i, animFrame);
        }
      else
        {
  	    final Object o = items.elementAt(i);
        if (o instanceof ListItem)
          {
  	      final ListItem li = (ListItem) o;
          g.translate(x, 0);
          li.paint(g, screenY);
          g.translate(-x, 0);
          }
        else
          {
          g.drawString(items.elementAt(i).toString(), x + 2, screenY, Graphics.TOP | Graphics.LEFT);
          }
        }
      screenY += fh;
      }
    
    // Restoring the caller's clip and font leaves later painting on the same Graphics unaffected.
    g.setClip(clipX, clipY, clipW, clipH);
    g.setFont(currentFont);
    }

  private int itemHeight (int index)
    {
    // Uses the painter's coords[1] when a painter exists; otherwise a ListItem's own measure, and
    // for other items or an out-of-range index the font height.
    int result = -1;
    if (0 <= index && index < items.size())
      {
      if (painter != null)
        {
        final int[] coords = new int[2];
        painter.measureItem(this, index, coords);
        return coords[1];
        }
      else
        {
  	    final Object o = items.elementAt(index);
        if (o instanceof ListItem)
          {
  	      final ListItem li = (ListItem) o;
          result = li.measure(font);
          }
        }
      }
    if (result == -1)
      result = font.getHeight();
    return result;
    } // itemHeight()

  public final void onKey (int keyCode, int action)
    {
    switch (action)
      {
      case Canvas.DOWN:
        if (selected < items.size() - 1)
          setSelectedIndex(selected + 1);
        break;
      case Canvas.UP:
        if (selected > 0)
          setSelectedIndex(selected - 1);
        break;
     }
    }

  public final void onPointer (int ptrX, int ptrY)
    {
    // Example: with y 20 and row height 15, a tap at 52 gives (52-20)/15 = 2 and selects
    // firstVisible + 2; a tap in the rightmost 25 pixels of the top row then moves up one, and of
    // the bottom row down one.
    final int itemY = itemHeight(selected);
    setSelectedIndex(firstVisible + (ptrY - y) / itemY);
    // taps near the right edge scroll by one item
    if (ptrX >= x + width - 25)
      {
      if (ptrY <= y+itemY && selected > 0)
        setSelectedIndex(selected - 1);
      if (ptrY >= y + height - itemY && selected < items.size() - 1)
        setSelectedIndex(selected + 1);
      }
    }

  public final void setActive (boolean visible)
    {
    if (visible)
      updateAnimation();
    else
      stopAnimation();
    }

  //--------------------------------------------------------- private methods --

  private boolean scrollToSelected()
    {
    boolean isScrolled = false;
    int viewHeight = itemHeight(selected);
    // Example: height 60 and row height 15 give maxLines 3, so rows firstVisible to firstVisible+3
    // count as visible; selecting 7 with firstVisible 0 sets firstVisible to 4.
    int maxLines = height / viewHeight - 1;
    if (selected < firstVisible)
      {
      firstVisible = selected;
      repaint();
      isScrolled = true;
      }
    else if (selected > firstVisible + maxLines)
      {
      firstVisible = selected - maxLines;
      repaint();
      isScrolled = true;
      }
    updateAnimation();  
    return isScrolled;
    }

  private void repaintItem (int index)
    {
    final int fh = itemHeight(index);
    // The row offset assumes that every row has this index's height.
    final int iy = (index - firstVisible) * fh;
    canvas.repaint(x, y + iy, width, fh);
    }

  private synchronized void updateAnimation()
    {
    animFrame = 0;
    animLength = 0;
    if (painter != null && size() > 0)
      {
      final int[] coords = new int[3];
      painter.measureItem(this, selected, coords);
      // The painter's coords[2] is the last frame number; 0 or less means no animation and stops
      // the thread.
      animLength = coords[2];
      if (animLength > 0)
        {
        if (!running)
          {
          running = true;
          animThread = new Thread(this);
          animThread.start();
          }
        else
          {
          // A thread that is already running is woken and told to restart, rather than starting a
          // second one.
          synchronized(animThread)
            {
            restartAnim = true;
            animThread.notifyAll();
            } // synchronized
          }
        }
      else
        stopAnimation();
      }
    else
      stopAnimation();
    }

  private synchronized void stopAnimation()
    {
    if (running)
      {
      synchronized(animThread)
        {
        running = false;
        animThread.notifyAll();
        } // synchronized
      }
    } // stopAnimation()

  public final void run()
    {
    // The identity check ends an old thread once stopAnimation followed by updateAnimation has
    // replaced animThread with a new one.
    while (running && Thread.currentThread() == animThread)
      {
      try
        {
        synchronized(animThread)
          {
          // Frame 0 is held for 1500 ms and later frames for 150 ms; a notifyAll from
          // updateAnimation or stopAnimation ends the wait early.
          animThread.wait(animFrame == 0 ? 1500 : 150);
          }
        if (running && Thread.currentThread() == animThread)
          {
          if (restartAnim)
            {
            animFrame = 0;
            restartAnim = false;
            // A restart skips the repaint and waits the long first-frame delay again.
            continue;
            }
          else
            {
            animFrame++;
            // With animLength 3 the frames run 0, 1, 2, 3 and then back to 0.
            if (animFrame > animLength)
              animFrame = 0;
            }
    	  repaintItem(selected);  
          }
        }
      catch (Exception e)
        {
        }
      }
    } // run()

  } // ScrollableList
