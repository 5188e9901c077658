/*
 * Runs a list-based file browser. The constructor installs the commands and shows the file-system
 * roots. showFile fills the list with a directory's subfolders, then its files, and commandAction
 * dispatches on each command's priority. A chosen entry becomes a file URL passed to ob's
 * setString, and focus moves to item ipos of form dp. Those targets sit in static fields shared
 * with reset and cleared by clears, while fcFile holds the connection to the shown directory.
 */
package teldetec.microedition.lcdui;

import java.util.Enumeration;

import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lib.Connector;
import lib.Display;
import lib.Form;

import unnamed.Static;

public class fileSelector extends List implements CommandListener {
 
/**
 * Most recently constructed instance; the constructor sets it, and cinitclone and clears null it.
 */
public static fileSelector fs;

private static Display     d;
private static Displayable dp;
private static Object      ob;
private static int         ipos;

private static Image iFile   ;
private static Image iFolder ;
private static Image iZip    ;

static { Static.regClass(7);
    cinitclone();
}

public static void cinitclone(){
    fs     = null;
    iFile   = null;
    iFolder = null;
    iZip    = null;
}


/**
 * Null while the roots list is shown; goBack and commandAction use this to tell the roots list
 * from a directory.
 */
private FileConnection fcFile = null;

public fileSelector(String title, int listType, Display disp,Displayable dis,Object o,int p) {
  super(title, listType);
  fs=this;
  d=disp;
  dp=dis;
  ob=o;
  ipos=p;

  initFL();
  FileConnection fc = null;

  try { fc = (FileConnection) Connector.open("file:///x/x.x"); fc.close(); }
    catch (Exception e) { }

  showFile(null);
}

/**
 * Rebinds the shared targets without rebuilding the list, so an existing instance reports to a new
 * form and item position.
 */
public static void reset(String title, int listType, Display disp,Displayable dis,Object o,int p) {
  d=disp;
  dp=dis;
  ob=o;
  ipos=p;
}

/**
 * Any icon that fails to load is replaced by a blank 16x16 image with a coloured square drawn from
 * (4,4).
 */
public static void getImage() {
  try { iFolder=Image.createImage("/teldetec/microedition/lcdui/folder.png"); }
    catch (Exception e) { iFolder=Image.createImage(16,16);
                          Graphics g=iFolder.getGraphics(); g.setColor(0xAAAA22); g.fillRect(4,  4,16,  16); }
  try { iFile=Image.createImage("/teldetec/microedition/lcdui/file.png"); }
    catch (Exception e) { iFile=Image.createImage(16,16);
                          Graphics g=iFile.getGraphics(); g.setColor(0xAAAAAA); g.fillRect(4,  4,16,  16); }
  try { iZip=Image.createImage("/teldetec/microedition/lcdui/zip.png"); }
    catch (Exception e) { iZip=Image.createImage(16,16);
                          Graphics g=iZip.getGraphics(); g.setColor(0x22AAAA); g.fillRect(4,  4,16,  16); }
}

private void initFL() {
  Command cmdOpen = new Command("Открыть",  Command.OK,3);
  this.addCommand(cmdOpen);
  this.setSelectCommand(cmdOpen);

  this.addCommand(new Command("OK",      Command.SCREEN,1)); 
  this.addCommand(new Command("Назад",   Command.BACK,2)); 
  this.addCommand(new Command("Отмена",  Command.OK,4));
  this.setCommandListener(this);
}

public void showFile(String path) {
  if (path == null) {
    Enumeration e = FileSystemRegistry.listRoots();

    this.deleteAll();
    while (e.hasMoreElements()) {
      this.append((String)(e.nextElement()),iFolder);
    }
    return;
  }


  // Only paths ending in "/" are listed; if opening or listing fails, the previous entries and
  // fcFile stay.
  if (path.endsWith("/")) {
    FileConnection fc = null;
    try {
      fc = (FileConnection) Connector.open("file://" + path);
      Enumeration e = fc.list("*",true);
      if (fcFile != null) fcFile.close();
      fcFile = fc;

      this.deleteAll();
      // commandAction treats this entry as the go-up command.
      this.append("..<",iFolder);
      while (e.hasMoreElements()) {
        path=(String)(e.nextElement());
        if (path.endsWith("/")) this.append(path,iFolder);
      }

      // A second pass lists files after all folders; for example "a.jar" gets iZip and "a.txt"
      // gets iFile.
      e = fcFile.list("*",true);
      while (e.hasMoreElements()) {
        path=(String)(e.nextElement());
        if (!path.endsWith("/")) {
          if (path.endsWith(".jar") ||
              path.endsWith("_jar") ||
              path.endsWith(".zip") ||
              path.endsWith(".lib") ||
              path.endsWith(".kib")) this.append(path, iZip);
          else this.append(path, iFile);
        }
      }
    } catch (Exception e){ try { if (fc != fcFile) fc.close(); } catch (Exception x) { } }
  }

}

public void goBack() {

  // At a root, whose name is empty, this returns to the roots list and drops the connection;
  // otherwise it lists the parent path, e.g. "/e/docs/" for "/e/docs/music/".
  if (fcFile==null) d.setCurrent(dp);
  else if (fcFile.getName().equals("")) { showFile(null); try { fcFile.close(); } catch (Exception e) { } fcFile=null; }
   else showFile(fcFile.getPath());
}

public void commandAction(Command c, Displayable s) {
  String ts;
  // Priority selects the action: 3 opens or picks, 4 cancels, 2 goes back, 1 returns the
  // selection.
  switch (c.getPriority()) {
  case 3:
    ts=this.getString(this.getSelectedIndex());
    // From the roots list a root such as "e/" becomes "/e/"; otherwise the folder is appended to
    // the current directory's full path.
    if (ts.endsWith("/"))
      showFile(((fcFile!=null)?fcFile.getPath() + fcFile.getName():"/") + ts);
    else
    if (ts.endsWith("..<")) goBack(); else {

      ts="file://" + fcFile.getPath() + fcFile.getName() + ts;
      System.out.println(ipos);

      ((TextFiles)ob).setString(ts);
      d.setCurrentItem(((Form)dp).get(ipos));
    }
    break;

  case 4:
    d.setCurrent(dp);
    break;

  case 2:
    goBack();
    break;

  case 1:
    ts=this.getString(this.getSelectedIndex());
    // At the roots list the entry is a bare root name, so the scheme and the leading "/" are added.
    if (fcFile==null) ts="file:///" + ts;
    else
      {
      // Under command 1, "..<" yields the current directory's own URL rather than moving up.
      if (ts.endsWith("..<")) ts="file://" + fcFile.getPath() + fcFile.getName();
      else ts="file://" + fcFile.getPath() + fcFile.getName() + ts;
      }
    ((TextFiles)ob).setString(ts);
    d.setCurrentItem(((Form)dp).get(ipos));
    break;
  }
}

/**
 * Icons stay null after this until getImage runs again.
 */
public static void clears(){
    fs     = null;
    d      = null;
    dp     = null;
    ob     = null;
    ipos   = 0;
    iFile   = null;
    iFolder = null;
    iZip    = null;
}


}
