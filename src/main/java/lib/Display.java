package lib;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.midlet.MIDlet;

public class Display {

private javax.microedition.lcdui.Display display;

public Display(MIDlet midlet) {
  display = javax.microedition.lcdui.Display.getDisplay(midlet);
}

public void setCurrent(Displayable d) {
  display.setCurrent(d);
}

/**
 * Shows the lib.Form that holds the item, then hands the item on.
 */
public void setCurrentItem(Item item) {
  display.setCurrent((Form) Form.owners.get(item));
  display.setCurrentItem(item);
}

}
