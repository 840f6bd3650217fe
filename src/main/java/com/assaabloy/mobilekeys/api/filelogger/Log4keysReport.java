/*
 * Holds a mutable public list of URI strings, starting empty.
 */
package com.assaabloy.mobilekeys.api.filelogger;

import java.util.ArrayList;
import java.util.List;

public class Log4keysReport {

    public List<String> uris = new ArrayList<>();
}
