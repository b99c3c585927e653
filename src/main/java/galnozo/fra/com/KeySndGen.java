package galnozo.fra.com;

import java.nio.ByteBuffer;

import javax.sound.sampled.SourceDataLine;
import javax.swing.SwingWorker;

public class KeySndGen  extends SwingWorker<MainFrame,String>
{   private SourceDataLine sdl2;

    public KeySndGen()
    {
        System.out.println ("KSndGn: Constructor ");
        // The instance registers itself before the sound line is opened, and is deregistered again
        // below if opening fails.
        Inter.mts=this;
                
        GimmeSDL gsdl = new GimmeSDL ();
        sdl2 = gsdl.sound_system_init();
        
        if ( null != sdl2)
        {   S_R = sdl2.getFormat().getSampleRate();
            System.out.println( "KSndG : Sound buffer size is " + sdl2.getBufferSize());
            sound_buffer_init();
            System.out.println( "KSndGn: Constructor finished OK");
        }
        else 
        {   message = "KSndGn: Sound Systeme initailisation failed!";
            System.out.println( message);
            // Needs Inter.lkmt to be set before this constructor runs; if it is null, the failure
            // path throws.
            Inter.lkmt.setStatusTf(message, 16);
            Inter.mts=null;
            System.out.println( "KSndGn: Constructor finished NOK");
        }
        System.out.println( "KSndGn: Constructor finished");
    }  /* constructor*/

    private float S_R; 
    private final int bits_per_sample = 16;
    private final int bytes_per_sample = bits_per_sample/8;
    /** needed when generating sound buffers*/
    private byte[] sound_buf, sound_buf_rise;
    
    int sound_samp_anz=0,sound_buf_size=0;
    private byte[] silent_buf;
    int silent_samp_anz=0,silent_buf_size=0;
    
    
    String message = "";
    
    private long fp_reserve_on,fp_reserve_of; /* how many future frame */
    
    private static int freq = 800;
    public static int getFreq()
    { return freq; }
    public void setFreq(int p_freq)
    { freq=p_freq; }
    
    /** raise time/ amplitude periods for Sinus
     * 
     */
    private static double rise_periods = 0;
    public static double getRise_periods()
    { return rise_periods; }
    public void setRise_periods(double p_rise_periods)
    { rise_periods=p_rise_periods; }
    
    private static int vol = 60;
    public static int getVol()
    { return vol; }
    public void setVol(int p_vol)
    { vol=p_vol; }
    

    /** application terminate end flag */
    private volatile boolean run = true;
    
    /** on/off info */
    private volatile boolean on = false;
    public void setOn ( boolean p_on )
    { on = p_on; }
    

    
    /*playback sound and system de-init */
    public void a_tone_close()
    {
        try
        { if ( sdl2 != null )
            { sdl2.flush();
              sdl2.stop();

              sdl2.close(); /* close SourceDataLine */
            }
         } //try
        catch ( Exception e)
        {   String errmg = "KSDGN : Sound could not be closed " + e;
            System.out.println( errmg);
            Inter.lkmt.setStatusTf(errmg, 16);
        }

    } /* a_tone_close*/

    public void fill_sound_buffers (int sample, byte[] buffer) 
    {   double ZPF = 2 * Math.PI * getFreq();  /* start of awfull formulas */
        // Divides by rise_periods, so with 0 this is infinite; that is harmless only because
        // i_rise_samples is then 0 and the rise branch never runs.
        double ZPF_RISE = ZPF / (4*getRise_periods());
        double dvol = getVol();
        // Number of samples in the fade-in: rise_periods full sine periods at freq. With 5 periods
        // at 44100 Hz and 800 Hz this gives (int)275.6 = 275.
        int i_rise_samples = (int) (getRise_periods()*S_R/getFreq());
        for( int i = 0; i < sample; i++) 
        {   double pos = ZPF * i /S_R;
            double res;
        
            /* in der steigenden Flanke durch sinus(pi/2*i/rise_samples,
             * da muss ein formel her! */
        
            if ( i < i_rise_samples )
            {   double pos_rise = ZPF_RISE * i /S_R;
                // The fade-in envelope sin(ZPF_RISE*t) has a quarter period of exactly the rise
                // length, so it climbs from 0 to 1 and avoids a click at tone start.
                res = Math.sin ( pos) * Math.sin( pos_rise) * dvol;
                // Volume times 256 sets the 16-bit amplitude: vol 60 peaks at 15360, and a volume
                // above about 127 overflows the short cast.
                short s2 = ( short ) ( res * 256.0f);
                ByteBuffer bybu = ByteBuffer.allocate( bytes_per_sample );
                // ByteBuffer writes big-endian by default, so the line format is expected to be
                // signed 16-bit big-endian.
                bybu.putShort( s2 ); 
                byte[] bres = bybu.array();
                // Two bytes per sample, so the buffer must hold at least 2*sample bytes.
                buffer [i*2] = bres[0];
                buffer [i*2+1] = bres[1];
            }
            else 
            {   res =  Math.sin( pos) * dvol;
                short s2 = ( short ) ( res * 256.0f);
                ByteBuffer bybu = ByteBuffer.allocate( bytes_per_sample );
                bybu.putShort( s2 );
                byte[] bres = bybu.array();
                buffer [i*2] = bres[0];
                buffer [i*2+1] = bres[1];
            }
        } // for loop calc 
    } /* sound buffers*/
    
    /* writes silence into (byte) buffer */
    public static void fill_silent_buffer (int buf_length, byte[] buffer) 
    {   for( int i = 0; i < buf_length; i++) 
        {   buffer [i] = 0; /* done: byte data*/
        } 
    } /* silent_buffers*/
    
         /** synches with buffer fill time, especially when user changes timing*/
    public void sound_buffer_init()
    {
        fp_reserve_of =  880; /* fill in samples, when off stops */
        fp_reserve_on =  440;
   
        // A 40 ms chunk is rounded to whole sine periods, so consecutive sound_buf writes join
        // without a phase jump: at 800 Hz that is 32 periods, exactly 0.04 s.
        double sound_time = 0.04;  
        System.out.println("KSndGn: Sound time=" + sound_time + "  Perioden unkorr=" + (sound_time * getFreq()));
         
        double periods = (sound_time * getFreq());
        
        int i_periods = (int) periods;
        double rest = periods - i_periods;
        System.out.print ( " ,  Rest=" + rest);
        // A rest of exactly 0.5 rounds down.
        if ( rest > 0.5) 
        {   periods=i_periods+1;} 
        else
        {   periods=i_periods; }
        sound_time=periods/getFreq();
        System.out.print ( " ,  Timing finally=" + sound_time);
        System.out.print ( " ,  Vollstaendige Perioden=" + periods);
                
        /* prepare sound and silent buffer*/
        sound_samp_anz =(int) ( S_R* sound_time);
        sound_buf_size = sound_samp_anz * bytes_per_sample;
        // rise_periods is static and shared, so it is set to 0 for the plain buffer and then 5 for
        // the rising one; these calls must stay in this order.
        setRise_periods(0);
        sound_buf = new byte [ sound_buf_size ];
        fill_sound_buffers ( (sound_buf.length)/2, sound_buf);
        /* rising ! */
        sound_buf_rise = new byte [ sound_buf_size ];
        setRise_periods(5);
        fill_sound_buffers ( (sound_buf.length)/2, sound_buf_rise);
        // The silence chunk is far shorter than the tone chunk, so a switch to on is picked up
        // after at most about 241 queued frames plus the reserve.
        silent_samp_anz = 241;
        
        silent_buf_size = silent_samp_anz * bytes_per_sample;
        silent_buf = new byte [ silent_buf_size ];
        fill_silent_buffer (  silent_buf.length, silent_buf);
        
    } /* sound buffer init*/
   
     
    @Override
    protected MainFrame doInBackground() 
    {
        System.out.println ("KSGN  : doInBackground started actively" );
        /* frame position management, need to know start of actions */
        boolean first_on =true;
        boolean first_off =true ;
        long fp_beg=0,fp_to=0; // current written "end of buffered" samples 
        long fp_curr=0; 
         
        /* debug timimg analyse */
        long cycle_start_time = 0;
        
        while ( true) // forever thread
        {   cycle_start_time = System.nanoTime()/1000 ;
         
            /* run application control */
            if ( run == false )
            {   message = "KSGN  :   - Finish cought in poll";
                System.out.println ( message);
                Inter.lkmt.setStatusTf( message, 4);

                Inter.mts=null;
                return null;         
            }
            
            if ( on )  // observe on/off data change requests 
            {   cycle_start_time = System.nanoTime()/1000 ; // debug
                                
                if ( first_on ) // switch  from pausing to incoming buffer data
                { // determine current values / initialise on first run
                    first_on=false; 
                    first_off=true;
                    fp_beg =  sdl2.getLongFramePosition();
                    fp_to=fp_beg;
                    
                    sdl2.write( sound_buf_rise , 0, sound_buf_rise.length);
                    // fp_to tracks the frame position just past the last queued data; it is
                    // compared with the playback position to decide how far ahead the line is
                    // filled.
                    fp_to=fp_to+sound_samp_anz;
                } // on:first
                    
                do  // not first_on
                {   // determine current slot values in look-bufer
                  fp_curr =  sdl2.getLongFramePosition();
                  
                  long fp_rest = fp_to-fp_curr;
                  
                  // keep the line filled ahead while the key stays on
                  while (  fp_rest < fp_reserve_on & on)
                  { 
                      cycle_start_time = System.nanoTime()/1000 ; // debug

                      sdl2.write( sound_buf , 0, sound_buf.length);

                      fp_to=fp_to+sound_samp_anz;
                      fp_curr = sdl2.getLongFramePosition();
                      fp_rest = fp_to-fp_curr;
                  }
                  
                } while ( false);
            } // if on
            
            else // not on:
            {  if ( first_off )
                {   cycle_start_time = System.nanoTime()/1000 ; // debug
                    
                    first_off=false;
                    first_on=true;
                    fp_beg =  sdl2.getLongFramePosition();
                    fp_to=fp_beg;
               
                    sdl2.write (silent_buf,0,silent_buf.length);
                    fp_to=fp_to+silent_samp_anz;
                }
                // otherwise if not on: keep silence queued
                fp_curr = sdl2.getLongFramePosition();
                long fp_rest = fp_to-fp_curr;
                // Silence is kept about 880 frames ahead so the line never runs empty and
                // underflows while the key is up.
                while (  fp_rest < fp_reserve_of&( on != true ) )
                { cycle_start_time = System.nanoTime()/1000 ; // debug
            
                    sdl2.write (silent_buf,0,silent_buf.length);
                    fp_to=fp_to+silent_samp_anz;
                    fp_curr = sdl2.getLongFramePosition();
                
                    fp_rest = fp_to-fp_curr;
                }                
            }
            
             long curr_time = System.nanoTime()/1000 ;
             // Logs any cycle taking longer than 20 ms, measured in microseconds.
             if ( ( curr_time - cycle_start_time) > 20000 )
             { message= "KSGN  : long cycle/slep " + ( curr_time - cycle_start_time) ;               
               System.out.println ( message); 
             }
        } /* run aka wait poll cycle end */
         
    } /*  protected MainFrame doInBackground */
    
    
    @Override
    public void done()
    {
         System.out.println ("KSGN   : Destructor "); 
         // Releases the sound line whenever the worker ends, including an ending by exception.
         a_tone_close();
         Inter.mts=null;
         System.out.println("KSGN   : Destructor finished");
    }
 
} /* KeySndGen*/
