/*
 * Shows a form with one path field and a browse command. The browse command opens a shared
 * fileSelector list aimed at that form and field. The selector is built on first use and reset on
 * later uses. destroyApp calls fileSelector.clears.
 */
package teldetec.microedition.lcdui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import lib.Display;
import lib.Form;

public class FileMIDlet extends MIDlet implements CommandListener {

private Display   display;
private Form      form;
private TextFiles textFiles;

protected void startApp() {
  fileSelector.getImage();
  display = new Display(this);
  form = new Form("Файл");
  textFiles = new TextFiles("Путь", "", 256, TextField.ANY);
  form.append(textFiles);
  form.addCommand(new Command("Обзор", Command.SCREEN, 1));
  form.setCommandListener(this);
  display.setCurrent(form);
}

protected void pauseApp() {
}

protected void destroyApp(boolean unconditional) {
  fileSelector.clears();
}

public void commandAction(Command c, Displayable s) {
  // fs is static, so one selector is kept across commands, and both branches pass the same title,
  // type, display, form and field before fs is shown.
  if (fileSelector.fs == null)
    new fileSelector("Выбор файла", List.IMPLICIT, display, form, textFiles, 0);
  else fileSelector.reset("Выбор файла", List.IMPLICIT, display, form, textFiles, 0);
  display.setCurrent(fileSelector.fs);
}

}
