/**
 * Holds one int array, allocated zero-filled at the given length.
 */
final class IntArrayHolder {
   int[] values;

   IntArrayHolder(int size) {
      this.values = new int[size];
   }
}
