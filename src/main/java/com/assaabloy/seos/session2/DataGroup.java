/*
 * Holds an immutable group of two optional OIDs, a revision number and a string-keyed map of byte
 * slices, and converts it to and from a tagged byte encoding. Each public method and the four
 * private static wrappers pack their arguments into an Object array and call the static dispatch,
 * which picks a case from the sum of its second and third arguments; the private helpers further
 * down do most of the work. Encoding places tags 0x80, 0x81 and 0x82 and an entries frame inside
 * one 0x90 sequence. parse reads that layout back through decodeRecord, decodeOid and readEntries.
 * Two static counters, shared by all instances, are rewritten on most calls.
 */
package com.assaabloy.seos.session2;

import com.assaabloy.seos.access.domain.DataObject;
import com.assaabloy.seos.access.domain.Oid;
import com.assaabloy.seos.access.domain.SeosInputStream;
import com.assaabloy.seos.access.domain.SeosObject;
import com.assaabloy.seos.util.ByteSlice;
import com.assaabloy.seos.util.ByteUtils;
import com.assaabloy.seos.util.KeysetTags;
import com.assaabloy.seos.util.Mapper;
import com.assaabloy.seos.util.Result;
import com.assaabloy.seos.codec.ByteWriter;
import com.assaabloy.seos.reflect.TlvParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A collection of arbitrary named ByteSlice entries and two optional main objects, namely the primary and secondary
 * OIDs, together with a revision number.
 */
public final class DataGroup {

  /**
   * Static counters shared by every instance; every update takes a non-negative sum modulo 128, so
   * both stay within 0 to 127, and stateIndex starts at 1.
   */
  private static int stateCounter;
  private static int stateIndex = 1;

  // The selected implementation is id + mask1; mask2 cancels out.
  public static Object dispatch(Object[] args, int id, int mask1, int mask2) {
    int notMask1 = ~mask1;
    int notMask2 = ~mask2;
    int lookupIndex = -167 * id
        + 336 * (~(~id | notMask1) | ~(notMask1 | mask2))
        + -167 * mask1
        + -168 * (~(mask1 | id) | ~(id | mask2))
        + 168 * (~(id | notMask2) | notMask1);

    switch (lookupIndex) {
      // withEntry copies the current entries, adds the key or replaces its value, and builds a new
      // group with the same OIDs and revision, so the receiver stays unchanged; the constructor
      // then copies the map again and wraps it read-only.
      case 1: {
        DataGroup inst = (DataGroup) args[0];
        String key = (String) args[1];
        byte[] value = (byte[]) args[2];

        Map<String, ByteSlice> map = new HashMap<>(inst.entries);
        map.put(key, new ByteSlice(value));

        DataGroup result = new DataGroup(inst.primaryOid, inst.secondaryOid, inst.revision, map);
        stateCounter = (stateIndex + 53) % 128;
        return result;
      }
      case 2:
        return compareImpl(args);
      case 3:
        return decodeOid(args);
      case 4:
        return getEntryBytes(args);
      // hashCode folds primary OID, secondary OID, revision and entries with the multiplier 31,
      // letting int overflow wrap; these are the same four fields compareImpl checks, so equal
      // groups hash alike.
      case 5: {
        DataGroup inst = (DataGroup) args[0];

        stateCounter = (stateIndex + 73) % 128;

        int result = inst.primaryOid.hashCode() * 31 + inst.secondaryOid.hashCode();
        result = result * 31 + inst.revision;
        result = result * 31 + inst.entries.hashCode();

        stateIndex = (stateCounter + 11) % 128;

        return result;
      }
      // getRevision returns the stored revision unchanged.
      case 6: {
        DataGroup inst = (DataGroup) args[0];

        stateCounter = (stateIndex + 119) % 128;

        int rev = inst.revision;

        stateCounter = (stateIndex + 61) % 128;

        return rev;
      }
      case 7:
        return oidToBytes(args);
      case 8:
        return readEntries(args);
      case 9:
        return readSecondaryOid(args);
      case 10:
        return encodeOid(args);
      // encode sends both OIDs through case 7, which falls back to KeysetTags.emptyBytes for an
      // absent OID, so frames 0x80 and 0x81 are written whether or not an OID is present.
      case 11: {
        DataGroup inst = (DataGroup) args[0];

        stateCounter = (stateIndex + 29) % 128;

        byte[] primary = (byte[]) DataGroup.dispatch(
            new Object[] {inst.primaryOid},
            -1944726145,
            1944726152,
            (int) System.currentTimeMillis()
        );

        byte[] secondary = (byte[]) DataGroup.dispatch(
            new Object[] {inst.secondaryOid},
            -1944726145,
            1944726152,
            (int) System.currentTimeMillis()
        );

        // The revision is cut to 16 bits, so values outside the short range wrap; for example
        // 70000 is written as 70000 - 65536 = 4464.
        byte[] revisionBytes = ByteUtils.shortToBytes((short) inst.revision);

        ByteWriter writer = ByteWriter.create()
            .writeFramed(0x80, primary)
            .writeFramed(0x81, secondary)
            .writeFramed(0x82, revisionBytes);

        // The entries frame is added only when the map holds at least one entry; its body comes
        // from writeEntries through case 13.
        if (inst.entries.size() > 0) {
          int next = stateIndex + 45;
          stateCounter = next % 128;
          if (next % 2 != 0) {
            writer.writeFramed(
                0x8c2,
                (byte[]) DataGroup.dispatch(
                    new Object[] {inst.entries},
                    -745132127,
                    745132140,
                    (int) System.currentTimeMillis()
                )
            );
          } else {
            writer.writeFramed(
                0xa0,
                (byte[]) DataGroup.dispatch(
                    new Object[] {inst.entries},
                    -745132127,
                    745132140,
                    (int) System.currentTimeMillis()
                )
            );
          }
          stateIndex = (stateCounter + 29) % 128;
        }

        // All frames built so far become the body of a single 0x90 element, the outer tag
        // decodeRecord requires; ByteWriter.dispatch then turns that writer into the returned
        // array.
        ByteWriter sequence = ByteWriter.create().appendTagged(0x90, writer);
        byte[] result = (byte[]) ByteWriter.dispatch(
            new Object[] {sequence},
            1694434352,
            -1694434352,
            System.identityHashCode(sequence)
        );

        stateIndex = (stateCounter + 25) % 128;

        return result;
      }
      case 12:
        return decodeRecord(args);
      case 13:
        return writeEntries(args);
      case 14:
        return getEntriesImpl(args);
      default:
        return readPrimaryOid(args);
    }
  }

    /**
     * decodeRecord starts both OIDs from the argument-less Result.dispatch value and replaces one
     * only when its tag appears in the input.
     */
    private final Result<Oid> primaryOid;
    private final Result<Oid> secondaryOid;
    private final int revision;
    /**
     * Read-only view over a private HashMap copy made by the constructor.
     */
    private final Map<String, ByteSlice> entries;

    public DataGroup(Result<Oid> primaryOid, Result<Oid> secondaryOid, int revision,
           Map<String, ByteSlice> entries) {
        this.primaryOid = primaryOid;
        this.secondaryOid = secondaryOid;
        this.revision = revision;
        // Copying before wrapping keeps later changes to the caller's map out of the group; a null
        // map makes the HashMap copy constructor throw NullPointerException.
        this.entries = Collections.unmodifiableMap(new HashMap(entries));
    }

    /**
     * The two constants sum to 5, selecting the hash case.
     */
    @Override
    public final int hashCode() {
      return (int) dispatch(
          new Object[] {this},
          -2093550728,
          2093550733,
          System.identityHashCode(this)
      );
    }

    /**
     * The constants sum to 2, routing to compareImpl.
     */
    @Override
    public final boolean equals(Object other) {
      return (boolean) dispatch(
          new Object[] {this, other},
          -1502459991,
          1502459993,
          System.identityHashCode(this)
      );
    }

    /**
     * The constants sum to 7, routing to oidToBytes.
     */
    private static byte[] encodeOids(Result<Oid> primaryOid) {
      return (byte[]) dispatch(
          new Object[] {primaryOid},
          -1944726145,
          1944726152,
          (int) System.currentTimeMillis()
      );
    }

    /**
     * The constants sum to 8, routing to readEntries.
     */
    private static Map<String, ByteSlice> parseEntries(byte[] in) {
      return (Map<String, ByteSlice>) dispatch(
          new Object[] {in},
          478072572,
          -478072564,
          (int) System.currentTimeMillis()
      );
    }

    /**
     * The constants sum to 13, routing to writeEntries.
     */
    private static byte[] encodeEntries(Map<String, ByteSlice> entries) {
      return (byte[]) dispatch(
          new Object[] {entries},
          -745132127,
          745132140,
          (int) System.currentTimeMillis()
      );
    }
    /**
     * The constants sum to 3, routing to decodeOid.
     */
    private static Result<Oid> decodeOids(byte[] in) {
      return (Result<Oid>) dispatch(
          new Object[] {in},
          140571827,
          -140571824,
          (int) System.currentTimeMillis()
      );
    }

    // PUBLIC API:

    /**
     * Parse DataGroup from the supplied bytes.
     */
    public static Result<DataGroup> parse(byte[] data) {
      // The constants sum to 12, routing to decodeRecord, which rejects input whose first element
      // is not tagged 0x90.
      return (Result<DataGroup>) dispatch(
          new Object[] {data},
          -1816167001,
          1816167013,
          (int) System.currentTimeMillis()
      );
    }

    /**
     * Return copy of this DataGroup that is encoded as a sequence (90) of primary OID (80), secondary OID (81),
     * revision (82) and optionally the entries map (A0).
     */
    public final byte[] encode() {
      // The constants sum to 11, selecting the inline encoding case.
      return (byte[]) dispatch(
          new Object[] {this},
          -522027423,
          522027434,
          System.identityHashCode(this)
      );
    }

    public final DataGroup withEntry(String key, byte[] value) {
      // The constants sum to 1, selecting the copy-and-put case.
      return (DataGroup) dispatch(
          new Object[] {this, key, value},
          1928661424,
          -1928661423,
          System.identityHashCode(this)
      );
    }

    public final Result<byte[]> getEntry(String key) {
      // The constants sum to 4, routing to getEntryBytes.
      return (Result<byte[]>) dispatch(
          new Object[] {this, key},
          324807409,
          -324807405,
          System.identityHashCode(this)
      );
    }

    public final Map<String, ByteSlice> getEntries() {
      // The constants sum to 14, routing to getEntriesImpl, which hands back the stored read-only
      // map itself.
      return (Map<String, ByteSlice>) DataGroup.dispatch(
          new Object[] {this},
          229095808,
          -229095794,
          System.identityHashCode(this)
      );
    }

    public final Result<Oid> getSecondaryOid() {
      // The constants sum to 9, routing to readSecondaryOid.
      return (Result<Oid>) DataGroup.dispatch(
          new Object[] {this},
          829875086,
          -829875077,
          System.identityHashCode(this)
      );
    }

    public final int getRevision() {
      // The constants sum to 6, selecting the case that returns the revision.
      return (int) DataGroup.dispatch(
          new Object[] {this},
          -1334787809,
          1334787815,
          System.identityHashCode(this)
      );
    }

    public final Result<Oid> getPrimaryOid() {
      // The constants sum to 0, which no case matches, so the default branch runs readPrimaryOid.
      return (Result<Oid>) DataGroup.dispatch(
          new Object[] {this},
          2088261496,
          -2088261496,
          System.identityHashCode(this)
      );
    }

  /**
   * Returns the instance's own read-only map; callers can read it, but changes through it throw
   * UnsupportedOperationException.
   */
  private static Object getEntriesImpl(Object[] args) {
    DataGroup inst = (DataGroup) args[0];
    stateCounter = (stateIndex + 85) % 128;
    Map<String, ByteSlice> ret = inst.entries;
    int next = stateIndex + 59;
    stateCounter = next % 128;
    if (next % 2 != 0) {
        throw null;
    }

    return ret;
  }

  private static Object getEntryBytes(Object[] args) {
    DataGroup inst = (DataGroup) args[0];
    String key = (String) args[1];
    int next = stateIndex + 121;
    stateCounter = next % 128;
    // A key with no entry gives Result.ofNullable(null); a hit is mapped through
    // ByteSlice::copyBytes to a byte array.
    Result value = Result.ofNullable(inst.entries.get(key));
    if (next % 2 != 0) {
        value.map((Mapper<ByteSlice, byte[]>) ByteSlice::copyBytes);
        throw null;
    }
    Result ret = value.map((Mapper<ByteSlice, byte[]>) ByteSlice::copyBytes);
    stateCounter = (stateIndex + 45) % 128;

    return ret;
  }

  /**
   * Returns the stored secondary OID Result as is.
   */
  private static Object readSecondaryOid(Object[] args) {
    DataGroup inst = (DataGroup) args[0];
    stateCounter = (stateIndex + 5) % 128;
    Result<Oid> secondaryOid = inst.secondaryOid;
    int next = stateCounter + 99;
    stateIndex = next % 128;
    if (next % 2 == 0) {
        throw null;
    }
    return secondaryOid;
  }

  /**
   * Runs for selector 0 and any unmatched selector, and returns the stored primary OID Result.
   */
  private static Object readPrimaryOid(Object[] args) {
    DataGroup inst = (DataGroup) args[0];
    int next = stateCounter + 29;
    stateIndex = next % 128;
    Result<Oid> primaryOid = inst.primaryOid;
    if (next % 2 == 0) {
        throw null;
    }
    stateCounter = (stateIndex + 61) % 128;
    return primaryOid;
  }

  /**
   * Checks equality in this order: identity, then null and exact class, then revision, primary
   * OID, secondary OID and entries. It returns false at the first field that differs.
   */
  private static Object compareImpl(Object[] args) {
    DataGroup self = (DataGroup) args[0];
    Object other = args[1];
    int next = stateIndex + 75;
    stateCounter = next % 128;
    if (next % 2 != 0) {
        throw null;
    }
    if (self == other) {
        stateIndex = (stateCounter + 31) % 128;
        next = stateCounter + 103;
        stateIndex = next % 128;
        if (next % 2 == 0) {
            int crash = 29 / 0;
        }
        return true;
    }
    if (other != null) {
        stateCounter = (stateIndex + 121) % 128;
        if (self.getClass() == other.getClass()) {
            DataGroup that = (DataGroup) other;
            if (self.revision != that.revision) {
                stateIndex = (stateCounter + 57) % 128;
                next = stateCounter + 45;
                stateIndex = next % 128;
                if (next % 2 == 0) {
                    throw null;
                }
                return false;
            }
            if (!self.primaryOid.equals(that.primaryOid)) {
                stateIndex = (stateCounter + 113) % 128;
                next = stateCounter + 109;
                stateIndex = next % 128;
                if (next % 2 == 0) {
                    int crash = 15 / 0;
                }
                return false;
            }
            if (!self.secondaryOid.equals(that.secondaryOid)) {
                stateIndex = (stateCounter + 119) % 128;
                stateCounter = (stateIndex + 57) % 128;
                return false;
            }
            if (!self.entries.equals(that.entries)) {
                stateIndex = (stateCounter + 25) % 128;
                next = stateIndex + 77;
                stateCounter = next % 128;
                if (next % 2 != 0) {
                    throw null;
                }
                return false;
            }
            // Every field has matched by this point; the result comes from comparing the secondary
            // OIDs once more, which already matched above.
            boolean equal = self.secondaryOid.equals(that.secondaryOid);
            stateCounter = (stateIndex + 109) % 128;
            return equal;
        }
    }
    stateIndex = (stateCounter + 71) % 128;
    return false;
  }

  /**
   * Decodes one object from the input. The argument-less Result.dispatch value is returned for
   * empty input, for a first object that is not an Oid, and on IOException. A decoded Oid is
   * passed as the single argument to Result.dispatch.
   */
  private static Object decodeOid(Object[] args) {
    byte[] in = (byte[]) args[0];
    int next = stateCounter + 63;
    stateIndex = next % 128;
    if (next % 2 == 0) {
        throw null;
    }
    if (in.length == 0) {
        Object ret = Result.dispatch(new Object[0], -956731049, 956731051, (int) System.currentTimeMillis());
        stateCounter = (stateIndex + 63) % 128;
        return ret;
    }
    Object ret;
    // Only the first object is read, so any bytes after it are ignored; try-with-resources closes
    // the stream on every path.
    try (SeosInputStream sis = new SeosInputStream(in)) {
      SeosObject seo = sis.readObject();
      if (seo instanceof Oid) {
        stateIndex = (stateCounter + 79) % 128;
        ret = Result.dispatch(new Object[] {(Oid) seo}, 1256756747, -1256756746,
            (int) System.currentTimeMillis());
        stateCounter = (stateIndex + 75) % 128;
      } else {
        ret = Result.dispatch(new Object[0], -956731049, 956731051, (int) System.currentTimeMillis());
        stateIndex = (stateCounter + 125) % 128;
      }
    } catch (IOException e) {
      return Result.dispatch(new Object[0], -956731049, 956731051, (int) System.currentTimeMillis());
    }
    next = stateIndex + 69;
    stateCounter = next % 128;
    if (next % 2 != 0) {
        throw null;
    }
    return ret;
  }

  private static Object decodeRecord(Object[] args) {
    byte[] in = (byte[]) args[0];
    // Fields absent from the input keep these defaults: both OIDs the argument-less
    // Result.dispatch value, revision 0 and an empty map, so a 0x90 element with no children still
    // yields a group.
    Result<Oid> primaryOid = (Result<Oid>) Result.dispatch(new Object[0], -956731049, 956731051,
        (int) System.currentTimeMillis());
    Result<Oid> secondaryOid = (Result<Oid>) Result.dispatch(new Object[0], -956731049, 956731051,
        (int) System.currentTimeMillis());
    int revision = 0;
    Map<String, ByteSlice> entries = Collections.emptyMap();

    // Both the outer and inner streams use DataObject.Verifier.AllowEverything, whereas decodeOid
    // uses the one-argument constructor.
    try (SeosInputStream sis = new SeosInputStream(in, DataObject.Verifier.AllowEverything)) {
      SeosObject seo = sis.readObject();
      // The first object must carry tag 0x90; any other tag fails the whole parse.
      if (seo.seosTag().tag() != 0x90) {
        stateCounter = (stateIndex + 35) % 128;
        Object ret = Result.dispatch(new Object[0], -956731049, 956731051, (int) System.currentTimeMillis());
        stateCounter = (stateIndex + 91) % 128;
        return ret;
      }
      try (SeosInputStream subStream = new SeosInputStream(seo.seosData(), DataObject.Verifier.AllowEverything)) {
          stateCounter = (stateIndex + 63) % 128;
          // Children are read until readObject returns null. A repeated tag overwrites the earlier
          // value, and any tag other than 0x80, 0x81, 0x82 or 0xa0 fails the whole parse.
          while ((seo = subStream.readObject()) != null) {
              stateCounter = (stateIndex + 35) % 128;
              switch (seo.seosTag().tag()) {
                  case 0x80:
                      primaryOid = (Result<Oid>) dispatch(new Object[] {seo.seosData()}, 140571827, -140571824,
                          (int) System.currentTimeMillis());
                      stateCounter = (stateIndex + 67) % 128;
                      break;
                  case 0x81:
                      secondaryOid = (Result<Oid>) dispatch(new Object[] {seo.seosData()}, 140571827, -140571824,
                          (int) System.currentTimeMillis());
                      stateCounter = (stateIndex + 119) % 128;
                      break;
                  case 0x82:
                      // Read with ByteUtils.readInt, while encode writes the revision as the two
                      // bytes of a short.
                      revision = ByteUtils.readInt(seo.seosData());
                      stateCounter = (stateIndex + 19) % 128;
                      break;
                  case 0xa0:
                      entries = (Map<String, ByteSlice>) dispatch(new Object[] {seo.seosData()}, 478072572,
                          -478072564, (int) System.currentTimeMillis());
                      stateCounter = (stateIndex + 25) % 128;
                      break;
                  default: {
                      Object ret = Result.dispatch(new Object[0], -956731049, 956731051,
                          (int) System.currentTimeMillis());
                      stateCounter = (stateIndex + 81) % 128;
                      return ret;
                  }
              }
          }
      }
      int next = stateIndex + 33;
      stateCounter = next % 128;
      next = stateCounter + 107;
      stateIndex = next % 128;
      if (next % 2 == 0) {
        throw null;
      }
    } catch (IOException e) {
      // An IOException from either stream turns into the argument-less failure value.
      return Result.dispatch(new Object[0], -956731049, 956731051, (int) System.currentTimeMillis());
    }
    stateIndex = (stateCounter + 51) % 128;
    // The assembled group is passed as the single argument to Result.dispatch; the constructor
    // copies the entries map first.
    Object ret = Result.dispatch(new Object[] {new DataGroup(primaryOid, secondaryOid, revision, entries)},
        1256756747, -1256756746, (int) System.currentTimeMillis());
    stateCounter = (stateIndex + 85) % 128;
    return ret;
  }

  private static Object readEntries(Object[] args) {
    // Reads alternating TLV elements from offset 0, where a tag 1 key followed by a tag 2 value
    // forms one entry. A wrong tag, a failed element parse, or a key with no valid value after it
    // returns an empty map and drops the pairs already read. Empty input skips the loop and yields
    // an empty read-only map.
    int offset = 0;
    byte[] in = (byte[]) args[0];

    Map<String, ByteSlice> ret = new HashMap<>();

    int length = in.length;
    stateIndex = (stateCounter + 85) % 128;

        while (offset < length) {
          stateIndex = (stateCounter + 99) % 128;
          // parseElement is given the running offset, which each accepted element moves to its
          // valueEnd.
          Result<TlvParser.TlvElement> ele1Opt = TlvParser.parseElement(in, offset);
            if (ele1Opt.isPresent() &&
                ((TlvParser.TlvElement) Result.dispatch(new Object[] {ele1Opt}, 584704872, -584704872,
                    System.identityHashCode(ele1Opt))).tag == 1) {
                TlvParser.TlvElement tvl1 = (TlvParser.TlvElement) Result.dispatch(new Object[] {ele1Opt},
                    584704872, -584704872, System.identityHashCode(ele1Opt));

                // new String(byte[], int, int) decodes the key with the platform default charset.
                String key = new String(in, tvl1.valueOffset, tvl1.valueLength);
                offset = tvl1.valueEnd;

                Result<TlvParser.TlvElement> ele2Opt = TlvParser.parseElement(in, offset);
                if (ele2Opt.isPresent()) {
                    stateIndex = (stateCounter + 29) % 128;
                    if (((TlvParser.TlvElement) Result.dispatch(new Object[] {ele2Opt}, 584704872, -584704872,
                        System.identityHashCode(ele2Opt))).tag == 2) {
                        TlvParser.TlvElement value = (TlvParser.TlvElement) Result.dispatch(
                            new Object[] {ele2Opt}, 584704872, -584704872, System.identityHashCode(ele2Opt));

                        // The value is copied rather than shared with the input; for valueOffset 4
                        // and valueEnd 7, bytes 4, 5 and 6 are taken. A repeated key replaces the
                        // earlier value in the HashMap.
                        byte[] v = Arrays.copyOfRange(in, value.valueOffset, value.valueEnd);
                        ret.put(key, new ByteSlice(v));

                        offset = value.valueEnd;
                        stateCounter = (stateIndex + 15) % 128;
                        continue;
                    }
                }
                int next = stateIndex + 83;
                stateCounter = next % 128;
                if (next % 2 != 0) {
                    throw null;
                }
                return Collections.emptyMap();
            }
            stateCounter = (stateIndex + 85) % 128;
            return Collections.emptyMap();
        }
    stateCounter = (stateIndex + 11) % 128;
        return Collections.unmodifiableMap(ret);
    }

    /**
     * Encodes a present OID with its own tlvEncode; oidToBytes reaches it as case 10.
     */
    private static Object encodeOid(Object[] args) {
      Oid oid = (Oid) args[0];
      int next = stateCounter + 53;
      stateIndex = next % 128;
      if (next % 2 == 0) {
        oid.tlvEncode();
        throw null;
      }
      return oid.tlvEncode();
    }

    /**
     * A present OID is mapped through case 10, since 1428544542 + -1428544532 = 10, and an absent
     * one yields KeysetTags.emptyBytes through orElse.
     */
    private static Object oidToBytes(Object[] args) {
      Result oid = (Result) args[0];
      int next = stateIndex + 103;
      stateCounter = next % 128;
      if (next % 2 != 0) {
        oid.map((Mapper<Oid, byte[]>) value -> (byte[]) DataGroup.dispatch(new Object[] {value}, 1428544542,
            -1428544532, (int) System.currentTimeMillis())).orElse(KeysetTags.emptyBytes);
        throw null;
      }
      return (byte[]) oid.map((Mapper<Oid, byte[]>) value -> (byte[]) DataGroup.dispatch(new Object[] {value},
          1428544542, -1428544532, (int) System.currentTimeMillis())).orElse(KeysetTags.emptyBytes);
    }

    /**
     * Writes a key frame and then a value frame for each entry, with keys as UTF-8 and values
     * taken from ByteSlice.dispatch. Entries follow the map's iteration order, which for the
     * HashMap behind a group is unspecified, so equal groups need not produce identical bytes.
     */
    private static Object writeEntries(Object[] args) {
      Map<String, ByteSlice> entries = (Map<String, ByteSlice>) args[0];
      int next = stateIndex + 119;
      stateCounter = next % 128;
      ByteWriter writer = ByteWriter.create();
      Iterator<Map.Entry<String, ByteSlice>> iterator = entries.entrySet().iterator();
      if (next % 2 != 0) {
        int crash = 51 / 0;
      }
      stateCounter = (stateIndex + 27) % 128;
      while (iterator.hasNext()) {
        next = stateCounter + 107;
        stateIndex = next % 128;
        Map.Entry<String, ByteSlice> entry = iterator.next();
        if (next % 2 == 0) {
          writer.writeFramed(0, entry.getKey().getBytes(StandardCharsets.UTF_8));
          ByteSlice value = entry.getValue();
          writer.writeFramed(3, (byte[]) ByteSlice.dispatch(new Object[] {value}, -35901361, 35901363,
              System.identityHashCode(value)));
        } else {
          writer.writeFramed(1, entry.getKey().getBytes(StandardCharsets.UTF_8));
          ByteSlice value = entry.getValue();
          writer.writeFramed(2, (byte[]) ByteSlice.dispatch(new Object[] {value}, -35901361, 35901363,
              System.identityHashCode(value)));
        }

        stateIndex = (stateCounter + 53) % 128;
      }
      // ByteWriter.dispatch with constants summing to 0 turns the writer into the returned array,
      // the same call case 11 makes.
      byte[] ret = (byte[]) ByteWriter.dispatch(new Object[] {writer}, 1694434352, -1694434352,
          System.identityHashCode(writer));
      next = stateCounter + 41;
      stateIndex = next % 128;
      if (next % 2 == 0) {
        throw null;
      }

      return ret;
    }
}
