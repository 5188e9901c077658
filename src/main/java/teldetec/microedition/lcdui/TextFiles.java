/*
 * Subclasses the platform TextField, handing label, text, size and constraints straight to it.
 */
package teldetec.microedition.lcdui;

import javax.microedition.lcdui.TextField;

public class TextFiles extends TextField {

public TextFiles(String label, String text, int maxSize, int constraints) {
  super(label, text, maxSize, constraints);
}

}
