/*
 * Lists the mixers that can record 11025 Hz 16-bit mono signed big-endian PCM and opens a capture
 * line on a chosen one. findInputMixers supplies the candidates and SoundSystemInit then opens a
 * line on one of them with the same format, returning it opened but not started.
 */
package galnozo.fra.com;

import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.TargetDataLine;

public class GimmeTDL {
	// Sound system
	private static int callcounter = 0; 


private float                           sample_rate = 11025;
private int                           sample_size = 16;
private AudioFormat                 af = new AudioFormat( sample_rate, sample_size, 1, true,  true );
/**
 * (int)(11025 times 2 times 0.001) truncates 22.05 to 22 before multiplying by 250, giving 5500
 * bytes, just under a quarter second.
 */
private int                           buffer_size = (int ) ( sample_rate * (sample_size / 8) * 0.001) * 250; 
private String                       errmg;
private DataLine.Info               info;
private TargetDataLine             tdl;


/**
 * callcounter is static, so the printed number counts constructions across all instances, starting
 * at 0.
 */
public GimmeTDL() {
	System.out.println("GmmeTDL: Constructor Nr: " + callcounter  + " at " + System.nanoTime()/1000000L );
	callcounter += 1;
	System.out.println("GmmeTDL: Constructor finished");
 }
  
public float getSR() { return sample_rate; }

public Vector<Mixer.Info> findInputMixers() {
  Mixer.Info[] mixerInfos = AudioSystem.getMixerInfo();
  errmg =  "GmmeTDL: " + mixerInfos.length + " Mixer Infos Found";
  System.out.println(errmg);
  Vector<Mixer.Info> matches = new Vector<Mixer.Info>();
  for ( Mixer.Info mixerInfo : mixerInfos ) {
     Mixer mixer = AudioSystem.getMixer(mixerInfo);
     System.out.println( mixer  + " -> " + 
    		                mixerInfo.getName() + " -> " + 
                            mixerInfo.getDescription()+ " \"" + 
    		                mixerInfo.getClass().getSimpleName() + "\"" ); 
     DataLine.Info data_line_info = new DataLine.Info(TargetDataLine.class, af);
     // Each mixer is probed with the same format the line is later opened with, so a listed mixer
     // should accept SoundSystemInit.
     if (!mixer.isLineSupported(data_line_info)) continue;
     matches.add(mixerInfo);
  }
  if ( matches.size() <= 0) {
     errmg = "GmmeTDL: Unable to get a recording line";
     System.out.println(errmg);
     // With no match the result is null, not an empty vector.
     matches = null;
  } else {
	 errmg = "GmmeTDL: " + matches.size() + " Input Mixer Infos Found"; 
     System.out.println(errmg);
     
  } 
  return matches;
}
 
 public TargetDataLine SoundSystemInit( Mixer mixerToUse) {
  // Only LineUnavailableException becomes a null return with a status message; other exceptions
  // from getLine or open reach the caller.
  try {
    info = new DataLine.Info( TargetDataLine.class, af );
    tdl =  (TargetDataLine)  mixerToUse.getLine(info); 
    tdl.open(af , buffer_size);
    return tdl;
  } catch (LineUnavailableException e) {
	  errmg = "GTDL   : Sound could not be initialized " + e ;
	  System.out.println(errmg);
	  Inter.lkmt.setStatusTf(errmg, 16);
      return null;
  }
 }


}  // END  Class  GimmeTDL
