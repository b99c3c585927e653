/*
 * Checks the program's windows and menus on an instance started from a settings file that names a
 * missing text file: About and Help frames, switching the look and feel across the main and scope
 * windows, the start-up fallback to groups of five, and File > Exit. Exit is tested in a child JVM
 * that runs this class's main, so the shared instance survives.
 */
package galnozo.fra.com;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalToggleButtonUI;

import org.junit.BeforeClass;
import org.junit.Test;

public class WindowsTest {

   static MainFrame lkmt;

   /** Started with a settings file that names a text file which no longer exists. */
   @BeforeClass
   public static void startProgram() throws Exception {
      // Gui.start writes this text as the settings file before calling main.
      lkmt = Gui.start("RandFile=file\nFile=/tmp/lkmt-gone.txt\nCharTotr=abc\n");
   }

   /**
    * First showing frame of the given type, or null.
    */
   static <T extends Frame> T showing(Class<T> type) {
      for (Frame f : Frame.getFrames()) {
         if (type.isInstance(f) && f.isShowing()) {
            return type.cast(f);
         }
      }
      return null;
   }

   @Test
   public void aboutShowsNameAndVersionBesideTheMainWindowAndClosesAlone() throws Exception {
      Gui.edt(() -> ((JMenuItem) Gui.get(lkmt, "about_jm")).doClick());
      AboutScreen about = showing(AboutScreen.class);
      assertNotNull(about);
      // About sits 30 pixels right of and below the main window and shows its title.
      assertEquals(lkmt.getX() + 30, about.getX());
      assertEquals(lkmt.getY() + 30, about.getY());
      assertEquals("XX0XXX DC Listen and Key Morse Trainer 0.98A", ((JLabel) about.getContentPane().getComponent(0)).getText());
      Gui.edt(() -> about.dispatchEvent(new WindowEvent(about, WindowEvent.WINDOW_CLOSING)));
      // After a title-bar close, About is no longer displayable, so it was disposed, while the
      // main window stays.
      assertFalse(about.isDisplayable());
      assertTrue(lkmt.isShowing());
   }

   @Test
   public void helpOpensTheHelpScreen() throws Exception {
      Gui.edt(() -> ((JMenuItem) Gui.get(lkmt, "help_jm")).doClick());
      HelpScreen help = showing(HelpScreen.class);
      assertNotNull(help);
      assertEquals("Help LKMT", help.getTitle());
      Gui.edt(() -> help.dispose());
   }

   @Test
   public void lookAndFeelAppliesToMainAndOscilloscopeWindows() throws Exception {
      // Metal is chosen by its index in the combo box. The scope is opened first so the new look
      // is also checked on its grid toggle.
      JComboBox<?> laf = lkmt.laf_jcb;
      List<String> names = new ArrayList<>();
      for (int i = 0; i < laf.getItemCount(); i++) {
         names.add(laf.getItemAt(i).toString());
      }
      assertTrue(names.toString(), names.containsAll(List.of("Metal", "Nimbus")));
      Gui.click(lkmt, "oszi_jtb");
      int metal = names.indexOf("Metal");
      Gui.edt(() -> laf.setSelectedIndex(metal));
      assertEquals("Metal", UIManager.getLookAndFeel().getName());
      assertTrue(lkmt.mini_dso_enable_jtb.getUI() instanceof MetalToggleButtonUI);
      assertTrue(Inter.OsziFrame.grid_jtb.getUI() instanceof MetalToggleButtonUI);
      Gui.click(lkmt, "oszi_jtb");
   }

   @Test
   public void aMissingTextFileStartsInGroupsOfFive() {
      // The missing file leaves groups of five and random mode selected, while CharTotr still
      // fills the text line.
      assertTrue(((JRadioButton) Gui.get(lkmt, "gr_of5_jrb")).isSelected());
      assertTrue(Inter.mg.isRandom());
      assertEquals("abc", Gui.text(lkmt, "input_char_to_send_tf"));
   }

   /** Runs the program in a JVM of its own and chooses File > Exit there. */
   @Test
   public void exitEndsTheProgram() throws Exception {
      // Child JVM with the same class path and home folder; its output goes to the log file.
      File log = File.createTempFile("lkmt-exit", ".log");
      Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
         "-Duser.home=" + System.getProperty("user.home"), WindowsTest.class.getName())
         .redirectErrorStream(true).redirectOutput(log).start();
      assertTrue(p.waitFor(60, TimeUnit.SECONDS));
      // Exit code 0 means File > Exit ended the JVM, since this class's main would otherwise exit
      // with 3.
      assertEquals(0, p.exitValue());
      assertTrue(new String(Files.readAllBytes(log.toPath())).contains("LKMT  : Constructor finished"));
   }

   public static void main(String[] args) throws Exception {
      MainFrame lkmt = Gui.start();
      Gui.edt(() -> ((JMenuItem) Gui.get(lkmt, "file_exit_mi")).doClick());
      // Exit is expected to end the JVM during this sleep; reaching System.exit(3) makes
      // exitEndsTheProgram fail.
      Thread.sleep(10000);
      System.exit(3);
   }
}
