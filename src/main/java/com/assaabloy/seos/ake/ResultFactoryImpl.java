/*
 * Builds response factories for secure sessions, and through a nested validator decides whether a
 * channel state qualifies and which factory to hand back. createResult routes through dispatch,
 * which resets the session and returns a fresh DefaultResponseFactory. The nested
 * ResponseValidator sends its two public methods and a private helper into one dispatch, which
 * picks a handler from the sum of the first two integer arguments. Those handlers read and rewrite
 * a pair of static counters that every validator shares, so the counter values one call leaves
 * behind feed the arithmetic of the next.
 */
package com.assaabloy.seos.ake;

import com.assaabloy.seos.session.SecureSession;
import com.assaabloy.seos.keyset.ChannelState;
import com.assaabloy.seos.response.DefaultResponseFactory;
import com.assaabloy.seos.response.ResponseFactory;
import com.assaabloy.seos.util.SeosErrors;

public final class ResultFactoryImpl implements ResultFactory {
    /**
     * Counter read by dispatch. It starts at 1 and nothing in this outer class writes it, so every
     * createResult computes the same derived value.
     */
    private static int state = 1;
    private static int last;

    /**
     * Ignores all three integer arguments. It casts args[1] to SecureSession, so the session given
     * to createResult must be a SecureSession or the cast throws ClassCastException. A null
     * session passes the cast and fails at reset() with a NullPointerException.
     */
    public static Object dispatch(Object[] args, int first, int second, int third) {
        ResultFactoryImpl factory = (ResultFactoryImpl) args[0];
        ((SecureSession) args[1]).reset();
        // A new factory is built on each call; nothing is kept between sessions.
        DefaultResponseFactory result = new DefaultResponseFactory();
        int current = state;
        // (c | 125) * 2 - (c ^ 125) equals c + 125. With state 1 this gives 126, so last becomes
        // 126, and the returned factory does not depend on it.
        int next = ((current | 125) << 1) - (current ^ 125);
        last = next % 128;
        int parity = next % 2;
        return result;
    }

    @Override
    public final ResponseFactory createResult(com.assaabloy.seos.session.ChannelSession session) {
        // The identity hash fills the third argument, but the outer dispatch never reads it.
        Object result = dispatch(new Object[]{this, session}, -1785014670, 1785014670, System.identityHashCode(this));
        return (ResponseFactory) result;
    }

    /**
     * Answers whether a channel state is accepted and, through create, produces a
     * ResultFactoryImpl built from that channel state.
     */
    public static final class ResponseValidator implements OidSelectorFactory {
        /**
         * Shared by the three handlers below. Each handler adds a constant to state and stores the
         * sum modulo 128 in last, and some paths write state back, so results depend on the order
         * of calls.
         */
        private static int last;
        private static int state = 1;

        @Override
        public final ResultFactory create(ChannelState channelState, byte[] data) {
            // Selector -187142061 + 187142063 = 2, which routes to createWithData.
            Object result = dispatch(new Object[]{this, channelState, data}, -187142061, 187142063, System.identityHashCode(this));
            return (ResultFactory) result;
        }

        @Override
        public final boolean accepts(ChannelState channelState) {
            // Selector -2019561477 + 2019561478 = 1, which routes to checkState; its Boolean
            // result is unboxed here.
            Object result = dispatch(new Object[]{this, channelState}, -2019561477, 2019561478, System.identityHashCode(this));
            return (boolean) result;
        }

        public static Object dispatch(Object[] args, int first, int second, int third) {
            int notSecond = ~second;
            int notThird = ~third;
            // obfuscated form of first + second
            int selector = first * 989 + second * -987
                    + (~(notSecond | notThird | first) | ~(first | second | third)) * 988
                    + (first | notSecond) * -988
                    + (~(first | notThird | second) | (~(third | notSecond) | ~(~first | notSecond))) * 988;
            // Sum 2 builds via createWithData and sum 1 tests the state. Any other sum, including
            // the 0 that createFactory uses, builds a factory from the channel state alone.
            switch (selector) {
                case 2:
                    return createWithData(args);
                case 1:
                    return checkState(args);
                default:
                    return newFactory(args);
            }
        }

        private static Object createWithData(Object[] args) {
            ResponseValidator validator = (ResponseValidator) args[0];
            ChannelState channelState = (ChannelState) args[1];
            byte[] data = (byte[]) args[2];
            int current = state;
            // Equals state + 121. With state 1 the sum is 122, which is even, so control continues
            // past the branch.
            int next = ((current ^ 121 | current & 121) << 1) - (~current & 121 | current & ~121);
            last = next % 128;
            if (next % 2 != 0) {
                ResultFactoryImpl ignored = (ResultFactoryImpl) dispatch(new Object[]{channelState}, -923784410, 923784410, (int) System.currentTimeMillis());
                throw null;
            }

            // The pair -923784410 + 923784410 sums to 0, so this lands in newFactory with
            // channelState as args[0]; the time value only fills the third slot.
            return (ResultFactoryImpl) dispatch(new Object[]{channelState}, -923784410, 923784410, (int) System.currentTimeMillis());
        }

        private static Object checkState(Object[] args) {
            ResponseValidator validator = (ResponseValidator) args[0];
            ChannelState channelState = (ChannelState) args[1];
            int current = state;
            // (c & 53) + (c | 53) equals c + 53, so state 1 gives 54.
            int next = (current & 53) + (current | 53);
            last = next % 128;
            if (next % 2 != 0) {
                channelState.isFlagCleared();
                throw null;
            }

            // Acceptance needs three things together: the flag cleared, the first byte equal to
            // -26 and the fourth byte equal to 1. The checks run in that order, so the fourth byte
            // is read only when the first two hold.
            if (channelState.isFlagCleared() && channelState.getFirstByte() == -26) {
                current = state;
                int xored = current ^ 89;
                // ~-x equals x - 1, so this reduces to c + 89.
                next = ((current & 89 | xored) << 1) - ~-xored - 1;
                last = next % 128;
                int parity = next % 2;
                if (channelState.getFourthByte() == 1) {
                    current = state;
                    next = current + 57;
                    last = next % 128;
                    parity = next % 2;
                    int masked = current & 67;
                    int combined = current ^ 67 | masked;
                    // masked | combined is c | 67 and combined ^ masked is c ^ 67, so this is c +
                    // 67. With state 1 the result, 68, is even and the method returns true.
                    next = ((masked | combined) << 1) - (combined ^ masked);
                    last = next % 128;
                    if (next % 2 != 0) {
                        ((Object) null).hashCode();
                        throw null;
                    }
                    return true;
                }
            }

            // Every path that returns false writes state from last + 95. After a failed flag check
            // with state 1, last is 54, so state becomes 149 % 128 = 21.
            next = last + 95;
            state = next % 128;
            int parity = next % 2;
            return false;
        }

        private static Object newFactory(Object[] args) {
            ChannelState channelState = (ChannelState) args[0];
            int current = state;
            int masked = current & 61;
            // Reduces to c + 61 because ~-x is x - 1. With state 1 this is 62, which takes the
            // even branch.
            int next = ((current ^ 61 | masked) << 1) - ~-((current | 61) & ~masked) - 1;
            last = next % 128;
            check:
            {
                if (next % 2 != 0) {
                    byte thirdByte = channelState.getThirdByte();
                    int crash = 97 / 0;
                    if (thirdByte == 0) {
                        break check;
                    }
                } else if (channelState.getThirdByte() == 0) {
                    // A zero third byte is the only way to reach factory creation. Any other value
                    // is thrown as the error SeosErrors.errorFromByte builds from it.
                    break check;
                }

                int step = state + 111;
                last = step % 128;
                if (step % 2 != 0) {
                    SeosErrors.errorFromByte(channelState.getThirdByte());
                    ((Object) null).hashCode();
                    throw null;
                }

                // With state 1 the step is 112, which is even, so this line throws the error built
                // from the third byte.
                throw SeosErrors.errorFromByte(channelState.getThirdByte());
            }

            ResultFactoryImpl factory = new ResultFactoryImpl();
            // Writes state back from last. After a call that began at state 1, last is 62 and
            // state becomes 97, so the next call starts from 97.
            int step = last + 35;
            state = step % 128;
            int parity = step % 2;
            return factory;
        }

        /**
         * Takes the same route as the end of createWithData: the zero-sum selector sends
         * channelState to newFactory.
         */
        private static ResultFactoryImpl createFactory(ChannelState channelState) {
            Object result = dispatch(new Object[]{channelState}, -923784410, 923784410, (int) System.currentTimeMillis());
            return (ResultFactoryImpl) result;
        }
    }

}
