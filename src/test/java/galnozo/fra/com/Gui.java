package galnozo.fra.com;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import static org.junit.Assert.assertTrue;

/**
 * Test helper: starts the program as main does and reaches into its windows.
 */
class Gui {

   /** Starts the program through MainFrame.main with no settings file and waits for its window. */
   static MainFrame start() throws Exception {
      return start(null);
   }

   /** The same, with a settings file that holds ini, when ini is not null. */
   static MainFrame start(String ini) throws Exception {
      // The whole settings folder is removed first. Each start then begins from defaults, and no
      // stored settings from an earlier start carry over.
      File folder = new File(System.getProperty("user.home"), ".xx0xxx");
      deleteAll(folder);
      if (ini != null) {
         folder.mkdirs();
         java.nio.file.Files.write(new File(folder, "lkmt_prop.ini").toPath(), ini.getBytes());
      }
      // Cleared before main so that the wait below finds the new window and not one left by an
      // earlier start.
      Inter.lkmt = null;
      MainFrame.main(new String[0]);
      waitFor(() -> Inter.lkmt != null && Inter.lkmt.isShowing(), 20000);
      return Inter.lkmt;
   }

   /**
    * Deletes children before their folder, because File.delete fails on a folder that still has
    * entries. listFiles returns null for a missing file or a plain file.
    */
   static void deleteAll(File f) {
      File[] children = f.listFiles();
      if (children != null) {
         for (File c : children) {
            deleteAll(c);
         }
      }
      f.delete();
   }

   /** A field of o (or of its class when o is a Class), private ones included. */
   @SuppressWarnings("unchecked")
   static <T> T get(Object o, String name) {
      Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass();
      try {
         Field f = c.getDeclaredField(name);
         f.setAccessible(true);
         // A static field is read with a null receiver.
         return (T) f.get(o instanceof Class ? null : o);
      } catch (ReflectiveOperationException e) {
         throw new IllegalStateException(e);
      }
   }

   static void edt(Runnable r) throws Exception {
      // Returns only after r has run on the event thread, so the caller can check its effects at
      // once. It must not be called from the event thread itself.
      SwingUtilities.invokeAndWait(r);
   }

   static void spin(Object frame, String spinner, Object value) throws Exception {
      javax.swing.JSpinner s = get(frame, spinner);
      edt(() -> s.setValue(value));
   }

   static void click(Object o, String button) throws Exception {
      AbstractButton b = get(o, button);
      edt(() -> b.doClick());
   }

   static String text(Object o, String component) {
      return ((javax.swing.text.JTextComponent) get(o, component)).getText();
   }

   /** Sets the text line and takes it over as Enter does. */
   static void enter(MainFrame lkmt, String line) throws Exception {
      javax.swing.JTextField tf = get(lkmt, "input_char_to_send_tf");
      edt(() -> {
         tf.setText(line);
         tf.postActionEvent();
      });
   }

   static void waitFor(BooleanSupplier condition, long ms) throws Exception {
      long end = System.currentTimeMillis() + ms;
      while (!condition.getAsBoolean()) {
         // The condition is checked at least once, even with ms of zero. The test fails after ms
         // milliseconds.
         assertTrue("timed out", System.currentTimeMillis() < end);
         Thread.sleep(20);
      }
   }
}
