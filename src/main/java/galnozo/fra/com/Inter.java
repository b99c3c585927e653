package galnozo.fra.com;

import java.awt.Color;

import javax.swing.JFrame;

/**
 * interface for globals, used on various places
 */

public class Inter
{   public Inter ()
    { System.out.println ("Inter : Constructor"); 
        System.out.println("Inter : Constructor finished");
    }

    
    public static Color getOszi_line_col(int p_i)
    {
        // p_i indexes oszi_line_col, which holds three colours, so only 0 to 2 are valid; any
        // other index throws ArrayIndexOutOfBoundsException.
        return oszi_line_col[p_i];
    }

    public static void setOszi_line_col(int p_i, Color p_ol1c)
    {
        oszi_line_col [p_i] = p_ol1c;
    }

    public static Color getObgc()
    {   System.out.println("Inter : Color requested: " + obgc);
        return obgc;
    }

    public static void setObgc(Color p_obgc )
    {
        obgc = p_obgc;
    }
    /**
     * trying to unify gain and zoom. 0-50:=Gain, 50-100:= Zoom
     * Zoom: showed item is reduced
     * Gain: in the untouched data I only take each n'th data element
     * Of course with the risk to miss out possible peaks
     * When Gain / Zoom is changed, resolved gets changed too
     */
    public static void setX_Gain ( int p_zoom )
    {
        x_gain = p_zoom;
        // r_zoom is kept as 50 minus the gain, so the two always sum to 50: a gain of 40 gives a
        // zoom of 10, and a gain above 50 makes r_zoom negative.
        r_zoom = 50-x_gain;
    }

    

    /** for morse sign generator ~ 2*morse elements to draw
     */
    static int []line_from = new int [2];
    static int []line_to = new int [2];
    static int []anz_points_to_paint = new int [2];
     
    /**
     * All the paint, base and grid arrays share the fixed size of 25000, so no more than 25000
     * points can be stored per trace.
     */
    static int [] xpai_gen = new int [25000];
    static int [] ypai_gen = new int [25000];
    static int [] lpai_gen = new int [25000];
    static int [] xpai_ta = new int [25000];
    static int [] ypai_ta = new int [25000];
    static int [] lpai_ta = new int [25000];
    
    static int [] ybse_gen = new int [25000];
    static int [] ybse_ta = new int [25000];
    static int y_fl;
    /* length not more than in ypai */
    static int [] x_grid = new int [25000];
    
    static int anz_grid_to_paint;

    static Oszi1 oszi = null;
    static OsziFrame OsziFrame = null;
    static Draw1 d1gp =null;
    static MainFrame lkmt = null;
    static KeySndGen mts = null;
    static MorseSignSndGen mg = null;
    static GimmeTDL gtdl = null;
    static SndLis sndlis = null;
    static boolean mg_is_active = false;
    static int mg_loop_anz = 0;
    static MorseCharMon mcm = null;
    static boolean mdso_on = false;
    static JFrame mdc = null;
    
    /* background color up front */
    static Color obgc = new Color (25,25,37);
    
    /* color */
    static Color[] oszi_line_col =
        {new Color (100,255,100),new Color (255,100,100) 
        , new Color (150,150,150) };
    
    /* constants / flags: bit 0-1: mode  TA, gen: fixed input or live data*/
    static int mode = 0;
    static int prae_select = 0; 
    /* 0-based !!!!!!!!!!!! EXTERN VON OszScale ABHÄNGIG */
    static int oiact = 1;
    /**
     * Set only through this class's fields; the value 0 is the start state.
     */
    static int grid = 0;
    /* Koffer X gain, 0-50:=Gain, 50-100:= Zoom */
    static int x_gain = 40;
    /**
     * This initialiser applies the same rule as setX_Gain; with x_gain at 40 it starts at 10, and
     * both places must change together.
     */
    static int r_zoom = 50-x_gain;
    
    /* x offset */
    static int x_move = 0;
    
    /* grid vor oszilloscope (in pixels!) move: bewegung der linien*/
    static int grid_move = 0;
    
    /* corresponds to x Koffer */
    static int y_gain=25  ;
    
    /* distance from generator to key display */
    static int ln_gen_to_key_dist = 5 ;
    /* distance between lines */
    static int ln_dist = 10;
    /* line stroke */
    static int ln_stroke = 1;
    /* dit length  microseconds*/
    /*special use in ma generator: length of the dit in microseconds */
    static long l_dit_mks =  120 ;
    
    /* lattice bar , 0 time point adjust */
    /* used for keys and  oszilloscope */
    static long lattice_bar_adj = 0;
    /* x timing synchronisieren */
    static boolean oszi_x_time_sync = true;
    /**
     * Plain static fields with no synchronisation, written and read from the worker threads as
     * well as the GUI.
     */
    static boolean oszi_was_on = false;
    static boolean add_info = true;
    
    static long oszi_prepare_time = 0;
    static long draw_used_time = 0;
    static long key_sound_gen_time = 0;
   
}
