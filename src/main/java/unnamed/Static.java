/*
 * Records each registered int, boxed as an Integer, in a private static Vector.
 */
package unnamed;

import java.util.Vector;

public class Static {

private static Vector classes = new Vector();

public static void regClass(int n) {
  classes.addElement(new Integer(n));
}

}
