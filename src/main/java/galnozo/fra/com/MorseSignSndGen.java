/*
 * Generates Morse code audio on a SwingWorker background thread. At construction it opens a sound
 * line, and ditdah_init precomputes 16-bit PCM buffers for the dit, the dah and three gap lengths
 * from the speed, tone frequency, volume, rise periods and Farnsworth factor. doInBackground polls
 * the run flag and, once it is set, sends the text buffer Inter.mg_loop_anz times through
 * send_text. send_text picks characters at random or in order, looks each one up in Morse_store
 * and hands it to put_char_to_sound_card. That method writes the buffers to the line and posts
 * predicted start and end times in microseconds to two static queues, one per character and one
 * per tone or gap. Clearing the run flag from another thread stops sending at the next character,
 * after which the worker resets the window's buttons through Inter.
 */
package galnozo.fra.com;

import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sound.sampled.SourceDataLine;
import javax.swing.SwingWorker;

public class MorseSignSndGen extends SwingWorker<MainFrame, String> {

    private SourceDataLine source;
    private float S_R;
    private double bytes_per_ms;
    public Morse_store ms;

    /**
     * Registers itself in Inter.mg before opening the line and clears that reference again if the
     * line cannot be had; in that case source, ms and all buffers stay null. Field initializers
     * run before this body, so ditdah_init sees the defaults: 20 wpm, 800 Hz, volume 60, 4 rise
     * periods and Farnsworth 1.0.
     */
    public MorseSignSndGen() {
        System.out.println("MG    : Constructor");
        Inter.mg = this;
        // Create the sound system
        GimmeSDL gsdl = new GimmeSDL();
        source = gsdl.sound_system_init();

        if (source != null) {
            S_R = source.getFormat().getSampleRate();
            // Counts two bytes per frame, which matches the single 16-bit sample per frame that
            // fill_sound_buffers writes; at 44100 Hz this gives 88.2 bytes per millisecond.
            bytes_per_ms = S_R * 2d / 1000;
            ms = new Morse_store();
            // Needs S_R and bytes_per_ms to be set first. The buffers depend on wpm, frequency,
            // volume, rise periods and Farnsworth factor, so after any of those setters
            // ditdah_init must run again before the change is heard.
            ditdah_init();
             System.out.println("MG    : Constructor finished OK");
        } else {
            message = "MG    : Sound Systeme initialisation failed!";
            System.out.println(message);
            Inter.lkmt.setStatusTf(message, 16);
            Inter.mg = null;
             System.out.println("MG    : Constructor finished NOK");
        }
        System.out.println("MG    : Constructor left");
    }

    // parameters set from main application window
    private boolean random_selection = true;

    public void setRandom(boolean random) {
        this.random_selection = random;
    }

    public boolean isRandom() {
        return random_selection;
    }
    private boolean group_len_var = false;

    public void setGroup_len_var(boolean p_group_len_var) {
        this.group_len_var = p_group_len_var;
    }

    public boolean isGroup_len_var() {
        return group_len_var;
    }
    private int grtotrain = 100;

    public int getGrtotrain() {
        return grtotrain;
    }

    public void setGrtotrain(int grtotrain) {
        this.grtotrain = grtotrain;
        // Keeps the number of characters sent in one random pass equal to the group setting.
        chartotrain = this.grtotrain;
    }
    /**
     * Initializers run in textual order, so grtotrain is already 100 when this reads it.
     */
    private int chartotrain = getGrtotrain();
    private int wpm = 20;

    public int getWpm() {
        return wpm;
    }

    public void setWpm(int wpm) {
        this.wpm = wpm;
    }
    private double farn = 1.00;

    public double getFarn() {
        return farn;
    }

    public void setFarn(double farn) {
        this.farn = farn;
    }
    private int mg_freq = 800;

    public void setFreq(int freq) {
        this.mg_freq = freq;
    }
    private int mg_vol = 60;

    public void setVol(int vol) {
        this.mg_vol = vol;
    }
    private double mg_rise_periods = 4.0;

    public void setRise_periods(double rise_periods) {
        this.mg_rise_periods = rise_periods;
    }
    private StringBuffer send_txt;

    public void setSend_txt(StringBuffer send_txt) {
        this.send_txt = send_txt;
    }

    public StringBuffer getSend_txt() {
        return send_txt;
    }
    /**
     * Volatile because another thread sets it while the worker polls it between characters, so
     * clearing it stops sending only after the current character.
     */
    private volatile boolean run = true;
    private double eff_wpm;

    public boolean isRun() {
        return run;
    }

    public void setRun(boolean run) {
        this.run = run;
    }
    // Effective wpm with Farnsworth spacing, shown only if it deviates by more than 5 %
    public String getEff_wpm_char() {
        double devi;
        // With farn 1 the divisor is 50 and the result equals wpm; with wpm 20 and farn 2 it is
        // 1000 / 69 ≈ 14.49.
        eff_wpm = (getWpm() * 50d) / (31d + 19d * getFarn());
        devi = 100d * ((getWpm() / eff_wpm) - 1d);
        // Only a deviation beyond ±5 % is shown. For example, 20 / 14.49 gives about 38 %, so
        // "14.49" is returned; otherwise a single blank comes back.
        if ((devi > 0d && devi > 5d) || (devi < 0d && devi < -5d)) {
            eff_wpm = Math.round(eff_wpm * 100d) / 100d;
            return Double.toString(eff_wpm);
        }
        return " ";
    }
    // Communication    Mg_to_oszi
    public static final BlockingQueue<Mg_to_oszi> mg_to_oszi_bq = new LinkedBlockingQueue<Mg_to_oszi>();
    
    /**
     * One tone or gap: tf and tt are its predicted start and end in microseconds on the
     * System.nanoTime()/1000 scale, and b is true for a tone and false for silence.
     */
    public class Mg_to_oszi {

        long tf, tt;
        boolean b;

        private Mg_to_oszi(long ptf, long ptt, boolean pb) {
            this.tf = ptf;
            this.tt = ptt;
            this.b = pb;
        }
    }
    // Interface mg_to_mcm
    public static final BlockingQueue<Mg_to_mcm> mg_to_mcm_bq = new LinkedBlockingQueue<Mg_to_mcm>();

    /**
     * One whole character c, whose span runs from its first sign to the end of its trailing gap,
     * le dits later.
     */
    public class Mg_to_mcm {

        long tf, tt;
        boolean b;
        String c;

        private Mg_to_mcm(String pc, long ptf, long ptt, boolean pb) {
            this.c = pc;
            this.tf = ptf;
            this.tt = ptt;
            this.b = pb;
        }
    }
    // Sound implementation
    private long dit_mks = 0;
    private long dah_mks = 0;
    private long iz_mks = 0;
    private long zwz_mks = 0;
    private long zww_mks = 0;
    /**
     * Used only in random mode with fixed groups, where a word space follows every fifth
     * character.
     */
    int group_length = 5;
    private byte[] dit_buf;
    private byte[] dah_buf;
    private byte[] iz_buf;
    private byte[] zwz_buf;
    private byte[] zww_buf;
    private double d_dit_time = 0d;
    private double d_periods = 0d;
    long last_play_pos_to;
    long play_pos_from;
    String message = "";
    long curr_time;

    public void ditdah_init() {
        // dit length in sec is 1.2 / wpm (PARIS)
        // sample list must contain N*pi

        double Paris_Dit = 1.2d;
        // At 20 wpm and 800 Hz this gives 0.06 s, which is exactly 48 periods.
        d_dit_time = Paris_Dit / wpm;
        d_periods = d_dit_time * mg_freq;
        // Rounding to whole or half periods makes the tone end on a zero crossing of the sine. For
        // example, 13 wpm at 800 Hz gives 0.0923 s, or 73.85 periods, which rounds to 74 and
        // stretches the dit to 0.0925 s.
        d_periods = Math.round(d_periods * 2d) / 2d;  // round to half periods
        d_dit_time = d_periods / mg_freq;

        // The cast truncates, so at 44100 Hz a 0.06 s dit is 2646 samples, or 5292 bytes.
        int i_dit_sample_anz = (int) (S_R * d_dit_time);
        int i_dit_buf_size = i_dit_sample_anz * 2;

        System.out.print("Periods: " + d_periods
                + " dit_time =  " + d_dit_time + " sec");

        System.out.println(" , dit_sample_size / bufsize: "
                + i_dit_sample_anz + " / " + i_dit_buf_size);

        // short   2byte
        dit_buf = new byte[i_dit_buf_size];
        // The dah is exactly three dit buffers long, and the gap between signs is one dit.
        dah_buf = new byte[i_dit_buf_size * 3];
        iz_buf = new byte[i_dit_buf_size];
        // The character gap (3 dits) and the word gap (4 dits) are stretched by the Farnsworth
        // factor. The word gap is only 4 because it always follows the 3-dit character gap written
        // after the previous character, which makes 7 in total at factor 1.
        int zwz_buf_size = (int) (3.0 * getFarn() * i_dit_buf_size);
        // Rounded up to an even byte count so the buffer holds whole 16-bit samples.
        if (zwz_buf_size % 2 != 0) {
            zwz_buf_size++;
        }
        zwz_buf = new byte[zwz_buf_size];
        int zww_buf_size = (int) (4.0 * getFarn() * i_dit_buf_size);
        if (zww_buf_size % 2 != 0) {
            zww_buf_size++;
        }
        zww_buf = new byte[zww_buf_size];

        // The sample count is half the byte length because each sample takes two bytes.
        fill_sound_buffers(dit_buf.length / 2, dit_buf);
        fill_sound_buffers(dah_buf.length / 2, dah_buf);
        fill_silent_buffer(iz_buf.length, iz_buf);
        fill_silent_buffer(zwz_buf.length, zwz_buf);
        fill_silent_buffer(zww_buf.length, zww_buf);

        // Converts the actual byte lengths, not the unrounded dit time, into microseconds; for
        // example 5292 bytes at 88.2 bytes per ms gives 60000. These values drive every predicted
        // timestamp, and the dit length is also shared through Inter.
        dit_mks = Math.round(dit_buf.length * 1000 / bytes_per_ms);
        
        Inter.l_dit_mks = dit_mks;
        
        dah_mks = Math.round(dah_buf.length * 1000 / bytes_per_ms);
        iz_mks = Math.round(iz_buf.length * 1000 / bytes_per_ms);
        zwz_mks = Math.round(zwz_buf.length * 1000 / bytes_per_ms);
        zww_mks = Math.round(zww_buf.length * 1000 / bytes_per_ms);

         System.out.println("times mik sec dit dah iz zwz zww:  "
         + dit_mks + "  / " + dah_mks
         + "  /  " + iz_mks + "  /   "
         + zwz_mks + "  / " + zww_mks);

    }

    public void fill_sound_buffers(int sample, byte[] buffer) {
        // Generates a sine wave data for the dit and dah
        // The wave is fading in and out at the start and end of the dit and dah
        // to reduce the click noise

        double ZPF = 2 * Math.PI * mg_freq;
        // Envelope frequency f / (4·rise), so its sine climbs from 0 to 1 in a quarter envelope
        // period, which is rise tone periods.
        double ZPF_RISE = ZPF / (4d * mg_rise_periods);
        short s2;
        double res, pos_fall;
        double dvol = mg_vol;
        int i_beg_endfall = 0;

        // fade-in/-out sample length  
        int i_rise_samples = (int) (mg_rise_periods * S_R / mg_freq);
        // Fade-in and fade-out each span i_rise_samples. For example, 4 periods at 800 Hz and
        // 44100 Hz is 220 samples.
        i_beg_endfall = sample - i_rise_samples - 1;

        for (int i = 0; i < sample; i++) {
            double pos = ZPF * i / S_R;

            if (i < i_rise_samples) {
                double pos_rise = ZPF_RISE * i / S_R;
                res = Math.sin(pos) * Math.sin(pos_rise) * dvol;
                // Volume times 0x100 sets the peak, so volume 60 peaks at 15360. ByteBuffer's
                // default order is big-endian, so the high byte is stored first.
                s2 = (short) (res * 0x100);
                ByteBuffer bybu = ByteBuffer.allocate(2);
                bybu.putShort(s2);
                byte[] bres = bybu.array();
                buffer[i * 2] = bres[0];
                buffer[i * 2 + 1] = bres[1];
            } else if (i > i_beg_endfall) {
                // Mirrors the fade-in by counting from the end, so the last sample has envelope
                // sin(0) = 0.
                pos_fall = ZPF_RISE * (sample - i - 1) / S_R;
                res = Math.sin(pos) * Math.sin(pos_fall) * dvol;
                s2 = (short) (res * 0x100);
                ByteBuffer bybu = ByteBuffer.allocate(2);
                bybu.putShort(s2);
                byte[] bres = bybu.array();
                buffer[i * 2] = bres[0];
                buffer[i * 2 + 1] = bres[1];
            } else {
                res = Math.sin(pos) * dvol;
                s2 = (short) (res * 0x100);
                ByteBuffer bybu = ByteBuffer.allocate(2);
                bybu.putShort(s2);
                byte[] bres = bybu.array();
                buffer[i * 2] = bres[0];
                buffer[i * 2 + 1] = bres[1];
            }

        }
    }

    public void fill_silent_buffer(int buf_length, byte[] buffer) {
        // Fill the buffer with silence
        for (int i = 0; i < buf_length; i++) {
            buffer[i] = 0;
        }
    }

    /**
     * Advances last_play_pos_to by each element's length so that the posted times predict when the
     * element will be heard. SourceDataLine.write blocks until its data is queued, so this loop
     * runs at roughly playback pace.
     */
    public void put_char_to_sound_card(Morse_store.Ctm1 c) {
        // Play one character
        // First send infos to the main characater whindow                
        mg_to_mcm_bq.add(new Mg_to_mcm(c.c, last_play_pos_to, last_play_pos_to + c.le * dit_mks, true));
        for (int i = 0; i < c.m.length(); i++) {
            play_pos_from = last_play_pos_to;
            if (c.m.charAt(i) == '.') {
                last_play_pos_to = last_play_pos_to + dit_mks;
                mg_to_oszi_bq.add(new Mg_to_oszi(play_pos_from, last_play_pos_to, true));
                source.write(dit_buf, 0, dit_buf.length);
            } else if (c.m.charAt(i) == '-') {
                last_play_pos_to = last_play_pos_to + dah_mks;
                mg_to_oszi_bq.add(new Mg_to_oszi(play_pos_from, last_play_pos_to, true));
                source.write(dah_buf, 0, dah_buf.length);
            } else {
                // word space
                // There is no closing space any more
                last_play_pos_to = last_play_pos_to + zww_mks;
                mg_to_oszi_bq.add(new Mg_to_oszi(play_pos_from, last_play_pos_to, false));
                source.write(zww_buf, 0, zww_buf.length);
                // The word-space entry's code is one blank, so only the word gap is written and
                // the method returns without a character gap.
                return;
            }
            // Generates the dit / dah space, or the char space after
            // the last sign
            if (i < c.m.length() - 1) {  // generates the dit /dah - space
                play_pos_from = last_play_pos_to;
                last_play_pos_to = last_play_pos_to + iz_mks;
                mg_to_oszi_bq.add(new Mg_to_oszi(play_pos_from, last_play_pos_to, false));
                source.write(iz_buf, 0, iz_buf.length);
            } else {                            // generates the char - space
                play_pos_from = last_play_pos_to;
                last_play_pos_to = last_play_pos_to + zwz_mks;
                mg_to_oszi_bq.add(new Mg_to_oszi(play_pos_from, last_play_pos_to, false));
                source.write(zwz_buf, 0, zwz_buf.length);
            }
        }
    }

    /**
     * drain blocks until the queued audio has played, so the line is not closed mid-sound.
     */
    public void a_tone_close() {
        try {
            source.drain();
            source.stop();
            source.close();
        } catch (Exception e) {
            String message = "MG    : Sound could not be closed " + e;
             System.out.println(message);
            Inter.lkmt.setStatusTf(message, 16);
        }
    }

    /**
     * Every value from min to max inclusive is equally likely. random(0, 4) gives each of 0 to 4
     * with 1/5.
     */
    public long random(long min, long max) {
        // gives an integer random number between min and max
        return min + (long) (Math.random() * (max - min + 1));
    }

    /**
     * Random mode sends chartotrain characters drawn with replacement, so repeats occur; ordered
     * mode sends the text once. An unknown character is reported and replaced by a word space.
     */
    public void send_text() {

        if (random_selection) {  // random selection of text

            for (int i = 1; i <= chartotrain; i++) {
                if (!isRun()) {
                    message = "Morse_gen - Interrupt cought in random";
                     System.out.println(message);
                    source.drain();
                    return;
                }
                long l_le = getSend_txt().length() - 1;
                // Returns before drawing, because random(0, -1) would always give index 0 and
                // charAt would then fail on the empty buffer.
                if (l_le < 0) {
                    source.drain();
                    message = "MG    : No char to play any more!";
                     System.out.println(message);
                    Inter.lkmt.setStatusTf(message, 16);
                    return;
                }
                // Each position in the text is equally likely, so a character that occurs twice is
                // drawn twice as often.
                int i_r = (int) random(0, l_le);
                String sel_char_to_send = String.valueOf(getSend_txt().charAt(i_r));
                Morse_store.Ctm1 morse_char = ms.sgc(sel_char_to_send);
                if (morse_char == null) {
                    message = "MG    : Char not found \"" + sel_char_to_send + "\"";
                     System.out.println(message);
                    Inter.lkmt.setStatusTf(message, 4);
                    sel_char_to_send = " ";
                    morse_char = ms.sgc(sel_char_to_send);
                }
                put_char_to_sound_card(morse_char);
                // group space after a fixed group length or at random
                if (!group_len_var & i % group_length == 0 | group_len_var & ((int) random(0, 4) == 3)) {
                    put_char_to_sound_card(ms.sgc(" "));  //    space key
                }
            }
        } else {  // text in given order

            // Blanks in the text come out as word spaces through the " " entry.
            for (int i = 0; i < getSend_txt().length(); i++) {
                if (!isRun()) {
                    String message = "Morse_gen - Interrupt cought in text";
                     System.out.println(message);
                    source.drain();
                    break;
                }
                String sel_char_to_send = String.valueOf(getSend_txt().charAt(i));
                Morse_store.Ctm1 morse_char = ms.sgc(sel_char_to_send);
                if (morse_char == null) {
                    message = "MG    : Char not found \"" + sel_char_to_send + "\"";
                     System.out.println(message);
                    Inter.lkmt.setStatusTf(message, 4);
                    sel_char_to_send = " ";
                    morse_char = ms.sgc(sel_char_to_send);
                }
                put_char_to_sound_card(morse_char);
            }
        }
    }

    /**
     * Runs for the worker's whole life, idling until run is set and then playing the configured
     * number of passes.
     */
    @Override
    protected MainFrame doInBackground() {
        // Must be implemented in SwingWorker

        boolean b = true;
        int li = 0;
        System.out.println("MG    : doInBackground ");

        Inter.mg_is_active = false;
        // Main loop
        while (b) { // Warte bis auf Start geklickt wird
            if (isRun()) {
                Inter.mg_is_active = true;

                // Timestamps start from the current time in microseconds, which assumes the line
                // begins playing as soon as data arrives.
                last_play_pos_to = System.nanoTime() / 1000;    // µsec

                for (li = 0; li < Inter.mg_loop_anz; li++) {

                    if (getSend_txt() != null && getSend_txt().length() > 0) {
                        if (!isRun()) {
                            message = "Morse_gen - Interrupt cought generic loop";
                             System.out.println(message);
                            break;
                        }
                        send_text();   // Send the text to char to sound module

                        // A word space separates passes, but none follows the last pass or a stop.
                        if (li < Inter.mg_loop_anz - 1 & isRun()) {
                            put_char_to_sound_card(ms.sgc(" "));
                        }

                        // Next part waits till all data is played,
                        // sleeping in 1 msec steps
                        // Waits until within 1 ms of the predicted end, so that Reset_pbs runs
                        // only after the audio has finished.
                        while (last_play_pos_to - (System.nanoTime() / 1000) > 1000L) {
                            long bevore_sleep = System.nanoTime() / 1000;
                            try {
                                Thread.sleep(1);
                            } catch (InterruptedException ex) {
                                Logger.getLogger(MorseSignSndGen.class.getName()).log(Level.SEVERE, null, ex);
                            }

                            curr_time = System.nanoTime() / 1000;
                            // Sleeps that take more than 3 ms are logged.
                            if (curr_time - bevore_sleep > 3000) {
                                message = "MG    : long sleep " + (curr_time - bevore_sleep);
                                 System.out.println(message);
                            }
                        }
                    } else {
                        // Clears run so that the worker goes back to idle polling once this loop
                        // ends.
                        setRun(false);
                        message = "MG    : Surprising call with invalid textbuffer";
                         System.out.println(message);
                        Inter.lkmt.setStatusTf(message, 16);
                    }
                }
                // Reached after all passes or a stop; Reset_pbs restores the window's controls.
                setRun(false);
                Inter.mg_is_active = false;
                Inter.lkmt.Reset_pbs();
            } else {
                try {
                    // While idle, checks the run flag every 10 ms.
                    Thread.sleep(10);
                } catch (InterruptedException ex) {
                    Logger.getLogger(MorseSignSndGen.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        message = "MG  : Surprising jump out of the while true loop";
         System.out.println(message);
        Inter.lkmt.setStatusTf(message, 16);
        // Releases the line and clears the shared references so that the window no longer sees an
        // active generator.
        a_tone_close();
        setRun(false);
        Inter.mg_is_active = false;
        Inter.mg = null;
        Inter.lkmt.Reset_pbs();
        return null;
    }
    
    @Override
    public void done() {
        message = "MG  : I'm done";
         System.out.println(message);
        Inter.lkmt.setStatusTf(message, 16);
        setRun(false);
        Inter.mg_is_active = false;
        Inter.mg = null;
        Inter.lkmt.Reset_pbs();
    }

}
