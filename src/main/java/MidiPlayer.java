import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays MIDI resources one at a time through a single Player.
 */
public final class MidiPlayer {
   private Player player;
   private boolean looping = false;
   String currentFile = "non.mid";
   boolean enabled = true;

   MidiPlayer() {
   }

   public final void play(String file, boolean loop) {
      try {
         if (this.enabled) {
            this.currentFile = file;
            // stop() only closes the current player when it was looping, so a finished or
            // still playing one-shot player is closed here.
            this.stop();
            if (this.player != null) {
               this.player.close();
            }
            String path = file;
            MidiPlayer self = this;

            try {
               InputStream in = self.getClass().getResourceAsStream(path);
               self.player = Manager.createPlayer(in, "audio/midi");
               self.player.prefetch();
               self.player.realize();
               in.close();
            } catch (Exception e) {
               System.out.println(new StringBuffer().append("loadSound : ").append(e).toString());
               return;
            }

            if (loop) {
               this.looping = true;
            } else {
               this.looping = false;
            }

            if (loop) {
               // -1 repeats the track indefinitely.
               this.player.setLoopCount(-1);
            }

            this.player.start();
         }
      } catch (Exception e) {
         System.out.println(new StringBuffer().append("playSound : ").append(e).toString());
      }

   }

   public final void playIfIdle(String file, boolean loop) {
      try {
         // A looping track is never interrupted here.
         if (!this.looping) {
            this.play(file, loop);
         }
      } catch (Exception e) {
      }

   }

   public final void playTrack(String file, boolean loop) {
      try {
         // Both branches request looping; the loop argument is not consulted.
         if (file.equals(this.currentFile)) {
            this.playIfIdle(file, true);
         } else {
            this.play(file, true);
         }
      } catch (Exception e) {
      }

   }

   public final void stop() {
      try {
         if (this.looping) {
            this.looping = false;
            this.player.close();
         }
      } catch (Exception e) {
         System.out.println(new StringBuffer().append("stopSound() : ").append(e).toString());
      }

   }
}
