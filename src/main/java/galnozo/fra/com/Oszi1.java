/*
 * Runs an oscilloscope-style display of two on/off timing traces as a SwingWorker. The background
 * loop takes up to two records per cycle from the generator queue and from the key queue, appends
 * each as a flat level segment to that trace's time/level buffer, and passes each buffer to
 * paint_it. paint_it turns the times into screen coordinates inside the area read from Inter.d1gp,
 * wrapping onto new lines at the right edge. It writes points, line starts and grid positions into
 * shared Inter arrays before the loop calls repaint on the frame. Index 0 is the generator trace
 * and 1 the key trace throughout.
 */
package galnozo.fra.com;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingWorker;

/**
 * Oszi - OsziFrame - Anbindung
 */
public class Oszi1 extends SwingWorker <MainFrame, String> {

    /**
     * Checked at the top of each loop cycle, and false ends doInBackground; volatile so a change
     * made from another thread, such as the window-closing handler, reaches the loop.
     */
    private volatile boolean run = true;
    public void setRun (boolean p_run) {run = p_run;}

    /**
     * When false, records are still taken off both queues but thrown away, so the queues keep
     * draining while the traces stay as they are.
     */
    private volatile boolean active = true;
    public void setOsziActive (boolean p_active) {active = p_active;}

    /**
     * Starts true so the first cycle clears both buffers; the loop sets it back to false after
     * clearing.
     */
    private volatile boolean re_init = true;
    OsziFrame   osziframe;  // reference to ower graphics if available
    MorseSignSndGen.Mg_to_oszi rec_gen;
    MainFrame.Mta_to_oszi   rec_key;

    public void setOsziReInit (boolean p_re_init) {re_init = p_re_init;}

    /**
     * Target length in milliseconds of one loop cycle, used by sleepy when both queues are empty.
     */
    private long sltime = 20;     // 20 jede Iteration, wenn 16.65 dann 60 mal in der Sekunde
    long transfer_time;
    /**
     * Number of filled entries per trace in the time/level buffers.
     */
    int[] anz_werte = new int [2];
    int selector = 0;
    /**
     * Parallel buffers per trace: x holds record times, y the level, either 0 or Inter.y_gain.
     */
    long[]x_ge_gm = new long[25000];
    int[] y_ge_gm = new int[25000];
    long[]x_ta_gm = new long[25000];
    int[] y_ta_gm = new int[25000];

    /**
     * First record time per trace, the left-edge origin of that trace; 0 means not yet set. fttrf
     * is the origin actually handed to paint_it.
     */
    long[] ttrf = new long[2];
    long fttrf = 0;
    @SuppressWarnings ("FieldMayBeFinal")
    int x_grid_anz = 0, save_grid = 0, save_grid_move=0;
    long save_dit_time=120, save_lattice_bar_adj=0;
    int ldy=0;
    long cycle_start_time = 0;
    /**
     * Limit on painted points per trace; reaching it in either trace resets both buffers.
     */
    int max_anz = 20000;


    /**
     * grafische Oberflaeche requesten
     *
     */
    @SuppressWarnings ("LeakingThisInConstructor")
    public Oszi1() {
        // Registers itself and its frame in Inter before sizing, so the resize listener and the
        // closing adapter can reach them.
        System.out.println ("OSZI  : constructor");
        Inter.oszi = this;
        osziframe = new OsziFrame ();
	Inter.OsziFrame = osziframe; 
        owca = new OsziWindowClosingAdapter(false);
        osziframe.addWindowListener (owca);
        osziframe.addComponentListener(new Comp_lis());
        Dimension scr_dim = osziframe.getToolkit().getScreenSize();
        System.out.println ("OSZI  : scr_dim " + scr_dim.width + " * " + scr_dim.height);
        // A 1920*1080 screen gives 1129*540, placed right-aligned at x 785 with a 6 pixel gap, y
        // 28; a computed width below 690 is raised to 700.
        int iw = (int) (scr_dim.width / 1.7), ih = scr_dim.height / 2;
        if (iw < 690) iw = 700;
        osziframe.setSize (iw, ih);
        osziframe.setLocation (scr_dim.width - iw - 6, 28);
        System.out.println ("OSZI  : Constructor set W * H to " + iw + " * " + ih);
        ttrf [0] = 0;ttrf [1] = 0; fttrf = 0;
        System.out.println ("OSZI  : Constructor finished");
    }

    /**
     * Working state of paint_it kept in fields; the resize listener and the background loop both
     * call paint_it on this one object, so one call runs at a time.
     */
    int i_inp = 0, i_out, xstatic, xvar, no_inp_inc, done_already, remain;
    float ytest;
    /**
     * compute the paint cooordinates - slow component (compared with the screen mode write)
     */
       public synchronized void paint_it (long[] xi, int[] yi, int[]xo, int[]yo, int[] line_arr, int [] ybase, int p_anz_werte, int p_x_adj, long p_time_from, int p_ldl) {
        // Resets the wrap state: xmodi shifts x left by one area width per wrapped line and ymodi
        // moves y down one line height.
        xmodi = 0; ymodi = 0;
        x_adj = p_x_adj; time_from = p_time_from; ytest = 0;
        l_y = 0; iline = 0; line_arr [iline] = 0;
        // Area bounds are read on every call, so after a resize the next computation uses the new
        // geometry.
        xstart = Inter.d1gp.getXstart();  ystart = Inter.d1gp.getYstart();
        xstop = Inter.d1gp.getXstop();    ystop  = Inter.d1gp.getYstop();
        real_xber = xstop - xstart; real_yber = ystop - ystart;
        line_from = 0; line_to = 1; y_fl = 0;
        ildl = 0;  i_inp = 0; i_out = 0;
        no_inp_inc = 0; done_already = 0; remain = 0;
        // Line height is y_linebase plus y_linedist. With r_zoom 5, x_zoom is 5000, so a sample
        // 250000 after time_from lands 50 pixels right of the line start.
        int y_linebase = Inter.y_gain, y_linedist = Inter.ln_dist, x_zoom = Inter.r_zoom * 1000;
        // Settings from Inter are range-checked and replaced by a default when out of range; grid
        // must be 0 or 1.
        save_grid = Inter.grid; if ((save_grid <0) | (save_grid > 1)) {
            System.out.println ("OSZI  : grid found invalid with " + save_grid);
            save_grid = 0;
        }
        // A dit time outside 1001 to 1000000 falls back to 120.
        save_dit_time = Inter.l_dit_mks; if ((save_dit_time <= 1000) | (save_dit_time > 1000000) ) {
            System.out.println ("OSZI  : dit_time found invalid with " + save_dit_time);
            save_dit_time = 120;
        }
        // A grid move outside -200 to 200 falls back to -200.
        save_grid_move = Inter.grid_move; if ((save_grid_move < -200) | (save_grid_move > 200) ) {
            System.out.println ("OSZI  : grid move found invalid with " + save_grid_move);
            save_grid_move = -200;
        }
        // The bar adjustment may not shorten a grid step below 0.49 of a dit; otherwise it becomes
        // minus half a dit, e.g. -30000 for a dit of 60000.
        save_lattice_bar_adj = Inter.lattice_bar_adj; if ((save_lattice_bar_adj < -0.51 * save_dit_time) | (save_lattice_bar_adj > 500000) ) {
            System.out.println ("OSZI  : lattice_bar_adjust found invalid with " + save_lattice_bar_adj);
            save_lattice_bar_adj = (long) (-0.5 * save_dit_time);
        }
        // i_inp walks the input samples and i_out the output points; i_out runs ahead of i_inp
        // because each wrap adds extra points.
        while (i_inp < p_anz_werte) {
            // A nonzero level draws the point y_linebase above the line's zero level, as screen y
            // grows downward.
            if (yi [i_inp] != 0) l_y=y_linebase;  else l_y = 0;
            xstatic = xstart + xmodi + ildl + x_adj;
            xvar= (int) (xi [i_inp] - time_from) / (x_zoom);
            xtc = xvar + xstatic;
            ytc = ystart + ymodi + y_linebase - l_y;
            // Wrap: the segment is closed at the right edge, the following points shift left one
            // area width and down one line height, and line_arr records where the new line starts
            // in the output.
            if (xtc > xstop) {            // da kommt der Umbruch
                if (save_grid == 0) {
                    if (i_out <= 0) { // ein Warizeichen mehr kommt trotzdem nicht mehr aufs Blatt
                        xo[i_out] = xstart;    yo[i_out]  = ystart + ymodi + y_linebase + l_y; i_out++;
                    }
                    // Without grid the point is clamped to xstop and the next point starts one
                    // line lower.
                    xtc = xstop;
                    xo[i_out] = xtc;    yo[i_out] = ytc;  i_out++;
                    ytc = yo [i_out-1]+ y_linebase + y_linedist;
                } else {
                    if (i_out <= 0) { // ein Warizeichen mehr kommt trotzdem nicht mehr aufs Blatt
                        xo[i_out] = xstart;  yo[i_out]  = ystart + ymodi + y_linebase + l_y; i_out++; ildl = 0;
                    }
                    // With grid, ildl carries the unused part of the line into the next line's x
                    // offset; if the overflow is wider than the whole area, the line is closed at
                    // xstop and the input index is held for extra passes.
                    ytc = yo [i_out-1]+ y_linebase + y_linedist;  ildl = ildl + xstop - xo[i_out-1]; remain = xtc - xo[i_out-1] + xstart;
                    if (remain > real_xber) {
                        xo[i_out] = xstop;  yo[i_out]  = ystart + ymodi + y_linebase + l_y; i_out++; ildl = 0;
                        done_already -= real_xber;
                        no_inp_inc = 2;
                    }
                }
                xmodi      = xmodi - real_xber;  ymodi = ymodi + y_linebase + y_linedist;
                // no_inp_inc stops i_inp from advancing, so the same sample is placed again on the
                // new line at the shifted x.
                xtc = xstart;  iline++; line_arr [iline] = i_out; no_inp_inc++;
            }
            // Once the drawn lines exceed the area height minus one line, y_fl moves down one line
            // height and line_from skips the oldest line, so the visible window follows the newest
            // line.
            ytest = ((float) (ymodi - y_fl)) / ((float) (real_yber - y_linebase - y_linedist));
            if (ytest > 1) { y_fl = y_fl + y_linebase + y_linedist; line_from++; }
            xo[i_out] = xtc; yo[i_out] = ytc;
            ybase[i_out] = ystart + y_linebase + ymodi;
            i_out ++;
            if (no_inp_inc <= 0) { i_inp++; } else { no_inp_inc--; }
        }
        
        // Results go into Inter under trace index p_ldl.
        Inter.anz_points_to_paint [p_ldl] = i_out;
        // Closes the last line only if it holds points; line_to is the index of the last boundary
        // entry.
        if (line_arr[iline] < i_out) {
            iline ++;
            line_arr [iline] = i_out;
        }
        line_to = iline;
        Inter.line_from[p_ldl] = line_from;
        Inter.line_to[p_ldl] = line_to;
        // Inter.y_fl keeps the larger scroll offset of both traces until a re-init sets it to 0.
        if (y_fl > Inter.y_fl) { Inter.y_fl = y_fl;};
        Inter.anz_grid_to_paint = 0;
        // Grid positions start at xstart plus the grid move and step by (dit time + adjustment) /
        // x_zoom pixels, e.g. 12 pixels for 60000 at zoom 5000; the last stored position is the
        // first at or beyond xstop.
        if (save_grid == 1) {
            xtc = 0; xstatic = xstart + save_grid_move;
            while (xtc < xstop) {
                xvar= (int) (Inter.anz_grid_to_paint * (save_dit_time + save_lattice_bar_adj) / (x_zoom ));
                xtc = xstatic + xvar;
                Inter.x_grid [Inter.anz_grid_to_paint] = xtc;
                Inter.anz_grid_to_paint++;
            }
        }
       return;
    }
       int l_y, iline, xstart, ystart, xstop, ystop, real_xber, real_yber;
       int xmodi,ymodi,x_adj,xtc,ytc,ildl, line_from, line_to, y_fl;
       long time_from;
       OsziWindowClosingAdapter owca;
    /**
     * Berechnet beide Kurven neu, wenn das Fenster die Groesse aendert.
     */
    public class Comp_lis extends ComponentAdapter {
        /**
         * Recomputes both traces from the current buffers, each with its own first time as origin;
         * the loop's time-sync choice is not applied here.
         */
        @Override
        public void componentResized (ComponentEvent e) {
            if (Inter.oszi != null) {
            int selector = 0;  // own index, the background loop's selector stays untouched
            Inter.oszi.paint_it (x_ge_gm, y_ge_gm, Inter.xpai_gen,Inter.ypai_gen,Inter.lpai_gen,Inter.ybse_gen,    anz_werte[selector], 0, ttrf[selector], selector);
            selector = 1;
            Inter.oszi.paint_it (x_ta_gm, y_ta_gm, Inter.xpai_ta, Inter.ypai_ta, Inter.lpai_ta, Inter.ybse_ta,      anz_werte[selector], Inter.x_move, ttrf[selector], selector);
            } else System.out.println("OSZI  : Ihmchen hat resized: aber mit oszi = null");
        }
    }

    long curr_time = 0, time_to_sleep = 0;
    @Override
    protected MainFrame doInBackground() {
        anz_werte [0] = 0; anz_werte [1] = 0;
        // Runs once per worker, so the limit is 18181 for its life.
        max_anz = (int) (max_anz  /1.1);
        rec_gen = null; rec_key = null;
        int recgen_prc_count = 0, reckey_prc_count = 0;
        System.out.println ("OSZI  : doInBackground ");
        // Records queued before the start are discarded and only counted, so both traces begin
        // empty.
        int i1=0;int i2=0;
        while (MorseSignSndGen.mg_to_oszi_bq.poll () != null) recgen_prc_count++;
        while (MainFrame.mess_mta_to_oszi.poll () != null) reckey_prc_count++;
        System.out.println ("Oszi  : Started with " + recgen_prc_count + " & " + reckey_prc_count + " Signs in buffer ");
        while (true) {
            cycle_start_time = System.nanoTime();
            if (run == false) {
                System.out.println ("OSZI  : Finish cought in poll");
                break;
            }
            selector = 0;  // wird hinten waehrend der Loop noch mal bedient
            // Uses the painted point counts of the previous cycle.
            if (Inter.anz_points_to_paint [selector] >= max_anz)   {
                re_init = true; 
                System.out.println ("Oszi  : Re-Init 0 wg: " + Inter.anz_points_to_paint [selector] + " >=" + max_anz);
            }
            selector = 1;  // wird hinten waehrend der Loop noch mal bedient
            if (Inter.anz_points_to_paint [selector] >= max_anz)   {
                re_init = true; 
                System.out.println ("Oszi  : Re-Init 1 wg: " + Inter.anz_points_to_paint [selector] + " >=" + max_anz);
            }
            // With counts and origins cleared, the next record of each trace sets a new origin.
            if (re_init) { rec_gen = null; anz_werte [0] = 0; rec_key = null; anz_werte [1] = 0;  Inter.y_fl = 0;
                ttrf[0] = 0; ttrf [1] = 0; fttrf = 0; re_init = false;
                System.out.println ("OSZI  : Re-Init gesehen");
                }
            selector = 0;   rec_gen = null;
            // An empty buffer and a record with tf 1000, tt 1600 and b true gives x 1000, 1000,
            // 1600 and y 0, g, g, with g = y_gain.
            for (int i=0; i<2; i++) {
                rec_gen = MorseSignSndGen.mg_to_oszi_bq.poll ();
                if (active == false) rec_gen = null;
                if (rec_gen != null) {
                    if (anz_werte [selector] == 0) {
                        x_ge_gm [anz_werte [selector]] = rec_gen.tf; y_ge_gm [anz_werte [selector]] = 0;
                        anz_werte [selector] = anz_werte [selector] + 1;
                        // Makes this record's start the trace origin while it is still unset.
                        if (anz_werte [selector] == 0 | ttrf [selector] == 0) { ttrf [selector] = rec_gen.tf;
                            System.out.println ("OSZI  : TTR_F MG " + ttrf [selector] + " " + rec_gen.tf + "  " + anz_werte [selector] + "  " + rec_gen.b);
                        }
                    }
                    x_ge_gm [anz_werte [selector]] = rec_gen.tf;  x_ge_gm [anz_werte [selector] + 1] = rec_gen.tt;
                    if (rec_gen.b) ldy=Inter.y_gain; else ldy = 0;
                    y_ge_gm [anz_werte [selector]] = ldy; y_ge_gm [anz_werte [selector]+1] = ldy;
                    anz_werte [selector] = anz_werte [selector] +2;
                }
            }

            fttrf = 0; // Transferierter Transfertime fuer ERstlild
            // With time sync both traces use the earlier nonzero origin, so their x positions line
            // up.
            if (Inter.oszi_x_time_sync) { fttrf = ttrf [0];
                if (ttrf [1] < fttrf & ttrf [1] > 0) fttrf = ttrf [1];
            } else {
               if (ttrf [selector] > 0) fttrf = ttrf [selector];
            }
            paint_it (x_ge_gm, y_ge_gm, Inter.xpai_gen,Inter.ypai_gen,Inter.lpai_gen,Inter.ybse_gen,    anz_werte [selector], 0, fttrf, selector);
            selector = 1;
            rec_key = null;
            for (int i=0; i<2; i++) {
                rec_key = MainFrame.mess_mta_to_oszi.poll ();
                if (active == false) rec_key = null;
                if (rec_key != null) {
                    if (anz_werte [selector] == 0) {
                        x_ta_gm [anz_werte [selector]] = rec_key.tf; y_ta_gm [anz_werte [selector]] = 0;
                        anz_werte [selector] = anz_werte [selector] + 1;
                        if ( (anz_werte[selector] == 0) | (ttrf [selector] == 0)) { ttrf [selector] = rec_key.tf;
                             System.out.println ("OSZI  : TTR_F T " + ttrf [selector] + " " + rec_key.tf + "  " + anz_werte [selector] + " stat " + rec_key.b);
                        }
                    }
                    x_ta_gm [anz_werte [selector]] = rec_key.tf;  x_ta_gm [anz_werte [selector] + 1] = rec_key.tt;
                    // Moves the end time of the previous key segment to this record's start, so
                    // consecutive key segments join without a gap.
                    if (anz_werte [selector] > 1)  x_ta_gm [anz_werte [selector] - 1] = x_ta_gm [anz_werte [selector]];
                    if (rec_key.b) ldy=Inter.y_gain; else ldy = 0;
                    y_ta_gm [anz_werte [selector]] = ldy; y_ta_gm [anz_werte [selector]+1] = ldy;
                    anz_werte [selector] = anz_werte [selector] +2;
                }
            }
            fttrf = 0; // Transferierter Transfertime fuer Ersgtlid
            if (Inter.oszi_x_time_sync) { fttrf = ttrf [0];
                if (ttrf [1] < fttrf & ttrf [1] > 0)  fttrf = ttrf [1];
                else if (ttrf [0] <= 0) fttrf = ttrf [1];
            } else {
               if (ttrf [selector] > 0) fttrf = ttrf [selector];
            }
            paint_it (x_ta_gm, y_ta_gm,    Inter.xpai_ta,  Inter.ypai_ta, Inter.lpai_ta,   Inter.ybse_ta,    anz_werte [selector],  Inter.x_move, fttrf, selector);
            
             osziframe.repaint ();

             i1=MorseSignSndGen.mg_to_oszi_bq.size ();
             i2=MainFrame.mess_mta_to_oszi.size();
             // Sleeps only when both queues are empty, so a backlog is worked off without pause.
             if ((i1 == 0) && (i2 == 0))    {
                sleepy (cycle_start_time, sltime);
            }
        }// Ende ewige loop

        return null;
    }

    /**
     * Sleeps for what remains of p_wait_time milliseconds since p_tm: 20 with 7 elapsed sleeps 13,
     * and with 20 or more elapsed it does not sleep. The elapsed time in microseconds goes to
     * Inter.oszi_prepare_time.
     */
    public void sleepy (long p_tm, long p_wait_time) {
        curr_time = System.nanoTime ();                     // zuerste und oefter abfragen
        time_to_sleep = p_wait_time - (curr_time - p_tm) / 1000000;
        Inter.oszi_prepare_time = (curr_time / 1000 - p_tm / 1000);
        if (time_to_sleep > 0 & time_to_sleep <= p_wait_time) {
            try {          Thread.sleep(time_to_sleep);
            } catch (InterruptedException ex) {
              Logger.getLogger(Oszi1.class.getName()).log(Level.SEVERE, null, ex);
           }
        }
    }    

    @Override
    protected void done () {
        System.out.println ("Oszi  : Destructor");
        Inter.oszi = null;
        System.out.println ("Oszi  : Destructor finished");
    }
}
