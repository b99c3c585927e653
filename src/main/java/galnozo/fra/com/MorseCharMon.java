package galnozo.fra.com;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingWorker;

public class MorseCharMon extends SwingWorker<MainFrame,String>
{    public MorseCharMon()
    { System.out.println ("MCM   : Constructor"); 
        Inter.mcm = this;
        System.out.println("MCM   : Constructor finished");
    }

    private volatile boolean run = true;
    private volatile int mode = 0;
    
    /** delay in dits */
    private volatile int delay = 0;
    
    long curr_time;
    String message = "";
    MorseSignSndGen.Mg_to_mcm rec_gen;
    public void sleepy(long p_tm, int p_wait_time)
    { curr_time = System.nanoTime();
        // Remaining wait in ms: p_wait_time minus the ms elapsed since p_tm (given in
        // nanoseconds).
        ts = p_wait_time - (int)((curr_time-p_tm)/1000000);
        // Sleeps only for a positive value no larger than the requested wait.
        if(ts>0&ts<=p_wait_time)
        { try
            {
                Thread.sleep(ts); } 
            catch ( InterruptedException ex) 
            {
                Logger.getLogger(MorseCharMon.class.getName()).log(Level.SEVERE, null, ex);}
        }
    }

    @Override
    protected void done()
    {
        message = "MCM   : done";
        System.out.println(message);
        Inter.lkmt.setStatusTf(message, 4);
        Inter.mcm = null;
    }
    
    int ts = 0;
    
    @Override
    // after this constructor instantiated this progress loop runs
    protected MainFrame doInBackground()
    {   message = "MCM   : doInBackground " + mode + " " + delay;
        System.out.println(message);
        
        while ( true )
        { // run application control 
            if ( run == false )
            {   message = "MCM   : Finish cought in poll";
                System.out.println ( message);
                Inter.lkmt.setStatusTf(message, 4);
                Inter.mcm = null;
                return null;
            }
            
            rec_gen = null;
            /*
             * blocks until the morse sign generator queues the next character
             */
            try
            {
                // Blocks until the generator queues the next character; if interrupted, rec_gen
                // stays null and run is cleared, so the loop ends at the next poll.
                rec_gen = MorseSignSndGen.mg_to_mcm_bq.take();
            } catch (InterruptedException ex)
            {
                Logger.getLogger(MorseCharMon.class.getName()).log(Level.SEVERE, null, ex);
                run = false;
            }
            
                    
            if ( rec_gen != null )
            {
                /*
                 * according next events time look for optional slowing down
                 */
                // wait in 1 ms steps until the character's time (microseconds) is reached
                while ( rec_gen.tt - System.nanoTime()/1000 > 1000)
                {
                    try
                    {
                        Thread.sleep( 1);
                    } catch (InterruptedException ex)
                    {
                        Logger.getLogger(MorseCharMon.class.getName()).log(Level.SEVERE, null, ex);
                        run = false;
                    }
                } // while
                
                // Runs on the worker thread rather than the Swing event thread.
                Inter.lkmt.setChars_done_jtar( rec_gen.c);
            } // if rec_gen != null
            else
            { System.out.println ("MCM   : rec received surprisingly null: " + rec_gen );}

        } // while (true) end endless loop
    } /* doInBackGround  end */
}
