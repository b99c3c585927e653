/*
 * Paints an oscilloscope-style panel from arrays held in static fields of Inter: vertical grid
 * lines first, then a polyline trace of generated signs, then a trace of keyed signs drawn a fixed
 * distance lower. Each trace is split into lines, where lpai_gen or lpai_ta holds the first point
 * index of each line, and only lines line_from..line_to-1 are painted. Inter.prae_select picks
 * which traces appear and Inter.mode picks whether whole traces or only raised segments are drawn.
 * After painting, the paint time and point counts are written into a window title.
 */
package galnozo.fra.com;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.text.DecimalFormat;

import javax.swing.JPanel;

/*
 * The oszi window
 * 
 * Implemented by inheritance of JPanel
 * 
 * What it does: draws the grid, the generated morse trace and the keyed trace
 */

public class Draw1 extends JPanel {
	/**
	 * Fixed serial version; the panel is never serialized.
	 */
	private static final long serialVersionUID = 1L;
    
	/**
	 * Insets are copied here by paintComponent, so before the first paint these stay 0 and the
	 * start/stop getters use the bare panel edges.
	 */
	int xinsets_l = 0;
	int yinsets_t = 0;
	int xinsets_r = 0;
	int yinsets_b = 0;
	/**
	 * Counts paints that refreshed the insets; after 10 paints the insets are no longer re-read.
	 */
	int counter = 0;
	int lines;
	int points;
	int y_adj;
	long start_time;
	
	public  Draw1() {
		super();
		System.out.println("Draw1 : Constructor  mode: " + Inter.mode);
		counter = 0;

		System.out.println("Draw1 : Constructor finished");
	}
	public int getXstart(){
      return xinsets_l;
	}
	public int getYstart() {
      return yinsets_t;
	}
    /**
     * Last drawable pixel column: with width 600 and right inset 2 this returns 597.
     */
    public int getXstop() {
      return this.getSize().width - xinsets_r - 1;
    }
    public int getYstop() {
      return this.getSize().height - yinsets_b - 1;
    }
    
    DecimalFormat df2 = new DecimalFormat("00");
    DecimalFormat df3 = new DecimalFormat("000");
    /**
     * Pads to at least three digits, so a point count of 7 shows as 007.
     */
    DecimalFormat df5 = new DecimalFormat("##000");

	/**
	 * Coordinates are drawn as given, so the Inter arrays must already hold pixel positions, and
	 * each lpai array needs an entry at index lines+1 for every painted line.
	 */
	@Override
	// Set initial values for start / stop notpis for axis
	protected void paintComponent( Graphics g ) {
		// Taken before any drawing so draw_used_time covers the whole paint.
		start_time = System.nanoTime();	
		Graphics2D g2  = (Graphics2D) g;
		if ( counter < 10 ) {
           xinsets_l = this.getInsets().left;
           yinsets_t = this.getInsets().top; 
           xinsets_r = this.getInsets().right;
           yinsets_b = this.getInsets().bottom; 
           counter += 1;
		}
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
	            RenderingHints.VALUE_ANTIALIAS_OFF);
        Inter.OsziFrame.getContentPane().setBackground(Inter.obgc);
        g2.setStroke(new BasicStroke(Inter.ln_stroke));
        g2.setColor(Inter.oszi_line_col[2]);
        int ystart = getYstart();
        int ystop = getYstop();
        for ( int i=0;  i< Inter.anz_grid_to_paint; i++ ) {
             g2.drawLine(Inter.x_grid[i], ystart, Inter.x_grid[i], ystop);
        }
        
		// trace gen char
        g2.setColor(Inter.oszi_line_col[0]);
        y_adj = Inter.y_fl;
        // prae_select 0 shows both traces, 2 shows only this generated one.
        if ( (Inter.prae_select == 0) || (Inter.prae_select == 2) ) {
         for ( lines = Inter.line_from[0]; lines < Inter.line_to[0]; lines++  ) {
           // Segments join point i to i+1 inside one line only: with lpai_gen[l]=0 and
           // lpai_gen[l+1]=5 the segments are 0-1, 1-2, 2-3, 3-4, and no segment joins the end of
           // one line to the start of the next.
           for ( points = Inter.lpai_gen[lines]; points < Inter.lpai_gen[lines+1] - 1; points++  ) {
              if ( Inter.mode == 0 ) {
	           g2.drawLine(Inter.xpai_gen[points], Inter.ypai_gen[points]-y_adj,
	        		    Inter.xpai_gen[points+1], Inter.ypai_gen[points+1]-y_adj);	
              }
              // Screen y grows downwards, so a y smaller than the base is higher; with ypai
              // {50,50,80} and base 80 the segment 0-1 is drawn and 1-2 is skipped.
              if ( Inter.mode == 1 ) {
           	   // draw only segments lying above the base line
           	   if ( (Inter.ypai_gen[points] < Inter.ybse_gen[points]) &
           			  (Inter.ypai_gen[points+1] < Inter.ybse_gen[points+1])) {
          	      g2.drawLine(Inter.xpai_gen[points], Inter.ypai_gen[points]-y_adj,
        		    Inter.xpai_gen[points+1], Inter.ypai_gen[points+1]-y_adj);	
           	   }
              }
           }
         }
        }
        // trace keyed signs
        g2.setColor(Inter.oszi_line_col[1]);
        // Subtracting less moves this trace down: with y_fl 100 and distance 40 the generated
        // trace is shifted up 100 pixels and the keyed one 60, so the keyed trace sits 40 pixels
        // lower.
        y_adj = Inter.y_fl - Inter.ln_gen_to_key_dist;
        // prae_select 0 or 1 shows the keyed trace.
        if ( (Inter.prae_select == 0) || (Inter.prae_select == 1) ) {
         for ( lines = Inter.line_from[1]; lines < Inter.line_to[1]; lines++  ) {
          for ( points = Inter.lpai_ta[lines]; points < Inter.lpai_ta[lines+1] - 1; points++  ) {
              if ( Inter.mode == 0 ) {
	           g2.drawLine(Inter.xpai_ta[points], Inter.ypai_ta[points]-y_adj,
	        		    Inter.xpai_ta[points+1], Inter.ypai_ta[points+1]-y_adj);	
              }
              if ( Inter.mode == 1 ) {
           	   // draw only segments lying above the base line
           	   if ( (Inter.ypai_ta[points] < Inter.ybse_ta[points]) &
           			  (Inter.ypai_ta[points+1] < Inter.ybse_ta[points+1])) {
            	  g2.drawLine(Inter.xpai_ta[points], Inter.ypai_ta[points]-y_adj,
        		    Inter.xpai_ta[points+1], Inter.ypai_ta[points+1]-y_adj);	
           	   }
              }
          }
         }
        }
        
        g2.setColor(Color.WHITE);
        // Microseconds since paint start; the title shows it divided by 100, so 2345 becomes 23,
        // and the "00" pattern only pads, so 150 still prints as 150.
        Inter.draw_used_time = (System.nanoTime() - start_time) / 1000L;
        String str =  "Times:  " + df2.format(  Inter.oszi_prepare_time/100L) + 
	                            "  /  " + df2.format(  Inter.draw_used_time/100L) +
	                            "     Points:  " + df5.format( Inter.anz_points_to_paint[0]) +
	                         	         "  /  " + df5.format( Inter.anz_points_to_paint[1]) ;
        Inter.OsziFrame.tbo.setTitle(str);
               
	} // END METHOD paint graph component
 
}
