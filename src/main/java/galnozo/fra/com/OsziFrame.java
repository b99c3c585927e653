/*
 * Builds the window for the oscilloscope view titled "Keyer Log (Oszi)": a Draw1 drawing panel
 * under a row of controls, where each control mirrors a static setting in Inter. The constructor
 * first creates the components, then loads each control from the current Inter values. Most of
 * those loads fire the same change and action handlers the user triggers, so the handlers run once
 * at startup and write the values back. The run, grid and sync handlers also persist settings
 * through Inter.lkmt.prop_store once a parameter folder path and file name are known. Public
 * setters let other code move the spinners and the mode box, which then reach Inter through the
 * same handlers.
 */
package galnozo.fra.com;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

/** 
 *  This Frame displays the Oszi to analyse the morse code
 */
public class OsziFrame extends javax.swing.JFrame {
	/**
	 *  This variable is reqired for serializable objects
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Display mode names. The mode combo box model wraps this Vector directly, so the entries
	 * added in the constructor after initComponents appear in the box. An entry's index is the
	 * value kept in Inter.mode: 0 for Oszi Squares, 1 for Morse Lines.
	 */
	Vector<String> supportedModes = new Vector<String>();
	
	/**
	 * Source filter names for the second combo box, wrapped the same way; the selected index 0, 1
	 * or 2 is what lands in Inter.prae_select.
	 */
	Vector<String> prae_select = new Vector<String>(); 
	
	/**
	 * Border of the drawing panel; it is created before initComponents because initComponents
	 * attaches it to d1gp.
	 */
	TitledBorder tbo;
	
    /** Creates new form OsziFrame */
    public OsziFrame() {
    	
    	// Progress messages on standard output mark the start and the end of construction.
    	System.out.println("OsziFrame: Constructor");
    	
       	// Empty-titled border with bold (style 1) 12-point SansSerif and a white title colour.
       	tbo = BorderFactory.createTitledBorder(null, "", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("SansSerif", 1, 12), Color.white); // NOI18N

        // Must run before the combo entries are added and before any control is loaded from Inter,
        // since every component field used below is created there.
        initComponents();       // Initializes all Swing components
        
        // Entries are added before setSelectedItem below because a non-editable JComboBox ignores
        // an item that is not in its model.
        supportedModes.add("Oszi Squares");
        supportedModes.add("Morse Lines");
        
        // Inter.mode must be 0 or 1, otherwise elementAt throws ArrayIndexOutOfBoundsException.
        // JComboBox fires an action event here, so mode_jcbActionPerformed runs and writes the
        // same index back to Inter.mode.
        mode_jcb.setSelectedItem(supportedModes.elementAt(Inter.mode));
        
        prae_select.add("Both");
        prae_select.add("Key Input Only");
        prae_select.add("Generated Only");
        
        // Inter.prae_select must lie in 0..2; selecting the item runs
        // prae_select_jcbActionPerformed, which stores the index again.
        prae_select_jcb.setSelectedItem(prae_select.elementAt(Inter.prae_select));
        
        // Bold (style 1) 14-point green text replaces the plain 12-point font set in
        // initComponents; the handler switches to red when the button becomes selected.
        startstop_jtb.setFont(new Font("SansSerif", 1, 14)); 
        startstop_jtb.setForeground(new Color(50, 155, 50));
        
        grid_jtb.setFont(new Font("SansSerif", 1, 14));
        grid_jtb.setForeground(new Color(50, 155, 50));
        
        // doClick fires startstop_jtbActionPerformed, so the label, colour, Inter.oiact and the
        // oscilloscope state come from the handler, and it may also store the parameter file. A
        // click happens only when the toggle state differs from Inter.oiact, so a fresh unselected
        // button with oiact 0 keeps its initial Run label.
        if (Inter.oiact >= 1) {
        	if (!startstop_jtb.isSelected()) {
        		startstop_jtb.doClick();
        	}
        }
        else {
        	if (startstop_jtb.isSelected()) {
        		startstop_jtb.doClick();
        	}
        }

        // Same pattern for the grid: a 5 ms doClick runs grid_jtbActionPerformed only when the
        // toggle disagrees with Inter.grid. With Inter.grid 0, the button keeps the Grid label
        // from initComponents.
        if (Inter.grid >= 1) {
	        if (!grid_jtb.isSelected()) {
	        	grid_jtb.doClick(5);
	        }
        }
        else {
        	if (grid_jtb.isSelected()) {
	        	grid_jtb.doClick(5);
	        }
        }

        // Each setValue runs the spinner's change handler only when the new value differs from the
        // current one. For example, with Inter.x_gain at 40, which equals the initial model value,
        // x_gain_jspStateChanged does not run. SpinnerNumberModel.setValue does not check minimum
        // and maximum, so an Inter value outside a spinner's range is shown as is.
        x_gain_jsp.setValue(Inter.x_gain);

        x_move_jsp.setValue(Inter.x_move);

        grid_move_jsp.setValue(Inter.grid_move);

        y_gain_jsp.setValue(Inter.y_gain);
        
        // Fires ln_gen_to_key_dist_jspStateChanged unless Inter already holds 4, the model's
        // initial value.
        ln_gen_to_key_dist_jsp.setValue(Inter.ln_gen_to_key_dist);

        ln_dist_jsp.setValue(Inter.ln_dist);

        ln_stroke_jsp.setValue(Inter.ln_stroke);

        // This fires lattice_bar_adj_jspStateChanged. The spinner is in ms and Inter.lattice_bar_adj
        // in µs, so the value is divided by 1000 here; the handler multiplies it back and may clamp
        // the result against Inter.l_dit_mks.
        lattice_bar_adj_jsp.setValue((int) (Inter.lattice_bar_adj / 1000));
        
        // Logs the sync setting read from Inter before the radio buttons are set.
        System.out.println("Oszi_frame:   X_time_sync: " + Inter.oszi_x_time_sync);
        
        // setSelected does not fire action events. Unlike the toggle buttons above, loading the
        // sync choice leaves Inter.oszi_x_time_sync untouched and stores no parameter file; the
        // ButtonGroup deselects the other radio button.
        if (Inter.oszi_x_time_sync) {
        	time_sync_jrb.setSelected(true);
        }
        else {
        	event_sync_jrb.setSelected(true);
        }

       	System.out.println("OsziFrame: Constructor finished");
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        // Every component is created before any is configured, since the layout groups built below
        // refer to all of them.
        TimeEventSync_bg = new javax.swing.ButtonGroup();
        // d1gp is typed as JPanel; the cast publishes the same Draw1 instance in Inter.d1gp so
        // code outside this frame can reach the drawing panel.
        d1gp = new Draw1();
        Inter.d1gp = (Draw1)d1gp;
        control_jp = new javax.swing.JPanel();
        startstop_jtb = new javax.swing.JToggleButton();
        grid_jtb = new javax.swing.JToggleButton();
        x_gain_jbl = new javax.swing.JLabel();
        x_gain_jsp = new javax.swing.JSpinner();
        x_move_jbl = new javax.swing.JLabel();
        x_move_jsp = new javax.swing.JSpinner();
        grid_move_jbl = new javax.swing.JLabel();
        grid_move_jsp = new javax.swing.JSpinner();
        ln_high_jbl = new javax.swing.JLabel();
        y_gain_jsp = new javax.swing.JSpinner();
        ln_gen_to_key_dist_jbl = new javax.swing.JLabel();
        ln_gen_to_key_dist_jsp = new javax.swing.JSpinner();
        ln_dist_jbl = new javax.swing.JLabel();
        ln_dist_jsp = new javax.swing.JSpinner();
        ln_stroke_jbl = new javax.swing.JLabel();
        ln_stroke_jsp = new javax.swing.JSpinner();
        lattice_bar_adj_jbl = new javax.swing.JLabel();
        lattice_bar_adj_jsp = new javax.swing.JSpinner();
        mode_jcb = new javax.swing.JComboBox();
        prae_select_jcb = new javax.swing.JComboBox();
        time_sync_jrb = new javax.swing.JRadioButton();
        event_sync_jrb = new javax.swing.JRadioButton();

        // Closing the window disposes only this frame instead of exiting the program.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Keyer Log (Oszi)");
        setMinimumSize(new java.awt.Dimension(400, 200));

        // tbo must already exist here, which the constructor guarantees by creating it before
        // calling initComponents.
        d1gp.setBorder(tbo);
        d1gp.setAutoscrolls(true);
        d1gp.setFont(new java.awt.Font("SansSerif", 0, 12)); // NOI18N
        d1gp.setMinimumSize(new java.awt.Dimension(500, 200));
        d1gp.setOpaque(false);
        // The 900 by 400 preferred size feeds pack at the end; the 844 and 424 gaps below only
        // give the empty panel a layout extent that can grow to Short.MAX_VALUE.
        d1gp.setPreferredSize(new java.awt.Dimension(900, 400));

        GroupLayout d1gpLayout = new GroupLayout(d1gp);
        d1gp.setLayout(d1gpLayout);
        d1gpLayout.setHorizontalGroup(
            d1gpLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 844, Short.MAX_VALUE)
        );
        d1gpLayout.setVerticalGroup(
            d1gpLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 424, Short.MAX_VALUE)
        );

        control_jp.setBorder(javax.swing.BorderFactory.createTitledBorder(new javax.swing.border.SoftBevelBorder(1), "Controls", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("SansSerif", 1, 12))); // NOI18N
        control_jp.setFont(new java.awt.Font("SansSerif", 0, 12));
        control_jp.setPreferredSize(new java.awt.Dimension(1000, 78));

        startstop_jtb.setFont(new java.awt.Font("SansSerif", 0, 12));
        startstop_jtb.setText("Run");
        startstop_jtb.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        startstop_jtb.setMaximumSize(new java.awt.Dimension(100, 25));
        startstop_jtb.setMinimumSize(new java.awt.Dimension(80, 20));
        startstop_jtb.setPreferredSize(new java.awt.Dimension(90, 25));
        // Runs on user clicks and on the doClick calls made by the constructor.
        startstop_jtb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                startstop_jtbActionPerformed(evt);
            }
        });

        grid_jtb.setFont(new java.awt.Font("SansSerif", 0, 12));
        grid_jtb.setText("Grid");
        grid_jtb.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        grid_jtb.setMaximumSize(new java.awt.Dimension(100, 25));
        grid_jtb.setMinimumSize(new java.awt.Dimension(80, 20));
        grid_jtb.setPreferredSize(new java.awt.Dimension(90, 25));
        grid_jtb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                grid_jtbActionPerformed(evt);
            }
        });

        x_gain_jbl.setFont(new java.awt.Font("SansSerif", 0, 12)); // NOI18N
        x_gain_jbl.setLabelFor(x_gain_jsp);
        x_gain_jbl.setText("X-Gain");

        x_gain_jsp.setFont(new java.awt.Font("SansSerif", 0, 14)); // NOI18N
        // X gain runs 0..49 in steps of 1, starting at 40; arrow steps and typed input stay inside
        // this range.
        x_gain_jsp.setModel(new javax.swing.SpinnerNumberModel(40, 0, 49, 1));
        x_gain_jsp.setName("Zoom"); // NOI18N
        x_gain_jsp.setPreferredSize(new java.awt.Dimension(50, 30));
        x_gain_jsp.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                x_gain_jspStateChanged(evt);
            }
        });

        x_move_jbl.setFont(new java.awt.Font("SansSerif", 0, 12));
        x_move_jbl.setLabelFor(x_move_jsp);
        x_move_jbl.setText("X Shift");

        x_move_jsp.setFont(new java.awt.Font("SansSerif", 0, 14)); // NOI18N
        // Shift range is -1000..1000, starting at 0; the handler copies the value unchanged to
        // Inter.x_move.
        x_move_jsp.setModel(new javax.swing.SpinnerNumberModel(0, -1000, 1000, 1));
        x_move_jsp.setPreferredSize(new java.awt.Dimension(60, 30));
        x_move_jsp.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                x_move_jspStateChanged(evt);
            }
        });

        grid_move_jbl.setFont(new java.awt.Font("SansSerif", 0, 12)); // NOI18N
        grid_move_jbl.setLabelFor(grid_move_jsp);
        grid_move_jbl.setText("GridMove");

        grid_move_jsp.setFont(new java.awt.Font("SansSerif", 0, 14)); // NOI18N
        // GridMove range is -200..200, starting at 0.
        grid_move_jsp.setModel(new javax.swing.SpinnerNumberModel(0, -200, 200, 1));
        grid_move_jsp.setPreferredSize(new java.awt.Dimension(42, 24));
        grid_move_jsp.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                grid_move_jspStateChanged(evt);
            }
        });

        ln_high_jbl.setFont(new java.awt.Font("SansSerif", 0, 12));
        ln_high_jbl.setLabelFor(y_gain_jsp);
        ln_high_jbl.setText("Y-Gain");

        y_gain_jsp.setFont(new java.awt.Font("SansSerif", 0, 14)); // NOI18N
        // Y gain runs 2..100, starting at 20, so the arrows never reach 0 or 1.
        y_gain_jsp.setModel(new javax.swing.SpinnerNumberModel(20, 2, 100, 1));
        y_gain_jsp.setPreferredSize(new java.awt.Dimension(42, 24));
        y_gain_jsp.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                y_gain_jspStateChanged(evt);
            }
        });

        ln_gen_to_key_dist_jbl.setFont(new java.awt.Font("SansSerif", 0, 12)); // NOI18N
        ln_gen_to_key_dist_jbl.setLabelFor(ln_gen_to_key_dist_jsp);
        ln_gen_to_key_dist_jbl.setText("Y-Move");

        ln_gen_to_key_dist_jsp.setFont(new java.awt.Font("SansSerif", 0, 14));
        // Y-Move may be negative: -50..50, starting at 4, copied to Inter.ln_gen_to_key_dist.
        ln_gen_to_key_dist_jsp.setModel(new javax.swing.SpinnerNumberModel(4, -50, 50, 1));
        ln_gen_to_key_dist_jsp.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                ln_gen_to_key_dist_jspStateChanged(evt);
            }
        });

        ln_dist_jbl.setFont(new java.awt.Font("SansSerif", 0, 12)); // NOI18N
        ln_dist_jbl.setLabelFor(ln_dist_jsp);
        ln_dist_jbl.setText("LnDist");

        ln_dist_jsp.setFont(new java.awt.Font("SansSerif", 0, 14)); // NOI18N
        // Line distance runs 0..50, starting at 4.
        ln_dist_jsp.setModel(new javax.swing.SpinnerNumberModel(4, 0, 50, 1));
        ln_dist_jsp.setPreferredSize(new java.awt.Dimension(45, 30));
        ln_dist_jsp.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                ln_dist_jspStateChanged(evt);
            }
        });

        ln_stroke_jbl.setFont(new java.awt.Font("SansSerif", 0, 12)); // NOI18N
        ln_stroke_jbl.setLabelFor(ln_stroke_jsp);
        ln_stroke_jbl.setText("LnStroke");

        ln_stroke_jsp.setFont(new java.awt.Font("SansSerif", 0, 14)); // NOI18N
        // Line stroke runs 1..5, so the arrows cannot reach zero.
        ln_stroke_jsp.setModel(new javax.swing.SpinnerNumberModel(1, 1, 5, 1));
        ln_stroke_jsp.setPreferredSize(new java.awt.Dimension(42, 24));
        ln_stroke_jsp.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                ln_stroke_jspStateChanged(evt);
            }
        });

        lattice_bar_adj_jbl.setFont(new java.awt.Font("SansSerif", 0, 12)); // NOI18N
        lattice_bar_adj_jbl.setLabelFor(lattice_bar_adj_jsp);
        lattice_bar_adj_jbl.setText("Bar Dist");

        lattice_bar_adj_jsp.setFont(new java.awt.Font("SansSerif", 0, 14)); // NOI18N
        // Bar distance in milliseconds, -240..240. The handler converts to microseconds, so stored
        // values span -240000..240000 before clamping.
        lattice_bar_adj_jsp.setModel(new javax.swing.SpinnerNumberModel(1, -240, 240, 1));
        lattice_bar_adj_jsp.setPreferredSize(new java.awt.Dimension(42, 24));
        lattice_bar_adj_jsp.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                lattice_bar_adj_jspStateChanged(evt);
            }
        });

        // Wraps supportedModes directly; the Vector is still empty at this point and is filled by
        // the constructor afterwards.
        mode_jcb.setModel(new javax.swing.DefaultComboBoxModel(supportedModes));
        mode_jcb.setMinimumSize(new java.awt.Dimension(80, 20));
        mode_jcb.setPreferredSize(new java.awt.Dimension(100, 25));
        mode_jcb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mode_jcbActionPerformed(evt);
            }
        });

        // Wraps prae_select directly, likewise still empty until the constructor adds the three
        // names.
        prae_select_jcb.setModel(new javax.swing.DefaultComboBoxModel(prae_select));
        prae_select_jcb.setMinimumSize(new java.awt.Dimension(80, 20));
        prae_select_jcb.setPreferredSize(new java.awt.Dimension(90, 25));
        prae_select_jcb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                prae_select_jcbActionPerformed(evt);
            }
        });

        // Both radio buttons join one ButtonGroup, so selecting one clears the other.
        TimeEventSync_bg.add(time_sync_jrb);
        time_sync_jrb.setFont(new java.awt.Font("SansSerif", 0, 12)); // NOI18N
        time_sync_jrb.setText("TimeSync");
        time_sync_jrb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                time_sync_jrbActionPerformed(evt);
            }
        });

        TimeEventSync_bg.add(event_sync_jrb);
        event_sync_jrb.setFont(new java.awt.Font("SansSerif", 0, 12)); // NOI18N
        event_sync_jrb.setText("EventSync");
        event_sync_jrb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                event_sync_jrbActionPerformed(evt);
            }
        });

        // Horizontally the controls form one row. Run and mode sit stacked, then source filter and
        // grid stacked, then each label is centred over its spinner, and finally the two sync
        // radio buttons; the trailing container gap absorbs extra width.
        GroupLayout control_jpLayout = new GroupLayout(control_jp);
        control_jp.setLayout(control_jpLayout);
        control_jpLayout.setHorizontalGroup(
            control_jpLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(control_jpLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(control_jpLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(startstop_jtb, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                    .addComponent(mode_jcb, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(control_jpLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(prae_select_jcb, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                    .addComponent(grid_jtb, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
                .addGap(20, 20, 20)
                .addGroup(control_jpLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(x_gain_jbl)
                    .addComponent(x_gain_jsp, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 20, 20)
                .addGroup(control_jpLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(ln_high_jbl)
                    .addComponent(y_gain_jsp, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(control_jpLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(ln_gen_to_key_dist_jbl, GroupLayout.Alignment.CENTER)
                    .addComponent(ln_gen_to_key_dist_jsp, GroupLayout.Alignment.CENTER, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 20, 20)
                .addGroup(control_jpLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(ln_dist_jbl)
                    .addComponent(ln_dist_jsp, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(control_jpLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(ln_stroke_jbl)
                    .addComponent(ln_stroke_jsp, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 20, 20)
                .addGroup(control_jpLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(control_jpLayout.createSequentialGroup()
                        .addGap(4, 4, 4)
                        .addComponent(x_move_jbl))
                    .addComponent(x_move_jsp, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(control_jpLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(lattice_bar_adj_jbl)
                    .addComponent(lattice_bar_adj_jsp, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(control_jpLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(grid_move_jbl)
                    .addComponent(grid_move_jsp, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(control_jpLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(event_sync_jrb)
                    .addComponent(time_sync_jrb))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically the buttons and combo boxes form two rows, and each spinner sits under its
        // label. Heights are fixed at 25 for the toggles, 23 for the combo boxes and 30 for the
        // spinners.
        control_jpLayout.setVerticalGroup(
            control_jpLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(control_jpLayout.createSequentialGroup()
                .addGroup(control_jpLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(control_jpLayout.createSequentialGroup()
                        .addGroup(control_jpLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(startstop_jtb, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                            .addComponent(grid_jtb, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(control_jpLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(mode_jcb, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                            .addComponent(prae_select_jcb, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(control_jpLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addGroup(control_jpLayout.createSequentialGroup()
                            .addGroup(control_jpLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(ln_dist_jbl)
                                .addComponent(ln_stroke_jbl))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(control_jpLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(ln_dist_jsp, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                .addComponent(ln_stroke_jsp, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)))
                        .addGroup(control_jpLayout.createSequentialGroup()
                            .addGroup(control_jpLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(x_gain_jbl)
                                .addGroup(control_jpLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(ln_high_jbl)
                                    .addComponent(ln_gen_to_key_dist_jbl))
                                .addGroup(control_jpLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(lattice_bar_adj_jbl)
                                    .addComponent(grid_move_jbl)
                                    .addComponent(x_move_jbl)
                                    .addComponent(time_sync_jrb)))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(control_jpLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(x_gain_jsp, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                .addGroup(control_jpLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(y_gain_jsp, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(ln_gen_to_key_dist_jsp, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addComponent(x_move_jsp, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                .addGroup(control_jpLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(lattice_bar_adj_jsp, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(grid_move_jsp, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(event_sync_jrb))))))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Accessible name matches the component name Zoom given to the X-gain spinner above.
        x_gain_jsp.getAccessibleContext().setAccessibleName("Zoom");

        // Content pane: control panel on top at its preferred height, drawing panel below taking
        // the remaining height; both stretch to the full width.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(d1gp, GroupLayout.DEFAULT_SIZE, 844, Short.MAX_VALUE)
            .addComponent(control_jp, GroupLayout.DEFAULT_SIZE, 844, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(control_jp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(d1gp, GroupLayout.DEFAULT_SIZE, 424, Short.MAX_VALUE))
        );

        d1gp.getAccessibleContext().setAccessibleName("");

        // Sizes the frame from the preferred sizes computed by the layouts above.
        pack();
    }//GEN-END:initComponents

private void mode_jcbActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mode_jcbActionPerformed
	// The selected index, not the item text, is stored, matching the order of supportedModes. Runs
	// on user choice and on every setSelectedItem call, including those from the constructor and
	// setMode.
	int mode = mode_jcb.getSelectedIndex();

	Inter.mode = mode;
	
}//GEN-LAST:event_mode_jcbActionPerformed

private void x_move_jspStateChanged(ChangeEvent evt) {//GEN-FIRST:event_x_move_jspStateChanged
	// The cast succeeds because the spinner holds Integer values from its integer model and from
	// the int setters.
	Inter.x_move = (Integer)x_move_jsp.getValue();
}//GEN-LAST:event_x_move_jspStateChanged

private void ln_gen_to_key_dist_jspStateChanged(ChangeEvent evt) {//GEN-FIRST:event_ln_gen_to_key_dist_jspStateChanged
	// Stored unchanged, so a negative spinner value becomes a negative Inter.ln_gen_to_key_dist.
	Inter.ln_gen_to_key_dist = (Integer) ln_gen_to_key_dist_jsp.getValue();
}//GEN-LAST:event_ln_gen_to_key_dist_jspStateChanged

private void ln_dist_jspStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_ln_dist_jspStateChanged
	// Plain copy into Inter.ln_dist; no bounds check beyond the spinner's own.
	Inter.ln_dist = (Integer)ln_dist_jsp.getValue();
}//GEN-LAST:event_ln_dist_jspStateChanged

private void y_gain_jspStateChanged(ChangeEvent evt) {//GEN-FIRST:event_y_gain_jspStateChanged
	// Plain copy into Inter.y_gain.
	Inter.y_gain = (Integer)y_gain_jsp.getValue();
}//GEN-LAST:event_y_gain_jspStateChanged

private void ln_stroke_jspStateChanged(ChangeEvent evt) {//GEN-FIRST:event_ln_stroke_jspStateChanged
	// Plain copy into Inter.ln_stroke.
	Inter.ln_stroke = (Integer)ln_stroke_jsp.getValue();
}//GEN-LAST:event_ln_stroke_jspStateChanged

private void x_gain_jspStateChanged(ChangeEvent evt) {//GEN-FIRST:event_x_gain_jspStateChanged
	// Goes through Inter.setX_Gain instead of assigning a field, unlike the other spinner
	// handlers.
	Inter.setX_Gain((Integer)x_gain_jsp.getValue());
}//GEN-LAST:event_x_gain_jspStateChanged

private void startstop_jtbActionPerformed(ActionEvent evt) {//GEN-FIRST:event_startstop_jtbActionPerformed
    // The source is startstop_jtb itself; its model state after the click decides between starting
    // and stopping.
    AbstractButton abstractButton = (AbstractButton) evt.getSource();
    boolean selected = abstractButton.getModel().isSelected();

    if (selected) {
    		
        if (Inter.oszi != null) {
        	
        	// The re-init flag is set before activation, so it is already in place when the
        	// oscilloscope turns active.
        	Inter.oszi.setOsziReInit(true);	// flag to have a clean start
        	
        	Inter.oszi.setOsziActive(true);
        }
        else {
        	// When Inter.oszi is null only this message is printed; the label, colour and
        	// Inter.oiact below still change.
        	System.out.println("OsziFrame: 1 Oszi is null");
        }

        // Selected state shows Stop in red (155, 50, 50); the deselected branch shows Activate in
        // green.
        startstop_jtb.setText("Stop");
        startstop_jtb.setFont(new Font("SansSerif", 1, 14)); 
		startstop_jtb.setForeground(new Color(155, 50, 50));
        // Inter.oiact mirrors the toggle, 1 running and 0 stopped; the constructor reads it to
        // restore the button state.
        Inter.oiact = 1;
        
		// if Parameter file was loaded already then store
		if (Inter.lkmt != null && Inter.lkmt.propFolderPath.length() > 0 && Inter.lkmt.propFileName.length() > 0) {
			// Both the folder path and the file name must be non-empty; a zero-length value in
			// either skips the write.
			Inter.lkmt.prop_store();
		}
        
    } else {
    	
        if (Inter.oszi != null) {
        	// Stopping only deactivates; no re-init flag is set here, because the next start sets
        	// it.
        	Inter.oszi.setOsziActive(false);
        }
        else {
        	System.out.println("OsziFrame:2 Oszi is null");
        }

        startstop_jtb.setText("Activate");
        startstop_jtb.setFont(new java.awt.Font("SansSerif", 1, 14)); 
        startstop_jtb.setForeground(new Color(50, 155, 50));
        Inter.oiact = 0;
        
		// if Parameter file was loaded already then store
		if (Inter.lkmt != null && Inter.lkmt.propFolderPath.length() > 0 && Inter.lkmt.propFileName.length() > 0) {
			Inter.lkmt.prop_store();
		}
        
    }
}//GEN-LAST:event_startstop_jtbActionPerformed

private void prae_select_jcbActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_prae_select_jcbActionPerformed
	// Index 0..2 follows the order of the prae_select entries: Both, Key Input Only, Generated
	// Only.
	int prae_select = prae_select_jcb.getSelectedIndex();
	
	Inter.prae_select = prae_select;
	    
}//GEN-LAST:event_prae_select_jcbActionPerformed

private void grid_move_jspStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_grid_move_jspStateChanged
	// Plain copy into Inter.grid_move.
	Inter.grid_move = (Integer)grid_move_jsp.getValue();
}//GEN-LAST:event_grid_move_jspStateChanged

private void lattice_bar_adj_jspStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_lattice_bar_adj_jspStateChanged
	long laba;
	
	// Spinner value is in milliseconds; multiplying by 1000 gives microseconds, e.g. 5 becomes
	// 5000.
	laba = Long.parseLong(lattice_bar_adj_jsp.getValue().toString()) * 1000;
	
	// Only values below -0.51 times Inter.l_dit_mks are clamped. With l_dit_mks 60000: spinner -40
	// gives -40000, below -30600, so -30000 is stored. Spinner -30 gives -30000, not below -30600,
	// so it is stored as is. The spinner keeps showing the entered value after clamping.
	if (laba < -0.51 * Inter.l_dit_mks) {
		System.out.println("OsziFrame: lattice_bar_adjust found invalid with " + laba);
		// The cast truncates toward zero, e.g. -0.5 × 60001 = -30000.5 becomes -30000.
		Inter.lattice_bar_adj = (long)(-0.5 * Inter.l_dit_mks);
		System.out.println("Set to " + Inter.lattice_bar_adj);
	}
	else {
		Inter.lattice_bar_adj = laba;
	}
	
}//GEN-LAST:event_lattice_bar_adj_jspStateChanged

private void grid_jtbActionPerformed(ActionEvent evt) {                                         
	
    // The source is grid_jtb; its selection state after the click decides the branch.
    AbstractButton abstractButton = (AbstractButton) evt.getSource();

    boolean selected = abstractButton.getModel().isSelected();

    // Selected means the grid flag is on: Inter.grid becomes 1 and the label offers Grid Off;
    // deselected gives 0 and Grid On.
    if (selected) {

        grid_jtb.setText("Grid Off");
        grid_jtb.setFont(new Font("SansSerif", 1, 14)); 
		grid_jtb.setForeground(new Color(155, 50, 50));
        Inter.grid = 1;
        
		// if Parameter file was loaded already then store
		if (Inter.lkmt != null && Inter.lkmt.propFolderPath.length() > 0 && Inter.lkmt.propFileName.length() > 0) {
			Inter.lkmt.prop_store();
		}
        
    } else {
    	
        grid_jtb.setText("Grid On");
        grid_jtb.setFont(new java.awt.Font("SansSerif", 1, 14)); 
        grid_jtb.setForeground(new Color(50, 155, 50));
        Inter.grid = 0;
        
		// if Parameter file was loaded already then store
		if (Inter.lkmt != null && Inter.lkmt.propFolderPath.length() > 0 && Inter.lkmt.propFileName.length() > 0) {
			Inter.lkmt.prop_store();
		}
        
    }	
	
}                                        

private void event_sync_jrbActionPerformed(ActionEvent evt) {
	
	// Event sync chosen. Runs only on a user action or a click, never on the constructor's
	// setSelected.
	Inter.oszi_x_time_sync = false;
	
	// if Parameter file was loaded already then store
	if (Inter.lkmt != null && Inter.lkmt.propFolderPath.length() > 0 && Inter.lkmt.propFileName.length() > 0) {
		Inter.lkmt.prop_store();
	}
	
}

private void time_sync_jrbActionPerformed(ActionEvent evt) {
	
	// Time sync chosen; persisted under the same folder-and-file condition as the other handlers.
	Inter.oszi_x_time_sync = true;

	// if Parameter file was loaded already then store
	if (Inter.lkmt != null && Inter.lkmt.propFolderPath.length() > 0 && Inter.lkmt.propFileName.length() > 0) {
		Inter.lkmt.prop_store();
	}
	
}

    /**
     * Applies the look and feel chosen in MainFrame's laf_jcb, reached through Inter.lkmt, to this
     * frame. UIManager.setLookAndFeel changes the global default, while updateComponentTreeUI
     * refreshes only this frame's components. If the platform rejects it with
     * UnsupportedLookAndFeelException, that entry is removed from MainFrame's combo model and this
     * frame keeps its previous look. Requires Inter.lkmt to be set and a SupportedLaF item to be
     * selected.
     */
    public void setLaf() {
    	    	    	
   	 	// read selection from CB in MainFrame
    	MainFrame.SupportedLaF selectedLaF = (MainFrame.SupportedLaF) Inter.lkmt.laf_jcb.getSelectedItem();
         
   	 	// set to selected LaF   	
   	 	LookAndFeel laf = selectedLaF.laf;
   	 	
         try {
        	 // the new LaF
        	 UIManager.setLookAndFeel(laf);

        	 // apply it to this frame
        	 SwingUtilities.updateComponentTreeUI(this);
         } catch (UnsupportedLookAndFeelException exc) {
               ((DefaultComboBoxModel) Inter.lkmt.laf_jcb.getModel()).removeElement(selectedLaF);
         }
    }
    

	/**
	 * Selects the mode by index and enables the box; an index other than 0 or 1 makes Vector.get
	 * throw. The combo's action handler also writes Inter.mode, so the final assignment repeats
	 * that value.
	 */
	public void setMode(int p_mode) {
		
		mode_jcb.setSelectedItem(supportedModes.get(p_mode));
		mode_jcb.setEnabled(true);
		
		Inter.mode = p_mode; 	
	}

	/**
	 * These setters only move a spinner. The spinner's change handler writes Inter when the value
	 * actually changes, so passing the current value does nothing. Values outside the spinner's
	 * range are accepted by setValue.
	 */
	public void setX_Gain(int p_x_gain) {
		x_gain_jsp.setValue(p_x_gain);
	}

	public void setX_Move(int p_x_move) {
		x_move_jsp.setValue(p_x_move);
	}

	public void setGrid_Move(int p_grid_move) {
		grid_move_jsp.setValue(p_grid_move);
	}

	public void setY_Gain(int p_y_gain) {
		y_gain_jsp.setValue(p_y_gain);
	}
	
	/**
	 * p_ln_ktg reaches Inter.ln_gen_to_key_dist through ln_gen_to_key_dist_jspStateChanged.
	 */
	public void setGenToKeyDist(int p_ln_ktg) {
		ln_gen_to_key_dist_jsp.setValue(p_ln_ktg);
	}

	public void setLnDist(int p_ln_dist) {
		
		ln_dist_jsp.setValue(p_ln_dist);
	}

	/**
	 * linesize reaches Inter.ln_stroke through the stroke spinner's handler.
	 */
	public void setLineStroke(int linesize) {
		
		ln_stroke_jsp.setValue(linesize);
	}
	
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup TimeEventSync_bg;
    /**
     * Declared as JPanel but assigned a Draw1 instance in initComponents, the same object
     * published as Inter.d1gp.
     */
    private javax.swing.JPanel d1gp;
    private javax.swing.JPanel control_jp;
    private javax.swing.JRadioButton event_sync_jrb;
    /**
     * Public like startstop_jtb; its selection state stands for Inter.grid, and a click on it runs
     * the full grid handler.
     */
    public javax.swing.JToggleButton grid_jtb;
    private javax.swing.JLabel grid_move_jbl;
    private javax.swing.JSpinner grid_move_jsp;
    private javax.swing.JLabel lattice_bar_adj_jbl;
    private javax.swing.JSpinner lattice_bar_adj_jsp;
    private javax.swing.JLabel ln_dist_jbl;
    private javax.swing.JSpinner ln_dist_jsp;
    private javax.swing.JLabel ln_gen_to_key_dist_jbl;
    private javax.swing.JSpinner ln_gen_to_key_dist_jsp;
    private javax.swing.JLabel ln_high_jbl;
    private javax.swing.JLabel ln_stroke_jbl;
    private javax.swing.JSpinner ln_stroke_jsp;
    /**
     * Raw JComboBox over supportedModes; its selected index is the mode number.
     */
    private javax.swing.JComboBox mode_jcb;
    private javax.swing.JComboBox prae_select_jcb;
    /**
     * Its selection state stands for Inter.oiact; a click on it runs the full start and stop
     * handler.
     */
    public javax.swing.JToggleButton startstop_jtb;
    private javax.swing.JRadioButton time_sync_jrb;
    private javax.swing.JLabel x_gain_jbl;
    private javax.swing.JSpinner x_gain_jsp;
    private javax.swing.JLabel x_move_jbl;
    private javax.swing.JSpinner x_move_jsp;
    private javax.swing.JSpinner y_gain_jsp;
    // End of variables declaration//GEN-END:variables
    
}
