/*
 * Serves an APDU response in pieces of at most chunkSize bytes. A read call first asks the given
 * ResponseFactory for a RawResponse and loads its status and data into a ChunkBuffer, unless the
 * factory is an UnsupportedResponseFactory. It then takes the next chunk from that buffer. While
 * bytes are left after a chunk, the returned status is StatusWord.bytesRemaining of the remaining
 * count, capped at chunkSize. The last chunk carries the stored status. Each call passes an Object
 * array holding the receiver and its arguments through a static dispatch method. The static
 * counters are shared by every instance of each class.
 */
package com.assaabloy.seos.response;

import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.session.ChannelSession;
import com.assaabloy.seos.util.KeysetTags;

import java.io.ByteArrayInputStream;

public final class ApduResponseReader {

   private static int lastState;
   private static int stateCounter;
   /**
    * Passed to the factory on every refill, so the factory can check whether the session is
    * secured.
    */
   private final ChannelSession channel;
   /**
    * Holds only the most recent response, and each refill replaces it.
    */
   private final ChunkBuffer chunkBuffer;

   static {
      lastState = 0;
      stateCounter = 1;
   }

   /**
    * The three int arguments are not read here, so every call runs readResponse.
    */
   public static Object dispatch(Object[] args, int first, int second, int third) {
      return readResponse(args);
   }

   /**
    * chunkSize caps the number of bytes any single read returns, whatever length the caller asks
    * for.
    */
   public ApduResponseReader(ChannelSession session, int chunkSize) {
      this.channel = session;
      this.chunkBuffer = new ChunkBuffer(chunkSize);
   }

   /**
    * The argument layout is [reader, factory, Boolean pass-through flag, Number length], matching
    * the array built in read. A different layout fails with ClassCastException.
    */
   private static Object readResponse(Object[] args) {
      ApduResponseReader obj = (ApduResponseReader)args[0];
      ResponseFactory factory = (ResponseFactory)args[1];
      boolean isPassThru = ((Boolean)args[2]).booleanValue();
      int length = ((Number)args[3]).intValue();
      int current = stateCounter;
      int shifted = (current | 0x5f) << 1;
      int negated = -(current ^ 0x5f);
      int next = (shifted ^ negated) + ((negated & shifted) << 1);
      int state = next % 128;
      lastState = state;
      int parity = next % 2;
      // Only factories that can build a response refill the buffer
      if(!(factory instanceof UnsupportedResponseFactory)) {
         int mixed = state & ~0x51 | ~state & 0x51;
         int carry = (state & 0x51) << 1;
         int sum = ((mixed | carry) << 1) - (carry ^ mixed);
         stateCounter = sum % 128;
         int sumParity = sum % 2;
         // Loading replaces the buffer's status and stream, so any unread bytes of the previous
         // response are dropped.
         RawResponse response = factory.create(obj.channel, isPassThru);
         obj.chunkBuffer.load(response.getStatus(), response.getData());
         int last = lastState;
         int step = (last ^ 0x7c) + ((last & 0x7c) << 1) - 1;
         stateCounter = step % 128;
         int stepParity = step % 2;
      }

      // The read also runs when no refill happened, so an UnsupportedResponseFactory continues
      // serving the previously loaded response. Some response must have been loaded before the
      // first read, or the buffer has no stream to read from.
      ApduResult result = obj.chunkBuffer.read(length);
      int last = lastState;
      int total = (last & 0x65) + (last | 0x65);
      stateCounter = total % 128;
      if (total % 2 == 0) {
         int trap = 51 / 0;
      }
      return result;
   }

   /**
    * length is the most bytes the caller will accept. It also fills the unused third key argument.
    */
   public final ApduResult read(ResponseFactory factory, boolean isPassThru, int length) {
      return (ApduResult)dispatch(new Object[]{this, factory, Boolean.valueOf(isPassThru), Integer.valueOf(length)}, 490420012, -490420012, length);
   }

   /**
    * Keeps one response as its final status word and a ByteArrayInputStream over the data.
    * Successive reads consume the data and track how much remains.
    */
   static final class ChunkBuffer {

      private static int lastState;
      private static int stateCounter;
      private final int chunkSize;
      /**
       * Reported only with the last chunk or with a zero-length request.
       */
      private StatusWord status;
      /**
       * The stream's position is the boundary between bytes already returned and bytes still
       * pending.
       */
      private ByteArrayInputStream stream;

      static {
         lastState = 0;
         stateCounter = 1;
      }

      // The key arguments select between storing a response and reading a chunk of it
      public static Object dispatch(Object[] args, int first, int second, int third) {
         int notFirst = ~first;
         Object var10000;
         if (first * -381 + second * 192 + notFirst * -191 + (first | ~(second | third)) * 191 + (~(notFirst | second) | ~(second | ~third)) * 191 != 1) {
            var10000 = setStatusAndData(args);
         } else {
            var10000 = readChunk(args);
         }

         return var10000;
      }

      public ChunkBuffer(int chunkSize) {
         this.chunkSize = chunkSize;
      }

      /**
       * The arguments are [buffer, Number length].
       */
      private static Object readChunk(Object[] args) {
         ChunkBuffer buffer = (ChunkBuffer)args[0];
         int length = ((Number)args[1]).intValue();
         int current = lastState;
         int common = current & 0x77;
         int widened = -(-(current ^ 0x77 | common));
         int sum = (common & widened) + (widened | common);
         stateCounter = sum % 128;
         if (sum % 2 == 0) {
            throw null;
         }
         // A zero length request rewinds and reports only the status
         if(length == 0 && buffer.stream.available() > 0) {
            buffer.stream.reset();
            ApduResult result = new ApduResult(buffer.status, KeysetTags.emptyBytes);
            int state = lastState;
            int mixed = state ^ 0x27;
            int carry = (state & 0x27) << 1;
            int total = ((mixed | carry) << 1) - (carry ^ mixed);
            stateCounter = total % 128;
            int parity = total % 2;
            return result;
         }
         // The chunk is the smallest of the bytes left, chunkSize and the requested length. For
         // example, with chunkSize 4, 10 data bytes and length 255, the first call returns 4 bytes
         // with bytesRemaining(4). The second returns 4 with bytesRemaining(2), and the third
         // returns the last 2 with the stored status.
         int count = Math.min(buffer.stream.available(), Math.min(buffer.chunkSize, length));
         byte[] chunk = new byte[count];
         buffer.stream.read(chunk, 0, count);
         StatusWord word;
         if(buffer.stream.available() > 0) {
            int state = stateCounter;
            int combined = (state & 0x18) + (state | 0x18);
            int step = ~combined + (combined << 1);
            lastState = step % 128;
            if (step % 2 != 0) {
               StatusWord.bytesRemaining((byte)Math.min(buffer.stream.available(), buffer.chunkSize));
               throw null;
            }
            // The cast to byte keeps only the low eight bits, so a chunkSize above 127 would yield
            // a negative count.
            word = StatusWord.bytesRemaining((byte)Math.min(buffer.stream.available(), buffer.chunkSize));
            int after = stateCounter;
            int masked = after & 0x67;
            int total = masked + (after ^ 0x67 | masked);
            lastState = total % 128;
            int parity = total % 2;
         } else {
            // Only once the stream is empty does the caller see the real status of the response.
            word = buffer.status;
            int state = lastState;
            int total = (state & 0x25) + (state | 0x25);
            stateCounter = total % 128;
            int parity = total % 2;
         }

         ApduResult result = new ApduResult(word, chunk);
         int state = stateCounter;
         int total = ((state | 0x23) << 1) - (state ^ 0x23);
         lastState = total % 128;
         if (total % 2 != 0) {
            int trap = 78 / 0;
         }
         return result;
      }

      final ApduResult read(int length) {
         // length also fills the third key argument.
         return (ApduResult)dispatch(new Object[]{this, Integer.valueOf(length)}, 129809548, -129809547, length);
      }

      final void load(StatusWord status, byte[] data) {
         // The identity hash only fills the third key argument. The result is discarded because
         // setStatusAndData always returns null.
         dispatch(new Object[]{this, status, data}, 862625808, -862625808, System.identityHashCode(this));
      }

      /**
       * The arguments are [buffer, StatusWord, byte[]]. A new ByteArrayInputStream starts at
       * position 0 and reads the given array directly, so a later change to that array shows in
       * unread chunks.
       */
      private static Object setStatusAndData(Object[] args) {
         ChunkBuffer buffer = (ChunkBuffer)args[0];
         StatusWord status = (StatusWord)args[1];
         byte[] data = (byte[])args[2];
         buffer.status = status;
         buffer.stream = new ByteArrayInputStream(data);
         int current = stateCounter;
         int mixed = current ^ 0x11;
         int shifted = (current & 0x11 | mixed) << 1;
         int negated = -mixed;
         int sum = ((shifted | negated) << 1) - (shifted ^ negated);
         lastState = sum % 128;
         int parity = sum % 2;
         return null;
      }
   }
}
