/*
 * Runs the file MIDlet in a headless MicroEmulator whose home is a new temporary folder, so root c
 * holds files the tests create. Before each test the tree is rebuilt, the app is destroyed and
 * browsing restarts. Helpers select entries by label and fire commands by priority.
 */
package teldetec.microedition.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class FileMIDletTest {

static File c;
static FileMIDlet midlet;
static Display display;
static Form form;

@BeforeClass
public static void start() throws Exception {
  File home = Files.createTempDirectory("phone").toFile();
  c = new File(home, ".microemulator/filesystem/c");
  // Set before the emulator starts so its root c is the folder built above.
  System.setProperty("user.home", home.getPath());
  System.setProperty("java.awt.headless", "true");
  // The system class loader lets the test read the same static fileSelector.fs the app uses.
  Headless.main(new String[] {"--appclassloader", "system", "--impl", "org.microemu.cldc.file.FileSystem",
      FileMIDlet.class.getName()});
  midlet = (FileMIDlet) MIDletBridge.getCurrentMIDlet();
  display = Display.getDisplay(midlet);
  // Startup is asynchronous: poll every 20 ms, at most 250 times (about 5 s), until the form
  // appears.
  for (int i = 0; i < 250 && display.getCurrent() == null; i++) Thread.sleep(20);
  form = (Form) display.getCurrent();
}

@Before
public void browseFromScratch() throws Exception {
  new File(c, "dir").mkdirs();
  new File(c, "dir/in.txt").createNewFile();
  new File(c, "a.txt").createNewFile();
  new File(c, "b.jar").createNewFile();
  // Clearing first makes each test start from the roots list, not where the last one stopped.
  midlet.destroyApp(true);
  browse();
  assertShown(fileSelector.fs);
}

static void browse() {
  midlet.commandAction(new Command("Обзор", Command.SCREEN, 1), form);
}

/**
 * Priority picks the action, as the tests expect: 3 opens, 1 picks, 2 goes back, 4 cancels.
 */
static void command(String entry, int priority) {
  for (int i = 0; i < fileSelector.fs.size(); i++)
    if (fileSelector.fs.getString(i).equals(entry)) fileSelector.fs.setSelectedIndex(i, true);
  fileSelector.fs.commandAction(new Command("", Command.OK, priority), fileSelector.fs);
}

static String entries() {
  String s = "";
  for (int i = 0; i < fileSelector.fs.size(); i++) s += fileSelector.fs.getString(i) + " ";
  return s.trim();
}

static String field() {
  return ((TextFiles) form.get(0)).getString();
}

static FileConnection shownFolder() throws Exception {
  // Reads the private fcFile by reflection to get the folder connection the selector holds.
  Field f = fileSelector.class.getDeclaredField("fcFile");
  f.setAccessible(true);
  return (FileConnection) f.get(fileSelector.fs);
}

static void assertShown(Displayable d) throws InterruptedException {
  for (int i = 0; i < 250 && display.getCurrent() != d; i++) Thread.sleep(20);
  assertSame(d, display.getCurrent());
}

@Test
public void browseListsTheRootsThenARootFoldersFirst() throws Exception {
  assertEquals("c/", entries());
  command("c/", 3);
  // The up entry plus dir/, a.txt and b.jar, with folders first.
  assertEquals(4, fileSelector.fs.size());
  assertEquals("..< dir/", entries().substring(0, 8));
}

@Test
public void openOnAFileFillsTheFieldAndShowsTheForm() throws Exception {
  command("c/", 3);
  command("a.txt", 3);
  assertEquals("file:///c/a.txt", field());
  assertShown(form);
}

@Test
public void okPicksTheRootTheEntryOrTheShownFolder() throws Exception {
  // OK fills the root's URL here, the file's URL below, and on the up entry the shown folder.
  command("c/", 1);
  assertEquals("file:///c/", field());
  command("c/", 3);
  command("b.jar", 1);
  assertEquals("file:///c/b.jar", field());
  command("dir/", 3);
  command("..<", 1);
  assertEquals("file:///c/dir/", field());
  assertShown(form);
}

@Test
public void backGoesUpThenToTheFormAndCancelReturns() throws Exception {
  command("c/", 3);
  FileConnection root = shownFolder();
  command("dir/", 3);
  // Entering a folder must close the connection to the one left.
  assertFalse(root.isOpen());
  assertEquals("..< in.txt", entries());
  command("..<", 3);
  assertEquals(4, fileSelector.fs.size());
  command("dir/", 3);
  // Back leaves dir for c's listing, then goes to the roots, then to the form.
  command("", 2);
  assertEquals(4, fileSelector.fs.size());
  command("", 2);
  assertEquals("c/", entries());
  command("", 2);
  assertShown(form);
  browse();
  assertShown(fileSelector.fs);
  command("", 4);
  assertShown(form);
}

@Test
public void aSecondBrowseResetsAndFillsTheSameField() throws Exception {
  fileSelector first = fileSelector.fs;
  command("c/", 3);
  command("a.txt", 3);
  browse();
  // The reused selector still lists c, so b.jar opens directly.
  assertSame(first, fileSelector.fs);
  assertShown(first);
  command("b.jar", 3);
  assertEquals("file:///c/b.jar", field());
  assertShown(form);
}

@Test
public void aVanishedFolderLeavesTheEntries() throws Exception {
  command("c/", 3);
  String before = entries();
  new File(c, "dir/in.txt").delete();
  new File(c, "dir").delete();
  // Opening the deleted folder must leave the listing unchanged.
  command("dir/", 3);
  assertEquals(before, entries());
}
}
