/*
 * Handles closing of the oscilloscope window: stops the loop of the registered Oszi1, hides and
 * disposes the window, updates the toolbar text and clears Inter.OsziFrame, exiting the program
 * only when exitSystem is true.
 */
package galnozo.fra.com;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class OsziWindowClosingAdapter extends WindowAdapter {
    private boolean exitSystem;
    public  OsziWindowClosingAdapter(boolean exitSystem) {
        this.exitSystem = exitSystem;
    }
    public  OsziWindowClosingAdapter() {
        this(false);
    }
    @Override
    public void windowClosing(WindowEvent event) {
        System.out.println("Schluss jetzt - Oszi Frame closing down business - Event is " + event);
        Inter.oszi.setRun (false);
        // raus aus dem windows-Baum, sonst kommen die nicht wieder!
        event.getWindow().setVisible(false);
        event.getWindow().dispose();
        Inter.lkmt.setOszi_tb_text (false);
	Inter.OsziFrame = null;
        System.out.println("Schluss jetzt - Oszi Frame has been gone away");
        // Oszi1 creates this adapter with false, so closing its window leaves the program running.
        if(exitSystem) {
            System.out.println("exitSystem is: " + exitSystem + " Das war's jetzt!");
            System.exit(0);
        }
    }
}
