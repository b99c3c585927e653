/*
 * Starts the program with no settings file. It checks the window title, that Inter holds the
 * generator, tone and character-monitor workers, and that the port list and sound-input list
 * contain the expected entries.
 */
package galnozo.fra.com;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class StartTest {

   @Test
   public void mainShowsTheWindowWithWorkersPortAndSoundInput() throws Exception {
      MainFrame lkmt = Gui.start();
      assertEquals("XX0XXX DC Listen and Key Morse Trainer 0.98A", lkmt.getTitle());
      assertNotNull(Inter.mg);
      assertNotNull(Inter.mts);
      assertNotNull(Inter.mcm);
      Vector<String> ports = Gui.get(lkmt, "supportedPorts");
      assertTrue(ports.toString(), ports.contains("/dev/ttyACM90"));
      Vector<?> inputs = Gui.get(lkmt, "supportedTDLs");
      assertTrue(inputs.toString(), inputs.toString().contains("default"));
   }
}
