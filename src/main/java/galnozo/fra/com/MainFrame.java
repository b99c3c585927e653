/*
 * Builds a Morse practice program's main Swing window and wires its controls to workers reached
 * through the static Inter class. Spinners, radio buttons and toggles hand speed, tone, volume,
 * stroke shape and text to Inter.mg, and the Play and Text Repeat toggles call setRun(true) only
 * after Morse_gen_init has copied the spinner and radio settings. Mouse presses on a pad panel and
 * serial line changes call setOn on a KeySndGen and queue timed on/off records in
 * mess_mta_to_oszi. The constructor starts the workers before presetting controls, and prop_load,
 * run last, restores what prop_store saved in a properties file under the home folder.
 */
package galnozo.fra.com;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.TargetDataLine;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.LayoutStyle;
import javax.swing.LookAndFeel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import jssc.SerialNativeInterface;
import jssc.SerialPort;
import jssc.SerialPortEvent;
import jssc.SerialPortEventListener;
import jssc.SerialPortList;

/**
 * The constructor stores the instance in Inter.lkmt, so code that reaches the frame through Inter
 * sees the last one built, while the static borders, colours and the mess_mta_to_oszi queue are
 * shared by all instances.
 */
public class MainFrame extends JFrame {

   /*======================================================================================*
    
   Var.: Hilfsvariablen zur Übernahme der vorhandenen COM-Ports, Look and Feels und Sound-Eingaenge
    
    *======================================================================================*/
   Vector<String> supportedPorts = new Vector<String>();
   /**
    * Look and feels that report themselves supported, filled by av_laf_read after initComponents
    * has built laf_jcb's model on this vector; the constructor picks one of them from here.
    */
   Vector<SupportedLaF> supportedLaFs = new Vector<SupportedLaF>();
   /**
    * Input mixers found by av_sound_input, which clears and refills this vector each time it runs,
    * including every time Sound Input is switched on.
    */
   Vector<SupportedTDL> supportedTDLs = new Vector<SupportedTDL>();
   /**
    * Look and feel chosen by the constructor's search; after a loop with no match it holds the
    * last element visited.
    */
   SupportedLaF slaf;
   boolean winos = false;
   /**
    * Result of the last name test in the look and feel search; true means the loop stopped on a
    * match.
    */
   boolean laf_found = false;
   /**
    * KeySndGen whose setOn is called by both Mota_lis and SP_Reader, so mouse pad and serial line
    * events key the same object.
    */
   private KeySndGen mts;

   /**
    * Text for the next run, rebuilt by the handlers as a trimmed copy of the input field or of
    * fcts; an empty buffer means there is nothing to send.
    */
   StringBuffer cts;
   int nr_of_chars = 1;	  // User Anzahl nr_of_chars Gruppen of group_len zufaellige Buchstaben
   /**
    * File picked in the chooser; only its path is used afterwards.
    */
   File send_file = null;
   /**
    * Path of the loaded text file; an empty string means no file, and prop_store saves it under
    * the key File.
    */
   String send_file_path = "";
   /**
    * Whole content of the loaded file, each line followed by the platform line separator; empty
    * when no file is loaded or reading failed.
    */
   String fcts = "";
   /**
    * Stays empty until the constructor sets it just before prop_load, which lets
    * input_char_to_send_tfActionPerformed skip prop_store while the frame is still being built.
    */
   String propFolderPath = "";	//location of lkmt_prop.ini
   String propFileName = "";
   /**
    * Set true only when prop_load reaches its end; the constructor prints it.
    */
   private boolean ini_load_ok = false;
   Properties prop1;
   /**
    * Holds the Oszi1 created by start_oszi; reactivate_oszi needs it non-null before acting on a
    * window that is already visible.
    */
   private Oszi1 o1;
   /**
    * Serial port name taken from com_port_jcb or updatePortSettings; open_port_jtbActionPerformed
    * opens this name, and prop_store saves it while the port is open.
    */
   private String portName;

   /**
    * Serial parameters handed to setParams when the port opens; updatePortSettings can replace all
    * four.
    */
   private int baudRate = 57600;
   private int dataBits = 8;
   private int stopBits = 1;
   private int parity = 0;
   private SerialPort serialPort;
   static final String NEWLINE = System.getProperty("line.separator");
   /**
    * Last mouse pad time stamp in microseconds; SP_Reader uses its own local variable instead of
    * this field.
    */
   long mks_curr = 0;
   /**
    * Parsed once when the class loads, e.g. 1.8 from 1.8.0_202; the constructor only warns below
    * 1.6.
    */
   public static double JAVA_VERSION = getVersion();
   // for converting mute button to text and back and starting/strpping text repeat and loop 
   private String listen_cts_to_save = "";
   /**
    * Last text started by Text Repeat, restored into the field by the same rule as
    * listen_cts_to_save.
    */
   private String text_to_save = "";
   /**
    * Random flag of Inter.mg saved when Text Repeat starts, because that run forces
    * setRandom(false); Reset_pbs sets it back.
    */
   private boolean random_save = true;
   /**
    * Run in progress: "none", "play" or "tr"; prepare_to_stop and Reset_pbs choose which button to
    * change from it.
    */
   private String currently_playing = "none";
   /**
    * Mode being started, "play" or "tr", set before check_and_wait_for_clean_stop so that helper
    * stops only the other mode.
    */
   private String order_to_play = "none";     // fuer MorseSynch
   private String previously_played = "none";
   /**
    * Which mode last put its text into the input field: "not_active" after a plain Enter, "init"
    * after construction, or "play"/"tr"; a start restores its own saved text unless this already
    * names that mode or is "not_active".
    */
   private String input_char_changed = "not_active";
   /**
    * Whether Loop was on when Play started; Play switches Loop off for its run, and toggling Play
    * off or Reset_pbs turns it back on.
    */
   private boolean save_loop_status = false;
   /**
    * Whether file mode was selected when Text Repeat started; that run switches to groups of 5 and
    * Reset_pbs clicks file mode back.
    */
   private boolean save_file_status = false;

   /**
    * GimmeTDL that opened the current sound input line; the same object is stored in Inter.gtdl.
    */
   private GimmeTDL gtdl;
   /**
    * Audio input line opened by Sound Input On and closed by Sound Input Off.
    */
   private TargetDataLine tdl;
   /**
    * Mixer name of the entry last selected in sound_input_jcb.
    */
   String selected_sound_item;
   Inter inter = new Inter();

   /*======================================================================================*
    *  Begin Constructor MainFrame
    *======================================================================================*/
   public MainFrame() {
      // Order matters here: controls are built first, workers are created and started next, the
      // presets then fire spinner listeners that call into Inter.mg, and prop_load runs only after
      // ports, looks and sound inputs are listed, because it selects and clicks those controls.
      String errmess;

      System.out.println("LKMT  : Constructor");
      setTitle("XX0XXX DC Listen and Key Morse Trainer 0.98A");
      // Stored before initComponents so the frame is reachable through Inter while controls are
      // created and while the workers started below run.
      Inter.lkmt = this;
      initComponents();
      // These strings are read only for the console messages of the two checks below.
      String java_ver = System.getProperty("java.version").trim();
      String java_rt_ver = System.getProperty("java.runtime.version").trim();
      String java_vm_ver = System.getProperty("java.vm.version").trim();
      String java_vm_vendor = System.getProperty("java.vm.vendor").trim();
      String java_vm_name = System.getProperty("java.vm.name").trim();

      /* Test und Warnung ob falsche Java Version
       */
      if (JAVA_VERSION < 1.6) {
         errmess = "LKMT  : Java version potentially to old, found to " + JAVA_VERSION + ", Pls go for at least 1.6";
         System.out.println(errmess);
         System.out.println("LKMT  : Versions " + java_ver + " / " + java_rt_ver + " / : " + JAVA_VERSION);
         System.out.println("LKMT  : VM       " + java_vm_ver + " / " + java_vm_vendor + " / " + java_vm_name);
         // 0x10 equals 16, the alarm category of setStatusTf, so the label turns opaque with a
         // light blue background.
         setStatusTf(errmess, 0x10);
      }
      // Case-insensitive test on the vendor property; a vendor string without ORACLE only produces
      // a warning and construction goes on.
      if (!java_vm_vendor.toUpperCase().contains("ORACLE")) {
         errmess = "LKMT  : Java Vendor potentially wrong, found to " + java_vm_vendor + ", pls go for Oracle Java";
         System.out.println(errmess);
         System.out.println("LKMT  : Versions " + java_ver + " / " + java_rt_ver + " / : " + JAVA_VERSION);
         System.out.println("LKMT  : VM       " + java_vm_ver + " / " + java_vm_vendor + " / " + java_vm_name);
         setStatusTf(errmess, 0x10);
      }


      /* Start of Morse Sign speaker thread
       *
       */
      new MorseSignSndGen();
      // setRun(false) comes before execute so the worker starts idle; Play and Text Repeat later
      // call setRun(true).
      Inter.mg.setRun(false);        //   preset
      Inter.mg.execute();
      // The mts field keeps this KeySndGen for Mota_lis and SP_Reader, while the worker started
      // next is reached through Inter.mts.
      mts = new KeySndGen();
      Inter.mts.execute();

      // The new MorseCharMon is not stored here; the worker is started through Inter.mcm.
      new MorseCharMon();

      Inter.mcm.execute();
      // The presets below go through the spinner models, which fire their change listeners only
      // when the value differs: wpm_sp moves from the model's 20 to 12 and reaches
      // Inter.mg.setWpm, while vol_listen_sp already holds 30 and fires nothing. Morse_gen_init
      // copies every value again before each run.
      gr_of5_jrb.setSelected(true);
      nr_of_chars_sp.setValue(100);
      wpm_sp.setValue(12);
      farn_sp.setValue(1.0F);
      Inter.mg.getEff_wpm_char();
      freq_listen_sp.setValue(600);
      vol_listen_sp.setValue(30);
      freq_key_sp.setValue(400);
      vol_key_sp.setValue(25);
      // setSelected does not fire the radio's ActionListener, so middle_rbActionPerformed does not
      // run now; Morse_gen_init reads the selection when a run starts.
      middle_rb.setSelected(true);
      // Posting the action event runs input_char_to_send_tfActionPerformed at once, handing "m" to
      // Inter.mg; its prop_store is skipped because propFolderPath is still empty.
      input_char_to_send_tf.setText("m");
      input_char_to_send_tf.requestFocus();
      input_char_to_send_tf.postActionEvent();
      // Marks the field as preset, so the first Play or Text Repeat start replaces it with the
      // text restored by prop_load, if one was saved.
      input_char_changed = "init";
      play_jtb.setFont(new Font("SansSerif", 1, 14));
      play_jtb.setForeground(new Color(50, 155, 50));

      oszi_jtb.setFont(new Font("SansSerif", 1, 14));
      oszi_jtb.setForeground(new Color(50, 155, 50));

      text_repeat_jtb.setFont(new Font("SansSerif", 1, 14));
      text_repeat_jtb.setForeground(new Color(50, 155, 50));
      // doClick toggles Loop on and runs loop_jtbActionPerformed, setting Inter.mg_loop_anz to
      // 9999; prop_load may toggle it off again from loop_status.
      loop_jtb.doClick(10);
      setStatusTf(" ", 0);
      setLocation(5, 28);

      /*======================================================================================*
       *       DSR, CTS, RLSD, RING	all disabled
       *======================================================================================*/
      enablePortControls(false);
      // When ports exist, selecting the first one fires com_port_jcbActionPerformed, which sets
      // portName; with none, supportedPorts holds only "none" and the port controls stay disabled.
      if (av_port_read() == true) {

         com_port_jcb.setSelectedItem(supportedPorts.firstElement());
         com_port_jcb.setEnabled(true);
         open_port_jtb.setEnabled(true);

      } else {
         com_port_jcb.setEnabled(false);
         open_port_jtb.setEnabled(false);
      }
      // Selecting an entry fires laf_jcbActionPerformed, so this installs the first supported look
      // and feel; the search further down may replace it.
      if (av_laf_read() == true) {

         laf_jcb.setSelectedItem(supportedLaFs.firstElement());
         laf_jcb.setEnabled(true);

      } else {
         laf_jcb.setEnabled(false);
      }

      // Selecting the first mixer fires sound_input_jcbActionPerformed and sets
      // selected_sound_item; no line is opened until Sound Input On is clicked.
      if (av_sound_input() == true) {
         sound_input_jcb.setSelectedItem(supportedTDLs.firstElement());
      } else {
         setStatusTf("LKMT  : No Input Sound line found (1)", 0x10);
      }
      // Mini DSO needs a running sound worker, so it is enabled only once a sound line opens.
      mini_dso_enable_jtb.setEnabled(false);

      // The settings file lives in a .xx0xxx folder under user.home, giving
      // <home>/.xx0xxx/lkmt_prop.ini.
      propFolderPath = System.getProperty("user.home") + System.getProperty("file.separator") + ".xx0xxx";
      propFileName = "lkmt_prop.ini";
      // prop_load clicks toggles and sets spinners, so every control and worker must already
      // exist; a missing or unreadable file leaves the presets above in place.
      prop_load();  //Inter y etc. muss vorliegen	

      System.out.println("LKMT  : Ini Load: " + ini_load_ok);
      // Inter.oszi_was_on is set by prop_load when the saved oszi value was "visible"; the click
      // opens the window again.
      if (Inter.oszi_was_on) {
         oszi_jtb.doClick();
      }
      // Pick a platform-like L&F: Windows on Windows, Nimbus elsewhere
      System.out.println("LKMT  : Os_Type = " + SerialNativeInterface.getOsType());
      // On Windows the first look and feel whose name contains "win" (any case) is chosen, and
      // elsewhere the one named exactly "Nimbus". If none matches, slaf is left on the last entry
      // of the list.
      if (SerialNativeInterface.getOsType() == SerialNativeInterface.OS_WINDOWS) {
         laf_found = false;
         for (Enumeration<SupportedLaF> e4 = supportedLaFs.elements() ; e4.hasMoreElements();) {
            slaf = e4.nextElement();
            // (?i).*win.* matches names such as Windows and Windows Classic in any case; the first
            // match in install order wins.
            laf_found = slaf.name.matches("(?i).*win.*");
            if (laf_found == true) {
               break;
            }

         }

      } else {
         for (Enumeration<SupportedLaF> e4 = supportedLaFs.elements() ; e4.hasMoreElements();) {
            slaf = e4.nextElement();
            // matches requires the whole name to equal Nimbus, unlike the substring test used on
            // Windows.
            laf_found = (slaf.name.matches("Nimbus"));
            if (laf_found == true) {
               break;
            }

         }
      }
      if (slaf == null) {
         slaf = supportedLaFs.firstElement();
      }
      // Selecting the entry fires laf_jcbActionPerformed, which installs the look and feel and
      // refreshes the component tree.
      laf_jcb.setSelectedItem(slaf);
      // The oscilloscope window exists here only if it was reopened above, and it then follows the
      // new look and feel.
      if (Inter.OsziFrame != null) {
         Inter.OsziFrame.setLaf();
      }
      // The pad listener is added after prop_load, so no mouse keying can happen while settings
      // are being restored.
      mota_jpl.addMouseListener(new Mota_lis());
      // Replaces the plain titled border from initComponents with the idle border.
      mota_jpl.setBorder(mtoff);
      status_jlbl.setBorder(lowerbevel);
      System.out.println("LKMT  : Constructor finished");
   }

   public static void main(String[] args) {
      // Building and showing the frame inside invokeLater keeps all this Swing work on the event
      // dispatch thread.
      SwingUtilities.invokeLater(() -> new MainFrame().setVisible(true));
   }

   /* *******************************************************************************************************************
        						Some Border Definitions
     
      Colors: to status_jlbl
       green              blue = border
       bright green           = BG  Active
      
       Light Red                    Loss of Comm Port
       Darker Read           Red = Border
    ******************************************************************************************************************** */
   static Border borderStatusComOn = BorderFactory.createLineBorder(new Color(96, 168, 74)); //Mid Green
   /**
    * Border and background pairs for the CTS, DSR, DCD and RING labels: the On pair marks an
    * active line, the Off pair an inactive one.
    */
   static Border borderStatusComOff = BorderFactory.createLineBorder(new Color(234, 90, 94));   //Mid Red

   static Color colorStatusComOnBG = new Color(218, 247, 189);  //Light Green
   static Color colorStatusComOffBG = new Color(255, 180, 180);	//Light Darkish Red

   static Border borderStatusMsgOn = BorderFactory.createLineBorder(new Color(96, 168, 74)); //Mid Green
   /**
    * setStatusTf sets this background for categories 16 and 0; it only shows for 16, since
    * category 0 makes the label non-opaque and Swing then paints no background.
    */
   static Color colorStatusMsgOnBG = new Color(177, 204, 250);   //Lightish Blue
   /**
    * Pair for info messages; setStatusTf uses the background for category 4.
    */
   static Border borderStatusMsgInfo = BorderFactory.createLineBorder(new Color(0, 240, 60));
   static Color colorStatusMsgInfoBG = new Color(0, 180, 40);	//Darkish Green

   /**
    * Lowered bevel given to status_jlbl at the end of the constructor.
    */
   static Border lowerbevel = BorderFactory.createLoweredBevelBorder();
   /**
    * Pad border while the pointer is outside; mouseExited sets it.
    */
   static Border mtoff = BorderFactory.createTitledBorder(null, "Move the mouse in here to morse code with mouse buttons or enter", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
           new Font("SansSerif", 0, 12), new Color(100, 100, 100));
   /**
    * Pad border while a mouse button is held down on the pad.
    */
   static Border mton = BorderFactory.createTitledBorder(null, "ON", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
           new Font("SansSerif", 1, 14), new Color(50, 155, 50));
   /**
    * Pad border while the pointer is inside with no button held.
    */
   static Border mtact = BorderFactory.createTitledBorder(null, "Morse Pad activated", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
           new Font("SansSerif", 0, 12), new Color(200, 0, 0));

   /**
    * Makes mota_jpl act as a key: a button press calls mts.setOn(true) and a release setOn(false),
    * each queued in mess_mta_to_oszi with a microsecond stamp, while entering and leaving move
    * focus between the pad and the input field.
    */
   private class Mota_lis implements MouseListener {

      @Override
      public void mousePressed(MouseEvent e) {
         mts.setOn(true);
         // nanoTime divided by 1000 gives microseconds on a monotonic clock, e.g. 5000000000 ns
         // becomes 5000000; the record spans from this stamp to the stamp plus Inter.l_dit_mks.
         mks_curr = System.nanoTime() / 1000;
         // add on the unbounded LinkedBlockingQueue never blocks, so the Swing thread never waits
         // here.
         mess_mta_to_oszi.add(new Mta_to_oszi(mks_curr, mks_curr + Inter.l_dit_mks, true));
         mota_jpl.setBorder(mton);
      }

      @Override
      public void mouseReleased(MouseEvent e) {
         mts.setOn(false);
         mks_curr = System.nanoTime() / 1000;
         // The release record uses the same span rule with false as its key state.
         mess_mta_to_oszi.add(new Mta_to_oszi(mks_curr, mks_curr + Inter.l_dit_mks, false));
         mota_jpl.setBorder(mtact);
      }

      @Override
      public void mouseEntered(MouseEvent e) {
         // Raises the window: switching always-on-top on and straight off brings it above other
         // windows without leaving it pinned, and focus is then placed on the pad.
         mota_jpl.requestFocusInWindow();
         MainFrame.super.toFront();
         MainFrame.super.requestFocus();
         MainFrame.super.setAlwaysOnTop(true);
         MainFrame.super.setAlwaysOnTop(false);
         mota_jpl.requestFocusInWindow();
         mota_jpl.setBorder(mtact);
         mouse_in = true;
      }

      @Override
      public void mouseExited(MouseEvent e) {
         // Leaving the pad gives focus back to the input field and resets the pad's border and
         // background to the idle look.
         input_char_to_send_tf.requestFocusInWindow();
         mota_jpl.setBorder(mtoff);
         mota_jpl.setBackground(play_panel.getBackground());
         input_char_to_send_tf.requestFocusInWindow();
         mouse_in = false;
      }

      /**
       * Clicks are ignored; press and release already produce the on and off records.
       */
      @Override
      public void mouseClicked(MouseEvent e) {
      }

      /**
       * Appends e.g. "Pressed detected on javax.swing.JPanel." followed by a line separator to
       * chars_done_jtar.
       */
      void saySomething(String eventDescription, MouseEvent e) {
         chars_done_jtar.append(
                 eventDescription + " detected on "
                 + e.getComponent().getClass().getName()
                 + "." + NEWLINE);
      }
   }

   /**
    * True while the pointer is over the pad, set by Mota_lis on enter and exit.
    */
   public boolean mouse_in = false;
   private JButton add_alpha_okb;
   private JButton add_num_okb;
   private JButton add_op_okb;
   /**
    * Read-only history area; each run clears it when it starts and setChars_done_jtar appends to
    * it.
    */
   private JTextArea chars_done_jtar;
   private JScrollPane chars_done_spa;
   private JButton clear_okb;
   private JComboBox com_port_jcb;
   private JToggleButton dtr_jtb;
   private JLabel eff_wpm_lbl;
   private JLabel farn_jlbl;
   private JSpinner farn_sp;
   private JMenuItem file_exit_mi;
   private JRadioButton file_jrb;
   private JLabel file_lbl;
   private JMenu file_menu;
   private JMenuItem file_open_mi;
   private JSpinner freq_key_sp;
   private JLabel freq_label;
   private JSpinner freq_listen_sp;
   private JRadioButton gr_of5_jrb;
   private JRadioButton harsch_rb;
   private JMenuItem about_jm;
   private JMenu help_menu;
   /**
    * Holds the characters or text to send; Enter, the Add buttons and the constructor preset all
    * pass its trimmed content to Inter.mg through input_char_to_send_tfActionPerformed.
    */
   private JTextField input_char_to_send_tf;
   private JPanel interf_pane;
   private JLabel jLabelCTS;
   private JLabel jLabelDSR;
   private JLabel jLabelRING;
   private JLabel jLabelRLSD;
   private JMenuBar jMenuBar1;
   private JPanel jPanel1;
   private JPopupMenu.Separator jSeparator1;
   private JLabel key_jlbl;
   private ButtonGroup key_stroke_bg;
   private JLayeredPane key_training_pane;
   /**
    * Protected and filled from supportedLaFs; selecting an entry installs that look and feel.
    */
   protected JComboBox laf_jcb;
   private JLabel listen_jlbl;
   private JToggleButton load_file_jtb;
   private JToggleButton loop_jtb;
   private JRadioButton middle_rb;
   /**
    * Public; enabled only while a sound input line is running, and its text, not its selection,
    * decides what a click does.
    */
   public JToggleButton mini_dso_enable_jtb;
   private JLayeredPane mode_pane;
   private JPanel mota_jpl;
   private JLayeredPane noise_pane;
   private JLabel nr_of_chars_jbl;
   private JSpinner nr_of_chars_sp;
   private JToggleButton open_port_jtb;
   private JToggleButton oszi_jtb;
   private JToggleButton play_jtb;
   private JPanel play_panel;
   private JToggleButton rts_jtb;
   private JRadioButton soft_rb;
   private JMenuItem help_jm;
   private JToggleButton sound_input_enable_jtb;
   private JComboBox sound_input_jcb;
   private JLayeredPane sound_input_jlpne;
   private ButtonGroup source_random_bg;
   private JLayeredPane spinner_pane;
   /**
    * Status line written by setStatusTf, which prefixes a space and sets its colours by category.
    */
   private JLabel status_jlbl;
   private JToggleButton text_repeat_jtb;
   private JRadioButton var_len_jrb;
   private JSpinner vol_key_sp;
   private JLabel vol_label;
   private JSpinner vol_listen_sp;
   private JLabel wpm_label;
   private JSpinner wpm_sp;

   // End of variables declaration
   private void initComponents() {

      // Creates every control, sets fonts, sizes, models and listeners, then lays them out with
      // GroupLayout or absolute bounds. The combo models are built on supportedPorts,
      // supportedTDLs and supportedLaFs while those vectors are still empty, and since listeners
      // are attached here, later setValue, setSelectedItem and doClick calls in the constructor
      // run the handlers.
      source_random_bg = new ButtonGroup();
      key_stroke_bg = new ButtonGroup();
      key_training_pane = new JLayeredPane();
      loop_jtb = new JToggleButton();
      text_repeat_jtb = new JToggleButton();
      mode_pane = new JLayeredPane();
      file_jrb = new JRadioButton();
      load_file_jtb = new JToggleButton();
      file_lbl = new JLabel();
      interf_pane = new JPanel();
      com_port_jcb = new JComboBox<String>();
      open_port_jtb = new JToggleButton();
      rts_jtb = new JToggleButton();
      dtr_jtb = new JToggleButton();
      jLabelCTS = new JLabel();
      jLabelDSR = new JLabel();
      jLabelRLSD = new JLabel();
      jLabelRING = new JLabel();
      chars_done_spa = new JScrollPane();
      chars_done_jtar = new JTextArea();
      play_panel = new JPanel();
      play_jtb = new JToggleButton();
      oszi_jtb = new JToggleButton();
      mota_jpl = new JPanel();
      spinner_pane = new JLayeredPane();
      nr_of_chars_jbl = new JLabel();
      nr_of_chars_sp = new JSpinner();
      wpm_label = new JLabel();
      vol_label = new JLabel();
      farn_jlbl = new JLabel();
      listen_jlbl = new JLabel();
      key_jlbl = new JLabel();
      farn_sp = new JSpinner();
      eff_wpm_lbl = new JLabel();
      wpm_sp = new JSpinner();
      vol_listen_sp = new JSpinner();
      vol_key_sp = new JSpinner();
      freq_label = new JLabel();
      freq_listen_sp = new JSpinner();
      freq_key_sp = new JSpinner();
      jPanel1 = new JPanel();
      add_alpha_okb = new JButton();
      add_num_okb = new JButton();
      add_op_okb = new JButton();
      clear_okb = new JButton();
      input_char_to_send_tf = new JTextField();
      gr_of5_jrb = new JRadioButton();
      var_len_jrb = new JRadioButton();
      noise_pane = new JLayeredPane();
      harsch_rb = new JRadioButton();
      middle_rb = new JRadioButton();
      soft_rb = new JRadioButton();
      sound_input_jlpne = new JLayeredPane();
      sound_input_enable_jtb = new JToggleButton();
      sound_input_jcb = new JComboBox<>();
      status_jlbl = new JLabel();
      laf_jcb = new JComboBox<>();
      mini_dso_enable_jtb = new JToggleButton();
      jMenuBar1 = new JMenuBar();
      file_menu = new JMenu();
      file_open_mi = new JMenuItem();
      jSeparator1 = new JPopupMenu.Separator();
      file_exit_mi = new JMenuItem();
      help_menu = new JMenu();
      help_jm = new JMenuItem();
      about_jm = new JMenuItem();
      // Closing the window exits the JVM, the same as File > Exit.
      setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      setFocusable(false);
      setFont(new Font("SansSerif", 0, 14));
      setForeground(Color.white);
      setMinimumSize(new Dimension(600, 500));
      // The zero size is replaced by pack at the end of this method.
      setSize(new Dimension(0, 0));
      key_training_pane.setBorder(BorderFactory.createTitledBorder(null, "Dedicated KeyTrainings", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
              new Font("SansSerif", 1, 12))
      );
      key_training_pane.setFocusable(false);
      key_training_pane.setFont(new Font("Tahoma", 0, 14));
      key_training_pane.setMinimumSize(new Dimension(65, 100));
      key_training_pane.setPreferredSize(new Dimension(130, 110));
      loop_jtb.setFont(new Font("SansSerif", 0, 14));
      loop_jtb.setText("Loop On");
      loop_jtb.setToolTipText("Text will we repeated until \"Text Repeat off\"");
      loop_jtb.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      loop_jtb.setMaximumSize(new Dimension(150, 30));
      loop_jtb.setMinimumSize(new Dimension(80, 20));
      loop_jtb.setPreferredSize(new Dimension(120, 25));
      loop_jtb.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            loop_jtbActionPerformed(evt);
         }
      }
      );
      // key_training_pane is a JLayeredPane without a layout manager, so each child is placed with
      // setBounds.
      key_training_pane.add(loop_jtb);
      loop_jtb.setBounds(60, 50, 120, 25);
      text_repeat_jtb.setFont(new Font("SansSerif", 0, 14));
      text_repeat_jtb.setText("Text Repeat");
      text_repeat_jtb.setMaximumSize(new Dimension(150, 30));
      text_repeat_jtb.setMinimumSize(new Dimension(80, 20));
      text_repeat_jtb.setPreferredSize(new Dimension(120, 25));
      text_repeat_jtb.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            text_repeat_jtbActionPerformed(evt);
         }
      }
      );
      key_training_pane.add(text_repeat_jtb);
      text_repeat_jtb.setBounds(60, 20, 120, 25);
      mode_pane.setBorder(BorderFactory.createTitledBorder(null, "", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
              new Font("SansSerif", 1, 14))
      );
      mode_pane.setFocusable(false);
      // file_jrb, gr_of5_jrb and var_len_jrb share source_random_bg, so at most one source is
      // selected at a time.
      source_random_bg.add(file_jrb);
      file_jrb.setFont(new Font("SansSerif", 0, 14));
      file_jrb.setText("Play File");
      file_jrb.setToolTipText("Plays text  from a file (Please load before selecting this option)");
      file_jrb.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            file_jrbActionPerformed(evt);
         }
      }
      );
      mode_pane.add(file_jrb);
      file_jrb.setBounds(10, 17, 80, 27);
      load_file_jtb.setFont(new Font("SansSerif", 0, 14));
      load_file_jtb.setText("Load File");
      // The handler deselects this toggle after the dialog, so it behaves like a push button.
      load_file_jtb.setActionCommand("LoadFile");
      load_file_jtb.setHorizontalTextPosition(SwingConstants.CENTER);
      load_file_jtb.setMaximumSize(new Dimension(200, 30));
      load_file_jtb.setMinimumSize(new Dimension(80, 20));
      load_file_jtb.setPreferredSize(new Dimension(105, 20));
      load_file_jtb.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            load_file_jtbActionPerformed(evt);
         }
      }
      );
      mode_pane.add(load_file_jtb);
      load_file_jtb.setBounds(120, 16, 105, 25);
      load_file_jtb.getAccessibleContext().setAccessibleName("LoadFile");
      file_lbl.setFont(new Font("SansSerif", 0, 14));
      file_lbl.setHorizontalAlignment(SwingConstants.LEFT);
      file_lbl.setText("File loaded: None ");
      file_lbl.setToolTipText("If you like a to train no random characters but some text, just load a .txt - file via menu and select \"Play File\"");
      file_lbl.setHorizontalTextPosition(SwingConstants.LEFT);
      file_lbl.setName("");
      mode_pane.add(file_lbl);
      file_lbl.setBounds(240, 13, 330, 30);
      interf_pane.setBorder(BorderFactory.createTitledBorder(null, "Interfaces", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
              new Font("SansSerif", 1, 12))
      );
      interf_pane.setDoubleBuffered(false);
      interf_pane.setFocusable(false);
      interf_pane.setFont(new Font("Tahoma", 0, 12));
      interf_pane.setMinimumSize(new Dimension(130, 225));
      interf_pane.setPreferredSize(new Dimension(130, 225));
      com_port_jcb.setFont(new Font("SansSerif", 0, 12));
      com_port_jcb.setMaximumRowCount(12);
      // Model built on supportedPorts while it is still empty; av_port_read fills the vector in
      // the constructor before the first port is selected.
      com_port_jcb.setModel(new DefaultComboBoxModel<String>(supportedPorts));
      com_port_jcb.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            com_port_jcbActionPerformed(evt);
         }
      }
      );
      open_port_jtb.setFont(new Font("SansSerif", 0, 12));
      open_port_jtb.setText("Open Port");
      open_port_jtb.setHorizontalTextPosition(SwingConstants.CENTER);
      open_port_jtb.setPreferredSize(new Dimension(80, 25));
      open_port_jtb.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            open_port_jtbActionPerformed(evt);
         }
      }
      );
      rts_jtb.setFont(new Font("SansSerif", 0, 12));
      rts_jtb.setText("RTS");
      rts_jtb.setPreferredSize(new Dimension(80, 30));
      rts_jtb.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            rts_jtbActionPerformed(evt);
         }
      }
      );
      dtr_jtb.setFont(new Font("SansSerif", 0, 12));
      dtr_jtb.setText("DTR");
      dtr_jtb.setPreferredSize(new Dimension(80, 30));
      dtr_jtb.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            dtr_jtbActionPerformed(evt);
         }
      }
      );
      jLabelCTS.setFont(new Font("Tahoma", 0, 12));
      jLabelCTS.setHorizontalAlignment(SwingConstants.CENTER);
      jLabelCTS.setText("CTS");
      jLabelCTS.setHorizontalTextPosition(SwingConstants.LEFT);
      jLabelDSR.setFont(new Font("Tahoma", 0, 12));
      jLabelDSR.setHorizontalAlignment(SwingConstants.CENTER);
      jLabelDSR.setText("DSR");
      jLabelDSR.setHorizontalTextPosition(SwingConstants.LEFT);
      jLabelRLSD.setFont(new Font("Tahoma", 0, 12));
      jLabelRLSD.setHorizontalAlignment(SwingConstants.CENTER);
      jLabelRLSD.setText("DCD");
      jLabelRLSD.setHorizontalTextPosition(SwingConstants.LEFT);
      jLabelRING.setFont(new Font("Tahoma", 0, 12));
      jLabelRING.setHorizontalAlignment(SwingConstants.CENTER);
      jLabelRING.setText("RING");
      jLabelRING.setHorizontalTextPosition(SwingConstants.LEFT);
      // GroupLayout places the port combo, the Open Port button, the four status labels in two
      // pairs and RTS/DTR stacked below.
      GroupLayout interf_paneLayout = new GroupLayout(interf_pane);
      interf_pane.setLayout(interf_paneLayout);
      interf_paneLayout.setHorizontalGroup(
              interf_paneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGroup(interf_paneLayout.createSequentialGroup()
              .addContainerGap()
              .addGroup(interf_paneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGroup(interf_paneLayout.createSequentialGroup()
              .addComponent(com_port_jcb, 0, -1, Short.MAX_VALUE)
              .addGap(13, 13, 13))
              .addGroup(interf_paneLayout.createSequentialGroup()
              .addGroup(interf_paneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(jLabelCTS, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
              .addComponent(jLabelRLSD, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addGroup(interf_paneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(jLabelRING, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
              .addComponent(jLabelDSR, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
              .addContainerGap())
              .addGroup(interf_paneLayout.createSequentialGroup()
              .addGroup(interf_paneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(rts_jtb, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
              .addComponent(dtr_jtb, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
              .addComponent(open_port_jtb, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE))
              .addGap(0, 0, Short.MAX_VALUE))))
      );
      interf_paneLayout.setVerticalGroup(
              interf_paneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGroup(GroupLayout.Alignment.TRAILING, interf_paneLayout.createSequentialGroup()
              .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(com_port_jcb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
              .addComponent(open_port_jtb, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
              .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
              .addGroup(interf_paneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(jLabelCTS, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
              .addComponent(jLabelDSR, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
              .addGroup(interf_paneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(jLabelRLSD, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
              .addComponent(jLabelRING, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
              .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
              .addComponent(rts_jtb, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
              .addComponent(dtr_jtb, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
              .addContainerGap())
      );
      open_port_jtb.getAccessibleContext().setAccessibleDescription("");
      // The history area cannot be edited or focused and wraps at whole words.
      chars_done_spa.setEnabled(false);
      chars_done_jtar.setEditable(false);
      chars_done_jtar.setColumns(50);
      chars_done_jtar.setFont(new Font("SansSerif", 0, 14));
      chars_done_jtar.setLineWrap(true);
      chars_done_jtar.setRows(5);
      chars_done_jtar.setWrapStyleWord(true);
      chars_done_jtar.setFocusable(false);
      chars_done_spa.setViewportView(chars_done_jtar);
      play_panel.setBorder(BorderFactory.createTitledBorder(""));
      play_panel.setFocusable(false);
      play_jtb.setFont(new Font("SansSerif", 0, 14));
      play_jtb.setForeground(new Color(50, 155, 50));
      play_jtb.setText("Play");
      play_jtb.setMaximumSize(new Dimension(110, 30));
      play_jtb.setMinimumSize(new Dimension(80, 20));
      play_jtb.setPreferredSize(new Dimension(100, 25));
      play_jtb.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            play_jtbActionPerformed(evt);
         }
      }
      );
      oszi_jtb.setFont(new Font("SansSerif", 0, 14));
      oszi_jtb.setForeground(new Color(50, 155, 50));
      oszi_jtb.setText("Oszi On");
      oszi_jtb.setMargin(new Insets(2, 2, 2, 2));
      oszi_jtb.setMaximumSize(new Dimension(110, 30));
      oszi_jtb.setMinimumSize(new Dimension(80, 20));
      oszi_jtb.setPreferredSize(new Dimension(100, 25));
      oszi_jtb.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            oszi_jtbActionPerformed(evt);
         }
      }
      );
      mota_jpl.setBorder(BorderFactory.createTitledBorder("Move mouse in here"));
      mota_jpl.setToolTipText("");
      mota_jpl.setMaximumSize(new Dimension(100, 200));
      mota_jpl.setMinimumSize(new Dimension(30, 30));
      // The pad layout holds only flexible gaps and no children, so the panel is just a surface
      // for mouse events.
      GroupLayout mota_jplLayout = new GroupLayout(mota_jpl);
      mota_jpl.setLayout(mota_jplLayout);
      mota_jplLayout.setHorizontalGroup(
              mota_jplLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGap(0, 0, Short.MAX_VALUE)
      );
      mota_jplLayout.setVerticalGroup(
              mota_jplLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGap(0, 0, Short.MAX_VALUE)
      );
      GroupLayout play_panelLayout = new GroupLayout(play_panel);
      play_panel.setLayout(play_panelLayout);
      play_panelLayout.setHorizontalGroup(
              play_panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGroup(play_panelLayout.createSequentialGroup()
              .addContainerGap()
              .addGroup(play_panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(play_jtb, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
              .addComponent(oszi_jtb, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
              .addGap(18, 18, 18)
              .addComponent(mota_jpl, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addContainerGap())
      );
      play_panelLayout.setVerticalGroup(
              play_panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGroup(play_panelLayout.createSequentialGroup()
              .addContainerGap()
              .addComponent(play_jtb, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
              .addComponent(oszi_jtb, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
              .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
              .addComponent(mota_jpl, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      );
      spinner_pane.setBorder(BorderFactory.createTitledBorder(null, "Signs", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
              new Font("SansSerif", 1, 12))
      );
      spinner_pane.setAutoscrolls(true);
      spinner_pane.setFocusable(false);
      spinner_pane.setFont(new Font("Tahoma", 0, 14));
      spinner_pane.setMinimumSize(new Dimension(140, 230));
      spinner_pane.setOpaque(true);
      spinner_pane.setPreferredSize(new Dimension(150, 234));
      nr_of_chars_jbl.setFont(new Font("SansSerif", 0, 12));
      nr_of_chars_jbl.setText("NrOfChars");
      spinner_pane.add(nr_of_chars_jbl);
      nr_of_chars_jbl.setBounds(10, 20, 60, 30);
      nr_of_chars_sp.setFont(new Font("SansSerif", 0, 14));
      // Model starts at 20 with range 1 to 1000 and step 1; the constructor presets 100.
      nr_of_chars_sp.setModel(new SpinnerNumberModel(20, 1, 1000, 1));
      nr_of_chars_sp.setToolTipText("Number of Groups for your training ");
      nr_of_chars_sp.setAutoscrolls(true);
      nr_of_chars_sp.setBorder(BorderFactory.createBevelBorder(1));
      nr_of_chars_sp.setEditor(new JSpinner.NumberEditor(nr_of_chars_sp, ""));
      nr_of_chars_sp.addChangeListener(new ChangeListener() {
         @Override
         public void stateChanged(ChangeEvent evt) {
            nr_of_chars_spStateChanged(evt);
         }
      }
      );
      spinner_pane.add(nr_of_chars_sp);
      nr_of_chars_sp.setBounds(70, 20, 50, 30);
      wpm_label.setFont(new Font("SansSerif", 0, 12));
      wpm_label.setText("WpM");
      wpm_label.setToolTipText("Character Speed");
      spinner_pane.add(wpm_label);
      wpm_label.setBounds(10, 60, 50, 20);
      vol_label.setFont(new Font("SansSerif", 0, 12));
      vol_label.setText("Vol.");
      spinner_pane.add(vol_label);
      vol_label.setBounds(10, 155, 30, 20);
      farn_jlbl.setFont(new Font("SansSerif", 0, 12));
      farn_jlbl.setText("Farnsw.");
      farn_jlbl.setToolTipText("Farnsworth Factor - Extends the interval between the characters");
      spinner_pane.add(farn_jlbl);
      farn_jlbl.setBounds(10, 100, 50, 20);
      listen_jlbl.setFont(new Font("SansSerif", 0, 12));
      listen_jlbl.setText("Listen");
      listen_jlbl.setToolTipText("Below are the settings for the listen training sound");
      spinner_pane.add(listen_jlbl);
      listen_jlbl.setBounds(45, 130, 34, 20);
      listen_jlbl.getAccessibleContext().setAccessibleName("Listen_Settings");

      key_jlbl.setFont(new Font("SansSerif", 0, 12));
      key_jlbl.setText("Key");
      key_jlbl.setToolTipText("Below are the settings for the key sound");
      spinner_pane.add(key_jlbl);
      key_jlbl.setBounds(100, 130, 30, 20);
      key_jlbl.getAccessibleContext().setAccessibleName("Key_Settings");

      farn_sp.setFont(new Font("SansSerif", 0, 14));
      // Float model from 1.0 to 4.0 in steps of 0.1, which is why the handlers cast its value to
      // Float and prop_load parses it with Float.parseFloat.
      farn_sp.setModel(new SpinnerNumberModel(Float.valueOf(1.0f), Float.valueOf(1.0f), Float.valueOf(4.0f), Float.valueOf(0.1f)));
      farn_sp.setToolTipText("Increases the break between signs and words: 2, e.g., doubles the time of the break ");
      farn_sp.setAutoscrolls(true);
      farn_sp.setMinimumSize(new Dimension(34, 24));
      farn_sp.setPreferredSize(new Dimension(34, 24));
      farn_sp.addChangeListener(new ChangeListener() {
         @Override
         public void stateChanged(ChangeEvent evt) {
            farn_spStateChanged(evt);
         }
      }
      );
      spinner_pane.add(farn_sp);
      farn_sp.setBounds(70, 100, 50, 30);
      farn_sp.getAccessibleContext().setAccessibleName("");
      eff_wpm_lbl.setFont(new Font("SansSerif", 0, 14));
      eff_wpm_lbl.setHorizontalAlignment(SwingConstants.RIGHT);
      eff_wpm_lbl.setText(" ");
      eff_wpm_lbl.setToolTipText("Effektive Speed after applying Farnsworth settings");
      spinner_pane.add(eff_wpm_lbl);
      eff_wpm_lbl.setBounds(110, 60, 40, 30);
      wpm_sp.setFont(new Font("SansSerif", 0, 14));
      // Integer model from 5 to 50, starting at 20; the constructor presets 12.
      wpm_sp.setModel(new SpinnerNumberModel(20, 5, 50, 1));
      wpm_sp.setToolTipText("Words per Minute if Farnsworth =  1");
      wpm_sp.setMinimumSize(new Dimension(34, 24));
      wpm_sp.setPreferredSize(new Dimension(50, 30));
      wpm_sp.addChangeListener(new ChangeListener() {
         @Override
         public void stateChanged(ChangeEvent evt) {
            wpm_spStateChanged(evt);
         }
      }
      );
      spinner_pane.add(wpm_sp);
      wpm_sp.setBounds(70, 60, 50, 30);
      vol_listen_sp.setFont(new Font("SansSerif", 0, 14));
      // Volume range 0 to 128 for both listen and key; the tooltip gives 0 as silent.
      vol_listen_sp.setModel(new SpinnerNumberModel(30, 0, 128, 1));
      vol_listen_sp.setToolTipText("0 stands for no sound, 128 for max of it");
      vol_listen_sp.setMinimumSize(new Dimension(34, 24));
      vol_listen_sp.setName("");
      vol_listen_sp.setPreferredSize(new Dimension(34, 24));
      vol_listen_sp.addChangeListener(new ChangeListener() {
         @Override
         public void stateChanged(ChangeEvent evt) {
            vol_listen_spStateChanged(evt);
         }
      }
      );
      spinner_pane.add(vol_listen_sp);
      vol_listen_sp.setBounds(40, 150, 50, 30);
      vol_key_sp.setFont(new Font("SansSerif", 0, 14));
      vol_key_sp.setModel(new SpinnerNumberModel(30, 0, 128, 1));
      vol_key_sp.setToolTipText("0 stands for no sound, 128 for max of it");
      vol_key_sp.setMinimumSize(new Dimension(34, 24));
      vol_key_sp.setName("");
      vol_key_sp.setPreferredSize(new Dimension(34, 24));
      vol_key_sp.addChangeListener(new ChangeListener() {
         @Override
         public void stateChanged(ChangeEvent evt) {
            vol_key_spStateChanged(evt);
         }
      }
      );
      spinner_pane.add(vol_key_sp);
      vol_key_sp.setBounds(95, 150, 50, 30);
      freq_label.setFont(new Font("SansSerif", 0, 12));
      freq_label.setText("Freq.");
      spinner_pane.add(freq_label);
      freq_label.setBounds(10, 195, 30, 16);
      freq_listen_sp.setFont(new Font("SansSerif", 0, 14));
      // Frequency range 50 to 10000 with start 800; the constructor presets 600 here and 400 for
      // the key tone.
      freq_listen_sp.setModel(new SpinnerNumberModel(800, 50, 10000, 1));
      freq_listen_sp.setToolTipText("Frequency of sound of the characters");
      freq_listen_sp.setMinimumSize(new Dimension(50, 30));
      freq_listen_sp.setPreferredSize(new Dimension(50, 30));
      freq_listen_sp.addChangeListener(new ChangeListener() {
         @Override
         public void stateChanged(ChangeEvent evt) {
            freq_listen_spStateChanged(evt);
         }
      }
      );
      spinner_pane.add(freq_listen_sp);
      freq_listen_sp.setBounds(40, 190, 50, 30);
      freq_key_sp.setFont(new Font("SansSerif", 0, 14));
      freq_key_sp.setModel(new SpinnerNumberModel(600, 50, 10000, 1));
      freq_key_sp.setToolTipText("Frequency of sound of the characters");
      freq_key_sp.setMinimumSize(new Dimension(50, 30));
      freq_key_sp.setPreferredSize(new Dimension(50, 30));
      freq_key_sp.addChangeListener(new ChangeListener() {
         @Override
         public void stateChanged(ChangeEvent evt) {
            freq_key_spStateChanged(evt);
         }
      }
      );
      spinner_pane.add(freq_key_sp);
      freq_key_sp.setBounds(95, 190, 50, 30);
      freq_key_sp.getAccessibleContext().setAccessibleDescription("Frequency of sound of the keyed in characters");
      jPanel1.setBorder(BorderFactory.createTitledBorder(""));
      add_alpha_okb.setFont(new Font("SansSerif", 0, 12));
      add_alpha_okb.setText("AddAlpha");
      add_alpha_okb.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            add_alpha_okbActionPerformed(evt);
         }
      }
      );
      add_num_okb.setFont(new Font("SansSerif", 0, 12));
      add_num_okb.setText("Add Numeric");
      add_num_okb.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            add_num_okbActionPerformed(evt);
         }
      }
      );
      add_op_okb.setFont(new Font("SansSerif", 0, 12));
      add_op_okb.setText("AddOperating");
      add_op_okb.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            add_op_okbActionPerformed(evt);
         }
      }
      );
      clear_okb.setFont(new Font("SansSerif", 0, 12));
      clear_okb.setText("Clear");
      clear_okb.setToolTipText("To clear input area");
      clear_okb.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            clear_okbActionPerformed(evt);
         }
      }
      );
      input_char_to_send_tf.setFont(new Font("SansSerif", 0, 14));
      input_char_to_send_tf.setToolTipText("Enter the characters to train here and <enter>");
      input_char_to_send_tf.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            input_char_to_send_tfActionPerformed(evt);
         }
      }
      );
      source_random_bg.add(gr_of5_jrb);
      gr_of5_jrb.setFont(new Font("SansSerif", 0, 14));
      gr_of5_jrb.setText("Groups of 5");
      gr_of5_jrb.setToolTipText("Generates randomly selected characters in groups of 5");
      gr_of5_jrb.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            gr_of5_jrbActionPerformed(evt);
         }
      }
      );
      source_random_bg.add(var_len_jrb);
      var_len_jrb.setFont(new Font("SansSerif", 0, 14));
      // Starts selected, but the constructor selects gr_of5_jrb and prop_load may choose again
      // from RandFile.
      var_len_jrb.setSelected(true);
      var_len_jrb.setText("Random Length");
      var_len_jrb.setToolTipText("Generates randomly selected characters in groups of variable lenght ");
      var_len_jrb.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            var_len_jrbActionPerformed(evt);
         }
      }
      );
      GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
      jPanel1.setLayout(jPanel1Layout);
      jPanel1Layout.setHorizontalGroup(
              jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
              .addGroup(jPanel1Layout.createSequentialGroup()
              .addContainerGap()
              .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGroup(jPanel1Layout.createSequentialGroup()
              .addComponent(gr_of5_jrb, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
              .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
              .addComponent(add_alpha_okb, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE)
              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
              .addComponent(add_num_okb, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE)
              .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
              .addComponent(add_op_okb, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE)
              .addGap(14, 14, 14)
              .addComponent(clear_okb, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE)
              .addGap(0, 0, Short.MAX_VALUE))
              .addGroup(jPanel1Layout.createSequentialGroup()
              .addComponent(var_len_jrb, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
              .addComponent(input_char_to_send_tf)))
              .addContainerGap())
      );
      jPanel1Layout.setVerticalGroup(
              jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGroup(jPanel1Layout.createSequentialGroup()
              .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGroup(jPanel1Layout.createSequentialGroup()
              .addContainerGap()
              .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
              .addComponent(add_alpha_okb, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
              .addComponent(add_num_okb, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
              .addComponent(add_op_okb, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
              .addComponent(clear_okb, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)))
              .addGroup(jPanel1Layout.createSequentialGroup()
              .addGap(17, 17, 17)
              .addComponent(gr_of5_jrb)))
              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
              .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              .addComponent(input_char_to_send_tf, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
              .addComponent(var_len_jrb))
              .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );
      noise_pane.setBorder(BorderFactory.createTitledBorder(null, "KeyStroke", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
              new Font("SansSerif", 1, 12))
      );
      noise_pane.setFocusable(false);
      noise_pane.setFont(new Font("Tahoma", 0, 14));
      noise_pane.setMinimumSize(new Dimension(65, 100));
      noise_pane.setPreferredSize(new Dimension(130, 110));
      // key_stroke_bg makes harsch, middle and soft exclusive; the constructor preselects middle.
      key_stroke_bg.add(harsch_rb);
      harsch_rb.setFont(new Font("SansSerif", 0, 14));
      harsch_rb.setText("Harsch");
      harsch_rb.setToolTipText("Wave without raise and fading");
      harsch_rb.setHorizontalAlignment(SwingConstants.LEFT);
      harsch_rb.setHorizontalTextPosition(SwingConstants.RIGHT);
      harsch_rb.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            harsch_rbActionPerformed(evt);
         }
      }
      );
      noise_pane.add(harsch_rb);
      harsch_rb.setBounds(15, 20, 80, 25);
      key_stroke_bg.add(middle_rb);
      middle_rb.setFont(new Font("SansSerif", 0, 14));
      middle_rb.setText("Middle");
      middle_rb.setHorizontalAlignment(SwingConstants.LEFT);
      middle_rb.setHorizontalTextPosition(SwingConstants.RIGHT);
      middle_rb.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            middle_rbActionPerformed(evt);
         }
      }
      );
      noise_pane.add(middle_rb);
      middle_rb.setBounds(15, 50, 80, 25);
      key_stroke_bg.add(soft_rb);
      soft_rb.setFont(new Font("SansSerif", 0, 14));
      soft_rb.setText("Soft");
      soft_rb.setHorizontalAlignment(SwingConstants.LEFT);
      soft_rb.setHorizontalTextPosition(SwingConstants.RIGHT);
      soft_rb.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            soft_rbActionPerformed(evt);
         }
      }
      );
      noise_pane.add(soft_rb);
      soft_rb.setBounds(15, 80, 80, 25);
      sound_input_enable_jtb.setFont(new Font("SansSerif", 0, 12));
      sound_input_enable_jtb.setText("Sound Input On");
      sound_input_enable_jtb.setActionCommand("Sound Input Enable");
      sound_input_enable_jtb.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            sound_input_enable_jtbActionPerformed(evt);
         }
      }
      );
      sound_input_jcb.setFont(new Font("SansSerif", 0, 12));
      sound_input_jcb.setMaximumRowCount(30);
      // Model on supportedTDLs, which av_sound_input refills; entries show the mixer name through
      // SupportedTDL.toString.
      sound_input_jcb.setModel(new DefaultComboBoxModel<>(supportedTDLs));
      sound_input_jcb.setPreferredSize(new Dimension(250, 24));
      sound_input_jcb.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            sound_input_jcbActionPerformed(evt);
         }
      }
      );
      status_jlbl.setFont(new Font("SansSerif", 0, 12));
      status_jlbl.setHorizontalAlignment(SwingConstants.LEFT);
      laf_jcb.setFont(new Font("SansSerif", 0, 12));
      laf_jcb.setMaximumRowCount(12);
      // Entries show their names through SupportedLaF.toString.
      laf_jcb.setModel(new DefaultComboBoxModel<>(supportedLaFs)
      );
      laf_jcb.setMinimumSize(new Dimension(30, 24));
      laf_jcb.setPreferredSize(new Dimension(35, 24));
      laf_jcb.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            laf_jcbActionPerformed(evt);
         }
      }
      );
      mini_dso_enable_jtb.setFont(new Font("SansSerif", 0, 12));
      mini_dso_enable_jtb.setText("Mini DSO On");
      mini_dso_enable_jtb.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            mini_dso_enable_jtbActionPerformed(evt);
         }
      }
      );
      // All five controls sit on the default layer, so GroupLayout alone decides their placement.
      sound_input_jlpne.setLayer(sound_input_enable_jtb, JLayeredPane.DEFAULT_LAYER);
      sound_input_jlpne.setLayer(sound_input_jcb, JLayeredPane.DEFAULT_LAYER);
      sound_input_jlpne.setLayer(status_jlbl, JLayeredPane.DEFAULT_LAYER);
      sound_input_jlpne.setLayer(laf_jcb, JLayeredPane.DEFAULT_LAYER);
      sound_input_jlpne.setLayer(mini_dso_enable_jtb, JLayeredPane.DEFAULT_LAYER);
      GroupLayout sound_input_jlpneLayout = new GroupLayout(sound_input_jlpne);
      sound_input_jlpne.setLayout(sound_input_jlpneLayout);
      sound_input_jlpneLayout.setHorizontalGroup(
              sound_input_jlpneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGroup(sound_input_jlpneLayout.createSequentialGroup()
              .addContainerGap()
              .addGroup(sound_input_jlpneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(status_jlbl, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addGroup(sound_input_jlpneLayout.createSequentialGroup()
              .addComponent(sound_input_jcb, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
              .addGap(20, 20, 20)
              .addComponent(sound_input_enable_jtb, GroupLayout.PREFERRED_SIZE, 126, GroupLayout.PREFERRED_SIZE)
              .addGap(34, 34, 34)
              .addComponent(mini_dso_enable_jtb)
              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(laf_jcb, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE))))
      );
      sound_input_jlpneLayout.setVerticalGroup(
              sound_input_jlpneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGroup(sound_input_jlpneLayout.createSequentialGroup()
              .addGroup(sound_input_jlpneLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              .addComponent(sound_input_enable_jtb, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
              .addComponent(laf_jcb, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
              .addComponent(mini_dso_enable_jtb)
              .addComponent(sound_input_jcb, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
              .addComponent(status_jlbl, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
              .addGap(3, 3, 3))
      );
      status_jlbl.getAccessibleContext().setAccessibleName("status_jjlbl");

      file_menu.setText("File");
      file_menu.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            file_menuActionPerformed(evt);
         }
      }
      );
      file_open_mi.setText("Open");
      file_open_mi.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            file_open_miActionPerformed(evt);
         }
      }
      );
      file_menu.add(file_open_mi);
      file_menu.add(jSeparator1);
      file_exit_mi.setText("Exit");
      file_exit_mi.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            file_exit_miActionPerformed(evt);
         }
      }
      );
      file_menu.add(file_exit_mi);
      jMenuBar1.add(file_menu);
      file_menu.getAccessibleContext().setAccessibleName("File-F");
      help_menu.setText("Help");
      help_jm.setText("Help");
      help_jm.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            help_jmActionPerformed(evt);
         }
      }
      );
      help_menu.add(help_jm);

      about_jm.setText("About");
      about_jm.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            about_jmActionPerformed(evt);
         }
      }
      );
      help_menu.add(about_jm);

      jMenuBar1.add(help_menu);

      setJMenuBar(jMenuBar1);

      // Content pane layout: play panel and key training pane on top, the input panel and mode
      // pane beside the key stroke pane, then the signs spinners, history area and interfaces,
      // with the sound input row and status line at the bottom.
      GroupLayout layout = new GroupLayout(getContentPane());
      getContentPane().setLayout(layout);
      layout.setHorizontalGroup(
              layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGroup(layout.createSequentialGroup()
              .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGroup(layout.createSequentialGroup()
              .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(mode_pane)
              .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addGroup(layout.createSequentialGroup()
              .addComponent(spinner_pane, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
              .addComponent(chars_done_spa, GroupLayout.DEFAULT_SIZE, 438, Short.MAX_VALUE)))
              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
              .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
              .addComponent(interf_pane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(noise_pane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
              .addGroup(layout.createSequentialGroup()
              .addComponent(play_panel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addGap(30, 30, 30)
              .addComponent(key_training_pane, GroupLayout.PREFERRED_SIZE, 196, GroupLayout.PREFERRED_SIZE))
              .addComponent(sound_input_jlpne))
              .addContainerGap())
      );
      layout.setVerticalGroup(
              layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGroup(layout.createSequentialGroup()
              .addContainerGap()
              .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(play_panel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addComponent(key_training_pane, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE))
              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
              .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(noise_pane, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
              .addGroup(layout.createSequentialGroup()
              .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
              .addComponent(mode_pane, GroupLayout.PREFERRED_SIZE, 57, GroupLayout.PREFERRED_SIZE)))
              .addGap(4, 4, 4)
              .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(spinner_pane, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
              .addComponent(interf_pane, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 231, Short.MAX_VALUE)
              .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
              .addGap(0, 0, Short.MAX_VALUE)
              .addComponent(chars_done_spa, GroupLayout.PREFERRED_SIZE, 224, GroupLayout.PREFERRED_SIZE)))
              .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
              .addComponent(sound_input_jlpne, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addContainerGap())
      );

      // pack sizes the frame to the preferred sizes set above.
      pack();
   }

   /**
    * Key stroke shape: rise and fall periods of the sign
    *
    */
   private void middle_rbActionPerformed(ActionEvent evt) {
//Sign shape, raise and desanlt
      System.out.println("Der Middle");
      // Only the now-selected shape is applied: Inter.mg gets rise_periods_middle, which is 4, and
      // ditdah_init is called, as after every setting change in this class.
      if (middle_rb.isSelected()) {
         Inter.mg.setRise_periods(rise_periods_middle);
         Inter.mg.ditdah_init();
      }

   }

   /**
    * Same as the middle handler with rise_periods_harsch, which is 0, matching the tooltip's wave
    * without rise and fading.
    */
   private void harsch_rbActionPerformed(ActionEvent evt) {
//Sign shape, keine Anstiegsflanke
      System.out.println("Der Harsch ");
      if (harsch_rb.isSelected()) {
         Inter.mg.setRise_periods(rise_periods_harsch);
         Inter.mg.ditdah_init();
      }

   }

   /**
    * Same again with rise_periods_soft, 12, the largest of the three values.
    */
   private void soft_rbActionPerformed(ActionEvent evt) {
//Sign shape, long raise and desanlt
      System.out.println("Der Soft ");
      if (soft_rb.isSelected()) {
         Inter.mg.setRise_periods(rise_periods_soft);
         Inter.mg.ditdah_init();
      }

   }

   /* ********************************************************************************************************************
    *       PLAY TOGGLE BUTTON
    ******************************************************************************************************************** */
   private void play_jtbActionPerformed(java.awt.event.ActionEvent evt) {
      // The model is read after the toggle has flipped, so selected true means the user just
      // switched Play on.
      AbstractButton abstractButton = (AbstractButton) evt.getSource();
      boolean selected = abstractButton.getModel().isSelected();
      if (selected) {
         // order_to_play becomes "play" before the wait, so check_and_wait_for_clean_stop stops a
         // running Text Repeat but leaves this button alone.
         previously_played = order_to_play;
         order_to_play = "play";
         System.out.println("LKMT  : play_jtb '" + order_to_play + "'" + " toggle on");
         // Blocks until Inter.mg_is_active is false, so the settings below never change while an
         // earlier run is still active.
         check_and_wait_for_clean_stop();

         // The source is the input field unless file mode is selected, in which case it is fcts,
         // the loaded file text.
         if (!file_jrb.isSelected()) {
            // If the field last held another mode's text, Play's own saved text comes back.
            // Example: after Text Repeat ran "paris", input_char_changed is "tr", so with
            // listen_cts_to_save "abc" the field shows "abc" again.
            if (!input_char_changed.equals("not_active") & !input_char_changed.equals("play") & listen_cts_to_save != null && listen_cts_to_save.length() > 0) {
               input_char_to_send_tf.setText(listen_cts_to_save);
            }
            cts = new StringBuffer(input_char_to_send_tf.getText());
         } else {
            cts = new StringBuffer(fcts);
         }
         // Trimming makes a field of only spaces count as empty, which ends in the warning branch.
         cts = new StringBuffer(cts.toString().trim());
         input_char_changed = "play";
         if (cts != null && cts.length() > 0) {

            if (!file_jrb.isSelected()) {
               // File text is not saved as Play's text, so restoring the field never puts a whole
               // file into it.
               listen_cts_to_save = cts.toString();
            }
            // Copies spinner and radio settings into Inter.mg before text and group count are set.
            Morse_gen_init();

            save_loop_status = loop_jtb.isSelected();
            if (save_loop_status) {
               loop_jtb.doClick(10);		//shut off loop, save ist auf off
            }

            // Loop is disabled for the run so it cannot change during play; toggling Play off or
            // Reset_pbs enables it again.
            loop_jtb.setEnabled(false);

            // Play now shows "Stop" in red, so the next click switches the run off.
            play_jtb.setText("Stop");
            play_jtb.setFont(new Font("SansSerif", 1, 14));
            play_jtb.setForeground(new Color(155, 50, 50));
            //for Clear. Normally also in reset
            chars_done_jtar.setText("");
            Inter.mg.setSend_txt(cts);
            // The group count is read from nr_of_chars_sp at start time.
            Inter.mg.setGrtotrain((Integer) nr_of_chars_sp.getValue());
            currently_playing = "play";
            // Settings are saved at each start, so the file matches the settings of the latest
            // run.
            prop_store();
            // With false the oscilloscope is restarted only if it is already visible; Play never
            // opens it.
            reactivate_oszi(false);

            // Play always runs with Inter.mg_loop_anz 1, since Loop was switched off above.
            Inter.mg_loop_anz = 1;
            // setRun(true) comes last, after text, count and settings are in place.
            Inter.mg.setRun(true);

            setStatusTf(" ", 0);
         } else {
            // Nothing to send: warn, undo the toggle with setSelected, which fires no action
            // event, and clear the history.
            setStatusTf("Please Enter some characters!", 0x10);
            play_jtb.setSelected(false);

            chars_done_jtar.setText("");

         }
      } else {

         System.out.println("LKMT  : play_jtb Play Toggel off ");
         // Play stays selected as "Stopping" until Reset_pbs sets it back to "Play"; Loop is
         // enabled, and switched on again if it was on before the run.
         prepare_to_stop();
         loop_jtb.setEnabled(true);
         if (save_loop_status & !loop_jtb.isSelected()) {
            loop_jtb.doClick(10);
         }

      }
   }

   /**
    * Shared stop path for Play and Text Repeat: setRun(false) on Inter.mg, then the button of the
    * mode in currently_playing turns red with "Stopping" and is kept selected until Reset_pbs
    * resets it; settings are saved last.
    */
   private void prepare_to_stop() {  //entweder stop play oder text repeat
      System.out.println("LKMT  : prep to stop mit '" + currently_playing + "'" + " toggle off ");
      Inter.mg.setRun(false);        //hier wird  das Morse MAschinchen gestoppt!
      if (currently_playing.equals("play")) {
         play_jtb.setText("Stopping");
         play_jtb.setFont(new Font("SansSerif", 1, 14));
         play_jtb.setForeground(new Color(220, 0, 0));
         play_jtb.setSelected(true);
      }

      if (currently_playing.equals("tr")) {
         text_repeat_jtb.setText("Stopping");
         text_repeat_jtb.setFont(new Font("SansSerif", 1, 14));
         text_repeat_jtb.setForeground(new Color(220, 0, 0));
         text_repeat_jtb.setSelected(true);
      }
      prop_store();
   }

   /**
    * Stops whichever mode is not the one being started by clicking its selected button, which runs
    * that handler's off branch and prepare_to_stop, then sleeps in 5 ms steps on the calling
    * thread until Inter.mg_is_active is false. Example: with Text Repeat running and Play pressed,
    * order_to_play is "play", so only text_repeat_jtb is clicked.
    */
   private void check_and_wait_for_clean_stop() {
      // wenn es eine aktive text_repeat oder play gibt, stoppen und warten, bis morse sign sender fertig ist.
      if (!order_to_play.equals("play") & play_jtb.isSelected()) {
         System.out.println("LKMT  : cawfcas Play was an");
         // doClick(10) holds the button pressed for 10 ms before firing its action.
         play_jtb.doClick(10);
      }

      if (!order_to_play.equals("tr") & text_repeat_jtb.isSelected()) {
         System.out.println("LKMT  : cawfcas Text_repeat war an");

         text_repeat_jtb.doClick(10);
      }

      // Polls every 5 ms; an interruption is only logged and the polling continues.
      while (Inter.mg != null & Inter.mg_is_active) {
         try {
            Thread.sleep(5);
            // warten  bis run beendet
         } catch (InterruptedException ex) {
            Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
         }
      }
   }

   /* ********************************************************************************************************************
    *       TEXT REPEAT TOGGLE BUTTON
    ******************************************************************************************************************** */

   private void text_repeat_jtbActionPerformed(java.awt.event.ActionEvent evt) {

      // Selected true means Text Repeat was just switched on.
      AbstractButton abstractButton = (AbstractButton) evt.getSource();
      boolean selected = abstractButton.getModel().isSelected();
      if (selected) {
         previously_played = order_to_play;
         order_to_play = "tr";
         System.out.println("LKMT  : tr_jtb " + order_to_play + " toggle on");
         check_and_wait_for_clean_stop();
         // Same restore rule as Play, with text_to_save as this mode's own text.
         if (!input_char_changed.equals("not_active") & !input_char_changed.equals("tr") & text_to_save != null && text_to_save.length() > 0) {
            input_char_to_send_tf.setText(text_to_save);
         }
         cts = new StringBuffer(input_char_to_send_tf.getText());
         cts = new StringBuffer(cts.toString().trim());
         input_char_changed = "tr";
         // && binds tighter than ||, so the run starts with non-empty text, or with empty text
         // when Inter.mg is not in random mode.
         if (cts != null && cts.length() > 0 || !Inter.mg.isRandom()) {
            // File mode is remembered and left for groups of 5, whose handler sets random mode
            // with fixed group length; Reset_pbs clicks file mode back after the run.
            save_file_status = file_jrb.isSelected();
            if (save_file_status) {
               gr_of5_jrb.doClick();
            }
            text_to_save = cts.toString();

            // Text Repeat always shows the oscilloscope, starting it when no window exists.
            reactivate_oszi(true);
            if (Inter.grid != 1) {
               Inter.OsziFrame.grid_jtb.doClick();
            }   //Button sonst inaktiv 		
            // random_save keeps Inter.mg's random flag for Reset_pbs; setRandom(false) must follow
            // Morse_gen_init, which sets random again from the radio buttons.
            random_save = Inter.mg.isRandom();
            Morse_gen_init();
            Inter.mg.setRandom(false);

            text_repeat_jtb.setText("Stop");
            text_repeat_jtb.setFont(new Font("SansSerif", 1, 14));
            text_repeat_jtb.setForeground(new Color(155, 50, 50));
            //for Clear. Normally also in reset
            chars_done_jtar.setText("");

            // Inter.mg gets its own copy of the buffer.
            Inter.mg.setSend_txt(new StringBuffer(cts));
            Inter.mg.setGrtotrain((Integer) nr_of_chars_sp.getValue());
            currently_playing = "tr";
            prop_store();

            // Unlike Play, Text Repeat leaves Inter.mg_loop_anz as the Loop button set it, 9999 or
            // 1.
            Inter.mg.setRun(true);

            setStatusTf(" ", 0);
         } else {
            // Warn and undo the toggle without firing its action.
            setStatusTf("Please Enter a text!", 0x10);
            text_repeat_jtb.setSelected(false);

            chars_done_jtar.setText("");

         }
      } else {

         System.out.println("LKMT  : tr_jtb Toggle off ");
         prepare_to_stop();
      }
   }

   /**
    * Returns the button of the mode in currently_playing to its idle text, colour and state. For
    * play it re-enables Loop and turns it back on if it was on before play started. For text
    * repeat it restores the random flag, or file mode, saved when that run began.
    */
   public void Reset_pbs() {
      //to restore system to pre sending Tone state
      System.out.println("LKMT  : rst_pbs mit '" + currently_playing + "'");
      if (currently_playing.equals("play")) {
         play_jtb.setText("Play");
         play_jtb.setFont(new Font("SansSerif", 1, 14));
         play_jtb.setForeground(new Color(50, 155, 50));
         play_jtb.setSelected(false);
         loop_jtb.setEnabled(true);
         // doClick runs loop_jtbActionPerformed, so Inter.mg_loop_anz goes back to 9999.
         if (save_loop_status & !loop_jtb.isSelected()) {
            loop_jtb.doClick();
         }
         // Cleared so a later Play toggle-off does not switch Loop on again.
         save_loop_status = false;
      }

      if (currently_playing.equals("tr")) {
         text_repeat_jtb.setText("Text Repeat");
         text_repeat_jtb.setFont(new Font("SansSerif", 1, 14));
         text_repeat_jtb.setForeground(new Color(50, 155, 50));
         text_repeat_jtb.setSelected(false);
         // random_save was taken from Inter.mg when this Text Repeat run began.
         Inter.mg.setRandom(random_save);
         if (save_file_status) {
            file_jrb.doClick();
         }
      }

      // With currently_playing "none", a later prepare_to_stop changes no button.
      currently_playing = "none";
   }


   /* *****************************************************************************************************************
    *                                                                                        
    *       Oszi-Fenster ANZEIGEN
    ******************************************************************************************************************** */
   private void oszi_jtbActionPerformed(java.awt.event.ActionEvent evt) {
      // Selected true means the window should show; off sends WINDOW_CLOSING so the oscilloscope
      // frame runs its own close handling instead of being hidden here.
      AbstractButton abstractButton = (AbstractButton) evt.getSource();
      boolean selected = abstractButton.getModel().isSelected();
      if (selected) {
         System.out.println("LKMT  : oszi_jtb Toggle on (reactivate)");
         reactivate_oszi(true);
      } else {
         System.out.println("LKMT  : oszi_jtb Toggle off");
         Inter.OsziFrame.dispatchEvent(new java.awt.event.WindowEvent(Inter.OsziFrame, java.awt.event.WindowEvent.WINDOW_CLOSING));
      }
      // The save records the window's visibility under the oszi key.
      prop_store();
   }

   /* *****************************************************************************************************************
   *       Bring up the oscilloscope, either reactivated or newly started
    ******************************************************************************************************************** */
   private void reactivate_oszi(boolean show_it_definitely) {
      // || binds looser than &&, so with show_it_definitely false the scope is touched only if o1
      // and Inter.OsziFrame both exist and the window is visible.
      if (show_it_definitely || o1 != null && Inter.OsziFrame != null && Inter.OsziFrame.isVisible()) {
         if (Inter.OsziFrame != null) {
            // Restart sequence: a running scope is stopped by the first click and started by the
            // second; a stopped one starts on the first click and the selection test skips the
            // second.
            Inter.OsziFrame.startstop_jtb.doClick(2);		/* Restart Oszi mit 2 MSec Pause*/
            if (!Inter.OsziFrame.startstop_jtb.isSelected()) {
               Inter.OsziFrame.startstop_jtb.doClick(2);
            }
            Inter.OsziFrame.setVisible(true);
            setOszi_tb_text(true);
            Inter.oszi.setOsziReInit(true);
         } else {
            // No frame yet: a new worker is started, and its frame is then shown and marked
            // running.
            System.out.println("LKMT  : Unerwarteter Oszi ReStart Inter.f1= " + Inter.OsziFrame + ", Inter.o1 =" + Inter.oszi);
            start_oszi();
            Inter.OsziFrame.startstop_jtb.setSelected(true);
            Inter.OsziFrame.setVisible(true);
            setOszi_tb_text(true);
            Inter.oszi.setOsziReInit(true);
            System.out.println("LKMT  :             Oszi ReStart Inter.f1= " + Inter.OsziFrame + Inter.oszi);
         }
      }
   }

   /* *****************************************************************************************************************
    *       Start a new oscilloscope worker
    ******************************************************************************************************************** */
   private void start_oszi() {
      o1 = new Oszi1();
      o1.setRun(true);
      o1.execute();
   }

   /* *****************************************************************************************************************
    *                                                                                        
    *   Text, Farbe und Zustand des Oszi Toggle setzen
    ******************************************************************************************************************** */
   public void setOszi_tb_text(boolean oon) {
      // The label names the next action, "Oszi Off" while the window is shown; setSelected fires
      // no action event, so calling this from outside does not reopen or close the window.
      if (oon) {
         oszi_jtb.setText("Oszi Off");
         oszi_jtb.setFont(new Font("SansSerif", 1, 14));
         oszi_jtb.setForeground(new Color(155, 50, 50));
         oszi_jtb.setSelected(true);

      } else {
         oszi_jtb.setText("Oszi On");
         oszi_jtb.setFont(new Font("SansSerif", 1, 14));
         oszi_jtb.setForeground(new Color(50, 155, 50));
         oszi_jtb.setSelected(false);

      }
   }

   /* *****************************************************************************************************************
    *                                                                                        
    *       Spinner WpM
    ******************************************************************************************************************** */
   private void wpm_spStateChanged(javax.swing.event.ChangeEvent evt) {
      // Integer model, so the cast holds; every change here is followed by ditdah_init on
      // Inter.mg.
      Inter.mg.setWpm((Integer) wpm_sp.getValue());
      Inter.mg.ditdah_init();
   }

   /* *****************************************************************************************************************
    *                                                                                        
    *       Spinner Farnsworth, updates the effective speed label
    ******************************************************************************************************************** */
   private void farn_spStateChanged(javax.swing.event.ChangeEvent evt) {
      // After the new factor is set, eff_wpm_lbl shows the string returned by
      // Inter.mg.getEff_wpm_char.
      Inter.mg.setFarn((Float) farn_sp.getValue());
      Inter.mg.ditdah_init();
      eff_wpm_lbl.setText(Inter.mg.getEff_wpm_char());

   }

   /* *****************************************************************************************************************
    *                                                                                        
    *       Spinner Volume und Frequenz fuer Listen
    ******************************************************************************************************************** */
   private void vol_listen_spStateChanged(javax.swing.event.ChangeEvent evt) {
      // Listen volume, 0 to 128 from the model, then ditdah_init.
      Inter.mg.setVol((Integer) vol_listen_sp.getValue());
      Inter.mg.ditdah_init();

   }

   private void freq_listen_spStateChanged(javax.swing.event.ChangeEvent evt) {
      // Listen frequency from the spinner, then ditdah_init; the key tone frequency goes
      // separately to Inter.mts.
      Inter.mg.setFreq((Integer) freq_listen_sp.getValue());
      Inter.mg.ditdah_init();

   }
   /* *****************************************************************************************************************
    *                                                                                        
    *       Spinner Number of Groups to train, e.g. 100
    ******************************************************************************************************************** */

   private void nr_of_chars_spStateChanged(javax.swing.event.ChangeEvent evt) {
      // nr_of_chars keeps the count locally and Inter.mg gets the same value; Play and Text Repeat
      // read the spinner again when they start.
      nr_of_chars = (Integer) nr_of_chars_sp.getValue();
      Inter.mg.setGrtotrain((Integer) nr_of_chars_sp.getValue());

   }

   /* *****************************************************************************************************************
    *                                                                           
    *      Input field: takes over the characters to train on <enter>
    *
    ******************************************************************************************************************** */
   public void input_char_to_send_tfActionPerformed(java.awt.event.ActionEvent evt) {
      // Trims the field and, if anything is left, hands it to Inter.mg and marks whose text it is:
      // "not_active" when no run is on, or "play"/"tr" with that mode's saved text updated.
      // Example: typing "abc" and Enter during Play sets listen_cts_to_save to "abc", so the next
      // Play start keeps it.
      cts = new StringBuffer(input_char_to_send_tf.getText());
      setStatusTf(" ", 0);
      cts = new StringBuffer(cts.toString().trim());
      if (cts != null && cts.length() > 0) {
         input_char_changed = "not_active";
         Inter.mg.setSend_txt(cts);
         if (play_jtb.isSelected()) {
            input_char_changed = "play";

            listen_cts_to_save = cts.toString();
         }
         if (text_repeat_jtb.isSelected()) {
            input_char_changed = "tr";

            text_to_save = cts.toString();
         }
         System.out.println("After  " + Inter.mg.getSend_txt());
         // Both paths are empty while the constructor posts its preset event before prop_load, so
         // nothing is written then.
         if (propFolderPath.length() > 0 & propFileName.length() > 0) {
            prop_store();
         }
      } else {
         setStatusTf("Please Enter a text!", 0x10);
      }
   }

   /* *****************************************************************************************************************
    *                                                                                        
    *       Add the alpha, numeric or operating characters to the input field
    ******************************************************************************************************************** */

   private void add_alpha_okbActionPerformed(java.awt.event.ActionEvent evt) {
      // Appends the string from Inter.mg.ms.getAll_chars and posts the action event, so the longer
      // text reaches Inter.mg at once and is saved.
      input_char_to_send_tf.requestFocus();
      input_char_to_send_tf.setText(input_char_to_send_tf.getText() + Inter.mg.ms.getAll_chars());
      input_char_to_send_tf.postActionEvent();
   }

   private void add_num_okbActionPerformed(java.awt.event.ActionEvent evt) {
      input_char_to_send_tf.requestFocus();
      // Same with the string from getAll_nums.
      input_char_to_send_tf.setText(input_char_to_send_tf.getText() + Inter.mg.ms.getAll_nums());
      input_char_to_send_tf.postActionEvent();

   }

   private void add_op_okbActionPerformed(java.awt.event.ActionEvent evt) {
      input_char_to_send_tf.requestFocus();
      // Same with the string from getAll_sz.
      input_char_to_send_tf.setText(input_char_to_send_tf.getText() + Inter.mg.ms.getAll_sz());
      input_char_to_send_tf.postActionEvent();

   }

   /**
    * Only clears the field; no action event is posted, so Inter.mg keeps its earlier text until
    * Enter or a start.
    */
   private void clear_okbActionPerformed(java.awt.event.ActionEvent evt) {
      input_char_to_send_tf.setText("");
      input_char_to_send_tf.requestFocus();
   }

   /* *****************************************************************************************************************
    *                                                                                        
    *  Button Load File ->  FileChooser
    *   @see: locate_send_text_file()
    ******************************************************************************************************************** */

   private void load_file_jtbActionPerformed(java.awt.event.ActionEvent evt) {
      // Runs the same chooser as File > Open, then deselects the toggle so it acts like a push
      // button.
      file_open_miActionPerformed(evt);
      load_file_jtb.setSelected(false);
   }

   private void file_open_miActionPerformed(java.awt.event.ActionEvent evt) {
      // The file is read only when the chooser returned one.
      if (locate_send_text_file()) {
         read_send_text_file();
      }
   }

   /* *****************************************************************************************************************
    *                                                                                        
    *       Let the user choose the text file to send
    ******************************************************************************************************************** */

   private boolean locate_send_text_file() {
      // The path is cleared first, so a cancelled dialog leaves no file; the txt filter is only
      // preselected, and other files can still be chosen through the chooser's all-files filter.
      send_file_path = "";

      JFileChooser fc = new JFileChooser();
      fc.setFileFilter(new FileNameExtensionFilter("Textfiles  preferred", "txt"));
      // With a null parent the dialog is centred on the screen and blocks until closed.
      int state = fc.showOpenDialog(null);
      if (state == JFileChooser.APPROVE_OPTION) {
         send_file = fc.getSelectedFile();
         send_file_path = send_file.getPath();
         return true;
      } else {
         System.out.println("LKMT  : Selection canceled");
         // Cancel also drops any earlier file and falls back to groups of 5 through no_file.
         file_lbl.setText("File loaded: None ");
         no_file();
         return false;
      }
   }

   /* *****************************************************************************************************************
    *                                                                                        
    *       Read the selected send text file
    ******************************************************************************************************************** */

   private void read_send_text_file() {

      // Reads send_file_path line by line into fcts, ending each line with the platform separator,
      // e.g. lines ab and cd become "ab"+sep+"cd"+sep. The label shows the path in green,
      // prepare_file_send sets Inter.mg to non-random, and file mode is selected without firing
      // its handler. Any exception shows a status alarm and clears path and content.
      String jrl = "";
      fcts = "";
      setStatusTf(" ", 0);
      try {
         FileReader fr = new FileReader(send_file_path);
         BufferedReader br = new BufferedReader(fr);
         file_lbl.setHorizontalAlignment(SwingConstants.LEFT);
         file_lbl.setText(send_file_path);

         file_lbl.setForeground(new Color(50, 155, 50));
         String sls = System.getProperty("line.separator");

         while ((jrl = br.readLine()) != null) {
            fcts += jrl + sls;
         }
         br.close();
         prepare_file_send();
         file_jrb.setSelected(true);

      } catch (Exception e) {
         setStatusTf("Somethin' isn't clear to the file:  " + send_file_path, 0x10);
         System.out.println("Somethin' isn't clear: " + e);
         file_lbl.setText("");
         send_file_path = "";
         fcts = "";
      }
   }

   private void no_file() {
      // fall back to random groups of 5 when no file is available
      send_file_path = "";
      fcts = "";
      // A red label marks that no file is loaded.
      file_lbl.setForeground(new Color(200, 0, 0));
      // setSelected fires no action, so random mode with fixed group length is applied directly,
      // the same as in gr_of5_jrbActionPerformed.
      gr_of5_jrb.setSelected(true);
      Inter.mg.setRandom(true);
      Inter.mg.setGroup_len_var(false);
      // The field is editable again, since file mode locks it.
      input_char_to_send_tf.setEditable(true);

   }

   /* *****************************************************************************************************************
    *                                                                                        
    *      Set up the send text from the loaded file
    ******************************************************************************************************************** */
   private void prepare_file_send() {
      // Random off and a locked field come first; no_file reverses both when there is no path or
      // no content, so file mode without a file falls back to groups of 5.
      Inter.mg.setRandom(false);
      input_char_to_send_tf.setEditable(false);
      if (send_file_path == null || send_file_path.length() == 0 || fcts == null || fcts.length() == 0) {

         file_lbl.setText("File loaded: None ");
         no_file();
      } else {
         // cts gets the file text; runs in file mode rebuild cts from fcts anyway.
         cts = new StringBuffer(fcts);
      }
   }

   private void file_exit_miActionPerformed(java.awt.event.ActionEvent evt) {
      // Inter.lkmt is this frame; it is hidden and disposed before the JVM exits with status 0.
      Inter.lkmt.setVisible(false);
      Inter.lkmt.dispose();
      System.exit(0);

   }

   /* *****************************************************************************************************************
    *                                                                                        
    *	     LAf.jcb
    ******************************************************************************************************************** */
   private void laf_jcbActionPerformed(java.awt.event.ActionEvent evt) {
      // Installs the selected look and feel and refreshes every component of this frame; an entry
      // that fails with UnsupportedLookAndFeelException is removed from the combo.
      SupportedLaF supportedLaF = (SupportedLaF) laf_jcb.getSelectedItem();
      LookAndFeel laf = supportedLaF.laf;
      try {
         UIManager.setLookAndFeel(laf);
         SwingUtilities.updateComponentTreeUI(MainFrame.this);
      } catch (UnsupportedLookAndFeelException exc) {
         ((DefaultComboBoxModel) laf_jcb.getModel()).removeElement(supportedLaF);
      }
      // The oscilloscope window, when present, updates its own look and feel as well.
      if (Inter.OsziFrame != null) {
         Inter.OsziFrame.setLaf();
      }
   }

   private void sound_input_jcbActionPerformed(java.awt.event.ActionEvent evt) {
      // Stores the mixer name of the chosen entry; the line itself is opened by
      // sound_input_enable_jtbActionPerformed from the combo's current selection.
      SupportedTDL supportedTDL = (SupportedTDL) sound_input_jcb.getSelectedItem();
      selected_sound_item = supportedTDL.mi.getName();
      System.out.println("sound jcb: MixerLineSelected: " + selected_sound_item);

   }

   /* *****************************************************************************************************************
    * File Menu
    ******************************************************************************************************************** */
   private void file_menuActionPerformed(java.awt.event.ActionEvent evt) {
   }

   /* *****************************************************************************************************************
    *                                                                                        
    *  Help
    ******************************************************************************************************************** */
   private void about_jmActionPerformed(java.awt.event.ActionEvent evt) {

      // AboutScreen gets this frame as its owner.
      AboutScreen ab = new AboutScreen(this);
      ab.setVisible(true);

   }

   private void help_jmActionPerformed(java.awt.event.ActionEvent evt) {
      HelpScreen hs = new HelpScreen(this);
      hs.setVisible(true);

   }

   private void com_port_jcbActionPerformed(java.awt.event.ActionEvent evt) {
      // portName follows the combo, including the first selection made by the constructor.
      portName = (String) com_port_jcb.getSelectedItem();
   }

   private void open_port_jtbActionPerformed(java.awt.event.ActionEvent evt) {
      // The button's text, not its selection, decides between opening and closing. Opening checks
      // the device file on Unix-like systems, switches Sound Input off, opens the port with the
      // stored parameters, listens for line changes and paints each line's current state; closing
      // clears the label borders and disables the controls.
      String errmess = "";
      if (open_port_jtb.getText().equals("Open Port")) {
         System.out.println("LKMT  : Toggle open for: " + portName);
         setStatusTf(" ", 0);
         // On Linux, Solaris and Mac OS X the port is a device file, so its existence and read
         // permission can be checked before opening.
         if (SerialNativeInterface.getOsType() == SerialNativeInterface.OS_LINUX | SerialNativeInterface.getOsType() == SerialNativeInterface.OS_SOLARIS | SerialNativeInterface.getOsType() == SerialNativeInterface.OS_MAC_OS_X) {
            File cdev = new File(portName);
            System.out.println("LKMT  : " + portName + " Properties -> " + "Exists: " + cdev.exists() + ", Read: " + cdev.canRead() + ", Write: " + cdev.canWrite());
            // A missing device, or one without read access, stops with an alarm before any
            // SerialPort object is created.
            if (cdev == null || !cdev.exists()) {
               errmess = "Port " + portName + " not found / does not exist/ not accessible";
               System.out.println(errmess);
               setStatusTf(errmess, 0x10);
               return;
            }
            if (!cdev.canRead()) {
               errmess = "Port " + portName + " no read access";
               System.out.println(errmess);
               setStatusTf(errmess, 0x10);
               return;
            }
         }
         System.out.println("LKMT  : open for windows: " + portName);
         serialPort = new SerialPort(portName);
         // Sound input and the serial port are used one at a time: opening the port clicks Sound
         // Input off, and Sound Input On clicks this button to close the port.
         if (sound_input_enable_jtb.isSelected()) {
            System.out.println("LKMT  : Com: Sound Input was on - closing it");
            sound_input_enable_jtb.doClick(10);
         }

         System.out.println("LKMT  : new ser port obejct created(B): " + serialPort.getPortName());
         try {
            System.out.println("LKMT  : Im Try - Before open check");
            if (serialPort.openPort()) {
               System.out.println("LKMT  : After open check");
               // setParams receives baudRate, dataBits, stopBits and parity, by default 57600, 8,
               // 1 and 0.
               if (serialPort.setParams(baudRate, dataBits, stopBits, parity)) {
                  System.out.println("LKMT  : After set params");

                  // The mask limits events to CTS, DSR, RING and RLSD changes, which SP_Reader
                  // turns into key on/off; the current state of each line is painted once below,
                  // later changes by SP_Reader.
                  serialPort.addEventListener(new MainFrame.SP_Reader(), SerialPort.MASK_CTS + SerialPort.MASK_DSR + SerialPort.MASK_RING + SerialPort.MASK_RLSD);

                  enablePortControls(true);
                  open_port_jtb.setText("Close Port");
                  com_port_jcb.setEnabled(false);
                  // Clicking RTS and DTR selects both and runs their handlers, which set the lines
                  // and enable the status fields.
                  rts_jtb.doClick();
                  dtr_jtb.doClick();
//=====================================   the status quo for serial incoming fields
                  if (serialPort.isCTS()) {
                     jLabelCTS.setBorder(borderStatusComOn);
                     jLabelCTS.setBackground(colorStatusComOnBG);
                  } else {
                     jLabelCTS.setBorder(borderStatusComOff);
                     jLabelCTS.setBackground(colorStatusComOffBG);
                  }
                  if (serialPort.isDSR()) {

                     jLabelDSR.setBorder(borderStatusComOn);
                     jLabelDSR.setBackground(colorStatusComOnBG);
                  } else {
                     jLabelDSR.setBorder(borderStatusComOff);
                     jLabelDSR.setBackground(colorStatusComOffBG);
                  }
                  if (serialPort.isRLSD()) {
                     jLabelRLSD.setBorder(borderStatusComOn);
                     jLabelRLSD.setBackground(colorStatusComOnBG);
                  } else {
                     jLabelRLSD.setBorder(borderStatusComOff);
                     jLabelRLSD.setBackground(colorStatusComOffBG);
                  }
                  if (serialPort.isRING()) {
                     jLabelRING.setBorder(borderStatusComOn);
                     jLabelRING.setBackground(colorStatusComOnBG);
                  } else {
                     jLabelRING.setBorder(borderStatusComOff);
                     jLabelRING.setBackground(colorStatusComOffBG);
                  }

                  // The lines are set on again, and each toggle is kept selected when its call
                  // reports success.
                  if (serialPort.setRTS(true)) {
                     rts_jtb.setSelected(true);
                  }
                  if (serialPort.setDTR(true)) {
                     dtr_jtb.setSelected(true);
                  }
               } else {
                  setStatusTf(portName + "Can't set selected parameters.", 0x10);
                  // Parameters refused: the port is closed again.
                  serialPort.closePort();
               }
            } else {
               // openPort returned false, so the port stays closed and the alarm names it.
               setStatusTf("Can't open port " + portName + " may be already in use ", 0x10);
            }
         } catch (Exception ex) {
            System.out.println("Port " + portName + " Open error" + ex);
            // A port that opened before the exception is closed again, so it is not held as busy.
            try { serialPort.closePort(); } catch (Exception ex2) { }
            // The toggle is deselected while its text still reads "Open Port", so the next click
            // tries to open again.
            open_port_jtb.setSelected(false);
            setStatusTf("Exception " + ex, 0x10);
         }
      } else {
         System.out.println("LKMT  : Toggle close for: " + portName);
         // Closing before any port object exists only logs.
         if (serialPort == null) {
            System.out.println("LKMT  : Toggle close for a Null Port: " + portName);
         } else {
            try {
               // Only a successful close resets the text, re-enables the combo and clears the line
               // labels; a failed close keeps the port shown as open.
               if (serialPort.closePort()) {
                  open_port_jtb.setText("Open Port");
                  com_port_jcb.setEnabled(true);
                  jLabelCTS.setBorder(null);
                  jLabelDSR.setBorder(null);
                  jLabelRLSD.setBorder(null);
                  jLabelRING.setBorder(null);
                  enablePortControls(false);
                  rts_jtb.setSelected(false);
                  dtr_jtb.setSelected(false);
               } else {
                  setStatusTf("Can't close port " + portName, 0x10);
               }
            } catch (Exception ex) {
               System.out.println("Port " + portName + " Close error" + ex);
               setStatusTf("Exception " + ex, 0x10);
            }
         }
      }
   }

   private void rts_jtbActionPerformed(java.awt.event.ActionEvent evt) {
      // Sets RTS to the toggle's new state and reports a failure as a status alarm; the line
      // status fields stay enabled and opaque while at least one of RTS and DTR is on.
      try {
         serialPort.setRTS(rts_jtb.isSelected());
      } catch (Exception ex) {
         setStatusTf("Changing RTS state" + ex, 0x10);
      }
      if (!rts_jtb.isSelected() & !dtr_jtb.isSelected()) {
         enablePortFields(false);
      } else {
         enablePortFields(true);
      }
   }

   private void dtr_jtbActionPerformed(java.awt.event.ActionEvent evt) {
      try {
         // Same rule for DTR.
         serialPort.setDTR(dtr_jtb.isSelected());
      } catch (Exception ex) {
         setStatusTf("Changing DTR state" + ex, 0x10);
      }
      if (!rts_jtb.isSelected() & !dtr_jtb.isSelected()) {
         enablePortFields(false);
      } else {
         enablePortFields(true);
      }
   }

   /* *****************************************************************************************************************
    *                                                                                        
    *       Spinner Volume und Frequenz fuer Key
    ******************************************************************************************************************** */
   private void vol_key_spStateChanged(javax.swing.event.ChangeEvent evt) {
      // Key volume goes to Inter.mts, followed by sound_buffer_init; the listen volume is set
      // separately on Inter.mg.
      Inter.mts.setVol((Integer) vol_key_sp.getValue());
      Inter.mts.sound_buffer_init();
   }

   private void freq_key_spStateChanged(javax.swing.event.ChangeEvent evt) {
      // Key frequency, handled the same way on Inter.mts.
      Inter.mts.setFreq((Integer) freq_key_sp.getValue());
      Inter.mts.sound_buffer_init();

   }

   /* *****************************************************************************************************************
    *                                                                                        
    *  Random groups of 5
    ******************************************************************************************************************** */
   private void gr_of5_jrbActionPerformed(java.awt.event.ActionEvent evt) {
      // Makes the field editable again, since file mode locks it, and sets random mode with fixed
      // group length.
      input_char_to_send_tf.setEditable(true);
      Inter.mg.setRandom(true);
      Inter.mg.setGroup_len_var(false);
   }

   /* *****************************************************************************************************************
    *                                                                                        
    *  Random groups of variable length
    ******************************************************************************************************************/
   private void var_len_jrbActionPerformed(java.awt.event.ActionEvent evt) {
      // Random mode with variable group length and an editable field.
      input_char_to_send_tf.setEditable(true);

      Inter.mg.setRandom(true);
      Inter.mg.setGroup_len_var(true);
   }

   /* *****************************************************************************************************************
    *                                                                                        
    *  Loop toggle
    ******************************************************************************************************************/
   private void loop_jtbActionPerformed(java.awt.event.ActionEvent evt) {
      // Selected means Loop on: Inter.mg_loop_anz 9999 and a red "Loop Off" label; off sets 1.
      // Play sets 1 itself at start, while Text Repeat keeps the value set here.
      AbstractButton abstractButton = (AbstractButton) evt.getSource();
      boolean selected = abstractButton.getModel().isSelected();
      if (selected) {
         Inter.mg_loop_anz = 9999;
         loop_jtb.setText("Loop Off");
         loop_jtb.setFont(new Font("SansSerif", 1, 14));
         loop_jtb.setForeground(new Color(155, 50, 50));

      } else {
         Inter.mg_loop_anz = 1;
         loop_jtb.setText("Loop");
         loop_jtb.setFont(new Font("SansSerif", 1, 14));
         loop_jtb.setForeground(new Color(50, 155, 50));

      }
   }

   /* *****************************************************************************************************************
    *                                                                                        
    *								SOUND INPUT ENABLE
    ******************************************************************************************************************** */

   private void sound_input_enable_jtbActionPerformed(java.awt.event.ActionEvent evt) {
      // The text decides: "Sound Input On" means open a line. The mixer list is rescanned first
      // and the toggle is undone when none is found. An open serial port is closed, the chosen
      // mixer's line is opened through a new GimmeTDL, and on success an SndLis worker is started
      // on it and Mini DSO is enabled.
      if (sound_input_enable_jtb.getText().equals("Sound Input On")) {

         if (!av_sound_input()) {
            setStatusTf("LKMT  : No Input Sound line found (1)", 0x10);
            sound_input_enable_jtb.setSelected(false);
            return;
         }
         // A previous mixer name is offered to the combo first; otherwise the first mixer is
         // selected.
         if (!(selected_sound_item == null) && !selected_sound_item.equals(" ")) {
            sound_input_jcb.setSelectedItem(selected_sound_item);
            System.out.println("LKMT  : sound_input_enable: try to reset prv. selection" + selected_sound_item);
         } else {
            sound_input_jcb.setSelectedItem(supportedTDLs.firstElement());
         }
         setStatusTf(" ", 0);
         sound_input_enable_jtb.setText("Sound Input Off");
         if (open_port_jtb.isSelected()) {
            System.out.println("LKMT  : Sound: Com Port was on - closing it");
            // doClick(5) closes the open port through its own handler before the line is opened.
            open_port_jtb.doClick(5);
         }
         SupportedTDL supportedTDL = (SupportedTDL) sound_input_jcb.getSelectedItem();
         String mname = supportedTDL.mi.getName();
         System.out.println("LKMT  : MixerLineSelected: " + mname);

         // AudioSystem.getMixer returns the mixer described by the entry's Mixer.Info.
         Mixer mixerToUse = AudioSystem.getMixer(supportedTDL.mi);
         gtdl = new GimmeTDL();
         Inter.gtdl = gtdl;
         tdl = gtdl.SoundSystemInit(mixerToUse);
         // A null line means none could be reserved; the toggle text and selection are reset and
         // the shared references cleared.
         if (tdl != null) {

            System.out.println("LKMT   : Line reserved, Sound buffer size is " + tdl.getBufferSize());
            sound_input_jcb.setEnabled(false);
            // Inter.sndlis holds the worker so Mini DSO and the off branch can reach it.
            Inter.sndlis = new SndLis(tdl);
            Inter.sndlis.execute();
            mini_dso_enable_jtb.setEnabled(true);
         } else {
            setStatusTf("LKMT  : No Input Sound line found (2)", 0x10);
            sound_input_enable_jtb.setText("Sound Input On");
            sound_input_enable_jtb.setSelected(false);
            Inter.gtdl = null;
            Inter.sndlis = null;
         }
         // Runs after both branches, so the scope is switched on whether or not the line opened.
         if (!oszi_jtb.isSelected()) {
            oszi_jtb.doClick(5);
         } // was off, so do it
      } else {
         System.out.println("LKMT   : Toggle Sound input Off");
         // Off: the worker gets setRun(false), both shared references are dropped, an open Mini
         // DSO is closed through its own handler, and the line is closed last.
         if (!(Inter.sndlis == null)) {
            Inter.sndlis.setRun(false);
         }
         Inter.gtdl = null;
         Inter.sndlis = null;
         sound_input_enable_jtb.setText("Sound Input On");
         sound_input_jcb.setEnabled(true);
         if (mini_dso_enable_jtb.getText().equals("Mini DSO Off")) {
            mini_dso_enable_jtb.doClick();
         }
         mini_dso_enable_jtb.setEnabled(false);
         tdl.close();
      }
   }

   public void mini_dso_enable_jtbActionPerformed(java.awt.event.ActionEvent evt) {
      // Text decides the action. On uses Inter.sndlis, which exists for these clicks because the
      // button is enabled only after a sound line and its worker started; off sends WINDOW_CLOSING
      // to Inter.mdc.
      if (mini_dso_enable_jtb.getText().equals("Mini DSO On")) {
         Inter.sndlis.create_mdso(Inter.sndlis.x_dots);
         Inter.mdso_on = true;
         mini_dso_enable_jtb.setText("Mini DSO Off");
      } else {
         Inter.mdso_on = false;
         Inter.mdc.dispatchEvent(new WindowEvent(Inter.mdc, WindowEvent.WINDOW_CLOSING));
         mini_dso_enable_jtb.setText("Mini DSO On");
      }
 }
 
 private void  file_jrbActionPerformed(java.awt.event.ActionEvent evt) {
// Selecting file mode prepares the loaded text; with no file loaded it falls back to groups of 5.
prepare_file_send();
 }

/*
 * Appends text to the chars_done area.
 */
 public void setChars_done_jtar(String text_to_chars_done_jtar){
 // Appends without any separator, so callers supply their own spacing and line breaks.
 chars_done_jtar.append(text_to_chars_done_jtar);
 }

/*
 * Sets the status line; message_category: 0 neutral, 4 info, 16 alarm
 */
public void setStatusTf(String text_to_status_jtar, int message_category){
	  // Every message gets a leading space. Category 16 (0x10 in the calls) shows an opaque,
	  // enabled label on light blue, 4 an opaque one on dark green, and 0 a disabled, non-opaque
	  // label that paints no background; any other value changes only the text and keeps the
	  // previous colours.
	  status_jlbl.setText(" "+text_to_status_jtar);
	     if (message_category == 16) {
	         status_jlbl.setOpaque(true);
	         status_jlbl.setEnabled(true);
	         status_jlbl.setBackground(colorStatusMsgOnBG);
	     }
	     
	     if (message_category == 0) {
	         status_jlbl.setOpaque(false);
	         status_jlbl.setEnabled(false);
	         status_jlbl.setBackground(colorStatusMsgOnBG);
	     }
	     if (message_category == 4) {
	         status_jlbl.setOpaque(true);
	         status_jlbl.setEnabled(true);
	         status_jlbl.setBackground(colorStatusMsgInfoBG);
	     }
 }
   
   
   /* *****************************************************************************************************************
    *                                                                                        
    *all settings to one funct.: wpm, farnsworth, volume, frequency, key stroke, mode, nr of characters
    ******************************************************************************************************************** */
   private void Morse_gen_init() {
      // Copies count, speed, Farnsworth factor, listen volume and frequency, stroke shape and
      // source mode into Inter.mg, calling ditdah_init once at the end. Groups of 5 means random
      // with fixed length, random length means random with variable length, and anything else,
      // file mode, turns random off.
      Inter.mg.setGrtotrain((Integer) nr_of_chars_sp.getValue());
      Inter.mg.setWpm((Integer) wpm_sp.getValue());
      Inter.mg.setFarn((Float) farn_sp.getValue());
      // The effective speed label is refreshed after both wpm and factor are set.
      eff_wpm_lbl.setText(Inter.mg.getEff_wpm_char());
      Inter.mg.setVol((Integer) vol_listen_sp.getValue());
      Inter.mg.setFreq((Integer) freq_listen_sp.getValue());
      if (harsch_rb.isSelected()) {
         System.out.println("Harsch 2");
         Inter.mg.setRise_periods(rise_periods_harsch);
      }
      if (middle_rb.isSelected()) {
         Inter.mg.setRise_periods(rise_periods_middle);
      }
      if (soft_rb.isSelected()) {
         Inter.mg.setRise_periods(rise_periods_soft);
      }
      if (gr_of5_jrb.isSelected()) {
         Inter.mg.setRandom(true);
         Inter.mg.setGroup_len_var(false);
      } else if (var_len_jrb.isSelected()) {
         Inter.mg.setRandom(true);
         Inter.mg.setGroup_len_var(true);
      } else {
         Inter.mg.setRandom(false);
      }

      Inter.mg.ditdah_init();
   }

   /* *****************************************************************************************************************
    *                                                                                        
    *	
    * @param FolderPath
    * @return true if exists
    * 
    *
    */
   private static boolean isFolderExist(String FolderPath) {
      // True only for an existing directory; a regular file with that name gives false.
      boolean returnValue = false;
      File folder = new File(FolderPath);
      if (folder.exists() && folder.isDirectory()) {
         returnValue = true;
      }

      return returnValue;
   }

   /**
    * True only for an existing regular file; a directory gives false.
    */
   private static boolean isFileExist(String FilePath) {
      boolean returnValue = false;
      File folder = new File(FilePath);
      if (folder.exists() && folder.isFile()) {
         returnValue = true;
      }
      return returnValue;
   }

   /* *****************************************************************************************************************
    *                                                                                        
    *	Properties
    ******************************************************************************************************************** */
   public void prop_store() {

      // Creates the settings folder, with any missing parents, when absent; a failure is only
      // printed, and the write below then fails into its catch.
      if (!isFolderExist(propFolderPath)) {
         File propDir = new File(propFolderPath);
         if (propDir.mkdirs()) {
            System.out.println("LKMT  : Create OK " + propFolderPath);
         } else {
            System.out.println("LKMT  : Ini save mkdir error, sorry " + propFolderPath);
         }
      }
      // System properties serve only as defaults: store writes just the entries put here, while
      // lookups in prop_load fall back to a system property for any key the file lacks.
      prop1 = new Properties(System.getProperties());
      Writer writer = null;
      String hdo = propFolderPath + System.getProperty("file.separator") + propFileName;

      try {
         // If the file cannot be opened, writer stays null, store below throws into its catch, and
         // nothing is written.
         writer = new FileWriter(hdo);
      } catch (Exception e) {
         System.out.println("LKMT  : Init File " + hdo + " could not be openend");
      }

      prop1.put("Grtotrain", nr_of_chars_sp.getValue().toString());
      prop1.put("Wpm", wpm_sp.getValue().toString());
      prop1.put("Farn", farn_sp.getValue().toString());
      prop1.put("VolListen", vol_listen_sp.getValue().toString());
      prop1.put("FreqListen", freq_listen_sp.getValue().toString());
      prop1.put("VolKey", vol_key_sp.getValue().toString());
      prop1.put("FreqKey", freq_key_sp.getValue().toString());
      // CharTotr is the field content now; LCtsToSave and TxtToSave are the last texts of Play and
      // Text Repeat.
      prop1.put("CharTotr", input_char_to_send_tf.getText());
      prop1.put("LCtsToSave", listen_cts_to_save);
      prop1.put("TxtToSave", text_to_save);
      prop1.put("File", send_file_path);
      // KeyStroke is saved empty when no stroke radio is selected.
      String ks = "";
      if (harsch_rb.isSelected()) {
         ks = "harsch";
      }   
      if (middle_rb.isSelected()) {
         ks = "middle";
      }   
      if (soft_rb.isSelected()) {
         ks = "soft";
      }   
      prop1.put("KeyStroke", ks);
      // RandFile is "gr5", "var_len" or "file"; with none selected the key is saved empty.
      String rf = "";
      if (gr_of5_jrb.isSelected()) {
         rf = "gr5";
      } else if (var_len_jrb.isSelected()) {
         rf = "var_len";
      } else if (file_jrb.isSelected()) {
         rf = "file";
      } else {
         System.out.println("LKMT  : prop_store : random/file/gr5 could not be determined");
      }
      prop1.put("RandFile", rf);
      // Port state is inferred from the controls: an enabled combo means closed, and a disabled
      // combo with an enabled Open button means open, with the name saved too. With no ports both
      // are disabled and neither key is written.
      if (com_port_jcb.isEnabled()) {
         prop1.put("ComPort", "closed");
      } else if (open_port_jtb.isEnabled()) {
         prop1.put("ComPort", "opened");
         if (!(portName == null) && portName.trim().length() > 0) {
            prop1.put("ComPortName", portName);
         }
      }
      if (dtr_jtb.isSelected()) {
         prop1.put("DTR", "true");
      } else {
         prop1.put("DTR", "false");
      }
      if (rts_jtb.isSelected()) {
         prop1.put("RTS", "true");
      } else {
         prop1.put("RTS", "false");
      }
      // oszi is saved as "visible", "invisble" or "false"; prop_load only looks for "visible".
      if (Inter.OsziFrame != null) {  //not null
         if (Inter.OsziFrame.isVisible()) {
            prop1.put("oszi", "visible");
         } else {
            prop1.put("oszi", "invisble");  //Not null but invisible
         }
      } else {
         prop1.put("oszi", "false");   //is null , so invisible
      }
      // Oscilloscope settings are saved from the static fields of Inter.
      prop1.put("oszi_oiact", Integer.toString(Inter.oiact));
      prop1.put("oszi_grid", Integer.toString(Inter.grid));
      prop1.put("oszi_mode", Integer.toString(Inter.mode));
      prop1.put("oszi_prae_select", Integer.toString(Inter.prae_select));
      prop1.put("oszi_x_gain", Integer.toString(Inter.x_gain));
      prop1.put("oszi_x_move", Integer.toString(Inter.x_move));
      prop1.put("oszi_grid_move", Integer.toString(Inter.grid_move));
      prop1.put("oszi_y_gain", Integer.toString(Inter.y_gain));
      prop1.put("oszi_ln_gen_to_key_dist", Integer.toString(Inter.ln_gen_to_key_dist));
      prop1.put("oszi_ln_dist", Integer.toString(Inter.ln_dist));
      prop1.put("oszi_ln_stroke", Integer.toString(Inter.ln_stroke));
   // Loop also counts as on when Play switched it off for its run, so a save during play keeps the
   // user's choice.
   if (loop_jtb.isSelected() |this.save_loop_status){
     prop1.put("loop_status", "true");  }
   else {prop1.put("loop_status", "false");}
   if (Inter.oszi_x_time_sync){
    prop1.put("oszi_x_time_sync", "true"); }
   else    {prop1.put("oszi_x_time_sync", "false");}
   System.out.println("PropStore- time sync: "+ Inter.oszi_x_time_sync);

      try {
         // The header text goes into the file's comment line; a failure here is only printed.
         prop1.store(writer, "XX0XXX Listen and Key  Morse Trainer");
         writer.close();
      } catch (Exception e) {
         System.out.println("To Init File " + hdo + " could not be written to, but who cares?" + e);
      }
   }

   /* *****************************************************************************************************************
    *                                                                                        
    *	Load the stored settings into the GUI
    ******************************************************************************************************************** */
   private void prop_load() {
      // Reads the settings file and pushes each present, non-empty value into its control or Inter
      // field, in an order that lets later keys override earlier ones. Spinner changes fire their
      // listeners, radio and toggle restores go through doClick so their handlers run, and the
      // serial port is reopened only if its name is in the current list. A missing or unreadable
      // file returns early with ini_load_ok false.
      ini_load_ok = false;
      Reader reader = null;
      String hdi = propFolderPath + System.getProperty("file.separator") + propFileName;

      try {
         reader = new FileReader(hdi);
      } catch (Exception e) {
         System.out.println("Init File " + hdi + " could not be opened, default settings used" + e);
         return;
      }

      prop1 = new Properties(System.getProperties());
      try {
         prop1.load(reader);
      } catch (Exception e) {
         System.out.println("Init File " + hdi + " could not be read  , default settings used");
         return;
      } finally {
         // The reader is closed in every case, including after a failed load.
         try { reader.close(); } catch (Exception e) { }
      }
//Aus init die Vorbesetzungen fuer die gui- Panels - also User Values  
      String cprop = prop1.getProperty("Grtotrain");
      if (!(cprop == null) && cprop.length() > 0) {
         // setValue fires nr_of_chars_spStateChanged, so Inter.mg gets the count as well; the
         // other spinners below behave the same way.
         nr_of_chars_sp.setValue(Integer.parseInt(cprop));
      }
      cprop = prop1.getProperty("Wpm");
      if (!(cprop == null) && cprop.length() > 0) {
         wpm_sp.setValue(Integer.parseInt(cprop));
      }
      cprop = prop1.getProperty("Farn");
      if (!(cprop == null) && cprop.length() > 0) {
         farn_sp.setValue(Float.parseFloat(cprop));
      }
      cprop = prop1.getProperty("VolListen");
      if (!(cprop == null) && cprop.length() > 0) {
         vol_listen_sp.setValue(Integer.parseInt(cprop));
      }
      cprop = prop1.getProperty("FreqListen");
      if (!(cprop == null) && cprop.length() > 0) {
         freq_listen_sp.setValue(Integer.parseInt(cprop));
      }
      cprop = prop1.getProperty("VolKey");
      if (!(cprop == null) && cprop.length() > 0) {
         vol_key_sp.setValue(Integer.parseInt(cprop));
      }
      cprop = prop1.getProperty("FreqKey");
      if (!(cprop == null) && cprop.length() > 0) {
         freq_key_sp.setValue(Integer.parseInt(cprop));
      }
      // Only harsch and soft are clicked; middle was preselected by the constructor, and any other
      // value leaves it selected.
      cprop = prop1.getProperty("KeyStroke");
      if (!(cprop == null) && cprop.length() > 0) {
         if (cprop.equals("harsch")) {
            harsch_rb.doClick();
         } else if (cprop.equals("soft")) {
            soft_rb.doClick();
         }
      }
      // CharTotr fills the field, then a non-empty LCtsToSave replaces it, so the field shows
      // Play's last text when one was saved; otherwise listen_cts_to_save takes the field's text.
      cprop = prop1.getProperty("CharTotr");
      if (!(cprop == null) && cprop.length() > 0) {
         input_char_to_send_tf.setText("");
         input_char_to_send_tf.setText(cprop);  	// zurueckschreiben
      }
      cprop = prop1.getProperty("LCtsToSave");
      if (!(cprop == null) && cprop.length() > 0) {
         listen_cts_to_save = cprop;
         input_char_to_send_tf.setText("");
         input_char_to_send_tf.setText(cprop);  	// zurueckschreiben
      } else {
         listen_cts_to_save = input_char_to_send_tf.getText();
      }
      cprop = prop1.getProperty("TxtToSave");
      if (!(cprop == null) && cprop.length() > 0) {
         text_to_save = cprop;
      }
      // A saved file is reread only if it still exists; read_send_text_file then selects file
      // mode.
      cprop = prop1.getProperty("File");
      if (!(cprop == null) && cprop.length() > 0) {
         System.out.println("File \"" + cprop + "\"");
         if (isFileExist(cprop)) {
            send_file_path = cprop;
            read_send_text_file();  //Hier auch setzen file_jrb.setSelected(true);
            System.out.println("LKMT  : file " + send_file_path + " found");
         } else {
            System.out.println("LKMT  : file " + cprop + " not found");
            send_file_path = "";
         }
      }
      // setSelected alone fires no action, so doClick follows to run the radio handler and set
      // Inter.mg's random and group length flags; for file mode the earlier read has already
      // prepared the text.
      cprop = prop1.getProperty("RandFile");
      if (!(cprop == null) && cprop.length() > 0) {
         if (cprop.equals("gr5")) {
            System.out.println("LKMT  : randfile gr5 determined ");
            gr_of5_jrb.setSelected(true);
            gr_of5_jrb.doClick();
         } else if (cprop.equals("var_len")) {
            System.out.println("LKMT  : randfile var len determined ");
            var_len_jrb.setSelected(true);
            var_len_jrb.doClick();
         } else if (cprop.equals("file")) {
            System.out.println("LKMT  : randfile file determined ");
            if (isFileExist(send_file_path)) {
               file_jrb.setSelected(true);
            }
         } else {
            System.out.println("LKMT  : randfile not clear: " + '"' + cprop + '"');
         }
      }
// Nun noch Com Port: In das jcb eintragen. Da nun ports liste geholt vorbesetzen, es muss 1:1 uebereingstimmen!
      cprop = prop1.getProperty("ComPort");
      // The port is reopened only when saved as opened and its name equals an entry of the current
      // sorted list; opening switches RTS and DTR on, and a saved "false" clicks each one off
      // again.
      if (!(cprop == null) && cprop.equals("opened")) {

         cprop = prop1.getProperty("ComPortName");
         if (!(cprop == null) && cprop.trim().length() > 0) {
            System.out.println("LKMT  : com port name found : " + cprop);
            int index = supportedPorts.indexOf(cprop);
            if (index >= 0) {
               com_port_jcb.setSelectedItem(supportedPorts.get(index));
               open_port_jtb.doClick();
            }

            cprop = prop1.getProperty("DTR");
            if (!(cprop == null) && cprop.trim().length() > 0 && cprop.equals("false")) {
               dtr_jtb.doClick();
            }
            cprop = prop1.getProperty("RTS");
            if (!(cprop == null) && cprop.trim().length() > 0 && cprop.equals("false")) {
               rts_jtb.doClick();
            }
         }
      }
      // Default false; the constructor reads this flag to reopen the window.
      Inter.oszi_was_on = false; //default
      cprop = prop1.getProperty("oszi");    //oszi not null but maybe invisible
      if (!(cprop == null) && cprop.equals("visible")) {
         Inter.oszi_was_on = true;
      }
      cprop = prop1.getProperty("oszi_oiact");
      if (!(cprop == null) && cprop.length() > 0) {
         Inter.oiact = Integer.parseInt(cprop);
      }
      cprop = prop1.getProperty("oszi_grid");
      if (!(cprop == null) && cprop.length() > 0) {
         Inter.grid = Integer.parseInt(cprop);
      }
      cprop = prop1.getProperty("oszi_mode");
      if (!(cprop == null) && cprop.length() > 0) {
         Inter.mode = Integer.parseInt(cprop);
      }
      cprop = prop1.getProperty("oszi_prae_select");
      if (!(cprop == null) && cprop.length() > 0) {
         Inter.prae_select = Integer.parseInt(cprop);
      }
      cprop = prop1.getProperty("oszi_x_gain");
      if (!(cprop == null) && cprop.length() > 0) {
         // x gain goes through Inter.setX_Gain, while the other values are assigned to Inter
         // fields directly.
         Inter.setX_Gain(Integer.parseInt(cprop));
      }
      cprop = prop1.getProperty("oszi_x_move");
      if (!(cprop == null) && cprop.length() > 0) {
         Inter.x_move = Integer.parseInt(cprop);
      }
      cprop = prop1.getProperty("oszi_grid_move");
      if (!(cprop == null) && cprop.length() > 0) {
         Inter.grid_move = Integer.parseInt(cprop);
      }
      cprop = prop1.getProperty("oszi_y_gain");
      if (!(cprop == null) && cprop.length() > 0) {
         Inter.y_gain = Integer.parseInt(cprop);
      }
      cprop = prop1.getProperty("oszi_ln_gen_to_key_dist");
      if (!(cprop == null) && cprop.length() > 0) {
         Inter.ln_gen_to_key_dist = Integer.parseInt(cprop);
      }
      cprop = prop1.getProperty("oszi_ln_dist");
      if (!(cprop == null) && cprop.length() > 0) {
         Inter.ln_dist = Integer.parseInt(cprop);
      }
      cprop = prop1.getProperty("oszi_ln_stroke");
      if (!(cprop == null) && cprop.length() > 0) {
         Inter.ln_stroke = Integer.parseInt(cprop);
      }
// doClick flips the toggle, so it is clicked only when its state differs from the saved one.
cprop = prop1.getProperty("loop_status");
if (!(cprop == null) && cprop.length() > 0 ) {
   if (cprop.equals("true")){  
		if (!loop_jtb.isSelected()){loop_jtb.doClick(10);}
	}
  else  {if (loop_jtb.isSelected())loop_jtb.doClick(10);  }
   }
   

   // Any value other than "true" turns time sync off.
   cprop = prop1.getProperty("oszi_x_time_sync");
   if (!(cprop == null) && cprop.length() > 0) {
      System.out.println("prop_load oszi_x_time_sync "+cprop);
      if (cprop.equals("true")){  Inter.oszi_x_time_sync = true;
      }
      else Inter.oszi_x_time_sync = false;
       }   
   
      ini_load_ok = true;
   }

   /**
    * Pairs a look and feel's display name with a ready instance; toString returns the name, which
    * is what laf_jcb shows.
    */
   static class SupportedLaF {

      String name;
      LookAndFeel laf;

      SupportedLaF(String name, LookAndFeel laf) {
         this.name = name;
         this.laf = laf;
      }

      public String toString() {
         return name;

      }
   }

   /**
    * Creates each installed look and feel by reflection and keeps it only if
    * isSupportedLookAndFeel is true, e.g. the Windows one is dropped on other systems; any
    * exception skips that entry. Returns true if at least one was kept.
    */
   public boolean av_laf_read() {
      boolean return_value = false;
      for (UIManager.LookAndFeelInfo lafInfo : UIManager.getInstalledLookAndFeels()) {
         try {
            Class<?> lnfClass = Class.forName(lafInfo.getClassName());
            LookAndFeel laf = (LookAndFeel) (lnfClass.newInstance());
            if (laf.isSupportedLookAndFeel()) {
               String name = lafInfo.getName();
               supportedLaFs.add(new SupportedLaF(name, laf));
               return_value = true;
            }
         } catch (Exception ex) {
         }
      }
      return return_value;
   }
/***************************************************************************
      Dito - Load the soundsystem
*/
   static class SupportedTDL {

      /**
       * Pairs a mixer's name with its Mixer.Info; toString returns the name for sound_input_jcb.
       */
      String name;
      Mixer.Info mi;

      SupportedTDL(String name, Mixer.Info mi) {
         this.name = name;
         this.mi = mi;
      }

      public String toString() {
         return name;

      }
   }
   
   
    /* ********************************************************************************
    * Finds all available input mixers
    * @return true if at least one input mixer was found
    */
   public boolean av_sound_input() {
      // Rebuilds supportedTDLs from GimmeTDL.findInputMixers, one entry per mixer named by
      // Mixer.Info.getName. Returns true if any entry was added; a null result also empties the
      // combo, while an empty vector just returns false.
      boolean return_value = false;
      supportedTDLs.clear();
      // A separate local GimmeTDL used only for the scan; the field gtdl is set when a line is
      // opened.
      GimmeTDL gtdl = new GimmeTDL();
      Vector<Mixer.Info> matchingMixerInfo = gtdl.findInputMixers();
      if (matchingMixerInfo != null) {
         // Loop through all available Mixer instances.
         for (Mixer.Info mixerInfo : matchingMixerInfo) {
            try {
               System.out.println("LKMT   : av_sound_init: " + mixerInfo.getName() + " -> " + mixerInfo.getDescription() + " \"" + mixerInfo.getClass().getSimpleName() + "\"");

               supportedTDLs.add(new SupportedTDL(mixerInfo.getName(), mixerInfo));
               return_value = true;
            } catch (Exception ex) {
            }
         }
         return return_value;
      } else {
         supportedTDLs.clear();
         sound_input_jcb.removeAllItems();
         return_value = false;
      }
      return return_value;
   }   

   /* *****************************************************************************************************************
    *  Rise periods for the key stroke shapes
    ******************************************************************************************************************** */
   private final double rise_periods_harsch = 0;
   /**
    * Values handed to setRise_periods by the stroke radios and Morse_gen_init: harsch 0, middle 4,
    * soft 12.
    */
   private final double rise_periods_middle = 4;
   private final double rise_periods_soft = 12;


   // **   available.port are checked and loaded in local vector  ***
   //Return true if at least one port found
   private boolean av_port_read() {
      // Sorts the names as strings, e.g. COM1, COM10, COM2; with no ports the entry "none" is
      // added and false returned.
      String[] ports = SerialPortList.getPortNames();
      Arrays.sort(ports);
      boolean exists;
      if (ports.length > 0) {
         exists = true;
         for (int i = 0; i < ports.length; i++) {
            supportedPorts.add(ports[i]);
         }
      } else {
         supportedPorts.add("none");
         exists = false;
      }
      return exists;
   }

   /**
    * Enables or disables the four line labels and both RTS and DTR toggles together.
    */
   private void enablePortControls(boolean value) {
      enablePortFields(value);
      rts_jtb.setEnabled(value);
      dtr_jtb.setEnabled(value);
   }

   /**
    * Opaque labels paint their background, so the on/off colours set by the open handler and
    * SP_Reader only show while the fields are enabled.
    */
   private void enablePortFields(boolean value) {
      jLabelCTS.setEnabled(value);
      jLabelDSR.setEnabled(value);
      jLabelRLSD.setEnabled(value);
      jLabelRING.setEnabled(value);
      jLabelCTS.setOpaque(value);
      jLabelDSR.setOpaque(value);
      jLabelRLSD.setOpaque(value);
      jLabelRING.setOpaque(value);
   }

   /**
    * Replaces port name and serial parameters; the next open uses them.
    */
   public void updatePortSettings(String portName, int baudRate, int dataBits, int stopBits, int parity) {
      this.portName = portName;
      this.baudRate = baudRate;
      this.dataBits = dataBits;
      this.stopBits = stopBits;
      this.parity = parity;
      updatePortInfo();
   }

   /**
    * Builds a description such as "COM3 @ 57600-8-N-1" from name, baud, data bits, parity and stop
    * bits, where an unknown parity or stop bit value adds nothing. The text stays local, and the
    * result only tells whether portName was non-empty.
    */
   private boolean updatePortInfo() {
      boolean returnValue = false;
      String info = "";
      if (!portName.equals("")) {
         info += portName + " @ ";
         info += baudRate + "-";
         info += dataBits + "-";
         switch (parity) {
            case SerialPort.PARITY_NONE:
               info += "N-";
               break;
            case SerialPort.PARITY_ODD:
               info += "O-";
               break;
            case SerialPort.PARITY_EVEN:
               info += "E-";
               break;
            case SerialPort.PARITY_MARK:
               info += "M-";
               break;
            case SerialPort.PARITY_SPACE:
               info += "S-";
               break;
         }
         switch (stopBits) {
            case SerialPort.STOPBITS_1:
               info += "1";
               break;
            case SerialPort.STOPBITS_2:
               info += "2";
               break;
            case SerialPort.STOPBITS_1_5:
               info += "1.5";
               break;
         }
         returnValue = true;
      }
      return returnValue;
   }
   /* *****************************************************************************************************************
    *                                                                                        
    *   FIFO queue of key on/off events (mouse pad and serial port lines) to the oscilloscope
    ******************************************************************************************************************/
   public static final BlockingQueue<Mta_to_oszi> mess_mta_to_oszi = new LinkedBlockingQueue<Mta_to_oszi>();

   /**
    * One key event for mess_mta_to_oszi: tf is the microsecond stamp, tt that stamp plus
    * Inter.l_dit_mks, and b true for key down. The queue is a static unbounded
    * LinkedBlockingQueue, so the mouse pad and SP_Reader can add from different threads without
    * blocking.
    */
   public static class Mta_to_oszi {

      long tf;   //Time on microsec.
      /**
       * End of the span, tf plus Inter.l_dit_mks.
       */
      long tt;
      /**
       * true for key down, false for key up.
       */
      boolean b;

      public Mta_to_oszi(long ptf, long ptt, boolean pb) {
         tf = ptf;
         tt = ptt;
         b = pb;
      }
   }
   /* *****************************************************************************************************************
    *                                                                                        
    * Incoming serial line events (CTS, DSR, RLSD, RING) key the tone and feed the oscilloscope queue
    ******************************************************************************************************************/
   private class SP_Reader implements SerialPortEventListener {

      public SP_Reader() {
         System.out.println("LKMT  : SerialPort_Reader Constructor");
      }

      /**
       * Handles only the first line type the event reports, tested as CTS, DSR, RLSD, RING; an
       * event value of 1 keys on with the green pair and a down record, anything else keys off
       * with the red pair and an up record.
       */
      public void serialEvent(SerialPortEvent spe) {
         long mks_curr;   // own time stamp, MainFrame.mks_curr belongs to the mouse pad
         if (spe.isCTS()) {
            // Microseconds from the monotonic clock, the same time base as the mouse pad events in
            // Mota_lis.
            mks_curr = System.nanoTime() / 1000;

            // Event value 1 means the line went active.
            if (spe.getEventValue() == 1) {
               mts.setOn(true);
               jLabelCTS.setBorder(borderStatusComOn);
               jLabelCTS.setBackground(colorStatusComOnBG);
               mess_mta_to_oszi.add(new Mta_to_oszi(mks_curr, mks_curr + Inter.l_dit_mks, true));
            } else {
               mts.setOn(false);
               jLabelCTS.setBorder(borderStatusComOff);
               jLabelCTS.setBackground(colorStatusComOffBG);
               mess_mta_to_oszi.add(new Mta_to_oszi(mks_curr, mks_curr + Inter.l_dit_mks, false));
            }
         } else if (spe.isDSR()) {
            mks_curr = System.nanoTime() / 1000;

            if (spe.getEventValue() == 1) {
               mts.setOn(true);
               jLabelDSR.setBorder(borderStatusComOn);
               jLabelDSR.setBackground(colorStatusComOnBG);
               mess_mta_to_oszi.add(new Mta_to_oszi(mks_curr, mks_curr + Inter.l_dit_mks, true));
            } else {
               mts.setOn(false);
               jLabelDSR.setBorder(borderStatusComOff);
               jLabelDSR.setBackground(colorStatusComOffBG);
               mess_mta_to_oszi.add(new Mta_to_oszi(mks_curr, mks_curr + Inter.l_dit_mks, false));
            }
         } else if (spe.isRLSD()) {
            mks_curr = System.nanoTime() / 1000;

            if (spe.getEventValue() == 1) {
               mts.setOn(true);
               jLabelRLSD.setBorder(borderStatusComOn);
               jLabelRLSD.setBackground(colorStatusComOnBG);
               mess_mta_to_oszi.add(new Mta_to_oszi(mks_curr, mks_curr + Inter.l_dit_mks, true));
            } else {
               mts.setOn(false);
               jLabelRLSD.setBorder(borderStatusComOff);
               jLabelRLSD.setBackground(colorStatusComOffBG);
               mess_mta_to_oszi.add(new Mta_to_oszi(mks_curr, mks_curr + Inter.l_dit_mks, false));
            }
         } else if (spe.isRING()) {
            mks_curr = System.nanoTime() / 1000;

            if (spe.getEventValue() == 1) {
               mts.setOn(true);
               jLabelRING.setBorder(borderStatusComOn);
               jLabelRING.setBackground(colorStatusComOnBG);
               mess_mta_to_oszi.add(new Mta_to_oszi(mks_curr, mks_curr + Inter.l_dit_mks, true));
            } else {
               mts.setOn(false);
               jLabelRING.setBorder(borderStatusComOff);
               jLabelRING.setBackground(colorStatusComOffBG);
               mess_mta_to_oszi.add(new Mta_to_oszi(mks_curr, mks_curr + Inter.l_dit_mks, false));
            }
         }
      }
   }
   /* ********************************************************************************************************************
       VERSIONS stuff - for Java Version check
    ******************************************************************************************************************** */
   static double getVersion() {
      // Keeps java.version up to its second dot and parses that as a double. Example 1.8.0_202:
      // the loop passes the second dot, so pos ends at 4, steps back to 3, and 1.8 is returned.
      // 11.0.2 gives 11.0.
      String version = System.getProperty("java.version");
      int pos = 0;
      int count = 0;
      // loop through string til start of second occurrence of "."
      for (; pos < version.length() && count < 2; pos++) {
         if (version.charAt(pos) == '.') {
            count++;
         }
      }
      // step back onto the second "." only if one was found
      if (count >= 2) {
         // With fewer than two dots pos has run to the end and the whole string is parsed, e.g. 17
         // gives 17.0.
         pos--;
      }
      return Double.parseDouble(version.substring(0, pos));
   }
}
