package com.renrafen.lib.net;

/**
 * Flags a request can be made with; they combine with |.
 */
public class SecurityController {
    public static final int SIGN_V2 = 1;
    public static final int REQUEST_V2 = 1 << 1;
    public static final int RESPONSE_V2 = 1 << 2;
}
