package com.assaabloy.mobilekeys.common.invitation;

/**
 * An invitation code: 16 letters or digits, in groups that dashes may separate. Its first character,
 * a hex digit, names the environment that issued it.
 */
public final class InvitationCode {

    private static final int LENGTH = 16;

    private InvitationCode() {
    }

    /** The code of the environment that issued the invitation code; a malformed code is refused. */
    public static int environmentFromCode(String invitationCode) {
        String code = invitationCode == null ? "" : invitationCode.replace("-", "").toUpperCase(java.util.Locale.ROOT);
        if (code.length() != LENGTH || !code.matches("[0-9A-Z]+")) {
            throw new IllegalArgumentException("Malformed invitation code");
        }
        int environment = Character.digit(code.charAt(0), 16);
        if (environment < 0) {
            throw new IllegalArgumentException("Malformed invitation code");
        }
        return environment;
    }
}
