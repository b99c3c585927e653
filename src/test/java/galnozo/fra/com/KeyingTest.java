/*
 * Drives the keying side of one running program through its Swing components: the oscilloscope
 * window and its controls, the mouse pad, the serial port control lines and the sound input.
 * Effects are checked through Inter's static fields, private fields read by reflection, and the
 * edge queue MainFrame.mess_mta_to_oszi. One program instance is started for the whole class and
 * shared by every test. Most tests therefore begin with closeOszi, which also empties the edge
 * queue so that nextEdge sees only the edges that test causes.
 */
package galnozo.fra.com;

import static org.junit.Assert.*;

import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.lang.reflect.Proxy;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.TargetDataLine;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;

import org.junit.BeforeClass;
import org.junit.Test;

public class KeyingTest {

   /**
    * Set once by startProgram and used by all tests.
    */
   static MainFrame lkmt;
   /**
    * The main window's oscilloscope toggle; its selected state tells closeOszi and openOszi
    * whether a click would close or open the scope.
    */
   static JToggleButton oszi;

   @BeforeClass
   public static void startProgram() throws Exception {
      // Gui.start deletes the settings folder first, so the program starts from its defaults.
      lkmt = Gui.start();
      oszi = Gui.get(lkmt, "oszi_jtb");
   }

   /**
    * Clicks only when selected, since a click on a deselected toggle would open the scope instead.
    * It then waits up to 5 s for Inter.oszi to become null and drops queued edges, so earlier
    * activity cannot satisfy a later nextEdge.
    */
   static void closeOszi() throws Exception {
      if (oszi.isSelected()) {
         Gui.click(lkmt, "oszi_jtb");
      }
      Gui.waitFor(() -> Inter.oszi == null, 5000);
      MainFrame.mess_mta_to_oszi.clear();
   }

   /**
    * Opens the scope only if it is closed, then waits until Inter.oszi is set and its frame is
    * showing.
    */
   static void openOszi() throws Exception {
      if (!oszi.isSelected()) {
         Gui.click(lkmt, "oszi_jtb");
      }
      Gui.waitFor(() -> Inter.oszi != null && Inter.OsziFrame.isShowing(), 5000);
   }

   /**
    * Waits at most 3 s for an edge; poll returns null on timeout, which fails the test. In these
    * tests b is true after a key-down and false after a key-up.
    */
   static MainFrame.Mta_to_oszi nextEdge() throws Exception {
      MainFrame.Mta_to_oszi edge = MainFrame.mess_mta_to_oszi.poll(3, java.util.concurrent.TimeUnit.SECONDS);
      assertNotNull(edge);
      return edge;
   }

   /**
    * Reads the private boolean on of Inter.mts by reflection; the tests treat it as whether the
    * tone is keyed.
    */
   static boolean keyOn() {
      return Gui.get(Inter.mts, "on");
   }

   @Test
   public void oscilloscopeShowsTracesAndItsControlsSetTheDrawing() throws Exception {
      closeOszi();
      openOszi();
      assertEquals("Oszi Off", oszi.getText());
      assertEquals("Keyer Log (Oszi)", Inter.OsziFrame.getTitle());
      OsziFrame f = Inter.OsziFrame;

      // One click toggles start/stop, and Inter.oiact must follow the button (1 selected, 0 not).
      // The second click, when needed, leaves the scope running before the next assert.
      Gui.click(f, "startstop_jtb");
      assertEquals(f.startstop_jtb.isSelected() ? 1 : 0, Inter.oiact);
      if (!f.startstop_jtb.isSelected()) {
         Gui.click(f, "startstop_jtb");
      }
      assertEquals(1, Inter.oiact);
      // Both combo changes run inside one invokeAndWait, so their listeners have run before mode
      // and prae_select are read.
      Gui.edt(() -> {
         ((JComboBox<?>) Gui.get(f, "mode_jcb")).setSelectedIndex(1);
         ((JComboBox<?>) Gui.get(f, "prae_select_jcb")).setSelectedIndex(2);
      });
      assertEquals(1, Inter.mode);
      assertEquals(2, Inter.prae_select);
      Gui.spin(f, "x_gain_jsp", 30);
      Gui.spin(f, "y_gain_jsp", 30);
      Gui.spin(f, "ln_gen_to_key_dist_jsp", 7);
      Gui.spin(f, "ln_dist_jsp", 12);
      Gui.spin(f, "ln_stroke_jsp", 2);
      Gui.spin(f, "x_move_jsp", 5);
      Gui.spin(f, "grid_move_jsp", 3);
      // X gain 30 is expected to read back as r_zoom 20. The other six fields take their spinner
      // values unchanged.
      assertArrayEquals(new int[] {20, 30, 7, 12, 2, 5, 3}, new int[] {Inter.r_zoom, Inter.y_gain,
         Inter.ln_gen_to_key_dist, Inter.ln_dist, Inter.ln_stroke, Inter.x_move, Inter.grid_move});
      // The two radio buttons choose between event sync and time sync for the x axis.
      Gui.click(f, "event_sync_jrb");
      assertFalse(Inter.oszi_x_time_sync);
      Gui.click(f, "time_sync_jrb");
      assertTrue(Inter.oszi_x_time_sync);

      // Bar Dist is in ms: 1 widens the grid bars by 1 ms beyond a dit.
      if (Inter.grid != 1) {
         // Clicked only when Inter.grid is not already 1, so the grid ends up on.
         Gui.click(f, "grid_jtb");
      }
      Gui.spin(f, "lattice_bar_adj_jsp", 1);
      // Bar Dist is kept in Inter.lattice_bar_adj in µs: 1 ms becomes 1000.
      assertEquals(1000, Inter.lattice_bar_adj);
      // A pause before x_grid is read.
      Thread.sleep(200);
      // Spacing of the first two grid lines is expected to be (dit µs + 1000) / 20000 within 1.
      // For example, a 60000 µs dit gives 61000 / 20000 = 3 in integer division.
      assertEquals((Inter.l_dit_mks + 1000) / 20000, Inter.x_grid[1] - Inter.x_grid[0], 1);
      // A second click turns the grid off again.
      Gui.click(f, "grid_jtb");
      assertEquals(0, Inter.grid);

      // The generated trace of Play.
      Gui.enter(lkmt, "e");
      // Play sends "e" twice; the wait needs Inter.oszi.anz_werte[0] to reach 3.
      Gui.spin(lkmt, "nr_of_chars_sp", 2);
      Gui.click(lkmt, "play_jtb");
      Gui.waitFor(() -> Inter.oszi.anz_werte[0] >= 3, 5000);

      // Closed by its title bar and opened again, it keeps a Bar Dist of -10 ms.
      Gui.spin(f, "lattice_bar_adj_jsp", -10);
      // WINDOW_CLOSING mimics the title-bar close. The main toggle must already read "Oszi On"
      // when dispatch returns.
      Gui.edt(() -> f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING)));
      assertEquals("Oszi On", oszi.getText());
      assertFalse(f.isShowing());
      Gui.waitFor(() -> Inter.oszi == null, 5000);
      openOszi();
      // The reopened window's spinner shows the kept -10, and Inter holds it as -10000 µs.
      assertEquals(-10, ((JSpinner) Gui.get(Inter.OsziFrame, "lattice_bar_adj_jsp")).getValue());
      assertEquals(-10000, Inter.lattice_bar_adj);
      closeOszi();
   }

   @Test
   public void mousePadKeysTheToneAndQueuesEdges() throws Exception {
      closeOszi();
      JPanel pad = Gui.get(lkmt, "mota_jpl");
      // A left-button press dispatched straight to the pad is expected to key the tone and queue a
      // key-down edge. The release below undoes both.
      Gui.edt(() -> pad.dispatchEvent(new MouseEvent(pad, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
         MouseEvent.BUTTON1_DOWN_MASK, 10, 10, 1, false, MouseEvent.BUTTON1)));
      assertTrue(keyOn());
      assertTrue(nextEdge().b);
      Gui.edt(() -> pad.dispatchEvent(new MouseEvent(pad, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
         0, 10, 10, 1, false, MouseEvent.BUTTON1)));
      assertFalse(keyOn());
      assertFalse(nextEdge().b);
   }

   @Test
   public void serialPortLinesKeyTheToneAndSwitchSoundInputOff() throws Exception {
      closeOszi();
      JToggleButton port = Gui.get(lkmt, "open_port_jtb");
      JToggleButton sound = Gui.get(lkmt, "sound_input_enable_jtb");
      JLabel cts = Gui.get(lkmt, "jLabelCTS");
      JLabel dsr = Gui.get(lkmt, "jLabelDSR");
      // This port name is expected among the supported ports, as StartTest asserts.
      Gui.edt(() -> ((JComboBox<?>) Gui.get(lkmt, "com_port_jcb")).setSelectedItem("/dev/ttyACM90"));
      // Sound input is switched on first so the test can see opening the port switch it off again,
      // with the button reading "Sound Input On".
      Gui.click(lkmt, "sound_input_enable_jtb");
      assertEquals("Sound Input Off", sound.getText());
      // Enabling sound input also selects the scope toggle (see
      // soundInputHearsPlayAndShowsTheMiniDso), so the scope is closed again.
      closeOszi();

      // Opening the port selects RTS, and CTS and DSR show the on border within 3 s.
      Gui.click(lkmt, "open_port_jtb");
      assertEquals("Close Port", port.getText());
      assertEquals("Sound Input On", sound.getText());
      assertTrue(((JToggleButton) Gui.get(lkmt, "rts_jtb")).isSelected());
      Gui.waitFor(() -> cts.getBorder() == MainFrame.borderStatusComOn && dsr.getBorder() == MainFrame.borderStatusComOn, 3000);
      // Drops the edges caused by opening, so the RTS checks see only their own.
      MainFrame.mess_mta_to_oszi.clear();

      // CTS follows RTS. Dropping RTS gives a key-up edge, the off border and background, and
      // silence; raising it gives a key-down edge and the tone.
      Gui.click(lkmt, "rts_jtb");
      assertFalse(nextEdge().b);
      Gui.waitFor(() -> cts.getBorder() == MainFrame.borderStatusComOff, 3000);
      assertEquals(MainFrame.colorStatusComOffBG, cts.getBackground());
      assertFalse(keyOn());
      Gui.click(lkmt, "rts_jtb");
      assertTrue(nextEdge().b);
      Gui.waitFor(() -> cts.getBorder() == MainFrame.borderStatusComOn, 3000);
      assertTrue(keyOn());
      // Dropping DTR takes DSR, RLSD and RING to the off border and queues a key-up edge.
      Gui.click(lkmt, "dtr_jtb");
      for (String line : new String[] {"jLabelDSR", "jLabelRLSD", "jLabelRING"}) {
         JLabel l = Gui.get(lkmt, line);
         Gui.waitFor(() -> l.getBorder() == MainFrame.borderStatusComOff, 3000);
      }
      assertFalse(nextEdge().b);

      // Switching sound input on closes the port; the second click switches sound input off again.
      Gui.click(lkmt, "sound_input_enable_jtb");
      assertEquals("Open Port", port.getText());
      Gui.click(lkmt, "sound_input_enable_jtb");
      assertEquals("Sound Input On", sound.getText());
      closeOszi();
   }

   @Test
   public void soundInputHearsPlayAndShowsTheMiniDso() throws Exception {
      JToggleButton sound = Gui.get(lkmt, "sound_input_enable_jtb");
      JToggleButton dso = lkmt.mini_dso_enable_jtb;
      // Enabling sound input creates Inter.sndlis and leaves the scope toggle selected.
      Gui.click(lkmt, "sound_input_enable_jtb");
      assertEquals("Sound Input Off", sound.getText());
      assertNotNull(Inter.sndlis);
      assertTrue(oszi.isSelected());
      // Plays "t" three times and waits up to 10 s for trace 1 of the scope to reach 5 values.
      Gui.enter(lkmt, "t");
      Gui.spin(lkmt, "nr_of_chars_sp", 3);
      Gui.click(lkmt, "play_jtb");
      Gui.waitFor(() -> Inter.oszi.anz_werte[1] >= 5, 10000);

      // The mini DSO window follows its toggle. A title-bar close hides it and resets the toggle
      // text to "Mini DSO On".
      Gui.click(lkmt, "mini_dso_enable_jtb");
      assertEquals("Mini DSO Off", dso.getText());
      assertTrue(Inter.mdc.isShowing());
      Gui.edt(() -> Inter.mdc.dispatchEvent(new WindowEvent(Inter.mdc, WindowEvent.WINDOW_CLOSING)));
      assertFalse(Inter.mdc.isShowing());
      assertEquals("Mini DSO On", dso.getText());
      Gui.click(lkmt, "mini_dso_enable_jtb");
      assertTrue(Inter.mdc.isShowing());
      Gui.click(lkmt, "mini_dso_enable_jtb");
      assertFalse(Inter.mdc.isShowing());

      // With sound input off, the mini DSO toggle is disabled.
      Gui.click(lkmt, "sound_input_enable_jtb");
      assertEquals("Sound Input On", sound.getText());
      assertFalse(dso.isEnabled());
      closeOszi();
   }

   /** SndLis hears a steady big-endian sample of 5100 (0x13EC) as a tone above hit_vol_req 5000. */
   @Test
   public void soundInputDecodesSamplesWithAHighLowByte() throws Exception {
      closeOszi();
      Inter.gtdl = new GimmeTDL();
      // One-element arrays let the proxy lambda count reads and reach the listener, which is
      // created only after the proxy.
      int[] reads = new int[1];
      SndLis[] lis = new SndLis[1];
      TargetDataLine line = (TargetDataLine) Proxy.newProxyInstance(getClass().getClassLoader(),
         new Class<?>[] {TargetDataLine.class}, (proxy, method, args) -> {
            switch (method.getName()) {
               case "getBufferSize":
                  return 5500;
               case "getFormat":
                  // 11025 Hz, 16-bit, mono, signed and big-endian, so each sample is two bytes,
                  // high byte first.
                  return new AudioFormat(11025, 16, 1, true, true);
               case "read":
                  byte[] b = (byte[]) args[0];
                  // Fills every two-byte frame of the requested length with the same high byte and
                  // low byte.
                  for (int i = 0; i < (int) args[2]; i += 2) {
                     b[i] = 0x13;
                     b[i + 1] = (byte) 0xEC;
                  }
                  // On the fourth read setRun(false) is called, so that doInBackground, run
                  // directly on the test thread, can return.
                  if (++reads[0] > 3) {
                     lis[0].setRun(false);
                  }
                  // Reports every requested byte as read.
                  return args[2];
               default:
                  return null;
            }
         });
      lis[0] = new SndLis(line);
      lis[0].doInBackground();
      // The loud steady sample must have queued a key-down edge.
      assertTrue(nextEdge().b);
      Inter.sndlis = null;
   }
}
