/*
 * Opens and starts a playback line from the default audio system in 44.1 kHz 16-bit mono format,
 * returning null and posting a status message if that fails.
 */
package galnozo.fra.com;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;

public class GimmeSDL {
	
	// 16-bit signed big-endian mono PCM: each sample takes two bytes of the buffer

private float                       sample_rate = 44100;
private int                       sample_size = 16;
private AudioFormat             af = new AudioFormat( sample_rate, sample_size, 1, true,  true );
/**
 * 44100 samples per second times 2 bytes times 0.25 gives 22050 bytes, a quarter second of audio.
 */
private int                       buffer_size = (int ) ( sample_rate * 2 * 0.25) ; 
private String errmg;
private DataLine.Info           info;
private SourceDataLine           sdl;

GimmeSDL() {
   System.out.println("GmmeSDL: Constructor ");
   System.out.println("GmmeSDL: Constructor finished");
 }

 public SourceDataLine sound_system_init() {
   try {
     info = new DataLine.Info(SourceDataLine.class, af);
     sdl = (SourceDataLine) AudioSystem.getLine(info);
     // The line may grant a buffer size other than the one requested; the printout below shows the
     // granted size.
     sdl.open(af, buffer_size);
     sdl.start();

     System.out.println("GSDL  : Sound buffer size is " + sdl.getBufferSize() );
     return sdl;
   } catch ( Exception e) {
	  errmg = "GSDL  : Sound could not be initialized " +  e ;
	  System.out.println(errmg);
	  Inter.lkmt.setStatusTf(errmg, 16);
      // Any exception ends in null, so callers must check the result before writing.
      return null;
   }
  }

}
