/*
 * Runs as a background Swing worker that reads 16-bit big-endian audio from a capture line in
 * chunks, finds where the signal switches between loud and quiet, and posts each switch with a
 * microsecond timestamp to MainFrame.mess_mta_to_oszi. The constructor registers the worker in
 * Inter.sndlis. doInBackground loops until setRun(false) is called, and done then stops and closes
 * the line and clears that registration. A sliding window of about 2 ms of samples decides the
 * on/off state, and the buffer keeps the previous chunk's tail so the window can span chunk edges.
 * When Inter.mdso_on is set, create_mdso opens a chart window and the loop plots triggered sweeps
 * into it.
 */
package galnozo.fra.com;

import info.monitorenter.gui.chart.Chart2D;
import info.monitorenter.gui.chart.IAxis;
import info.monitorenter.gui.chart.IAxisScalePolicy;
import info.monitorenter.gui.chart.IRangePolicy;
import info.monitorenter.gui.chart.ITrace2D;
import info.monitorenter.gui.chart.axis.AAxis;
import info.monitorenter.gui.chart.axis.AxisLinear;
import info.monitorenter.gui.chart.axis.scalepolicy.AxisScalePolicyManualTicks;
import info.monitorenter.gui.chart.rangepolicies.RangePolicyFixedViewport;
import info.monitorenter.gui.chart.traces.Trace2DLtdReplacing;
import info.monitorenter.util.Range;

import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.sound.sampled.TargetDataLine;
import javax.swing.JFrame;
import javax.swing.SwingWorker;

public class SndLis extends SwingWorker<MainFrame, String> {
    /**
     * Checked once per chunk by the read loop, so setRun(false) takes effect only after the
     * current chunk is processed.
     */
    private boolean run = true;
    private TargetDataLine tdl;

    ITrace2D trace; // trace of the mini oscilloscope
    /**
     * Mini oscilloscope window, also published to Inter.mdc; it is disposed when the user closes
     * it.
     */
    JFrame mdc;

    /**
     * Scales by 10^stellen, rounds to the nearest long and scales back, e.g. myRound(0.0049887, 4)
     * gives 49.887, then 50, then 0.005.
     */
    static double myRound(double wert, int stellen){
        return Math.round(wert*Math.pow(10.0, stellen))/Math.pow(10.0, stellen);
    }

    /**
     * Sweep width of the mini oscilloscope in samples; it is also the fixed x range of the chart.
     */
    int x_dots = 3000;
    /**
     * Only positive samples above this start a sweep, since the test is not on the magnitude.
     */
    int ossi_limit  = 250;

    /**
     * Registers itself in Inter.sndlis straight away so other code can reach it, e.g. to call
     * setRun; done clears it again.
     */
    public SndLis(TargetDataLine p_tdl){
        System.out.println("SndLis : Constructor ");
        Inter.sndlis = this;
        tdl = p_tdl;
        System.out.println("SndLis : Constructor finished");
        }

    public void setRun(boolean p_run){
        run =p_run;
        System.out.println("SndLis : " + "" + p_run + " " + run);
    }

    @Override
    protected MainFrame doInBackground() throws Exception {
        String message = "";
        long inital_pgm_start_time = System.nanoTime()  / 1000;
        // Each read takes a twentieth of the line buffer, rounded down to an even byte count so
        // every sample is whole; e.g. 8820 bytes gives 441, then 220, then 440 bytes, which is 220
        // samples.
        int bdata_to_read_ue = tdl.getBufferSize()/20;
        int bdata_to_read_ue1 = bdata_to_read_ue / 2;  // make bytes evenly addressable
        int bdata_to_read = bdata_to_read_ue1 * 2;
        int idata_to_read = bdata_to_read/2;
        System.out.println("SndLis : " + "Bytes to read" + bdata_to_read_ue + " " + bdata_to_read_ue1 + " ->" + bdata_to_read + " & " + idata_to_read );
        float sample_rate = Inter.gtdl.getSR();
        float time_per_sample_muesec = 1000000.0f/sample_rate;
        System.out.println("SndLis : " + "sample_rate " + sample_rate + "Time per sample muesec " + time_per_sample_muesec);

        message = "SndLis : "
                + "Sample Rate= " + sample_rate
                + ",  Buffer Size=" + tdl.getBufferSize();
        System.out.println(message);
        Inter.lkmt.setStatusTf(message, 4);

        // The window is 2 ms of samples. At 44100 samples/s, vglanz = 88, vgl_time =
        // 88000000/44100 = 1995 µs and hit_anz_req = 12, so more than 12 of the 88 samples must
        // exceed 5000 in magnitude to count as signal.
        int vglanz = (int) (sample_rate*0.002);
        long vgl_time = (long) (vglanz*1000000/sample_rate);
        int hit_vol_req = 5000;
        int hit_anz_req = vglanz/7 ;

        int hitcounter = 0;
        long lin_time = 0;

        byte bdata[] = new byte[bdata_to_read];
        // The first vglanz-1 slots hold the previous chunk's tail and new samples follow them, so
        // the window at the first new sample still covers vglanz samples.
        int  idata[] = new int[idata_to_read + vglanz -1];

        int arr_size = (int) (sample_rate * 10);
        System.out.println(arr_size);

        int sumSamplesRead = 0;
        int processed_samples = 0;
        boolean stat_off = true; // true while no signal is detected

        System.out.println("SndLis : " + "Starting ");
        if (Inter.mdso_on){
            create_mdso(x_dots);
        }
        System.out.println("SndLis : " + "Line received, " + "Sound" + " buffer size is " + tdl.getBufferSize());
        tdl.start();
        System.out.println("SndLis : " + "S_R=" + sample_rate + " S/s, resp " + time_per_sample_muesec + "mys je single sample");
        System.out.println("SndLis : " + "BuSize =" + bdata_to_read + " Byte " + "=" + idata_to_read + " Samples " + "=" + myRound( idata_to_read/ sample_rate, 4) + "s"+
                "; VGLSamples =" + vglanz + " =" + vgl_time  + " my-sec,  Hits req:" + hit_anz_req);

        try{
        // This first chunk only primes the buffer head with its last vglanz-1 samples; it is never
        // scanned for hits.
        int curBytesRead = tdl.read(bdata, 0, bdata_to_read);
        int curSamplesRead = curBytesRead / 2;
        for (int i = 0; i < idata_to_read; i++){
            // Big-endian 16-bit decode: signed high byte shifted up, low byte added unsigned.
            idata[i] =  (bdata[2*i]<<8) + (bdata[2*i+1] & 0xff);
        }

        int j = 0;
            for (int i = idata_to_read - 1 - (vglanz -1) +1; i < idata_to_read ; i++) {
                idata[j] = idata[i];
                j++;
            }

        // Timestamps come from the sample count, not the clock: lin_time is this start plus
        // processed_samples times the sample period, with the start set 120000 µs before now.
        long initial_loop_start_time = System.nanoTime()  / 1000 - 120000;
        System.out.println("SndLis : " + "Times: " + "Initial PGM: " + inital_pgm_start_time + " Inital Loop: " + initial_loop_start_time + " (Delta " + (initial_loop_start_time-inital_pgm_start_time )/1000 + "ms)");

        //////////////////////////////////////////////////////////////////////////////////////////
        //////
        /////// HERE ACQs BUSINESS STARTS
        //////
        //////////////////////////////////////////////////////////////////////////////////////////

        int mdc_c   = 0;
        boolean ossi_on ;
        ossi_on  = false;

        while (run)
        {
            curBytesRead = tdl.read(bdata, 0, bdata_to_read);

            curSamplesRead = curBytesRead / 2;

            for(int i = 0 ; i< idata_to_read; i++){
                idata[i + vglanz -1]  =  (bdata[2*i]<<8) + (bdata[2*i+1] & 0xff);
            }
            //This is the relevant samples to read for current chunk, which should
            // start from previous chunk
            for(int trgh_bffer_indx = vglanz-1; trgh_bffer_indx < vglanz + curSamplesRead -1 ; trgh_bffer_indx++){
                // For example, after 44100 samples at 44100 samples/s, increase is about 1000000
                // µs.
                long increase  = (long) (time_per_sample_muesec * (processed_samples));
                lin_time = initial_loop_start_time + increase;
                hitcounter  = 0;

                //this is the Target sliding Window
                for(int hit_ctnr_indx = trgh_bffer_indx; hit_ctnr_indx > trgh_bffer_indx - vglanz ; hit_ctnr_indx--){
                    if (Math.abs(idata[hit_ctnr_indx]) > hit_vol_req) {hitcounter++;}
                    }
                // Only state changes post a message, because stat_off keeps the last state, so a
                // long tone or silence yields one event. The on edge is dated half a window before
                // lin_time and the off edge half a window after.
                if ((hitcounter > hit_anz_req )) {
                    if (stat_off){
                        stat_off = false;
                        MainFrame.mess_mta_to_oszi.add( new MainFrame.Mta_to_oszi(lin_time - vgl_time/2, lin_time + Inter.l_dit_mks ,true ));
                        }
                } else {
                    if (!stat_off){
                        stat_off = true;
                        MainFrame.mess_mta_to_oszi.add( new MainFrame.Mta_to_oszi(lin_time + vgl_time/2, lin_time + Inter.l_dit_mks ,false ));
                        }
                }

                // A sample above ossi_limit starts a sweep at x = 0 unless one is already running.
                // The sweep then advances by one for every sample, whether or not the chart is
                // open.
                if (idata[trgh_bffer_indx] > ossi_limit){
                    if(ossi_on==false ){ mdc_c = 0 ;}
                    ossi_on = true;}
                if (ossi_on ==true ) {
                    if (Inter.mdso_on) {
                        trace.addPoint(mdc_c, idata[trgh_bffer_indx]);
                    }
                    mdc_c++;
                    }
                // After x_dots-1 samples the sweep ends: a zero point is added at each end and
                // capture waits for the next trigger.
                if (mdc_c >= x_dots-1 ){
                    if (Inter.mdso_on) {trace.addPoint(mdc_c, 0.0);}
                    mdc_c = 0 ;
                    if (Inter.mdso_on) {trace.addPoint(mdc_c, 0.0);}
                    ossi_on = false;
                }

                processed_samples++;
             }
            // carry the last vglanz-1 samples over to the head of the buffer

            j = 0;
            // Moves the last vglanz-1 samples of this chunk to the head, giving the next chunk the
            // same layout that the priming copy set up.
            for(int i = idata_to_read; i < idata_to_read + (vglanz-1) ; i++) {
                idata[j] = idata[i];
                j++;
            }
            sumSamplesRead += curSamplesRead;
        }
        }
        catch (Exception e){
            // Any exception, e.g. from the line read, ends the loop; returning lets done release
            // the line.
            e.printStackTrace();
        }
        return null;
        }

    /**
     * Builds a red trace limited to p_x_dots points. Both axes use fixed viewports, x from 0 to
     * x_dots and y from -35000 to 35000, which covers the full signed 16-bit range.
     */
    public void create_mdso(int p_x_dots){
        Chart2D chart = new Chart2D();
        trace = new Trace2DLtdReplacing(p_x_dots);
        trace.setColor(Color.RED);
        chart.addTrace(trace);

        AAxis<IAxisScalePolicy> axis_y = new AxisLinear<>();
        axis_y.setAxisScalePolicy(new AxisScalePolicyManualTicks());
        axis_y.setMinorTickSpacing(2500);
        axis_y.setAxisTitle(new IAxis.AxisTitle("Sound"));
        axis_y.setStartMajorTick(false);
        axis_y.setPaintGrid(false);
        AAxis<IAxisScalePolicy> axis_x = new AxisLinear<>();
        IRangePolicy range_policy_x = new RangePolicyFixedViewport(new Range(0, x_dots));
        chart.setAxisXBottom(axis_x, 0);
        axis_x.setRangePolicy(range_policy_x);
        IRangePolicy range_policy_y = new RangePolicyFixedViewport(new Range(-35000, 35000));
        chart.setAxisYLeft(axis_y, 0);
        axis_y.setRangePolicy(range_policy_y);
        mdc = new JFrame("MiniDSO");
        mdc.getContentPane().add(chart);
        mdc.setSize(800, 400);
        mdc.setLocation(755, 30);
        // Closing the window clears Inter.mdso_on, which stops the read loop's addPoint calls, and
        // resets the toggle button to its off state.
        mdc.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                System.out.println("SndLis : MiniDSO: WC_C");
                Inter.mdso_on = false;
                mdc.setVisible(false);
                mdc.dispose();
                Inter.lkmt.mini_dso_enable_jtb.setText("Mini DSO On");
                Inter.lkmt.mini_dso_enable_jtb.setSelected(false);
                }
        });
        mdc.setVisible(true);
        Inter.mdc = mdc;
        Inter.mdso_on = true;
    }

    /**
     * SwingWorker calls this after doInBackground returns, including after an exception, so the
     * line is always stopped, closed and unregistered.
     */
    @Override
    public void done() {
        System.out.println("SndLis : Destructor ");
        tdl.stop();
        tdl.close();
        Inter.sndlis = null;
        System.out.println("SndLis : Destructor finished ");
    }

}
