/*
 * Small helpers: a non-negative random int below a bound, a big-endian int read from four bytes,
 * and a class-path resource read whole into a byte array.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;

final class GameUtil {
   private Random random = new Random();

   public final int nextRandomInt(int bound) {
      // The unsigned shift clears the sign bit, so the remainder lies in 0 to bound-1; a bound of
      // zero throws ArithmeticException.
      return (this.random.nextInt() >>> 1) % bound;
   }

   public static int readInt(byte[] data, int offset) {
      return (data[offset] & 255) << 24 | (data[offset + 1] & 255) << 16 | (data[offset + 2] & 255) << 8 | data[offset + 3] & 255;
   }

   protected final byte[] readResource(String path) {
      byte[] data = null;

      try {
         InputStream in;
         data = new byte[(in = this.getClass().getResourceAsStream(path)).available()];
         new DataInputStream(in).readFully(data);
         in.close();
      } catch (Exception e) {
         System.out.println("Debug : " + e);
         System.out.println("Debug : " + path);
      }

      return data;
   }
}
