/*
 * Drives the listening side of one shared program instance. It covers Play and Text Repeat sending
 * from the text line or a loaded file, the sent-character area, the sign settings that shape the
 * generated tone buffer, the generator's random choice, and Morse_store's printed table. Results
 * are read from chars_done_jtar, the status and file labels, and fields of Inter.mg. Tests change
 * shared settings such as the text line, character count and group mode. Several set back what
 * they change (groups of five, 40 wpm, the character monitor) so the others find the state they
 * expect.
 */
package galnozo.fra.com;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class ListeningTest {

   static MainFrame lkmt;
   static JToggleButton play;

   @BeforeClass
   public static void startProgram() throws Exception {
      lkmt = Gui.start();
      play = Gui.get(lkmt, "play_jtb");
      // 40 wpm is set before any test; signSettingsChangeWhatIsGenerated sets it back to 40 at its
      // end.
      Gui.spin(lkmt, "wpm_sp", 40);
   }

   /**
    * Text of the sent-character area.
    */
   static String sent() {
      return Gui.text(lkmt, "chars_done_jtar");
   }

   @Test
   public void playSendsGroupsOfFiveFromTheTextLine() throws Exception {
      // Ten characters from "abc" in groups of five are expected as two groups, each followed by a
      // space: 5 + 1 + 5 + 1 = 12 characters.
      Gui.enter(lkmt, "abc");
      Gui.spin(lkmt, "nr_of_chars_sp", 10);
      Gui.click(lkmt, "gr_of5_jrb");
      Gui.click(lkmt, "play_jtb");
      assertEquals("Stop", play.getText());
      Gui.waitFor(() -> play.getText().equals("Play"), 30000);
      // The sent area can still be filling after the button returns to "Play", hence a second wait
      // on its length.
      Gui.waitFor(() -> Gui.text(lkmt, "chars_done_jtar").length() == 12, 3000);
      assertTrue(sent(), sent().matches("[abc]{5} [abc]{5} "));
   }

   @Test
   public void playWithRandomLengthSendsNrOfChars() throws Exception {
      Gui.enter(lkmt, "et");
      Gui.spin(lkmt, "nr_of_chars_sp", 15);
      Gui.click(lkmt, "var_len_jrb");
      Gui.click(lkmt, "play_jtb");
      Gui.waitFor(() -> play.getText().equals("Play"), 30000);
      // With random length, 15 characters are expected once spaces are ignored.
      Gui.waitFor(() -> Gui.text(lkmt, "chars_done_jtar").replace(" ", "").length() == 15, 3000);
      // Restores groups of five for the other tests.
      Gui.click(lkmt, "gr_of5_jrb");
   }

   @Test
   public void stopEndsPlayEarlyAndAnEmptyLinePlaysNothing() throws Exception {
      Gui.enter(lkmt, "h");
      // 500 characters would take far longer than the half second before Stop, so fewer than 20
      // written shows the run ended early.
      Gui.spin(lkmt, "nr_of_chars_sp", 500);
      Gui.click(lkmt, "play_jtb");
      Thread.sleep(500);
      Gui.click(lkmt, "play_jtb");
      Gui.waitFor(() -> play.getText().equals("Play"), 5000);
      // Lets characters already under way arrive before counting.
      Thread.sleep(500);
      assertTrue(sent().length() < 20);

      // Clear empties the text line. Play with an empty line only shows the prompt: the button
      // stays unselected and the generator does not run.
      Gui.click(lkmt, "clear_okb");
      assertEquals("", Gui.text(lkmt, "input_char_to_send_tf"));
      Gui.click(lkmt, "play_jtb");
      assertEquals(" Please Enter some characters!", ((JLabel) Gui.get(lkmt, "status_jlbl")).getText());
      assertFalse(play.isSelected());
      assertFalse(Inter.mg.isRun());
   }

   /** Clicks a button whose handler opens a file chooser, then lets choose answer it. */
   static void withChooser(String button, java.util.function.Consumer<JFileChooser> choose) throws Exception {
      JToggleButton b = Gui.get(lkmt, button);
      SwingUtilities.invokeLater(() -> b.doClick());
      JFileChooser[] fc = new JFileChooser[1];
      // The assignment inside the condition keeps the chooser that was found in fc[0].
      Gui.waitFor(() -> (fc[0] = findChooser()) != null, 10000);
      Gui.edt(() -> choose.accept(fc[0]));
      Gui.waitFor(() -> findChooser() == null, 5000);
      Gui.edt(() -> { });
   }

   /**
    * Returns the first chooser in any showing window, or null.
    */
   static JFileChooser findChooser() {
      for (Window w : Window.getWindows()) {
         if (w.isShowing()) {
            JFileChooser fc = find(w);
            if (fc != null) {
               return fc;
            }
         }
      }
      return null;
   }

   /**
    * Depth-first search of the component tree; returns the first JFileChooser found, or null.
    */
   static JFileChooser find(Container c) {
      for (Component k : c.getComponents()) {
         if (k instanceof JFileChooser) {
            return (JFileChooser) k;
         }
         if (k instanceof Container && find((Container) k) != null) {
            return find((Container) k);
         }
      }
      return null;
   }

   @Test
   public void playFileSendsTheLoadedTextInOrderAndCancelFallsBackToGroupsOfFive() throws Exception {
      // A temp file with "sos" and a newline.
      File f = File.createTempFile("lkmt", ".txt");
      Files.write(f.toPath(), "sos\n".getBytes());
      withChooser("load_file_jtb", fc -> {
         fc.setSelectedFile(f);
         fc.approveSelection();
      });
      // Approving a file shows its path and selects file mode.
      assertEquals(f.getPath(), ((JLabel) Gui.get(lkmt, "file_lbl")).getText());
      assertTrue(((JRadioButton) Gui.get(lkmt, "file_jrb")).isSelected());
      Gui.click(lkmt, "play_jtb");
      Gui.waitFor(() -> play.getText().equals("Play"), 30000);
      // The file is sent in order, with no space or newline added: exactly "sos".
      Gui.waitFor(() -> Gui.text(lkmt, "chars_done_jtar").equals("sos"), 3000);

      // Cancelling resets the file label, selects groups of five and puts the generator back into
      // random mode.
      withChooser("load_file_jtb", fc -> fc.cancelSelection());
      assertEquals("File loaded: None ", ((JLabel) Gui.get(lkmt, "file_lbl")).getText());
      assertTrue(((JRadioButton) Gui.get(lkmt, "gr_of5_jrb")).isSelected());
      assertTrue(Inter.mg.isRandom());
   }

   @Test
   public void aCancelledCharacterMonitorWritesNoMoreCharacters() throws Exception {
      // With the character monitor cancelled, nothing reaches the sent area, and the generator's
      // queue to it keeps its entries.
      Inter.mcm.cancel(true);
      Gui.enter(lkmt, "e");
      Gui.spin(lkmt, "nr_of_chars_sp", 3);
      Gui.click(lkmt, "gr_of5_jrb");
      Gui.click(lkmt, "play_jtb");
      Gui.waitFor(() -> play.getText().equals("Play"), 10000);
      Thread.sleep(300);
      assertEquals("", sent());
      assertFalse(MorseSignSndGen.mg_to_mcm_bq.isEmpty());
      // Empties that queue and starts a new MorseCharMon so sent characters are written again
      // afterwards.
      MorseSignSndGen.mg_to_mcm_bq.clear();
      new MorseCharMon().execute();
   }

   @Test
   public void textRepeatSendsTheLineOnceOrInALoopWithTheGridShown() throws Exception {
      JToggleButton tr = Gui.get(lkmt, "text_repeat_jtb");
      JToggleButton loop = Gui.get(lkmt, "loop_jtb");
      Gui.enter(lkmt, "ab c");
      // Loop is turned off first so the first Text Repeat sends the line only once.
      if (loop.isSelected()) {
         Gui.click(lkmt, "loop_jtb");
      }
      // Starting Text Repeat shows the scope window with the grid on.
      Gui.click(lkmt, "text_repeat_jtb");
      assertEquals("Stop", tr.getText());
      assertTrue(Inter.OsziFrame.isVisible());
      assertEquals(1, Inter.grid);
      Gui.waitFor(() -> tr.getText().equals("Text Repeat"), 30000);
      Gui.waitFor(() -> Gui.text(lkmt, "chars_done_jtar").equals("ab c"), 3000);

      // With loop on, the line repeats, separated by single spaces, until Stop is clicked.
      Gui.click(lkmt, "loop_jtb");
      Gui.click(lkmt, "text_repeat_jtb");
      Gui.waitFor(() -> Gui.text(lkmt, "chars_done_jtar").startsWith("ab c ab c ab"), 30000);
      assertEquals("Stop", tr.getText());
      Gui.click(lkmt, "text_repeat_jtb");
      Gui.waitFor(() -> tr.getText().equals("Text Repeat"), 5000);
   }

   @Test
   public void textLineButtonsAppendTheSetsAndEnterTakesOverDuringARun() throws Exception {
      Morse_store ms = Inter.mg.ms;
      Gui.click(lkmt, "clear_okb");
      // The three add buttons append letters, digits and the remaining signs in that order. The
      // text line and the generator's send text both end up equal to that concatenation.
      Gui.click(lkmt, "add_alpha_okb");
      Gui.click(lkmt, "add_num_okb");
      Gui.click(lkmt, "add_op_okb");
      String all = ms.getAll_chars() + ms.getAll_nums() + ms.getAll_sz();
      assertEquals("abcdefghijklmnopqrstuvwxyz", ms.getAll_chars());
      assertEquals("0123456789", ms.getAll_nums());
      assertEquals(all, Gui.text(lkmt, "input_char_to_send_tf"));
      assertEquals(all, Inter.mg.getSend_txt().toString());

      // During a long run, Enter replaces the generator's send text at once, and the output soon
      // ends in "eeee".
      Gui.spin(lkmt, "nr_of_chars_sp", 500);
      Gui.click(lkmt, "play_jtb");
      Gui.enter(lkmt, "e");
      assertEquals("e", Inter.mg.getSend_txt().toString());
      Gui.waitFor(() -> Gui.text(lkmt, "chars_done_jtar").replace(" ", "").endsWith("eeee"), 20000);
      Gui.click(lkmt, "play_jtb");
      Gui.waitFor(() -> play.getText().equals("Play"), 5000);
   }

   @Test
   public void signSettingsChangeWhatIsGenerated() throws Exception {
      JSpinner wpm = Gui.get(lkmt, "wpm_sp");
      JSpinner farn = Gui.get(lkmt, "farn_sp");
      JSpinner vol = Gui.get(lkmt, "vol_listen_sp");
      JSpinner freq = Gui.get(lkmt, "freq_listen_sp");
      JLabel eff = Gui.get(lkmt, "eff_wpm_lbl");
      // All four values are set in one event-thread task before any is read.
      Gui.edt(() -> {
         wpm.setValue(20);
         freq.setValue(1000);
         vol.setValue(100);
         farn.setValue(2.0f);
      });
      // A dit lasts 1,200,000 µs / wpm, so 20 wpm gives 60000 µs.
      assertEquals(60000, Inter.l_dit_mks);
      assertEquals("14.49", eff.getText());
      Gui.edt(() -> farn.setValue(1.1f));
      // Farnsworth 1.1 leaves the effective-speed label blank.
      assertEquals(" ", eff.getText());
      // zwz_mks is expected to be 3 dits stretched by the Farnsworth factor: 3 × 60000 × 1.1 =
      // 198000 µs, within 10.
      assertEquals(Math.round(60000 * 3 * 1.1), (long) Gui.get(Inter.mg, "zwz_mks"), 10);

      byte[] dit = Gui.get(Inter.mg, "dit_buf");
      int crossings = 0, peak = 0;
      // Walks dit_buf as 16-bit big-endian samples, counting sign changes between neighbours and
      // keeping the largest magnitude.
      for (int i = 2; i < dit.length; i += 2) {
         int s0 = (short) (((dit[i - 2] & 0xff) << 8) | (dit[i - 1] & 0xff));
         int s1 = (short) (((dit[i] & 0xff) << 8) | (dit[i + 1] & 0xff));
         crossings += (s0 < 0) != (s1 < 0) ? 1 : 0;
         peak = Math.max(peak, Math.abs(s1));
      }
      // A 1000 Hz tone crosses zero twice per cycle: 60 ms × 1000 Hz = 60 cycles, so about 120
      // crossings.
      assertEquals(120, crossings, 2);
      // Volume 100 is expected to peak at 100 × 256 = 25600, within 100.
      assertEquals(100 * 256, peak, 100);

      // KeyStroke: the first quarter period at 1000 Hz (11 samples) is full loud only when Harsch.
      Gui.click(lkmt, "harsch_rb");
      assertTrue(Math.abs(sample(11)) > 90 * 256);
      Gui.click(lkmt, "soft_rb");
      assertTrue(Math.abs(sample(11)) < 10 * 256);
      // Restores the middle key stroke.
      Gui.click(lkmt, "middle_rb");

      Gui.spin(lkmt, "nr_of_chars_sp", 7);
      // The character count spinner sets the generator's Grtotrain.
      assertEquals(7, Inter.mg.getGrtotrain());
      // Restores 40 wpm and no Farnsworth stretch for the other tests.
      Gui.edt(() -> {
         wpm.setValue(40);
         farn.setValue(1.0f);
      });
   }

   /**
    * Sample i of dit_buf: bytes 2i and 2i+1 joined high byte first, cast to short to keep the
    * sign.
    */
   static int sample(int i) {
      byte[] dit = Gui.get(Inter.mg, "dit_buf");
      return (short) (((dit[2 * i] & 0xff) << 8) | (dit[2 * i + 1] & 0xff));
   }

   @Test
   public void randomChoiceGivesEachCharacterOfTheLineTheSameShare() {
      // Three counters for 30000 draws; counting indexes 0 to 2 expects random(0, 2) to return 0,
      // 1 or 2, each about 10000 ± 500 times.
      int[] counts = new int[3];
      for (int i = 0; i < 30000; i++) {
         counts[(int) Inter.mg.random(0, 2)]++;
      }
      for (int c : counts) {
         assertEquals(10000, c, 500);
      }
   }

   @Test
   public void morseStoreMainPrintsItsSamples() {
      PrintStream out = System.out;
      ByteArrayOutputStream buf = new ByteArrayOutputStream();
      // Captures standard output and puts it back in finally, even if main throws.
      System.setOut(new PrintStream(buf));
      try {
         Morse_store.main(new String[0]);
      } finally {
         System.setOut(out);
      }
      assertTrue(buf.toString().contains("...  s"));
      assertTrue(buf.toString().contains("f ..-. 3 1 12 3"));
      assertTrue(buf.toString().contains("y -.-- 1 3 16 3"));
   }
}
