package lib;

import java.util.Hashtable;

import javax.microedition.lcdui.Item;

public class Form extends javax.microedition.lcdui.Form {

// The Form that each appended item belongs to, for Display.setCurrentItem.
static Hashtable owners = new Hashtable();

public Form(String title) {
  super(title);
}

public int append(Item item) {
  owners.put(item, this);
  return super.append(item);
}

}
