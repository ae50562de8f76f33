/*
 * Plays MIDI resources through a single MMAPI Player, replacing it on each play call. The looping
 * flag marks an endlessly repeating track: playIfIdle and playTrack consult it so a running loop
 * is not restarted, and stop closes the player only while that flag is set. The enabled flag gates
 * every new play, and all errors are printed or swallowed rather than thrown.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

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
            try {
               InputStream in = this.getClass().getResourceAsStream(file);
               this.player = Manager.createPlayer(in, "audio/midi");
               this.player.prefetch();
               this.player.realize();
               in.close();
            } catch (Exception e) {
               System.out.println("loadSound : " + e);
               return;
            }

            this.looping = loop;
            if (loop) {
               // A loop count of -1 repeats without end; it has to be set before start.
               this.player.setLoopCount(-1);
            }

            this.player.start();
         }
      } catch (Exception e) {
         System.out.println("playSound : " + e);
      }

   }

   public final void playIfIdle(String file, boolean loop) {
      try {
         if (!this.looping) {
            this.play(file, loop);
         }
      } catch (Exception e) {
      }

   }

   public final void playTrack(String file, boolean loop) {
      try {
         // A repeat request for the last file goes through playIfIdle, so a loop already running
         // keeps playing instead of restarting from the top.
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
         System.out.println("stopSound() : " + e);
      }

   }
}
