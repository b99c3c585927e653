/*
 * Checks that settings survive a restart. A first instance changes spinners, radio buttons, loop,
 * port, RTS, scope values and the text line, and the settings file is copied while port and scope
 * are still open. After both close, two scope values in Inter are changed on purpose and the copy
 * is written back. MainFrame.main then starts a second instance, whose controls and Inter fields
 * must show what the first run stored.
 */
package galnozo.fra.com;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;

import org.junit.Test;

public class SettingsTest {

   /**
    * Whether the named toggle button of the given window is selected.
    */
   static boolean selected(MainFrame lkmt, String button) {
      return ((JToggleButton) Gui.get(lkmt, button)).isSelected();
   }

   @Test
   public void settingsAreStoredAndRestoredOnTheNextStart() throws Exception {
      MainFrame first = Gui.start();
      Gui.spin(first, "wpm_sp", 25);
      Gui.spin(first, "farn_sp", 1.5f);
      Gui.spin(first, "nr_of_chars_sp", 42);
      Gui.spin(first, "vol_key_sp", 40);
      Gui.click(first, "var_len_jrb");
      Gui.click(first, "soft_rb");
      Gui.click(first, "loop_jtb");
      Gui.edt(() -> ((JComboBox<?>) Gui.get(first, "com_port_jcb")).setSelectedItem("/dev/ttyACM90"));
      Gui.click(first, "open_port_jtb");
      Gui.click(first, "rts_jtb");
      Gui.click(first, "oszi_jtb");
      Gui.spin(Inter.OsziFrame, "x_gain_jsp", 30);
      Gui.click(Inter.OsziFrame, "event_sync_jrb");
      Gui.enter(first, "kmrs");

      // What the first run left, kept while its port and oscilloscope close.
      File ini = new File(System.getProperty("user.home"), ".xx0xxx/lkmt_prop.ini");
      byte[] stored = Files.readAllBytes(ini.toPath());
      Gui.click(first, "open_port_jtb");
      Gui.click(first, "oszi_jtb");
      Gui.waitFor(() -> Inter.oszi == null, 5000);
      // These differ from the stored 30 and event sync, so the later asserts prove the values came
      // from the file.
      Inter.setX_Gain(40);
      Inter.oszi_x_time_sync = true;

      // Cleared so the wait below sees the new window rather than the first one.
      Inter.lkmt = null;
      Files.write(ini.toPath(), stored);
      MainFrame.main(new String[0]);
      Gui.waitFor(() -> Inter.lkmt != null && Inter.lkmt.isShowing(), 20000);
      MainFrame next = Inter.lkmt;
      assertNotSame(first, next);
      assertEquals(25, ((JSpinner) Gui.get(next, "wpm_sp")).getValue());
      assertEquals(1.5f, ((JSpinner) Gui.get(next, "farn_sp")).getValue());
      assertEquals(42, ((JSpinner) Gui.get(next, "nr_of_chars_sp")).getValue());
      assertEquals(40, ((JSpinner) Gui.get(next, "vol_key_sp")).getValue());
      assertEquals("kmrs", Gui.text(next, "input_char_to_send_tf"));
      assertTrue(((JRadioButton) Gui.get(next, "var_len_jrb")).isSelected());
      assertTrue(Inter.mg.isGroup_len_var());
      assertTrue(((JRadioButton) Gui.get(next, "soft_rb")).isSelected());
      assertFalse(selected(next, "loop_jtb"));
      assertEquals("Close Port", ((JToggleButton) Gui.get(next, "open_port_jtb")).getText());
      // RTS comes back unselected while DTR comes back selected.
      assertFalse(selected(next, "rts_jtb"));
      assertTrue(selected(next, "dtr_jtb"));
      // The scope, open when the copy was taken, reopens on its own with its stored x gain and
      // sync mode.
      Gui.waitFor(() -> Inter.OsziFrame != null && Inter.OsziFrame.isShowing(), 5000);
      assertEquals(30, ((JSpinner) Gui.get(Inter.OsziFrame, "x_gain_jsp")).getValue());
      assertFalse(Inter.oszi_x_time_sync);
   }
}
