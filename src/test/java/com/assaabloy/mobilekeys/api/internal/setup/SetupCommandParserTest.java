package com.assaabloy.mobilekeys.api.internal.setup;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.assaabloy.mobilekeys.endpointApi.dto.AkeCommand;
import com.assaabloy.mobilekeys.endpointApi.dto.Personalize;
import com.assaabloy.mobilekeys.endpointApi.dto.PollForMoreData;
import com.assaabloy.mobilekeys.endpointApi.dto.RunCdmSession;

import com.google.gson.JsonSyntaxException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetupCommandParserTest {

    @Test
    public void eachCommandTypeGivesItsCommand() {
        assertSame(Personalize.class, SetupCommandParser.parseCommand("{\"commandType\": \"PERSONALIZE\"}").getClass());
        assertSame(RunCdmSession.class, SetupCommandParser.parseCommand("{\"commandType\": \"CDM\"}").getClass());
        assertSame(PollForMoreData.class, SetupCommandParser.parseCommand("{\"commandType\": \"POLL\"}").getClass());
        assertSame(AkeCommand.class, SetupCommandParser.parseCommand("{\"commandType\": \"AKE\"}").getClass());
        assertThrows(IllegalArgumentException.class, () -> SetupCommandParser.parseCommand("{\"commandType\": \"NONE\"}"));
    }

    @Test
    public void refusesMalformedCommands() {
        assertThrows(JsonSyntaxException.class, () -> SetupCommandParser.parseCommand("{\"commandType\": "));
        assertThrows(IllegalStateException.class, () -> SetupCommandParser.parseCommand("[\"PERSONALIZE\"]"));
    }
}
