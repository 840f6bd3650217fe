package com.assaabloy.mobilekeys.api.internal.setup;

import static org.junit.Assert.assertThrows;

import com.google.gson.JsonSyntaxException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetupCommandParserTest {

    @Test
    public void refusesMalformedCommands() {
        assertThrows(JsonSyntaxException.class, () -> SetupCommandParser.parseCommand("{\"commandType\": "));
        assertThrows(IllegalStateException.class, () -> SetupCommandParser.parseCommand("[\"PERSONALIZE\"]"));
    }
}
